package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.ui.baseapplet.WbemApplet;

/*
 * DialogOpenCloseListenerForWizard is used to disable the wizard's and
 * main window's GUI when a child dialog box is running to prevent the user
 * from changing data in a dialog box by changing data in the main window
 */

public class DialogOpenCloseListenerForWizard {
    /**
     * openWindow must precede closeWindow, so that resetButtons restores the states saved when the
     * dialog opened.
     */
    ButtonEnableObject buttonEnableAdapter;
    WbemApplet app;

    /**
     * Constructor.
     *
     * @param   app                 The WbemApplet.
     * @param   buttonEnableAdapter ButtonEnableObject to use.
     */
    public DialogOpenCloseListenerForWizard(final WbemApplet app, final ButtonEnableObject buttonEnableAdapter) {
        this.app = app;
        this.buttonEnableAdapter = buttonEnableAdapter;
    }

    /**
     * Called when a dialog box is opened.
     */
    public void openWindow() {

        // save current settings
        buttonEnableAdapter.saveOldSettings();

        // turn off user access
        WbemApplet.setAllEnabled(false, app);

    }

    /**
     * Reset the state of the buttons when the dialog is closed.
     */
    public void closeWindow() {

        // turn on user access
        WbemApplet.setAllEnabled(true, app);

        // Saved states are restored first. checkButton then applies the combined rule, which may
        // override the restored finish and save as states.
        buttonEnableAdapter.resetButtons();
        buttonEnableAdapter.checkButton();

    }
}
