package compaq.clustermonitor.ui.monitor;

import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * <b> AlertDialog </b> is the class which extends from JDialog. This dialog will
 * be used as a popup dialog in the monitor UI to notify the user, if there is
 * a new alert added to the alert list.
 * There are 3 buttons Investigate/Close/Help in the dialog. Investigate passes
 * the alert to the monitor UI for investigation, Close dismisses the alert
 * and Help requests help for the alert from the monitor UI.
 */

public class AlertDialog extends JDialog {
    Panel panel1=new Panel();
    JButton investigateBtn = new JButton();
    JButton dismissBtn = new JButton();
    JButton helpBtn = new JButton();
    JLabel alertIconHolder = new JLabel();

    RedwoodUIMonitorComponent uiComp;
    AlertListElement listElm;

    /**
     * Help state: a release that follows a press calls helpAlert and sets bHelpReleased, so the
     * click that follows does not call it again.
     */
    boolean bHelpPressed = false;
    boolean bHelpReleased = false;

    // Used for avoiding unintentional clicks
    boolean bNotInvestigated = true;

    /**
     * <b> Alert Dialog Constructor </b>
     * @param Frame Frame object
     * @param String Title String for Dialog
     * @param boolean Modal Flag
     */

    public AlertDialog( Frame frame, String title, boolean modal) {
        super( frame, title, modal );
        // Errors from jbInit are printed and the dialog is still built.
        try  {
            jbInit();
            getContentPane().add( panel1 );
        } catch (Exception  ex) {
            ex.printStackTrace();
        }
    }
 
    public AlertDialog( Frame frame ) { 
        this( frame, "", false ); 
    }

    public AlertDialog( Frame frame, boolean modal ) { 
        this( frame, "", modal );
    }

    public AlertDialog( Frame frame, String title ) { 
        this( frame, title, false );
    }

    /**
     * <b> Alert Dialog Constructor </b>
     * @param Frame Frame object
     * @param RedwoodUIMonitorComponent Monitor UI object
     * @param AlertListElement Recently added Alert List element
     */
    public AlertDialog( Frame fr, RedwoodUIMonitorComponent ui, 
                        AlertListElement newElement ) {

        // Non-modal, so the monitor stays usable while the alert is shown.
        super( fr, "Alert notification", false );

        uiComp = ui;	
        listElm = newElement;

        try {
            jbInit();
            getContentPane().add( panel1 );
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Needs uiComp set first; the icon is loaded from img/AlertIcon.gif under the applet code
     * base.
     */
    public void jbInit() throws Exception {
 
        String baseURL = uiComp.app.getCodeBase().toString() + "img/" ;
        ImageIcon alertIcon = new ImageIcon( 
                                    new URL(baseURL+"AlertIcon.gif") );
        
        alertIconHolder.setIcon( alertIcon );
        
        String str = "";

        // Without an element a generic message is used.
        if( listElm != null )
            str = listElm.getAlertBoxText();
        else
            str = "There is a new alert added to the alert list";
	    
        panel1.add( alertIconHolder );
        panel1.add( new TextCanvas( str ) );

        investigateBtn.setText( "Investigate" );
        investigateBtn.setSelected( true );
        investigateBtn.setNextFocusableComponent( dismissBtn );
        investigateBtn.addMouseListener(new AlertDialog_investigateBtn_mouseAdapter(this));

        dismissBtn.setText( "Close" );
        dismissBtn.setNextFocusableComponent( helpBtn );
        dismissBtn.addMouseListener(new AlertDialog_dismissBtn_mouseAdapter(this));
           
        helpBtn.setText( "Help" );
        helpBtn.addMouseListener(new AlertDialog_helpBtn_mouseAdapter(this));

        panel1.add( investigateBtn );
        panel1.add( dismissBtn );
        panel1.add( helpBtn );

        // Closing the window goes through dismiss, so the monitor hears of it as it does for the
        // Close button.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                dismiss();
            }
        });

    }

    // Investigates the alert on the first mouse click, press
    // or release on the Investigate button
    void investigateBtn_mouseClicked( MouseEvent e ) {
        // Pressed, released and clicked can all arrive for one click; the flag lets only the first
        // one investigate.
        if(bNotInvestigated)   {
            bNotInvestigated = false;
            this.dispose();
            // The index is looked up when the button is used, not when the dialog was built.
            int elementIndex = uiComp.getIndexOfListElement(listElm);
            uiComp.investigateAlert( elementIndex, false );
        }        
    }
    
    void investigateBtn_mousePressed( MouseEvent e ) {

        if(bNotInvestigated)   {
            bNotInvestigated = false;
            this.dispose();
            int elementIndex = uiComp.getIndexOfListElement(listElm);
            uiComp.investigateAlert( elementIndex, false );
        }
    }
    
    void investigateBtn_mouseReleased( MouseEvent e ) {

        if(bNotInvestigated)   {
            bNotInvestigated = false;
            this.dispose();
            int elementIndex = uiComp.getIndexOfListElement(listElm);
            uiComp.investigateAlert( elementIndex, false );
        }
    }

    // Common method for the Close button's mouse events and window closing
    final void dismiss() {
        // Pressed, released and clicked each reach this; no flag limits it to one call.
        dispose();
        uiComp.dismissAlert();
    }
	
    void dismissBtn_mouseClicked( MouseEvent e ) {
        dismiss();
    }
    
    void dismissBtn_mousePressed( MouseEvent e ) {
        dismiss();
    }
    
    void dismissBtn_mouseReleased( MouseEvent e ) {
        dismiss();
    }
 
    void helpBtn_mouseClicked( MouseEvent e ) {                
        // The click calls helpAlert only when no press/release pair has already handled it.
        if(!bHelpReleased)   {
            uiComp.helpAlert();
        }        
    }
    
    void helpBtn_mousePressed( MouseEvent e ) {
        // A press arms the release handler and clears the handled mark.
        bHelpPressed = true;
        bHelpReleased = false;
    }
    
    void helpBtn_mouseReleased( MouseEvent e ) {
        // A release after a press calls helpAlert once and marks it handled for the following
        // click.
        if(bHelpPressed)   {
            bHelpReleased = true;
            bHelpPressed = false;
            uiComp.helpAlert(); 
        }        
    }

    protected void finalize() throws java.lang.Throwable {
        // Drops the references to the monitor and the element when finalized.
        uiComp = null;
        listElm = null;
        super.finalize();
    }
}
