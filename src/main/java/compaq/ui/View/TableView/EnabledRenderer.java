/*
 * Shows a localized "enabled" label for a positive Integer, or for the text "enabled" or "true" in
 * any case, and a single space for any other value. The resource bundle is fetched on the first
 * render. While it stays unavailable the raw value is shown instead, with null shown as empty
 * text.
 */
package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

import javax.swing.JTable;

public class EnabledRenderer extends MapleDSCellRenderer {
    protected UIBundle dsBundle = null;

    public Component getTableCellRendererComponent(JTable table,
         Object value, boolean isSelected, boolean hasFocus, int row, int column)

    {
        setDefaultAttributes( table, value, isSelected, hasFocus, row, column );
        // Retried on every render for as long as the bundle is still null.
        if( dsBundle == null )
            initViewModelWorks();
		if( dsBundle != null )
			{
				boolean checked = false;
			if (value instanceof Integer) {
				Integer iNum = (Integer) value;
				// Zero and negative numbers count as not enabled.
				if( iNum.intValue() > 0 )
					checked = true;
			}
			else if (value instanceof String) {
				String valueStr = (String) value;
				if( valueStr.equalsIgnoreCase("enabled") ||
					valueStr.equalsIgnoreCase("true") )
					checked = true;
			}

			String text;
			if( checked )
				text = dsBundle.getString("StatusStrings", "11", "label");
			else
				text = " ";

			setText( text );
			}
		else
            setText( (value ==null) ? "" : value.toString() );
		
        return this;
    }

    public void initViewModelWorks (){
		WbemViewModel viewModel = getViewModel();
        if( viewModel != null )
		    dsBundle = getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");
    }
}
