/*
 * Holds two tables of prompts for the paging screens, one English and one Japanese, and resolves a
 * message ID to its text through the static getString. Each table is a list of rows that pair an
 * Integer message ID with its String text, and the public int constants are those IDs. getString
 * picks a table from the language code, then scans that table row by row for the matching ID.
 * Every ID from 0 to 29 has exactly one row in each table, so both languages cover the same
 * prompts. Nothing here is ever modified, so calls need no setup or ordering beyond class loading.
 */
package compaq.ui.Pager;

/**
 * This class keeps the language resources for all the prompts which are routed
 * to the user on Desktop Management Console.
 */
public class msgPager {

	//PagerLabel
	public static final int PAGER_LABEL_ALLUSER                    	= 0;
	/**
	 * The IDs run from 0 to 29 without gaps, but they serve only as keys matched against the first
	 * column of each table. So they must be unique, not ordered or contiguous.
	 */
	public static final int PAGER_LABEL_PRIOLITYLUSER            	= 1;
	public static final int PAGER_LABEL_UP                    	    = 2;
	public static final int PAGER_LABEL_DOWN                     	= 3;
	/**
	 * HELP1 to HELP7 hold one help text cut into seven pieces. The pieces break mid-sentence and
	 * keep their trailing spaces, and HELP7 holds only blanks; getString returns each piece
	 * exactly as stored.
	 */
	public static final int PAGER_LABEL_HELP1               		= 4;
	public static final int PAGER_LABEL_HELP2                  	    = 5;
	public static final int PAGER_LABEL_HELP3                  	    = 6;
	public static final int PAGER_LABEL_HELP4                    	= 7;
	public static final int PAGER_LABEL_HELP5                    	= 8;
	public static final int PAGER_LABEL_HELP6                    	= 9;
	public static final int PAGER_LABEL_HELP7                    	= 10;
	public static final int PAGER_LABEL_ADD          	    		= 11;
	public static final int PAGER_LABEL_ADD_TIP              		= 12;
	public static final int PAGER_LABEL_REMOVE             	     	= 13;
	public static final int PAGER_LABEL_REMOVE_TIP          		= 14;
	public static final int PAGER_LABEL_ALLUSER_TIP         		= 15;
	public static final int PAGER_LABEL_PRIOLITYLUSER_TIP         	= 16;
	public static final int PAGER_LABEL_BTN_NEW          		    = 17;
	public static final int PAGER_LABEL_BTN_NEW_TIP         		= 18;
	public static final int PAGER_LABEL_BTN_EDIT               	    = 19;
	public static final int PAGER_LABEL_BTN_EDIT_TIP               	= 20;
	public static final int PAGER_LABEL_BTN_REFRESH             	= 21;
	public static final int PAGER_LABEL_BTN_REFRESH_TIP             = 22;
	public static final int PAGER_TITLE             				= 23;

	/**
	 * The PAGINGPANEL IDs continue the same numbering. A new ID must take a value not used above,
	 * 30 or higher here, or getString would return whichever row with that value comes first.
	 */
	public static final int PAGINGPANEL_TITLE             			= 24;
	/**
	 * ALREADY and INVALIDUSER appear in the opposite order in both tables. This has no effect,
	 * because rows are found by ID value and not by position.
	 */
	public static final int PAGINGPANEL_ALREADY             		= 25;      
	public static final int PAGINGPANEL_INVALIDUSER             	= 26;
	public static final int PAGINGPANEL_ERROR             			= 27;
	public static final int PAGINGPANEL_TOEDIT             			= 28;  
	public static final int PAGINGPANEL_TITLE_EDIT              	= 29;  	
 
 
	/**
	 * English table, used for every language code other than "ja". Each row is {Integer ID, String
	 * text}, and getString casts column 0 to Integer, so a row with any other type there would
	 * throw ClassCastException during a lookup.
	 */
	static final Object [][] msgEng =	{
											{ new Integer (PAGER_LABEL_ALLUSER                ),      "All Users:"                                 },
											{ new Integer (PAGER_LABEL_PRIOLITYLUSER          ),      "Users to be Paged in Priority:"             },
											{ new Integer (PAGER_LABEL_UP                     ),      "Up"                                         },
											{ new Integer (PAGER_LABEL_DOWN                   ),      "Down"                                       },											 
											{ new Integer (PAGER_LABEL_HELP1                  ),      "Insight Manager 7 can be configured to "    },
											{ new Integer (PAGER_LABEL_HELP2                  ),      "send paging messages based on selected queries and a specified schedule. Select "     },
											{ new Integer (PAGER_LABEL_HELP3                  ),      "one or more pageable users and add them to the list on the right hand side. "     },
											{ new Integer (PAGER_LABEL_HELP4                  ),      "Select Refresh after Adding or Editing a user to view the modifications. "     },
											{ new Integer (PAGER_LABEL_HELP5                  ),      "Note: please ensure the COM Port "     },
											{ new Integer (PAGER_LABEL_HELP6                  ),      "is properly configured under the [Settings -> Server -> Modem Settings] option."     },											 
											{ new Integer (PAGER_LABEL_HELP7                ),        "                                                                           " },											
											{ new Integer (PAGER_LABEL_ADD                    ),      "Add >>"            					         },
											{ new Integer (PAGER_LABEL_ADD_TIP                ),      "Add pageable user to the Users to be Paged in Priority list"},
											{ new Integer (PAGER_LABEL_REMOVE                 ),      "<< Remove"                                    },
											{ new Integer (PAGER_LABEL_REMOVE_TIP             ),      "Remove user from the list of Users to be Paged in Priority"},
											{ new Integer (PAGER_LABEL_ALLUSER_TIP            ),      "The complete user list"                     },
											{ new Integer (PAGER_LABEL_PRIOLITYLUSER_TIP      ),      "The user list to be paged in priority order"},
											{ new Integer (PAGER_LABEL_BTN_NEW                ),      "Add New User..."                            },
											{ new Integer (PAGER_LABEL_BTN_NEW_TIP            ),      "Add a new user"                             },
											{ new Integer (PAGER_LABEL_BTN_EDIT               ),      "Edit User..."                               },
											{ new Integer (PAGER_LABEL_BTN_EDIT_TIP           ),      "Edit the selected user information"         },
											{ new Integer (PAGER_LABEL_BTN_REFRESH            ),      "Refresh"                                     },
											{ new Integer (PAGER_LABEL_BTN_REFRESH_TIP        ),     	  "Refresh the All Users list"                  },
											{ new Integer (PAGER_TITLE                        ),      "Paging Configuration"                       },
											{ new Integer (PAGINGPANEL_TITLE                  ),      "New+User+Account"             				 },
											{ new Integer (PAGINGPANEL_INVALIDUSER            ),      "The selected user is not a paging recipient and therefore can not be added to the list."   },
											{ new Integer (PAGINGPANEL_ALREADY                ),   	  "The selected user is already a paging recipient in the list."   },
											{ new Integer (PAGINGPANEL_ERROR                  ),      "Error"               							},
											{ new Integer (PAGINGPANEL_TOEDIT                 ),      "To edit a user, you need to select a user from the All Users list on the left."   },
									    	{ new Integer (PAGINGPANEL_TITLE_EDIT             ),      "Edit+User+Account"             				 },
									    	
										 } ;
											
										 
/**
 * Get the language resources for all the prompts.		
 * @param nID, specify the language resource to be get
 * @param sLCID, specify the language ID
 */	
	public static String getString( int nID, String sLCID ) {

		// Returned unchanged when no row carries nID. For example, getString(99, "en") scans all
		// 30 English rows and returns "NO MESSAGE".
		String  retMsg	= "NO MESSAGE";
		Object [][] msg = msgEng;

		// The match is exact and case-sensitive, so "JA" or "ja_JP" get English. sLCID must not be
		// null, since equals is called on it.
		if ( sLCID.equals( "ja" ) ) {
			// Only the table reference changes, and nothing falls back to msgEng later. An ID
			// missing from msgJpn therefore yields "NO MESSAGE" even when English has a row for
			// it.
			msg = msgJpn;
		}
		
		// Linear scan over the 30 rows, where the break makes the first row with a matching ID
		// win. For example, getString(PAGER_LABEL_DOWN, "ja") selects msgJpn, compares 3 against
		// IDs 0, 1, 2 and 3, and returns the text of the fourth row.
		for ( int i=0;  i < msg.length;  i++ ) {

			// intValue unboxes the stored Integer, so the ID is compared as a number with the int
			// argument.
			if ( nID == ((Integer) msg[i][0]).intValue() ) {

				// Calling toString on the String column returns the stored text itself, trailing
				// spaces included.
				retMsg = msg[i][1].toString();
				break;
			}
		}
		
		return retMsg;  
	}
											
										 
	/**
	 * Japanese table, chosen only when sLCID is "ja". It is declared after getString, but static
	 * fields are set while the class initializes, before any call can run, so getString always
	 * finds it filled. It holds the same 30 IDs as msgEng, and any new ID needs a row here as
	 * well.
	 */
	static final Object [][] msgJpn = {
									 	{ new Integer (PAGER_LABEL_ALLUSER                ),    "\u3059\u3079\u3066\u306e\u30e6\u30fc\u30b6:"                                  },
 										{ new Integer (PAGER_LABEL_PRIOLITYLUSER          ),   "\u30e6\u30fc\u30b6\u512a\u5148\u9806\u4f4d:"              },
										{ new Integer (PAGER_LABEL_UP                     ),    "\u4e0a\u3078"                                               },
										{ new Integer (PAGER_LABEL_DOWN                   ),    "\u4e0b\u3078"                                                  },
	     								{ new Integer (PAGER_LABEL_HELP1                  ),    "Insight \u30de\u30cd\u30fc\u30b8\u30e3 7 \u306f\u3001\u9078\u629e\u3055\u308c\u305f\u30af\u30a8\u30ea\u304a\u3088\u3073\u4e88\u5b9a\u306b\u3088\u308a\u3001 \u30dd\u30b1\u30d9\u30eb\u3078\u306e\u30e1\u30c3\u30bb\u30fc\u30b8" },
 										{ new Integer (PAGER_LABEL_HELP2                  ),    "\u9001\u4fe1\u3092\u884c\u3046\u3088\u3046\u306b\u8a2d\u5b9a\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\u3002 "   },
	    								{ new Integer (PAGER_LABEL_HELP3                  ),    "1\u3064\u4ee5\u4e0a\u306e\u30dd\u30b1\u30d9\u30eb\u306e\u9001\u4fe1\u53ef\u80fd\u306a\u30e6\u30fc\u30b6\u3092\u9078\u629e\u3057\u3001\u53f3\u5074\u306e\u30ea\u30b9\u30c8\u306b\u8ffd\u52a0\u3057\u3066\u304f\u3060\u3055\u3044\u3002 " },
 				    					{ new Integer (PAGER_LABEL_HELP4                  ),    "\u8ffd\u52a0\u3001\u7de8\u96c6\u5f8c\u306b\u518d\u8868\u793a\u3059\u308b\u306b\u306f\u3001\u6700\u65b0\u60c5\u5831\u306b\u66f4\u65b0\u3092\u62bc\u3057\u3066\u304f\u3060\u3055\u3044\u3002 " },
          								{ new Integer (PAGER_LABEL_HELP5                  ),    "\u6ce8\u610f: [\u8a2d\u5b9a->\u30b5\u30fc\u30d0->\u30e2\u30c7\u30e0\u8a2d\u5b9a]\u30aa\u30d7\u30b7\u30e7\u30f3\u753b\u9762\u3067" },
 				   						{ new Integer (PAGER_LABEL_HELP6                  ),    "COM \u30dd\u30fc\u30c8\u304c\u6b63\u3057\u304f\u8a2d\u5b9a\u3055\u308c\u3066\u3044\u308b\u3053\u3068\u3092\u78ba\u8a8d\u3057\u3066\u304f\u3060\u3055\u3044\u3002" },
										{ new Integer (PAGER_LABEL_HELP7                  ),    "                                                                           " },
										{ new Integer (PAGER_LABEL_ADD                    ),    "\u8ffd\u52a0 >>"           					        },
										{ new Integer (PAGER_LABEL_ADD_TIP                ),    "\u30dd\u30b1\u30d9\u30eb\u9001\u4fe1\u53ef\u80fd\u306a\u30e6\u30fc\u30b6\u3092\u512a\u5148\u9806\u4f4d\u30ea\u30b9\u30c8\u306b\u8ffd\u52a0"},
										{ new Integer (PAGER_LABEL_REMOVE                 ),    "<< \u524a\u9664"                                   },
										{ new Integer (PAGER_LABEL_REMOVE_TIP             ),    "\u512a\u5148\u9806\u4f4d\u30ea\u30b9\u30c8\u304b\u3089\u30e6\u30fc\u30b6\u3092\u524a\u9664"},
										{ new Integer (PAGER_LABEL_ALLUSER_TIP            ),    "\u3059\u3079\u3066\u306e\u30e6\u30fc\u30b6"              },
										{ new Integer (PAGER_LABEL_PRIOLITYLUSER_TIP      ),    "\u30e6\u30fc\u30b6\u306e\u512a\u5148\u9806\u4f4d"      },
										{ new Integer (PAGER_LABEL_BTN_NEW                ),    "\u65b0\u898f\u30e6\u30fc\u30b6\u306e\u8ffd\u52a0..."                          },
										{ new Integer (PAGER_LABEL_BTN_NEW_TIP            ),    "\u65b0\u3057\u3044\u30e6\u30fc\u30b6\u3092\u8ffd\u52a0"    },
										{ new Integer (PAGER_LABEL_BTN_EDIT               ),    "\u30e6\u30fc\u30b6\u7de8\u96c6..."                              },
										{ new Integer (PAGER_LABEL_BTN_EDIT_TIP           ),    "\u9078\u629e\u3055\u308c\u305f\u30e6\u30fc\u30b6\u60c5\u5831\u306e\u7de8\u96c6" },
										{ new Integer (PAGER_LABEL_BTN_REFRESH            ),    "\u6700\u65b0\u60c5\u5831\u306b\u66f4\u65b0"                                    },
										{ new Integer (PAGER_LABEL_BTN_REFRESH_TIP        ),   "\u3059\u3079\u3066\u306e\u30e6\u30fc\u30b6 \u30ea\u30b9\u30c8\u3092\u6700\u65b0\u60c5\u5831\u306b\u66f4\u65b0"},
										{ new Integer (PAGER_TITLE                        ),    "\u30dd\u30b1\u30d9\u30eb\u8a2d\u5b9a"                                   },
										{ new Integer (PAGINGPANEL_TITLE                  ),    "\u65b0\u898f\u30e6\u30fc\u30b6 \u30a2\u30ab\u30a6\u30f3\u30c8"                    },
										{ new Integer (PAGINGPANEL_INVALIDUSER            ),    "\u9078\u629e\u3055\u308c\u305f\u30e6\u30fc\u30b6\u306f\u3001\u901a\u77e5\u53d7\u3051\u53d6\u308a\u4eba\u3067\u306a\u3044\u305f\u3081\u3001\u30ea\u30b9\u30c8\u306b\u8ffd\u52a0\u3067\u304d\u307e\u305b\u3093\u3002"  },
										{ new Integer (PAGINGPANEL_ALREADY                ),    "\u9078\u629e\u3055\u308c\u305f\u30e6\u30fc\u30b6\u306f\u65e2\u306b\u901a\u77e5\u53d7\u3051\u53d6\u308a\u30ea\u30b9\u30c8\u306b\u767b\u9332\u3055\u308c\u3066\u3044\u307e\u3059\u3002"  },
										{ new Integer (PAGINGPANEL_ERROR                  ),    "\u30a8\u30e9\u30fc"                				},
										{ new Integer (PAGINGPANEL_TOEDIT                 ),    "\u30e6\u30fc\u30b6\u3092\u7de8\u96c6\u3059\u308b\u306b\u306f\u3001\u5de6\u5074\u306e\u3059\u3079\u3066\u306e\u30e6\u30fc\u30b6 \u30ea\u30b9\u30c8\u304b\u3089\u30e6\u30fc\u30b6\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002" },
										{ new Integer (PAGINGPANEL_TITLE_EDIT             ),   "\u30e6\u30fc\u30b6 \u30a2\u30ab\u30a6\u30f3\u30c8\u7de8\u96c6"                                      },
 
									};										 
}
