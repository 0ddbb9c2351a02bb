/*
 * Turns report query results into either comma-separated text written to a file or HTML tables
 * written to a JSP page writer. Callers configure an instance through its setters: the SQL list,
 * the category titles, the device keys, the output format, the view option and the writers. In CSV
 * mode they first open the output file with Save, then call Write or WriteSingleDeviceView, and
 * finish with Close. Write pairs each SQL string with the category title at the same index and
 * passes both to WriteCSVTable. WriteCSVTable runs the query and sends the result to either the
 * CSV header and line writers or the HTML header and row writers. Failures are not thrown; they
 * are recorded in an error code that callers read with getErr.
 */
package compaq.Reports;

import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.UnicodeUtils;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class CSVFile 
{
/**
 * Shared by all instances; every log call here passes it along with a verbosity level.
 */
public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports"); //#LOCALIZE#

public static String LINEFEED = "\n";
public static String DELIMITER = ",";
public static String NULLSTR = "&nbsp" ;
/**
 * HTML fragments for the table, the coloured header row and the cells, used only on the HTML
 * output path.
 */
public static String TBL = "<TABLE width='100%' border='1' cellspacing='0' cellpadding='2' bordercolor='black'>";
public static String TBLEND = "</TABLE>" ;
public static String TRHEAD = "<TR bgcolor=#006699 style='color:white; background:#006699' >" ;
public static String TRTAIL = "</TR>" ;
public static String TDHEAD = "<TD>" ;
public static String TDTAIL = "</TD>" ;

/**
 * csvIn is set by Open and csvOut by Save; Close releases both.
 */
private BufferedReader csvIn = null;
private BufferedWriter csvOut = null ;
private JspWriter jspOut = null ;
private String pathName = null ; 
private File file = null ;
private String fileName = "" ;

/**
 * tblList holds SQL strings and categoryList holds titles; Write reads both at the same index, so
 * categoryList needs at least as many entries as tblList.
 */
private Vector tblList = null ;
private Vector categoryList = null ;
/**
 * Holds Integer device keys; WriteSingleDeviceView casts each element to Integer.
 */
private Vector deviceList = null ;
/**
 * Compared against CreateSQLStatement.CSV; any other value selects HTML output to jspOut.
 */
private int CSVFormat = 0 ;
/**
 * When this equals ReportObj.SINGLEVIEW, every SQL string must take exactly one int parameter,
 * which is bound to the device key.
 */
private int viewOption = 0 ;
/**
 * Stays zero until a failure stores one of the CreateSQLStatement error codes; nothing here resets
 * it.
 */
private int nErr = 0 ;

Vector TblColType = null ;

ReportObj rObj = null ;

CreateSQLStatement sqlStmtList ;

/**
 * ItemsIdHTable is keyed by "category.column" and yields an item id; ReportItemsHTable maps that
 * id's string form to a ReportItems. Both are refreshed from sqlStmtList in WriteXMLHeader.
 */
Hashtable ItemsIdHTable = null;
Hashtable ReportItemsHTable = null;

/**
 * Copied from the report object in WriteXMLHeader and echoed back as parameters in every header
 * link.
 */
private String  templateId= null;
private String  templateName= null;
private String  userId= null;
private String  queryId= null;
private String  queryName= null;
private String  itemsList= null;
private String  strViewOption= null;
private String  userPrivilege= null;


/**
 * Parallel comma-separated lists of sort item ids and ASC/DESC directions, matched by position.
 */
private String  sortColumns = null;
private String  sortOrders = null;

/**
 * 999 means the current table has no DeviceStatus column; it is reset before each HTML table and
 * set by WriteXMLHeader.
 */
private int deviceStatColIndex = 999;

String language="en";
/**
 * Sets the report directory from user.dir, e.g. /opt/app becomes /opt/app/www/ui/Reports. The file
 * name stays empty, so setFileName must be called before Open or Save.
 */
public CSVFile(String lang)
{
	pathName = System.getProperty("user.dir") + File.separator + "www" +
			   File.separator + "ui"  +
			   File.separator + "Reports"  ;//#EXTERNALIZE#

	deviceList = new Vector();
	tblList = new Vector() ;

	DebugOutput.log(Reports, 25, "CSVFile:CSVFile pathName=" + pathName);//#EXTERNALIZE#
	language = lang;

}

public CSVFile(String name,String lang)
{
	pathName = System.getProperty("user.dir") + File.separator + "www" +
			   File.separator + "ui"  +
			   File.separator + "Reports"  ;//#EXTERNALIZE#

	// The given name is resolved inside the report directory rather than the working directory.
	fileName = pathName + File.separator + name ;

	deviceList = new Vector();
	tblList = new Vector() ;

	DebugOutput.log(Reports, 25, "CSVFile:CSVFile fileName=" + fileName);//#EXTERNALIZE#

	language = lang;
}

public int getErr() { return nErr ; }
public BufferedWriter getCsvOut() { return csvOut ; }
public JspWriter getJspOut() { return jspOut ;}

public Vector getCategoryList() { return categoryList ; }


public void setFile(File newFile) { file = newFile ; }
public void setFileName(String newFileName) { fileName = newFileName ; }
public void setDeviceList(Vector list) { deviceList = list ;}
public void setTblList(Vector list) { tblList = list ;}
public void setCategoryList(Vector list) { categoryList = list ; }

public void setCSVFormat(int format) { CSVFormat = format ;}
public void setViewOption(int option) { viewOption = option ;}
public void setJspOut(JspWriter writer) { jspOut = writer ; }
public void setCreateSQLStatement(CreateSQLStatement sqlstmt) {sqlStmtList = sqlstmt; } 

/**
 * Runs every table query for one device key. The key is bound as a query parameter only in single
 * view, and in HTML mode it selects the device title when it is nonzero. A null or empty tblList
 * produces no output.
 */
public void Write(int deviceKey)
{
	int nCount = 0;

	if ( tblList != null && (nCount = tblList.size()) > 0 )
	{
		String sql ;
		String strTitle;
		Object tblObj ;
		Object categoryObj;

		for ( int i = 0; i < nCount; i++ )
		{
			tblObj = tblList.elementAt(i);

			sql = (String)tblObj;

			categoryObj = categoryList.elementAt(i);
			
			strTitle = (String)categoryObj;

			DebugOutput.log(Reports, 25, "CSVFile:Write sql=" + sql + ",TBLcount=" + nCount);//#EXTERNALIZE#

			// The loop position is passed on so that WriteXMLHeader can find this table's slot in
			// the sort lists.
			WriteCSVTable(sql,deviceKey,strTitle,i);

		}

	}




}

/**
 * Writes every table once per device in deviceList. In HTML mode a horizontal rule separates
 * devices, and an IOException from the page writer propagates to the caller.
 */
public void WriteSingleDeviceView() throws IOException
{
	int nCount =0 ;
	Object obj ;

	if ( deviceList != null && (nCount = deviceList.size()) > 0 )
	{

		DebugOutput.log(Reports, 20, "CSVFile:WriteSingleDeviceView. devicecount=" + nCount);//#EXTERNALIZE#

		for ( int i = 0 ; i < nCount ; i++ )
		{
			obj = deviceList.elementAt(i);
			int devID = ((Integer)obj).intValue() ;

			DebugOutput.log(Reports, 25, "CSVFile:WriteSingleDeviceView. Obj = " + devID);//#EXTERNALIZE#

			Write(devID);

			if ( CSVFormat != CreateSQLStatement.CSV )
				jspOut.println("<hr>") ;

		}
	}

	return ;

}// End of WriteSingleDeviceView()

/**
 * Uses a pooled connection. In single view it prepares the statement and binds devKey; otherwise
 * it runs the SQL as written. Output goes to csvOut or jspOut depending on CSVFormat.
 */
public void WriteCSVTable(String sqlStr,int devKey,String Title,int Index)
{
	PreparedStatement pstmt = null ;
	Statement		stmt = null;
	ResultSet rs = null ;

	ResultSetMetaData rsmd;

	int nColCount = 0;
	int lineCount;
    Connection con = null;

	try
	{
		DebugOutput.log(Reports, 25, "CSVFile:WriteCSVTable sql = " + sqlStr + "\n");//#EXTERNALIZE#

		con = DatabaseManager.theDatabase.getConnection("SQLBase:WriteCSVTable 154");

		// Single view expects a parameter placeholder in the SQL; the device key fills position 1.
		if ( viewOption == ReportObj.SINGLEVIEW )
		{
			pstmt = con.prepareStatement( sqlStr );
			DebugOutput.log(Reports, 30, "CSVFile:WriteCSVTable set view=" + viewOption + "devikey=" + devKey);//#EXTERNALIZE#
			pstmt.setInt( 1, devKey );
			rs = pstmt.executeQuery() ;
		}
		else
		{
			stmt = con.createStatement() ;
			rs = stmt.executeQuery( sqlStr ) ;
		}

		rsmd = rs.getMetaData();

		nColCount = rsmd.getColumnCount();

		DebugOutput.log(Reports, 30, "CSVFile:WriteCSVTable nColCount=" + nColCount);//#EXTERNALIZE#

		// CSV output is a header line, one line per row, then a blank line so that consecutive
		// tables stay apart.
		if (CSVFormat == CreateSQLStatement.CSV )
		{

			WriteHeader( rsmd, nColCount ) ;

			while (rs.next())
				WriteLine(rs, nColCount);

			csvOut.newLine() ;
		}
		else
		{
			lineCount = 0 ;
			String bgColor  = "#FFFFFF";

            // A devKey of 0 means there is no device, so the heading shows only the localized
            // category title. A device name that is null or the literal text "null" is shown as a
            // placeholder instead.
            if (devKey != 0)
            {
                Integer IntDevKey = new Integer(devKey);
                Device device = Device.getDeviceById(IntDevKey);
                String deviceName = device.getDeviceName();
                String titleDeviceName = "Unknown device name";
                if ((deviceName != null) && !deviceName.equals("null"))
                {
                    titleDeviceName = deviceName;
                }

				jspOut.println("<div style='font-size:11pt; font-weight:bold; font-family:sans-serif' align='center'>" + escapeHtml(titleDeviceName) + " -- " + ApiUtility.getAString("ReportLabel", Title, "Category", language, Title) + "</div>");				
            }
           	else jspOut.println("<div style='font-size:11pt; font-weight:bold; font-family:sans-serif' align='center'>" + ApiUtility.getAString("ReportLabel", Title, "Category", language, Title) + "</div>");//#EXTERNALIZE#

			// The reset keeps a DeviceStatus column index from an earlier Inventory table out of
			// this one.
			jspOut.println(TBL) ;
			//for status display
			deviceStatColIndex = 999;
			WriteXMLHeader( rsmd, nColCount ,Title,Index);

			while (rs.next())
			{
				// Stripes the rows: rows 0, 2, 4 and so on are grey, the odd rows white.
				if (lineCount%2 ==0 )
					bgColor = "#CCCCCC";
				else 
					bgColor = "#FFFFFF";

				jspOut.println("<TR bgColor='" + bgColor + "'>") ;

				WriteXMLLine(rs, nColCount, Title);

				jspOut.println(TRTAIL) ;

				lineCount++ ;
			}

			jspOut.println(TBLEND) ;
			jspOut.println("<br>") ;
		}


		if ( viewOption == ReportObj.SINGLEVIEW && pstmt != null )
			pstmt.clearParameters();

	}
	catch (SQLException e)
	{
		// Whatever was written before the failure stays in the output; only the error code records
		// the failure.
		DebugOutput.log(Reports, 5,
			"CSVFile:WriteCSVTable sql: " + e.getMessage());//#EXTERNALIZE#
		nErr = CreateSQLStatement.ERR_SQL ;
	}

	catch (IOException e)
	{
		DebugOutput.log(Reports, 5,
			"CSVFile:WriteCSVTable IO: " + e.getMessage());//#EXTERNALIZE#
		nErr = CreateSQLStatement.ERR_IO ;
	}

	finally
	{
		// close database resources.

		try {
			if (rs != null) {
			  rs.close();
			}
			if (stmt != null) {
			  stmt.close();
			}
			if (pstmt != null){
			  pstmt.close();
			}
		} catch (SQLException e) {
			DebugOutput.log(Reports, 5,
						"CSVFile:WriteCSVTable error.\n");//#EXTERNALIZE#
		}

		// The connection is released in its own try block so it returns to the pool even when
		// closing the statements failed.
		try {
			if (con != null) {
				DatabaseManager.theDatabase.releaseConnection( con );
			}
		} catch (Exception ex2) {
		}
	}
	return ;

} // end of WriteCSVTable()


/**
 * Trims each column name, localizes it through the ReportLabel lookup and joins the names with
 * DELIMITER and no trailing delimiter, so columns A, B and C give the line A,B,C.
 */
public void WriteHeader( ResultSetMetaData rsmd,int nColCount ) throws IOException, SQLException
{
	String tmp, hd="" ;

	for ( int i =1; i<=nColCount; i++ )
	{
		tmp = null ;

		tmp = rsmd.getColumnName(i) ;
		if (tmp != null)
			tmp = tmp.trim();
		tmp = ApiUtility.getAString("ReportLabel", tmp, "Colmun", language, tmp);

		if ( i == nColCount )
			hd = hd + tmp ;
		else
			hd = hd + tmp + DELIMITER ;
	}

	csvOut.write(hd);
	csvOut.newLine() ;
}


/**
 * Builds the header row, in which each column is a link back to the results page carrying a
 * recomputed sort. In the sort lists, the slot at Index receives this column's item id. Its
 * direction flips if that id was already there and becomes ASC otherwise; other slots are kept.
 * Example: with columns "12,7", orders "DESC,ASC", Index 1 and item 7, the orders become
 * "DESC,DESC"; with item 9 the result is "12,9" and "DESC,ASC".
 */
public void WriteXMLHeader( ResultSetMetaData rsmd,int nColCount,String Title, int Index ) throws IOException, SQLException
{
	String colName=null,strItemId=null,strNewColumns=null,strNewOrders=null,strItemName=null;

	/*
     * Get the information from CreateSQLStatement Object
     */

    if( sqlStmtList != null )
    {

		ReportObj reportObj  = sqlStmtList.getReportObject();
		
		templateId = String.valueOf(reportObj.getTemplateId());
		templateName = reportObj.getTemplateName();
		userId = sqlStmtList.getUserId();
		queryId =String.valueOf(reportObj.getQueryId());
		queryName = reportObj.getQueryName();
		itemsList = reportObj.getItemsList();
		strViewOption =String.valueOf(reportObj.getViewOption());
		userPrivilege =String.valueOf(sqlStmtList.getUserAccessLevel());

		sortOrders = sqlStmtList.getSortOrderList();
		sortColumns = sqlStmtList.getSortColList();

		
		ItemsIdHTable  =  sqlStmtList.getCatColNameItemsIdHTable();
		ReportItemsHTable  =  sqlStmtList.getReportItemsHTable();

    }

	jspOut.println(TRHEAD) ;

	for ( int i =1; i<=nColCount; i++ )
	{
		colName  = null ;

		colName = rsmd.getColumnName(i) ;

		if (colName != null)
			colName = colName.trim();	
		
		// Records the position of DeviceStatus in Inventory tables so that WriteXMLLine renders
		// that cell as a status icon.
		if (Title.equalsIgnoreCase("Inventory") && colName.equalsIgnoreCase("DeviceStatus") )
			deviceStatColIndex = i;

		 //To get items.id for sortcolumn
		if(ItemsIdHTable != null)
		{
			
			strItemId  = null ;
			// The key joins the category title and the trimmed column name, e.g.
			// "Inventory.DeviceStatus".
			Object obj = ItemsIdHTable.get(Title + "." +  colName); //To get items.id
			strItemId = obj.toString(); // Got only value

		}

		if(ReportItemsHTable != null && strItemId != null)
		{

			strItemName  = null ;
			Object objItems = ReportItemsHTable.get(strItemId); //To get Item name
			 strItemName  = ((ReportItems)objItems).getItemName();

			 //Get real usable (displayable) string
			strItemName = ApiUtility.getAString("ReportLabel", strItemName, "Item", language, strItemName);
		}

		//Re-create all column names and order, based on the header. 
		if ( sortColumns != null )
		{
			StringTokenizer strColumns= new StringTokenizer(sortColumns, ",");
			StringTokenizer strOrders= new StringTokenizer(sortOrders, ",");

			int tokenIndex = 0;
			strNewColumns = null;
			String strToken;

			int tokenIndex2 = 0;
			strNewOrders = null;
			String strToken2;
			String strTemp;

			while ( strColumns.hasMoreTokens() )
			{

				strToken = strColumns.nextToken(); 

				if ( strNewColumns != null)
					strNewColumns = strNewColumns + "," + ((tokenIndex == Index ) ? strItemId : strToken);
				else
					strNewColumns = (tokenIndex == Index ) ? strItemId : strToken; 

				// If the orders list is shorter than the columns list, the extra columns are still
				// copied but get no direction.
				if ( strOrders.hasMoreTokens() )
				{
					strToken2  = strOrders.nextToken(); 
					strTemp = null;

					if ( tokenIndex == Index ) // Found the column
					{
						if ( strToken.equals(strItemId) )
						{	
							//ASC -> DESC, DESC -> ASC
							if ( strToken2.equals("ASC") )
								strTemp = "DESC";
							else
								strTemp = "ASC";
						}
						else // New column selected to sort
							strTemp = "ASC";
					}
					else // Didn't touch any columns
							strTemp = strToken2;
					
					if ( strNewOrders == null )
						strNewOrders = strTemp;
					else
						strNewOrders = strNewOrders + "," + strTemp ;

					tokenIndex2++;
				}

				tokenIndex++;
            
			}
		}

		//Create header url string
		jspOut.println(TDHEAD) ;

		jspOut.println("<a style='color:white' href=\"/ui/jsp/XeHdr.jsp?PageName=ReportsResult&title=");//#EXTERNALIZE#

			// The template display name opens the title parameter only when the name is non-empty
			// and not the literal text "null".
			if (templateName != null 
				&& !templateName.equals("null") 
				&& !templateName.equals("") 
				&& templateName.length() != 0 )

				{
					//The template name comes from the DB and may be an i18n string id
					String templateDispName = ApiUtility.getAString("ReportLabel", templateName, "Template", language, templateName);
					jspOut.print( UnicodeUtils.getEscapeString(templateDispName)) ;
				}

			jspOut.println("&templateId=" + templateId);//#EXTERNALIZE#
			jspOut.println("&templateName=" +  UnicodeUtils.getEscapeString(templateName) );//#EXTERNALIZE#
			jspOut.println("&userId=" + userId);//#EXTERNALIZE#
			jspOut.println("&queryId=" + queryId);//#EXTERNALIZE#
			jspOut.println("&queryName=" + UnicodeUtils.getEscapeString(queryName) );//#EXTERNALIZE#
			jspOut.println("&itemsList=" + itemsList);//#EXTERNALIZE#
			// Sends this object's own viewOption field, not the strViewOption copied from the
			// report object.
			jspOut.println("&viewOption=" + viewOption);//#EXTERNALIZE# //#ViewOption#
			jspOut.println("&userPrivilege=" + userPrivilege );//#EXTERNALIZE#

			jspOut.println("&sortOrders=" + strNewOrders);//#EXTERNALIZE#
			jspOut.println("&sortColumns=" + strNewColumns);//#EXTERNALIZE#
			
			// The link text is the localized item name, not the raw result-set column name.
			jspOut.println( "\">" + strItemName + "</a>");//#EXTERNALIZE#

		jspOut.println(TDTAIL) ;

	}

	jspOut.println(TRTAIL) ;

}// end of WriteXMLHeader()

/**
 * Trims each value. The five status words are matched ignoring case and replaced with localized
 * messages; the listed data strings are localized only on an exact match. Each value is then
 * CSV-escaped. A null column leaves an empty field between delimiters. A line is written only if
 * the joined text is non-empty, so a single-column row whose value is null is dropped.
 */
public void WriteLine( ResultSet rs, int nColCount ) throws IOException, SQLException
{
	String Str = "" , tmpStr = "";
	Object o ;

	for ( int i=1; i<=nColCount; i++ )
	{
		o = null;

		o = rs.getObject(i) ;

		if ( o != null )
		{
			tmpStr = o.toString().trim();
			if(tmpStr.equalsIgnoreCase("UNKNOWN"))
				tmpStr = msgReports.getString(msgReports.DEVICE_STATUS_UNKNOWN, language);
			else if(tmpStr.equalsIgnoreCase("NORMAL"))
				tmpStr = msgReports.getString(msgReports.DEVICE_STATUS_NORMAL, language);
			else if(tmpStr.equalsIgnoreCase("MINOR"))
				tmpStr = msgReports.getString(msgReports.DEVICE_STATUS_MINOR, language);
			else if(tmpStr.equalsIgnoreCase("MAJOR"))
				tmpStr = msgReports.getString(msgReports.DEVICE_STATUS_MAJOR, language);
			else if(tmpStr.equalsIgnoreCase("CRITICAL"))
				tmpStr = msgReports.getString(msgReports.DEVICE_STATUS_CRITICAL, language);
            else if( tmpStr.equals("(Empty)") || tmpStr.equals("loaded") || tmpStr.equals("unknown (1)") || tmpStr.equals("half (2)") || tmpStr.equals("full (3)") || tmpStr.equals("other (1)")|| tmpStr.equals("ok (2)")|| tmpStr.equals("degraded (3)")|| tmpStr.equals("failed (4)") || tmpStr.equals("notRedundant (2)")||tmpStr.equals("redundant (3)") || tmpStr.equals("(Unknown Compaq SNMP Device)") || tmpStr.equals("Server") || tmpStr.equals("Rack") || tmpStr.equals("Enclosure") || tmpStr.equals("Client") ||tmpStr.equals("Cluster") ||tmpStr.equals("Networking Device") ||tmpStr.equals("Printer") || tmpStr.equals("Management Processor"))
            		tmpStr = ApiUtility.getAString("ReportLabel", tmpStr, "dataString", language, tmpStr);
			Str = Str + escapeCsv(tmpStr);
		}

		if ( i < nColCount )
			Str = Str + DELIMITER ;
	}

	DebugOutput.log(Reports, 25, "CSVFile:WriteLine str = " + Str + ". \n");//#EXTERNALIZE#

	if ( Str.length() > 0 )
	{
		csvOut.write(Str) ;
		csvOut.newLine() ;
	}

}

//Get img tag for the corresponding status
String displayStatus(String status)
{
	String val = "";
	if (status.equalsIgnoreCase("UNKNOWN"))
		val = "<img src='../img/c1/st0.gif'  width=13 height=13 border=0 alt='"+msgReports.getString(msgReports.DEVICE_STATUS_UNKNOWN, language)+"'> "+msgReports.getString(msgReports.DEVICE_STATUS_UNKNOWN, language);
	else if (status.equalsIgnoreCase("NORMAL"))
		val = "<img src='../img/c1/st1.gif'  width=13 height=13 border=0 alt='"+msgReports.getString(msgReports.DEVICE_STATUS_NORMAL, language)+"'> "+msgReports.getString(msgReports.DEVICE_STATUS_NORMAL, language);
	else if (status.equalsIgnoreCase("MINOR"))
		val = "<img src='../img/c1/st3.gif'  width=13 height=13 border=0 alt='"+msgReports.getString(msgReports.DEVICE_STATUS_MINOR, language)+"'> "+msgReports.getString(msgReports.DEVICE_STATUS_MINOR, language);
	else if (status.equalsIgnoreCase("MAJOR"))
		val = "<img src='../img/c1/st4.gif'  width=13 height=13 border=0 alt='"+msgReports.getString(msgReports.DEVICE_STATUS_MAJOR, language)+"'> "+msgReports.getString(msgReports.DEVICE_STATUS_MAJOR, language);
	else if (status.equalsIgnoreCase("CRITICAL"))
		val = "<img src='../img/c1/st5.gif'  width=13 height=13 border=0 alt='"+msgReports.getString(msgReports.DEVICE_STATUS_CRITICAL, language)+"'> "+msgReports.getString(msgReports.DEVICE_STATUS_CRITICAL, language);

	return val;
}

/**
 * Writes one cell per column. Nulls and empty values become a non-breaking space so the cell
 * borders still render.
 */
public void WriteXMLLine( ResultSet rs, int nColCount, String Title ) throws IOException, SQLException
{
	String Str ;
	Object obj ;
	boolean statusCell ;

	for ( int i=1; i<=nColCount; i++ )
	{
		obj = null;
		obj = rs.getObject(i) ;
		statusCell = false ;

		if ( obj == null)
			Str = "";
		else
		{

			//Display img tag for status
			if ( Title.equalsIgnoreCase("Inventory") )
			{
				// The icon is used only in Inventory tables and only in the column that
				// WriteXMLHeader recorded.
				if ( deviceStatColIndex != 999 && deviceStatColIndex == i ) // DeviceStatus column
				{
					Str = displayStatus( obj.toString().trim());
					statusCell = true ;
				}
				else
					Str = obj.toString().trim();
			}
			else
			Str = obj.toString().trim();
		}

		//Create a cell
		if ( Str.length() == 0 )
			jspOut.println(TDHEAD + "&nbsp;" + TDTAIL) ;
		else {
              /* Localize known data strings. */
            if( Str.equals("(Empty)") || Str.equals("loaded") || Str.equals("unknown (1)") || Str.equals("half (2)") || Str.equals("full (3)") || Str.equals("other (1)")|| Str.equals("ok (2)")|| Str.equals("degraded (3)")|| Str.equals("failed (4)") || Str.equals("notRedundant (2)")||Str.equals("redundant (3)") || Str.equals("(Unknown Compaq SNMP Device)") || Str.equals("Server") || Str.equals("Rack") || Str.equals("Enclosure") || Str.equals("Client") ||Str.equals("Cluster") ||Str.equals("Networking Device") || Str.equals("Printer") || Str.equals("Management Processor")){
            	Str = ApiUtility.getAString("ReportLabel", Str, "dataString", language, Str);
            }
            else if ( !statusCell ) {
            	Str = escapeHtml(Str);
            }
            
            jspOut.println(TDHEAD + Str + TDTAIL) ;
        }
	}

}


/**
 * Replaces the five HTML-significant characters with entities, so a<b becomes a&lt;b; a null input
 * comes back as null.
 */
private static String escapeHtml(String s)
{
	if (s == null)
		return s;
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++)
	{
		char c = s.charAt(i);
		switch (c)
		{
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
		}
	}
	return sb.toString();
}

/**
 * Quotes a value only if it contains the delimiter, a double quote, CR or LF, and doubles each
 * embedded quote, so say "hi", there becomes "say ""hi"", there".
 */
private static String escapeCsv(String s)
{
	if (s.indexOf(DELIMITER) < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0 && s.indexOf('\r') < 0)
		return s;
	StringBuffer sb = new StringBuffer(s.length() + 2);
	sb.append('"');
	for (int i = 0; i < s.length(); i++)
	{
		char c = s.charAt(i);
		if (c == '"')
			sb.append('"');
		sb.append(c);
	}
	sb.append('"');
	return sb.toString();
}

/**
 * Opens fileName for reading and returns false, without setting an error code, when the file
 * cannot be found.
 */
public boolean Open()
{
	boolean bRet = false ;
	FileReader fr;

	DebugOutput.log(Reports, 20, "CSVFile:Open.\n");//#EXTERNALIZE#

	try
	{
		fr = null;
		fr = new FileReader( fileName );
		csvIn = new BufferedReader( fr ) ;
		bRet = true ;
	}
	catch (FileNotFoundException e)
	{
		DebugOutput.log( Reports, 5,
			"CSVFile:File not found.\n" );//#EXTERNALIZE#
	}

	return bRet ;
}

/**
 * Flushes and closes the writer before the reader and nulls both, so a second call does nothing.
 * An IOException is only logged.
 */
public void Close()
{
	try
	{
		DebugOutput.log(Reports, 20, "CSVFile:Close.\n");//#EXTERNALIZE#

		if (csvOut != null)
		{
			csvOut.flush();
			csvOut.close();
			csvOut = null;
		}

		if (csvIn != null)
		{
			csvIn.close();
			csvIn = null;
		}
	}
	catch (IOException e)
	{
		DebugOutput.log(Reports, 5, "CSVFile:Close  error.\n");//#EXTERNALIZE#
	}
}

/**
 * Creates or truncates fileName for writing. This must come before any CSV-format write, because
 * WriteHeader and WriteLine write to csvOut. On failure it returns false and sets
 * ERR_CSVFILENOTFOUND.
 */
public boolean Save()
{
	boolean bRet = false ;
	FileWriter fr ;

	try
	{
		DebugOutput.log(Reports, 20, "CSVFile:Save.\n");//#EXTERNALIZE#

		fr = null;
		fr = new FileWriter( fileName );
		csvOut = new BufferedWriter( fr ) ;
		bRet = true ;
	}
	catch (IOException e)
	{
		DebugOutput.log( Reports, 5, "CSVFile:Save File not found.\n" );//#EXTERNALIZE#
		nErr = CreateSQLStatement.ERR_CSVFILENOTFOUND ;
	}

	return bRet ;
}


/**
 * Deletes every entry listed in dirName, whatever its extension. If the directory does not exist,
 * listFiles returns null and nothing happens. Failed deletions are ignored, and File.delete
 * removes subdirectories only when they are empty.
 */
public static void DeleteAllCSVFiles( String dirName )
{
	int i, nCount = 0 ;

	try
	{
		File f = new File( dirName ); File allCSVFiles[] = f.listFiles();

		if ( allCSVFiles != null && (nCount = allCSVFiles.length ) > 0 )
		{
			for ( i=0; i<nCount; i++ )
				allCSVFiles[i].delete() ;
		}
	}
	catch (SecurityException e)
	{
		DebugOutput.log(Reports, 5, "CSVFile.Delete: SecurityException. \n");//#EXTERNALIZE#
	}
	catch (Exception e)
	{
		DebugOutput.log(Reports, 5, "CSVFile: Exception. \n");//#EXTERNALIZE#
	}

	return ;
}






} // end of CSVFile.java
