package compaq.Utility;

/**
 * Orders Strings for StringSorter: -1, 0 or 1 as src sorts before, with or after compare.
 */
public class StringComparer implements ObjectArraySorter.SorterCompare
{
	public int compare(Object src, Object compare)
	{
		int c = ((String) src).compareTo((String) compare);
		return (c < 0) ? -1 : ((c > 0) ? 1 : 0);
	}
}
