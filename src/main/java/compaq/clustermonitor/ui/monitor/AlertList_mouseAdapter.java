package compaq.clustermonitor.ui.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *  OBJECT: Adapter that forwards clicks on the alert list to the monitor component.
 */
class AlertList_mouseAdapter extends MouseAdapter
{
  RedwoodUIMonitorComponent adaptee;

  AlertList_mouseAdapter(RedwoodUIMonitorComponent adaptee)
  {
    this.adaptee = adaptee;
  }

  /**
   * Forwards every click to the component unchanged; nothing is filtered here.
   */
  public void mouseClicked(MouseEvent e)
  {
      adaptee.AlertList_mouseClicked(e);
  }
}
