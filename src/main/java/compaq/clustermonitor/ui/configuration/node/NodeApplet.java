package compaq.clustermonitor.ui.configuration.node;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.ScrollPane;

/**
 * Top-level applet that hosts the nodePanel in a scroll pane
 */
public class NodeApplet extends WbemApplet {
    // Reference to the class doing most of the work.
    NodePanel nodePanel;
    private ScrollPane scrollP= new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
    
    /**
     * Initialize the applet
     */
    public void init() {
        super.init();
        nodePanel = new  NodePanel(this);
        scrollP.setBackground(Color.lightGray);
        scrollP.add(nodePanel);
        Adjustable v= scrollP.getVAdjustable();
        // Each arrow click scrolls 50 times the pane's unit increment, so a unit of 1 becomes 50.
        v.setUnitIncrement(50*v.getUnitIncrement());
        Adjustable h= scrollP.getHAdjustable();
        h.setUnitIncrement(50*h.getUnitIncrement());
        // Lays out the pane now that the panel is added and the increments are set.
        scrollP.doLayout();
        getContentPane().add("Center",scrollP);
    }  
    
    /**
     * Start the applet 
     **/
    public void start() {
        super.start();  
    }
    
    /**
     * stop the applet
     */     
    public void stop() {
        super.stop();
        // The panel is stopped on every applet stop but started only from initialize, not from
        // start.
        nodePanel.stop();
    }
    
     /**
     * destroy the applet
     **/
    public void destroy() {
        super.destroy();
        
    }
 
    /** 
     *  Starts the nodePanel.
     */
     
    public void initialize() {
        // This is the only place the node panel is started.
        nodePanel.start();   // start node panel
    }
}
