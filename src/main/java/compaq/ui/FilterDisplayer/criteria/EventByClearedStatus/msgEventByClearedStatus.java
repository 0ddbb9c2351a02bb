package compaq.ui.FilterDisplayer.criteria.EventByClearedStatus;

/**
 * Contains Strings used in the EventByClearedStatus filters
 *
 */

public class msgEventByClearedStatus
{

  public static final int CLEARED = 0;
  public static final int NOTCLEARED = 1;
  public static final int INPROGRESS = 2;
    
  /**
   * Each row pairs an ID with its text, and getString searches by that ID, so row order does not
   * matter.
   */
  static final Object msgEng[][] =
  {
  { new Integer( CLEARED ),    "Cleared"},
  { new Integer( NOTCLEARED ),   "Not Cleared"},
  { new Integer( INPROGRESS ),   "In Progress"},
  };
    

  static final Object msgJpn[][] =
  {
  { new Integer( CLEARED ),    "\u78ba\u8a8d\u6e08\u307f"},  //cleared
  { new Integer( NOTCLEARED ),   "\u672a\u78ba\u8a8d"}, //notcleared
  { new Integer( INPROGRESS ),   "\u78ba\u8a8d\u4e2d"}, //inProgress
  };
    
    

  /**
   * Retrieves a String based on it's ID.
   * @param nID is the string value to retrieve.
   * @param sLCID is the language for localization
   * @return - the message as a string or NO MESSAGE if its an invalid handle.
   */

  public static String getString(int nID, String sLCID)
  {
    // An ID found in neither table returns "NO MESSAGE".
    String retMsg = "NO MESSAGE";
    // Any language other than "ja" falls back to English. A null sLCID throws
    // NullPointerException.
    Object msg[][] = msgEng;

    // default to English if we didn't get a handled LCID.
    if (sLCID.equals("ja"))
      msg = msgJpn;
   
    for (int i = 0; i < msg.length; i++)
    {
      if (nID == ((Integer)msg[i][0]).intValue())
      {
        retMsg = msg[i][1].toString();
        break;
      }
    }
   
    return retMsg;
  }
    
}
