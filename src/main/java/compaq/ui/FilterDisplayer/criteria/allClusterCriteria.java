/*
 * Criteria that stands for every viewable cluster and holds no values. It adds no server-side
 * query data and returns empty include and exclude where strings. Both setCriteriaDataValues
 * overloads ignore their argument, and getCriteriaDataValues returns null.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.msgFilterDisplayer;

import java.util.Vector;

/**
 * Criteria that matches everything.
 */
public class allClusterCriteria extends CriteriaDataObject
{
	protected transient int statusResponseId = 0;
	protected Vector whereVector = new Vector(1);
	protected Vector savedObjects = new Vector(1);

	static final long serialVersionUID=-425409256878126732L;

	public allClusterCriteria() {}

	public String toString() {
		return "All viewable clusters";
	}

	/**
	 * The no-argument toString returns fixed English text, whereas this overload looks up
	 * CRITERIA_ALL_CLUSTER in msgFilterDisplayer for the given language.
	 */
	public String toString(String language) {
		return msgFilterDisplayer.getString(msgFilterDisplayer.CRITERIA_ALL_CLUSTER, language);
	}

	public void setServerSideQueryData(){}

	/**
	 * Always reports non-empty, even though the object stores no selection.
	 */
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
