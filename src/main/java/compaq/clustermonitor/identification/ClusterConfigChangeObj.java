package compaq.clustermonitor.identification;

import java.io.Serializable;
import java.util.Vector;

/**
 * Notice fired as "compaq.clustermonitor.configChanged" when the cluster configuration changes.
 * The change type says what changed (2 = a cluster scope) and the change list holds the
 * database keys of the changed rows.
 */
public class ClusterConfigChangeObj implements Serializable
{
	private int changeType;
	private Vector changeList = new Vector();

	public ClusterConfigChangeObj(int type)
	{
		changeType = type;
	}

	public int getChangeType()
	{
		return changeType;
	}

	public void setChangeList(Vector keys)
	{
		changeList = keys;
	}

	public Vector getChangeList()
	{
		return changeList;
	}

	public String toString()
	{
		return "ClusterConfigChangeObj type=" + changeType + " list=" + changeList;
	}
}
