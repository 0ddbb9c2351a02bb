/*
 * Holds a list of report templates and reads, inserts, updates and deletes rows of the
 * ReportTemplates table through connections taken from DatabaseManager.theDatabase. Callers set a
 * ReportObj, a function code (setFunc) and the privilege before calling AddTemplate, which looks
 * the template up by id or by name and then issues an update or an insert. The outcome is left in
 * the error field for getError. getTemplateListFromDB appends one ReportObj per row to
 * templateList, which writeXeXmlDataString and readXeXmlData turn into XML and back. Each database
 * method releases its connection in a finally block.
 */
package compaq.Reports;

import compaq.OperationalGroup.view.View;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.xml.XeXmlException;
import compaq.Utility.xml.XeXmlHelper;
import compaq.database.DatabaseManager;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.w3c.dom.Node;

public class TemplateList implements Serializable {

   public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");  

   /**
    * Function codes compared with nFunc; of these, only UPDATE is tested in this class.
    */
   public static int INSERT = 0;
   public static int UPDATE = 1;
   public static int DELETE = 2;
   public static int ALLTEMPLATES = 3;
   public static int ALLITEMS = 4;
   public static int PASSQUERY = 5;
   
   /**
    * Result codes stored in error by AddTemplate and read back through getError.
    */
   public static int SUCCESS           =  0;
   public static int ERROR             =  1;
   public static int ERR_OBJNOTSET     =  2;
   public static int ERR_DB            = 10;
   public static int ERR_QRYNOTFOUND   = 11;
   public static int ERR_TEMPLATENOTFOUND = 12;
   public static int ERR_DUPLICATENAME    = 13;
   public static int ERR_NULLQRYNAME      = 14;

   /**
    * Filled by getTemplateListFromDB, which appends without clearing, so a second call adds the
    * rows again; readXeXmlData replaces it outright.
    */
   private Vector templateList = null;
   private ReportObj obj = null;
   private Vector reportItemsList = null;
   private int nFunc = 0;
   private int userPrivilege;
   private int sortOrder;
   private int sortColumn;

   private int CSVFlag;

   private String fileName;
   
   private int error = 0;

 private UIBundle uibunItems = null;
 private UIBundle uibunViews = null;
   
  public TemplateList() {
	  templateList = new Vector();
  }
  
  public void setFunc(int f)   { nFunc = f; }
  public void setReportObj(ReportObj reportObj) {obj = reportObj;}
  public void setCSVFlag (int f) { CSVFlag = f; }
  public void setUserPrivilege(int f) { userPrivilege = f; }
  public void setSortOrder(int f)     { sortOrder = f; }
  public void setSortColumn(int f)    { sortColumn = f; }
  
  public void setError(int f) { error = f; }
  public int  getCSVFlag () { return CSVFlag; }
  public ReportObj getReportObj() { return obj; }
  public int getFunc()  {return nFunc;}
  public int getUserPrivilege() {return userPrivilege;}
  public int getSortOrder()     {return sortOrder;}
  public int getSortColumn()    {return sortColumn;}
  
  public int getError() {return error;}

  public Vector getTemplateList() { return templateList; }
  public Vector getReportItemsList() { 
	  // Loaded once, on first call, using the userPrivilege set at that moment; a later
	  // setUserPrivilege does not reload the cached list.
	  if (reportItemsList == null) {
      reportItemsList = ReportItemsList.getRpItemsListFromDB(userPrivilege);
      }
	  return reportItemsList;  
  }

/**
 * Deletes the row whose TemplateId equals id; SQL errors are only logged and the affected-row
 * count is not returned, so the caller cannot tell whether a row existed.
 */
public void deleteTemplate(int id) {

   Connection con = null;
   String sqlstr = "delete from ReportTemplates where TemplateId=" + id;
   Statement stmt = null;
   int updated = 0;

   try {
      con = DatabaseManager.theDatabase.getConnection("TemplateList.deleteTemplate:200");
      stmt = con.createStatement();
      updated = stmt.executeUpdate(sqlstr);
   } catch (SQLException e) {
      DebugOutput.log(Reports, 15, "TemplateList: select template. \n");
   } finally {
     try {
         if(stmt != null)
            stmt.close();
      } catch (SQLException ex) {
         DebugOutput.log(Reports, 15, "TemplateList: sql error in getTemplateListfromDB. \n");
      }
      try {
         if(con != null)
            DatabaseManager.theDatabase.releaseConnection(con);
      } catch (Exception ex) {
      }
   }

}

// Doubles single quotes so the value can sit inside a SQL string literal.
private static String quoteSql(String s) {
   // Example: it's becomes it''s; a null value stays null, and string concatenation then writes it
   // as the text null.
   return (s == null) ? null : s.replace("'", "''");
}

/**
 * Returns true once the update or insert statement runs, with error telling which path was taken;
 * returns false for a null obj (ERR_OBJNOTSET), a null name outside an update (ERR_NULLQRYNAME) or
 * an SQLException (ERR_DB).
 */
public boolean AddTemplate() {
	   boolean bRet = false;
	   Connection con = null;
     String sqlstr = "";
	   Statement stmt = null;
     ResultSet rset = null;
	   int updated = 0;
     boolean doUpdate = false;
	   boolean bFoundName = false;
	   boolean bFoundId = false;
     ReportObj rpobj = null;
     int MaxId = 0;

     try {
     	 if (obj == null) {
          error = ERR_OBJNOTSET;
          bRet = false;
     	 } else {

	     // Scratch object used only to probe the table; getTemplateFromDB fills it and reports
	     // whether a matching row exists, by id here or by name below.
	     rpobj = new ReportObj();
	     if (nFunc == UPDATE && obj.getTemplateName() != null) {
          bFoundId = rpobj.getTemplateFromDB(obj.getTemplateId(), null, 0);
	     } else {
	    	 String str = null;
	    	 if ((str = obj.getTemplateName()) != null) {
	    		 bFoundName = rpobj.getTemplateFromDB(0, str, 1);
	    	 } else {
	           DebugOutput.log(Reports, 15, "TemplateList.AddTemplate !!! query name = null. \n");
	    		 error = ERR_NULLQRYNAME;
	    		 return false;
	    	 }
	     }

	     con = DatabaseManager.theDatabase.getConnection("TemplateList.AddTemplate:200");
	     // If nFunc is UPDATE but the id is not found, both flags stay false and control falls to
	     // the insert branch, so the template is stored under a new id instead of the old one.
	     if ((nFunc == UPDATE) && bFoundId) {
	    	 sqlstr = "update ReportTemplates SET TemplateName='" + quoteSql(obj.getTemplateName())
	                      + "', ItemList='" + quoteSql(obj.getItemsList())
	                      + "', QueryName='" + quoteSql(obj.getQueryName())
	                      +  "', QueryId=" + obj.getQueryId()
	                      +  ", ViewOption=" + obj.getViewOption()
	                      +  ", CreatorID=" + obj.getUserPrivilege()
	                      +  ", RunCount=" + obj.getRunCount()
	                      + " where templateId=" + obj.getTemplateId();
		   error = SUCCESS;
	     } else if (bFoundName) {
           // A row with the same name already exists: its id is copied into obj so the update
           // overwrites that row, and error is set to ERR_DUPLICATENAME even though the write
           // still happens and true is returned.
           obj.setTemplateId(rpobj.getTemplateId());
       	 sqlstr = "update ReportTemplates SET TemplateName='" + quoteSql(obj.getTemplateName())
                      + "', ItemList='" + quoteSql(obj.getItemsList())
                      + "', QueryName='" + quoteSql(obj.getQueryName())
                      +  "', QueryId=" + obj.getQueryId()
                      +  ", ViewOption=" + obj.getViewOption()
                      +  ", CreatorID=" + obj.getUserPrivilege()
                      +  ", RunCount=" + obj.getRunCount()
                      + " where templateId=" + obj.getTemplateId();
		  	error = ERR_DUPLICATENAME;
	     } else {

	        //Generate new template Id and set it to reports object.
          stmt = con.createStatement();
          // New id is the current maximum plus one, e.g. max 12 gives 13; on an empty table MAX
          // yields SQL NULL, getInt reads it as 0, and the first id is 1.
          rset = stmt.executeQuery("select Max(TemplateId) from ReportTemplates");
          if (rset.next()) {
      	    MaxId = rset.getInt(1) + 1;
    	  }
    	  // Closed here because stmt is reassigned to a new statement before the final
    	  // executeUpdate.
    	  if (rset != null) { rset.close(); rset = null; }
    	  if (stmt != null) { stmt.close(); stmt = null; }
          obj.setTemplateId(MaxId);

          // Values are positional, so the table's column order must be id, name, item list, query
          // name, query id, view option, creator, run count, the same layout getTemplateListFromDB
          // reads by index.
          sqlstr = "insert into ReportTemplates values ("
                   + obj.getTemplateId() + ",'"
      	           + quoteSql(obj.getTemplateName()) + "','"
                   + quoteSql(obj.getItemsList()) + "', '"
                   + quoteSql(obj.getQueryName()) + "'," + obj.getQueryId() + ","
                   + obj.getViewOption() + "," + obj.getUserPrivilege()
                   + "," + obj.getRunCount() + ")";
	          error = SUCCESS;
	     }
     	 }

		   // Only these two codes lead to a database write; when obj is null, error is
		   // ERR_OBJNOTSET and no connection was opened.
		   if (error == SUCCESS || error == ERR_DUPLICATENAME) {
             DebugOutput.log(Reports, 15, "TemplateList.AddTemplate sqlstr=" + sqlstr + ". \n");
             stmt = con.createStatement();
             updated = stmt.executeUpdate(sqlstr);
             bRet = true;
		   }
       DebugOutput.log(Reports, 15,
                       "TemplateList.AddTemplate fun=" + nFunc + " bRet=" + bRet);
       return bRet;
     } catch (SQLException ex) { 
        DebugOutput.log(Reports, 15,
                        "TemplateList.AddTemplate. sql error =" + ex.getMessage());
        // bRet is still false here when the failing call was the lookup or the write itself.
        error = ERR_DB;
        return bRet;
     } finally {
        try {
           if(rset != null) rset.close();
           if(stmt != null) stmt.close();
        } catch (SQLException ex) {
           DebugOutput.log(Reports, 15, "TemplateList.AddTemplate sql error in finally \n");
           // Runs after the return value is fixed, so a close failure can set error to ERR_DB even
           // when true is returned.
           error = ERR_DB;
        }
        try {
           if(con != null) DatabaseManager.theDatabase.releaseConnection(con);
        } catch (Exception ex) {
		      error = ERR_DB;
        }
     }
}

 /**
  * Serializes only templateList, under class version "2.0"; no other field is written.
  */
 public String writeXeXmlDataString() {
    StringBuffer sb = new StringBuffer();
  
    sb.append("");
    sb.append(XeXmlHelper.classHeader(this.getClass().getName(),"2.0"));

    sb.append( XeXmlHelper.stringVectorProperty("templateList",templateList) );

    sb.append(XeXmlHelper.classTrailer());
    return sb.toString();
 } 

 /**
  * Replaces templateList with the string vector stored under the name templateList below parent.
  */
 public void readXeXmlData(Node parent) throws XeXmlException {
    String sVer = null;
    sVer = XeXmlHelper.getAttribute("classVersion",parent);
    templateList = XeXmlHelper.getStringVectorByName("templateList",parent);
 }

/**
 * Returns true only if the whole row loop completes; an SQLException midway leaves the rows read
 * so far in templateList and returns false.
 */
public boolean getTemplateListFromDB() {
   boolean bRet = false;
   Connection con = null;
   String sqlstr = "select * from ReportTemplates";
   Statement stmt = null;
   ResultSet rs = null;
   int queryId = 0;
    
   try {
      con = DatabaseManager.theDatabase.getConnection("TemplateList.getTemplateListFromDB:200");
      stmt = con.createStatement();
      rs = stmt.executeQuery(sqlstr);
      while (rs.next()) {
         ReportObj obj = new ReportObj();
     	obj.setTemplateId(rs.getInt(1));
     	obj.setTemplateName(rs.getString(2).trim());
     	// The item list is read as raw bytes and decoded with the platform default charset.
     	obj.setItemsList(new String(rs.getBytes(3)));
     	queryId = rs.getInt(5);
     	obj.setQueryId(queryId);
     	// The query name is not read from column 4; it is taken from the View for the query id in
     	// column 5, in its "en" form.
     	View v = View.getView(queryId);
     	obj.setQueryName(v.getPrintableName("en"));
     	obj.setViewOption(rs.getInt(6));
    	 obj.setUserPrivilege(rs.getInt(7));
    	 obj.setRunCount(rs.getInt(8));
         templateList.addElement(obj);
      }
      bRet = true;
   } catch (SQLException e) {
       DebugOutput.log(Reports, 15, "TemplateList: select template. \n");
   } finally {
     try {
     	  if(rs != null) rs.close();
         if(stmt != null) stmt.close();
     } catch (SQLException ex) {
         DebugOutput.log(Reports, 15, "TemplateList: sql error in getTemplateListFromDB. \n");
     }
     try {
         if(con != null) DatabaseManager.theDatabase.releaseConnection(con);
     } catch (Exception ex) { }
   }
   return bRet;
}


 public void setUIBundleItems(UIBundle uibun) { uibunItems = uibun; }
 public UIBundle getUIBundleItems() { return uibunItems; }

 public void setUIBundleViews(UIBundle uibun) { uibunViews = uibun; }
 public UIBundle getUIBundleViews() { return uibunViews; }

}
