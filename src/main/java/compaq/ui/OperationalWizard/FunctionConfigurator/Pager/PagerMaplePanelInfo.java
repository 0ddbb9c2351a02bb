package compaq.ui.OperationalWizard.FunctionConfigurator.Pager;

import compaq.Operations.Paging.PagerConfigObject;
import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.Pager.PagingPanel;
import compaq.ui.wizard.EventSystem.BaseEvent;

public class PagerMaplePanelInfo extends MaplePanelInfo {
	
    PagingPanel pagingPan;
    PagerButtonAdapter finishEnabler;
    boolean firstTime=true;
    
    /* Constructor - Create a PanelInfo for pager configuration */
    public PagerMaplePanelInfo() {
	/* Create the paging configuration panel */
	pagingPan = new PagingPanel();
	
	/* Tell the MaplePanelInfo object to use the paging panel as a visual 
	   component of the panel info subclass*/
	   
	setVisualElement(pagingPan);

	/* Set parameters in MaplePanelInfo */
	setbDefaultData(false);
	setLastPanel(true);
	setCategory("Pager Configuration Panel");
    }

    public void Init(BaseEvent bE) {

	disableHelp();
	enableCancel();
	
	if(firstTime){
	    pagingPan.updateData();     
	    disableNext();
	    disableFinish();
	   //There is no predefined task to save currently
	    disableSaveAs();
	}
	else
	    enableNext();
	
    }			

    /* Run() is called just before the first panel is used (displayed) to
       configuration various panels.  Thus, we must load the configuration data 
       in some form prior to displaying the panel
       */
    
    public void Run(BaseEvent bE) {
	/* Retrieve the function configurator reference for this task */
	
	if(firstTime){
	    finishEnabler=new PagerButtonAdapter(getEnableButtonAdapter());
	    pagingPan.setFinishEnabler(finishEnabler);
	    
	    PagerFunctionConfigurator pagingFC = (PagerFunctionConfigurator)getFunctionConfigurator();
	    disableSaveAs();
	    firstTime=false;
	}

	PagerFunctionConfigurator pagingFC = (PagerFunctionConfigurator)getFunctionConfigurator();
	PagerConfigObject pagingDataObject = pagingFC.getDataObject();
	pagingPan.setPagerConfigObject(pagingDataObject);
    }
    

    /* Stop() is called when the wizard flow attempts to move from the panel to 
     * a panel.  Thus, we must update the deSerialized paging configuration 
     * object before setting the new data to the task configurator.
     */
    public boolean Stop(BaseEvent bE)
    {
	PagerFunctionConfigurator pagingFC = (PagerFunctionConfigurator)getFunctionConfigurator();
	pagingFC.setDataObject ( pagingPan.getPagerConfigObject() ); 
	/* Return true to indicate that it is to continue moving either forward or backward. */
		return true;
    }

    public void destroy() {
	if (pagingPan != null) {
	    pagingPan.destroy();
	    pagingPan = null;
	}
	super.destroy();
    }

}
