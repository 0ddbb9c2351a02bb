/*
 * Renders integer cells as text looked up in a resource bundle that initViewModelWorks loads from
 * the view model. Other values, or any value while no bundle is loaded, render with toString, and
 * null renders as an empty string.
 */
package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

import javax.swing.JTable;

public class ResourceRenderer extends MapleDSCellRenderer 
{
        protected UIBundle dsBundle = null;

 	//------------------------------------------------------------------------
	public void initViewModelWorks()
	{
		WbemViewModel viewModel = getViewModel();

		if(viewModel != null)
                        dsBundle = getViewModel().getResourceBundle("compaq.ui.View.???????");
        }	
   	//-----------------------------------------------------------------------------
	public Component getTableCellRendererComponent(
		JTable table, 
		Object value, 
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column)
	{
		setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
	
		if(value instanceof Integer && dsBundle != null)
		{
			Integer iNum = (Integer)value;

                        String text = dsBundle.getString("???????",iNum.toString(), "label");

                        // The lookup result goes to setText as returned, with no numeric fallback
                        // as the other renderers have.
                        setText(text);                       
		}
		else
		{
			setText( (value == null) ? "" : value.toString() );
		}

		return this;
	}
}
