package compaq.protocol.snmp;

import compaq.Devices.Device;
import compaq.Operations.DeviceTaskComponent;
import compaq.database.GlobalSettings;
import compaq.datamodel.DiskThresholdDataModel;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * Executor of the disk threshold tasks: sets, by SNMP SET with the device's control
 * community, the disk space thresholds of the task's DiskThresholdDataModel on the agent of each
 * sub-job's device, or removes them (all set to 0) when the construction sets "remove".
 * The objects are &lt;DiskThresholdOid&gt;.1.0 critical, .2.0 warning, .3.0 critical reset,
 * .4.0 warning reset and .5.0 interval (setting "DiskThresholdOid").
 */
public class DiskThresholdComponent extends DeviceTaskComponent
{
	private boolean remove = false;

	public String ComponentName()
	{
		return remove ? "Remove Disk Thresholds" : "Set Disk Thresholds";
	}

	public void setRemove(boolean r)
	{
		remove = r;
	}

	public boolean getRemove()
	{
		return remove;
	}

	protected String getTaskNoticeType()
	{
		return remove ? "compaq.task.removeDiskThreshold" : "compaq.task.diskThreshold";
	}

	protected String getOkResourceId()
	{
		return remove ? "taskStatus.DiskThresholdRemoved" : "taskStatus.DiskThresholdSet";
	}

	protected String runOnDevice(Device dev) throws Exception
	{
		int[] values = new int[5];
		if (!remove) {
			if (configData == null) {
				return "No disk thresholds given";
			}
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(configData));
			DiskThresholdDataModel m = (DiskThresholdDataModel) in.readObject();
			values = new int[] { m.getCritical(), m.getWarning(), m.getCriticalReset(), m.getWarningReset(), m.getInterval() };
		}
		String address = dev.getWorkingAddress();
		if (address == null) {
			return "No IP address for " + dev.getDeviceName();
		}
		String community = dev.getSnmpControlCommunityString();
		if ((community == null) || (community.length() == 0)) {
			community = GlobalSettings.getProperty("SnmpControlCommunityString", "private");
		}
		String base = GlobalSettings.getProperty("DiskThresholdOid", "1.3.6.1.4.1.32473.1.5");
		SnmpRequest snmp = new SnmpRequest(address, community, dev.getSnmpRetries(), dev.getSnmpNetworkTimeout());
		try {
			for (int i = 0; i < values.length; i++) {
				if (!snmp.set(base + "." + (i + 1) + ".0", values[i])) {
					return "SNMP agent of " + dev.getDeviceName() + " (" + address + ") refused the disk thresholds";
				}
			}
		} finally {
			snmp.close();
		}
		return null;
	}
}
