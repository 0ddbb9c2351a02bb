/*
 * Forwards every action event unchanged to removeOne_actionPerformed on the ConfigDualListBox
 * given at construction, which it keeps for its lifetime.
 */
package compaq.clustermonitor.ui.configuration.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigDualListBox_removeOne_actionAdapter implements ActionListener {
  ConfigDualListBox adaptee;

  ConfigDualListBox_removeOne_actionAdapter(ConfigDualListBox adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.removeOne_actionPerformed(e);
  }
}
