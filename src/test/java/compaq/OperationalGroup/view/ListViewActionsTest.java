package compaq.OperationalGroup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import compaq.Automation.ConstructionStorage;
import compaq.Automation.ConstructionWrapper;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Automation.PropertyStore;
import compaq.Automation.RegisterMessageHandler;
import compaq.Security.SessionList;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.api.Filter.FilterSaveComponent;
import compaq.database.TestDatabase;
import compaq.datamodel.DeletedDeviceInfo;
import compaq.folders.QueryStatus;
import compaq.ui.FilterDisplayer.FilterInfoObject;
import compaq.ui.FilterDisplayer.InstanceDefinitionObject;
import compaq.ui.FilterDisplayer.SaveMessageDataObject;
import compaq.ui.FilterDisplayer.criteria.productTypeCriteria;
import compaq.ui.Utility.indexedCheckDataObject;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The list view's actions and the folders page through the shipped construction files and the
 * list view page: delete devices of a rack, the folder status of a device query.
 */
public class ListViewActionsTest
{
	static UserSession session;

	@BeforeClass
	public static void setUp() throws Exception
	{
		TestDatabase.init();
		// the rows are there before the Device class loads, which reads all devices once:
		// a rack holding an enclosure holding a server; two printers with a "discovered" notice;
		// OverallStatus as the server stores it, a DeviceStatusType ordinal (NORMAL 1, MINOR 3,
		// CRITICAL 5, NOSTATUS 10)
		int[][] devices = { { 9300, 1, 1 }, { 9301, 13, 10 }, { 9302, 14, 10 }, { 9311, 7, 5 }, { 9312, 7, 3 } };
		for (int i = 0; i < devices.length; i++)
			TestDatabase.update("insert into devices (DeviceKey, Name, Guid, ProductType, OverallStatus) values (?, ?, ?, ?, ?)",
				devices[i][0], "lv" + devices[i][0], "guid" + devices[i][0], devices[i][1], devices[i][2]);
		TestDatabase.update("insert into device_associations (DeviceKey1, DeviceKey2, AssociationTypeNumber) values (9300, 9302, 1)");
		TestDatabase.update("insert into device_associations (DeviceKey1, DeviceKey2, AssociationTypeNumber) values (9302, 9301, 4)");
		TestDatabase.update("insert into notices (NoticeId, State, NoticeType, NoticeSeverity, DeviceKey) values (99311, 1, 1, 1, 9311)");
		TestDatabase.update("insert into notices (NoticeId, State, NoticeType, NoticeSeverity, DeviceKey) values (99312, 1, 1, 1, 9312)");
		new RegisterMessageHandler();
		ConstructionStorage.initialize();
		if (PropertyStore.properties == null)
			new PropertyStore();
		String root = new File("construction/noticesAssign.xml").exists() ? "." : "server";
		assertTrue(new ConstructionWrapper("queriesDeleteDevices", root, "queries.list").getIsLoaded());
		session = new UserSession(WbemUser.getUser("superuser"), null);
		session.setLanguage("en");
	}

	static int deleteState(int key)
	{
		Vector keys = new Vector(1);
		keys.addElement(new Integer(key));
		NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(), "compaq.DeleteDevicesRequest", keys);
		rm.setSession(session);
		NetAutomationEvent reply = (NetAutomationEvent)InterconnectEngine.maEngine.waitForEvent(rm, 10000);
		assertNotNull(reply);
		return ((DeletedDeviceInfo)((Vector)reply.getData()).elementAt(0)).getDeletedState();
	}

	/** a container is refused while it holds a device; emptied, the enclosure and then its rack go */
	@Test
	public void emptiedEnclosureAndRackCanBeDeleted() throws Exception
	{
		assertEquals(DeletedDeviceInfo.NONEMPTY_CONTAINER_DELATTEMPTED, deleteState(9302));
		assertEquals(DeletedDeviceInfo.NONEMPTY_CONTAINER_DELATTEMPTED, deleteState(9301));
		assertEquals(DeletedDeviceInfo.DELETED_OK, deleteState(9300));
		assertEquals(DeletedDeviceInfo.DELETED_OK, deleteState(9302));
		assertEquals(DeletedDeviceInfo.DELETED_OK, deleteState(9301));
	}

	/** opens the query's list view page for the session and returns the folder status it is pushed */
	static QueryStatus openAndWaitForStatus(UserSession s, int viewId) throws Exception
	{
		HashMap params = new HashMap();
		params.put("viewid", new String[] { String.valueOf(viewId) });
		Hashtable p = ViewPages.viewContentsParams(params, s);
		assertEquals("icon", p.get("viewMode"));
		int id = Message.getMessage("compaq.folders.FoldersStatusChangeResult");
		QueryStatus qs = null;
		for (int i = 0; i < 100 && qs == null; i++) {
			Thread.sleep(100);
			Vector r = s.getResponses();
			for (int j = 0; j < r.size(); j++)
				if (((GenericEvent)r.elementAt(j)).getEventId() == id)
					qs = (QueryStatus)((GenericEvent)r.elementAt(j)).getData();
		}
		return qs;
	}

	/**
	 * the list view page opens a device query: the folders get its worst status and critical count,
	 * and so do those of a session that opens the list later, while it is open, the status unchanged
	 */
	@Test
	public void deviceQueryStatusReachesTheFolders() throws Exception
	{
		productTypeCriteria ptc = new productTypeCriteria();
		Vector sel = new Vector(1);
		sel.addElement(new indexedCheckDataObject(7, "type 7"));
		ptc.setSavedObjects(sel);
		Vector save = new Vector(2);
		save.addElement(new FilterInfoObject("0", "Printers", null, null, null, "DeviceViews"));
		save.addElement(new InstanceDefinitionObject("Printers", "3", true, ptc));
		SaveMessageDataObject m = FilterSaveComponent.save(session, save);
		int viewId = ((Integer)m.getDataModel().elementAt(0)).intValue();
		session.getUser().updateUserPreference("view." + viewId + ".viewMode", "icon");

		SessionList.sessionList.addSession(session);
		UserSession later = new UserSession(WbemUser.getUser("superuser"), null);
		later.setLanguage("en");
		try {
			session.getResponses();
			QueryStatus qs = openAndWaitForStatus(session, viewId);
			assertNotNull(qs);
			assertEquals(viewId, qs.getViewId());
			assertEquals(5, qs.getStatus());
			assertEquals(1, qs.getCriticalStatus());

			SessionList.sessionList.addSession(later);
			qs = openAndWaitForStatus(later, viewId);
			assertNotNull("a later session gets the unchanged status", qs);
			assertEquals(5, qs.getStatus());
			assertEquals(1, qs.getCriticalStatus());
		} finally {
			View.getView(viewId).closeView(session);
			View.getView(viewId).closeView(later);
			SessionList.sessionList.removeSession(session);
			SessionList.sessionList.removeSession(later);
		}
	}
}
