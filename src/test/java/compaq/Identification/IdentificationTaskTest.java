package compaq.Identification;

import static org.junit.Assert.assertEquals;

import compaq.Devices.Device;
import compaq.OperationalGroup.GroupOperation;
import compaq.Operations.TaskRunner;
import compaq.database.DatabaseUtils;

import org.junit.Test;

/** O8: identification stores each device's SNMP name, product name and serial number. */
public class IdentificationTaskTest
{
	@Test
	public void identifiesDevicesOverSnmp() throws Exception
	{
		TaskRunner.init();
		GroupOperation go = TaskRunner.run("Identification", "operationsIdentification", null,
			new int[] { TaskRunner.noticeOf(TaskRunner.dev1), TaskRunner.noticeOf(TaskRunner.dev2) });
		int[] job = TaskRunner.job(go);
		assertEquals("successes", 2, job[0]);
		assertEquals("agent-one", TaskRunner.dev1.getDeviceName(Device.DEVICE_NAME_SNMP));
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from DB_DeviceInfoEx where ProductName = 'Stand-in server agent-two'"
			+ " and SerialNumber = 'SN-agent-two' and DeviceKey = " + TaskRunner.dev2.getDeviceDbKey()));
		assertEquals(5, TaskRunner.dev1.getSnmpEnabledVal());
	}
}
