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
 * Base table cell renderer for plain (not hot-linked) cells of the list view: banded rows,
 * selection and focus colours, and the view model and column handed in by the view.
 */
public abstract class MapleDSCellRenderer extends DottedCell implements TableCellRenderer, WbemTableCellRenderer, Serializable
{
	protected static Border noFocusBorder = new EmptyBorder(1, 2, 1, 2);

	private Color unselectedForeground;
	private Color unselectedBackground;
	private WbemViewModel theViewModel;
	protected ColumnDataObject colDo;

	public MapleDSCellRenderer()
	{
		super();
		setOpaque(true);
		setBorder(noFocusBorder);
	}

	/**
	 * Sets the normal (non-selected) foreground colour.
	 */
	public void setForeground(Color c)
	{
		super.setForeground(c);
		unselectedForeground = c;
	}

	/**
	 * Sets the normal (non-selected) background colour.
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
		theViewModel = viewModel;
		// Subclasses read bundles from the model, so this runs once the model is known.
		initViewModelWorks();
	}

	public WbemViewModel getViewModel()
	{
		return theViewModel;
	}

	public void setColumnDataObject(ColumnDataObject colDo)
	{
		this.colDo = colDo;
	}

	/**
	 * Colours, font and border for one cell: selection colours for a selected row, otherwise
	 * white even rows and banded odd rows. A value that is itself a component gets the same.
	 */
	protected void setDefaultAttributes(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component cObj = null;
		if (value instanceof Component || value instanceof JLabel)
			cObj = (Component)value;

		Color fg;
		Color bg;
		if (isSelected) {
			fg = table.getSelectionForeground();
			bg = table.getSelectionBackground();
		}
		else {
			fg = unselectedForeground != null ? unselectedForeground : table.getForeground();
			bg = ((row % 2) == 0) ? Color.white : getCellBandedColor();
		}
		if (hasFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			if (table.isCellEditable(row, column)) {
				fg = UIManager.getColor("Table.focusCellForeground");
				bg = UIManager.getColor("Table.focusCellBackground");
			}
		}
		else
			setBorder(noFocusBorder);

		super.setForeground(fg);
		super.setBackground(bg);
		setFont(table.getFont());
		if (cObj != null) {
			cObj.setForeground(fg);
			cObj.setBackground(bg);
			cObj.setFont(table.getFont());
		}
	}

	public abstract Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column);

	public abstract void initViewModelWorks();
}
