package compaq.api.Filter;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.view.View;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.api.ApiUtility;
import compaq.ui.FilterDisplayer.CheckboxObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.RequestDataObject;
import compaq.ui.FilterDisplayer.Sentence;
import compaq.ui.FilterDisplayer.ViewTypeObject;
import compaq.ui.HotTextControl.HotLink;
import compaq.ui.HotTextControl.StringObj;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Answers compaq.Filter.FilterDataRequest (a RequestDataObject) from the query editor
 * (compaq.ui.FilterDisplayer.FilterTestComponent) with compaq.Filter.FilterDataResponse:
 * Vector[DefaultTreeModel], plus the name of the user already editing the query as a second
 * element when another session holds it.
 * <p>
 * The tree, as FilterWizardUI1.buildUI reads it: the root holds the query name ("" for a new
 * query); its children are the "FilterStrings" UIBundle, a Vector of ViewTypeObject (one per
 * criteria group), the inclusion node and the exclusion node. Each criterion under those two is
 * a CheckboxObject (ticked when the query has it) with four children: its Sentence (holding the
 * query's criteria data object when ticked), the hot dialog class name, the instruction text and
 * the error text. The texts are the "FilterStrings" resource strings: key StaticStrings for the
 * editor's own strings, ViewTypes for the group titles, and the criteria id with the sub keys
 * label, hotLink, instruction and error for each criterion.
 */
public class FilterDataComponent extends ManagementAutomatableAdapter
{
	static final long serialVersionUID = -7305811412906211748L;

	public static final String REQUEST = "compaq.Filter.FilterDataRequest";
	public static final String RESPONSE = "compaq.Filter.FilterDataResponse";
	public static final String STRINGS = "FilterStrings";

	transient AutomationEvent event;

	public String ComponentName()
	{
		return "FilterDataComponent";
	}

	public void destroy()
	{
	}

	public void setEvent(AutomationEvent e)
	{
		event = e;
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		if (!(event instanceof NetAutomationEventRequest))
			return false;
		NetAutomationEventRequest request = (NetAutomationEventRequest)event;
		event = null;
		RequestDataObject rdo = (RequestDataObject)request.getData();
		UserSession session = request.getSession();
		Vector reply = buildReply(rdo, session);
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, RESPONSE, reply, request, null));
		return true;
	}

	/**
	 * The reply for a request: the editor tree of the query (new when the view id is 0 or
	 * unknown) and, when another session edits the query, that session's user name.
	 */
	public static Vector buildReply(RequestDataObject rdo, UserSession session)
	{
		String language = (session == null || session.getLanguage() == null) ? "en" : session.getLanguage();
		int viewType = rdo.getViewType();
		String name = "";
		FilterBuilder fb = null;
		String otherEditor = null;

		int viewId = 0;
		try {
			viewId = Integer.parseInt(rdo.getViewId().trim());
		} catch (RuntimeException e) {
		}
		View v = (viewId > 0) ? View.getView(viewId) : null;
		if (v != null) {
			name = v.getPrintableName(language);
			viewType = FilterApi.getViewType(v.getViewType());
			GroupObject go = v.getGroup();
			if (go != null)
				fb = go.getFilterQuery();
			if (session != null) {
				UserSession editor = v.requestForEdit(session);
				if (editor == session)
					session.setEditingQuery(viewId);
				else if (editor.getUser() != null)
					otherEditor = editor.getUser().getUserName();
			}
		}

		Vector reply = new Vector(2);
		reply.addElement(buildTree(name, viewType, fb, language));
		if (otherEditor != null)
			reply.addElement(otherEditor);
		DebugOutput.log(FilterApi.filterDebug, 10, "FilterDataComponent: query " + viewId + " '" + name + "' type " + viewType +
			(otherEditor != null ? " edited by " + otherEditor : ""));
		return reply;
	}

	/**
	 * The editor tree for a query of a view type; fb holds the query's criteria (null: none).
	 */
	public static DefaultTreeModel buildTree(String name, int viewType, FilterBuilder fb, String language)
	{
		UIBundle strings = ApiUtility.getResourceClassBundle(STRINGS, language);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(name);
		root.add(new DefaultMutableTreeNode(strings));

		Vector criteria = FilterApi.getEditorCriteria(viewType);
		Vector viewTypes = new Vector(3);
		Hashtable groupsDone = new Hashtable(3);
		for (int i = 0; i < criteria.size(); i++) {
			Integer group = (Integer)((Object[])criteria.elementAt(i))[0];
			if (groupsDone.put(group, group) == null)
				viewTypes.addElement(new ViewTypeObject(group, text(strings, "ViewTypes", group.toString(), FilterApi.getViewString(group.intValue()))));
		}
		root.add(new DefaultMutableTreeNode(viewTypes));

		DefaultMutableTreeNode inclusion = new DefaultMutableTreeNode("inclusion");
		DefaultMutableTreeNode exclusion = new DefaultMutableTreeNode("exclusion");
		root.add(inclusion);
		root.add(exclusion);
		for (int i = 0; i < criteria.size(); i++) {
			Object[] c = (Object[])criteria.elementAt(i);
			inclusion.add(criterionNode((Integer)c[0], ((Integer)c[1]).intValue(), (String)c[2], true, fb, strings, language));
			exclusion.add(criterionNode((Integer)c[0], ((Integer)c[1]).intValue(), (String)c[2], false, fb, strings, language));
		}
		return new DefaultTreeModel(root);
	}

	static DefaultMutableTreeNode criterionNode(Integer group, int criteriaId, String dialog, boolean inclusion,
		FilterBuilder fb, UIBundle strings, String language)
	{
		String id = String.valueOf(criteriaId);
		String className = FilterApi.getCriteriaDataObjectName(criteriaId);
		String label = text(strings, id, "label", className.substring(className.lastIndexOf('.') + 1));
		CriteriaDataObject saved = (fb == null) ? null : fb.findCdoByIdAndIncl(criteriaId, inclusion);

		CheckboxObject cbo = new CheckboxObject(label, saved != null, id, className);
		cbo.setViewType(group);

		StringObj so = new StringObj(label);
		Sentence sentence = new Sentence(so, new HotLink(text(strings, id, "hotLink", label)));
		sentence.setDataObjectName(className);
		if (saved != null) {
			sentence.setSelectedDataObject(saved);
			try {
				sentence.changeHotLink(language);
			} catch (RuntimeException e) {
				DebugOutput.log(FilterApi.filterDebug, 5, "FilterDataComponent: criteria " + id + " text: " + e);
			}
		}

		DefaultMutableTreeNode node = new DefaultMutableTreeNode(cbo);
		node.add(new DefaultMutableTreeNode(sentence));
		node.add(new DefaultMutableTreeNode(dialog));
		node.add(new DefaultMutableTreeNode(text(strings, id, "instruction", label)));
		node.add(new DefaultMutableTreeNode(text(strings, id, "error", "")));
		return node;
	}

	static String text(UIBundle strings, String key, String subKey, String def)
	{
		String s = (String)strings.getObject(STRINGS + "_" + key + "_" + subKey);
		return (s == null) ? def : s;
	}
}
