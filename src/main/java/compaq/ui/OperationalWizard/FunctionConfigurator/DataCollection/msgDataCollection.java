/*
 * Holds the display text for the data collection page in English and Japanese and looks it up by
 * numeric id. Each table row pairs an Integer id with its string. getString picks a table from the
 * language code, scans it in order and returns the first matching string.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.DataCollection;

public class msgDataCollection
{
    /**
     * Ids are row keys matched by value, not array indexes, so a row can move within a table
     * without breaking lookups; each table should hold each id at most once, since only the first
     * match is used.
     */
    public static final int DATACOLLECTIONPANEL_SNMP = 0;
    public static final int DATACOLLECTIONPANEL_DMI = 1;
    public static final int DATACOLLECTIONPANEL_HIST = 2;
    public static final int DATACOLLECTIONPANEL_SING = 3;
    public static final int DATACOLLECTIONPANEL_TITLE_PROTOCOL = 4;
    public static final int DATACOLLECTIONPANEL_TITLE_MODE = 5;
    public static final int DATACOLLECTIONPANEL_HELP1 = 6;
    public static final int DATACOLLECTIONPANEL_HELP2 = 7;
    public static final int DATACOLLECTIONPANEL_HELP3 = 8;
    public static final int DATACOLLECTIONPANEL_HELP4 = 9;

    /**
     * English table, used for every language code other than ja.
     */
    static final Object[][] msgEng = {{new Integer(DATACOLLECTIONPANEL_SNMP), "Enable SNMP Data Collection "},
                                     {new Integer(DATACOLLECTIONPANEL_DMI),"Enable DMI Data Collection "},
                                     {new Integer(DATACOLLECTIONPANEL_HIST), "Historical Data Collection "},
                                     {new Integer(DATACOLLECTIONPANEL_SING), "Single Instance Data Collection "},
                                     {new Integer(DATACOLLECTIONPANEL_TITLE_PROTOCOL),"Data Collection Protocols" },
                                     {new Integer(DATACOLLECTIONPANEL_TITLE_MODE), "Data Collection Mode"},
                                     {new Integer(DATACOLLECTIONPANEL_HELP1), "The Insight Manager 7 data collection task configuration "},
                                     {new Integer(DATACOLLECTIONPANEL_HELP2), "is used to configure how the data will be collected. You may choose DMI and / or SNMP data collection."},
                                     {new Integer(DATACOLLECTIONPANEL_HELP3), "Single instance data collection will retrieve asset information for Instrumented devices. "},
                                     {new Integer(DATACOLLECTIONPANEL_HELP4), "Historical data collection will retrieve some basic performance information for the devices."}
                                     };
                                     
                                     
                                     
    /**
     * Japanese table, chosen only for the exact code ja; it holds the same ten ids as the English
     * table.
     */
    static final Object[][] msgJpn = {{new Integer(DATACOLLECTIONPANEL_SNMP), "SNMP データ収集を有効"},
                                     {new Integer(DATACOLLECTIONPANEL_DMI),"DMI データ収集を有効 "},
                                     {new Integer(DATACOLLECTIONPANEL_HIST), "履歴データ収集 "},
                                     {new Integer(DATACOLLECTIONPANEL_SING), "単一データ収集 "},
                                     {new Integer(DATACOLLECTIONPANEL_TITLE_PROTOCOL), "データ収集プロトコル"},
                                     {new Integer(DATACOLLECTIONPANEL_TITLE_MODE), "データ収集モード"},
                                     {new Integer(DATACOLLECTIONPANEL_HELP1), "Insight マネージャ 7 データ収集 タスク設定では、"},
                                     {new Integer(DATACOLLECTIONPANEL_HELP2), "データをどのように収集するか設定することができます。DMI および/ または SNMP データ収集を選択することができます。"},
                                     {new Integer(DATACOLLECTIONPANEL_HELP3), " 単一インスタンスでのデータ収集では、デバイスの資産情報を読み込むことができます。"},
                                     {new Integer(DATACOLLECTIONPANEL_HELP4), " 履歴データ収集では、デバイスの基本パフォーマンス情報を読み込むことができます。"}
                                     };
                                     
    public static String getString(int nID, String sLCID)
    {
        // Returned when the chosen table has no row for nID, for example an id of 10 or -1.
        String retMsg = "NO MESSAGE";
        Object[][] msg = msgEng;

        // Matching is exact and case sensitive, so ja_JP or JA fall back to English; a null code
        // throws NullPointerException here.
        if (sLCID.equals("ja"))
            msg = msgJpn;

        // Linear scan over ten rows; for nID 5 and ja it stops at the sixth row and returns the
        // Japanese mode title.
        for (int i=0; i<msg.length; i++)
        {
            if (nID == ((Integer)msg[i][0]).intValue())
            {
                retMsg = msg[i][1].toString();
                break;
           } 
        }
        return retMsg;
    } // end of getString()
                              
                                         
}
