/*
 * Supplies the disk threshold panel's labels and error texts in English or Japanese. The int
 * constants are keys shared by both tables, and getString picks a table by language code and
 * returns the text stored under a key.
 */
package compaq.ui.DSThresholdUI;

public class msgDSThresholdUI{

    /**
     * Keys run from 0 to 10 without gaps, and each appears once in each table.
     */
    public static final int DSTHRESHOLD_ERROR_INTERVAL = 0;
    public static final int DSTHRESHOLD_ERROR      = 1;
    public static final int DSTHRESHOLD_WARNING    = 2;
    public static final int DSTHRESHOLD_LABEL_VALUE   = 3;
    public static final int DSTHRESHOLD_LABEL_CRITICAL  = 4;
    public static final int DSTHRESHOLD_LABEL_RESET    = 5;
	public static final int DSTHRESHOLD_LABEL_INTERVAL = 6;
    public static final int DSTHRESHOLD_LABEL_SECONDS  = 7;
    public static final int DSTHRESHOLD_ERROR_MSG1        = 8;
    public static final int DSTHRESHOLD_ERROR_MSG2        = 9;
    public static final int DSTHRESHOLD_ERROR_MSG3        = 10;
  
    /**
     * The three ERROR_MSG texts start with a newline so that, when several are appended into one
     * dialog message, each appears on its own line. The interval text states the same 5 to 86400
     * second range that DSThresholdUI enforces.
     */
    static final Object[][] msgEng = {
    {new Integer(DSTHRESHOLD_ERROR_INTERVAL), "Valid interval range is 5 - 86400 seconds."},
    {new Integer(DSTHRESHOLD_ERROR),          "Error"},
    {new Integer(DSTHRESHOLD_WARNING),        "Warning  "},
    {new Integer(DSTHRESHOLD_LABEL_VALUE),       "Threshold value:"},
    {new Integer(DSTHRESHOLD_LABEL_CRITICAL),    "Critical  "},
    {new Integer(DSTHRESHOLD_LABEL_RESET),       "Reset value:"},
    {new Integer(DSTHRESHOLD_LABEL_INTERVAL),    "Interval value: "},
    {new Integer(DSTHRESHOLD_LABEL_SECONDS),     "seconds."},
	{new Integer(DSTHRESHOLD_ERROR_MSG1),        
          "\n Critical threshold value should be greater than or equal critical reset value plus 2%."},
	{new Integer(DSTHRESHOLD_ERROR_MSG2), 
		 "\n Critical threshold value should be greater than or equal warning threshold value plus 3%."},
	{new Integer(DSTHRESHOLD_ERROR_MSG3), 
		 "\n Warning threshold value should be greater than or equal warning reset value plus 2%."}
	};

    static final Object[][] msgJpn = {
	{new Integer(DSTHRESHOLD_ERROR_INTERVAL), "有効な間隔範囲は、5 - 86400 秒です。"},
	{new Integer(DSTHRESHOLD_ERROR),          "エラー"},
	{new Integer(DSTHRESHOLD_WARNING),        "警告  "},
	{new Integer(DSTHRESHOLD_LABEL_VALUE),    "スレッショルド値:"},
	{new Integer(DSTHRESHOLD_LABEL_CRITICAL), "クリティカル  "},
	{new Integer(DSTHRESHOLD_LABEL_RESET),    "リセット値:"},
	{new Integer(DSTHRESHOLD_LABEL_INTERVAL), "間隔値: "},
	{new Integer(DSTHRESHOLD_LABEL_SECONDS),  "秒"},
   	{new Integer(DSTHRESHOLD_ERROR_MSG1),        
	 "\n クリティカル スレッショルド値は、クリティカル リセット値 + 2% 以上の必要があります。"},
	{new Integer(DSTHRESHOLD_ERROR_MSG2), 
	 "\n クリティカル スレッショルド値は、警告スレッショルド値 + 3% 以上の必要があります。"},
	{new Integer(DSTHRESHOLD_ERROR_MSG3), 
	 "\n 警告スレッショルド値は、警告リセット値 + 2% 以上の必要があります。"}

	};

    //-------- methods ----------------
    public static String getString(int nID, String sLCID)
    {
		// Returned when the key has no row in the chosen table.
		String retMsg = "NO MESSAGE";

		Object[][] msg = msgEng;
		
		// Only the exact code "ja" selects Japanese; every other code gets English, and null
		// throws NullPointerException.
		if (sLCID.equals("ja")){
			msg = msgJpn;
		}

		for (int i = 0; i < msg.length; ++i) {    
			// The first matching row wins; for example key 7 in English returns "seconds.".
			if (nID == ((Integer)msg[i][0]).intValue()){
	    		retMsg = msg[i][1].toString();
		    	break;
			}
		}    

		return retMsg;
	}      	 	        
}
