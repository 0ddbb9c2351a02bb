/*
 * First step of the group configuration wizard: it shows GroupConfigFirstPanel for device
 * selection and leads on to GroupConfigSecondPanInfo. Init disables Next. On the first Run, a
 * GroupConfigP1ButtonAdapter is wrapped around the wizard's button adapter and handed to the
 * panel. Each Run then forces a button update and gives the panel the current configurator.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration;

import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;

public class GroupConfigFirstPanInfo extends MaplePanelInfo {
	GroupConfigFirstPanel groupConfigDevicePanel;
	GroupConfigP1ButtonAdapter finishEnabler;
        GroupConfigFirstPan logCon;
	boolean firstTime = true;
	 
	public GroupConfigFirstPanInfo() {
            groupConfigDevicePanel = new GroupConfigFirstPanel();
                    
            setVisualElement(groupConfigDevicePanel);
            setbDefaultData(true);
            setLastPanel(false);	

            logCon = new GroupConfigFirstPan();
            logCon.source = this;
            setLogicalConnector(logCon);
            setCategory("Group Configuration Device Selection");
    }
    
	public void Init(BaseEvent bE) {
            disableHelp();
                enableCancel();
		disableNext();
		disableFinish();
		disableSaveAs();
    }
     
	/**
	 * The adapter must be set before setConfigurator, because setConfigurator calls checkButton on
	 * it.
	 */
	public void Run(BaseEvent bE) {
            if (firstTime) {
                finishEnabler =new GroupConfigP1ButtonAdapter(getEnableButtonAdapter());
		groupConfigDevicePanel.setFinishEnabler(finishEnabler);
		firstTime = false;
            }
            finishEnabler.setForceChange(true);
            GroupConfigFunctionConfigurator groupConfigFC = (GroupConfigFunctionConfigurator)getFunctionConfigurator();
            groupConfigDevicePanel.setConfigurator(groupConfigFC);
    }
    
	public void destroy(){
            if(groupConfigDevicePanel != null) {
                groupConfigDevicePanel.destroy();
                groupConfigDevicePanel = null;
            }
        super.destroy();
    }
	
	/**
	 * Always returns true, so this panel never blocks leaving it.
	 */
	public boolean Stop(BaseEvent bE) {
            GroupConfigFunctionConfigurator groupConfigFC = (GroupConfigFunctionConfigurator)getFunctionConfigurator();

            return true;
    } 
       
	/**
	 * Names the next panel by its fully qualified class name as a string, so renaming
	 * GroupConfigSecondPanInfo also needs this string changed.
	 */
	class GroupConfigFirstPan extends LogicalConnector {
            public PanelInfo source;
		public NavigationEvent MoveNext() {
			NavigationEvent nE = new NavigationEvent(GroupConfigFirstPanInfo.this);
                        nE.setNextPInfoClassName("compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration.GroupConfigSecondPanInfo");
			return nE;
		}
    }	 
}
