/*
 * Runs the disk threshold task and then the remove task through TaskRunner on both test devices.
 * Each job must report two successes, and the values are then read back from the agents under
 * BASE. The serialized DiskThresholdDataModel supplies the values to set; the remove task is given
 * no model.
 */
package compaq.protocol.snmp;

import static org.junit.Assert.assertEquals;

import compaq.OperationalGroup.GroupOperation;
import compaq.Operations.TaskRunner;
import compaq.datamodel.DiskThresholdDataModel;

import org.junit.Test;

/** O7: the disk threshold task sets the thresholds on both agents, the remove task clears them. */
public class DiskThresholdTaskTest
{
	/**
	 * OID prefix for the threshold values; each check adds a sub-id and ".0".
	 */
	static final String BASE = "1.3.6.1.4.1.32473.1.5.";

	@Test
	public void setsAndRemovesThresholdsOnTheAgents() throws Exception
	{
		TaskRunner.init();
		DiskThresholdDataModel m = new DiskThresholdDataModel();
		m.setCritical(95);
		m.setWarning(85);
		m.setCriticalReset(93);
		m.setWarningReset(83);
		m.setInterval(60);
		// One notice per device, so a job with two successes means both agents were handled.
		int[] notices = new int[] { TaskRunner.noticeOf(TaskRunner.dev1), TaskRunner.noticeOf(TaskRunner.dev2) };
		GroupOperation go = TaskRunner.run("DiskThreshold", "operationsDiskThreshold", TaskRunner.serialize(m), notices);
		int[] job = TaskRunner.job(go);
		assertEquals("successes", 2, job[0]);
		assertEquals("95", TaskRunner.agent1.get(BASE + "1.0"));
		assertEquals("85", TaskRunner.agent2.get(BASE + "2.0"));
		assertEquals("93", TaskRunner.agent1.get(BASE + "3.0"));
		assertEquals("83", TaskRunner.agent2.get(BASE + "4.0"));
		assertEquals("60", TaskRunner.agent1.get(BASE + "5.0"));

		// After removal, the critical value on agent1 and the interval on agent2 read "0".
		go = TaskRunner.run("RemoveDiskThreshold", "operationsRemoveDiskThreshold", null, notices);
		job = TaskRunner.job(go);
		assertEquals("successes", 2, job[0]);
		assertEquals("0", TaskRunner.agent1.get(BASE + "1.0"));
		assertEquals("0", TaskRunner.agent2.get(BASE + "5.0"));
	}
}
