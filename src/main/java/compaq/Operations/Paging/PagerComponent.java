/*
 * Sends a page to each user named in a pager configuration by running an external paging program
 * once per user. The caller supplies the notice, operation name and serialized configuration
 * through the setters, and determineOutputState then does the work. It reads the user list from
 * the PagerConfigObject, looks up each user's phone and pager settings, asks the notice's handler
 * for the message text, trims that text to the user's length limit and launches the program with
 * these settings as arguments. errorCode records cancellation or a failed launch for getErrorCode.
 */
package compaq.Operations.Paging;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.NoticeHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.Operations.ApplicationLaunch.ApplicationLauncher;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.GlobalSettings;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Vector;

/**
 * Pager task component
 *
 */
public class PagerComponent extends ManagementAutomatableAdapter {
  //~ Instance variables ----------------------------------------------------------------

  private String QueryName;
  private int    GroupListType;

  private String my_language;
  transient String my_strOperationName;

  /**
   * Transient fields are left out of Java serialization, so after deserialization they hold Java
   * defaults (0, null, false) rather than their initializers.
   */
  transient int  errorCode;
  transient boolean my_bfirstime = true;
  // common
  transient NoticeObject       notice;
  transient NoticeHandler      handler;

  // Paging Config Obj.
  PagerConfigObject            my_ConfObj = new PagerConfigObject();
  transient String             my_strCpqPageService;
  transient String             my_strCpqPageUser;
  public static final String PAGING_EXE          = "paging.exe";
  public static final String PAGINGJ_EXE         = "pagingj.exe";
  public static DebugSubsystem paging = null;

  //~ Static initializers ---------------------------------------------------------------

  static {
    paging = DebugOutput.getDebugSubsystem("Paging");
  }

  //~ Methods ---------------------------------------------------------------------------

  /**
   * Get component name.
   *
   * @return String
   */
  public String ComponentName() {
    return new String("Pager");
  }

  // These set methods set the public properties
  /**
   * define Group Name
   *
   * @param GroupName String
   */
  public void setGroupName(final String GroupName) {
    this.QueryName = GroupName;
  }

  // These set methods set the public properties
  /**
   * define Operation Name
   *
   * @param strOperationName String
   */
  public void setOperationName(final String strOperationName) {

    // The null check lets the first call store any name; a different name also resets my_bfirstime
    // to true, while repeating the same name changes nothing.
    if (my_strOperationName == null || !my_strOperationName.equals(strOperationName)) {
      my_strOperationName = strOperationName;
      my_bfirstime        = true;
    }
  }

  /**
   * Set Group List type
   *
   * @param Type int
   */
  public void setGroupList(final int Type) {
    this.GroupListType = Type;
  }

  /**
   * return error code
   *
   * @return int
   */
  public int getErrorCode() {
    return errorCode;
  }

  /**
   * define NoticeObject for Paging
   *
   * @param n NoticeObject
   */
  public void setNotice(final NoticeObject n) {
    notice     = n;
  }

  /**
   * Set paging configuration
   *
   * @param configData byte[]
   */
  public void setConfiguration(final byte[] configData) {
    my_ConfObj.setConfiguration(configData);
  }

  /**
   * override determineOutputState
   *
   * @param comingFromPath boolean
   *
   * @return boolean
   */
  public boolean determineOutputState(final boolean comingFromPath) {

	 // A cancelled run records TASK_ERROR_CANCELLED and pages nobody.
	 if (!comingFromPath) {
	    DebugOutput.log(paging, 15,
                      "paging task was cancelled..");
	    errorCode = GroupOperation.TASK_ERROR_CANCELLED;

  	 return false;
	 }

    errorCode = 0;

    if (my_ConfObj == null)
      return false;

    // List of User names to be paged.
    Vector lst = my_ConfObj.getPagerList();

    // Paging language from the global settings.
    my_language = GlobalSettings.getProperty("PagerMode", "en");

     // Users are paged in list order. The language comes from the PagerMode global setting read
     // just above, replacing any value given to setLanguage.
     for (int i = 0; i < lst.size(); i++) {
       String usrName = (String) lst.elementAt(i);
       WbemUser usr = WbemUser.getUser(usrName);
       DebugOutput.log(paging, 15,
			             "Going to page user name: " + usrName);
       // A name with no matching user gets a timestamped line appended to
       // www/ui/PagingStatus/ErrorLog.log under the working directory. A failure to write that
       // file is only logged, and in both cases the loop moves on to the next user.
       if (usr==null){
	       try{
			   DebugOutput.log(paging, 5,
   	          "User for paging must have been deleted: " + usrName);
   	       String strErrorLogFile = System.getProperty("user.dir")+
     	          "/www/ui/PagingStatus/ErrorLog.log";
  	    	    FileWriter file = new FileWriter(strErrorLogFile,true);
       	    BufferedWriter writer = new BufferedWriter(file);
       	    Date currentDate = new Date(System.currentTimeMillis());
       	    writer.write("["+currentDate.toString()+"]" +
                " - User for paging must have been deleted. Paging user = "
                +usrName+".");
       	    writer.write("\n");
       	    writer.flush();
       	    writer.close();
	       }
	       catch(Exception e){
  			   DebugOutput.log(paging, 5,
  	          "Failed to open ErrorLog.log");
       	 }        // no user object
        	continue;
       }

       // Users with a null or empty phone number are skipped without changing errorCode.
       if ((usr.getPhoneNumber() == null) || (usr.getPhoneNumber().length() == 0))
        	{
	        DebugOutput.log(paging, 5,
                         "no phone number to page user " + usrName);
           continue;          // no phone number defined for that user
        	}
       StringWriter writer = new StringWriter();

       handler = NoticeApi.getHandler(notice);

       // Integer.decode accepts a sign and 0x, # or leading-0 prefixes, so "0x20" gives 32 and
       // "020" gives 16. A non-numeric value throws NumberFormatException here, outside the try
       // blocks, and leaves the method.
       int nMsgLen = Integer.decode(usr.getMsgLength()).intValue();
       // If the handler throws, the failure is logged and the page is still sent with whatever
       // text reached the writer, possibly none.
       try {
        handler.getPagingText(notice, my_strOperationName, writer, nMsgLen, my_language, null);
       }
       catch(Exception ex) {
    	   DebugOutput.log(
              paging,
              5,
              "Error getting paging text from handler " + ex);
           if(paging.check(5))
               ex.printStackTrace();
       }
       String strOrgMsg = writer.toString();
       // Cuts the text to the user's limit: with nMsgLen 80, a 120-character text keeps its first
       // 80 characters.
       if(strOrgMsg.length() > nMsgLen) {
           strOrgMsg = strOrgMsg.substring(0, nMsgLen);
        }

       // The arguments carry the user's phone, PIN, baud rate and data format plus the CommPort
       // setting (default COM1), with the message last inside double quotes.
       String strParam = " -p " + usr.getPhoneNumber() +
        	 " -i " + usr.getPinNumber() +
        	 " -c " + GlobalSettings.getProperty("CommPort", "COM1") +
        	 " -b " + usr.getBaudRate() +
        	 " -d " + usr.getDataFormat() +
        	 " \"" + strOrgMsg + "\"";

       //
       // Build the paging command
       //
       String AppName   = PAGING_EXE;

       if (my_language.equals("ja"))
       AppName          = PAGINGJ_EXE;

       // strCommand appears only in log messages. The program actually run comes from the
       // PagingProgram or PagingProgramJ setting, which defaults to paging.exe or pagingj.exe.
       String strCommand = AppName + " " + strParam;
       ApplicationLauncher alr;

       try {
         //
         // invoke paging.exe to page the user.
         //
          DebugOutput.log(paging, 15,
                         "Command for paging: " +  strCommand);
          if(my_language.equals("ja"))
          alr = new ApplicationLauncher(null,
                                       GlobalSettings.getProperty("PagingProgramJ", PAGINGJ_EXE),
                                       strParam,
                                       null);
	   else
          alr = new ApplicationLauncher(null,
                                       GlobalSettings.getProperty("PagingProgram", PAGING_EXE),
                                       strParam,
                                       null);
          // A non-null result from LaunchPagingApp sets TASK_ERROR_RUN_FAILED, but the loop still
          // goes on to the remaining users. Nothing resets errorCode inside the loop, so one
          // failure makes the whole run return false.
          if (alr.LaunchPagingApp() != null)
            errorCode = GroupOperation.TASK_ERROR_RUN_FAILED;
       }         // try
       catch(Exception e) {
          DebugOutput.log(paging, 5,
                         "Failed to invoke Paging.exe : " + e);
          DebugOutput.log(paging, 5,
                           "Command was " + strCommand);

           // An exception while launching stops the loop at once, so later users are not paged,
           // and errorCode keeps its current value.
           return false;
       }                    // catch
	 } // for loop thru list of pagers to be sent to
    return errorCode == 0;

    }         // determineOutputState

  /**
   * Set language
   *
   * @param language String
   */
  public void setLanguage(String language){
    this.my_language=language;
  }

  /**
   * Get language
   *
   * @return String
   */
  public String getLanguage(){
    return this.my_language;
  }

  /**
   * destroy task
   */
  public void destroy() {
  }

  /**
   * start task
   */
  public void start() {
    super.start();
  }

  /**
   * stop task
   */
  public void stop() {
    super.stop();
  }
}
