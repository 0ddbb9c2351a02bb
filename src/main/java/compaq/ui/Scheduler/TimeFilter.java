package compaq.ui.Scheduler;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds one hour bit mask per weekday, indexed Mon:0 .. Sun:6, where bit h set means hour h of
 * that day is selected.
 */
public class TimeFilter implements Serializable
{
    // Returns the filter name
    public String getName()
    {
        return my_Name;
    }

    // Returns the filter name, in the foreign language
    public String getName(String language)
    {
        return msgScheduler.getTranslation(my_Name, language);
    }

    public void setName(String Name)
    {
        my_Name = Name;
    }

    public TimeFilter()
    {
        // A single space, not null, so getName has a value before setName is called.
        my_Name = " ";
        // An all-zero mask never matches in isValidDate or isCurrent.
        my_nTimeOfDay = new int [ DAYS_OF_WEEK ]; // Initialized to 0 for all days
        for (int nLoop = 0; nLoop < DAYS_OF_WEEK; nLoop++)
            my_nTimeOfDay[nLoop] = 0;
    }

    // Copy constructor
    public TimeFilter( TimeFilter Template )
    {
        my_Name = Template.getName();
        my_nTimeOfDay = new int [ DAYS_OF_WEEK ];
        // Unlike copyMask, this also copies the name and deletable flag.
        my_bDeletable = Template.my_bDeletable;
        for (int nLoop = 0; nLoop < DAYS_OF_WEEK; nLoop++)
            my_nTimeOfDay[nLoop] = Template.my_nTimeOfDay[nLoop]; // copy time of day
    }

    // Reset a filter to ALL blocks
    public void reset()
    {
        for (int nLoop = 0; nLoop < DAYS_OF_WEEK; nLoop++)
            my_nTimeOfDay[nLoop] = 0;
    }

    // make this an exact copy
    public void copyMask( TimeFilter theMask )
    {
        // Copies the hour masks only; the name and deletable flag stay as they are.
        for (int nLoop = 0; nLoop < DAYS_OF_WEEK; nLoop++)
            my_nTimeOfDay[nLoop] = theMask.my_nTimeOfDay[nLoop]; // copy time of day
    }

    // OR with the passed filter timeslots
    public void OR( TimeFilter theMask )
    {
        for (int nLoop = 0; nLoop < DAYS_OF_WEEK; nLoop++)
            my_nTimeOfDay[nLoop] |= theMask.my_nTimeOfDay[nLoop]; // OR time of day
    }
	
    // OR with a passed filter mask for a range of days
    public void OR( int mask, int nstartRow, int nendRow )
    {
        // Rows run from nstartRow up to nendRow, excluding nendRow; rows outside 0..6 are skipped,
        // and nothing happens when start >= end.
        for (int nLoop = nstartRow; nLoop < nendRow; nLoop++)
            if ( (nLoop >= 0) && (nLoop < DAYS_OF_WEEK) )
                my_nTimeOfDay[nLoop] |= mask; // OR time of day
    }	
    // XOR with the passed filter timeslots
    public void XOR( TimeFilter theMask )
    {
        // Applying the same mask twice restores the original hours.
        for (int nLoop = 0; nLoop < DAYS_OF_WEEK; nLoop++)
            my_nTimeOfDay[nLoop] ^= theMask.my_nTimeOfDay[nLoop]; // XOR time of day
    }

    // XOR with a passed filter mask for a range of days
    public void XOR( int mask, int nstartRow, int nendRow )
    {
        for (int nLoop = nstartRow; nLoop < nendRow; nLoop++)
            if ( (nLoop >= 0) && (nLoop < DAYS_OF_WEEK) )
                my_nTimeOfDay[nLoop] ^= mask; // XOR time of day
    }

    // sets the shared current-time filter to the present day and hour
    public static void updateCurrentTime()
    {
		Calendar rightNow = Calendar.getInstance( );
		my_DayOfWeek = rightNow.get(Calendar.DAY_OF_WEEK ); // dynamic day of week
		// Worked example: Sunday is 1, so (1+5)%7 = 6, and Monday is 2, so (2+5)%7 = 0.
		my_DayOfWeek = (my_DayOfWeek + 5 ) % DAYS_OF_WEEK; // returns [1..7] Sun..Sat (so we'll force Mon:0 .. Sun:6)
		int hour_of_day = rightNow.get( Calendar.HOUR_OF_DAY ); // 0..23
		my_CurrentTime.reset();
		// Only bits 0..23 are ever set, which fits in an int; hour 14 gives 0x4000.
		my_CurrentTime.my_nTimeOfDay[my_DayOfWeek] = 1 << hour_of_day; // 0..23 becomes a 1 in that position or bit
    }
	
    // returns true if the supplied date meets the filter criteria
    public boolean isValidDate( Date checkDate )
    {
		Calendar cal = Calendar.getInstance( );
		cal.setTime( checkDate );
		my_DayOfWeek = cal.get(Calendar.DAY_OF_WEEK ); // dynamic day of week
		my_DayOfWeek = (my_DayOfWeek + 5 ) % DAYS_OF_WEEK; // returns [1..7] Sun..Sat (so we'll force Mon:0 .. Sun:6)
		int hour_of_day = cal.get( Calendar.HOUR_OF_DAY ); // 0..23
		// This overwrites the static day and current-time filter shared by every instance, just as
		// updateCurrentTime does.
		my_CurrentTime.reset();
		my_CurrentTime.my_nTimeOfDay[my_DayOfWeek] = 1 << hour_of_day; // 0..23 becomes a 1 in that position or bit

		// return true if the specified time falls in a valid window
		return ( (my_CurrentTime.my_nTimeOfDay[my_DayOfWeek] & my_nTimeOfDay[my_DayOfWeek]) > 0 );		
	}
	
    // returns true if the current time matches the supplied filter's criteria
    static public boolean isCurrent( TimeFilter template )
    {
		// Must run first, since the check below reads the static day it sets.
		updateCurrentTime();

		// return true if the current time falls in a valid window
		return ( (my_CurrentTime.my_nTimeOfDay[my_DayOfWeek] & template.my_nTimeOfDay[my_DayOfWeek]) > 0 );
    };

	public boolean isDeletable()
	  { return my_bDeletable; }
	
	public void setDeletable( boolean bDeletable )
	  { my_bDeletable = bDeletable; }
	
    String my_Name;
    public int[] my_nTimeOfDay; // 7 bit-mask entries for the days of the week
                             // each bit represents the hours of the day (0..23)
                             // e.g., daywindow [2] may have 0x1c which would
                             // translate into hours 2,3,4
    public static final int DAYS_OF_WEEK = 7; // 7 because ALL possible days of week in a Filter bit mask
	
	/**
	 * DAYS_OF_WEEK is a compile-time constant, so this constructor already sees 7 during static
	 * initialisation.
	 */
	static TimeFilter my_CurrentTime = new TimeFilter(); // this is the current time expressed in a filter day/hour
	static int my_DayOfWeek;					 // this is the day of the week used currently
	
	boolean my_bDeletable = true; // filters are deletable by default
}
