/*
 * Renders table cells as text. Dates are formatted through XeDateAndTime, any other value is shown
 * through toString, and null is shown blank.
 */
package compaq.ui.View.TableView;

import compaq.Utility.XeDateAndTime;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTable;

// Renderer class
public class DateRenderer extends MapleDSCellRenderer
{
    protected DateFormat dFormat=null;
    private static int cnt = 0;
/* Constructor */

    public DateRenderer()
    {
        super();
    }
    public void initViewModelWorks()
    {

    }
/* Tell the table how to render */

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        setDefaultAttributes( table, value, isSelected, hasFocus, row, column);
        if( value instanceof Date)
        {
            Date d1=(Date)value;
	    // Date.getYear() returns the year minus 1900, so only dates after calendar year 3999 are
	    // shown blank. For example, a date in 2024 gives 124 and is formatted normally.
	    if( d1.getYear() > 2099)
	    {
            setText( "");
	    }
	    else
	    {
            setText( compaq.Utility.XeDateAndTime.getXeDateAndTime( d1, true));
	    }
        }
        else
        {
            setText( ( value == null) ? "" : value.toString());
        }
        return this;
    }

}
