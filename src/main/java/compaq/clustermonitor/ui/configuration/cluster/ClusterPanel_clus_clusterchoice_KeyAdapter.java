/*
 * Relays only key-typed events to ClusterPanel.clus_clusterchoice_keyTyped. Pressed and released
 * events are ignored, so the panel gets one call per typed character.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class ClusterPanel_clus_clusterchoice_KeyAdapter implements KeyListener
{
    ClusterPanel adaptee;

    ClusterPanel_clus_clusterchoice_KeyAdapter(ClusterPanel adaptee)
    {

	this.adaptee = adaptee;
    }


    public void keyTyped(KeyEvent e)
    {
	adaptee.clus_clusterchoice_keyTyped(e);
    }

    public void keyPressed(KeyEvent keyEvent) {
    }

    public void keyReleased(KeyEvent keyEvent) {
    }
}
