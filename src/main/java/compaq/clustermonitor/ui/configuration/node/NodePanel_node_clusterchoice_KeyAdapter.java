package compaq.clustermonitor.ui.configuration.node;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Handles keyboard events on the cluster combo box
 */
class NodePanel_node_clusterchoice_KeyAdapter implements KeyListener{
  NodePanel adaptee;

 /**
  * Constructor
  */
  NodePanel_node_clusterchoice_KeyAdapter (NodePanel adaptee) {

  this.adaptee = adaptee;
  }

 /**
  * Handles keyboard events
  **/
public void keyPressed (KeyEvent keyEvent) {

}
public void keyReleased (KeyEvent keyEvent) {

}

/**
 * Only typed keys reach the panel. Key presses and releases on the cluster choice are ignored.
 */
public void keyTyped (KeyEvent e) {
      adaptee.node_clusterchoice_keyTyped(e);
 }

}
