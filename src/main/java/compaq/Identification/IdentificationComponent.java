package compaq.Identification;

import compaq.Devices.Device;
import compaq.Operations.DeviceTaskComponent;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.GlobalSettings;
import compaq.protocol.snmp.SnmpRequest;

/**
 * Identification of devices over SNMP, and the executor of the identification task: asks the
 * agent of each sub-job's device for its system name, description (the product name) and serial
 * number (the object named by the setting "SnmpSerialNumberOid") and stores them as the device's
 * SNMP name and its DB_DeviceInfoEx row; the device is marked as speaking SNMP, or not when its
 * agent does not answer (the sub-job then fails).
 * Also holds the debug subsystem that identification and the device's MIB status checks log to.
 */
public class IdentificationComponent extends DeviceTaskComponent
{
	public static DebugSubsystem identificationDebug = DebugOutput.getDebugSubsystem("Identification");

	public static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";
	public static final String SYS_NAME = "1.3.6.1.2.1.1.5.0";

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
		String name;
		String descr;
		String serial;
		SnmpRequest snmp = new SnmpRequest(address, dev.getSnmpMonitorCommunityString(), dev.getSnmpRetries(), dev.getSnmpNetworkTimeout());
		try {
			name = snmp.get(SYS_NAME);
			descr = snmp.get(SYS_DESCR);
			serial = snmp.get(GlobalSettings.getProperty("SnmpSerialNumberOid", "1.3.6.1.4.1.32473.1.6.0"));
		} finally {
			snmp.close();
		}
		DebugOutput.log(identificationDebug, 10, "Identification of " + dev.getDeviceName() + " (" + address + "): "
			+ name + " / " + descr + " / " + serial);
		if ((name == null) && (descr == null)) {
			dev.setSnmpEnabled(0);
			dev.update();
			return "SNMP agent of " + dev.getDeviceName() + " (" + address + ") did not answer";
		}
		dev.setSnmpEnabled(1);
		if ((name != null) && (name.length() > 0)) {
			dev.setDeviceName(Device.DEVICE_NAME_SNMP, name);
		}
		dev.update();
		dev.setDeviceInfoExInformation((descr == null) ? "" : descr, (serial == null) ? "" : serial);
		dev.startDeviceAssociations();
		return null;
	}
}
