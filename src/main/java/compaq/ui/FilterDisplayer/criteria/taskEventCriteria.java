/*
 * Criteria that selects notices by task operation id. The constructor adds a join from Notices to
 * jobs on noticeId. savedObjects holds Integer operation ids, which become conditions on
 * jobs.operationId. There is no tree, so getRoot returns null, getData does nothing and getDoOnce
 * returns false. The display text is a fixed "task events" in every language unless setToString
 * replaces it.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class taskEventCriteria extends ListCriteriaDataObject
{
	protected Vector whereVector = new Vector(1);
	protected Vector savedObjects = new Vector(1);
	protected String toStringText = new String("task events");
	static final long serialVersionUID=-8919334412493877799L;
	public taskEventCriteria() {
		setServerSideQueryData();
	}

	public void setServerSideQueryData() {
		addJoinDataObject(new JoinDataObject("JOIN", "jobs", "Notices.noticeId = jobs.noticeId"));
	}

	public DefaultMutableTreeNode getRoot() {return null;}
	public String toString() {return toStringText;}
	public String toString(String language) {return toStringText;}

	public void setToString(String text) {toStringText = text;}

	public boolean isEmpty() { return savedObjects.isEmpty(); }

	/**
	 * Unlike productTypeCriteria, this adds no enclosing parentheses. Ids 3 and 7 give "
	 * jobs.operationId = 3 OR  jobs.operationId = 7", and an empty selection gives "". Any element
	 * that is not an Integer throws ClassCastException.
	 */
	public String getIncludeWhereString() {
		StringBuffer sb = new StringBuffer(250);
		for (int x = 0; x < savedObjects.size(); x++)
		{
			Integer opid = (Integer) savedObjects.elementAt(x);
			if (x > 0)
			{
				sb.append(" OR ");
			}
			sb.append(" jobs.operationId = ");
			sb.append(opid);

		}
		return sb.toString();
	}

	/**
	 * Ids 3 and 7 give " jobs.operationId != 3 AND  jobs.operationId != 7", and an empty selection
	 * gives "".
	 */
	public String getExcludeWhereString()
	{
		StringBuffer sb = new StringBuffer(250);
		for (int x = 0; x < savedObjects.size(); x++)
		{
			Integer opid = (Integer) savedObjects.elementAt(x);
			if (x > 0)
			{
				sb.append(" AND ");
			}
			sb.append(" jobs.operationId != ");
			sb.append(opid);

		}
		return sb.toString();
	}

	public void setCriteriaDataValues(CriteriaDataObject criteriaData) {
		// Takes the other object's vector through getCriteriaDataValues and stores that same
		// instance, so both criteria share one list of ids.
		setCriteriaDataValues(((taskEventCriteria)criteriaData).getCriteriaDataValues());
	}
	public void setCriteriaDataValues(Object criteriaData) {
		savedObjects = (Vector)criteriaData;
	}
	public Object getCriteriaDataValues() {
		return savedObjects;
	}

	public void setSavedObjects(Vector savedObjs) {
		savedObjects = savedObjs;
	}

	public Vector getSavedObjects() {return savedObjects;}

	public void getData() {
	}

	/**
	 * Replaces the ids with a new empty vector, leaving toStringText and the join data unchanged.
	 */
	public void reset() {
		savedObjects = new Vector(10);
	}

	public Boolean getDoOnce()
	{
		return new Boolean(false);
	}

}
