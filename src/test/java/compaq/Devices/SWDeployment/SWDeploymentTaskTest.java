package compaq.Devices.SWDeployment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.Operations.TaskRunner;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.TestDatabase;
import compaq.datamodel.SWDeploymentDataModel;

import java.util.Vector;

import org.junit.Test;

/**
 * W1: a software deployment task on two devices posts the install request to each device's
 * version control agent; each agent's install-status event (through the server's /cpqevent and
 * SWAgentEventHandler) sets the device's status in the one task notice of the run. A package
 * the repository doesn't hold fails on the agent, and the task notice is major.
 */
public class SWDeploymentTaskTest
{
	@Test
	public void installsOnBothAgents() throws Exception
	{
		AgentRunner.init();
		int notice = deploy("sysagents550.exe", new int[] { TaskRunner.noticeOf(TaskRunner.dev1), TaskRunner.noticeOf(TaskRunner.dev2) }, 2);
		assertEquals("compaq.task.SWDeploymentOperation", NoticeApi.getNoticeTypeStr(NoticeApi.getNotice(notice).getType()));
		// the agents' events: both devices installed (status 1)
		AgentRunner.await("select count(*) from SWComponentEvents where statusValue = 1 and NoticeId = ?", 2, notice);
		String installs = AgentRunner.installs();
		assertTrue(installs, installs.contains("https://127.0.0.2:2381 task " + notice + " sysagents550.exe installed"));
		assertTrue(installs, installs.contains("https://127.0.0.3:2381 task " + notice + " sysagents550.exe installed"));
		assertEquals(1, TestDatabase.getInt("select count(*) from SWComponentEvents where logUrl like ? and DeviceKey = ?",
			"%/vcagent/log?task=" + notice, TaskRunner.dev1.getDeviceDbKey()));
		// the notice follows the last event
		AgentRunner.await("select NoticeSeverity from notices where NoticeId = ?", NoticeSeverity.OK.getNoticeSeverity(), notice);
	}

	@Test
	public void packageNotInRepositoryFails() throws Exception
	{
		AgentRunner.init();
		int notice = deploy("no-such-package.exe", new int[] { TaskRunner.noticeOf(TaskRunner.dev1) }, 1);
		AgentRunner.await("select count(*) from SWComponentEvents where statusValue = 0 and NoticeId = ?", 1, notice);
		String installs = AgentRunner.installs();
		assertTrue(installs, installs.contains("https://127.0.0.2:2381 task " + notice + " no-such-package.exe failed"));
		AgentRunner.await("select NoticeSeverity from notices where NoticeId = ?", NoticeSeverity.MAJOR.getNoticeSeverity(), notice);
	}

	// runs a deployment of the package on the devices' notices; the request reaches each agent
	private static int deploy(String pkg, int[] notices, int devices) throws Exception
	{
		SWDeploymentDataModel model = new SWDeploymentDataModel();
		Vector components = new Vector();
		components.addElement(pkg);
		Vector force = new Vector();
		force.addElement("false");
		Vector bundles = new Vector();
		bundles.addElement("");
		model.setSelectionData(force, components, bundles, new Vector(), new Vector(), new Vector(), new Vector(), "opsdev2");
		model.setRebootAndWakeUpSelection(false, false);
		GroupOperation go = TaskRunner.run("SWDeployment", "swdeployDeployment", TaskRunner.serialize(model), notices);
		int[] job = TaskRunner.job(go);
		assertEquals("successes", devices, job[0]);
		return job[3];
	}
}
