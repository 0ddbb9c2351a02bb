/*
 * Maps integer product types to localized labels from the FilterStr.ProductType section of the
 * table bundle, for both cell display and sorting. initViewModelWorks loads the bundle; until it
 * does, or when no view model exists, both paths fall back to the number as a string.
 */
package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

import javax.swing.JTable;

public class ProductTypeRenderer extends MapleDSCellRenderer implements Cim7ViewValueMapper
{
	protected UIBundle dsBundle = null;

	//------------------------------------------------------------------------
	public void initViewModelWorks()
	{
		WbemViewModel viewModel = getViewModel();

		if(viewModel != null)
			dsBundle = getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");
	}
	//------------------------------------------------------------------------
	// return a string to do sorting. This value will be set to map value
	public Object getMappedValueForSort(Integer iNum)
	{
		if(iNum == null)
			return "";

		if(dsBundle == null)
			return iNum.toString();
				
		// A missing label falls back to the number itself, so 3 sorts as "3", matching what the
		// cell shows.
		String text = dsBundle.getString("FilterStr.ProductType", iNum.toString(), "label");
		return (text == null) ? iNum.toString() : text;
	}
	//-----------------------------------------------------------------------------
	// show the localized product type name
	public Component getTableCellRendererComponent(
				JTable 		table,
    			Object    	value,
		    	boolean   	isSelected,
    			boolean   	hasFocus,
    			int       	row,
    			int       	column) 
	{
		setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

		// Non-Integer values, or any value before the bundle loads, render with toString, and null
		// renders as an empty string.
		if(value instanceof Integer && dsBundle != null)
		{
			Integer iNum = (Integer)value;

			String text = dsBundle.getString("FilterStr.ProductType",iNum.toString(), "label");

			if(text == null)
				setText(iNum.toString());
			else
				setText(text);
		}
		else 
		{
			setText((value == null) ? "" : value.toString() );
		}

		return this;
	}

	/**
	 * Only delegates to the superclass finalizer.
	 */
	protected void finalize() throws Throwable
	{
		super.finalize();
	}
}
