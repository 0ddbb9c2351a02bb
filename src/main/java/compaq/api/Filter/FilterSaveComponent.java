/*
 * Handles a query-save request by splitting the request Vector into the query's info and its
 * criteria. It then either creates a new query through FilterApi.addNewQuery or rewrites an
 * existing view's criteria, stored rows and name through updateQuery. Checks run in order (view
 * found, edit rights, duplicate name), and each checked failure returns an error
 * SaveMessageDataObject built from localized strings. On success the session's folders are
 * notified and the reply carries the saved view id and trimmed name. The event field holds the
 * incoming request from setEvent until determineOutputState consumes it.
 */
package compaq.api.Filter;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.FilterCriteriaLoader;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.view.View;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.api.ApiUtility;
import compaq.folders.FolderSessionModule;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.FilterInfoObject;
import compaq.ui.FilterDisplayer.InstanceDefinitionObject;
import compaq.ui.FilterDisplayer.SaveMessageDataObject;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

/**
 * Answers compaq.Filter.FilterSaveRequest, sent by the query editor (FilterWizardUI1.doTheSave)
 * and by the list view's "new query from selection" (QueryListAction), with
 * compaq.Filter.FilterSaveResponse. The request data is Vector[FilterInfoObject,
 * InstanceDefinitionObject...]. View id "0" makes a new query (FilterApi.addNewQuery); another
 * id replaces the criteria and name of that query and rebuilds its open lists.
 * <p>
 * The reply is a SaveMessageDataObject: "saved_OK" with Vector[Integer viewId, name], or an
 * error status ("duplicateNameError", "notAuthorizedError", "saveError") with Vector[title,
 * message] from the "FilterStrings" SaveErrors resource strings. After a save the sessions'
 * folders are told that the queries changed.
 */
public class FilterSaveComponent extends ManagementAutomatableAdapter
{
	static final long serialVersionUID = 2391486750288611453L;

	public static final String REQUEST = "compaq.Filter.FilterSaveRequest";
	public static final String RESPONSE = "compaq.Filter.FilterSaveResponse";

	transient AutomationEvent event;

	public String ComponentName()
	{
		return "FilterSaveComponent";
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
		// Clearing the event before the work means a later call without a new setEvent returns
		// false instead of saving again.
		event = null;
		SaveMessageDataObject reply = save(request.getSession(), (Vector)request.getData());
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, RESPONSE, reply, request, null));
		return true;
	}

	/**
	 * Saves the query described by data for the session's user.
	 */
	public static SaveMessageDataObject save(UserSession session, Vector data)
	{
		// The session must be non-null, since it is dereferenced here without a check.
		String language = session.getLanguage() == null ? "en" : session.getLanguage();
		WbemUser user = session.getUser();
		FilterInfoObject fio = (FilterInfoObject)data.elementAt(0);
		String name = fio.getFilterName().trim();
		// Element 0 is the FilterInfoObject and elements 1..n are the criteria, so a data Vector
		// of size 3 yields 2 criteria.
		Vector criteria = new Vector(data.size());
		for (int i = 1; i < data.size(); i++)
			criteria.addElement(data.elementAt(i));

		// A null or non-numeric view id throws a RuntimeException that is swallowed, leaving 0, so
		// the request is treated as a new query.
		int viewId = 0;
		try {
			viewId = Integer.parseInt(fio.getViewId().trim());
		} catch (RuntimeException e) {
		}

		int savedId;
		if (viewId == 0) {
			String viewType = fio.getViewTypeString();
			String category = fio.getCatagory();
			// A blank category falls back to the query type's root name; for example "eventviews"
			// maps to 2 and back to "EventViews".
			if (category == null || category.trim().length() == 0)
				category = FilterApi.getViewString(FilterApi.getViewType(viewType));
			// The duplicate check runs before any group or view is created, so this error leaves
			// nothing behind.
			if (View.checkDuplicateView(name, true, user, language) != null)
				return error("duplicateNameError", language);
			savedId = FilterApi.addNewQuery(session, name, category, criteria, viewType);
			if (savedId == 0)
				return error("saveError", language);
		} else {
			View v = View.getView(viewId);
			if (v == null)
				return error("saveError", language);
			if (!View.canViewBeEdited(v, user))
				return error("notAuthorizedError", language);
			// The view itself is excluded, so keeping the query's current name is not reported as
			// a duplicate.
			View dup = View.checkDuplicateViewByView(v, name, v.getIsPublic(), user, language);
			if (dup != null && dup != v)
				return error("duplicateNameError", language);
			if (!updateQuery(v, name, criteria))
				return error("saveError", language);
			savedId = viewId;
		}

		// Reached only after a successful save, because every failure above returns early.
		FolderSessionModule.fsm.sendConfigurationChange(session.getId());
		SaveMessageDataObject ok = new SaveMessageDataObject("saved_OK");
		Vector model = new Vector(2);
		model.addElement(new Integer(savedId));
		model.addElement(name);
		ok.setDataModel(model);
		DebugOutput.log(FilterApi.filterDebug, 10, "FilterSaveComponent: saved query " + savedId + " '" + name + "' with " + criteria.size() + " criteria");
		return ok;
	}

	/**
	 * Gives an existing query a new name and criteria, stores them and rebuilds its open lists.
	 */
	static boolean updateQuery(View v, String name, Vector criteria)
	{
		GroupObject group = v.getGroup();
		if (group == null)
			return false;
		FilterBuilder fb = group.getFilterQuery();
		// The old criteria are cleared first, so the request's criteria fully replace them and any
		// not sent are dropped.
		fb.clearUserCriteriaDataObjects();
		for (int i = 0; i < criteria.size(); i++) {
			InstanceDefinitionObject ido = (InstanceDefinitionObject)criteria.elementAt(i);
			CriteriaDataObject cdo = ido.getData();
			// A criteria id that is not a number throws NumberFormatException out of save instead
			// of returning an error reply.
			cdo.setCriteriaId(Integer.parseInt(ido.getCriteria_id().trim()));
			if (ido.getInclusion())
				cdo.setIncludeCriteriaFlag();
			else
				cdo.setExcludeCriteriaFlag();
			cdo.setServerSideQueryData();
			fb.addUserCriteriaDataObjects(cdo);
		}
		// When the request has no criteria, an empty Vector is stored in place of null before the
		// criteria are saved.
		if (fb.getUserCriteriaDataObjects() == null)
			fb.setUserCriteriaDataObjects(new Vector(1));
		// A true result from the store ends the update with false, before the group or view is
		// renamed.
		if (FilterCriteriaLoader.saveUsersCriteriaForGroup(group.getId(), String.valueOf(v.getViewId()), fb))
			return false;
		group.setName(name);
		group.update();
		v.updateViewName(name);
		v.update();
		if (v.isOpened() && v.getViewBuilder() != null)
			v.getViewBuilder().refreshView();
		return true;
	}

	/**
	 * Message keys are built as FilterStrings_SaveErrors_<status>; a missing message falls back to
	 * the status text itself, and a missing title falls back to "Save Query".
	 */
	static SaveMessageDataObject error(String status, String language)
	{
		UIBundle strings = ApiUtility.getResourceClassBundle(FilterDataComponent.STRINGS, language);
		SaveMessageDataObject m = new SaveMessageDataObject(status);
		Vector v = new Vector(2);
		v.addElement(FilterDataComponent.text(strings, "SaveErrors", "title", "Save Query"));
		v.addElement(FilterDataComponent.text(strings, "SaveErrors", status, status));
		m.setDataModel(v);
		return m;
	}
}
