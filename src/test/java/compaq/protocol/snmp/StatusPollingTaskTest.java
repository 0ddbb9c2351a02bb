/*
 * Places a condition value in each test agent, runs the status polling task on both devices, and
 * then checks the job counts. It also checks the status each device shows for the SNMP status
 * source and the notice details recorded for the job.
 */
package compaq.protocol.snmp;

import static org.junit.Assert.assertEquals;

import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceStatusType;
import compaq.OperationalGroup.GroupOperation;
import compaq.Operations.TaskRunner;
import compaq.datamodel.SNMPDMIPollingTaskModel;

import org.junit.Test;

/** O6: status polling sets each device's SNMP status from its agent's condition. */
public class StatusPollingTaskTest
{
	@Test
	public void pollsConditionIntoDeviceStatus() throws Exception
	{
		TaskRunner.init();
		TaskRunner.agent1.put("1.3.6.1.4.1.32473.1.4.0", 3);	// degraded
		TaskRunner.agent2.put("1.3.6.1.4.1.32473.1.4.0", 2);	// ok
		GroupOperation go = TaskRunner.run("SNMPStatusPolling", "operationsStatusPolling", TaskRunner.serialize(new SNMPDMIPollingTaskModel()),
			new int[] { TaskRunner.noticeOf(TaskRunner.dev1), TaskRunner.noticeOf(TaskRunner.dev2) });

		// job gives successes at index 0 and errors at index 1; the query below uses index 3 as
		// the job's notice id.
		int[] job = TaskRunner.job(go);
		assertEquals("successes", 2, job[0]);
		assertEquals("errors", 0, job[1]);
		DeviceStatusSource snmp = DeviceStatusSource.getDeviceStatusSource("compaq.hmma.SNMPStatus");
		assertEquals(DeviceStatusType.MINOR, TaskRunner.dev1.getDeviceStatus(snmp));
		assertEquals(DeviceStatusType.NORMAL, TaskRunner.dev2.getDeviceStatus(snmp));
		// Two rows with the OK resource id, one for each polled device.
		assertEquals(2, compaq.database.DatabaseUtils.getOneInteger(
			"select count(*) from noticeDetails where resourceId = 'taskStatus.StatusPollingOK' and NoticeId = " + job[3]));
	}
}
