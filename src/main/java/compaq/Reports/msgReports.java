/*
 * Maps the device status codes 0 to 4 to display names, with an English table and a Japanese table
 * that getString chooses between by language code.
 */
package compaq.Reports;

public class msgReports
{
   // Define integers for each string used
   public static final int DEVICE_STATUS_UNKNOWN  = 0;
   public static final int DEVICE_STATUS_NORMAL   = 1;
   public static final int DEVICE_STATUS_MINOR    = 2;
   public static final int DEVICE_STATUS_MAJOR    = 3;
   public static final int DEVICE_STATUS_CRITICAL = 4;

   // Define messages here
   static final Object[][] msgEng =
   {
	   { new Integer(DEVICE_STATUS_UNKNOWN),  "Unknown"  },
	   { new Integer(DEVICE_STATUS_NORMAL),   "Normal"   },
	   { new Integer(DEVICE_STATUS_MINOR),    "Minor"  },
	   { new Integer(DEVICE_STATUS_MAJOR),    "Major"   },
	   { new Integer(DEVICE_STATUS_CRITICAL), "Critical"}
   };

   /**
    * Same codes in the same order as msgEng, so each status has a name in both languages.
    */
   static final Object[][] msgJpn =
   {
	   { new Integer(DEVICE_STATUS_UNKNOWN),  "不明"},
	   { new Integer(DEVICE_STATUS_NORMAL),   "正常"},
	   { new Integer(DEVICE_STATUS_MINOR),    "マイナー"},
	   { new Integer(DEVICE_STATUS_MAJOR),    "メジャー"},
	   { new Integer(DEVICE_STATUS_CRITICAL), "クリティカル"}
   };

   /*
    * Retrieve String message in proper localization
    */
   public static String getString(int nID, String sLCID)
   {
      // Returned when no row matches, e.g. nID 7.
      String retMsg = "NO MESSAGE";
      // English is the default; only "ja" switches tables, and a null sLCID throws
      // NullPointerException at the equals call.
      Object[][] msg = msgEng;

      // Select localized message block
      if (sLCID.equals("ja"))
      {
         msg = msgJpn;
      }

      // Linear scan that stops at the first row whose code equals nID.
      for (int i=0; i<msg.length; i++)
      {
         if (nID == ((Integer)msg[i][0]).intValue())
         {
            retMsg = msg[i][1].toString();
            break;
         }
      }
      return retMsg;
   } // end getString
   
}
