package compaq.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class has static methods for returning the various date and
 * time formats used by Xe for display to the user.
 */
public class XeDateAndTime
{
    /**
     * Formats the date for Xe display using the
     * passed TimeZone.
     *
     * @param theDate a Date to format
     * @param tz a TimeZone to apply to the Date conversion
     * @return format of the Date
     */
   public static String getXeDate(Date theDate, TimeZone tz)
   {
      // Locale.US keeps the month abbreviation in English whatever the default locale is. A new
      // formatter is built on each call because SimpleDateFormat is not thread-safe, so these
      // static methods can be called from any thread.
      SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.US);
      sdf.setTimeZone(tz);
      return sdf.format(theDate);
   }

    /**
     * Formats the date for Xe display using the
     * system default TimeZone.
     *
     * @param theDate a Date to format
     * @return format of the Date
     */
   public static String getXeDate(Date theDate)
   {
      TimeZone tz = TimeZone.getDefault();
      return getXeDate(theDate, tz);
   }

    /**
     * Formats the time for Xe display without the TimeZone.
     *
     * @param theDate a Date to format
     * @return format of the Date
     */
   public static String getXeTime(Date theDate)
   {
      return getXeTime(theDate, false);
   }

    /**
     * Formats the time for Xe display with the TimeZone
     * if showTz.
     *
     * @param theDate a Date to format
     * @param showTz shows the TimeZone if true
     * @return format of the Date
     */
   public static String getXeTime(Date theDate, boolean showTz)
   {
      TimeZone tz = TimeZone.getDefault();
      return(getXeTime(theDate, tz, showTz));
   }

    /**
     * Formats the time for Xe display using the
     * passed TimeZone and showing the timezone if showTz.
     *
     * @param theDate a Date to format
     * @param tz a TimeZone to apply to the Date conversion
     * @param showTz shows the TimeZone if true
     * @return format of the Date
     */
   public static String getXeTime(Date theDate, TimeZone tz, boolean showTz)
   {
      SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", java.util.Locale.US);
      // The zone has to be set before formatting. Replacing the pattern below keeps it.
      sdf.setTimeZone(tz);
      if (showTz)
         sdf.applyPattern("HH:mm:ss z");

      String returnTime = sdf.format(theDate);
     	if (showTz)
     	{
			// When a zone has no short name, "z" prints a GMT offset. Here the text is cut at that
			// offset and the zone ID is appended in its place. For example, "14:03:09 GMT+05:30"
			// becomes "14:03:09 " followed by the ID. The space before the ID comes from the
			// pattern.
			int indexPlus = returnTime.indexOf("GMT+");
			int indexMinus = returnTime.indexOf("GMT-");
			if (indexPlus != -1  ||  indexMinus != -1)
			{
				if (indexPlus != -1)
					returnTime = returnTime.substring(0,indexPlus);
				else
					returnTime = returnTime.substring(0,indexMinus);
				// If the ID matches this literal, the result ends in a bare trailing space and
				// shows no zone.
				if (!tz.getID().equalsIgnoreCase("???"))
					returnTime += tz.getID();
			}
		}
		return returnTime;
   }

    /**
     * Formats the date and time for Xe display without the TimeZone.
     *
     * @param theDate a Date to format
     * @return format of the Date
     */
   public static String getXeDateAndTime(Date theDate)
   {
      return getXeDateAndTime(theDate, false);
   }

    /**
     * Formats the date and time for Xe display with the TimeZone
     * if showTz.
     *
     * @param theDate a Date to format
     * @param showTz shows the TimeZone if true
     * @return format of the Date
     */
   public static String getXeDateAndTime(Date theDate, boolean showTz)
   {

      // Both parts use the default zone. The result has the form "dd-MMM-yyyy, HH:mm:ss", with a
      // zone only if showTz is true.
      return (getXeDate(theDate) + ", " +
              getXeTime(theDate, showTz));
   }

    /**
     * Formats the date and time for Xe display with the TimeZone
     * if showTz.
     *
     * @param theDate a Date to format
     * @param tz a TimeZone to apply to the Date conversion
     * @param showTz shows the TimeZone if true
     * @return format of the Date
     */
   public static String getXeDateAndTime(Date theDate, TimeZone tz, boolean showTz)
   {
      return (getXeDate(theDate, tz) + ", " +
              getXeTime(theDate, tz, showTz));
   }

    /**
     * Formats the date and time with the day of week
     * for display without the TimeZone.
     *
     * @param theDate a Date to format
     * @return format of the Date
     */
   public static String getDateAndTimeWithDay(Date theDate)
   {
      return(getDateAndTimeWithDay(theDate, false));
   }

    /**
     * Formats the date and time with the day of week
     * for display with the TimeZone if showTz.
     *
     * @param theDate a Date to format
     * @param showTz shows the TimeZone if true
     * @return format of the Date
     */
   public static String getDateAndTimeWithDay(Date theDate, boolean showTz)
   {
      TimeZone tz = TimeZone.getDefault();
      return(getDateAndTimeWithDay(theDate, tz, showTz));
   }
                                         
    /**
     * Formats the date and time with the day of week
     * for display with the TimeZone if showTz.
     *
     * @param theDate a Date to format
     * @param tz a TimeZone to apply to the Date conversion
     * @param showTz shows the TimeZone if true
     * @return format of the Date
     */
   public static String getDateAndTimeWithDay(Date theDate, TimeZone tz, boolean showTz)
   {
      // This shows the day of week and minutes, but no seconds. Zone handling matches getXeTime.
      SimpleDateFormat sdf = new SimpleDateFormat("EEE dd-MMM-yyyy, HH:mm", java.util.Locale.US);
      sdf.setTimeZone(tz);
      if (showTz)
         sdf.applyPattern("EEE dd-MMM-yyyy, HH:mm z");

      String returnTime = sdf.format(theDate);

     	if (showTz)
     	{
			int indexPlus = returnTime.indexOf("GMT+");
			int indexMinus = returnTime.indexOf("GMT-");
			if (indexPlus != -1  ||  indexMinus != -1)
			{
				if (indexPlus != -1)
					returnTime = returnTime.substring(0,indexPlus);
				else
					returnTime = returnTime.substring(0,indexMinus);
				if (!tz.getID().equalsIgnoreCase("???"))
					returnTime += tz.getID();
			}
		}
		return(returnTime);
   }

    /**
     * Formats the date and time with the day of week
     * for display with the TimeZone if showTz.
     *
     * @param theDate a Date to format
     * @param showTz shows the TimeZone if true
     * @return format of the Date
     */
   public static String getDateAndTimeWithDay(Date theDate, boolean showTz, String dateFormat,
      Locale loc)
   {
      TimeZone tz = TimeZone.getDefault();
      return(getDateAndTimeWithDay(theDate, tz, showTz, dateFormat, loc));
   }
                                         
    /**
     * Formats the date and time with the day of week
     * for display with the TimeZone if showTz.
     *
     * @param theDate a Date to format
     * @param tz a TimeZone to apply to the Date conversion
     * @param showTz shows the TimeZone if true
     * @return format of the Date
     */
   public static String getDateAndTimeWithDay(Date theDate, TimeZone tz, boolean showTz,
      String dateFormat, Locale loc)
   {
      // The pattern and locale come from the caller. A null or invalid pattern throws from the
      // SimpleDateFormat constructor. With showTz, " z" is appended, so the same GMT-offset
      // replacement applies.
      SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, loc);
      sdf.setTimeZone(tz);
      if (showTz)
         sdf.applyPattern(dateFormat + " z");

      String returnTime = sdf.format(theDate);

     	if (showTz)
     	{
			int indexPlus = returnTime.indexOf("GMT+");
			int indexMinus = returnTime.indexOf("GMT-");
			if (indexPlus != -1  ||  indexMinus != -1)
			{
				if (indexPlus != -1)
					returnTime = returnTime.substring(0,indexPlus);
				else
					returnTime = returnTime.substring(0,indexMinus);
				if (!tz.getID().equalsIgnoreCase("???"))
					returnTime += tz.getID();
			}
		}
		return(returnTime);
   }
}
