package compaq.clustermonitor.cmx;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.properties.CmxPropertiesInterface;

import java.io.Serializable;
import java.util.Vector;

/**
 * CMX node resource view class for keeping the data of a particular node resource
 * the cmx it self and send them as a responses to the MA.
 */
public class CmxNodeResView implements Serializable {

	private String userName;
	private String scopeId;
	private String clusterName;
	private String clusterAddress;
	/**
	 * Transient, so it is not serialized. After deserialization it stays null until attachTo is
	 * called again.
	 */
	private transient CmxResourceInst instObj;
	/**
	 * The last status that reported a change. While it is null, GET_STATUS replies wait and no
	 * data is sent.
	 */
	private CmxStatus oldStatus;
	private boolean getStatusRespPending; 
	private boolean sendData;
	/**
	 * Holds CmxDvSession entries, one per UserSession object, each counting that session's
	 * viewers. It is locked during start and stop.
	 */
	private Vector dvVector;
	private CmxRequest startReq;
	private CmxPropertiesInterface cmxProp;
	



	/**
     * The constructor of the class
     *
     * @param CmxRequest "start" time request from Ma
     */
	public CmxNodeResView(CmxRequest cmxReq, CmxPropertiesInterface cmxProp) {
		startReq = cmxReq;
		this.cmxProp = cmxProp;
		userName = cmxReq.getUserName();
		scopeId  = cmxReq.getScopeId();
		// Cluster name and address join user name and scope id as the identity checked by equals.
		clusterName = cmxReq.getClusterName();
		// A null address is stored as an empty string, so equals can call equals on it without a
		// null check.
		if(cmxReq.getClusterAddress() == null) clusterAddress = "";
		else clusterAddress = cmxReq.getClusterAddress();
		getStatusRespPending = false;
		sendData = false;
		dvVector = new Vector();
		oldStatus = null;
	}


	/**
     * method to clean up object attributes when removing it from the maps
     */
	public void cleanUp() {
		// After cleanUp the view must not be used. Status and data methods dereference these
		// fields.
		instObj = null;
		cmxProp = null;
		dvVector = null;
	}


	/**
     * method to attach a resource instance to this cmx view for sending the replies
     *
     * @param CmxResourceInst resource instance object
     */
	public void attachTo(CmxResourceInst obj) {
		// Must be attached before any status or data method runs. It is also needed again after
		// deserialization, because instObj is transient.
		this.instObj = obj;
	}
	

	/**
     * method to dettact a resource instance from this cmx view for sending the replies
     */
	public void detachTo() {
		instObj = null;
	}


	/**
     * method to reset the last status of the cmx view object
     */
	public void resetStatus() {
		oldStatus = null;
	}


	/**
     * method to update the status object
     *
     * @param Object "value" object related to the cmx_class
     */
	public void updateStatus(Object value) {
		CmxStatus newStatus;
		Object properties = cmxProp.getProperties(startReq.getClusterName(), startReq.getNodeName());
		//invoke cmx_class, method getStatus(status object from the resource)!!
		newStatus = instObj.getCmxObject().getStatus(value, properties, oldStatus, startReq);

		// Only a changed result replaces oldStatus and is broadcast; an unchanged one is
		// discarded.
		if(newStatus.isStatusChanged() == true) {
			oldStatus = newStatus;
			fireEvent(oldStatus, "compaq.clustermonitor.cmx.StatusUpdateEvent");
		}

		// A deferred GET_STATUS is answered after the change step, so it sees a status stored in
		// this same call.
		if(getStatusRespPending == true) {
			getStatusRespPending = false;
			fireEvent(oldStatus, "compaq.clustermonitor.cmx.GetStatusResponseEvent");
		}

		if(sendData == true) fireData();
	}


	/**
     * method to send the response object for a GET_STATUS, if the status object is not set yet 
	 * at that time the method sets the enable waiting flag on
     */
	public void sendStatus() {
		// With no status yet, the reply is deferred to the next updateStatus instead of being
		// dropped.
		if(oldStatus == null) getStatusRespPending = true;
		else fireEvent(oldStatus, "compaq.clustermonitor.cmx.GetStatusResponseEvent");
	}
	

	/**
     * method to get data continues, it also registrers the data viewer request to retrive
	 * the data form the cmx, if the first data viewer comes, it sends the data and fires
	 * the update only the session 	 
     *
     * @param NetAutomationEventRequest getdata start for data viewer
     */
	public void startGetData(NetAutomationEventRequest e) {
		// The parameter set must be a DataViewerRequest, or the cast throws ClassCastException.
		DataViewerRequest dvReq = (DataViewerRequest) e.getParameterSet();
		//register this data viewer request and start sending the data
		UserSession u = e.getSession();
		// Sessions are matched by reference. A repeat viewer from the same UserSession only raises
		// the count and keeps the first response id.
		synchronized(dvVector) {
			boolean alreadyPresent = false;
			int max = dvVector.size(); 			
			for(int i=0; i< max; i++) {
				CmxDvSession session = (CmxDvSession)dvVector.elementAt(i);
				if(u == session.getSession()) {	
					session.incrementNumberOfDvs();
					alreadyPresent = true;
					break;
				}
			}
			if(!alreadyPresent) {
				CmxDvSession session = new CmxDvSession(dvReq.getResponseId(), e.getSession());
				dvVector.addElement(session);
			}		
		}
		
		// The caller gets an immediate send rather than waiting for the next update, provided a
		// value and a status exist.
		sendData = true;
		fireData(e.getSession(), dvReq.getResponseId());
	}


	/**
     * method to get data stop, it also registrers the data viewer request to stop sending
	 * the data form the cmx, If the last data viewer comes, it stops the updates for the 
	 * particular session class
     *
     * @param NetAutomationEventRequest get data stop for data viewer
     */
	public void stopGetData(NetAutomationEventRequest e) {
	//remove this data viewer request from the vector and stop sending the data
		boolean removed = false;
		UserSession u = e.getSession();
		synchronized(dvVector) {
			int max = dvVector.size(); 			
			for(int i=0; i< max; i++) {
				CmxDvSession session = (CmxDvSession)dvVector.elementAt(i);
				if(u == session.getSession()) {
					DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, "CmxNodeResView.stopGetData: "+
					"decrementing number of DVs for a session");
					// The entry is removed only when its count reaches 0. For example, two starts
					// then one stop leave a count of 1.
					if(session.decrementNumberOfDvs() == 0) {
						DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, "CmxNodeResView.stopGetData: "+
						"Removing the DV session");
						dvVector.removeElementAt(i);
					}
					removed = true;
					break;
				}
			}
			
			// A stop from an unknown session changes nothing and is only logged at level 0.
			if(!removed) {
				DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 0, "CmxNodeResView.stopGetData: "+
				"Recieved a stop for non existing session");	
			}
			
			// Periodic pushes stop once no session remains.
			if(dvVector.size() == 0) {
				//if this is the last data viewer stop the olways updating
				sendData = false;
			}
		}		
	}


	/**
     * method to fire data to all the registered sessions, periodically, if some session got out,
	 * or some new session is registered, it will be responsible only for sending the data
     */
	private void fireData() {
		DataViewerResponse resp;
		NetAutomationEvent dataEvent;
		Object properties = cmxProp.getProperties(startReq.getClusterName(), startReq.getNodeName());
		Object dataObject = instObj.getValueObject();
		// No response is built unless both a value object and a stored status exist.
		if((dataObject != null)&&(oldStatus != null)) {
			// One response is shared by all sessions; each reply uses that session's event id.
			resp = new DataViewerResponse(dataObject, properties, oldStatus.getInternalStatusObject(), 
			oldStatus.getDataViewerDesc(), startReq);
			synchronized(dvVector) {
				int max = dvVector.size();
				for(int i=0; i<max; i++ ) {
					CmxDvSession s = (CmxDvSession)dvVector.elementAt(i);
					dataEvent = new NetAutomationEventReply(this, s.getEventId(), resp, s.getSession(), null);
					InterconnectEngine.maEngine.fireEvent(dataEvent);
					DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, "CmxNodeResView.fireData: "+
					"Fired data to a exiting dataviewer session for "+instObj.getCmxObject().getCmxName()+" cmx");			
				}
			}
		}
		
	}


	/**
     * method to fire data to the newly created data viewer session, making the new
	 * session to get updated faster
	 *
	 * @param UserSession s the new data viewer session
	 * @param String the event id of the data viewer session
     */
	public void fireData(UserSession s, String eventId) {
		DataViewerResponse resp;
		NetAutomationEvent dataEvent; 
		UserSession target = null;
		Object properties = cmxProp.getProperties(startReq.getClusterName(), startReq.getNodeName());
		Object dataObject = instObj.getValueObject();
		if((dataObject != null)&&(oldStatus != null)) {
			resp = new DataViewerResponse(dataObject, properties, oldStatus.getInternalStatusObject(), 
			oldStatus.getDataViewerDesc(), startReq);
			dataEvent = new NetAutomationEventReply(this, eventId, resp, s, null);
			InterconnectEngine.maEngine.fireEvent(dataEvent);
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, "CmxNodeResView.fireData(s,e): "+
			"Fired data to existing dataviewer session for "+instObj.getCmxObject().getCmxName()+" cmx");
		}
	}


	/**
     * method to fire an update event to the maengine from this cmx view
	 * the update evt is to be also present in the cmx view object
	 *
	 * @param CmxStatus status object 
	 * @param String event type that is defines the response type
     */		
	private void fireEvent(CmxStatus statusObj, String eventType) {
		// Here the cluster name is third and the device name fourth, whereas the cluster view
		// passes the device name third and null fourth.
		CmxResponse resp = new CmxResponse(instObj.getCmxObject().getCmxName(), scopeId, clusterName, 
		instObj.getDeviceName(), userName, statusObj.getStatus(), statusObj.getToolTipText(), 
		statusObj.getProblemVector(), statusObj.getNewProblemVector(), statusObj.getDate(), 
		statusObj.getLastStatusChanged());
		GenericEvent respEvent = new GenericEvent(this, eventType);
		respEvent.setData(resp);
		InterconnectEngine.maEngine.fireEvent(respEvent);		
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, 
		"CmxNodeResView.fireEvent: "+"Fired an event to MAM from "+instObj.getCmxObject().getCmxName()+" cmx");	
	}



	/**
     * method to check for the equality of two CMX node resource view class objects.
     *
     * @param Object the cmx node resource view object to be compared with the current
	 * object
     */		
	public boolean equals(Object eql) {
		// Matches only another CmxNodeResView on all four identity fields. Unlike the cluster
		// view, it is never equal to a CmxRequest.
		if(eql instanceof CmxNodeResView) {
			CmxNodeResView temp = (CmxNodeResView)eql;
			if(temp.getUserName().equals(userName) && temp.getScopeId().equals(scopeId)
			&& temp.getClusterName().equals(clusterName) 
			&& temp.getClusterAddress().equals(clusterAddress))
				return true;
			else
				return false;
		} else
			return false;
	}
	

	/**
     * method to get the cluster name of this CMX node resource view object
     */		
	public String getClusterName() {
		return clusterName;
	}


	/**
     * method to get the cluster address of this CMX node resource view object
     */		
	public String getClusterAddress() {
		return clusterAddress;
	}	
	
	
	/**
     * method to get the userName of this CMX node resource view object, used for 
	 * filtering resource views from the maps
     */		
	public String getUserName() {
		return userName;
	}

	
	/**
     * method to get the CmxResourceInst linked with this cmx node resource view 
     */		
	public CmxResourceInst getResourceInst() {
		return instObj;
	}


	/**
     * method to get the scopeId of this cmx node resource view
     */		
	public String getScopeId() {
		return scopeId;
	}
}
