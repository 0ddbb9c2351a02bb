package compaq.Devices.SWDeployment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.Operations.TaskRunner;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.TestDatabase;
import compaq.datamodel.SWDeploymentDataModel;
import compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentObject;
import compaq.ui.OperationalWizard.FunctionConfigurator.SWDeployment.SWDeploymentButtonAdapter;
import compaq.ui.OperationalWizard.FunctionConfigurator.SWDeployment.SWDeploymentFirstPanel;
import compaq.ui.OperationalWizard.FunctionConfigurator.SWDeployment.SWDeploymentFunctionConfigurator;
import compaq.ui.OperationalWizard.FunctionConfigurator.SWDeployment.SelItemData;
import compaq.ui.Utility.XeTree.XeTreeCellRenderer;
import compaq.ui.Utility.XeTree.XeTreeComponentInterface;
import compaq.ui.Utility.XeTree.XeTreePanel;

import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * W1: a software deployment task on two devices posts the install request to each device's
 * version control agent; each agent's install-status event (through the server's /cpqevent and
 * SWAgentEventHandler) sets the device's status in the one task notice of the run. A package
 * the repository doesn't hold fails on the agent, and the task notice is major. In the task
 * editor, an item unchecked in the repository tree takes its own row out of the selected items.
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

	/**
	 * The task editor's first panel, for a task saved with System Agents of another operating
	 * system, whose package this repository lacks: the user checks the repository's System Agents
	 * (the server operating system) beside it and unchecks it again, and its own row goes.
	 */
	@Test
	public void uncheckingOneOperatingSystemOfASoftwareKeepsTheOthersRow() throws Exception
	{
		AgentRunner.init();
		SWDeploymentDataModel model = new SWDeploymentDataModel();
		model.setSelectionData(list("false"), list("sysagents550w.exe"), list(""), list("System Agents"), list("5.50A"),
			list("Workstation operating system"), list("Server"), "opsdev2");
		// the server reads the repository's catalog into the task, as the editor opens it
		SWDeploymentFunctionConfigurator server = new SWDeploymentFunctionConfigurator();
		server.setData(TaskRunner.serialize(model));
		UserSession session = new UserSession(WbemUser.getUser("superuser"), null);
		session.setLanguage("en");
		server.initServerSideData(session);
		SWDeploymentFunctionConfigurator cfg = new SWDeploymentFunctionConfigurator();
		cfg.setData(server.getData());
		SWDeploymentFirstPanel panel = new SWDeploymentFirstPanel();
		panel.setFinishEnabler(new SWDeploymentButtonAdapter(null) {
			public void checkButton() {}
		});
		panel.setConfigurator(cfg);
		assertEquals(1, panel.getSelections().size());

		XeTreeComponentInterface serverAgents = null;
		Hashtable items = ((XeTreeCellRenderer)treePanel(panel).getTree().getCellRenderer()).getNodeComponentHash();
		for (Enumeration e = items.keys(); e.hasMoreElements(); ) {
			Object o = e.nextElement();
			if (o instanceof SWComponentObject && ((SWComponentObject)o).getSWName().equals("System Agents")
				&& "Server operating system".equals(((SWComponentObject)o).getOSName()))
				serverAgents = (XeTreeComponentInterface)items.get(o);
		}
		serverAgents.doClick();
		assertEquals(2, panel.getSelections().size());
		serverAgents.doClick();
		Vector rows = panel.getSelections();
		assertEquals(1, rows.size());
		// the saved item's row (no operating system of this repository) stays
		assertEquals("", ((SelItemData)rows.get(0)).getOS());
	}

	private static Vector list(String value)
	{
		Vector v = new Vector();
		v.addElement(value);
		return v;
	}

	private static XeTreePanel treePanel(Container c)
	{
		for (Component child : c.getComponents()) {
			XeTreePanel found = (child instanceof XeTreePanel) ? (XeTreePanel)child
				: (child instanceof Container) ? treePanel((Container)child) : null;
			if (found != null)
				return found;
		}
		return null;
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
