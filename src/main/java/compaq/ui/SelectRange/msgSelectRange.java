/*
 * Supplies label and message text for the select-range dialogs in English or Japanese. Each
 * integer constant is a message ID. The two tables pair each ID with its text, and getString picks
 * a table by language code and scans it for the ID. Every ID declared here has one row in each
 * table, listed in the same order as the constants.
 */
package compaq.ui.SelectRange;

public class msgSelectRange
{
	/**
	 * Message IDs for IP address range labels.
	 */
	public static final int IPRANGE_START = 0;
	public static final int IPRANGE_END = 1;
	public static final int IPRANGE_GREATER = 2;
	public static final int IPRANGE_LESS = 3;
	public static final int IPDATA_ADDRESS = 4;
	/**
	 * Memory range labels; RAMRANGE_FROM and RAMRANGE_TO come further down, at 31 and 32.
	 */
	public static final int RAMRANGE_MEMORY = 5;
	public static final int RAMRANGE_GREATER = 6;
	public static final int RAMRANGE_LESS = 7;
	/**
	 * Event time labels used by ScheduleRange.toString; the age-mode labels are IDs 33 to 36.
	 */
	public static final int SCHEDULE_RANGE = 8;
	public static final int SCHEDULE_RANGE_START = 9;
	public static final int SCHEDULE_RANGE_END = 10;
	public static final int SCHEDULE_RANGE_GREATER = 11;
	public static final int SCHEDULE_RANGE_LESS = 12;
	/**
	 * Dialog title, field labels, button captions and error messages.
	 */
	public static final int SELECT_RANGE_TITLE = 13;
	public static final int SELECT_RANGE_START = 14;
	public static final int SELECT_RANGE_END = 15;
	public static final int SELECT_RANGE_GREATER = 16;
	public static final int SELECT_RANGE_LESS = 17;
	public static final int SELECT_RANGE_RL = 18;
	public static final int SELECT_RANGE_ADD = 19;
	public static final int SELECT_RANGE_MODIFY = 20;
	public static final int SELECT_RANGE_REMOVE = 21;
	public static final int SELECT_RANGE_OK = 22;
	public static final int SELECT_RANGE_CANCEL = 23;
	public static final int SELECT_RANGE_HELP = 24;
	public static final int SELECT_RANGE_INPUT_INVALID = 25;
	public static final int SELECT_RANGE_RANGE_INVALID = 26;
	public static final int SELECT_RANGE_FROM_INVALID = 27;
	public static final int SELECT_RANGE_TO_INVALID = 28;
	public static final int SELECT_RANGE_ERROR = 29;
	public static final int SELECT_RANGE_ERROR_DUPLICATE = 30;
	public static final int RAMRANGE_FROM = 31;
	public static final int RAMRANGE_TO = 32;
	/**
	 * Prefix and suffix around the age number in the two age modes of ScheduleRange.
	 */
	public static final int SCHEDULE_RANGE_OLDER = 33;
	public static final int SCHEDULE_RANGE_NEWER = 34;
	public static final int SCHEDULE_RANGE_DAYS1 = 35;
	public static final int SCHEDULE_RANGE_DAYS2 = 36;

	/**
	 * Each row is an Integer ID followed by its text. Rows are matched by value, so their order
	 * does not have to follow the IDs. Leading and trailing spaces are part of the text, because
	 * callers join labels directly to values, as in "Memory > " followed by the number.
	 */
	static final Object msgEng[][] = {
		{ new Integer(IPRANGE_START), "IP addresses from:"},
		{ new Integer(IPRANGE_END), "    to:"},
		{ new Integer(IPRANGE_GREATER), "IP addresses >"},
		{ new Integer(IPRANGE_LESS), "IP addresses <"},
		{ new Integer(IPDATA_ADDRESS), "IP addresses ="},
		{ new Integer(RAMRANGE_MEMORY), "Memory = "},
		{ new Integer(RAMRANGE_GREATER), "Memory > "},
		{ new Integer(RAMRANGE_LESS), "Memory < "},
		{ new Integer(SCHEDULE_RANGE), "Event time = "},
		{ new Integer(SCHEDULE_RANGE_START), "Event time from "},
		{ new Integer(SCHEDULE_RANGE_END), " to "},
		{ new Integer(SCHEDULE_RANGE_GREATER), "Event time newer than "},
		{ new Integer(SCHEDULE_RANGE_LESS), "Event time older than "},
		{ new Integer(SELECT_RANGE_TITLE), "Range "},
		{ new Integer(SELECT_RANGE_START), "From:"},
		{ new Integer(SELECT_RANGE_END), "To:"},
		{ new Integer(SELECT_RANGE_GREATER), "Selection     >"},
		{ new Integer(SELECT_RANGE_LESS), "Selection     <"},
		{ new Integer(SELECT_RANGE_RL), "Range List: (entries are logically OR'ed)"},
		{ new Integer(SELECT_RANGE_ADD), "Add"},
		{ new Integer(SELECT_RANGE_MODIFY), "Modify"},
		{ new Integer(SELECT_RANGE_REMOVE), "Remove"},
		{ new Integer(SELECT_RANGE_OK), "OK"},
		{ new Integer(SELECT_RANGE_CANCEL), "Cancel"},
		{ new Integer(SELECT_RANGE_HELP), "Help"},
		{ new Integer(SELECT_RANGE_INPUT_INVALID), "Input value is invalid."},
		{ new Integer(SELECT_RANGE_RANGE_INVALID), "Input range is invalid."},
		{ new Integer(SELECT_RANGE_FROM_INVALID), "The \"From\" field is invalid."},
		{ new Integer(SELECT_RANGE_TO_INVALID), "The \"To\" field is invalid."},
		{ new Integer(SELECT_RANGE_ERROR), "Error"},
		{ new Integer(SELECT_RANGE_ERROR_DUPLICATE), "Duplicate entry."},
		{ new Integer(RAMRANGE_FROM), "Memory from "},
		{ new Integer(RAMRANGE_TO), " to "},
		{ new Integer(SCHEDULE_RANGE_OLDER), "Event age older than "},
		{ new Integer(SCHEDULE_RANGE_NEWER), "Event age newer than "},
		{ new Integer(SCHEDULE_RANGE_DAYS1), " days"},
		{ new Integer(SCHEDULE_RANGE_DAYS2), " days"}
	};
	/**
	 * Same IDs as msgEng. For SCHEDULE_RANGE_OLDER and SCHEDULE_RANGE_NEWER the text is a single
	 * space, and the DAYS1 and DAYS2 rows differ from each other here, while both English rows are
	 * " days".
	 */
	static final Object msgJpn[][] = {
		{ new Integer(IPRANGE_START), "IP \u30a2\u30c9\u30ec\u30b9\u958b\u59cb:"},
		{ new Integer(IPRANGE_END), "    \u7d42\u4e86:"},
		{ new Integer(IPRANGE_GREATER), "IP \u30a2\u30c9\u30ec\u30b9 >"},
		{ new Integer(IPRANGE_LESS), "IP \u30a2\u30c9\u30ec\u30b9 <"},
		{ new Integer(IPDATA_ADDRESS), "IP \u30a2\u30c9\u30ec\u30b9 ="},
		{ new Integer(RAMRANGE_MEMORY), "\u30e1\u30e2\u30ea = "},
		{ new Integer(RAMRANGE_GREATER), "\u30e1\u30e2\u30ea > "},
		{ new Integer(RAMRANGE_LESS), "\u30e1\u30e2\u30ea < "},
		{ new Integer(SCHEDULE_RANGE), "\u30a4\u30d9\u30f3\u30c8\u6642\u523b = "},
		{ new Integer(SCHEDULE_RANGE_START), "\u30a4\u30d9\u30f3\u30c8\u6642\u523b\u958b\u59cb "},
		{ new Integer(SCHEDULE_RANGE_END), " \u7d42\u4e86 "},
		{ new Integer(SCHEDULE_RANGE_GREATER), "\u3088\u308a\u65b0\u3057\u3044\u6642\u523b\u306e\u30a4\u30d9\u30f3\u30c8 "},
		{ new Integer(SCHEDULE_RANGE_LESS), "\u3088\u308a\u53e4\u3044\u6642\u523b\u306e\u30a4\u30d9\u30f3\u30c8"},
		{ new Integer(SELECT_RANGE_TITLE), "\u7bc4\u56f2 "},
		{ new Integer(SELECT_RANGE_START), "\u958b\u59cb:"},
		{ new Integer(SELECT_RANGE_END), "\u7d42\u4e86:"},
		{ new Integer(SELECT_RANGE_GREATER), "\u9078\u629e     >"},
		{ new Integer(SELECT_RANGE_LESS), "\u9078\u629e     <"},
		{ new Integer(SELECT_RANGE_RL), "\u7bc4\u56f2\u30ea\u30b9\u30c8: (\u30a8\u30f3\u30c8\u30ea\u306f\u3001OR \u3068\u3057\u3066\u8a55\u4fa1)"},
		{ new Integer(SELECT_RANGE_ADD), "\u8ffd\u52a0"},
		{ new Integer(SELECT_RANGE_MODIFY), "\u7de8\u96c6"},
		{ new Integer(SELECT_RANGE_REMOVE), "\u524a\u9664"},
		{ new Integer(SELECT_RANGE_OK), "OK"},
		{ new Integer(SELECT_RANGE_CANCEL), "\u30ad\u30e3\u30f3\u30bb\u30eb"},
		{ new Integer(SELECT_RANGE_HELP), "\u30d8\u30eb\u30d7"},
		{ new Integer(SELECT_RANGE_INPUT_INVALID), "\u5165\u529b\u5024\u304c\u7121\u52b9\u3067\u3059\u3002"},
		{ new Integer(SELECT_RANGE_RANGE_INVALID), "\u5165\u529b\u3055\u308c\u305f\u7bc4\u56f2\u306f\u7121\u52b9\u3067\u3059\u3002"},
		{ new Integer(SELECT_RANGE_FROM_INVALID), "\u5165\u529b\u3055\u308c\u305f\"\u958b\u59cb\" \u5024\u306f\u7121\u52b9\u3067\u3059\u3002"},
		{ new Integer(SELECT_RANGE_TO_INVALID), "\u5165\u529b\u3055\u308c\u305f\"\u7d42\u4e86\" \u5024\u306f\u7121\u52b9\u3067\u3059\u3002"},
		{ new Integer(SELECT_RANGE_ERROR), "\u30a8\u30e9\u30fc"},
		{ new Integer(SELECT_RANGE_ERROR_DUPLICATE), "\u767b\u9332\u304c\u91cd\u8907\u3057\u3066\u3044\u307e\u3059\u3002"},
		{ new Integer(RAMRANGE_FROM), "\u30e1\u30e2\u30ea "},
		{ new Integer(RAMRANGE_TO), " \u304b\u3089 "},
		{ new Integer(SCHEDULE_RANGE_OLDER), " "},
		{ new Integer(SCHEDULE_RANGE_NEWER), " "},
		{ new Integer(SCHEDULE_RANGE_DAYS1), " \u65e5\u4ee5\u524d\u306e\u30a4\u30d9\u30f3\u30c8"},
		{ new Integer(SCHEDULE_RANGE_DAYS2), " \u65e5\u4ee5\u964d\u306e\u30a4\u30d9\u30f3\u30c8"}
	};

/**
 * Any code other than "ja" gets the English table; a null code throws NullPointerException from
 * equals.
 */
static public String getString(int nID, String sLCID)
{
	// Returned unchanged when no row has the ID, for example any ID below 0 or above 36.
	String retMsg = "NO MESSAGE";
	Object[][] msg = msgEng;

	if (sLCID.equals("ja"))
		msg = msgJpn;
	// Linear scan comparing each row's Integer ID by value, stopping at the first match.
	for (int i=0; i < msg.length; i++)
		if (nID == ((Integer)msg[i][0]).intValue()) {
			retMsg = msg[i][1].toString();
			break;
		}

	// if not found return no message
	return(retMsg);
}
}
