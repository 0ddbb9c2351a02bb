/*
 * Memory-range label texts in English and Japanese, looked up by the four MEMRANGE ids.
 */
package compaq.ui.MEMRange;

public class msgMEMRange
{
	public static final int MEMRANGE_START = 0;
	public static final int MEMRANGE_END = 1;
	public static final int MEMRANGE_GREATER= 2;
	public static final int MEMRANGE_LESS = 3;

	static final Object[][] msgEng = {
		{new Integer(MEMRANGE_START), "Memory range from:" },
		{new Integer(MEMRANGE_END), "    to:" },
		{new Integer(MEMRANGE_GREATER), "Memory >" },
		{new Integer(MEMRANGE_LESS), "Memory <" },
	};

	static final Object[][] msgJpn = {
		{new Integer(MEMRANGE_START), "メモリ範囲開始:" },
		{new Integer(MEMRANGE_END), "メモリ範囲終了:" },
		{new Integer(MEMRANGE_GREATER), "メモリ >" },
		{new Integer(MEMRANGE_LESS), "メモリ <" },
	};


	/**
	 * Only the exact code "ja" selects the Japanese table and any other code gets English; a null
	 * code throws at equals. A linear scan finds the id, and an unknown id returns "NO MESSAGE".
	 */
	public static String getString(int nID, String sLCID)
	{
		String retMsg = "NO MESSAGE";

		Object[][] msg = msgEng;
	 	if (sLCID.equals("ja"))
			msg = msgJpn;

		for(int i = 0; i < msg.length; i++)
		{
			if (nID == ((Integer) msg[i][0]).intValue())
			{
				retMsg = msg[i][1].toString();
				break;
			}
		}
		return retMsg;
	}
}
