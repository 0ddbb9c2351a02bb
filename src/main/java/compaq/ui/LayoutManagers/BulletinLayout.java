/*
 * Both methods read the visible components' current positions: preferredLayoutSize measures the
 * box reaching their far right and bottom edges, and layoutContainer only resizes, so the measured
 * box and the laid-out result agree once every component has been placed.
 */
package compaq.ui.LayoutManagers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Leaves each component where it was put (setLocation) and gives it its preferred size.
 * The container wants room for all of them.
 */
public class BulletinLayout implements LayoutManager
{
	public BulletinLayout()
	{
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int w = 0;
			int h = 0;
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component c = parent.getComponent(i);
				if (!c.isVisible())
					continue;
				Dimension d = c.getPreferredSize();
				// Width is the largest right edge, not a sum: a component at (10, 20) preferring
				// 100x30 reaches 110 across and 50 down; insets are then added to that edge.
				w = Math.max(w, c.getX() + d.width);
				h = Math.max(h, c.getY() + d.height);
			}
			return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		// Minimum equals preferred, so this container is never sized below the box holding its
		// visible components.
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock()) {
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component c = parent.getComponent(i);
				if (!c.isVisible())
					continue;
				Dimension d = c.getPreferredSize();
				// setSize leaves the location untouched, which is what keeps each component where
				// it was put.
				c.setSize(d.width, d.height);
			}
		}
	}
}
