/*
 * Tests the reports code against the test database and the constructions listed in reports.list.
 * setUp seeds the report catalog and inserts three devices: 9301 and 9302 of product type 1, and
 * 9303 of type 2. For each it writes info rows, the device's own notice and some collected data.
 * It then loads the ReportInfoList and ReportRefreshPolling constructions and fires one refresh,
 * so that R_Inventory holds all three devices. tick posts a refresh and, through await, waits for
 * an expected count and for R_ReportStatus to return to 0. The tests rely on that shared seeded
 * state. They read the R_ tables, build report SQL with CreateSQLStatement, and edit templates
 * through answer, which is a request and reply on InterconnectEngine. They also render reports
 * with ReportPages.reportsResult as HTML or as CSV files under www/ui/Reports.
 */
package compaq.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import compaq.Automation.AutomationEvent;
import compaq.Automation.ConstructionWrapper;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Automation.RegisterMessageHandler;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.api.ApiUtility;
import compaq.api.Filter.FilterSaveComponent;
import compaq.database.DatabaseManager;
import compaq.database.DatabaseUtils;
import compaq.database.TestDatabase;
import compaq.datamodel.DeletedDeviceInfo;
import compaq.ui.FilterDisplayer.FilterInfoObject;
import compaq.ui.FilterDisplayer.InstanceDefinitionObject;
import compaq.ui.FilterDisplayer.SaveMessageDataObject;
import compaq.ui.FilterDisplayer.criteria.productTypeCriteria;
import compaq.Utility.TimerEvent;
import compaq.ui.Utility.indexedCheckDataObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reports through the first commit's classes and the shipped constructions (reports.list):
 * seeding, the refresh of the report tables from collected data, templates through ReportInfoList,
 * a report run as HTML and CSV, and the clean-up after deleted devices.
 */
public class ReportsTest
{
	/**
	 * Report status row 1 reads 0 when no refresh is running; tick waits for that value.
	 */
	static final String STATUS = "select ReportStatus from R_ReportStatus where RpKey = 1";
	/**
	 * This is the ReportRefreshPolling construction, kept so that tick can post timer events to
	 * it.
	 */
	static ConstructionWrapper refresh;

	@BeforeClass
	public static void setUp() throws Exception
	{
		TestDatabase.init();
		new RegisterMessageHandler();
		ReportSetup.initIfNew();
		// Seeding must leave at least 12 Inventory items and nothing in category 16.
		assertTrue(DatabaseUtils.getOneInteger("select count(*) from ReportItems where CategoryName = 'Inventory'") >= 12);
		// the iLO items are replaced by the device license items
		assertEquals(0, TestDatabase.getInt("select count(*) from ReportItems where CategoryId = 16"));
		// The seeded labels must include the Japanese text for Device Name.
		assertEquals("デバイス名", ApiUtility.getAString("ReportLabel", "Device Name", "Item", "ja", null));

		// Each pair is {DeviceKey, ProductType}: two type 1 devices, which the tests expect to
		// report as Server, and one type 2 device.
		int[][] devices = { { 9301, 1 }, { 9302, 1 }, { 9303, 2 } };
		for (int i = 0; i < devices.length; i++) {
			int k = devices[i][0];
			TestDatabase.update("insert into devices (DeviceKey, Name, ProductType, OverallStatus) values (?, ?, ?, 1)",
				k, "rtest" + k, devices[i][1]);
			// as Device writes the row: the unknown OS name and description are ''
			TestDatabase.update("insert into DB_DeviceInfoEx (DeviceKey, SerialNumber, OSName, OSDescription) values (?, ?, '', '')", k, "SN" + k);
			// the device's own notice (type 1), which device queries join
			TestDatabase.update("insert into notices (NoticeId, State, NoticeType, NoticeSeverity, DeviceKey) values (?, 1, 1, 1, ?)",
				k + 90000, k);
		}
		// Only 9301 has software, so R_Software later holds rtest.sys for 9301 alone.
		DatabaseUtils.executeUpdate("insert into DC_SWInventory (DeviceKey, KeyFilename, SWVersion, SWDescription) values (9301, 'rtest.sys', '1.0', 'Driver one')");
		// Only 9302 has collected OS output; it becomes the R_OperatingSystem description and the
		// R_Inventory OS value.
		DatabaseUtils.executeUpdate("insert into DC_Output (DeviceKey, PollId, DataValue, DeletedFlag) values (9302, 1, 'Linux rtest9302', 0)");
		// A finished collection for 9301; its LastDCTimeCompleted is moved forward later to
		// trigger a second refresh.
		DatabaseUtils.executeUpdate("insert into DC_DeviceDCState (DeviceKey, collectionState, LastDCTimeStarted, LastDCTimeCompleted) values (9301, 2, getdate(), getdate())");

		// (ReportDelDevices, whose construction waits a minute after each data collection, is run by hand)
		String[] names = { "ReportInfoList", "ReportRefreshPolling" };
		for (int i = 0; i < names.length; i++) {
			ConstructionWrapper cw = new ConstructionWrapper(names[i], ".", "reports.list");
			assertTrue(names[i], cw.getIsLoaded());
			// Index 1 is ReportRefreshPolling, the construction that tick drives.
			if (i == 1)
				refresh = cw;
		}
		// The first refresh counts as done once all three seeded devices are in R_Inventory.
		tick("select count(*) from R_Inventory where DeviceKey in (9301, 9302, 9303)", 3);
	}

	/** runs the refresh construction as its one-minute timer does; waits for the query's count and the refresh's end */
	static void tick(String sql, int count) throws Exception
	{
		// Posts the timer event the construction would otherwise receive from its one-minute
		// timer.
		refresh.addEvent(new TimerEvent(refresh));
		await(sql, count);
		// Waiting for status 0 ensures that the next tick does not start while this refresh is
		// still running.
		await(STATUS, 0);
	}

	static void await(String sql, int value) throws Exception
	{
		// Polls up to 100 × 100 ms (10 s); the assertEquals that follows then reports the last
		// value seen.
		for (int i = 0; i < 100 && TestDatabase.getInt(sql) != value; i++)
			Thread.sleep(100);
		assertEquals(sql, value, TestDatabase.getInt(sql));
	}

	@Test
	public void refreshFillsTheReportTablesAndDeletedDevicesLeave() throws Exception
	{
		// Only 9301 and 9302 are of type 1, so exactly two rows read Server.
		assertEquals(2, DatabaseUtils.getOneInteger("select count(*) from R_Inventory where ProductType = 'Server' and DeviceKey in (9301, 9302, 9303)"));
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from R_Software where DeviceKey = 9301 and Executable = 'rtest.sys'"));
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from R_OperatingSystem where DeviceKey = 9302 and Description = 'Linux rtest9302'"));
		// 9301 and 9303 have no collected OS output, and their OSName is '', so neither gets an OS
		// row.
		assertEquals(0, TestDatabase.getInt("select count(*) from R_OperatingSystem where DeviceKey in (9301, 9303)"));
		assertEquals(1, TestDatabase.getInt("select count(*) from R_Inventory where DeviceKey = 9302 and DeviceStatus = 'NORMAL' and OS = 'Linux rtest9302'"));

		// a new collection: the next timer tick sees it and, the wait set to none, refreshes
		Thread.sleep(50);
		DatabaseUtils.executeUpdate("insert into DC_SWInventory (DeviceKey, KeyFilename, SWVersion, SWDescription) values (9302, 'rtest2.sys', '2.0', 'Driver two')");
		DatabaseUtils.executeUpdate("update DC_DeviceDCState set LastDCTimeCompleted = getdate() where DeviceKey = 9301");
		// MINREFRESHTIME is static, so setting it to 0 removes the wait for the next tick and for
		// the rest of the class run.
		ReportMonitor.MINREFRESHTIME = 0;
		// (datetime values may round a few ms up)
		Thread.sleep(20);
		// The refresh picks up software that was collected after the first refresh.
		tick("select count(*) from R_Software where DeviceKey = 9302 and Executable = 'rtest2.sys'", 1);

		DatabaseUtils.executeUpdate("insert into devices (DeviceKey, Name, ProductType) values (9309, 'rtest9309', 1)");
		DatabaseUtils.executeUpdate("insert into R_Inventory (DeviceKey, DeviceName) values (9309, 'rtest9309')");
		// Report rows are inserted for device 9309, which is then handed over as deleted.
		DatabaseUtils.executeUpdate("insert into R_Software (DeviceKey, DeviceName) values (9309, 'rtest9309')");
		ReportDelDevices del = new ReportDelDevices();
		del.MINREFRESHTIME = 0;
		Vector gone = new Vector();
		// 9309 is the only deleted device in the list.
		gone.addElement(new DeletedDeviceInfo(new Integer(9309), 0));
		del.setDeleteDeviceList(gone);
		// Called with true, determineOutputState removes the listed devices' report rows before
		// returning, and returns true when the delete succeeds.
		assertTrue(del.determineOutputState(true));
		assertEquals(0, TestDatabase.getInt("select count(*) from R_Inventory where DeviceKey = 9309"));
		assertEquals(0, TestDatabase.getInt("select count(*) from R_Software where DeviceKey = 9309"));
		// The other devices' rows must be left alone.
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from R_Inventory where DeviceKey = 9301"));
	}

	/** a delete that fails (its rows locked by another transaction) is no success; a later run removes the rows */
	@Test
	public void failedDeleteOfDeletedDevicesIsReported() throws Exception
	{
		DatabaseUtils.executeUpdate("insert into R_Inventory (DeviceKey, DeviceName) values (9310, 'rtest9310')");
		ReportDelDevices del = new ReportDelDevices();
		del.MINREFRESHTIME = 0;
		Vector gone = new Vector();
		gone.addElement(new DeletedDeviceInfo(new Integer(9310), 0));
		del.setDeleteDeviceList(gone);
		Connection lock = DatabaseManager.theDatabase.getConnection("test");
		try {
			// With auto-commit off, the update below holds its row lock until rollback, so the
			// delete of 9310 cannot complete and returns false.
			lock.setAutoCommit(false);
			lock.createStatement().executeUpdate("update R_Inventory set DeviceName = 'rtest9310' where DeviceKey = 9310");
			assertFalse(del.determineOutputState(true));
			lock.rollback();
			// The rollback releases the lock, and auto-commit is restored before the connection
			// goes back to DatabaseManager.
			lock.setAutoCommit(true);
		} finally {
			DatabaseManager.theDatabase.releaseConnection(lock);
		}
		assertEquals(1, TestDatabase.getInt("select count(*) from R_Inventory where DeviceKey = 9310"));
		// The same object, with 9310 still in its list, succeeds once the lock is gone.
		assertTrue(del.determineOutputState(true));
		assertEquals(0, TestDatabase.getInt("select count(*) from R_Inventory where DeviceKey = 9310"));
	}

	/** the report SQL keeps a sub-select of the query's criteria whole */
	@Test
	public void reportSqlWithSubSelectCriteria() throws Exception
	{
		ReportObj rp = new ReportObj();
		rp.setItemsList(items("Inventory", new String[] { "DeviceName", "SerialNumber" }));
		rp.setViewOption(ReportObj.DEFAULTVIEW);
		CreateSQLStatement s = new CreateSQLStatement(rp, 0, 0, CreateSQLStatement.HTMLJSP, "en");
		s.initialize();
		// Access level 20 is also the level passed to reportsResult in the other tests.
		s.setUserAccessLevel(20);
		// The query's WHERE clause holds a parenthesised sub-select; the generated SQL must keep
		// it intact inside DeviceKey in (...).
		s.setQueryStr("SELECT DISTINCT devices.deviceKey, devices.overallStatus from devices  WHERE "
			+ "(devices.devicekey in (select devicekey from dc_swinventory where KeyFilename = 'rtest.sys')) ");
		s.parseItemsList(rp.getItemsList());
		Vector cats = s.createCategoryList();
		s.setSortColList(s.getDefaultSortColumn4Report(cats));
		s.setSortOrderList(s.getDefaultSortOrder4Report(cats));
		Vector sql = s.createSQLlist();
		assertEquals(1, sql.size());
		String q = (String) sql.elementAt(0);
		assertTrue(q, q.startsWith("select R_Inventory.DeviceName, R_Inventory.SerialNumber from R_Inventory where DeviceKey in (select devices.deviceKey from devices "));
		// The order by is cut off so the statement can be wrapped as a derived table; only 9301
		// has rtest.sys, hence one row.
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from (" + q.substring(0, q.indexOf(" order by")) + ") x"));
	}

	@Test
	public void templateThroughReportInfoListThenRunAsHtmlAndCsv() throws Exception
	{
		UserSession session = new UserSession(WbemUser.getUser("superuser"), null);
		// The saved query selects product type 1 devices under DeviceViews, and the first element
		// of the reply is the new query's view id.
		SaveMessageDataObject m = FilterSaveComponent.save(session, serversQuery("Report test servers"));
		assertEquals("saved_OK", m.getStatus());
		int viewId = ((Integer) m.getDataModel().elementAt(0)).intValue();

		// insert
		ReportObj rp = new ReportObj();
		rp.setTemplateName("rtest servers");
		rp.setItemsList(items("Inventory", new String[] { "DeviceName", "ProductType" }));
		rp.setQueryId(viewId);
		rp.setQueryName("Report test servers");
		rp.setViewOption(ReportObj.DEFAULTVIEW);
		rp.setUserPrivilege(1);
		TemplateList t = new TemplateList();
		t.setFunc(TemplateList.INSERT);
		t.setReportObj(rp);
		TemplateList reply = answer(t);
		assertEquals(TemplateList.SUCCESS, reply.getError());
		// INSERT replies with the template id it assigned.
		int templateId = reply.getReportObj().getTemplateId();
		assertTrue(templateId > 0);

		// update: three items
		rp.setTemplateId(templateId);
		// The update must replace the item list, raising it from two items to three.
		rp.setItemsList(items("Inventory", new String[] { "DeviceName", "ProductType", "SerialNumber" }));
		t = new TemplateList();
		t.setFunc(TemplateList.UPDATE);
		t.setReportObj(rp);
		assertEquals(TemplateList.SUCCESS, answer(t).getError());

		// the list shows it
		t = new TemplateList();
		t.setFunc(TemplateList.ALLTEMPLATES);
		reply = answer(t);
		assertEquals(TemplateList.SUCCESS, reply.getError());
		ReportObj found = null;
		// Searches the full template list for the new template id.
		for (int i = 0; i < reply.getTemplateList().size(); i++) {
			ReportObj o = (ReportObj) reply.getTemplateList().elementAt(i);
			if (o.getTemplateId() == templateId)
				found = o;
		}
		assertNotNull(found);
		assertEquals("rtest servers", found.getTemplateName());
		assertEquals(3, found.getItemsListByInts().size());

		// run it: one row per server
		Hashtable params = new Hashtable();
		params.put("templateId", String.valueOf(templateId));
		StringWriter html = new StringWriter();
		// This renders the report page for the template as superuser's session would, in English;
		// the result must be ERR_SUCCESS.
		assertEquals(CreateSQLStatement.ERR_SUCCESS, ReportPages.reportsResult(params, 20, "1", "en", html));
		String page = html.toString();
		assertTrue(page, page.contains("<TD>rtest9301</TD>") && page.contains("<TD>rtest9302</TD>"));
		// 9303 is of type 2, so the query leaves it out.
		assertFalse(page.contains("rtest9303"));
		assertTrue(page.contains("<TD>SN9301</TD>"));
		assertTrue(page.contains("saveCSV=1"));

		StringWriter link = new StringWriter();
		// With saveCSV set, the same call writes a CSV file under www/ui/Reports and outputs a
		// link to it instead of the table.
		params.put("saveCSV", "1");
		assertEquals(CreateSQLStatement.ERR_SUCCESS, ReportPages.reportsResult(params, 20, "1", "en", link));
		File[] files = new File("www/ui/Reports").listFiles();
		// The directory must hold exactly this one file at this point, so files[0] is the file
		// just written.
		assertEquals(1, files.length);
		assertTrue(link.toString().contains("/ui/Reports/" + files[0].getName()));
		BufferedReader r = new BufferedReader(new FileReader(files[0]));
		Vector lines = new Vector();
		// Blank lines are dropped so that only the header and data rows are compared.
		for (String l = r.readLine(); l != null; l = r.readLine())
			if (l.length() > 0)
				lines.addElement(l);
		r.close();
		// The first line holds the column names, in item order.
		assertEquals("DeviceName,ProductType,SerialNumber", lines.elementAt(0));
		assertTrue(lines.contains("rtest9301,Server,SN9301"));
		assertTrue(lines.contains("rtest9302,Server,SN9302"));
		assertFalse(lines.toString().contains("rtest9303"));

		// a value holding the delimiter stays one field
		DatabaseUtils.executeUpdate("update R_Inventory set SerialNumber = 'SN9302, rev B' where DeviceKey = 9302");
		link = new StringWriter();
		assertEquals(CreateSQLStatement.ERR_SUCCESS, ReportPages.reportsResult(params, 20, "1", "en", link));
		// The serial number is restored at once, so later reads see SN9302 again.
		DatabaseUtils.executeUpdate("update R_Inventory set SerialNumber = 'SN9302' where DeviceKey = 9302");
		// Takes the file name from the link, between /ui/Reports/ and the next double quote; (?s)
		// lets .* run across line breaks.
		String name = link.toString().replaceAll("(?s).*/ui/Reports/([^\"]*)\".*", "$1");
		// The value containing a comma must be written quoted as a single field.
		assertTrue(Files.readAllLines(new File("www/ui/Reports", name).toPath()).contains("rtest9302,Server,\"SN9302, rev B\""));
	}

	/** the default templates are seeded on the queries made at first start, and run through them */
	@Test
	public void defaultTemplatesRunTheirQueries() throws Exception
	{
		// Every seeded template must point at a query.
		assertEquals(0, TestDatabase.getInt("select count(*) from ReportTemplates where QueryId = 0 or QueryId is null"));
		// the queries are device queries, which the query picker lists
		assertEquals(4, DatabaseUtils.getOneInteger("select count(*) from viewCategoriesTree where parentid = 'DeviceViews' and childid like 'All %'"));
		int templateId = DatabaseUtils.getOneInteger("select TemplateId from ReportTemplates where TemplateName = 'Inventory - All Servers'");
		assertTrue(templateId > 0);
		Hashtable params = new Hashtable();
		// templateId is passed here as a one-element String[], as a request parameter would
		// arrive, and elsewhere as a plain String; both forms must work.
		params.put("templateId", new String[] { String.valueOf(templateId) });
		StringWriter html = new StringWriter();
		assertEquals(CreateSQLStatement.ERR_SUCCESS, ReportPages.reportsResult(params, 20, "1", "en", html));
		assertTrue(html.toString(), html.toString().contains("<TD>rtest9302</TD>"));
		assertFalse(html.toString().contains("rtest9303"));

		// All Devices: every device, whatever its type
		templateId = DatabaseUtils.getOneInteger("select TemplateId from ReportTemplates where TemplateName = 'Device License Information - All Devices'");
		ReportObj rp = new ReportObj();
		// Loads the template only to learn its query id.
		rp.getTemplateFromDB(templateId, null, 0);
		params = new Hashtable();
		params.put("templateId", String.valueOf(templateId));
		// The item list is overridden with DeviceName only; the template's own query still decides
		// which devices appear.
		params.put("itemsList", items("Inventory", new String[] { "DeviceName" }));
		params.put("queryId", String.valueOf(rp.getQueryId()));
		html = new StringWriter();
		assertEquals(CreateSQLStatement.ERR_SUCCESS, ReportPages.reportsResult(params, 20, "1", "en", html));
		// The All Devices query must include 9303, even though 9303 is type 2.
		assertTrue(html.toString(), html.toString().contains("<TD>rtest9301</TD>") && html.toString().contains("<TD>rtest9303</TD>"));
	}

	/** comma-separated ItemIds of the category's columns */
	static String items(String category, String[] columns)
	{
		// Builds, for example, "5,9" when the two columns' ItemIds are 5 and 9, looking each id up
		// by category and column name.
		String s = "";
		for (int i = 0; i < columns.length; i++) {
			int id = DatabaseUtils.getOneInteger("select ItemId from ReportItems where CategoryName = '" + category
				+ "' and ColumnName = '" + columns[i] + "'");
			s += (i > 0 ? "," : "") + id;
		}
		return s;
	}

	static Vector serversQuery(String name)
	{
		productTypeCriteria ptc = new productTypeCriteria();
		Vector sel = new Vector(1);
		// Selects product type 1, the type of 9301 and 9302.
		sel.addElement(new indexedCheckDataObject(1, "type 1"));
		ptc.setSavedObjects(sel);
		Vector v = new Vector(2);
		// The query is placed under DeviceViews, so it is saved as a device query.
		v.addElement(new FilterInfoObject("0", name, null, null, null, "DeviceViews"));
		v.addElement(new InstanceDefinitionObject(name, "3", true, ptc));
		return v;
	}

	/** the reply of ReportInfoList (its construction) to the template editor's request */
	static TemplateList answer(TemplateList request)
	{
		NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(), "compaq.Reports.ReportInfoRequest", request);
		// Sends the request under compaq.Reports.ReportInfoRequest and blocks up to 10 s for
		// ReportInfoList's reply; null means no reply arrived in time.
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(rm, 10000);
		assertNotNull(reply);
		return (TemplateList) ((NetAutomationEvent) reply).getData();
	}
}
