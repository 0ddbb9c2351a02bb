/*
 * Loads the rows of the ReportItems table as ReportItems objects and keeps only those the current
 * user's privilege allows. getRpItemsList runs the static query with the stored privilege and
 * caches the result only when it is non-empty. getReportItemsList returns the cache without
 * querying. For this reason, setUserPrivilege should be called before getRpItemsList.
 */
package compaq.Reports;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class ReportItemsList implements Serializable
{
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");
	private Vector reportItemsList = null;
	ReportItems obj = null;
	/**
	 * With the default of 0, only items whose access level is 0 or less pass the filter.
	 */
	private int userPrivilege	= 0;

	public ReportItemsList() {
		reportItemsList = new Vector();
	}

	public Vector getRpItemsList()
	{
		Vector list = null;
//get all objects from db
		list = ReportItemsList.getRpItemsListFromDB(userPrivilege);
		// A query error (null) and an empty result are treated the same: null is returned, and the
		// previously cached list is left unchanged.
		if((list != null) && (list.size() > 0))
		{
			reportItemsList = list;
		}
		else
		{
			return null;
		}
		return reportItemsList;
	}
	public void setUserPrivilege(int right)
	{
		userPrivilege = right;
	}

	public Vector getReportItemsList()
	{
		return this.reportItemsList;
	}

	/**
	 * Returns null on an SQLException, and an empty Vector when no row passes the privilege
	 * filter. Columns are read by the same positions as in ReportItems.getReportItemFromDB.
	 */
	public static Vector getRpItemsListFromDB(int userPriv)
	{
		Connection con = null;
		String sqlstr = "select * from ReportItems";
		Statement stmt = null;
		ResultSet rs = null;
		Vector list = null;
		try
		{
			con = DatabaseManager.theDatabase.getConnection("ReportItemsList.getRpItemsListFromDB:200");
			stmt = con.createStatement();
			rs = stmt.executeQuery(sqlstr);
			list = new Vector();
			while(rs.next())
			{
				ReportItems obj = new ReportItems();
				obj.setItemId(rs.getInt(1));
				obj.setItemName(rs.getString(2).trim());
				obj.setCategoryId(rs.getInt(3));
				obj.setCategoryName(rs.getString(4).trim());
				obj.setTableName(rs.getString(5).trim());
				obj.setColumnName(rs.getString(6).trim());
				obj.setUserAccessLevel(rs.getInt(7));
// add if pass
				if(userPriv >= obj.getUserAccessLevel())
					list.addElement(obj);
			}
		}
		catch(SQLException e)
		{
			DebugOutput.log(Reports, 15, "ReportItemsList: select template. \n");
			list = null;
		}
		finally
		{
			try
			{
				if (rs != null)   rs.close();
				if (stmt != null) stmt.close();
			}
			catch (SQLException e)
			{
				DebugOutput.log(Reports, 15, "ReportItemsList: sql error in getRpItemsListFromDB. \n");
			}
			try {
			if(con != null)
				DatabaseManager.theDatabase.releaseConnection(con);
			}catch(Exception e){}
		}
		return list;
	}
}
