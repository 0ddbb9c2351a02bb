package compaq.clustermonitor.ui.cmx.mscs;

import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.ui.baseapplet.ColorScheme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/* The DefaultTableCellRenderer class will use a JLabel to render
 * the value. Thus the image in the table row can be set by calling
 * the JLabel.setIcon( Icon ) method.
 */
public class MscsTableCellRenderer extends DefaultTableCellRenderer
{
    /**
     * Indexed by table row, one color name per row. status passes the result of getColor on to
     * getConditionIcon.
     */
    private String[] rowColors;
    private int status;

    public Component getTableCellRendererComponent(JTable table,
	                                            Object value,
	                                            boolean isSelected,
	                                            boolean hasFocus, 
	                                            int row,
	                                            int column)
    {
        // Use alternating colors in each row of the table

 	if (0 == row%2)
	    setBackground(GlobalSymbols.RowGreyLight);
	else
            setBackground(GlobalSymbols.RowGreyDark);

	// Put an image in the first cell.
	if (column == 0){
	    // Called only to set status; the returned color is unused. It must run before
	    // getConditionIcon.
	    getColor(row);
	    setIcon(getConditionIcon());
	    // Cell values must be Strings, or this cast throws.
	    setText((String)value);
        }
	else{
            setIcon(null);
            setText((String)value);// set the text to the value of the cell
        }

	setFont(table.getFont());

        return this;
	}
	
	 public void setColor(String[] colors) {
    	     rowColors = colors;
    	}

    	private Color getColor(int row) {
	    // "red", "orange", "yellow" and "green" map to the critical, major, minor and normal
	    // status codes. Any other name gives unknown. A null entry throws.
	    String color = rowColors[row];
	    if (color.equals("red")) {
		status = GlobalSymbols.STATUSCRITICAL;
		return GlobalSymbols.ColorCritical;
	    }
	    else if (color.equals("green")) {
		status = GlobalSymbols.STATUSNORMAL;
		return GlobalSymbols.ColorNormal;
	    }
	    else if (color.equals("yellow")) {
		status = GlobalSymbols.STATUSMINOR;
		return GlobalSymbols.ColorMinor;
	    }
            else if (color.equals("orange")) {
		status = GlobalSymbols.STATUSMAJOR;
		return GlobalSymbols.ColorMajor;
	    }
	    status = GlobalSymbols.STATUSUNKNOWN;
	    return GlobalSymbols.ColorUnknown;
	}
	
	private Icon getConditionIcon() {
	    // The codes come only from getColor; anything else falls back to the unknown icon.
	    switch (status) {
		case GlobalSymbols.STATUSCRITICAL:
		    return ColorScheme.getCriticalIcon(true);
		case GlobalSymbols.STATUSNORMAL:
		    return ColorScheme.getOkIcon(true);
		case GlobalSymbols.STATUSMINOR:
		    return ColorScheme.getMinorIcon(true);
		case GlobalSymbols.STATUSMAJOR:
		    return ColorScheme.getMajorIcon(true);
		case GlobalSymbols.STATUSUNKNOWN:
		default:
		    return ColorScheme.getUnknownIcon(true);
	    }
	}
}
