package compaq.ui.Utility.XeTree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Checkbox for a branch. XeTree tells it when leaves below it are checked or cleared; it
 * shows itself checked when all its leaves are, partly checked (a greyed check) when some
 * are, and clear when none are. A partly checked branch reports isSelected() true and
 * getPartialSel() true.
 */
public class XeTreeBranchCheckbox extends XeTreeCheckbox
{
	protected int childCount = 0;
	protected int leafCount = 0;
	protected int numCheckedChildren = 0;
	protected int numCheckedLeaves = 0;
	protected boolean partialSel = false;

	public XeTreeBranchCheckbox()
	{
		super();
	}

	public XeTreeBranchCheckbox(String label)
	{
		super(label);
	}

	/** Number of direct children. */
	public void setChildCount(int count)
	{
		childCount = count;
	}

	/** Number of leaves anywhere below this branch. */
	public void setLeafCount(int count)
	{
		leafCount = count;
	}

	public void incrNumCheckedChildren()
	{
		numCheckedChildren++;
	}

	public void decrNumCheckedChildren()
	{
		if (numCheckedChildren > 0)
			numCheckedChildren--;
	}

	public void incrNumCheckedLeaves()
	{
		numCheckedLeaves++;
		updateFromCounts();
	}

	public void decrNumCheckedLeaves()
	{
		if (numCheckedLeaves > 0)
			numCheckedLeaves--;
		updateFromCounts();
	}

	public boolean getPartialSel()
	{
		return partialSel;
	}

	/**
	 * A click on a partly checked branch checks all of it.
	 */
	public void doClick()
	{
		if (partialSel)
			doClick(true);
		else
			super.doClick();
	}

	/**
	 * Checking a partly checked branch checks all of it: listeners hear it become checked, so
	 * the check passes down to the leaves.
	 */
	public void doClick(boolean select)
	{
		if (select && partialSel) {
			setSelectedQuietly(false);
			setSelected(true);
		}
		else
			super.doClick(select);
	}

	/**
	 * A direct change (a click, or a parent branch passing its state down) ends any partial
	 * state; the leaves then follow and their counts settle the state again.
	 */
	public void setSelected(boolean select)
	{
		setPartial(false);
		super.setSelected(select);
	}

	/**
	 * Shows the state the leaf counts give, without telling the listeners, so the change does
	 * not push down to the leaves again.
	 */
	protected void updateFromCounts()
	{
		if (leafCount <= 0)
			return;
		if (numCheckedLeaves <= 0) {
			setPartial(false);
			setSelectedQuietly(false);
		}
		else if (numCheckedLeaves >= leafCount) {
			setPartial(false);
			setSelectedQuietly(true);
		}
		else {
			setPartial(true);
			setSelectedQuietly(true);
		}
		repaint();
	}

	protected void setPartial(boolean partial)
	{
		partialSel = partial;
		theCheckbox.setIcon(partial ? new PartialIcon() : null);
	}

	/** The look and feel's checkbox icon with its check greyed out. */
	static class PartialIcon implements Icon
	{
		Icon base = UIManager.getIcon("CheckBox.icon");

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			if (base == null)
				return;
			base.paintIcon(c, g, x, y);
			g.setColor(new Color(255, 255, 255, 140));
			g.fillRect(x + 2, y + 2, getIconWidth() - 4, getIconHeight() - 4);
		}

		public int getIconWidth()
		{
			return base == null ? 13 : base.getIconWidth();
		}

		public int getIconHeight()
		{
			return base == null ? 13 : base.getIconHeight();
		}
	}
}
