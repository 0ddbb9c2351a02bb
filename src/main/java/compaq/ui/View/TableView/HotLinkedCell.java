package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.FilterDisplayer.ColumnDataObject;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Base table cell renderer for cells that act as hot links.
 */
public abstract class HotLinkedCell extends HotDottedCell implements TableCellRenderer, WbemTableCellRenderer, Serializable
{

	// Constructors
 /**
  * Construct
  */
	public HotLinkedCell()
	{
		super();
		// The border is static, so every constructor call replaces the instance shared by all
		// cells.
		noFocusBorder = new EmptyBorder(1, 2, 1, 2);
		setOpaque(true);
		setBorder(noFocusBorder);
	}

	// utility methods

	protected static Border noFocusBorder;

	private Color unselectedForeground;
	private Color unselectedBackground;
	protected WbemViewModel viewModel;
	protected ColumnDataObject colDo;

	/**
	 * Sets the normal (non-selected) <b>foreground</b> color of the component.
	 * @param c the new foreground color for the component
	 */
	public void setForeground(Color c)
	{
		super.setForeground(c);
		// Remembered so setDefaultAttributes can restore it after a selected row. That method
		// calls super.setForeground to leave this value untouched.
		unselectedForeground = c;
	}

	/**
	 * Sets the normal (non-selected) <b>background</b> color of the component.
	 * @param c the new background color for the component
	 */
	public void setBackground(Color c)
	{
		super.setBackground(c);
		unselectedBackground = c;
	}

	public Color getCellBandedColor()
	{
		return DottedCell.cellColor;
	}

	public void setViewModel(WbemViewModel viewModel)
	{
		this.viewModel = viewModel;
		// Subclasses load bundles in initViewModelWorks, which needs the model, so it runs here
		// rather than in the constructor.
		this.initViewModelWorks();
	}

	public WbemViewModel getViewModel()
	{
		return viewModel;
	}

	public void setColumnDataObject(ColumnDataObject colDo)
	{
		this.colDo = colDo;
	}

	/**
	 * Overrides the UI delegate by setting the foreground
	 * color to blue and clearing the background color.
	 *
	 * @see JComponent#updateUI
	 */
	public void updateUI()
	{
		super.updateUI();
		setForeground(Color.blue);
		setBackground(null);
	}

	// WbemTableCellRenderer methods -- Similar to Component Methods, please see abstract methods below
	protected void setDefaultAttributes(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component cObj = null;

		// When the cell value is itself a component, it gets the same colours and font as this
		// cell.
		if (value instanceof Component || value instanceof JLabel)
			cObj = (Component) value;

		if (isSelected)
		{
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
			if (cObj != null)
			{
				cObj.setForeground(table.getSelectionForeground());
				cObj.setBackground(table.getSelectionBackground());
			}
		}
		else
		{
			super.setForeground(unselectedForeground != null ? unselectedForeground : table.getForeground());
			if (cObj != null)
				cObj.setForeground(unselectedForeground != null ? unselectedForeground : table.getForeground());

			// Banding: even rows are white and odd rows use the shared banded colour, e.g. row 0
			// white, row 1 banded.
			if ((row % 2) == 0)
			{
				super.setBackground(Color.white);
				if (cObj != null)
					cObj.setBackground(Color.white);
			}
			else
			{
				super.setBackground(this.getCellBandedColor());
				if (cObj != null)
					cObj.setBackground(this.getCellBandedColor());
			}
		}

		setFont(table.getFont());

		if (cObj != null)
			cObj.setFont(table.getFont());

		if (hasFocus)
		{
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			// Focus colours apply only to editable cells; others just get the focus border.
			if (table.isCellEditable(row, column))
			{
				super.setForeground(UIManager.getColor("Table.focusCellForeground"));
				super.setBackground(UIManager.getColor("Table.focusCellBackground"));
				if (cObj != null)
				{
					cObj.setForeground(UIManager.getColor("Table.focusCellForeground"));
					cObj.setBackground(UIManager.getColor("Table.focusCellBackground"));
				}
			}
		}
		else
		{
			setBorder(noFocusBorder);
		}
	}

	// Component Methods
 /**
  * Returns the component used for drawing the cell. This method is
  * used to configure the renderer appropriately before drawing.
  */
	public abstract Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column);

	// Abstract Methods
	public boolean isInClickRange(int colWidth, int xPos, Object cellValue)
	{
		// By default the whole cell width is clickable.
		return true;
	}

	public abstract void openHotLink(Object cellValue, int column, Object rowData);

	public abstract void initViewModelWorks();
}
