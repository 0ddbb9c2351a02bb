package compaq.Devices;

import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * DeviceCapabilities
 *
 * Tells what potential capabilities we have for a device, and how to get to them.
 */
public class DeviceCapabilities {
    // A DeviceUrl is a type of object that encapsulates for us
    // a particular aspect of a Url containing useful information: 
    //      1) the Url Name/Description
    //      2) the Device Url Type
    //      3) the actual Url string  
	// There is only one type of Url allowed per device, and the Url
    // is its "Name".
	// This information is stored in the database table "deviceUrls".


    Hashtable hashDeviceUrls;

    // hashDeviceUrls is a hash of DeviceUrl objects, keyed by the
    // lower-cased Url name.

    public DeviceCapabilities() {
	hashDeviceUrls = new Hashtable(10);
    }

    public Enumeration getAllDeviceUrls() {
	return hashDeviceUrls.elements();
    }

    public void setDeviceUrl( DeviceUrl u ) {
	// The key is the lowercased URL name, so names that differ only in case share one entry, and
	// the later put wins. No database write happens here.
	hashDeviceUrls.put(u.getUrlName().toLowerCase(), u);
    }

    /**
     * A name not yet cached is inserted into storage, a cached one is updated. The map entry is
     * replaced in both cases.
     */
    public void addDeviceUrl( DeviceUrl u, Device d ) {
	if (hashDeviceUrls.get(u.getUrlName().toLowerCase()) == null) {
	    u.insert();
	    hashDeviceUrls.put(u.getUrlName().toLowerCase(), u);
	}
	else {
	    u.update();
	    hashDeviceUrls.put(u.getUrlName().toLowerCase(), u);
	}
    }

    /**
     * Calls insert on every cached URL without checking for existing rows.
     */
    public void insertAllUrls( ) {
	Enumeration e = hashDeviceUrls.elements();
	while ( e.hasMoreElements() ) {
	    DeviceUrl curUrl = (DeviceUrl) e.nextElement();
	    curUrl.insert();
	}
    }

    /**
     * Adds or replaces cache entries from this device's deviceUrls rows. Entries with no row stay.
     * An SQL error is only printed and leaves a partial load.
     */
    public void loadAllUrls( Device device ) {

	Connection myConnection = null;
	Statement stmt = null;
	ResultSet rs = null;

	try {
	    myConnection = DatabaseManager.theDatabase.getConnection( "Devices.DeviceCapabilities.loadAllUrls()" );
	    stmt = myConnection.createStatement();
	    rs = stmt.executeQuery( "select " +
		" RTRIM(urlName), " +
		" RTRIM(url), " +
		" RTRIM(urlDescription) " +
		"from " +
		"deviceUrls " +
		"where " +
		"DeviceKey = " + device.getDeviceDbKey());

	    while( rs.next() ) {

		String urlName = rs.getString(1);
		String url = rs.getString(2);
		String urlDesc = rs.getString(3);

		DeviceUrlType urlType = DeviceUrlType.getUrlTypeByName(urlName);
		// Rows whose name matches no DeviceUrlType are skipped.
		if (urlType != null)
		{
		   DeviceUrl dUrl = new DeviceUrl(device, urlType, url, urlDesc);
		   setDeviceUrl(dUrl); // sets current url - associates device
        	}
	    }
	}
	catch (SQLException sqle) {
	    System.out.println( "ERROR storing properties to the database" );
	}
	finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (stmt != null) {
		    stmt.close();
		}
	    } catch (SQLException sqle) {
	    }

	    if (myConnection != null) {
		try {
		    DatabaseManager.theDatabase.releaseConnection( myConnection );
		} catch (SQLException sqle) {
		}
	    }
	}

    }

    /**
     * Removes each URL from storage, then empties the map.
     */
    public void removeAllUrls( ) {
	Enumeration e = hashDeviceUrls.elements();
	while ( e.hasMoreElements() ) {
	    DeviceUrl curUrl = (DeviceUrl) e.nextElement();
	    curUrl.remove();
	}
	hashDeviceUrls.clear();
    }

    /**
     * Uses the same lowercased key as setDeviceUrl.
     */
    public DeviceUrl getDeviceUrl(DeviceUrlType s) {
	return (DeviceUrl) hashDeviceUrls.get(s.getUrlName().toLowerCase());
    }
    /**
     * Case-sensitive prefix match on the type name. When several match, whichever Hashtable
     * enumeration yields first is returned.
     */
    public DeviceUrl getDeviceUrl(String urlName)
    {
	Enumeration e = getAllDeviceUrls();
	DeviceUrl du = null;
	while( e.hasMoreElements())
	{
	    du = (DeviceUrl) e.nextElement();
	    if( du.getType().getUrlName().startsWith(urlName))
	    {
		return du;
	    }
	}
       	return null;
    }

    /**
     * The name is matched case-insensitively, and unknown names are ignored.
     */
    public void removeDeviceUrl(String name, Device d ) {
	DeviceUrl u = (DeviceUrl) hashDeviceUrls.get(name.toLowerCase());
	if (u != null) {
	    u.remove();
	    hashDeviceUrls.remove(name.toLowerCase());
	}
    }
}
