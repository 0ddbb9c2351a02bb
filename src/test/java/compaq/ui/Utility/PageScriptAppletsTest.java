package compaq.ui.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.ui.baseapplet.BrowserNavigationApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import org.junit.Test;

/**
 * The two applets a page drives only by script, called as the page's script calls them, without
 * showing them: CimXeDebugInfo's getters after init (the time zone getters once cast every zone to
 * SimpleTimeZone and threw on this JDK), and BrowserNavigationApplet's loaded flag around start/stop.
 */
public class PageScriptAppletsTest
{
	static {
		// Applet's constructor refuses a headless toolkit; neither applet is shown, so no display is used
		System.setProperty("java.awt.headless", "false");
	}

	@Test
	public void debugInfoAnswersThePageScript()
	{
		CimXeDebugInfo info = new CimXeDebugInfo();
		info.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String name) { return name.equals("cookie") ? "SessionId=abc" : null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		info.init();

		assertEquals(System.getProperty("java.version"), info.getJvmVersion());
		assertEquals(System.getProperty("java.vendor") + " " + System.getProperty("java.version"), info.getJvmLongDesc());
		assertTrue(info.getJvmMemTotal().endsWith(" KB"));
		assertEquals("SessionId=abc", info.getCookie());
		assertEquals(java.util.TimeZone.getDefault().getID(), info.getDefaultTimeZone());

		// the page lists every zone with its offsets and DST flags
		int n = info.getNumberOfTimeZones();
		assertTrue(n > 0);
		int kolkata = -1, kathmandu = -1, newYork = -1;
		for (int i = 0; i < n; i++) {
			String id = info.getTimeZoneId(i);
			info.getTimeZoneRawOffset(i);
			info.getTimeZoneOffset(i);
			info.timeZoneSupportsDst(i);
			info.timeZoneInDst(i);
			info.getShortTimeZoneName(i);
			info.getLongTimeZoneName(i);
			if (id.equals("Asia/Kolkata")) kolkata = i;
			if (id.equals("Asia/Kathmandu")) kathmandu = i;
			if (id.equals("America/New_York")) newYork = i;
		}
		assertEquals("5.5", info.getTimeZoneRawOffset(kolkata));
		assertEquals("5.5", info.getTimeZoneOffset(kolkata));
		assertEquals("false", info.timeZoneSupportsDst(kolkata));
		assertEquals("5.75", info.getTimeZoneRawOffset(kathmandu));
		assertEquals("-5", info.getTimeZoneRawOffset(newYork));
		assertEquals("true", info.timeZoneSupportsDst(newYork));

		// an index past the end answers a text, not an exception
		assertEquals("Invalid index", info.getTimeZoneId(n));
		assertEquals("Invalid index", info.getTimeZoneRawOffset(n));
		assertEquals("Invalid index", info.getLongTimeZoneName(n));
	}

	@Test
	public void navigationAppletIsLoadedOnceStarted()
	{
		BrowserNavigationApplet nav = new BrowserNavigationApplet();
		nav.init();
		assertEquals(0, nav.isAppletLoaded());
		nav.start();
		assertEquals(1, nav.isAppletLoaded());
		nav.stop();
		assertEquals(1, nav.isAppletLoaded());
	}
}
