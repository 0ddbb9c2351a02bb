package compaq.ui.Utility.XeTree;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Checkbox shown for a tree node. The panel wraps a JCheckBox; item events come from that
 * JCheckBox (getItem() is the JCheckBox, and its parent is this panel), so listeners can
 * find the tree component through getParent().
 */
public class XeTreeCheckbox extends JPanel implements XeTreeComponentInterface, ItemSelectable
{
	protected JCheckBox theCheckbox;
	protected DefaultMutableTreeNode treeNode = null;
	/** Listeners added to this component; they hear the inner checkbox's item events. */
	protected Vector itemListeners = new Vector();
	/** While set, state changes are not passed on to the listeners. */
	protected boolean quiet = false;

	public XeTreeCheckbox()
	{
		this("");
	}

	public XeTreeCheckbox(String label)
	{
		super(new BorderLayout());
		setOpaque(false);
		theCheckbox = new JCheckBox(label);
		theCheckbox.setOpaque(false);
		add(theCheckbox, BorderLayout.CENTER);
		theCheckbox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e)
			{
				if (quiet)
					return;
				// Copy, so a listener may remove itself while being told.
				Vector v = (Vector)itemListeners.clone();
				for (int i = 0; i < v.size(); i++)
					((ItemListener)v.elementAt(i)).itemStateChanged(e);
			}
		});
	}

	public JCheckBox getTheCheckbox()
	{
		return theCheckbox;
	}

	/**
	 * Width of the checkbox with its label: its laid-out width once the tree has painted it,
	 * its preferred width before that.
	 */
	public int getMyWidth()
	{
		int w = theCheckbox.getWidth();
		if (w <= 0)
			w = theCheckbox.getPreferredSize().width;
		return w;
	}

	public boolean isSelected()
	{
		return theCheckbox.isSelected();
	}

	public void setSelected(boolean select)
	{
		theCheckbox.setSelected(select);
	}

	/** Sets the state without telling the listeners. */
	protected void setSelectedQuietly(boolean select)
	{
		quiet = true;
		try {
			theCheckbox.setSelected(select);
		}
		finally {
			quiet = false;
		}
	}

	public void doClick()
	{
		setSelected(!isSelected());
	}

	public void doClick(boolean select)
	{
		if (isSelected() != select)
			setSelected(select);
	}

	public Object getNodeId()
	{
		if (treeNode instanceof XeTreeNode)
			return ((XeTreeNode)treeNode).getNodeId();
		return getUserObject();
	}

	public Object getUserObject()
	{
		if (treeNode == null)
			return null;
		return treeNode.getUserObject();
	}

	public DefaultMutableTreeNode getTreeNode()
	{
		return treeNode;
	}

	/**
	 * A checkbox made without a label takes the node's text.
	 */
	public void setTreeNode(DefaultMutableTreeNode treeNode)
	{
		this.treeNode = treeNode;
		String text = theCheckbox.getText();
		if ((text == null || text.length() == 0) && treeNode != null)
			theCheckbox.setText(treeNode.toString());
	}

	/** Clicks on the box or its label toggle it. */
	public boolean checkClickBounds(int x)
	{
		return x >= 0 && x <= getMyWidth();
	}

	public Cursor getCursorForXloc(int x)
	{
		return null;
	}

	public void addItemListener(ItemListener l)
	{
		if (l != null && !itemListeners.contains(l))
			itemListeners.addElement(l);
	}

	public void removeItemListener(ItemListener l)
	{
		itemListeners.removeElement(l);
	}

	public Object[] getSelectedObjects()
	{
		if (!isSelected())
			return null;
		return new Object[] { theCheckbox };
	}

	/**
	 * Also true for the inner checkbox, since item events name that checkbox and XeTree
	 * compares components with the event's item.
	 */
	public boolean equals(Object o)
	{
		return o == this || (o != null && o == theCheckbox);
	}

	public int hashCode()
	{
		return System.identityHashCode(this);
	}
}
