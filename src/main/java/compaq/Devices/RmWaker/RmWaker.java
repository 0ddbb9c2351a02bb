package compaq.Devices.RmWaker;

import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

/**
 * Wake-on-LAN: sends the magic packet (6 x 0xff, then the MAC address 16 times) by UDP to the
 * directed broadcast address of each of the device's IP interfaces whose MAC address is stored
 * (IPAddress.MACaddr, IPsubnetMask).
 * wakeSys returns WAKE_OK when a packet went out on every interface with a MAC address,
 * WAKE_SOME when on some of them; the other codes are failures.
 */
public class RmWaker
{
	public static final int WAKE_OK = 0;
	public static final int WAKE_SOME = 20;
	public static final int WAKE_NO_DEVICE = 1;
	public static final int WAKE_NO_MAC = 2;
	public static final int WAKE_SEND_FAILED = 3;

	/** UDP port of the magic packet (discard). */
	static final int WOL_PORT = 9;

	static DebugSubsystem rmWkrDebug = DebugOutput.getDebugSubsystem("RmWaker");

	public RmWaker()
	{
	}

	public int wakeSys(int deviceKey)
	{
		Device dev = Device.getDeviceById(new Integer(deviceKey));
		if ((dev == null) || !(dev instanceof AddressableDevice)) {
			DebugOutput.log(rmWkrDebug, 5, "RmWaker: no addressable device " + deviceKey);
			return WAKE_NO_DEVICE;
		}
		Vector mpData = new Vector();
		((AddressableDevice) dev).getMagPacData(mpData);

		int tried = 0;
		int sent = 0;
		for (int i = 0; i < mpData.size(); i++) {
			String[] mpd = (String[]) mpData.elementAt(i);
			byte[] mac = parseMac(mpd[1]);
			if (mac == null) {
				continue;
			}
			tried++;
			try {
				InetAddress target = broadcastAddress(mpd[0], mpd[2]);
				sendMagicPacket(mac, target);
				sent++;
				DebugOutput.log(rmWkrDebug, 10, "RmWaker: magic packet for " + mpd[1] + " sent to " + target.getHostAddress());
			} catch (IOException ioe) {
				DebugOutput.log(rmWkrDebug, 5, "RmWaker: send for " + dev + " " + mpd[0] + " failed " + ioe);
			}
		}
		if (tried == 0) {
			DebugOutput.log(rmWkrDebug, 5, "RmWaker: no MAC address stored for " + dev);
			return WAKE_NO_MAC;
		}
		if (sent == 0) {
			return WAKE_SEND_FAILED;
		}
		return (sent == tried) ? WAKE_OK : WAKE_SOME;
	}

	/**
	 * "00:50:8b:01:02:03", "00-50-8B-01-02-03" or "00508b010203" to 6 bytes; null if not a MAC.
	 */
	static byte[] parseMac(String mac)
	{
		if (mac == null) {
			return null;
		}
		String hex = mac.trim().replace(":", "").replace("-", "").replace(" ", "");
		if (hex.startsWith("0x") || hex.startsWith("0X")) {
			hex = hex.substring(2);
		}
		if (hex.length() != 12) {
			return null;
		}
		byte[] b = new byte[6];
		try {
			for (int i = 0; i < 6; i++) {
				b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
		} catch (NumberFormatException nfe) {
			return null;
		}
		return b;
	}

	/**
	 * The address with all host bits set; the address itself when the mask is unknown.
	 */
	static InetAddress broadcastAddress(String ip, String mask) throws IOException
	{
		byte[] a = InetAddress.getByName(ip).getAddress();
		byte[] m = null;
		if ((mask != null) && (mask.trim().length() > 0)) {
			m = InetAddress.getByName(mask.trim()).getAddress();
		}
		if ((m == null) || (m.length != a.length)) {
			return InetAddress.getByAddress(a);
		}
		byte[] b = new byte[a.length];
		for (int i = 0; i < a.length; i++) {
			b[i] = (byte) (a[i] | ~m[i]);
		}
		return InetAddress.getByAddress(b);
	}

	static void sendMagicPacket(byte[] mac, InetAddress target) throws IOException
	{
		byte[] packet = new byte[6 + 16 * mac.length];
		for (int i = 0; i < 6; i++) {
			packet[i] = (byte) 0xff;
		}
		for (int i = 6; i < packet.length; i += mac.length) {
			System.arraycopy(mac, 0, packet, i, mac.length);
		}
		DatagramSocket socket = new DatagramSocket();
		try {
			socket.setBroadcast(true);
			socket.send(new DatagramPacket(packet, packet.length, target, WOL_PORT));
		} finally {
			socket.close();
		}
	}
}
