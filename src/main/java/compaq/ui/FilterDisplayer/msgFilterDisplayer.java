/*
 * Holds UI message text for the filter displayer in two parallel tables, English and Japanese,
 * where each row pairs an integer ID from the constants below with its string. getString() picks a
 * table from a locale code and scans it for the row whose ID matches, returning a fixed
 * placeholder when no row does. Every ID from 0 to 36 has exactly one row in each table. Lookups
 * match on the ID value, so row order need not follow the numbering: 26 and 27 are swapped, and 36
 * comes before 33.
 */
package compaq.ui.FilterDisplayer;

/**
 * All members are static, so the class is used without creating an instance.
 */
public class msgFilterDisplayer {

	/**
	 * These IDs are the keys stored in column 0 of both tables; a new ID needs a row in each
	 * table, or getString() returns "NO MESSAGE" for it in the language that lacks it.
	 */
	public static final int DEVICETYPELIST_OK = 0;
	public static final int DEVICETYPELIST_CANCEL = 1;
	public static final int DEVICETYPELIST_TITLE = 2;
	public static final int FILTERWIZARDUI_NAME = 3;
	public static final int FILTERWIZARDUI_CRITERIA = 4;
	public static final int FILTERWIZARDUI_DESC = 5;
	public static final int FILTERWIZARDUI_WAIT = 6;
	public static final int FILTERWIZARDUI_INVALID_Q = 7;
	/**
	 * These two entries are sentence fragments: the English first one ends in "contain " and the
	 * second starts with " .", so neither is a complete message on its own.
	 */
	public static final int FILTERWIZARDUI_ANOTHER_Q1 = 8;
	public static final int FILTERWIZARDUI_ANOTHER_Q2 = 9;
	public static final int FILTERWIZARDUI_QUERYNAME = 10;
	public static final int FILTERWIZARDUI_CRI_TITLE = 11;
	public static final int FILTERWIZARDUI_SAVEAS_TITLE = 12;
	public static final int FILTERWIZARDUI_SAVEAS_MSG = 13;
	public static final int FILTERWIZARDUI_SAVEAS_CANCEL = 14;
	public static final int FILTERWIZARDUI_SAVEAS_GUIDE = 15;
	public static final int SELECT_RL_TEXT = 16;
	public static final int SELECT_ADD_TEXT = 17;
	public static final int SELECT_MODIFY_TEXT = 18;
	public static final int SELECT_REMOVE_TEXT = 19;
	public static final int SELECT_CANCEL_TEXT = 20;
	public static final int SELECT_HELP_TEXT = 21;
	/**
	 * The four name-comparison prefixes end with a space in both languages, so a value appended
	 * directly to them stays separated.
	 */
	public static final int CONTAINS_STRING = 22;
	public static final int STARTS_STRING = 23;
	public static final int ENDS_STRING = 24;
	public static final int EQUALS_STRING = 25;
	public static final int SELECT_ERR_INPUT_LENGTH = 26;
	public static final int SELECT_ERR_INPUT_INVALID = 27;
	public static final int SELECT_ERR_DUPLICATE = 28;
	public static final int SELECT_ERR = 29;
	public static final int OSNAME_COMPARISON_TITLE = 30;
  /**
   * FILTERTEST_USED1 starts with an apostrophe and FILTERTEST_USED2 contains a newline, so both
   * are pieces of a larger message rather than standalone text.
   */
  public static final int FILTERTEST_USED1 = 31;
	public static final int FILTERTEST_USED2 = 32;
	public static final int CRITERIA_ALL_CLUSTER = 33;
	public static final int CRITERIA_ALL_EVENTTYPE = 34;
	public static final int CRITERIA_ALL_SERVICEEVENT = 35;
  public static final int FILTERTEST_TITLE = 36;

  // English messages
	static final Object[][] msgEng = {
		{new Integer(DEVICETYPELIST_OK), "OK    "},
		{new Integer(DEVICETYPELIST_CANCEL), "Cancel"},
		{new Integer(DEVICETYPELIST_TITLE), "Select Device Type:"},
		{new Integer(FILTERWIZARDUI_NAME), "Please enter a name for this query: "},
		{new Integer(FILTERWIZARDUI_CRITERIA), "Please select the Inclusion and/or Exclusion criteria for this query."},
		{new Integer(FILTERWIZARDUI_DESC), "This query has the following Inclusion and Exclusion conditions.  The hyperlinked text should be used to configure the individual query criteria."},
		{new Integer(FILTERWIZARDUI_WAIT), "Saving query, please wait..."},
		{new Integer(FILTERWIZARDUI_INVALID_Q), "Invalid Query Name"},
		{new Integer(FILTERWIZARDUI_ANOTHER_Q1),"Invalid query name. Query names may not contain "},
		{new Integer(FILTERWIZARDUI_ANOTHER_Q2)," .  Please choose another query name."},
		{new Integer(FILTERWIZARDUI_QUERYNAME), "Query Name"},
		{new Integer(FILTERWIZARDUI_CRI_TITLE), "Query Criteria Selection"},
		{new Integer(FILTERWIZARDUI_SAVEAS_TITLE), "Save Query As"},
		{new Integer(FILTERWIZARDUI_SAVEAS_MSG), "Enter a new query name:"},
		{new Integer(FILTERWIZARDUI_SAVEAS_CANCEL), "Cancel"},
		{new Integer(FILTERWIZARDUI_SAVEAS_GUIDE), "This will save the current filter under a new name."},
		{new Integer(SELECT_RL_TEXT), "Comparison List: (entries are logically OR'ed)"},
		{new Integer(SELECT_ADD_TEXT), "Add"},
		{new Integer(SELECT_MODIFY_TEXT), "Modify"},
		{new Integer(SELECT_REMOVE_TEXT), "Remove"},
		{new Integer(SELECT_CANCEL_TEXT), "Cancel"},
		{new Integer(SELECT_HELP_TEXT), "Help"},
		{new Integer(CONTAINS_STRING), "Name containing "},
		{new Integer(STARTS_STRING), "Name starting with "},
		{new Integer(ENDS_STRING), "Name ending with "},
		{new Integer(EQUALS_STRING), "Name equals "},
		{new Integer(SELECT_ERR_INPUT_INVALID), "Input value is invalid."},
		{new Integer(SELECT_ERR_INPUT_LENGTH), "Input length is invalid."},
		{new Integer(SELECT_ERR_DUPLICATE), "Duplicate entry."},
		{new Integer(SELECT_ERR), "Error"},
		{new Integer(OSNAME_COMPARISON_TITLE),"Device(s) by operating system name comparison (case-insensitive)"},
		{new Integer(FILTERTEST_USED1), "' query currently being edited by "},
		{new Integer(FILTERTEST_USED2),".\nYou cannot save this query, but you can edit and save it as a new query."},
		{new Integer(FILTERTEST_TITLE), "Query Edit Warning"},
		{new Integer(CRITERIA_ALL_CLUSTER),"All viewable clusters"},
		{new Integer(CRITERIA_ALL_EVENTTYPE),"All Event Types"},
		{new Integer(CRITERIA_ALL_SERVICEEVENT),"All Service Event Types"}

	}; // END msgEng[][]

  // Japanese messages
	static final Object[][] msgJpn = {
	  {new Integer(DEVICETYPELIST_OK), "OK    "},
		{new Integer(DEVICETYPELIST_CANCEL), "キャンセル"},
		{new Integer(DEVICETYPELIST_TITLE),"デバイス タイプの選択:"},
		{new Integer(FILTERWIZARDUI_NAME),"このクエリ条件の名前を入力してください。"},
		{new Integer(FILTERWIZARDUI_CRITERIA),"このクエリの包括/除外条件を選択してください。"},
		{new Integer(FILTERWIZARDUI_DESC),"このクエリでは、以下の包括 / 除外条件が設定されています。 ハイパーリンク テキストで個々のクエリ条件の設定を行うことができます。"},
		{new Integer(FILTERWIZARDUI_WAIT),"クエリを保存しています。お待ちください..."},
		{new Integer(FILTERWIZARDUI_INVALID_Q), "無効なクエリ名です。"},
		{new Integer(FILTERWIZARDUI_ANOTHER_Q1),"無効なクエリ名です。 クエリ名は、以下を含んでいます。 "},
		{new Integer(FILTERWIZARDUI_ANOTHER_Q2), "   他のクエリ名を選択してください。"},
		{new Integer(FILTERWIZARDUI_QUERYNAME), "クエリ名"},
		{new Integer(FILTERWIZARDUI_CRI_TITLE), "クエリ条件の選択"},
		{new Integer(FILTERWIZARDUI_SAVEAS_TITLE), "新規保存"},
		{new Integer(FILTERWIZARDUI_SAVEAS_MSG), "新規クエリ名:"},
		{new Integer(FILTERWIZARDUI_SAVEAS_CANCEL), "キャンセル"},
		{new Integer(FILTERWIZARDUI_SAVEAS_GUIDE), "現在のフィルタを新しい名前で保存します。"},
		{new Integer(SELECT_RL_TEXT), "比較リスト: (エントリは、ORとして評価)"},
		{new Integer(SELECT_ADD_TEXT), "追加"},
		{new Integer(SELECT_MODIFY_TEXT), "編集"},
		{new Integer(SELECT_REMOVE_TEXT), "削除"},
		{new Integer(SELECT_CANCEL_TEXT), "キャンセル"},
		{new Integer(SELECT_HELP_TEXT), "ヘルプ"},
		{new Integer(CONTAINS_STRING), "文字列を含む名前 "},
		{new Integer(STARTS_STRING), "名前の開始文字列 "},
		{new Integer(ENDS_STRING), "名前の終了文字列 "},
		{new Integer(EQUALS_STRING), "一致する名前 "},
		{new Integer(SELECT_ERR_INPUT_INVALID), "入力値が無効です。"},
		{new Integer(SELECT_ERR_INPUT_LENGTH), "入力値の長さが無効です。"},
		{new Integer(SELECT_ERR_DUPLICATE), "エントリが重複しています。"},
		{new Integer(SELECT_ERR), "エラー"},
		{new Integer(OSNAME_COMPARISON_TITLE), "オペレーティング システム名の比較によるデバイス (大文字小文字区別なし)"},
		{new Integer(FILTERTEST_USED1), "' クエリは、現在他のユーザ "},
	  {new Integer(FILTERTEST_USED2), " により編集されています。\nこのクエリを保存することはできませんが、新しいクエリとして保存することができます。"},
	  {new Integer(FILTERTEST_TITLE), "クエリ編集警告"},
	  {new Integer(CRITERIA_ALL_CLUSTER),"すべてのクラスタ"},
		{new Integer(CRITERIA_ALL_EVENTTYPE),"すべてのイベント種類"},
		{new Integer(CRITERIA_ALL_SERVICEEVENT),"すべてのサービス イベント種類"}

	}; // END msgJpn[][]


	/** Function to retrieve the message string
	*/
  public static String getString(int nID, String sLCID) {
    // Returned when no row carries nID, for example for getString(99, "en").
    String retMsg = "NO MESSAGE";

	  // English is the default for every locale code other than "ja".
	  Object[][] msg = msgEng;

    // This is an exact, case-sensitive match, so "JA" or "ja_JP" get English; a null sLCID throws
    // NullPointerException.
    if (sLCID.equals("ja")) {// change to Japanese
      msg = msgJpn;
    }

    // Linear scan that makes at most 37 comparisons per call; for example, nID 17 with "en" stops
    // at the 18th row and returns "Add".
    for (int i=0; i < msg.length; i++) {
	    if (nID == ((Integer)msg[i][0]).intValue()) {
        // toString() on the stored String returns the text unchanged, including padding such as
        // the trailing spaces in "OK    ".
        retMsg = msg[i][1].toString();
        // Stops at the first match, so a duplicated ID would always resolve to its earlier row.
        break;
      }
    }

    return retMsg;
  }

} // END msgFilterDisplayer
