package compaq.clustermonitor.ui.configuration.node;

import java.beans.SimpleBeanInfo;

/**
 * Bean information for NodeApplet (stub)
 */
public class NodeAppletBeanInfo extends SimpleBeanInfo{
}
