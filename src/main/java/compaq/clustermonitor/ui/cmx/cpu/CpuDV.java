/*
 * Applet that asks for one cluster node's CPU data over the automation engine and shows each
 * response in a CpuDataFrame. initialize reads the scope, user, cluster and node parameters and
 * builds a GetData and a StopData request that share one response id. It then registers this
 * applet as the sink for that id and fires the start request. Each response replaces the stored
 * thresholds, status, problem text and CPU list, sorts the CPUs by index, and passes them to the
 * frame on the Swing thread along with a refresh time. eventOccurred depends on the frame that
 * init creates, and stop sends the stop request before it unregisters.
 */
package compaq.clustermonitor.ui.cmx.cpu;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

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
import compaq.clustermonitor.cmx.cpucmx.CpuElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.baseapplet.WbemApplet;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class CpuDV extends WbemApplet
    implements NetClientListener
{
    /**
     * CpuDataFrame uses the same subsystem name, so both classes log under one switch. Every
     * message here is logged at level 20.
     */
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICpuCmxDv");

    // For event handling
    CpuDataFrame frame;
    private JScrollPane jScrollP = new JScrollPane();
    DataViewerRequest startRequest, stopRequest;
    
    // used to backup event data
    String sScopeId, sUserName, sClusterName, sClusterAddress, sNodeName, sNodeAddress;

    /**
     * This id is both the sink key and the reply address carried in each request, which routes
     * responses back to eventOccurred.
     */
    public static final String sResponseId = "compaq.clustermonitor.CPU.dataresponse";

    /**
     * Cleared and refilled on each response, then replaced by the sorted vector that the Swing
     * runnable reads.
     */
    Vector vCpus = new Vector();
    NodeThresholds nThresholds;
    InternalStatus resourceStatus;
    String sProblems = new String();

    MessageFormat formatter = new MessageFormat("");
    Object[] messageArguments = {null, null};
    Date current = new Date();
    Locale currentLocale = Locale.US;
    ResourceBundle formLabels;
    
    // standard constructor
    public CpuDV()
    {
        super();

        // obtain the correct locale
        currentLocale = Locale.US;
        if (WbemApplet.getLanguage().equals("ja")) {
            currentLocale = Locale.JAPAN;
        }
        // obtain the correct bundle
        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.cpu.AggrCpuLabels", currentLocale);
    }
    
    // initialize method
    public void initialize()
    {
        // get parameters
        sScopeId = getParameter("scopeId");
        sUserName = getParameter("userName");
        sClusterName = getParameter("clusterName");
        sClusterAddress = getParameter("clusterAddress");
        sNodeName = getParameter("nodeName");
        sNodeAddress = getParameter("nodeAddress");

        // fire the cpuDV dataRequest event with get data flag
        int initStatus = 0;
        startRequest = new DataViewerRequest("GetData", sScopeId, sUserName,
                                sClusterName, sClusterAddress, sNodeName,
                                sNodeAddress, sResponseId,
                                initStatus);
        stopRequest = new DataViewerRequest("StopData", sScopeId, sUserName,
                                sClusterName, sClusterAddress, sNodeName,
                                sNodeAddress, sResponseId,
                                initStatus);
                
        // The sink is registered before the start request is fired, so a response can't arrive
        // before anything is listening for it.
        setEvents();
        
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this,
                    "compaq.clustermonitor.CPU", startRequest));
        DebugOutput.log(deviceDebug, 20, "CpuDV.initialize : FIRED CPU event");
    }// end initialize

    // setevent method
    public void setEvents()
    {
        DebugOutput.log(deviceDebug, 20, "CpuDV.setevents : setting event");
        InterconnectEngine.maEngine.addEventSink(this, sResponseId);
    }// end setevent

    // initialize event information
    public void eventOccurred(AutomationEvent ae)
    {
        // declarations
        NetAutomationEvent event = (NetAutomationEvent)ae;
        // get DataViewerResponse
        DataViewerResponse dataResponseObj = (DataViewerResponse)event.getParameterSet();
        // get CpuData
        CpuData cpuObj = (CpuData)dataResponseObj.getDataObject();
        DebugOutput.log(deviceDebug, 20, "CpuDV.eventOccurred".concat(String.valueOf(cpuObj.toString())));

        // Extract threshold info & internal status
        nThresholds = (NodeThresholds)dataResponseObj.getPropertiesObject();
        // Status and problem text are overwritten on every response; the frame only receives the
        // latest values.
        resourceStatus = dataResponseObj.getInternalStatus();
        sProblems = dataResponseObj.getProblemDescription();

        // Change from enum to vector
        Enumeration enResources = cpuObj.getCpuElements();

        // add elements from Enumeration to vector
        vCpus.removeAllElements();
        // Copies the enumeration into the vector after clearing it, so CPUs from an earlier
        // response don't remain.
        while (enResources.hasMoreElements())
            {
            CpuElem resourceObj = (CpuElem)enResources.nextElement();
            // add the data to the vector
            vCpus.addElement(resourceObj);
            DebugOutput.log(deviceDebug, 20,
                "CpuDV.eventOccurred : getting elements".concat(String.valueOf(resourceObj)));
            } // while

        // sort the vector by CPU index
        VectorArray array = new VectorArray(vCpus);
        // The predicate is true only when the first index is smaller, which gives ascending order;
        // indices 2, 0, 1 come out as 0, 1, 2.
        Sorting.sort(array, new CpuSortPredicate());
        // vCpus now refers to the vector that the adapter returns after sorting.
        vCpus = array.get();

        try {
            // invokeAndWait blocks the event thread until the frame has been rebuilt on the Swing
            // thread. Any exception it throws, such as an interruption, is only printed.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    frame.AddElements(vCpus, nThresholds, resourceStatus,
                        sProblems, sNodeName, sClusterName);

                    // set the time stamp
                    Date current = new Date();
                    // The templateTime pattern receives the formatted date and time string in slot
                    // 0. The result goes straight into the frame's package-visible timestamp
                    // label.
                    formatter.applyPattern(formLabels.getString("templateTime"));
                    messageArguments[0] = XeDateAndTime.getXeDateAndTime(current,true);
                    frame.labelTimestamp.setText(formatter.format(messageArguments));
                } // run
            });
        }
        catch (Exception e) {
           e.printStackTrace();
        }
    } // EventOccurred

    // init() method
    public void init(){
        super.init();
        // Creating the frame here is what lets eventOccurred call it later.
        frame = new CpuDataFrame();
        
        jScrollP.getViewport().add(frame, null);

        // Speed up scrolling by increasing the increment value
        JScrollBar va = jScrollP.getVerticalScrollBar();
        // Multiplies the default step by 50; a base increment of 1 pixel becomes 50 pixels per
        // click.
        va.setUnitIncrement(50 * va.getUnitIncrement());
        JScrollBar ha = jScrollP.getHorizontalScrollBar();
        ha.setUnitIncrement(50 * ha.getUnitIncrement());
        
        jScrollP.doLayout();
        this.getContentPane().add(jScrollP);
        getContentPane().validate();
    }
    
    // start
    public void start()
    {
      super.start();
    }

    // stop
    public void stop()
    {
        // fire the cpuDV dataRequest event with stop data flag
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this,
                    "compaq.clustermonitor.CPU", stopRequest));
        // The stop request goes out first, and then the sink is removed so that later responses no
        // longer reach eventOccurred.
        InterconnectEngine.maEngine.removeEventSink(this, sResponseId);
        super.stop();
    }

    // destroy
    public void destroy()
    {
      super.destroy();
    }
} // WbemApplet class CpuDV
