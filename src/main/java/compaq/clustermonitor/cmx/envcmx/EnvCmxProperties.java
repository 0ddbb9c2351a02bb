package compaq.clustermonitor.cmx.envcmx;

import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.properties.CmxProperties;
import compaq.clustermonitor.cmx.properties.CmxPropertiesInterface;
import compaq.clustermonitor.ui.properties.PollingData;

import java.util.Vector;

/**
Default Properties object for the ENV CMX. Only a default polling
interval is configured; no thresholds are used.
@see CmxProperties
@see ClusterCmx
*/   
public class EnvCmxProperties extends CmxProperties implements CmxPropertiesInterface {

    /**
    The default value for the configurable data element of this object.
    The polling interval in this case.
    **/
    private static PollingData defaultPollData = new PollingData("5","0");

/** No Threshold configuration is required.
* @see ClusterCmx
**/
    public EnvCmxProperties(ClusterCmx cmx) {
        // No threshold object is passed, and all instances share the same static default polling
        // data.
        super(cmx, null, defaultPollData);
    }

    /**
     * Both methods return null because this CMX has no thresholds; callers must accept null.
     */
    public Object getProperties(String clusterName, String nodeName) {
        return null;
    }
    public Vector fillThresholds(String clusterName, String nodeName, String nodeIp) {
        return null;
    }
}
