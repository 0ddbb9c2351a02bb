/*
 * Looks up a short UI label by numeric id in an English or a Japanese table, chosen by language
 * code.
 */
package compaq.ui.View;

public class msgView
{
	public static final int CLEAREVENT_LABEL = 0;	

	final static Object[][] msgEng = {
		{new Integer(CLEAREVENT_LABEL), "Clear Events"},
	};

	final static Object[][] msgJpn = {
		{new Integer(CLEAREVENT_LABEL), "イベントの確認"},
	};

	public static String getString(int nID, String sLCID)
	{
		String retMsg = "NO MESSAGE";
		Object[][] msg = msgEng;
		// Only "ja" picks the Japanese table; an id found in neither row returns "NO MESSAGE".
		if (sLCID.equals("ja"))
			msg = msgJpn;

		for(int i=0; i < msg.length; i++)
		{
			if(nID == ((Integer)msg[i][0]).intValue() )
			{
				retMsg = msg[i][1].toString();
				break;
			}
		}
		return retMsg;
	}
}
