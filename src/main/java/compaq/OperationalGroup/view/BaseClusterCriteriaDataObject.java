/*
 * Fixed criteria base for cluster queries. The constructor registers five joins from devices: to
 * notices of NoticeType 1, through clusterScopeDevices to the clusterScope named '$curuser', and
 * to clusterInfo and clusterType. It also registers two columns, the distinct notice id and the
 * device name. Every other override does nothing or returns null or true, so the object holds no
 * user-set criteria and always reports itself empty.
 */
package compaq.OperationalGroup.view;

import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;

import java.util.Vector;

public class BaseClusterCriteriaDataObject extends CriteriaDataObject {
    public BaseClusterCriteriaDataObject () {
  // Inner JOIN keeps only devices that have at least one notice with NoticeType 1.
  addJoinDataObject( new JoinDataObject ("JOIN", "notices",
      "devices" + ".deviceKey = notices.deviceKey and " +
  "notices.NoticeType = 1"));

  addJoinDataObject( new JoinDataObject ("JOIN", "clusterScopeDevices",
	            "devices" + ".deviceKey = clusterScopeDevices.ClusterDeviceKey "));

  // The scope name is the quoted literal text '$curuser'; this class does no substitution on it.
  addJoinDataObject( new JoinDataObject ("JOIN", "clusterScope",
      "clusterScopeDevices.ClusterScopeId = clusterScope.ClusterScopeId and " +
	                        "clusterScope.ClusterScopeName = " + "'$curuser'"));

      addJoinDataObject( new JoinDataObject ("JOIN", "clusterInfo",
                         "devices" + ".deviceKey = clusterInfo.ClusterDeviceKey"));

      addJoinDataObject( new JoinDataObject ("JOIN", "clusterType",
                           "clusterType.ClusterType = clusterInfo.ClusterType"));

      // The DISTINCT keyword is carried inside the column expression text itself.
      addColumnDataObject (new ColumnDataObject ( "DISTINCT notices.noticeId", null, 1, 120,
                                                  true, null, "notice ID" ) );

      addColumnDataObject (new ColumnDataObject ( "devices" + ".Name", null, 2, 120,
                                                  true, null, "Device Name" ) );
  
    }

    public void setServerSideQueryData () {
    }
    
    public String getIncludeWhereString () {
  return null;
    }

    public String getExcludeWhereString () {
  return null;
    }

    public void setCriteriaDataValues (CriteriaDataObject criteriaData) {
    }

    public void setCriteriaDataValues (Object criteriaData) {
    }
    
    public Object getCriteriaDataValues () {
  return null;
    }

    public String toString () {
	return "baseclustercdo";
    }

    /**
     * Always true, since the only criteria here are the fixed joins and columns added in the
     * constructor.
     */
    public boolean isEmpty () {
  return true;
    }

    public void setSavedObjects (Vector savedObjs) {
    }

    public Vector getSavedObjects () {
  return null;
    }

    private void checkSavedObjects (Vector savedObjs) {
    }

    public void getData () {
    }

    public void reset () {
    }
}
