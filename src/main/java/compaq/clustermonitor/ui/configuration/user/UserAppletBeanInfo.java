/*
 * Empty bean info; SimpleBeanInfo's defaults leave bean analysis to reflection.
 */
package compaq.clustermonitor.ui.configuration.user;

import java.beans.SimpleBeanInfo;

public class UserAppletBeanInfo extends SimpleBeanInfo {
  public UserAppletBeanInfo() {
  }
}
