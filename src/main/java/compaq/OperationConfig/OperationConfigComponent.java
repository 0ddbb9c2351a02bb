/*
 * Serves the task editor's three requests. eventOccurred stores the event and determineOutputState
 * dispatches on its id, so eventOccurred must run first. A configurator request returns the
 * function's configurator class and, for an existing task, its data, function id, name and any
 * other user editing it. A data request returns the task's name, the user's query tree filtered by
 * view type, and the task's current query and schedule. A save request checks the name and the
 * query, then updates or adds the Operation and its GroupOperation, replying with success or an
 * error code.
 */
package compaq.OperationConfig;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.Function;
import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.Operation;
import compaq.OperationalGroup.Schedule;
import compaq.OperationalGroup.view.View;
import compaq.OperationalGroup.view.ViewCategory;
import compaq.OperationalGroup.view.ViewObjectNode;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.api.Filter.FilterApi;
import compaq.ui.OperationalWizard.OperationConfigRequestObject;
import compaq.ui.OperationalWizard.ViewSchedulePanel.OperationConfigSaveObject;
import compaq.ui.OperationalWizard.ViewSchedulePanel.SchedulerObject;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Server side of the task wizard (OperationalConfigApplet, TaskWizard):
 * compaq.OperationConfig.GetFunctionConfiguratorRequest (OperationConfigRequestObject; replies
 * ...GetFunctionConfiguratorResponse [configurator class, task data, function id, task name,
 * other editor]), compaq.OperationConfig.GetDataRequest ([opId, funcId, viewType, viewId];
 * replies [task name, query tree of ViewObjectNodes, Vector of the task's SchedulerObject]) and
 * compaq.OperationConfig.SendDataSaver (OperationConfigSaveObject; stores the Operation and its
 * GroupOperation, replies compaq.operationConfig.SaveOk or ...ErrorResponse [code, title, text]).
 */
public class OperationConfigComponent extends ManagementAutomatableAdapter
{
	/**
	 * Registered in registerEvents. determineOutputState compares the event id with
	 * Message.getMessageId of the first two names and treats every other event as SAVE.
	 */
	static final String GET_CONFIGURATOR = "compaq.OperationConfig.GetFunctionConfiguratorRequest";
	static final String GET_DATA = "compaq.OperationConfig.GetDataRequest";
	static final String SAVE = "compaq.OperationConfig.SendDataSaver";

	// error codes of OperationalConfigApplet
	static final int QUERY_ERROR = 1;
	static final int TASK_DELETED = 2;
	static final int OTHER_ERROR = 3;
	static final int DUPLICATE_TASK_NAME = 4;
	/**
	 * Indexed directly by error code, so codes 1 to 4 read positions 1 to 4 and position 0 belongs
	 * to no code; a new code needs its text at its own index.
	 */
	static final String[] ERROR_TEXT = { "", "The selected query no longer exists.", "The task no longer exists.",
		"The task could not be saved.", "A task with this name already exists." };

	/**
	 * Holds the event last passed to eventOccurred; determineOutputState reads its parameters, and
	 * reply addresses every response to it.
	 */
	transient NetAutomationEventRequest event;

	public String ComponentName()
	{
		return "OperationConfigComponent";
	}

	public void registerEvents()
	{
		addEventSink(this, GET_CONFIGURATOR);
		addEventSink(this, GET_DATA);
		addEventSink(this, SAVE);
	}

	public void eventOccurred(AutomationEvent ae)
	{
		event = (NetAutomationEventRequest) ae;
	}

	public void destroy() {}

	/**
	 * A save returns its own result, false after any error; configurator and data requests return
	 * true after replying.
	 */
	public boolean determineOutputState(boolean comingFromPath)
	{
		UserSession session = event.getSession();
		if (event.getEventId() == Message.getMessageId(GET_CONFIGURATOR))
			reply("compaq.OperationConfig.GetFunctionConfiguratorResponse", getConfigurator((OperationConfigRequestObject) event.getParameterSet(), session));
		else if (event.getEventId() == Message.getMessageId(GET_DATA))
			reply("compaq.OperationConfig.GetDataResponse", getData((Vector) event.getParameterSet(), session));
		else
			return save((OperationConfigSaveObject) event.getParameterSet(), session.getUser());
		return true;
	}

	private void reply(String name, Serializable data)
	{
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, name, data, event, null));
	}

	private Vector getConfigurator(OperationConfigRequestObject req, UserSession session)
	{
		Operation op = Operation.getOperation(req.getOperationId());
		// An existing task's own function takes precedence over the function id in the request.
		Function func = (op != null) ? op.getFunction() : Function.getFunction(req.getFunctionId());
		Vector v = new Vector(5);
		v.addElement(func.getConfigurator());
		if (op != null) {
			FunctionConfigurator fc = func.getFuncConfigClass();
			fc.setData(op.getConfigurationData());
			fc.initServerSideData(session);
			v.addElement(fc.getData());
			v.addElement(new Integer(func.getId()));
			v.addElement(op.getName());
			// requestForEdit returns the session that holds the task. When that is another
			// session, its user's name is added as the fifth element.
			UserSession editor = op.requestForEdit(session);
			if (editor != session)
				v.addElement(editor.getUser().getUserName());
		} else {
			// a new task: the configurator's server-side data (e.g. the repositories and catalog)
			FunctionConfigurator fc = func.getFuncConfigClass();
			fc.initServerSideData(session);
			byte[] data = fc.getData();
			// For a new task, the data is added only when non-null, so the reply then has one or
			// two elements.
			if (data != null)
				v.addElement(data);
		}
		return v;
	}

	private Vector getData(Vector req, UserSession session)
	{
		int opId;
		// A missing or non-numeric task id becomes -1. Only ids above 0 look up a GroupOperation,
		// so a new task gets an empty name and no selection.
		try { opId = Integer.parseInt(String.valueOf(req.elementAt(0)).trim()); }
		catch (NumberFormatException nfe) { opId = -1; }
		String viewType = (String) req.elementAt(2);
		// a preselected query (the list view's New Task) keeps its own type
		try {
			// A numeric query id that names an existing view replaces the request's view type with
			// that view's own type; a non-numeric id leaves the type unchanged.
			View pre = View.getView(Integer.parseInt(String.valueOf(req.elementAt(3)).trim()));
			if (pre != null)
				viewType = pre.getViewType();
		} catch (NumberFormatException nfe) {
		}
		String lang = session.getLanguage();
		String opName = "";
		Vector selected = new Vector(1);
		GroupOperation go = (opId > 0) ? GroupOperation.getGroupOperation(opId) : null;
		if (go != null) {
			opName = go.getOperation().getName();
			View v = View.getViewFromGroupId(go.getGroup().getId());
			if (v != null)
				selected.addElement(new SchedulerObject(new ViewObjectNode(v.getPrintableName(lang), "" + v.getViewId()), go.getSchedule().getScheduleModel()));
		}
		DefaultTreeModel model = View.allViewsForUser(session.getUser());
		DefaultMutableTreeNode root = copyTree((DefaultMutableTreeNode) model.getRoot(), viewType, lang);
		Vector v = new Vector(3);
		v.addElement(opName);
		// copyTree returns null when the root itself is dropped; a bare node with empty text is
		// then sent, so the reply always holds a tree.
		v.addElement(root != null ? root : new DefaultMutableTreeNode(""));
		v.addElement(selected);
		return v;
	}

	/**
	 * Copies the user's category tree with the views of viewType (all when empty) as
	 * ViewObjectNodes; categories without such views, and the hidden one, are left out (null).
	 */
	private DefaultMutableTreeNode copyTree(DefaultMutableTreeNode node, String viewType, String lang)
	{
		Object o = node.getUserObject();
		if (o instanceof View) {
			View view = (View) o;
			// A null or empty viewType keeps every view. The comparison ignores case, e.g.
			// "device" matches "Device".
			if (viewType != null && viewType.length() > 0 && !viewType.equalsIgnoreCase(view.getViewType()))
				return null;
			return new DefaultMutableTreeNode(new ViewObjectNode(view.getPrintableName(lang), "" + view.getViewId()));
		}
		// the task log queries' category is hidden, as in QueryCategoryServer
		if ((o instanceof ViewCategory) && FilterApi.getHiddenEventCategory().equals(((ViewCategory) o).getViewName()))
			return null;
		DefaultMutableTreeNode copy = new DefaultMutableTreeNode(o instanceof ViewCategory
			? ((ViewCategory) o).getPrintableName(lang) : String.valueOf(o));
		for (Enumeration e = node.children(); e.hasMoreElements(); ) {
			DefaultMutableTreeNode child = copyTree((DefaultMutableTreeNode) e.nextElement(), viewType, lang);
			if (child != null) copy.add(child);
		}
		// A category is kept only when at least one descendant survives; a root category is kept
		// even when empty.
		return (copy.getChildCount() > 0 || node.isRoot()) ? copy : null;
	}

	private boolean save(OperationConfigSaveObject so, WbemUser user)
	{
		int funcId = so.getFunctionId();
		int opId = so.getOperationalId();
		String name = so.getName();
		String type = (so.getViewType() == null) ? "" : so.getViewType();
		DebugOutput.log(GroupObject.operationalGroup, 10, "OperationConfigComponent: save task " + opId + " '" + name + "' function " + funcId);

		// Task names must be unique, ignoring case, among all operations except the one being
		// saved. E.g. saving task 5 as "Backup" fails when task 7 is named "BACKUP", but saving
		// task 5 again as "backup" passes.
		for (Enumeration e = Operation.getAllOperations().elements(); e.hasMoreElements(); ) {
			Operation o = (Operation) e.nextElement();
			if (o.getId() != opId && o.getName().equalsIgnoreCase(name))
				return error(DUPLICATE_TASK_NAME);
		}
		Vector sv = so.getSchedulerObjectVector();
		// Only the first scheduler object is used; its view must still exist and have a group, or
		// QUERY_ERROR is sent.
		if (sv == null || sv.size() == 0) return error(QUERY_ERROR);
		SchedulerObject sched = (SchedulerObject) sv.elementAt(0);
		View view = View.getView(sched.getIntViewId());
		if (view == null || view.getGroup() == null) return error(QUERY_ERROR);
		Schedule schedule = new Schedule();
		schedule.setScheduleModel(sched.getScheduleModel());
		// Values of zero or below from the applet fall back to GROUP_CONTENTS and CONTINUOUS.
		int groupList = (sched.getGroupList() > 0) ? sched.getGroupList() : GroupOperation.GROUP_CONTENTS;
		int operationType = (sched.getOperationType() > 0) ? sched.getOperationType() : GroupOperation.CONTINUOUS;

		// Ids above 0 update an existing task. Both its Operation and its GroupOperation must
		// still exist, or TASK_DELETED is sent before anything changes.
		if (opId > 0) {
			Operation op = Operation.getOperation(opId);
			GroupOperation go = GroupOperation.getGroupOperation(opId);
			if (op == null || go == null) return error(TASK_DELETED);
			op.updateOperation(funcId, so.getData(), name, type, user);
			go.updateGroupOperation(view.getGroup(), groupList, operationType, schedule);
		} else {
			// A new task is added as an Operation first and then bound to the view's group;
			// failure at either step gives OTHER_ERROR.
			Operation op = Operation.addOperation(funcId, so.getData(), name, type, user);
			if (op == null || GroupOperation.addGroupOperation(view.getGroup(), op, groupList, operationType, schedule) == null)
				return error(OTHER_ERROR);
		}
		reply("compaq.operationConfig.SaveOk", new Integer(opId));
		return true;
	}

	/**
	 * Sends [code, title, text] and returns false, which save passes on to determineOutputState.
	 */
	private boolean error(int code)
	{
		Vector v = new Vector(3);
		v.addElement(new Integer(code));
		v.addElement("Task Editor");
		v.addElement(ERROR_TEXT[code]);
		reply("compaq.operationConfig.ErrorResponse", v);
		return false;
	}
}
