/*
 * Runs the MSCS property sheet, which loads and saves polling settings through the automation
 * engine. initialize builds the panel, subscribes to the reply topic, fires a GET request, marks
 * the load as pending and starts a TimerThread. eventOccurred clears both pending flags and then
 * handles either a save response (last-saved time or failure dialog) or a load response (fill and
 * unlock the polling panel). startSave sends a SET request with the properties the panel last
 * stored. checkTimeout shows one dialog per request that is still pending.
 */
package compaq.clustermonitor.ui.properties.mscs;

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
 * This is the main class for the MSCS CMX property configuration
 * the main GUI is contained within MscsCmxPropertyPanel
 * 
 *
 */
public class MscsCmxPropertySheet extends CmxPropertySheet {
	
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");
	/**
	 * Forms part of both the request topic and the reply topic.
	 */
	public static final String cmxName = "MSCS";
	/**
	 * Filled in by the panel on each polling change. It is null before the first change and is
	 * sent as-is by startSave.
	 */
	PropertyData currentProperties;
	/**
	 * Incremented by the panel for its first two polling events only.
	 */
	int initCounter = 0;
    /**
     * Raised when a request is fired and cleared by any reply or by checkTimeout. Volatile keeps
     * updates visible across threads.
     */
    volatile boolean isWaitingForLoadReply = false;
    volatile boolean isWaitingForSaveReply = false;
    /**
     * Replaced by a fresh TimerThread for every GET or SET.
     */
    TimerThread timer;
    /**
     * Created in initialize. eventOccurred and checkTimeout use it for updates and as the dialog
     * owner.
     */
    MscsCmxPropertyPanel frame;
    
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
     // Unsubscribes from replies before the base class stops.
     InterconnectEngine.maEngine.removeEventSink (this,
                            "compaq.clustermonitor.cmx.properties.resp." + cmxName);
     DebugOutput.log(deviceDebug, 10, 
                            "MscsCmxPropertySheet.stop : removed the event sink");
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
	 * Build the GUI and request the current properties
	 * for MSCS from the property server
	 */
	public void initialize () {
	     // Passing this sheet lets the panel update initCounter and currentProperties.
	     frame = new MscsCmxPropertyPanel(this);
    	 // The panel stays read-only until the loaded values arrive.
    	 frame.pollingPropertyPanel1.setEditEntry(false);
		 this.getContentPane().add(frame);
	     frame.validate();
         // send a request for the data...
         CmxPropertyRequest req = new CmxPropertyRequest(CmxPropertyRequest.GET, true,
	              "All", "All", "All" , "All" ,new GregorianCalendar());
		 // The subscription must exist before the GET is fired, or the reply could be lost.
		 setEvents();
		 NetAutomationEventRequest naer = new NetAutomationEventRequest(this,
				 "compaq.clustermonitor.cmx.properties." + cmxName, req);
         // Raised before fireEvent so that an immediate reply's reset is not undone.
         isWaitingForLoadReply = true;
		 InterconnectEngine.maEngine.fireEvent(naer);
         // create and start the timer
         timer = new TimerThread(this);
         timer.start();
         DebugOutput.log(deviceDebug, 10,
                "MscsCmxPropertySheet.initialize : Fired event to property server");
	} //end initialize()

    /**
     *  eventOccurred()
     * Handle the events from the server
     */
    public void eventOccurred(AutomationEvent e) {
        DebugOutput.log(deviceDebug, 0, 
                "MscsCmxPropertySheet.eventOccurred :  WOW**** reply from property server !!");
        // Both flags are cleared for any reply, so a pending timeout is never reported once an
        // answer has arrived.
        isWaitingForSaveReply = false;
        isWaitingForLoadReply = false;
	    NetAutomationEvent event = (NetAutomationEvent) e;
	    CmxPropertyRequest properties = (CmxPropertyRequest) event.getParameterSet();
        if(properties.isApplyResponse()) {
            // A failed save enables Apply again for a retry and returns before the saved time is
            // touched.
            if(properties.getSaveStatus() == CmxPropertyRequest.SAVE_FAILED) {
                ConfigDialogs.saveFailureWarningDialog("clcxDBproblemTitle", frame, WbemApplet.getLanguage());
                frame.taskBarPanel1.setEnableApplyButton(true);
                return;
            }
            frame.taskBarPanel1.setLastSavedTime(properties.getXeDate());
        }
        else {
        DebugOutput.log(deviceDebug, 5,
                "MscsCmxPropertySheet.eventOccourred :  Returned properties : \n" +
                                                        properties);
        // A load reply shows the values, allows editing, shows the saved time and disables Apply
        // until the user changes something.
        if(properties.isPollingSet()) {
		  PollingData pData = properties.getPollingData();
          frame.pollingPropertyPanel1.setPollingValues(pData);
          frame.pollingPropertyPanel1.setEditEntry(true);
          frame.taskBarPanel1.setLastSavedTime(properties.getXeDate());
          frame.taskBarPanel1.setEnableApplyButton(false);
        }
		else {
			// Missing polling data is only logged, and editing stays disabled.
			DebugOutput.log(deviceDebug, 0, 
                "MscsCmxPropertySheet.eventOccurred :  polling not set : **ERROR**");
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
			    "MscsCmxPropertySheet.setEvents : Added the event sink");
	} // end setEvents()
    
    /**
     *  startSave()
     *  
     *  Send the current properties to the property server for saving
     */
    public void startSave() {
        GregorianCalendar currentDate = new GregorianCalendar();
        // Same "All" arguments as the load, but SET and stamped with the current time.
        CmxPropertyRequest req = new CmxPropertyRequest(CmxPropertyRequest.SET, true,
	                "All", "All", "All" , "All" ,currentDate);
		req.setPropertyData(currentProperties);
		NetAutomationEventRequest naer = new NetAutomationEventRequest(this,
				    "compaq.clustermonitor.cmx.properties." + cmxName, req);
		// Raised before firing, for the same ordering reason as in initialize.
		isWaitingForSaveReply = true;
		InterconnectEngine.maEngine.fireEvent(naer);
        timer = new TimerThread(this);
        timer.start();
		// Apply stays disabled until the next text change or a failed save re-enables it.
		frame.taskBarPanel1.setEnableApplyButton(false);
        DebugOutput.log(deviceDebug, 10, 
                        "MscsCmxPropertySheet.startSave :  Fired saving event to property server");
    }
   
    /**
     * checkTimeout()
     * Check to see if the property servlet has timed out
     */
    public void checkTimeout()
    {
        // Each flag is cleared before its dialog is shown, so a timeout is reported at most once.
        // Save and load dialogs can both appear.
        if(isWaitingForSaveReply) {
            isWaitingForSaveReply = false;
            ConfigDialogs.timeoutOnSaveDialog("clcxDBproblemTitle", frame, WbemApplet.getLanguage());
        }
        if(isWaitingForLoadReply) {
            isWaitingForLoadReply = false;
            ConfigDialogs.timeoutOnLoadDialog("clcxDBproblemTitle", frame, WbemApplet.getLanguage());
        }
    }
    
}
