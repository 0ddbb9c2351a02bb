/*
 * Criteria that stands for all devices. It is never empty, adds no server-side query data and
 * returns empty include and exclude where strings. Its value setters ignore their input, and
 * getCriteriaDataValues returns null.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.CriteriaDataObject;

import java.util.Vector;

/**
 * Criteria that matches everything.
 */
public class allDeviceCriteria extends CriteriaDataObject
{
	protected transient int statusResponseId = 0;
	protected Vector whereVector = new Vector(1);
	protected Vector savedObjects = new Vector(1);

	static final long serialVersionUID=8162783055323354027L;

	public allDeviceCriteria() {}

	/**
	 * Delegates to toString("en"), and that overload returns the same fixed "All Devices" text for
	 * any language, so both calls give identical results.
	 */
	public String toString() {
		return toString("en");
	}

	public String toString(String language) {
		return "All Devices";
	}

	public void setServerSideQueryData(){}
	public boolean isEmpty() { return false; }


	public void getData() {
	}


	public void reset() {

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
