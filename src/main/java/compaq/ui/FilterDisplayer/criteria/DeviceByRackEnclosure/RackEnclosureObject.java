/*
 * Holds one container's key, name, id, type and parent key and name, as shown in rack/enclosure
 * choices. Identity rests on the display text: toString shows the name or falls back to the id,
 * and equals compares names or ids the same way.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure;

import java.io.Serializable;

public class RackEnclosureObject implements Serializable 
{
    Integer containerKey;
    String containerName;
    String containerId;
    Integer containerType;
    Integer parentKey;
    String parentName;
    
    /**
	 * serialization id required
	 */
	static final long serialVersionUID = 5310898947887576628L;
 
 	public RackEnclosureObject(Integer containerKey, String containerName, String containerId, Integer containerType,
 			Integer parentKey, String parentName)
    {
    	this.containerKey = containerKey;
    	this.containerName = containerName;
     	this.containerId = containerId;
     	this.containerType = containerType;
    	this.parentKey = parentKey;
    	this.parentName = parentName;        
    }
    
    public String getContainerName()  { return containerName; }
    public String getContainerId()    { return containerId;   }
    public Integer getContainerKey()  { return containerKey; }    
    public Integer getContainerType()  { return containerType; }    

	public Integer getParentKey() {
		return parentKey;
	}
	public void setParentKey(Integer parentKey) {
		this.parentKey = parentKey;
	}
	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

    // Shows the container name, or the container id when there is no name.
    public String toString() {
    	String sRet = null;
    	// An empty or null name falls back to the id, which may itself be null.
    	if (containerName != null && ! containerName.equals("")) {
    		sRet = containerName;
    	} else
    		sRet = containerId;
    	
    	return sRet;
    }

    /**
     * The argument's name decides what is compared: an argument named "R1" matches only a
     * container named "R1", while one with an empty name and id "7" matches any container with id
     * "7", whatever that container's name.
     */
    public boolean equals(Object obj) {
        boolean retval = true;

        if (!(obj instanceof RackEnclosureObject)) {
            return false;
        }
        RackEnclosureObject dObj = (RackEnclosureObject) obj;
        String contName = dObj.getContainerName();
        String contId = dObj.getContainerId();
        
    	if (contName != null && ! contName.equals("")) {
          if (!contName.equals(containerName)) {
             retval = false;
          }
    	} else {
    		if (contId != null) {
	              if (!contId.equals(containerId)) {
	                    retval = false;
	              }
    		} else {
    			retval = false;
    		}
    	}
    	
        return retval;
    }
}
