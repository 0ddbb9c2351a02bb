package compaq.clustermonitor.cmx.properties;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.PropertyChangeNotificationInterface;
import compaq.clustermonitor.database.ClusterNodeInfo;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.PropertyData;
import compaq.clustermonitor.ui.properties.ThresholdData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
This is the abstract base class for the properties of a CMX
<P><HR ALIGN=LEFT WIDTH=60%>
*/
public abstract class CmxProperties implements  AutomationListener {

   /**
    * Built in the constructor or replaced by loadProperties. setProperties changes it in place
    * before saving.
    */
   protected CmxPropertyData data;
   protected ClusterCmx cmx;
   private String pathToFile;		// the path to the properties file
   private String fileName;		// the name of the file
   private Vector globalChangeListeners;	// a vector to hold the global change listeners
   /**
    * Requests arrive under this prefix plus the cmx name, and replies go out under PROP_RESP_EVENT
    * plus the same name. Both ends must derive ids from the same getCmxName value.
    */
   public static final String PROP_EVENT = "compaq.clustermonitor.cmx.properties.";
   public static final String PROP_RESP_EVENT = "compaq.clustermonitor.cmx.properties.resp.";


/**
Fills in the Thresholds for a cmx specified by clusterName and nodeName
@param clusterName
@param nodeName
@param nodeIp
@return Vector of Threshold data

*/
public abstract Vector fillThresholds(String clusterName, String nodeName, String nodeIp);


/**
Creates CmxProperties instance
@param cmx The ClusterCMX object that this properties object belongs to
@param thresholds The default thresholds associated with this CMX
@param pollData The PollingData for this CMX
*/
public CmxProperties(ClusterCmx cmx, CmxThresholds thresholds, PollingData pollData) {
      File file;
      this.cmx = cmx;
      globalChangeListeners = new Vector();
      //get the pathname to the props file
      pathToFile = String.valueOf(System.getProperty("user.dir")).concat(String.valueOf("/compaq/clustermonitor/cmx/properties/"));

      // construct the file name
      fileName = String.valueOf(cmx.getCmxName()).concat(String.valueOf(".props"));

      // The file name and the event id both come from getCmxName. For example, a cmx named "X"
      // uses X.props in the working directory's compaq/clustermonitor/cmx/properties folder and
      // listens on PROP_EVENT plus "X".
      String eventId = String.valueOf(CmxProperties.PROP_EVENT).concat(String.valueOf(cmx.getCmxName()));


      // create the CmxPropertyData object
      file = new File(pathToFile, fileName);
      // The thresholds and pollData arguments take effect only when no file exists or it fails to
      // load. A readable file wins over them.
      if (file.exists()) {
            // try to read the properties from file
            if (!loadProperties(file)) {
                  // print error message in console
                  System.out.println("CmxProperties.CmxProperties: overwriting the file");
                  // An unreadable file is replaced by fresh defaults stamped with the current
                  // time.
                  data = new CmxPropertyData(thresholds, pollData, new GregorianCalendar());
                  // write it to file to be able to recover later
                  saveProperties();
            }

      } else {
            // The save result is ignored here; data is kept in memory either way.
            data = new CmxPropertyData(thresholds, pollData, new GregorianCalendar());

            // create and write the file
            saveProperties();
      }

      // register with the MAEngine for that event
      InterconnectEngine.maEngine.addEventSink(this, eventId);
}


    /**
    Loads CmxProperties from file
    @param  file File to load the properties from.
    */
    private boolean loadProperties(File file) {
	
        FileInputStream istream = null;
        ObjectInputStream ip;
	
        // Any exception, including a wrong class in the file, returns false so the constructor
        // rebuilds defaults. data is assigned only once readObject and the cast succeed.
        try {
	      // open a stream to the file
	      istream = new FileInputStream(file);

	      // open an object stream from that file
	      ip = new ObjectInputStream(istream);
				
	      // get the CmxPropertyData object out of the stream
	      data = (CmxPropertyData) ip.readObject();
	  
	      // close streams
	      istream.close();
    
	System.out.println(String.valueOf("CmxProperties.loadProperties: Loaded properties from ").concat(String.valueOf(fileName)));

            return true;
        } catch (IOException ex) {
            // print error message
            System.out.println(String.valueOf("CmxProperties.loadProperties: IO exception when loading ").concat(String.valueOf(fileName)));
            ex.printStackTrace();
        	return false;
        } catch (ClassNotFoundException ex) {
            // print error message
            System.out.println(String.valueOf("CmxProperties.loadProperties: Class not found exception when loading ").concat(String.valueOf(fileName)));
            ex.printStackTrace();
       	return false;
        } catch(Exception e)
           {
               e.printStackTrace();
          	return false;
           } finally {
               if (istream != null) {
                   try { istream.close(); } catch (IOException e) { }
               }
           }
    }



/**
Writes the Cmx-Properties to a file. synchronized in order not to destroy the
file by trying to save it from two places simultaneously.
*/
public synchronized boolean saveProperties() {
      // Returns false on any failure. FileOutputStream truncates the file when opened, so a write
      // that fails midway can leave an unreadable file, which the next constructor replaces with
      // defaults.
      boolean b;
      b = true;
      File file = new File(pathToFile, fileName);
      FileOutputStream ostream = null;
      ObjectOutputStream p;
      try {
            ostream = new FileOutputStream(file);
            // write an object to the output stream
            p = new ObjectOutputStream(ostream);

            // The whole data tree is written each time, so every change rewrites all clusters and
            // nodes. Everything reachable from data must be Serializable.
            p.writeObject(data);
            p.flush();
            ostream.close();
      } catch (IOException e) {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, String.valueOf("CmxProperties.saveProperties: IO exception when writing ").concat(String.valueOf(fileName)));
            b = false;
      } catch (Exception e) {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, String.valueOf("CmxProperties.saveProperties: exception when writing ").concat(String.valueOf(fileName)));
            b = false;
      } finally {
            if (ostream != null) {
                  try { ostream.close(); } catch (IOException e) { }
            }
      }
      return b;
}



    /**
    Callback to receive messages for get/set properties

    @param request associated with the get/set properties
    */
    public void eventOccurred( AutomationEvent request ) {

        // check if it is a request
        if( request instanceof NetAutomationEventRequest ) {

            System.out.println("CmxProperties.eventOccurred: Got request for properties");
            // Set or get? check
            Serializable serData = ((NetAutomationEventRequest) request).getParameterSet();

            // Any payload other than a CmxPropertyRequest is only logged and gets no reply.
            if (serData instanceof CmxPropertyRequest) {
                  CmxPropertyRequest propRequest = (CmxPropertyRequest) serData;
                  // Type 1 means set; any other value is treated as a get.
                  if (propRequest.getRequestType() == CmxPropertyRequest.SET)
                        setProperties((NetAutomationEventRequest) request, propRequest);
                  else
                        getProperties((NetAutomationEventRequest) request, propRequest);
            } else {
                  DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, "CmxProperties.eventOccurred: Unknown class in NetAutomationEventRequest");
            }

        } else {
            //wrong NetAutomationEvent type !!
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, "CmxProperties.eventOccurred: not a NetAutomationEventRequest");
        }
    }


    /**
    Sets the properties from the GUI client
    */
    private void setProperties(NetAutomationEventRequest eventReq, CmxPropertyRequest req) {
        NetAutomationEventReply propEvent;
        boolean saveSuccess1 = true;
        boolean saveSuccess2 = true;
        String eventId = String.valueOf(CmxProperties.PROP_RESP_EVENT).concat(String.valueOf(cmx.getCmxName()));


        // extract the cluster name
        String clusterName = req.getClusterName();
        String nodeName = req.getNodeName();
        String nodeIp = req.getNodeIp();

        // The server stamps the change time, overwriting any date sent by the client. That date is
        // stored and echoed in the reply.
        req.setDate(new GregorianCalendar());

        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 5, String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf("CmxProperties.setProperties: Entered setproperties for cluster ").concat(String.valueOf(clusterName))).concat(String.valueOf(" node "))).concat(String.valueOf(nodeName))).concat(String.valueOf(" nodeIP "))).concat(String.valueOf(nodeIp)));

        // Algorithm : First check if the cluster exists or is deleted
        //       Second, check if the node exists or is deleted
        //       then proceed with applying the settings


        boolean validDevice = true;

        // A cluster named 'All' skips both checks. The node is checked only under a named cluster,
        // and a node named 'All' there passes once the cluster itself is valid.
        if (!clusterName.equals(CmxPropertyData.ALL)) {
            if (!isValidDevice(clusterName)) {
                validDevice = false;
            }
        }

        if (!clusterName.equals(CmxPropertyData.ALL)) {
            if (!nodeName.equals(CmxPropertyData.ALL)) {
                if (!isValidDevice(clusterName, nodeName)) {
                    validDevice = false;
                }
            }
        }

        if (!validDevice) {
            // Something is missing, send back a DEVICE_DELETED response
            req.setApplyResponse();
            // Save status codes as logged: 1 success, 2 save failed, 3 device deleted.
            req.setSaveStatus(CmxPropertyRequest.DEVICE_DELETED);
            // set the deleted flag to be true
            req.setDeviceDeleted();
            propEvent = new NetAutomationEventReply(this, eventId, req, eventReq, null);
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, "CmxProperties.setProperties: Sending save Reply : DEVICE_DELETED ");
            InterconnectEngine.maEngine.fireEvent(propEvent);
            return;
        }


        // A request changes either polling or thresholds, never both. Thresholds in a polling
        // request are ignored.
        if (req.isPollingSet()) {
            PollingData pollData = req.getPollingData();
            data.setPollData(pollData, req.getDate());
            // data changes in memory before the save. A failed save keeps the change in memory but
            // skips the listeners and reports status 2.
            saveSuccess1 = saveProperties();

            // notify the listeners that a change has been made
            Integer poll = new Integer(pollData.getPollingInterval());

            // Polling listeners receive an Integer interval, while threshold listeners receive the
            // request itself, so listeners tell them apart by type.
            if (saveSuccess1) {
                for (int i = 0; i < globalChangeListeners.size(); i++)
                    ((PropertyChangeNotificationInterface) globalChangeListeners.elementAt(i)).propertiesChanged(poll);
            }
        } else {
            Vector thresholds;

            // With no thresholds nothing changes, both flags stay true and the reply reports
            // success.
            if ((thresholds = req.getThresholds()) != null) {
                data.setResThresholds(req.getClusterName(), req.getNodeName(), thresholds, req.getDate());
                saveSuccess2 = saveProperties();
		
                if (saveSuccess2)
                {
                      // notify the listeners of the threshold change
                      for (int i = 0; i < globalChangeListeners.size(); i++)
                            ((PropertyChangeNotificationInterface) globalChangeListeners.elementAt(i)).propertiesChanged(req);
                      DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, "CmxProperties.setProperties: property changed on thresholds ");
                }
            }
        }

        if (saveSuccess1 && saveSuccess2) {
            req.setApplyResponse();
            req.setSaveStatus(CmxPropertyRequest.SAVE_SUCCEED);
            propEvent = new NetAutomationEventReply(this, eventId, req, eventReq, null);
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, "CmxProperties.setProperties: Sending save Reply : Success ");
        } else {
            req.setApplyResponse();
            req.setSaveStatus(CmxPropertyRequest.SAVE_FAILED);
            propEvent = new NetAutomationEventReply(this, eventId, req, eventReq, null);
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, "CmxProperties.setProperties: Sending save Reply : Failed ");
        }

        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 5, String.valueOf("CmxProperties.setProperties: sending response for save: CmxPropertyData : \n").concat(String.valueOf(req)));

        InterconnectEngine.maEngine.fireEvent(propEvent);
    }


    /**
    Returns the polling interval for the cmx object
    */
    public int getPollingInterval() {
        PollingData pollData = data.getPollData();
        return pollData.getPollingInterval();
    }

    /**
    Lets other modules within the system register for any changes made in the GUI
    */
    public void addGlobalPropertyChangeListener(PropertyChangeNotificationInterface obj) {
        // There is no duplicate check, so a listener added twice is notified twice. Notification
        // follows registration order.
        globalChangeListeners.addElement(obj);
    }


    /**
    Gets the properties for the Client
    @param eventReq The event Object request that was recd from the client proxy
    @param req The CmxPropertyRequest object that contains the info about the request
    */
    private void getProperties(NetAutomationEventRequest eventReq, CmxPropertyRequest req) {
	Vector thresholdVector = null;
        boolean validDevice = true;
        String eventId = String.valueOf(CmxProperties.PROP_RESP_EVENT).concat(String.valueOf(cmx.getCmxName()));
        NetAutomationEventReply propEvent;

        // should we get the polling and threshold or threshold?
        PollingData pollData = null;
        GregorianCalendar date = null;
        // Polling data and its date are returned only when requested. Otherwise pollData goes back
        // as null and the date comes from the thresholds.
        if (req.isPollingSet()) {
            pollData = data.getPollData();
            date = data.getPollDate();
        }

        // extract the cluster name
        String clusterName = req.getClusterName();
        String nodeName = req.getNodeName();
        String nodeIp = req.getNodeIp();

        // Three cases follow: a named cluster that is gone; a named cluster and named node,
        // answered by the subclass through fillThresholds; and 'All' in either name, answered by a
        // single defaults entry.
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 5, String.valueOf(String.valueOf(String.valueOf("CmxProperties.getProperties: Entered getproperties for cluster ").concat(String.valueOf(clusterName))).concat(String.valueOf(" node "))).concat(String.valueOf(nodeName)));

        // Check the cluster name and see if it has been deleted
        if (!clusterName.equals(CmxPropertyData.ALL) && !isValidDevice(clusterName)) {
            validDevice = false;
        }
        // now, only if the device exists, check for the node
        else if ((!clusterName.equals(CmxPropertyData.ALL)) && (!nodeName.equals(CmxPropertyData.ALL))) {
            if (isValidDevice(clusterName, nodeName)) {
                // The subclass's vector is sent as is, even when null, because validDevice stays
                // true.
                thresholdVector = fillThresholds(clusterName, nodeName, nodeIp);
                if (thresholdVector == null) {
                    // This should never be the case, but for completeness log an error
                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, "CmxProperties.getProperties: **FATAL** : fillThreshold returned null threshold list");
                }
                validDevice = true;
            } else {
                // there is no node device in hand
                validDevice = false;
            }
        } else {
            // This is the case when the cluster or node is set to all, so supply the all defaults.
            ThresholdData temp = data.getThresholdsFor(clusterName, nodeName, null);
            // For a named cluster with node 'All', this holds the cluster's own default labelled
            // ALL. If the cluster has none, it holds an entry built from a null resName and the
            // cmx default. Only the cluster was validated in this case.
            thresholdVector = new Vector();
            // A single element, matching setResThresholds, which reads only the first element of
            // an 'All' update.
            thresholdVector.addElement(temp);
        }

        // send the properties to the client
        if (validDevice) {
            PropertyData reqData = new PropertyData(pollData, thresholdVector);
            req.setPropertyData(reqData);

            // The polling date, when requested, takes precedence over the threshold date.
            if (date == null) {
                date = data.getDate(clusterName, nodeName);
                if (date == null) {
                    // This 'should' never be the case, but this kind of error handling is put in for completeness
                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, "CmxProperties.getProperties: **FATAL** The save date information is null\nThe property viewer will be empty");
                }
            }
            req.setDate(date);

            // send the response back to the client through an event
            propEvent = new NetAutomationEventReply(this, eventId, req, eventReq, null);
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, "CmxProperties.getProperties: Sending properties ");

        } else {
            // device has been deleted, send a response to the client
            req.setDeviceDeleted();

            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, "CmxProperties.getProperties: Device deleted!! ");
            propEvent = new NetAutomationEventReply(this, eventId, req, eventReq, null);
        }


        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 5, String.valueOf("CmxProperties.getProperties: sending response : CmxPropertyData : \n").concat(String.valueOf(req)));
        InterconnectEngine.maEngine.fireEvent(propEvent);
    }


    /**
    Returns true if the ClusterName is Valid or false if deleted
    @param clusterName The name of the cluster to be checked
    */
    private boolean isValidDevice(String clusterName) {
        // A missing Device and one flagged deleted both count as deleted.
        Device clusDev;
        clusDev = Device.getDeviceByName(clusterName);

        if (clusDev != null) {
            // Device object exists for the cluster. Check if it is deleted..
            if (!clusDev.isDeviceDeleted())
                return true;
            else {
                return false;
            }
        } else {
            //Device object for cluster is not found. Meaning it was deleted
            return false;
        }
    }


    /**
    Returns true if the cluster and the node are valid and the node belongs to the cluster
    @param clusterName The name of the cluster to be checked
    @param nodeName The name of the node object to be checked
    */
    private boolean isValidDevice(String clusterName, String nodeName) {
        Device clusDev, nodeDev;

        clusDev = Device.getDeviceByName(clusterName);

        if (clusDev != null) {
            // Device object exists for the cluster. Check if it is deleted..
            if (!clusDev.isDeviceDeleted()) {
                //cluster is fine, now check the node device
                nodeDev = Device.getDeviceByName(nodeName);
                if (nodeDev != null) {
                    // Device object exists for the node. Check if it is deleted..
                    if (!nodeDev.isDeviceDeleted()) {
                        //node is also fine, now check the ClusterNodeInfo
                        Integer clusDevKey = new Integer(clusDev.getDeviceDbKey());
                        Integer nodeDevKey = new Integer(nodeDev.getDeviceDbKey());

                        // Both devices can exist and still fail here: a ClusterNodeInfo record
                        // must link the two database keys, so a node belonging to another cluster
                        // is rejected.
                        ClusterNodeInfo CNInfo = ClusterNodeInfo.getClusterNodeInfo(clusDevKey, nodeDevKey);
                        if (CNInfo == null) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            } else {
                return false;
            }
        } else {
            //Device object for cluster is not found. Meaning it was deleted
            return false;
        }

    }
}
