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

/** <P>This is the generated table class for the ClusterDeviceCMX table.
 */
public class ClusterDeviceCMX implements CMTable,Serializable, Cloneable {

	/**
	 * Each instance mirrors one row of dbo.clusterDeviceCmx, identified by the DeviceKey and
	 * CMX_TYPE pair, so insert and delete refuse to run unless both are set. The Prev fields keep
	 * the first replaced value of each column until clearPreviousValues runs.
	 */
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");
	

	//class variables
	Integer DeviceKey = null; 
	Integer CmxType = null; 
	Integer DeviceKeyPrev = null; 
	Integer CmxTypePrev = null; 

 /**
  * Constructor
  */
  public ClusterDeviceCMX() {
  }
  
 /**
  * Build using the ResultSet.
  * @param rSet ResultSet from table
  */
  protected ClusterDeviceCMX(ResultSet rSet) throws SQLException {
	// The fields are still null here, so the setters record no previous value. A SQL NULL column
	// arrives as 0 from getInt.
	setDeviceKey(rSet.getInt("DeviceKey"));
	setCmxType(rSet.getInt("CMX_TYPE"));
  }
  
 /**
  * Get all objects in table.
  */
	public Vector getAll() throws SQLException{
		Vector clusterdevicecmxList=new Vector();
		Connection con=null;
		try {
			DebugOutput.log(deviceDebug,10,"ClusterDeviceCMX.getAll()");
			con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterDeviceCMX:139");
			// If getting the connection throws, null is returned. If the
			// query fails, the null from getAll(con) is passed back. Callers can see rows, an
			// empty list or null.
			clusterdevicecmxList=getAll(con);
		}
		catch (Throwable tSQ) {
			DebugOutput.log(deviceDebug,0,"ClusterDeviceCMX.getAll(): exception "+tSQ);
			clusterdevicecmxList=null;
		} finally {
			DatabaseManager.theDatabase.releaseConnection(con);
		}
		return clusterdevicecmxList;
	}
  
 /**
  * Get all objects in table.
  * @param con database connection.
  */
  public Vector getAll(Connection con) throws SQLException {
		Vector clusterdevicecmxList= new Vector();
		Statement s=null;
		ResultSet rSet = null;
		try {
			DebugOutput.log(deviceDebug,10,"ClusterDeviceCMX.getAll(Connection)");
			s = con.createStatement();
	
			//query clusterDeviceCmx table
			rSet = s.executeQuery("select * from dbo.clusterDeviceCmx ");
			while (rSet.next()) {
				clusterdevicecmxList.addElement(new ClusterDeviceCMX(rSet));
			}
			// Closed and nulled here so the finally block does not close it a second time.
			rSet.close();
			rSet=null;
		}
		catch (SQLException  e) {
			DebugOutput.log(deviceDebug,0,"ClusterDeviceCMX.getAll(Connection): query exception "+e);
			// Null on failure, unlike the empty Vector returned when the table has no rows.
			clusterdevicecmxList=null;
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
				// A close failure replaces the result. The return below is skipped and the caller
				// gets the exception even though the rows were read.
				throw sqe;
			}
			// returning here also swallows any other throwable from the query
			return clusterdevicecmxList;
		}
  }

 /**
  * Update object to database
  */
	public void update() throws SQLException, Exception{
		Connection con=null;
		try {
			DebugOutput.log(deviceDebug,10,"ClusterDeviceCMX.update()");
			con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterDeviceCMX:231");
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
			DebugOutput.log(deviceDebug,10,"ClusterDeviceCMX.insert()");
			con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterDeviceCMX:281");
			insert(con);
			// Previous values are cleared only after the write finishes; if it throws, they are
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
	   DebugOutput.log(deviceDebug,10,"ClusterDeviceCMX.insert(con)");
	   // Checked before a Statement is created, so this path leaves nothing open.
	   if (DeviceKey==null || CmxType==null) {
		 throw new Exception("missing key value");
	   }
	   s = con.createStatement();
	   // prepare the insert statement
	   String insertStr="insert dbo.clusterDeviceCmx (" +
		"DeviceKey"
		+ ",  " + "CMX_TYPE"
		+") values( " + DeviceKey 
		+" ," + CmxType 
		+" )";

	   //insert object into database table
	   s.executeUpdate(insertStr);
	   if (s!=null) {
		   s.close();
	   }
	   s=null;
	} catch (SQLException  e) {
	  DebugOutput.log(deviceDebug,0,"ClusterDeviceCMX.insert(con): exception "+e);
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
		DebugOutput.log(deviceDebug,10,"ClusterDeviceCMX.delete()");
	    con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterDeviceCMX:362");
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
		DebugOutput.log(deviceDebug,10,"ClusterDeviceCMX.delete(con)");
		if (DeviceKey==null || CmxType==null) {
		   throw new Exception("missing key value");
		}
		s = con.createStatement();
		//delete object from database table
		s.execute(
			"delete from dbo.clusterDeviceCmx where  "
			+" DeviceKey = "+ DeviceKey + " and CMX_TYPE = "+ CmxType);
	  } catch (SQLException  e) {
		DebugOutput.log(deviceDebug,0,"ClusterDeviceCMX.delete(con): exception "+e);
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

		DeviceKeyPrev = null; 
		CmxTypePrev = null; 

  }

 //set and get methods for the table columns
  /**
   * Get DeviceKey value of object
   * @return DeviceKey 
   */
  public Integer getDeviceKey () {
  	return DeviceKey;
}
  /**
   * Set DeviceKey value of object
   * @param devicekey value to set DeviceKey
   */
  public void setDeviceKey (Integer devicekey ) {
	// store previous key
	if (DeviceKey!=null && DeviceKeyPrev==null && !DeviceKey.equals(devicekey))
		DeviceKeyPrev=DeviceKey;
		// Only the first change since clearPreviousValues is kept: 5, then 7, then 9 leaves
		// DeviceKeyPrev at 5. Setting the same value, or replacing a null, records nothing. The
		// assignment always runs, whatever its indentation suggests.
		DeviceKey = devicekey;
}
  /**
   * Set DeviceKey value of object
   * @param deviceKey value to set DeviceKey
   */
  public void setDeviceKey (int deviceKey) {   
	setDeviceKey( new Integer(deviceKey));
  }
  /**
   * Get CmxType value of object
   * @return CmxType 
   */
  public Integer getCmxType () {
  	return CmxType;
  }
  /**
   * Set CmxType value of object.
   * Previous value will be stored.
   * @param cmxtype value to set CmxType
   */
  public void setCmxType (Integer cmxtype ) {
	// store previous key
	if (CmxType!=null && CmxTypePrev==null && !CmxType.equals(cmxtype))
		CmxTypePrev=CmxType;
		// Same rule as setDeviceKey; the assignment runs unconditionally.
		CmxType = cmxtype;
}
  /**
   * Set CmxType value of object
   * @param cmxType value to set CmxType
   */
  public void setCmxType (int cmxType) {   
	setCmxType( new Integer(cmxType));
  }
  /**
   *	Get cmxtypes of devices
   */
  public Vector getCmxtypeOfDevicekey(int nKey) throws SQLException {
	Connection con=null;
	Vector cmxtypeList = null;

	try {
		DebugOutput.log(deviceDebug,10,"ClusterDeviceCMX.getCmxtypeOfDevicekey(int)");
		con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.ClusterDeviceCMX:535");
		cmxtypeList = getCmxtypeOfDevicekey(con, nKey);
	} // try
	catch (Throwable tSQ) {
	} // catch
	finally {
		DatabaseManager.theDatabase.releaseConnection(con);
	} 
	// Null when no connection could be had, because the Throwable is caught before cmxtypeList is
	// set.
	return(cmxtypeList);
  } // getCmxtypeOfDevicekey(int nKey)

 /**
  * Get all objects of specific devicekey from clusterDeviceCmx table
  * @param con database connection.
  */

  public Vector getCmxtypeOfDevicekey(Connection con,int nKey) throws SQLException {
	ResultSet rs=null;
	Vector cmxtypeList = null;
	Statement queryStmt = null;
	
	try {
	   DebugOutput.log(deviceDebug,10,"ClusterDeviceCMX.getCmxtypeOfDevicekey(Connection,int)");
	   // Created before the query; a SQLException sets it back to null so no partial list is
	   // returned.
	   cmxtypeList = new Vector();
	   queryStmt = con.createStatement();
	   // query entries of the device key

	   rs = queryStmt.executeQuery("select * from dbo.clusterDeviceCmx where"
				   +  " DeviceKey = " + nKey );
	   while( rs.next() ) {
		   cmxtypeList.addElement(new ClusterDeviceCMX(rs));
	   }
	} catch (SQLException  e) {
		e.printStackTrace(); 
		cmxtypeList = null;
	} finally { 
		try {
			if  (rs!=null) {
				rs.close();
			}
			if (queryStmt!=null) {
				queryStmt.close();
			}
		} // try
		catch (SQLException sqe) {
			throw sqe;
		}
		// returning here also swallows any other throwable from the query
		return(cmxtypeList);
	}
  }

} // class ClusterDeviceCMX
