/*
 * Renders the per-device results of a job notice in one of four forms: an HTML page with device
 * links, an HTML page without single sign-on links, email text or pager text. Each output method
 * first lets GenericTaskNoticeHandler write its own part, then loads the TaskDetails resource
 * bundle for the locale. It then appends a succeeded/failed tally from getOverallCount and, for
 * the page and email forms, one row per result from getAssociatedTaskInformation. Both helpers
 * open their own pooled connection and join noticeDetails, notices and devices on the job notice
 * id, ordered by device name, so each device's rows come out together. deleteNotices removes a
 * notice's detail rows after the base cleanup.
 */
package compaq.OperationalGroup;

import compaq.Devices.Device;
import compaq.Security.SsoManager;
import compaq.Security.SsoSteSupport;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseManager;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class GenericTaskDetailsNoticeHandler extends GenericTaskNoticeHandler {

    /**
     * Values of the msgType argument. getEmailText and getPagingText pass EMAIL and PAGER
     * themselves, while getHTML passes on whatever msgType its caller supplies.
     */
    private final static int PD_PAGE = 1;           // HTML page with device links
    private final static int PUBLIC_PAGE = 2;       // HTML page without single sign-on links
    private final static int EMAIL = 3;             // plain text for email
    private final static int PAGER = 4;             // plain text for pager

    private int operationId;
    private int overallStatus;
    private float percentComplete;
    private Timestamp whenStarted;
    private Timestamp whenCompleted;
    private int errorCount;
    private int successCount;
    private String executingUser;


    // ********************************************************************
    public void getHTML(NoticeObject notice, Writer output, Locale locale, TimeZone tz, WbemUser user, int msgType){
    	// Stays null if the bundle lookup fails, and the title then keeps its English default.
    	ResourceBundle rbTranslatedText = null;
    	
        // The base handler writes to the same writer first, so this table follows its output.
        super.getHTML(notice,output,locale, tz, user, msgType);

        // The whole fragment is built in memory and reaches the writer in a single write at the
        // end.
        StringBuffer sTaskText = new StringBuffer(2000);   // this is where we will build our output HTML
        boolean userHasAutoLogin = true;

        try {
            rbTranslatedText = ResourceBundle.getBundle("www.ui.jsp.resources.TaskDetails", locale);
        }
        catch (MissingResourceException mre) {
            System.out.println("\nERROR IN generic task event Show event - Could not get ResourceBundle containing translated text! \n" + mre);
        }

		// determine whether this user may use single sign-on links to the devices
		if ((user == null) || (!UserClass.allowAccess(user.getAutomaticDeviceAuthentication(), UserClass.USER))) {
			    userHasAutoLogin = false;
        }

        String title = "Task Details";
        String noticeTypeStr = NoticeApi.getNoticeTypeStr(notice.getType());

        if (rbTranslatedText != null) {
            // The key is "Title." followed by the notice type string, so each notice type can have
            // its own translated heading.
            title = rbTranslatedText.getString("Title."+noticeTypeStr);
        }

        sTaskText.append("<BR>");
        sTaskText.append("");
        sTaskText.append("<table width=\"100%\" border=1 cellspacing=0 cellpadding=0 bordercolor='#000000'>\n");
        sTaskText.append("<tr class=groupBoxHeader>");
        sTaskText.append("  <td valign='CENTER' style='padding:6'><SPAN class=groupBoxHeader >"+title+"</SPAN></td>\n");
        sTaskText.append("</tr>\n");

        sTaskText.append("<tr class=groupBoxData>\n");
        sTaskText.append("  <td valign=top>\n");

        sTaskText.append("      <table border=0 cellspacing=0 cellpadding=0 width=100%> \n");

        // Get Overall counts
        sTaskText.append("      <tr class=groupBoxSubHeader style='padding:6'>\n");
        // The summary cell spans four columns, and getOverallCount writes the two counts and their
        // labels inside it.
        sTaskText.append("      	<td colspan=4  nowrap><SPAN class=groupBoxSubHeader >");
        getOverallCount(notice,sTaskText,rbTranslatedText,msgType);
        sTaskText.append("      	</SPAN></td>");

        // Now building table of devices
        sTaskText.append("      <tr class=groupBoxSub2Header style='padding:6'>\n");
        // Column headers for device, severity and details; the row cells that
        // getAssociatedTaskInformation writes follow this order.
        sTaskText.append("      	<td  nowrap><SPAN class=groupBoxSub2Header >"+rbTranslatedText.getString("DeviceTitle")+"</SPAN></td>");
        sTaskText.append("      	<td><SPAN class=groupBoxSub2Header >"+rbTranslatedText.getString("SeverityTitle")+"</SPAN></td>");
        sTaskText.append("      	<td><SPAN class=groupBoxSub2Header >"+rbTranslatedText.getString("DetailsTitle")+"</SPAN></td>");
        sTaskText.append("      </tr>\n");

        // one row per task result of this job
        getAssociatedTaskInformation(notice.getId(), sTaskText, rbTranslatedText, locale, msgType, userHasAutoLogin);

        sTaskText.append("      </table>\n");

        sTaskText.append("  </td>");
        sTaskText.append("</tr>");
        sTaskText.append("</table>");

        // A write failure is printed and swallowed, so the caller gets no signal that the output
        // is incomplete.
        try {
            output.write(sTaskText.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    // ********************************************************************
    public void getAssociatedTaskInformation(int noticeId, StringBuffer sTaskText, ResourceBundle rbTranslatedText, Locale locale,
    								int msgType, boolean userHasAutoLogin)
    {
        // Appends one entry per noticeDetails row of the job notice: a table row for the two page
        // forms, and a newline-started text line otherwise. A row whose device cannot be found or
        // is marked deleted produces no output.
        Device curDevice = null;

        Connection conn = null;
        ResultSet rs = null;
        Statement statement = null;

		// Set for any row read, including rows whose device is skipped, so the "NothingRan"
		// message appears only when the query returns no rows at all.
		boolean hadOne = false;
		// Flipped once per shown row. Rows 1, 2 and 3 give true, false, true, so only the second
		// gets the gray background.
		boolean altBkground=false;

        try{
            // Taken from the shared DatabaseManager and returned in the finally block rather than
            // closed.
            conn = DatabaseManager.theDatabase.getConnection("genericTaskDetails");
            statement = conn.createStatement();

            // Columns are device key, integer severity, a status code string and right-trimmed
            // details. Ordering by device name keeps a device's rows adjacent, which the
            // prevDeviceKey check below relies on.
            rs = statement.executeQuery("select notices.devicekey, status, resourceId, RTRIM(details) from noticeDetails, devices, notices where "+
				"notices.devicekey=devices.devicekey and notices.noticeId=jobNoticeId and noticeDetails.noticeid="+noticeId+" order by devices.name");

			// go through the records now... show a row for each device
			int devKey=-1,sev,prevDeviceKey=-1;
            String statCodeStr, detailsStr, imageLoc;
			while(rs.next()) {
				hadOne = true;

				devKey = rs.getInt(1);
				sev = rs.getInt(2);
				statCodeStr = rs.getString(3);
				detailsStr = rs.getString(4);

				// A null result or a deleted device skips the row entirely, without toggling the
				// background.
				curDevice = Device.getDeviceById(new Integer(devKey));

				if ((curDevice != null) && (!curDevice.isDeviceDeleted())) {

					// May be null for an unrecognized severity value; an empty cell is written in
					// that case.
					NoticeSeverity sevObj = NoticeSeverity.getSeverity(sev);
					String bkStyle="";

					// alternate this background
					altBkground=!altBkground;
					if(!altBkground)
						bkStyle=";background:#EEEEEE";  // lighter gray
					
					// new row each time... the device column is left blank if this device was shown in the previous row
					if (msgType==PD_PAGE || msgType==PUBLIC_PAGE) {
					    sTaskText.append("      <tr class=groupBoxData style='padding-left:6;padding-right:6;padding-top:3;padding-bottom:3"+bkStyle+"'>\n");
					}
					else {
		        sTaskText.append("\n");
					}

					// For device keys 5, 5, 7, the pages show the name for the first 5, a blank
					// cell for the second 5, and the name again for 7. The text forms repeat the
					// name on every line.
					if (prevDeviceKey != devKey) {
						String devLink = "";
						// Link choice, in this order: a single sign-on URL if the user has
						// auto-login and the device's SSO support equals 1; else https if SSL is
						// enabled; else plain http on 2301 if HTTP is enabled; else the internal
						// page listing the device's URLs by devId.
						if (msgType == PD_PAGE) {
							// set up links for getting to the device
							if ( (userHasAutoLogin) && (curDevice.getSsoSupport() == 1) ) {
								String sslLink = new String( "https://" + curDevice.getDeviceLinkName()
																			+ SsoSteSupport.mapSslPort(2301) );

								devLink = SsoManager.createXePageSsoUrl( sslLink, curDevice.getDeviceDbKey() );

							}
							else if (curDevice.getSslEnabled())
								devLink = new String("https://" + curDevice.getDeviceLinkName()
																			+ SsoSteSupport.mapSslPort(2301) );
							else if (curDevice.getHttpEnabled() == 1)
								devLink = new String("http://" + curDevice.getDeviceLinkName() + ":2301");
							else
								devLink = new String("XeHdr.jsp?PageName=pageDeviceUrls&devId=" + devKey);

							// Both the link and the name are escaped, because one lands in a
							// double-quoted attribute and the other in element text.
							sTaskText.append("      	<td valign=\"TOP\" nowrap><a href=\""+escapeHtml(devLink)+"\">"+escapeHtml(curDevice.getDeviceName())+"</a></td>\n");

						} else if (msgType == PUBLIC_PAGE) {
							// like PD_PAGE, but without a single sign-on link
							if (curDevice.getSslEnabled())
								devLink = new String("https://" + curDevice.getDeviceLinkName()
																			+ SsoSteSupport.mapSslPort(2301) );
							else
								devLink = new String("http://" + curDevice.getDeviceLinkName() + ":2301");

							// The public page never offers the single sign-on URL or the internal
							// device-URL page; it falls back to plain http.
							sTaskText.append("      	<td valign=\"TOP\" nowrap><a href=\""+escapeHtml(devLink)+"\">"+escapeHtml(curDevice.getDeviceName())+"</a></td>\n");
						} else {
							// The trimmed name is followed by getEmailTabs with 3, the same call
							// getEmailText makes after the device header.
							sTaskText.append(curDevice.getDeviceName().trim());
							sTaskText.append(getEmailTabs(curDevice.getDeviceName(),3));
						}
						// Updated only when a new device is shown, so later rows of the same
						// device take the blank-cell branch.
						prevDeviceKey = devKey;
					}
					else { // device has already been shown
						if (msgType == PUBLIC_PAGE || msgType == PD_PAGE) {
							sTaskText.append("      	<td valign=\"TOP\" nowrap>&nbsp</td>\n");
						}
						else {
							sTaskText.append(curDevice.getDeviceName().trim());
							sTaskText.append(getEmailTabs(curDevice.getDeviceName(),3));
						}
					}

					// EMAIL writes the severity text plus tabs. Every other form writes a table
					// cell, and PD_PAGE also adds an icon named after the number, for example
					// severity 3 gives st3.gif.
					imageLoc = "";
					if (sevObj != null) {
						if (msgType == EMAIL) {
							sTaskText.append(sevObj.getNoticeSeverityStr(locale).trim());
							sTaskText.append(getEmailTabs(sevObj.getNoticeSeverityStr(locale),2));
						}
						else {

						if (msgType == PD_PAGE) {
							imageLoc = "<img src='/ui/img/c1/st"+sev+".gif' align='absmiddle'>";
						}
			    				sTaskText.append("      	<td>"+imageLoc+"&nbsp"+sevObj.getNoticeSeverityStr(locale)+"</td>\n");
						}
					} else {
						if (msgType == EMAIL) sTaskText.append(getEmailTabs("",2));
						else sTaskText.append("<td>&nbsp</td>\n");
					}

					if (msgType != EMAIL) sTaskText.append("<td>");

					String statusDisplayStr = null;
					// A non-blank status code is looked up with spaces turned into underscores:
					// "Not found" becomes the key "Not_found". A hit appends the translation; a
					// miss appends "Error " plus the code.
					if (( statCodeStr != null ) && ( statCodeStr.trim().length() > 0 ))
					{
					    // This value survives only when there is no bundle; the code is then shown
					    // without the "Error " prefix.
					    statusDisplayStr = (msgType != EMAIL) ? escapeHtml(statCodeStr) : statCodeStr;

					    if( rbTranslatedText != null )
					    {
						    try {
							    statusDisplayStr = rbTranslatedText.getString( statCodeStr.trim().replace(' ', '_') );
						    } catch (MissingResourceException mre) {
							    statusDisplayStr = null;
						    }
					    }

					    if( statusDisplayStr != null )
					    {
						    sTaskText.append( statusDisplayStr );
					    }
					    else
					    {
						    sTaskText.append( "Error " + ((msgType != EMAIL) ? escapeHtml(statCodeStr) : statCodeStr) );
					    }
					}

					// Details follow the status text directly, with no separator, in the same cell
					// or line.
					if( detailsStr != null )
					{
						sTaskText.append( (msgType != EMAIL) ? escapeHtml(detailsStr) : detailsStr );
					}

					if (msgType != EMAIL) sTaskText.append("</td></tr>\n");
				}
			}

			// Written in place of any rows, as a table row on the pages and as bare text in email.
			if (!hadOne) {
				if (msgType != EMAIL) {
					sTaskText.append("<tr><td colspan=4>");
					sTaskText.append(rbTranslatedText.getString ("NothingRan"));
					sTaskText.append("</td></TR>");
				} else {
					sTaskText.append(rbTranslatedText.getString ("NothingRan"));
				}
			}

            //Close connections
            rs.close();
            // Nulling these stops the finally block from closing them a second time.
            rs = null;
            statement.close();
            statement = null;

        }catch(SQLException e) {
		    // The error is printed and not rethrown, so anything appended before the failure stays
		    // in sTaskText and the page still closes its table.
		    System.out.println("Got SQL exception reading task details " + e);
		    e.printStackTrace();
        } catch (Exception ex) {
		    System.out.println("Got exception " + ex);
		    ex.printStackTrace();
        } finally {
            try {
                if(rs!=null) rs.close();
                if(statement!=null) statement.close();
            } catch(SQLException e) {}

            try {
                // Always reached, so the pooled connection goes back even after an exception.
                if(conn!=null) DatabaseManager.theDatabase.releaseConnection(conn);
            } catch(SQLException e) {
            }
        }

    }


    // ********************************************************************
    public void getOverallCount(NoticeObject notice, StringBuffer sTaskText, ResourceBundle rbTranslatedText, int msgType)
    {
        // Counts devices, not result rows. The first row returned for each device decides: OK
        // counts as succeeded, anything else as failed. For example, rows (5, OK), (5, failed),
        // (7, failed) give 1 succeeded and 1 failed.
        Connection conn = null;
        ResultSet rs = null;
        Statement statement = null;

		int noErrorCnt=0, errorCnt=0;

        try{
            conn = DatabaseManager.theDatabase.getConnection("genericTaskresultsov");
            statement = conn.createStatement();

            rs = statement.executeQuery("select notices.devicekey, status "+
				" from noticeDetails, devices, notices where notices.devicekey=devices.devicekey and "+
				"notices.noticeId=jobNoticeId and noticeDetails.noticeid="+notice.getId()+
				" order by devices.name");

			// count each device once, by the status of its first row
			int curDevKey,curSev,prevDeviceKey=-1;

			while(rs.next()) {
				curDevKey = rs.getInt(1);
                curSev = rs.getInt(2);
				if (curDevKey != prevDeviceKey) {
					prevDeviceKey=curDevKey;
					if (curSev == NoticeSeverity.OK.getNoticeSeverity() ) {
						noErrorCnt++;
					} else {
						errorCnt++;
					}
				}
			}

            //Close connections
            rs.close();
            rs = null;
            statement.close();
            statement = null;

        }catch(SQLException e) {
        } catch (Exception ex) {
		    System.out.println("Got exception " + ex);
		    ex.printStackTrace();
        } finally {
            try {
                if(rs!=null) rs.close();
                if(statement!=null) statement.close();
            } catch(SQLException e) {}

            try {
                if(conn!=null) DatabaseManager.theDatabase.releaseConnection(conn);
            } catch(SQLException e) {
            }
        }

		// Appended after cleanup, so the tally appears even when the query failed: the success
		// count, its translated label, then the failure count and its label.
		sTaskText.append(noErrorCnt);
		sTaskText.append(rbTranslatedText.getString("taskStatus.succeeded"));
		sTaskText.append(errorCnt);
		sTaskText.append(rbTranslatedText.getString("taskStatus.failed"));


    }





	// **********************************************************
    public void getEmailText(NoticeObject notice, Writer output, String language, WbemUser user)
    {
        // The base handler writes its text to the writer before this buffer is written.
        super.getEmailText(notice,output,language, user);

        ResourceBundle rbTranslatedText = null;

        StringBuffer sTaskText = new StringBuffer(8000);   // this is where we will build our output text

		// Only "ja" selects Japanese; every other language code falls back to US English.
		Locale locale = Locale.US;
		if (language.equals("ja"))
			locale = Locale.JAPAN;

        try {
            rbTranslatedText = ResourceBundle.getBundle("www.ui.jsp.resources.TaskDetails", locale);
        }
        catch (MissingResourceException mre) {
            System.out.println("\nERROR IN generic task event Show event - Could not get ResourceBundle containing translated text! \n" + mre);
        }

        // English default, replaced by the per-type title when the bundle loaded.
        String title = "Task Details";
        String noticeTypeStr = NoticeApi.getNoticeTypeStr(notice.getType());

        if (rbTranslatedText != null) {
            title = rbTranslatedText.getString("Title."+noticeTypeStr);
        }

        sTaskText.append("\n");
        sTaskText.append(title);
        sTaskText.append("\n");


        // Get Overall counts
        getOverallCount(notice,sTaskText,rbTranslatedText,EMAIL);

        sTaskText.append("\n\n");

		// Header line: each header is followed by the same getEmailTabs call that the rows use for
		// that column, 3 after the device column and 2 after the severity column.
		String c1hdr = rbTranslatedText.getString("DeviceTitle");
        sTaskText.append(c1hdr);
        sTaskText.append(getEmailTabs(c1hdr,3));
		String c2hdr = rbTranslatedText.getString("SeverityTitle");
        sTaskText.append(c2hdr);
        sTaskText.append(getEmailTabs(c2hdr,2));
		String c3hdr = rbTranslatedText.getString("DetailsTitle");
        sTaskText.append(c3hdr);
        sTaskText.append("\n");
        // underline the column headers
		for (int i=0;i<c1hdr.length();i++) sTaskText.append("-");
        sTaskText.append(getEmailTabs(c1hdr,3));
		for (int i=0;i<c2hdr.length();i++) sTaskText.append("-");
        sTaskText.append(getEmailTabs(c2hdr,2));
		for (int i=0;i<c3hdr.length();i++) sTaskText.append("-");


        // one row per task result of this job
        getAssociatedTaskInformation(notice.getId(), sTaskText, rbTranslatedText, locale, EMAIL, false);

        try {
            output.write(sTaskText.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // **********************************************************
    public void getPagingText(NoticeObject notice, String operationName, Writer output, int maxLength, String language, WbemUser user){

        // Builds a short line: a comma, then the severity text and a comma if that fits in
        // maxLength, then the overall counts.
        ResourceBundle rbTranslatedText = null;
        String sv;
		Locale locale = Locale.US;
		if (language.equals("ja"))
			locale = Locale.JAPAN;

        StringBuffer sTaskText = new StringBuffer(400);   // this is where we will build our output text

		sTaskText.append(",");

        // The base handler writes straight to the writer, so its text comes before this buffer,
        // which is written last.
        super.getPagingText(notice, operationName, output, maxLength, language, user);

        sv = notice.getSeverity().getNoticeSeverityStr(locale)+",";

        // A severity of 5 characters plus the comma, 6 in total, is kept only when maxLength is 6
        // or more; otherwise it is dropped.
        if( (sv.length()!=0) && (sv.length()<=maxLength) )
			sTaskText.append(sv);

        try {
            rbTranslatedText = ResourceBundle.getBundle("www.ui.jsp.resources.TaskDetails", locale);
        }
        catch (MissingResourceException mre) {
            System.out.println("\nERROR IN gen task pager event - Could not get ResourceBundle containing translated text! \n" + mre);
        }

        // Get Overall counts
        getOverallCount(notice,sTaskText,rbTranslatedText,PAGER);

        try {
            output.write(sTaskText.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


   // **********************************************************
    public void getRaw(NoticeObject notice, Hashtable raw) {

        // Adds nothing of its own; the raw fields are only those the base handler supplies.
        super.getRaw(notice, raw);
    }


    // **********************************************************
	public void deleteNotices(int noticeId, Connection conn, Statement stmt) {
        // Base cleanup runs first on the same connection, then the detail rows keyed by this
        // notice id are deleted.
        super.deleteNotices(noticeId, conn, stmt);

        try  {
            Statement statement = conn.createStatement();

			// remove the detail rows of this notice
			statement.executeUpdate("delete from noticeDetails where noticeid="+noticeId);

            statement.close();
        } catch (Exception ex) {
			// The failure is printed and not rethrown, so the base deletion stands even if the
			// detail rows remain.
			System.out.println("Error deleting additional event info for GC on "+noticeId);
        }
    }

    // **********************************************************
    private static String escapeHtml(String s) {
        // A null input comes back as null. Only the five characters below are replaced, for
        // example "a<b" becomes "a&lt;b".
        if (s == null) return s;
        // The extra 16 is only an initial capacity; the buffer grows if many characters expand.
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                // The apostrophe is escaped as a numeric reference because some attributes built
                // in this class, such as style, are single-quoted.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


}
