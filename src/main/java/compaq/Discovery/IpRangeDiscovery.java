package compaq.Discovery;

import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.OperationalGroup.OperationStatusDisplay;
import compaq.OperationalGroup.OperationStatusMonitor;
import compaq.Utility.DebugOutput;
import compaq.database.GlobalSettings;
import compaq.protocol.icmp.IcmpEcho;

import java.net.InetAddress;
import java.sql.Timestamp;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The discovery run, started by the server at start: every "DiscoveryInterval" minutes (default
 * 60) it pings each address of the ranges named by the setting "DiscoveryIpRanges" (comma
 * separated, each an address or first-last, e.g. "10.0.0.1-10.0.0.254, 10.0.1.7"; none by default)
 * with ICMP echo, as AddressableDevice.Ping does (retries "SnmpRetries", timeout "NetworkTimeout"),
 * and adds each answering address that is not a known device, named by DNS when the address
 * resolves. Progress, last and next run show in DiscoveryStatusDisplay.currentRun (operation 0).
 */
public class IpRangeDiscovery implements Runnable
{
	private static Thread thread;

	public static synchronized void start()
	{
		if (thread != null) return;
		thread = new Thread(new IpRangeDiscovery(), "Discovery");
		thread.setDaemon(true);
		thread.start();
	}

	public void run()
	{
		while (true) {
			long next;
			try {
				next = discover();
			} catch (Throwable t) {
				DebugOutput.log(DiscoverXeLocalHost.discoveryDebug, 1, "Discovery: " + t);
				next = System.currentTimeMillis() + interval();
			}
			try {
				Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
			} catch (InterruptedException ie) {
				return;
			}
		}
	}

	static long interval()
	{
		try {
			return Long.parseLong(GlobalSettings.getProperty("DiscoveryInterval", "60").trim()) * 60000;
		} catch (NumberFormatException nfe) {
			return 3600000;
		}
	}

	/**
	 * One run over the ranges. Returns the time of the next run.
	 */
	public static synchronized long discover()
	{
		OperationStatusDisplay osd = DiscoveryStatusDisplay.currentRun;
		osd.setIsScheduled(true);
		osd.setRunCount(osd.getRunCount() + 1);
		osd.setIsRunning(true);
		osd.setIsFinished(false);
		osd.setPercentComplete(0);
		osd.setWhenStarted(new Timestamp(System.currentTimeMillis()));
		OperationStatusMonitor.statusUpdate(osd);

		Vector addresses = addresses(GlobalSettings.getProperty("DiscoveryIpRanges", ""));
		int retries = Integer.parseInt(GlobalSettings.getProperty("SnmpRetries", "1").trim());
		int timeout = Integer.parseInt(GlobalSettings.getProperty("NetworkTimeout", "5").trim());
		for (int i = 0; i < addresses.size(); i++) {
			String ip = (String) addresses.elementAt(i);
			if ((AddressableDevice.getDeviceByIpAddress(ip) == null) && new IcmpEcho(ip, retries, timeout).XmitEcho()) {
				addDevice(ip);
			}
			int percent = (i + 1) * 100 / addresses.size();
			if (percent != osd.getPercentComplete()) {
				osd.setPercentComplete(percent);
				OperationStatusMonitor.statusUpdate(osd);
			}
		}

		long now = System.currentTimeMillis();
		osd.setIsRunning(false);
		osd.setIsFinished(true);
		osd.setPercentComplete(100);
		osd.setWhenCompleted(new Timestamp(now));
		osd.setNextRun(new Date(now + interval()));
		OperationStatusMonitor.statusUpdate(osd);
		DebugOutput.log(DiscoverXeLocalHost.discoveryDebug, 5, "Discovery: run " + osd.getRunCount() + " over " + addresses.size() + " addresses done");
		return now + interval();
	}

	static void addDevice(String ip)
	{
		String name = ip;
		try {
			name = InetAddress.getByName(ip).getCanonicalHostName();
		} catch (Exception e) {
		}
		if (Device.getDeviceByName(name) != null) {
			return;
		}
		AddressableDevice dev = new AddressableDevice();
		dev.setDeviceName(name);
		dev.setIpAddress(ip);
		boolean added = dev.addDevice();
		DebugOutput.log(DiscoverXeLocalHost.discoveryDebug, 5, "Discovery: " + ip + " " + name + (added ? " added" : " not added"));
	}

	/**
	 * The addresses of the ranges, in order.
	 */
	static Vector addresses(String ranges)
	{
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(ranges, ",");
		while (st.hasMoreTokens()) {
			String range = st.nextToken().trim();
			int dash = range.indexOf('-');
			try {
				long first = toLong(dash < 0 ? range : range.substring(0, dash));
				long last = (dash < 0) ? first : toLong(range.substring(dash + 1));
				for (long a = first; a <= last; a++) {
					v.addElement((a >> 24) + "." + ((a >> 16) & 255) + "." + ((a >> 8) & 255) + "." + (a & 255));
				}
			} catch (Exception e) {
				DebugOutput.log(DiscoverXeLocalHost.discoveryDebug, 1, "Discovery: bad range " + range);
			}
		}
		return v;
	}

	static long toLong(String ip) throws Exception
	{
		byte[] b = InetAddress.getByName(ip.trim()).getAddress();
		return ((b[0] & 255L) << 24) | ((b[1] & 255L) << 16) | ((b[2] & 255L) << 8) | (b[3] & 255L);
	}
}
