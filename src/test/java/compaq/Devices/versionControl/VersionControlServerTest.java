/*
 * Loads the swdeployVersionControl construction, points last_used_repository at the second device,
 * and fires the applet's update request through InterconnectEngine with a superuser session. A
 * listener collects the parameter sets of compaq.VersionControl.response events. The test waits
 * for two replies, first "in progress" and then "done", and then checks that the proxy and
 * retirement settings were written to GlobalSettings.
 */
package compaq.Devices.versionControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.SWDeployment.AgentRunner;
import compaq.Operations.TaskRunner;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.database.GlobalSettings;

import java.util.Vector;

import org.junit.Test;

/**
 * W4: the version control applet's update request, as the transport hands it to the server (with
 * the session), through the construction swdeployVersionControl: the proxy settings are stored and
 * the repository's catalog version (agent stand-in on 127.0.0.3) becomes the version control database.
 */
public class VersionControlServerTest
{
	@Test
	public void updateTakesTheRepositoryVersionAndKeepsTheProxy() throws Exception
	{
		AgentRunner.init();
		TaskRunner.load("swdeployVersionControl");
		GlobalSettings.setProperty("last_used_repository", TaskRunner.dev2.getDeviceName());
		// The vector is final so the anonymous listener can capture it. Vector's synchronized
		// methods let it be filled while this thread polls its size.
		final Vector replies = new Vector();
		InterconnectEngine.maEngine.addEventSink(new AutomationListener() {
			public void eventOccurred(AutomationEvent e)
			{
				replies.addElement(((NetAutomationEvent) e).getParameterSet());
			}
		}, "compaq.VersionControl.response");

		// as VersionControlApplet.updateVcdb sends it
		vcAppletRequest r = new vcAppletRequest("true", "true", "proxy.example", "8080", "vcuser", "pw", "false", "30");
		NetAutomationEventRequest e = new NetAutomationEventRequest(r, "compaq.VersionControl.request", r);
		// The request carries a superuser session, as the transport attaches it before the server
		// sees the request.
		e.setSession(new UserSession(WbemUser.getUser("superuser"), null));
		InterconnectEngine.maEngine.fireEvent(e);
		// Waits at most 150 × 100 ms, about 15 seconds, and stops early once two replies are in.
		for (int i = 0; i < 150 && replies.size() < 2; i++)
			Thread.sleep(100);
		assertEquals(2, replies.size());
		// The first reply must be the in-progress state and the second the final state, so their
		// order matters.
		assertEquals(vcAppletResponse.VCDB_STATUS_UPDATE_IN_PROGRESS, ((vcAppletResponse) replies.elementAt(0)).getState());
		vcAppletResponse done = (vcAppletResponse) replies.elementAt(1);
		assertEquals(done.getDescription(), vcAppletResponse.VCDB_STATUS_UPDATE_DONE_OK, done.getState());
		assertTrue(done.getVcdbInfo(), done.getVcdbInfo().contains("2003.05.1"));
		assertEquals("true", GlobalSettings.getProperty("vc_proxy_access", ""));
		assertEquals("proxy.example", GlobalSettings.getProperty("vc_proxy_server", ""));
		assertEquals("8080", GlobalSettings.getProperty("vc_proxy_port", ""));
		assertEquals("30", GlobalSettings.getProperty("vc_retirement_age", ""));
	}
}
