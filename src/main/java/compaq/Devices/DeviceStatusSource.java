/*
 * Keeps an in-memory registry of device status sources, each a name, numeric id and interface
 * class name, indexed both by id and by name. The static initializer fills both tables from the
 * deviceStatusSources table when the class loads, and registerDeviceStatusSource adds entries at
 * runtime and inserts them into that table. The name is the key: a name already cached is never
 * added again, and equality and hashing use the name alone.
 */
package compaq.Devices;

import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** 
 * database table deviceStatusSources is read into a cache at class load time and can be added to at runtime
 */
public class DeviceStatusSource {

    private String Name = null;
    private Integer SourceId;
    private String ClassName = null;
    private boolean isInOverall = false;
    private String eventTypeToSend = null;

    /**
     * Both tables hold the same instances; a new entry whose id repeats an existing one replaces
     * it here while both stay in the name table.
     */
    static private Hashtable allStatusSourcesById = new Hashtable(50);
    static private Hashtable allStatusSourcesByName = new Hashtable(50);

    // Load the device status sources into a cache
    static {
        Connection myConnection = null;
        Statement stmt = null;
        ResultSet rs = null;
        String Name;
        Integer StatusSourceId;
        String className;

        try {
            myConnection = DatabaseManager.theDatabase.getConnection("Devices.DeviceStatusSource:58");
            stmt         = myConnection.createStatement();
            // RTRIM strips trailing blanks, which matters because names are later found by exact
            // string match.
            rs           = stmt.executeQuery("select RTRIM(StatusSourceName), StatusSourceId, RTRIM(StatusInterfaceClass) from deviceStatusSources");

            while(rs.next()) {
                Name  = rs.getString(1);
                StatusSourceId = new Integer(rs.getInt(2));
                className   = rs.getString(3);

                // Only the first row for a given name is cached; later rows with that name are
                // skipped.
                DeviceStatusSource statSrc = getDeviceStatusSource(Name);

                if (null == statSrc) {
                    DeviceStatusSource s = new DeviceStatusSource(StatusSourceId, Name, className);
                    allStatusSourcesById.put(StatusSourceId,s);
                    allStatusSourcesByName.put(Name,s);
                }
            }

        } catch (SQLException e) {
        } finally {
            // An SQLException while loading is ignored, leaving whatever rows were read before it,
            // possibly none; cleanup runs either way and hands the connection back through
            // releaseConnection.
            try {
                if (rs != null)    rs.close();
                if (stmt != null)  stmt.close();
                if (myConnection != null)  DatabaseManager.theDatabase.releaseConnection(myConnection);
            } catch (SQLException e) {}
        }
    }
        

    /**
     * An already registered name returns the cached source without checking the id or class
     * arguments or touching the database. Otherwise the source is cached first and then inserted;
     * if the insert fails the error is only printed, so the entry lives for this run but is absent
     * at the next load.
     */
    public static DeviceStatusSource registerDeviceStatusSource(int _StatusSourceId, String statusSourceName, String StatusInterfaceClass) {
        DeviceStatusSource s = getDeviceStatusSource(statusSourceName);

        if (null == s) {
            Integer ssId = new Integer(_StatusSourceId);
            s = new DeviceStatusSource(ssId, statusSourceName, StatusInterfaceClass);
            allStatusSourcesById.put(ssId, s);
            allStatusSourcesByName.put(statusSourceName, s);

            Connection myConnection = null;
            PreparedStatement stmt = null;

            try {
                myConnection = DatabaseManager.theDatabase.getConnection("Devices.DeviceStatusSource:115");

                String insertStr = ( "insert deviceStatusSources" +
                                      " (StatusSourceName,  StatusSourceId,  StatusInterfaceClass )" +
                                      "values( ? , ? , ? )");
                stmt         = myConnection.prepareStatement(insertStr);
                stmt.setString(1, statusSourceName);
                stmt.setInt(2, _StatusSourceId);
                stmt.setString(3, StatusInterfaceClass);
             stmt.executeUpdate();
             stmt.close();
             stmt = null;

            } catch (SQLException e) {
                System.out.println("Device Status Source Insert SQL Exception " + e);
            } finally {
                try {
                    if (stmt != null)  stmt.close();
                 } catch (SQLException e) {}
                try {
                    if (myConnection != null) DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException e) {}
            }

          }
        return s;
    }

    public static DeviceStatusSource getDeviceStatusSource(String n) {
        return (DeviceStatusSource)allStatusSourcesByName.get(n);
    }

    public static DeviceStatusSource getDeviceStatusSourceById(int searchVal) {
        return (DeviceStatusSource)allStatusSourcesById.get(new Integer(searchVal));
    }

    /**
     * className must not be null, since equalsIgnoreCase is called on it. Only the overall
     * interface class, matched ignoring case, sets isInOverall and an event type; any other source
     * keeps false and null.
     */
    protected DeviceStatusSource( Integer sourceid, String name, String className ) {
        Name = name;
        SourceId = sourceid;
        ClassName = className;
	    if (className.equalsIgnoreCase("compaq.devStatus.overall")) {
		  isInOverall = true;
		  eventTypeToSend = "compaq.devstatus.overall";
	    }
    }

    /**
     * Loads the bundle on each call and uses the name as key; a missing bundle or key falls back
     * to the raw name, so a source named X with no entry displays as X.
     */
    public String getDisplayName(Locale locale)  {

        ResourceBundle rbTranslatedText = null;

        try {
            rbTranslatedText  = ResourceBundle.getBundle("www.ui.jsp.resources.StatusSources", locale); 
        } catch(MissingResourceException mre) {
            System.out.println( "\nERROR IN DeviceStatusSource  - Could not get ResourceBundle containing translated text! \n" + mre);
        }

        String  descr = null;
        if (rbTranslatedText != null) {
            try {
                descr = rbTranslatedText.getString( Name );
            } catch (MissingResourceException mre) {}
        }
        if (descr == null) {
            descr = Name;
        }
        return descr;
    }

    public String getName() {
        return Name;
    }

    private void setName(String s){
        Name = s;

    }

    public int getStatusSourceId() {
        return SourceId.intValue();
    }
     
    /**
     * Sources with equal names are equal whatever their ids, matching the name-based hashCode.
     */
    public boolean equals(Object o){
        DeviceStatusSource d = (DeviceStatusSource) o;
        if (d.getName().equals(getName())) {
            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return (Name == null) ? 0 : Name.hashCode();
    }

    public boolean includedInOverallStatus()
    {
	   return isInOverall;
    }

    public String eventTypeToSend()
    {
    return eventTypeToSend;
    }

    public String toString() {
        return getName();
    }

}
