package compaq.clustermonitor.cmx;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.properties.CmxPropertiesInterface;

import java.util.Vector;

/**
 * CMX cluster resource view class for keeping the data of a particular cluster resource
 * the cmx it self and send them as a responses to the MA.
 */
public class CmxClusterResView {

	/**
	 * User name and scope id are fixed at construction and are the only fields equals compares.
	 */
	private String userName;
	private String scopeId;
	private CmxResourceInst instObj;
	/**
	 * The last status that reported a change. It is null until the first change and again after
	 * resetStatus. While it is null, GET_STATUS replies wait and no data is sent to viewers.
	 */
	private CmxStatus oldStatus;	
	/**
	 * Set by sendStatus when there is no status yet. The next updateStatus clears it and sends the
	 * deferred reply.
	 */
	private boolean getStatusRespPending; 
	/**
	 * True from the first startGetData until stopGetData finds no sessions left. While true, every
	 * updateStatus also pushes data to all sessions.
	 */
	private boolean sendData;
	/**
	 * Holds CmxDvSession entries, at most one per UserSession object, each counting that session's
	 * open viewers. Access in start and stop is guarded by locking this vector.
	 */
	private Vector dvVector;
	private CmxRequest startReq;
	private CmxPropertiesInterface cmxProp;
	
	/**
     * The constructor of the class
     *
     * @param CmxRequest "start" time request from Ma
     * @param CmxPropertiesInterface properties source of the cmx
     */
	public CmxClusterResView(CmxRequest cmxReq, CmxPropertiesInterface cmxProp) {
		// The start request supplies the cluster and node names for every properties lookup. It is
		// also handed to getStatus and to each DataViewerResponse.
		startReq = cmxReq;
		this.cmxProp = cmxProp;
		userName = cmxReq.getUserName();
		scopeId  = cmxReq.getScopeId();
		getStatusRespPending = false;
		sendData = false;
		dvVector = new Vector();
	}

	
	/**
     * method to clean up object attributes when removing it from the maps
     */
	public void cleanUp() {
		// After cleanUp the view must not be used. Status, data and start methods dereference
		// these fields and would throw NullPointerException.
		instObj = null;
		cmxProp = null;
		dvVector = null;
	}


	/**
     * method to attact a resource instance to this cmx view for sending the replies
     *
     * @param CmxResourceInst resource instance object
     */
	public void attachTo(CmxResourceInst obj) {
		// A resource instance must be attached before any status or data method runs, since they
		// all dereference instObj.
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
		// After a reset, a GET_STATUS waits for the next changed status, and data pushes are
		// skipped until then.
		oldStatus = null;
	}


	/**
     * method to update the status object
     *
     * @param Object "value" object related to the cmx_class
     */
	public void updateStatus(Object value) {
		CmxStatus newStatus;
		// Properties are looked up on each update by the cluster and node name of the start
		// request.
		Object properties = cmxProp.getProperties(startReq.getClusterName(), startReq.getNodeName());

		//invoke cmx_class, method getStatus(status object from the resource)!!
		newStatus = instObj.getCmxObject().getStatus(value, properties, oldStatus, startReq);

		// Only a result that reports a change replaces oldStatus and is broadcast. An unchanged
		// result is discarded, so oldStatus always holds the last change.
		if (newStatus.isStatusChanged() == true) {
			oldStatus = newStatus;
			fireEvent(oldStatus, "compaq.clustermonitor.cmx.StatusUpdateEvent");
		}

		// A deferred GET_STATUS is answered after the change step, so it carries a status stored
		// by this same call.
		if (getStatusRespPending == true) {
			getStatusRespPending = false;
			fireEvent(oldStatus, "compaq.clustermonitor.cmx.GetStatusResponseEvent");
		}

		if (sendData == true) {
			fireData();
		}
	}


	/**
     * method to send the response object for a GET_STATUS, if the status object is not set yet 
	 * at that time the method sets the enable waiting flag on
     */
	public void sendStatus() {
		// With no status yet, the reply is not dropped but deferred to the next updateStatus.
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
		// The request's parameter set must be a DataViewerRequest, or the cast throws
		// ClassCastException.
		DataViewerRequest dvReq = (DataViewerRequest) e.getParameterSet();
		//register this data viewer request and start sending the data
		UserSession u = e.getSession();
		// Sessions are matched by reference. A second viewer from the same UserSession object only
		// raises that entry's count, and replies keep the response id of the first viewer.
		synchronized(dvVector) {
			boolean alreadyPresent = false;
			int max = dvVector.size(); 			
			for( int i=0; i< max; i++ ) {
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

		// The caller gets an immediate send so it need not wait for the next update. Nothing is
		// sent if there is no value object or no status yet.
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
					DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, "CmxClusterResView.stopGetData: "+
					"decrementing number of DVs for a session");
					// The entry goes only when its count reaches 0. For example, two starts then
					// one stop leave the entry with a count of 1.
					if(session.decrementNumberOfDvs() == 0) {
						DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, "CmxClusterResView.stopGetData: "+
						"Removing the DV session");
						dvVector.removeElementAt(i);
					}
					removed = true;
					break;
				}
			}

			// A stop from an unknown session changes nothing and is only logged at level 0.
			if(!removed) {
				DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 0, "CmxClusterResView.stopGetData: "+
				"Recieved a stop for non existing session");	
			}

			// Periodic pushes stop once no session remains, whether or not this call removed one.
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
		Object dataObject = instObj.getValueObject();
		Object properties = cmxProp.getProperties(startReq.getClusterName(), startReq.getNodeName());

		// Both a value object and a stored status are needed to build a response; otherwise
		// nothing is sent this round.
		if((dataObject != null)&&(oldStatus != null)) {
			// One response is built and shared by every session. Each reply is addressed by that
			// session's own event id.
			resp = new DataViewerResponse(dataObject, properties, oldStatus.getInternalStatusObject(), 
			oldStatus.getDataViewerDesc(), startReq);
			synchronized(dvVector) {
				int max = dvVector.size();
				for(int i=0; i<max; i++ ) {
					CmxDvSession s = (CmxDvSession)dvVector.elementAt(i);
					dataEvent = new NetAutomationEventReply(this, s.getEventId(), resp, s.getSession(), null);
					InterconnectEngine.maEngine.fireEvent(dataEvent);
					DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, "CmxClusterResView.fireData: "+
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
		Object dataObject = instObj.getValueObject();
		Object properties = cmxProp.getProperties(startReq.getClusterName(), startReq.getNodeName());

		// Same guard as the broadcast: with no value or no status yet, the new viewer gets nothing
		// until the next update.
		if((dataObject != null)&&(oldStatus != null)) {
			resp = new DataViewerResponse(dataObject, properties, oldStatus.getInternalStatusObject(), 
			oldStatus.getDataViewerDesc(), startReq);
			dataEvent = new NetAutomationEventReply(this, eventId, resp, s, null);
			InterconnectEngine.maEngine.fireEvent(dataEvent);
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, "CmxClusterResView.fireData(s,e): "+
			"Fired first data to a dataviewer session for "+instObj.getCmxObject().getCmxName()+" cmx");		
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
		// The argument layout differs from the node view. Here the device name takes the third
		// position and the fourth is null.
		CmxResponse resp = new CmxResponse(instObj.getCmxObject().getCmxName(), scopeId, instObj.getDeviceName(), null, 
		userName, statusObj.getStatus(), statusObj.getToolTipText(), statusObj.getProblemVector(), 
		statusObj.getNewProblemVector(), statusObj.getDate(), statusObj.getLastStatusChanged());
		GenericEvent respEvent = new GenericEvent(this, eventType);
		respEvent.setData(resp);
		InterconnectEngine.maEngine.fireEvent(respEvent);
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, 
		"CmxClusterResView.fireEvent: "+"Fired an event to MAM from "+instObj.getCmxObject().getCmxName()+" cmx");	
	}


	/**
     * method to check for the equality of two CMX cluster resource view class objects.
     *
     * @param Object the cmx cluster resource view object to be compared with the current
	 * object
     */		
	public boolean equals(Object eql) {
		// Also equal to a CmxRequest with the same user name and scope id, so a view can be
		// compared with the request that would create it.
		if(eql instanceof CmxClusterResView) {
			CmxClusterResView temp = (CmxClusterResView)eql;
			if(temp.getUserName().equals(userName) && temp.getScopeId().equals(scopeId))
				return true;//here the deviceName is not compared as it is null in the cmx cluster resource
			else
				return false;
		} else if(eql instanceof CmxRequest) {
			CmxRequest temp = (CmxRequest)eql;
			if(temp.getUserName().equals(userName) && temp.getScopeId().equals(scopeId))
				return true;//here the deviceName is not compared as it is null in the cmx cluster resource
			else
				return false;		
		} else
			return false;
	}	
	

	/**
     * method to get the userName of this CMX cluster resource view object, used for 
	 * filtering resource views from the maps
     */		
	public String getUserName() {
		return userName;
	}

	
	/**
     * method to get the CmxResourceInst linked with this cmx cluster resource view 
     */		
	public CmxResourceInst getResourceInst() {
		return instObj;
	}


	/**
     * method to get the scopeId of this cmx cluster resource view
     */		
	public String getScopeId() {
		return scopeId;
	}
}
