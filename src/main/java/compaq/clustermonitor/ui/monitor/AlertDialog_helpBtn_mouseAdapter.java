package compaq.clustermonitor.ui.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// This class is used for sending the Help button's mouse 
// pressed, mouse clicked and mouse released events to the AlertDialog class.
class AlertDialog_helpBtn_mouseAdapter extends java.awt.event.MouseAdapter {
    
    /**
     * Sends Help button events to the dialog, which keeps the press/release state that stops a
     * double helpAlert.
     */
    AlertDialog adaptee;
    
    AlertDialog_helpBtn_mouseAdapter( AlertDialog adaptee ) {
        this.adaptee = adaptee;
    }
 
    public void mouseClicked(MouseEvent e) {
        adaptee.helpBtn_mouseClicked(e);
    }
    public void mousePressed( MouseEvent e ) {
        adaptee.helpBtn_mousePressed(e);
    }
    public void mouseReleased( MouseEvent e ) {
        adaptee.helpBtn_mouseReleased(e);
    }
 }
