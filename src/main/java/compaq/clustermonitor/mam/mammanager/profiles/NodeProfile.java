package compaq.clustermonitor.mam.mammanager.profiles;

import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.database.ClusterNodeInfo;
import compaq.clustermonitor.database.DBException;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 *   The <B>NodeProfile</B> contains the information
 *   that the manager stores for each node of a cluster.
 *   */
public class  NodeProfile implements Serializable, Cloneable {

	/**
	 * The debugging subsystem for this class
	 */
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmProfile");
	static String sMod = "clustermonitor.mam.mammanager.profiles.NodeProfile.";

	String nodeName = null;
	String clusterName = null;
	String assetTag = null;
	String ipAddress = null;
	String nodeLocation = null;
	Vector cmxProfileList = null;
	ClusterNodeInfo nodeInfo = null;
	String NodeDvUrlString;
	String NodeDvTargetFrame;
	
	/**
	 *   Returns a vector contain of list of all <code>NodeProfile</code>'s
	 *   of the cluster, each with its CMX profiles for the given scope.
	 *   @param  scopeName the scope name
	 *   @param  clusterId the cluster id
	 *   @return Vector - The NodeProfile's or <B>NULL</b>. If no node profiles
	 *   were found. It will by null.
	 */
	public static Vector getProfileList(String scopeName, Integer clusterId) {
		// This log prefix calls trim() and intValue(), so scopeName and clusterId must be non-null
		// or a NullPointerException is thrown before any lookup.
		String sMeth = sMod+"getProfileList(String scopeName='"+scopeName.trim()+"', cluId="+clusterId.intValue()+") -- ";
		Enumeration enumeration = null;
		Vector nodeProfileList = null;
		Vector nodeInfoList = null;
		NodeProfile nodeProfile = null;
		ClusterNodeInfo nodeInfo = null;
		try {
			// Any failure becomes a null return, so callers get null for an error and for a
			// cluster with no nodes alike.
			nodeProfileList = NodeProfile.getProfileList(clusterId);
		} catch (Exception e) {
			DebugOutput.log(deviceDebug,5,sMeth+"returning null nodeProfileList since ."+
				"getProfileList("+clusterId.intValue()+") thrown exception!");
			return null;
		}
		if (null == nodeProfileList) {
			DebugOutput.log(deviceDebug,5,sMeth+" rec'd null nodeProfileList from ."+
				"getProfileList("+clusterId.intValue()+")");
			return null;
		}
		// Always true on this path and passed to CMXProfile.getProfileList unchanged.
		boolean nodeFlag = true;
		enumeration = nodeProfileList.elements();
		while (enumeration.hasMoreElements()) {
			nodeProfile = (NodeProfile)enumeration.nextElement();
			// A node whose CMX lookup throws stays in the list with cmxProfileList left null; the
			// loop goes on so the other nodes still get their CMX profiles.
			try {
				nodeProfile.cmxProfileList = CMXProfile.getProfileList(scopeName,nodeProfile.nodeInfo.getClusterDeviceKey(), nodeProfile.nodeInfo.getNodeDeviceKey(),nodeFlag);
			} catch (Exception e) {
				DebugOutput.log(deviceDebug,5,sMeth+"skipped 1 nodeProfile due to exception thrown in \n  "+
				"CMXProfile.getProfileList(scopeName='"+scopeName+"', nodeProfile.nodeInfo.getClusterDeviceKey()"+
					", nodeProfile.nodeInfo.getNodeDeviceKey(), nodeFlag)!");
	// continue so that at least some of the CMX info can be returned
			}
		}
		if (nodeProfileList.isEmpty()) {
			DebugOutput.log(deviceDebug,10,sMeth+"returning null nodeProfileList since it is empty!");
			return null;
		}
		DebugOutput.log(deviceDebug,20,sMeth+"returning non-null nodeProfileList!");
		return nodeProfileList;
	}

	/**
	 *   Returns a vector contain of list of all <code>NodeProfile</code>'s
	 *   contained in the associated cluster.
	 *   @return Vector - The NodeProfile's or <B>NULL</b>. If no node profiles
	 *   were found. It will by null.
	 */
	public static Vector getProfileList(Integer clusterId) {
		String sMeth = sMod+"getProfileList(cluId="+clusterId.intValue()+") -- ";
		Vector nodeInfoList = null;
		Vector nodeProfileList = new Vector();
		NodeProfile nodeProfile = null;
		Device device = null;
		Enumeration enumeration = null;
		try {
			nodeInfoList = ClusterNodeInfo.getClusterNodeInfoList(clusterId);
		} catch (Exception e) {
			DebugOutput.log(deviceDebug,5,sMeth+"returning null nodeProfileList since "+
				"ClusterNodeInfo.getClusterNodeInfoList("+clusterId.intValue()+") thrown exception!");
			return null;
		}
		if (null == nodeInfoList) {
			DebugOutput.log(deviceDebug,5,sMeth+" rec'd null nodeInfoList from "+
				"ClusterNodeInfo.getClusterNodeInfoList("+clusterId.intValue()+")");
			return null;
		}
		enumeration = nodeInfoList.elements();
		while (enumeration.hasMoreElements()) {
			// A new profile for each ClusterNodeInfo; it is added only if both device lookups and
			// getDatabaseDetails succeed, so a failing node is left out rather than returned half
			// filled.
			nodeProfile = new NodeProfile();
			nodeProfile.nodeInfo = (ClusterNodeInfo)enumeration.nextElement();

			try {
				device = Device.getDeviceById(nodeProfile.nodeInfo.getClusterDeviceKey());
				nodeProfile.clusterName =  device.getDeviceName();
				device = Device.getDeviceById(nodeProfile.nodeInfo.getNodeDeviceKey());
				nodeProfile.nodeName = device.getDeviceName();
				// Only this path sets ipAddress; getDatabaseDetails below looks both names up
				// again and overwrites clusterName and nodeName.
				nodeProfile.ipAddress = device.getWorkingAddress();
				nodeProfile.getDatabaseDetails();
				nodeProfileList.addElement(nodeProfile);
			} catch (Exception e1) {
				DebugOutput.log(deviceDebug,5,sMeth+"skipped 1 nodeProfile due to exception thrown in \n  either "+
						"Device.getDeviceById(nodeProfile.nodeInfo.getClusterDeviceKey()) -- returned clusterName="+
							nodeProfile.clusterName+"\n  or "+
								"Device.getDeviceById(nodeProfile.nodeInfo.getNodeDeviceKey()) -- retruned nodeName="+
									nodeProfile.nodeName+"\n  or nodeProfile.getDatabaseDetails()!");
	// continue so that at least some of the node info can be returned
			}
		}	
		// An empty result is turned into null, so callers need only the null check.
		if (nodeProfileList.isEmpty()) {
			DebugOutput.log(deviceDebug,10,sMeth+"returning null nodeProfileList since it is empty!");
			return null;
		}
		DebugOutput.log(deviceDebug,20,sMeth+"returning non-null nodeProfileList!");
		return nodeProfileList;
	}

	/**
	 *   Returns the profile of the given node of the given cluster, or null.
	 */
	public static NodeProfile getProfile(Integer clusterId, Integer nodeId) {
		NodeProfile nodeProf = new NodeProfile();

		try {
			// Assigns and tests in one step; a null ClusterNodeInfo means the node does not exist.
			// Any exception, including one from getDatabaseDetails, also gives null. ipAddress is
			// not set here, so getIPAddress returns null for this profile.
			if((nodeProf.nodeInfo = ClusterNodeInfo.getClusterNodeInfo(clusterId, nodeId)) == null)
				return null;

			nodeProf.getDatabaseDetails();
		}
		catch(Exception e1) {
			nodeProf = null;
		}

		return nodeProf;
	}

	/**
	 *   Returns the profile of the given node, with its CMX profiles for the scope, or null.
	 */
	public static NodeProfile getProfile(Integer clusterId, Integer nodeId, String scopeName) {
		NodeProfile nodeProf = null;


		try {
			// If the CMX lookup throws, the whole profile is discarded and null is returned,
			// whereas getProfileList keeps the node.
			if((nodeProf = NodeProfile.getProfile(clusterId, nodeId)) == null)
				return null;
		boolean nodeFlag = true;
		nodeProf.cmxProfileList = CMXProfile.getProfileList(scopeName,nodeProf.nodeInfo.getClusterDeviceKey(), nodeProf.nodeInfo.getNodeDeviceKey(),nodeFlag);
		
		if( nodeProf.cmxProfileList != null){
                    DebugOutput.log(deviceDebug,30,sMod+"getProfile(): cmxprofilelist is not empty for node "+nodeProf.nodeInfo.getNodeDeviceKey());  	  
		}
	  }

		catch(Exception e1) {
			nodeProf = null;
		}

		return nodeProf;
	}


	/**
	 *   update() for a vector of nodeprofiles without a connection; does nothing.
	 */
	public static void update(Vector nodeProfileList)
		throws Exception, SQLException {

	}

	/**
	 *   update() is called to update all nodeprofiles in a vector
	 *   using the given connection.
	 *   Throws an exception if there is an error.
	 */
	public static void update(Vector nodeProfileList, Connection con)
		throws DBException, SQLException {
		String sMeth = sMod+"update(nodeProfileList='"+nodeProfileList+"', con) -- ";
		Enumeration enumeration = null;
		NodeProfile nodeProfile = null;
		if (null == nodeProfileList) {
			DebugOutput.log(deviceDebug,5,sMeth+"nodeProfile "+
			"is null since rec'd null nodeProfileList param!");
			return;
		}
		enumeration = nodeProfileList.elements();
		while (enumeration.hasMoreElements()) {
			nodeProfile = (NodeProfile)enumeration.nextElement();
			// Every element must have a non-null nodeInfo. Writes go through the caller's
			// connection, and the first exception stops the loop with earlier nodes already
			// written.
			nodeProfile.nodeInfo.update(con);
		}
	}

	/**
 	* Used to reduce a pair of Node profile lists such that any Node profiles which are identical are removed from the two lists.
	* = if   any 2 nodes (and their sub-CMX's) are identical, then they're removed from the 2 sep lists.
 	*/	
	public static boolean reduceProfileLists( Vector	nodeList1, Vector	nodeList2 ) throws Exception
	
	{
	    	boolean 		result = true;	// assume identical true, and prove otherwise!
 		int	 	nodeKey1 = 0;
		int	 	nodeKey2 = 0;
		int			nodeIndex1 = 0;
		int			nodeIndex2 = 0;
		boolean		cmxSame = false;
		NodeProfile 	node1 = null;
		NodeProfile 	node2 = null;
		
		// Both lists are walked like a merge, so each must be sorted by ascending node device key;
		// the index holding the smaller key advances. Matching nodes whose CMX lists reduce to
		// identical are removed from both lists in place, and the indexes stay put because the
		// next element shifts into that slot. Example: keys [1,3] and [1,2] with identical CMX for
		// key 1 remove key 1 from both, then 3 > 2 advances list 2 to its end, and 3 is left over,
		// so the result is false. The result is true only if both lists end up empty; two null
		// lists also count as identical.
		if ((nodeList1 != null) && (nodeList2 != null))
		{
			try {
					for (; (nodeIndex1 < nodeList1.size()) && (nodeIndex2 < nodeList2.size()); )			
					{
						node1 = (NodeProfile)(nodeList1.elementAt( nodeIndex1 ));
						node2 = (NodeProfile)(nodeList2.elementAt( nodeIndex2 ));
						nodeKey1 = node1.getNodeDeviceKey();
						nodeKey2 = node2.getNodeDeviceKey();
						if (nodeKey1 == nodeKey2) {
							if( CMXProfile.reduceProfileLists( node1.cmxProfileList, node2.cmxProfileList ) )
							{
								nodeList1.removeElementAt(nodeIndex1);
								nodeList2.removeElementAt(nodeIndex2);
							} 
							else
							{	// if (not)same cmx, then this node is made up of different nodes!
								// Same key but different CMX leaves the node in both lists, so the
								// result becomes false.
								++nodeIndex1;
								++nodeIndex2;
							}
							
						}
						else // (nodeKey1 != nodeKey2)
						{
							if (nodeKey1 > nodeKey2)
								++nodeIndex2;
							else
								++nodeIndex1;
						}
					}
				// when done, if either list (or bith) still contain elem's (they can't both ), then the profiles are DIFFERENT!
				if ((nodeList1.size() > 0) || (nodeList2.size() > 0))  
				{
					result = false;
				}
			} catch (Exception excep) {
				result = false;		// a failed comparison is reported as different, not thrown
			} catch (Throwable other) {
			}
		}
		else
			if (!((nodeList1 == null) && (nodeList2 == null)))	// if one is NULL and the other isn't, then they can't be same!
				result = false;
		return ( result );	
	}
	
	
	
	/**
	 * Fills clusterName, nodeName, nodeLocation and assetTag. The device lookups run outside the
	 * try, so their exceptions reach the caller, while a SQLException from the query is swallowed
	 * and leaves location and asset tag unchanged.
	 */
	private void getDatabaseDetails() throws SQLException {
		Connection con = null;
		ResultSet rSet = null;
		Statement s = null;

		clusterName = Device.getDeviceById(nodeInfo.getClusterDeviceKey()).getDeviceName();
		nodeName = Device.getDeviceById(nodeInfo.getNodeDeviceKey()).getDeviceName();

		try {
			con = DatabaseManager.theDatabase.getConnection("clustermonitor.mam.mammanager.profiles.NodeProfile:534");
			s  = con.createStatement();
			rSet = s.executeQuery("select Location "+
				"      ,AssetTag from "+
				"  DB_DeviceInfo "+
				"        ,DB_DeviceInfoEx "+
				"where  DB_DeviceInfo.DeviceKey ="+
					nodeInfo.getNodeDeviceKey()+
				" and    DB_DeviceInfoEx.DeviceKey ="+
					nodeInfo.getNodeDeviceKey());
			// Only the first row is read; with no row, nodeLocation and assetTag keep their
			// previous values, null for a new profile.
			if(rSet.next()) {
				nodeLocation = rSet.getString("Location");
				assetTag = rSet.getString("AssetTag");
				}
			rSet.close();
			// Cleared so the finally block does not close the result set a second time.
			rSet = null;	
		} catch (SQLException sqlExcep) {
			// The finally block still runs, so the connection is released on this path too.
			return;
		} finally {
			// A close() that throws here propagates a SQLException out of the method.
			if(rSet != null) rSet.close();
			if(s != null) s.close();
			if(con != null) 
				DatabaseManager.theDatabase.releaseConnection(con);
		}
	}	

	/**
	 *    Writes the node info to the database through a pooled connection.
	 *    Returns NOERROR on success, otherwise an error code.
	 */
	public int update() {
		Connection con = null;
		// NOERROR means success; a SQLException gives DBOPERATIONFAILED, a DBException gives its own
		// global symbol, and any other Throwable leaves the value unchanged.
		int error = GlobalSymbols.NOERROR;

		try {
			con = DatabaseManager.theDatabase.getConnection("clustermonitor.mam.mammanager.profiles.NodeProfile:584");
			update(con);
		} catch (SQLException sqlExcep) {
			error = GlobalSymbols.DBOPERATIONFAILED;
		} catch(DBException dbE) {
			error = dbE.getGlobalSymbol();
		} catch(Throwable other) {
		} finally {
			try {
				if(con != null)
					DatabaseManager.theDatabase.releaseConnection(con);
			} catch(Exception cret) {}	// release failures are ignored
		}

		return( error );
	}

	public void update(Connection con) throws DBException, SQLException {
		nodeInfo.update(con);
	}

	public Integer getClusterDeviceKey() {
		return nodeInfo.getClusterDeviceKey();
	}

	public Integer getNodeDeviceKey() {
		return nodeInfo.getNodeDeviceKey();
	}

	public String getClusterName() {
		return (clusterName);
	}

	/**
	 *   returns the node name as a string without padding whitespace.
	 */
	public String getNodeName() {
		// nodeName must have been set by a lookup first, since trim() on null throws a
		// NullPointerException.
		return (nodeName.trim());
	}

	public String getIPAddress() {
		return (ipAddress);
	}

	public String getContactPerson() {
		return (nodeInfo.getContactPerson());
	}

	public void setContactPerson(String contactperson) {
		nodeInfo.setContactPerson(contactperson);
	}

	public String getContactPhoneNumber() {
		return (nodeInfo.getContactPhone());
	}

	public void setContactPhone(String number) {
		nodeInfo.setContactPhone(number);
	}

	public String getAssetTag() {
		return (assetTag);
	}

	public String getNodeLocation() {
		return (nodeLocation);
	}

	public String getModemDialinNumber() {
		return (nodeInfo.getDialInModem());
	}

	public void setDialInModem(String dialInModem) {
		nodeInfo.setDialInModem(dialInModem);
	}

	public String getDialOutModem() {
		return (nodeInfo.getDialOutModem());
	}

	public void setDialOutModem(String dialOutModem) {
		nodeInfo.setDialOutModem(dialOutModem);
	}

	public String getContactEMAILAddress() {
		return (nodeInfo.getContactEmail());
	}

	public void setContactEMAILAddress(String s) {
		nodeInfo.setContactEmail(s);
	}

	public String getContactPagerNumber() {
		return (nodeInfo.getContactPager());
	}

	public void setContactPagerNumber(String s) {
		nodeInfo.setContactPager(s);
	}

	public Vector getCMXProfileList() {
		// A shallow copy: callers can add or remove entries without touching this profile's list,
		// but the CMXProfile objects themselves are shared.
		return cmxProfileList != null ? (Vector)cmxProfileList.clone() : null;
	}

	public String getApplicationList() {
		return (nodeInfo.getApplications());
	}

	public void setApplicationList(String s) {
		nodeInfo.setApplications(s);
	}

	public String getComments() {
		return (nodeInfo.getComments());
	}

	public GregorianCalendar getUpdateTime() {
		return (nodeInfo.getUpdateTime());
	}

	public void setComments(String s) {
		nodeInfo.setComments(s);
	}

	/**
	 *  Returns the class name.
	 */
	public String toString() {
		// Every instance returns the same text, so this does not identify the node.
		return ("NodeProfile");
	}

	/**
	 *   Clears out the previous dirty bits in the data
	 *   in preparation for a new update action.
	 */
	public void clearPreviousValues() {
		nodeInfo.clearPreviousValues();
	}
}
