package compaq.clustermonitor.ui.dataviewer.nodedata;

import compaq.clustermonitor.ui.monitor.StaticDataHolder;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ScrollPane;

// NodeDV (Node Data Viewer) is the applet which hosts the
// node data viewer component inside a scroll pane.
//
public class NodeDV extends WbemApplet {
    
    public StaticDataHolder sdh;

    NodeDataViewer nodedataviewer;
    private ScrollPane scrollP = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED); 
    /**
      *Holds applet parameters
      */
    String scopeId = ""; 
    String userName = "";
    String clusterName ="";
    String clusterAddress ="";
    String nodeName ="";
    String nodeAddress ="";

    /**
     * Builds the viewer inside a scroll pane; applet parameters are read later by initialize.
     */
    public void init()
    {
        super.init();

        sdh = new StaticDataHolder();

        // Create the nodedataviewer UI component
        nodedataviewer = new NodeDataViewer( this );

        //Add scroller
        scrollP.setBackground( Color.lightGray );
        scrollP.add( nodedataviewer );

        // Scroll by 50 times the default unit increment
        Adjustable va = scrollP.getVAdjustable();
        // Arrow steps become 50 times the current increment, e.g. 1 becomes 50.
        va.setUnitIncrement( 50*va.getUnitIncrement() );
        Adjustable ha = scrollP.getHAdjustable();
        ha.setUnitIncrement( 50*ha.getUnitIncrement() );
        scrollP.doLayout();

        // add nodedataviewer scroll pane to applet
        getContentPane().add(scrollP, BorderLayout.CENTER);

    }

    /**
     * Relayout and repaint the content each time the applet is started.
     */
    public void start()
    {
        super.start();
        getContentPane().invalidate();
        getContentPane().validate();
        getContentPane().repaint();

    }

    /**
     * Stops the viewer when the applet stops; init must have created it.
     */
    public void stop()
    {
        super.stop();

        nodedataviewer.stop();

    }
    public void destroy()
    {
        super.destroy();
    }

    /**
     *Function to get Parameters from applet tag
     */
    public void initialize()
    {
            scopeId = getParameter("scopeId"); 
            userName = getParameter("userName"); 
            clusterName = getParameter("clusterName");
            clusterAddress = getParameter("clusterAddress");
            nodeName =getParameter("nodeName");
            nodeAddress = getParameter("nodeAddress"); 

            nodedataviewer.setClusterName(clusterName);
            nodedataviewer.setNodeName(nodeName);
            nodedataviewer.setClusterAddress(clusterAddress);
            nodedataviewer.setNodeAddress(nodeAddress);

            // Start the Node Data viewing screen
            nodedataviewer.start();
    }
}
