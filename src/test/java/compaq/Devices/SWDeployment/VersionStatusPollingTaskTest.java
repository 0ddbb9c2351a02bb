package compaq.Devices.SWDeployment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.Devices.DeviceStatusType;
import compaq.OperationalGroup.GroupOperation;
import compaq.Operations.TaskRunner;
import compaq.Security.WbemUser;
import compaq.database.DatabaseUtils;
import compaq.database.TestDatabase;
import compaq.datamodel.VersionStatusPollingDataModel;

import java.util.Vector;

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
		// the agent installs the older package of the component (the server's install request)
		Vector pkg = new Vector();
		pkg.addElement("sysagents540.exe");
		Vector force = new Vector();
		force.addElement("false");
		Vector bundles = new Vector();
		bundles.addElement("");
		new SWMgrXMLHelper().newPostSWDRequest("POST", TaskRunner.dev1, "vcagent", SWMgrXMLHelper.getInstallReq("0", 0, pkg, force, bundles, false),
			WbemUser.getUser("superuser"));
		// the device's software table: one installed component (status 2, installed)
		TaskRunner.agent1.put("1.3.6.1.4.1.32473.1.1.0", "Microsoft Windows 2000");
		TaskRunner.agent1.put("1.3.6.1.4.1.32473.1.2.1.2.1", "sysagentd.exe");
		TaskRunner.agent1.put("1.3.6.1.4.1.32473.1.2.1.3.1", "System Agents");
		TaskRunner.agent1.put("1.3.6.1.4.1.32473.1.2.1.4.1", "5.40A");
		TaskRunner.agent1.put("1.3.6.1.4.1.32473.1.2.1.5.1", "2");
		GroupOperation go = TaskRunner.run("VersionStatusPolling", "swdeployVersionStatus",
			TaskRunner.serialize(new VersionStatusPollingDataModel()), new int[] { TaskRunner.noticeOf(TaskRunner.dev1) });

		int[] job = TaskRunner.job(go);
		assertEquals("successes", 1, job[0]);
		int dev = TaskRunner.dev1.getDeviceDbKey();
		// the sub-job is done when collected; the table and status follow
		AgentRunner.await("select count(*) from DC_SWInventory where keyFileName = 'sysagentd.exe' and SWVersion = '5.40A' and DeviceKey = ?", 1, dev);
		// the agent installed the older package of the component: its inventory status 1 (outdated) is a minor software status
		for (int i = 0; i < 100 && TaskRunner.dev1.getDeviceStatus(SWDeploymentDcComp.SWStatusSource) != DeviceStatusType.MINOR; i++)
			Thread.sleep(100);
		assertEquals(DeviceStatusType.MINOR, TaskRunner.dev1.getDeviceStatus(SWDeploymentDcComp.SWStatusSource));
		// weighed after the run against the repository's versions of sysagentd.exe (5.40A, 5.50A)
		AgentRunner.await("select count(*) from DC_SWInventory where versionweight is not null and DeviceKey = ?", 1, dev);
		int weight = DatabaseUtils.getOneInteger("select versionweight from DC_SWInventory where DeviceKey = " + dev);
		int newer = SWVerWeightTable.getWeightFromHash(VersionWeightListObject.makeHashKey("sysagentd.exe", 1, 1, "5.50A"));
		assertTrue(weight + " < " + newer, weight < newer);
	}

	/** a desktop's inventory (product type 2, the catalog's division 2) is weighed as a server's is */
	@Test
	public void desktopInventoryIsWeighed() throws Exception
	{
		AgentRunner.init();
		AddressableDevice desk = TaskRunner.newDevice("opsdesk1", "127.0.0.9");
		desk.setProductType(Device.DEVICE_PRODUCTTYPE_DESKTOP);
		TestDatabase.update("update devices set ProductType = ? where DeviceKey = ?", Device.DEVICE_PRODUCTTYPE_DESKTOP, desk.getDeviceDbKey());
		TestDatabase.update("insert into DC_SWInventory (DeviceKey, ostype, KeyFilename, SWVersion) values (?, 'Microsoft Windows 2000', 'deskagent.exe', '1.0')",
			desk.getDeviceDbKey());
		SWVersionWeighting.doVersionWeighting("opsdev2", null, WbemUser.getUser("superuser"));
		assertEquals(1, TestDatabase.getInt("select count(*) from DC_SWInventory where versionweight is not null and DeviceKey = ?", desk.getDeviceDbKey()));
	}
}
