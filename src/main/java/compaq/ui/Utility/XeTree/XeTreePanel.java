/*
 * The panel keeps the branch, mode and listener settings itself, so they carry over when setRoot
 * replaces the tree. The field tree is null until setRoot gets a non-null root and again after
 * destroy, so every method that forwards to the tree checks for null first. Moving the listener
 * from the old tree to the new one is done inside setRoot.
 */
package compaq.ui.Utility.XeTree;

import java.awt.BorderLayout;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * An XeTree in a scroll pane. Each setRoot builds a new tree with the panel's branch and
 * mode settings and adds the panel's item listener (one at a time) to its components, then
 * checks the given selections, so the listener hears them.
 */
public class XeTreePanel extends JPanel
{
	protected XeTree tree = null;
	protected DefaultMutableTreeNode root = null;
	/**
	 * The single listener; it lives on the panel rather than on a tree so that each new tree can
	 * be given it.
	 */
	protected ItemListener itemListener = null;
	boolean canSelBranches = false;
	int treeMode = XeTree.TREE_MODE_MULITSEL;

	public XeTreePanel()
	{
		super(new BorderLayout());
	}

	public XeTreePanel(DefaultMutableTreeNode root, Vector selectVector, ItemListener listener,
		boolean canSelectBranches, int treeMode)
	{
		// The settings are stored before setRoot runs, because setRoot reads them to build the
		// tree and to attach the listener.
		this();
		this.canSelBranches = canSelectBranches;
		this.treeMode = treeMode;
		this.itemListener = listener;
		setRoot(root, selectVector);
	}

	public XeTree getTree()
	{
		return tree;
	}

	public void setCanSelectBranches(boolean canSelectBranches)
	{
		canSelBranches = canSelectBranches;
		// This changes only the live tree; any later tree is built from canSelBranches.
		if (tree != null)
			tree.setCanSelectBranches(canSelBranches);
	}

	public void setTreeMode(int treeMode)
	{
		this.treeMode = treeMode;
		if (tree != null) {
			// A new mode rebuilds the tree's components, which drops the listener from them.
			if (itemListener != null)
				tree.removeItemListener(itemListener);
			tree.setTreeMode(treeMode);
			if (itemListener != null)
				tree.addItemListener(itemListener);
		}
	}

	public void setTreeItemListener(ItemListener myListener)
	{
		addItemListener(myListener);
	}

	/** Holds one listener; a new one replaces the old. */
	public void addItemListener(ItemListener iL)
	{
		// The old listener is taken off first; without this, both listeners would stay on the
		// tree.
		if (tree != null && itemListener != null)
			tree.removeItemListener(itemListener);
		itemListener = iL;
		if (tree != null && itemListener != null)
			tree.addItemListener(itemListener);
	}

	public void removeItemListener(ItemListener iL)
	{
		// iL is removed from the tree even if it is not the held listener, but the field is
		// cleared only when it is that same object.
		if (tree != null && iL != null)
			tree.removeItemListener(iL);
		if (iL == itemListener)
			itemListener = null;
	}

	public void setRoot(DefaultMutableTreeNode root)
	{
		setRoot(root, null);
	}

	public void setRoot(DefaultMutableTreeNode root, Vector selectVector)
	{
		// This drops the previous scroll pane, so the panel never shows two trees.
		removeAll();
		if (tree != null) {
			// The listener comes off the old tree before destroy, leaving that tree with no link
			// back to it.
			if (itemListener != null)
				tree.removeItemListener(itemListener);
			tree.destroy();
			tree = null;
		}
		this.root = root;
		// With a null root the panel stays empty and tree stays null, so the getters return null.
		if (root == null)
			return;
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
		tree = new XeTree(treeModel, canSelBranches, treeMode);
		add(new JScrollPane(tree), BorderLayout.CENTER);
		tree.setShowsRootHandles(true);
		// The listener is added before setSelectedVector, so it receives the initial selections.
		if (itemListener != null)
			tree.addItemListener(itemListener);
		if (selectVector != null)
			tree.setSelectedVector(selectVector);
		// The scroll pane was added to a panel that may already be on screen, so the layout is
		// redone.
		invalidate();
		validate();
		repaint();
	}

	/** After this the panel is empty until the next setRoot. */
	public void destroy()
	{
		if (tree != null) {
			if (itemListener != null)
				tree.removeItemListener(itemListener);
			tree.destroy();
			tree = null;
		}
		// Unlike setRoot, destroy also forgets the listener, so a later setRoot builds a tree with
		// no listener.
		itemListener = null;
		removeAll();
		root = null;
	}

	public void setSelectedVector(Vector selectVector)
	{
		// A null vector leaves the current selections unchanged; it does not clear them.
		if (selectVector == null || tree == null)
			return;
		tree.setSelectedVector(selectVector);
		invalidate();
		validate();
	}

	public Vector getSelectedVector()
	{
		if (tree == null)
			return null;
		return tree.getSelectedVector();
	}

	public Vector getSelectedVector(boolean includeSelectedBranches)
	{
		if (tree == null)
			return null;
		return tree.getSelectedVector(includeSelectedBranches);
	}

	public void setSelected(Object obj)
	{
		if (obj == null || tree == null)
			return;
		tree.setSelected(obj);
		invalidate();
		validate();
	}

	public Object getSelected()
	{
		if (tree == null)
			return null;
		return tree.getSelected();
	}

	public void setEnabled(boolean b)
	{
		if (tree != null)
			tree.setEnabled(b);
		super.setEnabled(b);
	}

	public void treeExpandAll()
	{
		if (tree != null)
			tree.expandAll();
	}

	public void expandSelectedFolders()
	{
		if (tree != null)
			tree.expandSelectedFolders();
	}
}
