/*
 * Serializable snapshot of a status report for one user's scope: names, a status code, tooltip
 * text, problem lists and two time stamps. Time stamps come in as GregorianCalendar but are kept
 * as Date, and the getters build a fresh GregorianCalendar from that Date on each call, so
 * changing a returned calendar does not alter the stored value. The one-argument and no-argument
 * constructors leave every other field null, so getDate and getLastStatusChanged then return null.
 */
package compaq.clustermonitor.cmx;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CmxResponse implements Serializable
{
	private String cmxName;
	private String scopeId;
	private String clusterName;
	private String nodeName;
	private String userName;
	private int    status;
	private String toolTipText;
	private Vector problemSnapShot;
	private Vector newProblems;
	private Date dateStamp;
	private Date lastStatusChanged = null;

	public CmxResponse(int status)
	{
		this.status = status;
	}

	public CmxResponse()
	{
	}

	/**
	 * Both calendars must be non-null, since getTime is called on each; the two vectors are stored
	 * by reference as given.
	 */
	public CmxResponse(String cmxName,
					   String scopeId,
					   String clusterName,
					   String nodeName,
					   String userName,
					   int status,
					   String toolTipText,
					   Vector problemSnapShot,
					   Vector newProblems,
					   GregorianCalendar stamp,
					   GregorianCalendar lastStatusChanged)
	{
		this.cmxName 		= cmxName;
		this.scopeId 		= scopeId;
		this.clusterName 	= clusterName;
		this.nodeName 		= nodeName;
		this.userName 		= userName;
		this.status 		= status;
		this.toolTipText 	= toolTipText;
		this.problemSnapShot = problemSnapShot;
		this.newProblems	= newProblems;
		this.dateStamp  	= stamp.getTime();
		this.lastStatusChanged = lastStatusChanged.getTime();
	}

	public String toString()
	{
		String result = new String();

		result = "cmxName = "    + cmxName;
		result += " scopeId = "  + scopeId;
		result += " clusterName = " + clusterName;
		result += " nodeName = " + nodeName;
		result += " userName = " + userName;
		result += " status = "   + status;
		result += " toolTipText = "   + toolTipText;
		// The vectors are appended straight after the tooltip with no label or separator, each in
		// Vector's bracketed list form.
		if (problemSnapShot != null)
			result += problemSnapShot.toString();
		if (newProblems != null)
			result += newProblems.toString();

		return (result);
	}

	public GregorianCalendar getDate()
	{
		if (dateStamp == null)
			return null;
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(this.dateStamp);
		return(gc);
	}


	public String  getCmxName()			{ return this.cmxName; }
	public String  getScopeId()			{ return this.scopeId; }
	public String  getClusterName()		{ return this.clusterName; }
	public String  getNodeName()		{ return this.nodeName; }
	public String  getUserName()		{ return this.userName; }
	public int     getStatus()			{ return this.status; }
	public String  getToolTipText()		{ return this.toolTipText; }
	public Vector  getProblemSnapShotVec()	{ return problemSnapShot; }
	public Vector  getNewProblemsVec()		{ return (newProblems); }

	/**
	 * d must be non-null; only its time is kept, not the calendar object itself.
	 */
	public void setLastStatusChanged(GregorianCalendar d)
	{
		lastStatusChanged = d.getTime();
	}

	/**
	* Returns a date that was set as the last time the status changed.
	**/
	public GregorianCalendar getLastStatusChanged()
	{
		if (lastStatusChanged == null)
			return null;
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(lastStatusChanged);
		return(gc);
	}

	/**
	 * Returns the stored Date itself, so a caller that changes it changes this response.
	 */
	public Date getLastStatusChangedRaw()
	{
		return lastStatusChanged;
	}
}
