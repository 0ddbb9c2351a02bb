/*
 * Loads report-item metadata into four lookup tables keyed by item id strings, and runs JDBC
 * lookups against the ReportTemplates and ReportItems tables for report building. Each query
 * method borrows a connection from DatabaseManager.theDatabase and closes its result set and
 * statement in a finally block. It then returns the connection separately, so the connection goes
 * back even when closing fails. SQL errors are logged and swallowed, and the method returns its
 * default value instead. The hashtables stay null until initialize or a setter fills them.
 */
package compaq.Reports;

import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.view.View;
import compaq.Security.UserClass;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class SQLBase
{
	/**
	 * Debug channel for every log call here; errors are logged at level 5 and tracing at 20 or 25.
	 */
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");
	/**
	 * Item id string mapped to its ReportItems object; filled only by initialize.
	 */
	protected Hashtable itemRpObjHTable = null;
	/**
	 * Item id string mapped to "table.column", e.g. "7" to "Devices.Name".
	 */
	protected Hashtable itemHTable = null;
	/**
	 * Item id string mapped to its category id string.
	 */
	protected Hashtable categoryHTable = null;
	/**
	 * Category id string mapped to the category name of the first item seen in that category.
	 */
	protected Hashtable categoryNameHTable = null;
	
	
	/**
	 *  Constructor.
	 */ 
	public SQLBase()
	{		
		DebugOutput.log(Reports,25,"SQLBase.SQLBase. \n");
	}
	
	/**
	 * Setters replace the tables wholesale; a later initialize call discards whatever was set
	 * here.
	 */
	public void setItemHTable(Hashtable htbl){ 
            itemHTable = htbl; 
        }
	public void setCategoryHTable(Hashtable htbl) { 
            categoryHTable = htbl; 
        }
	public void setCategoryNameHTable(Hashtable htbl) { 
            categoryNameHTable = htbl; 
        }
	
	public Hashtable getItemHTable() { 
            return itemHTable; 
        }
	public Hashtable getCategoryHTable() { 
            return categoryHTable; 
        }
	public Hashtable getCategoryNameHTable() { 
            return categoryNameHTable; 
        }
	
	/**
	 * Fresh tables are created before loading, so after a failed or empty load they are empty
	 * rather than null. Returns true only when the item list is non-null and has at least one
	 * entry. The list is requested with the ADMIN privilege value.
	 */
	public boolean initialize()
	{
		int i=0;
		ReportItems o;
		int size=0;
		boolean bRet=false;
		String catIndex;
		
		itemRpObjHTable = new Hashtable();
		itemHTable = new Hashtable();
		categoryHTable = new Hashtable();
		categoryNameHTable = new Hashtable();

		ReportItemsList rplist = new ReportItemsList();
		rplist.setUserPrivilege(UserClass.ADMIN.ord);
		Vector list = rplist.getRpItemsList();
		if(list != null)
		{
			if((size = list.size()) > 0)
			{
				for(i=0; i<size; i++)
				{
					o = (ReportItems)list.get(i);
					// A repeated item id overwrites the earlier entries. Example: item 7, table
					// Devices, column Name, category 3 "Hardware" gives "7"->"Devices.Name",
					// "7"->"3" and "3"->"Hardware".
					itemRpObjHTable.put(Integer.toString(o.getItemId()), o);
					itemHTable.put(Integer.toString(o.getItemId()),
					                                            (o.getTableName() + "." + o.getColumnName()));
					catIndex = Integer.toString(o.getCategoryId());
					categoryHTable.put(Integer.toString(o.getItemId()),catIndex);
					// The guard keeps the first name seen for a category, so later items with a
					// different name do not change it.
					if(!categoryNameHTable.containsKey(catIndex))
					   categoryNameHTable.put(catIndex, o.getCategoryName());
				}
				bRet=true;
			}
		}
		DebugOutput.log(Reports,20,"SQLBase.initialize. \n");
		return bRet;
	}
	
	
	/**
	 * Returns the ItemList column of the template, or null when no row matches, the column is SQL
	 * NULL, or an SQLException occurs. Only the first row is read.
	 */
	public String getItemListByIdFromDB(int id)
	{
		Connection con = null;
		String itemList=null;
		String sqlstr = "select ItemList from ReportTemplates where TemplateId=?";
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try
		{

			DebugOutput.log(Reports,20,"SQLBase.getItemListByIdFromDB. \n");
			con = DatabaseManager.theDatabase.getConnection("SQLBase.getItemListByIdFromDB 154");

			stmt = con.prepareStatement(sqlstr);
			stmt.setInt(1, id);
			rs = stmt.executeQuery();
			if(rs.next()) 
			{
				// The column is read as raw bytes, and new String decodes them with the platform
				// default charset.
				byte[] tmp = rs.getBytes(1);
				if(tmp != null)
					itemList = new String(tmp);
			}
			stmt.clearParameters();

		}
		catch(SQLException e)
		{
			DebugOutput.log(Reports,5,"SQLBase.getItemListByIdFromDB sql error. \n");
		}
		finally
		{
			 try 
			 {
				 if (rs != null)
				 {
					 rs.close();
				 }

				 if (stmt != null) 
				 {
					 stmt.close();
				 }

			 } 
			 catch ( SQLException e ) 
			 {
				DebugOutput.log(Reports,5,"SQLBase.getItemListByIdFromDB error. \n");
			 }
			// The connection is released in its own try, so an exception from closing rs or stmt
			// still lets it return.
			try{
				if(con != null)
					DatabaseManager.theDatabase.releaseConnection(con);
			}catch(Exception e) {}
			
		}

		return itemList;
	}

	/**
	 * Builds the query text from the view's group filter rather than by a direct database read.
	 * Every step dereferences the previous result, so each must be non-null.
	 */
	public String getQueryStrFromDB(int qryId)
	{
		View v = View.getView(qryId);
		GroupObject group = v.getGroup();
		FilterBuilder filter = group.getFilterQuery();
		return filter.getQueryForFolders();
	}
	
	/**
	 * Runs sqlStr exactly as given. Returns false if it yields at least one row, and true if it
	 * yields none or raises an SQLException, because the exception is caught here despite the
	 * throws clause.
	 */
	public boolean CheckEmptyDeviceList(String sqlStr) throws SQLException
	{
		Connection con = null;
		Statement stmt = null;
		ResultSet rs=null;
		Vector   devList=null;
		boolean bRet=true;
		
		try
		{
			devList = new Vector(10, 50);
			DebugOutput.log(Reports,20,"SQLBase:CheckEmptyDeviceList.\n");

			con = DatabaseManager.theDatabase.getConnection("SQLBase:CheckEmptyDeviceList: 154");
			stmt = con.createStatement();
			//Execute the SQL query
			rs = stmt.executeQuery(sqlStr);
			if(rs.next()) 
			{
				 bRet=false;
				 DebugOutput.log(Reports,20,"SQLBase:CheckEmptyDeviceList bRet= " + bRet);

			}
		}
		catch(SQLException e)
		{
			DebugOutput.log(Reports,5,"SQLBase:CheckEmptyDeviceList sql error." + e.getMessage());
		}
		finally
		{
			 try 
			 {
				 if (rs != null)
				 {
					 rs.close();
				 }

				 if (stmt != null) 
				 {
					 stmt.close();
				 }

			 } 
			 catch ( SQLException e ) 
			 {
				DebugOutput.log(Reports,5,"SQLBase:CheckEmptyDeviceList \n");
			 }
			try{
				if(con != null)
					DatabaseManager.theDatabase.releaseConnection(con);
			}catch(Exception e) {}
		}
		return bRet;
	}
	
	/**
	 * Returns the DeviceKey value of every row in result order. An empty vector means no rows, or
	 * that an SQLException was caught after the vector was created.
	 */
	public Vector CreateDeviceList(String sqlStr) throws SQLException
	{
		Connection con = null;
		Statement stmt = null;
		ResultSet rs=null;
		Object keyObject;
		Vector   devList=null;
		
		try
		{
			devList = new Vector(10, 50);
			DebugOutput.log(Reports,20,"SQLBase:CreateDeviceList.\n");
			DebugOutput.log(Reports,20,"SQLBase:CreateDeviceList str = " + sqlStr);

			con = DatabaseManager.theDatabase.getConnection("SQLBase:CreateDeviceList 154");
			stmt = con.createStatement();
			//Execute the SQL query
			rs = stmt.executeQuery(sqlStr);
			while(rs.next()) 
			{
				if(devList == null)
					devList = new Vector(10, 50);
				// Reads by column label, so sqlStr must select a column named DeviceKey. The log
				// line below casts the value to Integer, so the column must come back as an
				// Integer.
				keyObject = rs.getObject("DeviceKey");
				devList.addElement(keyObject);
				DebugOutput.log(Reports,20,"SQLBase:CreateDeviceList key= " + ((java.lang.Integer)keyObject).intValue());
			}
		}
		catch(SQLException e)
		{
			DebugOutput.log(Reports,5,"SQLBase:CreateDeviceList sql error." + e.getMessage());
		}
		finally
		{
			 try 
			 {
				 if (rs != null)
				 {
					 rs.close();
				 }

				 if (stmt != null) 
				 {
					 stmt.close();
				 }

			 } 
			 catch ( SQLException e ) 
			 {
				DebugOutput.log(Reports,5,"SQLBase:CreateDeviceList \n");
			 }
			try{
				if(con != null)
					DatabaseManager.theDatabase.releaseConnection(con);
			}catch(Exception e) {}
		}
		return devList;
	}
	
	/**
	 * Returns null for a null or empty input, otherwise a new empty Vector. Every element must be
	 * an Integer or the cast throws ClassCastException.
	 */
	public Vector CreateTableList(Vector list)
	{
		int tblId,i=0, nCount=0;
		Vector   tblList=null;
		
		if(list != null)
		{
			if((nCount = list.size()) > 0)
				tblList = new Vector();
		}
		
		// Walks the ids without filling the returned list
		while(i < nCount)
		{
			tblId = ((java.lang.Integer)list.elementAt(i++)).intValue();
		}
		
		return tblList;
	}
	/**
	 * Returns the largest CategoryId in ReportItems. MAX over an empty table yields SQL NULL,
	 * which getInt reads as 0, the same value returned after an SQL error.
	 */
	public int getMaxCategoryIndex()
	{
		int index=0;
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		try
		{

			DebugOutput.log(Reports,20,"SQLBase.getMaxCategoryIndex. \n");
			con = DatabaseManager.theDatabase.getConnection("SQLBase.getMaxCategoryIndex:200");
            stmt = con.createStatement();
			rset = stmt.executeQuery("select Max(CategoryId) from ReportItems");

		 	if(rset.next())
			{
				index = rset.getInt(1);
				// Closed early and nulled so the finally block does not close it a second time.
				rset.close(); rset = null;
				DebugOutput.log(Reports,25,"SQLBase.getMaxCategoryIndex. index = "+index);
			}
		}
		catch(SQLException e)
		{
			DebugOutput.log(Reports,5,"SQLBase.getMaxCategoryIndex: sql error. \n");
		}
		finally
		{
			 try 
			 {
				 if (rset != null)
				 {
					 rset.close();
				 }

				 if (stmt != null) 
				 {
					 stmt.close();
				 }

			 } 
			 catch ( SQLException e ) 
			 {
				DebugOutput.log(Reports,5,"SQLBase.getMaxCategoryIndex sql error during close. \n");
			 }
			try{
				if(con != null)
					DatabaseManager.theDatabase.releaseConnection(con);
			}catch(Exception e) {}
			
		}
		return index;
	}
	
	/**
	 * Static, so it needs no initialize call. It counts the templates whose QueryId equals viewId
	 * and returns true when the count is above zero, false otherwise or on error.
	 */
	public static boolean FindViewInTemplates(int viewId)
	{
		boolean bRet=false;
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		try
		{

			DebugOutput.log(Reports,20,"SQLBase.FindViewInTemplates viewId="+viewId);
			con = DatabaseManager.theDatabase.getConnection("SQLBase.FindViewInTemplates:200");
            stmt = con.createStatement();
			rset = stmt.executeQuery("select COUNT(*) from ReportTemplates where QueryId=" + viewId);

		 	if(rset.next())
			{
				if(rset.getInt(1) > 0)
					bRet = true;
				rset.close(); rset = null;
			}
			DebugOutput.log(Reports,25,"SQLBase.FindViewInTemplates bRet="+bRet + " for viewId="+viewId);
		}
		catch(SQLException e)
		{
			DebugOutput.log(Reports,5,"SQLBase.FindViewInTemplates: sql error. \n");
		}
		finally
		{
			 try 
			 {
				 if (rset != null)
				 {
					 rset.close();
				 }

				 if (stmt != null) 
				 {
					 stmt.close();
				 }

			 } 
			 catch ( SQLException e ) 
			 {
				DebugOutput.log(Reports,5,"SQLBase.FindViewInTemplates. \n");
			 }
			try{
				if(con != null)
					DatabaseManager.theDatabase.releaseConnection(con);
			}catch(Exception e) {}
			
		}
		return bRet;
	}
	// Default sort order: one ASC entry per category
	public String getDefaultSortOrder4Report(Vector catList)
	{
		// Only the number of entries is used. For example, three categories give "ASC,ASC,ASC",
		// and an empty vector gives "".
		int size= catList.size();
		String list = "";
			
		for(int i=0; i<size; i++)
		{
			if(i < (size-1))
    			list += "ASC,";
			else
        			list += "ASC"; 
		}
		return list;
	}	
	
	/**
	 * Maps each category name, in input order, to the id of its DeviceName item and joins the ids
	 * with commas. Names whose lookup returns 0 are skipped, so ["A","B"] with ids 12 and 0 gives
	 * "12". Each name costs one database round trip.
	 */
	public String getDefaultSortColumn4Report(Vector catList)
	{
		int id;
		String list="";
		String name;
		int size= catList.size();
			
		for(int i=0; i<size; i++)
		{
			name = (java.lang.String)catList.get(i);
			id = FindId4DeviceName(name);
			if(id > 0)
			{
				name = Integer.toString(id);
				if(list.length() > 0)
					list += ",";
				list += name;
			}
		}
		DebugOutput.log(Reports,20,"SQLBase. Default sort column list = "+list+".\n");
		return list;
	}
	
	
	/**
	 * Returns the ItemId of the first row whose ColumnName is DeviceName and whose CategoryName
	 * matches, bound as a parameter. Returns 0 when nothing matches or an SQLException occurs.
	 */
	public int FindId4DeviceName(String categoryName)
	{
		int Id=0;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try
		{

			DebugOutput.log(Reports,20,"SQLBase.FindId4DeviceName");
			con = DatabaseManager.theDatabase.getConnection("SQLBase.FindId4DeviceName:200");
            stmt = con.prepareStatement("select ItemId from ReportItems where ColumnName='DeviceName' and CategoryName=?");
			stmt.setString(1, categoryName);
			rset = stmt.executeQuery();

		 	if(rset.next())
			{
				Id = rset.getInt(1);
				rset.close(); rset = null;
			}
			DebugOutput.log(Reports,25,"SQLBase.FindId4DeviceName DeviceName Id="+Id+" for Cat="+categoryName);
		}
		catch(SQLException e)
		{
			DebugOutput.log(Reports,5,"SQLBase.FindId4DeviceName: sql error = " + e.getMessage());
		}
		finally
		{
			 try 
			 {
				 if (rset != null)
				 {
					 rset.close();
				 }

				 if (stmt != null) 
				 {
					 stmt.close();
				 }

			 } 
			 catch ( SQLException e ) 
			 {
				DebugOutput.log(Reports,5,"SQLBase.FindId4DeviceName. sql error.\n");
			 }
			try{
				if(con != null)
					DatabaseManager.theDatabase.releaseConnection(con);
			}catch(Exception e) {}
			
		}
		return Id;
	}
}
