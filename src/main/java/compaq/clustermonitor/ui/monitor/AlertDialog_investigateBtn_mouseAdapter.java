package compaq.clustermonitor.ui.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// This class is used for sending the Investigate button's mouse 
// clicked and mouse released events to the AlertDialog class.
class AlertDialog_investigateBtn_mouseAdapter extends java.awt.event.MouseAdapter {

    /**
     * Sends Investigate button events to the dialog; its bNotInvestigated flag lets only the first
     * one act.
     */
    AlertDialog adaptee;

    AlertDialog_investigateBtn_mouseAdapter(AlertDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.investigateBtn_mouseClicked(e);
    }

    public void mousepPressed( MouseEvent e ) {
        adaptee.investigateBtn_mousePressed(e);
    }

    public void mouseReleased( MouseEvent e ) {
        adaptee.investigateBtn_mouseReleased(e);
    }
}
