/*
 * Empty bean info, so every descriptor comes from SimpleBeanInfo's defaults.
 */
package compaq.clustermonitor.ui.cmx.disk;

import java.beans.SimpleBeanInfo;

public class DiskDVBeanInfo extends SimpleBeanInfo
{

}
