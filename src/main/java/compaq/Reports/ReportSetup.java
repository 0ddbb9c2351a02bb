package compaq.Reports;

import compaq.Devices.Device;
import compaq.OperationalGroup.view.View;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.api.Filter.FilterApi;
import compaq.database.DatabaseUtils;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.InstanceDefinitionObject;
import compaq.ui.FilterDisplayer.criteria.allDeviceCriteria;
import compaq.ui.FilterDisplayer.criteria.productTypeCriteria;
import compaq.ui.Utility.indexedCheckDataObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Seeds the report tables of a new database through InitReport and InitReport_ja: the report
 * items, the default templates and the Japanese report labels. Called once at server start,
 * after the users are loaded (the default templates belong to the "administrator" user and run
 * its queries "All Servers", "All Clients", ..., which are made here first).
 */
public class ReportSetup
{
	/**
	 * Does nothing when ReportItems already has rows.
	 * @return true when the report tables were seeded
	 */
	public static boolean initIfNew()
	{
		if (DatabaseUtils.getOneInteger("select count(*) from ReportItems") > 0)
			return false;
		DebugOutput.log(ReportRefreshPolling.Reports, 5, "ReportSetup: seeding the report items and templates");
		InitReport ir = new InitReport();
		boolean templates = addDefaultQueries();
		// InitReport.Initialize then Initialize_32, in their order
		ir.InsertReportItems();
		if (templates)
			ir.InsertTemplates();
		ir.InsertReportItems_32();
		if (templates) {
			ir.InsertTemplates_32();
			ir.DeleteILOTemplate_32();
			// a template whose query is not in this database (query id 0) could not be listed or run
			DatabaseUtils.executeUpdate("delete from ReportTemplates where QueryId = 0");
		}
		ir.UpdateILOReportItems_32();

		InitReport_ja ja = new InitReport_ja();
		ja.Initialize();
		ja.Initialize_32();
		return true;
	}

	/** the queries the default templates run (InitReport.QryName): name, product types and their labels (none: all devices) */
	static final Object[][] QUERIES = {
		{ "All Servers", new int[] { Device.DEVICE_PRODUCTTYPE_SERVER }, new String[] { "Server" } },
		{ "All Clients", new int[] { Device.DEVICE_PRODUCTTYPE_DESKTOP, Device.DEVICE_PRODUCTTYPE_WORKSTATION, Device.DEVICE_PRODUCTTYPE_PORTABLE },
			new String[] { "Desktop", "Workstation", "Portable" } },
		{ "All Management Processors", new int[] { Device.DEVICE_PRODUCTTYPE_MGMT_PROC }, new String[] { "Management Processor" } },
		{ "All Devices", new int[0], new String[0] },
	};

	/**
	 * The owner of the default templates, the built-in "administrator" account, and the public
	 * device queries they run, each made when it does not exist yet.
	 * @return false when the account could not be made
	 */
	static boolean addDefaultQueries()
	{
		WbemUser adu = WbemUser.getUser("administrator");
		if (adu == null) {
			adu = WbemUser.addNewUser("", "administrator", UserClass.ADMIN);
			if (adu == null)
				return false;
			// a built-in account (no domain) is read back at start through the hash file named after it
			try {
				FileOutputStream f = new FileOutputStream(System.getProperty("user.dir") + "/config/userinfo/administrator");
				f.write(WbemUser.createPropertiesHash("administrator", "", "administrator", UserClass.ADMIN, UserClass.NONE));
				f.close();
			} catch (IOException e) {
				DebugOutput.log(ReportRefreshPolling.Reports, 1, "ReportSetup: administrator account file: " + e);
			}
		}
		UserSession s = new UserSession(adu, null);
		s.setLanguage("en");
		for (int i = 0; i < QUERIES.length; i++) {
			String name = (String) QUERIES[i][0];
			if (View.getView(name, adu) != null)
				continue;
			int[] types = (int[]) QUERIES[i][1];
			CriteriaDataObject c = new allDeviceCriteria();
			if (types.length > 0) {
				Vector sel = new Vector(types.length);
				for (int j = 0; j < types.length; j++)
					sel.addElement(new indexedCheckDataObject(types[j], ((String[]) QUERIES[i][2])[j]));
				c = new productTypeCriteria();
				((productTypeCriteria) c).setSavedObjects(sel);
			}
			String id = String.valueOf(FilterApi.getCriteriaIdFromDataObjectName(c.getClass().getName()));
			Vector criteria = new Vector(1);
			criteria.addElement(new InstanceDefinitionObject(name, id, true, c));
			FilterApi.addNewQuery(s, name, FilterApi.DEVICE_VIEWS, criteria, FilterApi.DEVICE_VIEWS);
		}
		s.logOutUser();
		return true;
	}
}
