package compaq.ui.OperationalWizard.FunctionConfigurator.StatusPolling;

import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

public class StatusPollingButtonAdapter{

	EnableButtonAdapter buttonAdapter;	// Ref to the button adapter.
	boolean buttonState;		// Get the last button state
						// true for enabled, false for disabled.
	boolean forceChange;		// Force the next call to change the state,
						// required for cases where navigator continuously
						// reuses the same finish button.

	public StatusPollingButtonAdapter(EnableButtonAdapter but){
		buttonAdapter = but;
		buttonState = true;
		forceChange = true;
		buttonAdapter.enableFinish();
	}//constructor
	
	public void enableButton(){
		buttonState = true;
		checkButton();
	}//end Enable Button

	public void checkButton(){
		{    buttonAdapter.enableFinish();
		}

	}//end checkButton

}//class StatusPollingButtonAdapter
