/*
 * Maps rows of the dbo.clusterScopeDevices table, whose only columns are two integer keys, to
 * objects that can be read, inserted and deleted. Each no-argument operation borrows a connection
 * from DatabaseManager.theDatabase, hands it to the matching Connection overload, and releases it
 * in a finally block. Insert, update and delete clear the cached previous keys only when that
 * overload returns normally. The setters record the key value held before its first change since
 * the last clear.
 */
package compaq.clustermonitor.database;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

//  set up database class
public class ClusterScopeDevices implements CMTable, Serializable, Cloneable {
    /**
     * Calls are logged to this subsystem at level 10 and caught exceptions at level 0.
     */
    static public DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");

    //  internal variables
    Integer ClusterScopeId = null;
    Integer ClusterDeviceKey = null;
    //  caches of past table values, set if any key values are updated 
    Integer ClusterScopeIdPrev = null;
    /**
     * Each holds the value its key had before its first change since the last clearPreviousValues
     * call, and stays null if the key was never changed from a non-null value.
     */
    Integer ClusterDeviceKeyPrev = null;

    //  constructors 
    public ClusterScopeDevices() {
    }

    /**
     * Reads the row the result set is positioned on; getInt returns 0 for a SQL NULL, so a loaded
     * object never has null keys.
     */
    protected ClusterScopeDevices(ResultSet rSet) throws SQLException {
        ClusterScopeId = new Integer(rSet.getInt("ClusterScopeId"));
        ClusterDeviceKey = new Integer(rSet.getInt("ClusterDeviceKey"));
    }

    public Vector getAll() throws SQLException {
        //  get entire table from db
        Vector deviceList = new Vector();
        Connection con = null;

        try {
            DebugOutput.log(deviceDebug, 10, "ClusterScopeDevices.getAll()");
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterScopeDevices:119");
            // If getConnection throws, null is returned. If the query fails, getAll(con)
            // returns null and so does this method.
            deviceList = getAll(con);
        } catch (Throwable e){
            //  errors are logged and null is returned, as for a failed query
            DebugOutput.log(deviceDebug, 0, "ClusterScopeDevices.getAll(): exception " + e);
            // Any Throwable, including a failure to get a connection, ends here, so callers must
            // check for null as well as catching SQLException.
            deviceList = null;
        } finally {
            // Runs even when getConnection failed, in which case con is still null when passed to
            // releaseConnection.
            DatabaseManager.theDatabase.releaseConnection(con);
        }
        return deviceList;
    }

    public Vector getAll(Connection con) throws SQLException {
        //  get entire table from db
        Vector deviceList = new Vector();
        Statement s = null;
        ResultSet rSet = null;

        try {
            DebugOutput.log(deviceDebug, 10, "ClusterScopeDevices.getAll(Connection)");
            s = con.createStatement();
            rSet = s.executeQuery("select * from dbo.clusterScopeDevices ");
            // One object is built per row in the order the query returns them; an empty table
            // yields an empty Vector, not null.
            while (rSet.next())
                deviceList.addElement(new ClusterScopeDevices(rSet));
            // Closing here and nulling the reference keeps the finally block from closing the
            // result set a second time.
            rSet.close();
            rSet = null;
        } catch (SQLException e) {
            DebugOutput.log(deviceDebug, 0, "ClusterScopeDevices.getAll(Connection): query exception " + e);
            deviceList = null;
        } finally {
            try {
                if (rSet != null)
                    rSet.close();
                if (s != null)
                    s.close();
            } catch (SQLException e) {
                throw e;
            }
            //  returning here also swallows any other failure of the query
            return deviceList;
        }
    }

    public void update() throws SQLException, Exception {
        Connection con = null;

        try {
            DebugOutput.log(deviceDebug, 10, "ClusterScopeDevices.update()");
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterScopeDevices:208");
            update(con);
            clearPreviousValues();
        } finally {
            DatabaseManager.theDatabase.releaseConnection(con);
        }
    }
    
    /**
     * Both columns are keys, so this does nothing, and update() only clears the cached previous
     * keys.
     */
    public void update(Connection con) throws SQLException, Exception {
        //  no non-key fields available to update
    }

    public void insert() throws Exception, SQLException {
        Connection con = null;

        try {
            DebugOutput.log(deviceDebug, 10, "ClusterScopeDevices.insert()");
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterScopeDevices:258");
            insert(con);
            clearPreviousValues();
        } finally {
            DatabaseManager.theDatabase.releaseConnection(con);
        }
    }
    
    public void insert(Connection con) throws Exception, SQLException {
        Statement s = null;

        try {
            DebugOutput.log(deviceDebug, 10, "ClusterScopeDevices.insert(con)");
            //  check keys for integrity
            if (((ClusterScopeId == null)||(ClusterDeviceKey == null)))
                throw new Exception("missing key value");
            // The key check above throws a plain Exception, which the SQLException handler does
            // not catch, so a missing key is not logged and nothing reaches the database.
            s = con.createStatement();
            // With keys 3 and 7 this builds "insert dbo.clusterScopeDevices (ClusterScopeId,
            // ClusterDeviceKey) values( 3 ,7 )".
            String insertStr = "insert dbo.clusterScopeDevices " +
                    "(ClusterScopeId, " + " ClusterDeviceKey) " +
                    "values( " +
                    ClusterScopeId + " ," +
                    ClusterDeviceKey + " " +
                    ")";
            s.executeUpdate(insertStr);
            if (s != null)
                s.close();
            // Nulling the statement after closing it keeps the finally block from closing it
            // again.
            s = null;
        } catch (SQLException e) {
            DebugOutput.log(deviceDebug, 0, "ClusterScopeDevices.insert(con): exception " + e);
            throw e;
        } finally {
            if (s != null)
                s.close();
        }
    }

    public void delete() throws SQLException, Exception {
        Connection con = null;

        try {
            DebugOutput.log(deviceDebug, 10, "ClusterScopeDevices.delete()");
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterScopeDevices:340");
            delete(con);
            clearPreviousValues();
        } finally {
            DatabaseManager.theDatabase.releaseConnection(con);
        }
    }
    
    public void delete(Connection con) throws SQLException, Exception {
        Statement s = null;

        try {
            DebugOutput.log(deviceDebug, 10, "ClusterScopeDevices.delete(con)");
            // Both keys must be set because the delete matches on both; as in insert, this
            // Exception bypasses the logging handler.
            if (((ClusterScopeId == null)||(ClusterDeviceKey == null))) {
                throw new Exception("missing key value");
            }
            s = con.createStatement();
            // The current key values are used, not the cached previous ones, so a key changed
            // through a setter since loading selects the row with the new value.
            s.execute("delete from dbo.clusterScopeDevices " +
                      "where       ClusterScopeId = " + ClusterScopeId + 
                      "and ClusterDeviceKey = " + ClusterDeviceKey);
        } catch (SQLException e) {
            DebugOutput.log(deviceDebug, 0, "ClusterScopeDevices.delete(con): exception " + e);
            throw e;
        } finally {
            if (s != null)
                s.close();
        }
    }

    public void clearPreviousValues() {
        //  clear all key cache values
        ClusterScopeIdPrev = null;
        ClusterDeviceKeyPrev = null;
    }

    public Integer getClusterScopeId() {
        return this.ClusterScopeId;
    }

    /**
     * Only the first change is cached: starting at 5, setting 9 stores 5 as previous, and a later
     * set to 12 leaves it at 5. Setting an equal value, or setting while the key is null, caches
     * nothing.
     */
    public void setClusterScopeId(Integer clusterscopeid) {
        //  if established key field is updated, cache previous key
        if (( this.ClusterScopeId != null) && (this.ClusterScopeIdPrev == null) && !this.ClusterScopeId.equals(clusterscopeid))
            this.ClusterScopeIdPrev = this.ClusterScopeId;
        this.ClusterScopeId = clusterscopeid;
    }

    /**
     * Boxes the primitive and applies the same caching rule.
     */
    public void setClusterScopeId(int clusterscopeid) {
        setClusterScopeId(new Integer(clusterscopeid));
    }

    public Integer getClusterDeviceKey() {
        return this.ClusterDeviceKey;
    }

    /**
     * Follows the same rule as setClusterScopeId: starting at 4, setting 8 caches 4, and later
     * changes keep 4 until clearPreviousValues runs.
     */
    public void setClusterDeviceKey(Integer clusterdevicekey) {
        //  if established key field is updated, cache previous key
        if (( this.ClusterDeviceKey != null) && (this.ClusterDeviceKeyPrev == null) && !this.ClusterDeviceKey.equals(clusterdevicekey))
            this.ClusterDeviceKeyPrev = this.ClusterDeviceKey;
        this.ClusterDeviceKey = clusterdevicekey;
    }

    public void setClusterDeviceKey(int clusterdevicekey) {
        setClusterDeviceKey(new Integer(clusterdevicekey));
    }
}
