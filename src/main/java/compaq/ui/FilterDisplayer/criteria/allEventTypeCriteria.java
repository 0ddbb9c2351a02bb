/*
 * Criteria for all event types, holding a vector of event types that starts empty. Nothing in this
 * class adds to that vector; clearEvents and reset only replace it with a new empty vector. There
 * is no server-side query data, and both where strings are empty. Display text comes from
 * msgFilterDisplayer, and the no-argument toString asks for English.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.msgFilterDisplayer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Criteria that matches everything.
 */
public class allEventTypeCriteria extends CriteriaDataObject
{
	protected Vector eventTypes = new Vector(20);
	private String toStringText = "All Event Types";

	static final long serialVersionUID=-3580981612444337511L;


	public allEventTypeCriteria() {}

	public void setServerSideQueryData(){}

	public String toString() {
		return toString("en");
	}
	public String toString(String language) {
		return msgFilterDisplayer.getString(msgFilterDisplayer.CRITERIA_ALL_EVENTTYPE, language);
	}

	/**
	 * Unlike the all-device and all-cluster criteria, this returns true for a new instance,
	 * because it depends on eventTypes.
	 */
	public boolean isEmpty() { return eventTypes.isEmpty(); }


	public Enumeration getEventTypeEnum() { return eventTypes.elements(); }

	public void getData() {
	}

	public void clearEvents() {
		// Swaps in a new vector instead of clearing the old one, so an Enumeration taken earlier
		// from getEventTypeEnum keeps walking the old contents.
		eventTypes = new Vector(20);
	}

	public void reset() {
		clearEvents();
	}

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

}
