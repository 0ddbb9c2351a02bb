package compaq.clustermonitor.cmx.properties;

import compaq.clustermonitor.cmx.PropertyChangeNotificationInterface;

/**
This is the interface for the CMX property class that provides access to all cmx-properties from other modules
<P><HR ALIGN=LEFT WIDTH=60%>
*/
public interface CmxPropertiesInterface {

    /**
    Returns the polling interval for the cmx-object
    */
    int getPollingInterval();

    /**
    Lets other modules register for property changes

    @param obj listener to be notified of changes
    */
    void addGlobalPropertyChangeListener(PropertyChangeNotificationInterface obj);

     /**
    Returns the properties for the given cluster and node
    */
    Object getProperties(String clusterName, String nodeName);

}
