package compaq.clustermonitor.ui.configuration.clustercmx;

import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;

public class ClusterCmxApplet extends WbemApplet
{

ClusterCmxPanel clusterCMX;

/**
 * init method Overridden.
 *  Called once by the browser.
 */
public void init()
{
    super.init();

    // Background and BorderLayout are set before the panel is added, so the panel fills the
    // center.
    getContentPane().setBackground(GlobalSymbols.RedwoodBkColor);
    getContentPane().setLayout(new BorderLayout());
    // do NOT start it up here; initialize() starts the panel

    clusterCMX =  new ClusterCmxPanel(this);
    getContentPane().add(clusterCMX, BorderLayout.CENTER);
}



/**
 * start method Overridden.
 */
public void start()
{
    super.start();
}


/**
 * Stops the applet and the cluster CMX panel.
 */
public void stop()
{
    super.stop();
    // The panel is stopped on every applet stop; only initialize() starts it again.
    clusterCMX.stop();
}

/**
 * destroy method Overridden.
 */
public void destroy()
{
    super.destroy();
}

/**
 *  Initialize: starts the cluster CMX panel.
 */
public void initialize()
{

	clusterCMX.start();
}


}
