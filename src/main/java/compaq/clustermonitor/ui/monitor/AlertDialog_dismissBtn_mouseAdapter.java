package compaq.clustermonitor.ui.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// This class is used for sending the Dismiss button's mouse 
// clicked, mouse pressed and mouse released events to the AlertDialog class.
class AlertDialog_dismissBtn_mouseAdapter extends java.awt.event.MouseAdapter {
    
    /**
     * Sends each Close button mouse event to the matching dismissBtn_ handler on the dialog.
     */
    AlertDialog adaptee;
    
    AlertDialog_dismissBtn_mouseAdapter(AlertDialog adaptee) {
        this.adaptee = adaptee;
    }
    
    public void mouseClicked(MouseEvent e) {
        adaptee.dismissBtn_mouseClicked(e);
    }

    public void mousePressed( MouseEvent e ) {
        adaptee.dismissBtn_mousePressed(e);
    }
    public void mouseReleased( MouseEvent e ) {
        adaptee.dismissBtn_mouseReleased(e);
    }
}
