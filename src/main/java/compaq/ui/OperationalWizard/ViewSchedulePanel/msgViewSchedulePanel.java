/*
 * Static lookup of user-interface strings by integer id and language code. The constants are ids,
 * two parallel tables map each id to English or Japanese text, and getString picks a table and
 * scans it for the id.
 */
package compaq.ui.OperationalWizard.ViewSchedulePanel;

public class msgViewSchedulePanel{
	/**
	 * Ids are matched against each table's first column, not used as array indexes, so row order
	 * does not matter, but an id missing from a table yields "NO MESSAGE" in that language.
	 */
	public static final int VIEWSCHEDULE_TITLE			= 0;		//ViewSchedulePanel title
	public static final int VIEWSCHEDULE_LABEL1			= 1;		//Name Of Task
	public static final int VIEWSCHEDULE_NAME					= 2;		//Task Name
	public static final int VIEWSCHEDULE_ENTER					= 3;		//Enter a name for this task
	public static final int VIEWSCHEDULE_QUERY					= 4;		//List of Queries
	public static final int VIEWSCHEDULE_SELECT					= 5;		//Select the query
	public static final int VIEWSCHEDULE_CONFIGURE					= 6;		//Configure the schedule
	public static final int VIEWSCHEDULE_RETRIEVE					= 7;		//Retrieving queries and schedules. Please wait...
	public static final int VIEWSCHEDULE_SELECTED					= 8;		//Selected Query and Schedule
	public static final int SCHEDULEHOTDIALOG_CANCEL					= 9;		//Cancel
	public static final int SCHEDULEHOTDIALOG_HELP					= 10;		//Help
	public static final int SCHEDULER_OBJECT					= 11;		//Schedule
	

	/**
	 * Each row is {Integer id, String text}; getString casts column 0 to Integer, so any other
	 * type there throws ClassCastException.
	 */
	static final Object messagesEng[][] = {
 	   //------------ ENGLISH -----------//
	   {new Integer (VIEWSCHEDULE_TITLE),	"This task will be performed on the following query:"},
	   {new Integer (VIEWSCHEDULE_LABEL1),	"Name Of Task: "},
	   {new Integer (VIEWSCHEDULE_NAME),	"Task Name"},
	   {new Integer (VIEWSCHEDULE_ENTER),	"Enter a name for this task:"},
	   {new Integer (VIEWSCHEDULE_QUERY),	"List Of Queries"},
	   {new Integer (VIEWSCHEDULE_SELECT),	"Select the query to be associated with this task."},
	   {new Integer (VIEWSCHEDULE_CONFIGURE),	"Configure the schedule for the query by clicking on the hyperlinked text."},
	   {new Integer (VIEWSCHEDULE_RETRIEVE),	"Retrieving queries and schedules. Please wait..."},
	   {new Integer (VIEWSCHEDULE_SELECTED),	"Selected Query and Schedule"},
	   {new Integer(SCHEDULEHOTDIALOG_CANCEL),   	"Cancel"},
	   {new Integer(SCHEDULEHOTDIALOG_HELP),     "Help"},
	   {new Integer(SCHEDULER_OBJECT),           "Schedule"},
	};

	static final Object messagesJpn[][] = {

	  //------------ Japanese -----------//
	   {new Integer (VIEWSCHEDULE_TITLE),	"\u3053\u306e\u30bf\u30b9\u30af\u306f\u3001\u4ee5\u4e0b\u306e\u30af\u30a8\u30ea\u4e0a\u3067\u5b9f\u884c\u3055\u308c\u307e\u3059\u3002"},
	   {new Integer (VIEWSCHEDULE_LABEL1),	"\u30bf\u30b9\u30af\u306e\u540d\u524d: "},
	   {new Integer (VIEWSCHEDULE_NAME),	"\u30bf\u30b9\u30af\u540d"},
	   {new Integer (VIEWSCHEDULE_ENTER),	"\u3053\u306e\u30bf\u30b9\u30af\u306e\u540d\u524d:"},
	   {new Integer (VIEWSCHEDULE_QUERY),	"\u30af\u30a8\u30ea \u30ea\u30b9\u30c8"},
	   {new Integer (VIEWSCHEDULE_SELECT),	"\u3053\u306e\u30bf\u30b9\u30af\u306b\u95a2\u9023\u3057\u305f\u30af\u30a8\u30ea\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002"},
	   {new Integer (VIEWSCHEDULE_CONFIGURE),	"\u30cf\u30a4\u30d1\u30fc\u30ea\u30f3\u30af \u30c6\u30ad\u30b9\u30c8\u3092\u30af\u30ea\u30c3\u30af\u3057\u3066\u30af\u30a8\u30ea\u306e\u4e88\u5b9a\u3092\u8a2d\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002"},
	   {new Integer (VIEWSCHEDULE_RETRIEVE),	"\u30af\u30a8\u30ea\u304a\u3088\u3073\u4e88\u5b9a\u3092\u8aad\u307f\u8fbc\u307f\u4e2d\u3067\u3059\u3002\u304a\u5f85\u3061\u304f\u3060\u3055\u3044..."},
	   {new Integer (VIEWSCHEDULE_SELECTED),	"\u9078\u629e\u3055\u308c\u305f\u30af\u30a8\u30ea\u304a\u3088\u3073\u4e88\u5b9a"},
	   {new Integer(SCHEDULEHOTDIALOG_CANCEL),   	"\u30ad\u30e3\u30f3\u30bb\u30eb"},
	   {new Integer(SCHEDULEHOTDIALOG_HELP),     "\u30d8\u30eb\u30d7"},
	   {new Integer(SCHEDULER_OBJECT),           "\u4e88\u5b9a"},
	};

	/**
	 * Scans the chosen table front to back and returns the text of the first row whose id equals
	 * nID; sLCID must not be null, since equals is called on it.
	 */
	public static String getString(int nID, String sLCID)
	{
	   // Returned unchanged when no row has the id, for example getString(99, "en").
	   String retMsg = "NO MESSAGE";
	   
	   Object messages[][];            
 	   messages = msgViewSchedulePanel.messagesEng;
 	   // Only the exact, case-sensitive code "ja" selects Japanese; "JA", "ja_JP" or any other
 	   // code falls back to English.
 	   if ( sLCID.equals("ja")) messages = msgViewSchedulePanel.messagesJpn;
 	   
	   for (int i=0; i<messages.length; i++)
	   {
         if (nID == ((Integer)messages[i][0]).intValue())
         {
        	 retMsg = messages[i][1].toString();
        	 // Stopping here means a duplicated id would always resolve to its earliest row.
        	 break;
         }
	   }
	   
	   return retMsg;
	}

}
