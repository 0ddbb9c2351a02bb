/*
 * Removes the report-table rows of devices that have been deleted. A caller first hands over a
 * Vector of DeletedDeviceInfo through setDeleteDeviceList, then calls determineOutputState. That
 * method waits until the shared ReportRefreshPolling.reportMonitor allows a refresh, builds a
 * parenthesized key list of devices whose deleted state is 0, and passes it to doDeleteWork.
 * doDeleteWork runs one DELETE per report table over a single pooled connection. Both methods set
 * the monitor to RPCOMPLETE/COMPLETE when they finish, so other users of the monitor see the
 * refresh as done.
 */
package compaq.Reports;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;
import compaq.datamodel.DeletedDeviceInfo;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class ReportDelDevices extends ManagementAutomatableAdapter
{
	/**
	 * Milliseconds; serves both as the minimum interval passed to OkToRefreshReport and as the
	 * sleep between checks.
	 */
	public long MINREFRESHTIME = 60000;	// 1 min
	/**
	 * Holds DeletedDeviceInfo elements; stays null until setDeleteDeviceList is called, and
	 * determineOutputState then returns false.
	 */
	Vector deleteDeviceList = null;
	/**
	 * Stored for the automation framework; transient keeps it out of Java serialization.
	 */
	transient NetAutomationEventRequest event;

	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

	public void setDeleteDeviceList(Object eventData)
	{
		// The cast is unchecked here, so any argument that is not a Vector throws
		// ClassCastException.
		deleteDeviceList = (Vector) eventData;
	}

	public void setEvent(NetAutomationEventRequest nae)
	{
		this.event = nae;
	}

	public Object getDeleteDeviceList()
	{
		return deleteDeviceList;
	}


	/**
	 * Returns false when no list was set, when the monitor status is NEVERSTART, when the list is
	 * empty, or when the delete fails. Otherwise it returns true.
	 */
	public boolean determineOutputState(boolean comingFromPath)
	{
		String sqlstr = "(";
		boolean head = true;
		int nSize = 0;
		if ( deleteDeviceList == null )
			return false;
		DebugOutput.log(Reports, 5, "Delete devices Size = " + deleteDeviceList.size());
		nSize = deleteDeviceList.size();
		if ( (ReportRefreshPolling.reportMonitor.getReportStatus() != ReportMonitor.NEVERSTART) && (nSize > 0))
		{
			// wait until the report monitor allows a refresh
			while ( !ReportRefreshPolling.reportMonitor.OkToRefreshReport(MINREFRESHTIME) )
			{
				DebugOutput.log(Reports, 20, "ReportDelDevices: Waiting !! sleep 1 min. \n");
				try
				{
					Thread.sleep(MINREFRESHTIME);
				}
				catch (Exception ex)
				{
					// A failed or interrupted sleep only marks the monitor complete; the loop
					// still repeats until OkToRefreshReport returns true.
					ReportRefreshPolling.reportMonitor.setRefreshTimeStatus(
						ReportMonitor.RPCOMPLETE, ReportMonitor.COMPLETE);
				}
			}
			// build the key list of devices still in deleted state 0
			for(int i = 0; i < nSize; i++)
			{
				DeletedDeviceInfo devDelObj = (DeletedDeviceInfo)deleteDeviceList.elementAt(i);
				// Devices in any deleted state other than 0 are skipped. Example: keys 12 and 15
				// in state 0 and key 20 in state 1 give "(12,15)".
				if ( devDelObj.getDeletedState() == 0 )
				{
					if ( head )
					{
						head = false;
						sqlstr += devDelObj.getDeletedDevKey().toString();
					}
					else
					{
						sqlstr += ","+devDelObj.getDeletedDevKey().toString();
					}
				}
			}
			sqlstr += ")";
			// If no device qualified, head stays true and the SQL "()" is never run, but the
			// monitor is still marked complete and true is returned.
			if(!head && !doDeleteWork(sqlstr))
				return false;
			ReportRefreshPolling.reportMonitor.setRefreshTimeStatus(
					ReportMonitor.RPCOMPLETE, ReportMonitor.COMPLETE);
			DebugOutput.log(Reports, 20, "ReportDelDevices: Delete devices done (COMPLETE). \n");
			return true;
		}
		return false;
	}

	/**
	 * sqlstr must be a complete parenthesized list such as "(12,15)", because it is appended
	 * directly after IN. The tables are cleared in a fixed order, and each statement is closed
	 * before the next is created. nRowCount is overwritten each time and does not affect the
	 * result.
	 */
	public boolean doDeleteWork(String sqlstr)
	{
		int nRowCount = 0;
		Connection con = null;
		Statement stmt = null;
		String command = "";

		try
		{
			con = DatabaseManager.theDatabase.getConnection();
			stmt = con.createStatement();
			command = "DELETE from R_Inventory WHERE DeviceKey in " + sqlstr;
			nRowCount = stmt.executeUpdate(command);
			stmt.close();
			stmt = con.createStatement();
// BaseBoard
			command = "DELETE from R_InstalledBoards WHERE DeviceKey in " + sqlstr;
			nRowCount = stmt.executeUpdate(command);
			stmt.close();
			stmt = con.createStatement();
// OperatingSystem
			command = "DELETE from R_OperatingSystem WHERE DeviceKey in " + sqlstr;
			nRowCount = stmt.executeUpdate(command);
			stmt.close();
			stmt = con.createStatement();
// PhysicalDisks
			command = "DELETE from R_PhysicalDisks WHERE DeviceKey in " + sqlstr;
			nRowCount = stmt.executeUpdate(command);
			stmt.close();
			stmt = con.createStatement();
// LogicalDisks
			command = "DELETE from R_LogicalDisks WHERE DeviceKey in " + sqlstr;
			nRowCount = stmt.executeUpdate(command);
			stmt.close();
			stmt = con.createStatement();
// Software
			command = "DELETE from R_Software WHERE DeviceKey in " + sqlstr;
			nRowCount = stmt.executeUpdate(command);
			stmt.close();
			stmt = con.createStatement();
// Controller
			command = "DELETE from R_NetworkInterface WHERE DeviceKey in " + sqlstr;
			nRowCount = stmt.executeUpdate(command);
			stmt.close();
			stmt = con.createStatement();
// ArrayCntr
			command = "DELETE from R_ArrayControllers WHERE DeviceKey in " + sqlstr;
			nRowCount = stmt.executeUpdate(command);
			stmt.close();
			stmt = con.createStatement();
//pci bds
			command = "DELETE from R_PCIBoards WHERE DeviceKey in "+sqlstr;
			nRowCount = stmt.executeUpdate(command);
			stmt.close();
			stmt = con.createStatement();
			command = "DELETE from R_PowerSupply WHERE DeviceKey in "+sqlstr;
			nRowCount = stmt.executeUpdate(command);
			stmt.close();
			stmt = con.createStatement();
			command = "DELETE from R_Batteries WHERE DeviceKey in "+sqlstr;
			nRowCount = stmt.executeUpdate(command);
			stmt.close();
			stmt = con.createStatement();
			command = "DELETE from R_ComStrings WHERE DeviceKey in "+sqlstr;
			nRowCount = stmt.executeUpdate(command);
			stmt.close();
			stmt = con.createStatement();
			command = "DELETE from R_Racks WHERE DeviceKey in "+sqlstr;
			nRowCount = stmt.executeUpdate(command);
			stmt.close();
			stmt = con.createStatement();
			command = "DELETE from R_CPU WHERE DeviceKey in "+sqlstr;
			nRowCount = stmt.executeUpdate(command);
			stmt.close();
			stmt = con.createStatement();
			command = "DELETE from R_DIMMSlots WHERE DeviceKey in "+sqlstr;
			nRowCount = stmt.executeUpdate(command);
			stmt.close();
		}
		catch(SQLException e)
		{
			// Execution stops at the first failing DELETE, so tables later in the sequence are not
			// touched; the failing command is logged to help locate it.
			DebugOutput.log(Reports, 5, "ReportDelDevices: " + command + " failed " + e);
			try { if (stmt != null) stmt.close(); } catch(SQLException ex) {}
			try {
			DatabaseManager.theDatabase.releaseConnection(con);
			ReportRefreshPolling.reportMonitor.setRefreshTimeStatus(ReportMonitor.RPCOMPLETE, ReportMonitor.COMPLETE);
			// Returns false whether or not releasing the connection succeeds.
			return false;
			}catch(SQLException sql){return false;}
		}
		catch(Throwable e)
		{
			// For any other throwable, the statement, connection and monitor are cleaned up the
			// same way before the original error is rethrown.
			try { if (stmt != null) stmt.close(); } catch(SQLException ex) {}
			try {
			DatabaseManager.theDatabase.releaseConnection(con);
			ReportRefreshPolling.reportMonitor.setRefreshTimeStatus(ReportMonitor.RPCOMPLETE, ReportMonitor.COMPLETE);
			}catch(SQLException sql){}
			throw e;
		}
		// On success the connection is returned to the pool and the monitor is marked complete
		// before true is returned.
		try {
		DatabaseManager.theDatabase.releaseConnection(con);
		ReportRefreshPolling.reportMonitor.setRefreshTimeStatus(ReportMonitor.RPCOMPLETE, ReportMonitor.COMPLETE);
		}catch(SQLException sql){}
		return true;
	}

/**
 * Destroy Method
 */
	public void destroy() {}

/**
 * ComponentName Method
 * Returns the name of this automatable component.
 */
		public String ComponentName()
		{
			// This name identifies the component to the automation framework.
			return("ReportDelDevices");
		}

/**
 * Start Method
 */
    public void start()
	{
        super.start();
    }

/**
 * Stop Method
 */
    public void stop()
	{
        super.stop();
    }
}
