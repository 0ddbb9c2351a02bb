package compaq.clustermonitor.database;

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

/** <P>This is the generated table class for the ClusterScope table.
 */
public class ClusterScope implements CMTable,Serializable, Cloneable {

	/**
	 * Each instance mirrors one row of dbo.clusterScope keyed by ClusterScopeId alone, which
	 * insert and delete require. The Prev fields keep the first replaced value of each column
	 * until clearPreviousValues runs.
	 */
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");
	

	//class variables
	Integer ClusterScopeId = null; 
	/**
	 * Starts non-null so setClusterScopeName can call equals on it before any value is set.
	 */
	String ClusterScopeName = ""; 
	Integer ClusterScopeStartup = null; 
	Integer AclId = null; 
	Date updateTime = null;

	Integer ClusterScopeIdPrev = null; 
	String ClusterScopeNamePrev = null; 
	Integer ClusterScopeStartupPrev = null; 
	Integer AclIdPrev = null; 

 /**
  * Constructor
  */
  public ClusterScope() {
  }
  
 /**
  * Build using the ResultSet.
  * @param rSet ResultSet from table
  */
  protected ClusterScope(ResultSet rSet) throws SQLException {
    ClusterScopeId = new Integer(rSet.getInt("ClusterScopeId"));
    // ClusterScopeName and UpdateTime must be non-null in the row, because a SQL NULL makes trim
    // or getTime throw here. Numeric NULLs come back as 0.
    ClusterScopeName = rSet.getString("ClusterScopeName").trim();
    ClusterScopeStartup = new Integer(rSet.getInt("ClusterScopeStartup"));
    AclId = new Integer(rSet.getInt("AclId"));
    Timestamp t = rSet.getTimestamp("UpdateTime") ;
    updateTime = new Date(t.getTime());
  }
  
 /**
  * Get all objects in table.
  */
	public Vector getAll() throws SQLException{
		Vector clusterscopeList=new Vector();
		Connection con=null;
		try {
			DebugOutput.log(deviceDebug,10,"ClusterScope.getAll()");
			con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterScope:139");
			// A failed connection or query is passed on to the caller.
			clusterscopeList=getAll(con);
		}
		catch (Throwable tSQ) {
			DebugOutput.log(deviceDebug,0,"ClusterScope.getAll(): exception "+tSQ);
			if (tSQ instanceof SQLException) throw (SQLException) tSQ;
			if (tSQ instanceof RuntimeException) throw (RuntimeException) tSQ;
			if (tSQ instanceof Error) throw (Error) tSQ;
			throw new SQLException("ClusterScope.getAll(): " + tSQ);
		} finally {
			DatabaseManager.theDatabase.releaseConnection(con);
		}
		return clusterscopeList;
	}
  
 /**
  * Get all objects in table.
  * @param con database connection.
  */
  public Vector getAll(Connection con) throws SQLException {
		Vector clusterscopeList= new Vector();
		Statement s=null;
		ResultSet rSet = null;
		try {
			DebugOutput.log(deviceDebug,10,"ClusterScope.getAll(Connection)");
			s = con.createStatement();
	
			//query clusterScope table
			rSet = s.executeQuery("select * from dbo.clusterScope ");
			while (rSet.next()) {
				clusterscopeList.addElement(new ClusterScope(rSet));
			}
			rSet.close();
			rSet=null;
		}
		catch (SQLException  e) {
			DebugOutput.log(deviceDebug,0,"ClusterScope.getAll(Connection): query exception "+e);
			clusterscopeList=null;
			throw e;
		}finally {
			try { 
				if (rSet!=null) {
					rSet.close();
				}
				if (s!=null) {
					s.close();
				}
			}
			catch (SQLException sqe) {
				// A close failure replaces the result, and the return below is skipped.
				throw sqe;
			}
		}
		return clusterscopeList;
  }

 /**
  * Update object to database
  */
	public void update() throws SQLException, Exception{
		Connection con=null;
		try {
			DebugOutput.log(deviceDebug,10,"ClusterScope.update()");
			con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterScope:228");
			update(con);
			clearPreviousValues();
		} finally {
			DatabaseManager.theDatabase.releaseConnection(con);
		}
	}
  
 /**
  * Update object to database
  * @param con database connection.
  */
  public void update(Connection con) throws SQLException, Exception {
  }

 /**
  * Insert object into database.
  */
	public void insert()  throws Exception, SQLException{
		Connection con=null;
		try {
			DebugOutput.log(deviceDebug,10,"ClusterScope.insert()");
			con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterScope:278");
			insert(con);
			// Previous values are cleared only after the insert succeeds; if it throws, they are
			// kept.
			clearPreviousValues();
		} finally {
			DatabaseManager.theDatabase.releaseConnection(con);
		}
	}
  
 /**
  * Insert object into database.
  * @param con database connection.
  */
  public void insert(Connection con)  throws Exception, SQLException{
	 Statement s=null;
	 try {
	   DebugOutput.log(deviceDebug,10,"ClusterScope.insert(con)");
	   if (ClusterScopeId==null) {
		 throw new Exception("missing key value");
	   }
	   s = con.createStatement();
	   // prepare the insert statement
	   Date d = new Date();
	   // One instant d feeds both the SQL value and updateTime, so the object and the row carry
	   // the same time.
	   Timestamp ts = new Timestamp(d.getTime());
	   // quotes in the name are doubled so it stays inside the SQL string literal
	   String safeName = ClusterScopeName == null ? null : ClusterScopeName.replace("'", "''");

	   // A null ClusterScopeStartup or AclId is concatenated as the text null, which the SQL reads
	   // as NULL.
	   String insertStr="insert dbo.clusterScope (" +
		"ClusterScopeId"
		+ ",  " + "ClusterScopeName"
		+ ",  " + "ClusterScopeStartup"
		+ ",  " + "AclId"
		+ ",  " + "UpdateTime"
		+") values( " + ClusterScopeId 
		+" ,'" + safeName 
		+"' ," + ClusterScopeStartup 
		+" ," + AclId 
		+" ," + "convert(datetime,'" + ts + "', 101))";

	   //insert object into database table
	   s.executeUpdate(insertStr);
	   // Set only after executeUpdate returns, so a failed insert leaves updateTime unchanged.
	   updateTime = d;
	   if (s!=null) {
		   s.close();
	   }
	   s=null;
	} catch (SQLException  e) {
	  DebugOutput.log(deviceDebug,0,"ClusterScope.insert(con): exception "+e);
	  throw e;
	} finally {
		if (s!=null) {
			s.close();
		}
	}
  }

 /**
  * Delete object from database
  */
  public void delete() throws SQLException, Exception 
  {
	  Connection con=null;
	  try {
		DebugOutput.log(deviceDebug,10,"ClusterScope.delete()");
	    con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterScope:366");
	    delete(con);
	    clearPreviousValues();
	  }
	  finally {
	    DatabaseManager.theDatabase.releaseConnection(con);
	  }
  }
  
 /**
  * Delete object from database
  * @param con database connection.
  */
  public void delete(Connection con) throws SQLException, Exception {
	  Statement s=null;
	  try {
		DebugOutput.log(deviceDebug,10,"ClusterScope.delete(con)");
		// Checked before a Statement is created, so this path leaves nothing open.
		if (ClusterScopeId==null) {
		   throw new Exception("missing key value");
		}
		s = con.createStatement();
		//delete object from database table
		s.execute(
			"delete from dbo.clusterScope where  "
			+" ClusterScopeId = "+ ClusterScopeId );
	  } catch (SQLException  e) {
		DebugOutput.log(deviceDebug,0,"ClusterScopeId.delete(con): exception "+e);
		throw e;
	  } finally {
		  if (s!=null) {
			s.close();
		  }
	  }			
  }

 /**
  * Clear all previous values.
  */
 public void clearPreviousValues() {

		ClusterScopeIdPrev = null; 
		ClusterScopeNamePrev = null; 
		ClusterScopeStartupPrev = null; 
		AclIdPrev = null; 

  }

 //set and get methods for the table columns
  /**
   * Get ClusterScopeId value of object
   * @return ClusterScopeId 
   */
  public Integer getClusterScopeId () {
  	return ClusterScopeId;
}
  /**
   * Set ClusterScopeId value of object
   * @param clusterscopeid value to set ClusterScopeId
   */
  public void setClusterScopeId (Integer clusterscopeid ) {
	// store previous key
	if (ClusterScopeId!=null && ClusterScopeIdPrev==null && !ClusterScopeId.equals(clusterscopeid))
		ClusterScopeIdPrev=ClusterScopeId;
		// Only the first change since clearPreviousValues is kept: 3, then 4, then 8 leaves
		// ClusterScopeIdPrev at 3. Replacing a null records nothing. The assignment always runs.
		ClusterScopeId = clusterscopeid;
}
  /**
   * Set ClusterScopeId value of object
   * @param clusterScopeId value to set ClusterScopeId
   */
  public void setClusterScopeId (int clusterScopeId) {   
	setClusterScopeId( new Integer(clusterScopeId));
  }
  /**
   * Get ClusterScopeName value of object
   * @return ClusterScopeName 
   */
  public String getClusterScopeName () {
  	return ClusterScopeName;
}
  /**
   * Set ClusterScopeName value of object.
   * Previous value will be stored.
   * @param name value to set ClusterScopeName
   */
  public void setClusterScopeName (String name ) {
	// Compared and stored trimmed, so " a " over "a" is no change. A null name throws. Unlike the
	// Integer setters, the first change is recorded even when the old value is the initial empty
	// string.
	if (!ClusterScopeName.equals(name.trim())) {
		// store previous key
		if (ClusterScopeNamePrev==null) {
			ClusterScopeNamePrev=ClusterScopeName;
		}
	}
	ClusterScopeName = name.trim();
  }
  /**
   * Get ClusterScopeStartup value of object
   * @return ClusterScopeStartup 
   */
  public Integer getClusterScopeStartup () {
  	return ClusterScopeStartup;
  }
  /**
   * Set ClusterScopeStartup value of object
   * @param clusterscopestartup value to set ClusterScopeStartup
   */
  public void setClusterScopeStartup (Integer clusterscopestartup ) {
	// store previous key
	if (ClusterScopeStartup!=null && ClusterScopeStartupPrev==null && !ClusterScopeStartup.equals(clusterscopestartup))
		ClusterScopeStartupPrev=ClusterScopeStartup;
		ClusterScopeStartup = clusterscopestartup;
}
  /**
   * Set ClusterScopeStartup value of object
   * @param clusterScopeStartup value to set ClusterScopeStartup
   */
  public void ClusterScopeStartup (int clusterScopeStartup) {   
	// Delegates so the previous-value rule applies to this setter too.
	setClusterScopeStartup( new Integer(clusterScopeStartup));
  }
  /**
   * Get AclId value of object
   * @return AclId 
   */
  public Integer getAclId () {
  	return AclId;
}
  /**
   * Set AclId value of object
   * @param aclid value to set AclId
   */
  public void setAclId (Integer aclid ) {
	// store previous key
	if (AclId!=null && AclIdPrev==null && !AclId.equals(aclid))
		AclIdPrev=AclId;
		AclId = aclid;
}
  /**
   * Set AclId value of object
   * @param aclId value to set AclId
   */
  public void setAclId (int aclId) {   
	setAclId( new Integer(aclId));
  }
  /**
   * Get UpdateTime value of object
   * @return updateTime
   */
  public GregorianCalendar getUpdateTime () {
  	// A fresh calendar on each call, so changing it does not alter updateTime. It throws while
  	// updateTime is null, which holds until a row load or insert sets it.
  	GregorianCalendar gc = new GregorianCalendar();
  	gc.setTime(updateTime);
	return gc;
  }
} // class ClusterScope
