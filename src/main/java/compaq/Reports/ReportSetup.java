package compaq.Reports;

import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.database.DatabaseUtils;

/**
 * Seeds the report tables of a new database through InitReport and InitReport_ja: the report
 * items, the default templates and the Japanese report labels. Called once at server start,
 * after the users are loaded (the default templates belong to the "administrator" user and run
 * its queries "All Servers", "All Clients", ...).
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
		boolean templates = (WbemUser.getUser("administrator") != null);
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
}
