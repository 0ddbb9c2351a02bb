package compaq.clustermonitor.ui.monitor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 *  OBJECT: Adapter that forwards mouse moves over the alert list to the monitor component.
 */
class AlertList_mouseMotionAdapter extends MouseMotionAdapter
{
  RedwoodUIMonitorComponent adaptee;

  AlertList_mouseMotionAdapter(RedwoodUIMonitorComponent adaptee)
  {
    this.adaptee = adaptee;
  }

  /**
   * Forwards every mouse move to the component unchanged; no filtering or state is kept here.
   */
  public void mouseMoved(MouseEvent e)
  {
    adaptee.AlertList_mouseMoved(e);
  }
}
