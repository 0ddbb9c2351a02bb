package compaq.OperationalGroup;

import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.api.OperationalGroup.NoticeApi;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The server output of the event details host page (XeHdr.jsp?PageName=pageEventDetails&Id=n):
 * the HTML that the notice's handler makes for the session's user, language and time zone,
 * with browser links.
 */
public class EventDetailsPage
{
	public static final String PAGE_NAME = "pageEventDetails";

	static DebugSubsystem noticeDebug = DebugOutput.getDebugSubsystem("OperationalGroup.Notices");

	/**
	 * The page body: the details of the notice named by the request's Id parameter.
	 */
	public static void write(Map params, UserSession session, Writer out) throws IOException
	{
		String id = param(params, "Id");
		if (id == null)
			id = "";
		if (param(params, "Apply") != null || "1".equals(param(params, "Clear")))
			apply(params, session, id);
		out.write(SCRIPT);
		out.write("<form method=\"post\" action=\"XeHdr.jsp?PageName=" + PAGE_NAME + "&amp;Id="
			+ id.replaceAll("[^0-9]", "") + "\"><input type=\"hidden\" name=\"Clear\" value=\"\">\n");
		write(session, id, out);
		out.write("</form>\n");
	}

	/** the first value of a request parameter (a String[] or String), or null */
	static String param(Map params, String name)
	{
		Object v = params.get(name);
		if (v instanceof String[])
			return ((String[]) v).length > 0 ? ((String[]) v)[0] : null;
		return (String) v;
	}

	/**
	 * The page's form was posted by an operator: Clear clears the notice, Apply sets its assignee
	 * and comments, through the server code of the list view's Clear, Assign and Comment.
	 */
	static void apply(Map params, UserSession session, String id)
	{
		if (session.getUser() == null || !UserClass.allowAccess(session.getUser().getUserClass(), UserClass.OPERATOR))
			return;
		Integer[] ids;
		try {
			ids = new Integer[] { new Integer(id.trim()) };
		} catch (NumberFormatException e) {
			return;
		}
		Integer none = new Integer(0);
		if ("1".equals(param(params, "Clear"))) {
			NoticeUpdateComponent.apply(NoticeUpdateComponent.CLEAR_REQUEST, null, ids, none);
			return;
		}
		String assignee = param(params, "assignedTo");
		if (assignee != null)
			NoticeUpdateComponent.apply(NoticeUpdateComponent.ASSIGN_REQUEST, assignee.trim(), ids, none);
		String comments = param(params, "comments");
		if (comments != null)
			NoticeUpdateComponent.apply(NoticeUpdateComponent.COMMENT_REQUEST, comments, ids, none);
	}

	/** the functions that the handler's fields call; the limits are the list view dialogs' */
	static final String SCRIPT = "<script type=\"text/javascript\">\n"
		+ "function clearEvent() { var f = document.forms[0]; f.Clear.value = '1'; f.submit(); }\n"
		+ "function OpenAssigneeSelection() {\n"
		+ "  var n = prompt('Assign to', ''); if (n == null || n.replace(/^\\s+|\\s+$/g, '') == '') return;\n"
		+ "  var s = document.forms[0].assignedTo; n = n.replace(/^\\s+|\\s+$/g, '').substring(0, 20);\n"
		+ "  s.options[s.options.length] = new Option(n, n); s.selectedIndex = s.options.length - 1;\n"
		+ "}\n"
		+ "function checkAssigneeLength(e) { var s = document.forms[0].assignedTo; return s.options[s.selectedIndex].text.length <= 21; }\n"
		+ "function checkCommentLength(e) { var k = e.keyCode;\n"
		+ "  return document.forms[0].comments.value.length < 1000 || k == 8 || k == 46 || (k >= 33 && k <= 40); }\n"
		+ "function checkPasteCommentLength(e) { var d = e.clipboardData || window.clipboardData;\n"
		+ "  return document.forms[0].comments.value.length + d.getData('text').length <= 1000; }\n"
		+ "</script>\n";

	/**
	 * Writes the details of notice id (the page's Id parameter) to out. An unknown or missing id
	 * writes a short message instead.
	 */
	public static void write(UserSession session, String id, Writer out) throws IOException
	{
		NoticeObject notice = null;
		try {
			notice = NoticeApi.getNotice(Integer.parseInt(id.trim()));
		} catch (RuntimeException e) {
			DebugOutput.log(noticeDebug, 5, "EventDetailsPage: bad event id " + id + ": " + e);
		}
		if (notice == null) {
			out.write("<p>The event " + id.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;")
				.replaceAll("\"", "&quot;").replaceAll("'", "&#39;") + " does not exist.</p>\n");
			return;
		}
		Locale locale = session.getSessionsLocale();
		if (locale == null)
			locale = new Locale(session.getLanguage() == null ? "en" : session.getLanguage());
		TimeZone tz = session.getSessionsTimeZone();
		if (tz == null)
			tz = TimeZone.getDefault();
		NoticeHandler handler = NoticeApi.getHandler(notice);
		handler.getHTML(notice, out, locale, tz, session.getUser(), GenericNoticeHandler.HTML_MSG_BROWSER_LINKS);
		out.flush();
	}
}
