/*
 * Shows a live stream of CPU data for several cluster nodes at once. initialize reads the applet
 * parameters and splits the comma-separated node name and address lists, which pair up by index.
 * It registers this applet as the sink for sResponseId, seeds nodeTable with one empty entry per
 * node and fires one GetData request per node. Each reply to eventOccurred replaces that node's
 * entry and then, on the Swing event thread, redraws the frame from the whole table and stamps the
 * time. stop sends one StopData request per node and removes the sink. eventOccurred uses frame,
 * which only init creates.
 */
package compaq.clustermonitor.ui.cmx.cpu;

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
import compaq.clustermonitor.cmx.cpucmx.CpuData;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.baseapplet.WbemApplet;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The cpu cmx aggregate data viewer.  Displays a stream of cpu cmx data for an aggregate
 * of cluster nodes
 */


public class AggrCpuDV extends WbemApplet implements NetClientListener 
{
	/**
	 * Same subsystem name as the frame's, so both classes log under one switch.
	 */
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICpuCmxDv");
	/**
	 * Splits both the nodeNames and nodeAddresses parameters in parseNodes.
	 */
	public static final String NODE_LIST_SEPARATOR = ",";
	private AggrCpuDvFrame frame;
	private JScrollPane jScrollP = new JScrollPane();
	/**
	 * Each of these two fields holds only the last request built, since the per-node loops
	 * overwrite it.
	 */
	DataViewerRequest startRequest;
  	DataViewerRequest stopRequest;    
  	private String sScopeId;
	private String sUserName;
	private String sClusterName;
	private String sClusterAddress;
  	/**
  	 * Parallel to sNodeAddresses: element i of one pairs with element i of the other.
  	 */
  	private Vector sNodeNames;
  	private Vector sNodeAddresses;
        /**
         * Stays 0 until initialize succeeds and is reset to 0 on a mismatch, so the loops in stop
         * then send nothing.
         */
        private int  numOfNodes;
        private Hashtable nodeTable = new Hashtable();

  	/**
  	 * Used both as the event sink name and as the response id inside every request, so replies
  	 * come back to eventOccurred.
  	 */
  	static public final String sResponseId = "compaq.clustermonitor.cpu.dataresponse";
        MessageFormat formatter    = new MessageFormat ("");                /* L10N */
        /**
         * Only element 0 is filled before each format call.
         */
        Object[] messageArguments  = { null, null};
        Date current               = new Date();
        Locale currentLocale       = Locale.US;
        ResourceBundle formLabels;

        /**
	 * Default constructor for AggrCpuDV
	 */
	public AggrCpuDV() 
	{
          currentLocale  = Locale.US;
          // Japanese labels when the applet language is "ja"; US English otherwise.
          if (AggrCpuDV.getLanguage().equals ("ja")) {
            currentLocale  = Locale.JAPAN;
          }
          formLabels = ResourceBundle.getBundle ("compaq.clustermonitor.ui.cmx.cpu.AggrCpuLabels", currentLocale);
	}	

	/**
	 * initialize method
	 */
	
        public void initialize()
	{

	  String sNodeName;
	  String sNodeAddress;
	  sScopeId = this.getParameter( "scopeId" );
	  sUserName = this.getParameter( "userName" );
          sClusterName = this.getParameter( "clusterName" );
          sClusterAddress = this.getParameter( "clusterAddress" );
          sNodeName = this.getParameter( "nodeNames" );
          sNodeAddress = this.getParameter ("nodeAddresses");
	  // Both lists come from the same splitting rule, so their sizes can be compared below.
	  sNodeNames = parseNodes (sNodeName);
          sNodeAddresses = parseNodes (sNodeAddress);
          numOfNodes = sNodeNames.size(); 

          // Requests pair names and addresses by index, so unequal counts stop initialization. No
          // sink is registered, nothing is stored and nothing is sent.
          if ( numOfNodes != sNodeAddresses.size() ) {  //bad stuff
            DebugOutput.log(deviceDebug, 1, 
              "AggrCpuDv.initialize: node parameter in applet mismatched : fatal");

            numOfNodes = 0;
            return;
          }

	  // The sink is added before any request goes out.
	  setEvents();

          // prepare all the node data, and store
          for (int count = 0 ; count <= (numOfNodes - 1); count++) {

            // Seeding an unfilled entry for each node lets eventOccurred reject replies from
            // unknown nodes. It also keeps frame.update from finding a missing key for a node that
            // has not answered yet.
            sNodeName = (String) sNodeNames.elementAt(count);
            sNodeAddress = (String) sNodeAddresses.elementAt(count);
            String key = new String(sNodeName + sNodeAddress);
            DebugOutput.log(deviceDebug, 10, "AggrCpuDv.initialize : Putting key : " + key);
            nodeTable.put(key, new AggrCpuNodeData());
          }

          // prepare all the request to be sent, and make for loop
          for (int count = 0 ; count <= (numOfNodes - 1); count++) {

	    sNodeName = (String) sNodeNames.elementAt(count);
	    sNodeAddress = (String) sNodeAddresses.elementAt(count);
            int initStatus = 0;
	    // One GetData request per node, carrying sResponseId so the reply is routed back here.
	    startRequest =  new DataViewerRequest ("GetData", sScopeId, sUserName,
                                                 sClusterName, sClusterAddress,
                                                 sNodeName, sNodeAddress, sResponseId,
                                                 initStatus);
            InterconnectEngine.maEngine.fireEvent( new NetAutomationEventRequest( this,
                        "compaq.clustermonitor.CPU",
                        startRequest ));
            DebugOutput.log(deviceDebug, 10, "AggrCpuDv.initialize : FIRED cpu event for node " + sNodeName);
          }		
        }

	public void setEvents()
	{
		DebugOutput.log (deviceDebug, 10, "AggrCpuDV.setevents : adding event sink");
		InterconnectEngine.maEngine.addEventSink(this, this.sResponseId);
	}

        /**
         * Handles one data reply. A reply whose name and address key is not in nodeTable is logged
         * and dropped.
         */
        public void eventOccurred(AutomationEvent ae) {
          boolean first = false;

          DebugOutput.log(deviceDebug, 10, "AggrCpuDv.eventOccurred");

          NetAutomationEvent event = (NetAutomationEvent)ae;
          DataViewerResponse dataResponseObj = (DataViewerResponse)event.getParameterSet();
          NodeThresholds nThresholds = (NodeThresholds)dataResponseObj.getPropertiesObject();

          String nodeName = dataResponseObj.getNodeName();
          String nodeAddress = dataResponseObj.getNodeAddress();
          String key = new String(nodeName + nodeAddress);

          AggrCpuNodeData data = (AggrCpuNodeData)nodeTable.get(key);
          if ( data == null) {   //invalid node name or address
            DebugOutput.log(deviceDebug,10, "AggrCpuCv.eventOccured : got reply from" +
                                            "bad nodename/address");
            return;
          }

          if (!data.isFilled()) first = true;

          CpuData cpuObj = (CpuData)dataResponseObj.getDataObject(); 
          InternalStatus resourceStatus = dataResponseObj.getInternalStatus ();
          String sProblems = dataResponseObj.getProblemDescription();

          // Replaces the seeded or previous entry with a filled one built from this reply's data,
          // status, thresholds and problem text.
          nodeTable.put(key, new AggrCpuNodeData(cpuObj, resourceStatus, nThresholds, sProblems));

          try {
            // invokeAndWait blocks the delivering thread until the redraw on the event thread
            // finishes. Any exception is printed and swallowed.
            SwingUtilities.invokeAndWait (
              new Runnable() {
                public void run() {
                  // Redraws every node from the table, not only the one that just replied.
                  frame.update (sNodeNames, sNodeAddresses, nodeTable, sClusterName);
                  Date current = new Date();
                  formatter.applyPattern (formLabels.getString ("templateTime"));    /* L10N */
                  // The templateTime pattern receives the current date and time as argument 0.
                  messageArguments[0] = XeDateAndTime.getXeDateAndTime(current, true);
                  frame.labelTimestamp.setText (formatter.format (messageArguments));      /* L10N */
                } 
              }
            );
          } 
          catch (Exception e) {
            e.printStackTrace();
          }
        }

	/**
	 * Called by the browser or applet viewer to inform
	 * this AggrCpuDV that it has been loaded into the system. 
	 */
	public void init() {
		super.init();
                // Builds the frame shown inside the applet's scroll pane.
                frame = new AggrCpuDvFrame ();
                jScrollP.getViewport().add( frame, null );
                JScrollBar va = jScrollP.getVerticalScrollBar();
                // Multiplies both unit increments by 50 so each arrow click scrolls further.
                va.setUnitIncrement( 50*va.getUnitIncrement() );
                JScrollBar ha = jScrollP.getHorizontalScrollBar();
                ha.setUnitIncrement( 50*ha.getUnitIncrement() );
                jScrollP.doLayout();

                getContentPane().add( jScrollP );
                getContentPane().validate();

	}
	
  	/**
	 * Called by the browser or applet viewer to inform
	 * this AggrCpuDV that it should start its execution
	 */
	public void start() {
          super.start();
	}

	/**  
	 * Called by the browser or applet viewer to inform
	 * this AggrCpuDV that it should stop its execution. 
	 */
	public void stop() {

          // stop all the aggr request, one per node
          for (int count = 0 ; count <= (numOfNodes - 1); count++) {
            String sNodeName = (String) sNodeNames.elementAt(count);
            String sNodeAddress = (String) sNodeAddresses.elementAt(count);
            int initStatus = 0;
            stopRequest =  new DataViewerRequest (
                              "StopData",
                              sScopeId,
                              sUserName, 
                              sClusterName, sClusterAddress,
                              sNodeName, sNodeAddress, sResponseId,
                              initStatus);
	      	    InterconnectEngine.maEngine.fireEvent( new NetAutomationEventRequest( this,
                                               "compaq.clustermonitor.CPU",
					       stopRequest ));
          }
	  //remove the event sink
          InterconnectEngine.maEngine.removeEventSink(this, sResponseId);
	  super.stop();
	}

	/**
	 * Called by the browser or applet viewer to inform
	 * this AggrCpuDV that it is being reclaimed and that it
	 * should destroy any resources that it has allocated.
	 */
	public void destroy() {
	  super.destroy();
	}

	/**
	 * Splits a comma-separated list; StringTokenizer skips empty tokens. For example ",n1,,n2,"
	 * gives [n1, n2] and an empty string gives an empty Vector. Spaces around names are kept.
	 */
	private Vector parseNodes(String nodes)
	{
		Vector holder = new Vector();
		StringTokenizer st = new StringTokenizer(nodes,NODE_LIST_SEPARATOR);
		while (st.hasMoreElements())
			holder.addElement(st.nextToken());
		return holder;
	}
}
