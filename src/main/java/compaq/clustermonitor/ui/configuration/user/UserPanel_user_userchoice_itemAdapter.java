/*
 * Forwards item events to user_userchoice_itemStateChanged only when an item becomes selected. The
 * DESELECTED event that a changing selection may also fire is dropped.
 */
package compaq.clustermonitor.ui.configuration.user;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class UserPanel_user_userchoice_itemAdapter implements ItemListener {
  UserPanel adaptee;

  UserPanel_user_userchoice_itemAdapter( UserPanel adaptee ) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    if( e.getStateChange() == ItemEvent.SELECTED ) {
      adaptee.user_userchoice_itemStateChanged(e);
    }
  }
}
