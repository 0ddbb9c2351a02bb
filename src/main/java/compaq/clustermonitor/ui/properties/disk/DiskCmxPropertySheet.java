/*
 * Loads and saves DISK property settings through the automation engine. initialize reads the
 * cluster and node parameters, builds the panel, registers the response sink, fires a GET request
 * and starts a timer. eventOccurred handles each reply: a deleted device, a save acknowledgement,
 * or loaded data that fills the panel. startSave validates currentProperties and fires a SET
 * request with its own timer. Replies clear the volatile waiting flags, which checkTimeout reads,
 * so a timeout dialog shows only if no reply came first.
 */
package compaq.clustermonitor.ui.properties.disk;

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

public class DiskCmxPropertySheet extends CmxPropertySheet {
	
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");
	
	/**
	 * Suffix of both the request topic and the response topic.
	 */
	public static final String cmxName = "DISK";
	
	/**
	 * Null until a load reply or an edit arrives; startSave dereferences it.
	 */
	PropertyData currentProperties;
	
	
	boolean  isPollFrameDirty = false;
	boolean  isThresFrameDirty = false;
	
	/**
	 * Volatile so that a flag set or cleared on one thread is seen by another, such as the one
	 * that calls checkTimeout.
	 */
	volatile boolean  isWaitingForLoadReply = false;
	volatile boolean  isWaitingForSaveReply = false;
	
	TimerThread timer;
	
	String clusterName;
	String clusterAddress;
	String nodeName;
	String nodeAddress;
	
	DiskCmxPropertyPanel frame;
	
	/**
	 * True while the polling view is active or was last edited. It picks which dirty flag a save
	 * clears or a failure sets, and it is passed as the SET request's flag.
	 */
	boolean isPolling = false;
	
	public void init() {
		super.init();
	}
	
	public void start() {
		super.start();
	
			
	}
	
	public void stop() {
		
		// Removes the sink added in setEvents, so replies stop reaching this sheet after stop.
		InterconnectEngine.maEngine.removeEventSink(this, "compaq.clustermonitor.cmx.properties.resp." + cmxName);
		DebugOutput.log(deviceDebug, 10, "DiskCmxPropertySheet.stop : removed the event sink");
		
		
		super.stop();
	}

	
	public void destroy() {
		super.destroy();
	}


	/**
	 * With no clusterName, the method logs and returns before any panel is built. For the "All"
	 * cluster, the address and node fields are cleared; for node "All", only nodeAddress is
	 * cleared.
	 */
	public void initialize() {
		
		clusterName = getParameter("clusterName");
		clusterAddress = getParameter("clusterAddress");
		nodeName = getParameter("nodeName");
		nodeAddress = getParameter("nodeAddress");
		
		if (clusterName == null) {
			DebugOutput.log(deviceDebug, 10, "DiskCmxPropertySheet.initialize : ClusterName parameter not present, ***ERROR");
			return;
		}
		
		if (clusterName.equals("All")) {
			clusterAddress = null;
			nodeName = null;
			nodeAddress = null;
		}
		else if (nodeName.equals("All")) {
			nodeAddress = null;
		}
						
		
		frame = new DiskCmxPropertyPanel(this);
		// Polling fields stay read-only until a load reply enables them.
		frame.pollingPropertyPanel1.setEditEntry(false);
		getContentPane().add( frame);
		frame.validate();
		
		CmxPropertyRequest obj; 
		
		// action 2 = load
		if (clusterName.equals("All")) {
			// The flag is true only for "All", matching the panel's rule that polling applies only
			// there.
			obj = new CmxPropertyRequest(CmxPropertyRequest.GET, true, clusterName, clusterAddress, nodeName, nodeAddress, new GregorianCalendar());

		}
		else {
			obj = new CmxPropertyRequest(CmxPropertyRequest.GET, false, clusterName, clusterAddress, nodeName, nodeAddress, new GregorianCalendar());

		}
		
		// The sink is registered before firing, so a fast reply is not missed.
		setEvents();
				
		
		NetAutomationEventRequest naer = new NetAutomationEventRequest(this, "compaq.clustermonitor.cmx.properties." + cmxName, obj);
		
		// The flag is set before firing. If it were set after, a quick reply could clear it first
		// and the timer would then report a false timeout.
		isWaitingForLoadReply = true;
		InterconnectEngine.maEngine.fireEvent(naer);
		timer = new TimerThread(this);
		timer.start();		
		
		
		DebugOutput.log(deviceDebug, 10, "DiskCmxPropertySheet.initialize : Fired event to property server");
	}
	
	/**
	 * Both waiting flags are cleared first, so a later checkTimeout shows nothing. A deleted
	 * device shows a dialog and reloads the frame. A save reply is handled next, and anything else
	 * is treated as loaded data.
	 */
	public void eventOccurred(AutomationEvent e) {
		
		DebugOutput.log(deviceDebug, 10, "DiskCmxPropertySheet.eventOccurred :  WOW**** reply from property server !!");
		
		isWaitingForSaveReply = false;
		isWaitingForLoadReply = false;
		
		NetAutomationEvent event = (NetAutomationEvent) e;
		CmxPropertyRequest properties = (CmxPropertyRequest) event.getParameterSet();
		
		if (properties.isDeviceDeleted()) {
			
			if (properties.isApplyResponse()) {
				
				ConfigDialogs.deviceDeletedDialog("ncmxDBproblemTitle", frame, WbemApplet.getLanguage());
			}
			else {
				ConfigDialogs.deviceDeletedOnLoadDialog("ncmxDBproblemTitle", frame, WbemApplet.getLanguage());
			}
			
			this.reloadFrame(0);
			return;
		}
		
		if (properties.isApplyResponse()) {
			
			// save status 2 = failure
			if (properties.getSaveStatus() == CmxPropertyRequest.SAVE_FAILED) {
				
				ConfigDialogs.saveFailureWarningDialog("ncmxDBproblemTitle", frame, WbemApplet.getLanguage());
				// Restores the dirty flag that startSave cleared, so the user can apply again.
				if (isPolling) {
					isPollFrameDirty = true;
				}
				else {
					isThresFrameDirty = true;
				}
				frame.taskBarPanel1.setEnableApplyButton(true);
				return;
			}
			
			frame.taskBarPanel1.setLastSavedTime(properties.getXeDate());
			
			return;
		}
		
		
				
		DebugOutput.log(deviceDebug, 5, "DiskCmxPropertySheet.eventOccourred :  Returned properties : \n" + properties);
		
		// An "All" load without polling data is dropped, and the panel stays read-only.
		if (clusterName.equals("All") && (!properties.isPollingSet())) {
			DebugOutput.log(deviceDebug, 0, "DiskCmxPropertySheet.eventOccourred :  ClusterName ALL , BUT polling not set : **ERROR**");
			return;
		}
		
		PollingData data = null;
		
		// For other clusters, data stays null, matching the panel's PropertyData(null, ...).
		if (clusterName.equals("All")) {
			data = properties.getPollingData();
			frame.pollingPropertyPanel1.setPollingValues(data);
		}
		
		Vector v = properties.getThresholds();
			
		currentProperties = new PropertyData(data, v);
		frame.propertyViewerPanel1.addElements(v);
		
		frame.pollingPropertyPanel1.setEditEntry(true);
		
		frame.taskBarPanel1.setLastSavedTime(properties.getXeDate());
		frame.taskBarPanel1.setEnableApplyButton(false);
		
		frame.validate();
		
	}
	
	public void setEvents() {
		InterconnectEngine.maEngine.addEventSink(this, "compaq.clustermonitor.cmx.properties.resp." + cmxName);
		DebugOutput.log(deviceDebug, 10, "CpuCmxPropertySheet.setEvents : Added the event sink");
	}
	
	public void startSave() {
		
		GregorianCalendar currentDate = new GregorianCalendar();
		
		// Row 0 with column 0 means valid. Any other pair, such as row 2 with column 1, shows a
		// dialog, selects field (2,1) and sends nothing.
		ErrorRowCol data = currentProperties.isDataValid();
		
		if (data.getRow() != 0 || data.getCol() != 0) {
			
			ConfigDialogs.invalidPropertyDataDialog("ncmxDBproblemTitle", frame, WbemApplet.getLanguage());
			frame.propertyViewerPanel1.setFieldSelected(data.getRow(), data.getCol());
			return;
		}
		
		// action 1 = save
		CmxPropertyRequest obj = new CmxPropertyRequest(CmxPropertyRequest.SET, isPolling, clusterName, clusterAddress, nodeName, nodeAddress, currentDate);
		obj.setPropertyData(currentProperties);
				
		NetAutomationEventRequest naer = new NetAutomationEventRequest(this, "compaq.clustermonitor.cmx.properties." + cmxName, obj);
		
		
		// Set before firing for the same reason as the load request.
		isWaitingForSaveReply = true;
		InterconnectEngine.maEngine.fireEvent(naer);
		timer = new TimerThread(this);
		timer.start();
		
		// The Apply button and the active view's dirty flag are cleared before the reply comes; a
		// SAVE_FAILED reply sets them back.
		frame.taskBarPanel1.setEnableApplyButton(false);
		if (isPolling) {
			isPollFrameDirty = false;
		}
		else {
			isThresFrameDirty = false;
		}
		
		DebugOutput.log(deviceDebug, 10, "DiskCmxPropertySheet.startSave :  Fired saving event to property server");
	}
	
	/**
	 * Each flag is cleared before its dialog, so each wait is reported at most once. If a reply
	 * already arrived, both flags are false and nothing is shown.
	 */
	public void checkTimeout() {
		if (isWaitingForSaveReply) {
			isWaitingForSaveReply = false;
			ConfigDialogs.timeoutOnSaveDialog("ncmxDBproblemTitle", frame, WbemApplet.getLanguage());
		}
		if (isWaitingForLoadReply) {
			isWaitingForLoadReply = false;
			ConfigDialogs.timeoutOnLoadDialog("ncmxDBproblemTitle", frame, WbemApplet.getLanguage());
		}
	}

	
	
}
