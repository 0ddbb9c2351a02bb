/*
 * A one-time setup starts the test database and the construction registry and checks that three
 * components loaded. Requests then go through the shared InterconnectEngine: ask blocks until a
 * reply arrives, while the time-zone test fires its request and polls the session for the result.
 */
package compaq.Automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import compaq.Security.UserSession;
import compaq.database.TestDatabase;
import compaq.ui.baseapplet.appletCacheKeyObj;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What an applet asks for when it starts, through the shipped construction files: resource
 * bundles, the server time, and the browser's locale and time zone stored on the session.
 */
public class AppletStartServicesTest
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		TestDatabase.init();
		ConstructionStorage.initialize();
		// PropertyStore is created only when its static properties field is still null, so a store
		// set up earlier is kept.
		if (PropertyStore.properties == null)
			new PropertyStore();
		// Each component is loaded from core.list in the working directory; the assertion message
		// names the component that failed to load.
		String[] names = { "AppletItemCacher", "MapleTime", "UserSessionClientInfoComp" };
		for (int i = 0; i < names.length; i++)
			assertTrue(names[i], new ConstructionWrapper(names[i], ".", "core.list").getIsLoaded());
	}

	static NetAutomationEventRequest request(String name, Serializable data, UserSession session)
	{
		// The event carries the service name and its data, with a fresh Object as the source;
		// session may be null.
		NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(), name, data);
		rm.setSession(session);
		return rm;
	}

	static Object ask(String name, Serializable data, UserSession session)
	{
		// A null result means there was no reply within 10000 ms; the assertion message then names
		// the request.
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(request(name, data, session), 10000);
		assertNotNull(name + " answered", reply);
		return ((GenericEvent) reply).getData();
	}

	@Test
	public void serverTime()
	{
		Vector v = (Vector) ask("compaq.getMapleTime", null, null);
		// The server runs in the same JVM as the test, so its Date must be within 10 s of the
		// local clock and its zone must equal the default zone.
		assertTrue(Math.abs(((Date) v.elementAt(0)).getTime() - System.currentTimeMillis()) < 10000);
		assertEquals(TimeZone.getDefault(), v.elementAt(1));
	}

	@Test
	public void resourceBundle()
	{
		UIBundle b = (UIBundle) ask("compaq.appletItemCacherRequest", new appletCacheKeyObj("ResourceClassCache", "NoticeType_en"), null);
		assertEquals("Discovered Device", b.getString("NoticeType", "1", "label"));
	}

	@Test
	public void browserTimeZoneStoredOnSession() throws Exception
	{
		UserSession session = new UserSession((InetAddress) null);
		TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");
		Vector v = new Vector(2);
		v.addElement(Locale.JAPAN);
		v.addElement(tz);
		// fireEvent does not wait for the handler, so the loop polls up to 100 × 50 ms = 5 s until
		// the session's zone matches.
		InterconnectEngine.maEngine.fireEvent(request("compaq.userSession.setTzInfo", v, session));
		for (int i = 0; i < 100 && !tz.equals(session.getSessionsTimeZone()); i++)
			Thread.sleep(50);
		assertEquals(tz, session.getSessionsTimeZone());
		assertEquals(Locale.JAPAN, session.getSessionsLocale());
	}
}
