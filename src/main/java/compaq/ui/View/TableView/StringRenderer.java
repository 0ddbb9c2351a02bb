package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renderer class that handles the string renderers
 */
public class StringRenderer extends MapleDSCellRenderer
{
	// ResourceBundle  dsBundle attributes from the local properties resource file
	protected UIBundle dsBundle = null;

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table,
												   Object value,
												   boolean isSelected,
												   boolean hasFocus,
												   int row,
												   int column)
	{
		setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
		String text = "";

		// Strings are translated through the FilterStr.ProductType labels, falling back to the raw
		// value when no label is found. Other values show via toString, and null shows as empty.
		if (( value instanceof String ) && ( dsBundle != null ))
		{
			text = dsBundle.getString("FilterStr.ProductType", value.toString(), "label");
			if (text == null) text = value.toString();
			setText(text);
		}
		else
		{
			setText(value==null?"":value.toString());
		}
		return this;
	}

	/** 
	 * Gets the resource bundle for the product names from the view model
	 */
	public void initViewModelWorks()
	{
		WbemViewModel viewModel = getViewModel();

		if ( viewModel != null )
		{
			dsBundle = getViewModel().getResourceBundle( "compaq.ui.View.TableView.MapleTable" );
		}

		// A missing bundle is only logged; the renderer then shows raw values.
		if ( dsBundle == null )
		{
			System.out.println( "Did not get the product name UI bundle." );
		}
	}
}
