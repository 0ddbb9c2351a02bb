/*
 * Bean descriptor with no overrides, so the defaults of SimpleBeanInfo apply throughout.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import java.beans.SimpleBeanInfo;

public class ClusterAppletBeanInfo extends SimpleBeanInfo {

  public ClusterAppletBeanInfo() {
  }
}
