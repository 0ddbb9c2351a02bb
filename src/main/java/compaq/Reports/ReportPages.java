package compaq.Reports;

import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.UnicodeUtils;
import compaq.api.ApiUtility;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * The report part of the host pages XeHdr.jsp?PageName=ReportsResult, ReportsMain and
 * ReportsTemplate. The page hands in its request parameters (a Map of String or String[]
 * values, as ServletRequest.getParameterMap gives them), the session and the reply; the
 * methods write the body of the page.
 */
public class ReportPages
{
	/** the applet that the ReportsTemplate page hosts */
	public static final String REPORTS_TEMPLATE_APPLET = "compaq.ui.Reports.ReportsTemplate";

	/** the host page, relative to the web root */
	static final String PAGE = "/ui/jsp/XeHdr.jsp?PageName=";

	/**
	 * ReportsResult: runs the report of the parameters (templateId, templateName, title,
	 * itemsList, viewOption, queryId, queryName, sortColumns, sortOrders) as the session's user
	 * and writes it as HTML tables; with saveCSV=1 writes the CSV file into
	 * &lt;install root&gt;/www/ui/Reports and a link to it.
	 * (The output= method of ReportsResult.page.)
	 */
	public static void reportsResult(Map params, UserSession session, Writer out) throws IOException
	{
		WbemUser user = session.getUser();
		reportsResult(params, user.getUserClass().ord, String.valueOf(user.getUserId()),
			session.getLanguage(), out);
	}

	/** @return the CreateSQLStatement error code */
	public static int reportsResult(Map params, int userAccessLevel, String userId, String language, Writer w)
		throws IOException
	{
		JspWriter out = (w instanceof JspWriter) ? (JspWriter) w : new ReportJspWriter(w);
		if (language == null)
			language = "en";

		ReportObj rp = new ReportObj();
		int templateId = intParam(params, "templateId", -1);
		if (templateId > 0 && param(params, "itemsList") == null)
			rp.getTemplateFromDB(templateId, null, 0);
		else {
			rp.setTemplateId(templateId);
			rp.setTemplateName(param(params, "templateName"));
			rp.setItemsList(param(params, "itemsList"));
			rp.setQueryId(intParam(params, "queryId", 0));
			rp.setQueryName(param(params, "queryName"));
			rp.setViewOption(intParam(params, "viewOption", ReportObj.DEFAULTVIEW));
		}
		boolean csv = "1".equals(param(params, "saveCSV"));
		String title = param(params, "title");
		if (title == null || title.length() == 0)
			title = (rp.getTemplateName() != null) ? rp.getTemplateName() : "Report";

		out.println("<div style='font-size:13pt; font-weight:bold; font-family:sans-serif'>" + html(title) + "</div><br>");

		CreateSQLStatement report = new CreateSQLStatement(rp, param(params, "sortOrders"),
			param(params, "sortColumns"), csv ? CreateSQLStatement.CSV : CreateSQLStatement.HTMLJSP, language);
		report.initialize();
		if (ReportRefreshPolling.reportMonitor == null)
			report.setReportMonitor(new ReportMonitor());
		report.setUserAccessLevel(userAccessLevel);
		report.setUserId(userId);
		report.setJspOut(out);
		String fileName = null;
		if (csv) {
			File dir = new File(System.getProperty("user.dir"), "www" + File.separator + "ui" + File.separator + "Reports");
			dir.mkdirs();
			fileName = "report" + userId + "_" + System.currentTimeMillis() + ".csv";
			report.setFileName(fileName);
		}

		int rc = report.runReport();
		DebugOutput.log(ReportRefreshPolling.Reports, 20, "ReportPages.reportsResult rc=" + rc);
		if (rc == CreateSQLStatement.ERR_SUCCESS || rc == CreateSQLStatement.ERR_S_INCOMPLETE) {
			if (csv)
				out.println("<a href=\"/ui/Reports/" + fileName + "\">" + html(fileName) + "</a>");
			else
				out.println("<a href=\"" + resultUrl(rp, title) + "&saveCSV=1\">CSV file</a>");
		} else
			out.println("<p>" + errorText(rc) + "</p>");
		out.flush();
		return rc;
	}

	/**
	 * ReportsMain: the list of report templates, each with its Run and Edit links, and a link
	 * to a new template. (The output= method of ReportsMain.page.)
	 */
	public static void reportsMain(Map params, UserSession session, Writer out) throws IOException
	{
		reportsMain(session.getLanguage(), out);
	}

	public static void reportsMain(String language, Writer out) throws IOException
	{
		if (language == null)
			language = "en";
		TemplateList list = new TemplateList();
		list.getTemplateListFromDB();
		Vector templates = list.getTemplateList();

		out.write("<div style='font-size:13pt; font-weight:bold; font-family:sans-serif'>Reports</div><br>\n");
		out.write("<a href=\"" + PAGE + "ReportsTemplate&Function=new\">New report template</a><br><br>\n");
		out.write(CSVFile.TBL + "\n" + CSVFile.TRHEAD + "<TD>Report</TD><TD>Query</TD><TD>&nbsp;</TD>" + CSVFile.TRTAIL + "\n");
		for (int i = 0; i < templates.size(); i++) {
			ReportObj rp = (ReportObj) templates.elementAt(i);
			String name = ApiUtility.getAString("ReportLabel", rp.getTemplateName(), "Template", language, rp.getTemplateName());
			out.write("<TR><TD><a href=\"" + resultUrl(rp, name) + "\">" + html(name) + "</a></TD><TD>"
				+ html(rp.getQueryName()) + "</TD><TD><a href=\"" + PAGE + "ReportsTemplate&Function=edit&TemplateId="
				+ rp.getTemplateId() + "&TemplateName=" + enc(rp.getTemplateName()) + "\">Edit</a></TD></TR>\n");
		}
		out.write(CSVFile.TBLEND + "\n");
		out.flush();
	}

	/**
	 * ReportsTemplate: the parameters of the ReportsTemplate applet tag, from the session's user
	 * and the page parameters Function (new, edit, action; default new), TemplateId,
	 * TemplateName, QueryId and QueryName.
	 */
	public static Hashtable reportsTemplateParams(Map params, UserSession session)
	{
		WbemUser user = session.getUser();
		Hashtable p = new Hashtable();
		p.put("UserClass", String.valueOf(user.getUserClass().ord));
		p.put("UserName", user.getUserName());
		p.put("UserId", String.valueOf(user.getUserId()));
		p.put("UserClassUser", String.valueOf(UserClass.USER.ord));
		String f = param(params, "Function");
		p.put("Function", f != null ? f : "new");
		String[] names = { "TemplateId", "TemplateName", "QueryId", "QueryName" };
		for (int i = 0; i < names.length; i++) {
			String v = param(params, names[i]);
			if (v != null)
				p.put(names[i], v);
		}
		return p;
	}

	/** the ReportsResult link that runs a template as it is stored */
	static String resultUrl(ReportObj rp, String title) throws IOException
	{
		return PAGE + "ReportsResult&title=" + enc(title) + "&templateId=" + rp.getTemplateId()
			+ "&templateName=" + enc(rp.getTemplateName()) + "&itemsList=" + enc(rp.getItemsList())
			+ "&viewOption=" + rp.getViewOption() + "&queryId=" + rp.getQueryId()
			+ "&queryName=" + enc(rp.getQueryName());
	}

	static String errorText(int rc)
	{
		switch (rc) {
			case CreateSQLStatement.ERR_SQL: return "The report could not be read from the database.";
			case CreateSQLStatement.ERR_NODEVICE: return "No device matches the query of this report.";
			case CreateSQLStatement.ERR_FOUNDQUERY: return "The query of this report was not found.";
			case CreateSQLStatement.ERR_NO_SELECTED_ITEMS: return "No report items are selected.";
			case CreateSQLStatement.ERR_CREATEREPORTQUERY: return "The report could not be built.";
			case CreateSQLStatement.ERR_CSVFILENOTFOUND: return "The CSV file could not be written.";
			case CreateSQLStatement.ERR_S_INPROGRESS: return "The report data is being refreshed. Please try again in a few minutes.";
			case CreateSQLStatement.ERR_S_NEVERSTART: return "The report data has not been collected yet. Please try again later.";
			default: return "The report failed (error " + rc + ").";
		}
	}

	/** a page parameter; null when absent, empty or "null" */
	static String param(Map params, String name)
	{
		Object o = params.get(name);
		if (o instanceof String[])
			o = ((String[]) o).length > 0 ? ((String[]) o)[0] : null;
		String v = (String) o;
		if (v == null || v.length() == 0 || v.equals("null"))
			return null;
		if (v.indexOf("%u") >= 0)
			v = UnicodeUtils.unescape(v);
		return v.trim();
	}

	static int intParam(Map params, String name, int def)
	{
		String v = param(params, name);
		try {
			return v == null ? def : Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static String enc(String s) throws IOException
	{
		return s == null ? "" : URLEncoder.encode(s, "UTF-8");
	}

	static String html(String s)
	{
		if (s == null)
			return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
