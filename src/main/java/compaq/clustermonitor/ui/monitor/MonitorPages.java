package compaq.clustermonitor.ui.monitor;

import compaq.Security.UserSession;
import compaq.Utility.InvalidCharCheck;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The monitor's error pages, opened by RedwoodUIMonitorComponent as
 * XeHdr.jsp?PageName=International&amp;IncludeBody=cmErrorPage1.jsp (a device outside the user's
 * scope; userName, deviceName) or cmErrorPage2.jsp (no clusters in the user's scope).
 * (The output= method of International.page.)
 */
public class MonitorPages
{
	/** Writes the body named by IncludeBody: the MonitorText string of its name without ".jsp". */
	public static void international(Map params, UserSession session, Writer out) throws IOException
	{
		Locale locale = Locale.US;
		if (session != null && "ja".equals(session.getLanguage()))
			locale = Locale.JAPAN;
		ResourceBundle text = ResourceBundle.getBundle("compaq.clustermonitor.ui.monitor.MonitorText", locale);
		String body = param(params, "IncludeBody");
		if (body != null && body.endsWith(".jsp"))
			body = body.substring(0, body.length() - 4);
		String msg;
		try {
			msg = text.getString(body + ".text");
		}
		catch (MissingResourceException e) {
			out.write("<p>" + InvalidCharCheck.transformXSS(String.valueOf(body)) + "</p>\n");
			return;
		}
		Object[] args = { InvalidCharCheck.transformXSS(String.valueOf(param(params, "userName"))),
			InvalidCharCheck.transformXSS(String.valueOf(param(params, "deviceName"))) };
		out.write("<h2>" + text.getString(body + ".title") + "</h2>\n<p>" + MessageFormat.format(msg, args) + "</p>\n");
	}

	static String param(Map params, String name)
	{
		String[] v = (String[]) params.get(name);
		return (v == null || v.length == 0) ? null : v[0];
	}
}
