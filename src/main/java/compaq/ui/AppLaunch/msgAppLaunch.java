/*
 * Supplies the application-launch panel's help text, labels, button captions and titles in English
 * or Japanese, keyed by the int constants declared here. getString picks the Japanese table only
 * when the language code is exactly "ja" and otherwise uses English. It then scans that table row
 * by row for the requested id.
 */
package compaq.ui.AppLaunch;

public class msgAppLaunch {

	public static final int APPLAUNCH_HELP1 = 0;
	public static final int APPLAUNCH_EXE = 2;
	public static final int APPLAUNCH_PARAM = 3;
	public static final int APPLAUNCH_LABEL_VARIABLE = 4;
	public static final int APPLAUNCH_LABEL_VALUE = 5;
	public static final int APPLAUNCH_LABEL_SET = 6;
	public static final int APPLAUNCH_LABEL_DELETE = 7;
	public static final int APPLAUNCH_COLUMN_VARIABLE = 8;
	public static final int APPLAUNCH_COLUMN_VALUE = 9;
	public static final int APPLAUNCH_TITLE = 10;
	public static final int APPLAUNCH_TITLE_ENVIRONMENT = 11;

	/**
	 * Each row pairs a boxed id with its text, and rows may appear in any order because lookup
	 * compares ids rather than positions.
	 */
	static final Object msgEng[][] = {
		{new Integer(APPLAUNCH_HELP1),		"Insight Manager 7 can be configured to launch an application based on selected queries and a specified schedule."},
		{new Integer(APPLAUNCH_EXE),		"Executable Full Path & Name:"},
		{new Integer(APPLAUNCH_PARAM),		"Parameter(s):"},
		{new Integer(APPLAUNCH_LABEL_VARIABLE),		"Variable:"},
		{new Integer(APPLAUNCH_LABEL_VALUE),	"Value:"},
		{new Integer(APPLAUNCH_LABEL_SET),	"Set"},
		{new Integer(APPLAUNCH_LABEL_DELETE),	"Delete"},
		{new Integer(APPLAUNCH_COLUMN_VARIABLE),	"Variable"},
		{new Integer(APPLAUNCH_COLUMN_VALUE),			"Value"},
		{new Integer(APPLAUNCH_TITLE),		"Application Launch Configuration "},
		{new Integer(APPLAUNCH_TITLE_ENVIRONMENT),		"Environment Variables "}
};

	static final Object msgJpn[][] = {
		{new Integer(APPLAUNCH_HELP1), "Insight マネージャ 7 では、選択されたクエリおよび予定によりアプリケーションを起動するよう設定することができます。"},
		{new Integer(APPLAUNCH_EXE), "実行ファイル フルパス名:"},
		{new Integer(APPLAUNCH_PARAM), "起動パラメータ"},
		{new Integer(APPLAUNCH_LABEL_VARIABLE), "変数名:"},
		{new Integer(APPLAUNCH_LABEL_VALUE), "値:"},
		{new Integer(APPLAUNCH_LABEL_SET), "設定"},
		{new Integer(APPLAUNCH_LABEL_DELETE), "削除"},
		{new Integer(APPLAUNCH_COLUMN_VARIABLE), "変数名"},
		{new Integer(APPLAUNCH_COLUMN_VALUE), "値"},
		{new Integer(APPLAUNCH_TITLE), "アプリケーション起動設定 "},
		{new Integer(APPLAUNCH_TITLE_ENVIRONMENT), "環境変数 "}
};

	public static String getString(int nID, String sLCID)	{
		// Returned unchanged when no row carries the id; for example, getString(1, "en") yields
		// "NO MESSAGE" because no constant equals 1.
		String retMsg = "NO MESSAGE";
		Object msg[][] = msgEng;
		// sLCID must not be null; any other code, such as "de", falls back to English.
		if (sLCID.equals("ja"))
			msg = msgJpn;
		for (int i = 0; i < msg.length; i++) {
			// The first matching row wins, so a later row with a duplicate id is never read.
			if (nID == ((Integer)msg[i][0]).intValue()) {
				retMsg = msg[i][1].toString();
				break;
			}
		}
		return retMsg;
	}

} // end msgAppLaunch
