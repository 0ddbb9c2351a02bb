/*
 * Runs the ENV property sheet, which loads and saves polling settings through the automation
 * engine. initialize builds the panel, subscribes to the reply topic, fires a GET request to the
 * request topic, marks a load as pending and starts a TimerThread. eventOccurred handles the
 * replies: save responses update the last-saved time or show a failure dialog, and load responses
 * fill and unlock the polling panel. startSave sends a SET request carrying the properties the
 * panel last stored. checkTimeout shows a timeout dialog for any request whose pending flag is
 * still set.
 */
package compaq.clustermonitor.ui.properties.env;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.properties.CmxPropertyRequest;
import compaq.clustermonitor.ui.configuration.ConfigDialogs;
import compaq.clustermonitor.ui.properties.CmxPropertySheet;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.PropertyData;
import compaq.clustermonitor.ui.properties.TimerThread;
import compaq.ui.baseapplet.WbemApplet;

import java.util.GregorianCalendar;

/** 
 * This is the main class for the ENV CMX property configuration
 * the main GUI is contained within EnvCmxPropertyPanel
 * 
 *
 */
public class EnvCmxPropertySheet extends CmxPropertySheet {
	
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");
	/**
	 * Appended to the request topic and the reply topic, so these sheets use only the ENV topics.
	 */
	public static final String cmxName = "ENV";
	/**
	 * Written by the panel on every polling change. It stays null until the first change, and
	 * startSave sends it as it stands.
	 */
	PropertyData currentProperties;
	/**
	 * Counts the first two polling events, during which the panel keeps Apply disabled.
	 */
	int initCounter = 0;
    /**
     * Set before a GET or SET is fired and cleared by any reply or by checkTimeout. Volatile so a
     * change made on one thread is visible on another.
     */
    volatile boolean isWaitingForLoadReply = false;
    volatile boolean isWaitingForSaveReply = false;
    /**
     * A new timer is created for every request, and the previous reference is dropped.
     */
    TimerThread timer;
    EnvCmxPropertyPanel frame;
    
  /**
   * Init
   * 
   */
   public void init ()
   {
   	 super.init();
   }
   
   /**
   * Start
   * 
   */
   public void start ()
   {	
	 super.start();
   }
   
   /**
   * Stop
   * 
   */
   public void stop ()
   {
     // Unsubscribing before super.stop stops replies from reaching a stopped sheet.
     InterconnectEngine.maEngine.removeEventSink (this,
                            "compaq.clustermonitor.cmx.properties.resp." + cmxName);
     DebugOutput.log(deviceDebug, 10, 
                            "EnvCmxPropertySheet.stop : removed the event sink");
     super.stop();
   }
  
  /**
   * destroy
   * 
   */
   public void destroy ()
   {
     super.destroy();
   }
  
	/**
	 * initialize()
	 * 
	 */
	public void initialize () {
	     // This sheet is passed as the parent, and the panel writes initCounter and
	     // currentProperties back to it.
	     frame = new EnvCmxPropertyPanel(this);
	     // Editing stays off until a load reply with polling data enables it.
	     frame.pollingPropertyPanel1.setEditEntry(false);
    	this.getContentPane().add(frame);
	    frame.validate();
         // send a request for the data...
         CmxPropertyRequest req = new CmxPropertyRequest(CmxPropertyRequest.GET, true,
	              "All", "All", "All" , "All" ,new GregorianCalendar());
		 // The sink is registered before the request is fired so the reply cannot arrive unheard.
		 setEvents();
		 NetAutomationEventRequest naer = new NetAutomationEventRequest(this,
				 "compaq.clustermonitor.cmx.properties." + cmxName, req);
         // The flag is set before fireEvent so that a fast reply clearing it is not overwritten
         // afterwards.
         isWaitingForLoadReply = true;
		 InterconnectEngine.maEngine.fireEvent(naer);
         // create and start the timer
        timer = new TimerThread(this);
        timer.start();
        DebugOutput.log(deviceDebug, 10,
                "EnvCmxPropertySheet.initialize : Fired event to property server");
	} //end initialize()

    /**
     *  eventOccurred()
     * Handle the events from the server
     */
    public void eventOccurred(AutomationEvent e) {
        DebugOutput.log(deviceDebug, 0, 
                "EnvCmxPropertySheet.eventOccurred :  WOW**** reply from property server !!");
        // Any reply clears both flags, whichever request it answers, so checkTimeout will no
        // longer report either one.
        isWaitingForSaveReply = false;
        isWaitingForLoadReply = false;
    	NetAutomationEvent event = (NetAutomationEvent) e;
        CmxPropertyRequest properties = (CmxPropertyRequest) event.getParameterSet();
        if(properties.isApplyResponse()) {
            // On a failed save, Apply is enabled again so the user can retry. The return leaves
            // the last-saved time unchanged.
            if(properties.getSaveStatus() == CmxPropertyRequest.SAVE_FAILED) {
                ConfigDialogs.saveFailureWarningDialog("ncmxDBproblemTitle", frame, WbemApplet.getLanguage());
                frame.taskBarPanel1.setEnableApplyButton(true);
                return;
            }
            frame.taskBarPanel1.setLastSavedTime(properties.getXeDate());
        }
        else {
        DebugOutput.log(deviceDebug, 5,
                "EnvCmxPropertySheet.eventOccourred :  Returned properties : \n" +
                                                        properties);
        // A load reply puts the values in the panel, unlocks editing, shows the saved time and
        // disables Apply until the next change.
        if(properties.isPollingSet()) {
		  PollingData pData = properties.getPollingData();
          frame.pollingPropertyPanel1.setPollingValues(pData);
          frame.pollingPropertyPanel1.setEditEntry(true);
          frame.taskBarPanel1.setLastSavedTime(properties.getXeDate());
          frame.taskBarPanel1.setEnableApplyButton(false);
          frame.validate();
        }
		else {
			// Without polling data the failure is only logged, and the panel stays read-only.
			DebugOutput.log(deviceDebug, 0, 
                "EnvCmxPropertySheet.eventOccurred :  polling not set : **ERROR**");
		}
      }
    }

    /** 
     *  setEvents()
     * Register this sheet as sink for the property server replies
     */
    public void setEvents() {
	    InterconnectEngine.maEngine.addEventSink(this,
					     "compaq.clustermonitor.cmx.properties.resp." + cmxName);
	    DebugOutput.log(deviceDebug, 10, 
			    "EnvCmxPropertySheet.setEvents : Added the event sink");
	} // end setEvents()
    
    /**
     *  startSave()
     *  
     *  Send the current properties to the property server for saving
     */
    public void startSave() {
        GregorianCalendar currentDate = new GregorianCalendar();
        // A SET request with the same "All" arguments as the load, stamped with the current time.
        CmxPropertyRequest req = new CmxPropertyRequest(CmxPropertyRequest.SET, true,
	                "All", "All", "All" , "All" ,currentDate);
				       req.setPropertyData(currentProperties);
		NetAutomationEventRequest naer = new NetAutomationEventRequest(this,
			                    "compaq.clustermonitor.cmx.properties." + cmxName, req);
		// The flag is set before firing, for the same reason as in initialize.
		isWaitingForSaveReply = true;
		InterconnectEngine.maEngine.fireEvent(naer);
        timer = new TimerThread(this);
        timer.start();
		// Apply stays disabled until the next text change or a failed save enables it.
		frame.taskBarPanel1.setEnableApplyButton(false);
        DebugOutput.log(deviceDebug, 10, 
                         "EnvCmxPropertySheet.startSave :  Fired saving event to property server");
    }
   
    /**
     * checkTimeout()
     * Check to see if the property servlet has timed out
     */
    public void checkTimeout()
    {
        // Each flag is cleared before its dialog is shown, so each timeout is reported once. Both
        // dialogs can appear if both requests are pending.
        if(isWaitingForSaveReply) {
            isWaitingForSaveReply = false;
            ConfigDialogs.timeoutOnSaveDialog("ncmxDBproblemTitle", frame, WbemApplet.getLanguage());
        }
        if(isWaitingForLoadReply) {
            isWaitingForLoadReply = false;
            ConfigDialogs.timeoutOnLoadDialog("ncmxDBproblemTitle", frame, WbemApplet.getLanguage());
        }
    }
    
}
