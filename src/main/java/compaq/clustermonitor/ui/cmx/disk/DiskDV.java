/*
 * Applet that asks the automation engine for one node's disk data and redraws a DiskDvFrame each
 * time a response arrives. initialize reads the scope, user, cluster and node parameters and
 * builds matching "GetData" and "StopData" requests. It then registers this applet as event sink
 * for sResponseId and fires the start request. eventOccurred unpacks each response, sorts the
 * disks by drive letter and passes them, with a timestamp, to the frame on the Swing event thread.
 * stop fires the stop request and removes the sink under the same response id.
 */
package compaq.clustermonitor.ui.cmx.disk;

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
import compaq.clustermonitor.cmx.diskcmx.DiskData;
import compaq.clustermonitor.cmx.diskcmx.DiskElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Graphics;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

//----------------------------------------------------------------
// Class DiskDV definition
public class DiskDV extends WbemApplet
                            implements NetClientListener
{

    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIDiskCmxDv");
    public static final String cmxName = "DISK";

    /**
     * init replaces this instance with the frame it puts in the scroll pane, so eventOccurred
     * updates the displayed frame only once init has run.
     */
    DiskDvFrame frame = new DiskDvFrame();
    private JScrollPane jScrollP = new JScrollPane();

    DataViewerRequest startRequest, stopRequest;
    NetAutomationEventRequest netStrtReq, netStReq;
    String sScopeId, sUserName, sClusterName, sClusterAddress, sNodeName,
        sNodeAddress;
    /**
     * Passed as the response id in both requests and used as the sink key in setEvents and stop.
     * Registration and removal therefore match.
     */
    public static final String sResponseId = "compaq.clustermonitor.disk.dataresponse";
    /**
     * Cleared and refilled on every response, then replaced by the sorted vector that
     * VectorArray.get returns.
     */
    Vector vDisks = new Vector();
    InternalStatus ResourceStatus;
    NodeThresholds nThresholds;
    String sProblems = new String();

    MessageFormat formatter = new MessageFormat("");
    Object[] messageArguments = new Object[2];
    Date current = new Date();
    Locale currentLocale = Locale.US;
    ResourceBundle formLabels;

    public DiskDV()
    {

        currentLocale = Locale.US;
        if(WbemApplet.getLanguage().equals("ja")){
            currentLocale = Locale.JAPAN;
        }
        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.disk.AggrDiskLabels",
                                               currentLocale);

    }

    /**
     *  initialize the applet
     */
    public void initialize()
    {

        sScopeId = getParameter("scopeId");
        sUserName = getParameter("userName");
        sClusterName = getParameter("clusterName");
        sClusterAddress = getParameter("clusterAddress");
        sNodeName = getParameter("nodeName");
        sNodeAddress = getParameter("nodeAddress");
        // Both the start and the stop request carry status 0.
        int initStatus = 0;
        startRequest = new DataViewerRequest("GetData", sScopeId, sUserName,
                        sClusterName, sClusterAddress, sNodeName, sNodeAddress, sResponseId, initStatus);
        stopRequest = new DataViewerRequest("StopData", sScopeId, sUserName,
                        sClusterName, sClusterAddress, sNodeName, sNodeAddress, sResponseId, initStatus);
        netStrtReq = new NetAutomationEventRequest(this, "compaq.clustermonitor.DISK", startRequest);
        // The sink is added before the start request is fired, so it already exists when the
        // engine handles that request.
        setEvents();
        InterconnectEngine.maEngine.fireEvent(netStrtReq);
    }

    public void setEvents()
    {
        InterconnectEngine.maEngine.addEventSink(this, sResponseId);
    }

    /**
     *  called when this object receives a NetAutomationEvent.
     */
    public void eventOccurred(AutomationEvent ae)
    {

        // These casts assume a NetAutomationEvent whose parameter set is a DataViewerResponse
        // holding DiskData and NodeThresholds. Any other type throws ClassCastException out of
        // this method.
        NetAutomationEvent event = (NetAutomationEvent) ae;
        DataViewerResponse dataResponseObj = (DataViewerResponse) event.getParameterSet();
        DiskData DiskObj = (DiskData)dataResponseObj.getDataObject();
        nThresholds = (NodeThresholds) dataResponseObj.getPropertiesObject();
        ResourceStatus = dataResponseObj.getInternalStatus();
        sProblems = dataResponseObj.getProblemDescription();

        // Get Disk Elements

        Enumeration enResources = DiskObj.getDiskElements();

        // Clearing first means disks missing from this response drop out of the display, not just
        // new ones being added.
        vDisks.removeAllElements();

        while (enResources.hasMoreElements())
        {

            DiskElem resourceObj = (DiskElem) enResources.nextElement();
            vDisks.addElement(resourceObj);

        }

        // VectorArray wraps the vector so the JGL sort can reorder it in ascending drive-letter
        // order, for example "C:", "D:", "E:".
        VectorArray array = new VectorArray(vDisks);
        Sorting.sort(array, new DiskSortPredicate());
        vDisks = array.get();

        try
        {

            // invokeAndWait runs the frame update on the Swing event thread and blocks the calling
            // thread until it ends. Any exception, including one thrown inside run and wrapped by
            // invokeAndWait, is only printed, and the frame keeps its previous contents.
            SwingUtilities.invokeAndWait(
                new Runnable()
                {
                    public void run()
                    {

                        frame.AddElements(vDisks, nThresholds, ResourceStatus, sProblems, sNodeName, sClusterName);

                        Date current = new Date();

                        // This formatter keeps the default locale it was built with, because
                        // currentLocale is never applied to it. The current time goes in argument
                        // 0.
                        formatter.applyPattern(formLabels.getString("templateTime"));
                        messageArguments[0] = XeDateAndTime.getXeDateAndTime(current, true);
                        frame.labelTimestamp.setText(formatter.format(messageArguments));

                        // getGraphics returns null while the frame is not displayable. The repaint
                        // is skipped in that case.
                        Graphics g = frame.getGraphics();
                        if(g != null)frame.paintAll(g);
                    }
                }
            );
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }

    }

    /**
     * init method
     *
     */

    public void init()
    {

        // Builds the displayed frame and puts it in the scroll pane viewport. Each scroll bar's
        // unit increment is multiplied by 50, so an increment of 1 pixel becomes 50 pixels per
        // arrow click.
        super.init();

        frame = new DiskDvFrame();

        jScrollP.getViewport().add(frame, null);

        JScrollBar  va = jScrollP.getVerticalScrollBar();
        va.setUnitIncrement( 50 * va.getUnitIncrement() );

        JScrollBar  ha = jScrollP.getHorizontalScrollBar();
        ha.setUnitIncrement( 50 * ha.getUnitIncrement() );

        jScrollP.doLayout();


        getContentPane().add(jScrollP);
        getContentPane().validate();

    }

    /**
     * start method
     *
     */

    public void start()
    {
        super.start();
    }

    /**
     * stop method
     *
     */

    public void stop()
    {

        // Sends a fresh request that wraps stopRequest, then removes the sink so later responses
        // under sResponseId no longer reach eventOccurred.
        InterconnectEngine.maEngine.fireEvent
            (new NetAutomationEventRequest(this,
              "compaq.clustermonitor.DISK", stopRequest));
        InterconnectEngine.maEngine.removeEventSink(this,
              sResponseId);

        super.stop();

    }

    /**
     * destroy method
     *
     */

    public void destroy()
    {
        super.destroy();
    }

}
