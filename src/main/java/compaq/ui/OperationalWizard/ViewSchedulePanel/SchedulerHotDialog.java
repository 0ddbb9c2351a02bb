package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.datamodel.ScheduleModel;
import compaq.ui.FilterDisplayer.BufferPanel2;
import compaq.ui.Scheduler.SchedulerUI;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemAppletCleanup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** 
 * This is the UI of the schedule dialog. 
 * The schedule model held by the schedule data object is handed to the SchedulerUI
 * as an object representation of what schedule has already been set.
 */
public class SchedulerHotDialog extends JDialog 
{
    // ivars
    ScheduleDataObject dataObject;           // schedule data object
    SchedulerUI ui;                          // the Ui
    JPanel buttonPan = new JPanel();         // the button panel
    JButton okButton = new JButton();        // the ok button
    JButton cancelButton = new JButton();    // the cancel button
    JButton helpButton = new JButton();      // the help button
    BufferPanel2 buffPan = new BufferPanel2();
    JPanel bottomPan = new JPanel();    
    DialogOpenCloseListenerForWizard dialogOpenCloseAdapter;
    Component checkBoxTreePanel;
    String language = "en";

    // ctor
    public SchedulerHotDialog (Frame f) {
 		// The dialog is modal, so showing it blocks the caller until it is hidden by OK or Cancel.
 		super (f, true);
 		
        language = WbemApplet.getLanguage();
 		setResizable (false);
 		setSize (620,541);
 		getContentPane ().setLayout (new BorderLayout ());       // Use BorderLayout
		ui = new SchedulerUI (this);                  // This will be our main panel
		buttonPan.setLayout (new FlowLayout ());
		buttonPan.add (okButton);
		buttonPan.add (cancelButton);
		okButton.addActionListener (new OkListener ());//this will store the schedule and close the Dialog
		cancelButton.addActionListener (new CancelListener ());//this will close the Dialog
		getContentPane ().add (ui, "Center");                 // Add the ui
		getContentPane ().add (buttonPan, "South");
		// Labels are set last because they depend on the language read above.
		getStrings ();
	}

    /**
     * Releases the scheduler UI, then drops references and clears child components. An exception
     * is printed, not thrown, and any steps after the failing one are skipped.
     */
    public void destroy (){
        try{
            if (ui != null) 
                ui.destroy ();
            ui = null;
            buttonPan = null;
	        dialogOpenCloseAdapter = null;
	        checkBoxTreePanel = null;
	        WbemAppletCleanup.cleanSubComponents (this);
        } catch (Exception ex){
            System.out.println ("*** Got schdule hot dialog destroy exception "+ex);
        }
    }

    public void getStrings(){
        // The OK label is the same in every language; only Cancel and Help are looked up.
        okButton.setLabel("OK");
        cancelButton.setLabel(msgViewSchedulePanel.getString(msgViewSchedulePanel.SCHEDULEHOTDIALOG_CANCEL, language));
        helpButton.setLabel(msgViewSchedulePanel.getString(msgViewSchedulePanel.SCHEDULEHOTDIALOG_HELP, language));
    }
    // allows external class to set the dataObject
    public void setScheduleDataObject (ScheduleDataObject sDO){
        dataObject = sDO;
    }//ends setScheduleDataObject

    // allows the external class to retrieve the dataObject
    public ScheduleDataObject getScheduleDataObject (){
        return dataObject;
    }//ends getScheduleDataObject

    //overrides setVisible so that the dialog can set itself into the datamodel
    //note: true opens the dialog and loads the data model, false closes it
    public void setVisible (boolean b){

        // addOpenCloseListener must be called before the dialog is shown or hidden, or either
        // branch throws NullPointerException. setScheduleDataObject should also be called first so
        // the UI loads the right schedule.
        if (b){ //init
            dialogOpenCloseAdapter.openWindow();
            checkBoxTreePanel.invalidate();
            checkBoxTreePanel.validate();
            checkBoxTreePanel.repaint();
            ui.setDataModel (dataObject);
        } else { //deinit
            dialogOpenCloseAdapter.closeWindow();
	        checkBoxTreePanel.invalidate();
            checkBoxTreePanel.validate();
            checkBoxTreePanel.repaint();            
        }
        // Showing a modal dialog blocks, so the opening work above has to come before this call.
        // On close, the listener is told before the dialog is hidden.
        super.setVisible (b);
    }//ends setVisible()

    //stores the open/close listener and the component to refresh on open and close
    public void addOpenCloseListener (DialogOpenCloseListenerForWizard dialogOpenCloseAdapter, Component checkboxTree){
	    checkBoxTreePanel = checkboxTree;
	    this.dialogOpenCloseAdapter = dialogOpenCloseAdapter;
    }

    // inner class to handle ok button
    class OkListener implements ActionListener {
        public void actionPerformed (ActionEvent aE){
            try {
                // The model is stored in the data object before changeBottom is called, so the
                // adapter sees the new schedule. If anything fails, such as no data object being
                // set, the dialog stays open and only a message is printed.
                ScheduleModel sm = ui.getScheduleModel ();                    // Get the ScheduleModel
                getScheduleDataObject ().setScheduleModel (sm);               // Make sure the dataObject knows about it
                getScheduleDataObject().getPopTopAdapter().changeBottom();    // Tell the ScheduleDataModel about the change
            	setVisible (false);                                           // Close the window
            } catch (Exception ex){
                System.out.println ("getScheduleModel() exception");
            }
        }//ends actionPerformed
    }//ends class OkListener

    // inner class to handle the CANCEL button
    class CancelListener implements ActionListener{
        /**
         * Closes without copying the UI's schedule back, so the data object keeps its previous
         * model.
         */
        public void actionPerformed (ActionEvent aE){
        	setVisible (false);                                           // Close the window
        }
    }//ends class CancelListener
}//ends class SchedulerHotDialog
