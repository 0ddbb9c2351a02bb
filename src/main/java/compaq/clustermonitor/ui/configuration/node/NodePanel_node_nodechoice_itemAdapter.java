package compaq.clustermonitor.ui.configuration.node;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** 
 * Handles events when a node is selected from combo box
 */
class NodePanel_node_nodechoice_itemAdapter implements ItemListener {

  NodePanel adaptee;

  NodePanel_node_nodechoice_itemAdapter (NodePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged (ItemEvent e) {
    // Passes on only SELECTED events, so a deselected node is ignored.
    if (e.getStateChange() == ItemEvent.SELECTED)
         adaptee.node_nodechoice_itemStateChanged(e);

  }
}
