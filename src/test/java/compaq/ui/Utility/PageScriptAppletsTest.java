package compaq.ui.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import org.junit.Test;

/**
 * CimXeDebugInfo, which a page drives only by script, called as the page's script calls it, without
 * showing it: the time zone getters (they once cast every zone to SimpleTimeZone and threw on this
 * JDK), and an index past the end.
 */
public class PageScriptAppletsTest
{
	static {
		// Applet's constructor refuses a headless toolkit; the applet is not shown, so no display is used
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
}
