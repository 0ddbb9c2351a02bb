/*
 * Represents one link attached to a Device: a DeviceUrlType that supplies the link's name, default
 * description and URL building, plus a per-device info string and an editable description. insert,
 * update and remove write to the deviceUrls table, where a row is found by the device database key
 * and the type's URL name. Each of the three borrows a connection, logs SQLExceptions and releases
 * the connection. No write happens while the device is pending, and insert and update also skip
 * deleted devices and entries with saving turned off.
 */
package compaq.Devices;

import compaq.Utility.DebugOutput;
import compaq.Utility.InvalidCharCheck;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class DeviceUrl {

    public static final String DEVICE_URL_PROPERTY_TITLE = "Title";
    public static final String DEVICE_URL_PROPERTY_DESC = "Desc";
    public static final String DEVICE_URL_PROPERTY_HELP = "Help";
    public static final String DEVICE_URL_PROPERTY_CATEGORY = "Category";


    /**
     * Device-specific part handed to the type when building the URL, and stored in the Url column.
     */
    private String UrlInfoString;
    private DeviceUrlType UrlType; 
    private String UrlDescription; // user editable description
    private Device theDevice; // The device this Url belongs to
    /**
     * Defaults to true; setCanBeInDatabase(false) makes insert and update return without writing.
     */
    private boolean saveInDb = true;

    public  DeviceUrl(Device device, DeviceUrlType type, String urlInfo, String  urlDesc) {
        theDevice = device;
	UrlType = type;
	UrlInfoString = urlInfo;
        // A null description becomes an empty string, which checkUrlDescription later replaces
        // with the type's default.
        if ( urlDesc != null  ) {
	   UrlDescription = urlDesc;
        } else {
	   UrlDescription = new String("");
	}
    }

    public void setCanBeInDatabase(boolean bVal) {
	saveInDb =  bVal;
    }

    /**
     * Unlike insert and update, this only checks the pending state, so it still runs for a deleted
     * device.
     */
    public void remove( ) {
        if ( theDevice.isDevicePending()) { 
           return;
        }

	Connection con = null;
	try {
            con = DatabaseManager.theDatabase.getConnection("Devices.DeviceUrl:76");
	    Statement deleteStmt = con.createStatement();
	    try {
	    // The row is selected by URL name and device database key, the same pair that update uses.
	    String stmt = "delete from deviceUrls where urlname = '" + getUrlName() + "'" + "and devicekey =" + theDevice.getDeviceDbKey();

	    deleteStmt.executeUpdate(stmt);
	    } finally {
	    deleteStmt.close();
	    }

        }
	catch (SQLException sqle) {
            DebugOutput.log(Device.deviceDebug, 1, "DatabaseError:deviceurl.Remove() failed to remove the URL");
	}
        finally {
          try {
            DatabaseManager.theDatabase.releaseConnection(con);
          }  catch (SQLException sqle) {
            ; // ignore
          }
        }
    }

    public void insert( ) {
        if ( theDevice.isDeviceDeleted() || theDevice.isDevicePending() || !saveInDb) { 
	    return;
	}      


	Connection con = null;
	try {
            con = DatabaseManager.theDatabase.getConnection("Devices.DeviceUrl:109");
	    Statement InsertStmt = con.createStatement();
	    try {
	    StringBuffer insertRequest = new StringBuffer();

	    // Values are given by position: device key, URL name, URL info, then description, so they
	    // must follow the column order of deviceUrls.
	    insertRequest.append("INSERT into deviceUrls values(");
	    insertRequest.append(theDevice.getDeviceDbKey());
	    insertRequest.append(", '");
	    insertRequest.append(getUrlName());
	    insertRequest.append("', '");
	    insertRequest.append(InvalidCharCheck.sqlSafeThis(getUrlInfo()));
	    insertRequest.append("', '");
            insertRequest.append(InvalidCharCheck.sqlSafeThis(UrlDescription));
	    insertRequest.append("')");


	    InsertStmt.executeUpdate(insertRequest.toString());
	    } finally {
	    InsertStmt.close();
	    }
        }
	catch (SQLException sqle) {
            DebugOutput.log(Device.deviceDebug, 1, "DatabaseError:deviceurl.insert() error inserting the device url ");
 	}
        finally {
         try {
             DatabaseManager.theDatabase.releaseConnection(con);
         } catch (SQLException sqle2) {
            ;
         }
        }
    }

    public void update( ) {
        if ( theDevice.isDeviceDeleted() || theDevice.isDevicePending() || !saveInDb) { 
	    return;
	}

	Connection con = null;
        String updateRequest=null;

	try {
            con = DatabaseManager.theDatabase.getConnection("Devices.DeviceUrl:update()");

	    Statement updateStmt = con.createStatement();
	    try {
	    // Changes only the description and Url columns; if no row matches the device key and URL
	    // name, nothing is written.
	    updateRequest = "update deviceUrls set UrlDescription = '" + InvalidCharCheck.sqlSafeThis(UrlDescription); 
	    updateRequest += "', Url='" + InvalidCharCheck.sqlSafeThis(getUrlInfo());
	    updateRequest += "' where deviceKey = ";
	    updateRequest += theDevice.getDeviceDbKey();
	    updateRequest += " and urlName = '";
	    updateRequest += getUrlName();
	    updateRequest += "'";


	    updateStmt.executeUpdate(updateRequest);
	    } finally {
	    updateStmt.close();
	    }
        }
	catch (SQLException sqle) {
            DebugOutput.log(Device.deviceDebug, 1, "DatabaseError:deviceurl.updateRequest() error inserting the device url "+updateRequest);
 	}
        finally {
         try {
             DatabaseManager.theDatabase.releaseConnection(con);
         } catch (SQLException sqle2) {
            ;
         }
        }
    }
  
    public void setType(DeviceUrlType type) {
        UrlType = type;
    }

    public DeviceUrlType getType() {
        return UrlType;
    }

    public void setUrlInfo(String s) {
	UrlInfoString = s;
    }

    public String getUrlInfo() { 
	return UrlInfoString;
    }

    /**
     * Every getUrl overload delegates to the type; the two-argument form passes sso as true, and
     * the one-argument form passes false for both flags.
     */
    public String getUrl(Device d, boolean ssl, boolean sso) {
	return UrlType.getUrl(d, UrlInfoString, ssl, sso);
    }  

    public String getUrl(Device d, boolean secure) {

        return UrlType.getUrl(d, UrlInfoString, secure, true );
    }

    public String getUrl(Device d) {

        return getUrl(d, false, false );
    }

    /**
     * The name comes from the current type, so setType also changes the key that later updates and
     * removes use.
     */
    public String getUrlName() {
	return UrlType.getUrlName();
    }

    /**
     * A null language is passed to the type here.
     */
    public String getUrlDescription() {
        return UrlType.getUrlDescription(null);
    }

    public String getUrlDescription(String language) {
        return UrlType.getUrlDescription(language);
    }

    /**
     * An empty or null description is filled with the type's default description (null language),
     * and setDescription writes it to the database at once.
     */
    public void checkUrlDescription() {
	if( UrlDescription == null || UrlDescription.length() == 0 )  {
	   setDescription( UrlType.getUrlDescription(null ) );
	}
    }

    /**
     * Every call writes through update, subject to the same pending, deleted and saving checks.
     */
    public void setDescription(String desc) {
	UrlDescription = desc;
	update();
    }
}
