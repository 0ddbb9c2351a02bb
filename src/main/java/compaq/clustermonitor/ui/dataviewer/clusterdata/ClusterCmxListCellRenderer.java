/*
 * Draws each NodeListElement in a JList as one shared label: the element's item text plus an icon
 * chosen by its status. Colours and font are fixed in the constructor, and neither isSelected nor
 * cellHasFocus is read, so selected and focused cells look like the rest.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.ui.baseapplet.ColorScheme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ClusterCmxListCellRenderer extends JLabel implements ListCellRenderer {

  public ClusterCmxListCellRenderer() {
    super();
    setBackground(GlobalSymbols.RedwoodBkColor);
    setFont(GlobalSymbols.RedwoodFont);
    setForeground(Color.black);
  }

  public Component getListCellRendererComponent(JList list, Object value,
                                                int index, boolean isSelected,
                                                boolean cellHasFocus) {

    if (value != null) {
      // Every non-null value must be a NodeListElement; anything else throws ClassCastException.
      NodeListElement elmt = (NodeListElement) value;
      String text = elmt.getItemText();
      setText(text);
      int status = elmt.getStatus();
      // status codes: 100 unknown, 200 ok, 400 minor, 500 major, 600 critical
      switch (status) {
        case GlobalSymbols.STATUSUNKNOWN:
          setIcon(ColorScheme.getUnknownIcon(true));
          break;
        case GlobalSymbols.STATUSNORMAL:
          setIcon(ColorScheme.getOkIcon(true));
          break;
        case GlobalSymbols.STATUSMINOR:
          setIcon(ColorScheme.getMinorIcon(true));
          break;
        case GlobalSymbols.STATUSMAJOR:
          setIcon(ColorScheme.getMajorIcon(true));
          break;
        case GlobalSymbols.STATUSCRITICAL:
          setIcon(ColorScheme.getCriticalIcon(true));
          break;
        // A status equal to none of the five constants gets the unknown icon too.
        default:
          setIcon(ColorScheme.getUnknownIcon(true));
          break;
      }
      return this;
    }
    else {
      // The label comes back unchanged, still showing the text and icon of the last cell drawn.
      return this;
    }

  }
}
