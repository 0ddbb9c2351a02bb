/*
 * Looks up user-facing strings by integer id, with one English table and one Japanese table.
 * getString chooses a table from the language code and then scans it for the id, so callers pass
 * one of the public constants plus a code such as "en" or "ja".
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

public class msgDeviceByName {
    public static final int DEVICEBYNAME_OK = 0;
    public static final int DEVICEBYNAME_CANCEL = 1;
    public static final int DEVICEBYNAME_WAIT = 2;
    public static final int CONTAINS_TEXT = 3;
    public static final int STARTS_WITH_TEXT = 4;
    public static final int ENDS_WITH_TEXT = 5;
    public static final int EQUAL_TO_TEXT = 6;
    public static final int COMPARISON_TITLE = 7;
    public static final int CMXTYPE_CICA = 8;
    public static final int CMXTYPE_MSCS = 9;

    /**
     * Each row has the form {Integer id, String text}. getString reads column 0 as the key and
     * column 1 as the text, so every row must keep that shape.
     */
    static final Object[][] msgEng = {
    		new Object[] {new Integer(DEVICEBYNAME_OK), "OK    "},
    		new Object[] {new Integer(DEVICEBYNAME_CANCEL), "Cancel"},
    		new Object[] {new Integer(DEVICEBYNAME_WAIT), "Please wait, loading data..."},
    		new Object[] {new Integer(CONTAINS_TEXT), "Name containing:"},
    		new Object[] {new Integer(STARTS_WITH_TEXT), "Name starting with:"},
    		new Object[] {new Integer(ENDS_WITH_TEXT), "Name ending with:"},
    		new Object[] {new Integer(EQUAL_TO_TEXT), "Name equal to:"},
    		new Object[] {new Integer(COMPARISON_TITLE), "Device(s) by name comparison (case-insensitive)"},
    		new Object[] {new Integer(CMXTYPE_CICA), "Compaq Intelligent Cluster Administrator"},
    		new Object[] {new Integer(CMXTYPE_MSCS), "Microsoft Cluster Service"}
    };

    /**
     * Holds the same ids as the English table. An id missing here would return the not-found text
     * only for Japanese callers.
     */
    static final Object[][] msgJpn = {
			new Object[] {new Integer(DEVICEBYNAME_OK), "  OK  "},
			new Object[] {new Integer(DEVICEBYNAME_CANCEL), "\u30ad\u30e3\u30f3\u30bb\u30eb"},
			new Object[] {new Integer(DEVICEBYNAME_WAIT), "\u30c7\u30fc\u30bf\u3092\u30ed\u30fc\u30c9\u4e2d\u3002\u304a\u5f85\u3061\u304f\u3060\u3055\u3044..."},
			new Object[] {new Integer(CONTAINS_TEXT), "\u6587\u5b57\u5217\u3092\u542b\u3080\u540d\u524d:"},
			new Object[] {new Integer(STARTS_WITH_TEXT), "\u540d\u524d\u306e\u958b\u59cb\u6587\u5b57\u5217:"},
			new Object[] {new Integer(ENDS_WITH_TEXT), "\u540d\u524d\u306e\u7d42\u4e86\u6587\u5b57\u5217:"},
			new Object[] {new Integer(EQUAL_TO_TEXT), "\u4e00\u81f4\u3059\u308b\u540d\u524d:"},
			new Object[] {new Integer(COMPARISON_TITLE), "\u540d\u524d\u306e\u6bd4\u8f03\u306b\u3088\u308b\u30c7\u30d0\u30a4\u30b9(\u5927\u6587\u5b57\u5c0f\u6587\u5b57\u533a\u5225\u306a\u3057)"},
			new Object[] {new Integer(CMXTYPE_CICA), "Compaq \u30a4\u30f3\u30c6\u30ea\u30b8\u30a7\u30f3\u30c8 \u30af\u30e9\u30b9\u30bf \u30a2\u30c9\u30df\u30cb\u30b9\u30c8\u30ec\u30fc\u30bf"},
			new Object[] {new Integer(CMXTYPE_MSCS), "Microsoft \u30af\u30e9\u30b9\u30bf \u30b5\u30fc\u30d3\u30b9"}
	};

	// get string for requested id
	static public String getString(int nID, String sLCID) {
		// Returned when no row has the id, for example getString(42, "en").
		String retMsg = "NO MESSAGE";
		Object[][] msg = msgEng;

		// Only the exact code "ja" selects the Japanese table. Any other code, including "JA" or
		// "ja_JP", falls back to English, and a null code throws NullPointerException.
		if (sLCID.equals("ja")) msg = msgJpn;

		// Linear scan that stops at the first matching row, so with duplicate ids the earlier row
		// wins. For example, id 4 with "en" returns "Name starting with:".
		for (int i = 0; i < msg.length; i++) {
			if (nID == ((Integer)msg[i][0]).intValue()) {
				retMsg = msg[i][1].toString();
				break;
			}
		}

		return retMsg;
    }
}
