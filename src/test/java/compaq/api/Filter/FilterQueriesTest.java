/*
 * Drives the server side of saved device queries against the test database. setUp inserts devices
 * 9101 to 9107, their container links and their notices once for the class. Each test saves
 * queries through FilterSaveComponent.save, using vectors built by the saveRequest helpers.
 * deviceKeys runs the full SQL of a saved view's filter and keeps only keys 9101 to 9103, so rows
 * from other tests don't change the counts. Other tests cover the editor tree, a view opened for a
 * session, device deletion with its event, and the folders change pushed to the session's reply
 * queue. A repeated name is refused, so each test saves under its own names.
 */
package compaq.api.Filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import compaq.Automation.RegisterMessageHandler;
import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Devices.Device;
import compaq.Devices.SWDeployment.DivisionXlate;
import compaq.OperationalGroup.view.View;
import compaq.OperationalGroup.view.ViewPages;
import compaq.api.DeleteDevicesComponent;
import compaq.datamodel.DeletedDeviceInfo;
import compaq.datamodel.WbemTableModel;
import compaq.Security.SessionList;
import compaq.Security.UserSession;
import compaq.Automation.GenericEvent;
import compaq.Automation.Message;
import compaq.Security.WbemUser;
import compaq.database.DatabaseManager;
import compaq.database.TestDatabase;
import compaq.ui.FilterDisplayer.CheckboxObject;
import compaq.ui.FilterDisplayer.ComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.FilterInfoObject;
import compaq.ui.FilterDisplayer.InstanceDefinitionObject;
import compaq.ui.FilterDisplayer.RequestDataObject;
import compaq.ui.FilterDisplayer.SaveMessageDataObject;
import compaq.ui.FilterDisplayer.Sentence;
import compaq.ui.FilterDisplayer.ViewTypeObject;
import compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentDataObject;
import compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentObject;
import compaq.ui.FilterDisplayer.criteria.productTypeCriteria;
import compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.ContainerComparisonDataModel;
import compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceComparisonCriteria;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The query editor's server side: the editor tree, saving a new query and editing it, and the
 * rows the saved criteria select through FilterBuilder; an edit whose criteria read back different.
 */
public class FilterQueriesTest
{
	/**
	 * Superuser session with language en, made in setUp and used for every save, query and push in
	 * this class.
	 */
	static UserSession session;

	@BeforeClass
	public static void setUp() throws Exception
	{
		TestDatabase.init();
		// gives message names their ids, as on the server
		new RegisterMessageHandler();
		// Inserts go through the connection named test, the same name deviceKeys reads with.
		Connection c = DatabaseManager.theDatabase.getConnection("test");
		try {
			PreparedStatement p = c.prepareStatement("insert into devices (DeviceKey, Name, ProductType) values (?,?,?)");
			// Key and ProductType pairs: 9101 is type 1, while 9102 and 9103 are type 2, which the
			// product-type queries select on.
			int[][] devices = { { 9101, 1 }, { 9102, 2 }, { 9103, 2 } };
			// a device that only the delete test uses (no notice, so in no device query)
			p.setInt(1, 9104);
			p.setString(2, "qtest9104");
			p.setInt(3, 3);
			p.executeUpdate();
			for (int i = 0; i < devices.length; i++) {
				p.setInt(1, devices[i][0]);
				p.setString(2, "qtest" + devices[i][0]);
				p.setInt(3, devices[i][1]);
				p.executeUpdate();
			}
			p.close();
			// 9101 in enclosure 9107 in rack 9105 "qbox_r"; 9102 in enclosure 9106 "qbox_e", in no rack
			p = c.prepareStatement("insert into devices (DeviceKey, Name, Guid, ProductType) values (?,?,?,?)");
			// Key, name and ProductType of each container. Going by the layout comment above, 13
			// is the rack and 14 the two enclosures. Only these rows get a Guid.
			Object[][] containers = { { 9105, "qbox_r", 13 }, { 9106, "qbox_e", 14 }, { 9107, "xencl", 14 } };
			for (int i = 0; i < containers.length; i++) {
				p.setInt(1, ((Integer)containers[i][0]).intValue());
				p.setString(2, (String)containers[i][1]);
				p.setString(3, "guid" + containers[i][0]);
				p.setInt(4, ((Integer)containers[i][2]).intValue());
				p.executeUpdate();
			}
			p.close();
			p = c.prepareStatement("insert into device_associations (DeviceKey1, DeviceKey2, AssociationTypeNumber) values (?,?,?)");
			// Each row links DeviceKey1 to DeviceKey2 with an association number. 1 ties a device
			// to its enclosure, and 4 ties enclosure 9107 to rack 9105.
			int[][] assocs = { { 9101, 9107, 1 }, { 9107, 9105, 4 }, { 9102, 9106, 1 } };
			for (int i = 0; i < assocs.length; i++) {
				p.setInt(1, assocs[i][0]);
				p.setInt(2, assocs[i][1]);
				p.setInt(3, assocs[i][2]);
				p.executeUpdate();
			}
			p.close();
			// a device view lists the devices that have their "discovered device" notice (type 1)
			p = c.prepareStatement("insert into notices (NoticeId, State, NoticeType, NoticeSeverity, DeviceKey) values (?,1,1,1,?)");
			for (int i = 0; i < devices.length; i++) {
				// Notice ids are 90000 plus the device key, e.g. 99101 for 9101, so each id is
				// distinct.
				p.setInt(1, 90000 + devices[i][0]);
				p.setInt(2, devices[i][0]);
				p.executeUpdate();
			}
			p.close();
		} finally {
			DatabaseManager.theDatabase.releaseConnection(c);
		}
		// Null client address; the language is set so that localized strings come out in English.
		session = new UserSession(WbemUser.getUser("superuser"), null);
		session.setLanguage("en");
	}

	@Test
	public void newDeviceQueryTreeListsTheDeviceCriteria()
	{
		// The root holds the query name, here empty. The four children checked below are the
		// string bundle, the view types, the inclusion criteria and the exclusion criteria. Child
		// 3, the exclusions, is the one the edit test reads.
		DefaultTreeModel tm = FilterDataComponent.buildTree("", 1, null, "en");
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)tm.getRoot();
		assertEquals("", root.getUserObject());
		assertEquals(4, root.getChildCount());
		UIBundle b = (UIBundle)((DefaultMutableTreeNode)root.getChildAt(0)).getUserObject();
		assertEquals("Save", b.getString("FilterStrings_StaticStrings_saveString"));
		Vector types = (Vector)((DefaultMutableTreeNode)root.getChildAt(1)).getUserObject();
		assertEquals(1, types.size());
		assertEquals(new Integer(1), ((ViewTypeObject)types.elementAt(0)).getViewType());

		DefaultMutableTreeNode incl = (DefaultMutableTreeNode)root.getChildAt(2);
		// The inclusion branch has one child per editor criterion of view type 1.
		assertEquals(FilterApi.getEditorCriteria(1).size(), incl.getChildCount());
		DefaultMutableTreeNode first = (DefaultMutableTreeNode)incl.getChildAt(0);
		CheckboxObject cbo = (CheckboxObject)first.getUserObject();
		// The first criterion is device name, id 1, unticked in a new query. Its children start
		// with the Sentence that names the data object class, followed by the displayer class
		// name.
		assertEquals("Device name", cbo.getCheckboxString());
		assertEquals("1", cbo.getCriteria_id());
		assertFalse(cbo.getCheckState());
		assertEquals(4, first.getChildCount());
		Sentence s = (Sentence)((DefaultMutableTreeNode)first.getChildAt(0)).getUserObject();
		assertEquals("compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceNameDataObject", s.getDataObjectName());
		assertEquals("compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer",
			((DefaultMutableTreeNode)first.getChildAt(1)).getUserObject());
	}

	/**
	 * Builds a save request for the product-type criterion (id 3) that selects one product type.
	 * viewId "0" saves a new query; an existing view id edits that query.
	 */
	static Vector saveRequest(String viewId, String name, boolean inclusion, int productType)
	{
		productTypeCriteria ptc = new productTypeCriteria();
		Vector sel = new Vector(1);
		sel.addElement(new indexedCheckDataObject(productType, "type " + productType));
		ptc.setSavedObjects(sel);
		Vector v = new Vector(2);
		v.addElement(new FilterInfoObject(viewId, name, null, null, null, "DeviceViews"));
		// inclusion true puts the criterion on the include side, false on the exclude side.
		v.addElement(new InstanceDefinitionObject(name, "3", inclusion, ptc));
		return v;
	}

	/**
	 * The same kind of request for any criterion id and data object, always as a new query with
	 * view id "0".
	 */
	static Vector saveRequest(String name, boolean inclusion, String criteriaId, CriteriaDataObject cdo)
	{
		Vector v = new Vector(2);
		v.addElement(new FilterInfoObject("0", name, null, null, null, "DeviceViews"));
		v.addElement(new InstanceDefinitionObject(name, criteriaId, inclusion, cdo));
		return v;
	}

	static Vector deviceKeys(int viewId) throws Exception
	{
		// getFullQuery32 gives the SQL text of the view group's filter, which is run directly here
		// on the test connection.
		String sql = View.getView(viewId).getGroup().getFilterQuery().getFullQuery32(false, session);
		Vector keys = new Vector(5);
		Connection c = DatabaseManager.theDatabase.getConnection("test");
		try {
			Statement s = c.createStatement();
			ResultSet rs = s.executeQuery(sql);
			while (rs.next()) {
				int k = rs.getInt("DeviceKey");
				// Only the three query devices count; containers, 9104 and rows from other tests
				// are ignored.
				if (k >= 9101 && k <= 9103)
					keys.addElement(new Integer(k));
			}
			s.close();
		} finally {
			DatabaseManager.theDatabase.releaseConnection(c);
		}
		return keys;
	}

	@Test
	public void savedQuerySelectsTheMatchingDevicesAndFollowsAnEdit() throws Exception
	{
		// Includes product type 2, which should match only 9102 and 9103.
		SaveMessageDataObject m = FilterSaveComponent.save(session, saveRequest("0", "Type two devices", true, 2));
		assertEquals("saved_OK", m.getStatus());
		// The first element of the reply's data model is the id of the saved view, used below for
		// the edit.
		int viewId = ((Integer)m.getDataModel().elementAt(0)).intValue();
		assertTrue(viewId > 0);

		Vector keys = deviceKeys(viewId);
		assertEquals(2, keys.size());
		assertTrue(keys.contains(new Integer(9102)) && keys.contains(new Integer(9103)));

		// the same name again is refused
		assertEquals("duplicateNameError", FilterSaveComponent.save(session, saveRequest("0", "Type two devices", true, 2)).getStatus());

		// edit: exclude type 2 instead
		m = FilterSaveComponent.save(session, saveRequest(String.valueOf(viewId), "Not type two", false, 2));
		// The edit keeps the same view id, so deviceKeys below reads the changed criteria.
		assertEquals("saved_OK", m.getStatus());
		// Excluding type 2 now leaves only 9101 of the three devices.
		keys = deviceKeys(viewId);
		assertEquals(1, keys.size());
		assertEquals(new Integer(9101), keys.elementAt(0));

		// the editor shows the saved exclusion ticked, with its data
		Vector reply = FilterDataComponent.buildReply(new RequestDataObject(String.valueOf(viewId), null, "DeviceViews"), session);
		// The reply's first element is the tree model; its root now carries the edited name.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)((DefaultTreeModel)reply.elementAt(0)).getRoot();
		assertEquals("Not type two", root.getUserObject());
		DefaultMutableTreeNode excl = (DefaultMutableTreeNode)root.getChildAt(3);
		boolean found = false;
		for (int i = 0; i < excl.getChildCount(); i++) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode)excl.getChildAt(i);
			CheckboxObject cbo = (CheckboxObject)n.getUserObject();
			// Criterion 3 is the product-type one saved above. It must be the only ticked
			// exclusion, and its Sentence must hold the saved data object.
			if (cbo.getCriteria_id().equals("3")) {
				assertTrue(cbo.getCheckState());
				Sentence s = (Sentence)((DefaultMutableTreeNode)n.getChildAt(0)).getUserObject();
				assertTrue(s.getSelectedDataObject() instanceof productTypeCriteria);
				found = true;
			} else {
				assertFalse(cbo.getCheckState());
			}
		}
		assertTrue(found);
	}

	/** pads the stored criteria in front, as a database that pads or converts the column does */
	public static class PadDataModel implements org.h2.api.Trigger
	{
		/**
		 * H2 calls this for each updated row. Column 4, counted from 0, holds the stored criteria
		 * bytes. A zero byte is put in front of them, e.g. 10 bytes become 11, so the stored value
		 * no longer equals what was written.
		 */
		public void fire(Connection c, Object[] oldRow, Object[] newRow)
		{
			byte[] b = (byte[])newRow[4];
			if (b != null) {
				newRow[4] = new byte[b.length + 1];
				System.arraycopy(b, 0, newRow[4], 1, b.length);
			}
		}
	}

	/** an edit whose criteria read back different from what was written ends as a save error, without looping on it */
	@Test(timeout = 20000)
	public void criteriaReadingBackDifferentEndTheSave() throws Exception
	{
		// The first save runs before the trigger exists, so it stores the criteria unchanged.
		String viewId = String.valueOf(FilterSaveComponent.save(session, saveRequest("0", "Padded query", true, 2)).getDataModel().elementAt(0));
		// The trigger fires only before an update, so only the edit below has its criteria padded.
		TestDatabase.update("create trigger padDataModel before update on filterInstanceDefinition for each row call \"" + PadDataModel.class.getName() + "\"");
		try {
			// The mismatch must end as saveError. The 20-second timeout turns an endless retry
			// into a test failure.
			assertEquals("saveError", FilterSaveComponent.save(session, saveRequest(viewId, "Padded query", false, 2)).getStatus());
		} finally {
			// In finally, so saves in later tests aren't padded.
			TestDatabase.update("drop trigger padDataModel");
		}
	}

	/** software criteria: a bundle needs all its packages; an exclusion takes the package on its own OS only */
	@Test
	public void softwareQueriesMatchBundlesAndExcludeByOs() throws Exception
	{
		// 9101 has pkga and pkgb under one ostype. 9102 has pkga under Linux. 9103 has only pkga,
		// under the same ostype as 9101.
		TestDatabase.update("insert into DC_SWInventory (DeviceKey, ostype, KeyFilename, SWVersion, producttype) values "
			+ "(9101, 'Microsoft Windows 2000', 'pkga', '1.0', 1), (9101, 'Microsoft Windows 2000', 'pkgb', '1.0', 1), "
			+ "(9102, 'Linux', 'pkga', '1.0', 2), (9103, 'Microsoft Windows 2000', 'pkga', '1.0', 2)");
		SWComponentObject bundle = new SWComponentObject("b", "b", "B", "", "", "7.0", false, "", 0, "Windows 2000", 1,
			"Server", DivisionXlate.DIVISION_SERVER, SWComponentObject.BUNDLE, "");
		Vector pkgs = new Vector(2);
		pkgs.addElement("pkgA");
		pkgs.addElement("pkgB");
		// Adds version 7.0 holding pkgA and pkgB. The loop then sets their key names to the
		// lowercase names stored in DC_SWInventory, with version 1.0.
		bundle.addBundleComponents(pkgs, "7.0");
		for (int i = 0; i < 2; i++) {
			SWComponentObject.BundlePkgObject p = (SWComponentObject.BundlePkgObject)bundle.getVersion(0).getBundleComponents().elementAt(i);
			p.setPkgKeyName(i == 0 ? "pkga" : "pkgb");
			p.setPkgVersion("1.0");
		}
		// Selects version 0, the 7.0 version just added.
		bundle.setSelectedVersion(0);
		SWComponentObject pkg = new SWComponentObject("pkgA", "pkga", "A", "", "", "1.0", false, "", 0, "Windows 2000", 1,
			"Desktop", DivisionXlate.DIVISION_DESKTOP, SWComponentObject.PACKAGE, "");

		// Only 9101 has both pkga and pkgb, so only 9101 matches the bundle.
		Vector keys = deviceKeys(saveSoftwareQuery("Bundle b devices", true, bundle));
		assertTrue(keys.contains(new Integer(9101)));
		assertFalse(keys.contains(new Integer(9102)) || keys.contains(new Integer(9103)));
		// The exclusion of pkga must drop 9103 but keep 9101 and 9102; 9102's pkga is under a
		// different ostype.
		keys = deviceKeys(saveSoftwareQuery("No pkga on Windows desktops", false, pkg));
		assertTrue(keys.contains(new Integer(9101)) && keys.contains(new Integer(9102)));
		assertFalse(keys.contains(new Integer(9103)));
	}

	/**
	 * Saves a criterion 17 query that holds one software selection and returns the new view id.
	 * Fails the test unless the status is saved_OK.
	 */
	static int saveSoftwareQuery(String name, boolean inclusion, SWComponentObject sel) throws Exception
	{
		SWComponentDataObject sw = new SWComponentDataObject();
		Vector v = new Vector(1);
		v.addElement(sel);
		sw.setSavedObjects(v);
		SaveMessageDataObject m = FilterSaveComponent.save(session, saveRequest(name, inclusion, "17", sw));
		assertEquals("saved_OK", m.getStatus());
		return ((Integer)m.getDataModel().elementAt(0)).intValue();
	}

	/** the rack/enclosure name comparison: exclusion of both container kinds, and an exact name with '_' */
	@Test
	public void containerNameQueriesSelectTheDevicesInTheContainers() throws Exception
	{
		ComparisonModel scm = new ComparisonModel();
		Vector list = new Vector(1);
		// The name is qbox. Excluding it must remove 9101 (enclosure 9107 in rack qbox_r) and 9102
		// (enclosure qbox_e), which leaves 9103.
		list.addElement(new ContainerComparisonDataModel("qbox", 0, 2));
		scm.setSCList(list);
		DeviceComparisonCriteria dcc = new DeviceComparisonCriteria();
		dcc.addData(scm);
		SaveMessageDataObject m = FilterSaveComponent.save(session, saveRequest("Not in a qbox", false, "15", dcc));
		assertEquals("saved_OK", m.getStatus());
		Vector keys = deviceKeys(((Integer)m.getDataModel().elementAt(0)).intValue());
		assertEquals(1, keys.size());
		assertEquals(new Integer(9103), keys.elementAt(0));

		scm = new ComparisonModel();
		list = new Vector(1);
		// Exact name qbox_r, with an underscore in it. Only 9101, through enclosure 9107 in rack
		// 9105, is in that rack.
		list.addElement(new ContainerComparisonDataModel("qbox_r", 3, 0));
		scm.setSCList(list);
		dcc = new DeviceComparisonCriteria();
		dcc.addData(scm);
		m = FilterSaveComponent.save(session, saveRequest("In rack qbox_r", true, "15", dcc));
		assertEquals("saved_OK", m.getStatus());
		keys = deviceKeys(((Integer)m.getDataModel().elementAt(0)).intValue());
		assertEquals(1, keys.size());
		assertEquals(new Integer(9101), keys.elementAt(0));
	}

	/** the device name comparison: an exact name with '_', included and excluded */
	@Test
	public void exactDeviceNameWithUnderscoreSelectsTheDevice() throws Exception
	{
		// Renames 9103 for this test only; the finally block restores qtest9103 for the other
		// tests.
		TestDatabase.update("update devices set Name = 'qtest_9103' where DeviceKey = 9103");
		try {
			// Included, only 9103 matches; excluded, the other two devices remain.
			Vector keys = deviceKeys(saveExactNameQuery("Named qtest_9103", true));
			assertEquals(1, keys.size());
			assertEquals(new Integer(9103), keys.elementAt(0));
			keys = deviceKeys(saveExactNameQuery("Not named qtest_9103", false));
			assertEquals(2, keys.size());
			assertFalse(keys.contains(new Integer(9103)));
		} finally {
			TestDatabase.update("update devices set Name = 'qtest9103' where DeviceKey = 9103");
		}
	}

	static int saveExactNameQuery(String name, boolean inclusion) throws Exception
	{
		ComparisonModel scm = new ComparisonModel();
		Vector list = new Vector(1);
		// Comparison on the name qtest_9103 for criterion 14. It uses the DeviceByName
		// DeviceComparisonCriteria class, not the rack one, hence the full class name below.
		list.addElement(new ComparisonDataModel("qtest_9103", 3));
		scm.setSCList(list);
		compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonCriteria dcc = new compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonCriteria();
		dcc.addData(scm);
		SaveMessageDataObject m = FilterSaveComponent.save(session, saveRequest(name, inclusion, "14", dcc));
		assertEquals("saved_OK", m.getStatus());
		return ((Integer)m.getDataModel().elementAt(0)).intValue();
	}

	/** a saved query opened for a session (the list view page) fills its table model with the matching devices */
	@Test
	public void viewOpenedForSessionFillsItsTableModel() throws Exception
	{
		SaveMessageDataObject m = FilterSaveComponent.save(session, saveRequest("0", "Type one devices", true, 1));
		assertEquals("saved_OK", m.getStatus());
		int viewId = ((Integer)m.getDataModel().elementAt(0)).intValue();
		HashMap params = new HashMap();
		// Parameters map each name to a string array, as servlet request parameters do.
		params.put("viewid", new String[] { String.valueOf(viewId) });
		// Opens the view's table model for the session. viewContentsParams must then report that
		// model's id and the sender id the model holds for this session.
		WbemTableModel model = ViewPages.openForSession(viewId, session);
		// the page opens the same model again, with a new sender for the session
		Hashtable p = ViewPages.viewContentsParams(params, session);
		assertEquals(String.valueOf(model.getModelId()), p.get("DataModelId"));
		assertEquals(String.valueOf(model.getClientSenderId(session)), p.get("SenderId"));
		assertEquals("DeviceViews", p.get("ViewType"));
		// the query builder thread fills the model
		int col = -1;
		// Polls up to 200 times, 100 ms apart: first until the model has a DeviceKey column, then
		// until 9101 shows. && binds before ||, so both waits stop at 200 tries.
		for (int i = 0; i < 200 && (col = model.getDeviceKeyCol()) < 0 || i < 200 && !hasKey(model, col, 9101); i++)
			Thread.sleep(100);
		assertTrue(hasKey(model, col, 9101));
		assertFalse(hasKey(model, col, 9102));
		// Closes the view that was opened for the session above.
		View.getView(viewId).closeView(session);
	}

	/**
	 * Returns false while the column is still unknown (negative); otherwise scans every row for
	 * the key as an Integer.
	 */
	static boolean hasKey(WbemTableModel model, int col, int key)
	{
		if (col < 0)
			return false;
		for (int r = 0; r < model.getRowCount(); r++)
			if (new Integer(key).equals(model.getValueAt(r, col)))
				return true;
		return false;
	}

	/** the list view's delete devices: the rows go, compaq.DevicesDeleted carries the DeletedDeviceInfo */
	@Test
	public void deleteDevicesFiresDevicesDeleted() throws Exception
	{
		final Vector fired = new Vector();
		// Collects the data of each DEVICES_DELETED event; the loop below polls until one arrives.
		AutomationListener l = new AutomationListener() {
			public void eventOccurred(AutomationEvent e)
			{
				fired.addElement(((compaq.Automation.GenericEvent)e).getData());
			}
		};
		InterconnectEngine.maEngine.addEventSink(l, DeleteDevicesComponent.DEVICES_DELETED);
		assertTrue(Device.getDeviceById(new Integer(9104)) != null);
		Vector keys = new Vector();
		keys.addElement(new Integer(9104));
		// 999999 has no device, so its result is an error, while 9104 is deleted.
		keys.addElement(new Integer(999999));
		// no user: nothing deleted, nothing fired
		assertEquals(DeletedDeviceInfo.OTHER_DELETE_ERROR, ((DeletedDeviceInfo)DeleteDevicesComponent.deleteDevices(null, keys).elementAt(0)).getDeletedState());
		assertTrue(Device.getDeviceById(new Integer(9104)) != null);
		// With a session the delete goes through, giving one DeletedDeviceInfo per key in the same
		// order.
		Vector result = DeleteDevicesComponent.deleteDevices(session, keys);
		assertEquals(DeletedDeviceInfo.DELETED_OK, ((DeletedDeviceInfo)result.elementAt(0)).getDeletedState());
		assertEquals(DeletedDeviceInfo.OTHER_DELETE_ERROR, ((DeletedDeviceInfo)result.elementAt(1)).getDeletedState());
		assertEquals(0, TestDatabase.getInt("select count(*) from devices where DeviceKey = 9104"));
		assertTrue(Device.getDeviceById(new Integer(9104)) == null);
		// Waits up to 50 times 100 ms for the event to arrive.
		for (int i = 0; i < 50 && fired.isEmpty(); i++)
			Thread.sleep(100);
		// Removed before the asserts, so a failing assert doesn't leave the sink registered.
		InterconnectEngine.maEngine.removeEventSink(l, DeleteDevicesComponent.DEVICES_DELETED);
		assertEquals(1, fired.size());
		// The event data is a Vector of DeletedDeviceInfo whose first entry is for 9104.
		assertEquals(new Integer(9104), ((DeletedDeviceInfo)((Vector)fired.elementAt(0)).elementAt(0)).getDeletedDevKey());
	}

	/** the folders applet's push: saving a query tells the sessions who changed the folders */
	@Test
	public void foldersGetConfigurationChange() throws Exception
	{
		// The session must be in the session list to receive the push; the finally block removes
		// it again.
		SessionList.sessionList.addSession(session);
		try {
			// Read once before the save, so the check below looks at replies fetched after it.
			session.getResponses();
			FilterSaveComponent.save(session, saveRequest("0", "Folder query", true, 2));
			GenericEvent e = pushed("compaq.folders.FoldersConfigurationChange", 0);
			// The change carries the id of the session whose save changed the folders.
			assertEquals(new Integer(session.getId()), e.getData());
		} finally {
			SessionList.sessionList.removeSession(session);
		}
	}

	/** the first reply of that name queued for the session, waiting up to tries x 100 ms */
	static GenericEvent pushed(String name, int tries) throws Exception
	{
		// Maps the message name to its numeric id, registered in setUp.
		int id = Message.getMessage(name);
		// Looks tries + 1 times, sleeping 100 ms after each miss; tries 0 checks once, then fails
		// after one sleep.
		for (int i = 0; i <= tries; i++) {
			Vector r = session.getResponses();
			for (int j = 0; j < r.size(); j++)
				if (((GenericEvent)r.elementAt(j)).getEventId() == id)
					return (GenericEvent)r.elementAt(j);
			Thread.sleep(100);
		}
		// AssertionError fails the test just as a JUnit assert does.
		throw new AssertionError("no " + name);
	}
}
