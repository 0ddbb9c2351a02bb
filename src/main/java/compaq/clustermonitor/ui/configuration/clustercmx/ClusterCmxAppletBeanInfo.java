/*
 * Bean descriptor with no overrides, so the defaults of SimpleBeanInfo apply throughout.
 */
package compaq.clustermonitor.ui.configuration.clustercmx;

import java.beans.SimpleBeanInfo;

public class ClusterCmxAppletBeanInfo extends SimpleBeanInfo {
  public ClusterCmxAppletBeanInfo() {
  }
}
