/*
 * ReportObj holds one report template: id, name, a comma-joined list of item ids, query id and
 * name, view option, user privilege and run count. It is filled from a ReportTemplates row by
 * getTemplateFromDB, which passes itself to setValues, or from XML by readXeXmlData, and is
 * written out by writeXeXmlDataString. The XML reader and writer use the same property names. The
 * items list is one string that addItem, addToItemsList and getDataCollectionReportItemsList
 * extend, and getItemsListByInts parses back into Integers. Each database method gets its own
 * connection from DatabaseManager.theDatabase and releases it in its finally block.
 */
package compaq.Reports;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.xml.XeXmlException;
import compaq.Utility.xml.XeXmlHelper;
import compaq.Utility.xml.XeXmlSerializable;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.w3c.dom.Node;

public class ReportObj implements Serializable,XeXmlSerializable
{
	/**
	 * Every DebugOutput.log call in this class is sent to this subsystem, each with its own level
	 * number.
	 */
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

  	// Option to view a Template
  	public static int DEFAULTVIEW = 0;
  	/**
  	 * These are values meant for viewOption; nothing in this class compares against them.
  	 */
  	public static int SINGLEVIEW = 1;

	///////////////////////////////////////////
	// defalt constructor
	///////////////////////////////////////////
    public ReportObj()
    {
	}

    ///////////////////////////////////////////
    // constructor
    ///////////////////////////////////////////
    public ReportObj(int ID, String TName, int QryID, String QryName, int View)
    {
		templateId = ID;
		templateName = TName;
		queryId = QryID;
		queryName = QryName ;
		viewOption = View;

   		DebugOutput.log(Reports,25,"ReportObj: templateID="+templateId+",templateName="+templateName+",QryID="+QryID+",queryName="+queryName+".\n");
    }
    
    ///////////////////////////////////////////
	// add the item to list
	///////////////////////////////////////////
    public void addItem( Object obj )
    {
    	// The object is cast to String, so any other type throws ClassCastException. Only the
    	// first item goes in without a leading comma: adding "3" and then "7" gives "3,7".
    	if ( itemsList == null ) itemsList = (String)obj;
    	else itemsList = (new StringBuilder()).append(itemsList).append(",").append((String)obj).toString();
    }
  	public void addToItemsList(String list)
    {
    	// Appends a whole list that is already comma-joined. An empty list appended to "3,7" gives
    	// "3,7,", and the empty last entry would make getItemsListByInts fail to parse.
    	if ( itemsList == null ) itemsList = list;
    	else itemsList = itemsList + "," + list;
    }
    
  	public void setItemsList(String list) { itemsList = list; }

  	public void setTemplateId(int id) {templateId = id; }
  	
  	public void setTemplateName(String name) { templateName = name; }

  	public void setQueryId(int id) { queryId = id; }

  	public void setQueryName(String name) { queryName = name; }

  	public void setViewOption(int id) {viewOption = id; }

  	public void setUserPrivilege(int id) {userPrivilege = id; }

  	public void setRunCount(int count) {runCount = count; }

  	///////////////////////////////////////////
	// get items list
	///////////////////////////////////////////
    public String getItemsList() { return itemsList; }

	///////////////////////////////////////////
    //returns items list as a Vector of Integers
    ///////////////////////////////////////////
    public Vector getItemsListByInts()
    {
    	   // Walks the string one character at a time, copying the current entry into tempStr, and
    	   // parses each entry when it reaches a comma or the end. Trace for "12,5": '1' and '2'
    	   // are copied (j=2); the comma at i=2 parses 12 and resets j; '5' is copied; at
    	   // i=4=length 5 is parsed, and i=5 ends the loop, giving [12,5]. A null itemsList throws
    	   // NullPointerException on toCharArray.
    	   Vector newList = new Vector();
    	   char[] workStr = itemsList.toCharArray();
    	   int length = itemsList.length();
    	   char[] tempStr = new char[length];
    	   Integer reportItem;
    	   int i = 0;
    	   int j = 0;
    	   boolean done = false;
    	   // An empty string returns an empty Vector without entering the loop.
    	   if (length == 0) { return newList; }
    	   while ( ! done )
    	   {
    	       // The comma test applies only while i is inside the string. At the end it falls
    	       // through to the parse, so the last entry is read without a trailing comma. Spaces
    	       // or empty entries make the Integer constructor throw NumberFormatException.
    	       if (i != length)
    	           if (workStr[i] != ',')
    	           {
    	               tempStr[j] = workStr[i];
    	               i++;
    	               j++;
    	               continue;
    	           }
    	       reportItem = new Integer(new String(tempStr,0,j));
    	       newList.add(reportItem);
    	       j = 0;
    	       i++;
    	       if (i > length) { done = true; }
    	   }
    	   return newList;
    }

	///////////////////////////////////////////
   	//returns the get template id
	///////////////////////////////////////////

    public int getTemplateId() { return templateId; }
    
    ///////////////////////////////////////////
   	//returns the get template name
	///////////////////////////////////////////

    public String getTemplateName() { return templateName; }

	///////////////////////////////////////////
    //returns the get Query name
	///////////////////////////////////////////
    public String getQueryName() { return queryName; }

	///////////////////////////////////////////
    //returns the get Query id
	///////////////////////////////////////////
    public int getQueryId() { return queryId; }

	///////////////////////////////////////////
    //returns the get view option
	///////////////////////////////////////////
    public int getViewOption() { return viewOption; }

	///////////////////////////////////////////
    //returns the get user privilege
	///////////////////////////////////////////
    public int getUserPrivilege() { return userPrivilege; }

	///////////////////////////////////////////
    //returns the get run count
	///////////////////////////////////////////
    public int getRunCount() { return runCount; }

	///////////////////////////////////////////
    //returns an empty SQL query vector
	///////////////////////////////////////////
    public Vector getSQLQuery()
    {
    	// Returns a new, empty Vector on every call.
    	return new Vector();
    }

   ///////////////////////////////////////////
    // Set values from result set
	///////////////////////////////////////////
    public void setValues(ReportObj obj, ResultSet rs) throws SQLException
	{
	   	// Columns are read by position 1 to 8, so this relies on the column order that "select *"
	   	// returns from ReportTemplates. The fields are set on obj, not on this. A null string
	   	// column throws NullPointerException at trim or at new String, which uses the platform
	   	// default charset.
	   	obj.setTemplateId(rs.getInt(1));
		obj.setTemplateName(rs.getString(2).trim());
		obj.setItemsList(new String(rs.getBytes(3)));
		obj.setQueryName(rs.getString(4).trim());
		obj.setQueryId(rs.getInt(5));
		obj.setViewOption(rs.getInt(6));
		obj.setUserPrivilege(rs.getInt(7));
		obj.setRunCount(rs.getInt(8));
    }

    ///////////////////////////////////////////
   	//loads the template by name (opt 1) or by id
	///////////////////////////////////////////
    public boolean getTemplateFromDB(int id, String name, int opt)
    {
        // opt == 1 looks the template up by name; any other value looks it up by id. Returns true
        // only when a row was found and every column was copied.
        boolean   bRet = false;
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try 
		{
        	DebugOutput.log(Reports,20,"ReportObj.getTemplateFromDB. \n");

		    con = DatabaseManager.theDatabase.getConnection("ReportObj.getTemplateFromDB:200");

			String sqlstr = null;
			if (opt == 1)
			{
			    sqlstr = "select * from ReportTemplates where TemplateName=?";
			    stmt = con.prepareStatement(sqlstr);
			    stmt.setString(1,name);
			}
			else
			{
			    sqlstr = "select * from ReportTemplates where TemplateId=?";
			    stmt = con.prepareStatement(sqlstr);
			    stmt.setInt(1,id);
			}

	        DebugOutput.log(Reports,25,"ReportObj.getTemplateFromDB sqlstr="+sqlstr+". \n");
    	    rs = stmt.executeQuery();
        	// Only the first matching row is used. If setValues throws partway, the fields set
        	// before the failure keep their new values while the method returns false.
        	if (rs.next()) 
        	{  
        		setValues(this, rs); 
        		bRet = true;
        	}
      	}
      	catch (SQLException e) 
        {
	          // SQL errors are only logged. The caller sees them only as a false return.
	          DebugOutput.log(Reports,5,"ReportObj.getTemplateFromDB: sql error. \n");
      	}
      	finally 
      	{
    		try 
    		{
        		if (rs != null)  rs.close();
        		
        		if (stmt != null) stmt.close();
      		}
      		catch (SQLException se) 
      		{
        		DebugOutput.log(Reports,5, "ReportObj.getTemplateFromDB sql error in finally. \n");
      		}
	  	// The connection is released in its own try, so a failure while closing the result set or
	  	// statement does not stop the release.
	  	try 
	  	{ 
	      		if (con != null) DatabaseManager.theDatabase.releaseConnection(con); 
	  	}
	      	catch (Exception ignored) { }
      	}

     	return bRet;

    }
    
    public String writeXeXmlDataString()
	{
		StringBuffer sb = new StringBuffer("");
		// Writes a class header carrying the class name and "2.0", then all eight fields as simple
		// properties, then the trailer; readXeXmlData reads the same names back.
		sb.append(XeXmlHelper.classHeader(this.getClass().getName(),"2.0"));
		sb.append(XeXmlHelper.simpleIntProperty("templateId", templateId));
		sb.append(XeXmlHelper.simpleStringProperty("templateName", templateName));
		sb.append(XeXmlHelper.simpleStringProperty("itemsList", itemsList));
		sb.append(XeXmlHelper.simpleIntProperty("queryId", queryId));
		sb.append(XeXmlHelper.simpleStringProperty("queryName", queryName));
		sb.append(XeXmlHelper.simpleIntProperty("viewOption", viewOption));
		sb.append(XeXmlHelper.simpleIntProperty("userPrivilege", userPrivilege));
		sb.append(XeXmlHelper.simpleIntProperty("runCount", runCount));
		sb.append(XeXmlHelper.classTrailer());
		return sb.toString();
	}
	
	public void readXeXmlData(Node parent) throws XeXmlException
	{
		XeXmlHelper.getAttribute("classVersion", parent);
		
		// Every field is overwritten from its XML property. Unlike setValues, this path applies no
		// trim to the string fields.
		templateId = XeXmlHelper.getSimpleIntPropertyByName("templateId", parent);
		templateName = XeXmlHelper.getSimplePropertyByName("templateName", parent);
		itemsList = XeXmlHelper.getSimplePropertyByName("itemsList", parent);
		queryId = XeXmlHelper.getSimpleIntPropertyByName("queryId", parent);
		queryName = XeXmlHelper.getSimplePropertyByName("queryName", parent);
		viewOption = XeXmlHelper.getSimpleIntPropertyByName("viewOption", parent);
		userPrivilege = XeXmlHelper.getSimpleIntPropertyByName("userPrivilege", parent);
		runCount = XeXmlHelper.getSimpleIntPropertyByName("runCount", parent);
	}

	public String reportObjtoString()
	{
        // Builds a compact text form with the items list in angle brackets, so its commas stand
        // apart from the field commas. Example: id 4, name "Daily", items "1,2", query 9 "Q", view
        // 0 gives "4,Daily,<1,2>,9,Q,0/". A null list prints as "<null>". userPrivilege and
        // runCount are left out.
        String rString = new String ();

		rString = rString+getTemplateId(); //templateId;
		rString = rString+","+getTemplateName();  //templateName;
		rString = rString+",<"+getItemsList()+">,";  //itemsList; <itemsList>
		rString = rString+getQueryId();  //queryId;
		rString = rString+","+getQueryName();  //queryName;
		rString = rString+","+getViewOption();  //viewOption;
		rString = rString+"/";

		return rString;
	}
	
	/**
	 * For each distinct table named in ReportItems, this appends that table's item ids when the
	 * table has rows for the device. It appends to the current itemsList without resetting it, so
	 * a second call repeats the ids. If nothing is added to an initially null list, it returns
	 * null.
	 */
	public String getDataCollectionReportItemsList(int deviceId)
	{
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		String tableName = "";
		try 
		{		
			con = DatabaseManager.theDatabase.getConnection("ReportObj.getDataCollectionReportItemsList:200");
			stmt = con.createStatement();												
			rs = stmt.executeQuery("select distinct tablename from ReportItems");			
			while (rs.next())
			{
				tableName = rs.getString(1).trim();
				
				// R_ComStrings is skipped whatever its letter case, so its items never join the
				// list.
				if(tableName.equalsIgnoreCase("R_ComStrings")) continue;
				
				// Each check and item lookup opens its own connection while this method still
				// holds one.
				if(anyDataForDevice(tableName, deviceId))
				{
					// add data items from the table to items list
					addToItemsList(getItemsListForTable(tableName));
				}
			}						
		}
		catch (SQLException e) 
		{
			// An SQLException ends the table loop, but the ids already appended stay in itemsList.
			DebugOutput.log(Reports,15,"ReportObj.getDataCollectionReportItemsList\n"+e);
		}
   		finally 
    	{
	    	try 
	    	{
				if (rs != null)   rs.close();
				if (stmt != null) stmt.close();
			}
	 		catch (SQLException se) 
	 		{
	    		DebugOutput.log(Reports,15,"ReportObj.getDataCollectionReportItemsList: \n"+se);
	 		}
		  	try 
		    { 
	    	  if (con != null) DatabaseManager.theDatabase.releaseConnection(con); 
		    }
	      	catch (Exception ignored) { }
    	}
		return getItemsList();
	}
	
	/**
	**   returns the comma separated item ids of the report items in the given table
	**/
	public String getItemsListForTable(String tbl)
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// Starts empty, and a comma is added before every id except the first: ids 3 and 8 give
		// "3,8". No rows or an SQL error returns "".
		String str = "";
		try 
		{
			con = DatabaseManager.theDatabase.getConnection("ReportObj.getItemsListForTable:200");

			stmt = con.prepareStatement("select ItemId from ReportItems where TableName=?");
			stmt.setString(1, tbl);
			rs = stmt.executeQuery();
			
			while (rs.next())
			{
				if(str.length() > 0)
					str = str + ",";

				str = str + Integer.toString(rs.getInt(1));
			}			
		}
		catch (SQLException e) 
		{
			DebugOutput.log(Reports,15,"ReportObj.getItemsListForTable\n"+e);
		}
		finally 
	    {
		    	try 
		    	{
					if (rs != null)   rs.close();
					if (stmt != null) stmt.close();
				}
		 		catch (SQLException se) 
		 		{
			    		DebugOutput.log(Reports,15,"ReportObj.getItemsListForTable: sql error. \n"+se);
		 		}
			  	try 
			    { 
		    		if (con != null) DatabaseManager.theDatabase.releaseConnection(con); 
			    }
		      	catch (Exception ignored) { }
	    }
		
		return str;
	}
	
	public boolean anyDataForDevice(String tbl, int deviceId)
	{
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		boolean dataFoundFlag = false;
		try 
		{
			con = DatabaseManager.theDatabase.getConnection("ReportObj.anyDataForDevice:200");

			stmt = con.createStatement();
			// The table name cannot be bound as a parameter, so it is concatenated into the SQL
			// text. The device id is written as a quoted literal: table T and device 7 give
			// "select count(*) from T where DeviceKey = '7'".
			rs = stmt.executeQuery("select count(*) from " + tbl + " where DeviceKey = '" + deviceId + "'");
			if(rs != null)
			{
				rs.next();
				// count(*) yields one row, and any nonzero count means the device has data. An SQL
				// error leaves the flag false.
				if(rs.getInt(1) != 0) 
					dataFoundFlag = true;
			}
		}
		catch (SQLException e) 
		{
			DebugOutput.log(Reports,15,"ReportObj.anyDataForDevice\n"+e);
		}
		finally 
	    {
	    	try 
	    	{
				if (rs != null)   rs.close();
				if (stmt != null) stmt.close();
			}
	 		catch (SQLException se) 
	 		{
		    	DebugOutput.log(Reports,15,"ReportObj.anyDataForDevice: sql error. \n"+se);
	 		}
		  	try 
		    { 
		    	if (con != null) DatabaseManager.theDatabase.releaseConnection(con); 
		    }
		   	catch (Exception ignored) { }
	    }
		
		return dataFoundFlag;
	}
  	////////////////////////////////////
    // member variables
	////////////////////////////////////
    private int    templateId;
    private String templateName = null;
    private int    queryId;
    private String queryName = null;
    private int    viewOption = 0;
    /**
     * Stays null until an add or set method, setValues or readXeXmlData assigns it.
     * getItemsListByInts needs it to be non-null.
     */
    private String itemsList = null;  //Note: string that contains the integers seperated by ","
    private int    userPrivilege = 0;
    private int    runCount = 0;
}
