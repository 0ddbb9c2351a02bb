/*
 * Maps rows of the dbo.clusterNodeInfo table, one per cluster and node device-key pair, to objects
 * that hold contact, modem, application and comment text plus a last-update time. Static readers
 * either open a pooled connection or use a caller's connection, and build objects from result rows
 * through a private constructor. Instance insert, update and delete each write one row back; each
 * has a variant that gets and releases its own connection and a variant that uses a connection the
 * caller supplies. Setters keep the value a field held before its first change in a paired Prev
 * field. Update compares those saved values with the row's current contents, so it does not
 * overwrite a row that someone else changed after it was read. Insert also sets the node device's
 * cluster monitor URL, and delete removes it.
 */
package compaq.clustermonitor.database;

import compaq.Devices.Device;
import compaq.Devices.DeviceUrlType;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * An instance is either empty, from a public constructor, or filled from a row. The two Integer
 * keys locate the row; every other field is free text or the update time. Each editable field has
 * a Prev twin that stays null until the field first changes, and clearPreviousValues nulls all ten
 * together once a write succeeds.
 */
public class ClusterNodeInfo 
    implements  Serializable, Cloneable
{
    /**
     *	The debug subsystem used for this class's log output.  
     */
    static public DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem(
        "CmDB"
    );
    
    /**
     * Together with nodeDeviceKey, this key forms the WHERE clause of the update, insert read-back
     * and delete statements. insert(con) calls intValue() on both keys, so both must be set before
     * inserting.
     */
    Integer clusterDeviceKey = null;

    Integer nodeDeviceKey = null;

    /**
     * Contact and modem strings start empty. Insert and update write an empty value as two spaces,
     * and the row constructor trims it back to empty on read.
     */
    String contactPerson = "";

    String contactPhone = "";

    String contactPager = "";

    String contactEmail = "";

    String dialOutModem = "";

    String dialInModem = "";

    /**
     * Applications and comments start as two spaces rather than empty. A setter given "" therefore
     * sees a difference ("  " against "") and records "  " as the saved value.
     */
    String applications = "  ";

    String comments = "  ";

    /**
     * Stays null until the object is filled from a row, or until insert() or an update that wrote
     * something reads the stored UpdateTime back.
     */
    Date updateTime = null;

    /**
     * A key Prev field is set only when a non-null key is replaced by a different value.
     * update(con) then refuses to run and throws NOKEYUPDATE.
     */
    Integer clusterDeviceKeyPrev = null;

    Integer nodeDeviceKeyPrev = null;

    /**
     * Null means the field is unchanged since the last clear. A non-null value is what the field
     * held before its first change, and update(con) requires the database to still hold that
     * value.
     */
    String contactPersonPrev = null;

    String contactPhonePrev = null;

    String contactPagerPrev = null;

    String contactEmailPrev = null;

    String dialOutModemPrev = null;

    String dialInModemPrev = null;

    String applicationsPrev = null;

    String commentsPrev = null;
    
    /** 
     * Used to determine if this call is being made within DBUpgrade
     * or not.  We don't want to create URLs when this is being done.
     */
    private transient boolean bDBUpgrade = false;
    
    /*
     * -----------------------------------------------------------------
     *  Static database accessor methods
     * -----------------------------------------------------------------
     */

    
    /**
     *  Given a cluster device key, return a list of all ClusterNodeInfo 
     *  assigned to that cluster.
     */
    static public Vector getClusterNodeInfoList(Integer clusterDeviceKey)
        throws SQLException
    {
        // Declared outside the try so that the finally block can release whatever connection was
        // obtained.
        Connection con = null;
        Vector nodeList  = new Vector();
    
        try {
            // The log message calls clusterDeviceKey.intValue(), so a null key throws
            // NullPointerException here, before any connection is taken.
            DebugOutput.log( 
                deviceDebug, 
                10,
                "ClusterNodeInfo.getClusterNodeInfoList(Integer "
                    + clusterDeviceKey.intValue()
                    + ")"
            );
            
            con = DatabaseManager.theDatabase.getConnection(
                "clustermonitor.database.ClusterNodeInfo:198"
            );
    
            // Delegates the query and row mapping to the Connection overload. The result is
            // therefore null, not an empty Vector, when the cluster has no node rows.
            nodeList = getClusterNodeInfoList(clusterDeviceKey, con);
        }
        catch( SQLException e ) {
            DebugOutput.log( 
                deviceDebug, 
                0,
                "ClusterNodeInfo.getClusterNodeInfoList(Integer,Connection): "
                    + "query exception " + e );
            // The SQL exception is logged and rethrown unchanged, and the connection is still
            // released in the finally block.
            throw e;
        }
        finally {
            DatabaseManager.theDatabase.releaseConnection(con);
        }
        return nodeList;
    }

    /**
     *  Given a cluster device key, return a list of all ClusterNodeInfo 
     *  assigned to that cluster.
     */
    static public Vector getClusterNodeInfoList(
                            Integer clusterDeviceKey,
                            Connection con
                            )
        throws SQLException
    {
        // The caller owns con. This overload closes only the statement and result set it creates
        // and never releases the connection.
        ResultSet rSet = null;
        Statement s = null;
        Vector nodeList  = new Vector();

        try {
            DebugOutput.log( 
                deviceDebug, 
                10,
                "ClusterNodeInfo.getClusterNodeInfoList(Integer,Connection)"
            );
            s = con.createStatement();
            // The key is concatenated into the SQL text through its string form. For example, key
            // 7 gives "... where ClusterDeviceKey  = 7".
            rSet = s.executeQuery(
                "select * from dbo.clusterNodeInfo where ClusterDeviceKey " 
                    + " = " + clusterDeviceKey
            );
            
            // Each row becomes one object through the private ResultSet constructor, in whatever
            // order the database returns the rows, since no ORDER BY is given.
            while (rSet.next()) {
                nodeList.addElement(new ClusterNodeInfo(rSet));
            }

            // Closing and nulling here stops the finally block from closing the same objects a
            // second time on the normal path.
            rSet.close();
            rSet = null;
            s.close();
            s = null;
        }
        catch( SQLException e ) {
            DebugOutput.log( 
                deviceDebug, 
                0,
                "ClusterNodeInfo.getClusterNodeInfoList: query exception " + e
                );
            throw e;
        }
        finally {
            // Runs on both paths. After an exception it closes whatever is still open; an
            // exception thrown here would replace the one being propagated.
            if (null != rSet) rSet.close();
            if (null != s) s.close();
    
        }

        // When no row matches, the result is null, so callers must check for null before
        // iterating.
        if (nodeList.isEmpty())
            nodeList = null;
        return nodeList;
    }

    /**
     *	Given cluster and node device keys, return the ClusterNodeInfo 
     *  for this node (if any).
     */    
    static public ClusterNodeInfo getClusterNodeInfo (
                                    Integer clusterId, 
                                    Integer nodeId
                                    )
    {
        // Returns null both when no row matches and when an SQL error occurs, so a caller cannot
        // tell the two cases apart.
        Connection con = null;
        ResultSet rSet = null;
        Statement s = null;
        ClusterNodeInfo db = null;
    
        try {
            DebugOutput.log(
                deviceDebug, 
                10,
                "ClusterNodeInfo.getClusterNodeInfo(clusterId="
                    + clusterId.intValue()    
                    +", nodeId="
                    + nodeId.intValue()
                    + ")"
            );
    
            con = DatabaseManager.theDatabase.getConnection(
                "clustermonitor.database.ClusterNodeInfo:345"
            );
            s = con.createStatement();
            // Both keys are concatenated into the query, and only the first row returned is used
            // even if several match.
            rSet = s.executeQuery(
                "select * from dbo.clusterNodeInfo" 
                + " where"
                + " ClusterDeviceKey = " + clusterId
                + " and "
                + " NodeDeviceKey    = " + nodeId
            );
            if (rSet.next()) {
                db = new ClusterNodeInfo(rSet);
            }
    
            rSet.close();
            rSet = null;
            s.close();
            s = null;
        }
        catch( SQLException e ) {
            // SQL errors are logged and swallowed here, unlike the list readers, which rethrow
            // them.
            DebugOutput.log(
                deviceDebug, 
                0,
                "ClusterNodeInfo.getClusterNodeInfo: query exception " + e
                );
            db = null;
        }
        finally {
            // Cleanup errors are ignored so that they cannot replace the result.
            try {
                if (rSet != null) rSet.close();
                if (s != null) s.close();
                if (con != null) DatabaseManager.theDatabase.releaseConnection(con);
            }
            catch (Exception e) {}
            // A return inside finally discards any exception still propagating from the try,
            // including a runtime one such as a NullPointerException from a null id in the log
            // call. In that case db is returned as null.
            return db;
        }
    }
    
    /*
     * -----------------------------------------------------------------
     *  Constructor
     * -----------------------------------------------------------------
     */


    /**
     *  Creates an empty ClusterNodeInfo.
     */
    public ClusterNodeInfo () {
        // Clears the flag for this instance only.
        bDBUpgrade = false;
    } // ClusterNodeInfo

    /**
     *  Creates an empty ClusterNodeInfo; isDBUpgrade tells whether
     *  it is used within DBUpgrade.
     */
    public ClusterNodeInfo ( boolean isDBUpgrade ) {
        // bDBUpgrade belongs to this instance and decides whether its insert() sets a device URL.
        // Rows built from a ResultSet leave it false.
        bDBUpgrade = isDBUpgrade;
    } // ClusterNodeInfo

    /**
     *  Construct a ClusterNodeInfo from a resultSet.
     */
    private ClusterNodeInfo (ResultSet rSet) throws SQLException
    {
        // getInt yields 0 for an SQL NULL, so a null key column becomes Integer 0 rather than
        // null.
        clusterDeviceKey    = new Integer(rSet.getInt("ClusterDeviceKey"));
        nodeDeviceKey       = new Integer(rSet.getInt("NodeDeviceKey"));

        // Trimming removes padding and the two-space blanks written by insert and update, so an
        // empty field reads back as "". update(con) compares these trimmed values with
        // Prev.trim().
        contactPerson       = rSet.getString("ContactPerson").trim();
        contactPhone        = rSet.getString("ContactPhone").trim();
        contactPager        = rSet.getString("ContactPager").trim();
        contactEmail        = rSet.getString("ContactEmail").trim();

        dialOutModem        = rSet.getString("DialOutModem").trim();
        dialInModem         = rSet.getString("DialInModem").trim();
    
        //
        // Try to read unicode values, use default setting if 
        // we can't be successful.
        //
        try 
        {
            // Applications and Comments are read as raw bytes and decoded as little-endian UTF-16,
            // two bytes per character. For example, the bytes 0x41 0x00 decode to "A".
            applications    = new String(
                                rSet.getBytes("Applications"),
                                "UTF-16LE" // unicode
                              ).trim();
                              
            comments        = new String(
                                rSet.getBytes("Comments"),
                                "UTF-16LE" // unicode
                              ).trim();
        }
            
        catch ( UnsupportedEncodingException ex ) 
        {
            // Do nothing.  Will use default defined values.
            return;
        }
    
        {
            // Reached only when both decodes succeed; the early return in the catch above leaves
            // updateTime null. UTF-16LE is a charset that every Java platform must support, so
            // that branch does not run in practice.
            Timestamp t = rSet.getTimestamp("UpdateTime");
            updateTime = new Date( 
                             t.getTime() 
                         );
        }
    } // ClusterNodeInfo
    
    /*
     * -----------------------------------------------------------------
     *  clearPreviousValues()
     * -----------------------------------------------------------------
     */
    
    public void clearPreviousValues () {
        // Nulling every Prev makes the current values the new baseline. The next setter call that
        // changes a field records that value, and update(con) no longer rechecks or rewrites the
        // fields already written.
        clusterDeviceKeyPrev  = null;
        nodeDeviceKeyPrev     = null;
        contactPersonPrev     = null;
        contactPhonePrev      = null;
        contactPagerPrev      = null;
        contactEmailPrev      = null;
        dialOutModemPrev      = null;
        dialInModemPrev       = null;
        applicationsPrev      = null;
        commentsPrev          = null;
    } // clearPreviousValues
    
    /*
     * -----------------------------------------------------------------
     *  Database update methods
     * -----------------------------------------------------------------
     */
    
    
    /**
     *  Update changed fields to the database.
     */
    public void update () throws DBException, SQLException
    {
        Connection con = null;
        
        try {
            DebugOutput.log( 
                deviceDebug, 
                10,
                "ClusterNodeInfo.update()"
            );
            
            // The connection is borrowed for the whole read-compare-write sequence in update(con)
            // and is released in finally whatever the outcome.
            con = DatabaseManager.theDatabase.getConnection(
                "clustermonitor.database.ClusterNodeInfo:537"
            );
            
            // retrieve the current value for all fields of
            // the object from the database
            update(con);
            // Saved values are cleared only after update(con) returns normally. On an exception
            // they are kept, so a retry checks the same baseline again. update(con) itself never
            // clears them, so a caller using it directly must call clearPreviousValues().
            // Otherwise the next update compares stale values and throws
            // DBException(RECORDUPDATEDSINCEREAD).
            clearPreviousValues();
        }
        catch( SQLException e ) {
            DebugOutput.log( 
                deviceDebug, 
                0,
                "ClusterNodeInfo.update: exception "
                    + e
                );
            // Both kinds of exception are logged and rethrown unchanged.
            throw e;
        }
        catch( DBException e ) {
            DebugOutput.log( 
                deviceDebug, 
                0,
                "ClusterNodeInfo.update: exception "
                    + e
                );
            throw e;
        }
        finally {
            // The null check covers a failure inside getConnection, which leaves con null.
            if (null != con)
                DatabaseManager.theDatabase.releaseConnection(con);
        }
    } // update

    /**
     *  Update changed fields to the database.
     */
    public void update (Connection con) throws DBException, SQLException
    {
        // Uses the caller's connection and neither commits nor releases it. Whether the read and
        // the write happen in one transaction depends on that connection's settings.
        ResultSet rSet = null;
        ClusterNodeInfo db = null;
        PreparedStatement p = null; 
        Statement s = null;

        try {
            DebugOutput.log( 
                deviceDebug, 
                10,
                "ClusterNodeInfo.update(con)"
            );
            
            // cannot change the devicekey
            if (null != clusterDeviceKeyPrev ||
                null != nodeDeviceKeyPrev) {
                // A key replaced after it was first set would aim the WHERE clause at a different
                // row. Any recorded key change therefore stops the update before any query runs.
                throw new DBException(GlobalSymbols.NOKEYUPDATE);
            }
    
            // retrieve the current value for all fields of
            // the object from the database
            s = con.createStatement();
    
            // Reads the whole current row so that each saved Prev value can be compared with what
            // is stored now.
            rSet = s.executeQuery(
                "select * from dbo.clusterNodeInfo where ClusterDeviceKey" 
                + " = " + clusterDeviceKey
                + " and " 
                + " NodeDeviceKey    = " + nodeDeviceKey
                );
    
            if (rSet.next()) {
                // db is a fresh, trimmed copy of the stored row. It is used only for comparison
                // and is never returned or merged into this object.
                db = new ClusterNodeInfo(rSet);
            }
            else {
                // The row must exist even when no field changed. A missing row throws
                // DBException(OBJECTNOTFOUND) before any change check.
                throw new DBException(GlobalSymbols.OBJECTNOTFOUND);
            }
    
            rSet.close();
            rSet = null;
            s.close();
            s = null;
                
            // The SET clause is built in a fixed field order. The binding block below must follow
            // the same order, because placeholders are numbered by position.
            String updateStr = "update dbo.clusterNodeInfo set ";
            // attrChanged marks that something will be written, and it also decides whether the
            // next column needs a leading comma.
            boolean attrChanged = false;
    
            // each field has been saved before it was set.
            // Only update the field if the previous value was not null 
            // and the previous value was equal to the current value
            // in the database.      
            boolean personChanged  = false;
            // These flags, together with personChanged above, record which columns received a
            // placeholder, so that exactly those values are bound later.
            boolean phoneChanged   = false;
            boolean pagerChanged   = false;
            boolean emailChanged   = false;
            boolean dialoutChanged = false;
            boolean dialinChanged  = false;
            boolean commentsChanged = false;
            boolean applsChanged   = false;
    
            // Personal attributes
            if (null != contactPersonPrev) 
                if (contactPersonPrev.trim().equals(db.contactPerson)) {
                    // A field is written only when the stored value still equals the value this
                    // object saw before its first change. Any other stored value throws
                    // DBException(RECORDUPDATEDSINCEREAD) before anything is written, so one stale
                    // field stops the whole update. Example: Prev "A", database now "C", throws
                    // even if the new value is also "C".
                    updateStr = updateStr.concat(" ContactPerson = ?");
                    attrChanged = true;
                    personChanged = true;
                }
                else
                    throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
        
            // Same rule as for ContactPerson, but from here on each column gets a leading comma
            // once an earlier one was added. For example, if person and phone both changed, the
            // clause is " ContactPerson = ?, ContactPhone = ?".
            if (null != contactPhonePrev)
                if (contactPhonePrev.trim().equals(db.contactPhone)){
                    updateStr = updateStr.concat(
                        ((attrChanged)? ",":"") + " ContactPhone = ?"
                                    );
                    attrChanged = true;
                    phoneChanged = true;
                }
                else
                    throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
        
            if (null != contactPagerPrev)
                if (contactPagerPrev.trim().equals(db.contactPager)){
                    updateStr = updateStr.concat(
                        ((attrChanged)? ",":"") + " ContactPager = ?"
                                    );
                    attrChanged = true;
                    pagerChanged = true;
                }
                else
                    throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
        
            if (null != contactEmailPrev) 
                if (contactEmailPrev.trim().equals(db.contactEmail)){
                    updateStr = updateStr.concat(
                        ((attrChanged)? ",":"") + " ContactEmail = ?"
                                    );
                    attrChanged = true;
                    emailChanged = true;
                }
                else
                    throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
        
            // Modem attributes
            if (null != dialOutModemPrev)   
                if (dialOutModemPrev.trim().equals(db.dialOutModem)){
                    updateStr = updateStr.concat(
                        ((attrChanged)? ",":"") + " DialOutModem = ?"
                        );
                    attrChanged = true;
                    dialoutChanged = true;
                }
                else
                    throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
    
            if (null != dialInModemPrev)
                if (dialInModemPrev.trim().equals(db.dialInModem)){
                    updateStr = updateStr.concat(
                        ((attrChanged)? ",":"") + " DialInModem = ?"
                        );
                    attrChanged = true;
                    dialinChanged = true;
                }
                else
                    throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
    
            // Book-keeping attributes
            if (null != applicationsPrev) 
                if (applicationsPrev.trim().equals(db.applications)){
                     // Applications and Comments are compared with the decoded, trimmed text that
                     // the row constructor produced.
                     updateStr = updateStr.concat(
                         ((attrChanged)? ",":"") + " Applications = ?"
                         );
                    attrChanged = true;
                    applsChanged = true;
                }
                else
                    throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
    
            if (null != commentsPrev) 
                if (commentsPrev.trim().equals(db.comments)){
                     updateStr = updateStr.concat(
                         ((attrChanged)? ",":"") + " Comments = ?"
                         );
                    attrChanged = true;
                    commentsChanged = true;
                }
                else
                    throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
    
            // If no Prev value is set, the method ends without writing anything, and updateTime
            // keeps its old value.
            if (attrChanged) {
                // Create UpdateTime value.
                Date d = new Date();
                // The new time comes from this JVM's clock, not the database's. It is embedded in
                // the SQL as Timestamp text rather than bound as a parameter.
                Timestamp ts = new Timestamp (d.getTime());
                // At least one column always precedes UpdateTime, so its leading comma is always
                // correct. The WHERE clause uses the object's own keys, which the NOKEYUPDATE
                // check shows were not replaced after being set.
                updateStr = updateStr.concat(
                    ", UpdateTime = convert(datetime,'" + ts + "', 101)"
                    + " where ClusterDeviceKey = " + clusterDeviceKey
                    + "   and NodeDeviceKey    = " + nodeDeviceKey
                    );
                
                // Prepare the update string 
                p = 
                    con.prepareStatement(updateStr);
                // JDBC placeholders are 1-based, and index advances only for columns that were
                // emitted. For example, if only phone and comments changed, phone is bound at 1
                // and comments at 2.
                int index=1;
    
                if (personChanged) {
                    // An empty value is written as two spaces, and the field itself is changed to
                    // match; the trim on read turns it back into "".
                    if (0 == contactPerson.length())
                        contactPerson = "  ";
                    p.setString(index, contactPerson);
                    index++;
                }    
                if (phoneChanged) {
                    if (0 == contactPhone.length())
                        contactPhone = "  ";
                    p.setString(index, contactPhone);
                    index++;
                }    
                if (pagerChanged) {
                    if (0 == contactPager.length())
                        contactPager = "  ";
                    p.setString(index, contactPager);
                    index++;
                }
                if (emailChanged) {
                    if (0 == contactEmail.length())
                        contactEmail = "  ";
                    p.setString(index, contactEmail);
                    index++;
                }    
                if (dialoutChanged) {
                    if (0 == dialOutModem.length())
                        dialOutModem = "  ";
                    p.setString(index, dialOutModem);
                    index++;
                }    
                if (dialinChanged) {
                    if (0 == dialInModem.length())
                        dialInModem = "  ";
                    p.setString(index, dialInModem);
                    index++;
                }    
                if (applsChanged) {
                    if (0 == applications.length())
                        applications = "  ";
                    p.setString(index, applications);
                    index++;
                }    
                if (commentsChanged) {
                    if (0 == comments.length())
                        comments = "  ";
                    p.setString(index, comments);
                    index++;
                }    
    
                // The logged string shows the placeholders, not the bound values.
                DebugOutput.log( 
                    deviceDebug, 
                    10,
                    "ClusterNodeInfo.update(con): updatestr <" 
                        + updateStr + ">"
                        );
    
                // update the database
                p.executeUpdate();
                p.clearParameters();
                p.close();
                p = null;
    
                // Get the updatetime of this node info from db.
                s = con.createStatement();
                // Re-reads UpdateTime so the object holds the value as the database stored it
                // after convert, rather than the local Timestamp.
                rSet = s.executeQuery(
                    "select UpdateTime from dbo.clusterNodeInfo "
                        + "where ClusterDeviceKey = " 
                        + clusterDeviceKey
                        + "  and NodeDeviceKey    = "
                        + nodeDeviceKey
                        );
    
                // If no row comes back, updateTime keeps its previous value.
                if (rSet.next()) {
                    Timestamp t = rSet.getTimestamp(1);
                    updateTime = new Date(
                        t.getTime()
                        );
                    
                }
    
                rSet.close();
                rSet = null;
                s.close();
                s = null;
            }
        }
        catch( SQLException e ) {
            DebugOutput.log( 
                deviceDebug, 
                0,
                "ClusterNodeInfo.update(con): update exception " 
                    + e
                );
            throw e;
        }
        finally {
            // Statements and result sets are closed on every path. Nulling them after the normal
            // closes stops these lines from closing them a second time.
            if (rSet != null) rSet.close();
            if (s != null) s.close();
            if (p != null) {
                p.clearParameters();
                p.close();
            }
        }
    } // update    
    
    /*
     * -----------------------------------------------------------------
     *  Database insert methods
     * -----------------------------------------------------------------
     */
    
    /**
     *	Inserts this ClusterNodeInfo into the database. 
     */
    public void  insert () throws SQLException
    {
        Connection con = null;

        try {
            DebugOutput.log(  
                deviceDebug, 
                10,
                "ClusterNodeInfo.insert()"
            );

            // retrieve a connection
            con = DatabaseManager.theDatabase.getConnection(
                "clustermonitor.database.ClusterNodeInfo:880"
                );
            
            // insert(con) does the write and the URL step. The Prev values are cleared only if it
            // returns normally, so they are kept after a failed insert.
            insert(con);
            clearPreviousValues();
        }
        finally {
            // Released even when insert(con) throws. There is no catch here, so the SQLException
            // propagates after insert(con) has logged it.
            DatabaseManager.theDatabase.releaseConnection(con);
        }
    } // insert

    /**
     *	Inserts this ClusterNodeInfo into the database. 
     */
    public void  insert (
            Connection con
            )
        throws SQLException
    {
        PreparedStatement p = null; 
        ResultSet rSet = null;
        Statement s = null;
    
        try {
            DebugOutput.log(  
                deviceDebug, 
                10,
                "ClusterNodeInfo.insert(con)"
            );

            // As in update, the insert time comes from this JVM's clock and is embedded as text;
            // the stored value is read back afterwards.
            Date d = new Date();
            Timestamp ts = new Timestamp(d.getTime());
            
            // Create the insertion command
            String insertStr = "insert dbo.clusterNodeInfo " 
                + "(ClusterDeviceKey,    NodeDeviceKey,       "
                + "ContactPerson,       ContactPhone,        ContactPager,        "
                + "ContactEmail,        DialOutModem,        DialInModem,         "
                + "Applications,        Comments,            UpdateTime)         "
                + "values"
                + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " 
                + "convert(datetime, '" + ts + "', 101))";
    
            // The ten placeholders match the first ten columns in the list above. UpdateTime is
            // the eleventh column and is given literally.
            p = con.prepareStatement(insertStr);
    
            // Book-keeping  attributes
            p.setInt   ( 1, clusterDeviceKey.intValue()    );
            // Both keys must be non-null, because intValue() on a null key throws
            // NullPointerException before anything is executed.
            p.setInt   ( 2, nodeDeviceKey.intValue()       );

            // Personal attributes
            if (0 == contactPerson.length())
                contactPerson = "  ";
            // Empty strings become two spaces before binding, and the object's own field is
            // replaced too. After an insert, a blank field therefore holds "  " until it is read
            // back.
            p.setString( 3, contactPerson    );

            if (0 == contactPhone.length())
                contactPhone = "  ";
            p.setString( 4, contactPhone     );

            if (0 == contactPager.length())
                contactPager = "  ";
            p.setString( 5, contactPager     );

            if (0 == contactEmail.length())
                contactEmail = "  ";
            p.setString( 6, contactEmail     );

            // Modem attributes
            if (0 == dialOutModem.length())
                dialOutModem = "  ";
            p.setString( 7, dialOutModem     );

            if (0 == dialInModem.length())
                dialInModem = "  ";
            p.setString( 8, dialInModem      );

            
            // Administrivia
            if (0 == applications.length())
                applications = "  ";
            p.setString( 9, applications     );

            if (0 == comments.length())
                comments = "  ";
            p.setString(10, comments         );
            
            // Runs on the caller's connection, and nothing here commits it.
            p.executeUpdate();
    
            p.clearParameters();
            p.close();
            p = null;
    
            // Get the updatetime of this clusterinfo from db.
            s = con.createStatement();
            // Reads back the stored UpdateTime so that the object matches the row rather than the
            // local Timestamp.
            rSet = s.executeQuery(
                "select UpdateTime from dbo.clusterNodeInfo "
                    + "where ClusterDeviceKey = " 
                    + clusterDeviceKey
                    + "  and NodeDeviceKey    = "
                    + nodeDeviceKey
                    );
    
            // If no row comes back, updateTime is left as it was.
            if (rSet.next()) {
                Timestamp t = rSet.getTimestamp(1);
                updateTime = new Date(
                    t.getTime()
                    );
            }
    
            rSet.close();
            rSet = null;
            s.close();
            s = null;
    
        }
        catch( SQLException e ) {
            DebugOutput.log(
                 deviceDebug, 
                0,
                "ClusterInfo.insert: exception "
                    + e
                );
            throw e;
        }
        finally {
            if (null != rSet) rSet.close();
            if (null != s) s.close();
            if (null != p) {
                p.clearParameters();
                p.close();
            }
        }
    
        // Do this only if not within DBUpgrade
        if (!bDBUpgrade) {
            // Set the node device's cluster monitor URL to
            // this cluster and node.
            Device clusDev = Device.getDeviceById(clusterDeviceKey);
            // Reached only after the insert and read-back succeeded, because an SQLException above
            // leaves the method before this point.
            Device nodeDev = Device.getDeviceById(nodeDeviceKey);
            // The URL type is looked up by this fixed name, the same name that delete(con) passes
            // to removeDeviceUrl.
            DeviceUrlType cmUrlType = DeviceUrlType.getUrlTypeByName(
                "compaq.hmma.CLUSTER_MONITOR"
            );
    
            // If either device is not found, the row stays inserted and no URL is set, with
            // nothing logged.
            if ((null != clusDev) && (null != nodeDev)) {
                String strClusName = clusDev.getDeviceName().trim();
                String strNodeName = nodeDev.getDeviceName().trim();
    
                // Names are trimmed first. For example, cluster "CL1" and node " N2 " give
                // "CL1&nodeName=N2&menuIndex=2".
                String clusURL  = strClusName +
                    "&nodeName="+strNodeName+
                    "&menuIndex=2";
    
                // The URL is stored on the node device, not on the cluster device.
                nodeDev.setDeviceUrl(cmUrlType, clusURL);
            }
        }
    } // insert

    /*
     * -----------------------------------------------------------------
     *  Database delete methods
     * -----------------------------------------------------------------
     */
    
    
    /**
     *	Deletes this cluster node info from the database 
     */
    public void  delete () throws SQLException
    {
        Connection con = null;
        
        try {
            DebugOutput.log(  
                deviceDebug, 
                10,
                "ClusterNodeInfo.delete()"
            );

            con = DatabaseManager.theDatabase.getConnection(
                "clustermonitor.database.ClusterNodeInfo:1036"
                );
    
            // delete(con) removes the row and the URL; the Prev values are cleared only if it
            // returns normally.
            delete(con);
            clearPreviousValues();
        }
        finally {
            // Released on every path; an SQLException from delete(con) propagates after being
            // logged there.
            DatabaseManager.theDatabase.releaseConnection(con);
        }

    } // delete



    /**
     *	Deletes this cluster node info from the database 
     */
    public void  delete (
            Connection   con
            ) 
        throws SQLException
    {
        // The caller owns con, and it is never released here.
        Statement s = null;
    
        try {
            DebugOutput.log(  
                deviceDebug, 
                5,
                "ClusterNodeInfo.delete(con)"
            );

            // delete this node's row.
            s = con.createStatement();
    
            // Nothing checks how many rows were removed, so deleting a row that is already gone
            // completes without error.
            s.execute("delete from dbo.clusterNodeInfo where "
                    + "    ClusterDeviceKey = " + clusterDeviceKey
                    + "and NodeDeviceKey    = " + nodeDeviceKey
                    );
    
            s.close();
            s = null;
        }
        catch( SQLException e ) {
            DebugOutput.log(
                deviceDebug, 
                0,
                "ClusterNodeInfo.delete(con): exception "
                    + e
                );
            throw e;
        }
        finally {
            // Closes the statement only if it was not already closed on the normal path.
            if (null != s) s.close();
        }

        // now remove the url from the node device
        Device dev = Device.getDeviceById(nodeDeviceKey);
        // The URL is removed after the row delete succeeds and regardless of bDBUpgrade, unlike
        // the URL set in insert(con), which that flag can skip.
        if (null != dev) {
            dev.removeDeviceUrl("compaq.hmma.CLUSTER_MONITOR");
        }
    } // delete


    /*
     * -----------------------------------------------------------------
     *  Get methods
     * -----------------------------------------------------------------
     */
    
    //Get and set methods

    // Book-keeping attributes
    public Integer getClusterDeviceKey() {
        return clusterDeviceKey;
    }
    /**
     * The Prev key is recorded only when a non-null key is replaced by a different one. Setting a
     * key on a fresh object, or setting the same key again, still lets update run. Once recorded,
     * setting the original key back does not clear it.
     */
    public void setClusterDeviceKey(Integer devicekey ) {

        // if this field hasn't been set before, save the value
        // otherwise the field is locked and must be the same 
        // as the first value set.
        if (null != clusterDeviceKey &&  
            null == clusterDeviceKeyPrev &&
            !clusterDeviceKey.equals(devicekey))
                clusterDeviceKeyPrev = clusterDeviceKey;
    
        // The new key is stored even when it is null or 0; those cases are only logged.
        clusterDeviceKey = devicekey;

        if (null == devicekey) {
            DebugOutput.log(  
                deviceDebug, 
                10,
                "ClusterNodeInfo.setClusterDeviceKey("
                    + devicekey
                    + ") -- null devicekey!"
                );           
        }
        else if (0 == devicekey.intValue()) {
            DebugOutput.log(  
                deviceDebug, 
                10,
                "ClusterNodeInfo.setClusterDeviceKey("
                    + devicekey
                    + ") -- 0 devicekey!"
                );
        }
    }


    /**
     * A 0 key is logged here and then logged again by the Integer overload after it is stored.
     */
    public void setClusterDeviceKey (int deviceKey) {
            
        if (0 == deviceKey) {
            DebugOutput.log(  
                deviceDebug, 
                10,
                "ClusterNodeInfo.setClusterDeviceKey("
                    + deviceKey
                    + ") -- 0 deviceKey!"
                );
        }
    
        // delegate to the Integer accessor.    
        this.setClusterDeviceKey(new Integer(deviceKey));
    } // setClusterDeviceKey

    public Integer getNodeDeviceKey() {
        return nodeDeviceKey;
    }
    /**
     * Same rule as setClusterDeviceKey: replacing a non-null node key with a different one records
     * nodeDeviceKeyPrev, and update(con) then throws NOKEYUPDATE.
     */
    public void setNodeDeviceKey(Integer deviceKey) {
        // if this field hasn't been set before, save the value
        // otherwise the field is locked and must be the same 
        // as the first value set.
        if (null != nodeDeviceKey &&  
            null == nodeDeviceKeyPrev &&
            !nodeDeviceKey.equals(deviceKey))
                nodeDeviceKeyPrev = nodeDeviceKey;
    
        nodeDeviceKey = deviceKey;
        if (null == deviceKey) {
            DebugOutput.log(  
                deviceDebug, 
                10,
                "ClusterNodeInfo.setNodeDeviceKey("
                    + deviceKey
                    + ") -- null deviceKey!"
                );           
        }
        else if (0 == deviceKey.intValue()) {
            DebugOutput.log(  
                deviceDebug, 
                10,
                "ClusterNodeInfo.setNodeDeviceKey("
                    + deviceKey
                    + ") -- 0 deviceKey!"
                );           
        }

    }
    /**
     * Wraps the int and defers to the Integer overload, which records Prev and stores the value.
     */
    public void setNodeDeviceKey (int deviceKey) {

        if (0 == deviceKey) {
            DebugOutput.log(  
                deviceDebug, 
                10,
                "ClusterNodeInfo.setNodeDeviceKey("
                    + deviceKey
                    + ") -- 0 deviceKey!"
                );
         }
    
        // delegate to the Integer accessor.    
        this.setNodeDeviceKey(new Integer(deviceKey));
    }

    // Personal attributes
    /**
     *	Method getContactPerson 
     *
     *	@return		The contactPerson props
     *
     */
    public String getContactPerson() {
        return contactPerson;
    }
    
    /**
     *	Method setContactPerson sets the contactPerson props
     *
     *	@param		contactPerson contact person name
     *
     */
    public void setContactPerson(String contactPerson) {
        // The current value is compared with the trimmed argument, so " ops " over "ops" is not a
        // change and records nothing. The argument must be non-null because trim() is called on
        // it.
        if (!this.contactPerson.equals(contactPerson.trim())) {
            // Only the first change is saved, so a later update compares with the value that was
            // read, not an intermediate one. For example, "A" then "B" then "C" keeps Prev as "A".
            if (null == contactPersonPrev)
                contactPersonPrev = this.contactPerson;
    
            this.contactPerson = contactPerson.trim();
        }
    }
    
    /**
     *	Method getContactPager 
     *
     *	@return		The contactPager props
     *
     */
    public String getContactPager() {
        return contactPager;
    }
    
    /**
     *	Method setContactPager 
     *
     *	@param		contactPager 
     *
     */
    public void setContactPager(String contactPager) {
        // Follows the same first-change rule as setContactPerson.
        if (!this.contactPager.equals(contactPager.trim())) {
            if (null == contactPagerPrev)
                contactPagerPrev = this.contactPager;
    
            this.contactPager = contactPager.trim();
        }
    }
    
    /**
     *	Method getContactPhone 
     *
     *	@return		The contactPhone props
     *
     */
    public String getContactPhone() {
        return contactPhone;
    }
    
    /**
     *	Method setContactPhone 
     *
     *	@param		contactPhone 
     *
     */
    public void setContactPhone(String contactPhone) {
        // Setting a field back to its original value leaves Prev set, so update(con) still checks
        // it and writes the same value with a new UpdateTime.
        if (!this.contactPhone.equals(contactPhone.trim())) {
            if (null == contactPhonePrev)
                contactPhonePrev = this.contactPhone;
    
            this.contactPhone = contactPhone.trim();
        }
    }
    
    /**
     *	Method getContactEmail 
     *
     *	@return		The contactEmail props
     *
     */
    public String getContactEmail() {
        return contactEmail;
    }
    
    /**
     *	Method setContactEmail 
     *
     *	@param		contactEmail 
     *
     */
    public void setContactEmail(String contactEmail) {
        if (!this.contactEmail.equals(contactEmail.trim())) {
            if (null == contactEmailPrev)
                contactEmailPrev = this.contactEmail;
    
            this.contactEmail = contactEmail.trim();
        }
    }
    
    // Modem attributes
    /**
     *	Method getDialOutModem 
     *
     *	@return		The dialOutModem props
     *
     */
    public String getDialOutModem() {
        return dialOutModem;
    }
    
    /**
     *	Method setDialOutModem 
     *
     *	@param		dialOutModem 
     *
     */
    public void setDialOutModem(String dialOutModem) {
        // Modem fields follow the same rule; a changed value is stored trimmed.
        if (!this.dialOutModem.equals(dialOutModem.trim())) {
            if (null == dialOutModemPrev)
                dialOutModemPrev = this.dialOutModem;
    
            this.dialOutModem = dialOutModem.trim();
        }
    }
    
    /**
     *	Method getDialInModem 
     *
     *	@return		The dialInModem props
     *
     */
    public String getDialInModem() {
        return dialInModem;
    }
    
    /**
     *	Method setDialInModem 
     *
     *	@param		dialInModem 
     *
     */
    public void setDialInModem(String dialInModem) {
        if (!this.dialInModem.equals(dialInModem.trim())) {
            if (null == dialInModemPrev)
                dialInModemPrev = this.dialInModem;
    
            this.dialInModem = dialInModem.trim();
        }
    }
    
    // Bookkeeping
    /**
     *	Method getApplications 
     *
     *	@return		The applications props
     *
     */
    public String getApplications() {
        return applications;
    }
    
    /**
     *	Method setApplications 
     *
     *	@param		applications 
     *
     */
    public void setApplications(String applications) {
        // applications starts as two spaces, so on a fresh object any argument that trims to ""
        // still counts as a change.
        if (!this.applications.equals(applications.trim())) {
            if (null == applicationsPrev)
                applicationsPrev = this.applications;

            this.applications = applications.trim();
        }
    }
    
    /**
     *	Method getComments 
     *
     *	@return		The comments props
     *
     */
    public String getComments() {
        return comments;
    }
    
    /**
     *	Method setComments 
     *
     *	@param		comments 
     *
     */
    public void setComments(String comments) {
        // Same as setApplications: comments also starts as two spaces.
        if (!this.comments.equals(comments.trim())) {
            if (null == commentsPrev)
                commentsPrev = this.comments;
    
            this.comments = comments.trim();
        }
    }
    
    /**
     *	Method getUpdateTime 
     *
     *	@return		The updateTime 
     *
     */
    public GregorianCalendar getUpdateTime() {
        // A new calendar is built on each call, so changing it does not affect this object.
        // updateTime must already be set, as described at its field.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(updateTime);
        return gc;
    }

    //end get and set methods


    /**
     *  Get all the ClusterNodeInfo for all nodes.
     */
    public static Vector getAll()
        throws SQLException
    {
        // As in the other readers, a list is returned only if getAll(con) completes.
        Vector clusternodeList = new Vector();
        Connection con = null;
        
        try {
            DebugOutput.log(  
                deviceDebug, 
                10,
                "ClusterNodeInfo.getAll()"
                );
            
            con = DatabaseManager.theDatabase.getConnection(
                "clustermonitor.database.ClusterNodeInfo:1469"
                );
            
            // Delegates to getAll(con). The connection is released in finally, and an SQLException
            // propagates to the caller.
            clusternodeList = getAll(con);
        }
        finally {
            DatabaseManager.theDatabase.releaseConnection(con);
        }
        return clusternodeList;
    }

    /**
     *  Get all the ClusterNodeInfo for all nodes.
     */
    public static Vector getAll(
        Connection con
        )
        throws SQLException
    {
        // The caller owns con; only the statement and result set made here are closed.
        Vector clusternodeList = new Vector();
        Statement s = null;
        ResultSet rSet = null;
        
        try {
            DebugOutput.log(  
                deviceDebug, 
                10,
                "ClusterNodeInfo.getAll(con)"
            );
            
            s = con.createStatement();
            // There is no WHERE clause, so every row of the table is mapped, for every cluster.
            rSet = s.executeQuery(
            "select * from dbo.clusterNodeInfo "
                );
            
            // Each row is mapped through the same private constructor used by the other readers.
            while (rSet.next()) {
                clusternodeList.addElement(new ClusterNodeInfo(rSet));
            }
            
            rSet.close();
            rSet = null;
            s.close();
            s = null;
        }
        catch( SQLException e ) {
            DebugOutput.log(  
                deviceDebug, 
                0,
                "ClusterNodeInfo.getAll(con): query exception " + e
                );
            
            clusternodeList = null;
            throw e;
        }
        finally {
            if (rSet != null) rSet.close();
            if (s != null) s.close();
        }
        // When the table has no rows, an empty Vector is returned, not null as
        // getClusterNodeInfoList returns.
        return clusternodeList;
    } // getAll    
} // ClusterNodeInfo
