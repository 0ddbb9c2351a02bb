package compaq.Devices.SWDeployment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.Devices.DeviceStatusType;
import compaq.OperationalGroup.GroupOperation;
import compaq.Operations.TaskRunner;
import compaq.database.DatabaseUtils;
import compaq.datamodel.VersionStatusPollingDataModel;

import org.junit.Test;

/**
 * W2: a version status polling task collects the device's software table (SNMP, the "Version
 * Control" category) into DC_SWInventory, sets the device's software status from its version
 * control agent's inventory answer, and weighs the version against the repository's catalog.
 */
public class VersionStatusPollingTaskTest
{
	@Test
	public void inventoryStatusAndWeight() throws Exception
	{
		AgentRunner.init();
		// the device's software table: one installed component (status 2, installed)
		TaskRunner.agent1.put("1.3.6.1.4.1.32473.1.1.0", "Microsoft Windows 2000");
		TaskRunner.agent1.put("1.3.6.1.4.1.32473.1.2.1.2.1", "cqmgserv.exe");
		TaskRunner.agent1.put("1.3.6.1.4.1.32473.1.2.1.3.1", "Foundation Agents");
		TaskRunner.agent1.put("1.3.6.1.4.1.32473.1.2.1.4.1", "5.40A");
		TaskRunner.agent1.put("1.3.6.1.4.1.32473.1.2.1.5.1", "2");
		GroupOperation go = TaskRunner.run("VersionStatusPolling", "swdeployVersionStatus",
			TaskRunner.serialize(new VersionStatusPollingDataModel()), new int[] { TaskRunner.noticeOf(TaskRunner.dev1) });

		int[] job = TaskRunner.job(go);
		assertEquals("successes", 1, job[0]);
		int dev = TaskRunner.dev1.getDeviceDbKey();
		// the sub-job is done when collected; the table and status follow
		AgentRunner.await("select count(*) from DC_SWInventory where keyFileName = 'cqmgserv.exe' and SWVersion = '5.40A' and DeviceKey = " + dev, 1);
		// nothing installed by the agent yet: its inventory status 1 is a minor software status
		for (int i = 0; i < 100 && TaskRunner.dev1.getDeviceStatus(SWDeploymentDcComp.SWStatusSource) != DeviceStatusType.MINOR; i++)
			Thread.sleep(100);
		assertEquals(DeviceStatusType.MINOR, TaskRunner.dev1.getDeviceStatus(SWDeploymentDcComp.SWStatusSource));
		// weighed after the run against the repository's versions of cqmgserv.exe (5.40A, 5.50A)
		AgentRunner.await("select count(*) from DC_SWInventory where versionweight is not null and DeviceKey = " + dev, 1);
		int weight = DatabaseUtils.getOneInteger("select versionweight from DC_SWInventory where DeviceKey = " + dev);
		int newer = SWVerWeightTable.getWeightFromHash(VersionWeightListObject.makeHashKey("cqmgserv.exe", 1, 1, "5.50A"));
		assertTrue(weight + " < " + newer, weight < newer);
	}
}
