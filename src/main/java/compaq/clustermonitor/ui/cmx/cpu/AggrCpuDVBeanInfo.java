/*
 * Bean info for the applet that adds nothing to SimpleBeanInfo's defaults.
 */
package compaq.clustermonitor.ui.cmx.cpu;

import java.beans.SimpleBeanInfo;

public class AggrCpuDVBeanInfo extends SimpleBeanInfo {
}
