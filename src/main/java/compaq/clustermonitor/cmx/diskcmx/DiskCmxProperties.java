package compaq.clustermonitor.cmx.diskcmx;

import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.properties.CmxProperties;
import compaq.clustermonitor.cmx.properties.CmxPropertiesInterface;
import compaq.clustermonitor.cmx.properties.CmxThresholds;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.ThresholdData;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Class DiskCmxProperties.
 */
public class DiskCmxProperties extends CmxProperties implements CmxPropertiesInterface {

  /**
   * Shared by every instance as the fallback thresholds handed to CmxProperties.
   */
  private static CmxThresholds defaultThresholds =
			       new CmxThresholds("69", "84", "85", "100");

  private static PollingData defaultPollData = new PollingData("5", "0");

  public DiskCmxProperties (ClusterCmx cmx) {
    super(cmx, defaultThresholds, defaultPollData);
  } // End DiskCmxProperties

  /**
   * Method getProperties: implements the
   * <code>CmxPropertiesInterface.getProperties</code> method.
   * @param clusterName The name of the cluster.
   * @param nodeName The name of the node.
   */
  public Object getProperties(String clusterName, String nodeName) {
    // Builds a new NodeThresholds on each call from this object's current data.
    return new NodeThresholds(
                                  data,
                                  clusterName,
                                  nodeName);
  } // End getProperties

  /**
   * Method fillThresholds: implements the
   * <code>CmxPropertiesInterface.fillThresholds</code> method.
   * @param clusterName The name of the cluster.
   * @param nodeName The name of the node.
   * @param nodeIp The IP address of the node.
   */
  public Vector fillThresholds (
    String clusterName,
    String nodeName,
    String nodeIp) {

    // Returns null only when no disk data comes back at all. An SNMP error or zero disks is only
    // logged and still yields a vector, which is empty when there are no disks.
    DiskData diskObj = (DiskData) cmx.extractNumDevices(nodeName, nodeIp);
    if (diskObj == null) return null;
    if (diskObj.getError() != 0)
      DebugOutput.log(
        DebugOutput.getDebugSubsystem("CmDiskCMX"),
        0,
        "DiskCmxProperties.fillThraesholds: **FATAL** :SNMP errror in extractNumdevices");
    if (diskObj.getNumberofDisks() == 0)
      DebugOutput.log(
        DebugOutput.getDebugSubsystem("CmDiskCMX"),
        0,
        "DiskCmxProperties.fillThraesholds: **FATAL** :no disk info returned by extractNumdevices");
    Vector thresholds = new Vector();
    // One ThresholdData per disk in Hashtable enumeration order, which is not disk-index order.
    // Disks with blank drive letters are included.
    for (Enumeration e = diskObj.getDiskElements(); e.hasMoreElements(); ) {
      try {
	       DiskElem diskElem = (DiskElem) e.nextElement();
	       String resName = diskElem.getDriveLetter();
        ThresholdData temp = data.getThresholdsFor(
                                    clusterName,
	                                  nodeName,
	                                  resName);
	       thresholds.addElement(temp);
      } catch (NoSuchElementException ex) {
	       ex.printStackTrace();
      } // End catch
    } // End for

    return thresholds;
  } // End fillThresholds
} // End DiskCmxProperties
