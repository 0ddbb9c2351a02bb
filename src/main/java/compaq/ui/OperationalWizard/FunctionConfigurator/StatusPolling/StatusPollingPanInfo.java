package compaq.ui.OperationalWizard.FunctionConfigurator.StatusPolling;

import compaq.datamodel.SNMPDMIPollingTaskModel;
import compaq.ui.OperationalWizard.FunctionConfigurator.SNMPStatusPollingFuncConfig;
import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.wizard.EventSystem.BaseEvent;

public class StatusPollingPanInfo extends MaplePanelInfo{

	StatusPollingPanel StatusPollingPan;             			/* Visual Element panel */
	StatusPollingButtonAdapter finishEnabler;  		/* Adapter that enables the finish button */
	boolean firstTime = true;			 	/* Indicates if panel was shown before. */

	public StatusPollingPanInfo(){
		StatusPollingPan = new StatusPollingPanel();
		setVisualElement(StatusPollingPan);
		setbDefaultData(true);
		setLastPanel(true);
		setCategory("Status Polling Configuration Panel");
	}// constructor

	public void Init(BaseEvent bE){
		disableHelp();
		enableCancel();
		disableNext();
		disableFinish();
		disableSaveAs();		
	}// end Init
    
    //Inputs			bE - Base Event object is passed in
	//Outputs			None
	public void Run(BaseEvent bE){		
		if (firstTime) { firstTime = false;
			finishEnabler = new StatusPollingButtonAdapter(getEnableButtonAdapter());
			StatusPollingPan.setFinishEnabler(finishEnabler);  
			}// End if (firstTime)
			
		SNMPStatusPollingFuncConfig StatusPollingFC = (SNMPStatusPollingFuncConfig)getFunctionConfigurator();
		SNMPDMIPollingTaskModel StatusPollingModel = StatusPollingFC.getDataObject();
		StatusPollingPan.setSendEventState(StatusPollingModel.getShouldSendEvents());
		finishEnabler.checkButton();
	} // end Run
	
	//Inputs			bE - Base Event object is passed in
	//Outputs			true
	public boolean Stop(BaseEvent bE){

		SNMPStatusPollingFuncConfig StatusPollingFC = (SNMPStatusPollingFuncConfig)getFunctionConfigurator();
		SNMPDMIPollingTaskModel StatusPollingModel = StatusPollingFC.getDataObject();
		StatusPollingModel.setShouldSendEvents(StatusPollingPan.getShouldSendEvents());
		StatusPollingFC.setDataObject(StatusPollingModel);

		return true;
	} // end Stop

}//class StatusPollingPanInfo
