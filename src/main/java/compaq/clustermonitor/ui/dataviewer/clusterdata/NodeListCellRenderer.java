/*
 * Draws each NodeListElement in a JList as one shared label carrying the element's item text and a
 * status icon. The font and colours set in the constructor never change, and selection and focus
 * are not read, so cells differ only in text and icon.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.ui.baseapplet.ColorScheme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class NodeListCellRenderer extends JLabel implements ListCellRenderer {

  public NodeListCellRenderer() {
    super();
    setBackground(GlobalSymbols.RedwoodBkColor);
    setFont(GlobalSymbols.RedwoodFont);
    setForeground(Color.black);
  }
  public Component getListCellRendererComponent(JList list,
                                                Object value,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus) {

    if (value != null) {
      // Non-null values must be NodeListElement instances; any other type throws
      // ClassCastException.
      NodeListElement elmt = (NodeListElement) value;
      String text = elmt.getItemText();
      elmt.isNode();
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
        // Any status other than the five named constants also shows the unknown icon.
        default:
          setIcon(ColorScheme.getUnknownIcon(true));
          break;
      }
      return this;
    }
    else {
      // A null value leaves the label as it was, with the text and icon of the previous cell.
      return this;
    }

  }
}
