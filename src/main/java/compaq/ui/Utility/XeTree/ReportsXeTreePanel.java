/*
 * Panel that holds a ReportsXeTree inside a scroll pane and passes selection, expansion, enable
 * and listener calls on to it. setRoot rebuilds the tree from scratch: it tears down any old tree,
 * builds a new one over a DefaultTreeModel using the stored branch and mode settings, and then
 * applies an optional selection. The branch-selection flag and tree mode live on the panel, so
 * they also reach trees built later. Until setRoot has run, or after destroy, the forwarding
 * methods do nothing and the getters return null.
 */
package compaq.ui.Utility.XeTree;

import java.awt.BorderLayout;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ReportsXeTreePanel extends XeTreePanel {
	protected ReportsXeTree tree;
	protected DefaultMutableTreeNode root;
	protected ItemListener  itemListener = null;
	/**
	 * These two values are passed to the ReportsXeTree constructor each time setRoot builds a
	 * tree.
	 */
	boolean canSelBranches = false;
	int treeMode = XeTree.TREE_MODE_MULITSEL;


	public ReportsXeTreePanel() {
		super();
	}
	
	/**
	 * The flag is stored for future trees and is also pushed to the current tree if one exists.
	 */
	public void setCanSelectBranches(boolean canSelectBranches)
	{
		canSelBranches = canSelectBranches;
		if (tree != null)
		  	tree.setCanSelectBranches(canSelBranches);
	}
	
	public void setTreeMode(int treeMode)
	{
		this.treeMode = treeMode;
		if (tree != null)
			tree.setTreeMode(treeMode);
	}

	/**
	 * The old listener is detached from the tree before being replaced, so only one panel-held
	 * listener is attached at a time.
	 */
	public void setTreeItemListener(ItemListener myListener) {
	    if (tree != null && itemListener != null)
	        tree.removeItemListener(itemListener);
		itemListener = myListener;
		if (tree != null && itemListener != null)
			tree.addItemListener(myListener);
	}
	
	/**
	 * Detaches the listener, destroys the tree and empties the panel; setRoot must be called again
	 * before the panel can be used.
	 */
	public void destroy() {
		if (tree != null && null != itemListener) {
			tree.removeItemListener(itemListener);
			itemListener = null; 
		}
		if (tree != null) {
			tree.destroy();
			tree = null;
		}
		removeAll();
		root = null;
	}

	/**
	 * A null vector is ignored, and invalidate followed by validate re-lays out the panel after
	 * the selection changes.
	 */
	public void setSelectedVector(Vector selectVector) {
		if (selectVector == null)
			return;
		if (tree != null) {
			tree.setSelectedVector(selectVector);
			invalidate();
			validate();
		}
    }
	
	public void setSelected(Object obj) {
        if (obj == null) return;
        if (tree != null) {
        	tree.setSelected(obj);
			invalidate();
			validate();
		}
    }
    
    public Vector getSelectedVector() {
    	if (tree != null) {
    		return tree.getSelectedVector();
    	}
    	return null;
    }
    
    public Object getSelected() {
    	if (tree != null) {
    		return tree.getSelected();
    	}
    	return null;
    }
    
    public void setEnabled(boolean b) {
    	if (tree != null) {
    		tree.setEnabled(b);
    	}
    	super.setEnabled(b);
    }
    
	public void setRoot(DefaultMutableTreeNode root) {
		setRoot(root, null);
	}
	
	/**
	 * Detaches and forgets the current listener, then destroys the old tree before the new one is
	 * built.
	 */
	public void setRoot(DefaultMutableTreeNode root, Vector selectVector) {
		removeAll();
		if (tree != null && null != itemListener) {
			tree.removeItemListener(itemListener);
			itemListener = null; 
		}
		if (tree != null) {
			tree.destroy();
			tree = null;
		}
		this.root = root;
		// The true flag makes the model decide leaf status from each node's getAllowsChildren
		// rather than from its child count.
		DefaultTreeModel treeModel = new DefaultTreeModel(this.root, true);
		tree = new ReportsXeTree(treeModel, canSelBranches, treeMode);
		tree.getSize();
		JScrollPane myViewport = new JScrollPane(tree);
		add(myViewport, BorderLayout.CENTER);
		invalidate();
		validate();

		tree.setShowsRootHandles(true);
		// The selection is applied only after the tree is in place, and a null vector is ignored.
		setSelectedVector(selectVector);
		if (null != itemListener)
			tree.addItemListener(itemListener);

		repaint();
	}
	
    public void treeExpandAll() {
    	if (tree != null && root != null)
    		tree.expandAll();
	}
    
    public void expandSelectedFolders() {
    	if (tree != null && root != null)
    		tree.expandSelectedFolders();
	}

	public void addItemListener(ItemListener iL) {
	    if (tree != null && itemListener != null)
	        tree.removeItemListener(itemListener);
		itemListener = iL;
		if (tree != null && itemListener != null)
			tree.addItemListener(itemListener);
    }
    
    /**
     * The stored listener is cleared whatever listener is passed in.
     */
    public void removeItemListener(ItemListener iL) {
		if (tree != null)
			tree.removeItemListener(iL);
		itemListener = null;
    }
    public ReportsXeTree getReportsTree() {
    	return tree;
    }
    
	/**
	 * Passing false means only selected leaves are reported, not selected branches.
	 */
	public Vector getSelectedVectorFullName() {
		boolean bBranch = false;
		if (tree != null) {
			return(tree.getSelectedVectorFullName(bBranch));
		}
		return(null);
	}

	public void setSelectedVectorFullName(Vector selectVector) {
		if (selectVector == null)
			return;
		if (tree != null) {
			tree.setSelectedVectorFullName(selectVector);
			invalidate();
			validate();
		}
    }
    
}
