package compaq.ui.OperationalWizard.FunctionConfigurator.VersionStatusPolling;

import compaq.datamodel.VersionStatusPollingDataModel;
import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.wizard.EventSystem.BaseEvent;

/**
 * This class script outs the actions of the VersionStatusPollingPanelClass
 * 
 */
public class VersionStatusPollingPanelInfo extends MaplePanelInfo
{

	VersionStatusPollingPanel vspPanel;
	boolean firstTime = true;
	VersionStatusPollingButtonAdapter finishEnabler;

public VersionStatusPollingPanelInfo()
{
	vspPanel = new VersionStatusPollingPanel();
	setVisualElement(vspPanel);
	setbDefaultData(true);
	setLastPanel(true);
	setCategory("Version Status Polling");
}


/**
 * This method handles all of the pre-display actions for the version status polling panel
 * @param bE BaseEvent
 */
public void Init(BaseEvent bE)
{
	disableHelp();
	enableCancel();
	disableNext();
	disableFinish();
	disableSaveAs();
}

/**
 * This method handles the display actions for the version status polling panel
 * @param bE BaseEvent
 */
public void Run(BaseEvent bE)
{
	finishEnabler = new VersionStatusPollingButtonAdapter(getEnableButtonAdapter());
	vspPanel.setFinishEnabler(finishEnabler);
	finishEnabler.setForceChange(true);
	VersionStatusPollingFunctionConfigurator vspFC = (VersionStatusPollingFunctionConfigurator)getFunctionConfigurator();
	vspPanel.setConfigurator(vspFC);
}


/**
 * This method stores the panel's selection in the configurator's data object
 * @param bE BaseEvent
 */
public boolean Stop(BaseEvent bE)
{
	VersionStatusPollingFunctionConfigurator vspFC  = (VersionStatusPollingFunctionConfigurator)getFunctionConfigurator();
	VersionStatusPollingDataModel vspModel = vspFC.getDataObject();

	vspModel.setSelectionData(vspPanel.getSelections());
	vspFC.setDataObject(vspModel);
	return true;
}


}
