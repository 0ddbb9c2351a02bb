package compaq.OperationalGroup.view;

import compaq.Security.SecurityFilter;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Security.XECookie;
import compaq.Utility.DebugOutput;
import compaq.Utility.InvalidCharCheck;
import compaq.datamodel.WbemTableModel;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

/**
 * The list view host pages (XeHdr.jsp?PageName=viewContentsDevices or viewContentsEvents
 * &amp;viewid=n[&amp;title=..]): the query is opened for the session (View.openView, then
 * ViewContext.build, which starts the query builder and adds a table model sender for the
 * session), and the page hosts the list view applet with the model's DataModelId and the
 * session's SenderId.
 */
public class ViewPages
{
	/** the list view applet */
	public static final String LIST_VIEW_APPLET = "compaq.ui.View.WbemViewLoader";

	/**
	 * Opens the view for the session and returns its table model, or null when the view does not
	 * exist or the session's user may not list it.
	 */
	public static WbemTableModel openForSession(int viewId, UserSession session)
	{
		View view = View.getView(viewId);
		if (view == null || session == null || session.getUser() == null)
			return null;
		if (!View.canViewBeListed(view, session.getUser()))
			return null;
		ViewContext vc = view.openView();
		if (vc == null)
			return null;
		return vc.build(session);
	}

	/**
	 * The applet parameters of the list view for the request's viewid: viewid, QueryName,
	 * ViewType, Title, DataModelId, SenderId and UserClass, plus the request's other parameters
	 * (statusbar, HP, DQ, sortCol, ...). Null when the view can't be opened.
	 */
	public static Hashtable viewContentsParams(Map params, UserSession session)
	{
		String id = param(params, "viewid");
		if (id == null)
			id = param(params, "ViewId");
		int viewId;
		try {
			viewId = Integer.parseInt(id.trim());
		} catch (RuntimeException e) {
			return null;
		}
		WbemTableModel model = openForSession(viewId, session);
		if (model == null)
			return null;
		View view = View.getView(viewId);
		WbemUser user = session.getUser();
		String language = session.getLanguage() == null ? "en" : session.getLanguage();

		Hashtable p = new Hashtable();
		for (java.util.Iterator it = params.keySet().iterator(); it.hasNext();) {
			String k = (String) it.next();
			String v = param(params, k);
			if (v != null)
				p.put(k, v);
		}
		String name = view.getPrintableName(language);
		p.put("viewid", String.valueOf(viewId));
		p.put("QueryName", name);
		p.put("ViewType", view.getViewType());
		p.put("Title", param(params, "title") != null ? param(params, "title") : name);
		p.put("DataModelId", String.valueOf(model.getModelId()));
		p.put("SenderId", String.valueOf(model.getClientSenderId(session)));
		p.put("UserClass", String.valueOf(user.getUserClass().ord));
		DebugOutput.log(ViewContext.viewDebug, 10, "ViewPages: view " + viewId + " opened for session " + session.getId()
			+ " model " + model.getModelId() + " sender " + p.get("SenderId"));
		return p;
	}

	/**
	 * The body of the viewContentsDevices / viewContentsEvents page: the list view applet tag with
	 * the session's parameters (cookie, SessionId, LANG) and those of viewContentsParams.
	 */
	public static void viewContents(Map params, UserSession session, Writer out) throws IOException
	{
		Hashtable p = viewContentsParams(params, session);
		if (p == null) {
			out.write("<p>The query " + InvalidCharCheck.transformXSS(String.valueOf(param(params, "viewid")))
				+ " does not exist or you may not see it.</p>\n");
			return;
		}
		XECookie cookie = new XECookie();
		cookie.setSessionId(session.getId());
		p.put("cookie", SecurityFilter.SESSION_COOKIE_KEY + "=" + cookie.toString());
		p.put("SessionId", String.valueOf(session.getId()));
		p.put("URLsend", "PostSerializedData");
		p.put("URLreceive", "GetSerializedData");
		p.put("LANG", session.getLanguage() == null ? "en" : session.getLanguage());
		if (!p.containsKey("colorDepth"))
			p.put("colorDepth", "24");

		out.write("<applet code=\"" + LIST_VIEW_APPLET + "\" codebase=\"/ui/classes/\" width=\"100%\" height=\"100%\" mayscript>\n");
		for (Enumeration e = p.keys(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			out.write("<param name=\"" + esc(k) + "\" value=\"" + esc((String) p.get(k)) + "\">\n");
		}
		out.write("</applet>\n");
		out.flush();
	}

	/** a request parameter: the first of a String[] value, or the String value */
	static String param(Map params, String name)
	{
		Object v = params.get(name);
		if (v instanceof String[])
			return ((String[]) v).length > 0 ? ((String[]) v)[0] : null;
		return (String) v;
	}

	static String esc(String s)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
