package compaq.clustermonitor.ui.configuration.cluster;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ScrollPane;

public class ClusterApplet extends WbemApplet
{

ClusterPanel clusterPanel;
private ScrollPane scrollP = new ScrollPane(java.awt.ScrollPane.SCROLLBARS_AS_NEEDED);

/**
 * init method Overridden.
 *  Called once by the browser.
 */
public void init() 
{
    super.init();
    clusterPanel = new ClusterPanel(this);
    scrollP.setBackground(Color.lightGray);
    scrollP.add(clusterPanel);
	Adjustable va = scrollP.getVAdjustable();
	// Scales the default scroll step by 50 in both directions; e.g. a default unit increment of 1
	// becomes 50.
	va.setUnitIncrement( 50*va.getUnitIncrement() );

	Adjustable ha = scrollP.getHAdjustable();
	// Same scaling as the vertical bar, so both axes scroll by equal steps.
	ha.setUnitIncrement( 50*ha.getUnitIncrement() );

    scrollP.doLayout();
    getContentPane().add(scrollP, BorderLayout.CENTER);
}



/**
 * start method Overridden.
 */
public void start() 
{
    super.start();
}


/**
 * Stops the applet and the cluster panel.
 */
public void stop() 
{
    super.stop();
    // The panel is stopped on every applet stop; start() does not restart it, only initialize()
    // does.
    this.clusterPanel.stop();
}

/**
 * destroy method Overridden.
 */
public void destroy()
{
    super.destroy();
}

/**
 *  Initialize: starts the cluster panel.
 */
public void initialize()
{

    clusterPanel.start();
}


}
