package compaq.Reports;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * This class takes the following input:
 * 1. The ReportObj.
 * 2. item list, a comma separated list of item ids.
 * 3. 1 = save to file; 0 for output to web page.
 *
 * The following steps:
 * 1. Retrieve all ReportItems from itemRpObjHTable using the item list.
 * 2. Create one query statement per category in the following format:
 *      select distable1.column1, distable1.column2
 *      from distable1, distable2, ...
 *      where DeviceKey in (select devices.deviceKey from ...)   or   where DeviceKey=?
 *      order by sortcolumn ascending or descending
 **/

public  class CreateSQLStatement extends SQLBase 
{

	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

	// file format
	public static int CSV = 1;// field seperated by comma.
	public static int HTMLJSP = 0;// output to a JSP page.

    // error code for the Run function.
    public final static int ERR_SUCCESS = 0;
    public final static int ERR_SQL = 1;
    public final static int ERR_QUERYID = 2;
    public final static int ERR_QUERYNAME = 3;
    public final static int ERR_TEMPLATEID = 4;
    public final static int ERR_TEMPLATENAME = 5;
    public final static int ERR_NODEVICE = 6;
    public final static int ERR_IO = 7;
    public final static int ERR_REPORTREFRESING = 8;
    public final static int ERR_CSVFILENOTFOUND= 9;
    public final static int ERR_JSPOUT= 10;
    public final static int ERR_CREATEREPORTQUERY= 11;
    public final static int ERR_REPORTREFRESHING= 12;
    public final static int ERR_NULLFILENAME= 13;	
    public final static int ERR_FOUNDQUERY= 14;	
    public final static int ERR_NO_SELECTED_ITEMS = 15;	
    
    /**
     * These status codes are what OkToRunReport returns, and runReport passes them through
     * unchanged.
     */
    public final static int ERR_S_INPROGRESS = 21;    
    public final static int ERR_S_INCOMPLETE = 22;    
    public final static int ERR_S_NEVERSTART = 23;    
    
    private ReportObj rpObj=null;// main ReportObj object

    private int saveCSV = 0;// save at CSV file
	private int sortCol = 0;
	private int sortOrder = 0;
	private String queryStr = null;
	private String fileName = null;
	private int categoryNum = 0;
	private int userAccessLevel = 0;
	private Vector sql4Report = null;// required by CSVFile object.
	private String sortColList = null;// for multiple sort columns
	private String sortOrderList = null;// for multiple sort order
    private JspWriter jspOut = null;
    private String userId = null;

	private Vector []fieldList = null;// get created by parseItemsList, used by createSQLlist function
	private Vector []fromClause = null;
	private Vector []whereClause = null;
    private Hashtable catColNameItemsIdHTable=null;// categoryName+columnName=>item id
    private Hashtable ReportItemsHTable = null;// for getting item object by id
    ReportMonitor reportMonitor = null;
    String language = "en";
    
    public CreateSQLStatement(){}

	public CreateSQLStatement(ReportObj rp, int order, int col, int saveType, String lang){
		rpObj = rp;
		saveCSV = saveType;
		sortCol = col;
		sortOrder = order;
        language = lang;
	}

	public CreateSQLStatement(ReportObj rp, String order, String col, int saveType, String lang){
		rpObj = rp;
		sortColList = col;
		sortOrderList = order;
		saveCSV = saveType;
        language = lang;
	}

	/**
	 * the initialize method should be executed once after construction.
	 */
	public boolean initialize(){
		boolean bRet = false;
        setReportMonitor(ReportRefreshPolling.reportMonitor);
		// The per-category vectors must exist before parseItemsList or createSQLlist run, which is
		// why initialize has to be called first.
		categoryNum = getMaxCategoryIndex();
        fieldList = new Vector[categoryNum];
        fromClause = new Vector[categoryNum];
        whereClause = new Vector[categoryNum];
        for (int i=0;i<categoryNum;i++) {
            fieldList[i] = new Vector();
            fromClause[i] = new Vector();
            whereClause[i] = new Vector();
        }
		bRet = super.initialize();
		// A fresh table replaces any table set through setCatColNameItemsIdHTable before
		// initialize.
		catColNameItemsIdHTable = new Hashtable();
		// This shares the same table as the base class rather than a separate one, and it is only
		// filled after super.initialize().
		ReportItemsHTable = itemRpObjHTable;

		DebugOutput.log (Reports, 20, "CreateSQLStatement.createSQLlist initialize. \n");
		return bRet;
	}

    public void setCatColNameItemsIdHTable(Hashtable hTbl){
    	catColNameItemsIdHTable = hTbl;
    }
    
    public void setReportMonitor(ReportMonitor ref){
    	reportMonitor = ref;
    }

	public void setSaveCSV(int flag){
		saveCSV = flag;
	}
	public void setSortCol(int col){
		sortCol = col;
	}
	public void setSortOrder(int order){
		sortOrder = order;
	}
	public void setSortColList(String cols){
		sortColList = cols;
	}
	public void setSortOrderList(String order){
		sortOrderList = order;
	}
	public void setReportObject(ReportObj rp){
		rpObj = rp;
	}
	public void setQueryStr(String str){
		queryStr = str;
	}
	public void setUserAccessLevel(int id){
		userAccessLevel = id;
	}
	public void setJspOut(JspWriter out){
		jspOut = out;
	}
	public void setFileName(String fn){
		fileName = fn;
	}
	public void setUserId(String uid){
		userId = uid;
	}

	public int getSaveCSV(){
		return saveCSV;
	}
	public int getSortCol(){
		return sortCol;
	}
	public int getSortOrder(){
		return sortOrder;
	}
	public String getSortColList(){
		return sortColList;
	}
	public String getSortOrderList(){
		return sortOrderList;
	}
	public ReportObj getReportObject(){
		return rpObj;
	}
	public Vector getSql4Report(){
		return sql4Report;
	}
	public int getUserAccessLevel(){
		return userAccessLevel;
	}
    public JspWriter getJspOut(){
    	return jspOut;
    }
	public String getFileName(){
		return fileName;
	}
	public String getUserId(){
		return userId;
	}
	public Hashtable getCatColNameItemsIdHTable(){
		return catColNameItemsIdHTable;
	}
	public Hashtable getReportItemsHTable(){
		return ReportItemsHTable;
	}

	public String getQueryStr(){
		// The query string is loaded once and cached. It stays null while rpObj is null or the
		// lookup returns nothing, and each later call retries.
		if (queryStr == null){
			if (rpObj != null)
				queryStr = getQueryStrFromDB(rpObj.getQueryId());
		}
		return queryStr;
	}

    public Vector getSQLFromItemList(int templateId){
        Vector sqllist = new Vector();

        getItemListByIdFromDB(templateId);
        return sqllist;
    }

	public int [] parseItemsList(String results){
		StringTokenizer st = new StringTokenizer(results, ",", false);
		DebugOutput.log (Reports, 20, "CreateSQLStatement.parseItemsList. str="+results);
		int nCount = st.countTokens();
		int [] items = new int[nCount];
		int i=0;
		// Any bad token or unknown id stops processing of the remaining items. Items already added
		// stay in fieldList, and the full parsed array is still returned.
		try{
			// save item ID to array first.
			while(st.hasMoreTokens()){
				items[i++] = Integer.parseInt(st.nextToken());
			}
			// Sorting by id fixes the column order within each category's select list, whatever
			// order the ids came in.
			Arrays.sort(items);

			for (i=0;i<nCount;i++) {
				String itemstring = "";
				String itemStr = Integer.toString(items[i]);
				ReportItems rpitems = (ReportItems)itemRpObjHTable.get(itemStr);
				// Items above the user's access level are left out of every statement.
				if (userAccessLevel >= rpitems.getUserAccessLevel()){
					// Category indexes are 1-based, while the per-category vectors are 0-based and
					// sized by getMaxCategoryIndex, so index must lie between 1 and categoryNum.
					int index = Integer.parseInt((String)categoryHTable.get(itemStr));
					itemstring = (String)itemHTable.get(itemStr);
					fieldList[index-1].addElement(itemstring);
					itemstring = rpitems.getTableName();
					// Duplicate tables are kept out of the from clause. Duplicate item ids still
					// add their column to the select list twice.
					if (!InFromClause(fromClause[index-1], itemstring))
						fromClause[index-1].addElement(itemstring);
					DebugOutput.log (Reports, 30, "CreateSQLStatement.parseItemsList. index = "+index+", items = "+itemstring);
                    catColNameItemsIdHTable.put(rpitems.getCategoryName()+"."+rpitems.getColumnName(), itemStr);
					DebugOutput.log (Reports, 30, "CreateSQLStatement.parseItemsList. catcol= "+rpitems.getCategoryName()+"."+rpitems.getColumnName()+"id="+itemStr);
                }else{
					DebugOutput.log (Reports, 30, "CreateSQLStatement.parseItemsList. userAccessLevel="+userAccessLevel+", itemsAccessLevel="+rpitems.getUserAccessLevel()+", items = "+itemstring);
                }
			}
		}
		catch(Exception e){ DebugOutput.log (Reports, 5, "CreateSQLStatement.parseItemsList error: "+e);  e.printStackTrace(); }
		return items;
	}


	public String parseXMLQuery(Object XMLObject){
		return null;
	}

	public boolean getReportObjectByID(int id){

		if (rpObj != null)
			return rpObj.getTemplateFromDB(id,null,0);
		else
			return false;
	}

    public Vector createSQLlist(){
		Vector sqlList = null;
		// A null sortColList or sortOrderList throws here, outside the try. runReport fills in the
		// defaults before calling this method.
		StringTokenizer colStr = new StringTokenizer(sortColList, ",", false);
		StringTokenizer orderStr = new StringTokenizer(sortOrderList, ",", false);
		DebugOutput.log (Reports, 20, "CreateSQLStatement.createSQLlist. \n" );

		try{
			if (fieldList != null){
				for (int i=0;i<categoryNum;i++) {
					if (sqlList == null)
						sqlList = new Vector();

					if (!fieldList[i].isEmpty()){
						// create query SQL statement
						int k=0, size = fieldList[i].size();
						String sqlstr = "select ";
						while (k < size){
							sqlstr = sqlstr + ((String)fieldList[i].get(k)).trim();
							k++;
							if (k < size)
								sqlstr = sqlstr + ", ";
						}
						k=0;
						size = fromClause[i].size();
						sqlstr = sqlstr + " from ";
						while (k < size){
							sqlstr = sqlstr + ((String)fromClause[i].get(k)).trim();
							k++;
							if (k < size)
								sqlstr = sqlstr + ", ";
						}
						if (rpObj.getViewOption() == ReportObj.DEFAULTVIEW){
							// single device view does not use query string
							String str = null;
							if ((str= getQueryStr()) == null)
								return null;
							sqlstr = sqlstr + " where DeviceKey in (select devices.deviceKey ";
							// The subquery reuses everything from the first lowercase "from" (the one the
							// query builder writes before "devices") of the saved query. For example,
							// "select x from devices where y" gives "
							// where DeviceKey in (select devices.deviceKey from devices where y )
							// ".
							int index = str.indexOf("from");
							sqlstr = sqlstr + str.substring(index);
							sqlstr = sqlstr + " ) ";
						}
						else
							sqlstr = sqlstr + " where DeviceKey=? ";

						sqlstr = sqlstr + " order by ";
						// Each non-empty category consumes one token from sortColList and one from
						// sortOrderList, in category order. Both lists need at least as many
						// entries as there are non-empty categories. A short list throws inside
						// the try, and the statements built so far are returned.
						String TblCol=(String)itemHTable.get(colStr.nextToken());
						// IP addresses are sorted by their numeric value
						if(TblCol.equalsIgnoreCase("R_Inventory.IPAddress"))
						{
							TblCol = "R_Inventory.IPLongValue";
						}
						else if(TblCol.equalsIgnoreCase("R_NetworkInterface.IPAddress"))
						{
							TblCol = "R_NetworkInterface.IPLongValue";
						}

						String order = orderStr.nextToken().trim();
						// only a sort direction may follow the column
						if (!order.equalsIgnoreCase("asc") && !order.equalsIgnoreCase("desc"))
							order = "";
						sqlstr = sqlstr + TblCol + " " + order;
						sqlList.addElement(sqlstr);
					}
				}
			}
		}
		catch(Exception e){
			DebugOutput.log (Reports, 5, "CreateSQLStatement.createSQLlist error." + e.getMessage());
		}
		if (sqlList != null) {
			DebugOutput.log (Reports, 25, "CreateSQLStatement.createSQLlist createSQLlist. sise =" + sqlList.size() );
		} else
			DebugOutput.log (Reports, 25, "CreateSQLStatement.createSQLlist createSQLlist = null" );
		return sqlList;
    }

	public Vector createCategoryList(){
		Vector sqlList = null;

		try{
			if (fieldList != null){
				for (int i=0;i<categoryNum;i++) {
					if (sqlList == null)
						sqlList = new Vector();

					if (!fieldList[i].isEmpty()){
						// Category name
						String str = (String)categoryNameHTable.get(Integer.toString(i+1));
						DebugOutput.log (Reports, 5, "CreateSQLStatement.createCategoryList str =) "+ str);
						sqlList.addElement(str);
					}
                }
			}
		}
		catch(Exception e){
			DebugOutput.log (Reports, 5, "CreateSQLStatement.createCategoryList error." + e.getMessage());
		}
		if (sqlList != null) {
			DebugOutput.log (Reports, 25, "CreateSQLStatement.createCategoryList. sise =" + sqlList.size());
		} else
			DebugOutput.log (Reports, 25, "CreateSQLStatement.createCategoryList = null. \n");;
		return sqlList;
    }

	public boolean InFromClause(Vector clause, String tablename){
		boolean ret = false;
		int k = 0;
		int size = clause.size();

		if (size > 0){
			while(k < size){
				// The stored name is trimmed but tablename is not, and the match is exact and
				// case-sensitive.
				if (!tablename.equals(((String)clause.get(k)).trim())){
					k++;
				} else{
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * main function of the class, it:
	 * 1. parse items list, prepare fromclause array.
	 * 2. create SQL statements and write the report to a CSV file or the JSP page.
	 * Returns an error code.
	 */

	public int runReport() {

        // Starting at 3 rather than ERR_SUCCESS means that if OkToRunReport throws, the finally
        // block does not release a run count that was never taken.
        int rpStatus = 3;
        int returnCode = ERR_SUCCESS;
        int viewOp = 0;
        Vector categoryList=null;
        Vector devlist = null;
        CSVFile csvfile = null;
        
		try{
			DebugOutput.log (Reports, 20, "CreateSQLStatement.runReport entry. \n");
            // the run count is removed only when the status is either free or incomplete.
            if ((rpStatus=reportMonitor.OkToRunReport()) != ERR_SUCCESS && 
            		rpStatus != ERR_S_INCOMPLETE ) {
            	DebugOutput.log (Reports, 20, "CreateSQLStatement.runReport wait!!! status="+rpStatus);
               	return rpStatus;
            }
        	// check if any items are selected on the template.
        	String itemsList = rpObj.getItemsList();
        	// The literal text "null" is treated the same as no items selected.
        	if (itemsList == null || itemsList.equalsIgnoreCase("null")) 
        		return ERR_NO_SELECTED_ITEMS;
            // create fieldlist according to items list.
			parseItemsList(itemsList);
            // create categoryList according to fieldlist.
            categoryList = createCategoryList();
            
			if (sortColList == null) {
	            sortColList = getDefaultSortColumn4Report(categoryList);
			}
			if (sortOrderList == null) {
				sortOrderList = getDefaultSortOrder4Report(categoryList);
	    	}
			// create sql statement for each category
			sql4Report = createSQLlist();
			if (sql4Report == null)
				return ERR_CREATEREPORTQUERY;

			if (saveCSV == CSV){
				DebugOutput.log (Reports, 25, "CreateSQLStatement.runReport output CSV.\n");
				String str = null;
		    	if ((str = getFileName()) == null)
		    		returnCode = ERR_NULLFILENAME;
		    	else{
					csvfile = new CSVFile(str, language);
                    if (!csvfile.Save())
                    	returnCode = csvfile.getErr();
                    
				}
			}else{
				DebugOutput.log (Reports, 25, "CreateSQLStatement.runReport output JSP.\n");
				csvfile = new CSVFile(language);
				if (jspOut != null)
					csvfile.setJspOut(jspOut);
				else
					returnCode = ERR_JSPOUT;
			}
			if (returnCode == ERR_SUCCESS)
			{
				csvfile.setCreateSQLStatement(this);
				csvfile.setCSVFormat(saveCSV);
				csvfile.setTblList(sql4Report);
				viewOp = rpObj.getViewOption();
				csvfile.setViewOption(viewOp);
				csvfile.setCategoryList(categoryList);
				String qryStr = getQueryStr();
				// The warning is printed before the report body, so it appears above the data.
				if (rpStatus == ERR_S_INCOMPLETE && jspOut != null){
					// certain items in the query are currently being updated
					jspOut.println("<P>Data might not be current/complete because the device information is being updated concurrently.<BR>Please try to run the report again in 10 minutes.");
					jspOut.println("<br>");
					jspOut.println("<br>");
					jspOut.println("<br>");
				}
					// check the query result if exist
				if (qryStr == null){
					returnCode =  ERR_FOUNDQUERY;
				}else if (CheckEmptyDeviceList(qryStr)) {
					returnCode = ERR_NODEVICE;
				} else {
					if (viewOp == ReportObj.DEFAULTVIEW){
						csvfile.Write(0);
					}else{
						if ((devlist = CreateDeviceList(qryStr)) != null){
							csvfile.setDeviceList(devlist);
							csvfile.WriteSingleDeviceView();
						}else
							returnCode =  ERR_NODEVICE;
					}
				}
			}
			DebugOutput.log (Reports, 20, "CreateSQLStatement.runReport Done. Err ="+returnCode);
        } catch(SQLException e){
            DebugOutput.log (Reports, 5, "CreateSQLStatement.runReport sql error \n");
        	returnCode = ERR_SQL;
        } catch (Exception e){ 
			// other errors are reported as I/O errors
			DebugOutput.log (Reports, 5, "CreateSQLStatement.runReport error: " + e);
			returnCode = ERR_IO;
        } finally {
			// Only file output is closed here; JSP output stays open for the page.
			if (saveCSV == CSV && csvfile != null && csvfile.getCsvOut() != null) {
				try {
					csvfile.Close();
				} catch (Exception e) {
					DebugOutput.log (Reports, 5, "CreateSQLStatement.runReport close error: " + e);
				}
			}
			// The count is released only for the two statuses under which the report actually ran,
			// matching the check at the top of runReport.
			if (rpStatus == ERR_SUCCESS || 
							rpStatus == ERR_S_INCOMPLETE) {
			    reportMonitor.RemoveRunCount();// free the monitor count.            
			}
			// A run that succeeded while devices were being updated is reported as
			// ERR_S_INCOMPLETE, so the caller can tell the data may be stale.
			if( returnCode == ERR_SUCCESS && rpStatus == ERR_S_INCOMPLETE )
			{ // report might not be current.
				returnCode = ERR_S_INCOMPLETE;
			}
		}
		return returnCode;
	}

}
