package compaq.Discovery;

import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The management server's own device. It is looked up by the local host name; on the first
 * start it is not in the devices table yet and is added there as a server with the host's
 * address. Task and security notices are filed against this device.
 */
public class DiscoverXeLocalHost
{
	static DebugSubsystem discoveryDebug = DebugOutput.getDebugSubsystem("Discovery");

	private static String theXeLocalHostName = null;
	private static String theXeLocalHostAddress = null;
	private static Device theXeDevice = null;

	/**
	 * The host name of this machine, as the resolver gives it for the local host.
	 */
	public static synchronized String getTheXeLocalHostName()
	{
		if (theXeLocalHostName == null) {
			try {
				InetAddress local = InetAddress.getLocalHost();
				theXeLocalHostName = local.getHostName();
				theXeLocalHostAddress = local.getHostAddress();
			} catch (UnknownHostException uhe) {
				DebugOutput.log(discoveryDebug, 1, "DiscoverXeLocalHost: local host unknown " + uhe);
				theXeLocalHostName = "localhost";
				theXeLocalHostAddress = "127.0.0.1";
			}
		}
		return theXeLocalHostName;
	}

	/**
	 * The device standing for this server. Found by name among the loaded devices, or added
	 * when it is not there (first start, or after it was deleted).
	 */
	public static synchronized Device getTheXeDevice()
	{
		if ((theXeDevice != null) && !theXeDevice.isDeviceDeleted()) {
			return theXeDevice;
		}

		String hostName = getTheXeLocalHostName();
		Device dev = Device.getDeviceByName(hostName);
		if ((dev == null) || dev.isDeviceDeleted()) {
			AddressableDevice newDev = new AddressableDevice();
			newDev.setDeviceName(hostName);
			newDev.setIpAddress(theXeLocalHostAddress);
			newDev.setProductType(Device.DEVICE_PRODUCTTYPE_SERVER);
			if (newDev.addDevice()) {
				DebugOutput.log(discoveryDebug, 5, "DiscoverXeLocalHost: added the server device " + hostName
						+ " " + theXeLocalHostAddress + " key " + newDev.getDeviceDbKey());
				dev = newDev;
			} else {
				DebugOutput.log(discoveryDebug, 1, "DiscoverXeLocalHost: could not add the server device " + hostName);
				dev = null;
			}
		}
		theXeDevice = dev;
		return theXeDevice;
	}
}
