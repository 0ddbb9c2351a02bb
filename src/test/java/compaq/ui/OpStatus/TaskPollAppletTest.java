package compaq.ui.OpStatus;

import static org.junit.Assert.assertEquals;

import java.applet.AppletContext;
import java.awt.AWTError;
import java.awt.GraphicsEnvironment;
import java.applet.AppletStub;
import java.net.URL;

import org.junit.Assume;
import org.junit.Test;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.OperationalGroup.OperationStatusDisplay;
import compaq.Utility.DebugOutput;

/**
 * The task list's hidden status applet, driven as the page's script drives it: stopped when the
 * page is left and started when it is shown again, whose script then registers its tasks again.
 */
public class TaskPollAppletTest
{
	static {
		// JApplet's constructor refuses a headless toolkit; the applet is not shown
		System.setProperty("java.awt.headless", "false");
	}

	@Test
	public void statusEventsArriveAfterTheAppletStartsAgain() throws Exception
	{
		// the Swing applet needs a display (Xvfb on a machine without one)
		try {
			GraphicsEnvironment.getLocalGraphicsEnvironment();
		}
		catch (AWTError e) {
			Assume.assumeNoException(e);
		}
		// no server here to hand out message ids: name the ones the applet uses
		Message.addMessage("compaq.OperationStatusOpened", 8911);
		Message.addMessage("compaq.OperationStatusDisplayOpen", 8912);
		Message.addMessage("compaq.OperationStatusDisplayMonitor", 8913);
		Message.addMessage("compaq.ui.Scheduler.TimeFilterModification", 8914);
		TaskPollApplet poll = new TaskPollApplet();
		poll.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		// what init sets beside the base applet's connection set-up
		poll.WapDebugLevel = DebugOutput.getDebugSubsystem("WapPageTaskList");
		poll.start();
		poll.register(7);
		poll.stop();
		poll.start();
		poll.register(7);
		InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, "compaq.OperationStatusOpened",
			new OperationStatusDisplay(7, 3)));
		for (int i = 0; i < 50 && poll.getRunCount(7).equals(""); i++)
			Thread.sleep(100);
		assertEquals("3", poll.getRunCount(7));
		poll.stop();
	}
}
