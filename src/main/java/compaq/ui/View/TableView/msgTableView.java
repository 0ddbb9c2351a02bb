/*
 * Supplies the table view's fixed message strings in English and Japanese, keyed by the integer
 * IDs declared below. Each language has an array of two-element entries: the ID boxed as an
 * Integer, then the text. getString picks one array by language code and searches it for the ID.
 * Callers such as StatusRenderer pass one of these constants together with
 * WbemApplet.getLanguage() to build tooltip text. The two static arrays are the only state, and
 * nothing is loaded or cached.
 */
package compaq.ui.View.TableView;

/**
 * Message strings for the table view in English and Japanese
 */

public class msgTableView
{
    
    /**
     * Message IDs. Each must be the first element of an entry in both arrays, or getString returns
     * its placeholder for that language.
     */
    public static final int TABLEVIEW_EMPTY = 0;
    public static final int TABLEVIEW_ITEMS = 1;
    public static final int TABLEVIEW_TOTAL = 2;
    public static final int MAPLETABLESORTER = 3;
    public static final int MAPLETABLESORTER_TOTAL = 4;
    public static final int NOTICETYPERENDERER_NEW = 5;
    public static final int TABLEVIEW_DEVICE = 6;
    public static final int TABLEVIEW_EVENT = 7;
    public static final int NOTICETYPERENDERER_LABEL = 8;
    /**
     * StatusRenderer appends this text right after the status label in its tooltips, so the text
     * starts with sentence punctuation rather than a space.
     */
    public static final int TOOLTIP_TEXT = 9;
    public static final int TABLEVIEW_UNKNOWN = 10;
    public static final int TABLEVIEW_NORMAL = 11;

    public static final int TABLEVIEW_MINOR = 12;
    public static final int TABLEVIEW_MAJOR = 13;

    /**
     * Lookup matches IDs by value, not by position, so the order of 15 before 14 here and in the
     * arrays has no effect on which text is returned.
     */
    public static final int TABLEVIEW_CRITICAL = 15;
    public static final int TABLEVIEW_NOSTATUS = 14;
    public static final int TABLEVIEW_INFORMATIONAL = 16;

    /**
     * IDs 17 to 20 are location phrases and are padded with spaces for joining to other text. IDs
     * 21 and 22 are an error message and its title.
     */
    public static final int MGMTPROCPANEL_INSERVER = 17;
    public static final int MGMTPROCPANEL_INRACK = 18;
    public static final int MGMTPROCPANEL_INENCL = 19;
    public static final int MGMTPROCPANEL_IN = 20;
    public static final int MAPLETABLE_ERR_STRING = 21;
    public static final int MAPLETABLE_ERR_TITLE = 22;

/**
    ENG strings
*/

    static final Object[][] msgEng =
    {
            {
                    new Integer(TABLEVIEW_EMPTY),   "No entries currently meet the selected query criteria."
            },
            {
                    new Integer(TABLEVIEW_ITEMS),   "Items in the table: "
            },
            {
                    new Integer(TABLEVIEW_TOTAL),   "Total:  "
            },
            {
                    new Integer(MAPLETABLESORTER),   "Sorting in progress, please wait..."
            },
            {
                    new Integer(MAPLETABLESORTER_TOTAL),    "Total items in the table: "
            },
    		{
                    new Integer(NOTICETYPERENDERER_NEW),    "New Event Type "
    		},
    		{
                    new Integer(TABLEVIEW_DEVICE),    "Devices in the table: "
    		},
    		{
                    new Integer(TABLEVIEW_EVENT),    "Events in the table: "
    		},
    		{
                    new Integer(NOTICETYPERENDERER_LABEL),    " Label "
    		},
        	{
                    new Integer(TOOLTIP_TEXT),    ". Click for details."
    		},
			{
                    new Integer(TABLEVIEW_UNKNOWN),    " Unknown  "
    		},
			{
                    new Integer(TABLEVIEW_NORMAL),    " Normal  "
    		},

        	{
                    new Integer(TABLEVIEW_MINOR),    " Minor  "
    		},
        	{
                    new Integer(TABLEVIEW_MAJOR),    " Major  "
    		},


            {
                    new Integer(TABLEVIEW_CRITICAL),    " Critical  "
    		},
        	{
                    new Integer(TABLEVIEW_NOSTATUS),    " No Status "
    		},
        	{
                    new Integer(TABLEVIEW_INFORMATIONAL),    " Informational  "
    		},

			{
                    new Integer(MGMTPROCPANEL_INSERVER),    "  in Server  "
    		},
			{
                    new Integer(MGMTPROCPANEL_INRACK),    "  in Rack  "
    		},
			{
                    new Integer(MGMTPROCPANEL_INENCL),    "  in Encl.  "
    		},
			{
                    new Integer(MGMTPROCPANEL_IN),    "  in  "
            },
            {
                    new Integer(MAPLETABLE_ERR_STRING),   "Cannot hide the last column in the list"
            },
            {
                    new Integer(MAPLETABLE_ERR_TITLE),    "Query Columns Selection Error"
            }
    };
    
    /**
    JPN strings
*/

    static final Object[][] msgJpn =
    {
            {
                    new Integer(TABLEVIEW_EMPTY),   "\u9078\u629e\u3055\u308c\u305f\u30af\u30a8\u30ea\u3067\u306f\u3001\u73fe\u5728\u30c7\u30fc\u30bf\u306f\u3042\u308a\u307e\u305b\u3093\u3002"
            },
            {
                    new Integer(TABLEVIEW_ITEMS),   "\u30c6\u30fc\u30d6\u30eb\u5185\u306e\u30a2\u30a4\u30c6\u30e0\u6570: "
            },
            {
                    new Integer(TABLEVIEW_TOTAL),   "\u5408\u8a08:  "
            },
            {
                    new Integer(MAPLETABLESORTER),   "\u30c6\u30fc\u30d6\u30eb\u4e26\u3073\u66ff\u3048\u4e2d\u3002\u304a\u5f85\u3061\u304f\u3060\u3055\u3044..."
            },
            {
                    new Integer(MAPLETABLESORTER_TOTAL),    "\u30c6\u30fc\u30d6\u30eb\u5185\u306e\u5408\u8a08\u30a2\u30a4\u30c6\u30e0\u6570: "
            },
    		{
                    new Integer(NOTICETYPERENDERER_NEW),    "\u65b0\u3057\u3044\u30a4\u30d9\u30f3\u30c8\u7a2e\u985e "
    		},
    		{
                    new Integer(TABLEVIEW_DEVICE),    "\u30c6\u30fc\u30d6\u30eb\u5185\u306e\u30c7\u30d0\u30a4\u30b9\u6570: "
    		},
    		{
                    new Integer(TABLEVIEW_EVENT),    "\u30c6\u30fc\u30d6\u30eb\u5185\u306e\u30a4\u30d9\u30f3\u30c8\u6570: "
    		},
    		{
                    new Integer(NOTICETYPERENDERER_LABEL),    " \u30e9\u30d9\u30eb "
    		},
    		{
                    new Integer(TOOLTIP_TEXT),    "\u3002\u30af\u30ea\u30c3\u30af\u3057\u3066\u8a73\u7d30\u8868\u793a\u3002"
    		},
			{
                    new Integer(TABLEVIEW_UNKNOWN),    " \u4e0d\u660e "
    		},
			{
                    new Integer(TABLEVIEW_NORMAL),    " \u6b63\u5e38 "
    		},
        	{
                    new Integer(TABLEVIEW_MINOR),    " \u30de\u30a4\u30ca\u30fc "
    		},

        	{
                    new Integer(TABLEVIEW_MAJOR),    " \u30e1\u30b8\u30e3\u30fc "
    		},
        	{
                    new Integer(TABLEVIEW_CRITICAL),    " \u30af\u30ea\u30c6\u30a3\u30ab\u30eb "
    		},
        	{
                    new Integer(TABLEVIEW_NOSTATUS),    " \u30b9\u30c6\u30fc\u30bf\u30b9\u306a\u3057 "
    		},
        	{
                    new Integer(TABLEVIEW_INFORMATIONAL),    " \u60c5\u5831 "
    		},
        	{
                    new Integer(MGMTPROCPANEL_INSERVER),    "  \u30b5\u30fc\u30d0\u5185  "
    		},
			{
                    new Integer(MGMTPROCPANEL_INRACK),    "  \u30e9\u30c3\u30af\u5185  "
    		},
			{
                    new Integer(MGMTPROCPANEL_INENCL),    "  \u30a8\u30f3\u30af\u30ed\u30fc\u30b8\u30e3\u5185  "
    		},
			{
                    new Integer(MGMTPROCPANEL_IN),    "  \u5185  "
            },
            {
                    new Integer(MAPLETABLE_ERR_STRING),   "\u3059\u3079\u3066\u306e\u30ab\u30e9\u30e0\u3092\u975e\u8868\u793a\u306b\u3059\u308b\u3053\u3068\u306f\u3067\u304d\u307e\u305b\u3093"
            },
            {
                    new Integer(MAPLETABLE_ERR_TITLE),    "\u30af\u30a8\u30ea \u30ab\u30e9\u30e0\u9078\u629e\u30a8\u30e9\u30fc"
            }
    };
	
    /**
     * Returns the text for nID in the language sLCID. sLCID must not be null, because equals is
     * called on it. Only the exact value "ja" selects Japanese; any other code, such as "en", "JA"
     * or "ja_JP", falls back to English.
     */
    public static String getString(int nID, String sLCID)
    {
    
        // Returned unchanged when no entry carries nID, for example an ID of 23 or a negative ID.
        String retMsg = "NO MESSAGE";
        Object[][] msg = msgEng;
        if (sLCID.equals("ja"))
		msg = msgJpn;
        


        // Linear scan over the 23 entries of the chosen array. The break makes the first match
        // win, so if an ID were duplicated the earlier text would always be returned.
        for (int i=0; i<msg.length; i++)
        {
            // Each first element is cast to Integer, so every entry must keep an Integer in that
            // slot or the scan throws ClassCastException when it reaches that entry.
            if (nID == ((Integer)msg[i][0]).intValue())
            {
                // Worked example: getString(TOOLTIP_TEXT, "en") uses msgEng, finds 9 at index 9,
                // and returns ". Click for details.". StatusRenderer then adds this after its
                // label.
                retMsg = msg[i][1].toString();
                break;
            }
        }
    
        return retMsg;
    }


}
