/*
 * Renders the per-device results of a software deployment task notice in three forms: an HTML
 * table, plain email text, or a short comma-separated paging line. It also deletes the task's
 * per-device event rows when the notice is deleted. Each public render method first calls
 * getTaskInformation, which refills the shared taskInfo vector and counts object from the
 * SWComponentEvents rows of that notice and writes error and success totals back to the jobs
 * table. The builder methods then read those instance fields rather than their noticeId argument,
 * so the load must run first for the same notice. When a device row carries XML,
 * getDeviceSoftwareComponents parses it into a component list nested under that device.
 */
package compaq.Devices.SWDeployment;

import compaq.Devices.Device;
import compaq.OperationalGroup.GenericTaskNoticeHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.Security.SsoManager;
import compaq.Security.SsoSteSupport;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;
import compaq.datamodel.SWDeploymentDataModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Writer;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SWDeploymentTaskHandler  extends GenericTaskNoticeHandler
{
  /**
   * Debug channel shared by every method here; messages are logged at levels 5, 10, 15 and 20,
   * from the coarse task totals down to per-entry XML detail.
   */
  static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");
  private static final int INVALID     = 0;
  private static final int INPROGRESS  = 1;
  private static final int INQUEUE     = 2;
  private static final int PASSED      = 3;
  private static final int MINOR       = 4;
  private static final int MAJOR       = 5;
  /**
   * Set by setResourceBundler. It is null before the first successful load, and getMyString then
   * falls back to the English default passed with each label.
   */
  private ResourceBundle rbTranslatedText = null;
  /**
   * Holds one DeviceSWCInfo per SWComponentEvents row of the current notice, in query order.
   * getTaskInformation clears and refills it on every render call, and the row index doubles as
   * the HTML element index.
   */
  private Vector         taskInfo = new Vector();
  /**
   * Per-bucket device totals for the same load as taskInfo. They feed the status summary lines and
   * the jobs table update.
   */
  private TaskStatCounts   counts = new TaskStatCounts();

/**
 * Renders the software deployment task details of the notice as HTML.
 * @param       notice          the notice of the task
 * @param       output          stream to receive the rendered results
 * @param       locale          the locale to create the results in
 * @param       tz              the timezone to create the results in
 * @param       user            the user to create the results for
 * @param       msgType         the format type of content
 */
  public void getHTML(NoticeObject notice, Writer output, Locale locale, TimeZone tz, WbemUser user, int msgType)
  {
     // The device list is loaded before the base class writes, and the bundle is loaded before the
     // first label lookup. getAssociatedTaskInformation reads taskInfo and counts from the
     // instance, so the load on the next line must precede it.
     StringBuffer sTaskText = new StringBuffer(2000);
     getTaskInformation(notice.getId(), taskInfo, counts);
     DebugOutput.log(viewDebug, 5, "SWDeploymentTaskHandler. Total "+taskInfo.size()+
                                   " devices in task "+notice.getId());
     // The generic notice section is written straight to output first, so the task table buffered
     // in sTaskText follows it.
     super.getHTML(notice, output, locale, tz, user, msgType);
     setResourceBundler(locale);
     String title     = getMyString("SWDeploymentTitle", "Software Deployment Task Details");
     sTaskText.append("<BR>");
     sTaskText.append("");
     sTaskText.append("<table width=\"100%\" border=1 cellspacing=0 cellpadding=0 bordercolor='#000000'>\n");
       sTaskText.append("<tr class=groupBoxHeader>");
       sTaskText.append("  <td valign='CENTER' style='padding:6'><SPAN class=groupBoxHeader >"+title+"</SPAN></td>\n");
       sTaskText.append("</tr>\n");
       sTaskText.append("<tr class=groupBoxData>\n");
         sTaskText.append("  <td valign=top>\n");
         sTaskText.append("      <table border=0 cellspacing=0 cellpadding=0 width=100%> \n");
         // Rows are emitted inside the inner table opened just above, and the closing tags that
         // follow depend on that nesting. The noticeId and bundle arguments are passed, but the
         // method reads the instance fields.
         getAssociatedTaskInformation(notice.getId(), sTaskText, msgType, 
                                      rbTranslatedText, locale, user);
         sTaskText.append("      </table>\n");
         sTaskText.append("  </td>");
       sTaskText.append("</tr>");
     sTaskText.append("</table>");
     try
     {
	   // A write failure is only printed, so the page ends without the task table and the caller
	   // is not told.
	   output.write(sTaskText.toString());
	 } catch(IOException e)
	 {
	   e.printStackTrace();
     }
     DebugOutput.log(viewDebug, 20, "SWDeploymentTaskHandler. Build task info completed on task "+notice.getId());
  }

 /**
  * Chooses the URL that a device name links to. In image mode the order is: an SSO-wrapped https
  * URL when the user's automatic device authentication passes USER level and the device reports
  * SSO support 1; otherwise https when SSL is enabled; otherwise http on port 2301 when HTTP is
  * enabled; otherwise the local device URL page. Without images, the choice is only between https
  * and http.
  */
 private String createDevLink(Device curDevice, WbemUser user, boolean buildWithImage)
 {
   boolean userHasAutoLogin = true;
   // A null user is treated as having no automatic login, so the SSO branch is skipped.
   if( (user == null) || 
       (UserClass.allowAccess(user.getAutomaticDeviceAuthentication(), UserClass.USER) == false))
     userHasAutoLogin = false; 
   String devLink;
   if(buildWithImage == true)
   {
     if(userHasAutoLogin && curDevice.getSsoSupport() == 1)
     {
       // The port text from SsoSteSupport.mapSslPort for base port 2301 is appended directly after
       // the host name, with no separator added here.
       String sslLink = new String("https://"+curDevice.getDeviceLinkName()+SsoSteSupport.mapSslPort(2301));
       devLink = SsoManager.createXePageSsoUrl(sslLink, curDevice.getDeviceDbKey());
     }
     else if(curDevice.getSslEnabled())
         devLink = new String("https://"+curDevice.getDeviceLinkName()+SsoSteSupport.mapSslPort(2301));
     else if(curDevice.getHttpEnabled() == Device.DEVICE_HTTPENABLED_YES)
            devLink = new String("http://"+curDevice.getDeviceLinkName()+":2301");
       else devLink = new String("XeHdr.jsp?PageName=pageDeviceUrls&devId="+curDevice.getDeviceDbKey());
   }
   else
   {
     // In email-link mode, SSO and the HTTP-enabled flag are not consulted: a device without SSL
     // always gets the plain http link.
     if(curDevice.getSslEnabled())
         devLink = new String("https://"+curDevice.getDeviceLinkName()+SsoSteSupport.mapSslPort(2301));
     else devLink = new String("http://"+curDevice.getDeviceLinkName()+":2301");        
   }
   return devLink;
 }
 
 
/**
 * Appends the summary row, the header row, one row per known device (plus a hidden component table
 * when it has XML), and in image mode the toggle script. The content comes from the counts and
 * taskInfo fields, so getTaskInformation must have run for this notice.
 */
public void getAssociatedTaskInformation(int noticeId, StringBuffer sTaskText, int msgType, 
                                            ResourceBundle rbText, 
                                            Locale locale, WbemUser user)
{
  String defaultBg = "#EEEEEE"; 
  String grayBg    = "#D0D0D0";
  boolean buildWithImage = true;
  // HTML_MSG_EMAIL_LINKS output is meant for mail clients, so icons, expand controls and the
  // script are replaced with text labels.
  if(msgType == HTML_MSG_EMAIL_LINKS) buildWithImage = false;
  sTaskText.append("        <tr class=groupBoxData style='padding:6;background:#C0C0C0'>\n");
  sTaskText.append("      	<td colspan=2 nowrap><b>"+getMyString("StatusSummary", "Status Summary")+"</b>&nbsp;&nbsp;");
  // Status codes 1, 97 and 0 are passed only to select the Succeeded, Minor Error and Failed
  // labels or icons for the pass, minor and major buckets. Empty buckets are skipped. Example:
  // pass 3 and major 1 with defaults in text mode gives "Succeeded:3  Failed:1    Total
  // Devices:4". Queued and invalid devices appear only in the total.
  if(counts.pass > 0)
  {
    if(buildWithImage)
      sTaskText.append("&nbsp;&nbsp;"+getStatusIcon(1)+counts.pass);
    else 
      sTaskText.append("&nbsp;&nbsp;"+getStatusString(1)+":"+counts.pass);
  }
  if(counts.minor > 0)
  {
    if(buildWithImage)
      sTaskText.append("&nbsp;&nbsp;"+getStatusIcon(97)+counts.minor);
    else 
      sTaskText.append("&nbsp;&nbsp;"+getStatusString(97)+":"+counts.minor);
  }
  if(counts.major > 0)
  {
    if(buildWithImage)
      sTaskText.append("&nbsp;&nbsp;"+getStatusIcon(0)+counts.major);
    else
     sTaskText.append("&nbsp;&nbsp;"+getStatusString(0)+":"+counts.major);
  }
  if(counts.inprogress > 0)
      sTaskText.append("&nbsp;&nbsp;"+getMyString("Inprogress", "In progress")+":"+counts.inprogress);
  sTaskText.append("&nbsp;&nbsp;&nbsp;&nbsp;"+getMyString("TotalDevices", "Total Devices")+":"+counts.total);
  sTaskText.append("\n      </td></tr>\n");
  sTaskText.append("        <tr class=groupBoxSubHeader style='padding:4'>\n");
  sTaskText.append("          <td width=\"50%\">");
  // The master expand icon gets id allDevices, which both script functions look up. It is omitted
  // when there are no rows.
  if(buildWithImage && taskInfo.size() > 0)
  {
      String imageKey = "/ui/img/t_expandable.gif";
      sTaskText.append(" <IMG id=allDevices onclick=toggleAllDevInfo(this) border=0 height=11 width=11 SRC=\""+imageKey+"\" ALT=\""+getMyString("ECDeviceList",
                       "Expand/Collapse listed devices")+"\">&nbsp;&nbsp;");
  }
  sTaskText.append(getMyString("Device", "Device")+"</td>\n");
  sTaskText.append("      	<td>"+getMyString("Status", "Status"));
  if(buildWithImage)
      sTaskText.append("<span class=note>&nbsp;&nbsp;"+getMyString("OpenTooltip", "Open tooltip for detail message")+"</span>");
  sTaskText.append("</td></tr>\n");
// Fill device info
  String bground;
  // The loop index dev sets the alternating background and names the elements imageN and deviceN.
  // The script walks these names from 0 to devCount-1.
  for(int dev = 0; dev < taskInfo.size();dev++)
  {
    if((dev % 2) == 0) bground = defaultBg; else bground = grayBg; 
    DeviceSWCInfo devInfo = (DeviceSWCInfo)taskInfo.elementAt(dev); 
	// Devices no longer found by key produce no row at all, although they still count toward the
	// summary totals.
	Device curDevice = Device.getDeviceById(new Integer(devInfo.getDeviceKey()));
	if(curDevice != null)
	{
      // Device names are escaped because they are placed inside HTML text.
      String devName   = escapeHtml(curDevice.getDeviceName());
      DebugOutput.log(viewDebug, 5, "SWDeploymentTaskHandler. Process device "+curDevice.getDeviceName()+
		                             ". Stat "+devInfo.getStatus());
      sTaskText.append("      <tr class=groupBoxData style='padding:2;background:"+bground+"'>\n");
      byte xmlData[] = devInfo.getStatusInfo();
      String devLink = createDevLink(curDevice, user, buildWithImage);
      // Without XML there is no component list. An invisi.gif placeholder keeps the columns
      // aligned, and toggleAllDevInfo recognises the placeholder and skips that device.
      if(xmlData == null)
      {
        sTaskText.append("         <td valign=\"TOP\" nowrap>&nbsp;\n");
        if(buildWithImage)
        {
          sTaskText.append("           <IMG id=image"+dev+" border=0 height=11 width=11 "+
                           "SRC=\"/ui/img/c1/invisi.gif\">&nbsp;\n");
          sTaskText.append("           <A href="+devLink+">"+devName+"</A></td>\n         <td valign=\"TOP\" nowrap");
          // Only some statuses have a tooltip (see getToolTipInfo). For the rest, no title
          // attribute is written.
          String toolTip = getToolTipInfo(devInfo.getStatus());
          if(toolTip != null) sTaskText.append(" title=\""+toolTip+"\"");
          sTaskText.append(">\n           "+getStatusIcon(devInfo.getStatus()) +
                           getStatusString(devInfo.getStatus())+"</td></tr>\n");
        }
        else 
        { 
          sTaskText.append("           "+devName+"</td>\n         <td valign=\"TOP\" nowrap>\n");
          sTaskText.append("           "+getStatusString(devInfo.getStatus())+"</td></tr>\n");
        }
      }
      else
      {
        // With XML, the name gets an expand icon whose click shows or hides the SPAN with id
        // device<dev> built below.
        sTaskText.append("         <td valign=\"TOP\" nowrap>&nbsp;\n");
        if(buildWithImage)
        {
          String imageKey = "/ui/img/t_expandable.gif";
          sTaskText.append("           <IMG id=image"+dev+" onclick=toggleDevInfo(this,"+dev+") border=0 height=11 width=11 "+
                         "SRC=\""+imageKey+"\" ALT=\""+getMyString("ECSWList",
                         "Expand/Collapse software component list")+"\">&nbsp;\n");
          if(devLink.endsWith("/")) devLink += "vcagent";
          else if(devLink.startsWith("http")) devLink += "/vcagent";
          sTaskText.append("           <A href="+devLink+">"+devName+"</A></td>\n");
          String devLogUrl = devInfo.getLogHref();
          // Without a log URL, the status cell is plain text with an optional tooltip. With one,
          // the status itself becomes a link to the device log.
          if(devLogUrl == null) 
          {
            sTaskText.append("         <td valign=\"TOP\" nowrap ");
            String toolTip = getToolTipInfo(devInfo.getStatus());
            if(toolTip != null) sTaskText.append(" title=\""+toolTip+"\"");
            sTaskText.append(">"+getStatusIcon(devInfo.getStatus())+
                           getStatusString(devInfo.getStatus())+"</td></tr>\n");
          }
          else
          {
              URL url = null;
              try
              { 
                // The URL is parsed only to take its path and query. If parsing fails, the stored
                // string is kept as it is.
                url = new URL(devLogUrl);
              }
              catch(Exception e){ e.printStackTrace(); }
              if(url != null) 
                 devLogUrl = "https://"+curDevice.getDeviceLinkName()+":2381"+url.getFile();
              // The result, whether rebuilt or not, is wrapped into an SSO page URL for this
              // device key, and it is escaped because it goes into a quoted href.
              devLogUrl = SsoManager.createXePageSsoUrl(devLogUrl, 
                                                        devInfo.getDeviceKey());
              sTaskText.append("         <td valign=\"TOP\" nowrap><A href=\""+escapeHtml(devLogUrl)+
                               "\" title=\""+getMyString("ViewAgentEventLog", "View Agent Event Log")+"\">"+
                               getStatusIcon(devInfo.getStatus())+
                               getStatusString(devInfo.getStatus())+"</A></td></tr>\n");
          }
        }
        else
        {
          // Email-link mode writes the bare name and status text, with no icon, link or tooltip.
          sTaskText.append(devName+"</td>\n");
          sTaskText.append("         <td valign=\"TOP\">"+
                           getStatusString(devInfo.getStatus())+"</td></tr>\n");
        }
// Build list of components for the device
        sTaskText.append("      <tr class=sizeTen  style='padding:0;background:"+bground+"'><td colspan=2>\n");
        // Only image mode wraps the component table in a SPAN hidden by default. Its id
        // device<dev> pairs with image<dev> for toggleDevInfo.
        if(buildWithImage) sTaskText.append("         <SPAN id=device"+dev+" style='display:none'>\n");
        sTaskText.append("         <table width=\"100%\" border=0 cellspacing=0 cellpadding=0 align=right>\n");
        // Component rows are added into the nested table in the same msgType format as the device
        // row.
        getDeviceSoftwareComponents(xmlData, sTaskText, msgType, locale, user);
        sTaskText.append("         </table>\n");
        sTaskText.append("         </SPAN></td></tr>\n");
      }
	}
  }
// Add functions for expanding and collapsing all
  if(buildWithImage)
  {
	  // The script is emitted once, after all rows, and finds elements with document.all by the
	  // image<N>, device<N> and allDevices ids created above.
	  sTaskText.append("<script language=\"JavaScript1.2\">\n");
	  // devCount is taskInfo.size(), so both loops visit every index from 0 up to the number of
	  // loaded rows.
	  sTaskText.append("  var devCount = "+taskInfo.size()+";\n");
	  // Flips one device between collapsed and expanded, then syncs the master icon. If every
	  // per-device icon now shows the same image, the master takes that image; otherwise the
	  // master reverts to the expandable image.
	  sTaskText.append("  function toggleDevInfo(image, deviceNumber){\n");
	  sTaskText.append("     var src; var unMatched = false;");
	  sTaskText.append("     var element = document.all(\"device\"+deviceNumber);\n");
	  sTaskText.append("     if (image.src.indexOf(\"t_collapsible\") != -1){\n");
	  sTaskText.append("        src = \"/ui/img/t_expandable.gif\";\n");
	  sTaskText.append("        element.style.display=\"none\";}\n");
	  sTaskText.append("     else {\n");
	  sTaskText.append("        src = \"/ui/img/t_collapsible.gif\";\n");
	  sTaskText.append("        element.style.display=\"block\";}\n");
	  sTaskText.append("     image.src=src;\n");
	  sTaskText.append("     for (i=0; i<devCount; i++){\n");
	  sTaskText.append("       element = document.all(\"image\"+i);\n");
	  sTaskText.append("       if (element.src.indexOf(src) == -1){\n");
	  sTaskText.append("         unMatched = true; break;}}\n");
	  sTaskText.append("     element = document.all(\"allDevices\");\n");
	  sTaskText.append("     if (unMatched == false) {\n");
	  sTaskText.append("        if(element.src.indexOf(src) == -1)\n");
	  sTaskText.append("            element.src=src;}\n");
	  sTaskText.append("     else\n");
	  sTaskText.append("        element.src=\"/ui/img/t_expandable.gif\";\n");
	  sTaskText.append("  };\n");
	  // Flips the master icon and applies the same state to every device whose icon is not the
	  // invisi.gif placeholder, since those devices have no list to show.
	  sTaskText.append("  function toggleAllDevInfo(image){\n");
	  sTaskText.append("     var devId; var element;var src;\n");
	  sTaskText.append("     if (image.src.indexOf(\"t_collapsible\") != -1){\n");
	  sTaskText.append("        src = \"/ui/img/t_expandable.gif\";\n");
	  sTaskText.append("        display=\"none\";}\n");
	  sTaskText.append("     else {\n");
	  sTaskText.append("        src = \"/ui/img/t_collapsible.gif\";\n");
	  sTaskText.append("        display=\"block\";}\n");
	  sTaskText.append("     image.src=src;\n");
	  sTaskText.append("     for (i=0; i<devCount; i++){\n");
	  sTaskText.append("        if (document.all(\"image\"+i).src.indexOf(\"invisi.gif\") == -1){\n");
      sTaskText.append("           document.all(\"image\"+i).src=src;\n");
	  sTaskText.append("           document.all(\"device\"+i).style.display=display;}}\n");
	  sTaskText.append("   }\n");
	  sTaskText.append("</script>");
  }
}

  /**
   * Plain-text form of the summary and device table for standard email. Names are padded to a
   * 40-column field by addColText, followed by the status label and any indented component lines.
   * It reads counts and taskInfo, not noticeId or rbText.
   */
  public void getAssociatedTaskEmailInfo(int noticeId, StringBuffer sTaskText, 
                                         ResourceBundle rbText, 
                                         Locale locale, WbemUser user)
  {
  sTaskText.append(getMyString("StatusSummary", "Status Summary")+" -- ");
  if(counts.pass > 0) 
      sTaskText.append(getStatusString(1)+":"+counts.pass);         
  if(counts.minor > 0) 
      sTaskText.append("  "+getStatusString(97)+":"+counts.minor);         
  if(counts.major > 0) 
      sTaskText.append("  "+getStatusString(0)+":"+counts.major);         
  if(counts.inprogress > 0) 
      sTaskText.append("  "+getMyString("Inprogress", "In progress")+":"+counts.inprogress);         
  sTaskText.append("     "+getMyString("TotalDevices", "Total Devices")+":"+counts.total);
  sTaskText.append("\n\n");
  sTaskText.append(addColText(getMyString("Device", "Device")));
  sTaskText.append(getMyString("Status", "Status")+"\n");
  sTaskText.append(addColText("----------"));
  sTaskText.append("-----------\n");
// Fill device info
  for(int dev = 0; dev < taskInfo.size();dev++)
  {
    DeviceSWCInfo devInfo = (DeviceSWCInfo)taskInfo.elementAt(dev); 
	Device curDevice = Device.getDeviceById(new Integer(devInfo.getDeviceKey()));
	if(curDevice != null)
	{
      String devName   = curDevice.getDeviceName();
      DebugOutput.log(viewDebug, 5, "SWDeploymentTaskHandler. Process device "+devName+
		                             ". Stat "+devInfo.getStatus());
      // Status follows on the same line after the 40-column padded name. A name of 40 or more
      // characters is not padded, so the status directly follows it.
      sTaskText.append(addColText(devName));
      sTaskText.append(getStatusString(devInfo.getStatus())+"\n");
      byte xmlData[] = devInfo.getStatusInfo();
      // Component lines are always produced in MSG_STD_EMAIL format here, whatever kind of email
      // the notice is sent as.
      if(xmlData != null)
          getDeviceSoftwareComponents(xmlData, sTaskText, MSG_STD_EMAIL, locale, user);
	}
  }
  }

  /**
   * Plain-text email body: reloads the task data, lets the base class write its part, and then
   * appends the title and the table from getAssociatedTaskEmailInfo.
   */
  public void getEmailText(NoticeObject notice, Writer output, String language, WbemUser user)
  {
     getTaskInformation(notice.getId(), taskInfo, counts);
     DebugOutput.log(viewDebug, 5, "SWDeploymentTaskHandler.EmailText Total "+taskInfo.size()+
                                   " devices in task "+notice.getId());
     super.getEmailText(notice, output, language, user);
     Locale locale = Locale.US;
     // Only the exact code "ja" selects Japanese. Any other language falls back to Locale.US for
     // both the bundle and severity names.
     if(language.equals("ja")) locale = Locale.JAPAN;
     StringBuffer sTaskText = new StringBuffer(4000);
     setResourceBundler(locale);
     String title     = getMyString("SWDeploymentTitle", "Software Deployment Task Details");
     sTaskText.append("\n"+title+"\n\n");
      getAssociatedTaskEmailInfo(notice.getId(), sTaskText, rbTranslatedText, 
                                   locale, user);
     try
     {
	   output.write(sTaskText.toString());
	 } catch(IOException e)
	   {
	     e.printStackTrace();
       }
  }

  /**
   * One-line pager summary. For example, total 4 with pass 3 and major 1 using default labels ends
   * with ",Total Devices:4,Succeeded:3,Failed:1". Only this appended part is capped at maxLength;
   * the base class writes its own text separately.
   */
  public void getPagingText(NoticeObject notice, String operationName, Writer output, int maxLength,
                                                 String language, WbemUser user)
  {
     getTaskInformation(notice.getId(), taskInfo, counts);
     DebugOutput.log(viewDebug, 5, "SWDeploymentTaskHandler.PagelText Total "+taskInfo.size()+
                                   " devices in task "+notice.getId());
     super.getPagingText(notice, operationName, output, maxLength, language, user);
     Locale locale = Locale.US;
     if(language.equals("ja")) locale = Locale.JAPAN;
     StringBuffer sTaskText = new StringBuffer(4000);
     setResourceBundler(locale);
     // The leading comma separates this text from whatever the base class already wrote to output.
     sTaskText.append(",");
     sTaskText.append("Severity:");
     sTaskText.append(notice.getSeverity().getNoticeSeverityStr(locale));
     sTaskText.append(",");
     sTaskText.append(getMyString("TotalDevices", "Total Devices")+":"+counts.total);
     if(counts.pass > 0) 
         sTaskText.append(","+getStatusString(1)+":"+counts.pass);         
     if(counts.minor > 0) 
         sTaskText.append(","+getStatusString(97)+":"+counts.minor);         
     if(counts.major > 0) 
         sTaskText.append(","+getStatusString(0)+":"+counts.major);         
     if(counts.inprogress > 0) 
         sTaskText.append(","+getMyString("Inprogress", "In progress")+":"+counts.inprogress);         
     if(sTaskText.length() > maxLength)
        sTaskText.setLength(maxLength);
     try
     {
	   output.write(sTaskText.toString());
	 } catch(IOException e)
	 {
	   e.printStackTrace();
     }
  }
  
  public void getRaw(NoticeObject notice, Hashtable raw)
  {
       super.getRaw(notice, raw);
  }

  /**
   * The base class removes the notice first, and then the SWComponentEvents rows for the same id
   * are deleted. removeSWCTaskEvents takes its own pooled connection rather than using c or s.
   */
  public void deleteNotices(int noticeId, Connection c, Statement s)
  {
     super.deleteNotices(noticeId, c, s);
     removeSWCTaskEvents(noticeId);
  }

  /**
   * Parses a device's status XML, collects one entry per component file name, maps the names to
   * long descriptions, and appends one line or table row per component in the requested msgType
   * format. Any exception is caught and logged. A failure during parsing appends nothing, while a
   * failure in the render loop leaves the rows already appended.
   */
  private void getDeviceSoftwareComponents(byte[] XMLData, StringBuffer sTaskText, int msgType, Locale locale,
                                           WbemUser user)
  {
     DebugOutput.log(viewDebug, 15, "SWDeploymentTaskHandler.Process DeviceSoftwareComponents");
    try
    {
      DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
      // do not resolve external entities in device supplied data
      docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      docFactory.setExpandEntityReferences(false);
      DocumentBuilder docBuilder = docFactory.newDocumentBuilder(); 
      ByteArrayInputStream xmlStream = new ByteArrayInputStream(XMLData);
      Document doc = docBuilder.parse(xmlStream);
// Parse <entry> elements with message, msgid, severity and taskData children
      Element eventElem = doc.getDocumentElement();
      Vector  nameVect   = new Vector();
      Vector  msgIdVect  = new Vector();
      Vector  msgVect    = new Vector();
      Vector  severVect  = new Vector();
      String  msgStr     = "";
      String  msgIdStr   = null;
      String  severityStr = "";
      String  taskDataStr  = "";
      // getElementsByTagName matches entry elements at any depth below the root, in document
      // order.
      NodeList nodeList = eventElem.getElementsByTagName("entry"); 
      DebugOutput.log(viewDebug, 15, "SWDeploymentTaskHandler.Number of software component entries "+
                                     nodeList.getLength());
	  for(int i = 0; i < nodeList.getLength(); i++)
      {
		 Element tmpElement = (Element)nodeList.item(i);
         msgStr     = getKeyValue(tmpElement, "message");
         msgIdStr   = getKeyValue(tmpElement, "msgid");
         severityStr = getKeyValue(tmpElement, "severity");
	     // getKeyValue never returns null, so lowercasing is always possible. Because taskData is
	     // lowercased here, the extracted file names are lowercase as well.
	     taskDataStr = getKeyValue(tmpElement, "taskData").toLowerCase();
         DebugOutput.log(viewDebug, 20, "SWDeploymentTaskHandler.Entry"+i+"\n\tMessageID "+
                                         msgIdStr+"\n\tMessage "+msgStr+"\n\tTaskData "+
                                         taskDataStr+".");
// get file name
         if( (taskDataStr != null) && (taskDataStr.length() != 0) )
         {
             String nameToken = "filename=\"";
           // The name is the text between filename=" and the next double quote. For example,
           // taskData containing filename="Pkg1.exe" yields "pkg1.exe". An entry without the token
           // or without a closing quote yields no name and is dropped.
           int nameIdx = taskDataStr.indexOf(nameToken);
           String name = null;
           if(nameIdx != -1)
           {
             nameIdx += nameToken.length();
             int idx = taskDataStr.indexOf('"',nameIdx);
             if(idx != -1)
             {
               name  = taskDataStr.substring(nameIdx, idx).trim();
               DebugOutput.log(viewDebug, 20, "SWDeploymentTaskHandler.getDeviceSoftwareComponents."
          		                                +"Component Name: "+name);
             }
           }
           if( (name != null) && (name.length() > 0) )
           {
               // A repeated file name overwrites the message id, message and severity in place, so
               // it keeps its first position but reports its last entry. For example, entries a,
               // b, a produce two rows, with a's row showing the values from the third entry.
               int entry = nameVect.indexOf(name);
               if(entry >= 0)
               {
                 msgIdVect.setElementAt(msgIdStr, entry);
	             msgVect.setElementAt(msgStr, entry);
	             severVect.setElementAt(severityStr, entry);
               }
               else
               {
	               nameVect.addElement(name);
                   msgIdVect.addElement(msgIdStr);
	               msgVect.addElement(msgStr);
	               severVect.addElement(severityStr);
               }
           }
         }
	  }
// Fill out information
      Vector  compDescription = SWDeploymentDataModel.getLongNamesFromPkgNames(nameVect, user);
      String white = "white"; String gray = "#EEEEEE"; 
      for(int i = 0; i < compDescription.size(); i++)
      {
         DebugOutput.log(viewDebug, 20, "SWDeploymentTaskHandler.Message ID:"+msgIdVect.elementAt(i)+
                                        ". Message:"+msgVect.elementAt(i)+". Severity:"+
                                        severVect.elementAt(i));
         if(msgType == MSG_STD_EMAIL) 
         {
             // Each email component line is indented three spaces. If the indented description
             // reaches 40 characters, the status wraps onto a new line indented by 40 blanks. A
             // shorter description is not padded, so the severity text follows it immediately.
             String tmpStr = ("   "+((String)compDescription.elementAt(i)).trim());
             sTaskText.append(tmpStr);
             if(tmpStr.length() >= 40)
                 sTaskText.append("\n"+blankStr.substring(0,40));
             sTaskText.append(getSeverityStr((String)severVect.elementAt(i), locale)+": ");
	         sTaskText.append(getMsgStr((String)msgIdVect.elementAt(i))+"\n");
         }
         else
         {
             // Component rows alternate white and #EEEEEE by component index, independent of the
             // device row shading.
             sTaskText.append("        <tr class=sizeTen "+
                              "style='padding-left:4;padding-right:5;padding-top:2;background:");
             sTaskText.append((((i % 2) == 0)?white:gray)+"'>\n");
             sTaskText.append("          <td width=\"50%\" style='padding-left:32'>&nbsp;"
                              +escapeHtml(compDescription.elementAt(i))+"</td>\n");
             // The full message goes into the cell's title tooltip, while the visible text is the
             // translated message for the message id.
             sTaskText.append("          <td valign=\"TOP\" style='padding-left:20' nowrap title=\""
                              +escapeHtml(msgVect.elementAt(i))+"\">\n");
	         // Email-link mode shows the severity as text. Otherwise, an icon built from the raw
	         // severity number is shown.
	         if(msgType == HTML_MSG_EMAIL_LINKS)  
	              sTaskText.append(getSeverityStr((String)severVect.elementAt(i), locale)+":&nbsp;");
	         else sTaskText.append(getSeverityIcon((String)severVect.elementAt(i))+"&nbsp;");
	         sTaskText.append(getMsgStr((String)msgIdVect.elementAt(i))+"</td></tr>\n");
         }
      }
} catch (Exception e)
  {
    // The exception is always printed. The raw data and stack trace are printed only when debug
    // level 20 is enabled.
    System.out.println("XML parser error "+e);
    if(viewDebug.check(20))
    {
       System.out.println("*** XML Data\n"+XMLData);
       e.printStackTrace();
    }
  }
 }
 
 /**
  * Loads the translated labels for the locale. If the bundle is missing, the error is printed and
  * rbTranslatedText keeps whatever it held before, which may be a bundle from an earlier locale or
  * null.
  */
 private void setResourceBundler(Locale locale)
 {
  try
  {
    rbTranslatedText =
        ResourceBundle.getBundle("www.ui.jsp.resources.SWDeploymentTaskHandler", locale);
  } catch( MissingResourceException mre )
  {
	 System.out.println("\nERROR SWDeploymentTaskHandler - Could not get ResourceBundle file\n"+mre);
  }
 }

 /**
  * Pad source for addColText and the email wrap indent. Both take substrings of up to 40
  * characters, so it must stay at least 40 characters long.
  */
 private String blankStr = "                                              ";
 /**
  * Pads text with spaces to a 40-character column. For example, "dev1" gains 36 spaces. Text of 40
  * or more characters is returned as it is, with no separator.
  */
 private String addColText(String text)
 {
   int maxLength = 40;
   text.trim();
   String retStr;
   if(text.length() < maxLength)
     retStr = text + blankStr.substring(0, maxLength-text.length());
   else retStr = text;
   return retStr;
 }

 /**
  * Replaces the five characters that are special in HTML text or quoted attributes with entities.
  * For example, a"<b becomes a&quot;&lt;b. A null value renders as "null" through String.valueOf.
  */
 private String escapeHtml(Object value)
 {
   String text = String.valueOf(value);
   StringBuffer buf = new StringBuffer(text.length());
   for(int i = 0; i < text.length(); i++)
   {
     char c = text.charAt(i);
     switch(c)
     {
       case '&':  buf.append("&amp;");  break;
       case '<':  buf.append("&lt;");   break;
       case '>':  buf.append("&gt;");   break;
       case '"':  buf.append("&quot;"); break;
       case '\'': buf.append("&#39;");  break;
       default:   buf.append(c);        break;
     }
   }
   return buf.toString();
 }
 
 /**
  * get node Value given parent Element and tag name 
  */
  private String getKeyValue(Element curElement, String key)
  {
    // Only the first descendant with the tag is used. If its first child has no node value (for
    // example a nested element), the children are scanned for the first node with a value. A
    // missing tag, an empty element, or no valued child all yield "", and any found value is
    // trimmed.
    String keyValString = null;
    NodeList keyValue = curElement.getElementsByTagName(key);
    if( (keyValue != null) && (keyValue.getLength() > 0) )
    { 
      Node valNode = keyValue.item(0).getFirstChild();
      if(valNode == null) return ""; // empty element
      keyValString = valNode.getNodeValue();
      if(keyValString != null) keyValString = keyValString.trim(); 
      else 
      {
          NodeList nodes = valNode.getParentNode().getChildNodes();
          if(nodes != null)
          {
                for(int i = 0; i < nodes.getLength();i++)
                {
                  keyValString = nodes.item(i).getNodeValue();
                  if(keyValString != null) 
                  { 
                    keyValString = keyValString.trim(); break; 
                  }
                }
          }
        }
    }
    if(keyValString == null) keyValString = ""; // we need a non-null string
    return(keyValString);    
  }

  /**
   * A missing label throws inside getString, which is caught and printed, so the default is used.
   * The result is trimmed, so defaultStr must not be null.
   */
  private String getMyString(String label, String defaultStr)
  {
   String retStr = null;
   try
   {
      if(rbTranslatedText != null) 
          retStr = rbTranslatedText.getString(label);
   } catch( Exception e ) { System.out.println("Get message "+label+" error: "+e);}
   if(retStr == null) retStr = defaultStr;
   return retStr.trim();
  }
  
  /**
   * Turns a numeric message id into the bundle key "msg" plus the integer value; for example,
   * "007" looks up "msg7". A non-numeric id, or one with no translation, falls back to "Agent
   * logged message:" followed by the raw id.
   */
  private String getMsgStr(String msgId)
  {
      String retStr = "";
      try
      {
        int msgValue =  new Integer(msgId);
        String message = new String("msg"+msgValue);
        retStr = getMyString(message, "");
      }
      catch(Exception e)
      { 
          System.out.println("Error Invalid message ID value "+msgId+". "+e);
      }
      if(retStr.length() == 0) retStr = getMyString("LogMessage", "Agent logged message:")+msgId;
      return retStr;
  }

  /**
   * Builds an IMG tag for st<n>.gif from the numeric severity. For example, "4" gives st4.gif and
   * "2" is shown as st3.gif. Non-numeric text falls back to the invisi.gif placeholder, so an IMG
   * tag is always returned.
   */
  private String getSeverityIcon(String severity)
  {
      String retStr = "\"/ui/img/c1/invisi.gif\"";
      try
      {
        int severityValue =  Integer.parseInt(severity);
        if(severityValue == 2) severityValue++; // severity 2 is shown as 3
        retStr = "\"/ui/img/c1/st"+severityValue+".gif\"";
      }
      catch(Exception e)
      { 
          System.out.println("Error Invalid serverity value "+severity+". "+e);
      }
      retStr = "<IMG border=0 height=13 width=13 SRC="+retStr+">&nbsp;";
      return retStr;
  }

  /**
   * Returns the localized severity name from NoticeSeverity. Text that fails to parse, or a value
   * that getSeverity cannot map, falls back to the name for severity 0.
   */
  private String getSeverityStr(String severityStr, Locale locale)
  {
      NoticeSeverity severity = null;
      try
      {
        int severityValue =  Integer.parseInt(severityStr);
        if(severityValue == 2) severityValue++; // severity 2 is shown as 3
        severity = NoticeSeverity.getSeverity(severityValue);
      }
      catch(Exception e)
      { 
          System.out.println("Error Invalid serverity value "+severityStr+". "+e);
          severity = null;
      }
      if(severity == null) severity =  NoticeSeverity.getSeverity(0);
      return severity.getNoticeSeverityStr(locale);
  }
  
  /**
   * The raw status is reduced to a report value by SWComponentEventHandler. Failed, ok-like
   * (including ok-with-reboot and running), and minor each get their own image. Any other report
   * value, such as queued, keeps the invisi.gif placeholder.
   */
  private String getStatusIcon(int status)
  {
      String retStr = "\"/ui/img/c1/invisi.gif\"";
      switch(SWComponentEventHandler.getStatusReportValue(status))
      {
         case SWComponentEventHandler.REPORT_FAILED: retStr = "\"/ui/img/c1/st4.gif\"";  
                          break;   
         case SWComponentEventHandler.REPORT_OK:
         case SWComponentEventHandler.REPORT_OK_REBOOT:
         case SWComponentEventHandler.REPORT_RUNNING: retStr = "\"/ui/img/c1/st1.gif\"";  
                          break;   
         case SWComponentEventHandler.REPORT_MINOR: retStr = "\"/ui/img/c1/st3.gif\"";  
                          break;   
         default        : break;
      }
      if(retStr.length() > 0)
          retStr = "<IMG border=0 height=13 width=13 SRC="+retStr+">&nbsp;";
      return retStr;               
  }

  /**
   * Maps a raw status code to a label. Codes 0–4, 90–97 and 99 have fixed labels. Codes from 1000
   * upward carry an HTTP status offset by 1000: for example, 1404 looks up HTTPERR404, or else
   * shows "HTTP Request Status code:404". Every other code shows the general internal error label.
   */
  private String getStatusString(int status)
  {
      String retStr = "";
      switch(status)
      {
case  0:
           retStr = getMyString("Failed", "Failed");break; 
case  1:
           retStr = getMyString("Successed", "Succeeded");break; 
case  2:
           retStr = getMyString("RebootRequired", "Succeeded (Required reboot)");break; 
case  3:
           retStr = getMyString("Inprogress", "In progress");break; 
case  4:
case 97:           
           retStr = getMyString("MinorError", "Minor Error");break; 
case  90:
           retStr = getMyString("AgentError", "Version Control Agent is not available");break;            
case  91:
           retStr = getMyString("ClientHTTPDisable", "HTTP is disabled on the target device");break; 
case  92:
           retStr = getMyString("ServerHTTPDisable", "HTTP is disabled in Insight Manager 7");break; 
case  93:
           retStr = getMyString("noAddress", "IP address is not configured on the device");break; 
case  94:
           retStr = getMyString("deviceRemoved", "Device has been deleted from database");break; 
case  95:
           retStr = getMyString("TaskCancell", "Task Cancelled");break; 
case  96:
           retStr = getMyString("FaileWakeup", "Failed to power up device");break; 
case  99:
           retStr = getMyString("Timeout", "Process timeout");break; 
           default:
                     if(status >= 1000)
                     {
                       // 1000 itself gives offset 0 and so the key HTTPERR0.
                       int err = status - 1000; 
                       retStr = getMyString("HTTPERR"+err, "");
                       if(retStr.length() < 1)
                         retStr = getMyString("HTTPERR", "HTTP Request Status code:")+err;
                     }
                     else
                       retStr = getMyString("HTTPERR1000", "General internal error");
                     break;
      }
     return retStr.trim();
  }

  /**
   * Returns tooltip text only for statuses 3, 90, 92, 95, 96, 99 and codes above 1000; any other
   * status returns null and the caller writes no title. The test here is strictly greater than
   * 1000, so 1000 has a label but no tooltip. For example, 1503 looks up HTTPERRTT503 and then the
   * generic HTTP tooltip.
   */
  private String getToolTipInfo(int status)
  {
      String retStr = null;
      switch(status)
      {
       case  3:
                 retStr = getMyString("InprogressTT", "Current request is in progress");
                 break; 
       case  90:
                 retStr = getMyString("AgentErrorTT", "Version Control agent is not available");
                 break;            
       case  92:
                 retStr = getMyString("ServerHTTPDisableTT", "Check CIM7 Setting page for HTTP protocol");
                 break; 
       case  95:
                 retStr = getMyString("TaskCancellToolTip", "Task was cancelled");
                 break; 
       case  96:
                 retStr = getMyString("FaileWakeupTT", "Cannot wake device up");
                 break; 
       case  99:
                 retStr = getMyString("TimeoutTT", "Cannot comunicate with the device");
                 break; 
           default:
                     if(status > 1000)
                     {
                       int err = status - 1000; 
                       retStr = getMyString("HTTPERRTT"+err, "");
                       if(retStr.length() < 1)
                         retStr = getMyString("HTTPERRTT", "Received HTTP Error Status");
                     }
                     break;
      }
      return retStr;
  }

  private void getTaskInformation(int noticeId, Vector taskInfo, TaskStatCounts count)
  {
      // Both containers are reset first, so each render shows only the rows of this notice even
      // though the handler instance is reused.
      taskInfo.removeAllElements();
      count.reSet();
      Connection con = null;
      Statement  stmt = null;
      ResultSet   rset = null;
      try
      {
        // The name string passed to getConnection is only a label for the connection request.
        con = DatabaseManager.theDatabase.getConnection("SWComponentsNoticeHandler.getTaskInformation");
        stmt = con.createStatement();
        int deviceKey, deviceStat; String logUrl;
        DebugOutput.log(viewDebug, 5, "SWDeploymentTaskHandler. Get task:"+noticeId+" information");
        rset = stmt.executeQuery("select deviceKey, statusValue, logUrl, xmlContent from " +
                                 "SWComponentEvents where noticeId='"+noticeId+"'");
        int xmlSize = 0; byte xmlBytes[] = null;
        while(rset.next())
        {
           deviceKey   = rset.getInt("deviceKey");
           deviceStat  = rset.getInt("statusValue");
           logUrl      = rset.getString("logUrl");
           try
           {
		       // A NULL column, or the NegativeArraySizeException that getBytes can raise, both
		       // leave xmlBytes null, so the device is shown without a component list.
		       xmlBytes = rset.getBytes("XMLContent");
               if(rset.wasNull()) xmlBytes = null;
           }catch(NegativeArraySizeException naes)
	      {
		      xmlBytes = null;
	      }
           // A zero-length byte array is also normalized to null by the constructor.
           DeviceSWCInfo devInfo = new DeviceSWCInfo(deviceKey, deviceStat, logUrl, xmlBytes);
           DebugOutput.log(viewDebug, 10, "SWDeploymentTaskHandler.Devices "+deviceKey+
                                          ". Stat "+deviceStat+" XML data size "+xmlSize);
           taskInfo.addElement(devInfo);
           count.total++;
           // Every row adds to total and to exactly one bucket. Ok and ok-with-reboot both count
           // as pass, and an unrecognised report value counts as invalid.
           switch(SWComponentEventHandler.getStatusReportValue(deviceStat))
           {
          case SWComponentEventHandler.REPORT_FAILED: count.major++;  break;
          case SWComponentEventHandler.REPORT_OK:
          case SWComponentEventHandler.REPORT_OK_REBOOT: count.pass++;  break;
          case SWComponentEventHandler.REPORT_RUNNING: count.inprogress++;  break;
          case SWComponentEventHandler.REPORT_MINOR: count.minor++;  break;
          case SWComponentEventHandler.REPORT_QUEUED: count.inQueue++; break;
          default : count.invalid++; break;
          }
         }
         // The query statement is closed here because the same variable is reused for the update.
         // The later statement is closed in finally.
         rset.close();
         stmt.close();
// Update the jobs table with error and success counts
         stmt = con.createStatement();
         // The jobs row for this notice receives errors as major plus minor and success as pass.
         // For example, 3 pass, 1 minor and 1 running give ErrorCount=2 and SuccessCount=3;
         // running, queued and invalid rows count in neither.
         stmt.executeUpdate( "update jobs set ErrorCount="+count.getErrors()+
                                                 ",SuccessCount="+count.getSuccess()+                                                 
                             " where noticeid="+noticeId );
       }catch(SQLException sqle)
          { System.out.println("SWDeploymentTaskHandler. Read task info error :"+sqle); }
        finally
        {
          try
          { 
		    if(rset != null)rset.close();
		    if(stmt != null)stmt.close();
		    if(con != null)DatabaseManager.theDatabase.releaseConnection(con);
          } catch(SQLException e){}
        }
  }

 /**
  * Deletes every SWComponentEvents row for the notice. Errors are only logged, so the caller
  * cannot tell whether the rows were removed.
  */
 public void removeSWCTaskEvents(int noticeId)
 {
     DebugOutput.log(viewDebug, 5, "SWDeploymentTaskHandler.removeSWCTaskEvents. remove all entries of noticeId "+noticeId);

     Connection myConnection = null;
     Statement  stmt = null;
     try
     {
       myConnection = DatabaseManager.theDatabase.getConnection("SWComponentEventHandler.updateSWCEventTable");
	   stmt = myConnection.createStatement();	
       stmt.executeUpdate( "delete from SWComponentEvents "+
                           "where noticeId="+noticeId);
     }
     catch(Exception se)
     { DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.removeSWCTaskEvents. Error "+se); }
     finally
     {
          try
          {
             // The statement and the pooled connection are closed in separate try blocks, so a
             // failure to close the statement still lets the connection be released.
             if(stmt != null) {stmt.close(); stmt = null;}
          }catch( SQLException se )
           { DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.updateSWCEventTable. Close connection error "+se); }
          try
          {
            DatabaseManager.theDatabase.releaseConnection(myConnection);
          }catch(SQLException e){}
     }
 }
 /**
  * Counters for one task load. Only getTaskInformation increments them, and reSet must run before
  * each reload so the totals do not accumulate across notices.
  */
 class TaskStatCounts
 {
      public int inprogress = 0, inQueue = 0, major = 0, minor = 0, pass = 0, invalid = 0, total = 0;
      public TaskStatCounts(){}
      public void reSet()
      {
         inprogress = inQueue = major = minor = pass = invalid = total = 0;
      }
      /**
       * Errors combine failed and minor devices. Success counts only passed devices, so the
       * in-progress, queued and invalid buckets are reported in neither figure.
       */
      public int getErrors(){ return major+minor; }
      public int getSuccess(){ return pass; }
 }
        
 /**
  * Holds one SWComponentEvents row: device key, raw status code, optional log URL, and optional
  * status XML bytes.
  */
 class DeviceSWCInfo
 {
     int deviceKey, statValue;
     String logHref;
     byte statusInfo[];
     public DeviceSWCInfo(int dev, int stat, String logUrl, byte[] statInfo)
     {
           deviceKey = dev; 
           statValue = stat;
           logHref   = logUrl;
           // An empty XML array is stored as null, so renderers need to test only for null to
           // decide whether to show a component list.
           if( (statInfo != null) && (statInfo.length < 1) ) 
                statusInfo = null;
           else statusInfo = statInfo;
     }
     public int getDeviceKey(){return deviceKey;}
     public int getStatus()   {return statValue;}
     public String getLogHref() {return logHref;}
     public byte[] getStatusInfo(){return statusInfo;}
 }

}
