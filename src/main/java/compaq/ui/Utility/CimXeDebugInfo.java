/*
 * Applet that reports the client JVM, operating system, memory, locale, clock and time zones
 * through string getters for the hosting page. init caches the system properties, the Runtime and
 * the default locale, so the memory and locale getters need init to have run first. The time-zone
 * getters take an index into the ID array captured once when the class loads, and they format
 * offsets through convertToHours.
 */
package compaq.ui.Utility;

import compaq.Utility.XeDateAndTime;

import java.applet.Applet;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class CimXeDebugInfo extends Applet
{
	String jvmVendor = "";
	String jvmVersion = "";
	String osName = "";
	String osVersion = "";
	String osArchitecture = "";
	Runtime rt = null;
	Locale locale = null;

	// time zone ids used by the time zone accessors
	static String [] timezoneIds= TimeZone.getAvailableIDs();

	public void init()
	{
		jvmVendor = System.getProperty("java.vendor");
		jvmVersion = System.getProperty("java.version");
		osName = System.getProperty("os.name");
		osVersion = System.getProperty("os.version");
		osArchitecture = System.getProperty("os.arch");
		rt = Runtime.getRuntime();
		locale = Locale.getDefault();
	}

	public String getJvmVendor()
	{
		return jvmVendor;
	}

	public String getJvmVersion()
	{
		return jvmVersion;
	}

	public String getOsName()
	{
		return osName;
	}

	public String getOsVersion()
	{
		return osVersion;
	}

	public String getOsArchitecture()
	{
		return osArchitecture;
	}

	public String getJvmLongDesc()
	{
		return jvmVendor + " " + jvmVersion;
	}

	public String getJvmMemTotal()
	{
		// Integer division from bytes to KB: 5,000,000 bytes reports "4882 KB".
		return "" + rt.totalMemory() / 1024 + " KB";
	}

	public String getJvmMemFree()
	{
		return "" + rt.freeMemory() / 1024 + " KB";
	}

	public String getOsLongDesc()
	{
		return osName + " " + osVersion + " " + osArchitecture;
	}

	public String getDateAndTime()
	{
		return XeDateAndTime.getDateAndTimeWithDay (new Date(), true);
	}

	public String getMyLocale()
	{
		return locale.getDisplayName();
	}

	public String getCookie()
	{
		// Returns null when the page sets no cookie parameter.
		return getParameter("cookie");
	}

	// Methods added to handle time zone information

	public int getNumberOfTimeZones() {
		// The ID array is static, so all instances share it, and every index passed to the getters
		// below refers to its order.
		return timezoneIds.length;
	}
	public String getTimeZoneId(int tzIdx) {
		// Only indices past the end are caught; a negative index throws
		// ArrayIndexOutOfBoundsException at the array access.
		if (tzIdx > getNumberOfTimeZones() - 1) return "Invalid index";
		return timezoneIds[tzIdx];
	}
	public String getTimeZoneRawOffset(int tzIdx) {
		if (tzIdx > getNumberOfTimeZones() - 1) return "Invalid index";
		TimeZone tz = TimeZone.getTimeZone(timezoneIds[tzIdx]);
		return convertToHours(tz.getRawOffset());
	}
	public String getTimeZoneOffset(int tzIdx) {
		if (tzIdx > getNumberOfTimeZones() - 1) return "Invalid index";
		Calendar cal = Calendar.getInstance();
		TimeZone tz = TimeZone.getTimeZone(timezoneIds[tzIdx]);
		// Unlike the raw offset, this includes daylight saving at the current instant, so a zone
		// with a raw offset of -5 hours reports -4 while in summer time.
		return convertToHours(tz.getOffset( cal.getTimeInMillis() ));
	}
	public String timeZoneSupportsDst(int tzIdx) {
		if (tzIdx > getNumberOfTimeZones() - 1) return "Invalid index";
		Calendar cal = Calendar.getInstance();
		TimeZone tz = TimeZone.getTimeZone(timezoneIds[tzIdx]);
		return "" + tz.useDaylightTime();
	}
	public String timeZoneInDst(int tzIdx) {
		if (tzIdx > getNumberOfTimeZones() - 1) return "Invalid index";
		Calendar cal = Calendar.getInstance();
		TimeZone tz = TimeZone.getTimeZone(timezoneIds[tzIdx]);
		return "" + tz.inDaylightTime (cal.getTime());
	}
	public String getShortTimeZoneName(int tzIdx) {
		if (tzIdx > getNumberOfTimeZones() - 1) return "Invalid index";
		Calendar cal = Calendar.getInstance();
		TimeZone tz = TimeZone.getTimeZone(timezoneIds[tzIdx]);
		SimpleDateFormat sdf = new java.text.SimpleDateFormat ("z", Locale.getDefault());
		sdf.setTimeZone(tz);
		sdf.applyPattern("z");
		Date d = new Date();
		// The short name depends on the current date, so a zone that is in daylight saving shows
		// its summer abbreviation.
		return sdf.format (d);
	}

	public String getLongTimeZoneName(int tzIdx) {
		if (tzIdx > getNumberOfTimeZones() - 1) return "Invalid index";
		Calendar cal = Calendar.getInstance();
		TimeZone tz = TimeZone.getTimeZone(timezoneIds[tzIdx]);
		SimpleDateFormat sdf = new java.text.SimpleDateFormat ("z", Locale.getDefault());
		sdf.setTimeZone(tz);
		Date d = new Date();
		// The four-letter pattern gives the full zone name instead of the abbreviation.
		sdf.applyPattern("zzzz");
		return sdf.format (d);
	}

	public String getTime() {
		Date d = new Date();
		return XeDateAndTime.getXeDateAndTime (d, true);
	}


	public String getDefaultTimeZone() {
		return TimeZone.getDefault().getID();
	}

	public String defaultTimeZoneSupportsDst() {
		return "" + TimeZone.getDefault().useDaylightTime();
	}
	public String defaultTimeZoneInDst() {
		Date d = new Date();
		return "" + TimeZone.getDefault().inDaylightTime(d);
	}


	private String convertToHours (int time)
	{
		BigDecimal n = BigDecimal.valueOf(time);
		// Scale 10 is set first because divide with rounding mode 1 (ROUND_DOWN) keeps the
		// dividend's scale, so the quotient keeps ten decimals: -18000000 ms becomes
		// -5.0000000000.
		n = n.setScale (10);

		// Reduce from milliseconds to hours
		n = n.divide (BigDecimal.valueOf ((long)1000*3600), 1);
		int scale = n.scale();
		// strip trailing zero decimals, but never below scale 0
		while (scale > 0)
		{
			try {
				scale--;
				// ROUND_UNNECESSARY throws once a nonzero digit would be lost, and the catch
				// leaves n at its last exact value, so 19800000 ms ends as 5.5 and 0 ms ends as 0.
				n = n.setScale (scale, BigDecimal.ROUND_UNNECESSARY);
			} catch (ArithmeticException ex) {break;}
		}
		return "" + n;
	}
}
