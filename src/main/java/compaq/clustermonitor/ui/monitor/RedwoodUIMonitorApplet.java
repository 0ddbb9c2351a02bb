/*
 * Applet that reads the viewid, clusterName, nodeName and modelId parameters and hosts a
 * RedwoodUIMonitorComponent that fills its content pane. init builds the component; start re-reads
 * the parameters and applies them as view, model, cluster filter and node focus. stop hands the
 * model id to the component, and initialize starts it.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;

/**
 *  CLASS: This is how we get our UI and code into browser.
 *
 *  PARAMETERS:
 *  viewid:
 *  clusterName:
 *  nodeName:
 *  modelId:
 *
 */
public class RedwoodUIMonitorApplet    extends WbemApplet
{
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIMon");  // need debug consistency
  public StaticDataHolder sdh;
  String cName = null;
  String nName = null;
  String viewId = null, modelId = null;
  RedwoodUIMonitorComponent redwooduiMonitorPanel;

  public void init()
  {
    super.init();
    sdh = new StaticDataHolder();
    gatherParameters();
    redwooduiMonitorPanel = new RedwoodUIMonitorComponent( this, viewId, modelId );
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(redwooduiMonitorPanel, BorderLayout.CENTER);
  }

  public synchronized void start()
  {
    super.start();

    gatherParameters();

      DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorApplet.start:  "
     + "cName = " + cName + " viewId= " + viewId
     + "modelId " + modelId);

    redwooduiMonitorPanel.setViewId(viewId);
    redwooduiMonitorPanel.setModelId(modelId);
    // Only the cluster is set on the filter here, with no node; a node parameter becomes a
    // separate node focus.
    if (cName != null)
      redwooduiMonitorPanel.setFilter(cName, null);
    if (nName != null)
      redwooduiMonitorPanel.setNodeFocus(nName);
  }

  public synchronized void stop()
  {
    // Reads the page parameter again if modelId is still null.
    if( modelId == null )
        modelId = getParameter("modelId");

      DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorApplet.stop: modelId " + modelId );

    redwooduiMonitorPanel.stop(modelId);
      super.stop();
  }

  public synchronized void destroy()
  {
      DebugOutput.log(deviceDebug, 10, "RedwoodUIMonitorApplet.destroy");  //NOI18N
      super.destroy();
  }

  public void initialize()
  {
    redwooduiMonitorPanel.start();
  }

  private void gatherParameters()
  {
    viewId = getParameter("viewid");
    cName = getParameter("clusterName");
    nName = getParameter("nodeName");
    modelId = getParameter("modelId");
    // A parameter given as the literal text null counts as absent, so no filter or focus is
    // applied for it.
    if("null".equals(cName))
        cName = null;
    if("null".equals(nName))
        nName = null;
  }
}
