/*
 * Applet that asks the agent of each configured cluster node, through the automation engine, to
 * send disk data, keeps each node's latest reply in a table keyed by node name plus address, and
 * redraws an AggrDiskDvFrame from that table on the Swing thread. init builds the frame inside a
 * scroll pane. initialize reads the applet parameters, fills the table with placeholders,
 * registers for replies and fires one GetData request per node. eventOccurred stores each reply
 * and refreshes the frame and timestamp, and a helper thread delays the first refresh. stop fires
 * StopData for every node and unregisters.
 */
package compaq.clustermonitor.ui.cmx.disk;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.XeDateAndTime;
import compaq.clustermonitor.cmx.DataViewerRequest;
import compaq.clustermonitor.cmx.DataViewerResponse;
import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.diskcmx.DiskData;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Graphics;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * AggrDiskDV is the glue for the aggregate disk panel. When
 * AggrDiskDV.initialize is called, AggrDiskDV fires an event to start
 * collecting data from the specified nodes; stop() asks them to stop.
 */
public class AggrDiskDV extends WbemApplet implements NetClientListener {

    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIDiskCmxDv");

    public final static String NODE_LIST_SEPARATOR = ",";
    /**
     * Created in init; eventOccurred and the helper thread both use it, so init must run before
     * any reply arrives.
     */
    private AggrDiskDvFrame frame;
    private JScrollPane jScrollP = new JScrollPane();
    DataViewerRequest startRequest;
    DataViewerRequest stopRequest;
    NetAutomationEventRequest netStrtReq;
    NetAutomationEventRequest netStReq;

    private String sScopeId;     // information agents need to process requests
    private String sUserName;
    private String sClusterName;
    private String sClusterAddress;
    /**
     * Parallel with sNodeAddresses: the name at index i pairs with the address at index i, and
     * both come from comma-separated parameters.
     */
    private Vector sNodeNames;          // node names
    private Vector sNodeAddresses;      // respective node addresses
    /**
     * Number of name and address pairs. It is set to 0 when the two lists differ in length, which
     * makes the request loops in initialize and stop do nothing.
     */
    private int    numOfNodes;

    /**
     * Maps node name concatenated with node address to that node's AggrDiskNodeData; "nodeA" and
     * "addrA" give the key "nodeAaddrA". The frame looks entries up with the same concatenation,
     * so the key format must match in both places.
     */
    private Hashtable nodeTable = new Hashtable();

    /**
     * True from init until the first reply starts ft, then false for the rest of the applet's
     * life.
     */
    private boolean firstUpdate;
    /**
     * One helper thread per applet; a Thread can be started only once, so firstUpdate makes sure
     * its start call happens a single time.
     */
    private firstUpdateThread ft = new firstUpdateThread(this);

    /**
     * Event id under which this applet registers as a sink and which every request carries, so
     * replies from the agents are routed back here.
     */
    public static final String sResponseId = "compaq.clustermonitor.disk.dataresponse";

    /**
     * Used by the Swing-thread runnable in eventOccurred to format the timestamp; only slot 0 of
     * messageArguments is filled.
     */
    MessageFormat formatter  = new MessageFormat("");
    Object[]      messageArguments  = {null,null};
    java.util.Date            current;

    Locale currentLocale  = java.util.Locale.US;
    ResourceBundle formLabels;

    /**
     * constructor for aggregate disk cmx dataviewer
     */
    public AggrDiskDV() {

        current = new java.util.Date();

        // Set up internationalization support

        currentLocale =  java.util.Locale.US;

        // Japanese is the only language that changes the locale; every other language uses the US
        // labels.
        if( WbemApplet.getLanguage().equals("ja") ) {
            currentLocale = java.util.Locale.JAPAN;
        }

        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.disk.AggrDiskLabels",currentLocale);

    }


    public void initialize() {

        // get applet parameters
        sScopeId = getParameter("scopeId");
        sUserName = getParameter("userName");
        sClusterName = getParameter("clusterName");
        sClusterAddress = getParameter("clusterAddress");
        String sNodeName = getParameter("nodeNames");
        String sNodeAddress = getParameter("nodeAddresses");
        // Empty tokens are dropped, so "a,,b" gives two names. Lists of different lengths then
        // trip the check below.
        sNodeNames = parseNodes(sNodeName);
        sNodeAddresses = parseNodes(sNodeAddress);

        numOfNodes = sNodeNames.size();

        // The index pairing depends on equal counts, so a mismatch stops the applet here: no sink
        // is registered and no request is fired.
        if (numOfNodes != sNodeAddresses.size()) {
            DebugOutput.log(deviceDebug, 1, "AggrDiskDV.initialize : Node names and address parameter mismatch");
            numOfNodes = 0;
            return;
        }

        // create an eventsink to receive response from agent

        this.setEvents();

        // initialize nodeTable
        for(int count = 0; count <= (numOfNodes - 1); count++) {
            sNodeName = (String) sNodeNames.elementAt(count);
            sNodeAddress = (String) sNodeAddresses.elementAt(count);
            String key = new String(sNodeName + sNodeAddress);
            DebugOutput.log(deviceDebug, 20, "AggrDiskDV.initialize : Putting key : " + key);
            nodeTable.put(key, new AggrDiskNodeData());
        }

        // fire a GetData request for each node so its agent starts
        // sending disk data
        for(int count = 0; count <= (numOfNodes - 1); count++) {
            sNodeName = (String) sNodeNames.elementAt(count);
            sNodeAddress = (String) sNodeAddresses.elementAt(count);
            int initStatus = 0;
            // Each request names one node and carries sResponseId, so that node's replies come
            // back to this sink.
            startRequest = new DataViewerRequest("GetData", sScopeId, sUserName, sClusterName, sClusterAddress, sNodeName, sNodeAddress, this.sResponseId, initStatus);
            netStrtReq = new NetAutomationEventRequest(this,"compaq.clustermonitor.DISK",startRequest);
            InterconnectEngine.maEngine.fireEvent(netStrtReq);
            DebugOutput.log(deviceDebug, 20, "AggrDiskDV.initialize : FIRED disk event for node " + sNodeName);
        }
    }

    public void setEvents() {

        DebugOutput.log(deviceDebug, 20, "AggrDiskDv:setEvents : setting events");
        // register as eventSink for response events from agents
        InterconnectEngine.maEngine.addEventSink(this,this.sResponseId);
    }

    /**
     * Runs once per reply. It finds the entry from the node name and address the reply carries,
     * replaces it with an AggrDiskNodeData built from the disk data, status, thresholds and
     * problem text, then refreshes the display on the Swing thread.
     */
    public void eventOccurred(AutomationEvent ae) {
        DataViewerResponse dataResponseObj;
        boolean first = false;

        DebugOutput.log(deviceDebug, 20, "AggrDiskDv.eventOccurred");
        NetAutomationEvent event = (NetAutomationEvent) ae;
        dataResponseObj = (DataViewerResponse) event.getParameterSet();
        NodeThresholds nThresholds = (NodeThresholds) dataResponseObj.getPropertiesObject();
        String nodeName = dataResponseObj.getNodeName();
        String nodeAddress = dataResponseObj.getNodeAddress();
        String key = new String(nodeName + nodeAddress);
        AggrDiskNodeData data = (AggrDiskNodeData) nodeTable.get(key);

        // A reply from a name and address pair that was not among the parameters is dropped and
        // appears nowhere.
        if (data == null) {
            DebugOutput.log(deviceDebug, 20, "AggrDiskDv.eventOccured, got reply from bad nodename/address : ERROR");
            return;
        }

        if (!(data.isFilled())) first = true;
        DiskData diskObj = (DiskData) dataResponseObj.getDataObject();

        DebugOutput.log(deviceDebug, 20, "AggrDiskDv.eventOccured : the disk object is " + diskObj.toString());
        InternalStatus resourceStatus = dataResponseObj.getInternalStatus();
        String sProblems = dataResponseObj.getProblemDescription();
        // The entry is replaced rather than changed, so the table holds only the latest reply from
        // each node.
        nodeTable.put(key, new AggrDiskNodeData(diskObj,resourceStatus, nThresholds, sProblems));

        try {
		// invokeAndWait blocks the calling thread until the frame and timestamp are updated, so
		// replies are applied one at a time.
		SwingUtilities.invokeAndWait(
                    new Runnable() {
                         public void run() {
                              // Later replies redraw at once, except while the helper thread is
                              // still waiting, because that thread will redraw from the same table
                              // after its delay.
                              if (!firstUpdate) {
                                  if (!ft.isAlive()) {
                                      frame.update(sNodeNames, sNodeAddresses, nodeTable, sClusterName);
                                  }
                              } else {
                                  // The first reply starts the delayed refresh instead of drawing.
                                  // This gives other nodes time to answer before the first view is
                                  // built.
                                  ft.start();
                                  firstUpdate = false;
                              }

                              java.util.Date current = new java.util.Date();
                              formatter.applyPattern(formLabels.getString("templateTime"));
                              // Slot 0 gets the current time in the utility's format; the
                              // templateTime pattern decides where it appears in the label.
                              messageArguments[0] = (XeDateAndTime.getXeDateAndTime(current, true));
                              frame.labelTimestamp.setText( formatter.format( messageArguments ) );

                              // Forces an immediate repaint of the whole frame, but only when the
                              // frame has a graphics context.
                              Graphics g = frame.getGraphics();
                              if(g!= null) frame.paintAll(g);
                         }
                    }
               );
        } catch(Exception e) {
               e.printStackTrace();
        }
    }

    public void init() {
        super.init();
        this.firstUpdate = true;
        frame = new AggrDiskDvFrame();
        jScrollP.getViewport().add(frame, null);
        JScrollBar va = jScrollP.getVerticalScrollBar();
        // Multiplies the default step by 50 so each arrow click moves the view further.
        va.setUnitIncrement(50* va.getUnitIncrement());

        JScrollBar ha = jScrollP.getHorizontalScrollBar();
        ha.setUnitIncrement(50* ha.getUnitIncrement());

        jScrollP.doLayout();

        getContentPane().add(jScrollP);
        getContentPane().validate();
    }

    //Start the applet
    public void start() {
        super.start();
    }

    //Stop the applet
    public void stop() {

        // calls to stop dataviewer
        for(int count = 0; count <= (numOfNodes - 1); count++) {
            String sNodeName = (String) sNodeNames.elementAt(count);
            String sNodeAddress = (String) sNodeAddresses.elementAt(count);
            int initStatus = 0;
            stopRequest = new DataViewerRequest("StopData", sScopeId, sUserName, sClusterName, sClusterAddress, sNodeName, sNodeAddress, this.sResponseId, initStatus);
            InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(
            this,"compaq.clustermonitor.DISK",stopRequest));
        }

        // remove all events heard
        InterconnectEngine.maEngine.removeEventSink(this, this.sResponseId);
        super.stop();
    }

    // called once per instance.
    public void destroy() {
        super.destroy();
    }

    /**
     * Splits on commas with StringTokenizer, which skips empty tokens but keeps surrounding
     * spaces; "n1, n2" gives "n1" and " n2".
     */
    private Vector parseNodes(String nodes) {
        Vector holder = new Vector();
        StringTokenizer st = new StringTokenizer(nodes, this.NODE_LIST_SEPARATOR);

        while (st.hasMoreElements()) {
            holder.addElement(st.nextToken());
        }
        return(holder);
    }
    /**
     * Waits two seconds, then redraws the frame once from the outer applet's table on the Swing
     * thread. eventOccurred skips its own redraws while this thread is alive.
     */
    static class firstUpdateThread extends Thread {
        final AggrDiskDV outer;
        firstUpdateThread(AggrDiskDV outer) {
            super();
            this.outer = outer;
        }
        public void run() {
            try {
                // An interrupt only shortens the wait; the redraw below still runs.
                Thread.sleep(2000);
            } catch (InterruptedException e){e.printStackTrace();}
            try {
                SwingUtilities.invokeAndWait(
                    new Runnable() {
                         public void run() {
                                    outer.frame.update(outer.sNodeNames, outer.sNodeAddresses, outer.nodeTable, outer.sClusterName);
                         }
                    }
                );
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
