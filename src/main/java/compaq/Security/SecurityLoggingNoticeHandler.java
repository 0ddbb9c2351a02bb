/*
 * Records login and account security events as notices and renders their stored details.
 * addNewSecurityNotice filters each event by the auditSetting global, which is 'All' or the
 * default 'Failures'. reallyLogTheNotice then creates the notice with a severity chosen by type,
 * stores the user name, IP address and device name in securityNoticesData under the notice id, and
 * writes the notice description to the event log. When a notice is rendered as HTML, e-mail or
 * paging text, getUserData loads that row into this instance's fields, and the renderer reads them
 * right after. Only ADMIN viewers see these details.
 */
package compaq.Security;

import compaq.Discovery.DiscoverXeLocalHost;
import compaq.OperationalGroup.GenericNoticeHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.EventLogger;
import compaq.Utility.InvalidCharCheck;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseManager;
import compaq.database.GlobalSettings;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class SecurityLoggingNoticeHandler extends GenericNoticeHandler
{
    // Defines for security notices
    public static final String INVALID_USER ="compaq.security.LoginByInvalidUser";
    /**
     * INVALID_USER, DISSALLOWED_IP, FAILED_AUTH and ACCOUNT_MODIFIED are the types kept under the
     * 'Failures' audit setting; LOGIN_SUCCESS and LOGOUT are logged with INFORMATIONAL severity.
     */
    public static final String DISSALLOWED_IP = "compaq.security.LoginFromDisallowedIP";
    public static final String FAILED_AUTH = "compaq.security.LoginFailedAuthentication";
    public static final String ACCOUNT_MODIFIED = "compaq.security.UnauthorizedUserAccountModification";
    public static final String LOGIN_SUCCESS = "compaq.security.SuccessfulLogin";
    public static final String LOGOUT = "compaq.security.Logout";

    /**
     * Filled by getUserData for one notice id and read by the renderers straight after; null when
     * no row was found or the query failed.
     */
    private String userName;
    private String ipAddress;
    private String deviceName;

    private static ResourceBundle rbTranslatedText = null;

    /**
     * Debug channel for this class; traces are logged at level 30 and errors at level 10.
     */
    public static DebugSubsystem securityNoticesDebug = DebugOutput.getDebugSubsystem ("SecurityNotices");

    // escapes text for safe inclusion in HTML output
    private static String escapeHtml(String text) {
        // String.valueOf turns a null field into the text "null", so a notice without stored data
        // shows that word; e.g. a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
        String s = String.valueOf(text);
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Writes the base notice HTML first, then appends a bordered panel; user is dereferenced with
     * no null check, so a viewer is required here, unlike in getEmailText.
     */
    public void getHTML(NoticeObject notice, Writer output,Locale locale,TimeZone tz,WbemUser user, int msgType) {

        //Set a resourceBundle to the correct locale
        ResourceBundle rbTranslatedText = ResourceBundle.getBundle("compaq.Security.SecurityLabels", locale);

        StringBuffer sSecurityNoticesText = new StringBuffer();

        // ADMIN viewers get the stored name, address and device, each passed through escapeHtml.
        if (UserClass.allowAccess(user.getUserClass(), UserClass.ADMIN))
        {
            super.getHTML(notice, output, locale, tz, user, msgType);

            // Must run before the rows below are built, since they read the fields it fills.
            getUserData(notice.getId());

            sSecurityNoticesText.append("<BR>");
             // Panel: Start
            sSecurityNoticesText.append("");

            sSecurityNoticesText.append("<table width=\"100%\" border=1 cellspacing=0 cellpadding=6 bordercolor='#000000'>");
            sSecurityNoticesText.append("<tr class=groupBoxHeader>");
            sSecurityNoticesText.append("  <td valign=\"TOP\"><SPAN class=groupBoxHeader >" + rbTranslatedText.getString("SecurityLoggingNotice.Title") + "</SPAN></td>");
            sSecurityNoticesText.append("</tr>");
            sSecurityNoticesText.append("<tr class=groupBoxData>");
            sSecurityNoticesText.append("  <td valign=top>");
            sSecurityNoticesText.append("      <table border=\"0\" cellspacing=\"3\" cellpadding=\"0\"> ");
            sSecurityNoticesText.append("      <tr class=groupBoxData>");
            sSecurityNoticesText.append("      \t<td valign=\"TOP\" nowrap><b>" + rbTranslatedText.getString("SecurityLoggingNotice.UserName") + "</b>&nbsp;</td>");
            sSecurityNoticesText.append("        <td>" + escapeHtml(userName) + "</td>");
            sSecurityNoticesText.append("      </tr>");
            sSecurityNoticesText.append("      <tr class=groupBoxData>");
            sSecurityNoticesText.append("      \t<td valign=\"TOP\" nowrap><b>" + rbTranslatedText.getString("SecurityLoggingNotice.IPAddress") + "</b>&nbsp;</td>");
            sSecurityNoticesText.append("      \t<td>" + escapeHtml(ipAddress) + " </td>");
            sSecurityNoticesText.append("      </tr>");
            sSecurityNoticesText.append("      <tr class=groupBoxData>");
            sSecurityNoticesText.append("      \t<td valign=\"TOP\" nowrap><b>" + rbTranslatedText.getString("SecurityLoggingNotice.DeviceName") + "</b>&nbsp;</td>");
            sSecurityNoticesText.append("      \t<td>" + escapeHtml(deviceName) + " </td>");
            sSecurityNoticesText.append("      </tr>");
            sSecurityNoticesText.append("      </table>");
            sSecurityNoticesText.append("  </td>");
            sSecurityNoticesText.append("</tr>");
            sSecurityNoticesText.append("</table>");
       }
       else
       {
            // Other viewers see no stored data, only the User and AccessRight texts around the
            // viewer's own name.
            super.getHTML(notice, output, locale, tz, user, msgType);

            sSecurityNoticesText.append("<BR>");
             // Panel: Start
            sSecurityNoticesText.append("");

            sSecurityNoticesText.append("<table width=\"100%\" border=1 cellspacing=0 cellpadding=6 bordercolor='#000000'>");
            sSecurityNoticesText.append("<tr class=groupBoxHeader>");
            sSecurityNoticesText.append("  <td valign=\"TOP\"><SPAN class=groupBoxHeader >" + rbTranslatedText.getString("SecurityLoggingNotice.Title") + "</SPAN></td>");
            sSecurityNoticesText.append("</tr>");
            sSecurityNoticesText.append("<tr class=groupBoxData>");
            sSecurityNoticesText.append("  <td valign=top>");
            sSecurityNoticesText.append("      <table border=\"0\" cellspacing=\"3\" cellpadding=\"0\"> ");
            sSecurityNoticesText.append("      <tr class=groupBoxData>");
            sSecurityNoticesText.append("        <td>" + rbTranslatedText.getString("SecurityLoggingNotice.User") +
                "<b>" + user.getName() + "</b>" +
                rbTranslatedText.getString("SecurityLoggingNotice.AccessRight") + "</td>");
            sSecurityNoticesText.append("      </tr>");
            sSecurityNoticesText.append("      </table>");
            sSecurityNoticesText.append("  </td>");
            sSecurityNoticesText.append("</tr>");
            sSecurityNoticesText.append("</table>");
        }
        try
        {
            // A write failure is only printed; the caller is not told.
            output.write(sSecurityNoticesText.toString());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Plain-text counterpart of getHTML, appended after the base e-mail text; here a null user is
     * allowed and gets the non-admin text with an empty name.
     */
    public void getEmailText(NoticeObject notice, Writer output, String language,WbemUser user){
        super.getEmailText(notice, output, language, user);

        Locale locale = Locale.US;
        // Only "ja" selects the Japanese bundle; any other language, e.g. "de", uses the US
        // bundle.
        if (language.equals("ja")) {
            locale = Locale.JAPAN;
        }
        ResourceBundle rbTranslatedText = ResourceBundle.getBundle("compaq.Security.SecurityLabels", locale);


        StringBuffer sSecurityNoticesText = new StringBuffer();

        if ((user!=null) && (UserClass.allowAccess(user.getUserClass(), UserClass.ADMIN)))
        {
            getUserData(notice.getId());
            sSecurityNoticesText.append("\n\n" + rbTranslatedText.getString("SecurityLoggingNotice.Title") +"\n");
            sSecurityNoticesText.append(rbTranslatedText.getString("SecurityLoggingNotice.UserName") + " ");
            // StringBuffer.append writes "null" for a field that getUserData left null.
            sSecurityNoticesText.append(userName);
            sSecurityNoticesText.append("\n" + rbTranslatedText.getString("SecurityLoggingNotice.IPAddress") + " ");
            sSecurityNoticesText.append(ipAddress);
            sSecurityNoticesText.append("\n" + rbTranslatedText.getString("SecurityLoggingNotice.DeviceName") + " ");
            sSecurityNoticesText.append(deviceName);
        }
        else
        {
            sSecurityNoticesText.append("\n\n" + rbTranslatedText.getString("SecurityLoggingNotice.Title") +"\n");
            sSecurityNoticesText.append(rbTranslatedText.getString("SecurityLoggingNotice.User"));
            sSecurityNoticesText.append(user != null ? user.getName() : "");
            sSecurityNoticesText.append(rbTranslatedText.getString("SecurityLoggingNotice.AccessRight"));
        }
        try
        {
            output.write(sSecurityNoticesText.toString());
        }
        catch (IOException e)
        {
            e.printStackTrace();

        }
    }
    /**
     * Adds ",<user name>" after the base paging text for ADMIN viewers only; other viewers and a
     * null user get the base text alone.
     */
    public void getPagingText(NoticeObject notice, String operationName, Writer output, int maxLength, String language, WbemUser user )
    {
        super.getPagingText(notice, operationName, output, maxLength, language, user);
        try{
            if (user != null)
            {
                if (UserClass.allowAccess(user.getUserClass(), UserClass.ADMIN)){
                    getUserData(notice.getId());
                    output.write(",");
                    output.write(String.valueOf(userName));
                }
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    public void getRaw(NoticeObject notice, Hashtable raw) {
        super.getRaw(notice,raw);
    }
    public void deleteNotices(int noticeId, Connection c, Statement s){
        super.deleteNotices(noticeId, c, s);
    }

    /**
     * Entry point for recording a security event, applying the audit filter before
     * reallyLogTheNotice; any Exception, e.g. from reading settings, is logged and swallowed so
     * the calling login path goes on.
     */
    public static void addNewSecurityNotice(String securityNoticeType, String userName,
                                     String ipAddress, String deviceName) {

        DebugOutput.log(securityNoticesDebug, 30, "Adding new security notice " +
            securityNoticeType + ", by user " + userName + " from " + ipAddress);

        try{
           // Check the security audit settings
            String auditSetting = GlobalSettings.getProperty("auditSetting","Failures");
            DebugOutput.log(securityNoticesDebug, 30, "Security audit setting: " + auditSetting);

            if (auditSetting.equalsIgnoreCase("All")) {
                reallyLogTheNotice(securityNoticeType, userName, ipAddress, deviceName);
            }

            else if (auditSetting.equalsIgnoreCase("Failures")
              && (securityNoticeType.equalsIgnoreCase(SecurityLoggingNoticeHandler.INVALID_USER)
                || securityNoticeType.equalsIgnoreCase(SecurityLoggingNoticeHandler.DISSALLOWED_IP)
                || securityNoticeType.equalsIgnoreCase(SecurityLoggingNoticeHandler.FAILED_AUTH)
                || securityNoticeType.equalsIgnoreCase(SecurityLoggingNoticeHandler.ACCOUNT_MODIFIED)
                ))
            {
                reallyLogTheNotice(securityNoticeType, userName, ipAddress, deviceName);
            }
        }
        catch (Exception e){
            DebugOutput.log(securityNoticesDebug, 10, "addNewSecurityNotice : " + e.getMessage());
        }
    }

    /**
     * Creates the notice, stores its user data and writes an event log entry; an exception outside
     * the insert is logged and ends the method.
     */
    private static void reallyLogTheNotice(String securityNoticeType, String userName,
                                     String ipAddress, String deviceName) {


        DebugOutput.log(securityNoticesDebug, 30, "Really logging the security notice " +
            securityNoticeType + ", by user " + userName + " from " + ipAddress + " /" + deviceName);

        try{
            int noticeId = 0;

            // Successful logins and logouts are INFORMATIONAL; every other type, including
            // ACCOUNT_MODIFIED, is MAJOR.
            if (securityNoticeType.equalsIgnoreCase(SecurityLoggingNoticeHandler.LOGIN_SUCCESS)
              || securityNoticeType.equalsIgnoreCase(SecurityLoggingNoticeHandler.LOGOUT)) {
                noticeId = NoticeApi.addNewNotice(securityNoticeType, NoticeState.ACTIVE,
                    NoticeSeverity.INFORMATIONAL, DiscoverXeLocalHost.getTheXeDevice());
            }

            else {
                noticeId = NoticeApi.addNewNotice(securityNoticeType, NoticeState.ACTIVE,
                    NoticeSeverity.MAJOR, DiscoverXeLocalHost.getTheXeDevice());
            }

            // An id of 0 is taken to mean no notice was created, so no data row is inserted and
            // getUserData finds nothing for it.
            if (noticeId!=0){
                Connection c = null;
                Statement stmt = null;
                try{
                    c = DatabaseManager.theDatabase.getConnection();
                    stmt = c.createStatement();
                    // The three text values go through InvalidCharCheck.sqlSafeThis before being
                    // quoted into the statement; noticeId is a number and goes in bare.
                    String cmd = "insert into securityNoticesData\n"+
                        " (noticeId,userName,ipAddress,deviceName) values (" +
                        noticeId + ",'" +
                        InvalidCharCheck.sqlSafeThis(userName) + "','" +
                        InvalidCharCheck.sqlSafeThis(ipAddress) + "','" +
                        InvalidCharCheck.sqlSafeThis(deviceName) +
                        "')";
                    stmt.executeUpdate(cmd);
                }
                catch (SQLException sqle){
                    DebugOutput.log(securityNoticesDebug, 10, " Error:" + sqle.toString());
                }
                finally{
                    // The statement is closed before the connection is handed back to
                    // DatabaseManager; errors while closing are ignored.
                    try{
                        if (stmt != null)
                        {
                            stmt.close();
                        }
                        if (c != null)
                        {
                            DatabaseManager.theDatabase.releaseConnection(c);
                        }
                    }
                    catch(SQLException sqle)
                    {
                    }
                }
            }

            NoticeObject no = NoticeObject.getNotice (noticeId);
            // Records the English description of the notice in the event log as a warning.
            EventLogger.logWarningEvent (NoticeApi.getNoticeDescription(no, "en"));
        }
        catch (Exception e){
            DebugOutput.log(securityNoticesDebug, 10, "reallyLogTheNotice : " + e.getMessage());
        }
    }

    /**
     * Resets all three fields to null first so that a missing row or failed query never leaves
     * values from an earlier notice; only the first matching row is read.
     */
    private void getUserData(int noticeId){
        userName = null;
        ipAddress = null;
        deviceName = null;
        Connection c = null;
        Statement stmt = null;
        ResultSet rs = null;
        try{
            c = DatabaseManager.theDatabase.getConnection();
            stmt = c.createStatement();
            rs = stmt.executeQuery("select userName,ipAddress,deviceName from securityNoticesData "+
                "where noticeId='" + noticeId + "'");
            if (rs.next()) {
                userName = rs.getString("userName");

                ipAddress = rs.getString("ipAddress");
                deviceName = rs.getString("deviceName");
            }
        }
        catch (SQLException sqle){
            DebugOutput.log(securityNoticesDebug, 10, "getUserData : " + sqle.getMessage());
        }
        finally
        {
            // The result set and statement are closed first; the nested finally returns the
            // connection even if closing them throws.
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
            catch (SQLException sqle2)
            {
            }
            finally
            {
                try
                {
                    if (c != null)
                    {
                        DatabaseManager.theDatabase.releaseConnection(c);
                    }
                }
                catch (SQLException sqle3)
                {
                }
            }
        }
    }
}
