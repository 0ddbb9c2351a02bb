/*
 * Forwards mouse click, press and release on the source list to source_mouseClicked, logging each
 * at level 50. There is no click-count test, so one single click calls that handler three times. A
 * double click calls it six times: two presses, two releases and two clicks, with counts 1 and 2.
 */
package compaq.clustermonitor.ui.configuration.user;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConfigDualListBox_source_mouseAdapter  extends MouseAdapter {
  ConfigDualListBox adaptee;
  /**
   * Own static handle on the same "CmUIUserPanel" subsystem that the destination adapter logs to.
   */
  public static DebugSubsystem devDebug =
                                              DebugOutput.getDebugSubsystem("CmUIUserPanel" );

  ConfigDualListBox_source_mouseAdapter(ConfigDualListBox adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    DebugOutput.log(devDebug, 50, " clustermonitor.ui.configuration.user.ConfigDualListBox.ConfigDualListBox_source_mouseAdapter.mouseClicked() -- ");
    adaptee.source_mouseClicked(e);
  }

  public void mousePressed(MouseEvent e) {
    DebugOutput.log(devDebug, 50, " clustermonitor.ui.configuration.user.ConfigDualListBox.ConfigDualListBox_source_mouseAdapter.mousePressed() -- ");
    adaptee.source_mouseClicked(e);
  }

  public void mouseReleased(MouseEvent e) {
    DebugOutput.log(devDebug, 50, " clustermonitor.ui.configuration.user.ConfigDualListBox.ConfigDualListBox_source_mouseAdapter.mouseReleased() -- ");
    adaptee.source_mouseClicked(e);
  }
}
