package compaq.ui.View.TableView;

import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

import javax.swing.JTable;

// Renderer class
public class DeviceAddressesRenderer extends MapleDSCellRenderer
{
    protected UIBundle dsBundle = null;
    public DeviceAddressesRenderer()
    {
        super();
    }
    /**
     * initViewModelWorks -- add ancilliary safe methods to grab data from the view model
     * required for the cellrenderer
     */
    public void initViewModelWorks()
    {
        // The returned view model is not kept.
        getViewModel();
    }
    /**
     * Draw the value in a window or label.
     *
     * @param table the JTable
     * @param value value to assign
     * @param isSelected is selected or not
     * @param row row index
     * @param column column index
     * @return Component that represents the driver
     */
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Get rid of any leading or terminating comma
        if( (value != null) && (value instanceof String))
        {
            String tmpStr = (String) value;
            if( tmpStr.startsWith( ","))
            {
                tmpStr = tmpStr.substring( 1);
            }
            if( tmpStr.endsWith( ","))
            {
                tmpStr = tmpStr.substring( 0, tmpStr.length() -1);
            }
            // Attributes use the original value; only the displayed text is trimmed.
            setDefaultAttributes( table, value, isSelected, hasFocus, row, column);
            setText( tmpStr);
        }
        else
        {
            String tmpVal = new String( "");
            setDefaultAttributes( table, tmpVal, isSelected, hasFocus, row, column);
            setText( tmpVal);
        }
        return this;
    }
    protected void finalize() throws Throwable
    {
        System.out.println( "finalize DeviceAddresses ");
        super.finalize();
    }


}
