/*
 * Supplies the localized text for the email configuration panel. Each message id maps to a string
 * in an English table and in a second table chosen when the language code is "ja". getString scans
 * the chosen table for the id and returns its text, or "NO MESSAGE" when the id is absent.
 */
package compaq.ui.EMail;

public class msgEMail
{
    /**
     * Ids are matched by value, not used as array indexes, so gaps are allowed; no constant here
     * is 2, and CC is 3.
     */
    public static final int EMAIL_FROM	= 0;
    public static final int EMAIL_TO		= 1;
    public static final int EMAIL_CC		= 3;
    public static final int EMAIL_SUBJECT	= 4;
    public static final int EMAIL_HOST		= 5;
    public static final int EMAIL_TITLE		= 6;
    public static final int EMAIL_HELP1		= 7;
    public static final int EMAIL_HELP2		= 8;
    public static final int EMAIL_HELP3		= 9;
    public static final int EMAIL_HELP4		= 10;
    public static final int EMAIL_HELP5		= 11;
    public static final int EMAIL_HELP6		= 12;
    public static final int EMAIL_FORMAT		= 13;
    public static final int EMAIL_STANDARD	= 14;
    public static final int EMAIL_PAGER		= 15;
    public static final int EMAIL_HTML		= 16;

    /**
     * Each row is {Integer id, String text}; getString casts column 0 to Integer and calls
     * toString on column 1, so every row must keep that shape.
     */
    static final Object[][] msgEng =
    {
{ new Integer( EMAIL_FROM	)	, "From: " },
{ new Integer( EMAIL_TO		)	, "To: " },
{ new Integer( EMAIL_CC		)	, "cc: " },
{ new Integer( EMAIL_SUBJECT	)	, "Subject: " },
{ new Integer( EMAIL_HOST	)	, "SMTP Host: " },
{ new Integer( EMAIL_TITLE	) 	, "Email Configuration" },
{ new Integer( EMAIL_HELP1	)	, "Insight Manager 7 can be configured to " },
{ new Integer( EMAIL_HELP2	)	, "send an email message based on selected queries and a specified schedule. Enter " },
{ new Integer( EMAIL_HELP3	)	, "one or more email addresses for routing mail to the system administrator. " },
{ new Integer( EMAIL_HELP4	)	, "Any additional email addresses that are entered, must be separated by commas. " },
{ new Integer( EMAIL_HELP5	)	, "Note: please ensure the email SMTP host and management server email address fields " },
{ new Integer( EMAIL_HELP6	)	, "are properly configured under the Settings -> Server -> Email option." },
{ new Integer( EMAIL_FORMAT 	)	, "Message Format: " },
{ new Integer( EMAIL_STANDARD 	)	, "Standard" },
{ new Integer( EMAIL_PAGER 	)	, "Pager/SMS" },
{ new Integer( EMAIL_HTML 	)	, "HTML" }
    };

    /**
     * Must hold the same ids as msgEng; an id missing here yields "NO MESSAGE" for the "ja"
     * language instead of the English text.
     */
    static final Object[][] msgJpn =
    {
{ new Integer( EMAIL_FROM	)	, "\u5dee\u3057\u51fa\u3057\u4eba: " },
{ new Integer( EMAIL_TO		)	, "\u5b9b\u5148: " },
{ new Integer( EMAIL_CC		)	, "cc: " },
{ new Integer( EMAIL_SUBJECT	)	, "\u4ef6\u540d: " },
{ new Integer( EMAIL_HOST	)	, "SMTP \u30db\u30b9\u30c8: " },
{ new Integer( EMAIL_TITLE	) 	, "Email \u8a2d\u5b9a" },
{ new Integer( EMAIL_HELP1	)	, "Insight \u30de\u30cd\u30fc\u30b8\u30e3 7 \u3067\u306f\u3001\u9078\u629e\u3055\u308c\u305f\u30af\u30a8\u30ea\u3084\u4e88\u5b9a\u306b\u3088\u308a\u3001 EMAIL\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u9001\u4fe1\u3059\u308b\u3088\u3046\u306b\u8a2d\u5b9a\u3059\u308b" },
{ new Integer( EMAIL_HELP2	)	, "\u3053\u3068\u304c\u3067\u304d\u307e\u3059\u3002 " },
{ new Integer( EMAIL_HELP3	)	, "\u30b7\u30b9\u30c6\u30e0\u7ba1\u7406\u8005\u3078\u30e1\u30fc\u30eb\u3092\u8ee2\u9001\u3059\u308b\u305f\u3081\u306b\u3001 1\u3064\u4ee5\u4e0a\u306eEMAIL\u30a2\u30c9\u30ec\u30b9\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002" },
{ new Integer( EMAIL_HELP4	)	, "\u8907\u6570\u306eEMAIL\u30a2\u30c9\u30ec\u30b9\u3092\u6307\u5b9a\u3059\u308b\u5834\u5408\u306f\u3001 \u30ab\u30f3\u30de\u3067\u533a\u5207\u3063\u3066\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002" },
{ new Integer( EMAIL_HELP5	)	, "\u6ce8\u610f: SMTP \u30db\u30b9\u30c8\u304a\u3088\u3073\u7ba1\u7406\u30b5\u30fc\u30d0\u306eEMAIL\u30a2\u30c9\u30ec\u30b9\u304c\u3001\u6b63\u3057\u304f\u8a2d\u5b9a\u3055\u308c\u3066\u3044\u308b\u304b\u3001 \u8a2d\u5b9a->\u30b5\u30fc\u30d0->Email \u30aa\u30d7\u30b7\u30e7\u30f3" },
{ new Integer( EMAIL_HELP6	)	, "\u753b\u9762\u3067\u78ba\u8a8d\u3057\u3066\u304f\u3060\u3055\u3044\u3002" },
{ new Integer( EMAIL_FORMAT 	)	, "\u30e1\u30c3\u30bb\u30fc\u30b8 \u30d5\u30a9\u30fc\u30de\u30c3\u30c8: " },
{ new Integer( EMAIL_STANDARD 	)	, "\u6a19\u6e96" },
{ new Integer( EMAIL_PAGER 	)	, "\u30dd\u30b1\u30d9\u30eb/SMS" },
{ new Integer( EMAIL_HTML 	)	, "HTML" }
    };

    /**
     * Any code other than exactly "ja" selects English, so "ja_JP" or "JA" get English; a null
     * code throws NullPointerException from equals.
     */
    public static String getString( int nID, String sLCID )
    {
        // Returned unchanged when no row carries the id.
        String retMsg = "NO MESSAGE";
	Object[][] msg = msgEng;

	if ( sLCID.equals( "ja" ) )
	    msg = msgJpn;

        // Linear scan stopping at the first match, so with a duplicate id the earlier row wins.
        // For example, getString(EMAIL_CC, "en") reaches the third row and returns "cc: ".
        for ( int i = 0; ( i < msg.length ); i++ )
        {
            if ( nID == ((Integer)msg[i][0]).intValue() )
            {
                retMsg = msg[i][1].toString();
                break;
            }
        }
        return retMsg;
    }
}
