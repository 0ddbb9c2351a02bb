/*
 * Runs the final wizard panel for software deployment options. The constructor builds the visual
 * panel, Init sets the navigator buttons, and Run links a finish-button adapter and the current
 * configurator to the panel. Stop copies the panel's reboot and wake-up choices into the
 * configurator's data model.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.SWDeployment;

import compaq.datamodel.SWDeploymentDataModel;
import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.wizard.EventSystem.BaseEvent;

public class SWDeploymentSecondPanelInfo extends MaplePanelInfo {

	SWDeploymentSecondPanel swDeploymentRebootPanel ;          /* Visual element panel */
	SWDeploymentP2ButtonAdapter finishEnabler;          /* Adapter object to enable the Finish button */
	boolean firstTime;					    /* Variable to indicate the first time user comes into this panel */
		
	public SWDeploymentSecondPanelInfo(){		
		firstTime = true;		
		swDeploymentRebootPanel = new SWDeploymentSecondPanel();
		setVisualElement(swDeploymentRebootPanel);
		setbDefaultData(true);
		setLastPanel(true);
		setCategory("Deploy Software/Firmware Option Settings");
	}
	public void Init(BaseEvent bE){
		disableHelp();
		enableCancel();		
		enableNext();
		enableFinish();
		disableSaveAs();		
	}
	public void Run(BaseEvent bE){
		// The adapter is built only on the first Run, so later visits reuse the same one.
		if (firstTime) { firstTime = false; 			
			finishEnabler = new SWDeploymentP2ButtonAdapter(getEnableButtonAdapter());
			swDeploymentRebootPanel.setFinishEnabler(finishEnabler);  
		}// End if (firstTime)
		enableNext();
		// This runs on every Run, and relies on the block above having created finishEnabler.
		finishEnabler.setForceChange(true);
		SWDeploymentFunctionConfigurator swDeploymentFC = (SWDeploymentFunctionConfigurator)getFunctionConfigurator();
		swDeploymentRebootPanel.setConfigurator(swDeploymentFC);
	}
	public boolean Stop(BaseEvent bE){
		SWDeploymentFunctionConfigurator swDeploymentFC = (SWDeploymentFunctionConfigurator)getFunctionConfigurator();
		SWDeploymentDataModel swModel = swDeploymentFC.getDataObject();
		swModel.setRebootAndWakeUpSelection(swDeploymentRebootPanel.getRebootSelection(),swDeploymentRebootPanel.getWakeUpSelection());
		// Always returns true, so this panel never blocks leaving it.
		return true;
	}	
} //end class SWDeploymentSecondPanelInfo
