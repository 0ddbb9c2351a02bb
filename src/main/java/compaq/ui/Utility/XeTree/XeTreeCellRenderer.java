package compaq.ui.Utility.XeTree;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Makes, up front, one component for each node under root and paints the nodes with them.
 * A node gets its own preferred component (XeTreeNode.getPreferredDisplayComponent), else
 * a leaf gets an XeTreeCheckbox and, when branches can be selected, a branch gets an
 * XeTreeBranchCheckbox. Other branches are painted as plain folders and have no component.
 * Both tables are keyed by the nodes' user objects.
 */
public class XeTreeCellRenderer implements TreeCellRenderer
{
	protected Hashtable nodeComponentHash = new Hashtable();
	protected Hashtable nodeHash = new Hashtable();
	protected boolean canSelBranches;
	protected int treeMode;
	protected DefaultTreeCellRenderer folderRenderer = new DefaultTreeCellRenderer();

	public XeTreeCellRenderer(DefaultMutableTreeNode root, boolean canSelBranches, int treeMode)
	{
		this.canSelBranches = canSelBranches;
		this.treeMode = treeMode;
		if (root == null)
			return;
		Enumeration e = root.preorderEnumeration();
		while (e.hasMoreElements())
			addNode((DefaultMutableTreeNode)e.nextElement());
	}

	protected void addNode(DefaultMutableTreeNode node)
	{
		Object key = node.getUserObject();
		if (key == null)
			return;
		nodeHash.put(key, node);

		XeTreeComponentInterface comp = null;
		if (node instanceof XeTreeNode)
			comp = ((XeTreeNode)node).getPreferredDisplayComponent();
		if (comp == null) {
			if (node.isLeaf())
				comp = new XeTreeCheckbox(node.toString());
			else if (canSelBranches)
				comp = new XeTreeBranchCheckbox(node.toString());
		}
		if (comp == null)
			return;
		comp.setTreeNode(node);
		if (comp instanceof XeTreeBranchCheckbox) {
			((XeTreeBranchCheckbox)comp).setChildCount(node.getChildCount());
			((XeTreeBranchCheckbox)comp).setLeafCount(node.getLeafCount());
		}
		nodeComponentHash.put(key, comp);
	}

	/** user object -> the node's component */
	public Hashtable getNodeComponentHash()
	{
		return nodeComponentHash;
	}

	/** user object -> node */
	public Hashtable getNodeHash()
	{
		return nodeHash;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
		boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		Object comp = null;
		if (value instanceof DefaultMutableTreeNode) {
			Object key = ((DefaultMutableTreeNode)value).getUserObject();
			if (key != null)
				comp = nodeComponentHash.get(key);
		}
		if (comp instanceof JComponent) {
			JComponent c = (JComponent)comp;
			if (value instanceof XeTreeNode)
				c.setToolTipText(((XeTreeNode)value).getToolTipText(tree));
			if (c instanceof XeTreeCheckbox) {
				XeTreeCheckbox cb = (XeTreeCheckbox)c;
				cb.getTheCheckbox().setEnabled(tree.isEnabled());
				cb.getTheCheckbox().setFont(tree.getFont());
			}
			return c;
		}
		Component c = folderRenderer.getTreeCellRendererComponent(tree, value, false, expanded, leaf, row, false);
		if (c instanceof JComponent && value instanceof XeTreeNode)
			((JComponent)c).setToolTipText(((XeTreeNode)value).getToolTipText(tree));
		return c;
	}
}
