package compaq.netsupport;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;

/**
 * The server's event forwarder: a NetAutomationEvent that no server component listens for and
 * that carries a session is queued on that session, to go to its applets with the next
 * /PostSerializedData reply. Requests that came in from the applets are not sent back.
 */
public class ServerForwarder implements AutomationListener
{
	public static ServerForwarder forwarder = null;

	/** Adds the forwarder to the engine (once). */
	public static synchronized void start()
	{
		if (forwarder == null)
		{
			forwarder = new ServerForwarder();
			InterconnectEngine.maEngine.addEventForwarder(forwarder);
		}
	}

	public void eventOccurred(AutomationEvent ae)
	{
		if (!(ae instanceof NetAutomationEvent))
			return;
		UserSession session = ((NetAutomationEvent) ae).getSession();
		if (session == null || PostSerializedDataHandler.cameFromApplet(ae))
			return;
		if (Constants.SUBSYSTEM.check(20))
			DebugOutput.log(Constants.SUBSYSTEM, 20, "ServerForwarder: to session " + session.getId() + " " + ae);
		session.addResponse((NetAutomationEvent) ae);
	}
}
