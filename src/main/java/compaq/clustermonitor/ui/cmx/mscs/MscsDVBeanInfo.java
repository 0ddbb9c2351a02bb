/*
 * Bean info that the Introspector pairs with MscsDV by name; it keeps the SimpleBeanInfo defaults.
 */
package compaq.clustermonitor.ui.cmx.mscs;

import java.beans.SimpleBeanInfo;

public class MscsDVBeanInfo extends SimpleBeanInfo {
}
