package compaq.clustermonitor.ui.properties.cpu;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.properties.CmxPropertyRequest;
import compaq.clustermonitor.ui.configuration.ConfigDialogs;
import compaq.clustermonitor.ui.properties.CmxPropertySheet;
import compaq.clustermonitor.ui.properties.ErrorRowCol;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.PropertyData;
import compaq.clustermonitor.ui.properties.TimerThread;
import compaq.ui.baseapplet.WbemApplet;

import java.util.GregorianCalendar;
import java.util.Vector;

/** This is the main applet class.
 *  It creates the main applet panel, and fires off events to and from
 *  the property server.
 */


public class CpuCmxPropertySheet extends CmxPropertySheet
{
  // Debugging variables
  static public DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");
  public final static String cmxName = "CPU";

  PropertyData currentProperties;

  boolean isPollFrameDirty = false;
  boolean isThresFrameDirty = false;
  /**
   * Set while a request is pending and cleared by any reply or by checkTimeout. A timeout dialog
   * appears only if the flag is still set when the timer fires.
   */
  volatile boolean isWaitingForLoadReply = false;
  volatile boolean isWaitingForSaveReply = false;
  TimerThread timer;


  String clusterName;
  String clusterAddress;
  String nodeName;
  String nodeAddress;
  CpuCmxPropertyPanel frame;
  boolean isPolling = false;

  //Construct the applet
  public CpuCmxPropertySheet()
  {
  }
  //Initialize the applet
  public void init()
  {
   super.init();

  }
  //Start the applet
  public void start()
  {
         super.start();
  }//Stop the applet
  public void stop()
  {
         // Must match the topic registered in setEvents, or replies would still reach a stopped
         // applet.
         InterconnectEngine.maEngine.removeEventSink(this, "compaq.clustermonitor.cmx.properties.resp." + cmxName);
         DebugOutput.log(deviceDebug, 10, "CpuCmxPropertySheet.stop : removed the event sink");
         super.stop();
  }//Clean up resources
  public void destroy()
  {
   super.destroy();
  }








  public void initialize()
  {
	 clusterName = getParameter("clusterName");
	 clusterAddress = getParameter("clusterAddress");
	 nodeName = getParameter("nodeName");
	 nodeAddress = getParameter("nodeAddress");

	// Without a clusterName no panel is built and no request is fired.
	if (clusterName == null)
		{
		DebugOutput.log(deviceDebug, 10, "CpuCmxPropertySheet.initialize : ClusterName parameter not present, ***ERROR");
		return;
		}

	// if clustername is all, nothing else maters
	if (clusterName.equals("All"))
		{
		// A cluster-wide sheet ignores address and node parameters, so they are cleared before
		// they go into any request.
		clusterAddress = null;
		nodeName = null;
		nodeAddress = null;
		}

	// if nodename is all, ignore node address if included in parameters
	else if (nodeName.equals("All"))
		{
		nodeAddress = null;
		}

	frame = new CpuCmxPropertyPanel(this);
	   // Polling fields stay locked until the load reply fills them in eventOccurred.
	   frame.pollingPropertyPanel1.setEditEntry(false);

      // Create the encapsalating GUI panel
      getContentPane().add(frame);
      frame.validate();

	  CmxPropertyRequest req;


	// The boolean is true only for the cluster-wide sheet, whose reply must carry polling data.
	if (clusterName.equals("All"))
	   req = new CmxPropertyRequest(CmxPropertyRequest.GET, true, clusterName, clusterAddress, nodeName, nodeAddress, new GregorianCalendar());
	else
	   req = new CmxPropertyRequest(CmxPropertyRequest.GET, false, clusterName, clusterAddress, nodeName, nodeAddress, new GregorianCalendar());

	// install event sink - to reply event from server.
	setEvents();
	NetAutomationEventRequest naer = new NetAutomationEventRequest(this, "compaq.clustermonitor.cmx.properties." + cmxName, req);
	// checkTimeout reads this flag from the timer thread 15 seconds after start.
	isWaitingForLoadReply = true;
	InterconnectEngine.maEngine.fireEvent(naer);
	timer = new TimerThread(this);
	timer.start();
	DebugOutput.log(deviceDebug, 10, "CpuCmxPropertySheet.initialize : Fired event to property server");


  }



  // automation event handler - triggers when a reply comes back
  // from the property server
  public void eventOccurred(AutomationEvent e)
  {
DebugOutput.log(deviceDebug, 0, "CpuCmxPropertySheet.eventOccurred :  WOW**** reply from property server !!");

     // Any reply clears both wait flags, so a timer firing later reports nothing.
     isWaitingForSaveReply = false;
     isWaitingForLoadReply = false;

      // We got an response - the properties of some sort
      NetAutomationEvent event = (NetAutomationEvent)e;
      CmxPropertyRequest properties = (CmxPropertyRequest)event.getParameterSet();


      if (properties.isDeviceDeleted())
      {
         if (properties.isApplyResponse())
           ConfigDialogs.deviceDeletedDialog("ncmxDBproblemTitle", frame, WbemApplet.getLanguage());
         else
           ConfigDialogs.deviceDeletedOnLoadDialog("ncmxDBproblemTitle", frame, WbemApplet.getLanguage());

         reloadFrame(0);
         return;
      }

      // Save replies only update status and never reload values into the panels.
      if (properties.isApplyResponse())
      {
         // Did a problem occur during saving?
         if (properties.getSaveStatus() == CmxPropertyRequest.SAVE_FAILED)
         {
              // After a failed save the last saved time is left unchanged.
              ConfigDialogs.saveFailureWarningDialog("ncmxDBproblemTitle", frame, WbemApplet.getLanguage());
              if (isPolling)
                 isPollFrameDirty = true;
              else
                 isThresFrameDirty = true;
              frame.taskBarPanel1.setEnableApplyButton(true);
              return;
         }

         // the save finished OK - now just update the 'last saved time'
         frame.taskBarPanel1.setLastSavedTime(properties.getXeDate());
         return;
      }


      // We got a regular properties response - finish loading the values into the property sheet

        DebugOutput.log(deviceDebug, 5, "CpuCmxPropertySheet.eventOccourred :  Returned properties : \n" + properties);

        // A cluster-wide reply without polling data is dropped. The panels and wait state stay as
        // they were.
        if (clusterName.equals("All") && !properties.isPollingSet())
        {
         // a cluster-wide load should hold polling data
             DebugOutput.log(deviceDebug, 0, "CpuCmxPropertySheet.eventOccourred :  ClusterName ALL , BUT polling not set : **ERROR**");
             return;
        }

        PollingData pData;

        if (clusterName.equals("All"))
        {
        pData =properties.getPollingData();
        frame.pollingPropertyPanel1.setPollingValues(pData);
        }
        else
        pData = null;


        Vector thresholds = properties.getThresholds();
        currentProperties  = new PropertyData( pData, thresholds);
        frame.propertyViewerPanel1.addElements(thresholds);
        // Polling edits are enabled only once real values are loaded. Apply starts disabled
        // because nothing has changed yet.
        frame.pollingPropertyPanel1.setEditEntry(true);
        frame.taskBarPanel1.setLastSavedTime(properties.getXeDate());
        frame.taskBarPanel1.setEnableApplyButton(false);
        frame.validate();




  }


public void setEvents()
{
      InterconnectEngine.maEngine.addEventSink(this, "compaq.clustermonitor.cmx.properties.resp." + cmxName);
      DebugOutput.log(deviceDebug, 10, "CpuCmxPropertySheet.setEvents : Added the event sink");

}


/** Validates the current property data and, if it is valid, fires off the
  * save request to the property server. Otherwise an error dialog is shown
  * and the invalid field is selected.
  */
public void startSave()
{
  GregorianCalendar currentDate = new GregorianCalendar();

	  ErrorRowCol valid = currentProperties.isDataValid();

	  // Row and column both 0 mean no invalid field was found; any other pair names the threshold
	  // cell to select.
	  if (valid.getRow() == 0 && valid.getCol() == 0)
	  {
			  CmxPropertyRequest req = new CmxPropertyRequest(CmxPropertyRequest.SET, isPolling, clusterName, clusterAddress, nodeName, nodeAddress, currentDate);
			  req.setPropertyData(currentProperties);
			  NetAutomationEventRequest naer = new NetAutomationEventRequest(this, "compaq.clustermonitor.cmx.properties." + cmxName, req);
			  isWaitingForSaveReply = true;
			  InterconnectEngine.maEngine.fireEvent(naer);
			  timer = new TimerThread(this);
			  timer.start();
        frame.taskBarPanel1.setEnableApplyButton(false);

        // Only the dirty flag of the saved frame is cleared; the other frame keeps its pending
        // edits.
        if (isPolling)
           isPollFrameDirty = false;
        else
           isThresFrameDirty = false;
			  DebugOutput.log(deviceDebug, 10, "CpuCmxPropertySheet.startSave :  Fired saving event to property server");
		}

    else
    {
		  ConfigDialogs.invalidPropertyDataDialog("ncmxDBproblemTitle", frame, WbemApplet.getLanguage());
              frame.propertyViewerPanel1.setFieldSelected(valid.getRow(), valid.getCol());
	}

 }




	 // Called by the timer thread: reports a timeout if no reply has
	 // arrived for the pending save or load request.
	public void checkTimeout()
	{

		if (isWaitingForSaveReply)
		{
			isWaitingForSaveReply = false;
			ConfigDialogs.timeoutOnSaveDialog("ncmxDBproblemTitle", frame, WbemApplet.getLanguage());
		}
		if (isWaitingForLoadReply)
		{
			isWaitingForLoadReply = false;
			ConfigDialogs.timeoutOnLoadDialog("ncmxDBproblemTitle", frame, WbemApplet.getLanguage());
		}
	}


}
