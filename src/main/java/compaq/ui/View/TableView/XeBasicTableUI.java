package compaq.ui.View.TableView;

import compaq.ui.View.WbemViewLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

/**
 * Table UI for XeJTable. In details mode it is the basic table UI. In icon mode (2) and list
 * mode (4) each model row is one item laid out in a grid of ICON_COL_COUNT columns: icon mode
 * fills the grid row by row (item i in grid row i / ICON_COL_COUNT, column i % ICON_COL_COUNT),
 * list mode fills it column by column. The table is as tall as the grid's rows.
 */
public class XeBasicTableUI extends BasicTableUI
{
	/** Grid columns in icon and list mode; the table model gives that many columns there. */
	public static final int ICON_COL_COUNT = 6;

	/** Grid rows needed for itemCount items. */
	public static int getGridRowCount(int itemCount)
	{
		return (itemCount + ICON_COL_COUNT - 1) / ICON_COL_COUNT;
	}

	/** The grid column item falls in, for itemCount items in the given view mode. */
	public static int getGridColumn(int item, int itemCount, int viewMode)
	{
		if (viewMode == WbemViewLoader.VIEW_MODE_LIST)
			return item / Math.max(1, getGridRowCount(itemCount));
		return item % ICON_COL_COUNT;
	}

	protected boolean isGridMode()
	{
		return (table instanceof XeJTable)
			&& (((XeJTable)table).getisIconViewMode() || ((XeJTable)table).getisListViewMode());
	}

	public void paint(Graphics g, JComponent c)
	{
		if (!isGridMode()) {
			super.paint(g, c);
			return;
		}
		int itemCount = table.getRowCount();
		int colCount = table.getColumnCount();
		if (itemCount <= 0 || colCount <= 0)
			return;
		int viewMode = ((XeJTable)table).getViewMode();
		Rectangle clip = g.getClipBounds();
		for (int i = 0; i < itemCount; i++) {
			int col = getGridColumn(i, itemCount, viewMode);
			if (col >= colCount)
				continue;
			Rectangle cellRect = table.getCellRect(i, col, false);
			if (clip != null && !clip.intersects(cellRect))
				continue;
			TableCellRenderer renderer = table.getCellRenderer(i, col);
			Component comp = table.prepareRenderer(renderer, i, col);
			rendererPane.paintComponent(g, comp, table, cellRect.x, cellRect.y,
				cellRect.width, cellRect.height, true);
		}
		rendererPane.removeAll();
	}

	private Dimension gridSize(Dimension d)
	{
		int rows = getGridRowCount(table.getRowCount());
		d.height = rows * table.getRowHeight();
		return d;
	}

	public Dimension getPreferredSize(JComponent c)
	{
		Dimension d = super.getPreferredSize(c);
		return isGridMode() ? gridSize(d) : d;
	}

	public Dimension getMinimumSize(JComponent c)
	{
		Dimension d = super.getMinimumSize(c);
		return isGridMode() ? gridSize(d) : d;
	}

	public Dimension getMaximumSize(JComponent c)
	{
		Dimension d = super.getMaximumSize(c);
		return isGridMode() ? gridSize(d) : d;
	}
}
