package compaq.Devices.SWDeployment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.Operations.TaskRunner;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseUtils;
import compaq.datamodel.SWDeploymentDataModel;

import java.util.Vector;

import org.junit.Test;

/**
 * W1: a software deployment task on two devices posts the install request to each device's
 * version control agent; each agent's install-status event (through the server's /cpqevent and
 * SWAgentEventHandler) sets the device's status in the one task notice of the run.
 */
public class SWDeploymentTaskTest
{
	@Test
	public void installsOnBothAgents() throws Exception
	{
		AgentRunner.init();
		SWDeploymentDataModel model = new SWDeploymentDataModel();
		Vector components = new Vector();
		components.addElement("cp002400.exe");
		Vector force = new Vector();
		force.addElement("false");
		Vector bundles = new Vector();
		bundles.addElement("");
		model.setSelectionData(force, components, bundles, new Vector(), new Vector(), new Vector(), new Vector(), "opsdev2");
		model.setSelectionData2(false, false);
		GroupOperation go = TaskRunner.run("SWDeployment", "swdeployDeployment", TaskRunner.serialize(model),
			new int[] { TaskRunner.noticeOf(TaskRunner.dev1), TaskRunner.noticeOf(TaskRunner.dev2) });

		int[] job = TaskRunner.job(go);
		assertEquals("successes", 2, job[0]);
		int notice = job[3];
		assertEquals("compaq.task.SWDeploymentOperation", NoticeApi.getNoticeTypeStr(NoticeApi.getNotice(notice).getType()));
		// the agents' events: both devices installed (status 1)
		AgentRunner.await("select count(*) from SWComponentEvents where statusValue = 1 and NoticeId = " + notice, 2);
		String installs = AgentRunner.installs();
		assertTrue(installs, installs.contains("https://127.0.0.2:2381 task " + notice + " cp002400.exe"));
		assertTrue(installs, installs.contains("https://127.0.0.3:2381 task " + notice + " cp002400.exe"));
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from SWComponentEvents where logUrl like '%/vcagent/log?task=" + notice
			+ "' and DeviceKey = " + TaskRunner.dev1.getDeviceDbKey()));
		assertEquals(NoticeSeverity.OK.getNoticeSeverity(), NoticeApi.getNotice(notice).getSeverity().getNoticeSeverity());
	}
}
