package compaq.Devices.SWDeployment;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.datamodel.SWDeploymentDataModel;
import compaq.ui.FilterDisplayer.criteria.components.SWTreeEventData;

/**
 * Answers a software tree request. It loads the catalog for the repository that was sent and fires
 * a getTreeResponse reply.
 */
public class SWDeploymentSetupEvent extends ManagementAutomatableAdapter {

	NetAutomationEventRequest event;
	String sSentRepository = null;
	SWDeploymentDataModel swDataModel;
	SWTreeEventData swEventData;

	static DebugSubsystem swDeploymentDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");

	public SWDeploymentSetupEvent() {
		super();
	}
	
	public String ComponentName() {
		return new String("SWDeploymentSetupEvent");
	}
	
	/**
	 * caches the event to be processed
	 * @param nae the request event
	 */
	public void setEvent(NetAutomationEventRequest nae) {
		event = nae;
	}
	
	/**
	 * Stores the sent repository and creates a new data model.
	 * @param o the repository name
	 */
	public void setEventData(Object o) {
		// The argument must be a String, or this throws ClassCastException. Call this before
		// determineOutputState so the data model exists.
		sSentRepository = (String)o;
		swDataModel = new SWDeploymentDataModel();
	}
	

	/**
	 * Loads the catalog data for the sent repository and fires the tree response event.
	 * @return boolean always true
	 */
	public boolean determineOutputState( boolean comingFromPath ) {
		
		// Any failure here is only logged and no reply is fired. The method still returns true.
		try{
			
			UserSession userSession;
			
			userSession = event.getSession();
			swDataModel.initialize(sSentRepository, userSession);
			
			swEventData = swDataModel.getCatalogData();
		
		// The original request is passed so the reply can be tied to it.
		NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.ui.swDeploymentTask.getTreeResponse" , swEventData, event, null);
		InterconnectEngine.maEngine.fireEvent(nae);
		DebugOutput.log(swDeploymentDebug,10, "sent swTreeEvent ");
		
		}
		
		
		catch (Exception dce){
				DebugOutput.log(swDeploymentDebug,2, "Error getting data " + dce);
				dce.printStackTrace();
				
		}
		
		return true;
		
	}

	public void destroy() {
		//nothing to do
	}

}
