package compaq.clustermonitor.cmx.properties;

import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.ThresholdData;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 Class to store the current properties for a cmx.
 
 Contains a default PollingData and CmxThresholds, as well as a hashtable of CmxClusterData.
  every cluster that has a property change has an entry.
 
 Any objects associated with the CMX that have not been changed get the default,
  which is stored in the CmxPropertyData, and they can query it from there.
  
 If an object is never changed, an entry is not made for it (i.e., hashtable.put() is never
  called), so hashtable.get() returns null. getThresholdsFor(...) then returns the 
  default for the cmx.
  
 
 <P><HR ALIGN=LEFT WIDTH=60%> 
*/

public class CmxPropertyData implements Serializable
{
      /**
       * The last fallback for every lookup. It is used when the cluster has no entry, or when
       * neither its node entry nor its cluster default covers the resource.
       */
      private CmxThresholds cmxDefault;          // store the default CmxThresholds
      private GregorianCalendar defaultDate;			// date for the default
      private GregorianCalendar pollDate;
      private PollingData pollData;
      private Hashtable clusterlist;
      /**
       * Reserved name at both cluster and node level. A cluster or node literally called "All" is
       * treated as the wildcard and never stored as an entry.
       */
      public static final String ALL = "All";
      

      /**
         Creates CmxPropertyData instance with the specified default and polling data.
    
         @param cmxDefault     default CmxThresholds to use for the cmx
         @param pollData       default PollingData
         @param date           default date to store the polling data and CmxThresholds
      */
      public CmxPropertyData (CmxThresholds cmxDefault, PollingData pollData, GregorianCalendar date) 
	  {
		this.cmxDefault = cmxDefault;
		this.defaultDate = date;
		
		// The CmxPropertyData object now has the polling data too
		this.pollData = pollData;
		// One date stamps both the threshold default and the polling data at construction;
		// afterwards each is updated separately.
		pollDate = date;
		
		clusterlist = new Hashtable();
	  }
    
      /**
         Set the CmxThresholds to use as the CMX default. This is used for all objects
         that do not have their own thresholds set using setResThresholds.
    
         @param cmxDefault      CmxThresholds to use for the default
         @param date            date associated with this default value
    
    
      */
      public void setCmxDefault(CmxThresholds cmxDefault, GregorianCalendar date) 
	  {
		this.cmxDefault = cmxDefault;
		this.defaultDate = date;
	  }
   
      /**
         Sets the Polling Data for the CMX.
    
         @param data  PollingData to store for the cmx
         @param date  date associated with the polling data
    
      */

      public void setPollData(PollingData data, GregorianCalendar date)
      {
        pollData = data;
        pollDate = date;
      }
    
      /**
         Gets the Polling Data for the CMX.
    
         @return PollingData representing the polling data for the CMX
    
      */
      public PollingData getPollData() 
	  {
		return pollData;
	  }
      
      public GregorianCalendar getPollDate()
      {
        return pollDate;
      }
    
      /**
         Sets the threshold for this node and date.	

	 @param  clusterName The cluster for which the threshold is being set
         @param  nodeName  name of the node to change threshold for
         @param  thresholds      new ThresholdData for the resources
         @param  date      date associated with these thresholds, stored immediately.
    
         @throws InvalidParameterException	If thresholds, date or clusterName is null
      */
      public void setResThresholds(String clusterName, String nodeName, Vector thresholds, GregorianCalendar date) 
	  {
		if (thresholds == null)
	       throw new InvalidParameterException("thresholds is null");
	
		if (date == null)
	       throw new InvalidParameterException("date is null");
		       
	    if (clusterName == null)
	       throw new InvalidParameterException("clusterName is null");
	
		// first, check to see if it's the cluster level All
		if (clusterName.equals(CmxPropertyData.ALL)) 
		{
	     
		   // Only the first element is read. firstElement throws on an empty vector before
		   // anything is cleared, so such a call changes nothing.
		   cmxDefault = ((ThresholdData) thresholds.firstElement()).getCmxThresholds();
		   // Setting the cmx default discards every cluster and node override below, so all
		   // objects revert to it.
		   defaultDate = date;
	    
		   // the default changed, so delete all the clusters
		   clusterlist.clear();
	    
		   return;
		}
	
		// ok, not 'All'
		CmxClusterData cluster = (CmxClusterData) clusterlist.get(clusterName);
	
		// The cluster entry is added before the node update runs, so a null nodeName, which
		// CmxClusterData rejects, still leaves an empty cluster entry behind.
		if (cluster == null) {
		   // he didn't exist. So create him and give him an entry
		   cluster = new CmxClusterData();
           
	       try
	       {
		     clusterlist.put(clusterName, cluster);
	       }
  	       catch(NullPointerException e)
	       {
		      e.printStackTrace();
	       }
		}
	
	 // pass the thresholds on to the cluster
	    cluster.setResThresholds(nodeName, thresholds, date);
      }
    
      /**
         Get the ThresholdData for this object
    
         @param  clusterName Cluster name of the object
         @param  nodeName Cluster Node name of the node
         @param  resName Object to get the threshold for
    
         @return ThresholdData for the object, or one built from the cmx default
                 if the cluster is All or no entry was found.
    
         @throws InvalidParameterException	If clusterName is null
                (no restriction on resName since it can be blank)
      */
      public ThresholdData getThresholdsFor(String clusterName, String nodeName, String resName) 
	  {
		if  (clusterName == null)
	       throw new InvalidParameterException("clusterName is null");
	
	    // all's covered, but not in this class
		if (clusterName.equals(CmxPropertyData.ALL))
		   return new ThresholdData(CmxPropertyData.ALL, cmxDefault);
	
		// Resolution runs node resource, then cluster default, then cmx default. For example, a
		// cluster with an entry but no 'All' default and no matching node entry returns null from
		// CmxClusterData and ends at the cmx default below.
		CmxClusterData cluster = (CmxClusterData) clusterlist.get(clusterName);
	
		if (cluster == null) {
		   // no entry for the cluster, give him the cmx default
		   return new ThresholdData(resName, cmxDefault);
		}
	
		// ok, we have the cluster, not just the cluster default. see if we can find the node
		ThresholdData temp = cluster.getThresholdsFor(nodeName, resName);
	
		if (temp == null) {
		   // nothing found, give him the cmx default
		   return new ThresholdData(resName, cmxDefault);
		}
	
		// well, he's not null, so return him
		return temp;
     }
    
     /**
         Get the CmxNodeData for this cluster
    
         @param  clusterName Cluster name of the object
         @param  nodeName Name of node to get the data for
    
         @return CmxNodeData or null
                
         @throws InvalidParameterException	If clusterName is null
     */
     public CmxNodeData getThresholdsFor(String clusterName, String nodeName) 
	 {
	    if  (clusterName == null)
	        throw new InvalidParameterException("clusterName is null");

	    // Unlike the other lookups, there is no 'All' check here. 'All' never becomes a key, so it
	    // yields null.
	    CmxClusterData cluster = (CmxClusterData) clusterlist.get(clusterName);
	    if (cluster == null) 
	       return null;

      
	    // ok, we have the cluster, not just the cluster default. see if we can find the node
	    return cluster.getThresholdsFor(nodeName);
      }
    
      /**
        Get the CmxThresholds for this cluster, or the cmx defaults if the cluster
        has none.
      */
      public CmxThresholds getDefaultsFor(String clusterName) 
	  {
	 	if  (clusterName == null)
	       throw new InvalidParameterException("clusterName is null");

		CmxClusterData cluster = (CmxClusterData) clusterlist.get(clusterName);
	 	if (cluster == null) 
		   // no entry for the cluster, give him the cmx default
		   return cmxDefault;
	 
		// Stays null until that cluster has had an 'All' node update.
		CmxThresholds defaults = cluster.getDefaults();
	  
	 	if (defaults == null)
		   return cmxDefault;
	   
	 	return defaults;
      }
    
      /**
         Get the date associated with the property data requested.
    
      */
      public GregorianCalendar getDate(String clusterName, String nodeName) {
		if  (clusterName == null)
	       throw new InvalidParameterException("clusterName is null");

		if (clusterName.equals(CmxPropertyData.ALL))
	       return defaultDate;

		CmxClusterData cluster = (CmxClusterData) clusterlist.get(clusterName);
		// Clusters without an entry report the date of the cmx default.
		if (cluster == null)
	  	   return defaultDate;

		return cluster.getDate(nodeName);
     }
    
    
}
