/*
 * Adds device status change details to the generic notice output. Each output method first calls
 * the superclass version and then appends its own part. HTML and e-mail output build the inner
 * statusChangeDetailsInfo, whose constructor reads the notice's deviceStatusResults row to get the
 * previous status and the status source. Labels come from the DeviceStatusEvent resource bundle,
 * with English text when the bundle can't be loaded. deleteNotices also removes the notice's
 * deviceStatusResults rows through the caller's connection.
 */
package compaq.Devices;

import compaq.OperationalGroup.GenericNoticeHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.Security.WbemUser;
import compaq.database.DatabaseManager;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * DeviceStatusNoticeHandler
 *
 *
 */
public class DeviceStatusNoticeHandler  extends GenericNoticeHandler {

public DeviceStatusNoticeHandler() {
        super();
}  // Constructor


    /**
      * getHTML() appends the device status change details to the generic notice HTML
      */
	public void getHTML(NoticeObject notice, java.io.Writer output, Locale locale, TimeZone tz, WbemUser user, int resolutionMode) {

	   // Stays null if the bundle lookup fails; every later use checks for null and falls back to
	   // an English literal.
	   ResourceBundle rbTranslatedText = null;   // contains translated text for this type of event notice

	   // pre-pend generic status text
	   super.getHTML(notice, output, locale, tz, user, resolutionMode);

       // get translated text
       try
       {
           // A missing bundle is caught and logged so the page still renders, using the English
           // defaults.
           rbTranslatedText = ResourceBundle.getBundle( "www.ui.jsp.resources.DeviceStatusEvent", locale );
       }
       catch (MissingResourceException mre)
       {
           System.out.println("\nERROR IN DeviceStatusNoticeHandler event - Could not get ResourceBundle containing translated text! \n" + mre);
       }

       StringBuffer sStatusChangeText = new StringBuffer();
       // Runs one database query per call; if there is no row or the query fails, src and statType
       // stay null and nothing is appended after the generic text.
       statusChangeDetailsInfo statInfo = new statusChangeDetailsInfo(notice.getId());
       DeviceStatusSource src = statInfo.getDevStatusSource(); // get src for this change
       DeviceStatusType statType = statInfo.getStatusType();  // get prev status type

       // build HTML
       if(src != null && statType != null)
       {
           // Severity text comes from the previous status type's severity map, localised for the
           // request.
           String eventSeverity = statType.getNoticeSevMap().getNoticeSeverityStr(locale);
           String changeSource = null;
           String imageStr = null;
           String title = "Device Status Change Details";

           // Only browser-links mode gets an icon; its file name is built from the severity
           // number, so severity 3 gives ../img/c1/s3.gif.
           if (resolutionMode == HTML_MSG_BROWSER_LINKS)
           {
               imageStr = ("         <td valign=TOP><img src=\"../img/c1/s" + statType.getNoticeSevMap().getNoticeSeverity() + ".gif\" width=20 height=20 border=0 align=\"absmiddle\" ></td>");
           }
           else
           {
               // An empty cell keeps the same column count as the image case, so the label and
               // value columns of both rows stay aligned.
               imageStr = "         <td></td>";
           }

           changeSource = src.getDisplayName(locale);

           if (rbTranslatedText != null)
           {
               title = rbTranslatedText.getString("DSEventTitle");
           }

	    // Builds an outer bordered table with a title header row and one data cell holding a
	    // nested two-row label/value table.
	    sStatusChangeText.append("<BR>");
	    sStatusChangeText.append("");
        sStatusChangeText.append("<table width=\"100%\" border=1 cellspacing=0 cellpadding=6 bordercolor='#000000'>");
        sStatusChangeText.append("<tr class=groupBoxHeader>");
	   sStatusChangeText.append("  <td valign=\"TOP\"><SPAN class=groupBoxHeader >" + title + "</SPAN></td>");
        sStatusChangeText.append("</tr>");
        sStatusChangeText.append("<tr class=groupBoxData>");
        sStatusChangeText.append("  <td valign=top>");
        sStatusChangeText.append("      <table border=\"0\" cellspacing=\"3\" cellpadding=\"0\"> ");

        sStatusChangeText.append("      <tr class=groupBoxData>");
        sStatusChangeText.append("      \t<td valign=\"TOP\" nowrap><b>");
        sStatusChangeText.append(rbTranslatedText != null ? rbTranslatedText.getString("changeSourceTxt") : "Status source that changed: ");
        // The empty middle cell lines up with the image cell in the previous-status row below.
        sStatusChangeText.append("</b>&nbsp;</td><td></td><td>" + changeSource + "</td>");
        sStatusChangeText.append("      </tr>");
        sStatusChangeText.append("      <tr class=groupBoxData>");
        sStatusChangeText.append("      \t<td valign=\"TOP\" nowrap><b>");
        sStatusChangeText.append(rbTranslatedText != null ? rbTranslatedText.getString("prevEvtSevTxt") : "Previous status: ");
        sStatusChangeText.append("</b>&nbsp;</td>" + imageStr + "<td>" + eventSeverity + "</td>");
	   sStatusChangeText.append("      </tr>");
	   sStatusChangeText.append("      </table>");
        sStatusChangeText.append("  </td>");
	   sStatusChangeText.append("</tr>");
	   sStatusChangeText.append("</table>");
       }


       // An empty buffer is written when details were missing, so the output then holds only the
       // generic part; write errors are printed, not rethrown.
       try {
          output.write(sStatusChangeText.toString());
       }
       catch (IOException ioe)
       {
          ioe.printStackTrace();
       }

    }  // getHTML()


    /**
     * Only the language "ja" selects the Japanese locale and any other value gives US; a null
     * language throws NullPointerException from equals.
     */
    public String getSource(NoticeObject notice, String language) {
    Locale locale = Locale.US;
    if ( language.equals("ja")) {
    	locale = Locale.JAPAN;
    }

    ResourceBundle bundle = ResourceBundle.getBundle( "www.ui.jsp.resources.DeviceStatusEvent", locale );
    return bundle.getString("InsightManagerTxt");
    } // getSource(notice, language)

    public void getEmailText(NoticeObject notice, java.io.Writer output, String language, WbemUser user) {

        // The generic e-mail text comes first and the status details are appended after it.
        super.getEmailText(notice, output, language, user);

	   ResourceBundle rbTranslatedText = null;   // contains translated text for this type of event notice
       // Locale is chosen by the same "ja"-or-US rule as getSource.
       Locale locale = Locale.US;

       if ( language.equals("ja")) {
       	locale = Locale.JAPAN;
       }

       try
       {
           rbTranslatedText = ResourceBundle.getBundle( "www.ui.jsp.resources.DeviceStatusEvent", locale );
       }
       catch (MissingResourceException mre)
       {
           System.out.println("\nERROR IN DeviceStatusNoticeHandler event - Could not get ResourceBundle containing translated text! \n" + mre);
       }

       statusChangeDetailsInfo statInfo = new statusChangeDetailsInfo(notice.getId());
       DeviceStatusSource src = statInfo.getDevStatusSource(); // get src of this status change
       DeviceStatusType statType = statInfo.getStatusType();  // get previous status type

       // Uses the e-mail-specific bundle keys, and writes one "label value" line each for the
       // source and the previous status.
       if(src != null && statType != null)
       {
           // Write failures are swallowed, so a partial detail block may be left in the output.
           try {
               output.write("\n");
               output.write((rbTranslatedText != null ? rbTranslatedText.getString("changeSourceTxtEmail") : "Status source that changed: ") + src.getDisplayName(locale) + "\n");
               output.write((rbTranslatedText != null ? rbTranslatedText.getString("prevEvtSevTxtEmail") : "Previous status: ") + statType.getNoticeSevMap().getNoticeSeverityStr(locale) + "\n");
           } catch (IOException ioe) {
           };

       } // build text

    } // getEmailText()


    public void getPagingText(NoticeObject notice, String operationName, java.io.Writer output, int maxLength, String language, WbemUser user)
    {

        super.getPagingText(notice, operationName, output, maxLength, language, user);
        Locale locale = Locale.US;

       	if ( language.equals("ja")) {
       		locale = Locale.JAPAN;
    		}

    	try {
    		// Appends a comma-separated Severity pair taken from the notice's own current
    		// severity; deviceStatusResults is not read here.
    		output.write(",Severity," + notice.getSeverity().getNoticeSeverityStr(locale));
    	} catch (IOException ioe) {};

    }  // getPagingText()

    
    /**
     * Only delegates, so the raw map holds just the generic fields.
     */
    public void getRaw(NoticeObject notice, java.util.Hashtable raw)
    {
	  super.getRaw(notice, raw);
        
    }  // getRaw()

    

    /**
     * Runs after the superclass delete on the caller's connection c, which is not released here; s
     * is only passed on to the superclass.
     */
    public void deleteNotices(int noticeId, Connection c, Statement s) {

        super.deleteNotices(noticeId, c, s);

        Statement st = null;
        try {

            // delete the additional device status data
            st = c.createStatement();
            st.executeUpdate("delete from deviceStatusResults where noticeId = " + noticeId);
            // Closing and nulling inside the try means the finally block closes the statement only
            // when the update threw.
            st.close();
            st = null;
        }
        catch (Exception ex) {
            // Any failure is logged and swallowed, so the caller is never told the extra rows may
            // remain.
            System.out.println("error deleteing dev status additional data " + ex);
        }
        finally {
            if (st != null) {
                try { st.close(); } catch (SQLException sqle) {}
            }
        }

    } // deleteNotices()

    

    /** inner class provides a cleaner way to access status change info
     *  from the "deviceStatusResults" table
     */
    public class statusChangeDetailsInfo
    {
        int srcId;  // source of this status change
        int statId; // prev status Id
        DeviceStatusSource src = null;
        DeviceStatusType statType = null;

        /**
         * All loading happens here, so the getters only return what this query found.
         */
        public statusChangeDetailsInfo(int noticeId)
        {
           Connection con = null;
           Statement selStmt = null;
           ResultSet rs = null;

           try {
               con = DatabaseManager.theDatabase.getConnection("DeviceStatusNoticeHandler.statusResults()");

               selStmt = con.createStatement();
               // The int noticeId is concatenated straight into the SQL text.
               String selReq = "select prevStatusValue, StatusSourceID from deviceStatusResults where noticeId = " + noticeId;

               rs = selStmt.executeQuery(selReq);

               // Only the first matching row is used; with no row both objects stay null.
               if ( rs.next() ) {

                   // get information from database
                   statType = DeviceStatusType.getStatusTypeByVal(rs.getInt("prevStatusValue"));
                   // Each id is turned into its object by a lookup method, which may return null
                   // for an id it doesn't know.
                   src = DeviceStatusSource.getDeviceStatusSourceById(rs.getInt("StatusSourceID"));
			   }

               // Nulling after close keeps the finally block from closing the result set and
               // statement a second time.
               rs.close();
               rs = null;
               selStmt.close();
               selStmt = null;
           }
           catch (SQLException sqle) {
           }
  		     finally {

		     	try {
		     		if (rs != null) {
			 			rs.close();
			 			rs = null;
		     		}
					if (selStmt != null) {
			 			selStmt.close();
			 			selStmt = null;
					}
		     	}
		     	catch (Exception sqle) {}

            	// The connection goes back to the pool whether the query succeeded or not; release
            	// errors are ignored.
            	if (con != null) {
                		try {
                		   DatabaseManager.theDatabase.releaseConnection(con);
                		}
                		catch (SQLException sqle) {}
            	}
		     }

    	  }

        public int getSourceId() {return srcId;}
        public int getStatusTypeId() {return statId;}
        /**
         * Returns null when no row was found or the query failed; callers check for this before
         * building output.
         */
        public DeviceStatusSource getDevStatusSource() {return src;}
        public DeviceStatusType getStatusType() {return statType;}

    }   // statusChangeDetailsInfo


} // DeviceStatusNoticeHandler
