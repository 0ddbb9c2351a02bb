/*
 * Holds a cluster's display status: the name and status are kept in a RedwoodObjectStatus, and CMX
 * status lists, node status lists, the cluster profile and an alert list sit alongside it. The two
 * status lists are read and written under the instance lock, while the profile and alert list are
 * not.
 */
package compaq.clustermonitor.mam.mammanager.profiles;

import com.objectspace.jgl.adapters.VectorArray;

import java.io.Serializable;
import java.util.Vector;

/**
 * Containment expressed in a class packaging
 */
public class ClusterObjectStatus implements Serializable, Cloneable{

    /**
     * Every name and status accessor forwards to this object, so it is the only place those values
     * are stored.
     */
    RedwoodObjectStatus  clusterStatus = new RedwoodObjectStatus();
    Vector               clusterCMXStatusList = null;  // cmxId == NodeId
    Vector               nodeStatusList  = null;

    ClusterProfile       savCluster = null;
    /**
     * Starts as an empty VectorArray rather than null, so getAlertListVector returns a usable list
     * until a setter replaces it.
     */
    VectorArray          alertListVector = new VectorArray();

    public ClusterObjectStatus(String name) {
        clusterStatus.setName(name);
    }
    public String getName() {
        return(clusterStatus.getName());
    }
    public void   setName(String name) {
         clusterStatus.setName(name);
    }
    public int getStatus() {
         return(clusterStatus.getStatus());
    }
    public int setStatus(int nStatus) {
         return(clusterStatus.setStatus(nStatus));
    }

    /**
     * @capsule -- will eventually contain a copy of the version level/
     * internal status of the cluster.
     */
    synchronized public Vector getClusterCMXStatusList() {
      return  clusterCMXStatusList;
    }
    synchronized public void setClusterCMXStatusList(Vector list) {
          clusterCMXStatusList = list;
    }
  
    synchronized public Vector getNodeStatusList() {
        return  nodeStatusList;
    }
    synchronized public void setNodeStatusList(Vector list) {
        nodeStatusList = list;
    }
    public ClusterProfile getClusterProfile() {
          return savCluster;
    }
    public void setClusterProfile(ClusterProfile scope) {
          savCluster = scope;
    }
    public VectorArray getAlertListVector() {
        return alertListVector;
    }
    public void setAlertListVector(VectorArray list) {
        alertListVector = list;
    }
    /**
     * Only the name is new. The copy holds the same alert list, status lists and profile objects
     * as this one, so a change to their contents shows in both. Status is not copied, so it starts
     * at whatever a new RedwoodObjectStatus holds.
     */
    public ClusterObjectStatus clone(String    name) {
        ClusterObjectStatus cStatus;
        cStatus = new ClusterObjectStatus(name);

        cStatus.setAlertListVector(alertListVector);
        cStatus.setClusterCMXStatusList(clusterCMXStatusList);
        cStatus.setClusterProfile(savCluster);
        cStatus.setNodeStatusList(nodeStatusList);

        return cStatus;
    }
}
