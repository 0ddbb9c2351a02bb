/*
 * Shows the state of an MSCS cluster as four tables: cluster, nodes, networks and resources.
 * initialize reads the applet parameters and builds a start request and a stop request that carry
 * the same response id. It then registers this applet as the sink for that id and fires the start
 * request through the shared InterconnectEngine. Each response that reaches eventOccurred becomes
 * table rows with one color per row, and the panel is updated on the Swing event thread. stop
 * sends the stop request and unregisters the sink, and init must have created the panel before any
 * response arrives because eventOccurred writes to it.
 */
package compaq.clustermonitor.ui.cmx.mscs;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.ConditionInterface;
import compaq.clustermonitor.cmx.DataViewerRequest;
import compaq.clustermonitor.cmx.DataViewerResponse;
import compaq.clustermonitor.cmx.mscscmx.MscsData;
import compaq.clustermonitor.cmx.mscscmx.MscsNetwork;
import compaq.clustermonitor.cmx.mscscmx.MscsNode;
import compaq.clustermonitor.cmx.mscscmx.MscsResource;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.baseapplet.WbemApplet;

import java.util.Enumeration;

import javax.swing.SwingUtilities;

public class MscsDV extends WbemApplet implements NetClientListener {
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIMscsCmxDv");
    private MscsPanel frame;
    private DataViewerRequest startRequest;
    private DataViewerRequest stopRequest;
    private String sScopeId;
    private String sUserName;
    private String sClusterName;
    private String sClusterAddress;
    /**
     * Used both as the sink key in setEvents and stop and as the reply id inside both requests, so
     * responses to the start request are delivered back to eventOccurred.
     */
    public static final String sResponseId = "compaq.clustermonitor.MSCS.dataresponse";
    private NetAutomationEventRequest naer;
    private DataViewerResponse currentDvResponse;
    private String sProblemDescription;

    private MscsTableData gclusterTableData;
    private MscsTableData gnodeTableData;
    private MscsTableData gnetworkTableData;
    private MscsTableData gresourceTableData;

    /**
     * Starts as "en" and is replaced in the constructor; it is passed to each condition, state and
     * role getter so their text comes back in that language.
     */
    String language = "en";

    public MscsDV() {
        super();
        language = WbemApplet.getLanguage();
    }

    public void initialize() {
        sScopeId = getParameter("scopeId");
        sUserName = getParameter("userName");
        sClusterName = getParameter("clusterName");
        sClusterAddress = getParameter("clusterAddress");
        int initStatus = 0;
        DebugOutput.log(deviceDebug, 20,"MscsDv.initialize : Beginning of MSCS DV initialize");
        startRequest = new DataViewerRequest("GetData", sScopeId,
                                             sUserName, sClusterName, sClusterAddress, sResponseId, initStatus);
        stopRequest = new DataViewerRequest("StopData", sScopeId,
                                            sUserName, sClusterName, sClusterAddress, sResponseId, initStatus);
        // The sink is added before the start request is fired, so a response that arrives at once
        // already has a receiver.
        setEvents();
        naer = new NetAutomationEventRequest(this,
                                             "compaq.clustermonitor.MSCS",
                                             startRequest);
        InterconnectEngine.maEngine.fireEvent(naer);
	    DebugOutput.log(deviceDebug,20,"MscsDv.initialize : FIRED start event");
    }

    public void setEvents() {
	    DebugOutput.log(deviceDebug,20, "MscsDv.setevents : setting events");
        InterconnectEngine.maEngine.addEventSink(this, sResponseId);
    }

    /**
     * Expects a NetAutomationEvent whose parameter set is a DataViewerResponse holding an
     * MscsData; any other type fails with a ClassCastException at the casts below.
     */
    public void eventOccurred(AutomationEvent ae) {
        DebugOutput.log(deviceDebug,20, "MscsDv.eventOccurred : entered");
        NetAutomationEvent event = (NetAutomationEvent) ae;
       	DataViewerResponse dataResponseObj = (DataViewerResponse)event.getParameterSet();
        currentDvResponse = dataResponseObj;
        MscsData MSCSObj = (MscsData)dataResponseObj.getDataObject();
        sProblemDescription = dataResponseObj.getProblemDescription();
        // Each array has one row per element reported by the count getters and ten columns, of
        // which only the leading 8, 6, 3 or 4 are filled. The enumerations must not yield more
        // elements than these counts, or the row index runs past the array.
        String [][]arBuildClusterTable=new String[1][10];
        String [][]arBuildNodeTable=new String[MSCSObj.getNumberofNodes()][10];
        String [][]arBuildNetworkTable=new String[MSCSObj.getNumberofNetworks()][10];
        String [][]arBuildResourcesTable=new String[MSCSObj.getNumberofResources()][10];
        String []clusterTableColor=new String[1];
        String [] nodeTableColor=new String[MSCSObj.getNumberofNodes()];
        String [] networkTableColor=new String[MSCSObj.getNumberofNetworks()];
        String [] resourceTableColor=new String[MSCSObj.getNumberofResources()];
        DebugOutput.log(deviceDebug,20, "MscsDv.eventOccurred : the MSCS object  is: " + MSCSObj.toString());
        Enumeration enResources = MSCSObj.getResourceElements();
        // x is the row and y the column; y goes back to 0 after each element so the next row
        // starts at column 0.
        int x=0,y=0;
        while (enResources.hasMoreElements()) {
            MscsResource resourceObj = (MscsResource) enResources.nextElement();
            arBuildResourcesTable[x][y++] = resourceObj.getResourceCondition(language);
            arBuildResourcesTable[x][y++] = resourceObj.getResourceName();
            arBuildResourcesTable[x][y++] = resourceObj.getResourceIp();
            arBuildResourcesTable[x][y++] = resourceObj.getResourceState(language);
            arBuildResourcesTable[x][y++] = resourceObj.getResourceGroup();
            arBuildResourcesTable[x][y++] = resourceObj.getResourceOwnerNode();
            arBuildResourcesTable[x][y++] = resourceObj.getResourceType();
            // The last resource column is index 7, so each row has 8 filled cells, matching the 8
            // passed to MscsTableData below.
            arBuildResourcesTable[x][y] = resourceObj.getResourceDrive();
            resourceTableColor[x] = getRowColor(resourceObj);
            x++;
            y=0;
        }
        DebugOutput.log(deviceDebug,20, "MscsDv.eventOccurred : before creating tabledata");
        MscsTableData resourceTableData = new MscsTableData(MSCSObj.getNumberofResources(),8,arBuildResourcesTable,resourceTableColor);
        Enumeration enNetwork = MSCSObj.getNetworkElements();
        x=0;
        y=0;
        while (enNetwork.hasMoreElements()) {
            MscsNetwork networkObj = (MscsNetwork) enNetwork.nextElement();
            arBuildNetworkTable[x][y++] = networkObj.getNetworkCondition(language);
            arBuildNetworkTable[x][y++] = networkObj.getNetworkName();
            arBuildNetworkTable[x][y++] = networkObj.getNetworkMask();
            arBuildNetworkTable[x][y++] = networkObj.getNetworkState(language);
            arBuildNetworkTable[x][y++] = networkObj.getNetworkRole(language);
            // Index 5 is the last network column, giving the 6 columns declared at the
            // MscsTableData call.
            arBuildNetworkTable[x][y] = networkObj.getDescription();
            networkTableColor[x] = getRowColor(networkObj);
            x++;
            y=0;
        }
        MscsTableData networkTableData = new MscsTableData(MSCSObj.getNumberofNetworks(),6,arBuildNetworkTable,networkTableColor);
        Enumeration enNode = MSCSObj.getNodeElements();
        x=0;
        y=0;
        while (enNode.hasMoreElements()) {
            MscsNode NodeObj = (MscsNode) enNode.nextElement();
            arBuildNodeTable[x][y++] = NodeObj.getNodeCondition(language);
            arBuildNodeTable[x][y++] = NodeObj.getNodeName();
            // Nodes fill only columns 0 to 2, matching the 3 columns declared for the node table.
            arBuildNodeTable[x][y] = NodeObj.getIpString();
            nodeTableColor[x] = getRowColor(NodeObj);
            x++;
            y=0;
        }
        MscsTableData nodeTableData = new MscsTableData(MSCSObj.getNumberofNodes(),3,arBuildNodeTable,nodeTableColor);
        // The cluster table always has a single row with 4 columns: condition, name, IP and quorum
        // name.
        arBuildClusterTable[0][0] = MSCSObj.getClusterCondition(language);
        arBuildClusterTable[0][1] = MSCSObj.getClusterName();
        DebugOutput.log(deviceDebug,20, "MscsDv.eventOccurred : the cluster name is "+ MSCSObj.getClusterName());
        arBuildClusterTable[0][2] = MSCSObj.getClusterIp();
        arBuildClusterTable[0][3] = MSCSObj.getQuorumName(language);
        clusterTableColor[0] = getRowColor(MSCSObj);
        MscsTableData clusterTableData = new MscsTableData(1,4,arBuildClusterTable,clusterTableColor);

	// The Runnable below cannot read these non-final locals, so they are copied into fields first.
	gclusterTableData= clusterTableData;
	gnodeTableData= nodeTableData;
	gnetworkTableData= networkTableData;
	gresourceTableData= resourceTableData;

       try {
           // invokeAndWait blocks the thread that delivered the event until the panel shows the
           // new text and tables. An interrupt or an exception thrown inside run is only printed.
           SwingUtilities.invokeAndWait(new Runnable() {
               public void run() {
                   frame.textArea1.setText(sProblemDescription);
                   frame.update(sClusterName, gclusterTableData, gnodeTableData, gnetworkTableData, gresourceTableData);
               }
           });

       }catch (Exception e) {
           e.printStackTrace();
       }
    }

    /**
     * Creates the panel that eventOccurred later fills and places it in the center of the content
     * pane.
     */
    public void init() {
        super.init();
        frame = new MscsPanel();
        getContentPane().add(frame,"Center");
    }

    public void start() {
        super.start();
    }

    public void stop() {
        // Uses stopRequest built in initialize, so initialize must have run first. The stop
        // request is fired before the sink is removed.
        naer = new NetAutomationEventRequest(this, "compaq.clustermonitor.MSCS", stopRequest);
        InterconnectEngine.maEngine.fireEvent(naer);
        InterconnectEngine.maEngine.removeEventSink(this, sResponseId);
        super.stop();
    }

    public void destroy() {
        super.destroy();
    }

    // Maps a condition code to the color name used for the table row.
    private String getRowColor(ConditionInterface MscsObj) {
        // Both MscsData and GlobalSymbols constants appear as case labels, so every value among
        // them must differ or the switch would not compile. For example, a code equal to
        // GlobalSymbols.STATUSMINOR falls through with MscsData.WARNING to "yellow", and an
        // unlisted code reaches default and gives "blue".
        int cond=MscsObj.getIntCondition();
        switch(cond) {
        case MscsData.UNKNOWN:
        case GlobalSymbols.STATUSUNKNOWN:
            {
             return new String("blue");}
        case MscsData.NORMAL:
        case GlobalSymbols.STATUSNORMAL:
            {
             return new String("green");}
        case MscsData.WARNING:
        case GlobalSymbols.STATUSMINOR:
            {
             return new String("yellow");}
        case MscsData.CRITICAL:
        case GlobalSymbols.STATUSMAJOR:
            {
             return new String("orange");}
        // Only GlobalSymbols.STATUSCRITICAL maps to red; MscsData.CRITICAL shares the orange case
        // with STATUSMAJOR.
        case GlobalSymbols.STATUSCRITICAL:
            {
             return new String("red");}
        default:
            {
             return new String("blue");}
        }


    }
}
