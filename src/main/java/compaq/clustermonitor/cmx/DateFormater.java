package compaq.clustermonitor.cmx;

import java.util.StringTokenizer;

/**
* This class converts GC date and time to a different representation
**/
final public class DateFormater
{
	/**
	 * Reorders a Date.toString style string: "Tue Mar 05 14:30:00 GMT 2002" becomes "05-Mar-2002
	 * 14:30:00". Fewer than six tokens throws NoSuchElementException.
	 */
	public static String format(String canonicalDate)
	{
		String[] months = {"Jan",
						   "Feb",
						   "Mar",
						   "Apr",
						   "May",
						   "Jun",
						   "Jul",
						   "Aug",
						   "Sep",
						   "Oct",
						   "Nov",
						   "Dec"};

		StringTokenizer st = new StringTokenizer(canonicalDate);

		// skip the day of the week
		st.nextToken();
		String month = st.nextToken();
		String date = st.nextToken();
		String time = st.nextToken();
		// skip the time zone
		st.nextToken();
		String year = st.nextToken();
		return (new String(date + "-" + month + "-" + year + "   " + time));
	}
}
