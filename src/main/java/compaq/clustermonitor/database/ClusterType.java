/*
 * Maps rows of the dbo.clusterType table to objects and writes changes back, keyed by the integer
 * ClusterType column. Static finders build objects through the ResultSet constructor, which trims
 * each string column. Setters record each field's first replaced value in a matching Prev field.
 * update(con) uses those Prev values both to choose the columns for its SET clause and to check
 * that the stored row still holds them, so setters must run before update. The no-argument insert,
 * update and delete borrow a pooled connection, call the Connection overload, release the
 * connection, and clear the Prev fields only when the write succeeds.
 */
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

public class ClusterType implements Serializable,Cloneable
{
	/**
	 * Shared debug channel: the query and write methods log their entry at level 10 and caught
	 * exceptions at level 0.
	 */
	public static  DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");
    // attributes
	Integer clusterType=new Integer(1); 
	/**
	 * Strings start empty rather than null, so the setters' equals calls work on a freshly
	 * constructed object.
	 */
	String clusterDvUrlType="";
	String clusterProdId="";
	String clusterProdName="";
	String clusterVendor="";
	String description="";
	String nodeDvUrlType="";

	/**
	 * Server-side modification time, set only by the row constructor and by insert(con) and
	 * update(con) after they write.
	 */
	Date updateTime =null;
    
	// previous values

	Integer clusterTypePrev = null;
	/**
	 * Each Prev field stays null until its setter first changes the field, and then holds the
	 * value as loaded; a non-null Prev marks that column as dirty for update(con).
	 */
	String clusterDvUrlTypePrev = null;
	String clusterProdIdPrev = null;
	String clusterProdNamePrev = null;
	String clusterVendorPrev = null;
	String descriptionPrev = null;
	String nodeDvUrlTypePrev = null;


/**
 * Borrows a pooled connection for the query and returns it in finally, whether or not the query
 * throws.
 */
public static Vector getAllClusterType() throws java.sql.SQLException {
  Connection con=null;
  Vector clusterList= new Vector();
  try{
    DebugOutput.log(deviceDebug,10,"ClusterType.getAllClusterType");
    con=DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterType:152");
    clusterList = getAllClusterType(con);
  }catch(SQLException e){
    throw e;
  }finally{
	try{DatabaseManager.theDatabase.releaseConnection(con);
	}catch(SQLException e){
		throw e;
	}
  }
  return clusterList;
}
/**
 * Reads every row into a Vector of ClusterType while the caller keeps ownership of the connection.
 * An empty table gives an empty Vector; a SQLException is logged and rethrown after finally closes
 * the result set and statement.
 */
public static Vector getAllClusterType(java.sql.Connection con) throws java.sql.SQLException {
  Statement s=null;
  ResultSet rSet=null;
  ClusterType db=null;
  Vector clusterList= new Vector();
  try{
    DebugOutput.log(deviceDebug,10,"ClusterType.getAllClusterType");
    s=con.createStatement();
	rSet=s.executeQuery("select * from dbo.clusterType " );
    while(rSet.next()) {
	  clusterList.addElement(new ClusterType(rSet));
    }
    rSet.close();
    rSet=null;
    s.close();
    s=null;
  }catch(SQLException e){
	DebugOutput.log(deviceDebug,0,"ClusterType.getAllClusterType: query exception "+e);
	clusterList = null;
     throw e;
  }finally{
    try{
      if(rSet!=null)rSet.close();
      if(s!=null)s.close();
    }catch(SQLException e){
      throw e;
    }
  } 
  return clusterList;
}
/**
 * Looks up one row by key and uses only the first match. It returns null both when no row matches
 * and when a SQLException occurs, because the error is logged and not rethrown.
 */
public static ClusterType getClusterType(Integer clusterType) {
  ClusterType db=null;
  Connection con=null;
  Statement s=null;
  ResultSet rSet=null;
  try{
    DebugOutput.log(deviceDebug,10,"ClusterTypeg.etClusterType("+clusterType+")");
    con=DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterType:264");
    s=con.createStatement();
	rSet=s.executeQuery("select * from dbo.clusterType where "
		+ "ClusterType = " +clusterType);
    if(rSet.next()) {
      db= new ClusterType(rSet);
    }
    rSet.close();
    rSet=null;
    s.close();
    s=null;
  }catch(SQLException e){
	DebugOutput.log(deviceDebug,0,"ClusterType.getClusterType: query exception "+e);
	db=null;
  }finally{
    try{
      if(rSet!=null)rSet.close();
      if(s!=null)s.close();
      if (con!=null) DatabaseManager.theDatabase.releaseConnection(con);
    }catch(Exception e){};
    // Returning from finally also discards any exception still propagating, so callers never
    // receive an exception from this method.
    return db;
  } 
}
	/**
	 * Creates an unsaved object with key 1 and empty strings; no field is tracked until a setter
	 * changes it.
	 */
	public ClusterType()
	{
	}
/**
 * Constructor: Get the attribute values from the result set
 */
protected ClusterType(ResultSet rSet) throws SQLException
 {
	// Values come from the current row. The string columns are trimmed, so a value stored as two
	// blanks reads back as an empty string.
	clusterType = new Integer(rSet.getInt("ClusterType"));
	clusterDvUrlType = rSet.getString("ClusterDvUrlType").trim();
	clusterProdId = rSet.getString("ClusterProdId").trim();
	clusterProdName = rSet.getString("ClusterProdName").trim();
	clusterVendor = rSet.getString("ClusterVendor").trim();
	description = rSet.getString("Description").trim();
	nodeDvUrlType = rSet.getString("NodeDvUrlType").trim();
	// UpdateTime is copied into a java.util.Date that holds the same millisecond instant.
	Timestamp t=rSet.getTimestamp("UpdateTime") ;
	updateTime = new java.util.Date(t.getTime());
  } 
/**
  *  set all previous fields to null to show that nothing has been changed
  */
public void clearPreviousValues()
{
	clusterTypePrev = null;
	clusterDvUrlTypePrev = null;
	clusterProdIdPrev = null;
	clusterProdNamePrev = null;
	clusterVendorPrev = null;
	descriptionPrev = null;
	nodeDvUrlTypePrev = null;
}
 /**
  * This is considered a "public" method and allocates a connection from the
  * pool and then hands it off to the real method that does the work.
  */

public void update()  throws SQLException,Exception
{
	Connection con=null;
	try	{
	  DebugOutput.log(deviceDebug,10,"ClusterType.update()");
		con=DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterType:387");
			// Prev fields are cleared only after update(con) returns, so if it throws they survive
			// and a retry compares against the same loaded values.
			update(con);
		clearPreviousValues();
		
	} catch (SQLException e){
		DebugOutput.log(deviceDebug,0,"ClusterType.update(): exception "+e);
		throw e;
	    } catch (Exception e) {
		DebugOutput.log(deviceDebug,0,"ClusterType.update(): exception "+e);
		throw e;
	} finally	{
		if (con!=null)DatabaseManager.theDatabase.releaseConnection(con);
    	}
}
/**
 * Real worker method: given a connection, this routine figures out what fields
 * need to be changed, and then do the actual update 
 */
public void update(Connection con)  throws SQLException,Exception
{
  ResultSet rSet=null;
  ClusterType db=null;
  Statement s=null;
  PreparedStatement p=null;
  try{
    DebugOutput.log(deviceDebug,10,"ClusterType.update(con)");
    	// A key changed through setClusterType leaves clusterTypePrev set, and update is refused
    	// until clearPreviousValues is called.
    	if(clusterTypePrev!=null)throw new Exception("update cannot change key fields");
    	if(clusterType==null)throw new Exception("missing key value");
	    s=con.createStatement();
	    // The row is read again before writing; its values are what each Prev field is compared
	    // with, and a missing row aborts the update.
	    rSet=s.executeQuery("select * from dbo.clusterType where "
		    + "ClusterType = " +clusterType);
	    if(rSet.next()) db= new ClusterType(rSet);
	    else { 
       	throw new Exception("Record no longer exists");
	    }
  	    rSet.close();
    	rSet=null;
    	s.close();
    	s=null;
	String updateStr="update dbo.clusterType set ";
    	boolean attrChanged=false;
	boolean dvUrlTypeChanged=false;
	boolean prodIdChanged=false;
	boolean prodNameChanged=false;
	boolean vendorChanged=false;
	boolean descriptionChanged=false;
	boolean nodeDvUrlTypeChanged=false;
	// Placeholder position for setString, advanced in the same fixed column order used to build
	// the SET list.
	int index=1;
	// For each dirty column, the stored value must still equal the value this object loaded.
	// Otherwise another writer has changed it, and the whole update is refused before anything is
	// written.
	if (clusterDvUrlTypePrev!=null) {
 	    if(clusterDvUrlTypePrev.equals(db.clusterDvUrlType)) {
	      updateStr+=" ClusterDvUrlType = ?";
          attrChanged=true;
		  dvUrlTypeChanged=true;
	    }
	    else throw new Exception("Record changed since it was read");
	}
	if (clusterProdIdPrev!=null) {
 	    if(clusterProdIdPrev.equals(db.clusterProdId)) {
	      // The comma is added only after an earlier column, so the SET list stays valid whichever
	      // subset is dirty.
	      updateStr+=(attrChanged?",":"")+" ClusterProdId = ?";
          attrChanged=true;
		  prodIdChanged=true;
	    }
	    else throw new Exception("Record changed since it was read");
	}
	if (clusterProdNamePrev!=null) {
 	    if(clusterProdNamePrev.equals(db.clusterProdName)) {
	      updateStr+=(attrChanged?",":"")+" ClusterProdName = ?";
          attrChanged=true;
		  prodNameChanged=true;
	    }
	    else throw new Exception("Record changed since it was read");
	}
	if (clusterVendorPrev!=null) {
 	    if(clusterVendorPrev.equals(db.clusterVendor)) {
	      updateStr+=(attrChanged?",":"")+" ClusterVendor = ?";
          attrChanged=true;
		  vendorChanged=true;
	    }
	    else throw new Exception("Record changed since it was read");
	}
	if (descriptionPrev!=null) {
 	    if(descriptionPrev.equals(db.description)) {
	      updateStr+=(attrChanged?",":"")+" Description = ?";
          attrChanged=true;
		  descriptionChanged=true;
	    }
	    else throw new Exception("Record changed since it was read");
	}
	if (nodeDvUrlTypePrev!=null) {
 	    if(nodeDvUrlTypePrev.equals(db.nodeDvUrlType)) {
	      updateStr+=(attrChanged?",":"")+" NodeDvUrlType = ?";
          attrChanged=true;
		  nodeDvUrlTypeChanged=true;
	    }
	    else throw new Exception("Record changed since it was read");
	}
	// When no setter changed a column, nothing is written and updateTime keeps its value, although
	// the row's existence was still checked.
	if(attrChanged)
	{
		// The server clock stamps UpdateTime and the key is appended as text. With vendor and
		// description dirty and key 5, the statement reads set ClusterVendor = ?, Description = ?,
		// UpdateTime = getdate() where ClusterType = 5.
		updateStr+=", UpdateTime = getdate() " + " where ClusterType = " + clusterType;
    		p=con.prepareStatement(updateStr);
		// Parameters are bound in the order the columns were appended, so index meets each ? in
		// turn: vendor at 1 and description at 2 in the example above.
		if (dvUrlTypeChanged) 
		{
			// empty strings are stored as two blanks
			p.setString(index, clusterDvUrlType.length()==0 ? "  " : clusterDvUrlType); index++;
		}
		if (prodIdChanged) 
		{
			// empty strings are stored as two blanks
			p.setString(index, clusterProdId.length()==0 ? "  " : clusterProdId); index++;
		}
		if (prodNameChanged) 
		{
			// empty strings are stored as two blanks
			p.setString(index, clusterProdName.length()==0 ? "  " : clusterProdName); index++;
		}
		if (vendorChanged) 
		{
			// empty strings are stored as two blanks
			p.setString(index, clusterVendor.length()==0 ? "  " : clusterVendor); index++;
		}
		if (descriptionChanged) 
		{
			// empty strings are stored as two blanks
			p.setString(index, description.length()==0 ? "  " : description); index++;
		}
		if (nodeDvUrlTypeChanged) 
		{
			// empty strings are stored as two blanks

			p.setString(index, nodeDvUrlType.length()==0 ? "  " : nodeDvUrlType);
		}
		DebugOutput.log(deviceDebug,10, "ClusterType.update(con): updatestr <"+updateStr+">");
		p.execute();
		p.clearParameters();
    		p.close();
	p=null;
    // The new UpdateTime is read back so this object holds the server's timestamp; if the row has
    // vanished by then, updateTime keeps its old value.
    s=con.createStatement();
    rSet=s.executeQuery("select UpdateTime from dbo.clusterType where "
		+ "ClusterType = " +clusterType);
    if(rSet.next()) {
      Timestamp t=rSet.getTimestamp(1) ;
      updateTime =  new java.util.Date(t.getTime());
    }		
    rSet.close();
    rSet=null;
    s.close();
    s=null;
	}
  }catch(SQLException e){
	DebugOutput.log(deviceDebug,0,"ClusterType.update(con): exception "+e);
    throw e;
  }finally{
      if(rSet!=null)rSet.close();
      if(s!=null)s.close();
      // close the prepared statement as well
      if (p!=null) {
		p.clearParameters();
		p.close();
      }
  }
}

/**
 * Inserts this object into the database 
 */
public void insert() throws Exception, SQLException
	{
    Connection con=null;
	try{
      DebugOutput.log(deviceDebug,10,"ClusterType.insert()");
      con=DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterType:681");
      	insert(con);
	clearPreviousValues();
    } finally {
	// The connection is released even when insert(con) throws, and in that case the Prev fields
	// are left as they were.
	DatabaseManager.theDatabase.releaseConnection(con);
    }
  }
/**
 * Real worker method: does the actual insert
 */
public void insert(Connection con) throws Exception, SQLException
  {
    PreparedStatement p=null;
    Statement s=null;
    ResultSet rSet=null;
    
    try{
      DebugOutput.log(deviceDebug,10,"ClusterType.insert(con)");
		// Only the key is checked and Prev fields are ignored, so insert writes the current values
		// whatever setters ran. Strings are bound as held, without the two-blank substitution that
		// update uses.
		if(clusterType==null) throw new Exception("missing key value");

		String insertStr = "insert dbo.clusterType (ClusterType, " +
	      "      ClusterDvUrlType, " +
	      "  ClusterProdId, " +
	      "       ClusterProdName, " +
	      "     ClusterVendor, " +
	      "      Description, " +
	      "      NodeDvUrlType, " +
	      "      UpdateTime)  " +
	      "      values(?, ?, ?, ?, ?, ?, ?, getdate())";

		p=con.prepareStatement(insertStr);
		// The Integer key is unboxed for setInt; the null check above keeps this from failing.
		p.setInt(1, clusterType);
		p.setString(2, clusterDvUrlType);
		p.setString(3, clusterProdId);
		p.setString(4, clusterProdName);
		p.setString(5, clusterVendor);
		p.setString(6, description);
		p.setString(7, nodeDvUrlType);

		p.execute();
		p.clearParameters();
		p.close();
	    p=null;
      s=con.createStatement();
      // Reads back the UpdateTime that getdate() assigned on the server.
      rSet=s.executeQuery("select UpdateTime from dbo.clusterType where "
		+ "ClusterType = " +clusterType);
      if(rSet.next()) {
	Timestamp t=rSet.getTimestamp(1) ;
	updateTime =  new java.util.Date(t.getTime());
      }		
      rSet.close();
      rSet=null;
      s.close();
      s=null;
    } catch(SQLException e){
	DebugOutput.log(deviceDebug,0,"ClusterType.insert(con): exception "+e);
	  throw e;
    } finally{
	    if(rSet!=null)rSet.close();
	    if(s!=null)s.close();
	    // close the prepared statement as well
	    if (p!=null) {
		p.clearParameters();
		p.close();
	    }
    }
  }

/**
 * This method deletes the object from the db.
 */

public void delete() throws Exception, SQLException
{
  // Like insert(), returns the connection in finally and clears the Prev fields only after a
  // successful delete.
  Connection con=null;
  try{
    DebugOutput.log(deviceDebug,10,"ClusterType.delete()");
    con=DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterType:808");
      delete(con);
	clearPreviousValues();
  } finally {
    DatabaseManager.theDatabase.releaseConnection(con);
  }
}
/**
 * Real worker method: does the actual delete
 */
public void delete(Connection con) throws Exception, SQLException
{
  Statement s=null;
  try{
    DebugOutput.log(deviceDebug,10,"ClusterType.delete(con)");
    	// Deletes by the current key value. A key with no matching row deletes nothing and raises
    	// no error here.
    	if(clusterType==null) throw new Exception("missing key value");
    s=con.createStatement();
    s.execute("delete from dbo.clusterType where " +
	"  ClusterType = " + clusterType);
    s.close();
    s=null;
  } catch(SQLException e){
	DebugOutput.log(deviceDebug,0,"ClusterType.delete(con): exception "+e);
    throw e;
  } finally{
      if(s!=null)s.close();
  }
}
/**
 * accessor method for attribute ClusterDvUrlType.
 */
public String getClusterDvUrlType() {
  // Returns the value as stored, which may keep spaces that the setter did not trim.
  return(clusterDvUrlType);
}

/**
 * assignment method for attribute ClusterDvUrlType 
 * User should not assign a null value
 */
public void setClusterDvUrlType(String clusterDvUrlType) {
  // The current value is compared with the trimmed argument, but the argument is stored untrimmed;
  // a null argument throws NullPointerException from trim(). Prev keeps only the first replaced
  // value: starting from abc, setting xyz and then qqq leaves Prev as abc, which update(con)
  // compares with the database row.
  if(!this.clusterDvUrlType.equals(clusterDvUrlType.trim())) {
	if (clusterDvUrlTypePrev==null) clusterDvUrlTypePrev=this.clusterDvUrlType;
	this.clusterDvUrlType = clusterDvUrlType;
  }
}

/**
 * accessor method for attribute ClusterProdId.
 */
public String getClusterProdId() {
  return(clusterProdId);
}

/**
 * assignment method for attribute ClusterProdId 
 * User should not assign a null value
 */
public void setClusterProdId(String clusterProdId) {
  // Same tracking as setClusterDvUrlType: only the first replaced value is kept in
  // clusterProdIdPrev.
  if(!this.clusterProdId.equals(clusterProdId.trim())) {
	if (clusterProdIdPrev==null) clusterProdIdPrev=this.clusterProdId;
	this.clusterProdId = clusterProdId;
  }
}

/**
 * accessor method for attribute ClusterProdName.
 */
public String getClusterProdName() {
  return(clusterProdName);
}

/**
 * assignment method for attribute ClusterProdName 
 * User should not assign a null value
 */
public void setClusterProdName(String clusterProdName) {
  // Same tracking as the other string setters, using clusterProdNamePrev.
  if(!this.clusterProdName.equals(clusterProdName.trim())) {
	if (clusterProdNamePrev==null) clusterProdNamePrev=this.clusterProdName;
	this.clusterProdName = clusterProdName;
  }
}

/**
 * accessor method for attribute ClusterType.
 */
public Integer getClusterType() {
  return(clusterType);
}

/**
 * assignment method for attribute ClusterType 
 * User should not assign a null value
 */
public void setClusterType(Integer clusterType) {
  // A null key is replaced without tracking. Otherwise a change records clusterTypePrev, after
  // which update(con) refuses to run. Because equals with a null argument is false, passing null
  // also records the old key.
  if (this.clusterType!=null){
	if(!(this.clusterType).equals(clusterType)) {
	  if (clusterTypePrev==null) clusterTypePrev=this.clusterType;
		this.clusterType = clusterType;
	  }
  }else this.clusterType = clusterType;
}

/**
 * accessor method for attribute ClusterVendor.
 */
public String getClusterVendor() {
  return(clusterVendor);
}

/**
 * assignment method for attribute ClusterVendor 
 * User should not assign a null value
 */
public void setClusterVendor(String clusterVendor) {
  // Same tracking as the other string setters, using clusterVendorPrev.
  if(!this.clusterVendor.equals(clusterVendor.trim())) {
	if (clusterVendorPrev==null) clusterVendorPrev=this.clusterVendor;
	this.clusterVendor = clusterVendor;
  }
}

/**
 * accessor method for attribute Description.
 */
public String getDescription() {
  return(description);
}

/**
 * assignment method for attribute Description 
 * User should not assign a null value
 */
public void setDescription(String description) {
  // Same tracking as the other string setters, using descriptionPrev.
  if(!this.description.equals(description.trim())) {
	if (descriptionPrev==null) descriptionPrev=this.description;
	this.description = description;
  }
}

/**
 * accessor method for attribute NodeDvUrlType.
 */
public String getNodeDvUrlType() {
  return(nodeDvUrlType);
}

/**
 * assignment method for attribute NodeDvUrlType 
 * User should not assign a null value
 */
public void setNodeDvUrlType(String nodeDvUrlType) {
  // Same tracking as the other string setters, using nodeDvUrlTypePrev.
  if(!this.nodeDvUrlType.equals(nodeDvUrlType.trim())) {
	if (nodeDvUrlTypePrev==null) nodeDvUrlTypePrev=this.nodeDvUrlType;
	this.nodeDvUrlType = nodeDvUrlType;
  }
}

/**
 * accessor method for attribute UpdateTime.
 */
public GregorianCalendar getUpdateTime() {
	// Builds a new calendar on each call, so callers can change it without touching updateTime.
	// updateTime is filled only by the row constructor, insert(con) and update(con).
	GregorianCalendar gc = new GregorianCalendar();
	gc.setTime(this.updateTime);
	return gc;
}

}
