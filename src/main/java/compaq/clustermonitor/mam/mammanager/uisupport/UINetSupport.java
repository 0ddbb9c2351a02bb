package compaq.clustermonitor.mam.mammanager.uisupport;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.cmxmanager.automation.CMXEventManager;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.netsupport.clientside.NetClientListener;

import java.util.Random;
import java.util.Vector;

/**
 * Class that talks with the manager application on the server-side.
 * It will fire events and listen for responses.
 *
 * Class methods; 
 * initialize(), close(), getUserNames()
 *
 * To use:
 *
 * 1.  Instantiate this class with a RedwoodUIListener, which is your UI object
 * 2.  call whichever method(s) you want
 * 3.  implement RedwoodUIListener, and sort out all your responses.
 
 * In order to facilitate communication with multiple
 * instances of a UI, a UUID is passed between the 
 * client and the server. It is a random number seeded
 * with the system time.
 */
public class UINetSupport implements NetClientListener {
    
    /**
     * Receives every accepted response. It must not be null, because the constructor reads its
     * class name.
     */
    RedwoodUIListener theApp;
    String msgHeader = "UINetSupport: ";
    
    /**
     * Random per instance. Every outgoing request carries it, and UIINITIALIZERESP responses are filtered
     * by it. Any int is possible, including 0 and negatives.
     */
    int UIInstanceID = 0;
    
    String NameOfApp;
    
        /**
         * Debug object for the library-wide logging mechanism.
         */
    public static DebugSubsystem deviceDebug =
    DebugOutput.getDebugSubsystem("CmUINetSupport");
    
    /**
     * Constructor
     * @param app The application to which this instance 
     * is providing service.
     */
    public UINetSupport(RedwoodUIListener app) {
        
        theApp = app;
        String tempString = theApp.getClass().getName();
        // Keeps the simple class name. For "a.b.AlertView", lastIndexOf gives 3, plus 1 is 4,
        // leaving "AlertView". With no dot, -1 + 1 = 0 keeps the whole name. It is used only in
        // log messages.
        int tempint = tempString.lastIndexOf('.')+1;
        NameOfApp = tempString.substring(tempint);
        
        // The registration with the shared engine lasts until stop() or stop(int) removes it.
        // Until then this instance keeps receiving responses.
        setEvents();
        
        Random gen = new Random();
        
        gen.setSeed(gen.nextLong() ^ System.currentTimeMillis());
        UIInstanceID = gen.nextInt();
    }
    
    /**
     * Sets up any listeners
     */
    public void setEvents() {
            sPrint(" Registering events." , 10, " UINetSupport:setEvents :");
            InterconnectEngine.maEngine.addEventSink(this, 
        "compaq.clustermonitor.UIResponse");
    }
        
    /**
     * Unregisters first, so this instance does not receive any reply to the event fired below. The
     * payload is a two-element Vector: the data model number followed by 0. It is sent directly
     * rather than through fireEvent, so no UUID is attached.
     */
    public void stop(int dataModelNumber) {
        sPrint("UINetSupport.stop  unregistering events.",10,
        " UINetSupport:stop :"+dataModelNumber);
        InterconnectEngine.maEngine.removeEventSink(this, 
        "compaq.clustermonitor.UIResponse");
        Vector sendData = new Vector(2);
        sendData.addElement(new Integer(dataModelNumber));
        sendData.addElement(new Integer(0));
        

        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(
                    this,
                    CMXEventManager.CLOSEMODELEVENT,
                    sendData));
    }


    /**
     * Only unregisters. Unlike stop(int), nothing is sent to the server.
     */
    public void stop() {
            sPrint(" unregistering events." , 10, " UINetSupport:stop :");
            InterconnectEngine.maEngine.removeEventSink(this, 
        "compaq.clustermonitor.UIResponse");
    }
    /**
     * Handles the events from subsystem.
     * @param ae The event.
     */
    public void eventOccurred(AutomationEvent ae) {
        
        ClientNetResponse resp = null;
        
        // Any event that is not a NetAutomationEvent throws ClassCastException here.
        NetAutomationEvent nete = 
            (NetAutomationEvent) ae;
        
        Object obj = nete.getParameterSet();
        
        if(obj instanceof ClientNetResponse) {
            resp = (ClientNetResponse) obj;
            
            sPrint("in class : " + NameOfApp +
                   " Response Type "    + resp.getResponseType() +
                   " getUUID "      + resp.getUUID() + 
                   " UIInstanceID " + UIInstanceID,
                   20, " UINetSupport.eventOccured: ");
            
            // Responses of this type are only for the instance whose UUID they carry
            if(resp.getResponseType() == GlobalSymbols.UIINITIALIZERESP) {
                if(resp.getUUID() == UIInstanceID) {
                    sPrint("Accepted response" +
                           resp.getUUID()      +
                           " " + 
                           UIInstanceID,
                           50, " UINetSupport:eventOccured :");
                    theApp.eventOccurred(resp);
                }
                else {
                    sPrint("Rejected response" +
                           resp.getUUID()      +
                           " " + 
                           UIInstanceID,
                           50, " UINetSupport:eventOccured :");
                }
            }
            else {
                // Every other response type reaches this listener whatever its UUID, so all
                // registered instances receive it.
                theApp.eventOccurred(resp);
            }
        }
        else {
            // Payloads that are not a ClientNetResponse are logged and dropped.
            sPrint("Did not receive ClientNetResponse",
                    10," UINetSupport:eventOccured :");
        }
    }

    /**
     * Get a user profile.
     * @param name The profile to get
     * @return  Status of request.
     */
    public int getUserProfile(String name) {

        // The return value only reports the argument check: NAMEREQUIRED for a null name, otherwise NOERROR
        // once fired. The server's answer arrives later through eventOccurred.
        int rtn = GlobalSymbols.NOERROR;
        
        if(name == null)
            return GlobalSymbols.NAMEREQUIRED;
            
        ClientNetRequest cnreq = new ClientNetRequest();
        
        String ss[] = new String[1];
        // Parameters are "Key=value" strings with the value passed unchanged; for example, the
        // name "c1" gives "Name=c1".
        ss[0] = "Name=" + name;
        
        cnreq.setParams(ss);
        cnreq.setRequest(GlobalSymbols.GETUSERPROFILEREQ);
        
        fireEvent(cnreq);
            
        return rtn;
    }

    /**
     * Initialize.
     */
    public void initialize() {
        
        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setRequest(GlobalSymbols.UIINITIALIZEREQ);
        sPrint(" Fire initialize request event",10," UINetSupport:initialize :");
        fireEvent(cnreq);
    }
        
    /**
     * Gets the user names for which profiles exist.
     */
    public void getUserNames() {
        
        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setRequest(GlobalSymbols.GETUSERNAMESREQ);
        sPrint(" Fire get user names event",10," UINetSupport:getUserNames :");
        fireEvent(cnreq);
    }
    
    /**
     * Gets all cluster profiles.
     */
    public void getClusterProfileList() {
        
        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setRequest(GlobalSymbols.GETCLUSTERPROFILELISTREQ);
        
        sPrint(" Fire get cluster profile list request",10,
        " UINetSupport:getClusterProfileList :");
        fireEvent(cnreq);
    }
    
    /**
     * Gets a specific cluster profile.
     * @param name  The name of the cluster profile to get
     * @return Status of the request.
     */
    public int getClusterProfile(String name) {
        
        if(name == null)
            return GlobalSymbols.NAMEREQUIRED;
            
        ClientNetRequest cnreq = new ClientNetRequest();
        
        String ss[] = new String[1];
        ss[0] = "Name=" + name;
        
        cnreq.setParams(ss);
        cnreq.setRequest(GlobalSymbols.GETCLUSTERPROFILEREQ);
        
        sPrint(" Fire get cluster profile event",10,
        " UINetSupport:getClusterProfile :");
        fireEvent(cnreq);
        
        return GlobalSymbols.NOERROR;
        
    }
    
    /**
     * Replace profile.
     * @param   prof    The profile to replace.
     * @return  The status of the request.
     */
    public int replaceClusterProfile(ClusterProfile prof) {
        
        // A null profile yields PROFILEREQUIRED, which differs from the NAMEREQUIRED used for null names.
        if(prof == null)
            return GlobalSymbols.PROFILEREQUIRED;
            
        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setData(prof);
        cnreq.setRequest(GlobalSymbols.REPLACECLUSTERPROFREQ);
        
        sPrint(" Fire replace cluster profile event",10,
        " UINetSupport:replaceClusterProfile :");
        fireEvent(cnreq);
        
        return GlobalSymbols.NOERROR;
    }
    
    /**
     * Gets a specific node profile
     * @param clusterName   Name of the cluster to which this node belongs  
     * @param nodeName The node-name under which to get the profile
     * @return Status of the request.
     */
    public int getNodeProfile(String clusterName, String nodeName) {
        
        int rtn = GlobalSymbols.NOERROR;
        
        if(clusterName == null || nodeName == null)
            return GlobalSymbols.NAMEREQUIRED;
            
        ClientNetRequest cnreq = new ClientNetRequest();
        
        String ss[] = new String[2];
        ss[0] = "ClusterName=" + clusterName;
        ss[1] = "NodeName=" + nodeName;
        
        cnreq.setParams(ss);
        cnreq.setRequest(GlobalSymbols.GETNODEPROFILEREQ);
        sPrint(" Fire get node profile event",10, 
        " UINetSupport:getNodeProfileList :");
        fireEvent(cnreq);
            
        return rtn;

    }

    /**
     * Replace a node profile.
     * @param prof The profile to replace.
     * @return The status of the request.
     */
    public int replaceNodeProfile(NodeProfile prof) {
        
        if(prof == null)
            return GlobalSymbols.PROFILEREQUIRED;
            
        ClientNetRequest cnreq = new ClientNetRequest();

        cnreq.setRequest(GlobalSymbols.REPLACENODEPROFILEREQ);
        cnreq.setData(prof);

sPrint(" comments field of  profile being saved "+prof.getComments(),
              10," UINetSupport:replaceNodeProfile :");

        sPrint(" Fire replace node profile event",10, 
        " UINetSupport:replaceNodeProfile :");
        fireEvent(cnreq);
        
        return GlobalSymbols.NOERROR;

    }	

    /**
     * Gets a scope profile by name.
     * @param name  The name of the profile to get
     */
    public int getScopeProfile(String name) {
        
        if(name == null)
            return GlobalSymbols.NAMEREQUIRED;
            
        ClientNetRequest cnreq = new ClientNetRequest();

        cnreq.setRequest(GlobalSymbols.GETSCOPEPROFILEREQ);

        String ss[] = new String[1];
        ss[0] = "Name=" + name;
        cnreq.setParams(ss);

        sPrint(" Fire get scope profile event",10,
        " UINetSupport:getScopeProfile :");
        fireEvent(cnreq);

        return GlobalSymbols.NOERROR;
     }
     
     /**
      * Gets a scope profile query by name and view ID.
      * @param name  The name of the profile to get
      * @param viewId The view ID of the query.
      */
     public int getScopeProfileQuery(String name, String viewId) {
         
         if(name == null)
             return GlobalSymbols.NAMEREQUIRED;
             
         ClientNetRequest cnreq = new ClientNetRequest();

         cnreq.setRequest(GlobalSymbols.GETSCOPEPROFILEQUERYREQ);

         String ss[] = new String[2];
         ss[0] = "Name=" + name;
         // viewId is not checked. A null becomes the text "ViewID=null" through string
         // concatenation.
         ss[1] = "ViewID=" + viewId;
         cnreq.setParams(ss);

         sPrint(" Fire get scope profile event with ViewId",10,
         " UINetSupport:getScopeProfile :");
         fireEvent(cnreq);

         return GlobalSymbols.NOERROR;
      }

     /**
      * Add the cluster scopeprofile
      * @param prof The profile to add.
      */
    	public int addScopeProfile(ClusterScopeProfile prof) {

        	if(prof == null)
            	return GlobalSymbols.PROFILEREQUIRED;

				// Unlike replaceScopeProfile, adding also rejects a profile that has no name.
				if(prof.getName() == null) 
					return GlobalSymbols.NAMEREQUIRED;
            
				ClientNetRequest cnreq = new ClientNetRequest();
				cnreq.setRequest(GlobalSymbols.ADDSCOPEPROFILEREQ);
				cnreq.setData(prof);

				sPrint(" Fire add scope profile event;name "+prof.getName(),10,
				" UINetSupport:addScopeProfile :");
				fireEvent(cnreq);

   			return GlobalSymbols.NOERROR;
     }

     /**
      * Replace the scope profile with the profile specified
      * as a parameter.
      * @param prof The profile to replace.
      */
     	public int replaceScopeProfile(ClusterScopeProfile prof) {

        	if(prof == null)
            	return GlobalSymbols.PROFILEREQUIRED;
            
        	ClientNetRequest cnreq = new ClientNetRequest();
        	cnreq.setRequest(GlobalSymbols.REPLACESCOPERPROFILEREQ);
        	cnreq.setData(prof);

        	sPrint("UINetsuport: Fire replace scope profile event;name "+prof.getName(),10,
        	" UINetSupport:replaceScopeProfile :");
        	fireEvent(cnreq);
        
        	return GlobalSymbols.NOERROR;
     }

     /**
      * Delete a scope profile by name.
      * @param name String representation of the scope profile's name.
      */
    	public int deleteScopeProfile(String name) {

        	if(name == null)
            	return GlobalSymbols.NAMEREQUIRED;
            
        	ClientNetRequest cnreq = new ClientNetRequest();

        	cnreq.setRequest(GlobalSymbols.DELETESCOPEPROFILEREQ);

        	String ss[] = new String[1];
        	ss[0] = "Name=" + name;
        	cnreq.setParams(ss);

        	sPrint(" Fire delete scope profile event",10,
        	" UINetSupport:deleteScopeProfile :");
        	fireEvent(cnreq);

        	return GlobalSymbols.NOERROR;
     }

      /**
       * Start monitoring a scope profile by name.
       * @param name String representing the cluster scope profile name.
       */
     public int startScopeMonitoring(String name) {

        if(name == null)
            return GlobalSymbols.NAMEREQUIRED;
            
        ClientNetRequest cnreq = new ClientNetRequest();

        cnreq.setRequest(GlobalSymbols.STARTSCOPEMONITORREQ);

        String ss[] = new String[1];
        ss[0] = "Name=" + name;
        cnreq.setParams(ss);

        sPrint(" Fire start scope monitoring event",10, 
        " UINetSupport:startScopeMonitoring :");

        fireEvent(cnreq);

        return GlobalSymbols.NOERROR;
     }
        
     /**
      * Stop monitoring a scope profile by name.
      * @param name String representing the cluster scope profile name.
      */
     public int stopScopeMonitoring(String name) {

        if(name == null)
            return GlobalSymbols.NAMEREQUIRED;
            
        ClientNetRequest cnreq = new ClientNetRequest();

        cnreq.setRequest(GlobalSymbols.STOPSCOPEMONITORREQ);

        String ss[] = new String[1];
        ss[0] = "Name=" + name;
        cnreq.setParams(ss);

        sPrint(" Fire stop scope monitoring event",10, 
        " UINetSupport:stopScopeMonitoring :");
        fireEvent(cnreq);

        return GlobalSymbols.NOERROR;
     }
        
     /**
      * Saves the current context information.
      * @param context  The current context information.
      */
     public int saveVisitedInfoReq(ContextInfo context) {

        // context is not checked. A null is sent as the request data, and the call still returns
        // NOERROR.
        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setRequest(GlobalSymbols.SAVEVISITEDINFOREQ);
        cnreq.setData(context);
        sPrint(" Fire SaveVistedInfo event",10,
        " UINetSupport:SaveVisitedInfo :");
        fireEvent(cnreq);
        
        return GlobalSymbols.NOERROR;
        
    }

    /**
     * Retrieve the context information that was previously saved.
     */
    public int getVisitedInfoReq() {

        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setRequest(GlobalSymbols.GETVISITEDINFOREQ);
        sPrint(" Fire get VisitedInfo ", 10, 
        " UINetSupport:GetVistedInfo :");
        fireEvent(cnreq);
        
        return GlobalSymbols.NOERROR;        
    }

	 /**
	  * Get all the node cmx properties.
	  */
	 public void getNodeCmxList() {
		 ClientNetRequest cnreq = new ClientNetRequest();
		 cnreq.setRequest(GlobalSymbols.GETNODECMXLISTREQ);
		 
		 sPrint(" Fire get node cmx list event",10,
		 " UINetSupport:getNodeCmxList :");
		 fireEvent(cnreq);
	 }

	 /**
	  * Get all the cluster cmx properties.
	  */
	 public void getClusterCmxList() {
		 ClientNetRequest cnreq = new ClientNetRequest();
		 cnreq.setRequest(GlobalSymbols.GETCLUSTERCMXLISTREQ);
		 
		 sPrint(" Fire get node cmx list event",10,
		 " UINetSupport.getClusterCmxList :");
		 fireEvent(cnreq);
	 }


	 
	/**
	 * This method will be used to fire requests to the server
	 * side.
	 * @param cnreq The request to fire; it is tagged with this instance's UUID.
	 */
	void fireEvent(ClientNetRequest cnreq) {
		
		// Overwrites any UUID already set, so a caller cannot address another instance. UIINITIALIZERESP
		// replies find this instance through this value.
		cnreq.setUUID(UIInstanceID);

		sPrint(" Fire event",10," UINetSupport.fireEvent :");
		// Sent through the shared engine. Responses come back asynchronously through
		// eventOccurred, never as a return value.
		InterconnectEngine.maEngine.fireEvent(
		 new NetAutomationEventRequest(this,
		 GlobalSymbols.MAMListenerStrings[GlobalSymbols.UIREQEVENTSTR], cnreq));
	}

	  public void close() {
	}

	void sPrint(String s, int level, String func) {

    DebugOutput.log(deviceDebug, level,func+s);

	}

}
