/*
 * Maps rows of the dbo.ClusterMgmtApplType table to objects and writes them back with plain SQL
 * statements built as strings. A static loader reads every row once and splits the rows into a
 * cluster list and a node list, which callers receive as copies. Each object remembers the value a
 * field held before its first change. update() uses those remembered values to check that the
 * stored row has not changed since it was read, and then writes only the changed columns. New keys
 * come from a process-wide counter, which is seeded from the table's highest CMX_Type under the
 * class lock.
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
 * The database objects for the ClusterMgmtApplType table.<p>
 */

public class ClusterMgmtApplType implements Serializable, Cloneable {

    /**
     * Shared debug channel for the class: method entries are logged at level 10 and SQL exceptions
     * at level 0.
     */
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");

    /**
     * Named values for the statusProp column; the field's default of 0 matches STATUSPROP_NONE.
     */
    public static final int STATUSPROP_NONE         = 0;
    public static final int STATUSPROP_NODE         = 1;
    public static final int STATUSPROP_CLUSTER      = 2;

    /**
    * Integer cmxType
    */
    Integer cmxType = null;

    /**
    * String cmxName
    */
    String cmxName = "";

    /**
    * String alias
    */
    String alias = "";

    /**
    * String description
    */
    String description = "";

    /**
    * Integer deviceType
    */
    Integer deviceType = null;

    /**
    * String clusterType
    */
    String clusterType = "";

    /**
    * Integer statusProp
    */
    Integer statusProp = new Integer(0);

    /**
    * String propertyApplet
    */
    String propertyApplet = "";

    /**
    * String propPageApplet
    */
    String propPageApplet = "";

    /**
    * String dataViewerApplet
    */
    String dataViewerApplet = "";

    /**
    * String aggregationApplet
    */
    String aggregationApplet = "";

    /**
    * Integer hasGlobalProperties
    */
    Integer hasGlobalProperties = new Integer(0);

    /**
    * Integer hasNodalProperties
    */
    Integer hasNodalProperties = new Integer(0);

    /**
    * Date updateTime
    */
    Date updateTime = null;

    /**
    * values of fields before they were first modified
    */
    Integer cmxTypePrev = null;
    /**
     * A null Prev means the field has not been changed since the object was built, read or last
     * updated. Each setter fills it with the value the field held before its first change.
     */
    String cmxNamePrev = null;
    String aliasPrev = null;
    String descriptionPrev = null;
    Integer deviceTypePrev = null;
    String clusterTypePrev = null;
    Integer statusPropPrev = null;
    String propertyAppletPrev = null;
    String propPageAppletPrev = null;
    String dataViewerAppletPrev = null;
    String aggregationAppletPrev = null;
    Integer hasGlobalPropertiesPrev = null;
    Integer hasNodalPropertiesPrev = null;

    /**
     * Process-wide caches filled by initializeCMXLists(); every instance and caller shares them,
     * and getters hand out copies rather than these vectors.
     */
    static Vector clusterCMXList = new Vector();
    static Vector nodeCMXList = new Vector();
    /**
     * Next CMX_Type value to hand out; null until setMaxTypeKey() first seeds it from the table,
     * and after that it only advances in memory under the class lock.
     */
    static Integer MaxTypeKey = null;

    public static Vector getClusterCMXList() {
        // The cache loads lazily: an empty list triggers a reload of both lists, so a table with
        // no cluster rows is queried again on every call.
        if (clusterCMXList.isEmpty()) {
            initializeCMXLists();
        }

        // Vector.clone is a shallow copy: callers may add or remove entries without touching the
        // cache, but the ClusterMgmtApplType elements themselves are shared.
        return (Vector)clusterCMXList.clone();
    }

    public static Vector getNodeCMXList() {
        if (nodeCMXList.isEmpty()) {
            initializeCMXLists();
        }

        return (Vector)nodeCMXList.clone();
    }

    /**
    *    gets the entries from the db
    */
    static int initializeCMXLists() {
        // Returns 100 when the read completes and 116 when a SQLException is caught; the two list
        // getters ignore this value.
        int rtn = 100;
        Connection con = null;
        ResultSet rSet = null;
        Statement s = null;
        Vector vResults = new Vector();
        ClusterMgmtApplType db = null;

        try {
            DebugOutput.log(deviceDebug, 10,"ClusterMgmtApplType.initializeCMXLists()");
            con = DatabaseManager.theDatabase.getConnection();
            s = con.createStatement();
            rSet = s.executeQuery("select * from dbo.ClusterMgmtApplType ");
            // Both lists are emptied before refilling so a reload replaces the old entries instead
            // of appending duplicates.
            clusterCMXList.removeAllElements();
            nodeCMXList.removeAllElements();
            while (rSet.next()) {
                db = new ClusterMgmtApplType(rSet);
                // Rows whose DeviceType equals Device.DEVICE_PRODUCTTYPE_CLUSTER go to the cluster
                // list, and every other row goes to the node list.
                if (db.deviceType.intValue() == Device.DEVICE_PRODUCTTYPE_CLUSTER) {
                    clusterCMXList.addElement(db);
                } else {
                    nodeCMXList.addElement(db);
                }
            }
            rSet.close();
            rSet = null;
        } catch (SQLException e) {
            rtn = 116;
            DebugOutput.log(deviceDebug, 0,"ClusterMgmtApplType.initializeCMXLists: exception "+e);
            // On a SQL error both lists are left empty, not half-filled, so the next getter call
            // tries the load again.
            clusterCMXList.removeAllElements();
            nodeCMXList.removeAllElements();
        } finally {
            // Cleanup runs whether or not the query succeeded; rSet is already null after a normal
            // close, so it is not closed twice, and any close error is swallowed.
            try {
                if (rSet != null) {
                    rSet.close();
                }
                if (s != null) {
                    s.close();
                }
                if (con != null) {
                    DatabaseManager.theDatabase.releaseConnection(con);
                }
            } catch (Exception e) {
            }
        }

        return(rtn);
    }

    /**
    * doubles single quotes so the value can be embedded in a quoted SQL literal
    */
    private static String escape(String value) {
        // Example: O'Brien becomes O''Brien, so the quote does not end the SQL literal; a null
        // value passes through String.valueOf and is written as the text null.
        return String.valueOf(value).replace("'", "''");
    }

    /**
    * forgets the values recorded before the first change of each field
    */
    private void clearPrev() {
        // Called only after a successful write in update(con), so that later comparisons start
        // from the values now stored.
        cmxTypePrev = null;
        cmxNamePrev = null;
        aliasPrev = null;
        descriptionPrev = null;
        deviceTypePrev = null;
        clusterTypePrev = null;
        statusPropPrev = null;
        propertyAppletPrev = null;
        propPageAppletPrev = null;
        dataViewerAppletPrev = null;
        aggregationAppletPrev = null;
        hasGlobalPropertiesPrev = null;
        hasNodalPropertiesPrev = null;
    }

    /**
    * This constructor creates the ClusterMgmtApplType and must be followed by the insert method.
    */
    public ClusterMgmtApplType() {
    }

    /**
    * used by the initializeCMXLists() method read all the ClusterMgmtApplType records.
    * @param rSet result set
    */
    protected ClusterMgmtApplType (ResultSet rSet) throws SQLException {
        // All Prev fields stay null, so a freshly read object has no pending changes; getInt
        // yields 0 for a SQL NULL, while getString can return null.
        cmxType = new Integer(rSet.getInt("CMX_Type"));
        cmxName = rSet.getString("CMX_Name");
        alias = rSet.getString("Alias");
        description = rSet.getString("Description");
        deviceType = new Integer(rSet.getInt("DeviceType"));
        clusterType = rSet.getString("ClusterType");
        statusProp = new Integer(rSet.getInt("StatusProp"));
        propertyApplet = rSet.getString("PropertyApplet");
        propPageApplet = rSet.getString("PropPageApplet");
        dataViewerApplet = rSet.getString("DataViewerApplet");
        aggregationApplet = rSet.getString("AggregationApplet");
        hasGlobalProperties = new Integer(rSet.getInt("HasGlobalProperties"));
        hasNodalProperties = new Integer(rSet.getInt("HasNodalProperties"));
        // Get updateTime
        Timestamp t = rSet.getTimestamp("UpdateTime");
        // The row must carry a non-null UpdateTime, because its getTime() is called without a
        // check.
        updateTime = new Date(t.getTime());
    }

    /**
    * insert ClusterMgmtApplType records.
    */
    public void insert() throws Exception, SQLException {
        Connection con = null;

        try {
            DebugOutput.log(deviceDebug, 10,"ClusterMgmtApplType.insert()");
            // The connection is taken from the shared DatabaseManager and returned in finally,
            // even when insert(con) throws.
            con = DatabaseManager.theDatabase.getConnection();
            insert(con);
        } finally {
            DatabaseManager.theDatabase.releaseConnection(con);
        }
    }

    /**
    * insert ClusterMgmtApplType records.
    * @param con   database connection
    */
    public void insert(Connection con) throws Exception, SQLException {
        Statement s = null;
        ResultSet rSet = null;
        int val = 0;

        DebugOutput.log(deviceDebug, 10,"ClusterMgmtApplType.insert(con)");
        // Without a key, the next value is taken under the class lock so that two threads never
        // get the same CMX_Type. For example, if the table's highest key is 7, the first insert
        // seeds 8, this object gets 8 and the counter moves to 9.
        if (cmxType == null) {
            synchronized (ClusterMgmtApplType.class) {
                if (MaxTypeKey == null) {
                    setMaxTypeKey();
                }
                // Because cmxType is null here, setCMXType only assigns and records no
                // cmxTypePrev, so a later update(con) is not refused as a key change.
                setCMXType(MaxTypeKey);
                val = MaxTypeKey.intValue();
                MaxTypeKey = new Integer(++val);
            }
        }

        try {
            s = con.createStatement();
            // Numeric fields are concatenated directly, and string fields are quoted and escaped;
            // UpdateTime is set by the server's getdate(), not by this object.
            String insertStr = "insert dbo.ClusterMgmtApplType (CMX_Type,            CMX_Name,            Alias,               Description,         DeviceType,          ClusterType,         StatusProp,          PropertyApplet,      PropPageApplet,      DataViewerApplet,    AggregationApplet,   HasGlobalProperties, HasNodalProperties,  UpdateTime)         values(              "
                         + cmxType + ",'" + escape(cmxName) + "','" + escape(alias) + "','" + escape(description) + "',"
                         + deviceType + ",'" + escape(clusterType) + "'," + statusProp + ",'" + escape(propertyApplet) + "','"
                         + escape(propPageApplet) + "','" + escape(dataViewerApplet) + "','" + escape(aggregationApplet) + "',"
                         + hasGlobalProperties + "," + hasNodalProperties + ",getdate())";
            s.executeUpdate(insertStr);
            // Now get UpdateTime
            rSet = s.executeQuery("select UpdateTime from dbo.ClusterMgmtApplType where CMX_Type = "+cmxType);
            if (rSet.next()) {
                // get the update time inserted in the DB
                Timestamp t = rSet.getTimestamp(1);
                updateTime = new Date(t.getTime());
            }
            rSet.close();
            rSet = null;
        } catch (SQLException e) {
            DebugOutput.log(deviceDebug, 0,"ClusterMgmtApplType.insert(con): exception "+e);
            throw e;
        } finally {
            if (rSet != null) {
                rSet.close();
            }
            if (s != null) {
                s.close();
            }
        }
    }

    /**
    * update ClusterMgmtApplType record
    */
    public void update() throws SQLException, Exception{
        Connection con = null;
        try {
            DebugOutput.log(deviceDebug, 10,"ClusterMgmtApplType.update()");
            // Same connection handling as insert(), except that release is skipped when no
            // connection was obtained.
            con = DatabaseManager.theDatabase.getConnection();
            update(con);
        } catch (Exception e) {
            throw e;
        } finally {
            if (con != null) {
                DatabaseManager.theDatabase.releaseConnection(con);
            }
        }
    }

    /**
    * update ClusterMgmtApplType record
    * @param con database connection
    */
    public void update(Connection con) throws SQLException, Exception {
        ResultSet rSet = null;
        ClusterMgmtApplType db = null;
        Statement s = null;
        int val = 0;

        DebugOutput.log(deviceDebug, 10,"ClusterMgmtApplType.update(con)");
        // Same key allocation as insert(con): an object that was never keyed gets a fresh CMX_Type
        // before the update is attempted.
        if (cmxType == null) {
            synchronized (ClusterMgmtApplType.class) {
                if (MaxTypeKey == null) {
                    setMaxTypeKey();
                }
                setCMXType(MaxTypeKey);
                val = MaxTypeKey.intValue();
                MaxTypeKey = new Integer(++val);
            }
        }
        try {
            // The key cannot be rewritten by update: once setCMXType has recorded a previous key,
            // the call fails before any SQL runs.
            if (cmxTypePrev != null ) {
                throw( new Exception("update cannot change key fields"));
            }
            // Read the data
            s = con.createStatement();
            // db holds the row as it is stored now; each changed field's remembered value is
            // checked against it before anything is written.
            rSet = s.executeQuery("select * from dbo.ClusterMgmtApplType where CMX_Type = "+cmxType);
            if (rSet.next()) {
                db = new ClusterMgmtApplType(rSet);
            }
            rSet.close();
            rSet = null;

            // The Prev fields are cleared once the update is written, so a second update on the
            // same object compares only the fields changed since then.
            String updateStr = "update dbo.ClusterMgmtApplType set ";
            boolean attrChanged = false;
            // Check CMX_Type
            if (cmxTypePrev != null ) {
                if (!cmxTypePrev.equals(db.getCMXType())) {
                    throw(new Exception("Record changed since it was read"));
                }
                updateStr = updateStr + " CMX_Type = " + cmxType;
                attrChanged = true;
            }
            // Check CMX_Name
            if (cmxNamePrev != null ) {
                // Optimistic check: if alias was read as a and set to b, aliasPrev is a. If
                // another writer has since stored c, the equals fails and the whole update is
                // abandoned with nothing written.
                if (!cmxNamePrev.equals(db.getCMXName())) {
                    throw(new Exception("Record changed since it was read"));
                }
                // Only the first changed column is written without a leading comma. For example,
                // if alias and statusProp changed, the string becomes set Alias = 'x', StatusProp
                // = 2.
                updateStr = updateStr + (attrChanged?",":"") +" CMX_Name = '" + escape(cmxName) + "'";
                attrChanged = true;
            }
            // Check Alias
            if (aliasPrev != null ) {
                if (!aliasPrev.equals(db.getAlias())) {
                    throw(new Exception("Record changed since it was read"));
                }
                updateStr = updateStr + (attrChanged?",":"") + " Alias = '" + escape(alias) + "'";
                attrChanged = true;
            }
            // Check Description
            if (descriptionPrev != null ) {
                if (!descriptionPrev.equals(db.getDescription())) {
                    throw(new Exception("Record changed since it was read"));
                }
                updateStr = updateStr + (attrChanged?",":"") + " Description = '" + escape(description) + "'";
                attrChanged = true;
            }
            // Check DeviceType
            if (deviceTypePrev != null ) {
                if (!deviceTypePrev.equals(db.getDeviceType())) {
                    throw(new Exception("Record changed since it was read"));
                }
                updateStr = updateStr + (attrChanged?",":"") + " DeviceType = " + deviceType;
                attrChanged = true;
            }
            // Check ClusterType
            if (clusterTypePrev != null ) {
                if (!clusterTypePrev.equals(db.getClusterType())) {
                    throw(new Exception("Record changed since it was read"));
                }
                updateStr = updateStr + (attrChanged?",":"") + " ClusterType = '" + escape(clusterType) + "'";
                attrChanged = true;
            }
            // Check StatusProp
            if (statusPropPrev != null ) {
                if (!statusPropPrev.equals(db.getStatusProp())) {
                    throw(new Exception("Record changed since it was read"));
                }
                updateStr = updateStr + (attrChanged?",":"") + " StatusProp = " + statusProp;
                attrChanged = true;
            }
            // Check PropertyApplet
            if (propertyAppletPrev != null ) {
                // The raw field is compared here, not getPropertyApplet(), because that getter
                // returns null for empty or space-led values and the comparison would then fail
                // for them.
                if (!propertyAppletPrev.equals(db.propertyApplet)) {
                    throw(new Exception("Record changed since it was read"));
                }
                updateStr = updateStr + (attrChanged?",":"") + " PropertyApplet = '" + escape(propertyApplet) + "'";
                attrChanged = true;
            }
            // Check PropPageApplet
            if (propPageAppletPrev != null ) {
                if (!propPageAppletPrev.equals(db.propPageApplet)) {
                    throw(new Exception("Record changed since it was read"));
                }
                updateStr = updateStr + (attrChanged?",":"") + " PropPageApplet = '" + escape(propPageApplet) + "'";
                attrChanged = true;
            }
            // Check DataViewerApplet
            if (dataViewerAppletPrev != null ) {
                if (!dataViewerAppletPrev.equals(db.dataViewerApplet)) {
                    throw(new Exception("Record changed since it was read"));
                }
                updateStr = updateStr + (attrChanged?",":"") + " DataViewerApplet = '" + escape(dataViewerApplet) + "'";
                attrChanged = true;
            }
            // Check AggregationApplet
            if (aggregationAppletPrev != null ) {
                if (!aggregationAppletPrev.equals(db.aggregationApplet)) {
                    throw(new Exception("Record changed since it was read"));
                }
                updateStr = updateStr + (attrChanged?",":"") + " AggregationApplet = '" + escape(aggregationApplet) + "'";
                attrChanged = true;
            }
            // Check HasGlobalProperties
            if (hasGlobalPropertiesPrev != null ) {
                if (!hasGlobalPropertiesPrev.equals(db.getHasGlobalProperties())) {
                    throw(new Exception("Record changed since it was read"));
                }
                updateStr = updateStr + (attrChanged?",":"") + " HasGlobalProperties = " + hasGlobalProperties;
                attrChanged = true;
            }
            // Check HasNodalProperties
            if (hasNodalPropertiesPrev != null ) {
                if (!hasNodalPropertiesPrev.equals(db.getHasNodalProperties())) {
                    throw(new Exception("Record changed since it was read"));
                }
                updateStr = updateStr + (attrChanged?",":"") + " HasNodalProperties = " + hasNodalProperties;
                attrChanged = true;
            }

            // With no remembered changes nothing is executed, and updateTime keeps its old value.
            if (attrChanged) {
                updateStr = updateStr + ", UpdateTime = getdate() " +" where CMX_Type = "+cmxType;
                // do the update
                s.close();
                s = con.createStatement();
                s.executeUpdate(updateStr);
                // Prev values are cleared only after executeUpdate succeeds, so if the write
                // throws, a retry compares the same fields again.
                clearPrev();
                // Now get UpdateTime
                rSet = s.executeQuery("select UpdateTime from dbo.ClusterMgmtApplType where CMX_Type = "+cmxType);
                if (rSet.next()) {
                    // get the update time inserted in the DB
                    Timestamp t = rSet.getTimestamp(1);
                    updateTime = new Date(t.getTime());
                }
                rSet.close();
                rSet = null;
            }
        } catch (SQLException e) {
            DebugOutput.log(deviceDebug, 0,"ClusterMgmtApplType.update(con): exception "+e);
            throw e;
        } finally {
            if (rSet != null) {
                rSet.close();
            }
            if (s != null) {
                s.close();
            }
        }
    }

    /**
    * delete ClusterMgmtApplType records.
    */
    public void delete() throws Exception, SQLException {
        Connection con = null;

        try {
            DebugOutput.log(deviceDebug, 10,"ClusterMgmtApplType.delete()");
            con = DatabaseManager.theDatabase.getConnection();
            delete(con);
        } finally {
            DatabaseManager.theDatabase.releaseConnection(con);
        }
    }

    /**
    * delete ClusterMgmtApplType records.
    * @param con   database connection
    */
    public void delete(Connection con) throws Exception, SQLException {
        Statement s = null;

        try {

            DebugOutput.log(deviceDebug, 10,"ClusterMgmtApplType.delete(con)");
            // Delete needs the key, since the row is matched on CMX_Type alone; unlike update, it
            // does no check that the row is unchanged.
            if (cmxType == null) {
                throw(new Exception("missing key value"));
            }
            s = con.createStatement();
            // Deleting by a key that has no row affects nothing and raises no error here.
            s.execute("delete from dbo.ClusterMgmtApplType where CMX_Type = "+cmxType);
        } catch (SQLException e) {
            DebugOutput.log(deviceDebug, 0,"ClusterMgmtApplType.delete(con): exception "+e);
            throw e;
        } finally {
            if (s != null) {
                s.close();
            }
        }
    }

    /**
    * gets CMXType
    */
    public Integer getCMXType() {

        return(cmxType);
    }

    /**
    * sets CMXType
    * @param cmxType
    */
    public void setCMXType(Integer cmxType) {

        // Only the first change is recorded: setting 5 to 6 and then to 7 leaves cmxTypePrev at 5.
        // Setting a value back to its original still leaves the Prev recorded, so update writes
        // the field anyway. Passing an equal value changes nothing.
        if (this.cmxType != null) {
            if (!this.cmxType.equals(cmxType)) {
                // keep track of changes
                if (cmxTypePrev == null) {
                    cmxTypePrev = this.cmxType;
                }
                this.cmxType = cmxType;
            }
        } else {
            this.cmxType = cmxType;
        }
    }

    /**
    * gets CMXName
    */
    public String getCMXName() {

        return(cmxName);
    }

    /**
    * sets CMXName
    * @param cmxName
    */
    public void setCMXName(String cmxName) {

        // When the current value is null, the new value is assigned without a Prev record, so
        // update(con) will not include this column; passing null over a non-null value does record
        // the change.
        if (this.cmxName != null) {
            if (!this.cmxName.equals(cmxName)) {
                // keep track of changes
                if (cmxNamePrev == null) {
                    cmxNamePrev = this.cmxName;
                }
                this.cmxName = cmxName;
            }
        } else {
            this.cmxName = cmxName;
        }
    }

    /**
    * gets Alias
    */
    public String getAlias() {

        return(alias);
    }

    /**
    * sets Alias
    * @param alias
    */
    public void setAlias(String alias) {

        if (this.alias != null) {
            if (!this.alias.equals(alias)) {
                // keep track of changes
                if (aliasPrev == null) {
                    aliasPrev = this.alias;
                }
                this.alias = alias;
            }
        } else {
            this.alias = alias;
        }
    }

    /**
    * gets Description
    */
    public String getDescription() {

        return(description);
    }

    /**
    * sets Description
    * @param description
    */
    public void setDescription(String description) {

        if (this.description != null) {
            if (!this.description.equals(description)) {
                // keep track of changes
                if (descriptionPrev == null) {
                    descriptionPrev = this.description;
                }
                this.description = description;
            }
        } else {
            this.description = description;
        }
    }

    /**
    * gets DeviceType
    */
    public Integer getDeviceType() {

        return(deviceType);
    }

    /**
    * sets DeviceType
    * @param deviceType
    */
    public void setDeviceType(Integer deviceType) {

        if (this.deviceType != null) {
            if (!this.deviceType.equals(deviceType)) {
                // keep track of changes
                if (deviceTypePrev == null) {
                    deviceTypePrev = this.deviceType;
                }
                this.deviceType = deviceType;
            }
        } else {
            this.deviceType = deviceType;
        }
    }

    /**
    * gets ClusterType
    */
    public String getClusterType() {

        return(clusterType);
    }

    /**
    * sets ClusterType
    * @param clusterType
    */
    public void setClusterType(String clusterType) {

        if (this.clusterType != null) {
            if (!this.clusterType.equals(clusterType)) {
                // keep track of changes
                if (clusterTypePrev == null) {
                    clusterTypePrev = this.clusterType;
                }
                this.clusterType = clusterType;
            }
        } else {
            this.clusterType = clusterType;
        }
    }

    /**
    * gets StatusProp
    */
    public Integer getStatusProp() {

        return(statusProp);
    }

    /**
    * sets StatusProp
    * @param statusProp
    */
    public void setStatusProp(Integer statusProp) {

        if (this.statusProp != null) {
            if (!this.statusProp.equals(statusProp)) {
                // keep track of changes
                if (statusPropPrev == null) {
                    statusPropPrev = this.statusProp;
                }
                this.statusProp = statusProp;
            }
        } else {
            this.statusProp = statusProp;
        }
    }

    /**
    * gets PropertyApplet
    */
    public String getPropertyApplet() {
        // A value that is empty or starts with a space is reported as null, so " " and "" both
        // mean no applet; the raw string is still what gets stored and compared.
        if (propertyApplet.startsWith(" ") || propertyApplet.length() == 0) {
            return(null);
        } else {
            return(propertyApplet);
        }
    }

    /**
    * sets PropertyApplet
    * @param propertyApplet
    */
    public void setPropertyApplet(String propertyApplet) {

        if (this.propertyApplet != null) {
            if (!this.propertyApplet.equals(propertyApplet)) {
                // keep track of changes
                if (propertyAppletPrev == null) {
                    propertyAppletPrev = this.propertyApplet;
                }
                this.propertyApplet = propertyApplet;
            }
        } else {
            this.propertyApplet = propertyApplet;
        }
    }

    /**
    * gets PropPageApplet
    */
    public String getPropPageApplet() {
        if (propPageApplet.startsWith(" ") || propPageApplet.length() == 0) {
            return(null);
        } else {
            return(propPageApplet);
        }
    }

    /**
    * sets PropPageApplet
    * @param propPageApplet
    */
    public void setPropPageApplet(String propPageApplet) {

        if (this.propPageApplet != null) {
            if (!this.propPageApplet.equals(propPageApplet)) {
                // keep track of changes
                if (propPageAppletPrev == null) {
                    propPageAppletPrev = this.propPageApplet;
                }
                this.propPageApplet = propPageApplet;
            }
        } else {
            this.propPageApplet = propPageApplet;
        }
    }

    /**
    * gets DataViewerApplet
    */
    public String getDataViewerApplet() {
        if (dataViewerApplet.startsWith(" ") || dataViewerApplet.length() == 0) {
            return(null);
        } else {
            return(dataViewerApplet);
        }
    }

    /**
    * sets DataViewerApplet
    * @param dataViewerApplet
    */
    public void setDataViewerApplet(String dataViewerApplet) {

        if (this.dataViewerApplet != null) {
            if (!this.dataViewerApplet.equals(dataViewerApplet)) {
                // keep track of changes
                if (dataViewerAppletPrev == null) {
                    dataViewerAppletPrev = this.dataViewerApplet;
                }
                this.dataViewerApplet = dataViewerApplet;
            }
        } else {
            this.dataViewerApplet = dataViewerApplet;
        }
    }

    /**
    * gets AggregationApplet
    */
    public String getAggregationApplet() {
        if (aggregationApplet.startsWith(" ") || aggregationApplet.length() == 0) {
            return(null);
        } else {
            return(aggregationApplet);
        }
    }

    /**
    * sets AggregationApplet
    * @param aggregationApplet
    */
    public void setAggregationApplet(String aggregationApplet) {

        if (this.aggregationApplet != null) {
            if (!this.aggregationApplet.equals(aggregationApplet)) {
                // keep track of changes
                if (aggregationAppletPrev == null) {
                    aggregationAppletPrev = this.aggregationApplet;
                }
                this.aggregationApplet = aggregationApplet;
            }
        } else {
            this.aggregationApplet = aggregationApplet;
        }
    }

    /**
    * gets HasGlobalProperties
    */
    public Integer getHasGlobalProperties() {

        return(hasGlobalProperties);
    }

    /**
    * sets HasGlobalProperties
    * @param hasGlobalProperties
    */
    public void setHasGlobalProperties(Integer hasGlobalProperties) {

        if (this.hasGlobalProperties != null) {
            if (!this.hasGlobalProperties.equals(hasGlobalProperties)) {
                // keep track of changes
                if (hasGlobalPropertiesPrev == null) {
                    hasGlobalPropertiesPrev = this.hasGlobalProperties;
                }
                this.hasGlobalProperties = hasGlobalProperties;
            }
        } else {
            this.hasGlobalProperties = hasGlobalProperties;
        }
    }

    /**
    * gets HasNodalProperties
    */
    public Integer getHasNodalProperties() {

        return(hasNodalProperties);
    }

    /**
    * sets HasNodalProperties
    * @param hasNodalProperties
    */
    public void setHasNodalProperties(Integer hasNodalProperties) {

        if (this.hasNodalProperties != null) {
            if (!this.hasNodalProperties.equals(hasNodalProperties)) {
                // keep track of changes
                if (hasNodalPropertiesPrev == null) {
                    hasNodalPropertiesPrev = this.hasNodalProperties;
                }
                this.hasNodalProperties = hasNodalProperties;
            }
        } else {
            this.hasNodalProperties = hasNodalProperties;
        }
    }

    /**
    * gets UpdateTime
    */
    public GregorianCalendar getUpdateTime() {

        // wrap the stored update time in a calendar
        GregorianCalendar gc = new GregorianCalendar();
        // updateTime is set only by the result-set constructor, insert or a writing update; a new
        // object that has not been inserted has none to wrap.
        gc.setTime(updateTime);
        return(gc);
    }

    /**
     * Instance method that seeds the static MaxTypeKey; it is called only from inside the
     * class-locked blocks in insert(con) and update(con), and it uses its own pooled connection
     * rather than the caller's.
     */
    void setMaxTypeKey() {
        Connection con = null;
        Statement f = null;
        ResultSet rs = null;

        try {
            con = DatabaseManager.theDatabase.getConnection();
            f = con.createStatement(); 
            // isNull covers an empty table: max of no rows is NULL, so the first key is 1; with a
            // highest CMX_Type of 7 it yields 8.
            rs = f.executeQuery("select isNull(max(CMX_Type)+1,1) from dbo.clusterMgmtApplType");
            rs.next();
            MaxTypeKey = new Integer(rs.getInt(1));
        } catch (SQLException sqle) {
            // If the query fails, the counter stays unset and the error is passed on.
            DebugOutput.log(deviceDebug, 0,"ClusterMgmtApplType.setMaxTypeKey: exception "+sqle);
            // MaxTypeKey stays null on failure, so the next insert or update tries the seed again;
            // the checked SQLException is wrapped as a RuntimeException so the method needs no
            // throws clause.
            throw new RuntimeException("ClusterMgmtApplType.setMaxTypeKey: exception "+sqle);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (f != null) {
                    f.close();
                }
                if (con != null) {
                    DatabaseManager.theDatabase.releaseConnection(con);
                }
            } catch (Exception e) {
            }
        }
    }
}
