/*
 * Looks up fixed error texts by numeric id in one of two tables: the Japanese table when the
 * locale code is exactly "ja", and the English table otherwise.
 */
package compaq.ui.Utility;

/**
 *	Get language sensssitive message strings
 */
public class msgUtility {
    	public static final int CRTLFIELD_ERR_DATE = 0;
    	public static final int CRTLFIELD_ERR_IP   = 1;
    	public static final int CRTLFIELD_ERROR    = 2;
    
    static final Object[][] msgEng = { 
    		{ new Integer(CRTLFIELD_ERR_DATE), "Invalid Date and Time Values" },
    		{ new Integer(CRTLFIELD_ERR_IP), "Invalid IP Address Value (Valid range 0-255)" },
    		{ new Integer(CRTLFIELD_ERROR), "Error" }
    };
    
    static final Object[][] msgJpn = { 
    		{ new Integer(CRTLFIELD_ERR_DATE), "日付または、時間の値が無効です。" },
    		{ new Integer(CRTLFIELD_ERR_IP), "IP アドレス値が無効です。(利用可能な範囲は、0-255)" },	
    		{ new Integer(CRTLFIELD_ERROR), "エラー" }
    };
 
	/**
	 * Scans the chosen table for the row whose Integer id matches nID; for example, getString(1,
	 * "ja") returns the second Japanese row. An unknown id returns "NO MESSAGE", and a null sLCID
	 * throws NullPointerException at the equals call.
	 */
	public static String getString(int nID, String sLCID) {
			String retMsg = "NO MESSAGE";
    		Object msg[][] = msgEng;
    		
    		if (sLCID.equals("ja"))
    			msg = msgJpn;
	    		 
    		for (int i = 0; i < msg.length; i++ ) {
    			if (nID == ((Integer)msg[i][0]).intValue()) {
    				retMsg = msg[i][1].toString();
    				break;
    			}
    		}	
    		return retMsg;
	}
    		
}
