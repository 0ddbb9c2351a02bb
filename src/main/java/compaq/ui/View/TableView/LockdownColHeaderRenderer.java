/*
 * Column header renderer that shows a centred lock icon with a tooltip for ColumnDataObject
 * headers and plain text for other values, then copies colours and font from the table's header.
 */
package compaq.ui.View.TableView;

import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;

public class LockdownColHeaderRenderer extends ColHeaderRenderer 
{

	static Icon lockdownIcon = null;

	public Component getTableCellRendererComponent(JTable table, Object value,
							   boolean isSelected, boolean hasFocus, int row, int column) {
		if ( value instanceof ColumnDataObject ) {
			
			ColumnDataObject colObj = (ColumnDataObject)value;
			
			String ttipText = colObj.getHeaderToolTipString(dsBundle);
			this.setToolTipText(ttipText);
		
			// The icon is loaded once into the shared static; walking up the superclasses finds
			// this class, so subclasses load the image relative to it, leaving null if not found.
			if ( lockdownIcon == null ) {
				Class c = this.getClass();
				while ( c != null && !(c.getName().equals("compaq.ui.View.TableView.LockdownColHeaderRenderer")) ) {
					c = c.getSuperclass();
				}
				lockdownIcon = WbemApplet.getImageIcon(c, "lockdown.gif");
			}

			this.setIcon(lockdownIcon);
			this.setHorizontalAlignment(SwingConstants.CENTER);
		}
		else {
			this.setText( (value == null) ? "" : value.toString() );
		}
		
		JTableHeader header = table.getTableHeader();
		if (header != null) {		
			this.setForeground(header.getForeground());
			this.setBackground(header.getBackground());
			this.setFont(header.getFont());
		}
		return this;		
	}

}
