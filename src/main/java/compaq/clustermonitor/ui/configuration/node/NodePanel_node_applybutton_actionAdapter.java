package compaq.clustermonitor.ui.configuration.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Handles component events (action) on node_applybutton of type NodePanel 
 */
class NodePanel_node_applybutton_actionAdapter implements ActionListener {
    /**
     * Passes every Apply button action, unfiltered, to NodePanel.node_applybutton_actionPerformed.
     */
    NodePanel adaptee;

    /**
     * Constructor
     */   
    NodePanel_node_applybutton_actionAdapter(NodePanel adaptee) {
        this.adaptee = adaptee;
    }
   
    /**
     * action performed
     */    
    public void actionPerformed(ActionEvent e) {
        adaptee.node_applybutton_actionPerformed(e);
    }
}
