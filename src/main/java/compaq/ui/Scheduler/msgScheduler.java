/*
 * Holds the scheduler UI texts in two parallel tables of ID-and-text rows, one English and one
 * Japanese, and looks them up in three ways. getString finds a row by integer ID in the table
 * chosen by the language code. getTranslation and getOriginal instead match on text in one table
 * and return the text at the same index in the other. For any language code other than exactly
 * "ja", getString returns English text and the other two return the label unchanged. So the tables
 * must keep the same length and the same row order for the text-based lookups to stay correct.
 */
package compaq.ui.Scheduler;

/**
 * Message IDs and English/Japanese texts for the scheduler UI.
 *<br><b>Example:</b><br><tt><blockquote>
          String strMessage = msgScheduler.getString(msgScheduler.SCHEDULER_ERROR, "ja");
</blockquote></tt>
 *<br>
 */
public class msgScheduler
{
    /**
     * IDs are plain ints used only as row keys. getString searches for them rather than indexing
     * by them, so an ID need not equal its row's position. Each ID should appear once per table,
     * because a search stops at the first row that matches.
     */
    public static final int SCHEDULER_ERROR=0;
    public static final int SCHEDULER_DATE_INVALID=1;
    public static final int SCHEDULER_ERROR_PASSED=2;
    public static final int SCHEDULER_SCHEDULEERROR=3;
    public static final int SCHEDULER_INPUT_ERROR=4;
    public static final int SCHEDULER_INPUT_HOURERROR=5;
    public static final int SCHEDULER_INPUT_DAYERROR=6;
    public static final int SCHEDULER_INPUT_WEEKERROR=7;
    public static final int SCHEDULER_INPUT_MONTHERROR=8;
    public static final int SCHEDULER_LABEL_QUERY=9;
    public static final int SCHEDULER_LABEL_QUERY_CRITERIA=10;
    public static final int SCHEDULER_LABEL_QUERY_NOCRITERIA=11;
    public static final int SCHEDULER_LABEL_TASK=12;
    public static final int SCHEDULER_LABEL_NOW=13;
    public static final int SCHEDULER_LABEL_PERIODIC=14;
    public static final int SCHEDULER_LABEL_ONCE=15;
    public static final int SCHEDULER_LABEL_FREQUENCY=16;
    public static final int SCHEDULER_LABEL_MINUTES=17;
    public static final int SCHEDULER_LABEL_HOURLY=18;
    public static final int SCHEDULER_LABEL_DAILY=19;
    public static final int SCHEDULER_LABEL_WEEKLY=20;
    public static final int SCHEDULER_LABEL_MONTHLY=21;
    public static final int SCHEDULER_LABEL_EVERY=22;
    public static final int SCHEDULER_LABEL_MINUTES1=23;
    public static final int SCHEDULER_LABEL_HOURS=24;
    public static final int SCHEDULER_LABEL_DAYS=25;
    public static final int SCHEDULER_LABEL_WEEKS=26;
    public static final int SCHEDULER_LABEL_MON=27;
    public static final int SCHEDULER_LABEL_TUE=28;
    public static final int SCHEDULER_LABEL_WED=29;
    public static final int SCHEDULER_LABEL_THU=30;
    public static final int SCHEDULER_LABEL_FRI=31;
    public static final int SCHEDULER_LABEL_SAT=32;
    public static final int SCHEDULER_LABEL_SUN=33;
    public static final int SCHEDULER_LABEL_MONTHON=34;
    public static final int SCHEDULER_LABEL_DAY1=35;
    public static final int SCHEDULER_LABEL_OCCURS=36;
    public static final int SCHEDULER_LABEL_OCCURS1=37;
    public static final int SCHEDULER_LABEL_SELECTED_TIME=38;
    public static final int SCHEDULE_UI_TITLE=39;
    public static final int SCHEDULE_UI_DEFAULT=40;
    public static final int JTIMEFILTER_TITLE=41;
    public static final int JTIMEFILTER_ALWAYS=42;
    public static final int JTIMEFILTER_NEW=43;
    public static final int JTIMEFILTER_EDIT=44;
    public static final int JTIMEFILTER_DELETE=45;
    public static final int JTIMEFILTER_DIALOG_EDIT=46;
    public static final int JTIMEFILTER_DIALOG_EDIT_TITLE=47;
    public static final int JTIMEFILTER_DIALOG_DELETE=48;
    public static final int JTIMEFILTER_DIALOG_DELETE_TITLE=49;
    public static final int JTIMEFILTER_DIALOG_DELETE_CONF=50;
    public static final int JTIMEFILTER_DIALOG_DELETE_CONF_TITLE=51;
    public static final int JTIMEFILTER_DIALOG_EDIT_FILTER=52;
    public static final int JTIMEFILTER_DIALOG_NEW_FILTER=53;
    public static final int SCHEDULE_TEMPLATE_DESCRIPTION=54;
    public static final int SCHEDULE_TEMPLATE_DESCRIPTION2=55;
    public static final int SCHEDULE_TEMPLATE_SAVE=56;
    public static final int SCHEDULE_TEMPLATE_CANCEL=57;
    public static final int SCHEDULE_TEMPLATE_ERROR_NAME=58;
    public static final int SCHEDULE_TEMPLATE_ERROR=59;
    public static final int SCHEDULE_TEMPLATE_INVALID_NAME=60;
    public static final int SCHEDULE_TEMPLATE_NAME_EXIST=61;
    public static final int SCHEDULE_TEMPLATE_NOTALLOWED=62;
    public static final int SCHEDULE_TEMPLATE_ERROR_SIZE=63;
    public static final int SCHEDULE_TEMPLATE_LABEL=64;
    public static final int JTIMEFILTER_YES=65;
    public static final int JTIMEFILTER_NO=66;
    public static final int SCHEDULER_LABEL_STARTTIME=67;
    /**
     * The row for ID 67 sits just after ID 35 in both tables rather than in numeric order. That
     * does not matter to getString, but both tables must keep that same placement for the
     * index-based text lookups.
     */
    public static final int SCHEDULER_RUN_AT_START = 68;

	/**
	 * Numbering resumes at 71. No row uses 69 or 70, so getString with either ID returns the "NO
	 * MESSAGE" default.
	 */
	public static final int SCHEDULER_TMP_NAME1=71;
	public static final int SCHEDULER_TMP_NAME2=72;
	public static final int SCHEDULER_TMP_NAME3=73;
	public static final int SCHEDULER_TMP_NAME4=74;
	public static final int SCHEDULER_TMP_NAME5=75;
	public static final int SCHEDULER_TMP_NAME6=76;
	public static final int SCHEDULER_TMP_NAME7=77;
	public static final int SCHEDULER_TMP_NAME8=78;



    /**
     * English table of 77 rows, each {Integer ID, String text}. Its row order is the contract that
     * getTranslation and getOriginal rely on: row i here must be the English form of row i in
     * msgJpn. The text "Error" appears in two rows (IDs 0 and 59), so a text lookup always
     * resolves to the first one. Any new row has to be added at the same position in both tables.
     */
    static final Object[][] msgEng=
    {
        {new Integer(SCHEDULER_ERROR),"Error"},
        {new Integer(SCHEDULER_DATE_INVALID),"Scheduled date is invalid."},
        {new Integer(SCHEDULER_ERROR_PASSED),"The scheduled time has already passed; the server's current date and time is: "},
        {new Integer(SCHEDULER_SCHEDULEERROR),"Schedule Error"},
        {new Integer(SCHEDULER_INPUT_ERROR),"Invalid input in the \"Minute(s)\" field."},
        {new Integer(SCHEDULER_INPUT_HOURERROR),"Invalid input in the \"Hourly\" field."},
        {new Integer(SCHEDULER_INPUT_DAYERROR),"Invalid input in the \"Daily\" field."},
        {new Integer(SCHEDULER_INPUT_WEEKERROR),"Invalid input in the \"Weekly\" field."},
        {new Integer(SCHEDULER_INPUT_MONTHERROR),"Invalid input in the \"Monthly\" field."},
        {new Integer(SCHEDULER_LABEL_QUERY),"Query Driven Tasks:"},
        {new Integer(SCHEDULER_LABEL_QUERY_CRITERIA),"When new devices or events meet the query criteria"},
        {new Integer(SCHEDULER_LABEL_QUERY_NOCRITERIA),"When devices or events no longer meet the query criteria"},
        {new Integer(SCHEDULER_LABEL_TASK),"Scheduled Tasks:"},
        {new Integer(SCHEDULER_LABEL_NOW),"Now"},
        {new Integer(SCHEDULER_LABEL_PERIODIC),"Run periodically"},
        {new Integer(SCHEDULER_LABEL_ONCE),"Run once"},
        {new Integer(SCHEDULER_LABEL_FREQUENCY),"Frequency"},
        {new Integer(SCHEDULER_LABEL_MINUTES),"Minute(s)"},
        {new Integer(SCHEDULER_LABEL_HOURLY),"Hourly"},
        {new Integer(SCHEDULER_LABEL_DAILY),"Daily"},
        {new Integer(SCHEDULER_LABEL_WEEKLY),"Weekly"},
        {new Integer(SCHEDULER_LABEL_MONTHLY),"Monthly"},
        {new Integer(SCHEDULER_LABEL_EVERY),"Every"},
        {new Integer(SCHEDULER_LABEL_MINUTES1),"minute(s)."},
        {new Integer(SCHEDULER_LABEL_HOURS),"hour(s)."},
        {new Integer(SCHEDULER_LABEL_DAYS),"day(s)."},
        {new Integer(SCHEDULER_LABEL_WEEKS),"week(s)."},
        {new Integer(SCHEDULER_LABEL_MON),"Mon"},
        {new Integer(SCHEDULER_LABEL_TUE),"Tue"},
        {new Integer(SCHEDULER_LABEL_WED),"Wed"},
        {new Integer(SCHEDULER_LABEL_THU),"Thu"},
        {new Integer(SCHEDULER_LABEL_FRI),"Fri"},
        {new Integer(SCHEDULER_LABEL_SAT),"Sat"},
        {new Integer(SCHEDULER_LABEL_SUN),"Sun"},
        {new Integer(SCHEDULER_LABEL_MONTHON),"month(s) on"},
        {new Integer(SCHEDULER_LABEL_DAY1),"day."},
        {new Integer(SCHEDULER_LABEL_STARTTIME),"Start Time"},

        {new Integer(SCHEDULER_LABEL_OCCURS),"Occurs at (HH/MM, MM/DD/YYYY):"},
        {new Integer(SCHEDULER_LABEL_OCCURS1),"Occurs at (HH/MM):"},
        {new Integer(SCHEDULER_LABEL_SELECTED_TIME),"During the following times: [green denotes selected times]"},
        {new Integer(SCHEDULE_UI_TITLE),"Schedule Configuration"},
        {new Integer(SCHEDULE_UI_DEFAULT),"Default Name"},
        {new Integer(JTIMEFILTER_TITLE),"Time Filters"},
        {new Integer(JTIMEFILTER_ALWAYS),"Always"},
        {new Integer(JTIMEFILTER_NEW),"New..."},
        {new Integer(JTIMEFILTER_EDIT),"Edit..."},
        {new Integer(JTIMEFILTER_DELETE),"Delete"},
        {new Integer(JTIMEFILTER_DIALOG_EDIT),"Modification of this default template is not allowed."},
        {new Integer(JTIMEFILTER_DIALOG_EDIT_TITLE),"Edit Warning"},
        {new Integer(JTIMEFILTER_DIALOG_DELETE),"Deletion of a default template is not allowed."},
        {new Integer(JTIMEFILTER_DIALOG_DELETE_TITLE),"Delete Warning"},
        {new Integer(JTIMEFILTER_DIALOG_DELETE_CONF),"Are you sure you want to delete this template?"},
        {new Integer(JTIMEFILTER_DIALOG_DELETE_CONF_TITLE),"Delete Confirmation"},
        {new Integer(JTIMEFILTER_DIALOG_EDIT_FILTER),"Edit filter"},
        {new Integer(JTIMEFILTER_DIALOG_NEW_FILTER),"Create filter"},
        {new Integer(SCHEDULE_TEMPLATE_DESCRIPTION),"Type in a new name in the edit box to create a new template."},
        {new Integer(SCHEDULE_TEMPLATE_DESCRIPTION2),"Click grid areas for selected times."},
        {new Integer(SCHEDULE_TEMPLATE_SAVE),"Save"},
        {new Integer(SCHEDULE_TEMPLATE_CANCEL),"Cancel"},
        {new Integer(SCHEDULE_TEMPLATE_ERROR_NAME),"Please specify a template name (with a maximum of 16 characters)."},
        {new Integer(SCHEDULE_TEMPLATE_ERROR),"Error"},
        {new Integer(SCHEDULE_TEMPLATE_INVALID_NAME),"Check and make sure that there are no invalid characters in the template name."},
        {new Integer(SCHEDULE_TEMPLATE_NAME_EXIST),"The template name already exists."},
        {new Integer(SCHEDULE_TEMPLATE_NOTALLOWED),"Modification of a default template is not allowed."},
        {new Integer(SCHEDULE_TEMPLATE_ERROR_SIZE),"The size of the template name can not exceed 16 characters."},
        {new Integer(SCHEDULE_TEMPLATE_LABEL),"Schedule Template:"},
        {new Integer(JTIMEFILTER_YES),"Yes"},
        {new Integer(JTIMEFILTER_NO),"NO"},
        {new Integer(SCHEDULER_RUN_AT_START),"Also run when system is started"},

	{new Integer(SCHEDULER_TMP_NAME1),"Business Hours"},
	{new Integer(SCHEDULER_TMP_NAME2),"Evenings"},
	{new Integer(SCHEDULER_TMP_NAME3),"Never"},
	{new Integer(SCHEDULER_TMP_NAME4),"Nights"},
	{new Integer(SCHEDULER_TMP_NAME5),"Nights & Weekends"},
	{new Integer(SCHEDULER_TMP_NAME6),"Out of Office"},
	{new Integer(SCHEDULER_TMP_NAME7),"Weekend"},
	{new Integer(SCHEDULER_TMP_NAME8),"Weekend Plus"}


    };

    /**
     * Japanese table, parallel to msgEng row for row: the same 77 rows with the same IDs in the
     * same order, including ID 67 placed after ID 35. A row added or moved only here shifts every
     * later text mapping. If this table grew longer than msgEng, getTranslation could throw
     * ArrayIndexOutOfBoundsException, since it loops over this table's length while reading
     * msgEng.
     */
    static final Object[][] msgJpn=
    {
        {new Integer(SCHEDULER_ERROR),"エラー"},
        {new Integer(SCHEDULER_DATE_INVALID),"予定された日付は無効です。"},
        {new Integer(SCHEDULER_ERROR_PASSED),"予定された時刻は、既に過ぎています。現在のサーバの時刻: "},
        {new Integer(SCHEDULER_SCHEDULEERROR),"スケジュール エラー"},
        {new Integer(SCHEDULER_INPUT_ERROR),"無効な入力が、\"分\"にあります。"},
        {new Integer(SCHEDULER_INPUT_HOURERROR),"無効な入力が、\"時\" にあります。"},
        {new Integer(SCHEDULER_INPUT_DAYERROR),"無効な入力が、\"日\" にあります。"},
        {new Integer(SCHEDULER_INPUT_WEEKERROR),"無効な入力が、\"週\" にあります。"},
        {new Integer(SCHEDULER_INPUT_MONTHERROR),"無効な入力が、\"月\" にあります。"},
        {new Integer(SCHEDULER_LABEL_QUERY),"クエリ稼動タスク:"},
        {new Integer(SCHEDULER_LABEL_QUERY_CRITERIA),"新しいデバイスまたはイベントがクエリ条件と一致した場合"},
        {new Integer(SCHEDULER_LABEL_QUERY_NOCRITERIA),"デバイスまたは、イベントが、クエリ条件と一致しない場合"},
        {new Integer(SCHEDULER_LABEL_TASK),"予定タスク:"},
        {new Integer(SCHEDULER_LABEL_NOW),"今すぐ実行"},
        {new Integer(SCHEDULER_LABEL_PERIODIC),"定期的"},
        {new Integer(SCHEDULER_LABEL_ONCE),"１回のみ"},
        {new Integer(SCHEDULER_LABEL_FREQUENCY),"周期"},
        {new Integer(SCHEDULER_LABEL_MINUTES),"毎分"},
        {new Integer(SCHEDULER_LABEL_HOURLY),"毎時"},
        {new Integer(SCHEDULER_LABEL_DAILY),"毎日"},
        {new Integer(SCHEDULER_LABEL_WEEKLY),"毎週"},
        {new Integer(SCHEDULER_LABEL_MONTHLY),"毎月"},
        {new Integer(SCHEDULER_LABEL_EVERY),""},
        {new Integer(SCHEDULER_LABEL_MINUTES1),"分毎"},
        {new Integer(SCHEDULER_LABEL_HOURS),"時間毎"},
        {new Integer(SCHEDULER_LABEL_DAYS),"日毎"},
        {new Integer(SCHEDULER_LABEL_WEEKS),"週毎"},
        {new Integer(SCHEDULER_LABEL_MON),"月曜"},
        {new Integer(SCHEDULER_LABEL_TUE),"火曜"},
        {new Integer(SCHEDULER_LABEL_WED),"水曜"},
        {new Integer(SCHEDULER_LABEL_THU),"木曜"},
        {new Integer(SCHEDULER_LABEL_FRI),"金曜"},
        {new Integer(SCHEDULER_LABEL_SAT),"土曜"},
        {new Integer(SCHEDULER_LABEL_SUN),"日曜"},
        {new Integer(SCHEDULER_LABEL_MONTHON),"月毎の第"},
        {new Integer(SCHEDULER_LABEL_DAY1),"日"},
        {new Integer(SCHEDULER_LABEL_STARTTIME),"開始時間"},

        {new Integer(SCHEDULER_LABEL_OCCURS),"開始(HH/MM, MM/DD/YYYY):"},
        {new Integer(SCHEDULER_LABEL_OCCURS1),"開始 (HH/MM):"},
        {new Integer(SCHEDULER_LABEL_SELECTED_TIME),"以下の時間: [緑が選択された時間]"},
        {new Integer(SCHEDULE_UI_TITLE),"スケジュール設定"},
        {new Integer(SCHEDULE_UI_DEFAULT),"デフォルト名"},
        {new Integer(JTIMEFILTER_TITLE),"時間帯フィルタ"},
        {new Integer(JTIMEFILTER_ALWAYS),"常に"},
        {new Integer(JTIMEFILTER_NEW),"新規..."},
        {new Integer(JTIMEFILTER_EDIT),"編集..."},
        {new Integer(JTIMEFILTER_DELETE),"削除"},
        {new Integer(JTIMEFILTER_DIALOG_EDIT),"このデフォルト テンプレートは、編集できません。"},
        {new Integer(JTIMEFILTER_DIALOG_EDIT_TITLE),"編集警告"},
        {new Integer(JTIMEFILTER_DIALOG_DELETE),"デフォルト テンプレートは、削除することができません。"},
        {new Integer(JTIMEFILTER_DIALOG_DELETE_TITLE),"削除警告"},
        {new Integer(JTIMEFILTER_DIALOG_DELETE_CONF),"このテンプレートを削除しますか?"},
        {new Integer(JTIMEFILTER_DIALOG_DELETE_CONF_TITLE),"削除の確認"},
        {new Integer(JTIMEFILTER_DIALOG_EDIT_FILTER),"フィルタ編集"},
        {new Integer(JTIMEFILTER_DIALOG_NEW_FILTER),"フィルタ作成"},
        {new Integer(SCHEDULE_TEMPLATE_DESCRIPTION),"新しいテンプレートを作成するための新しい名前を入力してください。"},
        {new Integer(SCHEDULE_TEMPLATE_DESCRIPTION2),"時間を選択するにはグリッドの範囲をクリックしてください"},
        {new Integer(SCHEDULE_TEMPLATE_SAVE),"保存"},
        {new Integer(SCHEDULE_TEMPLATE_CANCEL),"キャンセル"},
        {new Integer(SCHEDULE_TEMPLATE_ERROR_NAME),"テンプレート名を指定してください。(最大16文字以内)"},
        {new Integer(SCHEDULE_TEMPLATE_ERROR),"エラー"},
        {new Integer(SCHEDULE_TEMPLATE_INVALID_NAME),"テンプレート名に無効な文字が含まれていないか確認してください。"},
        {new Integer(SCHEDULE_TEMPLATE_NAME_EXIST),"テンプレート名は、既に存在します。"},
        {new Integer(SCHEDULE_TEMPLATE_NOTALLOWED),"デフォルト テンプレートの編集はできません。"},
        {new Integer(SCHEDULE_TEMPLATE_ERROR_SIZE),"テンプレート名の長さは、16文字以内です。"},
        {new Integer(SCHEDULE_TEMPLATE_LABEL),"予定テンプレート名:"},
        {new Integer(JTIMEFILTER_YES),"はい"},
        {new Integer(JTIMEFILTER_NO),"いいえ"},
        {new Integer(SCHEDULER_RUN_AT_START),"システムの起動時に開始"},
	    {new Integer(SCHEDULER_TMP_NAME1),"ビジネス時間帯"},
	    {new Integer(SCHEDULER_TMP_NAME2),"夕刻時間帯"},
	    {new Integer(SCHEDULER_TMP_NAME3),"なし"},
	    {new Integer(SCHEDULER_TMP_NAME4),"夜時間帯"},
	    {new Integer(SCHEDULER_TMP_NAME5),"夜および週末"},
	    {new Integer(SCHEDULER_TMP_NAME6),"ビジネス外時間帯"},
	    {new Integer(SCHEDULER_TMP_NAME7),"週末"},
	    {new Integer(SCHEDULER_TMP_NAME8),"週末その他"}
    };

    /**
     * Returns the text for nID in the language chosen by sLCID by a linear search, at most one
     * pass over 77 rows per call. Example: getString(SCHEDULER_LABEL_STARTTIME, "en") scans to
     * index 36, where ID 67 sits, and returns "Start Time".
     */
    public static String getString(int nID,String sLCID)
    {
        // Returned unchanged when no row has nID, so callers get this marker text instead of null
        // for an unknown ID.
        String retMsg="NO MESSAGE";
        Object[][] msg=msgEng;
        // The match is exact and case-sensitive: "ja" selects Japanese, while "JA", "ja_JP" or any
        // other code falls back to English. A null sLCID throws NullPointerException here.
        if(sLCID.equals("ja"))
        {
            msg=msgJpn;
        }

        for(int i=0;i<msg.length;i++)
        {
            // Every row in both tables is built with new Integer, so this cast holds as long as
            // new rows keep that form; a row keyed with another type would throw
            // ClassCastException.
            if(nID==((Integer)msg[i][0]).intValue())
            {
                // The table is typed Object, so toString is how the stored String comes out
                // without a cast.
                retMsg=msg[i][1].toString();
                // Stops at the first matching row, so with a duplicated ID only the earlier text
                // would ever be returned.
                break;
            }
        }
        return retMsg;
    }

    // Maps an English label to its Japanese text; relies on both tables having the same order.
    public static String getTranslation(String label,String sLCID)
    {
        // Starting from the input means an unmatched label, or any code other than "ja", comes
        // back as given; a null label finds no match and returns null.
        String retMsg=label;
        Object[][] msg=msgEng;
        if(sLCID.equals("ja"))
        {
            msg=msgJpn;
            // Loops over msgJpn's length but compares the label against msgEng's text at the same
            // index, then returns msgJpn's text there. Example: "Save" matches the English row for
            // ID 56, so the Japanese text in that same row is returned.
            for(int i=0;i<msg.length;i++)
            {
                // Comparison is exact and case-sensitive, so "save" or "Save " do not match and
                // come back unchanged. For the duplicated "Error" the first row wins, and both of
                // its rows carry the same Japanese text.
                if(msgEng[i][1].toString().equals(label))
                {
                    retMsg=msg[i][1].toString();
                    break;
                }
            }
            return retMsg;
        }
        else
            return retMsg;
    }

    // Maps a Japanese label back to its English text; relies on both tables having the same order.
    public static String getOriginal(String label,String sLCID)
    {
        // As in getTranslation, a label with no Japanese match, or any code other than "ja", is
        // returned as given.
        String retMsg=label;
        Object[][] msg=msgEng;
        if(sLCID.equals("ja"))
        {
            msg=msgJpn;
	    // Searches msgJpn's texts and returns msgEng's text at the same index, the reverse of
	    // getTranslation. Example: the Japanese row for ID 57 maps back to "Cancel".
	    for(int i=0;i<msg.length;i++)
            {
                // Matching is exact, so a Japanese label with extra spacing or other differences
                // returns unchanged. The Japanese error text appears in two rows. The first (ID 0)
                // wins and maps back to "Error", which both English rows share.
                if(msg[i][1].toString().equals(label))
                {
                    // Reads msgEng only at an index where msgJpn matched. The equal row counts
                    // keep this in bounds, and the shared row order makes it the right English
                    // text.
                    retMsg=msgEng[i][1].toString();
                    break;
                }
            }
            return retMsg;
        }
        else
            return retMsg;
    }
}
