package compaq.clustermonitor.mam.mammanager.profiles;

import java.io.Serializable;
import java.util.Vector;

/**
*   <code>NodeObjectStatus</code>holds the 
*	status of the Node object for the CM UI Profile.
*/
public class NodeObjectStatus implements Serializable {
    /**
     * Name and status live in this RedwoodObjectStatus; the name and status accessors all delegate
     * to it, so it must never be null.
     */
    RedwoodObjectStatus nodeStatus;
    Vector cmxStatusList;
 
   /**
    * Constructor.
    */  
    public NodeObjectStatus() {
    nodeStatus = new RedwoodObjectStatus();
	// Null means no CMX status is known yet, so callers must check for null, not for an empty
	// vector.
	cmxStatusList = null;    	
    }
    
   /**
    * Constructor.
    */  
    public NodeObjectStatus(String name) {
	nodeStatus = new RedwoodObjectStatus();
    setName(name);
	cmxStatusList = null;    	
    }
    
	/**
	*	Returns the node profile name.
	*	@return String	The node name
	*/
	public String getName() {
		return nodeStatus.getName();
	}
	
	/**
	*	Sets the node name
	*	@param name	The node name.
	*/
	public void setName(String name) {
		nodeStatus.setName(name);
	}
	
  	  
	/**
	*	Returns a vector containing the status of all cmx running on this node.
	*   Each CMXStatus entry correspnds to its 
	*   entry in the cmxProfile list.
	*   If no status the returned vector will be null. 
	*	@return Vector	The vector holding the cmx status object
	*/
	public synchronized Vector getCMXStatusList(){
		return this.cmxStatusList;
	}     
	
	/**
	*	Sets the vector holding the cmx status object
	*	@param list	A vector containing the cmx status object for each
	*	cmx running on the node. If there is no list then it is set to null.
	*/
	public synchronized void setCMXStatusList(Vector list){
		// The vector is stored as given, so the caller and this object share the same list.
		cmxStatusList = list;
	}

   /**
    * Returns the status of the Node Object.
    *     
    */  
    public int getStatus(){
    return ( nodeStatus.getStatus() );
    }
	
   /**
    * Sets the Node Status
    */  	
	public int setStatus(int nStatus){
	// Passes on RedwoodObjectStatus's result: 100 when accepted, 112 when nStatus is outside
	// 100..600, in which case the old status is kept.
	return( nodeStatus.setStatus(nStatus));	
	}
   	
  }
