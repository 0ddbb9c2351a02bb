/*
 * Forwards every action event it receives, unchanged, to
 * ClusterPanel.clus_applybutton_actionPerformed. The only state it holds is the panel reference
 * given at construction.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClusterPanel_clus_applybutton_actionAdapter implements ActionListener
{
    ClusterPanel adaptee;

    ClusterPanel_clus_applybutton_actionAdapter(ClusterPanel adaptee)
    {
	this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
	adaptee.clus_applybutton_actionPerformed(e);
    }
}
