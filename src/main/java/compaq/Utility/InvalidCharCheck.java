/*
 * Screens and escapes text against a fixed set of thirteen characters held in parallel arrays.
 * checkString rejects text containing any of them. transformIn and transformOut swap each
 * character for its stored form and back, and transformHTML and transformXSS swap characters for
 * HTML entities. stripXSS deletes angle brackets, sqlSafeThis doubles single quotes for SQL
 * literals, and bsEscape doubles lone backslashes. Every method is static and the three tables are
 * only read, so entries at the same index in invalidChars, convert and htmlChars must stay
 * aligned.
 */
package compaq.Utility;

import java.util.StringTokenizer;

/**
 * This class will have common code to check properties, comments, or
 * other data that should not contain potentially invalid or execution
 * characters.
 */

public class InvalidCharCheck
{

    static final String STR_BACKSLASH = "\\";
    static final char CHAR_BACKSLASH = '\\';

    /**
     * Index i here pairs with index i of convert and htmlChars, and each of the three arrays holds
     * 13 entries; adding a character means adding its replacement at the same index in both other
     * arrays.
     */
    static final char [] invalidChars = { '<', '>', '"', '\'', '&', '_', '#', '+', '|', '%', ';', '/', '\\' };
	/**
	 * Stored form used by transformIn and reversed by transformOut. Only '<', '>', '"', '\'' and
	 * '&' change, and the rest map to themselves. A single quote becomes two quotes.
	 */
	static final String [] convert = { "&lt;","&gt;","&quot;", "''", "&amp;", "_", "#", "+", "|", "%", ";", "/", "\\" };
    
    /**
     * Entity forms used by transformHTML; index 3 uses a numeric entity for the apostrophe rather
     * than the doubled quote used in convert.
     */
    static final String [] htmlChars = { "&lt;","&gt;","&quot;", "&#39;", "&amp;", "_", "#", "+", "|", "%", ";", "/", "\\" };

    
    public static char[] XSSChars;
    static {
        // Starts empty and is then filled from the literal, so XSSChars ends as {'<', '>'}. That
        // is the same order as the first two htmlChars entries, which transformXSS relies on to
        // pick &lt; and &gt;.
        XSSChars = new char[0];
            
            String xss = "<>";
            if (xss != null && xss.length() > 0) XSSChars = xss.toCharArray();
    }  

    /**
     * Returns false as soon as st contains any invalidChars entry and true otherwise, so an empty
     * string passes; a null st throws NullPointerException from indexOf.
     */
    public static boolean checkString( String st )
    {
        for( int i = 0; i < InvalidCharCheck.invalidChars.length; i++ )
        {
            char c = InvalidCharCheck.invalidChars[ i ]; 
            if( st.indexOf( c ) >= 0 )
            {
                return false;
            }
        }

        return true;
    }

	/**
	 * Concatenates the entity table with no separator, giving &lt;&gt;&quot;&#39;&amp;_#+|%;/\ for
	 * display in a page.
	 */
	public static String getInvalidCharsHtmlReady()
	{
		StringBuffer sb = new StringBuffer();

		for ( int i = 0; i < InvalidCharCheck.htmlChars.length; i++ )
		{
			sb.append(InvalidCharCheck.htmlChars[i]);
		}
		return sb.toString();
	}

	public static String getInvalidCharsNonHtml()
	{
		StringBuffer sb = new StringBuffer();

		for ( int i = 0; i < InvalidCharCheck.invalidChars.length; i++ )
		{
			sb.append(InvalidCharCheck.invalidChars[i]);
		}
		return sb.toString();
	  }

    /**
     * Joins the raw characters with a comma and two spaces and adds no separator after the last
     * one, so the result begins "<,  >,  " and ends with a backslash.
     */
    public static String getInvalidCharsNonHtmlCommaList()
    {
        StringBuffer sb = new StringBuffer();
        int len = InvalidCharCheck.invalidChars.length;

        for ( int i = 0; i < len; i++ )
        {
            sb.append(InvalidCharCheck.invalidChars[i]);
            if (i != len - 1)
                sb.append(",  ");
        }
        return sb.toString();
    }

    /**
     * Tokenizes on '<' and '>' without returning the delimiters, so appending the tokens drops
     * every bracket: "<b>hi</b>" becomes "bhi/b".
     */
    public static String stripXSS(String s) {
        StringBuffer buf = new StringBuffer();
        String xss = new String(XSSChars);
        
        StringTokenizer st = new StringTokenizer(s, xss, false);
        while(st.hasMoreTokens()) buf.append(st.nextToken());
        
        return buf.toString();
    }
        
    /**
     * Checks each character against invalidChars and appends the first matching convert entry, or
     * else the character itself; "a<b's" becomes "a&lt;b''s".
     */
    public static String transformIn( String st )
    {
        StringBuffer work = new StringBuffer();

		for( int j = 0; j < st.length(); j++ )
		{
			boolean replaceFlag = false;
			char cStr = st.charAt( j );

			for( int i = 0; i < InvalidCharCheck.invalidChars.length; i++ )
			{
				char c = InvalidCharCheck.invalidChars[ i ];
				if( c == cStr )
				{
					replaceFlag = true;
					String replace = InvalidCharCheck.convert[ i ];
					work.append(replace); 
					break;
				}
			}

			if( !replaceFlag )
			{
				work.append(cStr);
			}
		}

		return work.toString();
    }

	/**
	 * Undoes transformIn one table entry at a time, in array order. Each pass copies the text
	 * between occurrences of convert[i] into work and puts invalidChars[i] in their place;
	 * transformedStr is replaced only if at least one occurrence was found. Tracing "a&lt;b''s":
	 * the &lt; pass yields "a<b''s", then the '' pass yields "a<b's".
	 */
	public static String transformOut( String st )
	{
		int i, j;

		// Translate the escaped characters stored in the backend back to
		// the real character

		StringBuffer work = new StringBuffer();
		String s;
		int start = 0;
		int loc;
		String transformedStr = st;

		for( i = 0; i < InvalidCharCheck.invalidChars.length; i++ )
		{
			char c = InvalidCharCheck.invalidChars[ i ];
			String replace = InvalidCharCheck.convert[ i ];

			boolean transformedFlag = false;
			// Each entry searches the whole result of the earlier passes from its beginning.
			start = 0;

			while ( true )
			{
				loc = transformedStr.indexOf(replace, start);
				if ( loc == -1 )
				{
					if (transformedFlag)
					{
						transformedFlag = false;

						// pick up the last little piece
						if ( start < transformedStr.length() )
						{
							work.append(transformedStr.substring(start));
						}
						// Clearing work afterwards lets the next entry build its own copy from the
						// updated string.
						transformedStr = work.toString();
						work.setLength(0);
					}
					break;
				}
				transformedFlag = true;
				s = transformedStr.substring(start, loc);
				work.append(s);
				work.append(c);
				// Resuming after the matched text keeps it from being matched again within this
				// pass.
				start = loc + replace.length();
			}
		}

		return transformedStr;
	}

	public static String transformXSS(String st)
	{
		return transformHTML(st, XSSChars);
	}

	
	public static String transformHTML(String st)
	{
		return transformHTML(st, InvalidCharCheck.invalidChars);
	}
	/**
	 * Uses the same per-character scan as transformIn, but the position of the matching character
	 * in transformChars picks the htmlChars entry. transformChars must therefore list its
	 * characters in htmlChars order.
	 */
	private static String transformHTML(String st, char[] transformChars)
	{
		StringBuffer work = new StringBuffer();

		for( int j = 0; j < st.length(); j++ )
		{
			boolean replaceFlag = false;
			char cStr = st.charAt( j );

			for( int i = 0; i < transformChars.length; i++ )
			{
				char c = transformChars[ i ];
				if( c == cStr )
				{
					replaceFlag = true;
					String replace = InvalidCharCheck.htmlChars[ i ];
					work.append(replace); 
					break;
				}
			}

			if( !replaceFlag )
			{
				work.append(cStr);
			}
		}

		return work.toString();
	}


    /**
     * Escapes quotes first, then cuts the result to maxLen characters. If the cut leaves an odd
     * run of trailing quotes, one more character is dropped so the text does not end on an
     * unpaired quote. For example, "it's" escapes to "it''s"; maxLen 3 gives "it'", which has one
     * trailing quote, so the result is "it".
     */
    public static String sqlSafeThis(String s, int maxLen)
    {
        String retS = sqlSafeThis(s);
  
        if (retS != null && retS.length() > maxLen)
        {
            // A negative maxLen makes substring throw; the catch then leaves retS as the
            // untruncated escaped string.
            try {
                retS = retS.substring(0,maxLen);
                int q = 0;
                while (q < retS.length() && retS.charAt(retS.length() - 1 - q) == '\'') q++;
                if (q % 2 == 1) retS = retS.substring(0, retS.length() - 1);
             } catch (StringIndexOutOfBoundsException siobe) { }
        }
        return retS;
    }

    /**
     * Splits on single quotes, keeping each quote as its own token. An extra quote is written when
     * a lone quote is followed by a non-quote token or ends the text, while two adjacent quotes
     * are copied as they are. So "it's" gives "it''s", "a''b" stays "a''b" and "ab'" gives "ab''".
     * Null is returned unchanged, and an empty string has no tokens, so it is returned too.
     */
    public static String sqlSafeThis(String s)
    {
        if (s == null) return s;
  
        StringTokenizer sTok = new StringTokenizer(s, "'", true);
        int nNumberOfTokens = sTok.countTokens();
  
        if (nNumberOfTokens > 0)
        {
      
            StringBuffer wrkStr = new StringBuffer();
            // True while the last token written was a quote that has not yet been paired.
            boolean quoteFlag = false;  // in quotes
             
            for ( int i = 0; i <  nNumberOfTokens; i++ )
            {
               
                String tokenStr = sTok.nextToken();
                
                if ( tokenStr.equals("'") )
                {
                    if ( !quoteFlag )
                    {
                        quoteFlag = true;
                        wrkStr.append(tokenStr);
                        continue;
                    }
                    else // end of string
                        quoteFlag = false;
                }
              
                
                //Must be another quote
                if ( quoteFlag )
                {
                    // we need to quote a quote! So one extra quote appended
                    quoteFlag = false;
                    wrkStr.append("'");
                }
                 
                wrkStr.append(tokenStr);
                  
                
            }
            
            //close last quote if needed
            if (quoteFlag)
                 wrkStr.append("'");
                 
			return wrkStr.toString();
        }
        else
		{
    		return s;
		}
    }

// This routine bsEscape() takes a string and returns
// a version where each single back slash is doubled up,
// while a pair of back slashes is kept as it is

    public static String bsEscape(String s)
    {
            StringBuffer escape = new StringBuffer();
            char nextChar;  

            // Copies up to and including the first backslash and adds a second one. A backslash
            // right after it is skipped, so an existing pair stays a pair, and the method then
            // recurses on the rest. So a\b becomes a\\b while a\\b comes back unchanged, and
            // recursion depth grows with the number of backslashes.
            int bs = s.indexOf(STR_BACKSLASH);
  
            if (bs >= 0) // found one or more 
            {
                 int restOfString = bs+1; // this is substr() arg

                 escape.append(s.substring(0, restOfString) );

                    escape.append(CHAR_BACKSLASH); // append a 2nd backslash
  
                    // if more to the string after the backslash continue
                    if (s.length() > restOfString)
                    { // therefore restOfString !> s.length
                    
                        nextChar = s.charAt(restOfString);
  
                        if (nextChar == CHAR_BACKSLASH)
                           restOfString++; // skip over the next backslash

                        if ( s.length() > restOfString )
                            escape.append(bsEscape(s.substring(restOfString)));
                    }
            } else { // no more backslashes
                    escape.append(s); // append remainder of string s
            }
  
            return(escape.toString());
    }

  public static boolean checkStringToo( String st )
	{
		// Returns false only when st contains '!', whatever the invalidChars entries are; the loop
		// repeats that same test.
		final char c = '!';
		for( int i = 0; i < InvalidCharCheck.invalidChars.length; i++ )
		{
			if( st.indexOf( c ) >= 0 )
			{
				return false;
			}
		}

		return true;
	}
}
