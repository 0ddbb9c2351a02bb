package compaq.OperationalGroup.view;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.Constants;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.SessionList;
import compaq.Security.SessionListEvent;
import compaq.Security.SessionListListener;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.datamodel.WbemTableModel;
import compaq.folders.FolderSessionModule;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Ties one View to its data model and to the sessions viewing it. The constructor registers it in
 * openedViews and as an event and session listener, and close() undoes both.
 */
public class ViewContext implements SessionListListener, AutomationListener {

	//used to store a list of open views.
	static Vector openedViews = new Vector(1);

	static DebugSubsystem viewDebug =
		DebugOutput.getDebugSubsystem("OperationalGroup.View");

	//The view associated with this viewContext
	View view;

	// The modeling container model information
	WbemTableModel wbmTableModel = null;
	int CMModelId = 0;

	// The users viewing this context
	Vector usersViewing = new Vector(1);

	// Model information
	Vector modelNames = new Vector(1);
	Vector modelBuilders = new Vector(1);
	
	// Resource bundle
	UIBundle resourceBundleForUi = null;

	//the data model builder
	DataModelBuilder  builder = null;
	
	int WbemTableModelRequestId = Message.getMessageId("compaq.WbemViewLoaderRequest");
	int DeleteDevicesId = Message.getMessageId("compaq.DevicesDeleted");
	int RefreshEventListId = Message.getMessageId("compaq.RefreshEventList");
	
	/**
	 * Held while building, closing or answering model requests, so those steps on wbmTableModel
	 * and resourceBundleForUi don't interleave.
	 */
	Object viewSynch = new Integer(0);

	/**
	 * Create the context for a view and register its listeners.
	 */
	public ViewContext(View view){

		//Set the view
		this.view = view;

		//get the correct model builder
		if(view.getViewType().equals("DeviceViews") || view.getViewType().equals("EventViews")) {
			builder = new TableModelBuilder();
		} else {
			builder = new CMModelBuilder();
		}

		//add it to the list of opened views
		DebugOutput.log(viewDebug, 10, "Create view context and listeners for " + view.getViewName());

		// Stays in the static list until close() removes it. updateView and isOpenedView scan this
		// list.
		openedViews.addElement(this);

		SessionList.sessionList.addSessionListListener(this);
		// 41 is the data model close event
		InterconnectEngine.maEngine.addEventSink(this, Constants.DATA_MODEL_CLOSE);
		// Every sink added here is removed by close() with the same key, so keep the two lists in
		// step.
		InterconnectEngine.maEngine.addEventSink(this, "compaq.WbemViewLoaderRequest");
		InterconnectEngine.maEngine.addEventSink(this, "compaq.DevicesDeleted");
		InterconnectEngine.maEngine.addEventSink(this, "compaq.RefreshEventList");
	}

	/**
	 * event occurred
	 */
	public void eventOccurred(AutomationEvent ae) {
		int eventId = ae.getEventId();
		if(eventId == Constants.DATA_MODEL_CLOSE) {
			NetAutomationEvent netEvent = (NetAutomationEvent)ae;
			UserSession user = netEvent.getSession();
			
			// get the Data out of the vector...
			Vector data = (Vector)netEvent.getData();
			// Event data is a Vector holding the model id at element 0 and the sender id at
			// element 1. Both must be Integers or the casts throw.
			Integer modelId = (Integer)data.elementAt(0);
			Integer senderId = (Integer)data.elementAt(1);
			WbemTableModel tableModel = wbmTableModel;
	
			// The modeling container id is checked first. A match closes only cluster views and
			// never reaches the table model branch.
			if(modelId.intValue() == CMModelId) {

				DebugOutput.log(viewDebug, 10, 
					"ViewContext recieved CM DATA_MODEL_CLOSE event from "+
				user+"  View Close, my view is "+view);
				if(view.getViewType().equals("ClusterViews")) {
					view.closeView(user);		
				} else
					DebugOutput.log(viewDebug, 10, "ViewContext Skipping close not cluster view for this context ");
			}
			else
				if(tableModel != null) {
					DebugOutput.log(viewDebug, 10, 
						"ViewContext received DATA_MODEL_CLOSE event "+eventId+
						" on ModelID:"+modelId+"/"+tableModel.getModelId()+
						" SenderId:"+senderId+
						"/"+tableModel.getClientSenderId(user)+
						" (request/Current)");

					if(modelId.intValue() == tableModel.getModelId()) {
					synchronized(viewSynch) {			
						// Only the session's current sender id may close it. A close carrying any
						// other sender id for that user is logged and ignored.
						if(wbmTableModel != null && wbmTableModel.getClientSenderId(user) == senderId.intValue()) {
							DebugOutput.log(viewDebug, 10, 
							"\tViewContext DATA_MODEL_CLOSE event "+
							"remove user "+user);
							//invoke the close on the view
							view.closeView(user);	
						} else {
							DebugOutput.log(viewDebug, 15, 
								"ViewContext recieved DATA_MODEL_CLOSE event "+
								eventId+" with invalid sender id. Ignored");
						}
					}
					} else {
						DebugOutput.log(viewDebug, 15, 
							"ViewContext recieved DATA_MODEL_CLOSE event "+
							eventId+" with invalid view id. Ignored");
					}
				}else {
					DebugOutput.log(viewDebug, 15, 
						"ViewContext recieved DATA_MODEL_CLOSE event with wbmTableModel is null");
				}
		} else if ( eventId == WbemTableModelRequestId) {
			NetAutomationEvent netEvent = (NetAutomationEvent)ae;
			UserSession user = netEvent.getSession();

			// Get the Data out of the vector
			Vector data = (Vector)netEvent.getData();
			Integer modelId = (Integer)data.elementAt(0);
			Integer senderId = (Integer)data.elementAt(1);
			DebugOutput.log(viewDebug, 10, "ViewContext received client WbemwbmTableModelRequest event. " +
				"ModelId:"+modelId +" SenderId:"+senderId);
			synchronized(viewSynch) {			
				if(wbmTableModel != null && modelId != null)
				{
					DebugOutput.log(viewDebug, 10, "ViewContext " +
						"WbemTableModelRequestId event on ModelID:"+modelId+
						"/"+wbmTableModel.getModelId()+
						" SenderId:"+senderId+
						"/"+wbmTableModel.getClientSenderId(user)+
						" (request/Current)");
					Vector response;						
					// The column info reply goes out for any matching model id. The client is
					// marked ready only when the sender id is also that session's current one.
					if(wbmTableModel.getModelId() == modelId.intValue())
					{
						response = new Vector(5);
						// The reply is positional: column info first, then the UI bundle. The
						// bundle is null before any build and after close.
						response.addElement(wbmTableModel.getColumnInfo());
						response.addElement(resourceBundleForUi);
						NetAutomationEvent netReply = new NetAutomationEventReply(
							this,
							"compaq.WbemwbmTableModelResponse",
							response, (NetAutomationEventRequest)netEvent, 
							null);
						InterconnectEngine.maEngine.fireEvent(netReply);

						DebugOutput.log(viewDebug, 15, 
							"ViewContext.fire WbemTableModelResponse "+
							"event for ModelId "+modelId +" SenderId "+
							senderId);

						if(wbmTableModel.getClientSenderId(user) == senderId.intValue())
						{
							wbmTableModel.setClientIsReady(user, senderId);						
							DebugOutput.log(viewDebug, 15, "ViewContext " +
								"WbemwbmTableModelResquest Set Client is "+
								"ready for sender ID "+senderId);
						}
					}
				}
				else
					DebugOutput.log(viewDebug, 5, "ViewContext."+
						"WbemwbmTableModelResponse invalid " +
						"WbemTableModel in view. Ignore ... ");
			}
		} else if ((eventId == DeleteDevicesId) || (eventId == RefreshEventListId)) {
			DebugOutput.log(viewDebug, 10, "ViewContext received cleared event or delted devices event");
			// Refresh this view if cleared or delted devices event on device view
			String viewType = view.getViewType();

			// Device views refresh only on device deletion, and event views only on an event list
			// refresh. Any other pairing is ignored.
			if ( viewType != null &&
				((eventId == DeleteDevicesId && "DeviceViews".equalsIgnoreCase(viewType)) ||
				(eventId == RefreshEventListId && "EventViews".equalsIgnoreCase(viewType)))
				) {
				DebugOutput.log(viewDebug, 10, "ViewContext. Received clear event/ deleted device event. Refresh view");
				view.getViewBuilder().refreshView();
			}
		}
	}

	/**
	 * eventOccurred - SessionListListener executes this method
	 * when a session closes
	 */
	public void eventOccurred(SessionListEvent event) {

		// 72 is the session closed event
		if(event.getEventId() == SessionListEvent.SESSION_DELETED) {

			UserSession session = (UserSession)event.getSource();

			if(viewDebug.check(10)) {
				DebugOutput.log(viewDebug, 10, 
					"ViewContext received SESSION_DELETED on session "+session);

			}
			// if the session closed normally then only clean up a single
			// session
			if (session.getLogOutStateDetails() == UserSession.SESSION_LOGGED_OUT) {
				// if the session was viewing this then independent of the
				// number of users viewing we must close
				if(usersViewing.contains(session)) {
					// On a normal logout only a session in usersViewing triggers a close. Abnormal
					// closes go straight to removeUser whether or not the session was viewing.
					view.closeViewNoSync(session);
				}
			} else {
				// abnormal session close !!
				this.removeUser(session);
			}
		}
	}

	/**
	 * get the actual view object
	 */
	public View getView() {

		// use static method here to get the current view from the cache
		view = View.getView(view.getViewId());
		// Replaces the held view with the cached one for the same id, so later uses of the field
		// see it too.
		return view;

	}

	// methods for handling users views

	/**
	 * add user to the list of users viewing this context
	 */
	public void addUser(UserSession user) {

		//if the user is already viewing return
		if(usersViewing.contains(user)) {
			// Adding a session twice leaves a single entry.
			return;
		}

		usersViewing.addElement(user);
	}

	/**
	 * remove user from the list of users viewing this context
	 */
	public void removeUser(UserSession user) {
		// The session is also dropped from the table model's sender list when a model exists.
		usersViewing.removeElement(user);
		if((wbmTableModel != null)) {
			wbmTableModel.removeSession(user);
		}
		if(viewDebug.check(15))
			DebugOutput.log(viewDebug, 15, "ViewContext.removeUser. "+
				"UserViewing "+usersViewing.size());
	}

	/**
	 * get the users viewing this context
	 */
	public Vector getUsersViewing(){
		// Returns the live list, so changes made by callers affect canClose.
		return usersViewing;
	}

	public boolean canClose(){
		// True only when no session is viewing. close() does not check this itself.
		if(usersViewing.size() == 0 ) {
			return true;
		}
		return false;
	}

	public void close(){
		synchronized(viewSynch) {
			openedViews.removeElement(this);
			
			resourceBundleForUi = null;
			
			if(wbmTableModel != null)
				wbmTableModel.close();
			wbmTableModel = null;
			// Reset to 0, the value it had before setCMModelId ran.
			CMModelId = 0;
		}
		// Listener removal happens outside the lock and mirrors the constructor's registrations.
		SessionList.sessionList.removeSessionListListener(this);
		InterconnectEngine.maEngine.removeEventSink(this, Constants.DATA_MODEL_CLOSE);
		InterconnectEngine.maEngine.removeEventSink(this, "compaq.WbemViewLoaderRequest");
		InterconnectEngine.maEngine.removeEventSink(this, "compaq.DevicesDeleted");
		InterconnectEngine.maEngine.removeEventSink(this, "compaq.RefreshEventList");
	}

	/**
	 * update the view context
	 */
	public void update() {
		builder.updateDataModel(this);
	}

	/**
	 * set the modeling container id so we can respond to events.
	 */
	public void setCMModelId(int modelid, UserSession user) {
		// Setting the id also registers the session as a viewer.
		CMModelId = modelid;
		this.addUser(user);
	}

	/*
	 * build the correct modeling container or data model
	 */
	public WbemTableModel build(UserSession user){
		
		DebugOutput.log(viewDebug, 10, "ViewContext.build() "+
			"Start view "+this.view.getId()+" session "+user+"\t"+
			System.currentTimeMillis());

		// The viewer is added before the lock and stays added even if no model can be built.
		this.addUser(user);
		synchronized(viewSynch) {
			if (wbmTableModel == null){
				// The model is built once per context. Later callers share it and only have their
				// session added to its sender list.
				wbmTableModel = (WbemTableModel) builder.getDataModel(this, user);
				if(wbmTableModel == null) {
					DebugOutput.log(viewDebug, 10, "ViewContext.build: User "+user+" requests invalid dataModel.");
					// Leaves wbmTableModel null, so the next build tries again.
					return null;
				}
				wbmTableModel.setView(this.view);		
			} else {
				if(viewDebug.check(10) == true)
					DebugOutput.log(viewDebug, 10, "ViewContext.build() View "+this.view.getId()+" is current active");
				// A session joining the built list gets the query's folder status, as its first viewer did.
				ViewQueryBuilder vqb = view.getViewBuilder();
				FolderSessionModule.fsm.viewRefreshed(view.getViewId(), vqb == null ? 0 : vqb.getRefreshInterval(), wbmTableModel);
			}
			wbmTableModel.addSessionToSenderList(user);
			// Fetched again for each caller's session, replacing the bundle sent in later replies.
			resourceBundleForUi = builder.getUIBundle(this, user);
 		}
		if(viewDebug.check(10) == true)
			DebugOutput.log(viewDebug, 10, "ViewContext.build() "+
				"End view "+this.view.getId()+" session "+user+"\t"+
				System.currentTimeMillis());
		return wbmTableModel;
	}


	/**
	 * get all the opened views
	 */
	public static Vector getAllOpenedViews() {
		// Returns the live static list, not a copy.
		return openedViews;
	}

	/**
	 * small utility to check for a opened view
	 */
	public static boolean isOpenedView(ViewContext vc){
			Enumeration views = openedViews.elements();
			while(views.hasMoreElements()) {
				ViewContext v = (ViewContext)views.nextElement();
				// Compares by view id, not identity. getView() also refreshes each context's view
				// from the cache.
				if(v.getView().getViewId() == vc.getView().getViewId())
				return true;
			}
			return false;
	}

	/**
	 * update a view by forcing a data model rebuild.
	 */
	public static void updateView(int viewId){
		Enumeration views = openedViews.elements();
		while(views.hasMoreElements()) {
			ViewContext vc = (ViewContext)views.nextElement();
			// Every open context with this view id is updated, not only the first.
			if(vc.getView().getViewId() == viewId) {
				vc.update();
			}
		}
	}
}
