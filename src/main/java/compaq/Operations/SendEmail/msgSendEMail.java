/*
 * Maps message ids to English or Japanese text for email bodies, a charset name and an error
 * message. Each table is an array of {Integer id, String} rows. getString scans the table chosen
 * by the locale code for a matching id.
 */
package compaq.Operations.SendEmail;

public class msgSendEMail
{
	/**
	 * The ids run from 0 to 9, and each appears in both tables. getString matches on the stored
	 * Integer, not on row position, so an id absent from one table yields "NO MESSAGE" for that
	 * language.
	 */
	public static final int EMAIL_BODY_CONTENTS = 0;
	public static final int EMAIL_BODY_ADDED = 1;
	public static final int EMAIL_BODY_REMOVED = 2;
	public static final int EMAIL_BODY_HEADER = 3;
	public static final int EMAIL_CHARSET = 4;
	public static final int PAGING_EMAIL_BODY_HEADER = 5;
	public static final int HTML_EMAIL_STR1 = 6;
	public static final int HTML_EMAIL_STR2 = 7;
	public static final int HTML_EMAIL_STR3 = 8;
	public static final int EMAIL_ERROR = 9;



	static final Object[][] msgEng =
	{
		{new Integer(EMAIL_BODY_CONTENTS), "This device or event meets the following query criteria: "},
		{new Integer(EMAIL_BODY_ADDED), "This device or event now meets the following query criteria: "},
		{new Integer(EMAIL_BODY_REMOVED), "This device or event no longer meets the following query criteria: "},
		{new Integer(EMAIL_BODY_HEADER), "No additional information was provided. The event or device was probably deleted."},
		{ new Integer(EMAIL_CHARSET), "iso-8859-1"},
		{ new Integer(PAGING_EMAIL_BODY_HEADER), "The event or device was probably deleted."},
		{ new Integer(HTML_EMAIL_STR1), "Subject:"},
		{ new Integer(HTML_EMAIL_STR2), "Standard"},
		{ new Integer(HTML_EMAIL_STR3), "Pager"},
		{ new Integer(EMAIL_ERROR), "SMTP Host Name is not configured under settings."}
	};
	
	/**
	 * Selected only when the locale code is exactly "ja"; its rows carry the same ids as msgEng.
	 */
	static final Object[][] msgJpn=
	{
		{new Integer(EMAIL_BODY_CONTENTS), "\u3053\u306e\u30c7\u30d0\u30a4\u30b9\u307e\u305f\u306f\u30a4\u30d9\u30f3\u30c8\u306f\u4ee5\u4e0b\u306e\u30af\u30a8\u30ea\u6761\u4ef6\u3092\u6e80\u305f\u3057\u3066\u3044\u307e\u3059\u3002"},
		{new Integer(EMAIL_BODY_ADDED), "\u3053\u306e\u30c7\u30d0\u30a4\u30b9\u307e\u305f\u306f\u30a4\u30d9\u30f3\u30c8\u306f\u3001\u4ee5\u4e0b\u306e\u30af\u30a8\u30ea\u6761\u4ef6\u306b\u306a\u308a\u307e\u3057\u305f\u3002"},
		{new Integer(EMAIL_BODY_REMOVED), "\u3053\u306e\u30c7\u30d0\u30a4\u30b9\u307e\u305f\u306f\u30a4\u30d9\u30f3\u30c8\u306f\u3001\u4ee5\u4e0b\u306e\u30af\u30a8\u30ea\u6761\u4ef6\u304b\u3089\u5916\u308c\u307e\u3057\u305f\u3002 "},
		{new Integer(EMAIL_BODY_HEADER), "\u3053\u308c\u4ee5\u4e0a\u306e\u60c5\u5831\u306f\u63d0\u4f9b\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002\u30a4\u30d9\u30f3\u30c8\u307e\u305f\u306f\u30c7\u30d0\u30a4\u30b9\u306f\u524a\u9664\u3055\u308c\u3066\u3044\u308b\u3068\u601d\u308f\u308c\u307e\u3059\u3002"},
		{new Integer(EMAIL_CHARSET), "JIS"},
		{ new Integer(PAGING_EMAIL_BODY_HEADER), "\u30a4\u30d9\u30f3\u30c8\u307e\u305f\u306f\u30c7\u30d0\u30a4\u30b9\u306f\u524a\u9664\u3055\u308c\u3066\u3044\u308b\u3068\u601d\u308f\u308c\u307e\u3059\u3002"},
		{ new Integer(HTML_EMAIL_STR1), "\u4ef6\u540d:"},
		{ new Integer(HTML_EMAIL_STR2), "\u6a19\u6e96"},
		{ new Integer(HTML_EMAIL_STR3), "\u30dd\u30b1\u30d9\u30eb"},
		{ new Integer(EMAIL_ERROR), "SMTP \u30db\u30b9\u30c8\u540d\u304c\u8a2d\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002"}
	};


	/**
	 * A null sLCID throws NullPointerException, and any code other than "ja", such as "en" or
	 * "fr", falls back to English. Example: getString(EMAIL_CHARSET, "en") scans rows 0 to 4 and
	 * returns "iso-8859-1". An id missing from the table returns "NO MESSAGE".
	 */
	public static String getString(int nID, String sLCID) 
	{
		String retMsg = "NO MESSAGE";
		Object [][]msg = msgEng;
		if (sLCID.equals("ja"))
		{
			msg = msgJpn;
		}
		
		for(int i = 0; i < msg.length; i++)
		{
			if(nID == ((Integer)msg[i][0]).intValue())
			{
				retMsg = msg[i][1].toString();
				// If an id appeared twice, the first matching row would win.
				break;
			}
		}
		return retMsg;
	}		  
}
