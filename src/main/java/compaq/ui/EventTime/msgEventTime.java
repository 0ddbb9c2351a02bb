package compaq.ui.EventTime;

/**
* This class is responsible for the EventTime Message in other languages.
* The message id is stored in an internal array
*/
public class msgEventTime
{
	// Constants that are multilingual messages
	
	public final static int EVENTTIME_START = 0 ;
	/**
	 * Each ID must match a row in both tables, because lookup is by value, not by array index.
	 */
	public final static int EVENTTIME_END = 1;
	public final static int EVENTTIME_GREATER = 2;
	public final static int EVENTTIME_LESS = 3;
	public final static int EVENTTIME_TITLE = 4;
	public final static int EVENTTIME_NEWER = 5;
	public final static int EVENTTIME_OLDER = 6;
	public final static int EVENTTIME_DAYS = 7;
	
	
	// Localised message storage
	final static Object[][] msgEng = {
		{ new Integer( EVENTTIME_START ),          "Event time from:" },
		{ new Integer( EVENTTIME_END ),      "    to:" },
		{ new Integer( EVENTTIME_GREATER ),         "Event time newer than:" },
	    { new Integer( EVENTTIME_LESS ),           "Event time older than:" },
	    { new Integer( EVENTTIME_TITLE ),	" (All time formats: HH:MM, MM/DD/YYYY) " },
	    { new Integer( EVENTTIME_NEWER ),      "Event age newer than:" },
	    { new Integer( EVENTTIME_OLDER ),      "Event age older than:" },
	    { new Integer( EVENTTIME_DAYS ),    	"days" },	    
 	};

	/**
	 * Needs a row for every ID. A missing row makes getString return "NO MESSAGE" for Japanese.
	 */
	final static Object[][] msgJpn = {
		{ new Integer( EVENTTIME_START ),         "\u30a4\u30d9\u30f3\u30c8\u958b\u59cb\u65e5\u4ed8:" },			// Start date
		{ new Integer( EVENTTIME_END ),      "\u7d42\u4e86:" },			// End 
		{ new Integer( EVENTTIME_GREATER ),          "\u3088\u308a\u65b0\u3057\u3044\u30a4\u30d9\u30f3\u30c8:" },				// Newer than
	    { new Integer( EVENTTIME_LESS ),           "\u3088\u308a\u4ee5\u524d\u306e\u30a4\u30d9\u30f3\u30c8:" },				// older than
	    { new Integer( EVENTTIME_TITLE ),	" (\u6642\u9593\u306e\u30d5\u30a9\u30fc\u30de\u30c3\u30c8: HH:MM, MM/DD/YYYY) " },			// Time format
	    { new Integer( EVENTTIME_NEWER ),      "\u4ee5\u964d\u306e\u30a4\u30d9\u30f3\u30c8:" },			//Event after
	    { new Integer( EVENTTIME_OLDER ),      "\u4ee5\u524d\u306e\u30a4\u30d9\u30f3\u30c8:" },			//  Before
	    { new Integer( EVENTTIME_DAYS ),    	"\u65e5" },			//DAYS
	};

	/**
	* Method getString
	* @param nID			- Message ID
	* @param sLCID			- Language ID
	* @return String		- Message in Language
	*/
	public static String getString( int nID, String sLCID )
	{
		// Returned when no row carries nID.
		String retMsg = "NO MESSAGE";
		Object[][] msg = msgEng;
		
		// Only an exact "ja" selects Japanese, and every other code gets English. A null sLCID
		// throws NullPointerException.
		if ( sLCID.equals("ja") )
		{
			msg = msgJpn;
		}
		
		// Linear search by ID, so row order does not matter and the first match wins.
		for( int i=0; i<msg.length; i++ )
		{
			if ( nID == ( (Integer) msg[i][0] ).intValue() )
			{
				retMsg = msg[i][1].toString();
				break;
			}
		}
		
		return( retMsg );
	}
}
