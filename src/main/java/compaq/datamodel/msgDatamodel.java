/*
 * Holds short schedule-text fragments under integer ids, with one English and one Japanese table,
 * each row pairing an Integer id with its text. getString picks the table from a locale code and
 * scans it linearly for the id, returning a fixed fallback when nothing matches.
 */
package compaq.datamodel;

public class msgDatamodel
{
	/**
	 * The ids run from 0 to 16 without gaps, so each id equals its row index in both tables,
	 * though getString matches on the stored value rather than the index.
	 */
	public static final int SCHEDULEMODEL_ADD                       = 0;
	public static final int SCHEDULEMODEL_REMOVE                    = 1;
	public static final int SCHEDULEMODEL_RUNNOW                    = 2;

	/**
	 * Several texts carry their own leading or trailing spaces, and getString returns them
	 * unchanged.
	 */
	public static final int SCHEDULEMODEL_DONE                      = 3;
	public static final int SCHEDULEMODEL_MANUAL                    = 4;
	public static final int SCHEDULEMODEL_SCHEDULE              = 5;
	public static final int SCHEDULEMODEL_EVERY                     = 6;
	public static final int SCHEDULEMODEL_MINUTES               = 7;
	public static final int SCHEDULEMODEL_HOURS                 = 8;
	public static final int SCHEDULEMODEL_DAYS                      = 9;
	public static final int SCHEDULEMODEL_WEEKS                 = 10;
	public static final int SCHEDULEMODEL_AT                            = 11;
	public static final int SCHEDULEMODEL_MONTHS                = 12;
	public static final int SCHEDULEMODEL_NONE                  = 13;
	public static final int SCHEDULEMODEL_MAT                           = 14;
	public static final int SCHEDULEMODEL_STARTUP_TEXT = 15;
	public static final int SCHEDULEMODEL_DAY               = 16;

	/**
	 * Each row is {Integer id, String text}; MAT and DAY map to empty strings in English.
	 */
	final static Object [][] msgEng =
	{
		{new Integer(SCHEDULEMODEL_ADD), " When new devices or events meet the query criteria"},
		{new Integer(SCHEDULEMODEL_REMOVE), " When devices or events no longer meet the query criteria"},
		{new Integer(SCHEDULEMODEL_RUNNOW), "Execute the task now"},
		{new Integer(SCHEDULEMODEL_DONE), " Scheduled to run once"},
		{new Integer(SCHEDULEMODEL_MANUAL), " Manually executed"},
		{new Integer(SCHEDULEMODEL_SCHEDULE), "Execute once on "},
		{new Integer(SCHEDULEMODEL_EVERY), " Every "},
		{new Integer(SCHEDULEMODEL_MINUTES), " minute(s)"},
		{new Integer(SCHEDULEMODEL_HOURS), " hour(s)"},
		{new Integer(SCHEDULEMODEL_DAYS), " day(s) at "},
		{new Integer(SCHEDULEMODEL_WEEKS), " week(s) on "},
		{new Integer(SCHEDULEMODEL_AT), " at "},
		{new Integer(SCHEDULEMODEL_MONTHS), " month(s) on the "},
		{new Integer(SCHEDULEMODEL_NONE), "Schedule not set"},
		{new Integer(SCHEDULEMODEL_MAT), ""},
		{new Integer(SCHEDULEMODEL_STARTUP_TEXT), " and on startup"},
		{new Integer(SCHEDULEMODEL_DAY), ""}
	};
	/**
	 * Lists the same ids in the same order as the English table. Some entries here are a single
	 * space where English has text, and MAT and DAY are non-empty here.
	 */
	final static Object [][] msgJpn =
	{
		{new Integer(SCHEDULEMODEL_ADD), " \u65b0\u3057\u3044\u30c7\u30d0\u30a4\u30b9\u307e\u305f\u306f\u30a4\u30d9\u30f3\u30c8\u304c\u30af\u30a8\u30ea\u6761\u4ef6\u3068\u4e00\u81f4\u3057\u305f\u5834\u5408"},
		{new Integer(SCHEDULEMODEL_REMOVE), " \u30c7\u30d0\u30a4\u30b9\u307e\u305f\u306f\u30a4\u30d9\u30f3\u30c8\u304c\u3001\u30af\u30a8\u30ea\u6761\u4ef6\u3068\u4e00\u81f4\u3057\u306a\u304f\u306a\u3063\u305f\u5834\u5408"},
		{new Integer(SCHEDULEMODEL_RUNNOW), "\u4eca\u3059\u3050\u5b9f\u884c"},
		{new Integer(SCHEDULEMODEL_DONE), " 1\u56de\u306e\u307f\u5b9f\u884c"},
		{new Integer(SCHEDULEMODEL_MANUAL), " \u624b\u52d5\u5b9f\u884c"},
		{new Integer(SCHEDULEMODEL_SCHEDULE), " "},
		{new Integer(SCHEDULEMODEL_EVERY), " "},
		{new Integer(SCHEDULEMODEL_MINUTES), " \u5206\u6bce"},
		{new Integer(SCHEDULEMODEL_HOURS), " \u6642\u9593\u6bce"},
		{new Integer(SCHEDULEMODEL_DAYS), " \u65e5\u6bce\u306e"},
		{new Integer(SCHEDULEMODEL_WEEKS), " \u9031\u6bce\u306e"},
		{new Integer(SCHEDULEMODEL_AT), " "},
		{new Integer(SCHEDULEMODEL_MONTHS), " \u6708\u6bce\u306e\u7b2c"},
		{new Integer(SCHEDULEMODEL_NONE), "\u4e88\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093"},
		{new Integer(SCHEDULEMODEL_MAT), "\u65e5"},
		{new Integer(SCHEDULEMODEL_STARTUP_TEXT), " \u304a\u3088\u3073\u30b7\u30b9\u30c6\u30e0\u8d77\u52d5\u6642"},
		{new Integer(SCHEDULEMODEL_DAY), "\u66dc\u65e5"}
	};

	/**
	 * Only the exact code "ja" selects Japanese; any other value, such as "en" or "JA", gets
	 * English, and a null code throws NullPointerException. For example, getString(7, "en")
	 * returns " minute(s)".
	 */
	public static String getString(int nID, String sLCID)
	{
		// Returned unchanged when no row matches, e.g. for an id of 99 in either language.
		String retMsg = "NO MESSAGE";
		Object [][] msg = msgEng;
		if (sLCID.equals("ja"))
			msg = msgJpn;

		for (int i=0; i<msg.length; i++)
		{
			if (nID == ((Integer)msg[i][0]).intValue())
			{
				// Takes the first matching row and stops scanning.
				retMsg = msg[i][1].toString();
				break;
			}
		}
		return retMsg;
	}

}
