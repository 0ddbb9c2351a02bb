package compaq.clustermonitor.ui.cmx.disk;

import java.beans.SimpleBeanInfo;

/**
 * Bean info for AggrDiskDV.
 */

public class AggrDiskDVBeanInfo extends SimpleBeanInfo {

}
