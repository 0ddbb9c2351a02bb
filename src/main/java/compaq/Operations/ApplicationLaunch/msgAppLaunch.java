/*
 * Maps numeric launch-failure message IDs to display text in English or Japanese. The thirteen int
 * constants are the IDs, each of the two tables pairs every ID with its text, and getString picks
 * a table from the language code and scans it for the ID. Nothing is cached or changed after class
 * loading, so lookups need no setup and can be made in any order.
 */
package compaq.Operations.ApplicationLaunch;

/**
 * This class is used to get messages for the ApplicationLaunch component.
 *
 *
 */

public class msgAppLaunch {

  /**
   * IDs run from 0 to 12 with no gaps, matching the row order of both tables; a new ID needs a row
   * in each table, or lookups for it fall back to "NO MESSAGE".
   */
  public static final int ERROR_NOACCESS1                    = 0;
  public static final int ERROR_NOACCESS2                    = 1;
  public static final int ERROR_NOACCESS3                    = 2;
  public static final int ERROR_NOACCESS4                    = 3;
  public static final int ERROR_NOACCESS5                    = 4;
  public static final int ERROR_NOACCESS6                    = 5;
  public static final int ERROR_NOACCESS7                    = 6;
  public static final int ERROR_NOENT                        = 7;
  public static final int ERROR_NOEXEC                       = 8;
  public static final int ERROR_NOMEM                        = 9;
  public static final int ERROR_INVAL                        = 10;
  public static final int ERROR_NOLIB                        = 11;
  public static final int ERROR_NOPATH                       = 12;

  /**
   * Each row is {Integer id, String text}. Several texts begin or end with a space or end in " -
   * ", so they are fragments that read correctly only when joined with other text.
   */
  static final Object[][] msgEng = {
/*  0 */{new Integer(ERROR_NOACCESS1),
            "Application Launch: Did not launch "},
/*  1 */{new Integer(ERROR_NOACCESS2),
            " by "},
/*  2 */{new Integer(ERROR_NOACCESS3),
            ".  Application Launch Task is disabled. "},
/*  3 */{new Integer(ERROR_NOACCESS4),
            "Application Launch: "},
/*  4 */{new Integer(ERROR_NOACCESS5),
            " does not have access to launch "},
/*  5 */{new Integer(ERROR_NOACCESS6),
            ". Application Launch tasks can only be executed by administrators."},
/*  6 */{new Integer(ERROR_NOACCESS7),
            ". Application Launch tasks can only be executed by administrators and operators."},
/*  7 */{new Integer(ERROR_NOENT),
                        "Application Launch : No Such File Or Directory - "},
/*  8 */{new Integer(ERROR_NOEXEC),
                        "Application Launch : Exec Format Error"},
/*  9 */{new Integer(ERROR_NOMEM),
                        "Application Launch : Not Enough Memory to launch - "},
/* 10 */{new Integer(ERROR_INVAL),
                        "Application Launch : Invalid Arguments :  "},
/* 11 */{new Integer(ERROR_NOLIB),
                        "Application Launch : Missing launcher DLL, check install "},
/* 12 */{new Integer(ERROR_NOPATH),
                        "Application Launch : Path Not Found - "}
	};

  /**
   * Holds the same IDs in the same order as msgEng and is used only when the language code is
   * exactly "ja"; the comma after the last row is legal in a Java array initializer.
   */
  static final Object[][] msgJpn = {
/*  0 */{new Integer(ERROR_NOACCESS1),      "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u8D77\u52D5: "},
/*  1 */{new Integer(ERROR_NOACCESS2),      " \u306F\u3001"},
/*  2 */{new Integer(ERROR_NOACCESS3),
       "\u306B\u3088\u308A\u8D77\u52D5\u3055\u308C\u307E\u305B\u3093\u3067\u3057\u305F\u3002\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u8D77\u52D5\u30BF\u30B9\u30AF\u306F\u7121\u52B9\u5316\u3055\u308C\u3066\u3044\u307E\u3059\u3002"},
/*  3 */{new Integer(ERROR_NOACCESS4),      "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u8D77\u52D5: "},
/*  4 */{new Integer(ERROR_NOACCESS5),      " \u306F\u3001"},
/*  5 */{new Integer(ERROR_NOACCESS6),
       " \u3092\u8D77\u52D5\u3059\u308B\u6A29\u9650\u304C\u3042\u308A\u307E\u305B\u3093\u3002 \u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u8D77\u52D5\u30BF\u30B9\u30AF\u306F\u3001\u7BA1\u7406\u8005\u306E\u307F\u5B9F\u884C\u53EF\u80FD\u3067\u3059\u3002"},
/*  6 */{new Integer(ERROR_NOACCESS7),
       " \u3092\u5B9F\u884C\u3059\u308B\u6A29\u9650\u304C\u3042\u308A\u307E\u305B\u3093\u3002 \u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u8D77\u52D5\u30BF\u30B9\u30AF\u306F\u3001\u7BA1\u7406\u8005\u304A\u3088\u3073\u30AA\u30DA\u30EC\u30FC\u30BF\u306E\u307F\u5B9F\u884C\u53EF\u80FD\u3067\u3059\u3002"},
/*  7 */{new Integer(ERROR_NOENT),
      "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u8D77\u52D5: \u30D5\u30A1\u30A4\u30EB\u307E\u305F\u306F\u30C7\u30A3\u30EC\u30AF\u30C8\u30EA\u304C\u898B\u3064\u304B\u308A\u307E\u305B\u3093 - "},
/*  8 */{new Integer(ERROR_NOEXEC),
      "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u8D77\u52D5 : \u5B9F\u884C\u30D5\u30A1\u30A4\u30EB \u30D5\u30A9\u30FC\u30DE\u30C3\u30C8 \u30A8\u30E9\u30FC"},
/*  9 */{new Integer(ERROR_NOMEM),
      "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u8D77\u52D5 : \u5B9F\u884C\u306E\u305F\u3081\u306E\u30E1\u30E2\u30EA\u304C\u4E0D\u8DB3\u3057\u3066\u3044\u307E\u3059 - "},
/* 10 */{new Integer(ERROR_INVAL),
      "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u8D77\u52D5 : \u7121\u52B9\u306A\u30D1\u30E9\u30E1\u30FC\u30BF\u3067\u3059: "},
/* 11 */{new Integer(ERROR_NOLIB),
      "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u8D77\u52D5 : \u5FC5\u8981\u306ADLL\u304C\u898B\u3064\u304B\u308A\u307E\u305B\u3093\u3001\u30A4\u30F3\u30B9\u30C8\u30FC\u30EB\u3092\u78BA\u8A8D\u3057\u3066\u304F\u3060\u3055\u3044\u3002"},
/* 12 */{new Integer(ERROR_NOPATH),
      "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u8D77\u52D5 : \u30D1\u30B9\u304C\u898B\u3064\u304B\u308A\u307E\u305B\u3093 - "},
	};

  /**
   * Returns the text for nID in the language sLCID. Any code other than "ja", including "JA" or
   * "ja_JP", yields English, and a null sLCID throws NullPointerException at the equals call.
   */
  public static String getString (final int nID, final String sLCID) {
    String retMsg = "NO MESSAGE";
    Object[][] msg = msgEng;
    if (sLCID.equals("ja"))
    msg = msgJpn;
    // The scan compares each row's stored ID instead of indexing by nID, so row order does not
    // matter and the first matching row wins. For example, getString(ERROR_NOPATH, "en") matches
    // at row 12 and returns "Application Launch : Path Not Found - ".
    for(int i=0; i<msg.length; i++) {
      if (nID == ((Integer)msg[i][0]).intValue()){
        retMsg = msg[i][1].toString();
        break;
      }
    }

    // An ID that no row holds, such as 42, leaves retMsg at "NO MESSAGE" in either language.
    return retMsg;
  }

}
