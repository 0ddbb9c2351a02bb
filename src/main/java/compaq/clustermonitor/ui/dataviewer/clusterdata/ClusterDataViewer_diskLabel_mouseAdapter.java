/*
 * Passes clicks, entry and exit on diskLabel to the matching ClusterDataViewer handlers. Press and
 * release fall to MouseAdapter's empty methods and are ignored.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClusterDataViewer_diskLabel_mouseAdapter extends MouseAdapter {

  ClusterDataViewer adaptee;

  ClusterDataViewer_diskLabel_mouseAdapter( ClusterDataViewer adaptee ) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.diskLabel_mouseClicked(e);
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.diskLabel_mouseEntered(e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.diskLabel_mouseExited(e);
  }
}
