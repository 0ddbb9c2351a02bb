/*
 * Maps numeric message ids to English or Japanese display text. Each id is one constant, and
 * msgEng and msgJpn pair every id with its text for one language. getString picks a table by
 * locale code and scans it for the id. The ids are grouped by range (severities, notice fragments,
 * clear status and detail labels, query and discovery text, task notice labels, form labels), but
 * lookup compares values only, so ranges need not be contiguous. Each id defined here appears once
 * in both tables, so a new id needs an entry in each, or getString returns "NO MESSAGE" for the
 * locale that lacks it.
 */
package compaq.OperationalGroup;

public class msgOperationalGroup
{
    /**
     * Severity ids 0 to 5 run in rising order, so a caller can compare them numerically;
     * informational sits outside that run at 100.
     */
    public static final int NOTICESEVERITY_UNKNOWN = 0;
    public static final int NOTICESEVERITY_OK = 1;
    public static final int NOTICESEVERITY_WARNING = 2;
    public static final int NOTICESEVERITY_MINOR = 3;
    public static final int NOTICESEVERITY_MAJOR = 4;
    public static final int NOTICESEVERITY_CRITICAL = 5;
    /**
     * Set apart from 0 to 5, so any numeric comparison of severities does not treat it as more
     * severe than critical.
     */
    public static final int NOTICESEVERITY_INFORMATIONAL = 100;


    /**
     * Ids 200 to 217 hold text fragments that callers join into a plain-text notice body; several
     * carry leading or trailing newlines and a trailing "= " so a value can follow directly.
     */
    public static final int EVENT_IDENTIFICATION = 200;
    public static final int RECEIVED = 201;
    /**
     * This text already holds a fixed source name and a newline, so it is used whole, with no
     * value appended.
     */
    public static final int SOURCE = 202;
    /**
     * Has the same English text as NOTICESEVERITY_UNKNOWN but a different id, so the two can be
     * changed apart.
     */
    public static final int UNKNOWN = 203;
    public static final int SEVERITY = 204;
    public static final int EVENT_DESCRIPTION = 205;
    public static final int EVENT_DETAILS = 206;
    public static final int DEVICE_EVENT = 207;
    public static final int DEVICE_NAME = 208;
    /**
     * Id 209 is not used; lookup matches exact values, so the gap is harmless and asking for 209
     * gives "NO MESSAGE".
     */
    public static final int DISCOVERY  = 210;
    /**
     * Complete line for an address that is not known, newline included; IPX_ADDRESS below is the
     * prefix used when an address is present.
     */
    public static final int IPX_UNKNOWN  = 211;
    public static final int IPX_ADDRESS  = 212;
    public static final int DEVICE = 213;
    public static final int TASK = 214;
    public static final int EVENT = 215;
    public static final int ADDRESS = 216;
    public static final int OCCURRED = 217;

    /**
     * Ids 300 to 303 are the clear states of an event, plus the label for the action that clears
     * one.
     */
    public static final int NOT_CLEARED = 300;
    public static final int CLEAR_THIS_EVENT = 301;
    public static final int CLEARED = 302;
    public static final int IN_PROGRESS = 303;

    /**
     * Ids 304 to 311 are field labels for the event detail view, each ending in a colon except the
     * section title.
     */
    public static final int EVENT_ID_DETAILS = 304;
    public static final int EVENT_SEVERITY = 305;
    public static final int CLEARED_STATUS = 306;
    public static final int EVENT_SOURCE = 307;
    public static final int ASSOCIATED_DEVICE = 308;
    public static final int ASSOCIATED_DEVICE_STATUS = 309;
    public static final int EV_RECEIVED = 310;
    public static final int EV_DESCRIPTION = 311;

    /**
     * Ids 320 to 322 are sentence leads that end in a space, so the criteria text can be appended
     * straight after.
     */
    public static final int GOP_STR1 = 320; //"This device or event meets the following query criteria: "
    public static final int GOP_STR2 = 321; //"This device or event now meets the following query criteria: "
    public static final int GOP_STR3 = 322; //"This device or event no longer meets the following query criteria: "

    /**
     * Ids 323 to 328 label the details of a discovered device or event.
     */
    public static final int DISCOVERED_DEVICE_DETAILS = 323;
    public static final int DISCOVERED_DATE = 324;

    public static final int DISCOVERED_EVENT_DETAILS = 325;
    public static final int DISCOVERED_INSIGHT_MANAGER = 326;
    public static final int DISCOVERED_CUR_DEVICE_STATUS = 327;
 	public static final int DISCOVERED_CUR_TIME = 328;

    /**
     * Ids 329 to 339 label the fields of a task notice.
     */
    public static final int TASKNOTICE_TITLE = 329;
    public static final int TASKNOTICE_NAME = 330;
    public static final int TASKNOTICE_STATUS = 331;
    public static final int TASKNOTICE_COMPLETED = 332;
    public static final int TASKNOTICE_STARTED = 333;
    public static final int TASKNOTICE_COMPLETED_ON = 334;
    /**
     * Text shown in the completed-on field of a task that never ran or was cancelled.
     */
    public static final int TASKNOTICE_NEVER = 335;
    public static final int TASKNOTICE_CREATED = 336;
    public static final int TASKNOTICE_EDITED = 337;
    public static final int TASKNOTICE_EXECUTED = 338;
    public static final int TASKNOTICE_ON = 339;
    /**
     * The text starts and ends with a comma, so it can be inserted between two values in a
     * comma-separated line.
     */
    public static final int STATUS_STR = 400; // ",Status,"
    /**
     * Ids 500 to 504 are labels for the form used to clear or assign an event, including two
     * button captions.
     */
    public static final int CLEARED_AT = 500; // "Cleared at"
    public static final int ASSIGNEE = 501; // "Select/Enter Assignee:"
    public static final int ADD_BTN_VALUE = 502; // "Add button label"
    public static final int ENT_COMMENTS = 503; // "Enter Comments:"
    public static final int APPLY_BTN_VALUE = 504; // "Apply button label"

    /**
     * Each row is a pair: an Integer id, then its text. getString casts column 0 to Integer and
     * calls toString on column 1, so a row of any other shape would fail at lookup time. msgJpn
     * has the same layout and the same set of ids.
     */
    static final Object msgEng[][] =
    {
        {new Integer(NOTICESEVERITY_UNKNOWN), "Unknown" },
        {new Integer(NOTICESEVERITY_OK), "OK" },
        {new Integer(NOTICESEVERITY_WARNING), "Warning" },
        {new Integer(NOTICESEVERITY_MINOR), "Minor" },
        {new Integer(NOTICESEVERITY_MAJOR), "Major" },
        {new Integer(NOTICESEVERITY_CRITICAL), "Critical" },

        {new Integer(NOTICESEVERITY_INFORMATIONAL), "Informational" },

        {new Integer(EVENT_IDENTIFICATION), "\nEVENT IDENTIFICATION:\n"},
        {new Integer(RECEIVED), "Received= "},
        {new Integer(SOURCE), "Source= Insight Manager 7\n"},
        {new Integer(UNKNOWN), "Unknown"},
        {new Integer(SEVERITY), "Severity= "},
        {new Integer(EVENT_DESCRIPTION), "\nEVENT DESCRIPTION:\n"},
        {new Integer(EVENT_DETAILS), "\nEvent Details:\n"},
        {new Integer(DEVICE_EVENT), "Device Event.\n"},
        {new Integer(DEVICE_NAME), "Device Name= "},
        {new Integer(DISCOVERY), "Discovery Date/Time= "},
        {new Integer(IPX_UNKNOWN), "IP/IPX Address= Unknown\n"},
        {new Integer(IPX_ADDRESS), "IP/IPX Address= "},
        {new Integer(DEVICE), "Device="},
        {new Integer(TASK), "\nTask:"},
        {new Integer(EVENT), "EVENT:"},
        {new Integer(ADDRESS), "Address:"},
        {new Integer(OCCURRED), "Occurred= "},

        {new Integer(NOT_CLEARED), "Not Cleared"},
        {new Integer(CLEAR_THIS_EVENT), "Clear this event"},
        {new Integer(CLEARED), "Cleared"},
        {new Integer(IN_PROGRESS), "In Progress"},

        {new Integer(EVENT_ID_DETAILS), "Event Identification and Details" },
        {new Integer(EVENT_SEVERITY), "Event Severity:" },
        {new Integer(CLEARED_STATUS), "Cleared Status:" },
        {new Integer(EVENT_SOURCE), "Event Source:" },
        {new Integer(ASSOCIATED_DEVICE), "Associated Device:" },
        {new Integer(ASSOCIATED_DEVICE_STATUS), "Associated Device Status:" },
        {new Integer(EV_RECEIVED), "Received:" },
        {new Integer(EV_DESCRIPTION), "Description:" },
        {new Integer(GOP_STR1), "This device or event meets the following query criteria: "},
        {new Integer(GOP_STR2), "This device or event now meets the following query criteria: "},
        {new Integer(GOP_STR3), "This device or event no longer meets the following query criteria: "},
        {new Integer(DISCOVERED_DEVICE_DETAILS), "Discovered Device Details"},
        {new Integer(DISCOVERED_DATE), "Discovered Date:"},
        {new Integer(DISCOVERED_EVENT_DETAILS), "Event Details"},
        {new Integer(DISCOVERED_INSIGHT_MANAGER), "Insight Manager 7"},
        {new Integer(DISCOVERED_CUR_DEVICE_STATUS), "Current Device Status: "},
 		{new Integer(DISCOVERED_CUR_TIME), "Current Time: "},

		{new Integer(TASKNOTICE_TITLE), "Common Task Details"},
		{new Integer(TASKNOTICE_NAME), "Name Of Task:"},
		{new Integer(TASKNOTICE_STATUS), "Overall Task Status:"},
		{new Integer(TASKNOTICE_COMPLETED), "Percent Completed:"},
		{new Integer(TASKNOTICE_STARTED), "Started On:"},
		{new Integer(TASKNOTICE_COMPLETED_ON), "Completed On:"},
		{new Integer(TASKNOTICE_NEVER), "Never / Cancelled"},
		{new Integer(TASKNOTICE_CREATED), "Created By:"},
		{new Integer(TASKNOTICE_EDITED), "Edited By:"},
		{new Integer(TASKNOTICE_EXECUTED), "Executed By:"},
		{new Integer(TASKNOTICE_ON), "On:"},
		{new Integer(STATUS_STR), ",Status,"},
		{new Integer(CLEARED_AT), "Cleared at"},
		{new Integer(ASSIGNEE), "Select/Enter Assignee:" },
		{new Integer(ADD_BTN_VALUE), "Add..."},
		{new Integer(ENT_COMMENTS), "Enter Comments:"},
		{new Integer(APPLY_BTN_VALUE), "Apply" }
    };

    /* (Japanese) */

    static final Object msgJpn[][] =
    {
        {new Integer(NOTICESEVERITY_UNKNOWN), "\u4e0d\u660e"},
        {new Integer(NOTICESEVERITY_OK), "OK"},
        {new Integer(NOTICESEVERITY_WARNING), "\u8b66\u544a"},
        {new Integer(NOTICESEVERITY_MINOR), "\u30de\u30a4\u30ca\u30fc"},
        {new Integer(NOTICESEVERITY_MAJOR), "\u30e1\u30b8\u30e3\u30fc"},
        {new Integer(NOTICESEVERITY_CRITICAL), "\u30af\u30ea\u30c6\u30a3\u30ab\u30eb"},

        {new Integer(NOTICESEVERITY_INFORMATIONAL), "\u60c5\u5831"},

        {new Integer(EVENT_IDENTIFICATION), "\n\u30a4\u30d9\u30f3\u30c8\u8b58\u5225\u5b50:\n"},
        {new Integer(RECEIVED), "\u53d7\u4fe1\u6642\u523b= "},
        {new Integer(SOURCE), "\u767a\u4fe1\u5143= Insight \u30de\u30cd\u30fc\u30b8\u30e3 7\n"},
        {new Integer(UNKNOWN), "\u4e0d\u660e"},
        {new Integer(SEVERITY), "\u6df1\u523b\u5ea6= "},
        {new Integer(EVENT_DESCRIPTION), "\n\u30a4\u30d9\u30f3\u30c8\u8aac\u660e:\n"},
        {new Integer(EVENT_DETAILS), "\n\u30a4\u30d9\u30f3\u30c8\u8a73\u7d30:\n"},
        {new Integer(DEVICE_EVENT), "\u30c7\u30d0\u30a4\u30b9 \u30a4\u30d9\u30f3\u30c8\n"},
        {new Integer(DEVICE_NAME), "\u30c7\u30d0\u30a4\u30b9\u540d= "},
        {new Integer(DISCOVERY), "\u691c\u51fa \u65e5\u4ed8/\u6642\u523b= "},
        {new Integer(IPX_UNKNOWN), "IP/IPX \u30a2\u30c9\u30ec\u30b9= \u4e0d\u660e\n"},
        {new Integer(IPX_ADDRESS), "IP/IPX \u30a2\u30c9\u30ec\u30b9= "},
        {new Integer(DEVICE), "\u30c7\u30d0\u30a4\u30b9="},
        {new Integer(TASK), "\n\u30bf\u30b9\u30af:"},
        {new Integer(EVENT), "\u30a4\u30d9\u30f3\u30c8:"},
        {new Integer(ADDRESS), "\u30a2\u30c9\u30ec\u30b9:"},
        {new Integer(OCCURRED), "\u767a\u751f\u6642\u523b= "},

        {new Integer(NOT_CLEARED), "\u672a\u78ba\u8a8d"},
        {new Integer(CLEAR_THIS_EVENT), "\u3053\u306e\u30a4\u30d9\u30f3\u30c8\u3092\u78ba\u8a8d"},
        {new Integer(CLEARED), "\u78ba\u8a8d\u6e08\u307f"},
        {new Integer(IN_PROGRESS), "\u5b9f\u884c\u4e2d"},

        {new Integer(EVENT_ID_DETAILS), "\u30a4\u30d9\u30f3\u30c8\u8b58\u5225\u5b50\u304a\u3088\u3073\u8a73\u7d30"},
        {new Integer(EVENT_SEVERITY), "\u30a4\u30d9\u30f3\u30c8\u6df1\u523b\u5ea6:"},
        {new Integer(CLEARED_STATUS), "\u78ba\u8a8d\u30b9\u30c6\u30fc\u30bf\u30b9:"},
        {new Integer(EVENT_SOURCE), "\u30a4\u30d9\u30f3\u30c8\u767a\u4fe1\u5143:"},
        {new Integer(ASSOCIATED_DEVICE), "\u95a2\u9023\u30c7\u30d0\u30a4\u30b9:"},
        {new Integer(ASSOCIATED_DEVICE_STATUS), "\u95a2\u9023\u30c7\u30d0\u30a4\u30b9 \u30b9\u30c6\u30fc\u30bf\u30b9:"},
        {new Integer(EV_RECEIVED), "\u53d7\u4fe1\u6642\u523b:"},
        {new Integer(EV_DESCRIPTION), "\u8a73\u7d30:"},

 		{new Integer(GOP_STR1), "\u3053\u306e\u30c7\u30d0\u30a4\u30b9\u307e\u305f\u306f\u30a4\u30d9\u30f3\u30c8\u306f\u3001\u6b21\u306e\u30af\u30a8\u30ea\u57fa\u6e96\u306b\u5fdc\u3058\u307e\u3059: "},
 		{new Integer(GOP_STR2), "\u3053\u306e\u30c7\u30d0\u30a4\u30b9\u307e\u305f\u306f\u30a4\u30d9\u30f3\u30c8\u306f\u3001\u73fe\u5728\u6b21\u306e\u30af\u30a8\u30ea\u57fa\u6e96\u306b\u5fdc\u3058\u307e\u3059: "},
		{new Integer(GOP_STR3), "\u3053\u306e\u30c7\u30d0\u30a4\u30b9\u307e\u305f\u306f\u30a4\u30d9\u30f3\u30c8\u306f\u3001\u6b21\u306e\u30af\u30a8\u30ea\u57fa\u6e96\u306b\u5fdc\u3058\u307e\u305b\u3093: "},
		{new Integer(DISCOVERED_DEVICE_DETAILS), "\u691c\u51fa\u3055\u308c\u305f\u30c7\u30d0\u30a4\u30b9\u306e\u8a73\u7d30"},
		{new Integer(DISCOVERED_DATE), "\u691c\u51fa\u65e5\u4ed8:"},
		{new Integer(DISCOVERED_EVENT_DETAILS), "\u30a4\u30d9\u30f3\u30c8\u8a73\u7d30"},
		{new Integer(DISCOVERED_INSIGHT_MANAGER), "Insight \u30de\u30cd\u30fc\u30b8\u30e3 7"},
		{new Integer(DISCOVERED_CUR_DEVICE_STATUS), "\u73fe\u5728\u306e\u30c7\u30d0\u30a4\u30b9 \u30b9\u30c6\u30fc\u30bf\u30b9: "},
 		{new Integer(DISCOVERED_CUR_TIME), "\u73fe\u5728\u306e\u6642\u523b: "},

		{new Integer(TASKNOTICE_TITLE), "\u4e00\u822c\u30bf\u30b9\u30af\u8a73\u7d30"},
		{new Integer(TASKNOTICE_NAME), "\u30bf\u30b9\u30af\u540d:"},
		{new Integer(TASKNOTICE_STATUS), "\u30bf\u30b9\u30af \u30b9\u30c6\u30fc\u30bf\u30b9:"},
		{new Integer(TASKNOTICE_COMPLETED), "\u9032\u6357:"},
		{new Integer(TASKNOTICE_STARTED), "\u958b\u59cb\u65e5\u4ed8\u6642\u523b:"},
		{new Integer(TASKNOTICE_COMPLETED_ON), "\u5b8c\u4e86\u65e5\u4ed8\u6642\u523b:"},
		{new Integer(TASKNOTICE_NEVER), "\u5b9f\u884c\u3055\u308c\u3066\u3044\u307e\u305b\u3093"},
		{new Integer(TASKNOTICE_CREATED), "\u4f5c\u6210\u8005:"},
		{new Integer(TASKNOTICE_EDITED), "\u7de8\u96c6\u8005:"},
		{new Integer(TASKNOTICE_EXECUTED), "\u5b9f\u884c\u8005:"},
		{new Integer(TASKNOTICE_ON), "\u65e5\u4ed8\u6642\u523b:"},
		{new Integer(STATUS_STR), ",\u30b9\u30c6\u30fc\u30bf\u30b9,"},
		{new Integer(CLEARED_AT), "\u78ba\u8a8d\u6642\u523b:"},
		{new Integer(ASSIGNEE), "\u5272\u308a\u5f53\u3066\u306e\u9078\u629e/\u5165\u529b:"},
		{new Integer(ADD_BTN_VALUE), "\u8ffd\u52a0..."},
		{new Integer(ENT_COMMENTS), "\u30b3\u30e1\u30f3\u30c8\u306e\u5165\u529b:"},
		{new Integer(APPLY_BTN_VALUE), "\u9069\u7528"},


    };

	/**
	 * Returns the text for nID in the language chosen by sLCID, falling back to the English table
	 * for any code other than "ja". Example: getString(204, "en") returns "Severity= ";
	 * getString(100, "fr") returns "Informational"; getString(999, "ja") returns "NO MESSAGE".
	 */
	public static String getString(int nID, String sLCID)
	{
		// Returned when no row has the id, in either language, so a caller never gets null for an
		// unknown id.
		String retMsg="NO MESSAGE";

		Object msg[][] = msgEng;
		// An exact, case-sensitive match, so "ja_JP" or "JA" gets English text; a null sLCID
		// throws NullPointerException here.
		if (sLCID.equals("ja"))
			msg = msgJpn;

		// A linear scan that returns the first row whose id matches; the cost grows with table
		// size, and a duplicated id would hide any later row that has it.
		for (int i=0; i < msg.length; i++)
		{
			// Unboxes the stored Integer and compares it by value, so the separate Integer objects
			// in the table match any equal int.
			if (nID == ((Integer)(msg[i][0])).intValue())
			{
				retMsg = msg[i][1].toString();
				return retMsg;
			}
		}
		// Reached only when the scan finds no match; the chosen table is never mixed with the
		// other, so an id missing from msgJpn gives this text even if English has it.
		return retMsg;
	}
}
