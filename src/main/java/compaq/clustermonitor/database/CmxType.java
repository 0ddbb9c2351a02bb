/*
 * Maps rows of the dbo.cmxType table to objects and back, and caches every row in two static lists
 * split by device type. The static initializeCMXLists methods load the table once and retry only
 * after a failed load. The list getters trigger that load on first use and hand out copies. Each
 * instance tracks edits through its setters, which save the first overwritten value of a field in
 * a matching Prev field. update then rereads the row, refuses to write if any saved value no
 * longer matches the database, and writes only the edited columns, while new rows take keys from a
 * static counter seeded from the table's highest key.
 */
package compaq.clustermonitor.database;

import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Instances themselves are not synchronized; only the static list loading and the key allocation
 * take the class lock.
 */
public class CmxType implements Serializable, Cloneable {
    /**
     * Entry traces are logged at level 10 and caught SQL exceptions at level 0.
     */
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");

    public static final int STATUSPROP_NONE = 0;
    public static final int STATUSPROP_NODE = 1;
    public static final int STATUSPROP_CLUSTER = 2;

    /**
     * Hold the rows whose DeviceType is the cluster product type and all other rows respectively;
     * only initializeCMXLists fills them, and callers receive clones rather than these vectors.
     */
    static Vector clusterCMXList = new Vector();
    static Vector nodeCMXList = new Vector();
    /**
     * Next key to give a new row that has no key; null until first needed, and read, advanced or
     * seeded only while the class lock is held.
     */
    static Integer MaxTypeKey = null;
    /**
     * Set only after a complete successful load, so a failed load is retried on the next call;
     * this class never resets it, so later table changes are not reloaded into the lists.
     */
    static boolean listsInitialized = false;

    // Attributes
    Integer cmxType = null;
    String cmxName = "";
    String alias = "";
    String description = "";
    Integer deviceType = null;
    Integer clusterType = null;
    /**
     * Defaults to 0, the value of STATUSPROP_NONE.
     */
    Integer statusProp = new Integer(0);
    String propertyApplet = "";
    String dataViewerApplet = "";
    String aggregationApplet = "";
    String deviceSupportClass = "";
    Integer hasGlobalProperties = new Integer(0);
    Integer hasNodalProperties = new Integer(0);
    java.util.Date updateTime = null;

    // Attributes Previous values
    Integer cmxTypePrev = null;
    /**
     * Each Prev field is null while its attribute is unedited, and otherwise holds the value the
     * attribute had before its first edit; update uses it both to detect changes made by others
     * and to choose which columns to write.
     */
    String cmxNamePrev = null;
    String aliasPrev = null;
    String descriptionPrev = null;
    Integer deviceTypePrev = null;
    Integer clusterTypePrev = null;
    Integer statusPropPrev = null;
    String propertyAppletPrev = null;
    String dataViewerAppletPrev = null;
    String aggregationAppletPrev = null;
    String deviceSupportClassPrev = null;
    Integer hasGlobalPropertiesPrev = null;
    Integer hasNodalPropertiesPrev = null;

    /**
     * Loads the lists on first use, then returns a shallow copy: callers may add or remove
     * elements freely, but the CmxType objects are the cached ones, so calling their setters
     * changes the cache too.
     */
    public static synchronized Vector getClusterCMXList() {
        initializeCMXLists();
        return (Vector) clusterCMXList.clone();
    }

    /**
     * Same as the no-argument form, but a first load reads through the caller's connection, which
     * is left open.
     */
    public static synchronized Vector getClusterCMXList(Connection con) {
        initializeCMXLists(con);
        return (Vector) clusterCMXList.clone();
    }

    public static synchronized Vector getNodeCMXList() {
        initializeCMXLists();
        return (Vector) nodeCMXList.clone();
    }

    public static synchronized Vector getNodeCMXList(Connection con) {
        initializeCMXLists(con);
        return (Vector) nodeCMXList.clone();
    }

    /**
     * Returns 100 when the lists are already loaded or load now, and 116 when an SQLException
     * occurs, in which case both lists are emptied.
     */
    static synchronized int initializeCMXLists() {
        Connection con = null;
        int rtn = 100;

        // The check comes before a connection is borrowed, so calls after a successful load cost
        // no database access.
        if (listsInitialized)
            return (rtn);
        try {
            DebugOutput.log(deviceDebug, 10, "CmxType.initializeCMXLists()");
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.CmxType:295");
            // The overload produces its own status code, so a 116 from a failed query reaches the
            // caller through this path as well.
            rtn = initializeCMXLists(con);
        } catch (SQLException e) {
            rtn = 116;
            DebugOutput.log(deviceDebug, 0, "CmxType.initializeCMXLists(): exception " + e);
            clusterCMXList.removeAllElements();
            nodeCMXList.removeAllElements();
        } finally {
            try {
                if (con != null)
                    DatabaseManager.theDatabase.releaseConnection(con);
            } catch (Exception ignored) {
            }
            // the status code is returned even if an unexpected error occurred
            return (rtn);
        }
    }

    /**
     * The caller owns con, and this method closes only the statement and result set it opened.
     */
    static synchronized int initializeCMXLists(Connection con) {
        ResultSet rSet = null;
        Statement s = null;
        int rtn = 100;
        Vector clusterDevices = new Vector();
        CmxType db = null;

        if (listsInitialized)
            return (rtn);
        try {
            DebugOutput.log(deviceDebug, 10, "CmxType.initializeCMXLists()");
            s = con.createStatement();
            rSet = s.executeQuery("select * from dbo.cmxType ");
            // Both lists are rebuilt from scratch, so after success they hold exactly the rows
            // this query returned.
            clusterCMXList.removeAllElements();
            nodeCMXList.removeAllElements();
            while (rSet.next()) {
                db = new CmxType(rSet);
                // Example: a row whose DeviceType equals Device.DEVICE_PRODUCTTYPE_CLUSTER goes to
                // clusterCMXList, and a row with any other DeviceType goes to nodeCMXList.
                if (db.deviceType.intValue() == Device.DEVICE_PRODUCTTYPE_CLUSTER) {
                    clusterCMXList.addElement(db);
                    continue;
                }
                nodeCMXList.addElement(db);
            }
            rSet.close();
            rSet = null;
            // Reached only if every row was read, so a failure partway leaves the flag false and
            // both lists emptied by the catch block.
            listsInitialized = true;
        } catch (SQLException e) {
            rtn = 116;
            DebugOutput.log(deviceDebug, 0, "CmxType.initializeCMXLists: exception " + e);
            clusterCMXList.removeAllElements();
            nodeCMXList.removeAllElements();
        } finally {
            try {
                if (rSet != null)
                    rSet.close();
                if (s != null)
                    s.close();
            } catch (Exception ignored) {
            }
            // the status code is returned even if an unexpected error occurred
            return (rtn);
        }
    }

    /**
     * Creates an unsaved object with empty strings, zero flags and null key, device type and
     * cluster type, so insert will draw a key for it.
     */
    public CmxType() {
    }

    /**
     * Reads the row at the result set's current position, so the caller must already have called
     * next. Integer columns use getInt, which gives 0 for SQL NULL, so those fields never end up
     * null.
     */
    protected CmxType(ResultSet rSet) throws SQLException {
        cmxType = new Integer(rSet.getInt("CMX_Type"));
        cmxName = rSet.getString("CMX_Name");
        alias = rSet.getString("Alias");
        description = rSet.getString("Description");
        deviceType = new Integer(rSet.getInt("DeviceType"));
        clusterType = new Integer(rSet.getInt("ClusterType"));
        statusProp = new Integer(rSet.getInt("StatusProp"));
        propertyApplet = rSet.getString("PropertyURL");
        dataViewerApplet = rSet.getString("DataViewerURL");
        aggregationApplet = rSet.getString("AggregationURL");
        deviceSupportClass = rSet.getString("DeviceSupportClass");
        hasGlobalProperties = new Integer(rSet.getInt("HasGlobalProperties"));
        hasNodalProperties = new Integer(rSet.getInt("HasNodalProperties"));

        Timestamp t = rSet.getTimestamp("UpdateTime");

        // getTime already includes the milliseconds of the nanosecond part.
        updateTime = new java.util.Date(t.getTime());

        // Null text columns become empty strings so the applet getters, which call methods on
        // these fields, and the equals checks in update can work on them.
        if (cmxName == null)
            cmxName = new String("");
        if (alias == null)
            alias = new String("");
        if (description == null)
            description = new String("");
        if (clusterType == null)
            clusterType = new Integer("");
        if (propertyApplet == null)
            propertyApplet = new String("");
        if (dataViewerApplet == null)
            dataViewerApplet = new String("");
        if (aggregationApplet == null)
            aggregationApplet = new String("");
        if (deviceSupportClass == null)
            deviceSupportClass = new String("");
    }

    // Doubles single quotes so a value can be embedded in an SQL string literal
    private static String sqlQuote(String value) {
        // Example: O'Brien becomes O''Brien. A null value turns into the four-letter text null,
        // which then sits inside the quotes as an ordinary string.
        return String.valueOf((Object) value).replace("'", "''");
    }

    /**
     * Borrows a pooled connection, delegates to insert(con), and releases the connection whether
     * or not the insert succeeded.
     */
    public void insert() throws Exception, SQLException {
        Connection con = null;
        try {
            DebugOutput.log(deviceDebug, 10, "CmxType.insert()");
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.CmxType:464");
            insert(con);
        } finally {
            DatabaseManager.theDatabase.releaseConnection(con);
        }
    }

    /**
     * Writes this object as a new row, drawing a key first when cmxType is null, then reads back
     * the UpdateTime the server stored.
     */
    public void insert(Connection con) throws Exception, SQLException {
        ResultSet rSet = null;
        Statement s = null;
        int val = 0;

        DebugOutput.log(deviceDebug, 10, "CmxType.insert(con)");
        if (cmxType == null) {
            // The check, assignment and increment run under the class lock so two threads cannot
            // take the same key. Example: with MaxTypeKey 42 this object gets 42 and the counter
            // moves to 43. Because this.cmxType is null here, setCMXType assigns without recording
            // a Prev value.
            synchronized (CmxType.class) {
                if (MaxTypeKey == null)
                    setMaxTypeKey();
                setCMXType(MaxTypeKey);
                val = MaxTypeKey.intValue();
                MaxTypeKey = new Integer(++val);
            }
        }
        try {
            s = con.createStatement();
            // Text fields go through sqlQuote and sit inside quotes; Integer fields are
            // concatenated bare, so a null one becomes the SQL keyword null. UpdateTime is filled
            // by the server through getdate().
            String insertStr = "insert dbo.cmxType (CMX_Type,            CMX_Name,            Alias,               Description,         DeviceType,          ClusterType,         StatusProp,          PropertyURL,         DataViewerURL,       AggregationURL,      DeviceSupportClass,  HasGlobalProperties, HasNodalProperties,  UpdateTime)         values(              "
                    + cmxType + ",'" + sqlQuote(cmxName) + "','" + sqlQuote(alias) + "','"
                    + sqlQuote(description) + "'," + "" + deviceType + "," + clusterType + "," + statusProp + ",'"
                    + sqlQuote(propertyApplet) + "','" + sqlQuote(dataViewerApplet) + "','"
                    + sqlQuote(aggregationApplet) + "','" + ""
                    + sqlQuote(deviceSupportClass) + "'," + hasGlobalProperties + "," + hasNodalProperties
                    + ",getdate())";
            s.executeUpdate(insertStr);
            // The stored time is read back because getdate() runs on the server; if no row is
            // found, updateTime keeps its prior value.
            rSet = s.executeQuery("select UpdateTime from dbo.cmxType where CMX_Type = " + cmxType);
            if (rSet.next()) {
                java.sql.Timestamp t = rSet.getTimestamp(1);
                updateTime = new java.util.Date(t.getTime());
            }
            rSet.close();
            rSet = null;
        } catch (SQLException e) {
            DebugOutput.log(deviceDebug, 0, "CmxType.insert(con): exception " + e);
            throw e;
        } finally {
            if (rSet != null)
                rSet.close();
            if (s != null)
                s.close();
        }
    }

    /**
     * Borrows a pooled connection, delegates to update(con), and releases it afterwards;
     * exceptions pass through unchanged.
     */
    public void update() throws SQLException, Exception {
        Connection con = null;
        try {
            DebugOutput.log(deviceDebug, 10, "CmxType.update()");
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.CmxType:595");
            update(con);
        } catch (Exception e) {
            throw e;
        } finally {
            if (con != null)
                DatabaseManager.theDatabase.releaseConnection(con);
        }
    }

    /**
     * Writes only attributes whose Prev value is set, and only if each Prev value still matches
     * the row as now stored; otherwise it throws and writes nothing. Example: read a row with
     * Alias "a" and call setAlias("b"); if the stored Alias is still "a", the statement sets Alias
     * to 'b' and refreshes UpdateTime, else it throws "Record changed since it was read".
     */
    public void update(Connection con) throws SQLException, Exception {
        ResultSet rSet = null;
        CmxType db = null;
        Statement s = null;
        int val = 0;

        DebugOutput.log(deviceDebug, 10, "CmxType.update(con)");

        // Draws a key the same way insert does when cmxType is null.
        if (cmxType == null) {
            synchronized (CmxType.class) {
                if (MaxTypeKey == null)
                    setMaxTypeKey();
                setCMXType(MaxTypeKey);
                val = MaxTypeKey.intValue();
                MaxTypeKey = new Integer(++val);
            }
        }
        try {
            // A changed key is refused before any database access, because the row is located by
            // the current cmxType.
            if (cmxTypePrev != null)
                throw (new Exception("update cannot change key fields"));
            s = con.createStatement();
            // The row is reread so each Prev value is checked against what is stored now, not
            // against what this object saw when it was loaded.
            rSet = s.executeQuery("select * from dbo.cmxType where CMX_Type = " + cmxType);
            if (rSet.next() == false)
                throw (new Exception("Record no longer exists"));
            db = new CmxType(rSet);
            rSet.close();
            rSet = null;
            String updateStr = "update dbo.cmxType set ";
            boolean attrChanged = false;

            if (cmxTypePrev != null) {
                if (cmxTypePrev.equals(db.cmxType) == false)
                    throw (new Exception("Record changed since it was read"));
                updateStr = updateStr + " CMX_Type = " + cmxType;
                attrChanged = true;
            }
            if (cmxNamePrev != null) {
                if (cmxNamePrev.equals(db.cmxName) == false)
                    throw (new Exception("Record changed since it was read"));
                // Each clause adds a leading comma only after an earlier clause, so the assignment
                // list stays valid whatever subset of fields was edited.
                updateStr = updateStr + ((attrChanged) ? "," : "") + " CMX_Name = '" + sqlQuote(cmxName) + "'";
                attrChanged = true;
            }
            if (aliasPrev != null) {
                if (aliasPrev.equals(db.alias) == false)
                    throw (new Exception("Record changed since it was read"));
                updateStr = updateStr + ((attrChanged) ? "," : "") + " Alias = '" + sqlQuote(alias) + "'";
                attrChanged = true;
            }
            if (descriptionPrev != null) {
                if (descriptionPrev.equals(db.description) == false)
                    throw (new Exception("Record changed since it was read"));
                updateStr = updateStr + ((attrChanged) ? "," : "") + " Description = '" + sqlQuote(description)
                        + "'";
                attrChanged = true;
            }
            if (deviceTypePrev != null) {
                if (deviceTypePrev.equals(db.deviceType) == false)
                    throw (new Exception("Record changed since it was read"));
                updateStr = updateStr + ((attrChanged) ? "," : "") + " DeviceType = " + deviceType;
                attrChanged = true;
            }
            if (clusterTypePrev != null) {
                if (clusterTypePrev.equals(db.clusterType) == false)
                    throw (new Exception("Record changed since it was read"));
                updateStr = updateStr + ((attrChanged) ? "," : "") + " ClusterType = '" + clusterType + "'";
                attrChanged = true;
            }
            if (statusPropPrev != null) {
                if (statusPropPrev.equals(db.statusProp) == false)
                    throw (new Exception("Record changed since it was read"));
                updateStr = updateStr + ((attrChanged) ? "," : "") + " StatusProp = " + statusProp;
                attrChanged = true;
            }
            if (propertyAppletPrev != null) {
                if (propertyAppletPrev.equals(db.propertyApplet) == false)
                    throw (new Exception("Record changed since it was read"));
                updateStr = updateStr + ((attrChanged) ? "," : "") + " PropertyURL = '" + sqlQuote(propertyApplet)
                        + "'";
                attrChanged = true;
            }
            if (dataViewerAppletPrev != null) {
                if (dataViewerAppletPrev.equals(db.dataViewerApplet) == false)
                    throw (new Exception("Record changed since it was read"));
                updateStr = updateStr + ((attrChanged) ? "," : "") + " DataViewerURL = '"
                        + sqlQuote(dataViewerApplet) + "'";
                attrChanged = true;
            }
            if (aggregationAppletPrev != null) {
                if (aggregationAppletPrev.equals(db.aggregationApplet) == false)
                    throw (new Exception("Record changed since it was read"));
                updateStr = updateStr + ((attrChanged) ? "," : "") + " AggregationURL = '"
                        + sqlQuote(aggregationApplet) + "'";
                attrChanged = true;
            }
            if (deviceSupportClassPrev != null) {
                if (deviceSupportClassPrev.equals(db.deviceSupportClass) == false)
                    throw (new Exception("Record changed since it was read"));
                updateStr = updateStr + ((attrChanged) ? "," : "") + " DeviceSupportClass = '"
                        + sqlQuote(deviceSupportClass) + "'";
                attrChanged = true;
            }
            if (hasGlobalPropertiesPrev != null) {
                if (hasGlobalPropertiesPrev.equals(db.hasGlobalProperties) == false)
                    throw (new Exception("Record changed since it was read"));
                updateStr = updateStr + ((attrChanged) ? "," : "") + " HasGlobalProperties = " + hasGlobalProperties;
                attrChanged = true;
            }
            if (hasNodalPropertiesPrev != null) {
                if (hasNodalPropertiesPrev.equals(db.hasNodalProperties) == false)
                    throw (new Exception("Record changed since it was read"));
                updateStr = updateStr + ((attrChanged) ? "," : "") + " HasNodalProperties = " + hasNodalProperties;
                attrChanged = true;
            }
            // With no edited fields nothing is written, updateTime keeps its value, and the reread
            // is the only query run.
            if (attrChanged) {
                updateStr = updateStr + ", UpdateTime = getdate()  where CMX_Type = " + cmxType;
                s.close();
                s = con.createStatement();
                s.executeUpdate(updateStr);
                rSet = s.executeQuery("select UpdateTime from dbo.cmxType where CMX_Type = " + cmxType);
                if (rSet.next()) {
                    java.sql.Timestamp t = rSet.getTimestamp(1);
                    this.updateTime = new java.util.Date(t.getTime());
                }
                rSet.close();
                rSet = null;
                // Prev values are cleared only after a successful write, so after a failure the
                // object keeps its edits and the same update can be tried again.
                clearPrev();
            }
        } catch (SQLException e) {
            DebugOutput.log(deviceDebug, 0, "CmxType.update(con): exception " + e);
            throw e;
        } finally {
            if (rSet != null)
                rSet.close();
            if (s != null)
                s.close();
        }
    }

    /**
     * Borrows a pooled connection, delegates to delete(con), and releases it afterwards.
     */
    public void delete() throws Exception, SQLException {
        Connection con = null;
        try {
            DebugOutput.log(deviceDebug, 10, "CmxType.delete()");
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.CmxType:882");
            delete(con);
        } finally {
            DatabaseManager.theDatabase.releaseConnection(con);
        }
    }

    /**
     * Deletes the row with this object's key; the cached lists are not touched, so they keep
     * listing the deleted entry.
     */
    public void delete(Connection con) throws Exception, SQLException {
        Statement s = null;
        try {
            DebugOutput.log(deviceDebug, 10, "CmxType.delete(con)");
            // Without a key there is no row to target, so it fails before touching the database.
            if (cmxType == null)
                throw (new Exception("missing key value"));
            s = con.createStatement();
            s.execute("delete from dbo.cmxType where CMX_Type = " + cmxType);
        } catch (SQLException e) {
            DebugOutput.log(deviceDebug, 0, "CmxType.delete(con): exception " + e);
            throw e;
        } finally {
            if (s != null)
                s.close();
        }
    }

    public Integer getCMXType() {
        return (cmxType);
    }

    /**
     * Changing an existing key fills cmxTypePrev, which makes update throw; a first assignment to
     * a null key records nothing.
     */
    public void setCMXType(Integer cmxType) {
        if (this.cmxType != null) {
            if (!this.cmxType.equals(cmxType)) {
                if (cmxTypePrev == null)
                    cmxTypePrev = this.cmxType;
                this.cmxType = cmxType;
            }
        } else
            this.cmxType = cmxType;
    }

    public String getCMXName() {
        return (cmxName);
    }

    /**
     * All setters share this pattern: an equal value changes nothing, the first differing value
     * saves the old one in the Prev field, and later edits replace the attribute but keep that
     * saved value. Example: "A" set to "B" then "C" leaves cmxName "C" and cmxNamePrev "A";
     * setting it back to "A" still keeps cmxNamePrev, so update writes the column. A null current
     * value is replaced without recording anything.
     */
    public void setCMXName(String cmxName) {
        if (this.cmxName != null) {
            if (!this.cmxName.equals(cmxName)) {
                if (cmxNamePrev == null)
                    cmxNamePrev = this.cmxName;
                this.cmxName = cmxName;
            }
        } else
            this.cmxName = cmxName;
    }

    public String getAlias() {
        return (alias);
    }

    public void setAlias(String alias) {
        if (this.alias != null) {
            if (!this.alias.equals(alias)) {
                if (aliasPrev == null)
                    aliasPrev = this.alias;
                this.alias = alias;
            }
        } else
            this.alias = alias;
    }

    public String getDescription() {
        return (description);
    }

    public void setDescription(String description) {
        if (this.description != null) {
            if (!this.description.equals(description)) {
                if (descriptionPrev == null)
                    descriptionPrev = this.description;
                this.description = description;
            }
        } else
            this.description = description;
    }

    public Integer getDeviceType() {
        return (deviceType);
    }

    public void setDeviceType(Integer deviceType) {
        if (this.deviceType != null) {
            if (!this.deviceType.equals(deviceType)) {
                if (deviceTypePrev == null)
                    deviceTypePrev = this.deviceType;
                this.deviceType = deviceType;
            }
        } else
            this.deviceType = deviceType;
    }

    public Integer getClusterType() {
        return (clusterType);
    }

    public void setClusterType(Integer clusterType) {
        if (this.clusterType != null) {
            if (!this.clusterType.equals(clusterType)) {
                if (clusterTypePrev == null)
                    clusterTypePrev = this.clusterType;
                this.clusterType = clusterType;
            }
        } else
            this.clusterType = clusterType;
    }

    public Integer getStatusProp() {
        return (statusProp);
    }

    public void setStatusProp(Integer statusProp) {
        if (this.statusProp != null) {
            if (!this.statusProp.equals(statusProp)) {
                if (statusPropPrev == null)
                    statusPropPrev = this.statusProp;
                this.statusProp = statusProp;
            }
        } else
            this.statusProp = statusProp;
    }

    /**
     * Returns null when the stored URL is empty or starts with a space, so blank columns read as
     * absent. Example: "" and " x" give null, while "x" gives "x".
     */
    public String getPropertyApplet() {
        return ((!this.propertyApplet.startsWith(" ") && this.propertyApplet.length() != 0) ? this.propertyApplet
                : null);
    }

    public void setPropertyApplet(String propertyApplet) {
        if (this.propertyApplet != null) {
            if (!this.propertyApplet.equals(propertyApplet)) {
                if (propertyAppletPrev == null)
                    propertyAppletPrev = this.propertyApplet;
                this.propertyApplet = propertyApplet;
            }
        } else
            this.propertyApplet = propertyApplet;
    }

    /**
     * Uses the same blank test as getPropertyApplet.
     */
    public String getDataViewerApplet() {
        return ((!this.dataViewerApplet.startsWith(" ") && this.dataViewerApplet.length() != 0) ? this.dataViewerApplet
                : null);
    }

    public void setDataViewerApplet(String dataViewerApplet) {
        if (this.dataViewerApplet != null) {
            if (!this.dataViewerApplet.equals(dataViewerApplet)) {
                if (dataViewerAppletPrev == null)
                    dataViewerAppletPrev = this.dataViewerApplet;
                this.dataViewerApplet = dataViewerApplet;
            }
        } else
            this.dataViewerApplet = dataViewerApplet;
    }

    /**
     * Uses the same blank test as getPropertyApplet.
     */
    public String getAggregationApplet() {
        return ((!this.aggregationApplet.startsWith(" ") && this.aggregationApplet.length() != 0) ? this.aggregationApplet
                : null);
    }

    public void setAggregationApplet(String aggregationApplet) {
        if (this.aggregationApplet != null) {
            if (!this.aggregationApplet.equals(aggregationApplet)) {
                if (aggregationAppletPrev == null)
                    aggregationAppletPrev = this.aggregationApplet;
                this.aggregationApplet = aggregationApplet;
            }
        } else
            this.aggregationApplet = aggregationApplet;
    }

    /**
     * Only an empty value maps to null here; unlike the applet getters, a value with a leading
     * space is returned as is.
     */
    public String getDeviceSupportClass() {
        return ((this.deviceSupportClass.length() == 0) ? null : deviceSupportClass);
    }

    public void setDeviceSupportClass(String deviceSupportClass) {
        if (this.deviceSupportClass != null) {
            if (!this.deviceSupportClass.equals(deviceSupportClass)) {
                if (deviceSupportClassPrev == null)
                    deviceSupportClassPrev = this.deviceSupportClass;
                this.deviceSupportClass = deviceSupportClass;
            }
        } else
            this.deviceSupportClass = deviceSupportClass;
    }

    public Integer getHasGlobalProperties() {
        return (hasGlobalProperties);
    }

    public void setHasGlobalProperties(Integer hasGlobalProperties) {
        if (this.hasGlobalProperties != null) {
            if (!this.hasGlobalProperties.equals(hasGlobalProperties)) {
                if (hasGlobalPropertiesPrev == null)
                    hasGlobalPropertiesPrev = this.hasGlobalProperties;
                this.hasGlobalProperties = hasGlobalProperties;
            }
        } else
            this.hasGlobalProperties = hasGlobalProperties;
    }

    public Integer getHasNodalProperties() {
        return (hasNodalProperties);
    }

    public void setHasNodalProperties(Integer hasNodalProperties) {
        if (this.hasNodalProperties != null) {
            if (!this.hasNodalProperties.equals(hasNodalProperties)) {
                if (hasNodalPropertiesPrev == null)
                    hasNodalPropertiesPrev = this.hasNodalProperties;
                this.hasNodalProperties = hasNodalProperties;
            }
        } else
            this.hasNodalProperties = hasNodalProperties;
    }

    /**
     * Returns a new calendar in the default time zone, so callers can change it without touching
     * updateTime.
     */
    public GregorianCalendar getUpdateTime() {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(updateTime);
        return (gc);
    }

    // Forgets the recorded previous values once they have been written
    private void clearPrev() {
        // Only update calls this, and only after its statement and the UpdateTime reread have
        // succeeded.
        cmxTypePrev = null;
        cmxNamePrev = null;
        aliasPrev = null;
        descriptionPrev = null;
        deviceTypePrev = null;
        clusterTypePrev = null;
        statusPropPrev = null;
        propertyAppletPrev = null;
        dataViewerAppletPrev = null;
        aggregationAppletPrev = null;
        deviceSupportClassPrev = null;
        hasGlobalPropertiesPrev = null;
        hasNodalPropertiesPrev = null;
    }

    /**
     * An empty table gives 1 through isNull, and a highest key of 41 gives 42. A query failure
     * throws and leaves the key unset, so the next call queries again. This uses its own pooled
     * connection, not the caller's.
     */
    void setMaxTypeKey() {
        Connection con = null;
        ResultSet rs = null;
        Statement f = null;
        try {
            // Called only from insert and update while they hold the class lock, so this query and
            // the write of MaxTypeKey never interleave with another key allocation.
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.CmxType:1384");
            f = con.createStatement();
            rs = f.executeQuery("select isNull(max(CMX_Type)+1,1) from dbo.cmxType");
            // The aggregate query yields exactly one row, so the result of next is not checked.
            rs.next();
            MaxTypeKey = new Integer(rs.getInt(1));
        } catch (java.sql.SQLException sqle) {
            MaxTypeKey = null;
            throw new RuntimeException("CmxType.setMaxTypeKey: " + sqle);
        } finally {
            try {
                if (rs != null)
                    rs.close();
                if (f != null)
                    f.close();
                if (con != null)
                    DatabaseManager.theDatabase.releaseConnection(con);
            } catch (Exception ignored) {
            }
        }
    }
}
