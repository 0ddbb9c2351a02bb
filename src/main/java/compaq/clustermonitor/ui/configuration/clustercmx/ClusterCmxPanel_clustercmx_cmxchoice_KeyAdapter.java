/*
 * Passes typed keys from the CMX combo to ClusterCmxPanel, which opens a page on Enter; pressed
 * and released events are ignored.
 */
package compaq.clustermonitor.ui.configuration.clustercmx;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class ClusterCmxPanel_clustercmx_cmxchoice_KeyAdapter implements KeyListener {
  ClusterCmxPanel adaptee;

  ClusterCmxPanel_clustercmx_cmxchoice_KeyAdapter(ClusterCmxPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void keyTyped(KeyEvent e) {
    adaptee.clustercmx_cmxchoice_keyTyped(e);
  }

  public void keyPressed(KeyEvent keyEvent) {
  }

  public void keyReleased(KeyEvent keyEvent) {
  }
}
