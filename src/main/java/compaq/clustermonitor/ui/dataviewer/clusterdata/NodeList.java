/*
 * A plain JList; the second constructor displays the items of the given DefaultListModel.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import javax.swing.DefaultListModel;
import javax.swing.JList;

class NodeList extends JList {
  public NodeList() {
    super();
  }

  public NodeList(DefaultListModel list) {
    super(list);
  }

}
