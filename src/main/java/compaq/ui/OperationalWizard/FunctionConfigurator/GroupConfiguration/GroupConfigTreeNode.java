/*
 * Wraps a GroupConfigTreeData in an XeTree node and exposes its setting id as the node id and its
 * description as the tooltip, and it supplies a checkbox as the display component for HMMO nodes.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration;

import compaq.ui.Utility.XeTree.XeTreeComponentInterface;
import compaq.ui.Utility.XeTree.XeTreeNode;

import java.awt.Component;
import java.util.Enumeration;

public class GroupConfigTreeNode extends XeTreeNode {
    public GroupConfigTreeNode(GroupConfigTreeData data) {
        super (data);
    }

	/**
	 * Walks this node and its descendants breadth first and returns the first class node whose CIM
	 * class name equals className, or null if none matches; every node visited must be a
	 * GroupConfigTreeNode holding GroupConfigTreeData.
	 */
	public GroupConfigTreeNode findClassNodeByName(String className, String classDisp) {

        for (Enumeration e = breadthFirstEnumeration(); e.hasMoreElements(); )
        {
            GroupConfigTreeNode curNode = (GroupConfigTreeNode)e.nextElement();
            GroupConfigTreeData gctreeData = (GroupConfigTreeData)curNode.getUserObject();
            if (gctreeData.getNodeType() == GroupConfigTreeData.CLASS_NODE) {
            		if (gctreeData.getCIMClassName().equals(className))
            			return curNode;
            }
        }
        return null;
	}

   public Object getNodeId() {
       GroupConfigTreeData gctreeData = (GroupConfigTreeData)this.getUserObject();
       return gctreeData.getSettingId();
    }

    public String getToolTipText(Component tree) {
        GroupConfigTreeData gctreeData = (GroupConfigTreeData)this.getUserObject();
        return gctreeData.getConfigDesc();
    }
    
    public XeTreeComponentInterface getPreferredDisplayComponent() {
    	GroupConfigTreeData gctreeData = (GroupConfigTreeData)this.getUserObject();
		if (gctreeData.getNodeType() == GroupConfigTreeData.HMMO_NODE) {
	        return new GroupCfgHmmoCheckbox();
		}
		return null;
    }
    
}
