/*
 * Passes typed space and newline characters to source_spaceKeyTyped on the owning
 * ConfigDualListBox. Every other character, and all key press and release events, are ignored.
 */
package compaq.clustermonitor.ui.configuration.user;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class ConfigDualListBox_source_keyAdapter implements KeyListener {
  ConfigDualListBox adaptee;

  ConfigDualListBox_source_keyAdapter(ConfigDualListBox adaptee) {
    this.adaptee = adaptee;
  }

  public void keyTyped(KeyEvent e) {
    if (  ' ' == e.getKeyChar() ||
          '\n' == e.getKeyChar()) {
      adaptee.source_spaceKeyTyped(e);
    }
  }

  public void keyPressed(KeyEvent e) {
  }

  public void keyReleased(KeyEvent e) {
  }

}
