/*
 * Supplies the CPU CMX's properties: default thresholds and polling data passed to the
 * CmxProperties base, per-node threshold views, and threshold entries for the CPUs found on a
 * node. fillThresholds asks the owning CMX for the node's CPU list, then looks up the stored
 * thresholds for each CPU index.
 */
package compaq.clustermonitor.cmx.cpucmx;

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
 * Defines the monitored properties of the Cpu CMX, including the default
 * thresholds and the default polling data.
 */

public class CpuCmxProperties extends CmxProperties implements CmxPropertiesInterface {

    /**
     * Shared by all instances; the four values are passed to CmxThresholds as given.
     */
    private static CmxThresholds defaultThresholds = new CmxThresholds("69", "84", "85", "100");

    private static PollingData defaultPollData = new PollingData("5","0");

    public CpuCmxProperties(ClusterCmx cmx)
    {
      super(cmx,defaultThresholds,defaultPollData);
    }
    public Object getProperties(String clusterName, String nodeName)
    {
      // Builds a view over the shared data for one cluster and node.
      return new NodeThresholds(this.data,clusterName, nodeName);
    }

    public Vector fillThresholds(String clusterName, String nodeName,String nodeIp)
    {
      // Returns null only when the CMX returns no data. An SNMP error or a count of zero CPUs is
      // only logged, and the loop below then yields entries for whatever CPUs were parsed,
      // possibly none.
      CpuData cpuObj = (CpuData)cmx.extractNumDevices(nodeName,nodeIp);
      if (cpuObj == null)
	return null;
      if (cpuObj.getError() != 0)
      {
	DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),0, 
			"CpuCmxProperties.fillThraesholds: **FATAL** :SNMP errror in extractNumdevices");
      }
      
      if (cpuObj.getNumberofCpus() == 0)
      {
	DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),0, 
			"CpuCmxProperties.fillThraesholds: **FATAL** :no cpu info returned by extractNumdevices");
      }

      Vector thresholds = new Vector();

      Enumeration e = cpuObj.getCpuElements();
      
      while (e.hasMoreElements())
      {
	try{
	  CpuElem cpuElem = (CpuElem)e.nextElement();
	  // Resource names are the CPU index as a decimal string, the same keys createStatusObject
	  // uses.
	  String resName = String.valueOf(cpuElem.getCpuIndex());
	  ThresholdData temp = data.getThresholdsFor(clusterName,nodeName,resName);
	  thresholds.addElement(temp);
	} catch (NoSuchElementException ex){
	  // On NoSuchElementException the trace is printed and no entry is added for that element.
	  ex.printStackTrace();
	}
      }
      return thresholds;
    }
}
