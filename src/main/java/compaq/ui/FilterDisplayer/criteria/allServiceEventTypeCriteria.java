/*
 * Criteria for all service event types that, unlike the other match-everything criteria here,
 * registers server-side query data when it is built. The constructor calls setServerSideQueryData.
 * That call adds a join from notices to ServiceNotices on noticeId, and two columns for the
 * service event URL and the service event status. Both where strings are empty. The event-type
 * vector starts empty, and clearEvents and reset only replace it, so isEmpty stays true unless
 * something outside this class fills it.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;
import compaq.ui.FilterDisplayer.msgFilterDisplayer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Criteria that matches everything.
 */
public class allServiceEventTypeCriteria extends CriteriaDataObject
{
	protected Vector eventTypes = new Vector(20);
	private String toStringText = "All Service Event Types";


	static final long serialVersionUID=-3789242748450536036L;

	public allServiceEventTypeCriteria() {
		setServerSideQueryData();
	}

	public void setServerSideQueryData() {
		// The join condition is written against "notices", so the main query must expose that
		// table name.
		addJoinDataObject(new JoinDataObject("JOIN", "ServiceNotices", "notices.noticeId = ServiceNotices.noticeId "));
		addColumnDataObject(new ColumnDataObject("ServiceNotices.EventURL", "compaq.ui.View.TableView.StringRenderer", 6, 120, false,null, "ServiceUrl"));
		// The status column differs from the URL column in its renderer, a true flag and the
		// ServiceNoticeStatusStrings resource name; the URL column passes false and null in those
		// positions.
		addColumnDataObject(new ColumnDataObject("ServiceNotices.EventStatus", "compaq.ui.View.TableView.ServiceStatusRenderer", 6, 120, true, "ServiceNoticeStatusStrings", "ServiceStatus"));
	}

	public String toString() {
		// Returns the fixed English field text, while the language overload looks up
		// CRITERIA_ALL_SERVICEEVENT in msgFilterDisplayer.
		return toStringText;
	}

	public String toString(String language) {
		return msgFilterDisplayer.getString(msgFilterDisplayer.CRITERIA_ALL_SERVICEEVENT, language);
	}

	public boolean isEmpty() { return eventTypes.isEmpty(); }

	public String getIncludeWhereString() {
		return "";
	}

	public String getExcludeWhereString() {
		return "";
	}

	public void setCriteriaDataValues(CriteriaDataObject criteriaData) {
	}
	public void setCriteriaDataValues(Object criteriaData) {
	}
	public Object getCriteriaDataValues() {return null;}

	public Enumeration getEventTypeEnum() { return eventTypes.elements(); }

	public void getData() {
	}

	public void clearEvents() {
		eventTypes = new Vector(20);
	}

	public void reset() {
		clearEvents();
	}

}
