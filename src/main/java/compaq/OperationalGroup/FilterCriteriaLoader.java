/*
 * Stores and restores the filter criteria attached to an operational group in the
 * filterInstanceDefinition table, one row per criterion keyed by group, view, criterion id and
 * inclusion flag, with the criterion's data serialized into the data_model column. Loading reads a
 * group's rows, builds a CriteriaDataObject of the class FilterApi names for each criterion id,
 * fills it from the deserialized column and hands it to a FilterBuilder. Saving runs the other
 * way: it clears the group's rows for a view, inserts one row per criterion held by the
 * FilterBuilder, then has writeBinary fill data_model and ensureCorrect read it back. The update
 * in writeBinary only reaches a row that already exists, so the insert must come first. Each
 * public method takes a connection from DatabaseManager.theDatabase and releases it in a finally
 * block.
 */
package compaq.OperationalGroup;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InputStreamToByteArrayInputStream;
import compaq.api.Filter.FilterApi;
import compaq.database.DatabaseManager;
import compaq.ui.FilterDisplayer.CriteriaDataObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

public class FilterCriteriaLoader {

    /**
     * Shared log channel; level 1 is used for errors and level 10 for notices.
     */
    static private DebugSubsystem operationalGroupDbg=DebugOutput.getDebugSubsystem("OperationalGroup.View");

	/**
	 * Deletes every row for the given view across all groups; errors are printed and swallowed, so
	 * the caller sees no failure.
	 */
	public static void removeAllCriteria( int viewId )
	{
      Connection myConnection = null;
      Statement stmt = null;

      try
      {
        myConnection = DatabaseManager.theDatabase.getConnection("compaq.operationalGroup.FilterCriteriaLoader.remove()");

        stmt = myConnection.createStatement();

        // Remove all criteria
        stmt.executeUpdate("DELETE FROM filterInstanceDefinition WHERE view_id = " + viewId + ";");
        stmt.close();
      } catch (Exception e)
      {
        System.out.println(e.getMessage());
        e.printStackTrace();
      } finally
      {
     		try { if (stmt != null) stmt.close(); } catch (SQLException xx) {}
     		try { DatabaseManager.theDatabase.releaseConnection(myConnection); } catch (SQLException xx) {}
     	}
   }


	/**
	 * Builds one CriteriaDataObject per row of the group and adds it to fb in result-set order; a
	 * row whose class cannot be created or whose data cannot be read is logged and skipped. The
	 * result is true in every case because retStatus is never changed, so failures show only in
	 * the log.
	 */
	public static boolean loadUsersCriteriaForGroup( int groupId, FilterBuilder fb )
	{
      Connection myConnection = null;
      Statement stmt = null;
    	ResultSet rs = null;
      boolean retStatus = true;

      try
      {
        myConnection = DatabaseManager.theDatabase.getConnection("FilterCriteriaLoader.load()");

        stmt = myConnection.createStatement();
	  	    // loading user's data.
	  	    rs = stmt.executeQuery("SELECT criteria_id, inclusion, data_model, view_id FROM filterInstanceDefinition " +
	  						"WHERE FilterInstanceDefinition.group_id = " + groupId);
	  	    while (rs.next())
	  	    {
	  		    int criteriaId = rs.getInt(1);
	  		    int inclusionFlag = rs.getInt(2);
	  		    byte[] byteArray = rs.getBytes(3);
            String viewId = rs.getString(4);

	  		    // When FilterApi has no class name for the id, ids of -1 or above 990 fall back to
	  		    // the task event criteria class. For example id 995 with a null name gets that
	  		    // class, while id 500 with a null name leaves cdoClassName null, Class.forName
	  		    // throws, and the row is skipped.
	  		    String cdoClassName = FilterApi.getCriteriaDataObjectName(criteriaId);
              // cdoClassName is the full package name of the CDO class
	  	      if ((cdoClassName == null || cdoClassName.length()==0) && (criteriaId == -1 || criteriaId > 990)) {
	  	        cdoClassName = "compaq.ui.FilterDisplayer.criteria.taskEventCriteria";
                  DebugOutput.log(operationalGroupDbg,10,"********************* GOT the task event criteria ");
	  	      }
	  	      CriteriaDataObject theCdo = null;
	  		    // create instance of CriteriaDataObject ...
	  		    try
	  		    {
	  		      Class cdoClass = Class.forName(cdoClassName);
	  		      Class cobjClass = Class.forName("compaq.ui.FilterDisplayer.CriteriaDataObject");
	  		      // Only a subclass of CriteriaDataObject is instantiated; for any other class
	  		      // theCdo stays null.
	  		      if (cobjClass.isAssignableFrom(cdoClass))
	  		      {
	  		  	    // Class.newInstance needs an accessible no-argument constructor on the
	  		  	    // criteria class.
	  		  	    theCdo = (CriteriaDataObject)cdoClass.newInstance();
	  		  	    theCdo.setCriteriaId(criteriaId);
	  		      }// if
	  		    }
	  		    catch ( Exception ex )
	  		    {
                  DebugOutput.log(operationalGroupDbg,1,"################# error creating class " +ex+ " name " +cdoClassName+ " ID " + criteriaId );
	  			    continue;
	  		   }


	  		   try
	  		   {
		  			  // data_model holds a Java-serialized object; a column that cannot be
		  			  // deserialized throws here and the catch below skips the row.
		  			  ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteArray));
		  			  Object obj = in.readObject();

		  	   	// A stored CriteriaDataObject is the older format: its values are copied into
		  	   	// theCdo and the row is rewritten at once with only getCriteriaDataValues(), so a
		  	   	// later load of that row takes the else branch.
		  	   	if (obj instanceof CriteriaDataObject)
		  	    {
		  		    theCdo.setCriteriaDataValues( (CriteriaDataObject)obj );
                                   // The rewrite takes its own connection from the manager while
                                   // the outer result set is still open; a failure there is only
                                   // logged and the criterion is still loaded.
                                   Connection critConn = null;
                                   DebugOutput.log(operationalGroupDbg,10,"------ Notice, loaded old formatted data, write immediately view ID= "+viewId);
                                   try {
                                     critConn = DatabaseManager.theDatabase.getConnection("FilterCriteriaLoader.load()");
                                     writeBinary( critConn, theCdo.getCriteriaDataValues(), groupId, viewId, criteriaId, inclusionFlag );
                                     ensureCorrect( critConn, theCdo.getCriteriaDataValues(), groupId, viewId, criteriaId, inclusionFlag );
                                   } catch (Exception xx)
                                   {
                                      DebugOutput.log(operationalGroupDbg,1,xx.getMessage() );
                                      xx.printStackTrace();
                                   } finally {
                                       try { DatabaseManager.theDatabase.releaseConnection(critConn); } catch (SQLException xx) {}
                                   }
		  		  }
		  		  else
		  		  {
                            // Newer rows store the raw values object, which is handed straight to
                            // setCriteriaDataValues.
                            DebugOutput.log(operationalGroupDbg,10,"******** Loaded raw criteria data object view ID= "+viewId);
		  		    try { theCdo.setCriteriaDataValues(obj); } catch (Exception ex) { DebugOutput.log(operationalGroupDbg,1,"Error load CDO data "); ex.printStackTrace(); }
		  		  }// if
            } catch ( Exception ex )
	  		{
                DebugOutput.log(operationalGroupDbg,1,"Error loading criteria: " + ex);
	  			ex.printStackTrace();
	  			continue;
			}
			theCdo.setServerSideQueryData();

			// The column uses -1 for include and any other value for exclude, matching the save
			// path, which writes -1 or 0; a row saved with 0 comes back as an exclude criterion.
			if (inclusionFlag == -1) {
			  theCdo.setIncludeCriteriaFlag();
			} else  {
			  theCdo.setExcludeCriteriaFlag();
			}// if

			  fb.addUserCriteriaDataObjects(theCdo);
	  	    } //while loop over criteria for this group
	  	    if (rs != null) rs.close();
	  	    rs = null;
          if (stmt != null) stmt.close();
          stmt = null;
      }
      catch ( Exception ex )
      {
            DebugOutput.log(operationalGroupDbg,1,ex.getMessage() );
            ex.printStackTrace();
      } finally
      {
        try {
     		      if (rs != null) rs.close();
    		      if (stmt != null) stmt.close();
        }      catch (SQLException xx) {}
        try { DatabaseManager.theDatabase.releaseConnection(myConnection); } catch (SQLException zz) {}
      }
	  return retStatus;
	}


    /**
     * Replaces the group's criteria for one view with those held by fb. Returns false when every
     * statement ran and true when an exception was caught and logged.
     */
    public static boolean saveUsersCriteriaForGroup(int groupId, String viewId, FilterBuilder fb )
    {
	Connection myConnection = null;
	Statement stmt = null;
	try {
	    // get a connection to the database
	    myConnection = DatabaseManager.theDatabase.getConnection("ui.FilterDisplayer.components.FilterSaverGenerator:288");
            
	    // delete any previous entries that link the user to the criteria
            PreparedStatement deleteStmt = myConnection.prepareStatement("DELETE FROM filterInstanceDefinition WHERE view_id = ? AND group_id = ?");
            // stmt tracks the statement currently open so the finally block can close it if a
            // later step throws; it is reset to null after each close.
            stmt = deleteStmt;
            deleteStmt.setString(1, viewId);
            deleteStmt.setInt(2, groupId);
            deleteStmt.executeUpdate();
            stmt.close();
	    stmt = null;

	    // for each user criteria create a new entry that links the user the criteria
	    Enumeration cdoEnum = fb.getUserCriteriaDataObjects().elements();
	    if (cdoEnum != null)
	    {
		while (cdoEnum.hasMoreElements())
		{
		    // get next cdo in userCriteriaDataObjects...
		    CriteriaDataObject cdo = (CriteriaDataObject)cdoEnum.nextElement();
		    // Include is stored as -1 and exclude as 0, the values loadUsersCriteriaForGroup reads
		    // back.
		    int inclusionint = 0;
		    if ( cdo.getIsIncludeCriteria()) inclusionint = -1;

                    // The insert leaves data_model unset; writeBinary then updates the row just
                    // made, matched by the same four keys, and ensureCorrect checks the stored
                    // bytes.
                    PreparedStatement insertStmt = myConnection.prepareStatement("INSERT INTO filterInstanceDefinition (group_id, view_id, criteria_id, inclusion) VALUES (?, ?, ?, ?)");
                    stmt = insertStmt;
		    insertStmt.setInt(1, groupId);
		    insertStmt.setString(2, viewId);
		    insertStmt.setInt(3, cdo.getCriteriaId());
		    insertStmt.setInt(4, inclusionint);
		    insertStmt.executeUpdate();
		    stmt.close();
		    stmt = null;
		   // store the serialized criteria data
                    writeBinary( myConnection, cdo.getCriteriaDataValues(), groupId, viewId, cdo.getCriteriaId(), inclusionint );
                    ensureCorrect( myConnection, cdo.getCriteriaDataValues(), groupId, viewId, cdo.getCriteriaId(), inclusionint );
		}// while enum.hasNext
	   }// enum != null

	}
	catch (Exception ex)
        {
            DebugOutput.log(operationalGroupDbg,1,ex.getMessage() );
           ex.printStackTrace();
	   return true;
        }
        finally {
           try { if (stmt != null) stmt.close(); } catch (SQLException ex) {}
           try { DatabaseManager.theDatabase.releaseConnection(myConnection); } catch (SQLException ex) {}
         }
	return false;
    }


  /**
   * Serializes dataObjToSave and stores the bytes in data_model of every row matching the four
   * keys. A serialization failure closes the statement and is thrown as an SQLException, but an
   * SQL failure during the update is only logged, so the caller learns of it only through
   * ensureCorrect's read-back.
   */
  private static void writeBinary( Connection c, Object dataObjToSave, int groupId, String viewId, int criteriaIdNumber, int inclusion ) throws SQLException
  {
     PreparedStatement prepStatement=c.prepareStatement("update filterInstanceDefinition set data_model=? where group_id=? and view_id=? and criteria_id=? and inclusion=?");
     ObjectOutputStream out;
     ByteArrayOutputStream outStream=new ByteArrayOutputStream();
     try {
        out=new ObjectOutputStream(outStream);
        out.writeObject(dataObjToSave);
     } catch (Exception xx) {
        DebugOutput.log(operationalGroupDbg,1,"Serialization didn't work in compaq.ui.FilterDisplayer.components.FilterSaverGenerator");
        prepStatement.close();
        throw new SQLException("Serialization failed: " + xx);
        }
    try {
        // The length passed is the byte count of the serialized form, the same as the array being
        // streamed.
        prepStatement.setBinaryStream(1,new ByteArrayInputStream(outStream.toByteArray()),outStream.size());
        prepStatement.setInt(2,groupId);
        prepStatement.setString(3,viewId);
        prepStatement.setInt(4,criteriaIdNumber);
        prepStatement.setInt(5,inclusion);
        prepStatement.executeUpdate();
        prepStatement.clearParameters();
        prepStatement.close();
    } catch (SQLException sqle) { DebugOutput.log(operationalGroupDbg,1,"FilterSaverGenerator - write binary sql error - "+sqle); }
    finally { prepStatement.close(); }
  }


  /**
   * Serializes dataObjToSave again, reads data_model back for the same keys and compares byte by
   * byte, returning on a match. If serialization fails here it is only logged, and the partial
   * bytes are what gets compared.
   */
  private static void ensureCorrect( Connection c, Object dataObjToSave, int groupId, String viewId, int criteriaIdNumber, int inclusionInt) throws SQLException
  {
    ObjectOutputStream out;
    ByteArrayOutputStream outStream=new ByteArrayOutputStream();
     try {
        out=new ObjectOutputStream(outStream);
        out.writeObject(dataObjToSave);
      } catch (Exception xx) {
        DebugOutput.log(operationalGroupDbg,1,"Serialization didn't work in compaq.ui.FilterDisplayer.components.FilterSaverGenerator");
       }
      byte[] data = outStream.toByteArray();
      PreparedStatement s = c.prepareStatement("select data_model from filterInstanceDefinition where group_id=?"+
         " and view_id=? and criteria_id=? and inclusion=?");
     s.setInt(1, groupId);
     s.setString(2, viewId);
     s.setInt(3, criteriaIdNumber);
     s.setInt(4, inclusionInt);
     // read the stored data back and rewrite it once if it does not match; the rewrite writes
     // the same bytes, so a second mismatch throws instead of rewriting again
     boolean rewritten = false;
     while (true)
     {
     ResultSet rs = null;
     // retrying is set only after a rewrite, so the finally block closes s on a return or throw
     // but keeps it open for the next pass of the loop.
     boolean retrying = false;
     try {
      rs = s.executeQuery();
      rs.next();
      byte testdata[] = null;
      try {
         InputStream inputStream = rs.getBinaryStream(1);
         // The helper is given the expected length data.length; a NegativeArraySizeException from
         // it, or a SQL NULL column, leaves testdata null.
         testdata =  InputStreamToByteArrayInputStream.getBytes(inputStream,data.length);
         if (rs.wasNull()) testdata=null;
         }
         catch (NegativeArraySizeException xx) {
             testdata=null;
         }

         if (testdata == null && data == null) return;
         // Lengths must agree before contents are compared; for example 120 stored bytes against
         // 118 freshly serialized ones count as a mismatch without any byte check.
         if ((testdata != null && data != null) && (testdata.length == data.length))
              {
              boolean badmatch=false;
              for (int a = 0; a < testdata.length; a++)
                 {
                   if (testdata[a] != data[a])
                    { badmatch=true; break; }
                 }
              if (!badmatch) return;
          }
        if (rewritten) throw new SQLException("FilterCriteriaLoader:data_model reads back different from what was written");
        rewritten = true;
        DebugOutput.log(operationalGroupDbg,1,"Operation not correct, retrying write");
        writeBinary( c, dataObjToSave, groupId, viewId, criteriaIdNumber, inclusionInt );
        rs.close();
        rs=null;
        // Leaving the try normally after the rewrite makes the while loop run the query again on
        // the same statement.
        retrying = true;
     } catch (SQLException qsle) {
        DebugOutput.log(operationalGroupDbg,1,"FilterSaverGenerator error in ensurecorrect - "+qsle);
        throw qsle;
   } finally {
     try {
     if (rs != null) rs.close();
     if ( s != null && !retrying) s.close();
    } catch (SQLException xx) { }
   }
     }
  }

}// end class
