/*
 * Turns mouse events on the destination list of a ConfigDualListBox into calls on that box. A
 * single click reaches destination_mouseClicked from press, release and click alike, so that
 * handler can run three times for one click. A click count of two or more instead clears every
 * selection in adaptee.destination. Each event is logged at level 50.
 */
package compaq.clustermonitor.ui.configuration.user;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConfigDualListBox_destination_mouseAdapter  extends MouseAdapter {
  ConfigDualListBox adaptee;
  /**
   * Static, so every instance shares one handle on the "CmUIUserPanel" debug subsystem.
   */
  public static DebugSubsystem devDebug =
                                              DebugOutput.getDebugSubsystem("CmUIUserPanel" );

  ConfigDualListBox_destination_mouseAdapter(ConfigDualListBox adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    DebugOutput.log(devDebug, 50, " clustermonitor.ui.configuration.user.ConfigDualListBox.ConfigDualListBox_destination_mouseAdapter.mouseClicked() -- ");
    if ( 1 == e.getClickCount()) {
      adaptee.destination_mouseClicked(e);
    }
    else {
      // Walks indices 0 to getItemCount()-1; an empty list skips the loop.
      for (int k = 0; k < adaptee.destination.getItemCount(); k++) {
        adaptee.destination.deselect( k );
        DebugOutput.log(devDebug, 50, (((((( " ... ensuring item ".concat(String.valueOf(k)))).concat(String.valueOf(" ('"))))).concat(String.valueOf(adaptee.destination.getItem(k)))).concat("') of Viewable List not selected!"));
      }
    }
  }

  public void mousePressed(MouseEvent e) {
    DebugOutput.log(devDebug, 50, " clustermonitor.ui.configuration.user.ConfigDualListBox.ConfigDualListBox_destination_mouseAdapter.mousePressed() -- ");
    // No click-count test here, so the press of a double click is still forwarded before its
    // release clears the selection.
    adaptee.destination_mouseClicked(e);
  }

  public void mouseReleased(MouseEvent e) {
    DebugOutput.log(devDebug, 50, " clustermonitor.ui.configuration.user.ConfigDualListBox.ConfigDualListBox_destination_mouseAdapter.mouseReleased() -- ");
    if ( 1 == e.getClickCount()) {
      adaptee.destination_mouseClicked(e);
    }
    else {
      for (int k = 0; k < adaptee.destination.getItemCount(); k++) {
        adaptee.destination.deselect( k );
        DebugOutput.log(devDebug, 50, (((((( " ... ensuring item ".concat(String.valueOf(k)))).concat(String.valueOf(" ('"))))).concat(String.valueOf(adaptee.destination.getItem(k)))).concat("') of Viewable List not selected!"));
      }
    }
  }
}
