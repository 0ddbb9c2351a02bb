package compaq.OperationalGroup.view;

import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.datamodel.WbemTableModel;

import java.util.Hashtable;
import java.util.Map;

/**
 * The list view host pages (XeHdr.jsp?PageName=viewContentsDevices or viewContentsEvents
 * &amp;viewid=n[&amp;title=..]): the query is opened for the session (View.openView, then
 * ViewContext.build, which starts the query builder and adds a table model sender for the
 * session), and the page hosts the list view applet (compaq.ui.View.WbemViewLoader) with the
 * model's DataModelId and the session's SenderId.
 */
public class ViewPages
{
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
	 * ViewType, Title, DataModelId, SenderId, UserClass and the user's saved viewMode and
	 * filterCols (the request's own parameters, such as
	 * statusbar, HP, DQ or sortCol, follow them in the tag). Empty when the view can't be opened
	 * for the session; the applet then shows its invalid model message.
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
			return new Hashtable();
		}
		WbemTableModel model = openForSession(viewId, session);
		if (model == null)
			return new Hashtable();
		View view = View.getView(viewId);
		WbemUser user = session.getUser();
		String language = session.getLanguage() == null ? "en" : session.getLanguage();

		Hashtable p = new Hashtable();
		String name = view.getPrintableName(language);
		p.put("viewid", String.valueOf(viewId));
		p.put("QueryName", name);
		p.put("ViewType", view.getViewType());
		p.put("Title", param(params, "title") != null ? param(params, "title") : name);
		p.put("DataModelId", String.valueOf(model.getModelId()));
		p.put("SenderId", String.valueOf(model.getClientSenderId(session)));
		p.put("UserClass", String.valueOf(user.getUserClass().ord));
		// the user's saved view mode and hidden columns (MapleTable saves them)
		String mode = user.getUserPreference("view." + viewId + ".viewMode");
		if (mode != null)
			p.put("viewMode", mode);
		String cols = user.getUserPreference("view." + viewId + ".colFilter");
		if (cols != null)
			p.put("filterCols", cols);
		DebugOutput.log(ViewContext.viewDebug, 10, "ViewPages: view " + viewId + " opened for session " + session.getId()
			+ " model " + model.getModelId() + " sender " + p.get("SenderId"));
		return p;
	}

	/** a request parameter: the first of a String[] value, or the String value */
	static String param(Map params, String name)
	{
		Object v = params.get(name);
		if (v instanceof String[])
			return ((String[]) v).length > 0 ? ((String[]) v)[0] : null;
		return (String) v;
	}

}
