/*
 * Looks up user-interface text for the processor-type criteria by numeric message ID, picking an
 * English or a Japanese table by language code. Both tables pair the same four ID constants with
 * their text, so a new message needs an entry in each.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByProcessor;

public class msgDeviceByCPU{

    public static final int DEVICEBYCPU_OK = 0;
    public static final int DEVICEBYCPU_CANCEL = 1;
    public static final int DEVICEBYCPU_WAIT = 2;
    public static final int DEVICEBYCPU_LABEL = 3;


    final static Object[][] msgEng = {
	{new Integer(DEVICEBYCPU_OK),			"OK    "},
	{new Integer(DEVICEBYCPU_CANCEL),			"Cancel"},
	{new Integer(DEVICEBYCPU_WAIT),			"Please wait, loading data..."},
	{new Integer(DEVICEBYCPU_LABEL),			"Processor Types:"}
    };
    final static Object[][] msgJpn = {
	{new Integer(DEVICEBYCPU_OK),	"OK    "}, 
	{new Integer(DEVICEBYCPU_CANCEL), "\u30ad\u30e3\u30f3\u30bb\u30eb"},
	{new Integer(DEVICEBYCPU_WAIT),	"\u30c7\u30fc\u30bf \u30ed\u30fc\u30c9\u4e2d\u3002\u304a\u5f85\u3061\u304f\u3060\u3055\u3044..."},
	{new Integer(DEVICEBYCPU_LABEL), "\u30d7\u30ed\u30bb\u30c3\u30b5 \u30bf\u30a4\u30d7:"}
    };

    /**
     * Any code other than "ja" falls back to English; a null sLCID throws NullPointerException
     * from equals.
     */
    public static String getString(int nID, String sLCID) {
	String retMsg = "NO MESSAGE";

	Object[][] msg=msgEng;
	if(sLCID.equals("ja"))
	    msg=msgJpn;

	// Linear scan with the first match winning; an ID absent from the table returns "NO MESSAGE".
	for (int i=0;i<msg.length;i++) {
	    if(nID == ((Integer)msg[i][0]).intValue()) {
		retMsg = msg[i][1].toString();
		break;
	    }
	}
	return retMsg;
    }

}
