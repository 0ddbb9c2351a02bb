package compaq.protocol.snmp;

import compaq.Devices.Device;
import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceStatusType;
import compaq.Operations.DeviceTaskComponent;
import compaq.database.GlobalSettings;
import compaq.datamodel.SNMPDMIPollingTaskModel;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * Executor of the SNMP status polling task: asks the agent of each sub-job's device for its
 * up time and its overall condition (the object named by the setting "SnmpConditionOid":
 * 2 ok, 3 degraded, 4 failed) and sets the device's "compaq.hmma.SNMPStatus" status from the
 * answer: NORMAL, MINOR or CRITICAL, UNKNOWN when the agent does not answer (the sub-job then
 * fails). Status events are sent when the task's SNMPDMIPollingTaskModel asks for them.
 */
public class SnmpStatusPollingComponent extends DeviceTaskComponent
{
	public static final String SYS_UP_TIME = "1.3.6.1.2.1.1.3.0";

	public String ComponentName()
	{
		return "SNMP Status Polling";
	}

	protected String getTaskNoticeType()
	{
		return "compaq.task.statusPolling";
	}

	protected String getOkResourceId()
	{
		return "taskStatus.StatusPollingOK";
	}

	protected String runOnDevice(Device dev) throws Exception
	{
		boolean sendEvents = false;
		if (configData != null) {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(configData));
			sendEvents = ((SNMPDMIPollingTaskModel) in.readObject()).getShouldSendEvents();
		}
		String address = dev.getWorkingAddress();
		if (address == null) {
			return "No IP address for " + dev.getDeviceName();
		}
		DeviceStatusType status;
		String failure = null;
		SnmpRequest snmp = new SnmpRequest(address, dev.getSnmpMonitorCommunityString(), dev.getSnmpRetries(), dev.getSnmpNetworkTimeout());
		try {
			if (snmp.get(SYS_UP_TIME) == null) {
				status = DeviceStatusType.UNKNOWN;
				failure = "SNMP agent of " + dev.getDeviceName() + " (" + address + ") did not answer";
			} else {
				String cond = snmp.get(GlobalSettings.getProperty("SnmpConditionOid", "1.3.6.1.4.1.32473.1.4.0"));
				if ("3".equals(cond)) {
					status = DeviceStatusType.MINOR;
				} else if ("4".equals(cond)) {
					status = DeviceStatusType.CRITICAL;
				} else {
					status = DeviceStatusType.NORMAL;
				}
			}
		} finally {
			snmp.close();
		}
		dev.setDeviceStatus(DeviceStatusSource.getDeviceStatusSource("compaq.hmma.SNMPStatus"), status, sendEvents);
		return failure;
	}
}
