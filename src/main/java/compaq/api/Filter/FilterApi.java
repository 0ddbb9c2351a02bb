package compaq.api.Filter;

import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.FilterCriteriaLoader;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.view.View;
import compaq.OperationalGroup.view.ViewCategory;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.InstanceDefinitionObject;
import compaq.ui.FilterDisplayer.criteria.taskEventCriteria;

import java.util.Vector;

/**
 * Queries (views) and their criteria. The view types are numbered 1 devices, 2 events,
 * 3 clusters; applets use these conversions too, so they touch no database.
 * <p>
 * Saved criteria are stored by criteria id (filterInstanceDefinition.criteria_id); CRITERIA
 * names the criteria data object class of each id. The ids are stored in the database, so an id
 * once given keeps its class.
 */
public class FilterApi
{
	public static DebugSubsystem filterDebug = DebugOutput.getDebugSubsystem("FilterApi");

	public static final String DEVICE_VIEWS = "DeviceViews";
	public static final String EVENT_VIEWS = "EventViews";
	public static final String CLUSTER_VIEWS = "ClusterViews";

	/**
	 * The category of the event queries made for the tasks' logs. A view's type is its category's
	 * name up to the first '|' (View.getViewType), so the name starts with the event query type.
	 */
	public static final String HIDDEN_EVENT_CATEGORY = EVENT_VIEWS + "|TaskLogQueries";

	/** Criteria id, criteria data object class. */
	private static final Object[][] CRITERIA = {
		// device queries
		{ new Integer(1),	"compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceNameDataObject" },
		{ new Integer(2),	"compaq.ui.FilterDisplayer.IPRangeListDataObject" },
		{ new Integer(3),	"compaq.ui.FilterDisplayer.criteria.productTypeCriteria" },
		{ new Integer(4),	"compaq.ui.ProductName.PNCriteria" },
		{ new Integer(5),	"compaq.ui.FilterDisplayer.criteria.OperatingSystemCriteria" },
		{ new Integer(6),	"compaq.ui.FilterDisplayer.criteria.OSNameComparisonCriteria" },
		{ new Integer(7),	"compaq.ui.ListFilter.StatusCriteria" },
		{ new Integer(8),	"compaq.ui.ListFilter.StatusValueCriteria" },
		{ new Integer(9),	"compaq.ui.MgmtType.MgmtTypeCriteria" },
		{ new Integer(10),	"compaq.ui.FilterDisplayer.NetworkProtocolCriteria" },
		{ new Integer(11),	"compaq.ui.MEMRange.MRCriteria" },
		{ new Integer(12),	"compaq.ui.FilterDisplayer.criteria.DeviceByProcessor.DeviceByProcessorDataObject" },
		{ new Integer(13),	"compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackDataObject" },
		{ new Integer(14),	"compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonCriteria" },
		{ new Integer(15),	"compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceComparisonCriteria" },
		{ new Integer(16),	"compaq.ui.FilterDisplayer.criteria.ServerRoleCriteria" },
		{ new Integer(17),	"compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentDataObject" },
		{ new Integer(18),	"compaq.ui.FilterDisplayer.criteria.DeviceByName.HmmoNameDataObject" },
		{ new Integer(19),	"compaq.ui.FilterDisplayer.criteria.allDeviceCriteria" },
		// event queries
		{ new Integer(20),	"compaq.ui.EventType.EventTypeCriteria" },
		{ new Integer(21),	"compaq.ui.EventSeverity.ESCriteria" },
		{ new Integer(22),	"compaq.ui.EventTime.ETCriteria" },
		{ new Integer(23),	"compaq.ui.FilterDisplayer.criteria.DeviceByName.EventByAssignedToCriteriaDataObject" },
		{ new Integer(24),	"compaq.ui.FilterDisplayer.criteria.EventByClearedStatus.EventByClearedStatusCriteriaDataObject" },
		{ new Integer(25),	"compaq.ui.FilterDisplayer.criteria.allEventTypeCriteria" },
		{ new Integer(26),	"compaq.ui.FilterDisplayer.criteria.allServiceEventTypeCriteria" },
		{ new Integer(27),	"compaq.ui.ListFilter.ServiceStatusCriteria" },
		// cluster queries
		{ new Integer(30),	"compaq.ui.FilterDisplayer.criteria.DeviceByName.ClusterNameDataObject" },
		{ new Integer(31),	"compaq.ui.FilterDisplayer.criteria.DeviceByName.ClusterTypeDataObject" },
		{ new Integer(32),	"compaq.ui.FilterDisplayer.criteria.DeviceByName.CmxTypeDataObject" },
		{ new Integer(33),	"compaq.ui.FilterDisplayer.criteria.allClusterCriteria" },
		// the task log queries
		{ new Integer(991),	"compaq.ui.FilterDisplayer.criteria.taskEventCriteria" },
	};

	private static final String BY_NAME = "compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer";

	/**
	 * The criteria the query editor offers: query view type, criteria group (the view type of the
	 * rows the criteria select, shown as one section of the editor), criteria id, hot dialog class
	 * ("null" for none). Event queries take device criteria too, since their rows join devices.
	 */
	private static final Object[][] EDITOR_CRITERIA = {
		{ new Integer(1), new Integer(1), new Integer(1),	BY_NAME },
		{ new Integer(1), new Integer(1), new Integer(18),	BY_NAME },
		{ new Integer(1), new Integer(1), new Integer(14),	"compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonDisplay" },
		{ new Integer(1), new Integer(1), new Integer(2),	"compaq.ui.FilterDisplayer.IPRangeList" },
		{ new Integer(1), new Integer(1), new Integer(3),	BY_NAME },
		{ new Integer(1), new Integer(1), new Integer(4),	BY_NAME },
		{ new Integer(1), new Integer(1), new Integer(5),	"compaq.ui.FilterDisplayer.criteria.OperatingSystemDisplayer" },
		{ new Integer(1), new Integer(1), new Integer(6),	"compaq.ui.FilterDisplayer.criteria.OSNameComparisonDisplay" },
		{ new Integer(1), new Integer(1), new Integer(7),	BY_NAME },
		{ new Integer(1), new Integer(1), new Integer(8),	BY_NAME },
		{ new Integer(1), new Integer(1), new Integer(9),	BY_NAME },
		{ new Integer(1), new Integer(1), new Integer(10),	BY_NAME },
		{ new Integer(1), new Integer(1), new Integer(11),	"compaq.ui.MEMRange.MRDisplay" },
		{ new Integer(1), new Integer(1), new Integer(12),	BY_NAME },
		{ new Integer(1), new Integer(1), new Integer(13),	"compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackDisplayer" },
		{ new Integer(1), new Integer(1), new Integer(15),	"compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceComparisonDisplay" },
		{ new Integer(1), new Integer(1), new Integer(16),	"compaq.ui.FilterDisplayer.criteria.ServerRoleDisplay" },
		{ new Integer(1), new Integer(1), new Integer(17),	"compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentDisplayer" },
		{ new Integer(2), new Integer(2), new Integer(20),	BY_NAME },
		{ new Integer(2), new Integer(2), new Integer(21),	BY_NAME },
		{ new Integer(2), new Integer(2), new Integer(22),	"compaq.ui.EventTime.ETDisplay" },
		{ new Integer(2), new Integer(2), new Integer(23),	BY_NAME },
		{ new Integer(2), new Integer(2), new Integer(24),	BY_NAME },
		{ new Integer(2), new Integer(2), new Integer(27),	BY_NAME },
		{ new Integer(2), new Integer(1), new Integer(1),	BY_NAME },
		{ new Integer(2), new Integer(1), new Integer(2),	"compaq.ui.FilterDisplayer.IPRangeList" },
		{ new Integer(2), new Integer(1), new Integer(3),	BY_NAME },
		{ new Integer(3), new Integer(3), new Integer(30),	BY_NAME },
		{ new Integer(3), new Integer(3), new Integer(31),	BY_NAME },
		{ new Integer(3), new Integer(3), new Integer(32),	BY_NAME },
	};

	/**
	 * The criteria the query editor offers for a query view type, in display order: each an
	 * Object[] of criteria group (Integer view type), criteria id (Integer) and hot dialog class.
	 */
	public static java.util.Vector getEditorCriteria(int viewType)
	{
		java.util.Vector v = new java.util.Vector(20);
		for (int i = 0; i < EDITOR_CRITERIA.length; i++) {
			if (((Integer)EDITOR_CRITERIA[i][0]).intValue() == viewType)
				v.addElement(new Object[] { EDITOR_CRITERIA[i][1], EDITOR_CRITERIA[i][2], EDITOR_CRITERIA[i][3] });
		}
		return v;
	}

	/**
	 * 1 for "DeviceViews", 2 for "EventViews", 3 for "ClusterViews" (any case), 0 otherwise.
	 */
	public static int getViewType(String viewType)
	{
		if (viewType == null)
			return 0;
		if (viewType.equalsIgnoreCase(DEVICE_VIEWS))
			return 1;
		if (viewType.equalsIgnoreCase(EVENT_VIEWS))
			return 2;
		if (viewType.equalsIgnoreCase(CLUSTER_VIEWS))
			return 3;
		return 0;
	}

	/**
	 * The name of a view type number, null for an unknown number.
	 */
	public static String getViewString(int viewType)
	{
		switch (viewType) {
			case 1: return DEVICE_VIEWS;
			case 2: return EVENT_VIEWS;
			case 3: return CLUSTER_VIEWS;
		}
		return null;
	}

	public static String getHiddenEventCategory()
	{
		return HIDDEN_EVENT_CATEGORY;
	}

	/**
	 * Makes the criterion select the events of the task's jobs.
	 */
	public static void addTaskEvent(int operationId, taskEventCriteria criteria)
	{
		criteria.getSavedObjects().addElement(new Integer(operationId));
	}

	/**
	 * The criteria id of a criteria data object class, -1 when it has none.
	 */
	public static int getCriteriaIdFromDataObjectName(String className)
	{
		for (int i = 0; i < CRITERIA.length; i++) {
			if (CRITERIA[i][1].equals(className))
				return ((Integer)CRITERIA[i][0]).intValue();
		}
		return -1;
	}

	/**
	 * The criteria data object class of a criteria id, null when the id is unknown.
	 */
	public static String getCriteriaDataObjectName(int criteriaId)
	{
		for (int i = 0; i < CRITERIA.length; i++) {
			if (((Integer)CRITERIA[i][0]).intValue() == criteriaId)
				return (String)CRITERIA[i][1];
		}
		return null;
	}

	/**
	 * Saves a new query of the session's user: its group, its view, its criteria (a Vector of
	 * InstanceDefinitionObject) and its place in the category (made under the query type's root category when it
	 * does not exist yet). The view is public unless the category is private. Returns the new
	 * view id, or 0 when the query could not be made.
	 */
	public static int addNewQuery(UserSession session, String name, String category, Vector criteria, String viewType)
	{
		WbemUser user = session.getUser();
		int viewTypeInt = getViewType(viewType);
		if (viewTypeInt == 0) {
			DebugOutput.log(filterDebug, 1, "FilterApi.addNewQuery " + name + ": unknown view type " + viewType);
			return 0;
		}

		ViewCategory vc = ViewCategory.getCategory(category);
		if (vc == null) {
			int type = HIDDEN_EVENT_CATEGORY.equals(category) ? ViewCategory.ADMIN_ONLY : ViewCategory.PUBLIC;
			// below its query type's root: a category's type is its name up to the first '|'
			vc = View.addNewCategory(HIDDEN_EVENT_CATEGORY.equals(category) ? null : viewType, category, type, user);
		}
		boolean isPublic = (vc == null) || vc.getType() != ViewCategory.PRIVATE;

		FilterBuilder fb = new FilterBuilder();
		GroupObject group = GroupObject.addGroup(name, fb, user, false, viewType);
		for (int i = 0; i < criteria.size(); i++) {
			InstanceDefinitionObject ido = (InstanceDefinitionObject)criteria.elementAt(i);
			CriteriaDataObject cdo = ido.getData();
			cdo.setCriteriaId(Integer.parseInt(ido.getCriteria_id().trim()));
			if (ido.getInclusion())
				cdo.setIncludeCriteriaFlag();
			else
				cdo.setExcludeCriteriaFlag();
			cdo.setServerSideQueryData();
			fb.addUserCriteriaDataObjects(cdo);
		}
		GroupObject.addGroup(group);

		View v = View.addNewView(name, group, isPublic, viewTypeInt, user);
		if (v == null) {
			DebugOutput.log(filterDebug, 1, "FilterApi.addNewQuery " + name + ": view not made");
			return 0;
		}
		if (fb.getUserCriteriaDataObjects() != null)
			FilterCriteriaLoader.saveUsersCriteriaForGroup(group.getId(), String.valueOf(v.getViewId()), fb);
		if (vc != null)
			View.addViewToCategory(vc.toString(), v);
		DebugOutput.log(filterDebug, 10, "FilterApi.addNewQuery " + name + " view " + v.getViewId() + " group " + group.getId() + " in " + category);
		return v.getViewId();
	}
}
