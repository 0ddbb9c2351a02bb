/*
 * Carries one result of a cluster query view: cluster names, view id, data model number and a done
 * flag, all set in the constructor and only read afterwards.
 */
package compaq.clustermonitor.mam.cmxmanager.automation;

import compaq.Security.UserSession;

import java.io.Serializable;
import java.util.Vector;

/**
 * The clusters a cluster query view found, fired as "compaq.clustermonitor.QueryUpdate" by the
 * view's model builder for the CMX manager.
 */
public class ClusterQueryList implements Serializable
{
	private Vector clusterList;
	/**
	 * Being transient, the session is not serialized, so a deserialized copy returns null from
	 * getSession.
	 */
	private transient UserSession session;
	private int viewId;
	private int dataModelNumber;
	private boolean done;

	public ClusterQueryList(Vector clusterNames, UserSession session, int viewId, int dataModelNumber, boolean done)
	{
		// The caller's Vector is stored as is, not copied.
		this.clusterList = clusterNames;
		this.session = session;
		this.viewId = viewId;
		this.dataModelNumber = dataModelNumber;
		this.done = done;
	}

	public Vector getClusterList()
	{
		return clusterList;
	}

	public UserSession getSession()
	{
		return session;
	}

	public int getViewId()
	{
		return viewId;
	}

	public int getDataModelNumber()
	{
		return dataModelNumber;
	}

	public boolean isDone()
	{
		return done;
	}

	public String toString()
	{
		return "ClusterQueryList view=" + viewId + " model=" + dataModelNumber + " clusters=" + clusterList;
	}
}
