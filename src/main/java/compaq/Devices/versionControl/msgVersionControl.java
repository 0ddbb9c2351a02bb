/*
 * Maps message ids to the version control server's status texts. getString picks the Japanese
 * table for the language code "ja" and the English one otherwise, then scans the chosen table
 * linearly for the id.
 */
package compaq.Devices.versionControl;

/**
 * Texts of the version control applet's server status, by message id, in English or Japanese.
 */
public class msgVersionControl {

  /**
   * These ids are the lookup keys in both tables; an id missing from the chosen table makes
   * getString return "NO MESSAGE".
   */
  public final static int VCDB_UPDATE_IN_PROGRESS = 38;
  public final static int VCDB_UPDATE_DONE_OK = 39;
  public final static int VCDB_UPDATE_DONE_ERROR = 40;
  public final static int VCDB_IN_USE = 41;
  public final static int VCDB_UPDATE_NOT_REQUIRED = 42;
  public final static int VCDB_STATUS_UNKNOWN = 43;
  public final static int VCDB_STATUS_PREFIX = 44;

  /**
   * Rows are {Integer id, text}. getString compares column 0 by intValue and returns column 1, so
   * row order does not matter, but with a duplicate id the first row wins.
   */
  static final Object[][] msgEng = {
  	{new Integer(VCDB_UPDATE_IN_PROGRESS), "Version control database update in progress"},
  	{new Integer(VCDB_UPDATE_DONE_OK), "Version control database update completed"},
  	{new Integer(VCDB_UPDATE_DONE_ERROR), "Version control database update failed"},
  	{new Integer(VCDB_IN_USE), "The version control database is in use"},
  	{new Integer(VCDB_UPDATE_NOT_REQUIRED), "The version control database is up to date; no update is required"},
  	{new Integer(VCDB_STATUS_UNKNOWN), "Status unknown"},
  	{new Integer(VCDB_STATUS_PREFIX), "Version control database status: "}
  };

  /**
   * Same ids and same row layout as msgEng, with the texts written as Unicode escapes.
   */
  static final Object[][] msgJpn = {
  	{new Integer(VCDB_UPDATE_IN_PROGRESS), "\u30d0\u30fc\u30b8\u30e7\u30f3\u7ba1\u7406\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u3092\u66f4\u65b0\u4e2d\u3067\u3059"},
  	{new Integer(VCDB_UPDATE_DONE_OK), "\u30d0\u30fc\u30b8\u30e7\u30f3\u7ba1\u7406\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306e\u66f4\u65b0\u304c\u5b8c\u4e86\u3057\u307e\u3057\u305f"},
  	{new Integer(VCDB_UPDATE_DONE_ERROR), "\u30d0\u30fc\u30b8\u30e7\u30f3\u7ba1\u7406\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306e\u66f4\u65b0\u306b\u5931\u6557\u3057\u307e\u3057\u305f"},
  	{new Integer(VCDB_IN_USE), "\u30d0\u30fc\u30b8\u30e7\u30f3\u7ba1\u7406\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306f\u4f7f\u7528\u4e2d\u3067\u3059"},
  	{new Integer(VCDB_UPDATE_NOT_REQUIRED), "\u30d0\u30fc\u30b8\u30e7\u30f3\u7ba1\u7406\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306f\u6700\u65b0\u3067\u3059\u3002\u66f4\u65b0\u306e\u5fc5\u8981\u306f\u3042\u308a\u307e\u305b\u3093"},
  	{new Integer(VCDB_STATUS_UNKNOWN), "\u72b6\u614b\u306f\u4e0d\u660e\u3067\u3059"},
  	{new Integer(VCDB_STATUS_PREFIX), "\u30d0\u30fc\u30b8\u30e7\u30f3\u7ba1\u7406\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306e\u72b6\u614b: "}
  };

	/**
	 * The text of message nID; "ja" gives Japanese, any other language English.
	 */
	public static String getString(int nID, String sLCID)
	{
		// Returned unchanged when no row has the id, e.g. getString(99, "en") gives "NO MESSAGE".
		String retMsg = "NO MESSAGE";
		Object[][] msg = msgEng;
		// Only the exact, case-sensitive "ja" selects Japanese. null, "ja-JP" and "JA" all get
		// English, and a null code causes no exception because equals is called on the literal.
		if ("ja".equals(sLCID))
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
