/*
 * Maps numeric message IDs to display text in English or Japanese. Device status IDs and
 * link-description IDs share one number space and sit in two parallel tables of ID/text rows;
 * getString chooses a table from the locale code and scans it for the ID, returning a fixed
 * default when nothing matches. The class holds only constants and static tables and has no
 * instance state.
 */
package compaq.Devices;

public class msgDevices {

  // Device Status Messages---------------------
  public final static int DEVICESTATUSTYPE_UNKNOWN = 100;
  /**
   * Status codes step by 100 from 100 to 1100; each has a row in both tables, so getString
   * resolves it in either language.
   */
  public final static int DEVICESTATUSTYPE_NORMAL = 200;
  public final static int DEVICESTATUSTYPE_WARNING = 300;
  public final static int DEVICESTATUSTYPE_MINOR = 400;
  public final static int DEVICESTATUSTYPE_MAJOR = 500;
  public final static int DEVICESTATUSTYPE_CRITICAL = 600;
  public final static int DEVICESTATUSTYPE_UNMANAGED = 700;
  public final static int DEVICESTATUSTYPE_TESTING = 800;
  public final static int DEVICESTATUSTYPE_RESTRICTED = 900;
  public final static int DEVICESTATUSTYPE_DISABLED = 1000;
  public final static int DEVICESTATUSTYPE_NOSTATUS = 1100;



  // Device type link descriptions
  public final static int DEVICETYPEURL_DEFAULTLINKDESCRIPTION = 5000;
  /**
   * Link-description IDs count up from 5000, but the tables list 5005 and 5006 last; this order
   * does not matter because lookup matches rows by ID value, not by position.
   */
  public final static int DEVICETYPEURL_DEFAULTXELINKDESCRIPTION = 5001;
  public final static int DEVICETYPEURL_DEFAULTXELINKDESCRIPTION2 = 5002;
  public final static int DEVICETYPEURL_BL_E_CLASS_IADMIN = 5003;
  public final static int DEVICETYPEURL_PROLIANT_ADMIN_TOOLS = 5004;
  public final static int DEVICETYPEURL_DEFAULTXELINKDESCRIPTION3 = 5005;
  public final static int DEVICETYPEURL_PROLIANT_PERFORMANCE_ANALYZER = 5006;
  public final static int DEVICETYPEURL_COMPAQ_BL_E_CLASS_IADMIN = 5007;
  public final static int DEVICETYPEURL_COMPAQ_PROLIANT_ADMIN_TOOLS = 5008;
  public final static int DEVICETYPEURL_HP_BL_E_CLASS_IADMIN = 5009;
  public final static int DEVICETYPEURL_HP_PROLIANT_ADMIN_TOOLS = 5010;

  /**
   * Each row is a two-element array holding an Integer ID at index 0 and its text at index 1;
   * getString casts index 0 to Integer, so a row with any other type there would throw
   * ClassCastException during a scan that reaches it.
   */
  static final Object[][] msgEng = {
  	{new Integer(DEVICESTATUSTYPE_UNKNOWN), 		"UNKNOWN" },
  	{new Integer(DEVICESTATUSTYPE_NORMAL), 			"NORMAL" },
  	{new Integer(DEVICESTATUSTYPE_WARNING), 		"WARNING" },
  	{new Integer(DEVICESTATUSTYPE_MINOR), 			"MINOR" },
  	{new Integer(DEVICESTATUSTYPE_MAJOR), 			"MAJOR" },
  	{new Integer(DEVICESTATUSTYPE_CRITICAL), 		"CRITICAL" },
  	{new Integer(DEVICESTATUSTYPE_UNMANAGED), 		"UNMANAGED" },
  	{new Integer(DEVICESTATUSTYPE_TESTING), 		"TESTING" },
  	{new Integer(DEVICESTATUSTYPE_RESTRICTED), 		"RESTRICTED" },
  	{new Integer(DEVICESTATUSTYPE_DISABLED), 		"DISABLED" },
  	{new Integer(DEVICESTATUSTYPE_NOSTATUS), 		"NOSTATUS" },
  	{new Integer(DEVICETYPEURL_DEFAULTLINKDESCRIPTION), 	"Web Server: Default Home Page"},
  	{new Integer(DEVICETYPEURL_DEFAULTXELINKDESCRIPTION), 	"Compaq Insight Manager 7"},
  	{new Integer(DEVICETYPEURL_DEFAULTXELINKDESCRIPTION2), 	"Compaq Insight Manager XE"},
  	{new Integer(DEVICETYPEURL_BL_E_CLASS_IADMIN), 		"ProLiant BL e-Class Integrated Administrator"},
  	{new Integer(DEVICETYPEURL_PROLIANT_ADMIN_TOOLS), 		"ProLiant Administration Tools"},
  	{new Integer(DEVICETYPEURL_COMPAQ_BL_E_CLASS_IADMIN), 		"Compaq ProLiant BL e-Class Integrated Administrator"},
  	{new Integer(DEVICETYPEURL_COMPAQ_PROLIANT_ADMIN_TOOLS),  	"Compaq ProLiant Administration Tools"},
  	{new Integer(DEVICETYPEURL_HP_BL_E_CLASS_IADMIN), 		"HP ProLiant BL e-Class Integrated Administrator"},
  	{new Integer(DEVICETYPEURL_HP_PROLIANT_ADMIN_TOOLS), 		"HP ProLiant Administration Tools"},
  	{new Integer(DEVICETYPEURL_DEFAULTXELINKDESCRIPTION3), 	"Insight Manager 7"},
  	{new Integer(DEVICETYPEURL_PROLIANT_PERFORMANCE_ANALYZER), "ProLiant Performance Analyzer"}
  };

  /**
   * Holds the same IDs as msgEng, one row each; an ID added only to msgEng returns the default
   * text for the ja locale rather than falling back to English.
   */
  static final Object[][] msgJpn = {
  	{new Integer(DEVICESTATUSTYPE_UNKNOWN), 		"\u4e0d\u660e" },
  	{new Integer(DEVICESTATUSTYPE_NORMAL), 			"\u6b63\u5e38" },
  	{new Integer(DEVICESTATUSTYPE_WARNING), 		"\u8b66\u544a" },
  	{new Integer(DEVICESTATUSTYPE_MINOR), 			"\u30de\u30a4\u30ca\u30fc" },
  	{new Integer(DEVICESTATUSTYPE_MAJOR), 			"\u30e1\u30b8\u30e3\u30fc" },
  	{new Integer(DEVICESTATUSTYPE_CRITICAL), 		"\u30af\u30ea\u30c6\u30a3\u30ab\u30eb" },
  	{new Integer(DEVICESTATUSTYPE_UNMANAGED), 		"\u7ba1\u7406\u4e0d\u80fd" },
  	{new Integer(DEVICESTATUSTYPE_TESTING), 		"\u30c6\u30b9\u30c8\u4e2d" },
  	{new Integer(DEVICESTATUSTYPE_RESTRICTED), 		"\u5236\u9650\u4e2d" },
  	{new Integer(DEVICESTATUSTYPE_DISABLED), 		"\u7121\u52b9" },
  	{new Integer(DEVICESTATUSTYPE_NOSTATUS), 		"\u30b9\u30c6\u30fc\u30bf\u30b9\u306a\u3057" },
  	{new Integer(DEVICETYPEURL_DEFAULTLINKDESCRIPTION), 	"Web \u30b5\u30fc\u30d0: \u30c7\u30d5\u30a9\u30eb\u30c8 \u30db\u30fc\u30e0\u30da\u30fc\u30b8"},
  	{new Integer(DEVICETYPEURL_DEFAULTXELINKDESCRIPTION), 	"Compaq Insight \u30de\u30cd\u30fc\u30b8\u30e3 7"},
  	{new Integer(DEVICETYPEURL_DEFAULTXELINKDESCRIPTION2), 	"Compaq Insight \u30de\u30cd\u30fc\u30b8\u30e3 XE"},
  	{new Integer(DEVICETYPEURL_BL_E_CLASS_IADMIN), 		"ProLiant BL e-Class \u30a4\u30f3\u30c6\u30b0\u30ec\u30fc\u30c6\u30c3\u30c9 \u30a2\u30c9\u30df\u30cb\u30b9\u30c8\u30ec\u30fc\u30bf"},
  	{new Integer(DEVICETYPEURL_PROLIANT_ADMIN_TOOLS),  	"ProLiant \u30a2\u30c9\u30df\u30cb\u30b9\u30c8\u30ec\u30fc\u30b7\u30e7\u30f3 \u30c4\u30fc\u30eb"},
  	{new Integer(DEVICETYPEURL_COMPAQ_BL_E_CLASS_IADMIN), 		"Compaq ProLiant BL e-Class \u30a4\u30f3\u30c6\u30b0\u30ec\u30fc\u30c6\u30c3\u30c9 \u30a2\u30c9\u30df\u30cb\u30b9\u30c8\u30ec\u30fc\u30bf"},
  	{new Integer(DEVICETYPEURL_COMPAQ_PROLIANT_ADMIN_TOOLS),  	"Compaq ProLiant \u30a2\u30c9\u30df\u30cb\u30b9\u30c8\u30ec\u30fc\u30b7\u30e7\u30f3 \u30c4\u30fc\u30eb"},
  	{new Integer(DEVICETYPEURL_HP_BL_E_CLASS_IADMIN), 		"HP ProLiant BL e-Class \u30a4\u30f3\u30c6\u30b0\u30ec\u30fc\u30c6\u30c3\u30c9 \u30a2\u30c9\u30df\u30cb\u30b9\u30c8\u30ec\u30fc\u30bf"},
  	{new Integer(DEVICETYPEURL_HP_PROLIANT_ADMIN_TOOLS),  	"HP ProLiant \u30a2\u30c9\u30df\u30cb\u30b9\u30c8\u30ec\u30fc\u30b7\u30e7\u30f3 \u30c4\u30fc\u30eb"},
   	{new Integer(DEVICETYPEURL_DEFAULTXELINKDESCRIPTION3), 	"Insight \u30de\u30cd\u30fc\u30b8\u30e3 7"},
  	{new Integer(DEVICETYPEURL_PROLIANT_PERFORMANCE_ANALYZER), "ProLiant \u30d1\u30d5\u30a9\u30fc\u30de\u30f3\u30b9 \u30a2\u30ca\u30e9\u30a4\u30b6"}
   };

   
	/**
	 * Only the exact, case-sensitive code "ja" selects Japanese; any other code, such as "JA" or
	 * "ja_JP", gets English. For example, getString(300, "ja") returns the text in the WARNING row
	 * of msgJpn, and getString(1200, "en") returns "NO MESSAGE".
	 */
	public static String getString(int nID, String sLCID)
	{
		// Returned unchanged when no row carries nID.
		String retMsg = "NO MESSAGE";
                Object[][] msg = msgEng;
                if(sLCID.equals("ja"))
                   msg = msgJpn;

		// Linear scan that stops at the first matching row, so if an ID appeared twice the earlier
		// row would win.
		for(int i=0; i<msg.length; i++)
		{
			if( nID == ((Integer)msg[i][0]).intValue() )
			{
				retMsg = msg[i][1].toString();
				break;
			}
		}
		
		return retMsg;
	}
}
