package compaq.ui.Utility.XeTree;

import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for XeTree. Subclasses can name their own id, tool tip and display component.
 * It stays Serializable, since trees of these nodes travel between server and applet.
 */
public class XeTreeNode extends DefaultMutableTreeNode
{
	protected String toolTipText = null;

	public XeTreeNode(Object userObject)
	{
		super(userObject);
	}

	/**
	 * The id compared against selection vectors; the user object unless a subclass says
	 * otherwise.
	 */
	public Object getNodeId()
	{
		return getUserObject();
	}

	/**
	 * The tool tip shown over this node in tree; null shows none.
	 */
	public String getToolTipText(Component tree)
	{
		return toolTipText;
	}

	public void setToolTipText(String text)
	{
		toolTipText = text;
	}

	/**
	 * The component to show this node with, or null for the tree's default checkbox.
	 * A new component is returned on each call.
	 */
	public XeTreeComponentInterface getPreferredDisplayComponent()
	{
		return null;
	}
}
