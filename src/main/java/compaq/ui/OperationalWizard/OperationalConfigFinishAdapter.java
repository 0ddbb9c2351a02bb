package compaq.ui.OperationalWizard;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.FunctionConfigurator;
import compaq.Utility.InvalidCharCheck;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.OperationalWizard.ViewSchedulePanel.OperationConfigSaveObject;
import compaq.ui.OperationalWizard.ViewSchedulePanel.ViewScheduleConfigDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.wizard.FinishAdapter;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Finish step of the operational wizard: checks the task name, then disables the applet and sends
 * the whole configuration to the server in one request.
 */
public class OperationalConfigFinishAdapter implements FinishAdapter, NetClientListener
{
    FunctionConfigurator fConfig;
    ViewScheduleConfigDataObject vscDA;
    OperationalConfigApplet app = null;
	MessageDialog invalidNameErrorMessage;
	String language = "en";
		
    public OperationalConfigFinishAdapter()
    {
		super();
    }

    /**
     * Sets the function configurator for this object.
     */
    public void setFunctionConfigurator(FunctionConfigurator fC)
    {
        fConfig = fC;
    }
    
    /**
     * Gets the function configurator object
     */
    public FunctionConfigurator getFunctionConfigurator()
    {
        return( fConfig );
    }

    /**
     * Sets the ViewScheduleConfigDataObject.
     */
    public void setViewScheduleConfigDataObject(ViewScheduleConfigDataObject vscDA)
    {
        this.vscDA = vscDA;
    }
    
    public ViewScheduleConfigDataObject getViewScheduleConfigDataObject()
    {
        return( vscDA );
    }
    /**
     * Sets the applet for this object and takes over its language.
     */
    public void setApplet(OperationalConfigApplet app)
    {
        this.app = app;
        // This copy is used only by the fallback messages in executeFinish, so call setApplet
        // before executeFinish.
        language = WbemApplet.language;
    }

    /**
     * Collect information from the panels, and bundle it all up
     *   to be sent up to the server, all at once.
     */
    public void executeFinish()
    {
        // Show the "please wait" message.
		app.addMessage();

		// Create the OperationConfigSaveObject to carry the saved configure vector around.
		OperationConfigSaveObject saveObject = new OperationConfigSaveObject(vscDA, fConfig.getData());
		// app, fConfig and vscDA are used without null checks, so all three setters must run
		// before executeFinish.
		String opName = saveObject.getName();

		// Check for invalid chars in the name
		if(!InvalidCharCheck.checkString(opName))
		{
			String taskError, taskMessage, taskErrAction; 
			
			// If the ResourceBundle can't be found, fall back to msgOperationalWizard.
			try
			{
				// Only "ja" selects Japan; every other language gets the US bundle.
				Locale locale = Locale.US;
					
				String language = WbemApplet.getLanguage();
				if (language.equals("ja"))
					locale = Locale.JAPAN;

				// Both getBundle and getString throw MissingResourceException, so a missing bundle
				// or a missing key ends up in the catch.
				ResourceBundle rbTranslatedText = ResourceBundle.getBundle(
					"compaq.ui.OperationalWizard.ViewSchedulePanel.TaskWizard", locale);

				taskError = rbTranslatedText.getString("twInvalidTaskName");
				taskMessage = rbTranslatedText.getString("twInvalidTaskNameMessage");
				taskErrAction = rbTranslatedText.getString("twInvalidTaskNameAction");
			}
			catch (MissingResourceException e)
			{
				System.out.println("\nERROR OperationalConfigApplet - Could not get ResourceBundle containing translated text! \n" + e);
				// The local language declared in the try is out of scope here, so this uses the
				// field set by setApplet. An unknown id yields "NO MESSAGE".
				taskError = msgOperationalWizard.getString(msgOperationalWizard.CONFIGFINISH_APPLET_INVALID, language);
				taskMessage = msgOperationalWizard.getString(msgOperationalWizard.CONFIGFINISH_APPLET_INVALID1, language);
				taskErrAction = msgOperationalWizard.getString(msgOperationalWizard.CONFIGFINISH_APPLET_INVALID2, language);
			}

			// "InvalidName" dialog needs the invalid chars!
			JOptionPane.showMessageDialog(  app,
					taskMessage + " " + InvalidCharCheck.getInvalidCharsNonHtmlCommaList() + taskErrAction,
					taskError, 
					JOptionPane.ERROR_MESSAGE );

			// Return to the ViewSchedulePanelInfo.
			app.getViewSchedulePanelInfo().Run(null);
		}
		else
		{
			// Record the enabled state of all component for restoring later
			app.saveButtonStates();

			// Disable all the visible components in the applet
			WbemApplet.setAllEnabled(false, app);

			// The applet stays disabled after this returns; re-enabling depends on the states
			// recorded by saveButtonStates.
			InterconnectEngine.maEngine.fireEvent( 
				new NetAutomationEventRequest( this,
					"compaq.OperationConfig.SendDataSaver",
										   saveObject ) );
		}
    }

    /**
     * No events are registered, and replies are not handled in this class.
     */
    public void setEvents()
    {
    }

    public void eventOccurred( AutomationEvent ae )
    {
    }
}
