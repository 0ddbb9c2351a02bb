/*
 * Maps the task poll message identifiers to display text in English or Japanese through getString,
 * which the applet calls with its language code.
 */
package compaq.ui.OpStatus;

/**
 * Localized status messages for the task poll applet.
 * Each message has an identifier, an English version and a Japanese version.
 */
public
class msgOpStatus{
public static final int TASKPOLL_LOADING= 0;
public static final int TASKPOLL_RUNNING= 1;
public static final int TASKPOLL_MANUAL= 2;
public static final int TASKPOLL_NEVER= 3;
/**
 * Rows pair an Integer identifier with its text; getString compares only the first column.
 */
static final Object[][] msgEng = {
   { new Integer(TASKPOLL_LOADING),"Loading Status..." },
   { new Integer(TASKPOLL_RUNNING),"Currently running" },
   { new Integer(TASKPOLL_MANUAL),"This task will run when manually executed" },
   { new Integer(TASKPOLL_NEVER),"Never" },
};

static final Object[][] msgJpn = {
   { new Integer(TASKPOLL_LOADING),"ステータス ロード中..." },
   { new Integer(TASKPOLL_RUNNING),"現在実行中" },
   { new Integer(TASKPOLL_MANUAL),"手動で実行すると開始されます。" },
   { new Integer(TASKPOLL_NEVER),"一度も実行されていません" },
};

   /**
    * Uses the Japanese table only when the code equals "ja" exactly, and English otherwise; a null
    * code throws NullPointerException. An unknown identifier, such as 7, returns "NO MESSAGE".
    */
   public static String getString(int nID, String sLCID) {
      Object[][] msg;
      String retMsg = "NO MESSAGE";
      
      msg = msgEng;

      if (sLCID.equals("ja")){
           msg = msgJpn;
      }

      for (int i=0; i < msg.length; i++) {
         if (nID == ((Integer)msg[i][0]).intValue()) {
            retMsg = msg[i][1].toString();
            break;
         }
      }
      return retMsg;
   }

}
