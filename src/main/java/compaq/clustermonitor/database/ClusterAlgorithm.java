package compaq.clustermonitor.database;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.io.Serializable;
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
 * Class <B>ClusterAlgorithm</B> represents the <B>clusterAlgorithm</B> database table object.
 * The class name is the primary key of the object.
 */
public class ClusterAlgorithm implements Serializable, Cloneable
{
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");

	/** 
	 * This variable defines the <B>ClusterAlgorithmClassName</B>
	 * object attribute.
	 */
	String                clusterAlgorithmClassName = null;

	/** 
	 * This variable defines the <B>Sequence</B>
	 * object attribute.
	 */
	Integer               sequence = null;

	/** 
	 * This variable defines the <B>UpdateTime</B>
	 * object attribute.
	 */
	Date                  updateTime = null;

	/** 
	 * The <B>ClusterAlgorithmClassNamePrev</B> variable represents the 
	 * previous value of the <B>ClusterAlgorithmClassName</B>
	 * object attribute.
	 */
	String                clusterAlgorithmClassNamePrev = null;

	/** 
	 * The <B>SequencePrev</B> variable represents the 
	 * previous value of the <B>Sequence</B>
	 * object attribute.
	 */
	Integer               sequencePrev = null;

	/**
	 * The <B>getAllClusterAlgorithm</B> static method provides an easy way to 
	 * get a list of all database objects represented by ClusterAlgorithm
	 *
	 * @return  <B>Vector</B> of all database objects represented by this class.
	 */
	public static Vector getAllClusterAlgorithm() {

		// Returns an empty vector when the table has no rows and null on SQLException.
		Vector      clusterList = new Vector();
		Connection  con         = null;
		Statement   s           = null;
		ResultSet   rSet        = null;
		ClusterAlgorithm db          = null;

		try {
			DebugOutput.log(deviceDebug,10,"ClusterAlgorithm.getAllClusterAlgorithm");

			con  = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterAlgorithm:118");
			s    = con.createStatement();
			rSet = s.executeQuery("select * from dbo.clusterAlgorithm ");
			while (rSet.next()) {
				db           = new ClusterAlgorithm (rSet);
				clusterList.addElement(db);
			}

			rSet.close();
			rSet = null;

		}
		catch (SQLException e) {

			DebugOutput.log(deviceDebug,0,"ClusterAlgorithm.getAllClusterAlgorithm: query exception "+e);
			clusterList = null;

		} finally {

			try {
				if (rSet!=null) { rSet.close(); }
				if (s!=null)    { s.close(); }
				if (con!=null)  { DatabaseManager.theDatabase.releaseConnection(con); }
			}
			catch (Exception e) { }

			// Returning from finally discards any exception still pending from the try block, so
			// callers never see one.
			return(clusterList);
		}
	}

	/**
	 * The <B>getClusterAlgorithm</B> static method provides an easy way to get 
	 * a single database object represented by ClusterAlgorithm
	 *
	 * @return  <B>ClusterAlgorithm</B> instantiated database object.
	 */
	public static ClusterAlgorithm getClusterAlgorithm(String className) {

		// Null means either no matching row or a failed query. Only the first matching row is
		// used.
		Connection  con  = null;
		ResultSet   rSet = null;
		ClusterAlgorithm db   = null;
		Statement   s    = null;

		try {

			DebugOutput.log(deviceDebug,10,"ClusterAlgorithm.getClusterAlgorithm("+
				className+")");

			con  = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterAlgorithm:183");
			PreparedStatement ps = con.prepareStatement("select * from dbo.clusterAlgorithm where ClusterAlgorithmClassName = ?");
			s    = ps;
			ps.setString(1, className);
			rSet = ps.executeQuery();

			if (rSet.next()) {
				db = new ClusterAlgorithm(rSet);
			}
			
			rSet.close();
			rSet = null;

		}
		catch (SQLException e) {

			DebugOutput.log(deviceDebug,0,"ClusterAlgorithm.getClusterAlgorithm: query exception "+e);
			db = null;

		} finally {

			try {
				if (rSet!=null) { rSet.close(); }
				if (s!=null)    { s.close(); }
				if (con!=null)  { DatabaseManager.theDatabase.releaseConnection(con); }
			}
			catch (Exception e) { }

			return(db);
		}
	}

	/**
	 * The <B>ClusterAlgorithm</B> default constructor.
	 */
	public ClusterAlgorithm() {
	}

	/**
	 * The <B>ClusterAlgorithm</B> constructor instantiates 
	 * an object intialized from the database result set.
	 * It is used internally by the getClusterAlgorithm and
	 * getAllClusterAlgorithm methods.
	 */
	protected ClusterAlgorithm(ResultSet rSet) throws SQLException {

		Timestamp t;

		// A NULL class name or UpdateTime column throws NullPointerException while the row is
		// being built. Trailing padding is trimmed from the name.
		clusterAlgorithmClassName      = rSet.getString ("ClusterAlgorithmClassName").trim();
		sequence                       = new Integer(rSet.getInt("Sequence"));
		t                              = rSet.getTimestamp("UpdateTime");
		updateTime                     = new Date(t.getTime());

	}

	/**
	 * Methods <B>clearPreviousValues</B> set the previous values for all the attributes to null.  
	 * It is used internally in the update, insert and delete methods.
	 */
	public void clearPreviousValues() {
		// updateTime has no prior copy. Clearing makes the current values the baseline for the
		// next change check.
		sequencePrev = null;
		clusterAlgorithmClassNamePrev = null;
	}

	/**
	 * This public <B>update</B> method extracts the database connection and 
	 * delegates to update(Connection). It clears the previous
	 * values of modified attributes
	 */
	public void update() throws SQLException, Exception {
		// Prior values are cleared only after update(con) succeeds, and the connection is released
		// either way.
		Connection con = null;

		try {
			DebugOutput.log(deviceDebug,10,"ClusterAlgorithm.update()");

			con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterAlgorithm:296");
			update(con);
			clearPreviousValues();
		} catch (SQLException e) {
			DebugOutput.log(deviceDebug,0,"ClusterAlgorithm.update(): exception "+e);
			throw e;
		} catch (Exception e) {
			DebugOutput.log(deviceDebug,0,"ClusterTypeInfo.update(): exception "+e);
			throw e;
		} finally {
			if (con!=null) { DatabaseManager.theDatabase.releaseConnection(con); }
		}
	}

	/**
	 * The <B>update</B> method rereads the object and checks that
	 * the previous values are the same as persisted in the database.
	 * If they have changed the update does not occur.
	 * If the update does occur, the internal updateTime value is
	 * updated to the new value produced by SQL server.
	 */
	public void update(Connection con) throws SQLException, Exception {

		ResultSet     rSet = null;
		ClusterAlgorithm   db   = null;
		PreparedStatement p    = null;
		Statement     s    = null;
		String updateStr;


		try {

			DebugOutput.log(deviceDebug,10,"ClusterAlgorithm.update(con)");
			// Make sure this isn't an update to the key field
			if (clusterAlgorithmClassNamePrev != null) {
				throw new Exception("update cannot change key fields");
			}

			if (clusterAlgorithmClassName == null) {
				throw new Exception("missing key value");
			}

			// Verify that the record has not changed
			PreparedStatement ps = con.prepareStatement("select * from dbo.clusterAlgorithm where ClusterAlgorithmClassName = ?");
			s    = ps;
			ps.setString(1, clusterAlgorithmClassName);
			rSet = ps.executeQuery();
			if (rSet.next()) {
				db = new ClusterAlgorithm(rSet);
			} else {
				throw new Exception("Record no longer exists");
			}

			rSet.close();
			rSet = null;

			// Generate the query
			updateStr = "update dbo.clusterAlgorithm set ";
			boolean attrChanged = false;

			// Find one of the new attributes values
			if (sequence != null) {

				// sequencePrev is set only when setSequence replaced an earlier non-null
				// value. A mismatch means another writer changed the row.
				if (sequencePrev != null && !sequencePrev.equals(db.sequence)) {
					throw new Exception("Record changed since it was read");
				} else {
					updateStr = updateStr + " Sequence = '" + sequence + "'";
					attrChanged = true;
				}
			}

			// Found changed attributes so construct the update statement
			if (attrChanged) {
				// The server assigns UpdateTime, so it is read back below to keep the object's
				// copy in step.
				updateStr = updateStr + 
					", UpdateTime = getdate() "+
					" where ClusterAlgorithmClassName = ?";

				p = con.prepareStatement(updateStr);
				p.setString(1, clusterAlgorithmClassName);
				DebugOutput.log(deviceDebug,10,"ClusterAlgorithm.update(con): updatestr <"+updateStr+">");
				p.execute();
				p.clearParameters();
				p.close();
				p = null;

				// Get the new update time
				s.close();
				PreparedStatement ts = con.prepareStatement("select UpdateTime from dbo.clusterAlgorithm where ClusterAlgorithmClassName = ?");
				s = ts;
				ts.setString(1, clusterAlgorithmClassName);
				rSet = 
					ts.executeQuery();
				if (rSet.next()) {
					Timestamp t = rSet.getTimestamp(1);
					updateTime = new Date(t.getTime());
				}

				rSet.close();
				rSet = null;

			}

		}
		catch (SQLException e) {
			DebugOutput.log(deviceDebug,0,"ClusterAlgorithm.update(con): exception "+e);
			throw e;
		}
		finally {	
			if (rSet!=null) { rSet.close(); }
			if (s   !=null) { s.close(); }
			if (p   !=null) { p.clearParameters(); p.close(); }
		}
	}
	
	/**
	 * The <B>insert</B> method extracts the database connection and clears the previous value.
	 */
	public void insert() throws Exception, SQLException {

		Connection con = null;
		
		try {
			DebugOutput.log(deviceDebug,10,"ClusterAlgorithm.insert()");
			con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterAlgorithm:485");
			insert(con);
			clearPreviousValues();
		}
		finally {
			DatabaseManager.theDatabase.releaseConnection(con);
		}
	}
	
	/**
	 * The <B>insert</B> method inserts the new object into the database.
	 * The <em>updateTime</em> attribute is set to the value returned by SQL server.
	 */
	public void insert(Connection con) throws Exception, SQLException {

		PreparedStatement p    = null;
		Statement     s    = null;
		ResultSet     rSet = null;
		
		String        insertStr;

		try {
			DebugOutput.log(deviceDebug,10,"ClusterAlgorithm.insert(con)");
			if (clusterAlgorithmClassName == null) {
				throw new Exception("missing key value");
			}

			insertStr = "insert dbo.clusterAlgorithm ("+
				"ClusterAlgorithmClassName"+",   "+
				"Sequence"+",        "+
				"UpdateTime"+")        "+
				"values("+
				"             ? "+
				",'"+sequence+"'"+
				",getdate())";

			p = con.prepareStatement(insertStr);
			p.setString(1, clusterAlgorithmClassName);
			p.execute();
			p.clearParameters();
			p.close();
			p = null;

			// Get the updateTime
			PreparedStatement ts = con.prepareStatement("select UpdateTime from dbo.clusterAlgorithm where ClusterAlgorithmClassName = ?");
			s = ts;
			ts.setString(1, clusterAlgorithmClassName);
			rSet = 
			ts.executeQuery();
			if (rSet.next()) {
				Timestamp t = rSet.getTimestamp(1);
				updateTime = new Date(t.getTime());
			}
			rSet.close();
			rSet = null;
		}
		catch (SQLException e) {
			DebugOutput.log(deviceDebug,0,"ClusterAlgorithm.insert(con): exception "+e);
			throw e;
		}

		finally {	
			if (rSet!=null) { rSet.close(); }
			if (s   !=null) { s.close(); }
			if (p   !=null) { p.clearParameters(); p.close(); }
		}
	}

	/**
	 * The <B>delete</B> method extracts the database connection, deletes the 
	 * object and clears the previous values.
	 */
	public void delete() throws Exception, SQLException {

		Connection con = null;
		
		try {
			DebugOutput.log(deviceDebug,10,"ClusterAlgorithm.delete()");
			con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterAlgorithm:592");
			delete(con);
			clearPreviousValues();
		}
		finally {
			DatabaseManager.theDatabase.releaseConnection(con);
		}

	}
	
	/**
	 * The <B>delete</B> method deletes the data from the database.
	 */
	public void delete(Connection con) throws Exception, SQLException {

		Statement s = null;
		
		try {

			DebugOutput.log(deviceDebug,10,"ClusterAlgorithm.delete(con)");
			if (clusterAlgorithmClassName == null) {
				throw new Exception("missing key value");
			}

			PreparedStatement ps = con.prepareStatement("delete from dbo.clusterAlgorithm where "+
				"  ClusterAlgorithmClassName = ?");
			s = ps;
			ps.setString(1, clusterAlgorithmClassName);
			ps.execute();
		}
		catch (SQLException e) {	
			DebugOutput.log(deviceDebug,0,"ClusterALgorithm.delete(con): exception "+e);
			throw e;
		}
		finally {	
			if (s != null) { s.close(); }
		}
	}

	/**
	 * Accessor methods to getting an setting object attributes.
	 * In the case of modifying an existing object, the set methods
	 * verify that the new value is different from the original 
	 * value before taking action.  In addition, this method
	 * saves the current value to the appropriate private <em>prev</em>
	 * variable.
	 */
	public String getClusterAlgorithmClassName() { 
		return clusterAlgorithmClassName; 
	}

	/**
	 * Ignores null and any value equal to the current one once trimmed, but stores the untrimmed
	 * value. Only the first prior value is kept, so it holds the originally read key.
	 */
	public void setClusterAlgorithmClassName(String clusterAlgorithmClassName) { 
		if ((clusterAlgorithmClassName != null) && 
				( this.clusterAlgorithmClassName == null ||
				!(this.clusterAlgorithmClassName.equals(clusterAlgorithmClassName.trim()) ) 
				) )
		{
			if (clusterAlgorithmClassNamePrev == null) {
				clusterAlgorithmClassNamePrev = this.clusterAlgorithmClassName;
			}
			this.clusterAlgorithmClassName = clusterAlgorithmClassName;
		}

	}

	public Integer getSequence() { 
		return sequence; 
	}
	
	/**
	 * Setting over a null value records no prior value. Later changes keep the earliest prior
	 * value, which update(con) checks against the stored row.
	 */
	public void setSequence(Integer sequence) { 
		if (this.sequence != null) {
			if (!this.sequence.equals(sequence)) {
				if (sequencePrev == null) {
					sequencePrev = this.sequence;
				}
				this.sequence = sequence;
			}
		} else {
			this.sequence = sequence;
		}
	}

	/**
	 * Returns a new calendar each call; updateTime is null until the object is read, inserted or
	 * updated, and then this throws.
	 */
	public GregorianCalendar getUpdateTime() { 
		
    // Make a GregorianCalendar and set it to the Date value
    GregorianCalendar gc = new GregorianCalendar();
    gc.setTime( updateTime );
          
    return gc;
	}
}
