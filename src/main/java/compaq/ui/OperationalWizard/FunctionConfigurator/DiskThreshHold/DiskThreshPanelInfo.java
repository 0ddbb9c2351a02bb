/*
 * Wizard panel that shows a DiskThresholdDataModel in a DSThresholdUI and marks itself as the last
 * panel. Run copies the configurator's stored model into the UI each time the panel is shown. Stop
 * serializes the UI's model back into the configurator, so the configurator holds what was last
 * stopped.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.DiskThreshHold;

import compaq.datamodel.DiskThresholdDataModel;
import compaq.ui.DSThresholdUI.DSThresholdUI;
import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.wizard.EventSystem.BaseEvent;

public class DiskThreshPanelInfo extends MaplePanelInfo {
	DSThresholdUI thresholdPanel;
	
	boolean firstTime = true;
	public DiskThreshPanelInfo() {
		thresholdPanel = new DSThresholdUI();
		
		setVisualElement(thresholdPanel);
		setbDefaultData(false);
		setLastPanel(true);
		setCategory("Disk Threshold Configuration");
    }
    
	public void Init(BaseEvent bE) {
		disableHelp();
		enableCancel();
		enableNext();
		disableFinish();
		disableSaveAs();
    }
     
	public void Run(BaseEvent bE) {
		if (firstTime) {
			enableNext();
		}
		DiskThreshHoldFunctionConfigurator diskFC = (DiskThreshHoldFunctionConfigurator)getFunctionConfigurator();
		DiskThresholdDataModel thresholdDataObject = diskFC.getDataObject();
		thresholdPanel.setDiskThresholdDataModel(thresholdDataObject);

    }
    
	/**
	 * Always returns true, so this panel never blocks leaving it.
	 */
	public boolean Stop(BaseEvent bE) {
		DiskThreshHoldFunctionConfigurator diskFC = (DiskThreshHoldFunctionConfigurator)getFunctionConfigurator();
		DiskThresholdDataModel thresholdDataObject = thresholdPanel.getDiskThresholdDataModel();
		diskFC.setDataObject(thresholdDataObject);
		return true;
    }
}
