package compaq.clustermonitor.ui.configuration.node;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** 
 * Handles item events on the cluster combo box
 */
class NodePanel_node_clusterchoice_itemAdapter implements ItemListener {

  NodePanel adaptee;

    /**
     * Constructor
     */
  NodePanel_node_clusterchoice_itemAdapter (NodePanel adaptee) {
    this.adaptee = adaptee;
  }
    /**
     * Handles component event (item) when cluster is selected from combo box
     */
  public void itemStateChanged (ItemEvent e) {
    // Only SELECTED events are passed on, so the panel handler never sees the deselection of the
    // previous cluster.
    if (e.getStateChange() == ItemEvent.SELECTED)
     adaptee.node_clusterchoice_itemStateChanged(e);
  }
}
