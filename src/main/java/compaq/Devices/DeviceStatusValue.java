/*
 * Represents one status entry of a device: a device key, a status source and a status type, stored
 * as a row of dbo.deviceStatusValue keyed by device key and status source id. The static finders
 * borrow a connection from DatabaseManager, run a select and build each object through the
 * ResultSet constructor, which marks it as stored. insert also marks the object as stored, and
 * update does nothing until that flag is set. Each no-argument write method gets its own
 * connection, delegates to its Connection overload, logs failures and releases the connection,
 * while the overloads rethrow SQLExceptions to a caller that owns the connection.
 */
package compaq.Devices;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DeviceStatusValue implements Serializable, Cloneable {	


    /**
     * Shared debug channel for every log call in this class; query failures log at level 0 or 5,
     * call tracing at 10 or 15.
     */
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");

    /**
     * Zero means no key has been set yet; insert(con) and delete(con) refuse to run in that case
     * and throw "missing key value".
     */
    private int deviceKey = 0;
    private DeviceStatusSource statSource;
    private DeviceStatusType statType;
    /**
     * Set by the ResultSet constructor and by insert(con); update skips its work while this is
     * still false.
     */
    private boolean isInDatabase = false;

    public static final int DEVICE_STATUS_TYPE_CM = 5;


    public DeviceStatusValue() {
    }

    public DeviceStatusValue(int iDeviceKey, DeviceStatusSource src, DeviceStatusType status) {

        setDeviceKey(iDeviceKey);
        setStatusSource(src);
        setStatusType(status);

    }

    /**
     * Expects rSet positioned on a row whose column 1 is StatusSourceId and column 2 is
     * StatusValue, the order both finders select. An id with no known source or type leaves that
     * field null and prints a warning, but the object is still built.
     */
    protected DeviceStatusValue(ResultSet rSet, int devKey) throws SQLException {
	int srcId;
	int valId;
	DeviceStatusType sType;
	DeviceStatusSource src;

        setDeviceKey(devKey);
        srcId = rSet.getInt(1);
        src = DeviceStatusSource.getDeviceStatusSourceById(srcId);
	setStatusSource(src);
        if ( src == null ) {
            System.out.println( "Warning could not load status src of " + srcId );
	}
        // Marked as stored even when the source lookup failed, so a later update would dereference
        // a null source.
        isInDatabase = true;


	valId = rSet.getInt(2);
        sType = DeviceStatusType.getStatusTypeByVal(valId);
	if (sType == null) {
	    System.out.println("Warning could not load status type of "+valId);
	}

        setStatusType(sType);
    }


    /**
     * Returns the row for this device and source, or null when no row matches or the query throws
     * SQLException.
     */
    public static DeviceStatusValue getDeviceStatusValue(Integer deviceId, DeviceStatusSource src) {
        Connection con = null;
        Statement     s = null;
        ResultSet rSet = null;
        DeviceStatusValue db = null;

        try {
            DebugOutput.log(deviceDebug, 10, "ClusterInfo.getDeviceStatus(" + deviceId + ")");
            con = DatabaseManager.theDatabase.getConnection();
            s = con.createStatement();

            String query = "select StatusSourceId, StatusValue from dbo.deviceStatusValue " + " where DeviceKey = " +deviceId + " and  StatusSourceId = " + src.getStatusSourceId();
            rSet = s.executeQuery(query);

            // Only the first matching row is read; any further rows for the same device and source
            // are ignored.
            if ( rSet.next() ) {
               db = new DeviceStatusValue(rSet, deviceId.intValue());
            }
            rSet.close();
            // Nulling after the close keeps the finally block from closing the result set a second
            // time.
            rSet = null;            
        } catch (SQLException e) {
            DebugOutput.log( deviceDebug, 0, "ClusterInfo.getDeviceStatus: query exception " + e);
            db =  null;
        } finally {
            try {
                if ( rSet != null ) 
                    rSet.close();
                if ( s != null )
                    s.close(); 
            } catch (Exception ex) { }
            try {
                if ( con != null)
                    DatabaseManager.theDatabase.releaseConnection(con);
            } catch (Exception ex) { }
            // returning here also swallows any other failure
            return db;
        }
    }


    /**
     * Collects every status row of the device into a Vector with initial capacity 5. A device with
     * no rows yields an empty Vector, while an SQLException yields null, so callers must handle
     * both cases.
     */
    public static Vector getAllDeviceStatusValues(int deviceId) {
        Connection con = null;
        Statement     s = null;
        ResultSet rSet = null;
        DeviceStatusValue db = null;
	Vector retVect = new Vector(5);


        try {
            DebugOutput.log(deviceDebug, 10, "ClusterInfo.getDeviceStatus(" + deviceId + ")");
            con = DatabaseManager.theDatabase.getConnection();
            s = con.createStatement();

            String query = "select StatusSourceId, StatusValue from dbo.deviceStatusValue " + " where DeviceKey = " +deviceId;
            rSet = s.executeQuery(query);

            while( rSet.next() ) {
               db = new DeviceStatusValue(rSet, deviceId);
	       retVect.addElement(db);
            }
            rSet.close();
            rSet = null;            
        } catch (SQLException e) {
            DebugOutput.log( deviceDebug, 0, "ClusterInfo.getDeviceStatus: query exception " + e);
            retVect =  null;
        } finally {
            try {
                if ( rSet != null ) 
                    rSet.close();
                if ( s != null )
                    s.close(); 
            } catch (Exception ex) { }
            try {
                if ( con != null)
                    DatabaseManager.theDatabase.releaseConnection(con);
            } catch (Exception ex) { }
            // returning here also swallows any other failure
            return retVect;
        }
    }


    /**
     * Borrows a connection and runs update(con), logging rather than throwing any failure. The
     * connection is released even when getConnection failed and con is still null, and any
     * exception from that release is ignored.
     */
    public void update() {
        Connection con = null;
        if ( !isInDatabase ) {
            return;
        }

        try {
            DebugOutput.log(deviceDebug, 10, "deviceStatusValue.update()");
            con = DatabaseManager.theDatabase.getConnection("deviceStatusValue.update()");

            update( con );
        }
        catch(SQLException e) {
            DebugOutput.log(deviceDebug, 5, "deviceStatusValue.update(): sqlexception " + e);
        }
        catch(Exception e) {
            DebugOutput.log(deviceDebug, 5, "deviceStatusValue.update(): exception " + e);
        } finally {
            DebugOutput.log(deviceDebug, 10, "deviceStatusValue.update()" + "release connection");
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch ( Exception ex) { }
        }
    }

    /**
     * Rewrites only StatusValue for the row matching this device key and source id, using the
     * caller's connection, which stays open. It needs both statType and statSource to be non-null
     * and rethrows SQLExceptions after logging them.
     */
    public void update( Connection con ) throws SQLException, Exception {

        if ( !isInDatabase ) {
            return;
        }

        Statement s = null;
        DebugOutput.log(deviceDebug, 15, "DeviceStatusValue.update(con)");


        try {
	   // Device key and source id only locate the row, so after setStatusSource a later update
	   // targets the row of the new source, not the one that was loaded.
	   String updateStr = "update dbo.deviceStatusValue set statusValue = " + statType.getStatusValue() + " where deviceKey= " + deviceKey + " and  statusSourceId = " + statSource.getStatusSourceId();
           DebugOutput.log(deviceDebug, 15, "DeviceStatusValue.update(con) do the update" + updateStr );

	   s = con.createStatement();
	   s.executeUpdate(updateStr);
           s.close();
           s = null;
        }
        catch(SQLException e) {
            DebugOutput.log(deviceDebug, 5, "deviceStatusValue.update(con): exception " + e);
            throw e;
        } finally {
         DebugOutput.log(deviceDebug, 15, "DeviceStatusValue.update(con) close rset" );
            try {
                if ( s != null )
                    s.close();
            } catch ( Exception ex) { }
        }
    }


    /**
     * Borrows a connection for insert(con); every exception is swallowed and is logged only when
     * level 5 is enabled.
     */
    public void insert() {
        Connection con = null;

        try {
            DebugOutput.log(deviceDebug, 10, "deviceStatusValue.insert()");
            con = DatabaseManager.theDatabase.getConnection("deviceStatusValue.insert()");

            insert(con);
        }
        catch(Exception ex) {
            if (deviceDebug.check(5)) {
                DebugOutput.log(deviceDebug, 5, "deviceStatusValue.delete(con): exception " + ex);
            }
        } finally {
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch ( Exception ex) { }
        }
    }

    /**
     * Adds a row built from the device key, source id and status value. It throws when the key is
     * still 0 and needs both source and type to be set.
     */
    public void insert(Connection con) throws Exception,SQLException {
        Statement s = null;

        try {
            DebugOutput.log(deviceDebug, 10, "deviceStatusValue.insert(con)");
	    if (deviceKey == 0) { 
                throw new Exception( "missing key value" );
	    }

	   String insertStr = "insert into deviceStatusValue(deviceKey, StatusSourceId, StatusValue ) VALUES ( "+deviceKey+", "+ statSource.getStatusSourceId()+","+ statType.getStatusValue()+ ")";

	    // The flag is set before executeUpdate runs, so it stays true even if the insert then
	    // throws.
	    isInDatabase = true;

	   s = con.createStatement();
	   s.executeUpdate(insertStr);
           s.close();
            s = null;
        }
        catch(SQLException e) 
        {
            DebugOutput.log(deviceDebug, 5, "deviceStatusValue.insert(con): exception " + e);
            throw e;
        } finally {
            try {
                if ( s != null )
                    s.close();
            } catch ( Exception ex) { }
        }
    }


   /**
    * Removes every status row of the device with a borrowed connection and logs any failure
    * instead of throwing it. Only the releaseConnection call in finally can still throw, because
    * it is not wrapped in a try.
    */
   public static void deleteAll(Integer deviceId) throws SQLException, Exception {
        Connection con = null;

        try {
            DebugOutput.log(deviceDebug, 10, "deviceStatusValue.delete()");
            con = DatabaseManager.theDatabase.getConnection();

            deleteAll(con, deviceId);
        }
        catch(Exception ex) {
            DebugOutput.log(deviceDebug, 5, "deviceStatusValue.deleteAll Exception " + ex);
        } finally {
            DatabaseManager.theDatabase.releaseConnection(con);
        }
    }


    /**
     * A null deviceId throws "missing key value" before any statement is created. The caller's
     * connection is left open, and an exception from closing the statement propagates.
     */
    public static void deleteAll( Connection con, Integer deviceId) throws SQLException, Exception {
        Statement s = null;

        try {
            DebugOutput.log(deviceDebug, 15, "deviceStatusValue.delete(con)");
            if ( deviceId == null ) { 
                throw new Exception( "missing key value" );
            }

           s = con.createStatement();
	   String theStmt =    "delete from dbo.deviceStatusValue where   DeviceKey = " + deviceId  ;
	   s.execute(theStmt);
        }
        catch( SQLException e ) {
            DebugOutput.log(deviceDebug, 5, "deviceStatusValue.delete(con): exception " + e);
            throw e;
        } finally {
            if ( s != null) {
                s.close();
            }
        }
    }

    /**
     * Borrows a connection for delete(con) and logs any failure instead of throwing it.
     */
    public void delete() {
        Connection con = null;

        try {
            DebugOutput.log(deviceDebug, 15, "deviceStatusValue.delete()");
            con = DatabaseManager.theDatabase.getConnection("deviceStatusValue.delete()");

            delete(con);
        }
        catch(Exception ex) {
            DebugOutput.log(deviceDebug, 5, "deviceStatusValue.delete() exception " + ex);
        } finally {
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch ( Exception ex) { }
        }
    }


    /**
     * Deletes only the row for this object's device key and source id; other sources of the same
     * device are kept.
     */
    public void delete(Connection con) throws SQLException, Exception {
        Statement s = null;

        try {
            DebugOutput.log(deviceDebug, 10, "deviceStatusValue.delete(con)");
            if ( deviceKey == 0 ) { 
                throw new Exception( "missing key value" );
            }

           s = con.createStatement();
           s.execute("delete from deviceStatusValue where   DeviceKey = " + deviceKey + " and StatusSourceId = " + statSource.getStatusSourceId() );
        }
        catch( SQLException e ) {
            DebugOutput.log(deviceDebug, 0, "deviceStatusValue.delete(con): exception " + e);
            throw e;
        } finally {
            if ( s != null) {
                s.close();
            }
        }
    }

 
    public int getDeviceKey() {
      return deviceKey;
    }

    public void setDeviceKey( int devicekey) {
      this.deviceKey = devicekey;
    }


    public DeviceStatusType getStatusType() {
	  return  statType;
    }


    /**
     * Assigns and reports true whenever the old or new value is null or the two differ, so null to
     * null counts as a change, and so does any value to null. Example: STATE_A to STATE_A returns
     * false and keeps the old object.
     */
    public boolean setStatusType(DeviceStatusType statusvalue) {
        boolean changed = false;

        if ( statType == null || statusvalue == null ||
	     !statType.equals( statusvalue ) ) {
	        statType =  statusvalue;
            changed =  true;
        } 

	return changed;
    }

    public DeviceStatusSource getStatusSource() {
          return statSource;
    }

    public void setStatusSource( DeviceStatusSource statusSource) {
        statSource =  statusSource;
    }

    /**
     * Equality uses only the device key and the source name, ignoring the status type, so two
     * values of one device and source with different statuses are equal.
     */
    public boolean equals(Object o) {

       DeviceStatusValue dsv = (DeviceStatusValue)o;

       if ( dsv.getDeviceKey() ==   getDeviceKey() )  {
           if (  dsv.getStatusSource().getName().equals( getStatusSource().getName() )) {
	       return true;
	   }
       }

       return false;
    }

    /**
     * Produces text such as "device status Ping:3", or "device status Ping:null" when no type is
     * set; it needs statSource to be non-null.
     */
    public String toString() {
      StringBuffer sb = new StringBuffer(64);

       sb.append("device status ");
       sb.append( statSource.getName() );
       if ( statType == null) {
          sb.append(":null");
       } else {
          sb.append(":");
          sb.append(statType.getStatusValue() );
       }

      return sb.toString();
   }

}
