/*
 * Passes only typed newline characters to UserPanel.user_userchoice_keyTyped. Other characters,
 * and all key press and release events, are dropped.
 */
package compaq.clustermonitor.ui.configuration.user;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class UserPanel_user_userchoice_KeyAdapter implements KeyListener {
  UserPanel adaptee;

  UserPanel_user_userchoice_KeyAdapter( UserPanel adaptee ) {
    this.adaptee = adaptee;
  }

  public void keyTyped(KeyEvent e) {
    if ( '\n' == e.getKeyChar() ) {
      adaptee.user_userchoice_keyTyped( e );
    }
  }

  public void keyReleased(KeyEvent keyEvent) {
  }

  public void keyPressed(KeyEvent keyEvent) {
  }

}
