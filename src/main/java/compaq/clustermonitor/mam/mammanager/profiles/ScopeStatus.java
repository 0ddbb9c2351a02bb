package compaq.clustermonitor.mam.mammanager.profiles;

import com.objectspace.jgl.adapters.VectorArray;

import java.io.Serializable;
import java.util.Vector;

/**
*   <code>ScopeStatus</code>holds the 
*	status of an entire cluster scope, that is all cluster and node profiles
*       for the scope.
*/
public class ScopeStatus implements Serializable {
    String 		scopeName;
    /** The Cluster Status List contians the status of all cluster and node objects */
    Vector		clusterStatusList;
    ClusterScopeProfile	savScope;
    
    /** Used to save up the polled Alerts for return to UI */
    VectorArray 	alertListVector;
   
   /**
    * Constructor.
    */  
    public ScopeStatus() {
    scopeName = null;
	clusterStatusList = null;    	
        savScope = null;
        // Starts as an empty VectorArray, so it is non-null unless setAlertListVector is given
        // null.
        alertListVector = new VectorArray();
    }
    
    
	
	/**
	*	Returns the scope name.
	*	@return String	The scope name
	*/
	public String getName() {
		return scopeName;
	}
	
	/**
	*	Sets the scope name
	*	@param name	The scope name.
	*/
	public void setName(String name) {
	scopeName = name;
	}
	
  	  
	/**
	*	Returns a vector containing the status of the 
	*   Cluster objects.
	*	@return Vector	The vector holding the cluster status lists
	*/
	public synchronized Vector getClusterStatusList(){
		// Returned without a copy; synchronized guards only the swap of the reference, not changes
		// to the vector's contents.
		return clusterStatusList;
	}     
	
   /**
    * Sets the vector containing objects list's which contains its objects status.
    * 
    */  
    public synchronized void setClusterStatusList(Vector list) {
    clusterStatusList = list;
    } 
  
    /**
     * Unlike the cluster status list, the scope profile and alert list accessors are not
     * synchronized.
     */
    public ClusterScopeProfile getScopeProfile() {
        return savScope;   
    }
    
    public void setScopeProfile(ClusterScopeProfile  scope) {
        savScope = scope;
    }

    public VectorArray	getAlertListVector() {
        return alertListVector;   
    }
    
    public void setAlertListVector(VectorArray list) {
        alertListVector = list;
    }	
   


}
