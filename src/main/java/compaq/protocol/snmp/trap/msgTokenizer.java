package compaq.protocol.snmp.trap;

import java.util.StringTokenizer;

/**
 * Splits a keyword list (the "EmailKeywords" and "PagingKeywords" settings) into its keywords.
 * Keywords are separated by commas, semicolons or white space, e.g.
 * "DeviceName, EventType, Severity, Received". Each keyword may also be written %Keyword%.
 */
public class msgTokenizer
{
	public static final String DEFAULT_DELIMITERS = ",; \t\r\n";

	private StringTokenizer tokens;

	/**
	 * @param keywords the keyword list; null gives no keywords
	 * @param delimiters the separators, or null for DEFAULT_DELIMITERS
	 */
	public msgTokenizer(String keywords, String delimiters)
	{
		if (keywords == null)
			keywords = "";
		if (delimiters == null)
			delimiters = DEFAULT_DELIMITERS;
		tokens = new StringTokenizer(keywords, delimiters);
	}

	public boolean hasMoreTokens()
	{
		return tokens.hasMoreTokens();
	}

	/**
	 * The next keyword without its % marks, or null when there is none or it is empty.
	 */
	public String nextToken()
	{
		if (!tokens.hasMoreTokens())
			return null;
		String t = tokens.nextToken().trim();
		if (t.startsWith("%"))
			t = t.substring(1);
		if (t.endsWith("%"))
			t = t.substring(0, t.length() - 1);
		if (t.length() == 0)
			return null;
		return t;
	}
}
