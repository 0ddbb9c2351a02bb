package compaq.clustermonitor.ui.configuration.node;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Handles keyboard events on the node combo box
 */

class NodePanel_node_nodechoice_KeyAdapter implements KeyListener{

  NodePanel adaptee;
  NodePanel_node_nodechoice_KeyAdapter(NodePanel adaptee) {
   this.adaptee = adaptee;
  }

 /** * Handles keyboard events */
  public void keyPressed (KeyEvent keyEvent) {

  }
  public void keyReleased (KeyEvent keyEvent) {

  }

  /**
   * Only typed keys go to the panel. Key presses and releases on the node choice do nothing.
   */
  public void keyTyped (KeyEvent e) {

    adaptee.node_nodechoice_keyTyped(e);

  }

}
