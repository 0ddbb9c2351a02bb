package compaq.clustermonitor.mam.mammanager.profiles;

import compaq.Devices.Device;
import compaq.Devices.DeviceUrlType;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.database.ClusterDeviceCMX;
import compaq.clustermonitor.database.ClusterNodeInfo;
import compaq.clustermonitor.database.CmxType;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * @util
 * CMXProfile normalizes access to the properties of a cluster management
 * extension acting on a particular cluster or node by blanking out the
 * distinction between active CMX types (clusters) and passive CMX types (nodes).
 * 
 * A blanket class like this must be USED WITH CARE.  Newly added properties 
 * that are particular to CMX class should be treated as second class citizens 
 * and relegated to the CMX Property Sheets or other CMX specific management
 * tools.
 * 
 */
public class CMXProfile implements Serializable, Cloneable{

    public static DebugSubsystem  deviceDebug = DebugOutput.getDebugSubsystem("CmProfile");

    /**
     * @capsule
     * getClusterProfileList() retrieves a list of Cluster CMX types from 
     * the CmxType table.  The method does not traverse the ClusterCMX table
     * or instantiate an associated Device table entry.  Therefore the list is
     * general and not particular to a particular cluster organization or device.
     */
      public static Vector getClusterProfileList() {

        Vector cmxTypeList = null;
        Vector cmxProfList = new Vector();
        CMXProfile prof = null;
        Enumeration enumeration = null;

        // get the cluster cmx list
        cmxTypeList = CmxType.getClusterCMXList();
        // A null source list is returned as null, the same value as an empty result below.
        if (null == cmxTypeList) {
          DebugOutput.log(DebugOutput.getDebugSubsystem("CmProfile"),0,
              " CMXProfile.getClusterProfileList() -- "+
              "returning null cmxTypeList from CmxType.getClusterCMXList()");
          return  cmxTypeList;
        }

        // clone each cmx in the list into a new profile
        enumeration = cmxTypeList.elements();  
        while (enumeration.hasMoreElements()) {    
          prof     = new CMXProfile();
          prof.cmxType = (CmxType) enumeration.nextElement();
          cmxProfList.addElement(prof);
        }

        // Empty is reported as null to match the null-source case.
        if (cmxProfList.isEmpty())
          cmxProfList = null;
    
        return  cmxProfList;
      }

    /**
     * @capsule getClusterProfileList(clusterType)
     * @see getClusterProfileList
     */
      public static Vector getClusterProfileList(Integer clusterType) {

        Vector cmxTypeList = null;
        Vector cmxProfList = new Vector();
        CMXProfile prof = null;
        Enumeration enumeration = null;

        // get the cluster cmx list
        cmxTypeList = CmxType.getClusterCMXList();
        if (null == cmxTypeList) {
          DebugOutput.log(DebugOutput.getDebugSubsystem("CmProfile"),0,
              " CMXProfile.getClusterProfileList(clusterType) -- "+
              "returning null cmxTypeList from CmxType.getClusterCMXList()");
          return  cmxTypeList;
        }

        // clone each cmx in the list into a new profile
        CmxType ctype = null;
        enumeration = cmxTypeList.elements();  
        while (enumeration.hasMoreElements()) {    
          prof     = new CMXProfile();
          prof.cmxType = (CmxType) enumeration.nextElement();
          ctype = prof.cmxType;
          Integer thisClusterType = ctype.getClusterType();
          // Cluster type 0 matches every requested type, so such CMXs are listed for any cluster
          // type.
          Integer ALLClusters = new Integer(0);
          if (thisClusterType.equals(clusterType) 
             || thisClusterType.equals(ALLClusters) ) 
            cmxProfList.addElement(prof);
          else
            DebugOutput.log(deviceDebug,10,
               "CMXProfile.getProfileListCluster Type did not match"+
               thisClusterType+" "+clusterType);
        }

        if (cmxProfList.isEmpty())
          cmxProfList = null;
    
        return  cmxProfList;
      }
      /**
       * @capsule getNodeProfileList(clusterType)
       * @see getClusterProfileList
       */
      public static Vector getNodeProfileList(Integer clusterType) {

        Vector cmxTypeList = null;
        Vector cmxProfList = new Vector();
        CMXProfile prof = null;
        Enumeration enumeration = null;

        // get the node cmx list
        cmxTypeList = CmxType.getNodeCMXList();
        if (null == cmxTypeList) {
          DebugOutput.log(DebugOutput.getDebugSubsystem("CmProfile"),0,
              " CMXProfile.getNodeProfileList(clusterType) -- "+
              "returning null cmxTypeList from CmxType.getNodeCMXList()");
          return  cmxTypeList;
        }

        // clone each cmx in the list into a new profile
        CmxType ctype = null;
        enumeration = cmxTypeList.elements();  
        while (enumeration.hasMoreElements()) {    
          prof     = new CMXProfile();
          prof.cmxType = (CmxType) enumeration.nextElement();
          ctype = prof.cmxType;
          Integer thisClusterType = ctype.getClusterType();
          // Cluster type 0 matches every requested type, so such CMXs are listed for any cluster
          // type.
          Integer ALLClusters = new Integer(0);
          if (thisClusterType.equals(clusterType) ||
              thisClusterType.equals(ALLClusters))
            cmxProfList.addElement(prof);
          else
            DebugOutput.log(deviceDebug,10,
               "CMXProfile.getProfileListCluster Type did not match"+
               thisClusterType+" "+clusterType);
        }

        if (cmxProfList.isEmpty())
          cmxProfList = null;
    
        return  cmxProfList;
      }
      /**
       * @capsule getNodeProfileList()
       */
      public static Vector getNodeProfileList() {

        Vector cmxTypeList = null;
        Vector cmxProfList = new Vector();
        CMXProfile prof = null;
        Enumeration enumeration = null;

        // get the node cmx list
        cmxTypeList = CmxType.getNodeCMXList();
        if (null == cmxTypeList) {
          DebugOutput.log(DebugOutput.getDebugSubsystem("CmProfile"),0,
              " CMXProfile.getNodeProfileList() -- "+
              "returning null cmxTypeList from CmxType.getNodeCMXList()");
          return  cmxTypeList;
        }

        // clone each cmx in the list into a new profile
        enumeration = cmxTypeList.elements();  
        while (enumeration.hasMoreElements()) {    
          prof     = new CMXProfile();
          prof.cmxType = (CmxType) enumeration.nextElement();
          cmxProfList.addElement(prof);
        }

        if (cmxProfList.isEmpty())
          cmxProfList = null;
    
        return  cmxProfList;
      }

    /**
     * @capsule Retrieves the cmx profile list for a cluster or node.
     */
    public static Vector getProfileList(Integer deviceId, boolean nodeFlag) {
        Connection con = null;
        Vector cmxList = null;
        try {
            // The connection is released in finally on every path. A return in finally also
            // discards any release error.
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.mam.mammanager.profiles.CMXProfile:257");
            cmxList = getProfileList(con, deviceId,nodeFlag);
        } catch(Exception e) {
            cmxList = null;
        } finally {
            try {
                if(con != null) DatabaseManager.theDatabase.releaseConnection(con);
            } catch (Exception e1) {}    
            return cmxList;
        }    
    }            

    /**
     * @capsule Retrieves the cmx profile list for a cluster or node.
     * The method assumes a null list of cmx types from the caller
     * so instances the general CMXTypeTable cmx list:
     * For each entry in the class map:
     *   1) If CMX type is installed as a cluster CMX (from CMXTypeTable).
     *   2) and ClusterCMX table has an entry for the clusterId,
     *   3) and the ClusterNodeInfo table has an entry for the clusterId
     * then
     *   enter the cmx type in the return list.
     * otherwise:
     *   Validate that it is still a node CMX
     *   if --
     *   1) The CMX type is installed as a node cmx (from CMXTypeTable).
     *   2) and the ClusterNodeInfo entry exists for the NodeId and ClusterId.
     *   3) and the ClusterCMX table show the same cmx type for the NodeId and ClusterId
     *   then
     *   enter the cmx type in the return list
     *   else
     *   if ClusterNodeInfo return petNodeInfo does not exist for the NodeId or ClusterId
     *   then  --- this CMX was removed from the system
     *   update the ClusterCMX table.
     */
    public static Vector getProfileList(Connection con, Integer deviceId, boolean nodeFlag){

        ClusterDeviceCMX deviceCMX = null;
        Vector cmxtypeList = null;
        int cmxIdx = 0;
        int cmxType = 0;
        int cmxProfileType = 0;
        CMXProfile cmxProfile = null;
        Vector cmxList = null;
        Device device = Device.getDeviceById(deviceId);
        boolean done = false;
        boolean foundOne = false;
        boolean validCmx = false;

        // An unknown device id yields null before any database work.
        if (device == null) return (cmxList);

        try{

            // Only product type 6 can get cluster profiles. For every other device nodeFlag is
            // ignored and node profiles are returned.
            if (device.getProductType() == Device.DEVICE_PRODUCTTYPE_CLUSTER) {
                if (!nodeFlag)
                   cmxList = getClusterProfileList();
                else cmxList = getNodeProfileList();
            }else {
                cmxList = getNodeProfileList();
            }

            deviceCMX = new ClusterDeviceCMX();
            // These are the CMX records stored for this device. Each one is checked against the
            // installed profiles.
            cmxtypeList = deviceCMX.getCmxtypeOfDevicekey(con, deviceId.intValue());
    
            // for each cmx on record for this device
            // validate that it belongs here
            for (int index = 0; index < cmxtypeList.size(); index++) {
                deviceCMX  = (ClusterDeviceCMX)cmxtypeList.elementAt(index);
                cmxType = deviceCMX.getCmxType();

                // compare with map entries in increasing order.
                done = false;
                validCmx = false;
                // Merge walk: both cmxtypeList and cmxList must be in ascending CMX type order.
                // cmxIdx is never reset, so each profile can match at most one record. For
                // example, profiles [1,3,5] and records [3,5]: 1 is dropped, 3 matches, 5 matches,
                // and the result is [3,5].
                while ((cmxIdx < cmxList.size()) && !done) {
                    cmxProfile = (CMXProfile)cmxList.elementAt(cmxIdx);
                    cmxProfileType = cmxProfile.getCMXType();
                    if (cmxProfileType == cmxType) {        // found a match
                        // Moving past the match means a second record of the same type meets a
                        // higher profile type and is treated as not valid.
                        cmxIdx++;                           // advance the map to the next entry
                        done = true;                        // NB: the cmx index is updated before 'done'
                        validCmx = true;
                    }else if (cmxProfileType > cmxType) {   // not a valid cmx
                        done = true;
                    }else {                             // cmx should not have been associated with this
                      // Removal shifts the next profile into cmxIdx, so the index is not advanced.
                      // Profiles whose type is lower than the current record have no record for
                      // this device.
                      cmxList.removeElementAt(cmxIdx);  // so remove it                       
                    }
                } // while cmx index < map size and not 'done'

                // 1) if not a valid cmx and looking up a cluster, check if there is a node.
                // if not valid, remove from the result set and ClusterCMX table update
                if ((ClusterNodeInfo.getClusterNodeInfo((new Integer(device.getDeviceDbKey())),
                      (new Integer(device.getDeviceDbKey())))== null) && !(validCmx)) {
                    deviceCMX.delete(con);
                }
            } // for each cmxType associated with the cluster
       
            // delete any elements left in the vector --- unique type? 
            // NB:it is possible that cmxs were not entered as reused or globally reused in the past
            while (cmxIdx < cmxList.size()) {
                cmxList.removeElementAt(cmxIdx);
            }

            // Empty becomes null, so callers test for null, not for size zero.
            if (cmxList.size() == 0) cmxList = null; 
            
        } catch(Exception e) {
            // Any failure, including a database error, yields null, the same value as "no
            // profiles".
            cmxList = null;
        } finally {
            return (cmxList);
        }    
    }
  
      public static Vector getProfileList(String scopeName, Integer clusterId, boolean nodeFlag){
          // The passed flag is replaced, so this overload always asks for cluster profiles of
          // clusterId.
          nodeFlag = false;
          return getProfileList(clusterId, nodeFlag);
      }

      public static Vector
          getProfileList(String scopeName, Integer clusterId, Integer nodeId, boolean nodeFlag){
          // The passed flag is replaced, so this overload always asks for node profiles of nodeId.
          nodeFlag = true;
          return getProfileList(nodeId, nodeFlag);
      }

    /**
     * @capsule Takes two vectors of CMXProfiles and strips out the entries
     * from each list that correspond to node and cluster pairs of types whose
     * ClusterCMX entries are the same -- they are reused CMXs.
     *
     * cmxList1 contains ClusterCMX types with node entries of type cmxType.
     * cmxList2 contains node ClusterCMX types with cluster entries of type cmxType.
     *
     * NB:  no exception is thrown.
     *
     * @exception java.lang.Exception
     */
    public static boolean 
    reduceProfileLists(Vector cmxList1, Vector cmxList2) throws Exception {
        
        boolean result = true;          // assume success.
        int type1 = 0;
        int type2 = 0;
        int index1=0;
        int index2=0;
        CMXProfile cmx1 = null;
        CMXProfile cmx2 = null;

        // nothing to do
        if ((cmxList1 == null) && (cmxList2 == null)) return (true);

        try{

            // traverse the two lists, removing matching cmxs
            while ((index1 < cmxList1.size()) &&
                   (index2 < cmxList2.size())) 
            {
                cmx1  = (CMXProfile)cmxList1.elementAt(index1);
                cmx2  = (CMXProfile)cmxList2.elementAt(index2);
                type1 = cmx1.getCMXType();
                type2 = cmx2.getCMXType();
                if (type1 == type2) {
                    cmxList1.removeElementAt(index1);
                    cmxList2.removeElementAt(index2);
                }else if (type1 > type2) {
                    index2++;
                }else {
                    index1++;
                }
            }

            // true only when every entry in both lists was paired off.
            if ((cmxList1.size() != 0) || (cmxList2.size() != 0))
                result = false;

        } catch(Exception e) {
            result = false;
            throw e;
        } finally {
            // A return in finally overrides the rethrow above, so callers get false and never the
            // exception. This includes the case where only one list is null.
            return (result);
        }    
    }

    // implementation
    CmxType cmxType = null;


    public Integer getCMXType() {
          // The list methods always set cmxType. A profile built without one throws
          // NullPointerException from every getter.
          return(cmxType.getCMXType());
    }
    public Integer getClusterType() {
          return(cmxType.getClusterType());
    }
    public String getName() {
          return(cmxType.getCMXName());
    }
    public String getAlias() {
          return(cmxType.getAlias());
    }
    public String getPropertyAppName() {
         return (cmxType.getPropertyApplet());
    }
    public String getDVAppName() {
         return (cmxType.getDataViewerApplet());
    }
    public String getAggregationAppName() {
         return (cmxType.getAggregationApplet());
    }
    /**
     * @capsule gets the device support class name for CMX.
     */
    public String getDeviceSupportClass() {
         return (cmxType.getDeviceSupportClass());
    }
    public Integer getHasGlobalProperties() {
          return(cmxType.getHasGlobalProperties());
    }
    public Integer getHasNodalProperties() {
          return(cmxType.getHasNodalProperties());
    }
     /**
     * @capsule
     * getDefaultStatus() given the name of the CMXType returns a 
     * default status for this CMX; "Cluster Admin" gets the higher one.
     */
    public int getDefaultStatus() {

        // The name is trimmed and compared case-insensitively.
        return cmxType.getCMXName().trim()
                      .equalsIgnoreCase("Cluster Admin")?
                                       GlobalSymbols.STATUSNORMAL:
                                       GlobalSymbols.STATUSUNKNOWN;
    }
    String CmxDvUrlString;
    String CmxDvTargetFrame;
  
    /**
     * @capsule
     * getDvUrlString() returns the string to be used for 'Sys Details'
     * on the Cluster/Node context specific menu choments 
     * of each CMX
     * @param prof -- CMXProfile being queried.
     */
    public String getDvUrlString(CMXProfile prof) {
        // Reads the field of the prof argument, not of this instance.
        return prof.CmxDvUrlString;
    }
  
    /**
     * @capsule
     * @see getDvUrlString
     * If the host portion of the url is missing, this method adds it.
     * @param prof -- CMXProfile being queried.
     * @param codebase -- URL to use as the base.
     */
    public String getDvUrlString(CMXProfile prof,URL codebase) {
        if (!prof.CmxDvUrlString.startsWith("http:") && 
            !prof.CmxDvUrlString.startsWith("https:")) {
  
          String protocol = codebase.getProtocol();
          String host = codebase.getHost();
          int port = codebase.getPort();
  
          if(port > 0) 
            host += ":" + port;
  
          prof.CmxDvUrlString  = protocol + "://" + host + prof.CmxDvUrlString;
        }
        return prof.CmxDvUrlString;
    }
  
    /**
     * @capsule
     * getDvTargetFrame() returns the target web page in string form.
     * @param prof -- CMXProfile being queried.
     */
    public String getDvTargetFrame(CMXProfile prof) {
        return prof.CmxDvTargetFrame;
    }
  
    public void deriveCmxDvUrl(String scopeID, String user, 
                               ClusterProfile cprof, NodeProfile nprof) {


        Device         dev;
        String         cname = getDVAppName().trim();
        DeviceUrlType  cmxDut = DeviceUrlType.getUrlTypeByName(cname);

        // Both URL fields keep their previous values, possibly null, when the type name is
        // unknown.
        if(cmxDut == null) {
          DebugOutput.log(deviceDebug, 1,
                          "CMXProfile.deriveCmxDvUrl: " + cname +
                          " DeviceUrlType not found!" );
          return;
        }

        CmxDvTargetFrame   = cmxDut.getTarget();
        // The node device is preferred. When nprof is null, cprof must be non-null. cprof is read
        // again below in either case.
        if( nprof != null) {
            dev = Device.getDeviceById(nprof.getNodeDeviceKey());
        } else
            dev = Device.getDeviceById(cprof.getId());
        // The URL is taken from the DeviceUrlType, using the device's own SSL setting.
        CmxDvUrlString      = cmxDut.getUrl(dev, "", dev.getSslEnabled(), false);

        // Only URLs ending in "&" take the argument list, which starts with "par=" and relies on
        // that separator.
        if(CmxDvUrlString.endsWith("&")) { // add to CMX's DataViewerPages
          String  host = null;
          String  clusterName = null;
          String  clusterIP = null;
          String  nodeName  = null;
          String  nodeIP    = null;

          host = null;
          try {
            // A failed lookup leaves host null, which string concatenation writes into the query
            // as "null".
            host = InetAddress.getLocalHost().getHostName()+":280";
          } catch (UnknownHostException ex){
            host = null;
          }
          clusterName = cprof.getName().trim();
          try {
            // A missing cluster address becomes an empty value rather than aborting the URL.
            clusterIP = cprof.getIPAddress().trim();
          } catch (Exception ex) { 
            clusterIP = ""; 
          }
          // Without a node profile, nodeName and nodeIP stay null and appear as "null" in the
          // query.
          if(nprof != null) {
            nodeName = nprof.getNodeName().trim();
            try {
              nodeIP = nprof.getIPAddress().trim();
            } catch (Exception ex) { 
              nodeIP = ""; 
            }
          }

          String arglist =
               "par=URLsend&value=PostSerializedData&par=URLreceive&value=GetSerializedData"+
               "&par=host"+"&value="+enc(host)+"&par=scopeId&value="+enc(scopeID)+"&par=userName&value="+enc(user)
               +"&par=clusterName&value="+enc(clusterName) +"&par=clusterAddress&value="+enc(clusterIP)
               +"&par=nodeName&value="+enc(nodeName) +"&par=nodeAddress&value="+enc(nodeIP);
          CmxDvUrlString += arglist;
        }
     }

    /** the value URL-encoded as UTF-8, as HostPageResource decodes it; ClusterTypeProfile uses it too */
    static String enc(String s) {
        return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
    }
}
