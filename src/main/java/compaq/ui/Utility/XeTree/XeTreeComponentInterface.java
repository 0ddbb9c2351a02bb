package compaq.ui.Utility.XeTree;

import java.awt.Cursor;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A component that XeTree shows for one node. XeTree keeps one per node (see
 * XeTreeCellRenderer) and drives it through these calls: mouse clicks and the space key
 * toggle it, and selection is read and set through it.
 */
public interface XeTreeComponentInterface
{
	public boolean isSelected();

	/** Toggles the selection. */
	public void doClick();

	/** Sets the selection; listeners hear of it only when the state changes. */
	public void doClick(boolean select);

	/** The id XeTree compares against selection vectors. */
	public Object getNodeId();

	/** The user object of the node this component shows. */
	public Object getUserObject();

	public DefaultMutableTreeNode getTreeNode();

	public void setTreeNode(DefaultMutableTreeNode treeNode);

	/**
	 * x is relative to the component's left edge. Returns true when a click there should
	 * toggle the component.
	 */
	public boolean checkClickBounds(int x);

	/** The cursor to show at x (relative to the component), or null for the tree's own. */
	public Cursor getCursorForXloc(int x);
}
