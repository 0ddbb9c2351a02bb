package compaq.ui.OperationalWizard.FunctionConfigurator.StatusPolling;

import compaq.ui.Utility.TextDisplayer;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class StatusPollingPanel extends JPanel {

	ResourceBundle rbTranslatedText; 		// Used to get strings for this panel from the reseource file

    private static int PREFERRED_PROMPT_WIDTH = 500;

    JCheckBox SendEventsCheck = new JCheckBox();

	// Common Panel Elements
	JPanel borderPanelProto = new JPanel();			// Panel for all the UI elements but Help
	JPanel mainProto = new JPanel();
	TextDisplayer HelpTextArea =new TextDisplayer();  	// Text area for the help text displayed at top

    StatusPollingButtonAdapter finishAdapter;

    //Gets Main View from Resource Bundle and initialize UI
	public StatusPollingPanel(){

		Locale locale = Locale.US; 							// locale that will decid wich resource bundle to use
	 	String language = WbemApplet.getLanguage(); 		// Get language format from a central class
		if (language.equals("ja")){ locale = Locale.JAPAN; } // Get language specific specific resource bundle
	 	try {
	  		rbTranslatedText = ResourceBundle.getBundle("compaq.ui.OperationalWizard.FunctionConfigurator.StatusPolling", locale);
		}catch (MissingResourceException mre){
	 		System.out.println("\nERROR In StausPollingUI - Could not get ResourceBundle containing translated text! \n" + mre);
	 	}//end try catch

	 	// Layout the panel
	 	setLayout(new BorderLayout());
	 	
	 	// Layout panel that will hold all the viewable parts
   		borderPanelProto.setLayout(new BorderLayout());
	 	borderPanelProto.add(SendEventsCheck, BorderLayout.CENTER);
	 	borderPanelProto.add(HelpTextArea, BorderLayout.NORTH);

	 	// Add everything to the panel inThis
	 	add(borderPanelProto, BorderLayout.NORTH);

	 	// Get text for components from the translated text resource bundle
	 	getText();
    }

    public Insets insets() {
        return new Insets(10,10,10,10);
    }

	//Description		This method sets up the viewable elements from the translated text
	public void getText(){
    	SendEventsCheck.setText(rbTranslatedText.getString("SendEventsCheck"));
		borderPanelProto.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),rbTranslatedText.getString("SendEventsCheck")));
    	HelpTextArea.setText(rbTranslatedText.getString("HelpText"));
    	HelpTextArea.setPadBottom(true);
		invalidate();
		validate();
	}

	//Set the finish adapter.
	//Inputs		adapter - Adapter object which has the functionality to enable/disable the Finish button
	//Outputs		none
	public void setFinishEnabler(StatusPollingButtonAdapter adapter){
		finishAdapter = adapter;
	} // end setFinishEnabler

	public boolean getShouldSendEvents(){
		return SendEventsCheck.isSelected();
	}

	public void setSendEventState(boolean checkState){
		SendEventsCheck.setSelected(checkState);
	}

}// end class StatusPollingPanel
