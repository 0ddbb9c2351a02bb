/*
 * Coordinates report runs with refreshes of the report tables through the single row RpKey = 1 of
 * R_ReportStatus, which holds the collection completion time, the refresh start, the last report
 * update and a status code. Each decision method first reloads that row into cached fields through
 * getReportTblInfo. It then decides from the cached status and an in-memory run counter.
 * OkToRunReport admits report runs and RemoveRunCount releases them. A refresh is granted only
 * while no run is counted, and granting it writes INPROGRESS to the row; setEndRefresh writes
 * LastReportUpdate and the closing status.
 */
package compaq.Reports;

import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;
import compaq.database.GlobalSettings;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class ReportMonitor {
    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

    /**
     * Status codes stored in the ReportStatus column; OkToRunReport returns COMPLETE unchanged and
     * adds REPORTSTATUS (20) to the others, so callers see 0, 21, 22 or 23.
     */
    public final static int COMPLETE = 0;
    public final static int INPROGRESS = 1;
    public final static int INCOMPLETE = 2;
    public final static int NEVERSTART = 3;
    public final static int REPORTSTATUS = 20;

    /**
     * Minimum age in milliseconds of the last data collection before OkToRefreshReport() stops
     * postponing a refresh; it is static, so Init or setMinRefreshIntervalTime on any instance
     * changes it for all.
     */
    public static long MINREFRESHTIME = 1 * 60 * 1000;

    /**
     * Column names of R_ReportStatus; setRefreshTimeStatus and setTimeInDB concatenate a column
     * argument straight into their UPDATE text, so only real column names may be passed there.
     */
    public static String RPSTATUS = "ReportStatus";
    public static String RPGENERATE = "GernerateStatus";
    public static String RPSTART = "ReportRefreshStart";
    public static String RPCOMPLETE = "LastReportUpdate";
    public static String DCCOMPLETE = "DcCompletionTime";

    /**
     * Number of postponements OkToRefreshReport() allows while collection is recent; refreshCount
     * is static and is reset only through setRefreshCount.
     */
    public static int MINREFRESHTCOUNT = 0;
    private static int refreshCount = 0;
    
    /**
     * Snapshot of the R_ReportStatus row, overwritten by each read that finds the row; when no row
     * is read the previous values stay.
     */
    private Date DcComplete = null;    
    private Date reportStart = null; 
    private Date reportComplete = null;    
    private int  reportStatus = 0;
    /**
     * Report runs admitted and not yet released; OkToRefreshReport grants a refresh only while
     * this is zero.
     */
    private int runCount=0;

	

    public  ReportMonitor() {
	DebugOutput.log(Reports, 25, "ReportMonitor.ReportMonitor. \n");
    }

    public void Init() {
	// Example: the default "3" gives 3 * 60 * 1000 = 180000 ms; a non-numeric setting makes
	// parseLong throw NumberFormatException out of Init.
	MINREFRESHTIME = Long.parseLong(GlobalSettings.getProperty("ReportRefreshInterval", "3")) * 60 *1000;
	MINREFRESHTCOUNT = Integer.parseInt(GlobalSettings.getProperty("ReportRefreshCount", "20"));
    }

    public Date getDcComplete() { return DcComplete; };
    public Date getReportStart() { return reportStart; };
    public Date getReportComplete() { return reportComplete; };
    synchronized public int getRunCount() { return runCount; }; 

    synchronized public void setRunCount(int count) {
	runCount = count;
    }

    /**
     * Although an instance method, it sets the static counter shared by all monitors, which is how
     * the refresh throttle gets reset.
     */
    synchronized public void setRefreshCount(int count) {
	refreshCount = count;
    } 

 
    /**
     * Works on the cached status without rereading the table, unlike OkToRunReport and
     * RemoveRunCount; it counts up only for COMPLETE or INCOMPLETE and returns the resulting count
     * either way.
     */
    synchronized public int addRunCount() { 
	int c = getRunCount();
	if ((reportStatus == COMPLETE) || (reportStatus == INCOMPLETE))
	{
	    c++; 
	    setRunCount(c);
	}
	else
	     DebugOutput.log(Reports, 5,"ReportMonitor.addRunCount runCount = "+c);

	return runCount; 
    };

 
    synchronized public int RemoveRunCount() {
	 // Reloads the row first, but its result is ignored, so the decrement depends only on the
	 // counter, which never goes below zero.
	 getReportTblInfo();
        int c = getRunCount();
        if (c > 0) {
            c--;
            setRunCount(c);
        } else
            DebugOutput.log(Reports, 5, "ReportMonitor.RemoveRunCount runCount already = " + c);
        return runCount;
    };


    synchronized public int getReportStatus() { return reportStatus; };

    public void setMinRefreshIntervalTime(long interval) { 
	MINREFRESHTIME = interval;
    }
   
 
  // returns the report status, offset by REPORTSTATUS unless the report is complete
  synchronized public int OkToRunReport() {
      
	int c = 0;
	
	// If the reload fails, the decision uses the status from the last successful read.
	getReportTblInfo();
	int nRet = reportStatus;
	if ((nRet == COMPLETE) || (nRet == INCOMPLETE))
	{

		// A run is counted for both COMPLETE and INCOMPLETE, so each such call needs a matching
		// RemoveRunCount. Trace: INCOMPLETE (2) counts a run and returns 22, while INPROGRESS (1)
		// counts nothing and returns 21.
		c = getRunCount();
		setRunCount(c+1); 
		if (nRet == INCOMPLETE)
		{
			nRet += REPORTSTATUS;
		}
		
	}
	else 
	{
		DebugOutput.log(Reports, 5,"ReportMonitor.OkToRunReport Refreshing, wait !!! runCount = "+c);
		nRet += REPORTSTATUS;
	}
	return nRet;
	
  }; 

 

    /**
     * Grants a refresh only when the row was read, no run is counted, the status is COMPLETE and
     * at least ltime ms have passed since DcCompletionTime; granting writes ReportRefreshStart and
     * INPROGRESS.
     */
    synchronized public boolean OkToRefreshReport(long ltime) {
	boolean bRet = false;
	long lCurrTime=0;

	// getReportTblInfo returns true only with a non-null DcCompletionTime, which keeps the
	// getTime() call below from meeting null.
	if (getReportTblInfo()) {
	    int c = getRunCount();
	    if (c == 0) {
		if (reportStatus != COMPLETE) 
		{
		    DebugOutput.log(Reports, 20, "ReportMonitor:reportStatus != COMPLETE, wait for next 1 min.\n");
		    return false;
		}

		lCurrTime = System.currentTimeMillis();
		// Example: DcComplete at 1000000 ms and ltime 60000 means a call at 1030000 is refused,
		// and any call from 1060000 on passes because the sum then no longer exceeds the current
		// time.
		if ( ((DcComplete.getTime() + ltime) <= lCurrTime) )
		{
		    DebugOutput.log(Reports, 20, "ReportMonitor: Delete Devices, reportStatus = " + reportStatus);
		    // The result of this write is not checked, so true is returned even if the update
		    // matched no row.
		    if (reportStatus != NEVERSTART)setRefreshTimeStatus(RPSTART, INPROGRESS); 	// marks the report refresh start in the DB
		    bRet = true;
		}
	         else  
		    DebugOutput.log(Reports, 20, "ReportMonitor: Don't delete devices, DC just update less than 1 min. \n");

	    } 
	    else {
		DebugOutput.log(Reports, 5, "ReportMonitor.OkToRefreshReport REPORTING, wait !!! runCount = " + c);
	    }
	} 
	else 
	{
	    DebugOutput.log(Reports, 5, "ReportMonitor.OkToRefreshReport fail to get ReportStatus info from DB. \n");
	}
	return bRet;
    };

  /**
   * Decides with MINREFRESHTIME and the refreshCount throttle instead of an explicit interval;
   * unlike the other overload it also accepts INCOMPLETE and NEVERSTART, and it stamps
   * DcCompletionTime when the row cannot be read.
   */
  synchronized public boolean OkToRefreshReport() {
      
	boolean bRet = false;
	long lCurrTime=0;
	Date tmpDate = null;
	boolean bSetTime=false;
	 // latest data collection start time across all devices
	  Date DcStartTime = getDeviceLastCollectedTime(0);

	if (getReportTblInfo()) {	  
	    int c = getRunCount();
	    lCurrTime = System.currentTimeMillis();
	    // must wait for DC updated DB first
	    if ((reportStatus != INCOMPLETE) && (reportStatus != NEVERSTART))
	    {
		DebugOutput.log(Reports, 20, "ReportMonitor: reportStatus = " + reportStatus);
		DebugOutput.log(Reports, 30, "ReportMonitor: dc = " + DcComplete.getTime() + ",report=" + (reportComplete != null ? String.valueOf(reportComplete.getTime()) : "null") 
		+ ", before = " + DcComplete.before(reportStart));

		// For COMPLETE or INPROGRESS, the refresh is refused while one is already running, or when
		// the last collection finished before the last refresh started, meaning no newer data has
		// arrived.
		if ((reportStatus == INPROGRESS) || DcComplete.before(reportStart))
		{
		     DebugOutput.log(Reports, 20, "ReportMonitor: DC haven't been updated yet. wait. bSetTime"+bSetTime);
		    return false;
		}
					
	    }

	    // Example with MINREFRESHTIME 180000 and MINREFRESHTCOUNT 20: collection finished 120000
	    // ms ago and refreshCount is 5, so the counter becomes 6 and false is returned; once
	    // refreshCount reaches 20 or 180000 ms have passed, this branch is skipped, and INCOMPLETE
	    // always skips it.
	    if ((reportStatus != INCOMPLETE) && (refreshCount < MINREFRESHTCOUNT) && (DcComplete.getTime() + MINREFRESHTIME) > lCurrTime)
	    {
			refreshCount++;
			DebugOutput.log(Reports, 20, "ReportMonitor: Don't refresh, refreshCount="+refreshCount);
							
	    }
	    else if (c == 0) {
			DebugOutput.log(Reports, 20, "ReportMonitor: RefreshTable. reportStatus = " + reportStatus + "refreshCount=" + refreshCount);
			setRefreshTimeStatus(RPSTART, INPROGRESS); 	// marks the report refresh start in the DB
			bRet = true;
    	}
		else 
		{
			// Refusals caused by running reports also count, so busy periods use up the
			// postponement allowance as well.
			refreshCount++;
			DebugOutput.log(Reports, 5, "ReportMonitor.OkToRefreshReport REPORTING, wait !!! runCount = " + c);
		}      
	}
	else 
	{
		// Reached when there is no row, no DcCompletionTime or a read error; if any device has
		// started a collection, DcCompletionTime is stamped so that the next read finds a value
		// when the row exists.
		if (DcStartTime != null)
		{
			setTimeInDB(DCCOMPLETE, DcStartTime);
		}

		 DebugOutput.log(Reports, 5, "ReportMonitor.OkToRefreshReport fail to get ReportStatus info from DB. \n");
	    }
	return bRet;
    }; 

  
    /**
     * Returns true only when the RpKey = 1 row exists with a non-null DcCompletionTime; SQL and
     * other exceptions are logged and yield false, and the connection is handed back in finally
     * even after an error.
     */
    synchronized public boolean getReportTblInfo() {
	boolean bRet=false;
	Connection myConnection = null;
	Statement  stmt = null;
	ResultSet rSet  = null;
	try {
	    myConnection = DatabaseManager.theDatabase.getConnection("ReportMonitor.getReportTblInfo");
	    stmt = myConnection.createStatement();
	    rSet =  stmt.executeQuery("select DcCompletionTime, ReportRefreshStart,"
		    + "LastReportUpdate, ReportStatus from R_ReportStatus where RpKey = 1");
	    if (rSet.next()) {
		// A value that is not a java.util.Date makes the cast throw, which the generic catch logs
		// and turns into false.
		DcComplete = (Date)rSet.getObject(1);
		reportStart = (Date)rSet.getObject(2);
		reportComplete = (Date)rSet.getObject(3);
		reportStatus = rSet.getInt(4);
		if (DcComplete != null) bRet = true;
	    }
	    rSet.close();
	    rSet = null;
	    
	} catch (SQLException sqle) {
	    DebugOutput.log(Reports, 5, "ReportMonitor.getReportTblInfo sql Exception "+sqle);
	} catch (Exception sqle) {
	    DebugOutput.log(Reports, 5, "ReportMonitor.getReportTblInfo Exception "+sqle);
	} finally {
	    try {
		if (rSet!=null) rSet.close();
		if (stmt!=null) stmt.close();
	    } catch (SQLException sqle) {
		DebugOutput.log(Reports, 5, "ReportMonitor.getReportTblInfo DatabaseError."+sqle);
	    }
	    try {
		DatabaseManager.theDatabase.releaseConnection(myConnection);
        } catch (SQLException e) {
    	}
	}
	DebugOutput.log(Reports, 5, "ReportMonitor.getReportTblInfo bRet= "+bRet);

	return bRet;
    }

    
    /**
     * Runs the same query but fills the caller's ReportStatus instead of the cached fields, and is
     * not synchronized because it touches no instance state.
     */
    public boolean getReportTblInfo(ReportStatus rpStatus) {
	boolean bRet = false;
	Connection myConnection = null;
	Statement  stmt = null;
	ResultSet rSet  = null;
	try {
	    myConnection = DatabaseManager.theDatabase.getConnection("ReportMonitor.getReportTblInfo");
	    stmt = myConnection.createStatement();
	    rSet =  stmt.executeQuery("select DcCompletionTime, ReportRefreshStart,"
		    + "LastReportUpdate, ReportStatus from R_ReportStatus where RpKey = 1");
	    if (rSet.next()) {
		rpStatus.DcComplete = (Date)rSet.getObject(1);
		rpStatus.reportStart = (Date)rSet.getObject(2);
		rpStatus.reportComplete = (Date)rSet.getObject(3);
		rpStatus.reportStatus =  rSet.getInt(4);		
		if (rpStatus.DcComplete != null) bRet = true;
	    }
	    rSet.close();
	    rSet = null;
	    
	} catch (SQLException sqle) {
	    DebugOutput.log(Reports, 5, "ReportMonitor.getReportTblInfo sql Exception "+sqle);
	} catch (Exception sqle) {
	    DebugOutput.log(Reports, 5, "ReportMonitor.getReportTblInfo Exception "+sqle);
	} finally {
	    try {
		if (rSet!=null) rSet.close();
		if (stmt!=null) stmt.close();
	    } catch (SQLException sqle) {
		DebugOutput.log(Reports, 5, "ReportMonitor.getReportTblInfo DatabaseError."+sqle);
	    }
	    try {
		DatabaseManager.theDatabase.releaseConnection(myConnection);
        } catch (SQLException e) {
    	}
	}
	DebugOutput.log(Reports, 5, "ReportMonitor.getReportTblInfo bRet= "+bRet);
	return bRet;
    };

    /**
     * Stamps the given column with the database's current time through getdate() and sets
     * ReportStatus in the same statement; it returns true only if a row was updated.
     */
    synchronized public boolean setRefreshTimeStatus(String column, int status) {
	boolean bRet=false ;
	Connection myConnection = null;
	Statement  stmt = null;
	
	try {
	    DebugOutput.log(Reports, 20,"ReportMonitor.setStartRefresh. \n");
	    myConnection = DatabaseManager.theDatabase.getConnection("ReportMonitor.setStartRefresh ");
	    stmt = myConnection.createStatement();
	    int updated = stmt.executeUpdate("update R_ReportStatus set " + column +
		    "=getdate(), ReportStatus=" + status + " where RpKey = 1");
	    if (updated > 0) bRet = true;

	} catch (SQLException sqle) {
	    DebugOutput.log(Reports, 5, "ReportMonitor.setStartRefresh sql Exception " + column + sqle);
	} catch (Exception sqle) {
	    DebugOutput.log(Reports, 5, "ReportMonitor.setStartRefresh Exception "+sqle);
	} finally {
	    try {
		if (stmt!=null) stmt.close();
	    } catch (SQLException sqle) {
		DebugOutput.log(Reports, 5, "ReportRefreshPolling.setStartRefresh "+sqle);
	    }
	    try {
		DatabaseManager.theDatabase.releaseConnection(myConnection);
        } catch (SQLException e) {
    	}
	}

       return bRet;
    };

 
    /**
     * Records the end of a refresh: LastReportUpdate gets the database time and ReportStatus gets
     * the given code, which OkToRunReport and OkToRefreshReport read back later.
     */
    synchronized public boolean setEndRefresh(int status) {
	boolean bRet=false ;
	Connection myConnection = null;
	Statement  stmt = null;

	try {	
	   	DebugOutput.log(Reports, 20,"ReportMonitor.setEndRefresh. \n");
		myConnection = DatabaseManager.theDatabase.getConnection("ReportMonitor.setStartRefresh ");
	    stmt = myConnection.createStatement();
	    int updated = stmt.executeUpdate("update R_ReportStatus set " +
		    "LastReportUpdate=getdate(), ReportStatus="+
		     status + " where RpKey = 1");
	    if (updated > 0) bRet = true;

	} catch (SQLException sqle) {
	    DebugOutput.log(Reports, 5, "ReportMonitor.setEndRefresh sql Exception "+sqle);
	} catch (Exception sqle) {
	    DebugOutput.log(Reports, 5, "ReportMonitor.setEndRefresh Exception "+sqle);
	} finally {
	    try {
		if (stmt!=null) stmt.close();
	    } catch (SQLException sqle) {
		DebugOutput.log(Reports, 5, "ReportMonitor.setTimeInDB "+sqle);
	    }
	    try {
		DatabaseManager.theDatabase.releaseConnection(myConnection);
        } catch (SQLException e) {
    	}
	}
	    
       return bRet;
    };



    /**
     * Static, so it can be used without a monitor; the column is set to getdate(), the database's
     * own time, and the datetime argument does not appear in the statement.
     */
    static public boolean setTimeInDB(String column, Date datetime) {
	boolean bRet = false;
	Connection myConnection = null;
	Statement  stmt = null;
	
	try {
	    DebugOutput.log(Reports, 20, "ReportMonitor.setTimeInDB. \n");
	    myConnection = DatabaseManager.theDatabase.getConnection("ReportRefreshPolling.getReportTblInfo ");
	    stmt = myConnection.createStatement();
	    int updated = stmt.executeUpdate("update R_ReportStatus set " + column +
		    "=getdate() where RpKey = 1");
	    if (updated > 0) bRet = true;

	} catch (SQLException sqle) {
	    DebugOutput.log(Reports, 5, "ReportMonitor.setTimeInDB sql Exception "+column+sqle);
	} catch (Exception sqle) {
	    DebugOutput.log(Reports, 5, "ReportMonitor.setTimeInDB Exception "+sqle);
	} finally {
	    try {
		if (stmt!=null) stmt.close();
	    } catch (SQLException sqle) {
		DebugOutput.log(Reports, 5, "ReportMonitor.setTimeInDB "+sqle);
	    }
	    try {
		DatabaseManager.theDatabase.releaseConnection(myConnection);
	    } catch (SQLException e) {
	    }
	}
	    
       return bRet;
    };
   /**
    * Reads one device's row from DC_DeviceDCState: index 0 selects LastDCTimeStarted and any other
    * value selects LastDCTimeCompleted; it returns null when the row or the column is absent or
    * the query fails.
    */
   public static Date getDeviceLastCollectedTime(Device device, int index){
	Connection  myConnection=null;
	ResultSet rSet = null;
	Statement  stmt = null;
	Date stDate = null;
	int state;
	
	
	try {
	    myConnection = DatabaseManager.theDatabase.getConnection("ReportMonitor.getDeviceLastCollectedTime");
	    stmt = myConnection.createStatement();
	    rSet = stmt.executeQuery("select collectionState, LastDCTimeStarted,LastDCTimeCompleted from DC_DeviceDCState where DeviceKey = "+device.getDeviceDbKey());
	    if (rSet.next()) {
		state = rSet.getInt(1);
		 if (index == 0)
		{
		    Object o;
		    if ((o = rSet.getObject(2)) != null) {
			stDate = (Date) o;
		    }
		} 
		else
		{
		    Object o;
		    if ((o = rSet.getObject(3)) != null) {
			stDate = (Date) o;
		    }
		}
	    }
	    rSet.close();
	    rSet = null;
	    
	} catch (SQLException sqle) {
	    DebugOutput.log(Reports, 4, "ReportMonitor: SQL Exception "+sqle);
	} catch (Exception sqle) {
	    DebugOutput.log(Reports, 4, "ReportMonitor: Exception "+sqle);
	} finally {
	    try {
		if (rSet!=null) {
		    rSet.close();
		    rSet = null;
		}
		if (stmt!=null) {
		    stmt.close();
		    stmt = null;
		}
	    } catch (SQLException sqle) {
		DebugOutput.log(Reports, 1, "ReportMonitor:Data Collection get state   "+sqle);
	    }
		try {
			DatabaseManager.theDatabase.releaseConnection(myConnection);
		} catch (SQLException e) {

		}
	}
	
	return stDate;
    };
    /**
     * Works across all devices: index 1 selects the latest LastDCTimeCompleted and any other value
     * the latest LastDCTimeStarted. MAX over an empty table yields a single null row, so null is
     * returned then, as on error.
     */
    public static Date getDeviceLastCollectedTime(int index){
	Connection  myConnection=null;
	ResultSet rSet = null;
	Statement  stmt = null;
	Date stDate = null;
	
	
	try {
	    myConnection = DatabaseManager.theDatabase.getConnection("ReportMonitor.getDeviceLastCollectedTime");
	    stmt = myConnection.createStatement();
	    if (index==1)
		rSet = stmt.executeQuery("select MAX(LastDCTimeCompleted) from DC_DeviceDCState");
	    else
		rSet = stmt.executeQuery("select MAX(LastDCTimeStarted) from DC_DeviceDCState");
	    if (rSet.next()) {
		Object tstamp=rSet.getObject(1);
		if (tstamp != null)
		    stDate = (Date)tstamp;
	    }
	    rSet.close();
	    rSet = null;
	} catch (SQLException sqle) {
	    DebugOutput.log(Reports, 4, "DC:ST2: SQL Exception "+sqle);
	} catch (Exception sqle) {
	    DebugOutput.log(Reports, 4, "DC:ST2: Exception "+sqle);
	} finally {
	    try {
		if (rSet!=null)
		{   rSet.close();
		     rSet = null;
		}
		if (stmt!=null)
		{	stmt.close();
			stmt = null;
		}
	    } catch (SQLException sqle) {
		DebugOutput.log(Reports, 1, "DatabaseError:Data Collection get state   "+sqle);
	    }
        try {
			DatabaseManager.theDatabase.releaseConnection(myConnection);
        } catch (SQLException e) {
		}

	}
	
	return stDate;
    };
}
