/*
 * Empty bean info; SimpleBeanInfo's defaults leave bean analysis to reflection.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import java.beans.SimpleBeanInfo;

public class ClusterDVBeanInfo extends SimpleBeanInfo {
  public ClusterDVBeanInfo() {
  }
}
