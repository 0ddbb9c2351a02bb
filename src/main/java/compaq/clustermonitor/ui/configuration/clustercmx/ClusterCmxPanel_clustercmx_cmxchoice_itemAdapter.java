/*
 * Passes CMX combo selections to ClusterCmxPanel, which opens the matching property page.
 */
package compaq.clustermonitor.ui.configuration.clustercmx;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClusterCmxPanel_clustercmx_cmxchoice_itemAdapter
    implements ItemListener {
  ClusterCmxPanel adaptee;

  ClusterCmxPanel_clustercmx_cmxchoice_itemAdapter(ClusterCmxPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    // Only SELECTED events are passed on, so the DESELECTED event for the old item does not open a
    // page for it.
    if (e.getStateChange() == e.SELECTED) {
      adaptee.clustercmx_cmxchoice_itemStateChanged(e);
    }
  }
}
