/*
 * Mutable status record built up while a resource is evaluated: an overall status code, per-key
 * codes held in an InternalStatus table, a changed flag, tooltip text, lists of problem strings
 * and new problem strings, a running data-viewer description and a list of copied CmxProblem
 * objects. Setting the changed flag to true also stamps lastStatusChanged with the current time.
 * The constructor creates every list and the table, so the add methods work on a fresh instance.
 */
package compaq.clustermonitor.cmx;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CmxStatus implements Serializable
{
	private int status;
	private InternalStatus internalStatusTable;
	private boolean statusChanged;
	private String toolTipText;
	private Vector problemVec;
	private String dataViewerDesc;
	private Vector newProblemVec;
	private Vector probObjectVector;
	private GregorianCalendar dateStamp;
	private GregorianCalendar lastStatusChanged;

	public CmxStatus(GregorianCalendar stamp)
	{
		dateStamp = stamp;
		problemVec = new Vector();
		newProblemVec = new Vector();
		probObjectVector = new Vector();
		internalStatusTable = new InternalStatus();
	}

	public GregorianCalendar getDate()	{ return dateStamp; }

	public int  getStatusFor(Object key)
	{
		return (internalStatusTable.getStatusFor(key));
	}
	public void setStatusFor(Object key, int value)
	{
		internalStatusTable.setStatusFor(key, value);
	}

	public InternalStatus getInternalStatusObject()
	{
		return internalStatusTable;
	}

	public boolean isStatusChanged()		{ return statusChanged; }

	/**
	 * Passing false clears the flag but keeps the previous lastStatusChanged time.
	 */
	public void setStatusChanged(boolean value)
	{
		if (value)
			setLastStatusChanged(new GregorianCalendar());
		statusChanged = value;
	}
	public void setStatus(int status)		{ this.status = status; }
	public int getStatus()					{ return this.status; }

	public void setToolTipText(String text)	{ toolTipText = text; }
	public String getToolTipText()			{ return toolTipText; }

	public Vector getProblemVector()		{ return problemVec; }
	public void setProblemVector(Vector vec){ problemVec = vec; }
	public void addProblem(String prob)		{ problemVec.addElement(prob); }

	public String getDataViewerDesc()
	{
		if (dataViewerDesc == null)
			return (new String (" "));
		else
			return (dataViewerDesc);
	}

	/**
	 * Texts are joined with no separator: adding "a" then "b" gives "ab". Until the first add,
	 * getDataViewerDesc returns a single space.
	 */
	public void addDataViewerDesc(String prob)
	{
		if (dataViewerDesc == null)
			dataViewerDesc = prob;
		else
			dataViewerDesc += prob;
	}

	public void addNewProblem(String prob)		{ newProblemVec.addElement(prob); }
	public Vector getNewProblemVector()		{ return newProblemVec; }
	public void setNewProblemVector(Vector vec){ newProblemVec = vec; }

	/**
	 * An empty vector clears the held list; a non-empty one is appended, as clones, to whatever is
	 * already held. Every element must be a CmxProblem, or the cast throws ClassCastException.
	 */
	public void setProbObjectVector(Vector prob)
	{
		int size = prob.size();
		CmxProblem cmxProb = null;

		if (size == 0)
		{
			probObjectVector.removeAllElements();
			return;
		}
		for (int count = 0; count <= (size - 1); count++)
		{
			cmxProb = (CmxProblem)prob.elementAt(count);
			probObjectVector.addElement(cmxProb.clone());
		}
	}

	public Vector getProbObjectVector()			{ return probObjectVector;}

	public GregorianCalendar getLastStatusChanged() {return lastStatusChanged;}

	public void setLastStatusChanged(GregorianCalendar d)
	{
		lastStatusChanged = d;
	}

}
