package compaq.Devices.groupConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.Devices.AddressableDevice;
import compaq.Devices.SWDeployment.AgentRunner;
import compaq.Operations.TaskRunner;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.datamodel.GCTaskModel;
import compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration.GroupConfigFunctionConfigurator;
import compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration.GroupConfigTreeNode;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

/**
 * W5: a group configuration task made from the settings of the first device (its SNMP settings
 * chosen, as the wizard's tree selects them) writes them to the agents of both devices, and the
 * second device's settings tree then shows them; a device without an agent is the run's error.
 */
public class GroupConfigTaskTest
{
	@Test
	public void appliesSettingsToAgents() throws Exception
	{
		AgentRunner.init();
		WbemUser user = WbemUser.getUser("superuser");
		GCTaskModel model = GroupConfigGetTreeComponent.getTree(new Integer(TaskRunner.dev1.getDeviceDbKey()),
			new Integer(GCTaskModel.GET_MODE_ALL), null, "en", user);
		Vector sel = new Vector();
		for (Enumeration e = ((GroupConfigTreeNode) model.getXmlTreeRoots().get("System Agents")).depthFirstEnumeration(); e.hasMoreElements();)
		{
			GroupConfigTreeNode n = (GroupConfigTreeNode) e.nextElement();
			if (n.isLeaf())
				sel.addElement(n.getNodeId());
		}
		model.setSelectionData(sel);
		// the task editor's server side reads the saved model back with its selections
		GroupConfigFunctionConfigurator editor = new GroupConfigFunctionConfigurator();
		editor.setData(TaskRunner.serialize(model));
		editor.initServerSideData(new UserSession(user, null));
		assertEquals(sel, ((GCTaskModel) new ObjectInputStream(new ByteArrayInputStream(editor.getData())).readObject()).getSelectionData());
		AddressableDevice noAgent = TaskRunner.newDevice("gcdev3", "127.0.0.6");

		int[] job = TaskRunner.job(TaskRunner.run("GroupConfiguration", "swdeployGroupConfiguration", TaskRunner.serialize(model),
			new int[] { TaskRunner.noticeOf(TaskRunner.dev1), TaskRunner.noticeOf(TaskRunner.dev2), TaskRunner.noticeOf(noAgent) }));
		assertEquals("successes", 2, job[0]);
		assertEquals("errors", 1, job[1]);
		assertEquals("compaq.task.groupConfiguration", NoticeApi.getNoticeTypeStr(NoticeApi.getNotice(job[3]).getType()));
		assertTrue(TaskRunner.details(job[3]).contains("No configuration agent on gcdev3"));

		String applied = (String) GroupConfigGetTreeComponent.getTree(new Integer(TaskRunner.dev2.getDeviceDbKey()),
			new Integer(GCTaskModel.GET_MODE_ALL), null, "en", user).getXmlSourceData().get("System Agents");
		assertTrue(applied, applied.contains("<VALUE>30</VALUE>") && applied.contains("<VALUE>false</VALUE>"));
	}
}
