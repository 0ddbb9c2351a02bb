package compaq.ui.View.TableView;

import compaq.ui.View.WbemViewLoader;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

 /**
	* The table differs very little from the basic JTable, though a few convenience method have been added. Most 
	* of the functionality implemented is implemented at a lower level or is related to the model. One exception is the 
	* custom tooltip toolTip which can support embedded newline characters.
	
	* <p>Icon and list view modes have been added, in which cell rectangles and row lookups are mapped
	* onto the basic table layout.
	* 
	*/
public class XeJTable extends JTable
{
	
	// 2 is the icon view, 4 the list view
	int viewMode = WbemViewLoader.VIEW_MODE_DETAILS;
	/**
	 * Tooltips from this table can show embedded newlines.
	 */
	public JToolTip createToolTip()
	{
		return new MultiLineToolTip();
	}
	/**
	 * Constructs a table with the given data model, column model
	 * and selection model.
	 */
	public XeJTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm)
	{
		super(dm, cm, sm);
	}

	public void setViewMode(int vm)
	{
		viewMode = vm;
	}
	
	public int getViewMode()
	{
		return viewMode;
	}
	
	public boolean getisIconViewMode()
	{
		return (viewMode == WbemViewLoader.VIEW_MODE_ICONS);		
	}

	public boolean getisListViewMode()
	{
		return (viewMode == WbemViewLoader.VIEW_MODE_LIST);		
	}

	/**
	 * Column selection is ignored: every cell of a selected row counts as selected.
	 */
	public boolean isCellSelected(int row, int col)
	{
		// A cell counts as selected when its whole row is selected
		boolean rv;
			rv = super.isRowSelected(row);
		return rv;
	}

	public Rectangle getCellRect(int row, int column, boolean includeSpacing) 
	{
		Rectangle rc;
		int unMappedRow = row;
		int unMappedCol = column;
		int mappedRowCount;

		// Icon view: item index row sits in table row row / ICON_COL_COUNT. With a count of 4,
		// item 9 is in row 2.
		if(viewMode == WbemViewLoader.VIEW_MODE_ICONS)
		{
			unMappedRow = (row/XeBasicTableUI.ICON_COL_COUNT);
		}
		else if(viewMode == WbemViewLoader.VIEW_MODE_LIST){
			// List view fills columns first. Each column holds getRowCount() / ICON_COL_COUNT
			// items rounded up (at least 1), so the quotient gives the column and the remainder the row.
			mappedRowCount=Math.max(1, XeBasicTableUI.getGridRowCount(this.getRowCount()));
			unMappedCol=row/mappedRowCount;
			unMappedRow=row%mappedRowCount;
		}
		rc= super.getCellRect(unMappedRow, unMappedCol, includeSpacing);

		return rc;
	}
	

	public int rowAtPoint(Point point)
	{
		int rowAtPt = super.rowAtPoint(point);
		// Turns the point back into an item index: row * ICON_COL_COUNT + column in icon view, row
		// + column * (items per column) in list view.
		if(viewMode == WbemViewLoader.VIEW_MODE_ICONS)
		{
			int column = super.columnAtPoint(point);
			int realRow = rowAtPt * XeBasicTableUI.ICON_COL_COUNT + column;
			rowAtPt = realRow;
		}
		else if(viewMode == WbemViewLoader.VIEW_MODE_LIST)
		{
			int column = super.columnAtPoint(point);
			int realRow = rowAtPt + column * Math.max(1, XeBasicTableUI.getGridRowCount(this.getRowCount()));
			rowAtPt = realRow;
		}
		
		return rowAtPt;
	}
}
