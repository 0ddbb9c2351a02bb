package compaq.ui.OperationalWizard.FunctionConfigurator.VersionStatusPolling;

import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

/*
 * Class 	- VersionStatusPollingButtonAdapter.java
 * 	 
 * Description - This class must be used with navigator only, whenever the finish button
 *               must be enabled or disabled. It does conditional checking to determine
 * 		 if a button is already enabled/disabled when its being enabled/disabled again.
 *		 This is done because when enabling/disabling a button repeatedly, the button
 * 		 might generate an "itemStateChanged" event from navigator. Causing an infinite loop.
 *		 (Every time when the same button state disabled/enabled again, "enableFinish()" or 
 *  		  "disableFinish()" is called and the code goes inside "if" statement of this function generating
 *      	  a new "itemStateChanged" event).
 *		
 */
 
public class VersionStatusPollingButtonAdapter{

	EnableButtonAdapter buttonAdapter;	// Ref to the button adapter.
	boolean toTextField;			// Determine when to call enable/disable	
	boolean buttonState;		// Get the last button state
						// true for enabled, false for disabled.
	boolean forceChange;		// Force the next call to change the state,
						// required for cases where navigator continuously
						// reuses the same finish button.

	public VersionStatusPollingButtonAdapter(EnableButtonAdapter but){
		buttonAdapter = but;
		toTextField = false;
		buttonState = false;
		forceChange = true;
	}//constructor

	public void setForceChange( boolean b ){
		forceChange = b;
	}//end setForceChange

		public void enableButton(){
			toTextField = true;
			buttonState = true;
		}//end Enable Button

	public void setToTextField( boolean b ){
		toTextField = b;
		checkButton();
	}

	public void checkButton(){
		if ( toTextField ) {
			if ( forceChange ) {
					buttonAdapter.enableFinish();
					forceChange = false;
					buttonState = true;
			}else {
				if ( buttonState == false ) {
					buttonAdapter.enableFinish();
					buttonState = true;
				}
			}
		}else{
			if ( forceChange ) {
				buttonAdapter.disableFinish();
				forceChange = false;
				buttonState = false;
			}else {
				if ( buttonState == true ){
					buttonAdapter.disableFinish();
					buttonState = false;
				}
			}
		}
	}//end checkButton

}//class VersionStatusPollingButtonAdapter
