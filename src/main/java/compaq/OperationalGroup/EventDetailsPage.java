package compaq.OperationalGroup;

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
		Object id = params.get("Id");
		if (id instanceof String[])
			id = ((String[]) id).length > 0 ? ((String[]) id)[0] : null;
		write(session, id == null ? "" : (String) id, out);
	}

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
			out.write("<p>The event " + id + " does not exist.</p>\n");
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
