/*
 * Maps numeric message IDs to display text for a community string settings screen, in English or
 * Japanese. The public int constants are the keys; two parallel tables pair each key with its
 * text, and getString picks a table by language code and scans it for the key.
 */
package compaq.ui.CommunityStrings;

public class msgCommunityStrings{

	/**
	 * Each ID appears once in each table, and the lookup compares against these values, so
	 * changing one here changes which entry getString finds. No entry uses the value 2.
	 */
	public static final int COMMUNITY_MONITER	= 0;
	public static final int COMMUNITY_CONTROL	= 1;
	public static final int COMMUNITY_TIMEOUT	= 3;
	public static final int COMMUNITY_RETRIES	= 4;
	public static final int COMMUNITY_TITLE		= 5;
	public static final int COMMUNITY_HELP1		= 6;
	public static final int COMMUNITY_HELP2		= 7;
	public static final int COMMUNITY_HELP3		= 8;
	public static final int COMMUNITY_ERR_TIMEOUT	= 9;
	public static final int COMMUNITY_ERR_NUMBER	= 10;
	public static final int COMMUNITY_ERR_RETRY	= 11;
	public static final int COMMUNITY_ERR_TIMEOUT1	= 12;
	public static final int COMMUNITY_ERR_RETRY1	= 13;
	public static final int COMMUNITY_ERROR		= 14;
	public static final int COMMUNITY_ERROR_SIZE1	= 15;
	public static final int COMMUNITY_ERROR_SIZE2	= 16;

	// English message table
	static final Object[][] msgEng = {
		{new Integer(COMMUNITY_MONITER),	"SNMP Monitor Community String: " },
		{new Integer(COMMUNITY_CONTROL),	"SNMP Control Community String: " },
		{new Integer(COMMUNITY_TIMEOUT),	"Network Timeout (seconds): " },
		{new Integer(COMMUNITY_RETRIES),	"Retries: " },
		{new Integer(COMMUNITY_TITLE),		"Community Strings Configuration" },
		{new Integer(COMMUNITY_HELP1),		"Insight Manager 7 can be configured to " },
		{new Integer(COMMUNITY_HELP2),		"set group device access community strings based on selected queries and a specified schedule. Enter " },
		{new Integer(COMMUNITY_HELP3),		"the SNMP community strings, network timeout and retries parameters." },
		{new Integer(COMMUNITY_ERR_TIMEOUT),	"Invalid Network Timeout entry: " },
		{new Integer(COMMUNITY_ERR_NUMBER),	". Number required." },
		{new Integer(COMMUNITY_ERR_RETRY),	"Invalid Network Retries entry: " },
		{new Integer(COMMUNITY_ERR_TIMEOUT1),	".The value must be between 1 and 120." },
		{new Integer(COMMUNITY_ERR_RETRY1),	".The value must be between 1 and 10." },
		{new Integer(COMMUNITY_ERROR),		"Error" },
		{new Integer(COMMUNITY_ERROR_SIZE1),		"The size of the Monitor Community String can not exceed 30 characters." },
		{new Integer(COMMUNITY_ERROR_SIZE2),		"The size of the Control Community String can not exceed 30 characters." }
		
	};
	
	// Japanese message table
	static final Object[][] msgJpn = {
		{new Integer(COMMUNITY_MONITER),		"SNMP モニタ コミュニティ名: "},
		{new Integer(COMMUNITY_CONTROL),	"SNMP コントロール コミュニティ名: "},
		{new Integer(COMMUNITY_TIMEOUT),	"ネットワーク タイムアウト(秒): "},
		{new Integer(COMMUNITY_RETRIES),		"再試行回数: "},
		{new Integer(COMMUNITY_TITLE),		"コミュニティ名設定"},
		{new Integer(COMMUNITY_HELP1),		"Insight マネージャ 7 は、選択されたクエリや予定をグループ化したデバイス アクセス コミュニティ名を設定して"},
		{new Integer(COMMUNITY_HELP2),		"アクセスすることができます。"},
		{new Integer(COMMUNITY_HELP3),		"SNMP コミュニティ名および再試行のパラメータを入力してください。"},
		{new Integer(COMMUNITY_ERR_TIMEOUT),	"無効なネットワーク タイムアウト値です。 "},
		{new Integer(COMMUNITY_ERR_NUMBER),	" 数値を入力してください。"},
		{new Integer(COMMUNITY_ERR_RETRY),	"無効なネットワーク再試行値です。 "},
		{new Integer(COMMUNITY_ERR_TIMEOUT1),	" 値は、1 から 120の必要があります。"},
		{new Integer(COMMUNITY_ERR_RETRY1),		" 値は、1 から 10の必要があります。"},
		{new Integer(COMMUNITY_ERROR),		"エラー"},
		{new Integer(COMMUNITY_ERROR_SIZE1),		"モニタ コミュニティ名のサイズは、30文字以内です。",},
		{new Integer(COMMUNITY_ERROR_SIZE2),		"コントロール コミュニティ名のサイズは、30文字以内です。"}
	};

	//-------- methods ----------------
	public static String getString(int nID, String sLCID)
	{
		// Returned unchanged when the ID has no row in the chosen table, so an unknown ID yields
		// this placeholder rather than null.
		String retMsg = "NO MESSAGE";

		Object[][] msg = msgEng;
		
		// Only the exact code "ja" selects Japanese; any other code, including "ja_JP" or "JA",
		// falls back to English, and a null code throws NullPointerException.
		if (sLCID.equals("ja"))
			msg = msgJpn;

		// Linear scan over a table of sixteen rows; the first row whose key matches wins, and the
		// break stops the search there.
		for (int i = 0; i < msg.length; ++i)
		{
			// Column 0 holds an Integer key and column 1 the text, and the cast relies on every
			// row keeping that shape. For example, getString(COMMUNITY_RETRIES, "en") matches the
			// fourth row and returns "Retries: ".
			if (nID == ((Integer)msg[i][0]).intValue())
			{
				retMsg = msg[i][1].toString();
				break;
			}
		}

		return retMsg;
	}

}
