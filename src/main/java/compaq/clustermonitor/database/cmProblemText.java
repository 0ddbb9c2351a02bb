/*
 * Maps rows of the dbo.cmProblemText table, each a notice id plus a comment text, to objects, and
 * reads, inserts and deletes them. Every method without a Connection argument borrows a connection
 * from DatabaseManager.theDatabase, hands it to the overload that takes one, and releases it in a
 * finally block. The update, insert and delete wrappers clear the remembered previous values only
 * after that overload returns normally. Comment text is read as raw bytes decoded as UTF-16LE and
 * trimmed, while both setters record the first value they replace since the last clear.
 */
package compaq.clustermonitor.database;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;



public class cmProblemText implements CMTable, Serializable, Cloneable {

  /**
   * Shared debug channel: tracing is logged at level 10 and query or insert/delete failures at
   * level 0.
   */
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");

  Integer NoticeId = null;
  /**
   * Starts as a single space rather than null, so the equals call in setComments always has a
   * non-null receiver; no setter ever stores null here.
   */
  String Comments = " ";

  
  /**
   * Holds the first key or comment replaced since the last clearPreviousValues, not the most
   * recent one; null means unchanged since then.
   */
  Integer NoticeIdPrev = null;
  String CommentsPrev = null;


  public cmProblemText() {
    super();
  }

  public cmProblemText(int iNoticeId, String sComments) {
	super();
    setNoticeId(iNoticeId);
    setComments(sComments);
  }

  /**
   * Reads the row the ResultSet cursor is currently on; the caller must already have called
   * next().
   */
  protected cmProblemText(ResultSet rSet) throws SQLException {
    super();
    setNoticeId(rSet.getInt("NoticeId"));
    String tmpComments = "";
    try
    {
      // The column is taken as raw bytes and decoded as UTF-16LE, so the two bytes 0x41 0x00 give
      // "A"; a NULL column leaves tmpComments as the empty string.
      byte[] commentBytes = rSet.getBytes("Comments");
      if (commentBytes != null)
        tmpComments = new String (commentBytes, "UTF-16LE").trim();
    }
    catch (UnsupportedEncodingException e)
    {
      tmpComments = "";
    }
    // Because the field starts as " " and a trimmed value can never equal " ", this call always
    // sets CommentsPrev to " " for an object built from a row.
    setComments(tmpComments);
  }

  /* --------------------------------------------------------
       getCommentsOfID()
  -------------------------------------------------------- */
  public String getCommentsOfID(int nID) throws SQLException 
  {
	// Fetches the comment for one notice id on a borrowed connection; the finally block releases
	// it even when the query throws.
	Connection con = null;
	String cmxText = null;
	try {
	  DebugOutput.log(deviceDebug, 10, "cmProblemText.getCommentsOfID(int)");
	  con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.cmProblemText:151");
	  cmxText = getCommentsOfID(con, nID);
	} finally {
	  DatabaseManager.theDatabase.releaseConnection(con);
	}
	return cmxText;
  }

/**
 * Sets this object's NoticeId to nID as a side effect, which may record NoticeIdPrev and makes
 * later insert or delete calls target nID. Returns the comment of the last matching row, or null
 * when no row matches or the query fails before any row is read.
 */
public String getCommentsOfID(Connection con, int nID)
  throws SQLException 
{
   ResultSet rs = null;
   String cmxText = null;
   Statement queryStmt = null;

   try {
      DebugOutput.log(deviceDebug, 10, "cmProblemText.getCommentsOfID(Connection,int)");

      setNoticeId(nID);
      
      queryStmt = con.createStatement();
      String queryRequest = "SELECT * from dbo.cmProblemText WHERE NoticeId = "+NoticeId ;
      rs = queryStmt.executeQuery(queryRequest);
      // Each row overwrites cmxText, so if several rows share the id, the last one the driver
      // returns wins.
      while (rs.next()) 
      {
    	String tmpComments = "";
    	try // Reading text as bytes
    	    {
    	      byte[] commentBytes = rs.getBytes("Comments");
    	      // A NULL column gives a single space rather than null, so a matched row never yields
    	      // a null result.
    	      tmpComments = (commentBytes == null) ? " " : new String (commentBytes, "UTF-16LE").trim();
    	      if( null == tmpComments )
  	      		tmpComments = " ";
    	    }
    	    catch (UnsupportedEncodingException e)
    	    {
    	      tmpComments = " ";
    	    }
    	    
    	  cmxText = new String(tmpComments);

      }
      // Closing here and nulling the references keeps the finally block from closing them a second
      // time.
      rs.close(); rs = null;
      queryStmt.close(); queryStmt = null;
   } 
   catch (SQLException e) {
      // The SQLException is printed and not rethrown, so the caller receives null or the text read
      // so far instead of an error.
      e.printStackTrace();
   } 
   finally
   {
     try
     {
        if (rs != null) rs.close();
        if (queryStmt != null) queryStmt.close();
        return cmxText;
     }
     catch (SQLException e)
     {
        throw e;
     }
   }
}
  /* --------------------------------------------------------
       getAll()
  -------------------------------------------------------- */
  public Vector getAll() throws SQLException 
  {

    Vector problemList = new Vector();
    Connection con = null;
    try {
       DebugOutput.log(deviceDebug, 10, "cmProblemText.getAll()");
       // Try to get a free connection from datbase
       con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.cmProblemText:248");
       problemList = getAll(con);
    }
    finally
    {
       DatabaseManager.theDatabase.releaseConnection(con);
    }
    // null comes back when the query in getAll(con) failed.
    return problemList;
  }  // end getAll()


  /**
   * Builds one cmProblemText per row of the table through the ResultSet constructor. An empty
   * table yields an empty Vector, while a query failure is logged at level 0 and yields null
   * instead of an exception.
   */
  public Vector getAll(Connection con)
    throws SQLException 
  {
    Vector problemList = new Vector();
    Statement s = null;
    ResultSet rSet = null;
    try {
      DebugOutput.log(deviceDebug, 10, "cmProblemText.getAll(Connection)");
      s = con.createStatement();
      rSet = s.executeQuery("select * from dbo.cmProblemtext ");
      while (rSet.next()) {
          problemList.addElement( new cmProblemText(rSet));
      }
      // Nulling after the explicit close stops the finally block from closing the same objects
      // again.
      rSet.close(); rSet = null;
      s.close(); s = null;
    } 
    catch (SQLException e) {
      DebugOutput.log(deviceDebug, 0, "cmProblemtext.getAll(Connection): query exception " + e);
      problemList = null;
    }
	finally
    {
      try
      {
        if (rSet != null) rSet.close();
        if (s != null) s.close();
        return problemList;
      }
      catch (SQLException e)
      {
        throw e;
      }
    }
  } // end getAll(Connection)


  /**
   * If update(con) throws, clearPreviousValues is skipped, so the recorded previous values survive
   * the failed attempt; the connection is released either way.
   */
  public void update()throws SQLException, Exception {
    Connection con = null;
    try {
      DebugOutput.log(deviceDebug, 10, "cmProblemText.update()");
      // Try to get a free connection from datbase
      con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.cmProblemText:339");
      update(con);
      clearPreviousValues();
    } finally {
      DatabaseManager.theDatabase.releaseConnection(con);
    }
  }


  public void update(Connection con) 
    throws SQLException, Exception 
  {
  }

  /**
   * Previous values are cleared only after a successful insert; a failure keeps them and still
   * releases the connection.
   */
  public void insert()
    throws Exception, SQLException 
  {
    Connection con = null;
    try {
      DebugOutput.log(deviceDebug, 10, "cmProblemText.insert()");
      con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.cmProblemText:389");
      insert(con);
      clearPreviousValues();
    } finally {
      DatabaseManager.theDatabase.releaseConnection(con);
    }
  }


  /**
   * Inserts this object's id and comment as a new row. A null NoticeId is rejected with a plain
   * Exception before any SQL runs. SQLExceptions are logged at level 0 and rethrown.
   */
  public void insert(Connection con) 
    throws Exception, SQLException 
  {
    PreparedStatement p = null; 
    try {
      DebugOutput.log(deviceDebug, 10, "cmProblemText.insert(con)");

      if (NoticeId == null)
      {
        throw new Exception( "missing key value");
      }

      // The positional VALUES list depends on the table's column order being NoticeId, then
      // Comments.
      String insertStr = "insert dbo.cmProblemText VALUES(?, ?)";

      p = con.prepareStatement(insertStr); 
      p.setInt(1,NoticeId);

      // Comments is never null here, because the field starts as " " and setComments substitutes "
      // " for null.
      p.setString(2,Comments);

      p.execute();
      p.clearParameters();
      p.close(); p = null;
     

    } catch (SQLException e) {
      DebugOutput.log(deviceDebug, 0, "cmProblemText.insert(con): exception " + e);
      throw e;
    } finally {
      // Reached with p still set only when execute or an earlier step threw, because the normal
      // path closes it and nulls it.
      if (p != null) {
        p.clearParameters();
        p.close(); 
      }
    }
  }

  /**
   * Previous values are cleared only after delete(con) succeeds; the connection is released in
   * every case.
   */
  public void delete()throws SQLException, Exception {
    Connection con = null;
    try {
      DebugOutput.log(deviceDebug, 10, "cmProblemText.delete()");
      con = DatabaseManager.theDatabase.getConnection("clustermonitor.database.cmProblemText:475");
      delete(con);
      clearPreviousValues();
    } finally {
      DatabaseManager.theDatabase.releaseConnection(con);
    }
  }


  /**
   * Deletes every row whose NoticeId equals this object's key; a key with no matching row deletes
   * nothing and raises no error.
   */
  public void delete(Connection con) 
    throws SQLException, Exception 
  {
    Statement s = null;
    try {
      DebugOutput.log(deviceDebug, 10, "cmProblemText.delete(con)");
      if ( (NoticeId == null)) 
      {
        throw new Exception("missing key value");
      }
      s = con.createStatement();
      s.execute("delete from dbo.cmProblemText where "
         + "  NoticeId = " + NoticeId ); 

    } catch (SQLException e) {
      DebugOutput.log(deviceDebug, 0, "cmProblemText.delete(con): exception " + e);
      throw e;
    } finally {
      if (s != null) s.close();
    }
  }

  /**
   * Resets the change baseline so the next setter call that changes a value records a fresh
   * previous value.
   */
  public void clearPreviousValues() {
	  NoticeIdPrev = null;
	  CommentsPrev = null;
  }


  public Integer getNoticeId() {
    return NoticeId;
  }

  /**
   * Records the old key only on the first real change since the last clear. Example: with key 5,
   * setting 7 stores NoticeIdPrev 5; setting 9 next keeps NoticeIdPrev 5; setting 5 again records
   * nothing. Starting from a null key records nothing, and passing null stores null.
   */
  public void setNoticeId(Integer noticeid) {
	if (NoticeId != null && NoticeIdPrev == null)
	  if (NoticeId.equals(noticeid) == false)
	    NoticeIdPrev = NoticeId;
    NoticeId = noticeid;
  }

  public void setNoticeId(int noticeid) {
	  setNoticeId(new Integer(noticeid));
  }

  /**
   * Trims the stored field in place before returning it, and turns a null field into " ", so the
   * result is never null.
   */
  public String getComments() 
  {
	if(null == Comments)
			Comments = " ";
	else
		Comments = Comments.trim();
	
    return Comments;
  }
  
  /**
   * A null argument becomes " ", and any other argument is trimmed, so "  " becomes "" while null
   * becomes " ". The field changes only when the normalized text differs, and only the first
   * change since the last clear sets CommentsPrev.
   */
  public void setComments(String comments) 
  {
   	if(null == comments)
			comments = " ";
	else
		comments = comments.trim();
			
    if (Comments.equals(comments) == false) {
      if (CommentsPrev == null)
        CommentsPrev = Comments;
      Comments = comments;
    }
  }

  
}  // end of cmProblemText
