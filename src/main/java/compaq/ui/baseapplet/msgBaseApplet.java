/*
 * Looks up display text by numeric message id in two parallel tables. One is English and the other
 * is used only for the locale code "ja". getString picks a table from the locale code, then scans
 * its rows for the one whose boxed id equals the requested id. It returns that row's text, or a
 * fixed placeholder when no row matches. The id constants are the shared keys, so both tables use
 * the same numbering.
 */
package compaq.ui.baseapplet;

public class msgBaseApplet
{
	/**
	 * Ids run contiguously from 0 to 12. A new id needs a row in both tables, or getString returns
	 * the placeholder for any locale whose table lacks it.
	 */
	public static final int WBEMAPPLET_LOADING				= 0;
	public static final int WBEMAPPLET_LOST					= 1;
	public static final int WBEMAPPLET_STOP					= 2;
	public static final int WBEMAPPLET_STOP2				= 3;
	public static final int WBEMAPPLET_ERROR				= 4;
    /**
     * Ids 6 to 12 hold pieces of one longer notice rather than whole messages. Most end in
     * newlines, and the text of id 10 stops mid-sentence and continues in id 11.
     */
    public static final int CertificateExpired       		= 5;
    public static final int CertificateExpired1				= 6;
    public static final int CertificateExpired2				= 7;
    public static final int CertificateExpired3				= 8;
    public static final int CertificateExpired4				= 9;
    public static final int CertificateExpired5				= 10;
    public static final int CertificateExpired6				= 11;
    public static final int CertificateExpired7				= 12;

	/**
	 * Each row is {Integer id, String text}. Row order does not drive lookup because the scan
	 * matches on the id column, but with a duplicate id only the earlier row is ever returned.
	 */
	static final Object[][] msgEng = 
	{
		{new Integer(WBEMAPPLET_LOADING),				"Loading...please wait..."},
		{new Integer(WBEMAPPLET_LOST),					"Communication has been lost with the server.  Please close this browser"},      
		{new Integer(WBEMAPPLET_STOP),			    	"Insight Manager 7 has stopped responding.  Please close the browser and ensure that the service is running."},
		{new Integer(WBEMAPPLET_STOP2),				    "Critical Error"},      
		{new Integer(WBEMAPPLET_ERROR),					"Unable to establish communication with Insight Manager 7."},
		{new Integer(CertificateExpired),				"Certificate Expired"},
		{new Integer(CertificateExpired1),    			"The Insight Manager 7 certificate has expired or you are browsing from a system whose date and time are earlier than the certificate creation date and time.\n\n"},       
		{new Integer(CertificateExpired2),    			"If you are browsing from a system with an out of synch date and time, you can correct this probelm in one of two ways:\n"},
		{new Integer(CertificateExpired3),    			"    1. Change the date and time on the client system to the date and time of the Insight Manager 7 server.\n"},
		{new Integer(CertificateExpired4),				"    2. Change the The Insight Manager 7 server's date and time to the same date and time as the client system and create a new certificate.\n\n"},
		{new Integer(CertificateExpired5),				"If the certificate has expired you must create a new Insight Manager 7 "},
		{new Integer(CertificateExpired6),				"certificate in order to ensure that Insight Manager 7 will function properly.\n"},
		{new Integer(CertificateExpired7),    			"After creating a new certificate, please restart the Insight Manager 7 service.\n"},
	};

	/**
	 * Uses the same ids as the English table, one row each. It is reached only when the locale
	 * code is exactly "ja".
	 */
	static final Object[][] msgJpn = 
	{      
		{new Integer(WBEMAPPLET_LOADING),				"\u30ed\u30fc\u30c9\u4e2d...\u304a\u5f85\u3061\u304f\u3060\u3055\u3044..."},
		{new Integer(WBEMAPPLET_LOST),					"\u30b5\u30fc\u30d0\u3068\u306e\u63a5\u7d9a\u3092\u55aa\u5931\u3057\u307e\u3057\u305f\u3002\u30d6\u30e9\u30a6\u30b6\u3092\u9589\u3058\u3066\u304f\u3060\u3055\u3044\u3002"},
		{new Integer(WBEMAPPLET_STOP),					"Insight \u30de\u30cd\u30fc\u30b8\u30e3 7 \u306f\u3001\u5fdc\u7b54\u3092\u505c\u6b62\u3057\u3066\u3044\u307e\u3059\u3002\u30d6\u30e9\u30a6\u30b6\u3092\u9589\u3058\u3066\u3001\u30b5\u30fc\u30d0\u304c\u7a3c\u52d5\u3057\u3066\u3044\u308b\u3053\u3068\u3092\u78ba\u8a8d\u3057\u3066\u304f\u3060\u3055\u3044\u3002"},
		{new Integer(WBEMAPPLET_STOP2),					"\u30af\u30ea\u30c6\u30a3\u30ab\u30eb \u30a8\u30e9\u30fc"},
		{new Integer(WBEMAPPLET_ERROR),					"Insight \u30de\u30cd\u30fc\u30b8\u30e3 7 \u3068\u306e\u901a\u4fe1\u3092\u78ba\u7acb\u3067\u304d\u307e\u305b\u3093\u3002"}, 
		{new Integer(CertificateExpired),				"\u8a3c\u660e\u66f8\u306e\u6709\u52b9\u671f\u9650\u5207\u308c"}, 
		{new Integer(CertificateExpired1),				"Insight \u30de\u30cd\u30fc\u30b8\u30e3 7 \u8a3c\u660e\u66f8\u306e\u6709\u52b9\u671f\u9650\u5207\u308c\u304b\u307e\u305f\u306f\u3001\u30d6\u30e9\u30a6\u30ba\u3059\u308b\u30b7\u30b9\u30c6\u30e0\u306e\u65e5\u4ed8\u3068\u6642\u9593\u304c\u8a3c\u660e\u66f8\u306e\u4f5c\u6210\u65e5\u6642\u4ee5\u524d\u3067\u3059\u3002\n"},
		{new Integer(CertificateExpired2),				"\u65e5\u4ed8\u3068\u6642\u9593\u304c\u540c\u671f\u3057\u3066\u3044\u306a\u3044\u30b7\u30b9\u30c6\u30e0\u3092\u30d6\u30e9\u30a6\u30ba\u3057\u3066\u3044\u308b\u5834\u5408\u3001\uff12\u3064\u306e\u65b9\u6cd5\u306e\uff11\u3064\u3067\u3053\u306e\u554f\u984c\u306b\u5bfe\u5fdc\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\u3002\n"},
		{new Integer(CertificateExpired3),				"    1. \u30af\u30e9\u30a4\u30a2\u30f3\u30c8 \u30b7\u30b9\u30c6\u30e0\u306e\u65e5\u4ed8\u3068\u6642\u9593\u3092 Insight \u30de\u30cd\u30fc\u30b8\u30e3 7 \u30b5\u30fc\u30d0\u306e\u65e5\u4ed8\u3068\u6642\u9593\u306b\u5909\u66f4\u3059\u308b\u3002\n"},
		{new Integer(CertificateExpired4),				"    2. Insight \u30de\u30cd\u30fc\u30b8\u30e3 7 \u30b5\u30fc\u30d0\u306e\u65e5\u4ed8\u3068\u6642\u9593\u3092\u30af\u30e9\u30a4\u30a2\u30f3\u30c8 \u30b7\u30b9\u30c6\u30e0\u3068\u5408\u308f\u305b\u3001\u65b0\u3057\u3044\u8a3c\u660e\u66f8\u3092\u4f5c\u6210\u3057\u307e\u3059\u3002\n\n"},
		{new Integer(CertificateExpired5),				"\u8a3c\u660e\u66f8\u306e\u6709\u52b9\u671f\u9650\u5207\u308c\u306e\u5834\u5408\u306f\u3001Insight \u30de\u30cd\u30fc\u30b8\u30e3 7 \u306e\u6b63\u5e38\u306a\u52d5\u4f5c\u306e\u305f\u3081\u306b\u3001"},
		{new Integer(CertificateExpired6),				"\u65b0\u3057\u3044 Insight \u30de\u30cd\u30fc\u30b8\u30e3 7 \u8a3c\u660e\u66f8\u3092\u4f5c\u6210\u3057\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002\n"},
		{new Integer(CertificateExpired7),				"\u65b0\u3057\u3044\u8a3c\u660e\u66f8\u3092\u4f5c\u6210\u5f8c\u3001Insight \u30de\u30cd\u30fc\u30b8\u30e3 7 \u30b5\u30fc\u30d3\u30b9\u3092\u30ea\u30b9\u30bf\u30fc\u30c8\u3057\u3066\u304f\u3060\u3055\u3044\u3002\n"},
	};
	/**
	 * sLCID must be non-null, since calling equals on it throws NullPointerException otherwise.
	 * For example, getString(4, "ja") returns the id-4 row of the second table, getString(4, "en")
	 * returns the English id-4 row, and getString(99, "en") matches no row.
	 */
	public static String getString(int nID, String sLCID)
	{
		// Returned unchanged when no row carries the requested id.
		String		retMsg	= "NO MESSAGE";
		// English is the default for every locale code except "ja".
		Object[][]	msg		= msgEng;

		       // The comparison is exact and case-sensitive, so "JA" or "ja-JP" fall back to
		       // English.
		       if(sLCID.equals("ja"))	msg = msgJpn;

		for(int i=0; i<msg.length; i++)
		{
			// Unboxes the first column. A row whose first element is not an Integer would throw
			// ClassCastException here.
			if( nID == ((Integer)msg[i][0]).intValue() )
			{
				retMsg = msg[i][1].toString();
				// Stops at the first matching row, which decides the result when ids repeat.
				break;
			}              
		}
		return retMsg;
	}

}
