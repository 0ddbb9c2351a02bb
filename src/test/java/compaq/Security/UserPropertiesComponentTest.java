package compaq.Security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import compaq.Automation.ConstructionStorage;
import compaq.Automation.ConstructionWrapper;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Automation.PropertyStore;
import compaq.database.TestDatabase;
import compaq.datamodel.UserPropertyModel;

import java.net.InetAddress;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * User preferences through the shipped construction file: a property set from one session is
 * read back from another session of the same user (through the database).
 */
public class UserPropertiesComponentTest
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		TestDatabase.init();
		ConstructionStorage.initialize();
		if (PropertyStore.properties == null)
			new PropertyStore();
		// the install root: the tests' working directory
		assertTrue(new ConstructionWrapper("UserPropertiesComponent", ".", "core.list").getIsLoaded());
	}

	static UserPropertyModel send(UserSession session, int mode, String name, String value)
	{
		UserPropertyModel m = new UserPropertyModel();
		m.setRequestMode(mode);
		m.setPropName(name);
		m.setPropVal(value);
		// as GuaranteeSender hands an applet's request to the server: with its session
		NetAutomationEventRequest rm = new NetAutomationEventRequest(m, "compaq.ui.UserPreferences.request", m);
		rm.setSession(session);
		NetAutomationEvent reply = (NetAutomationEvent) InterconnectEngine.maEngine.waitForEvent(rm, 10000);
		assertNotNull("preferences answer", reply);
		return (UserPropertyModel) reply.getData();
	}

	@Test
	public void setThenGetFromAnotherSession() throws Exception
	{
		int userId = 7000 + (int) (System.nanoTime() % 1000);
		UserSession one = new UserSession(new WbemUser(userId, "prefUser", UserClass.getUserClass(20), null, true), (InetAddress) null);
		assertEquals(0, send(one, UserPropertyModel.SET_PROPERTY, "view.12.viewMode", "icon").getErrorCode());

		// another applet, another session, a freshly loaded user: the value comes from the database
		UserSession two = new UserSession(new WbemUser(userId, "prefUser", UserClass.getUserClass(20), null, true), (InetAddress) null);
		UserPropertyModel got = send(two, UserPropertyModel.GET_PROPERTY, "view.12.viewMode", null);
		assertEquals(0, got.getErrorCode());
		assertEquals("icon", got.getPropValue());

		assertEquals(UserPropertyModel.NOT_FOUND, send(two, UserPropertyModel.GET_PROPERTY, "view.12.none", null).getErrorCode());
	}
}
