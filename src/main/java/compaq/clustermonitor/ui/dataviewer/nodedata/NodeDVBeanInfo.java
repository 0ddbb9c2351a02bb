package compaq.clustermonitor.ui.dataviewer.nodedata;

import java.beans.SimpleBeanInfo;

/**
 * Class - NodeDVBeanInfo (NodeDataViewer BeanInfo)
 * BeanInfo for the NodeDV applet.
 */

  public class NodeDVBeanInfo extends SimpleBeanInfo {

    /**
     * Creates an instance of NodeDVBeanInfo class
     */
    public NodeDVBeanInfo() {
    }

}
