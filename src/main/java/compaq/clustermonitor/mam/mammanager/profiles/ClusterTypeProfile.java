package compaq.clustermonitor.mam.mammanager.profiles;

import compaq.Devices.Device;
import compaq.Devices.DeviceUrlType;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.database.ClusterType;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * This encapsulates information about a specific Cluster Type entity which is usually the
 * logical aggregate of cluster type information from multiple database records (or a single record). 
 * 
 */
public class ClusterTypeProfile implements Serializable, Cloneable
{
    static public DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmProfile");
    ClusterType clusType = null;

    /**
     * Return a ClusterTypeProfile for the Cluster Type specified (null on error).
     *
     * @return ClusterTypeProfile ClusterTypeProfile profile object
     */
    public static ClusterTypeProfile getClusterType (Integer clusterType) 
    {
	// Any failure to load the type yields null rather than an empty profile, so callers must check
	// for null.
	ClusterTypeProfile clusTypeProf = new ClusterTypeProfile ();
	try {
	    clusTypeProf.clusType = ClusterType.getClusterType(clusterType);
	} catch (Exception e) {
	    clusTypeProf = null;
	}
	return clusTypeProf;
    }


    /**
     * All these getters delegate to clusType, which only getClusterType sets.
     */
    public String getClusterDvUrlType() { return clusType.getClusterDvUrlType(); }

    public String getClusterProdId() { return clusType.getClusterProdId(); }

    public String getClusterProdName() { return clusType.getClusterProdName(); }

    public Integer getClusterType() { return clusType.getClusterType(); }

    public String getClusVendor() { return clusType.getClusterVendor(); }

    public String getDescription() { return clusType.getDescription(); }

    public String getNodeDvUrlType() { return clusType.getNodeDvUrlType(); }


   // Gets previously derived URL for cluster display viewer
   public String getClusterDvUrlString(ClusterProfile prof) {return prof.ClusterDvUrlString;}


   // Gets previously derived URL for cluster display viewer (alternate signature if need for absolute fixup)
   public String getClusterDvUrlString(ClusterProfile prof, URL codebase) 
   {
     if(  (prof.ClusterDvUrlString.startsWith("http:")) ||
          (prof.ClusterDvUrlString.startsWith("https:")) )   {}   // This URL is already derived absolutely
     else
     {
        String protocol = codebase.getProtocol() ;
        String host = codebase.getHost() ;
        int port = codebase.getPort() ;
        if(port > 0) {host = host + ":" + port ;}
        prof.ClusterDvUrlString = protocol + "://" + host + prof.ClusterDvUrlString ;
     }
     return prof.ClusterDvUrlString;
   }


   // Gets previously derived target frame for cluster display viewer
   public String getClusterDvTargetFrame(ClusterProfile prof) {return prof.ClusterDvTargetFrame;}


   // Gets previously derived URL for node (and HUI) display viewer
   public String getMemberDvUrlString(NodeProfile prof) {return prof.NodeDvUrlString;}


   // Gets previously derived URL for node (and HUI) display viewer (alternate signature if need for absolute fixup)
   public String getMemberDvUrlString(NodeProfile prof, URL codebase) 
   {
     // This is the same absolute-URL fixup as the cluster variant, applied to the node profile's
     // URL.
     if(  (prof.NodeDvUrlString.startsWith("http:")) ||
          (prof.NodeDvUrlString.startsWith("https:")) )   {}   // This URL is already derived absolutely
     else
     {
        String protocol = codebase.getProtocol() ;
        String host = codebase.getHost() ;
        int port = codebase.getPort() ;
        if(port > 0) {host = host + ":" + port ;}
        prof.NodeDvUrlString = protocol + "://" + host + prof.NodeDvUrlString ;
     }
     return prof.NodeDvUrlString;
   }


   // Gets previously derived target frame for node (and HUI) display viewer
   public String getMemberDvTargetFrame(NodeProfile prof) {return prof.NodeDvTargetFrame;}


    /**
    * Given the scopeId, user, and cluster profile, dervive the URL with the parameters required for the target 
    * display viewer.  The derived values are stored in the cluster profile object.
    *
    */
    public void deriveClusterDvUrl (String scopeID, String user, ClusterProfile cprof )
    {
        DeviceUrlType clusDut;
        String cname = (this.getClusterDvUrlType() == null) ? "" : this.getClusterDvUrlType().trim();
        // A blank URL type name falls back to a default type name.
        if(cname.equals("") || (cname==null)) {cname = "compaq.hmma.clusterDv";}
        clusDut = DeviceUrlType.getUrlTypeByName(cname);
        if( clusDut ==  null)
        {
            DebugOutput.log (deviceDebug, 1, "ClusterTypeProfile.deriveClusterDvUrl: " + cname + " DeviceUrlType not found");
            // When no URL type is found, the profile's target frame and URL are left as they were.
            return;       // No URL type found
        }
        cprof.ClusterDvTargetFrame = clusDut.getTarget();
        Device dev = Device.getDeviceById(cprof.getId());
        cprof.ClusterDvUrlString = clusDut.getUrl(dev, "", dev.getSslEnabled(), false);     // Empty string in place of the HUI name
		// A URL ending in "&" expects the viewer parameters to be appended as par/value pairs.
		// Values are URL-encoded; a null host, node name or node address appears as the text
		// "null".
		if(cprof.ClusterDvUrlString.endsWith("&"))
		{
			String host=null;
			String clusterName=null;
			String clusterIP=null;
			String nodeName=null;
			String nodeIP=null;

			// The host value is the local host name plus port 280; an unknown local host leaves it
			// null.
			try{host=InetAddress.getLocalHost().getHostName()+":280";}catch(java.net.UnknownHostException e){host=null;}
			clusterName=cprof.getName().trim();
			// Any failure reading the address, including a null address, gives an empty value.
			try{clusterIP=cprof.getIPAddress().trim();}catch(Exception e){clusterIP="";}
			nodeName=null;
			nodeIP=null;
			String arglist= "par=URLsend&value=PostSerializedData&par=URLreceive&value=GetSerializedData"+ 
					"&par=host&value=" + CMXProfile.enc(host)+
					"&par=scopeId&value=" + CMXProfile.enc(scopeID)+
					"&par=userName&value=" + CMXProfile.enc(user)+
					"&par=clusterName&value=" + CMXProfile.enc(clusterName)+
					"&par=clusterAddress&value=" + CMXProfile.enc(clusterIP)+
					"&par=nodeName&value=" + CMXProfile.enc(nodeName)+
					"&par=nodeAddress&value=" + CMXProfile.enc(nodeIP);
			cprof.ClusterDvUrlString = cprof.ClusterDvUrlString + arglist;
		}
    }


    /**
    * Given the scopeId, user, cluster, and node profile objects, dervive the URL with the parameters required for the target 
    * display viewer.  The derived values are stored in the profile object for this node.
    *
    */
    public void deriveNodeDvUrl ( String scopeID, String user, ClusterProfile cprof, NodeProfile nprof )
    {
        DeviceUrlType nodeDut;
        String cname = (this.getNodeDvUrlType() == null) ? "" : this.getNodeDvUrlType().trim();
        // A blank node URL type name falls back to a default type name.
        if(cname.equals("") || (cname==null)) {cname = "compaq.hmma.clusterNodeDv";}
        nodeDut = DeviceUrlType.getUrlTypeByName(cname);
        if( nodeDut ==  null)
        {
            DebugOutput.log (deviceDebug, 1, "ClusterTypeProfile.deriveNodeDvUrl: " + cname + " DeviceUrlType not found");
            return;       // No URL type found
        }
        nprof.NodeDvTargetFrame = nodeDut.getTarget();
        Device dev = Device.getDeviceById(nprof.getNodeDeviceKey());
        nprof.NodeDvUrlString = nodeDut.getUrl(dev, "", dev.getSslEnabled()); 	// Empty string in place of the HUI name
		if(nprof.NodeDvUrlString.endsWith("&"))
		{
			String host =null;
			String clusterIP=null;
			String nodeName = null;
			String clusterName = null;
			String nodeIP=null;

			try{host=InetAddress.getLocalHost().getHostName()+":280";}catch(java.net.UnknownHostException e){host=null;}
			clusterName=cprof.getName().trim();
			try{clusterIP=cprof.getIPAddress().trim();}catch(Exception e){clusterIP="";}
			nodeName=null;
			nodeIP=null;
			// Node name and address come from nprof here. A failing address read gives an empty
			// value.
			if(nprof!=null) {nodeName=nprof.getNodeName().trim();try{nodeIP=nprof.getIPAddress().trim();}catch(Exception e){nodeIP="";}}
			String arglist= "par=URLsend&value=PostSerializedData&par=URLreceive&value=GetSerializedData"+ 
					"&par=host&value=" + CMXProfile.enc(host)+
					"&par=scopeId&value=" + CMXProfile.enc(scopeID)+
					"&par=userName&value=" + CMXProfile.enc(user)+
					"&par=clusterName&value=" + CMXProfile.enc(clusterName)+
					"&par=clusterAddress&value=" + CMXProfile.enc(clusterIP)+
					"&par=nodeName&value=" + CMXProfile.enc(nodeName)+
					"&par=nodeAddress&value=" + CMXProfile.enc(nodeIP);
			nprof.NodeDvUrlString = nprof.NodeDvUrlString + arglist;
		}
    }
}
