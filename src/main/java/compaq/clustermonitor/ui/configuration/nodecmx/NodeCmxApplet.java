package compaq.clustermonitor.ui.configuration.nodecmx;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Color;

/** An applet class for NodeCmxApplet panel. */
public class NodeCmxApplet extends WbemApplet
{
  /**
   * Set only in init, so stop and initialize rely on init having run first.
   */
  NodeCmxPanel nodeCMX ;

  /** Applet api function, called when applet is first loaded.
   *  It sets up the object and instantiates a NodeCmxPanel object.
   *  The initial panel is also set here.
   */
  public void init()
  {
    super.init();
    getContentPane().setBackground( Color.lightGray );
    getContentPane().setLayout( new BorderLayout() );
    nodeCMX = new NodeCmxPanel( this );
    getContentPane().add( nodeCMX, "Center" );
  }

  /** Applet api function, called when applet is started.
   */
  public void start()
  {
      super.start();
  }

  /** Applet api function, called when applet is stopped.
   *  It calls the stop function of the NodeCmxPanel class.
   */
  public void stop()
  {
      super.stop();
      // The base applet is stopped before the panel is stopped.
      nodeCMX.stop() ;
  }

  public void destroy()
  {
    super.destroy();
  }

  /** Starts the NodeCmxPanel.
   */
  public void initialize()
  {
      // The panel is started here rather than in start().
      nodeCMX.start();
  }

}
