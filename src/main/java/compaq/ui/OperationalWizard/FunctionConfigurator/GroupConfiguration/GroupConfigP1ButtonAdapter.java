package compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration;

import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

/**
 * Adapter will enable the finish button according to the selection in the listbox.
 */
public class GroupConfigP1ButtonAdapter {

	
	EnableButtonAdapter buttonAdapter;
	boolean buttonState = false;
	boolean forceChange = true;
	boolean deviceIsSelected = false;

    /**
     * Creates a new instance of GroupConfigP1ButtonAdapter
     * @param  but A ButtonAdapter used to enable and disable buttons
     */
    public GroupConfigP1ButtonAdapter (EnableButtonAdapter but)
    {
        buttonAdapter = but;
    }
    
    public void setForceChange(boolean b) {
    	forceChange = b;
    }
    
    public void enableButton() {
    	buttonState = true;
    }

	public void setDeviceIsSelected(boolean val) {
		deviceIsSelected = val;
		checkButton();
		
	}
    
  
	public void checkButton() {
		if (deviceIsSelected) {
				if (forceChange) {
					buttonAdapter.enableFinish();
					forceChange = false;
					buttonState = true;
				} else {
					if (!buttonState) {
						buttonAdapter.enableFinish();
						buttonState = true;
					}
				}
			} else {
			if (forceChange) {
				buttonAdapter.disableFinish();
				forceChange = false;
				buttonState = false;
			} else {
				if (buttonState) {
					buttonAdapter.disableFinish();
					buttonState = false;
				} 
			}
		}
	}
}
