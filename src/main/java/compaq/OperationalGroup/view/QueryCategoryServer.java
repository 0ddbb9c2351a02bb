/*
 * Registers as the sink of the query-category request, and eventOccurred keeps that request until
 * determineOutputState answers it. To answer, it reads the mask and session from the stored
 * request and builds a new root node. It then copies the user's view tree below that root, keeping
 * only ViewCategory nodes whose view type the mask allows, and fires the reply carrying that root.
 * The stored event must have been set before determineOutputState runs, because the mask and
 * session come from it.
 */
package compaq.OperationalGroup.view;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.api.Filter.FilterApi;
import compaq.ui.OperationalWizard.ViewSchedulePanel.QueryCategory;
import compaq.ui.OperationalWizard.ViewSchedulePanel.QueryCategoryMask;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Answers compaq.QueryCategoryName.request (QueryCategoryMask) with
 * compaq.QueryCategoryName.reply: the user's query categories of the masked query types as a
 * tree of QueryCategory (name = category name, type = view type, description = printable name).
 * The root's description is the criteria id of the device-by-name criteria.
 */
public class QueryCategoryServer extends ManagementAutomatableAdapter
{
	/**
	 * Set by eventOccurred and never cleared, so each determineOutputState answers the request
	 * most recently received.
	 */
	transient NetAutomationEventRequest event;

	public String ComponentName()
	{
		return "QueryCategoryServer";
	}

	public void registerEvents()
	{
		addEventSink(this, "compaq.QueryCategoryName.request");
	}

	public void eventOccurred(AutomationEvent ae)
	{
		event = (NetAutomationEventRequest) ae;
	}

	public void destroy() {}

	public boolean determineOutputState(boolean comingFromPath)
	{
		QueryCategoryMask mask = (QueryCategoryMask) event.getParameterSet();
		UserSession session = event.getSession();
		// The root's name and type are empty strings, and the criteria id becomes its description
		// through string concatenation.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new QueryCategory("", "",
			"" + FilterApi.getCriteriaIdFromDataObjectName("compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceNameDataObject")));
		// Copying starts from the children of the user's view tree root, so the source root itself
		// is not copied.
		addCategories((DefaultMutableTreeNode) View.allViewsForUser(session.getUser()).getRoot(), root, mask, session.getLanguage());
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, "compaq.QueryCategoryName.reply", root, event, null));
		// Always true, since every request gets a reply, even when it holds no categories.
		return true;
	}

	private void addCategories(DefaultMutableTreeNode from, DefaultMutableTreeNode to, QueryCategoryMask mask, String lang)
	{
		for (Enumeration e = from.children(); e.hasMoreElements(); ) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			// Nodes that carry anything other than a ViewCategory are skipped together with their
			// whole subtree.
			if (!(node.getUserObject() instanceof ViewCategory)) continue;
			ViewCategory vc = (ViewCategory) node.getUserObject();
			String type = View.getViewType(vc.getViewName());
			// A category and everything under it is dropped when it is the hidden event category,
			// or when its type is device, event or cluster views and the mask forbids that kind of
			// query. For example, a type of DEVICE_VIEWS with allowDeviceQueries false is skipped.
			// Any other view type always passes.
			if (FilterApi.getHiddenEventCategory().equals(vc.getViewName())
				|| (FilterApi.DEVICE_VIEWS.equals(type) && !mask.allowDeviceQueries())
				|| (FilterApi.EVENT_VIEWS.equals(type) && !mask.allowEventQueries())
				|| (FilterApi.CLUSTER_VIEWS.equals(type) && !mask.allowClusterQueries()))
				continue;
			// The fourth value is "public" or "private", taken from the category's isPublic flag.
			DefaultMutableTreeNode copy = new DefaultMutableTreeNode(new QueryCategory(vc.getViewName(), type,
				vc.getPrintableName(lang), vc.getIsPublic() ? "public" : "private"));
			to.add(copy);
			// Recursing into the copy keeps the source nesting, and the children of a skipped node
			// are never visited.
			addCategories(node, copy, mask, lang);
		}
	}
}
