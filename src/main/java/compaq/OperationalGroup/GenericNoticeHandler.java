package compaq.OperationalGroup;

import compaq.Devices.Device;
import compaq.Discovery.DiscoverXeLocalHost;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.Utility.XeDateAndTime;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.GlobalSettings;
import compaq.protocol.snmp.trap.msgParser;
import compaq.protocol.snmp.trap.msgTokenizer;
import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

//-------------------------------------------------------------------------

/**
    <P>A notice handler provides knowledge of how to display,
    process and annotate a specific category of notice to the user.  
    An instance of this class can handle any unknown  type of notice.
  *
  *  @see NoticeHandler
  *  @see NoticeHandlerFactory
  *  @see NoticeObject
  */

//-------------------------------------------------------------------------

public class GenericNoticeHandler implements NoticeHandler
{
	static public String NOTICE_EVENT_DESCR = "EVENT DESCRIPTION:";
	static public String NOTICE_EVENT_SHORT_DESCR = "EVENT:";
	static public String NOTICE_EVENT_ID = "EVENT IDENTIFICATION:";
	static public String NOTICE_EVENT_DETAILS = "EVENT DETAILS:";

// Kinds of links used in the HTML message
    public static final int HTML_MSG_BROWSER_LINKS = 1;
    public static final int HTML_MSG_EMAIL_LINKS = 2;

// For selecting the kind of text
    public static final int MSG_STD_EMAIL = 3;
    public static final int MSG_STD_PAGER = 4;

// Event text set for a trap
    private String trapEventText = "";

// Separator between items in the paging text
    public static final String PAGER_DELIM = ",";

/**
  * Add information useful for Web page display to a 
  * HashTable to be passed to the Browser or an application.
  *   
  *  
  *  @param notice  A <code>NoticeObject</code> whose data will be added to the hasthtable.
  *  @param go an instance of <code>GroupOperation</code> to extract the query name from
  *  @param appData an instance of <code>Hashtable</code>.
  *  @param locale a <code>Locale</code> object
  *  @param theUser a <code>WbemUser</code> object
  *@see NoticeObject
  */
	public void getAppLaunchHashTable(NoticeObject notice, GroupOperation go, Hashtable appData, Locale locale, WbemUser theUser)
	{
	StringWriter writer = new StringWriter();
	
		// Add the plain text version of the notice
		getEmailText(notice, writer, locale.getLanguage(), theUser);
		appData.put("NOTICEPLAINTEXT", writer.toString());

		// Add useful data
		appData.put("NOTICELABEL", NoticeApi.getNoticeLabel(notice, locale.getLanguage()));
		appData.put("NOTICESTATE", "" + notice.getState());
		appData.put("NOTICECOMMENTS", "" + notice.getComments());
		appData.put("NOTICEASSIGNEDTO", ""+notice.getAssignedTo());
		appData.put("NOTICESEVERITY", ""+notice.getSeverity().getNoticeSeverity());
		appData.put("NOTICESEVERITYSTR",  notice.getSeverity().toString());
		appData.put("NOTICERAWDATA", getNoticeRawData(notice));
		appData.put("DEVICENAME", notice.getDevice().getDeviceName());
		appData.put("DEVICEIPADDRESSCOUNT", ""+ notice.getDevice().getIpAddressCount());
		for ( int i=0; i < notice.getDevice().getIpAddressCount(); i++)
			appData.put("DEVICEIPADDRESS"+i, notice.getDevice().getIpAddress(i));
		appData.put("DEVICEIPXADDRESSCOUNT", ""+ notice.getDevice().getIpxAddressCount());
		for ( int i=0; i < notice.getDevice().getIpxAddressCount(); i++)
			appData.put("DEVICEIPXADDRESS"+i, notice.getDevice().getIpxAddress(i));
		appData.put("DEVICEMACADDRESSCOUNT", ""+ notice.getDevice().getMACAddressCount());
		String[] s = notice.getDevice().getMACAddresses();
		for ( int i=0; i < notice.getDevice().getMACAddressCount(); i++)
			appData.put("DEVICEMACADDRESS"+i, s[i]);
		appData.put("NOTICEQUERYNAME", go.getGroupListDescription(locale.getLanguage()));
	}

/**
  *  Get the source for a given notice
  *  
  *  @param notice  A <code>NoticeObject</code>.
  *  @param language a <code>String</code> language tag
 */
	public String getSource(NoticeObject notice, String language)
	{
		return notice.getDevice().getDeviceName();
	}

/**
  *  Get the device associated with a given notice
  *  
  *  @param notice  A <code>NoticeObject</code>.
  *  @return device from which notice originated
  */
	public Device getAssociatedDevice(NoticeObject notice)
	{
		return notice.getDevice();
	}

/**
  * Determine number of tab characters required in email message
  *  given previous string length and total tabs required.
  *
  * @param text the preceding text
  * @param maxTabs max number of tabs
  * @return string
  */
	public String getEmailTabs(String text, int maxTabs)
	{
		// First adjust for end of previous and start of next string
		int txtLen = 0;
		if (text!=null)
			txtLen = text.trim().length();

		// Number of full tab widths still needed
		int tabCnt = maxTabs - 1 - txtLen / 8;

		// We may also need to take care of some other characters
		int spcCnt = 8 - (txtLen % 8);

		// Correct for taking out of range
		if (tabCnt <1)
		{
			// Just print one extra if we have to
			if (spcCnt==0)
				spcCnt =1;
	
			tabCnt = 0;
		}

		// Now form up the full amount
		StringBuffer tabs = new StringBuffer(36);
		for (int c2 = 0; c2 < tabCnt; c2++)
			tabs.append("        ");
		for (int c2 = 0; c2 < spcCnt; c2++)
			tabs.append(" ");

		return tabs.toString();
	}

/**
  * Escape text so that it can be placed inside HTML markup.
  */
	private static String htmlEscape(String text)
	{
		StringBuffer out = new StringBuffer(text.length());
		for (int c = 0; c < text.length(); c++)
		{
			char ch = text.charAt(c);
			switch (ch)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(ch);
			}
		}
		return out.toString();
	}

/**
  * This method writes the HTML required to display the contents of a notice
  * on the client browser, including the assignee selection and the comments
  * of the notice.
  *   
  *  @param notice  A <code>NoticeObject</code>.
  *  @param output a <code>Writer</code> to which the HTML is written
  *  @param locale a <code>Locale</code> object
  *  @param tz the <code>TimeZone</code> used for the times shown
  *  @param user a <code>WbemUser</code> object
  *  @param msgType the kind of links to generate
  */
	public void getHTML(NoticeObject notice, Writer output, Locale locale, 
						TimeZone tz, WbemUser user, int msgType)	
	{
		// Setup containers for the information necessary for HTML
		String eventSeverity = notice.getSeverity().getNoticeSeverityStr(locale);
		int eventSeverityOrd = notice.getSeverity().getNoticeSeverity();

		// Setup container for the actual event
		String eventSource = getSource(notice, locale.getLanguage() );

		// Associated device information
		String language = locale.getLanguage();

		Device assocDevObj = getAssociatedDevice(notice);
		String associatedDevice = assocDevObj.getDeviceName();
		String associatedDeviceStatus = assocDevObj.getDeviceStatus(	
								Device.StatusSourceOverall).toString(language);
		int associatedDeviceStatusOrd = assocDevObj.getDeviceStatus(
								Device.StatusSourceOverall).getStatusValue();

		// Setup container for the actual times
		String receivedDateAndTime 	= 
					XeDateAndTime.getXeDateAndTime(notice.getGenerated(),tz, true);
		String clearedDateAndTime 	= null;

		// Setup container for translated descriptions
		String description = 
			NoticeApi.getNoticeDescription( notice, locale.getLanguage() );

		// Assigned to information
		String assignedTo 	= notice.getAssignedTo();
		String comments 	= notice.getComments();

		// Status containers
		String clearedStatus = 
				msgOperationalGroup.getString(msgOperationalGroup.NOT_CLEARED,language); // Not cleared

		if ( UserClass.allowAccess(user.getUserClass(),UserClass.OPERATOR) && 
			msgType == HTML_MSG_BROWSER_LINKS )
		{
			// Clear now allowed
			clearedStatus += " (<a href='javascript:clearEvent()'>" + 
				msgOperationalGroup.getString(msgOperationalGroup.CLEAR_THIS_EVENT, language) + "</a>)";
		}

		if (notice.getState() == NoticeState.COMPLETED.ord)
		{
			if (notice.getFixed().getYear() > 2099) 
				clearedStatus = msgOperationalGroup.getString(msgOperationalGroup.CLEARED,language);
			else
			{
				clearedDateAndTime = 
					XeDateAndTime.getXeDateAndTime(notice.getFixed(),tz,true);
				clearedStatus = 
					msgOperationalGroup.getString(msgOperationalGroup.CLEARED_AT,language) + 
						clearedDateAndTime;
			}
		}
		else
		if (notice.getState() == NoticeState.INPROGRESS.ord)
			clearedStatus = msgOperationalGroup.getString(msgOperationalGroup.IN_PROGRESS,language);

		StringBuffer sEventText = new StringBuffer();

		sEventText.append ("<table width=\"100%\" border=1 cellspacing=0 cellpadding=6 bordercolor='#000000'>");

		// HEADER
		sEventText.append (" <tr class=groupBoxHeader>");
		sEventText.append ("    <td valign=\"TOP\"><SPAN class=groupBoxHeader >" +
				msgOperationalGroup.getString(msgOperationalGroup.EVENT_ID_DETAILS,language) + "</SPAN></td>");
		sEventText.append (" </tr>");

		// Main Data
		sEventText.append (" <tr class=groupBoxData>");
		sEventText.append ("    <td valign=top>");

		sEventText.append ("        <table border=\"0\" cellspacing=\"3\" cellpadding=\"0\">");

		// Event Severity

		sEventText.append ("        <tr class=groupBoxData>");
		sEventText.append ("        \t<td valign=\"TOP\" nowrap><b>"+
						msgOperationalGroup.getString(msgOperationalGroup.EVENT_SEVERITY,language) +
						"</b>&nbsp;</td>");
		if ( msgType == HTML_MSG_BROWSER_LINKS )
		{
			sEventText.append ("         <td valign=TOP><img src=\"../img/c1/s" +
					eventSeverityOrd + 
					".gif\" width=20 height=20 border=0 align=\"absmiddle\" ></td>");
		}
		else
		{
			sEventText.append ("         <td></td>");
		}
		sEventText.append ("          <td>" + eventSeverity + "</td>");
		sEventText.append ("        </tr>");

		// Cleared status

		sEventText.append ("        <tr class=groupBoxData>");
		sEventText.append ("        \t<td valign=\"TOP\" nowrap><b>" 
							+ msgOperationalGroup.getString(msgOperationalGroup.CLEARED_STATUS, language) + 
							"</b>&nbsp;</td>");
		sEventText.append ("        \t<td></td><td>" + clearedStatus + "</td>");
		sEventText.append ("        </tr>");

		// Event Source 

		sEventText.append ("        <tr class=groupBoxData>");
		sEventText.append ("        \t<td valign=\"TOP\" nowrap><b>" 
					+ msgOperationalGroup.getString(msgOperationalGroup.EVENT_SOURCE, language) + "</b>&nbsp;</td>");
		sEventText.append ("        \t<td></td><td>" + htmlEscape(String.valueOf(eventSource)) + "</td>");
		sEventText.append ("        </tr>");

		// Associated Device
		sEventText.append ("        <tr class=groupBoxData>");
		sEventText.append ("        \t<td valign=\"TOP\" nowrap><b>" 
			+ msgOperationalGroup.getString(msgOperationalGroup.ASSOCIATED_DEVICE, language) + "</b>&nbsp;</td>\n");
		sEventText.append ("        \t<td></td><td>");

		if ( msgType == HTML_MSG_BROWSER_LINKS )
		{
				sEventText.append ("        \t<a href=XeHdr.jsp?PageName=pageDeviceUrls" + 
						"&Id=" + notice.getId() +">" + 
						htmlEscape(String.valueOf(associatedDevice)) + "</a>");
		}
		else
		{
				sEventText.append ("        \t<a href=http://" + 
						DiscoverXeLocalHost.getTheXeLocalHostName() +
						":280/ui/jsp/XeHdr.jsp?PageName=pageDeviceUrls" +
						"&Id=" + notice.getId() +">" + 
						htmlEscape(String.valueOf(associatedDevice)) + "</a>");
		}
	
		sEventText.append ("        </td></tr>");

		// Associated Device Status

		sEventText.append ("        <tr class=groupBoxData>");
		sEventText.append ("        \t<td valign=\"TOP\" nowrap><b>" + 
					msgOperationalGroup.getString(msgOperationalGroup.ASSOCIATED_DEVICE_STATUS, language) + "</b>&nbsp;</td>");
		if ( msgType == HTML_MSG_BROWSER_LINKS )
		{
			sEventText.append (
					"         <td align=right>" +
					"<img src=\"../img/c1/st" + associatedDeviceStatusOrd + 
					".gif\" width=13 height=13 border=0 alt=\"\"></td>");
		}
		else
		{
			sEventText.append ("         <td></td>");
		}

		sEventText.append ("        <td>" + associatedDeviceStatus + "</td>");
		sEventText.append ("        </tr>");

		// Received time 

		sEventText.append ("        <tr class=groupBoxData>");
		sEventText.append ("        \t<td valign=\"TOP\" nowrap><b>" +
			msgOperationalGroup.getString(msgOperationalGroup.EV_RECEIVED, language) + "</b>&nbsp;</td>");
		sEventText.append ("        \t<td></td><td>" + receivedDateAndTime + "</td>");
		sEventText.append ("        </tr>");

		// Event description
		sEventText.append ("        <tr class=groupBoxData>");
		sEventText.append ("        \t<td valign=\"TOP\" nowrap><b>" + 
		msgOperationalGroup.getString(msgOperationalGroup.EV_DESCRIPTION, language) + "</b>&nbsp;</td>");
		sEventText.append ("        \t<td></td><td>" + description + "</td>");
		sEventText.append ("        </tr>");

		// Assigned To
		
		sEventText.append ("        <tr class=groupBoxData>");
		sEventText.append ("        \t<td valign=\"TOP\" nowrap><b>" + 
			msgOperationalGroup.getString(msgOperationalGroup.ASSIGNEE, language) + "</b>&nbsp;</td>");
		sEventText.append ("        \t<td></td><td>");

		// Display drop down of assignees
		sEventText.append ("         <select name='assignedTo' " +
							"onChange='return checkAssigneeLength(event)'" + 
							"  style='width:100%'>");
		DataBaseCommandObject commandObject =
				new DataBaseCommandObject();
		String assignee = null;
		String queryString;

		queryString = 
			"SELECT DISTINCT AssignedTo From notices";

		BrowserResultSet rs  = null;

		// Execute query on database
		rs = commandObject.executeQuery(queryString);

		// The current assignedTo
		if (assignedTo == null)
			assignedTo = "";
		sEventText.append ("         <option selected> "+ htmlEscape(assignedTo) + "</option>");

		if ( UserClass.allowAccess(user.getUserClass(),UserClass.OPERATOR) )
		{
			// Loop through each row in result set
			while (rs.next())
			{
				// get the first element in each row
				assignee = (String)rs.getObject(1);
				System.out.println("add to assignees"+assignee);
				// Don't add a blank entry or entry matching current input
				if ( assignee != null && !(assignee.equals("")) && !(assignee.equals(assignedTo)))
				{
					sEventText.append("<option> "+ htmlEscape(assignee) +"</option>");
				}
			}
		}

		sEventText.append (" </select>");

		sEventText.append ("        \t</td><td>");

		if ( UserClass.allowAccess(user.getUserClass(),UserClass.OPERATOR) )
			sEventText.append ("         <input type=\"button\" name=\"Add\" " + 
						" onClick=\"OpenAssigneeSelection()\" value=\"" + 
						msgOperationalGroup.getString(msgOperationalGroup.ADD_BTN_VALUE, language) + "\" >");

		sEventText.append ("        </td>");
		sEventText.append ("        </tr>");

		// Comments

		sEventText.append ("         <tr class=groupBoxData>");
		sEventText.append (
				"        \t<td valign=\"TOP\" nowrap><b>" + 
				msgOperationalGroup.getString(msgOperationalGroup.ENT_COMMENTS, language) + "</b>&nbsp;</td>");
		sEventText.append ("        \t<td></td><td>");
		if (comments == null)
			comments = "";

		if ( UserClass.allowAccess(user.getUserClass(),UserClass.OPERATOR) )
			sEventText.append ("         <textarea name='comments' rows='3' " + 
					"onKeyDown='return checkCommentLength(event)' " + 
					"  onPaste='return checkPasteCommentLength(event)' " + 
					"style='width:100%'>" +
						htmlEscape(comments) + "</textarea>");
		else
			sEventText.append ("         <textarea name='comments' rows='3' " + 
					"readonly style='width:100%'>" + 
				htmlEscape(comments) + "</textarea>");

		sEventText.append ("         </td>");
		sEventText.append ("        </tr>");

		// Close left hand table 

		sEventText.append ("    </td>");
		sEventText.append ("  </table>");

		// Add the "Apply" button
		sEventText.append ("  <div align=\"center\">");
		if ( UserClass.allowAccess(user.getUserClass(),UserClass.OPERATOR) )
			sEventText.append ("   <input type=\"submit\" name=\"Apply\" " +
					"maxlength=\"1000\" value=\"" + 
					msgOperationalGroup.getString(msgOperationalGroup.APPLY_BTN_VALUE, language) + "\" >");
		sEventText.append ("    </div>");
		sEventText.append (" </tr>");

		sEventText.append ("</table>");

		try
		{
			output.write(sEventText.toString());
		}
		catch (IOException e){ e.printStackTrace();}
	}

	/**
	  * 
	  * Set the event data for this trap
	  *   
	  *  @param txt  A <code>String</code>.
	  */
		public void setTrapEventText(String txt)
		{
			trapEventText = txt;
		}

	/**
	  * Utility method to replace tokens in the paging text
	  *   
	  *  @param notice  A <code>NoticeObject</code>.
	  *  @param  maxLength A <code>int</code> max characters to use
	  *  @param language a <code>String</code> language tag
	  *  @return result of tokenization
	  */
	protected StringBuffer tokenizePagerEvent(NoticeObject notice, 
											  int maxLength, 
											  String language, 
											  WbemUser user)
	{
		// Tokenize the output for paging
		String globalPagingKeywords =
					GlobalSettings.getProperty("PagingKeywords",""); 
		msgTokenizer tokens =
					new msgTokenizer(globalPagingKeywords,null);

		StringBuffer pgrText = new StringBuffer(1024);
		while( tokens.hasMoreTokens() )
		{
			String token = tokens.nextToken();
			if (token == null)
				continue;

			msgParser parsedToken = new msgParser();

			String s = parsedToken.parseToken(token, notice, null, language);
			if (s == null)
				continue;

			// Check first item to make sure it will fit
			if ( s.length() != 0 && pgrText.length() + s.length() <= maxLength )
			{
				pgrText.append(s);

				if ( pgrText.length() + PAGER_DELIM.length() <= maxLength && 
										tokens.hasMoreTokens() )
					pgrText.append(PAGER_DELIM);
			}
		}

		return pgrText;
	}
	
/**
  * This method returns the paging text that is sent to a pager.
  * It uses the "PagingKeywords" global setting to formulate a string to be
  * sent to an open connection.
  *
  *  @param notice  A <code>NoticeObject</code>.
  *  @param operationName a <code>String</code> of the name of the operation.
  *  @param output a <code> Writer</code> object to which the generated text
  *					will be sent.
  *  @param maxLength a <code>int</code> giving the maximum number of characters
  *					permitted to be sent.
  *  @param language a <code>String</code> language tag
  *  @param user - current user
  */
	public void getPagingText(	NoticeObject notice, 
								String operationName, 
								Writer output, 
								int maxLength, 
								String language, 
								WbemUser user)
	{
		StringBuffer pgrText = tokenizePagerEvent(notice, maxLength, language, user);

		try
		{
			output.write(pgrText.toString());
		} catch (Exception e) {}
	}
	
/**
  * This method gets the raw notice data from the input notice and stores it into
  * the output Hashtable given. This data includes the notice id, state, type,
  * times and the device. 
  *
  *  @param notice  A <code>NoticeObject</code>.
  *  @param raw a <code>Hashtable</code> into which the data is placed.
  */
	public void getRaw(NoticeObject notice, Hashtable raw)
	{
	Timestamp timeObject;
	Integer intData;

	
		//put notice ID for update
		raw.put ("NOTICE_ID", 		notice.getNoticeId() );	

		intData = new Integer (notice.getState ());
		raw.put ("NOTICE_STATE", 	intData);

		intData = new Integer (notice.getType ());
		raw.put ("NOTICE_TYPE", 	intData);
		
		timeObject = notice.getGenerated ();
		if (timeObject != null)
			raw.put ("GENERATED", timeObject);

		timeObject = notice.getFixed ();
		if (timeObject != null)
			raw.put ("FIXED", timeObject);

		timeObject = notice.getCompleted ();
		if (timeObject != null)
			raw.put ("COMPLETED", timeObject);

		Device d = notice.getDevice();
		if (d != null)
			raw.put ("DEVICE", d);
	}

/**
  * This method is a convenience method to create a single string which
  * has within it all of the raw notice data. This string will be a list
  * of key=value pairs, separated by '|'.
  *
  *  @param notice  A <code>NoticeObject</code>.
  */
	public String getNoticeRawData(NoticeObject notice)
	{
	Hashtable h = new Hashtable<> ();

		getRaw(notice, h);

	// Now pull out the key/value pairs from the hashtable
	//  and add them to a single string
	String s = new String("");

		Object o = null;
	Enumeration e = h.keys ();

		while (e.hasMoreElements())
		{
		String hashKey = (String) (e.nextElement() );

			o = h.get(hashKey);

			if ( s.length() > 0 )
					s += '|';
			s += hashKey  + "=" + o.toString();
		}

		return s;
	}

/**
  * This method is a convenience method which deletes all notice data
  * for the input notice record. This notice data is data which is not
  * stored in the notice record but rather using the noticeId of the 
  * parent which is freeform (as opposed to the limited length of
  * the parent notice record.
  * <br><b>Necessary arguments</b><ul>
  * <li>Id of the notice from which the data was taken
  * <li>A database connection
  * <li>The statement object to use for doing the cleanup</ul>
  */
	public void deleteNotices(int noticeId, Connection c, Statement s)
	{
		// Nothing needs to be done
	}
	
	protected StringBuffer tokenizeEmailEvent(NoticeObject notice, String language, WbemUser user)
	{
		// Formulate an email String
		String globalEmailKeywords = compaq.database.GlobalSettings.getProperty("EmailKeywords","need email keywords");
		msgTokenizer tokens = new msgTokenizer(globalEmailKeywords,null);
		StringBuffer emailText = new StringBuffer(1024);

		while( tokens.hasMoreTokens() )
		{
			String token = tokens.nextToken();
			if (token == null)
				continue;

			msgParser parsedToken = new msgParser();

			String s = parsedToken.parseToken(token, notice, null, language);

			if ( s != null && s.length() != 0 )
			{
				emailText.append(s);
				emailText.append("\n");
			}
		}
		
		return emailText;
	}

/**
  * This method is used to formulate the text that is sent in third party email.
  * Note that this implementation is one that considers only the base notice fields.
  * Derived implementations of handlers of other specific categories of notices can
  * add additional fields to the notice.
  * <br><b>Arguments</b><ul>
  * <li><code>notice</code> - the input notice to format
  * <li><code>output</code> - a writer object for the text to be written to
  * <li><code>language</code> - tag for the language to use.
  */
	public void getEmailText(	NoticeObject notice, 
								Writer output, 
								String language, 
								WbemUser user )
	{
		StringBuffer emailText = tokenizeEmailEvent(notice, language, user);

		try
		{
			output.write(emailText.toString());
		}
		catch (Exception ex) 
		{
			System.out.println("in GenericNoticeHandler - error outputing email string");
			ex.printStackTrace();
		}
	}

}
