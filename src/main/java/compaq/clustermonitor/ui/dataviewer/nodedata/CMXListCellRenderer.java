/*
 * Renders each CMXListElement in a JList as a label showing the element's item text with a status
 * icon from ColorScheme. One label instance is reused for every cell: the constructor sets the
 * background, font and black text once, and each call resets only the text and the icon.
 */
package compaq.clustermonitor.ui.dataviewer.nodedata;

import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.ui.baseapplet.ColorScheme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class CMXListCellRenderer extends JLabel implements ListCellRenderer {
      
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {

        CMXListElement elmt;
        // A null value leaves the label untouched, so the cell shows the text and icon left by the
        // previously rendered cell.
        if( value != null ) {
             elmt = (CMXListElement)value;
             String text = elmt.getItemText();
             setText( text );
             int status = elmt.getStatus();

             // Status codes: 100 unknown, 200 ok, 400 minor, 500 major, 600 critical
             switch( status ) {
                case GlobalSymbols.STATUSUNKNOWN: 
                     setIcon( ColorScheme.getUnknownIcon(true) );
                     break;
                case GlobalSymbols.STATUSNORMAL: 
                     setIcon( ColorScheme.getOkIcon(true));
                     break;
                case GlobalSymbols.STATUSMINOR: 
                     setIcon( ColorScheme.getMinorIcon(true));
                     break;
                case GlobalSymbols.STATUSMAJOR: 
                     setIcon( ColorScheme.getMajorIcon(true) );
                     break;
                case GlobalSymbols.STATUSCRITICAL: 
                     setIcon( ColorScheme.getCriticalIcon(true) );
                     break;
                // Any status not matched above gets the same icon as the unknown status.
                default: 
                     setIcon( ColorScheme.getUnknownIcon(true));
             }
        }
        // Selection and focus flags are ignored, so a selected cell looks like any other.
        return this;
    }

    public CMXListCellRenderer() {
        setBackground( GlobalSymbols.RedwoodBkColor );
        setFont(GlobalSymbols.RedwoodFont); 
        setForeground( Color.black );
    }
}
