/*
 * ItemListener that passes only selection events to nodecmx_nodechoice_itemStateChanged on the
 * NodeCmxPanel given at construction; deselection events are dropped here.
 */
package compaq.clustermonitor.ui.configuration.nodecmx;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NodeCmxPanel_nodecmx_nodechoice_itemAdapter implements ItemListener {
	NodeCmxPanel adaptee;

	NodeCmxPanel_nodecmx_nodechoice_itemAdapter(NodeCmxPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		if(e.getStateChange() == ItemEvent.SELECTED) {
		    adaptee.nodecmx_nodechoice_itemStateChanged(e);
		}
	}
}
