package compaq.ui.EventType;

/**
 * Category labels by id in English and Japanese. The constants are ids looked up in the tables,
 * not row positions.
 */
public class msgEventType {

  public static final int EVENTTYPE_UNKNOWN_NOTICE = 0; //<msg id='0' value='Unknown Notice'/>
  public static final int EVENTTYPE_CLUSTER_MONITOR = 1; //<msg id='1' value='CLUSTER MONITOR'/>
  public static final int EVENTTYPE_DISCOVERED = 2; //<msg id='2' value='DISCOVERED DEVICES'/>
  public static final int EVENTTYPE_SECURITY = 3; //<msg id='3' value='SECURITY'/>
  public static final int EVENTTYPE_HTTP_EVENTS = 4; //<msg id='4' value='HTTP EVENTS'/>
  public static final int EVENTTYPE_TASK_EVENTS = 5; //<msg id='5' value='TASK EVENTS'/>
  public static final int EVENTTYPE_SYSTEM2 = 6; //<msg id='6' value='SYSTEM'/>
  public static final int EVENTTYPE_GENERIC = 7; //<msg id='7' value='GENERIC'/>
  public static final int EVENTTYPE_APPLICATION = 8; //<msg id='8' value='APPLICATION'/>
  public static final int EVENTTYPE_STORAGE = 9; //<msg id='9' value='STORAGE'/>
  public static final int EVENTTYPE_THRESHOLD = 10; //<msg id='10' value='THRESHOLD'/>
  public static final int EVENTTYPE_CLUSTER2 = 11; //<msg id='11' value='CLUSTER'/>
  public static final int EVENTTYPE_NETWORKING = 12; //<msg id='12' value='NETWORKING DEVICE'/>
  public static final int EVENTTYPE_SYSTEM = 13; //<msg id='13' value='SYSTEM AND ENVIRONMENT'/>
  public static final int EVENTTYPE_REMOTE = 14; //<msg id='14' value='REMOTE MONITORING AND MANAGEMENT'/>
  public static final int EVENTTYPE_BACKUP = 15; //<msg id='15' value='BACKUP'/>
  public static final int EVENTTYPE_RACK = 16; //<msg id='16' value='RACK'/>
  public static final int EVENTTYPE_UNKNOWN = 17; //<msg id='17' value='UNKNOWN'/>
  public static final int EVENTTYPE_OS = 18; //<msg id='18' value='OPERATING SYSTEM'/>
  
   /**
    * Row i here and row i in msgJpn must be the same message. getTranslation pairs them by index,
    * so both tables keep the same order and length.
    */
   static final Object[][] msgEng = {
	{ new Integer(EVENTTYPE_UNKNOWN_NOTICE), "Unknown Notice" },
	{ new Integer(EVENTTYPE_CLUSTER_MONITOR), "CLUSTER MONITOR" },
	{ new Integer(EVENTTYPE_DISCOVERED), "DISCOVERED DEVICES" },
	{ new Integer(EVENTTYPE_SECURITY), "SECURITY" },
	{ new Integer(EVENTTYPE_HTTP_EVENTS), "HTTP EVENTS" },
	{ new Integer(EVENTTYPE_TASK_EVENTS), "TASK EVENTS" },
	{ new Integer(EVENTTYPE_SYSTEM2), "SYSTEM" },
	{ new Integer(EVENTTYPE_GENERIC), "GENERIC" },
	{ new Integer(EVENTTYPE_APPLICATION), "APPLICATION" },
	{ new Integer(EVENTTYPE_STORAGE), "STORAGE" },
	{ new Integer(EVENTTYPE_THRESHOLD), "THRESHOLD" },
	{ new Integer(EVENTTYPE_CLUSTER2), "CLUSTER" },
	{ new Integer(EVENTTYPE_NETWORKING), "NETWORKING DEVICE" },
	{ new Integer(EVENTTYPE_SYSTEM), "SYSTEM AND ENVIRONMENT" },
	{ new Integer(EVENTTYPE_REMOTE), "REMOTE MONITORING AND MANAGEMENT" },
	{ new Integer(EVENTTYPE_BACKUP), "BACKUP" },
	{ new Integer(EVENTTYPE_RACK), "RACK" },
	{ new Integer(EVENTTYPE_UNKNOWN), "UNKNOWN" },
        { new Integer(EVENTTYPE_OS), "OPERATING SYSTEM" },
   }; 
       
   static final Object[][] msgJpn = {
	{ new Integer(EVENTTYPE_UNKNOWN_NOTICE), "不明な通知" },
	{ new Integer(EVENTTYPE_CLUSTER_MONITOR), "クラスタ監視" },
	{ new Integer(EVENTTYPE_DISCOVERED), "検出されたデバイス" },
	{ new Integer(EVENTTYPE_SECURITY), "セキュリティ" },
	{ new Integer(EVENTTYPE_HTTP_EVENTS), "HTTP イベント" },
	{ new Integer(EVENTTYPE_TASK_EVENTS), "タスク イベント" },
	{ new Integer(EVENTTYPE_SYSTEM2), "システム" },
	{ new Integer(EVENTTYPE_GENERIC), "汎用" },
	{ new Integer(EVENTTYPE_APPLICATION), "アプリケーション" },
	{ new Integer(EVENTTYPE_STORAGE), "ストレージ" },
	{ new Integer(EVENTTYPE_THRESHOLD), "スレッショルド" },
	{ new Integer(EVENTTYPE_CLUSTER2), "クラスタ" },
	{ new Integer(EVENTTYPE_NETWORKING), "ネットワーク デバイス" },
	{ new Integer(EVENTTYPE_SYSTEM), "システムおよび環境" },
	{ new Integer(EVENTTYPE_REMOTE), "リモート監視および管理" },
	{ new Integer(EVENTTYPE_BACKUP), "バックアップ" },
	{ new Integer(EVENTTYPE_RACK), "ラック" },
	{ new Integer(EVENTTYPE_UNKNOWN), "不明" },
	{ new Integer(EVENTTYPE_OS), "オペレーティング システム" },   
	};
   
   /**
    * Fetch the message for the given id (default to English)
    */
   public static String getString( int nID, String sLCID ){
      
      // Returned for an id not in the table.
      String retMsg = "NO MESSAGE";
      
      Object[][] msg = msgEng;
      
      // Only ja selects Japanese; any other code gets English, and a null code throws
      // NullPointerException.
      if (sLCID.equals("ja"))
         msg = msgJpn;
      
      for( int i = 0; i < msg.length; i++ ){
         if( nID == ((Integer)msg[i][0]).intValue() ){
            retMsg = msg[i][1].toString();
            break;
         }
      }
      
      return retMsg;
   }  
   
   
   /**
    * Finds the English label and then provides a translation for the 
    * language desired
    */
   public static String getTranslation( String label, String sLCID ){
      
      String retMsg = label;
      
      Object[][] msg = msgEng;
      
      if (sLCID.equals("ja"))
      {
          msg = msgJpn;
          
          // Takes the Japanese text of the row whose English text equals the label, else of the
          // first row whose English text begins it, so row order decides between overlapping
          // prefixes. Example: "STORAGE ARRAY"
          // translates with row 9. A label matching no row comes back unchanged.
          for (int i = 0; i < msg.length; i++)
          {
             if (msgEng[i][1].toString().equals(label))
             {
                retMsg = msg[i][1].toString();
                break;
             } 
             else if (retMsg == label && label.indexOf(msgEng[i][1].toString()) == 0)
             {
                retMsg = msg[i][1].toString();
             }                
          }
          return retMsg;
      }
      else 
      {
          // Any language other than ja gets the label back unchanged.
          return retMsg;
      }
   } 
}
