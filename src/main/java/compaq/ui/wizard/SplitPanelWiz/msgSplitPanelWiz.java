package compaq.ui.wizard.SplitPanelWiz;

/**
 * Contains the messages for the Split Panel Wiz
 *
 */

public class msgSplitPanelWiz
{
	/* Define our Message Indexes */
	public static final int BUTTONPANEL_NEXT     = 0x0000;
	public static final int BUTTONPANEL_FINISH   = 0x0001;
	public static final int BUTTONPANEL_PREVIOUS = 0x0002;
	public static final int BUTTONPANEL_CANCEL   = 0x0003;
	public static final int BUTTONPANEL_HELP     = 0x0004;
	public static final int BUTTONPANEL_SAVEAS   = 0x0005;

	/* Define our Messages */
	static final Object[][] msgEng = {
		{ new Integer( BUTTONPANEL_NEXT     ) , "Next"        } ,
		{ new Integer( BUTTONPANEL_FINISH   ) , "Finish"      } ,
		{ new Integer( BUTTONPANEL_PREVIOUS ) , "Previous"    } ,
		{ new Integer( BUTTONPANEL_CANCEL   ) , "Cancel"      } ,
		{ new Integer( BUTTONPANEL_HELP     ) , "Help"        } ,
		{ new Integer( BUTTONPANEL_SAVEAS   ) , "Save As"     }
	};

	/**
	 * Every index needs a row in both tables, or that language returns "NO MESSAGE" for it.
	 */
	static final Object[][] msgJpn = {
		{ new Integer( BUTTONPANEL_NEXT     ) , "次へ"       } ,
		{ new Integer( BUTTONPANEL_FINISH   ) , "完了"       } ,
		{ new Integer( BUTTONPANEL_PREVIOUS ) , "戻る"       } ,
		{ new Integer( BUTTONPANEL_CANCEL   ) , "キャンセル" } ,
		{ new Integer( BUTTONPANEL_HELP     ) , "ヘルプ"     } ,
		{ new Integer( BUTTONPANEL_SAVEAS   ) , "新規保存"   }
	};

	/**
	 * getString
	 * <br>
	 * Grab the correct string for the current message index/ID
	 *
	 */
	public static String getString( int nID , String sLCID )
	{
		// Returned when nID has no row in the chosen table.
		String retMsg = "NO MESSAGE";

		/* Check which Language to use; a null language falls back to English */
		Object msg[][] = msgEng;
		// Only the exact code "ja" picks Japanese. Null, "JA", "ja-JP" and every other code get
		// English.
		if ( "ja".equals( sLCID ) )
		{
			msg = msgJpn;
		}

		/* Loop and Find the Correct Message */
		for ( int i=0 ; i < msg.length ; i++ )
		{
			// Matches by the stored ID, not by array position, so row order does not matter. With
			// duplicate IDs the first row wins.
			int tmpID = ( (Integer) msg[i][0] ).intValue();
			if ( nID == tmpID )
			{
				retMsg = msg[i][1].toString();
				break;
			}
		}

		/* Return the Message */
		return ( retMsg );
	}

}
