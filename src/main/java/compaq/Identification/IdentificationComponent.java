package compaq.Identification;

import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.Devices.DeviceUrlType;
import compaq.Operations.DeviceTaskComponent;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.GlobalSettings;
import compaq.protocol.snmp.SnmpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.w3c.www.protocol.http.HttpsManager;
import org.w3c.www.protocol.http.Reply;
import org.w3c.www.protocol.http.Request;

/**
 * Identification of devices over SNMP, and the executor of the identification task: asks the
 * agent of each sub-job's device for its system name, description (the product name) and serial
 * number (the object named by the setting "SnmpSerialNumberOid") and stores them as the device's
 * SNMP name and its DB_DeviceInfoEx row; the device is marked as speaking SNMP, or not when its
 * agent does not answer (the sub-job then fails). A device of unknown type whose agent answers
 * the serial number (a server management object) becomes a server. The interface of the
 * device's address (its physical address, the address's mask and the interface type) is stored
 * for Wake-on-LAN.
 * Its web agent (HTTPS, port 2381) is asked first for its home page (see identifyWebAgent).
 * Also holds the debug subsystem that identification and the device's MIB status checks log to.
 */
public class IdentificationComponent extends DeviceTaskComponent
{
	public static DebugSubsystem identificationDebug = DebugOutput.getDebugSubsystem("Identification");

	public static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";
	public static final String SYS_NAME = "1.3.6.1.2.1.1.5.0";
	/** IP-MIB ipAdEntIfIndex and ipAdEntNetMask (index: the address), IF-MIB ifPhysAddress and ifType (index: ifIndex) */
	static final String IP_AD_ENT_IF_INDEX = "1.3.6.1.2.1.4.20.1.2.";
	static final String IP_AD_ENT_NET_MASK = "1.3.6.1.2.1.4.20.1.3.";
	static final String IF_PHYS_ADDRESS = "1.3.6.1.2.1.2.2.1.6.";
	static final String IF_TYPE = "1.3.6.1.2.1.2.2.1.3.";

	public String ComponentName()
	{
		return "Identification";
	}

	protected String getTaskNoticeType()
	{
		return "compaq.task.identification";
	}

	protected String getOkResourceId()
	{
		return "taskStatus.IdentificationOK";
	}

	protected String runOnDevice(Device dev) throws Exception
	{
		String address = dev.getWorkingAddress();
		if (address == null) {
			return "No IP address for " + dev.getDeviceName();
		}
		if (dev instanceof AddressableDevice) {
			identifyWebAgent((AddressableDevice) dev, address);
		}
		String name;
		String descr;
		String serial;
		SnmpRequest snmp = new SnmpRequest(address, dev.getSnmpMonitorCommunityString(), dev.getSnmpRetries(), dev.getSnmpNetworkTimeout());
		try {
			name = snmp.get(SYS_NAME);
			descr = snmp.get(SYS_DESCR);
			serial = snmp.get(GlobalSettings.getProperty("SnmpSerialNumberOid", "1.3.6.1.4.1.32473.1.6.0"));
			if (((name != null) || (descr != null)) && (dev instanceof AddressableDevice)) {
				identifyInterface((AddressableDevice) dev, address, snmp);
			}
		} finally {
			snmp.close();
		}
		DebugOutput.log(identificationDebug, 10, "Identification of " + dev.getDeviceName() + " (" + address + "): "
			+ name + " / " + descr + " / " + serial);
		if ((name == null) && (descr == null)) {
			dev.setSnmpEnabled(Device.DEVICE_SNMPENABLED_NO);
			dev.update();
			return "SNMP agent of " + dev.getDeviceName() + " (" + address + ") did not answer";
		}
		dev.setSnmpEnabled(Device.DEVICE_SNMPENABLED_YES);
		if ((name != null) && (name.length() > 0)) {
			dev.setDeviceName(Device.DEVICE_NAME_SNMP, name);
		}
		if (serial != null) {
			dev.changeProductType(Device.DEVICE_PRODUCTTYPE_UNKNOWN, Device.DEVICE_PRODUCTTYPE_SERVER);
		}
		dev.update();
		dev.setDeviceInfoExInformation((descr == null) ? "" : descr, (serial == null) ? "" : serial);
		dev.startDeviceAssociations();
		return null;
	}

	/**
	 * The interface that holds the device's address: its physical address, the address's mask and
	 * the interface type, as the agent gives them; nothing is stored when the agent does not know
	 * the address.
	 */
	static void identifyInterface(AddressableDevice dev, String address, SnmpRequest snmp)
	{
		String[] ip = snmp.get(new String[] { IP_AD_ENT_IF_INDEX + address, IP_AD_ENT_NET_MASK + address });
		if ((ip == null) || (ip[0] == null)) {
			return;
		}
		String[] itf = snmp.get(new String[] { IF_PHYS_ADDRESS + ip[0], IF_TYPE + ip[0] });
		if (itf == null) {
			return;
		}
		DebugOutput.log(identificationDebug, 10, "Interface of " + dev.getDeviceName() + " (" + address + "): "
			+ itf[0] + " / " + ip[1] + " / " + itf[1]);
		dev.saveMagPacData(address, (itf[0] == null) ? "" : itf[0], (ip[1] == null) ? "" : ip[1], (itf[1] == null) ? "" : itf[1]);
	}

	/**
	 * A device whose web agent answers its home page has HTTP enabled. When its proxy hands out
	 * sign-on keys (/Proxy/GetKey) the device supports SSO and STE. The agents the home page links
	 * to give the device its version control agent and repository links, and (the settings
	 * provider /cimom) the property compaq.cimom.supported that group configuration selects on.
	 */
	static void identifyWebAgent(AddressableDevice dev, String address)
	{
		String home = agentGet(address, "/");
		dev.setHttpEnabled((home == null) ? Device.DEVICE_HTTPENABLED_NO : Device.DEVICE_HTTPENABLED_YES);
		String proxy = ((home != null) && (agentGet(address, "/Proxy/GetKey") != null)) ? "1" : "";
		if (home == null) {
			home = "";
		}
		dev.setSsoSupport(proxy);
		dev.setSteSupport(proxy);
		String[] links = { Device.DEVICE_URLTYPE_VERSIONCONTROLAGENT, "compaq.hmmo.vcrepository" };
		for (int i = 0; i < links.length; i++) {
			DeviceUrlType type = DeviceUrlType.getUrlTypeByName(links[i]);
			String info = type.getUrlInfo();
			if (home.indexOf("href=\"" + info.substring(info.indexOf('/')) + "\"") >= 0) {
				dev.setDeviceUrl(type, "");
			} else {
				dev.removeDeviceUrl(links[i]);
			}
		}
		if (home.indexOf("href=\"/cimom") >= 0) {
			dev.setDeviceProperty("compaq.cimom.supported", "1", true);
		} else {
			dev.deleteDeviceProperty("compaq.cimom.supported");
		}
		DebugOutput.log(identificationDebug, 10, "Web agent of " + dev.getDeviceName() + " (" + address + "): proxy " + proxy);
	}

	/**
	 * The text of a page of the device's web agent, or null when the agent does not serve it.
	 */
	static String agentGet(String address, String page)
	{
		try {
			Request request = HttpsManager.getManager().createRequest();
			request.setMethod("GET");
			request.setURL(new URL("https://" + address + ":2381" + page));
			Reply reply = HttpsManager.getManager().runRequest(request);
			if ((reply.getStatus() < 200) || (reply.getStatus() > 299)) {
				InputStream err = reply.getInputStream();
				if (err != null) {
					err.close();
				}
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = reply.getInputStream();
			if (in != null) {
				try {
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			DebugOutput.log(identificationDebug, 10, "No web agent page " + page + " at " + address + ": " + e);
			return null;
		}
	}
}
