package compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration;

import compaq.datamodel.GCTaskModel;
import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.wizard.EventSystem.BaseEvent;

/**
 *
 * MaplePanel info for the second panel of the group configuration wizard.
 *
 */
public class GroupConfigSecondPanInfo extends MaplePanelInfo
{


	
	GroupConfigSecondPanel groupConfigTreePanel;
	GroupConfigP2ButtonAdapter nextEnabler;
	
	boolean firstTime = true;

	


    public GroupConfigSecondPanInfo ()
    {
        //Create panel object.
       	groupConfigTreePanel = new GroupConfigSecondPanel();

       	//Set the panel Info Created with this visual element.
      	setVisualElement(groupConfigTreePanel);
      	
      	//We use default xml checkpoint and data checkpoint conventions.
      	setbDefaultData(true);
      	
      	//Set last panel for wizard
      	setLastPanel(true);
      	
      	//Set the category for help link.
      	setCategory("Group Configuration Parameter Selection");
      	
    }

    /**
     *
     * Control will come here if panel has been called again.
     * WIzard skips the Initialization of Panel, when it is in call
     * @param BE Base Event object. The event object is used to communicate with control .
     */

    public  void Init(BaseEvent BE)
    {
    	disableHelp();
    	enableCancel();
    	disableNext();
    	disableFinish();
    	disableSaveAs();
    }


    /** 
     *
     * Control will come here for panel to execute.
     * @param BE Base Event object. The event object is used to communicate with control.
     */

    public void Run(BaseEvent BE)
    {
    	if(firstTime){
    		nextEnabler = new GroupConfigP2ButtonAdapter(getEnableButtonAdapter());
    		groupConfigTreePanel.setNextEnabler(nextEnabler);
    		firstTime = false;
    	}
		 // Get the object of Function Configurator stored , will return null if none is configured!
        GroupConfigFunctionConfigurator groupConfigFC =(GroupConfigFunctionConfigurator)getFunctionConfigurator();
       groupConfigTreePanel.setConfigurator(groupConfigFC);
    
    }
	
    public void destroy() 
    {
        if ( null != groupConfigTreePanel )
        {
        	groupConfigTreePanel.destroy();
        	groupConfigTreePanel = null;
        }
    	super.destroy();
    }


  public boolean Stop(BaseEvent bE)
    {
    	 try {
          // Get the object of Function Configurator stored , will return null if none is configured!
          GroupConfigFunctionConfigurator groupConfigFC =(GroupConfigFunctionConfigurator)getFunctionConfigurator();
          if ( null != groupConfigTreePanel.getSelections() )
          {
          	   GCTaskModel gcModel = groupConfigFC.getDataObject();
          	   gcModel.setSelectionData(groupConfigTreePanel.getSelections());
               gcModel.setWakeDevice(groupConfigTreePanel.getIsWakeDeviceSelected());
          }

    	 }    catch (Exception ex) 	{
		           System.out.println("Exception in stop "+ex);
		           ex.printStackTrace();
		 
		    }
        return true;
    }
    

   


}
