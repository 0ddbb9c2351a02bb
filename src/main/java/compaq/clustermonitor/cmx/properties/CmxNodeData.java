package compaq.clustermonitor.cmx.properties;

import compaq.clustermonitor.ui.properties.ThresholdData;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 Node layer class of the property framework for a CMX
 
 This class stores a Vector of resources, and their CMX thresholds for one 
  node. If a resource is not found, null is returned and the caller falls
  back to the defaults.
  
 <P><HR ALIGN=LEFT WIDTH=60%> 
*/

public class CmxNodeData implements Serializable {
   
    /**
     * Holds the caller's vector itself, since setResThresholds assigns the reference. It is null
     * until that call.
     */
    private Vector reslist;			// store each res for this node
    private GregorianCalendar date = new GregorianCalendar();			// date for the thresholds
    
    /**
     Set the thresholds for the resources of this node and the date.
     
     @param  thresholds  new Vector of ThresholdData for each resource on the 
                         node
     @param  date        date associated with these thresholds, stored immediately.
     
     @throws InvalidParameterException	If date is null
     

    */
    public void setResThresholds(Vector thresholds, GregorianCalendar date) {
	
	if (date == null)
	    throw new InvalidParameterException("date is null");
	
	// A null vector is accepted, and lookups then return null so callers fall back to a default.
	reslist = thresholds;
	this.date = date;
	
    }
    
    /**
     Get the ThresholdData for this object
     
     @param  resName name of the object to find the threshold for
     
     @return ThresholdData	ThresholdData for object specified, or null
     
     @throws InvalidParameterException	If resName is null
    */
    public ThresholdData getThresholdsFor(String resName) {
	
        if (resName == null)
	   throw new InvalidParameterException("resName is null");
        
        if (reslist == null)
            return null;
        
        // indexOf and elementAt run under the vector's own lock, which Vector's methods also take.
        // The index therefore stays valid between the two calls.
        synchronized(reslist) {
	   // The match depends on the equals used by indexOf between a Res built from the name and the
	   // stored elements.
	   int index = reslist.indexOf(new Res(resName));
           if (index == -1)
	      return null;
	   else
	      return (ThresholdData) reslist.elementAt(index);
       }
  }
    
    
    /**
     Get the date associated with the thresholds for this node
    */
    public GregorianCalendar getDate() {
        // Never returns null; substitutes the current time instead.
        if(date == null)
	      return new GregorianCalendar();
	else 
	      return date;
    }
}
