/*
 * Connects the data collection panel to its function configurator as the wizard's last page. Run
 * builds the finish-button adapter on first use and hands it to the panel. It then loads the SNMP,
 * DMI and historical flags from the configurator's deserialized model into the controls. Stop
 * copies the controls back into a model and reserializes it. The adapter must be in place before
 * the check boxes are set, because their listener calls it.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.DataCollection;

import compaq.datamodel.DCTaskModel;
import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.wizard.EventSystem.BaseEvent;

/**
 * <p>Title: DataCollectionPanInfo.java</p>
 * <p>Description: Panel Information for the Data Collection Configuration</p>
 */


public class DataCollectionPanInfo extends MaplePanelInfo
{
    DataCollectionPanel DataCollectionPan;
    DataCollectionButtonAdapter finishEnabler;
    boolean firstTime = true;


    public DataCollectionPanInfo()
    {
        DataCollectionPan = new DataCollectionPanel();
        setVisualElement(DataCollectionPan);
        setbDefaultData(true);
        setLastPanel(true);
        setCategory("Data Collection Configuration Panel");
    }

    /**
     * Starts with finish disabled; the button adapter enables it again once a protocol box is
     * checked.
     */
    public void Init(BaseEvent bE)
    {
        disableHelp();
        enableCancel();
        
        disableNext();
        disableFinish();
        disableSaveAs();
    }

    public void Run(BaseEvent bE)
    {
        if(firstTime)
        {
            finishEnabler = new DataCollectionButtonAdapter(getEnableButtonAdapter());
            DataCollectionPan.setFinishEnabler(finishEnabler);
            firstTime = false;
        }

        // Makes the next protocol-box change reach the finish button even if the adapter's
        // remembered state already matches.
        finishEnabler.setForceChange(true);
        
        // Get the data out of the function configurator
        DataCollectionFuncConfig DataCollectionFC;
        DCTaskModel DataCollectionModel;
    
        DataCollectionFC = (DataCollectionFuncConfig)getFunctionConfigurator();
        // Each call deserializes a new model object, so edits to it last only once Stop stores one
        // back.
        DataCollectionModel = DataCollectionFC.getDataObject();
        
        DataCollectionPan.setSNMPCheckState(DataCollectionModel.getCollectSNMPDataState());
        DataCollectionPan.setDMICheckState(DataCollectionModel.getCollectDMIDataState()); 
        DataCollectionPan.setHistState(DataCollectionModel.getCollectHistoricalDataState()); 
    
    }

    public boolean Stop(BaseEvent bE)
    {
        DataCollectionFuncConfig DataCollectionFC;
        DCTaskModel DataCollectionModel;
    	
        DataCollectionFC = (DataCollectionFuncConfig)getFunctionConfigurator();
        DataCollectionModel = DataCollectionFC.getDataObject();
        
        DataCollectionModel.setCollectSNMPDataState(DataCollectionPan.getSNMPCheckState());
        DataCollectionModel.setCollectDMIDataState(DataCollectionPan.getDMICheckState());
        DataCollectionModel.setCollectHistoricalDataState(DataCollectionPan.getHistState()); 
                
    	// now store data into function configurator & task object
		DataCollectionFC.setDataObject(DataCollectionModel);
        
        // Always returns true, so leaving the page is never blocked.
        return true;
    }
}
