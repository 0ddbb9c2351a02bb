/*
 * Bean information for the applet with no overrides, so the SimpleBeanInfo defaults apply.
 */
package compaq.clustermonitor.ui.monitor;

import java.beans.SimpleBeanInfo;

public class RedwoodUIMonitorAppletBeanInfo
  extends SimpleBeanInfo
{
}
