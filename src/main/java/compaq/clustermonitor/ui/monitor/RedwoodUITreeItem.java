/*
 * Holds one tree node's identity (cluster, cmx and node name) along with display text, status,
 * data viewer link and address details, on Swing's DefaultMutableTreeNode so it can sit directly
 * in the monitor tree. Lookups build a bare item from the three identity strings and compare it
 * with IsEqual, so those strings are trimmed wherever they are set. getItem and the copy
 * constructor carry over only part of the fields.
 */
package compaq.clustermonitor.ui.monitor;

import java.util.GregorianCalendar;

import javax.swing.tree.DefaultMutableTreeNode;

public class RedwoodUITreeItem extends DefaultMutableTreeNode
{

    private String cluster;
    private String cmxName;
    private String nodeName;
    private String displayText;
    private int status;
    private String dataViewerURL;
    private String targetFrame;
    private String aggrDV;
    private String clusterIPAddress;
    private String nodeIPAddress;
    private String infoStr;
    private GregorianCalendar dateLastUpdated;


    public GregorianCalendar getDateLastUpdated ()
    {
	return dateLastUpdated;
    }

    public void setDateLastUpdated(GregorianCalendar d)
    {
	dateLastUpdated = d;
    }

    /**
     * Two items match when cluster, node and cmx names all match under areStringsEqual; display
     * text, status and the other fields are ignored.
     */
    public boolean IsEqual (RedwoodUITreeItem other)
    {
	if (other == null)
	    return false;

	if (areStringsEqual(cluster, other.cluster) && areStringsEqual(nodeName, other.nodeName) && areStringsEqual(cmxName, other.cmxName))
	    return true;
	else
	    return false;

    }

    /**
     * Trims both sides, treats two nulls as equal and a null against a non-null as different, and
     * otherwise compares ignoring case. For example, " Alpha" matches "alpha", but null does not
     * match "".
     */
    private static boolean areStringsEqual(String str1, String str2)
    {
	if (str1 != null)
	    str1 = str1.trim();
	if (str2 != null)
	    str2 = str2.trim();

	if (str1 == null)
	{
	    if( str2 == null)
		return true;
	    else
		return false;
	}
	else
	{
	    if( str2 == null)
		return false;
	    else
		return (str1.equalsIgnoreCase(str2));
	}
    }

    public String getClusterName()
    {
        return cluster;
    }

    public String getCmxName()
    {
        return cmxName;
    }

    public String getnodeName()
    {
        return nodeName;
    }

    public String getDisplayText()
    {
        return displayText;
    }

    public int getStatus()
    {
        return status;
    }

    public String getDataViewerURL()
    {
        return dataViewerURL;
    }

    public String getTarget()
    {
        return targetFrame;
    }

    public String getAggrDataViewer()
    {
        return aggrDV;
    }

    public String getClusterAddress()
    {
	return clusterIPAddress;
    }

    public String getNodeAddress()
    {
	return nodeIPAddress;
    }

    public String getInfoStr ()
    {
	return infoStr;
    }

    /**
     * Writes this item's identity, display text, status, viewer URL and target frame into the
     * given item. The target's aggregate viewer, addresses, info string and update date stay as
     * they were.
     */
    public void getItem(RedwoodUITreeItem item)
    {
        item.cluster = cluster;
        item.cmxName = cmxName;
        item.nodeName = nodeName;
        item.displayText = displayText;
        item.status = status;
        item.dataViewerURL = dataViewerURL;
        item.targetFrame = targetFrame;
    }

    public void setClusterName(String str)
    {
	if (str != null)
	    str = str.trim();
	cluster = str;
    }

    public void setCmxName(String str)
    {
	if (str != null)
	    str = str.trim();
        cmxName = str;
    }

    public void setnodeName(String str)
    {
	if (str != null)
	    str = str.trim();
        nodeName = str;
    }

    public void setDisplayText(String str)
    {
	if (str != null)
	    str = str.trim();
        displayText = str;
    }

    public void setStatus(int nstatus)
    {
        status = nstatus;
    }

    public void setdataViewerURL(String str)
    {
	if (str != null)
	    str = str.trim();
        dataViewerURL = str;
    }

    public void settargetFrame(String str)
    {
	if (str != null)
	    str = str.trim();
        targetFrame = str;
    }


    public void setAggrDataViewer (String str)
    {
	if (str != null)
	    str = str.trim();
	aggrDV = str;
    }

    public void setClusterAddress (String str)
    {
	if (str != null)
	    str = str.trim();
	clusterIPAddress = str;

    }

    public void setNodeAddress (String str)
    {
	if (str != null)
	    str = str.trim();
	nodeIPAddress = str;
    }

    public void setInfoStr (String str)
    {
	if (str != null)
	    str = str.trim();

	infoStr = str;
    }

    /**
     * Only the three identity strings are trimmed here; display text, URL and frame are stored as
     * given, unlike with their own setters.
     */
    public void setItem(String clusterStr, String cmxNameStr, String nodeNameStr , String displayTextStr , int nstatus , String dataViewerURLStr , String targetFrameStr)
    {

	if (clusterStr != null)
	    clusterStr = clusterStr.trim();
	if (cmxNameStr != null)
	    cmxNameStr = cmxNameStr.trim();
	if (nodeNameStr != null)
	    nodeNameStr = nodeNameStr.trim();

        cluster = clusterStr;
        cmxName = cmxNameStr;
        nodeName = nodeNameStr;
        displayText = displayTextStr ;
        status = nstatus;
        dataViewerURL = dataViewerURLStr;
        targetFrame = targetFrameStr;
    }

    /**
     * Stores the string as the node's user object and leaves the three names null and status 0. So
     * IsEqual matches this item only against items whose three names are also null.
     */
    public RedwoodUITreeItem(String str)
    {
	super(str);

	dateLastUpdated = new GregorianCalendar();

    }

    /**
     * Builds the kind of bare key item used by tree searches; the update date is the time of
     * construction.
     */
    public RedwoodUITreeItem(String clusterStr, String cmxNameStr, String nodeNameStr)
    {
	if (clusterStr != null)
	    clusterStr = clusterStr.trim();
	if (cmxNameStr != null)
	    cmxNameStr = cmxNameStr.trim();
	if (nodeNameStr != null)
	    nodeNameStr = nodeNameStr.trim();
	
	dateLastUpdated = new GregorianCalendar();

        cluster = clusterStr;
        cmxName = cmxNameStr;
        nodeName = nodeNameStr;
    }

    /**
     * Neither argument is stored; the item only gets a fresh update date.
     */
    public RedwoodUITreeItem(Object value, Object childrenVector)
    {
	dateLastUpdated = new GregorianCalendar();
    }
 
    /**
     * Copies identity, display text, status, viewer URL and frame, but not the user object,
     * children, parent, address or info fields. The update date is the same GregorianCalendar
     * object, so changing it through one item changes it for both.
     */
    public RedwoodUITreeItem(RedwoodUITreeItem pnode)
    {
	dateLastUpdated = pnode.dateLastUpdated;
	cluster = pnode.cluster;
	cmxName = pnode.cmxName;
	nodeName = pnode.nodeName;
	displayText = pnode.displayText;
	status = pnode.status;
	dataViewerURL = pnode.dataViewerURL;
	targetFrame = pnode.targetFrame;
    }

    // End of public class RedwoodUITreeItem extends DefaultMutableTreeNode
}
