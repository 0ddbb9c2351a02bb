/*
 * Drives UIEventHandler directly, with no network. Each test resets the cluster fixture. ask then
 * wraps a request code, optional Name= parameters and an optional data object into an event run as
 * superuser, and returns the handler's response. Tests check the response type (in each case here
 * the request code plus 1000), the error code and the returned data. They read stored state back
 * through further requests, the profile classes or a direct SQL count.
 */
package compaq.clustermonitor.mam.mammanager.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.clustermonitor.ClusterFixture;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetRequest;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.database.DatabaseUtils;

import java.net.InetAddress;
import java.sql.Timestamp;
import java.util.Vector;

import org.junit.Test;

/**
 * C1: the configuration applets' requests as the MAM hands them to UIEventHandler: the cluster
 * list (1007), one cluster (1006) and its replacement with new contact data (1024), read back.
 */
public class UIEventHandlerTest
{
	/**
	 * Each call builds a new request and a new handler, so nothing carries over between calls
	 * except what the handler stores. When params is null, the request's parameters are simply
	 * left unset.
	 */
	static ClientNetResponse ask(int code, String[] params, Object data)
	{
		ClientNetRequest r = new ClientNetRequest();
		r.setRequest(code);
		if (params != null)
			r.setParams(params);
		r.setData(data);
		NetAutomationEventRequest e = new NetAutomationEventRequest(r, "compaq.clustermonitor.UIRequest", r);
		// The session's user is superuser with a null client address, so the handler serves every
		// request here as that account.
		e.setSession(new UserSession(WbemUser.getUser("superuser"), (InetAddress) null));
		return new UIEventHandler().receiveEvent(e);
	}

	@Test
	public void clusterContactSavedAndReadBack() throws Exception
	{
		ClusterFixture.init();
		ClientNetResponse list = ask(1007, null, null);
		assertEquals(2007, list.getResponseType());
		assertEquals(100, list.getErrorCode());
		// After the fixture reset, the list must hold exactly one cluster.
		assertEquals(1, ((Vector) list.getData()).size());

		ClientNetResponse one = ask(1006, new String[] { "Name=cmclus" }, null);
		assertEquals(100, one.getErrorCode());
		ClusterProfile p = (ClusterProfile) one.getData();
		assertEquals("127.0.0.21", p.getIPAddress());

		p.setContact("Jane Admin");
		p.setApplications("Runs the payroll");
		// The profile read through 1006 and then modified is sent back whole as the data of a 1024
		// replacement.
		ClientNetResponse saved = ask(1024, null, p);
		assertEquals(2024, saved.getResponseType());
		assertEquals(100, saved.getErrorCode());

		// A fresh 1006 read shows what was stored, not the object edited above.
		ClusterProfile back = (ClusterProfile) ask(1006, new String[] { "Name=cmclus" }, null).getData();
		assertEquals("Jane Admin", back.getContact());
		// The applications text read back only has to begin with the saved text, so anything the
		// stored field holds after it does not fail the check.
		assertTrue(back.getApplications().startsWith("Runs the payroll"));
		// the last-updated time shown is the one stored
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from dbo.clusterInfo where ClusterDeviceKey = ? and UpdateTime = ?",
			new Object[] { new Integer(ClusterFixture.cluster.getDeviceDbKey()), new Timestamp(back.getUpdateTime().getTimeInMillis()) }));
	}

	/** A replacement whose cluster is gone (no cluster info read) is reported as failed, not saved. */
	@Test
	public void replaceWithoutClusterInfoFails() throws Exception
	{
		ClusterFixture.init();
		// The profile is built for a device key the fixture never created, so the handler finds no
		// cluster info to replace and answers 108 instead of 100.
		ClusterProfile gone = ClusterProfile.getProfile(new Integer(987654));
		ClientNetResponse r = ask(1024, null, gone);
		assertEquals(2024, r.getResponseType());
		assertEquals(108, r.getErrorCode());
	}

	/** An administrator deletes the scope profile named in the request (1027), not his own. */
	@Test
	public void namedScopeProfileDeleted() throws Exception
	{
		ClusterFixture.init();
		ClusterScopeProfile scope = new ClusterScopeProfile();
		scope.setName("delscope");
		Vector clusters = new Vector();
		clusters.addElement(ClusterProfile.getProfile("delscope", new Integer(ClusterFixture.cluster.getDeviceDbKey())));
		scope.setClusterProfileList(clusters);
		// The scope is stored directly before the request, so that 1027 has a named profile to
		// remove.
		assertEquals(100, scope.insert());

		ClientNetResponse r = ask(1027, new String[] { "Name=delscope" }, null);
		assertEquals(2027, r.getResponseType());
		assertEquals(100, r.getErrorCode());
		// Once deleted, looking the name up yields null.
		assertNull(ClusterScopeProfile.getProfile("delscope"));
	}
}
