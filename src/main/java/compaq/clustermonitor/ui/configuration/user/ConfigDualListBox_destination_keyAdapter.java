/*
 * KeyListener for the destination list: only a typed space or newline goes to
 * destination_spaceKeyTyped, which updates the remove-one button; key presses and releases are
 * ignored.
 */
package compaq.clustermonitor.ui.configuration.user;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class ConfigDualListBox_destination_keyAdapter implements KeyListener {
  ConfigDualListBox adaptee;
  ConfigDualListBox_destination_keyAdapter(ConfigDualListBox adaptee)
  {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e)
  {
  }
  public void keyReleased(KeyEvent e)
  {
  }
  public void keyTyped(KeyEvent e)
  {
      if((' ' == e.getKeyChar()) || ('\n' == e.getKeyChar()) )
        adaptee.destination_spaceKeyTyped(e);
  }
}
