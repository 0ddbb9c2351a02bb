package compaq.clustermonitor.mam.mammanager.profiles;

import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.database.ClusterInfo;
import compaq.clustermonitor.database.DBException;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * This encapsulates information about a specific Cluster ClusterProfile entity which is usually the
 * logical aggregate of cluster information for a specific cluster.
 * 
 */
// UPDATE PROC -- THE Node PROFILE LIST MUST BE USED TO UPDATE THE DATABASE, THE CMX PROFILE LIST MUST BE
// IGNORED.

public class ClusterProfile implements Serializable, Cloneable
{
    /**
     * clusterName and ipAddress are copied from the Device when the profile is initialized. Every
     * contact getter and setter reads or writes clusterInfo, so they throw a NullPointerException
     * if initialize failed before clusterInfo was set.
     */
    String clusterName = null;				// device name
    String ipAddress = null;				// device IP address
    /**
     * Only getProfile(String, Integer) fills this list; the other factories leave it null.
     */
    Vector cmxProfileList = null;			// List of CMXProfile objects (snapshot)
    ClusterTypeProfile clusTypeProf = null;
    /**
     * updateAll writes this list back to the database; the CMX list is never written.
     */
    Vector nodeProfileList = null;			// List of NodeProfile objects (snapshot)
    ClusterInfo clusterInfo = null;			// cluster info object from the database

    /**
     * These stay null until ClusterTypeProfile.deriveClusterDvUrl sets them. The codebase variant
     * of getClusterDvUrlString then rewrites the URL in place.
     */
    String ClusterDvUrlString;				// Display Viewer for cluster
    String ClusterDvTargetFrame;			// Display Viewer target frame


    // Parenthesis nesting state
    public int INPARENTH = 0;


    /**
     * Return vector of all ClusterProfiles in the database (null if the cluster info could not be read).<BR>
     *
     * @return Vector of cluster ClusterProfile objects
     * 
     */
    public static Vector getAllProfiles ()
    {
	Vector profileList = (new Vector ());
	Vector infoList = null;
	ClusterProfile prof = null;
	Enumeration   infos = null;
	ClusterInfo     cinf = null;

	try
	{
	    // If getAllClusterInfo fails or returns null, the outer catch returns null for the whole
	    // result rather than an empty vector.
	    infoList = ClusterInfo.getAllClusterInfo ();
	    infos = infoList.elements ();
	    while (infos.hasMoreElements ())
	    {
		prof = new ClusterProfile ();
		cinf = (ClusterInfo) infos.nextElement ();
		// A profile whose initialize fails is still added with whatever fields were set before the
		// failure, so the result keeps one entry per ClusterInfo.
		try	{ prof.initialize (cinf); }
		catch (Exception e) { DebugOutput.log (DebugOutput.getDebugSubsystem ("CmProfile"), 0, "ClusterProfile.getAllProfiles(): initialize() exception"); }
		profileList.addElement (prof);
	    }
	}
	catch (Exception e)
	{
	    DebugOutput.log (DebugOutput.getDebugSubsystem ("CmProfile"), 0, "ClusterProfile.getAllProfiles(): ClusterInfo.getAllClusterInfo() exception or infoList null!");
	    profileList = null;
	}

	return profileList;
    }

    /**
     * Return a single ClusterProfile for the associated cluterId as provided (no scoping).
     *
     * @return ClusterProfile ClusterProfile object
     */
    public static ClusterProfile getProfile (Integer clusterId)
    {
	ClusterProfile prof = new ClusterProfile ();

	try
	{
	    // A failure is only logged. The caller can get a partly filled profile, for example with a
	    // name but no clusterInfo.
	    prof.initialize (clusterId);
	}
	catch (Exception e)
	{
	    DebugOutput.log (DebugOutput.getDebugSubsystem ("CmProfile"), 0, "ClusterProfile.getProfile(" + clusterId.intValue () + "): initialize exception -- rtn ClusterProfile as is prior to exception!");
	}

	return prof;
    }

    /**
     * Return a single ClusterProfile for the given scope, including its CMX profiles.<BR>
     *
     * @return ClusterProfile ClusterProfile object
     */
    public static ClusterProfile getProfile (String scopeName, Integer clusterId)
    {
	ClusterProfile prof = new ClusterProfile ();

    	try 
	{
			// If initialize throws, the CMX lookup is skipped and cmxProfileList stays null.
			prof.initialize (scopeName, clusterId);

			boolean nodeFlag = false ;
			prof.cmxProfileList = CMXProfile.getProfileList (scopeName, clusterId, nodeFlag);
    	} 
		catch (Exception e) 
		{
		    DebugOutput.log (DebugOutput.getDebugSubsystem ("CmProfile"), 0, "ClusterProfile.getProfile(" + scopeName + ", " + clusterId.intValue () + "): initialize exception -- rtn ClusterProfile as is prior to exception!");
		}

		return prof;
    }

    /**
     * Remove clusters that are equal in both lists (same key, CMX and node profiles).
     * Returns true if both lists end up empty (or both are null), false otherwise or on error.
     */
    public static boolean reduceProfileLists (Vector clusterList1, Vector clusterList2) throws Exception
    {
        // Both lists are walked like a merge, so each must be sorted ascending by cluster device
        // key. Otherwise a matching pair can be stepped past and left in place. Two empty lists
        // skip the loop and give true.
        boolean result = true;

        if ((clusterList1 == null) || (clusterList2 == null))
            result = ((clusterList1 == null) && (clusterList2 == null));
        else {
            int clusterKey1 = 0;
            int clusterKey2 = 0;
            int clusterIndex1 = 0;
            int clusterIndex2 = 0;

            boolean cmxSame = false;
            boolean nodeSame = false;

            ClusterProfile cluster1 = null;
            ClusterProfile cluster2 = null;

            try {
                while ((clusterIndex1 < clusterList1.size ()) &&
                    (clusterIndex2 < clusterList2.size ())) {
                    cluster1 = (ClusterProfile) clusterList1.elementAt (clusterIndex1);
                    cluster2 = (ClusterProfile) clusterList2.elementAt (clusterIndex2);

                    clusterKey1 = cluster1.getClusterDeviceKey ().intValue ();
                    clusterKey2 = cluster2.getClusterDeviceKey ().intValue ();

                    if (clusterKey1 == clusterKey2) {
                        // Both reductions always run for a key match, even when the first one
                        // reports a difference.
                        cmxSame = CMXProfile.reduceProfileLists (cluster1.cmxProfileList, cluster2.cmxProfileList);

                        nodeSame = NodeProfile.reduceProfileLists (cluster1.nodeProfileList, cluster2.nodeProfileList);

                        // The indices stay put after a removal because removeElementAt shifts the
                        // next element into this slot. Duplicate keys pair off one at a time.
                        if (cmxSame && nodeSame) {
                            clusterList1.removeElementAt (clusterIndex1);
                            clusterList2.removeElementAt (clusterIndex2);
                        } else {
                            ++clusterIndex1;
                            ++clusterIndex2;
                        }
                    } else {
                        // Advance past the smaller key, since no later entry in the other sorted
                        // list can match it.
                        if (clusterKey1 > clusterKey2)
                            ++clusterIndex2;
                        else
			    ++clusterIndex1;
                    }
                }

                if ((clusterList1.size () > 0) || (clusterList2.size () > 0))
		    result = false;
            } catch (Exception e) {
                result = false;
                DebugOutput.log (DebugOutput.getDebugSubsystem ("CmProfile"), 0,"ClusterProfile.reduceProfileLists(): exception -- result inconclusive!");
                throw e;
            } finally {
                // The return in finally takes effect after the rethrow, so the exception never
                // reaches the caller. An error is seen only as false.
                return result;
            }
        }

        return result;
    }



    /**
     * Remove clusters (given by name) whose device keys match in both lists.
     * Returns true if both lists end up empty (or both are null), false otherwise or on error.
     */
    public static boolean reduceQueryProfileLists(Vector clusterList1, Vector clusterList2, String userName){
        // These lists hold cluster names rather than profiles. Each name is resolved to a device
        // key on every step, and both lists must be sorted ascending by that key, not by name. A
        // key match alone removes the pair; CMX and node lists are not compared.
        String clusname = null;
	boolean result = true;
	Device cluster = null;


	if ((clusterList1 == null) || (clusterList2 == null))
            result = ((clusterList1 == null) && (clusterList2 == null));
        else {
            int clusterKey1 = 0;
            int clusterKey2 = 0;
            int clusterIndex1 = 0;
            int clusterIndex2 = 0;

            boolean cmxSame = false;
            boolean nodeSame = false;

            ClusterProfile cluster1 = null;
            ClusterProfile cluster2 = null;

	    try {
	        while ((clusterIndex1 < clusterList1.size ()) && (clusterIndex2 < clusterList2.size ())) 
		{

		    clusname = (String) clusterList1.elementAt(clusterIndex1);
		    // If the name resolves to no device, the resulting exception ends the walk and the
		    // result is false.
		    cluster = Device.getDeviceByName(clusname);
		    clusterKey1 = cluster.getDeviceDbKey();

		    Integer DeviceKey = new Integer(clusterKey1);
	            // userName is passed in as the scope name.
	            cluster1 = ClusterProfile.getProfile(userName, DeviceKey);

		    clusname = (String) clusterList2.elementAt(clusterIndex2);
		    cluster = Device.getDeviceByName(clusname);
		    clusterKey2 = cluster.getDeviceDbKey();
		    DeviceKey = new Integer(clusterKey2);
	            cluster2 = ClusterProfile.getProfile(userName, DeviceKey);

		    if (clusterKey1 == clusterKey2) 
		    {
			    clusterList1.removeElementAt (clusterIndex1);
			    clusterList2.removeElementAt (clusterIndex2);
		    } 
		    else 
		    { 
			if (clusterKey1 > clusterKey2)
			{
				++clusterIndex2;
			}
			else ++clusterIndex1;
		    }
			
	        }

		if ((clusterList1.size () > 0) || (clusterList2.size () > 0))
		{
		    result = false;
		}
	    } catch (Exception e) {
		result = false;
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmProfile"), 0,
				"ClusterProfile.reduceQueryProfileLists(): exception -- result inconclusive!");
	    } finally {
		// No exception leaves this method. Errors are logged and reported as false.
		return result;
	    }
        }

        return result;
    }


    /**
     * Initialize from the given cluster info object.
     */
    private void initialize (ClusterInfo clusterInfo) throws Exception
    {
	Device device = null;

	// This throws when no device has the cluster's key; the name and address then stay null.
	if ((device = Device.getDeviceById (clusterInfo.getClusterDeviceKey ())) == null) throw (new Exception ("device not found"));

	clusterName = device.getDeviceName () ;	// Save the cluster Name in the profile
	// Strip white space
	if (clusterName != null) clusterName = clusterName.trim();

	ipAddress = device.getWorkingAddress(); // Save ip-address in the profile

	this.clusterInfo = clusterInfo;

	// getClusterType returns null on failure, which leaves clusTypeProf null. getDisplayName and
	// the viewer URL derivation depend on this value.
	clusTypeProf = ClusterTypeProfile.getClusterType(clusterInfo.getClusterType());

	nodeProfileList = NodeProfile.getProfileList (clusterInfo.getClusterDeviceKey ());	// get profile
    }

    /**
     * Initialize from the database for the given cluster id.
     */
    private void initialize (Integer clusterId) throws Exception
    {
	Device device = null;

	if ((device = Device.getDeviceById (clusterId)) == null) throw (new Exception ("device not found"));

	clusterName = device.getDeviceName () ;	// Save the cluster Name in the profile
	// Strip white space
	if (clusterName != null) clusterName = clusterName.trim();

	ipAddress = device.getWorkingAddress(); // Save ip-address in the profile

	// clusterInfo is read fresh from the database here, whereas the ClusterInfo overload keeps the
	// object it is given.
	clusterInfo = ClusterInfo.getClusterInfo (clusterId);

	clusTypeProf = ClusterTypeProfile.getClusterType(clusterInfo.getClusterType());

	nodeProfileList = NodeProfile.getProfileList (clusterId);	// get profile
    }

    /**
     * Initialize from the database for the given scope and cluster id.
     */
    private void initialize (String scopeName, Integer clusterId) throws Exception
    {
	Device device = null;

	if ((device = Device.getDeviceById (clusterId)) == null) throw (new Exception ("device not found"));

	clusterName = device.getDeviceName () ;	// Save the cluster Name in the profile
	// Strip white space
	if (clusterName != null) clusterName = clusterName.trim();

	ipAddress = device.getWorkingAddress(); // Save ip-address in the profile

	clusterInfo = ClusterInfo.getClusterInfo (clusterId);

	clusTypeProf = ClusterTypeProfile.getClusterType(clusterInfo.getClusterType());

	// Only this overload scopes the node list by scopeName.
	nodeProfileList = NodeProfile.getProfileList (scopeName, clusterId);	// get profile
    }

    /**
     * Write to database the contact, etc. information in profile. 
     * References the cluster key to update the proper cluster record.<BR>
     *
     * @return int NOERROR if no error was raised, DBOPERATIONFAILED on SQL error, the database
     * error symbol, or GENERALERROR on any other failure
     */
    public int update ()
    {
	Connection con = null;
	// Return codes: NOERROR when no exception was caught, DBOPERATIONFAILED for an SQLException,
	// the DBException's global symbol, or GENERALERROR for any other exception (for example a
	// profile without cluster info).
	int error = GlobalSymbols.NOERROR;

	try
	    {
		con = DatabaseManager.theDatabase.getConnection("clustermonitor.mam.mammanager.profiles.CLusterProfile:656");
		clusterInfo.update(con) ;
	    } catch (SQLException e) {
		error = GlobalSymbols.DBOPERATIONFAILED;
	    } catch (DBException e) {
		error = e.getGlobalSymbol ();
	    } catch (Exception e) {
		error = GlobalSymbols.GENERALERROR;
	    } finally {
		// The connection is released on every path. A failing release is ignored so that it cannot
		// replace the return code.
		if (con != null) {
		    try {
			DatabaseManager.theDatabase.releaseConnection (con);
		    } catch (Exception le) {
		    }
		}
	    }
	return error;
    }

    /**
     * Write the cluster information and the node profiles to the database.<BR>
     *
     * @exception DBException Database exception was encountered.
     * @exception SQLException SQL exception was encountered.
     */
    public void updateAll () throws DBException, SQLException
    {
	Connection con = null;
	
	try {
	    // Cluster info is written before the node profiles, on the same connection. CMX profiles
	    // are never written, as the note on the class requires.
	    con = DatabaseManager.theDatabase.getConnection("clustermonitor.mam.mammanager.profiles.CLusterProfile:710");
	    clusterInfo.update(con);

	    NodeProfile.update (nodeProfileList, con);
	} catch (SQLException e) {
	    throw (e);
	} catch (DBException e) {
	    throw (e);
	} finally {
	    if (con != null) {
		// The connection is released on success and on failure; both exception types are rethrown
		// unchanged.
		DatabaseManager.theDatabase.releaseConnection (con);
	    }
	}
    }

    /**
     * Return the ClusterTypeProfile associated with this ClusterProfile.
     *
     * @return ClusterTypeProfile ClusterTypeProfile associated with this ClusterProfile.
     * 
     */
    public ClusterTypeProfile getClusterTypeProf ()
    {
	return (clusTypeProf);
    }

    /**
     * Return the cluster Device name.
     *
     * @return String Name of cluster
     * 
     */
    public String getName ()
    {
	return (clusterName);
    }

    /**
     * Return the cluster Device Key.
     *
     * @return Integer cluster Device Key.
     * 
     */
    public Integer getId ()
    {
	return clusterInfo.getClusterDeviceKey();
    }

    /**
     * Return the IP Address.
     *
     * @return String IP Address of cluster
     * 
     */
    public String getIPAddress ()
    {
	return (ipAddress);
    }


    /**
     * Return the closest phone number.
     *
     * @return String phone number of cluster contact.
     * 
     */
    public String getClosestPhoneNumber()
    {
        return clusterInfo.getContactPhone ();
    }

    /**
     * Set the closest phone number.
     *
     * @param contactPhone
     */
    public void setContactPhone(String contactPhone)
    {
        clusterInfo.setContactPhone (contactPhone);
    }

    /**
     * Return the pager number.
     *
     * @return String pager number of cluster contact.
     * 
     */

    public String getPagerNumber()
    {
        return clusterInfo.getContactPager ();
    }

    /**
     * Set the pager number.
     *
     * @param contactPager
     */
    public void setPagerNumber(String contactPager)
    {
        clusterInfo.setContactPager (contactPager);
    }




    /**
     * Return the EMAIL address.
     *
     * @return String EMAIL address of cluster contact.
     * 
     */
    public String getEMAILAddress()
    {
        return clusterInfo.getContactEmail ();
    }

    /**
     * Set the EMAIL address.
     *
     * @param contactEmail
     */
    public void setEMAILAddress(String contactEmail)
    {
        clusterInfo.setContactEmail (contactEmail);
    }




    /**
     * Return the contact name.
     *
     * @return String name of cluster contact.
     * 
     */
    public String getContact()
    {
        return clusterInfo.getContactPerson ();
    }

    /**
     * Set the contact name.
     *
     * @param contactPerson
     */
    public void setContact(String contactPerson)
    {
        clusterInfo.setContactPerson (contactPerson);
    }




    /**
     * Return the cluster location.
     *
     * @return String location of cluster.
     * 
     */
    public String getLocation()
    {
        return clusterInfo.getClusterLocation ();
    }

    /**
     * Set the cluster location.
     *
     * @param location
     */
    public void setLocation(String location)
    {
        clusterInfo.setClusterLocation (location);
    }




    /**
     * Return the dial in modem.
     *
     * @return String dial in modem of cluster.
     * 
     */
    public String getDialInModem()
    {
        return clusterInfo.getDialInModem ();
    }

    /**
     * Set the dial in modem.
     *
     * @param dialInModem
     */
    public void setDialInModem(String dialInModem)
    {
        clusterInfo.setDialInModem (dialInModem);
    }




    /**
     * Return the dial out modem.
     *
     * @return String dial out modem of cluster.
     */
    public String getDialOutModem()
    {
        return clusterInfo.getDialOutModem ();
    }

    /**
     * Set the dial out modem.
     *
     * @param dialOutModem
     */
    public void setDialOutModem(String dialOutModem)
    {
        clusterInfo.setDialOutModem (dialOutModem);
    }




    /**
     * Return the applications.
     *
     * @return String applications of cluster.
     * 
     */
    public String getApplications()
    {
        return clusterInfo.getApplications ();
    }

    /**
     * Set the applications.
     *
     * @param applications
     */
    public void setApplications(String applications)
    {
        clusterInfo.setApplications (applications);
    }




    /**
     * Return the comments.
     *
     * @return String comments of cluster.
     */
    public String getComments()
    {
        return clusterInfo.getComments ();
    }

    /**
     * Set the comments.
     *
     * @param comments
     */
    public void setComments(String comments)
    {
        clusterInfo.setComments (comments);
    }




    /**
     * Return the update time. Read only.
     *
     * @return GregorianCalendar
     */
    public GregorianCalendar getUpdateTime()	// Read Only.
    {
        return clusterInfo.getUpdateTime();
    }


    /**
     * Return the (Cluster) Device Key. 
     *
     * @return Integer cluster Device Key.
     * 
     */
    public Integer getClusterDeviceKey ()
    {
	return clusterInfo.getClusterDeviceKey();
    }



    /**
     * Return List of CMXProfile objects associated with cluster (or null if none).<BR>
     *
     * @return Vector List of CMXProfile objects
     * 
     */
    public Vector getCMXProfileList ()
    {
	// Vector.clone is shallow. Callers may add or remove entries freely, but the profile objects
	// themselves are shared.
	return ((cmxProfileList != null) ? (Vector) cmxProfileList.clone () : null);
    }

    /**
     * Return List of NodeProfile objects associated with cluster (or null if none).<BR>
     *
     * @return Vector List of NodeProfile objects
     * 
     */
    public Vector getNodeProfileList ()
    {
    	return ((nodeProfileList != null) ? (Vector) nodeProfileList.clone () : null);
    }

    /**
     * Return a string description of profile.
     *
     * @return String description
     * 
     */
    public String toString ()
    {
	return ("ClusterProfile");
    }


    /**
     * Clear ClusterProfile of previously dirty values (e.g. update to database
     * occurred, etc. which previously dirty values are now orphaned).
     * 
     */
    public void clearPreviousValues ()
    {
	clusterInfo.clearPreviousValues();
    }


  /* simple method which returns the cluster name concatenated with the cluster model (cluster name (ClusterModel ID)). 
   * if no cluster model is given, return the name concatenated with cluster type (cluster name (cluster type-subtype)).
   * @param returnFormat, an int which indicates what formatting to do to the cluster name (1 = add model/type)
   */
  public String getDisplayName(int returnFormat) {
    // Format 1 appends the product id. If the id is null or blank, it appends the type split into
    // hundreds and remainder: 1234 gives "(12-34)" and 305 gives "(3-5)". Types up to 100 keep 0
    // as the first part, so 42 gives "(0-42)" and 100 gives "(0-100)". Any other format returns
    // the bare name.
    String retString = this.getName() ;

    ClusterTypeProfile clusTypeProf = this.getClusterTypeProf () ;

    switch(returnFormat) {
      case 1:
        {
          if((clusTypeProf.getClusterProdId() != null) &&
             (!clusTypeProf.getClusterProdId().trim().equals(""))) {
            retString += " (" + clusTypeProf.getClusterProdId() + ")" ;
          } else {
            int clusterType = clusTypeProf.getClusterType().intValue() ;
            int clusterTypeE = 0 ;
            int clusterTypeS ; 
            if(clusterType > 100) {
              clusterTypeE = clusterType /100 ;
              clusterTypeS = clusterType - ((clusterTypeE) * 100) ;
            } else {
              clusterTypeS = clusterType ;
            }
            retString += " (" + clusterTypeE + "-" + clusterTypeS + ")" ;
          }
          break;
        }
      default:
        {
          break;
        }
    }
    return retString  ;
  }
}
