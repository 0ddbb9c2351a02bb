/*
 * Hosts a ClusterDataViewer in a scroll pane and drives it through the applet life cycle. init
 * creates the StaticDataHolder and the viewer. initialize then reads the page parameters, hands
 * the cluster name and address to the viewer and starts it. stop clears clusterDVstart and stops
 * the viewer. init has to come first, as clusterdataviewer is null until it runs.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.ui.monitor.StaticDataHolder;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.ScrollPane;

public class ClusterDV extends WbemApplet {

   public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIClusterDV" );
   public  StaticDataHolder sdh;
   ClusterDataViewer clusterdataviewer;
   /**
    * True from construction; stop sets it false and nothing in this class sets it back.
    */
   public boolean clusterDVstart = true;
   private ScrollPane scrollP;

   /**
    * Empty until initialize runs. Afterwards each holds its applet parameter, or null when the
    * page does not supply it.
    */
   String scopeId = "" ;
   String userName = "" ;
   String clusterName = "" ;
   String clusterAddress = "";

   //Construct the applet
   public ClusterDV() {
     this.scrollP = new ScrollPane( ScrollPane.SCROLLBARS_AS_NEEDED );
   }
   //Initialize the applet
   public void init() {
     super.init();


     sdh = new StaticDataHolder();
     clusterdataviewer = new ClusterDataViewer( this );
     scrollP.setBackground( Color.lightGray );
     scrollP.add( clusterdataviewer );
     // ... and increase increments
     Adjustable va = scrollP.getVAdjustable();
     // Scroll arrows move 50 times the default unit increment.
     va.setUnitIncrement(50 * va.getUnitIncrement());
     Adjustable ha = scrollP.getHAdjustable();
     ha.setUnitIncrement(50 * ha.getUnitIncrement());

     scrollP.doLayout();
     getContentPane().add( scrollP, "Center" );
   }
   //Start the applet
   public void start() {
     super.start();
   }
   //Stop the applet
   public void stop() {
     DebugOutput.log(deviceDebug, 10, "ClusterDV.stop: ".concat(String.valueOf(clusterName)) );
     super.stop();
     clusterDVstart = false;
     clusterdataviewer.stop();
   }

   //Destroy the applet
   public void destroy() {
     DebugOutput.log(deviceDebug, 10, "ClusterDV.destroy: ".concat(String.valueOf(clusterName))  );
     super.destroy();
   }
   public void initialize() {
     scopeId = getParameter( "scopeId" ) ;
     userName = getParameter( "userName" ) ;
     clusterName = getParameter( "clusterName" ) ;
     clusterAddress = getParameter( "clusterAddress") ;
     DebugOutput.log(deviceDebug, 10, "ClusterDV.initialize ".concat(String.valueOf(clusterName)) );
     clusterdataviewer.setClusterName(clusterName) ;
     clusterdataviewer.setClusterAddress(clusterAddress) ;
     clusterdataviewer.start();
   }
}
