package compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration;

import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

/**
 * Adapter will enable the finish button according to the selection in the listbox.
 */
public class GroupConfigP2ButtonAdapter {
	EnableButtonAdapter buttonAdapter;
	boolean configIsSelected = false;
	boolean waitingForRefresh = false;
	boolean isGettingConfig = true;
    /**
     * Creates a new instance of GroupConfigP2ButtonAdapter
     * @param  but A ButtonAdapter used to enable and disable buttons
     */
    public GroupConfigP2ButtonAdapter (EnableButtonAdapter but)
    {
        buttonAdapter = but;
    }
    
    public void setConfigIsSelected(boolean val) {
    	this.configIsSelected = val;
    	checkButton();
    }

    public void setWaitingRefresh(boolean val) {
    	waitingForRefresh = val;
    	checkButton();
    }

    public void setIsGettingConfig(boolean b) {
    	isGettingConfig = b;
    	checkButton();
    }
    
    public void checkButton() {
    	if(configIsSelected && !waitingForRefresh) {
    		buttonAdapter.enableFinish();
    	}
    	else {
    		buttonAdapter.disableFinish();
    	}
    	if(!isGettingConfig && !waitingForRefresh) {
    		buttonAdapter.enablePrevious();
    	}
    	else {
    		buttonAdapter.disablePrevious();
    	}
    }
}
