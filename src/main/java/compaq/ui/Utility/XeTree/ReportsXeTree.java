/*
 * Tree that sets and reads its selection by a "full name" per node: for a non-root node this is
 * the parent node's toString, a dot, and the node id, and for the root it is just the id. Both
 * methods walk the renderer's component table and node table, which share the same user-object
 * keys. setSelectedVectorFullName checks matching components, expands the parents of checked
 * leaves and scrolls to one of them. getSelectedVectorFullName collects the names of selected
 * components.
 */
package compaq.ui.Utility.XeTree;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ReportsXeTree extends XeTree {

	public ReportsXeTree(TreeModel t, boolean canSelectBranches, int treeMode) {
		super(t, canSelectBranches, treeMode);
	}

	public void setSelectedVectorFullName(Vector selectVector) {
		TreePath savepath = null;
		boolean  bFirst = true;
		int curRow      = 0;
		int lastRow     = -1;
	
		// Both tables are keyed by user object, so one key finds a node's check component and its
		// tree node.
		Hashtable componentHash = renderer.getNodeComponentHash();
		Hashtable nodeHash      = renderer.getNodeHash();

		Enumeration componentKeyEnum = componentHash.keys();
		System.out.println("ReportXeTree: Select vector size = " + selectVector.size());
		while (componentKeyEnum.hasMoreElements()) {
			Object userObjectKey       = componentKeyEnum.nextElement();
			Object tempObject          = componentHash.get(userObjectKey);
			DefaultMutableTreeNode selectedNode   = (DefaultMutableTreeNode)nodeHash.get(userObjectKey);
			if (tempObject instanceof XeTreeComponentInterface) {
				XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
				String nodeString;
				if (!tempTreeComponent.getTreeNode().isRoot()) {
					// For example, a parent that prints as "Reports" and a node id "Daily" give
					// "Reports.Daily".
					nodeString = tempTreeComponent.getTreeNode().getParent().toString(); // Parent
					nodeString = nodeString + '.';
					nodeString = nodeString + tempTreeComponent.getNodeId().toString();
				} else {
					nodeString = tempTreeComponent.getNodeId().toString();
				}
				if (selectVector.contains(nodeString)) {
					// Any listed node is checked, branches included, but only leaves get their
					// parent path expanded.
					tempTreeComponent.doClick(true);
					if (selectedNode.isLeaf()) {
						TreePath path = new TreePath((((DefaultMutableTreeNode)selectedNode.getParent()).getPath()));
						this.expandPath(path);		
						// "First" here follows Hashtable enumeration order, not the order of rows
						// on screen.
						if (bFirst) {
							bFirst = false;
							savepath = path;
						}
					}
				} else {
					// Unlisted branches are left alone; only unlisted leaves are unchecked.
					if (selectedNode.isLeaf()) {
						tempTreeComponent.doClick(false);
					}
				}
			}
		}
		if (savepath != null) {
			curRow = getRowForPath(savepath);
		
			System.out.println("Xetree: Setselectfullpath path = " + savepath + "  CurRow = " + curRow);
			if (lastRow == -1 || curRow < lastRow ){
				lastRow = curRow;
				this.scrollPathToVisible(savepath);
			}
		}
		repaint();
	}
	public Vector getSelectedVectorFullName(boolean includeSelectedBranches) {
		int selectedCounter = renderer.getNodeComponentHash().size();
		Vector retVect = new Vector(renderer.getNodeComponentHash().size());

		Hashtable componentHash = renderer.getNodeComponentHash();
		Hashtable nodeHash = renderer.getNodeHash();

		Enumeration componentKeyEnum = componentHash.keys();

		while (componentKeyEnum.hasMoreElements()) {
			Object userObjectKey = componentKeyEnum.nextElement();
			Object tempObject = componentHash.get(userObjectKey);

			if (tempObject instanceof XeTreeComponentInterface) {
				XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
				DefaultMutableTreeNode tn = (DefaultMutableTreeNode)nodeHash.get(userObjectKey); 
				// Branches are reported only when includeSelectedBranches is true; leaves are
				// reported whenever they are selected.
				if (tempTreeComponent.isSelected() && (tn.isLeaf() || includeSelectedBranches)) {
					String nodeString;
					if (!tempTreeComponent.getTreeNode().isRoot()) {
						nodeString = tempTreeComponent.getTreeNode().getParent().toString();
						nodeString = nodeString + '.';
						nodeString = nodeString + tempTreeComponent.getNodeId().toString();
					} else {
						nodeString = tempTreeComponent.getNodeId().toString();
					}
					retVect.addElement(nodeString);
				}
				
			}
		}
		return(retVect);
	}
}
