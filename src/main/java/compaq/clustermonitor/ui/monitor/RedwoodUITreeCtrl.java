package compaq.clustermonitor.ui.monitor;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Rectangle;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 *	<code>RedwoodUITreeCtrl</code> implements the Tree for the CM UI Monitor 
 */
public class RedwoodUITreeCtrl extends JTree
{

    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem ( "CmUIMon" );
   
    /**
     * Japanese is the only language switched away from US. The bundle loaded with this locale
     * supplies the translated cmx names in getCMXList.
     */
    Locale currentLocale = Locale.US;
    ResourceBundle        formLabels;
    private RedwoodUITreeItem root;

    /**
     * Here root stays null, so findTreeItem returns null and deleteTree does nothing.
     */
    public RedwoodUITreeCtrl()
    {
	currentLocale = Locale.US;
	if (WbemApplet.getLanguage().equals("ja"))
	    currentLocale = Locale.JAPAN;
	formLabels = ResourceBundle.getBundle ("compaq.clustermonitor.ui.monitor.MonitorText", currentLocale);
	setBackground (GlobalSymbols.RedwoodBkColor);

    }

    public RedwoodUITreeCtrl(DefaultMutableTreeNode pnode)
    {

    	super(pnode) ;
	currentLocale = Locale.US;
	if (WbemApplet.getLanguage().equals("ja"))
	    currentLocale = Locale.JAPAN;
	formLabels = ResourceBundle.getBundle ("compaq.clustermonitor.ui.monitor.MonitorText", currentLocale);

	// pnode must be a RedwoodUITreeItem or this cast throws ClassCastException.
	root = (RedwoodUITreeItem) pnode;
	setBackground (GlobalSymbols.RedwoodBkColor);

    }

    public void paintTreeCtrl()
    {
	Rectangle r = getVisibleRect();
	if (r != null)
	    super.repaint(r);
    }


    public void launchDataViewer()
    {
    }

    // search The tree for the string specified for the cluster and returns the tree item
    public synchronized RedwoodUITreeItem findTreeItem (String clusterName, String cmxName, String nodeName)
    {
	RedwoodUITreeItem wanted;
	
	if (clusterName != null)
	    clusterName = clusterName.trim();

	if (cmxName != null)
	    cmxName = cmxName.trim();

	if (nodeName != null)
	    nodeName = nodeName.trim();

	if (root == null)
	    return null;

	wanted = new RedwoodUITreeItem (clusterName, cmxName, nodeName);

        try
        {
	    if (clusterName == null) 
	    {
		return null;
	    }

	    //Search for cluster
	    RedwoodUITreeItem clusterItem;
	    int clusterCount = root.getChildCount();

	    for (int indexCluster = 0; indexCluster < clusterCount; indexCluster++)
	    {
		clusterItem = (RedwoodUITreeItem) root.getChildAt(indexCluster);

		//Are we looking for just a cluster?
		if (clusterItem.IsEqual(wanted) == true)
		    return (clusterItem);

		//Search for cmx
		{
		    RedwoodUITreeItem clusterCmxItem;
		    int clusterCmxCount = clusterItem.getChildCount();

		    for (int indexClusterCmx = 0; indexClusterCmx < clusterCmxCount; indexClusterCmx++)
		    {
		   	clusterCmxItem = (RedwoodUITreeItem) clusterItem.getChildAt(indexClusterCmx);

		        //Is this the cmx we are looking for?
		        if (clusterCmxItem.IsEqual(wanted) == true)
			    return (clusterCmxItem);
		    }
		} 

                //Search for node
                {
		    RedwoodUITreeItem nodeItem;
		    int clusterNodeCount = clusterItem.getChildCount();

		    for (int indexNode = 0; indexNode < clusterNodeCount; indexNode++)
		    {
		    	nodeItem = (RedwoodUITreeItem) clusterItem.getChildAt(indexNode);

		        //Is this the node we are looking for?
		        if (nodeItem.IsEqual(wanted) == true)
			    return (nodeItem);

                        //search for node cmx
		        { 
		            RedwoodUITreeItem nodeCmxItem;
                            int nodeCmxCount = nodeItem.getChildCount();
			    for (int indexNodeCmx = 0; indexNodeCmx < nodeCmxCount; indexNodeCmx++)
			    {
                                nodeCmxItem = (RedwoodUITreeItem) nodeItem.getChildAt(indexNodeCmx);

		                //Is this the node cmx we are looking for?
		                if (nodeCmxItem.IsEqual(wanted) == true)
			            return (nodeCmxItem);
			    }
		        }
		    }

		}
	    }
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
	String label = translatedCmxName (cmxName);
	if (label != null && !label.equals(cmxName))
	    return findTreeItem (clusterName, label, nodeName);
	return (null);
    }

    // returns the label getCMXList may have stored in place of this cmx name, or null
    private String translatedCmxName (String cmxName)
    {
	if (cmxName == null || !currentLocale.getLanguage().equals("ja"))
	    return null;
	if (cmxName.equals("Cluster Admin"))
	    return formLabels.getString("ClusterAdmin");
	if (cmxName.equals("DISK") || cmxName.equals("ENV"))
	    return formLabels.getString(cmxName);
	return null;
    }

    // search The tree for the string specified and returns the tree item
    public synchronized RedwoodUITreeItem selectTreeItem (String clusterName, String cmxName, String nodeName)
    {
	RedwoodUITreeItem item;
	RedwoodUITreeItem parent;

	item =  findTreeItem (clusterName, cmxName, nodeName);
	if (item != null)
	{
	    parent = (RedwoodUITreeItem)item.getParent();
	    if (parent == null)
		return item;
	    super.expandPath (new TreePath (parent.getPath()));
	    super.scrollPathToVisible( new TreePath(item.getPath()) );
	}
	return (item);
    }

    // deletion functions
    public synchronized void deleteTree()
    {

	// delete all items in this tree, starting from leaves

	if (root == null)
	{
	    DebugOutput.log(deviceDebug,10," RedwoodUITreeCtrl.deleteTree  root is null - nothing to delete from tree - that is OK" );
	    return;
	}

	try
	{
	
	    DebugOutput.log(deviceDebug,10," RedwoodUITreeCtrl.deleteTree  root is non-null- there is something to be deleted" );

            int nCount  = root.getChildCount();
	    if (nCount == 0)
	        return;
            
	    removeItem ((RedwoodUITreeItem) root.getChildAt(0), 0);
	         
	    DebugOutput.log(deviceDebug,10," RedwoodUITreeCtrl.deleteTree Tree was deleted successfully");

        }
        catch (Exception e)
        {
	    DebugOutput.log(deviceDebug,10," RedwoodUITreeCtrl.deleteTree  Unable to delete all Items in the tree!!!");
	}
	

    }

    /**
     * Removes the children of item first, then the later siblings, then item itself. Because
     * siblings to the right go before their left neighbour, each index still points at its item
     * when parent.remove runs. For example, with children A, B and C, C is removed at 2, then B at
     * 1, then A at 0. The recursion grows one frame per sibling as well as one per level.
     */
    private synchronized void removeItem (RedwoodUITreeItem item, int index)
    {
        RedwoodUITreeItem child, sibling, parent;

	if (item == null)
	    return;

        // Does this item have a child?
        int nChCount;
	nChCount = item.getChildCount();
	if (nChCount > 0)
	{
	    // Yes, record this item and go down to the child level
	    child = (RedwoodUITreeItem) item.getChildAt(0);
	    removeItem(child, 0);
	
	}

        // Does this item have a sibling?
	sibling = (RedwoodUITreeItem) item.getNextSibling();
	if (sibling != null)
        {
	    removeItem ( sibling, index+1);
	}


	parent = (RedwoodUITreeItem) item.getParent();
	// index must be the item's current position under its parent, which holds only because the
	// later siblings are already gone.
	parent.remove (index);
	return;

	
    }

    /**
     * An item with a cmx name and no node name returns null. Any other item returns its direct
     * children. item must not be null.
     */
    public synchronized Vector getNodeList (RedwoodUITreeItem item)
    {
	if (item.getCmxName() != null) 
	{
	    if (item.getnodeName() == null)
	    {
		//You are on CMX no nodes avaliable
		return null;
	    }
	}

	Vector v = new Vector();
	int nCmxCount = item.getChildCount();

	for (int iCmx = 0; iCmx < nCmxCount; iCmx++)
	{ 
	    v.addElement ((RedwoodUITreeItem) item.getChildAt(iCmx));
	}
	return (v);
      
    }

    // this is a list of the cmx on the nodeOrCluster or it is nothing
    public synchronized Vector getCMXList (RedwoodUITreeItem item)
    {
	if (item == null)
	    return null;

	Vector v = new Vector();

	if ((item.getCmxName() == null) && (item.getnodeName() == null))
	{
	    //list all nodes and cmx 
	    int nCount = item.getChildCount();
	    for (int  i = 0; i < nCount; i++)
	    {
	        RedwoodUITreeItem childItem = (RedwoodUITreeItem) item.getChildAt(i);

		if ((childItem.getCmxName() == null) && (childItem.getnodeName() != null))
		{
	            int nCmxCount = childItem.getChildCount();
	            for (int iCmx = 0; iCmx < nCmxCount; iCmx++)
	            {
        	        v.addElement ((RedwoodUITreeItem) childItem.getChildAt(iCmx));
		    }
		}
		else
		{
		   //This is cmx
		    if(currentLocale.getLanguage().equals("ja") && (childItem.getCmxName().equals("Cluster Admin")))

                        {
                           childItem.setCmxName(formLabels.getString("ClusterAdmin"));
                        }

	            v.addElement (childItem);
		}

	    }
	    
	}
	else
	if ((item.getCmxName() == null) && (item.getnodeName() != null))
	{
	    //list of just cmx on this node
	    int nCmxCount = item.getChildCount();
	    for (int  i = 0; i < nCmxCount; i++)
	    {   //translate in case of DISK and ENV in case the locale wants to make sure that these get translated
		if(currentLocale.getLanguage().equals("ja"))
		{
		RedwoodUITreeItem cmxItem = (RedwoodUITreeItem) item.getChildAt(i);
            	if((cmxItem.getCmxName()).equals("DISK"))
            	{
                    cmxItem.setCmxName(formLabels.getString("DISK"));
            	}
		   else
            	{
                    if((cmxItem.getCmxName()).equals("ENV"))
                        cmxItem.setCmxName(formLabels.getString("ENV"));
            	}
	            v.addElement (cmxItem);
		}
		else
	            v.addElement ((RedwoodUITreeItem) item.getChildAt(i));
	    }

	}
	else
	{
	    //You are on CMX no nodes avaliable
	    v.addElement (item);
	}
	return (v);
      
    }


    // End of public class RedwoodUITreeCtrl extends JTree
}
