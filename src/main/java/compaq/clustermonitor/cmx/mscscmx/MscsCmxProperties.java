package compaq.clustermonitor.cmx.mscscmx;

import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.properties.CmxProperties;
import compaq.clustermonitor.cmx.properties.CmxPropertiesInterface;
import compaq.clustermonitor.ui.properties.PollingData;

import java.util.Vector;

/**
 *  Properties for the MSCS Cmx. Only supplies the default polling data;
 *  no properties or thresholds are provided.
 */
public class MscsCmxProperties extends CmxProperties implements CmxPropertiesInterface {
	
	/**
	 * Every instance passes this same PollingData object to the superclass constructor.
	 */
	private static PollingData defaultPollData =
		new PollingData("5", "0");
		
	public MscsCmxProperties (ClusterCmx cmx) {
		super(cmx, null, defaultPollData);
	}
    
    /**
     * Returns null for every cluster and node, as fillThresholds does for thresholds.
     */
    public Object getProperties(String clusterName, String nodeName) {
    	
    	return null;
    }

	public Vector fillThresholds(String clusterName, String nodeName, String nodeIp) {
		
		return null;
	}	
}
