/*
 * Polls through the automation framework's output-state callback and, when the shared report
 * monitor allows it, runs the RefreshReport stored procedure. After a refresh it deletes the CSV
 * files in the web Reports folder and records whether data collection finished after the refresh
 * began. start must run first: it creates the static monitor, loads the stored state, and either
 * repairs a status left in progress or seeds times when reports never ran. Status is cached in a
 * static field and written to row RpKey 1 of R_ReportStatus through setFlagInDB.
 */
package compaq.Reports;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.EventLogger;
import compaq.database.DatabaseManager;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
 * ReportRefresh is a class with a Report Polling Task 
 * periodically looks by DC complete, gets Report Status 
 *
 */
public class ReportRefreshPolling extends ManagementAutomatableAdapter {
	
	public static DebugSubsystem Reports	= DebugOutput.getDebugSubsystem("Reports");
	/**
	 * Set from the monitor only after a successful refresh, and null until then; the same holds
	 * for reportStart.
	 */
	public	Date	DcComplete				= null;
	public	Date	reportStart				= null;
	public	Date	reportComplete			= null;
	/**
	 * Cached copy of the RPSTATUS column, loaded in start; it is static so setReportStatus can
	 * read and change it without an instance.
	 */
	public static int		reportStatus	= 0;
	int		interval		= 0;
	/**
	 * Shared by all instances and created at most once, on the first start call;
	 * determineOutputState needs start to have set it.
	 */
	public static ReportMonitor	reportMonitor	= null;

	public String
	ComponentName()
	{
		return new String("ReportRefreshPolling");
	}

public void
destroy() {}

@SuppressWarnings("deprecation")
public void
start() {
	DebugOutput.log(Reports, 20, "ReportRefreshPolling.Start timer set to 10 min. \n");
	super.start();
	if (reportMonitor == null)
		reportMonitor = new ReportMonitor();
	//initialize, reads last state, times.
	reportMonitor.Init();
	reportMonitor.getReportTblInfo();
	reportStatus = reportMonitor.getReportStatus();
	// A status still in progress at start means an earlier refresh never finished, so it is marked
	// incomplete.
	if (checkStatus() == ReportMonitor.INPROGRESS) {
		setFlagInDB(ReportMonitor.RPSTATUS, ReportMonitor.INCOMPLETE);
	}else
	if ((reportStatus == ReportMonitor.NEVERSTART)) {
		Date DcTime = ReportMonitor.getDeviceLastCollectedTime(0);
		if(DcTime != null)
		{  // DC has run already at least once
			// Both report times are set 30 × MINREFRESHTIME milliseconds before the last
			// collection, so the report looks older than the data: a collection at time T gives T
			// − 30·MINREFRESHTIME for start and complete.
			long ltime = DcTime.getTime() - ReportMonitor.MINREFRESHTIME*30L;
			ReportMonitor.setTimeInDB(ReportMonitor.RPSTART, new Date(ltime));
			ReportMonitor.setTimeInDB(ReportMonitor.RPCOMPLETE, new Date(ltime));		
			ReportMonitor.setTimeInDB(ReportMonitor.DCCOMPLETE, DcTime );
			reportMonitor.setRefreshCount(ReportMonitor.MINREFRESHTCOUNT);
		}
		else
		{
			// With no collection yet, the current time is used as the collection time, and the
			// report times are set back by the same offset.
			long ltime = System.currentTimeMillis();
			Date rpDate = new Date(ltime-ReportMonitor.MINREFRESHTIME*30L);
			ReportMonitor.setTimeInDB(ReportMonitor.RPSTART, rpDate);
			ReportMonitor.setTimeInDB(ReportMonitor.RPCOMPLETE, rpDate);		
			ReportMonitor.setTimeInDB(ReportMonitor.DCCOMPLETE, new Date(ltime));
		}
	}
}

public void
	stop()
	{
		DebugOutput.log(Reports, 20, "ReportRefreshPolling.Stop. \n");
		super.stop();
	}

public Date
getDcComplete() {
	return DcComplete;
}

public Date
getReportStart() {
	return reportStart;
}

public void
setInterval(int i)
{
	interval = i;
}

public int
getInterval()
{
	return interval;
}

public boolean
	determineOutputState( boolean comingFromPath )
	{
		DebugOutput.log(Reports, 20, "ReportRefreshPolling.determineOutputState. Entry\t".concat(String.valueOf(System.currentTimeMillis())));
		String	DirName;
		DirName = "";
		// Nothing changes on this poll unless the monitor allows a refresh; the method returns
		// true on every path.
		if(reportMonitor.OkToRefreshReport())
		{
			// Do Refresh
			if(!DoRefreshTable())
			{
				// A failed refresh leaves the report files as they were. Status 1 is moved to 2, as at
				// start, so the next poll tries again.
				setFlagInDB(ReportMonitor.RPSTATUS, ReportMonitor.INCOMPLETE);
				return true;
			}
			// The count is reset only after a successful refresh, and the table info is reread so
			// the dates below come from the refresh just run.
			reportMonitor.setRefreshCount(0);
			reportMonitor.getReportTblInfo();
			DcComplete = reportMonitor.getDcComplete();
			reportStart = reportMonitor.getReportStart();		
			DirName = String.valueOf(System.getProperty("user.dir"))
							.concat(String.valueOf(File.separator))
							.concat("www").concat(String.valueOf(File.separator))
							.concat("ui").concat(String.valueOf(File.separator))
							.concat("Reports");
			
			// Clears old CSV exports from <user.dir>/www/ui/Reports so none remain from before the
			// refresh.
			CSVFile.DeleteAllCSVFiles(DirName);
			
			// If collection finished after this refresh started, the report may lack newer data,
			// so it is marked incomplete.
			if(DcComplete.after(reportStart))
			{
				reportMonitor.setRefreshTimeStatus(ReportMonitor.RPCOMPLETE, ReportMonitor.INCOMPLETE);
				DebugOutput.log(Reports, 20, "ReportRefreshPolling: Update done but DC restarted after update (INCOMPLETE). \n");
			}
			else
			{
				// DC did not run. All ok
				reportMonitor.setRefreshTimeStatus(ReportMonitor.RPCOMPLETE, ReportMonitor.COMPLETE);
				DebugOutput.log(Reports, 20, "ReportRefreshPolling: Update done (COMPLETE). \n");
			}
		}
		DebugOutput.log(Reports, 20, "ReportRefreshPolling.determineOutputState. Exit\t".concat(String.valueOf(System.currentTimeMillis())));
		return true;	
	}

public int
	checkStatus()
	{
		return reportStatus;
	}
	
/**
 * The status changes only when the cached value is COMPLETE, and the cache is updated only if the
 * database row was updated; otherwise the method returns false.
 */
public static boolean
	setReportStatus( int flag )
	{
		boolean bRet = false;
		if(reportStatus== ReportMonitor.COMPLETE){
			if (setFlagInDB(ReportMonitor.RPSTATUS, flag)) {
				reportStatus = flag;
				bRet = true;
			}
		}
		return bRet;
	}

/**
 * Sets column str of row RpKey 1 in R_ReportStatus to flag; returns true when at least one row
 * changed, and false when none matched or an exception was logged.
 */
public static boolean
setFlagInDB(String str, int flag)
{
	Connection		myConnection = null;
	Statement		stmt = null;
	boolean bRet = false;
	try
	{
		DebugOutput.log(Reports, 5, "ReportRefreshPolling.setFlagInDB. \n");
		myConnection = DatabaseManager.theDatabase.getConnection("ReportRefreshPolling.getReportTblInfo ");
		stmt = myConnection.createStatement( );
		int updated = stmt.executeUpdate("update R_ReportStatus set "+str+"="+flag+" where RpKey = 1");
		if(updated > 0)
			bRet = true;
	}
	catch(SQLException sqle)
	{
		DebugOutput.log(Reports, 5, "ReportRefreshPolling.setFlagInDB sql Exception ".concat(String.valueOf(str)).concat(String.valueOf(sqle)));
	}
	catch(Exception sqle)
	{
		DebugOutput.log(Reports, 5, "ReportRefreshPolling.setFlagInDB Exception ".concat(String.valueOf(sqle)));
	}
	finally
	{
		// The statement and the connection are released in separate try blocks so a failed close
		// still returns the connection to the manager.
		try
		{
			if (stmt != null){
				stmt.close();
			}
		}
		catch (SQLException sqle)
			{
				DebugOutput.log(Reports, 5, "ReportRefreshPolling.setFlagInDB DatabaseError".concat(String.valueOf(sqle)));
			}
		try
			{
				DatabaseManager.theDatabase.releaseConnection(myConnection);
			}
		catch (SQLException sqle)
		{
			// do nothing
		}
	}
	return bRet;
}

/**
 * Returns true when the stored procedure ran without an exception, whatever bRs reports.
 */
public boolean  DoRefreshTable()
{
	Connection           myConnection         = null;
	boolean bRet = false;
	CallableStatement		cstmt			= null;
    ResultSet		rs				= null;
	try
		{
			DebugOutput.log(Reports, 20, "ReportRefreshPolling.DoRefreshTable. \n");
			myConnection = DatabaseManager.theDatabase.getConnection("ReportRefreshPolling.DoRefreshTable. ");

			cstmt = myConnection.prepareCall( "{call RefreshReport}") ;
			boolean bRs = cstmt.execute();
			
			if (cstmt != null)
				{
					cstmt.close(); 
					// Set to null so the finally block does not close the statement a second time.
					cstmt = null;
				}
			DebugOutput.log(Reports, 5, "ReportRefreshPolling.DoRefreshTable bRs=".concat(String.valueOf(bRs)));
			bRet = true;
		}	
		catch (SQLException sqle)
		{
			DebugOutput.log(Reports, 5, "ReportRefreshPolling.DoRefreshTable sql Exception ".concat(String.valueOf(sqle)));
			EventLogger.logErrorEvent(sqle.getMessage());
		}
		catch(Exception sqle)
		{
			DebugOutput.log(Reports, 5, "ReportRefreshPolling.DoRefreshTable Exception ".concat(String.valueOf(sqle)));
			EventLogger.logErrorEvent(sqle.getMessage());
		}
		finally {
			try {
				if (rs != null) rs.close();
				if (cstmt != null) cstmt.close();
			}
			catch (SQLException sqle){
				DebugOutput.log(Reports, 5, "ReportRefreshPolling.DoRefreshTable DatabaseError".concat(String.valueOf(sqle)));
			}
			try {
			   DatabaseManager.theDatabase.releaseConnection(myConnection);
			}
			catch (SQLException sqle){
			   // do nothing 
			}
		}
    return bRet;
}

}
