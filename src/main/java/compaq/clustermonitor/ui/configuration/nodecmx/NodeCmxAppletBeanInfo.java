/*
 * Adds nothing to SimpleBeanInfo, so bean introspection falls back to its defaults.
 */
package compaq.clustermonitor.ui.configuration.nodecmx;

import java.beans.SimpleBeanInfo;

public class NodeCmxAppletBeanInfo extends SimpleBeanInfo  {
}
