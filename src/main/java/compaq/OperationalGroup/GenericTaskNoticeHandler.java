/*
 * Renders the HTML for a task notice: the generic notice output comes first, then a table of the
 * task's job details. getAssociatedTaskInformation reads the job row for the notice into instance
 * fields, and getHTML reads those fields right after calling it. getHTML also fetches the
 * Operation that the row's operation id points to, for its name, creator, editor and timestamps.
 * The whole block is built in one buffer and written to the caller's Writer. The email, paging,
 * raw and delete methods pass straight to the superclass.
 */
package compaq.OperationalGroup;

import compaq.Security.WbemUser;
import compaq.Utility.XeDateAndTime;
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
import java.util.TimeZone;

public class GenericTaskNoticeHandler extends GenericNoticeHandler
{
	/**
	 * These fields are filled by getAssociatedTaskInformation and are shared by every call on this
	 * handler. Each lookup clears them first, so if no job row matches they are left empty.
	 */
	private int      operationId; // The operation id associated with this notice
	private int      overallStatus;
	private float    percentComplete; 
	private Timestamp whenStarted;
	private Timestamp whenCompleted;
	private int	     errorCount;
	private int      successCount;
	private String   executingUser;
		
	
	/**
	 * The superclass writes its part to the same Writer first, so the task table always follows
	 * the generic notice text.
	 */
	public void getHTML(NoticeObject notice, Writer output, Locale locale, TimeZone tz, WbemUser user, int msgType)
	{
		super.getHTML(notice,output,locale,tz,user,msgType);

		// Output the task information for this notice
		StringBuffer sTaskText = new StringBuffer();

		// Only the language code is used for message lookups, for example "en" for an English
		// locale, so all country variants get the same labels.
		String language = locale.getLanguage();
		
		sTaskText.append("<BR>\n");
		sTaskText.append( "");
		sTaskText.append( "<table width=\"100%\" border=1 cellspacing=0 cellpadding=6 bordercolor='#000000'>\n");

		sTaskText.append("<tr class=groupBoxHeader>\n");
        sTaskText.append("  <td valign=\"TOP\"><SPAN class=groupBoxHeader >"+msgOperationalGroup.getString(msgOperationalGroup.TASKNOTICE_TITLE, language)+ "</SPAN></td>\n");
        sTaskText.append("</tr>\n"); 
		
		sTaskText.append("<tr class=groupBoxData>\n");
		sTaskText.append("  <td valign=top>");
		sTaskText.append("      <table border=\"0\" cellspacing=\"3\" cellpadding=\"0\"> \n" );

		sTaskText.append("      <tr class=groupBoxData>");
        sTaskText.append("      	<td valign=\"TOP\" nowrap><b>"+msgOperationalGroup.getString(msgOperationalGroup.TASKNOTICE_NAME, language)+"</b>&nbsp;</td>");
		
		// This lookup must run before any of the task fields are read, because it resets them and
		// then refills them for this notice id.
		getAssociatedTaskInformation(notice.getId());
		Operation o = Operation.getOperation(operationId);

		String imageLoc = "";
		// The severity icon is only added for the browser-links message type. Its file name is
		// built from the severity number, so severity 2 gives st2.gif; other types leave the icon
		// cell empty.
		if(msgType== HTML_MSG_BROWSER_LINKS ){
			imageLoc = "<img src=\"/ui/img/c1/st"+notice.getSeverity().getNoticeSeverity()+".gif\" border=0 align=\"absmiddle\">";
		}
		// The localized severity text is shown for every message type, next to the icon when there
		// is one.
		String eventSeverity =  notice.getSeverity().getNoticeSeverityStr(locale);
		// Operation and user names go into HTML, so they pass through escapeHtml first.
		sTaskText.append("      	<td></td><td>"+escapeHtml(o.getName())+"</td>");	 
		sTaskText.append("      </tr>\n");  
		sTaskText.append("      <tr class=groupBoxData>");
        sTaskText.append("      	<td valign=\"TOP\" nowrap><b>"+msgOperationalGroup.getString(msgOperationalGroup.TASKNOTICE_STATUS, language)+"</b>&nbsp;</td><td valign=TOP>"+imageLoc+"</td>");
		sTaskText.append("        <td>"+eventSeverity+"</td>");
		sTaskText.append("      </tr>\n"); 
		sTaskText.append("      <tr class=groupBoxData>");
        sTaskText.append("      	<td valign=\"TOP\" nowrap><b>"+msgOperationalGroup.getString(msgOperationalGroup.TASKNOTICE_COMPLETED, language)+"</b>&nbsp;</td>"); 
		// percentComplete is a float, so string concatenation prints it with a decimal, for
		// example 50.0 %.
		sTaskText.append("      	<td></td></td><td>"+percentComplete + " %</td>");
		sTaskText.append("      </tr>\n"); 
		sTaskText.append("      <tr class=groupBoxData>");
        sTaskText.append("      	<td valign=\"TOP\" nowrap><b>"+msgOperationalGroup.getString(msgOperationalGroup.TASKNOTICE_STARTED, language)+"</b>&nbsp;</td>"); 
		sTaskText.append("      	<td></td></td><td>"+XeDateAndTime.getXeDateAndTime(whenStarted,tz,true) + "</td>");
		sTaskText.append("      </tr>\n");
		sTaskText.append("      <tr class=groupBoxData>");
        sTaskText.append("      	<td valign=\"TOP\" nowrap><b>"+msgOperationalGroup.getString(msgOperationalGroup.TASKNOTICE_COMPLETED_ON, language)+"</b>&nbsp;</td>"); 
		String whenCompletedStr = ""; 
		// A completion time whose getYear value is over 5000 is shown as the localized "never"
		// text. A null time leaves the cell empty, and any other time is formatted in the caller's
		// time zone.
		if(whenCompleted != null && whenCompleted.getYear() > 5000){
			whenCompletedStr = msgOperationalGroup.getString(msgOperationalGroup.TASKNOTICE_NEVER, language);
		}
		else if(whenCompleted != null) whenCompletedStr  = XeDateAndTime.getXeDateAndTime(whenCompleted,tz,true);
		
		sTaskText.append("      	<td></td></td><td>" + whenCompletedStr + "</td>");
		sTaskText.append("      </tr>\n");
		sTaskText.append("      <tr class=groupBoxData>");
        sTaskText.append("      	<td valign=\"TOP\" nowrap><b>"+msgOperationalGroup.getString(msgOperationalGroup.TASKNOTICE_CREATED, language)+"</b>&nbsp;</td>"); 
		sTaskText.append("      	<td></td></td><td>" + escapeHtml(o.getCreatorUserName()) + "</td>");	
        sTaskText.append("     	<td valign=\"TOP\" nowrap><b>"+msgOperationalGroup.getString(msgOperationalGroup.TASKNOTICE_ON, language)+"</b>&nbsp;</td>"); 
		// The created and edited dates come from the Operation, not from the job row, and are
		// formatted with the same time zone as the start time.
		sTaskText.append("      	<td></td><td>"+ XeDateAndTime.getXeDateAndTime(o.getCreateTime(),tz,true)+ "</td>"); 
		sTaskText.append("      </tr>\n"); 
		sTaskText.append("      <tr class=groupBoxData>");
        sTaskText.append("      	<td valign=\"TOP\" nowrap><b>"+msgOperationalGroup.getString(msgOperationalGroup.TASKNOTICE_EDITED, language)+"</b>&nbsp;</td>"); 
		sTaskText.append("      	<td></td><td>" + escapeHtml(o.getEditorUserName()) + "</td>");	
        sTaskText.append("      	<td valign=\"TOP\" nowrap><b>"+msgOperationalGroup.getString(msgOperationalGroup.TASKNOTICE_ON, language)+"</b>&nbsp;</td>"); 
		sTaskText.append("      	<td></td><td>" + XeDateAndTime.getXeDateAndTime(o.lastEditTime(),tz,true)+ "</td>");
		sTaskText.append("      </tr>\n");
		sTaskText.append("      <tr class=groupBoxData>");
        sTaskText.append("      	<td valign=\"TOP\" nowrap><b>"+msgOperationalGroup.getString(msgOperationalGroup.TASKNOTICE_EXECUTED, language)+"</b>&nbsp;</td>"); 
		// executingUser is already trimmed by the lookup; if no job row matched it is null and
		// escapeHtml renders it as the text null.
		sTaskText.append("      	<td></td><td>" + escapeHtml(executingUser)+ "</td>"); 
		sTaskText.append("      </tr>\n");
		sTaskText.append("      </table>\n"); 
		sTaskText.append("  </td>");
        sTaskText.append("</tr>");
        sTaskText.append("</table>");
		// The table is written in one call, so an IOException loses the whole task block; it is
		// printed and not passed to the caller.
		try
		{
			output.write( sTaskText.toString() );
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Escapes the five HTML-special characters, for example a<b becomes a&lt;b. A null value is
	 * rendered as the text "null" by String.valueOf.
	 */
	private static String escapeHtml(String value)
	{
		String s = String.valueOf(value);
		// The buffer starts at the input length and grows as entities replace single characters.
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char ch = s.charAt(i);
			switch (ch)
			{
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '&': out.append("&amp;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(ch);
			}
		}
		return out.toString();
	}

	/**
	 * Loads the job row for a notice into the fields. If several rows match, the last one wins. On
	 * an SQLException the fields keep whatever was loaded before the failure.
	 */
	public void getAssociatedTaskInformation(int noticeId)
	{
		Connection c= null;
		ResultSet rs = null;
		Statement stmt = null;
		// Resetting first keeps values from an earlier notice from showing up when this notice has
		// no job row.
		operationId = 0; overallStatus = 0; percentComplete = 0; errorCount = 0; successCount = 0;
		whenStarted = null; whenCompleted = null; executingUser = null;
		try
		{
			// The connection taken here is handed back in the finally block, whether the query
			// succeeds or fails.
			c = DatabaseManager.theDatabase.getConnection( "jobs" );
			stmt = c.createStatement();
			rs = stmt.executeQuery("select OperationId, OverallStatus, PercentComplete,WhenStarted, WhenCompleted, ErrorCount, SuccessCount, executingUser from jobs where noticeid="+noticeId);

			while(rs.next()){
				operationId = rs.getInt("OperationId") ;
				overallStatus = rs.getInt("OverallStatus") ;
				percentComplete = rs.getFloat("PercentComplete") ;
				whenStarted = rs.getTimestamp("WhenStarted") ;
				whenCompleted = rs.getTimestamp("WhenCompleted") ;
				errorCount = rs.getInt("ErrorCount") ;
				successCount = rs.getInt("SuccessCount") ;
				executingUser = rs.getString("executingUser");
				// Trimming removes padding around the stored user name so it does not appear in
				// the rendered table.
				if(executingUser != null) executingUser = executingUser.trim();
			}
			// Closing and nulling here keeps the finally block from closing the same objects a
			// second time.
			rs.close();
			rs = null;
			stmt.close();
			stmt = null;
			
        }
        catch(SQLException e)
        {
        }
	    finally
	    {
			try
			{
				// Each resource is closed only if it was opened, so a failure partway through
				// still releases the connection.
				if(rs != null)
					rs.close();
				if(stmt != null)
					stmt.close();
				if(c != null)
				   DatabaseManager.theDatabase.releaseConnection( c );
			}
			catch( SQLException sqle )
			{
			}
		}
	}

	/**
	 * The remaining outputs add nothing for task notices and give the superclass result unchanged.
	 */
	public void getEmailText(NoticeObject notice,Writer output, String language, WbemUser user)
	{
		super.getEmailText(notice,output,language, user );
	}

	public void getPagingText(NoticeObject notice, String operationName, Writer output, int maxLength, String language, WbemUser user)
	{
		super.getPagingText(notice,operationName,output,maxLength,language, user);
	}

	public void getRaw(NoticeObject notice, Hashtable raw)
	{
		super.getRaw(notice,raw);
	}
	public void deleteNotices(int noticeId, Connection c, Statement s)
	{
		super.deleteNotices(noticeId,c,s);
	}

};
