/*
 * Forwards every action event unchanged to UserPanel.user_vuablesave_actionPerformed on the panel
 * given at construction, which it keeps for its lifetime.
 */
package compaq.clustermonitor.ui.configuration.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserPanel_user_vuablesave_actionAdapter implements ActionListener {
  UserPanel adaptee;

  UserPanel_user_vuablesave_actionAdapter(UserPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.user_vuablesave_actionPerformed(e);
  }
}
