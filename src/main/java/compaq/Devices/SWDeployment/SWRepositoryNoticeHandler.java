package compaq.Devices.SWDeployment;

import compaq.OperationalGroup.GenericNoticeHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.io.ByteArrayInputStream;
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
*     Event Notice Handler
*/

public class SWRepositoryNoticeHandler extends GenericNoticeHandler {
    //*************************************************************
    // Constant definitions
    static DebugSubsystem viewDebug= DebugOutput.getDebugSubsystem("SoftwareDeployment");
    //*************************************************************
    // Instance variable definitions
    private ResourceBundle rbTranslatedText = null;
    /**
     * Per-notice values live in instance fields. eventType is reset to empty for each notice and
     * stays empty when a notice's XML has no readable id element.
     */
    String eventType = null;
    String devName = null;
    /**
     * fileName through fileLanguages are never reassigned here. Only eventType, devName and
     * sVersion change per call.
     */
    String fileName = "cp000005.exe";
    String fileDescription = "Compaq Storage Agent for Windows 2000";
    String fileVersion = "5.0";
    String fileRevision = "";
    String fileLanguages = "(English, German)";
    String sVersion = "Version";
    private String eventTypeId;



    /**
     * Get HTML text for displaying this object
     * @param raw the notice to display
     * @param output the Writer that receives the generated HTML.
     * @param locale the Locale to describe output in.
     * @param tz TimeZone of the client display preference.
     */
    public void getHTML(NoticeObject raw, Writer output, Locale locale, TimeZone tz, WbemUser user, int msgType){

        // Sized at 2000 characters so the usual page needs no regrowth; the buffer still grows if
        // the text is longer.
        StringBuffer sTaskText  = new StringBuffer(2000);

        // Get the event information from the XML table
        getXMLInfo(raw);
        // getXMLInfo must run first because getAssociatedTaskInformation branches on eventType.
        // The device name becomes the host part of the catalog link.
        devName = raw.getDevice().getDeviceName();

        // create standard notice header text
        super.getHTML(raw, output, locale, tz, user, msgType);

        //Get MUI text
        try{
            // On failure the field keeps the bundle an earlier call loaded, or null. With null,
            // getMyString returns the English defaults.
            rbTranslatedText = ResourceBundle.getBundle("www.ui.jsp.resources.SWRepositoryEvent", locale);
        }
        catch (MissingResourceException mre) {
            System.out.println("\nERROR SWRepositoryNoticeHandler - Could not get ResourceBundle file\n" + mre);
        }

        // This must come after the bundle lookup, since getMyString reads rbTranslatedText.
        sVersion = getMyString("Version","Version");

        // Get strings from the existing MUI files
        String title = getMyString("SWRepositoryTitle", "Repository Change Event Details");


        // Output the HTML
        sTaskText.append("<BR>");
        sTaskText.append("");
        sTaskText.append("<table width=\"100%\" border=1 cellspacing=0 cellpadding=0 bordercolor='#000000'>\n");
        sTaskText.append("<tr class=groupBoxHeader>");
        sTaskText.append("  <td valign='CENTER' style='padding:6'><SPAN class=groupBoxHeader >"+ title + "</SPAN></td>\n");
        sTaskText.append("</tr>\n");
        sTaskText.append("<tr class=groupBoxData>\n");
        sTaskText.append("  <td valign=top>\n");
        sTaskText.append("      <table border=0 cellspacing=0 cellpadding=0 width=100%> \n");

        // The rows are written inside the nested table opened above. The four closing tags below
        // match the elements opened before this call.
        getAssociatedTaskInformation( raw.getId(), sTaskText, rbTranslatedText, locale);

        sTaskText.append("      </table>\n");
        sTaskText.append("  </td>");
        sTaskText.append("</tr>");
        sTaskText.append("</table>");

        try {
            output.write(sTaskText.toString()); //send to screen
        } catch (IOException e) {
            e.printStackTrace();
        }

    }   //getHTML


    /**
     * Get HTML text for this notice's component parts
     * @param noticeId the Event's notice ID
     * @param sTaskText the StringBuffer that receives the generated HTML.
     * @param rbText Resoures object that holds the translated MUI text
     * @param locale the Locale to describe output in.
     */

    public void getAssociatedTaskInformation(int noticeId, StringBuffer sTaskText, ResourceBundle rbText, Locale locale) {

        String defaultBg = "#EEEEEE"; String grayBg = "#C0C0C0";
        String urlEnd = "";

         sTaskText.append("        <tr class=groupBoxData style='padding:6';background:'#C0C0C0'>\n");


        // The event type is also the bundle key for the label, so the bundle needs keys such as
        // packageadd. An unmatched type writes no label cell and leaves urlEnd empty, so the link
        // points at the bare catalog.
        if( eventType.equalsIgnoreCase("packageadd")){

            sTaskText.append("      \t<td colspan=2 nowrap><b>"+ getMyString(eventType, "Item Added To Repository: ") + "</b></td>&nbsp;&nbsp;");
            // Add events point at the catalog entry through a package or bundle query parameter.
            // Deletes point at the catalog itself.
            urlEnd = "?package="+fileName;
        }
        else if( eventType.equalsIgnoreCase("bundleadd")){
            sTaskText.append("      \t<td colspan=2 nowrap><b>"+ getMyString(eventType, "Item Added To Repository: ") + "</b></td>&nbsp;&nbsp;");
            urlEnd = "?bundle="+fileName;
       }
        else if( eventType.equalsIgnoreCase("packagedelete") || eventType.equalsIgnoreCase("bundledelete")){

            sTaskText.append("      \t<td colspan=2 nowrap><b>"+ getMyString(eventType, "Item Removed From Repository: ") + "</b></td>&nbsp;&nbsp;");
            urlEnd = "";
        }


                sTaskText.append("<td><a href="+"http://"+devName +":2301/vcrepository/catalog"+ urlEnd + ">" +fileDescription+ " " +sVersion+ " " +fileVersion+ fileRevision + " " +fileLanguages+"</a>");

        sTaskText.append( "\n      </td></tr>\n");

    } // getAssociatedTaskInformation

    /**
     * <p>CreateEmailText.</p>
     * @param raw describes the Event
     * @param output Writer to send text to email recipients.
     * @param language is the language name of delivered text.
     */
    public void getEmailText(NoticeObject raw, Writer output, String language, WbemUser user) {
       // There is no event-specific email, paging or raw text; the base handler output is used
       // unchanged.
       super.getEmailText(raw, output, language, user);
    }

    /**
     * Creates paging texts for this event
     * @param raw describes the Event
     * @param output Writer that receives the paging text.
     * @param maxLength the maximum length of the paging text
     * @param language is the language of delivered text
     */
    public void getPagingText(NoticeObject raw, String opName, Writer output, int maxLength, String language, WbemUser user) {
        super.getPagingText(raw, opName, output, maxLength, language, user);

    }


   /**
    * Return raw (base) pieces that make up this event.
    */
   public void getRaw(NoticeObject notice, Hashtable raw) {
      super.getRaw(notice, raw);

   }  //getRaw


    //--------------------------------------------------------------------------
    /**
     * Given a notice, it will remove all records associated with the notice
     * @param noticeId the unique identifier for the notice
     * @param c is the database connection ready to use.
     * @param s is the statement ready to use.
     */
    public void deleteNotices(int noticeId, Connection c, Statement s) {

        // After the inherited deletes, the SWReposEvents rows go. removeVCRTaskEvents takes its
        // own connection and does not use c or s.
        super.deleteNotices( noticeId, c, s );  //do inherited deletes first

        //remove any Software Deployment event entries
       removeVCRTaskEvents(noticeId);

    }

    /**
    *    Get all pertinent information from the XML data
    **/
    private void getXMLInfo(NoticeObject notice) {
        int noticeId = notice.getId();
        eventType = "";

        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        String xmlData = "";
        try{
            // Retrieve the Task data in the XML format
            myConnection = DatabaseManager.theDatabase.getConnection("SWRepositoryNoticeHandler.getXMLInfo");
            stmt = myConnection.createStatement();

            // Only the first matching row is read. No row, or a query error, leaves xmlData empty,
            // so parsing is skipped and eventType stays empty.
            rSet = stmt.executeQuery("select eventXML from SWReposEvents where noticeId="+noticeId );
            if(rSet.next()){
                xmlData = rSet.getString("eventXML");
            }
        }
        catch( Exception sqle){
            DebugOutput.log(viewDebug, 5, "SWRepositoryNoticeHandler.getXMLInfo. Error " + sqle);
        }
        finally{
            // Runs even after a failed query, so the connection is always handed back.
            closeConnection(myConnection, stmt, rSet);
        }

        if(!xmlData.equals("")){
            try{

                org.w3c.dom.Document doc;
                DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                // Do not resolve external entities or DTDs
                docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Entity references stay as nodes instead of being replaced by their text.
                docFactory.setExpandEntityReferences(false);
                DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

                // Parse the retrieved XMLTaskData string to obtain the Task data
                ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData.getBytes());
                doc = docBuilder.parse(xmlStream);

                //Get the top level task tree node
                org.w3c.dom.Element eventElem = doc.getDocumentElement();

                // Get the 'Id' node
                NodeList nodeList = eventElem.getElementsByTagName("id");

                // Only the first id element at any depth under the root is used, and its first
                // child must carry the value. An empty id element raises an exception that is
                // logged, leaving eventType empty.
                if( nodeList.getLength() > 0){
                    org.w3c.dom.Element tmpElement = (org.w3c.dom.Element)nodeList.item(0);
                    org.w3c.dom.Node valNode = tmpElement.getFirstChild();
                    eventType = valNode.getNodeValue().trim();
                }
            }
            catch( Exception sqle){
                DebugOutput.log(viewDebug, 5, "SWRepositoryEventHandler.updateVCREventTable. Error " + sqle);
            }
        }
    }

    //********************************************************************************
    /**
     * Given an XML element and a keyname, this routine will return the value
     * that is keyed by that name.  If the key is not found in the element or doesn't
     * have a value, an empty string is returned.
     *
     * @param curElement XML element for which the content is to be searched
     * @param key is string containing a key name to search for
     * @return String containing the content of the keyed value.  An empty string is returned if not found.
     */
    private String getKeyValue(org.w3c.dom.Element curElement, String key){
        String keyValString = null;
        NodeList keyValue = curElement.getElementsByTagName(key);

        // Only the first element with the tag is read. If its first child has no value, the loop
        // falls back to the first child of that element that has one.
        if (keyValue != null && keyValue.getLength() > 0) {
            org.w3c.dom.Node valNode = keyValue.item(0).getFirstChild();
            keyValString = valNode.getNodeValue();
            if( keyValString != null)
                keyValString = keyValString.trim();
            else{
                // The parent of valNode is the matched element itself, so this scans all of its
                // children.
                NodeList nodes = valNode.getParentNode().getChildNodes();
                if( nodes != null){
                    for( int i=0; i< nodes.getLength(); i++){
                        keyValString = nodes.item(i).getNodeValue();
                        if( keyValString != null){
                            keyValString = keyValString.trim();
                            break;
                        }
                    }
                }
            }
        }

        if( keyValString == null)
            keyValString = "";

        return keyValString;
    }  // getKeyValue

    //--------------------------------------------------------------------------
    /**
    *     Get the MUI string for passed key
    **/
    private String getMyString(String label, String defaultStr) {
        // A missing bundle or a missing key both yield defaultStr. The key error is printed, not
        // thrown.
        String retStr = null;

        try {
            if( rbTranslatedText != null)
                retStr = rbTranslatedText.getString(label);
        } catch (Exception e ) {
            System.out.println( "Get message " + label + " error: "+e );
        }

        if( retStr == null)
            retStr = defaultStr;

        return retStr;
    }

    //--------------------------------------------------------------------------
     /**
     * Get associated MUI message text such as the VCR logs are using
     *
     */
    private String getMsgStr(String msgId){
        String retStr = null;

        try{

                // The bundle key is "msg" plus the parsed number, so "021" looks up "msg21". A
                // non-numeric id throws here and is caught.
                int msgValue = (new Integer(msgId)).intValue();

                // Create a methodId string to search the MUI file
                String message = "msg"+msgValue;

                switch( msgValue){
                    // vcrlog message IDs
                    case 10:
                        retStr = getMyString(message, "Pakage was obtained for local server");
                        break;
                    case 11:
                        retStr = getMyString(message, "Received response form the Software Repository");
                        break;
                    case 20:
                        retStr = getMyString(message, "Start installation task");
                        break;
                    case 21:
                        retStr = getMyString(message, "Start download from Software Repository");
                        break;
                    case 22:
                        retStr = getMyString(message, "Start installation");
                        break;
                    case 23:
                        retStr = getMyString(message, "Completed installation");
                        break;
                    case 24:
                        retStr = getMyString(message, "Completed installation all components");
                        break;
                }

        }
        catch( Exception e){
            System.out.println( "Error Invalid message ID value " + msgId +". "+e );
        }

        // Unknown or invalid ids fall back to a generic label plus the raw id, e.g. "Server logged
        // message:57".
        if( retStr == null){
            retStr = getMyString("LogMessage", "Server logged message:")+msgId;
        }

        return retStr;
    } // getMsgStr

    //--------------------------------------------------------------------------
    private String getSeverityIcon( String severity){
        String retStr = "\"/ui/img/c1/invisi.gif\"";

        try{

            // Severity "3" gives "/ui/img/c1/st3.gif". A non-numeric value keeps the invisible
            // image. The quotes are part of the value, so SRC ends up quoted.
            retStr = "\"/ui/img/c1/st"+ ((new Integer(severity)).intValue()) +".gif\"";
        }
        catch( Exception e){
            System.out.println( "Error Invalid serverity value " + severity +". "+e );
        }
        retStr = "<IMG border=0 height=13 width=13 SRC="+retStr+">&nbsp;";

        return retStr;
    } // getSeverityIcon

    //--------------------------------------------------------------------------
    private String getStatusIcon( int status){
        String retStr = "\"/ui/img/c1/invisi.gif\"";

            // 0 and 99 share st4, 1 and 2 share st1, and 4 uses st3. 3 and any other code keep the
            // invisible image.
            switch(status){
                case 0: // failed
                case 99: // timeout
                    retStr = "\"/ui/img/c1/st4.gif\"";
                    break;
                case 1: // succeeded
                case 2:
                    retStr = "\"/ui/img/c1/st1.gif\"";
                    break;
                case 4: // minor error
                    retStr = "\"/ui/img/c1/st3.gif\"";
                    break;
            }

        if( retStr.length() > 0)
            retStr = "<IMG border=0 height=13 width=13 SRC="+retStr+">&nbsp;";

        return retStr;

    } // getStatusIcon

    //--------------------------------------------------------------------------
    private String getStatusString( int status){
        String retStr = "";

        // 1 and 2 both read as success. Any code not listed gives an empty string.
        switch(status){
            case 0:
                retStr = getMyString("Failed","Failed");
                break;
            case 1:
            case 2:
                retStr = getMyString("Successed","Successed");
                break;
            case 3:
                retStr = getMyString("Inprogress","In progress");
                break;
            case 4:
                retStr = getMyString("MinorError","Minor Error");
                break;
            case 99:
                retStr = getMyString("Timeout","Process timeout");
                break;
        }

        return retStr;
    } // getStatusString

    //--------------------------------------------------------------------------
    public void removeVCRTaskEvents( int noticeId){
        // Remove any Software Deployment event entries for this notice
        DebugOutput.log(viewDebug, 5, "SWRepositoryNoticeHandler.removeVCRTaskEvents. remove all entries of noticeId " + noticeId );

        Connection myConnection = null;
        Statement stmt = null;
        try{
            myConnection = DatabaseManager.theDatabase.getConnection("SWRepositoryNoticeHandler.removeVCRTaskEvents");
            stmt = myConnection.createStatement();

            // Removes every event row for the notice. Errors are logged, not thrown, so
            // deleteNotices still completes.
            stmt.executeUpdate( "delete from SWReposEvents where noticeId="+noticeId);
        }
        catch( Exception se ){
            DebugOutput.log(viewDebug, 5, "SWRepositoryNoticeHandler.removeVCRTaskEvents. Error " + se );
        }
        finally{
            // Close and release sit in separate try blocks, so a failed close still releases the
            // connection.
            try{
                if( stmt != null){
                    stmt.close();
                    stmt = null;
                }
            }
            catch (SQLException sqle){
                DebugOutput.log(viewDebug, 5, "SWRepositoryNoticeHandler.removeVCRTaskEvents. Close connection error " + sqle );
            }
            try{
                DatabaseManager.theDatabase.releaseConnection( myConnection );
            }
            catch (SQLException e){}
        }

    }

    /**
     * Close all database items
     */
    private static void closeConnection(Connection myConnection, Statement stmt, ResultSet rSet){
        // The result set is closed before its statement. The release below runs even if a close
        // fails.
        try{
            if( rSet != null){
                rSet.close();
                rSet = null;
            }
            if( stmt != null){
                stmt.close();
                stmt = null;
            }
        }
        catch (SQLException sqle) {
            DebugOutput.log(viewDebug, 5, "SWDeploymentDcComp.Close connection error " + sqle );
        }
        try{
            DatabaseManager.theDatabase.releaseConnection( myConnection );
        }
        catch (SQLException e){}
    }


}
