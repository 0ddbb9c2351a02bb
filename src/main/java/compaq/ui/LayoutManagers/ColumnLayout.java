/*
 * Both size queries share one summing pass that differs only in asking for preferred or minimum
 * sizes, and layoutContainer reuses the preferred height to find how much vertical room is spare.
 * Components are visited in container order and invisible ones take neither space nor a gap. The
 * three fields are set once in the constructor and read by every pass.
 */
package compaq.ui.LayoutManagers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components top to bottom at their preferred sizes, gap pixels apart.
 * hAlign (Orientation.LEFT, CENTER, RIGHT) places each one across the container's width;
 * vAlign (Orientation.TOP, CENTER, BOTTOM) places the whole column in any spare height.
 */
public class ColumnLayout implements LayoutManager
{
	protected int hAlign;
	protected int vAlign;
	protected int gap;

	public ColumnLayout(int hAlign, int vAlign, int gap)
	{
		this.hAlign = hAlign;
		this.vAlign = vAlign;
		this.gap = gap;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return columnSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return columnSize(parent, false);
	}

	private Dimension columnSize(Container parent, boolean preferred)
	{
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int w = 0;
			int h = 0;
			int visible = 0;
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component c = parent.getComponent(i);
				if (!c.isVisible())
					continue;
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				w = Math.max(w, d.width);
				h += d.height;
				visible++;
			}
			// Gaps fall only between visible components: heights 20, 30 and 10 with gap 5 give 60
			// + 10 = 70 before insets; zero or one visible component adds none.
			if (visible > 1)
				h += gap * (visible - 1);
			return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
		}
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int width = parent.getWidth() - in.left - in.right;
			int height = parent.getHeight() - in.top - in.bottom;
			// Spare is the inner height minus the preferred column height: inner 100 and column 70
			// leave 30, so BOTTOM starts 30 below the top inset and CENTER 15; with no spare, or
			// TOP, the column starts at the top inset.
			int spare = height - (preferredLayoutSize(parent).height - in.top - in.bottom);
			int y = in.top;
			if (spare > 0) {
				if (vAlign == Orientation.BOTTOM)
					y += spare;
				else if (vAlign == Orientation.CENTER)
					y += spare / 2;
			}
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component c = parent.getComponent(i);
				if (!c.isVisible())
					continue;
				Dimension d = c.getPreferredSize();
				// Width is capped at the inner width, and never negative, while height stays
				// preferred; inner width 200 and preferred 80 with CENTER give x = left inset +
				// 60, and LEFT leaves x at the left inset.
				int w = Math.min(d.width, Math.max(width, 0));
				int x = in.left;
				if (hAlign == Orientation.RIGHT)
					x += width - w;
				else if (hAlign == Orientation.CENTER)
					x += (width - w) / 2;
				c.setBounds(x, y, w, d.height);
				y += d.height + gap;
			}
		}
	}
}
