package compaq.clustermonitor.cmx.properties;

import compaq.clustermonitor.ui.properties.ThresholdData;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 Cluster layer class of the property framework for a CMX.

 This class stores an Hashtable of nodes and their CMX thresholds, and a
 separate default. This default is used if a node is not found in the Hashtable.
 This way, the defaults can be changed without making entries for every node
 that exists or will exist. This is the main reason for the node layer.

 Every node that gets its properties changed gets an entry, so, by inference,
 the nodes which DON'T have an entry will get the cluster default.

 <P><HR ALIGN=LEFT WIDTH=60%>
*/

public class CmxClusterData implements Serializable {

    /**
     * Stays null until an 'All' update supplies a default. While it is null, every fallback lookup
     * in this class returns null instead of a ThresholdData.
     */
    private CmxThresholds nodeDefault;			// store the default CmxThresholds
    /**
     * Starts at construction time, so getDate has a date for nodes without an entry even before
     * any 'All' update.
     */
    private GregorianCalendar defaultDate = new GregorianCalendar();			// date for the default
    private Hashtable nodelist = new Hashtable();		// store each node for this cluster

    /**
     Set the thresholds for this node and date. If the node is 'All', this changes
     the cluster default and removes all node entries.

     nodelist.get(nodename) returns null or CmxNodeData.
     If it returns null, no record exists, and the cluster default is used.

     @param  nodeName    name of the node to change threshold for
     @param  thresholds  new Vector of ThresholdData for each resource on the
                         node specified
     @param  date        date associated with these thresholds, stored immediately.

     @throws InvalidParameterException	If nodeName is null
     @throws InvalidParameterException	If date is null

    */
    public void setResThresholds(String nodeName, Vector thresholds, GregorianCalendar date) {
	if (nodeName == null)
	    throw new InvalidParameterException("nodeName is null");

	if (date == null)
	    throw new InvalidParameterException("date is null");

	// first, check to see if it's the cluster level All
	if (nodeName.equals(CmxPropertyData.ALL)) {
            try {
	       // An 'All' update reads only the first element of the vector. On an empty vector the
	       // catch leaves the default and date unchanged, but the node entries are still cleared
	       // below.
	       nodeDefault = ((ThresholdData) thresholds.firstElement()).getCmxThresholds();
	       defaultDate = date;
            } catch (NoSuchElementException e) {
               e.printStackTrace();
          }
	    // the default changed, so delete all the nodes
	    nodelist.clear();

	    return;
	}

	// ok, not 'All'
	CmxNodeData node = (CmxNodeData) nodelist.get(nodeName);

	// A node gets an entry on its first named update. Later updates replace its whole resource
	// vector and date.
	if (node == null) {
	    // he didn't exist. So create him and give him an entry
	    node = new CmxNodeData();
            try {
	       nodelist.put(nodeName, node);
            } catch(NullPointerException e) {
                e.printStackTrace();
            }
	}

	// store the thresholds for the node
	node.setResThresholds(thresholds, date);
    }

    /**
     Get the CmxThresholds for this object

     @param  nodeName	name of the node to find the thresholds for
     @param  resName	name of resource to find the thresholds for

     @return ThresholdData	CmxThresholds for object specified

     @throws InvalidParameterException	If nodeName is null
                                          (no restriction on resName)
    */
    public ThresholdData getThresholdsFor(String nodeName, String resName) {
	if  (nodeName == null)
	    throw new InvalidParameterException("nodeName is null");

	// all's covered, but not in this class
	if (nodeName.equals(CmxPropertyData.ALL))
	    return (nodeDefault == null) ? null :
					   new ThresholdData(CmxPropertyData.ALL, nodeDefault);

	// Lookup order is the node's own resource entry, then the cluster default, then null. For
	// example, node "N1" whose entry lacks "cpu" gets a ThresholdData named "cpu" carrying
	// nodeDefault.
	CmxNodeData node = (CmxNodeData) nodelist.get(nodeName);

	// no node entry, give him the node default
	if (node == null)
	    return (nodeDefault == null) ? null :
					   new ThresholdData(resName, nodeDefault);

	// ok, we have the node, not just the node default. see if we can find the
	//  object
	ThresholdData temp = node.getThresholdsFor(resName);

	// if he can't find it, give him the default for the node
	if (temp == null)
	    return (nodeDefault == null) ? null :
					   new ThresholdData(resName, nodeDefault);

	return temp;
    }

    /**
     Get the CmxNodeData for this cluster

     @param  nodeName	name of the node to find the thresholds for

     @return CmxNodeData	CmxNodeData for node specified

     @throws InvalidParameterException	If nodeName is null
    */
    public CmxNodeData getThresholdsFor(String nodeName) {
	if  (nodeName == null)
	    throw new InvalidParameterException("nodeName is null");

	// 'All' never becomes a key in nodelist because setResThresholds routes it to the default. A
	// null here means the caller uses getDefaults.
	if (nodeName.equals(CmxPropertyData.ALL))
	    return null;

	return (CmxNodeData) nodelist.get(nodeName);
    }

    /**
     Gets the defaults for this cluster
    */
    public CmxThresholds getDefaults() { return nodeDefault; }


    /**
     Get the date associated with the thresholds for node specified
    */
    public GregorianCalendar getDate(String nodeName) {
	if  (nodeName == null)
	    throw new InvalidParameterException("nodeName is null");

	if (nodeName.equals(CmxPropertyData.ALL))
	    return defaultDate;

	CmxNodeData node = (CmxNodeData) nodelist.get(nodeName);
	// Nodes without an entry report the date of the cluster default.
	if (node == null)
	    return defaultDate;

	return node.getDate();
    }

}
