package compaq.ui.OperationalWizard;

/**
 * Built-in message table, used when the translated ResourceBundle cannot be loaded. Every id must
 * have a row in both msgEng and msgJpn.
 */
public class msgOperationalWizard
{
	public static final int CONFIG_APPLET_SAVE						= 0;
	public static final int CONFIGFINISH_APPLET_INVALID				= 1;
	public static final int CONFIGFINISH_APPLET_INVALID1			= 2;
	/**
	 * INVALID1 and INVALID2 are joined around the invalid-character list, so INVALID1 ends just
	 * before the list and INVALID2 starts right after it.
	 */
	public static final int CONFIGFINISH_APPLET_INVALID2			= 3;

	// Strings in English
	static final Object[][] msgEng =
	{
		{ new Integer( CONFIG_APPLET_SAVE ),					"saving task, please wait..."},
		{ new Integer( CONFIGFINISH_APPLET_INVALID ),			"Invalid Task Name"},
		{ new Integer( CONFIGFINISH_APPLET_INVALID1 ),			"Invalid task name. Task names may not contain" },
		{ new Integer( CONFIGFINISH_APPLET_INVALID2 ),			" .\nPlease choose another task name." }
	};

	// Strings in Japanese
	static final Object[][] msgJpn =
	{
		{ new Integer( CONFIG_APPLET_SAVE ),					"\u30bf\u30b9\u30af\u4fdd\u5b58\u4e2d\u3002\u304a\u5f85\u3061\u304f\u3060\u3055\u3044..."},
		{ new Integer( CONFIGFINISH_APPLET_INVALID ),			"\u7121\u52b9\u306a\u30bf\u30b9\u30af\u540d" },
		{ new Integer( CONFIGFINISH_APPLET_INVALID1 ),			"\u7121\u52b9\u306a\u30bf\u30b9\u30af\u540d\u3067\u3059\u3002 \u7121\u52b9\u306a\u6587\u5b57\u304c\u542b\u307e\u308c\u3066\u3044\u307e\u3059\u3002 \u30bf\u30b9\u30af\u540d\u306b\u306f\u3001"   },
		{ new Integer( CONFIGFINISH_APPLET_INVALID2 ),			" \u3092\u542b\u3093\u3067\u306f\u3044\u3051\u307e\u305b\u3093\u3002 \n\u4ed6\u306e\u30bf\u30b9\u30af\u540d\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002" }
	};

	/*
	 * return the message with sLCID language
	 * if message does not exist, return "NO MESSAGE"
	 */
	public static String getString(int nID, String sLCID)
	{
		/*
			nID - resource id like msgOperationalWizard.CONFIG_APPLET_SAVE ...

			sLCID - language code like "en" for English
			*/

		String retMsg = "NO MESSAGE";

		// set language, English unless Japanese is asked for
		Object[][] msg = msgEng;
		// Only exactly "ja" selects Japanese. A null sLCID throws NullPointerException.
		if(sLCID.equals("ja"))
			msg = msgJpn;
		
		// look for resource string
		for(int i=0; i<msg.length; i++)
		{
			// Linear search in which the first matching row wins; an id with no row leaves "NO
			// MESSAGE".
			if(nID == ((Integer) msg[i][0]).intValue())
			{
				retMsg = msg[i][1].toString();
				break;
			}
		}

		return retMsg;
	}
}
