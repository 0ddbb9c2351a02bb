/*
 * Passes item events to ClusterPanel.clus_clusterchoice_itemStateChanged.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClusterPanel_clus_clusterchoice_itemAdapter implements ItemListener
{

    //  this is an event adapter
    //
    ClusterPanel adaptee;

    ClusterPanel_clus_clusterchoice_itemAdapter(ClusterPanel adaptee)
    {
	this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
	// Deselection events are dropped, so the panel handler runs only for the item that has just
	// become selected.
	if (e.getStateChange() == ItemEvent.SELECTED)
	{
	    adaptee.clus_clusterchoice_itemStateChanged(e);

	}

    }
}
