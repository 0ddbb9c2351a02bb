/*
 * Holds one row of the dbo.clusterInfo table and loads, inserts, updates and deletes it over JDBC,
 * logging through one debug subsystem. Rows come in through the static getters, which build
 * objects with the ResultSet constructor. The setters keep the value a field had before its first
 * change in a matching Prev field. update(con) uses the non-null Prev fields both to pick the
 * columns to write and to check that the stored row still holds those old values, so changes by
 * another writer are refused instead of overwritten. insert and delete also add or remove a
 * cluster monitor URL on the matching Device. The no-argument wrappers take a pooled connection,
 * call the connection variant, clear the Prev fields and release the connection.
 */
package compaq.clustermonitor.database;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.util.Vector;

public class ClusterInfo implements java.io.Serializable, Cloneable {

    /**
     * Shared by every method here: level 10 marks entry traces and the update statement text,
     * level 0 marks SQL failures.
     */
    public static compaq.Utility.DebugSubsystem deviceDebug =
    compaq.Utility.DebugOutput.getDebugSubsystem("CmDB");

    /**
     * Primary key used in every WHERE clause. It stays null on a new object until set, and insert,
     * update and delete all refuse to run while it is null.
     */
    Integer clusterDeviceKey = null;
    Integer clusterType = null;
    /**
     * The string fields start as "" rather than null because each setter calls equals on the
     * current value, which needs a non-null field.
     */
    String  contactPerson = "";
    String  contactPhone = "";
    String  contactPager = "";
    String  contactEmail = "";
    String  dialOutModem = "";
    String  dialInModem = "";
    String  clusterLocation = "";
    String  applications = "";
    /**
     * Starts as the same two-space placeholder that insert and update write in place of an empty
     * string.
     */
    String  comments = "  ";
    /**
     * Filled from the database on load and refreshed after a successful insert or update. It stays
     * null on a new object until insert.
     */
    java.util.Date    updateTime = null;

    /**
     * A null Prev field means the field has not changed since the last load or
     * clearPreviousValues. A non-null one holds the value before the first change, and update(con)
     * compares it with the stored row.
     */
    Integer clusterDeviceKeyPrev = null;
    Integer clusterTypePrev = null;
    String  contactPersonPrev = null;
    String  contactPhonePrev = null;
    String  contactPagerPrev = null;
    String  contactEmailPrev = null;
    String  dialOutModemPrev = null;
    String  dialInModemPrev = null;
    String  clusterLocationPrev = null;
    String  applicationsPrev = null;
    String  commentsPrev = null;

    // true while the records are written by a database upgrade
    private transient boolean bDBUpgrade = false;

    /*********************************************************
     get all clusterinfo records
     *********************************************************/
    public static Vector getAllClusterInfo() throws java.sql.SQLException {
	// Replaced by the list the connection variant returns, so the empty Vector is only kept if
	// that call throws.
	Vector                clusterList = new java.util.Vector();
	java.sql.Connection   con = null;

	try {

	    // get all cluster info records
	    compaq.Utility.DebugOutput.log(deviceDebug, 10, "ClusterInfo.getAllClusterInfo()");
	    con = compaq.database.DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterInfo:190");
	    clusterList = getAllClusterInfo(con);

	} catch (java.sql.SQLException e) {
	    throw (e);
	} finally {
	    // The connection is released on success and on failure. If releaseConnection itself
	    // throws, that exception replaces any exception from the try block.
	    try {
		compaq.database.DatabaseManager.theDatabase.releaseConnection(con);
	    } catch (java.sql.SQLException e) {
		throw (e);
	    }
	}
	return clusterList;

    } // getAllClusterInfo()


    /*********************************************************
     get all clusterinfo records using the given connection
     *********************************************************/
    public static Vector getAllClusterInfo(java.sql.Connection con) throws java.sql.SQLException {
	Vector clusterList = new java.util.Vector();
	java.sql.Statement s = null;
	java.sql.ResultSet rSet = null;
	ClusterInfo db = null;

	try {

	    // get all cluster info records
	    compaq.Utility.DebugOutput.log(deviceDebug, 10, "ClusterInfo.getAllClusterInfo(con)");
	    s = con.createStatement();
	    // Each row becomes one ClusterInfo through the ResultSet constructor. An empty table gives
	    // an empty Vector, not null.
	    rSet = s.executeQuery("select * from dbo.clusterInfo ");
	    while (rSet.next()) {
		clusterList.addElement(new ClusterInfo(rSet));
	    }
	    // Closing and nulling here keeps the finally block from closing the same objects a second
	    // time on the normal path.
	    rSet.close();
	    rSet = null;
	    s.close();
	    s = null;

	} catch (java.sql.SQLException e) {
	    compaq.Utility.DebugOutput.log(deviceDebug, 0, "ClusterInfo.getAllClusterInfo: query exception " + e);
	    // The list is cleared and the exception is passed on to the caller after a query
	    // error.
	    clusterList = null;
	    throw (e);
	} finally {
	    try {
		if (rSet != null) rSet.close();
		if (s != null) s.close();
	    } catch (java.sql.SQLException e) {
		throw (e);
	    }
	}
	return clusterList;

    } // getAllClusterInfo(java.sql.Connection con)


    /*********************************************************
     get clusterinfo record by id
     *********************************************************/
    public static ClusterInfo getClusterInfo( Integer clusterId) {
	java.sql.Connection con = null;
	java.sql.ResultSet rSet = null;
	ClusterInfo db = null;
	java.sql.Statement s = null;

	try {
	    compaq.Utility.DebugOutput.log(deviceDebug, 10, "ClusterInfo.getClusterInfo(" + clusterId + ")");
	    con = compaq.database.DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterInfo:339");

	    s = con.createStatement();
	    rSet = s.executeQuery("select * from dbo.clusterInfo where ClusterDeviceKey = " + clusterId);
	    // Only the first matching row is used. When no row matches, db stays null.
	    if(rSet.next()) {
		db = new ClusterInfo(rSet);
	    }
	    rSet.close();
	    rSet = null;
	    s.close();
	    s = null;

	} catch(java.sql.SQLException e) {

	    compaq.Utility.DebugOutput.log(deviceDebug, 0, "ClusterInfo.getClusterInfo: query exception " + e);
	    // A query failure also returns null, so callers cannot tell a failed lookup from a missing
	    // record.
	    db = null;
	} finally {
	    try {
		if (rSet != null) rSet.close();
		if (s != null) s.close();
		if (con != null)
		    compaq.database.DatabaseManager.theDatabase.releaseConnection(con);
	    } catch (Exception e) {}
	    // any exception is dropped, the record found so far is returned
	    return db;
	}

    } // getClusterInfo()


    /*********************************************************
     empty constructor (no database upgrade)
     *********************************************************/
    public ClusterInfo(){
	// bDBUpgrade belongs to this instance only, so other objects keep their own flag. The
	// ResultSet constructor leaves the flag false.
	this.bDBUpgrade = false;
    }

    /*********************************************************
     empty constructor (database upgrade flag given)
     *********************************************************/
    public ClusterInfo( boolean isDBUpgrade) {
	// When true, insert skips adding the device URL. delete removes the URL whatever this flag
	// holds.
	this.bDBUpgrade = isDBUpgrade;
    }

    /*********************************************************
     construct object from resultset
     *********************************************************/
    protected ClusterInfo(java.sql.ResultSet rSet) throws java.sql.SQLException {

	// getInt returns 0 for SQL NULL, so a loaded object always has non-null key and type values.
	clusterDeviceKey = new Integer(rSet.getInt("ClusterDeviceKey"));
	clusterType = new Integer(rSet.getInt("ClusterType"));
	// Values are trimmed on load. update(con) trims each Prev value before comparing it with
	// these, so trailing pad spaces do not cause false conflicts.
	contactPerson = rSet.getString("ContactPerson").trim();
	contactPhone = rSet.getString("ContactPhone").trim();
	contactPager = rSet.getString("ContactPager").trim();
	contactEmail = rSet.getString("ContactEmail").trim();
	dialOutModem = rSet.getString("DialOutModem").trim();
	dialInModem = rSet.getString("DialInModem").trim();
	clusterLocation = rSet.getString("ClusterLocation").trim();
	// these two fields are stored as UTF-16LE bytes
	try {
	    applications = new String (rSet.getBytes("Applications"), "UTF-16LE").trim();
	    comments = new String (rSet.getBytes("Comments"), "UTF-16LE").trim();
	} catch (java.io.UnsupportedEncodingException e) {
	    // Every Java platform must support UTF-16LE, so this branch is not expected to run.
	    return;
	}

	// getTime() already includes the milliseconds held in the nanos part
	java.sql.Timestamp t = rSet.getTimestamp("UpdateTime");
	// Worked example: nanos of 250000000 are already part of getTime() as 250 ms.
	this.updateTime = new java.util.Date(t.getTime());

    } // ClusterInfo

    /*********************************************************
     clear the previous value backup strings
     *********************************************************/
    public void clearPreviousValues() {
	// The wrappers call this after a successful update, insert or delete. The object is then
	// treated as matching the stored row, and later setters start recording from the current
	// values.
	clusterDeviceKeyPrev = null;
	clusterTypePrev = null;
	contactPersonPrev = null;
	contactPhonePrev = null;
	contactPagerPrev = null;
	contactEmailPrev = null;
	dialOutModemPrev = null;
	dialInModemPrev = null;
	clusterLocationPrev = null;
	applicationsPrev = null;
	commentsPrev = null;

    } // clearPreviousValues

    /*********************************************************
     update the object
     *********************************************************/
    public void update() throws java.sql.SQLException, DBException {

	java.sql.Connection con = null;

	try {
	    compaq.Utility.DebugOutput.log(deviceDebug, 10, "ClusterInfo.update()");
	    con = compaq.database.DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterInfo:494");

	    // update(con) does not clear the Prev values itself; this wrapper does it only after
	    // success. A caller using update(con) directly must call clearPreviousValues(). Otherwise
	    // the next update compares the old Prev values against the new database values and fails
	    // with RECORDUPDATEDSINCEREAD.
	    update(con);
	    clearPreviousValues();

	} catch (java.sql.SQLException e) {

	    compaq.Utility.DebugOutput.log(deviceDebug, 0, "ClusterInfo.update(): exception " + e);
	    throw e;

	} catch (compaq.clustermonitor.database.DBException e) {

	    compaq.Utility.DebugOutput.log(deviceDebug, 0, "ClusterInfo.update(): exception " + e);
	    throw e;

	} finally {

	    // Released whether update(con) succeeded or threw.
	    if (con != null)
		compaq.database.DatabaseManager.theDatabase.releaseConnection(con);

	}

    } // update()


    /*********************************************************
     update the object
     *********************************************************/
    public void update(java.sql.Connection con) throws java.sql.SQLException, DBException {
	java.sql.ResultSet rSet = null;
	ClusterInfo db = null;
	java.sql.PreparedStatement p = null;
	java.sql.Statement s = null;

	try {

	    compaq.Utility.DebugOutput.log(deviceDebug, 10, "ClusterInfo.update(con)");
	    // A changed key cannot be saved by update, because the WHERE clause would point at the new
	    // key. Such objects are refused with NOKEYUPDATE before any query runs.
	    if (clusterDeviceKeyPrev != null) throw new DBException(GlobalSymbols.NOKEYUPDATE);
	    // Checked after NOKEYUPDATE, so a key changed to null reports NOKEYUPDATE rather than
	    // INVALIDKEY.
	    if (clusterDeviceKey == null) throw new DBException(GlobalSymbols.INVALIDKEY);

	    // read entry from db
	    s = con.createStatement();
	    // The current stored row is read again so each Prev value can be checked against what is
	    // in the table now, not what was read earlier.
	    rSet = s.executeQuery("select * from dbo.clusterInfo where ClusterDeviceKey = " + clusterDeviceKey);
	    if (!rSet.next()) throw new DBException(GlobalSymbols.OBJECTNOTFOUND);

	    // build an object that mirrors the db entry
	    db = new ClusterInfo(rSet);
	    rSet.close();
	    rSet = null;
	    s.close();
	    s = null;

	    // check that previous attributes (values) match the db values
	    String updateStr = "update dbo.clusterInfo set ";
	    // attrChanged also places the commas: the first changed column gets none. For example,
	    // with only type and comments changed the text becomes "update dbo.clusterInfo set
	    // ClusterType = ?, Comments = ?".
	    boolean attrChanged = false;
	    boolean typeChanged = false;
	    boolean personChanged = false;
	    boolean phoneChanged = false;
	    boolean pagerChanged = false;
	    boolean emailChanged = false;
	    boolean dialoutChanged = false;
	    boolean dialinChanged = false;
	    boolean locationChanged = false;
	    boolean commentsChanged = false;
	    boolean applsChanged = false;

	    // The Integer type is compared with equals and no trim. Its Prev value is only set when a
	    // non-null type is changed to a different value.
	    if (clusterTypePrev != null) {
		if (!clusterTypePrev.equals(db.clusterType)) throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
		updateStr += " ClusterType = ?";
		attrChanged = true;
		typeChanged = true;
	    }
	    if (contactPersonPrev != null) {
		// Example: Prev "Smith " trims to "Smith" and matches a stored "Smith" that was trimmed on
		// load, so the update goes on.
		if (!contactPersonPrev.trim().equals(db.contactPerson)) throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
		updateStr += ((attrChanged) ? "," : "") + " ContactPerson = ?";
		attrChanged = true;
		personChanged = true;
	    }
	    if (contactPhonePrev != null) {
		if (!contactPhonePrev.trim().equals(db.contactPhone)) throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
		updateStr += ((attrChanged) ? "," : "") + " ContactPhone = ?";
		attrChanged = true;
		phoneChanged = true;
	    }
	    if (contactPagerPrev != null) {
		if (!contactPagerPrev.trim().equals(db.contactPager)) throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
		updateStr += ((attrChanged) ? "," : "") + " ContactPager = ?";
		attrChanged = true;
		pagerChanged = true;
	    }
	    if (contactEmailPrev != null) {
		if (!contactEmailPrev.trim().equals(db.contactEmail)) throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
		updateStr += ((attrChanged) ? "," : "") + " ContactEmail = ?";
		attrChanged = true;
		emailChanged = true;
	    }
	    if (dialOutModemPrev != null) {
		if (!dialOutModemPrev.trim().equals(db.dialOutModem)) throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
		updateStr += ((attrChanged) ? "," : "") + " DialOutModem = ?";
		attrChanged = true;
		dialoutChanged = true;
	    }
	    if (dialInModemPrev != null) {
		if (!dialInModemPrev.trim().equals(db.dialInModem)) throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
		updateStr += ((attrChanged) ? "," : "") + " DialInModem = ?";
		attrChanged = true;
		dialinChanged = true;
	    }
	    if (clusterLocationPrev != null) {
		if (!clusterLocationPrev.trim().equals(db.clusterLocation)) throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
		updateStr += ((attrChanged) ? "," : "") + " ClusterLocation = ?";
		attrChanged = true;
		locationChanged = true;
	    }
	    if (applicationsPrev != null) {
		if (!applicationsPrev.trim().equals(db.applications)) throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
		updateStr += ((attrChanged) ? "," : "") + " Applications = ?";
		attrChanged = true;
		applsChanged = true;
	    }
	    if (commentsPrev != null) {
		// Each Prev value, trimmed, must equal the trimmed value just read back, or the whole
		// update is refused with RECORDUPDATEDSINCEREAD and nothing is written. Values already held
		// by the object stay as they are, so the caller must reload to continue.
		if (!commentsPrev.trim().equals(db.comments)) throw new DBException(GlobalSymbols.RECORDUPDATEDSINCEREAD);
		updateStr += ((attrChanged) ? "," : "") + " Comments = ?";
		attrChanged = true;
		commentsChanged = true;
	    }

	    // When no Prev field is set, no statement runs, updateTime is not refreshed and no error
	    // is raised.
	    if (attrChanged) {
		// get the current time
		java.util.Date d = new java.util.Date();
		java.sql.Timestamp ts = new java.sql.Timestamp(d.getTime());

		// The time goes into the SQL text as a literal, not as a parameter, so the placeholders
		// are only the changed columns.
		updateStr += ", UpdateTime = convert(datetime,'" + ts + "', 101)" +
		" where ClusterDeviceKey = " + clusterDeviceKey;

		// index follows the order in which the placeholders were added above. Each bind block must
		// stay in the same order as its check block. For example, with person and email changed,
		// person binds to 1 and email to 2, and swapping the blocks would write each value into
		// the other column.
		int index = 1;
		p = con.prepareStatement(updateStr);

		if (typeChanged) {
		    p.setInt(index, clusterType.intValue());
		    index++;
		}
		if (personChanged) {
		    // An empty value is written as two spaces, and the field itself keeps "  " afterwards.
		    // A later load trims it back to "".
		    if (contactPerson.length() == 0) contactPerson = "  ";
		    p.setString(index, contactPerson);
		    index++;
		}
		if (phoneChanged) {
		    if (contactPhone.length() == 0) contactPhone = "  ";
		    p.setString(index, contactPhone);
		    index++;
		}
		if (pagerChanged) {
		    if (contactPager.length() == 0) contactPager = "  ";
		    p.setString(index, contactPager);
		    index++;
		}
		if (emailChanged) {
		    if (contactEmail.length() == 0) contactEmail = "  ";
		    p.setString(index, contactEmail);
		    index++;
		}
		if (dialoutChanged) {
		    if (dialOutModem.length() == 0) dialOutModem = "  ";
		    p.setString(index, dialOutModem);
		    index++;
		}
		if (dialinChanged) {
		    if (dialInModem.length() == 0) dialInModem = "  ";
		    p.setString(index, dialInModem);
		    index++;
		}
		if (locationChanged) {
		    if (clusterLocation.length() == 0) clusterLocation = "  ";
		    p.setString(index, clusterLocation);
		    index++;
		}
		if (applsChanged) {
		    if (applications.length() == 0) applications = "  ";
		    p.setString(index, applications);
		    index++;
		}
		if (commentsChanged) {
		    if (comments.length() == 0) comments = "  ";
		    p.setString(index, comments);
		    index++;
		}

		compaq.Utility.DebugOutput.log(deviceDebug, 10, "ClusterInfo.update(con): updatestr <" + updateStr + ">");
		p.executeUpdate();
		p.clearParameters();
		p.close();
		p = null;

		s = con.createStatement();
		// Reads back the time the database stored, so updateTime holds that value and not the
		// local clock reading sent in the statement.
		rSet = s.executeQuery("select UpdateTime from dbo.clusterInfo where ClusterDeviceKey = " + clusterDeviceKey);
		if (rSet.next()) {
		    // getTime() already includes the milliseconds held in the nanos part
		    java.sql.Timestamp t = rSet.getTimestamp(1);
		    updateTime = new java.util.Date(t.getTime());
		}
		rSet.close();
		rSet = null;
		s.close();
		s = null;

	    } // if attrChanged


	} catch (java.sql.SQLException e) {
	    compaq.Utility.DebugOutput.log(deviceDebug, 0, "ClusterInfo.update(con): exception " + e);
	    throw e;
	} finally {
	    // On the failure path this closes whatever the try block left open before the exception is
	    // passed on.
	    if (rSet != null) rSet.close();
	    if (s != null) s.close();
	    if (p != null) {
		p.clearParameters();
		p.close();
	    }
	}

    } // update()


    /*********************************************************
     insert the object
     *********************************************************/
    public void insert() throws Exception, java.sql.SQLException {

	java.sql.Connection con = null;

	try {
	    compaq.Utility.DebugOutput.log(deviceDebug, 10, "ClusterInfo.insert()");
	    con = compaq.database.DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterInfo:872");
	    insert(con);
	    clearPreviousValues();

	} finally {
	    compaq.database.DatabaseManager.theDatabase.releaseConnection(con);
	}

    } // insert()


    /*********************************************************
     insert the object
     *********************************************************/
    public void insert(java.sql.Connection con) throws Exception, java.sql.SQLException {

	java.sql.PreparedStatement p = null;
	java.sql.Statement      s = null;
	java.sql.ResultSet rSet = null;
	compaq.Devices.DeviceUrlType cmUrlType = null;
	compaq.Devices.Device dev = null;

	try {

	    compaq.Utility.DebugOutput.log(deviceDebug, 10, "ClusterInfo.insert(con)");

	    // Only the key is checked here. Every other column is bound as it stands.
	    if (clusterDeviceKey == null) throw new Exception("missing key value");

	    // get the current time
	    java.util.Date d = new java.util.Date();
	    java.sql.Timestamp ts = new java.sql.Timestamp(d.getTime());

	    // Eleven placeholders follow the column order, so parameter 1 is the key and parameter 11
	    // is Comments. UpdateTime is an inline literal.
	    String insertStr = "insert dbo.clusterInfo (ClusterDeviceKey,   " +
	    "ClusterType,        " +
	    "ContactPerson,      " +
	    "ContactPhone,       " +
	    "ContactPager,       " +
	    "ContactEmail,       " +
	    "DialOutModem,       " +
	    "DialInModem,        " +
	    "ClusterLocation,    " +
	    "Applications,       " +
	    "Comments,           " +
	    "UpdateTime)        " +
	    "values(?, ?, ?, ?, ?, " +
	    "?, ?, ?, ?, ?, " +
	    "?, convert(datetime, '" + ts + "', 101))";

	    p = con.prepareStatement(insertStr);

	    p.setInt(1, clusterDeviceKey.intValue());
	    p.setInt(2, clusterType.intValue());
	    // Empty strings get the same two-space substitute as in update(con), and the fields keep
	    // it afterwards.
	    if (contactPerson.length() == 0) contactPerson = "  ";
	    p.setString(3, contactPerson);
	    if (contactPhone.length() == 0) contactPhone = "  ";
	    p.setString(4, contactPhone);
	    if (contactPager.length() == 0) contactPager = "  ";
	    p.setString(5, contactPager);
	    if (contactEmail.length() == 0) contactEmail = "  ";
	    p.setString(6, contactEmail);
	    if (dialOutModem.length() == 0) dialOutModem = "  ";
	    p.setString(7, dialOutModem);
	    if (dialInModem.length() == 0) dialInModem = "  ";
	    p.setString(8, dialInModem);
	    if (clusterLocation.length() == 0) clusterLocation = "  ";
	    p.setString(9, clusterLocation);
	    if (applications.length() == 0) applications = "  ";
	    p.setString(10, applications);
	    if (comments.length() == 0) comments = "  ";
	    p.setString(11, comments);

	    p.executeUpdate();
	    p.clearParameters();
	    p.close();
	    p = null;

	    s = con.createStatement();
	    // The stored UpdateTime is read back so the object reflects the database value after
	    // insert.
	    rSet = s.executeQuery("select UpdateTime from dbo.clusterInfo where ClusterDeviceKey = " + clusterDeviceKey);
	    if (rSet.next()) {
		// getTime() already includes the milliseconds held in the nanos part
		java.sql.Timestamp t = rSet.getTimestamp(1);
		updateTime = new java.util.Date(t.getTime());
	    }
	    rSet.close();
	    rSet = null;
	    s.close();
	    s = null;

	} catch(java.sql.SQLException e) {
	    compaq.Utility.DebugOutput.log(deviceDebug, 0, "ClusterInfo.insert(con): exception " + e);
	    throw e;
	} finally {
	    if (rSet != null) rSet.close();
	    if (s != null) s.close();
	    if (p != null) {
		p.clearParameters();
		p.close();
	    }
	}

	// unless upgrading the database, add a "ClusterMonitor" URL to the device
	if ( !bDBUpgrade ) {

	    dev = compaq.Devices.Device.getDeviceById(clusterDeviceKey);
	    // The URL type is looked up by its name on each insert and passed to setDeviceUrl together
	    // with the built URL.
	    cmUrlType = compaq.Devices.DeviceUrlType.getUrlTypeByName("compaq.hmma.CLUSTER_MONITOR");

	    // When no device has this key, no URL is set and no error is raised.
	    if (dev != null) {
		// device name followed by menuIndex=2
		String url = dev.getDeviceName().trim() + "&menuIndex=2";
		dev.setDeviceUrl(cmUrlType,url);
	    }
	}

    } // insert()


    /*********************************************************
     delete the cluster object
     *********************************************************/
    public void delete() throws Exception, java.sql.SQLException {

	java.sql.Connection con = null;

	try {
	    compaq.Utility.DebugOutput.log(deviceDebug, 10, "ClusterInfo.delete()");
	    con = compaq.database.DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterInfo:1035");
	    delete(con);
	    // Reached only if delete(con) returned normally. A thrown exception skips the clear but
	    // still releases the connection.
	    clearPreviousValues();

	} finally {
	    compaq.database.DatabaseManager.theDatabase.releaseConnection(con);
	}

    } // delete()


    /*********************************************************
     delete the object
     *********************************************************/
    public void delete(java.sql.Connection con) throws Exception, java.sql.SQLException {

	java.sql.Statement s = null;

	try {

	    compaq.Utility.DebugOutput.log(deviceDebug, 10, "ClusterInfo.delete(con)");
	    // Same key rule as insert. It is checked before any statement is created.
	    if (clusterDeviceKey == null) throw new Exception("missing key value");

	    s = con.createStatement();
	    // The count of deleted rows is not looked at, so deleting a key with no row raises
	    // nothing.
	    s.execute("delete from dbo.clusterInfo where " +
	    "  ClusterDeviceKey = " + clusterDeviceKey);
	    s.close();
	    s = null;

	} catch(java.sql.SQLException e) {
	    compaq.Utility.DebugOutput.log(deviceDebug, 0, "ClusterInfo.delete(con): exception " + e);
	    throw e;
	} finally {
	    if (s != null) s.close();
	}

	// remove "ClusterMonitor" URL from device
	compaq.Devices.Device dev = compaq.Devices.Device.getDeviceById(clusterDeviceKey);
	if (dev != null) {
	    dev.removeDeviceUrl("compaq.hmma.CLUSTER_MONITOR");
	}

    } // delete()

    /*********************************************************
     accessors
     *********************************************************/
    public Integer getClusterDeviceKey() { return clusterDeviceKey; }
    /**
     * Setting the key to the value it already has changes nothing and records no Prev.
     */
    public void setClusterDeviceKey(Integer deviceKey) {
	// The first assignment to a null key records no Prev, so a new object can be given its key
	// before insert. Changing an existing key records the old one, and update() then refuses with
	// NOKEYUPDATE.
	if (clusterDeviceKey != null) {
	    if (!clusterDeviceKey.equals(deviceKey)) {
		// make a backup copy of initial value
		if (clusterDeviceKeyPrev == null) clusterDeviceKeyPrev = clusterDeviceKey;
		clusterDeviceKey = deviceKey;
	    }

	} else {
	    clusterDeviceKey = deviceKey;
	}
    }
    /**
     * Boxes the int and delegates, so the same Prev rules apply.
     */
    public void setClusterDeviceKey(int deviceKey) { setClusterDeviceKey(new Integer(deviceKey)); }

    public Integer getClusterType() { return clusterType; }
    public void setClusterType( Integer clusterType) {
	// As with the key, assigning over a null type records no Prev, so a new object can be given a
	// type before insert.
	if (this.clusterType != null) {
	    if (!this.clusterType.equals(clusterType)) {
		// make a backup copy of initial value
		if (clusterTypePrev == null) clusterTypePrev = this.clusterType;
		this.clusterType = clusterType;
	    }

	} else {
	    this.clusterType = clusterType;
	}
    }


    public String getContactPerson() { return contactPerson; }
    public void setContactPerson(String contactPerson) {
	// Setting a field to the value it already holds is a no-op. Setting it back to its original
	// value still leaves Prev set, so update rewrites the column.
	if (!this.contactPerson.equals(contactPerson)) {
	    // make a backup copy of initial value
	    if (contactPersonPrev == null) contactPersonPrev = this.contactPerson;
	    this.contactPerson = contactPerson;
	}
    }

    public String getContactPager() { return contactPager; }
    public void setContactPager(String contactPager) {
	if (!this.contactPager.equals(contactPager)) {
	    // make a backup copy of initial value
	    if (contactPagerPrev == null) contactPagerPrev = this.contactPager;
	    this.contactPager = contactPager;
	}
    }

    public String getContactPhone() { return contactPhone; }
    public void setContactPhone(String contactPhone) {
	if (!this.contactPhone.equals(contactPhone)) {
	    // make a backup copy of initial value
	    if (contactPhonePrev == null) contactPhonePrev = this.contactPhone;
	    this.contactPhone = contactPhone;
	}
    }

    public String getContactEmail() { return contactEmail; }
    public void setContactEmail(String contactEmail) {
	if (!this.contactEmail.equals(contactEmail)) {
	    // make a backup copy of initial value
	    if (contactEmailPrev == null) contactEmailPrev = this.contactEmail;
	    this.contactEmail = contactEmail;
	}
    }

    public String getDialOutModem() { return dialOutModem; }
    public void setDialOutModem(String dialOutModem) {
	if (!this.dialOutModem.equals(dialOutModem)) {
	    // make a backup copy of initial value
	    if (dialOutModemPrev == null) dialOutModemPrev = this.dialOutModem;
	    this.dialOutModem = dialOutModem;
	}
    }

    public String getDialInModem() { return dialInModem; }
    public void setDialInModem(String dialInModem) {
	if (!this.dialInModem.equals(dialInModem)) {
	    // make a backup copy of initial value
	    if (dialInModemPrev == null) dialInModemPrev = this.dialInModem;
	    this.dialInModem = dialInModem;
	}
    }

    public String getClusterLocation() { return clusterLocation; }
    public void setClusterLocation(String clusterLocation) {
	if (!this.clusterLocation.equals(clusterLocation)) {
	    // make a backup copy of initial value
	    if (clusterLocationPrev == null) clusterLocationPrev = this.clusterLocation;
	    this.clusterLocation = clusterLocation;
	}
    }

    public String getApplications() { return applications; }
    public void setApplications(String applications) {
	if (!this.applications.equals(applications)) {
	    // make a backup copy of initial value
	    if (applicationsPrev == null) applicationsPrev = this.applications;
	    this.applications = applications;
	}
    }

    public String getComments() { return comments; }
    public void setComments(String comments) {
	// The same first-change rule as the other setters. Prev keeps the value from before the first
	// change, even when the field starts as its two-space default on a new object.
	if (!this.comments.equals(comments)) {
	    // make a backup copy of initial value
	    if (commentsPrev == null) commentsPrev = this.comments;
	    this.comments = comments;
	}
    }

    /**
     * Builds a new calendar on each call in the default time zone and locale, set to the stored
     * updateTime instant. Changing the returned calendar does not touch this object.
     */
    public java.util.GregorianCalendar getUpdateTime() {
	java.util.GregorianCalendar gc = new java.util.GregorianCalendar();
	gc.setTime(updateTime);
	return gc;
    }

} // ClusterInfo class
