package compaq.datamodel;

import compaq.OperationalGroup.TimeFilterMgr;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.EnvironmentContext;
import compaq.Utility.XEInfo;
import compaq.Utility.XeDateAndTime;
import compaq.ui.Scheduler.TimeFilter;
import compaq.ui.Utility.BrowserMapleTimeDifference;
import compaq.ui.baseapplet.WbemApplet;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Schedule of one task: the mode in whenToExecute, a recurrence kind and count, and the next run
 * time. computeNextExecuteDate steps with java.util.Calendar in the default time zone.
 */
public class ScheduleModel 
                   implements Serializable
{
    // Needed for Serialization support
    static final long serialVersionUID = 4521970117136729541L;

    /**
     * Recurrence kinds held in IntervalPeriod. INTERVAL_DAILY is handled exactly like
     * INTERVAL_DAYS, both in computeNextExecuteDate and in toString.
     */
    public static final int INTERVAL_MINUTES    = 1;
	public static final int INTERVAL_HOURS      = 2;
    public static final int INTERVAL_DAYS       = 3; 
    public static final int INTERVAL_DAILY      = 4;        // Same as INTERVAL_DAYS
    public static final int INTERVAL_WEEKLY     = 5;
    public static final int INTERVAL_MONTHLY    = 6;
    public static final int INTERVAL_RUNATTIME  = 7;   //no interval

    

    /**
     * Values for whenToExecute. Only EXECUTE_SCHEDULE makes the next-run methods compute anything;
     * the others return the stored time untouched. EXECUTE_DONE is the initial value, so a new
     * model reports isEmpty().
     */
    public static final int EXECUTE_DONE        = 0;

    public static final int EXECUTE_ADD         = 1;
    public static final int EXECUTE_REMOVE      = 2;
    public static final int EXECUTE_RUNNOW      = 3;
    public static final int EXECUTE_SCHEDULE    = 4;
	public static final int EXECUTE_MANUAL		= 5;

    /**
     * 0 matches no interval kind: computeNextExecuteDate returns the start date unchanged and
     * toString falls back to message 13.
     */
    private int IntervalPeriod      = 0;
    private int Interval            = 0;
    private int ExecutionDay        = 1;   // 1 (for Sunday) through 7 (for Saturday) -- Except on Month day, where it is always [Month day]
    
    private int whenToExecute       = 0;
    private Date m_nextExecutionTime = null;
    private boolean isRecurring		= true;

    private boolean shouldRunOnStartup  = false;
    private boolean isTimeFilterChecked   = false;
    private boolean isTimeFilterEnabled  = false;
	private TimeFilter scheduleTimeFilter = null;

    /**
     * Starts empty, so updateTimeFilter resolves nothing until a name is set.
     */
    String my_TimeFilterName = new String();

    public static DebugSubsystem dbgScheduleModel  = DebugOutput.getDebugSubsystem("ScheduleModel");

    String language = "en";
    public ScheduleModel()
    {
        language = WbemApplet.getLanguage();
        // The initial run time is the creation instant, shifted by the "timedifference" context
        // entry when one is registered.
        m_nextExecutionTime = new Date();
        BrowserMapleTimeDifference bd =
                 (BrowserMapleTimeDifference)EnvironmentContext.getContextInfo("timedifference");
        if (bd != null)
            bd.translate(m_nextExecutionTime);  
    }


    //  Accessor methods
    public void setIntervalPeriod(int period) { IntervalPeriod = period;                                                       }
    public int  getIntervalPeriod()           { return IntervalPeriod;                                                         }
    public void setInterval(int interval)     { Interval = interval;                                                           }
    public int  getInterval()                 { return Interval;                                                               }
    /**
     * For recurring weekly or monthly schedules this value is overwritten on the next check,
     * because the day follows m_nextExecutionTime.
     */
    public void setExecutionDay(int day)      { ExecutionDay = day;                                                            }
    /**
     * Reading may rewrite ExecutionDay: for recurring weekly or monthly schedules it is first
     * resynced to the stored run time.
     */
    public int  getExecutionDay()             { CheckExecutionDateAndTime(); return ExecutionDay;                              }
	/**
	 * For recurring minute or hour schedules the given time may be replaced by now plus 2 minutes;
	 * see CheckExecutionDateAndTime.
	 */
	public void setExecutionTime(Date time)   { m_nextExecutionTime = time;  CheckExecutionDateAndTime();                       }
    public Date getExecutionTime()            { return m_nextExecutionTime;                                                    }

    /**
     *  Helper function to make sure ExecutionDate and ExecutionTime are always
     *  in sync with the selected recurring option. 
     *
     *  Since you can change either the m_nextExecutionTime, the IntervalPeriod or
     *  the Interval, we need to do a quick checkup to make sure the user doesn't
     *  end up with an Execute Time in the past.
     */
    private void CheckExecutionDateAndTime()
    {
        // Non-recurring schedules keep whatever time and day were set.
        if ( getIsRecurring() )
        {
           switch( IntervalPeriod )
           {
              case INTERVAL_MINUTES:
		      case INTERVAL_HOURS:
                 if( Interval > 0 )
                 {
                     long    exTime    = m_nextExecutionTime.getTime();
                     Date    now       = new Date();
                     // Only the seconds are zeroed; the milliseconds stay.
                     now.setSeconds(0);
                     long    nowTime   = now.getTime();
                     long    timeUnit  = 0;

                     if( IntervalPeriod == INTERVAL_MINUTES )
                         timeUnit = 1000*60;
                     else
                         timeUnit = 1000*60*60;

                     // Counts whole units, truncated toward zero. Only a time more than one
                     // interval ahead is reset; a past time gives a negative count and is kept.
                     // Example: with Interval 30 minutes, a run 95 minutes ahead gives 95 > 30 and
                     // is reset, while 30.9 minutes ahead gives 30 and is kept.
                     int  timeUntilNextRun = (int)((exTime - nowTime) / timeUnit);
                     
                     DebugOutput.log( dbgScheduleModel, 10,
                                      "\nCheckExecutionDateAndTime...\n" +
                                      "\ttimeUnit            = " + timeUnit + "\n" +
                                      "\tInterval            = " + Interval + "\n" +
                                      "\ttimeUntilNextRun    = " + timeUntilNextRun + "\n" +
                                      "\tm_nextExecutionTime = " + m_nextExecutionTime + "\n" +
                                      "\tnow                 = " + now );

					 if( timeUntilNextRun > Interval )
                     {
                         //
                         // Next run is out of range
                         // Set next execution as Now (truncated to the last minute!) plus 2 minutes
                         now.setTime( nowTime + (2 * 60 * 1000) );
                         m_nextExecutionTime = now;

                         DebugOutput.log( dbgScheduleModel, 5,
                                          "\nCheckExecutionDateAndTime - The nextExecution is out of range!!!  "+
                                          "Adjusting next run time to [NOW + 2 minutes]" );
                     }
                 }
                 break;

              case INTERVAL_WEEKLY:
			  {
                 // Date.getDay is 0 for Sunday through 6; adding 1 matches Calendar.DAY_OF_WEEK,
                 // which computeNextExecuteDate compares against.
                 int exDay = m_nextExecutionTime.getDay() +1;   //java day starts from 0, we started from 1
                 if ( exDay != ExecutionDay)
                 {
                     System.out.println("ScheduleModel. Change weekly Executionday from " + ExecutionDay + " to " + exDay);
                     ExecutionDay = exDay;
                 }
                 break;
              }
              case INTERVAL_MONTHLY:
			  {
                 // Date.getDate is already 1 through 31, the range ExecutionDay uses for monthly
                 // schedules.
                 int exDay = m_nextExecutionTime.getDate();      //java starts from 1 for the day of the month, same with us
                 if ( exDay != ExecutionDay)
                 {
                     System.out.println("ScheduleModel. Change monthly Executionday from " + ExecutionDay + " to " + exDay);
                     ExecutionDay = exDay;
                 }
                 break;
             }
          }
       }
    }

    public void setWhenToExecute(int when) { whenToExecute = when;   }
    public int  getWhenToExecute()         { return whenToExecute;   }
    public void setShouldRunOnStartup(boolean bVal) { shouldRunOnStartup = bVal; }
    public boolean  getShouldRunOnStartup()         { return shouldRunOnStartup;   }
    public void setIsRecurring(boolean recurring)
    {
        // Turning recurrence off on a scheduled task also switches the kind to INTERVAL_RUNATTIME;
        // turning it back on does not restore the previous kind.
        isRecurring = recurring;
        if( !isRecurring )
        {
            if ( getWhenToExecute() == EXECUTE_SCHEDULE )
               setIntervalPeriod(INTERVAL_RUNATTIME);
        }
    }
    public boolean getIsRecurring() { return isRecurring; }
	public void setIsTimeFilterChecked(boolean checked) { isTimeFilterChecked = checked; }
    public boolean getIsTimeFilterChecked()          { return isTimeFilterChecked;   }
	public void setIsTimeFilterEnabled(boolean enabled) {isTimeFilterEnabled = enabled; }
    public boolean getIsTimeFilterEnabled()          { return isTimeFilterEnabled;   }
    public void setTimeFilterName(String filterName)
	{
        // A null name throws here in the String constructor, before the null check in
        // updateTimeFilter is reached.
        my_TimeFilterName = new String(filterName);
	    updateTimeFilter();		    
	}
    public String getTimeFilterName()
    {
        return my_TimeFilterName;
    }

	public void updateTimeFilter()
	{
		// Resolved only on the server and only for a non-empty name; otherwise the previously
		// resolved filter is kept.
		if( XEInfo.isOnServer() && my_TimeFilterName !=null && my_TimeFilterName.length() > 0)
		{
		    scheduleTimeFilter = TimeFilterMgr.getTemplate(my_TimeFilterName);
		}
	}
  
    //**  Compute the next execution date.  
    public Date computeNextExecuteDate(Date startDate, Date validDate, boolean firstTime)
    {
	  	Calendar cal = Calendar.getInstance();
      	cal.setTime(startDate);
		cal.get(Calendar.HOUR_OF_DAY);   //0-23

	  	int exDay = ExecutionDay;
      	try 
      	{
	  	  switch( IntervalPeriod )
	  	  {
	    	case INTERVAL_MINUTES:

	      		// 1. increment by interval minutes until we get a date after validDate
              if ( !firstTime)
                 cal.add(Calendar.MINUTE, Interval);   
	      		// With firstTime false the start has already moved one interval. This loop stops
	      		// once the date is not before validDate, so the result may equal validDate; the
	      		// day, week and month kinds stop only when strictly after it. Interval must be
	      		// positive here, since 0 makes no progress.
	      		while( cal.getTime().before(validDate) )
	      		{
		  			// Adjust our date for daylight savings if across the 1 oclock to 2 oclock boundary (1 hr -- 3:00 am)
                    
                    int hr1 = cal.get(Calendar.HOUR_OF_DAY);  
                    int mn1 = cal.get(Calendar.MINUTE);  
		  			cal.add(Calendar.MINUTE, Interval);    
                    // If the hour did not advance to the hour the minutes reach, and the
                    // step began at 03:xx or earlier, the clock fell back for daylight saving and
                    // 2 more hours are added. Example: Interval 30 at 01:45 lands on 01:15 after
                    // the fall-back and becomes 03:15.
                    int hr2 = cal.get(Calendar.HOUR_OF_DAY);  
                    // after the increment, if the the hoursOnStart is after or equal the  
                    // time is one hour higher than before in daylight savings should still be added .
	    	        // to compensate for daylight savings
                    if( hr2 <= hr1 && (mn1 + Interval)>=60 && hr2 != (hr1 + (mn1 + Interval) / 60) % 24 && hr1 <= 3 )
		    			cal.add(Calendar.HOUR_OF_DAY, 2);              //add more so that it is not too different
                      
	      		}   
	      		break;

	    	case INTERVAL_HOURS:
	     		// increment by interval hours until we get a date after validDate
              if ( !firstTime)
	      		   cal.add(Calendar.HOUR, Interval);
              DebugOutput.log(dbgScheduleModel, 10,
                "\nScheduleModel...\n\tcomputeNextExecuteDate...INTERVAL_HOURS!");
              DebugOutput.log(dbgScheduleModel, 10,
                "\tvalidDate = " + validDate);
	      		 while( cal.getTime().before(validDate) )
		   		 {
		       		int hr1 = cal.get(Calendar.HOUR_OF_DAY);     //0-23
					cal.add(Calendar.HOUR, Interval);
            		DebugOutput.log(dbgScheduleModel, 10,
                              "\tAdded! \n\thr1 = " + hr1 +
                              "Interval = " + Interval);

                    // The same daylight-saving adjustment, without the minute check. Example:
                    // Interval 1 at 01:00 on the fall-back day lands on 01:00 again and is moved
                    // to 03:00.
                    int hr2 = cal.get(Calendar.HOUR_OF_DAY);
					// after the increment, if the the hoursOnStart is after or equal the  
					// time is one hour higher than before in daylight savings should still be added .
					// to compensate for daylight savings
                    if( hr2 <= hr1 && hr2 != (hr1 + Interval) % 24 && hr1 <= 3 )
		   			{

                        DebugOutput.log(dbgScheduleModel, 10,
                                      "\tAbout to add for daylight savings! \n\thr2 = " 
                                      +"\n\thr1 = " + hr1 ); 
		    			 cal.add(Calendar.HOUR_OF_DAY, 2);
		          	}
		 		}
	      		break;

	    		case INTERVAL_DAILY:      // Same as INTERVAL_DAYS for now.
	    		case INTERVAL_DAYS:
	      		if ( !firstTime)
                    cal.add(Calendar.DAY_OF_MONTH, Interval);
	      		// After the first jump the catch-up steps one day, not Interval days, so the
	      		// result is the first day strictly after validDate at the same clock time.
	      		// Example: start Monday 09:00, Interval 3, validDate Friday 10:00 gives Thursday,
	      		// then Friday, then Saturday 09:00.
	      		while( !cal.getTime().after(validDate) )
          			{
		  			cal.add(Calendar.DAY_OF_MONTH, 1);
	      		}
	      		break;

            	case INTERVAL_WEEKLY:    // Day of the week is specified by ExecutionDay
		  		// Clamped to 1..7, the Calendar.DAY_OF_WEEK range with Sunday as 1.
		  		if (exDay <= 0) exDay = 1;
		  		else if(exDay > 7) exDay = 7;

                if ( !firstTime)
                    cal.add(Calendar.DAY_OF_MONTH, 7*Interval);

		  		if ( exDay != cal.get(Calendar.DAY_OF_WEEK))
		  		{
		      			// Moves to exDay within the same week. The calendar is lenient, so a day
		      			// of month below 1 or past the month end rolls into the adjacent month.
		      			// Example: Wednesday the 2nd with exDay 1 gives day -1, the second-to-last
		      			// day of the previous month. The result can fall before the start; the
		      			// loop below adds whole weeks.
		      			int dom = cal.get(Calendar.DAY_OF_MONTH)+ (exDay  - cal.get(Calendar.DAY_OF_WEEK));
		      			cal.set(Calendar.DAY_OF_MONTH, dom);
          			cal.set(Calendar.DAY_OF_WEEK, exDay); 
		  		}
	
          		// Adds whole weeks, keeping the chosen weekday, until the date is strictly after
          		// validDate.
          		while( !cal.getTime().after(validDate) )
                    cal.add(Calendar.DAY_OF_MONTH, 7);

            	break;

            	case INTERVAL_MONTHLY:      // the day of the month is specified by ExecutionDay
		  		// Clamped to 1..31; shorter months are handled by the roll-and-set below.
		  		if (exDay <= 0) exDay = 1;
            	else if(exDay > 31) exDay = 31;
	
            	// Jump ahead one interval
            	if(!firstTime)
            	{
                 // clear the day of year to avoid month roll-over problems --- since february has less than 31 days
                 // It can roll dates!
		    	 		cal.clear(Calendar.DAY_OF_YEAR);
		    			cal.add(Calendar.MONTH, Interval);
		    			cal.getTime();
            	}
           		int dom;
                             
                // Moves to exDay in the current month. When the month is too short, the add rolls
                // into the next month and the set then lands on exDay there. Example: April 15
                // with exDay 31 rolls to May 1, then becomes May 31.
                if(cal.get(Calendar.DAY_OF_MONTH) != exDay)
	      		{
	      			dom = cal.get(Calendar.DAY_OF_MONTH);
		  			cal.add(Calendar.DAY_OF_MONTH, exDay - dom);  
          			if(cal.get(Calendar.DAY_OF_MONTH) != exDay)
                       cal.set(Calendar.DAY_OF_MONTH, exDay);
	      		}

		  		// Increment by one month while the date is not past validDate
	      		while( !cal.getTime().after(validDate) )
	      		{
              		// Calendar.add clamps to the last day of a shorter month, and the correction
              		// below then rolls forward. Example: January 31 with exDay 31 becomes February
              		// 28, then March 3, then March 31, so February is skipped.
              		cal.add(Calendar.MONTH, 1); 
                    dom = cal.get(Calendar.DAY_OF_MONTH);
		    		if( dom != exDay )
		    		{
                        cal.add(Calendar.DAY_OF_MONTH, exDay - dom);
                        if( cal.get(Calendar.DAY_OF_MONTH) != exDay )
                            cal.set(Calendar.DAY_OF_MONTH, exDay);
		    		}   
	      		}
 	      		break;

            	// The start date is returned as is.
            	case INTERVAL_RUNATTIME:    //no increment
                 break;
	    
        	default:                    // this should not occur
            	break;

	  	  }
      
      	}
      	catch( IllegalArgumentException ie )
      	{
        	// On IllegalArgumentException the calendar's time at the point of failure is returned.
        	System.out.println(ie);
			ie.printStackTrace();
      	}

      	return cal.getTime();
    }

		   
	/**
	 * Return the next date to execute for this schedule.  Recalculates
	 * m_nextExecutionTime to be after the current date/time before return
     * @param  firstTime  if true, the start date itself is not advanced by one interval first
	 *
	 * @return most recently calculated next execution time
	 */
	public Date getNextExecutionDate(boolean firstTime) {
	    Date lastExecutionTime = m_nextExecutionTime;
        
        if( getWhenToExecute() == EXECUTE_SCHEDULE )
        {
            // A one-time schedule returns its stored time, even when that time is already past.
            if( !getIsRecurring() )
                return m_nextExecutionTime;

            Date now = new Date();
            now.setSeconds(0);

            CheckExecutionDateAndTime();   //check if this date is too old
            // Unlike getNextValidExecutionDate, this stores the result as the new
            // m_nextExecutionTime.
            m_nextExecutionTime = computeNextExecuteDate(m_nextExecutionTime, now, firstTime);
            
        }	
        
        return m_nextExecutionTime;
	}



    /**
     * Returns the next run time after now that also passes the time filter when one is enabled.
     * The result is never stored in m_nextExecutionTime.
     */
    public Date getNextValidExecutionDate() {
        Date lastExecutionTime = m_nextExecutionTime;
        Date nextExecutionTime = m_nextExecutionTime;

        if( getWhenToExecute() == EXECUTE_SCHEDULE )
        {
           if( getIsRecurring() )
           {
                    CheckExecutionDateAndTime();
    	            Date now = new Date();
        	        // A stored time still in the future is used as is.
        	        if ( !m_nextExecutionTime.after(now) )  //if Next run time expired compute next one
        	        {
                        now.setSeconds(0);

			            nextExecutionTime = computeNextExecuteDate(m_nextExecutionTime, now, false);
        	        }
					if( getIsTimeFilterEnabled())
					{

						// An enabled filter that failed to resolve is ignored apart from a log
						// entry, and the unfiltered time is returned.
						if(scheduleTimeFilter != null)
							{
								//validDate can be past date. It finds the valid date after that
								int count = 0;
								while(!scheduleTimeFilter.isValidDate(nextExecutionTime))
								{
		        	                // Passing the candidate as both start and validDate moves it
		        	                // at least one interval past itself on each try.
		        	                nextExecutionTime = computeNextExecuteDate( nextExecutionTime, nextExecutionTime, false);

									DebugOutput.log(dbgScheduleModel, 15, "\t   ScheduleModel.Count " + count +" next " + nextExecutionTime);
									// After 1000 rejected candidates the date is pushed far into
									// the future and returned without an error. Here it is always
									// a fresh Date from the calendar, so m_nextExecutionTime is
									// not changed.
									if(++count > 1000) //after 1000 try we set the year at 3900
									{
						   			    nextExecutionTime.setYear(3900);
						   			    System.out.println("\t***ScheduleModel.getNextValidExecutionDate: failed to find nextRunTime to qualify the time filter " + m_nextExecutionTime) ;
									    break;
				   		   		    }
		 		                }
	           	                DebugOutput.log(dbgScheduleModel, 15, "\tScheduleModel.getValidNextExecutionDate: Last " + lastExecutionTime + " next " +nextExecutionTime);
							}
		                else 
		                {
		               	    DebugOutput.log(dbgScheduleModel, 15, "\tScheduleModel.getValidNextExecutionDate: TimeFilter is enabled but scheduleTimeFilter is invalid.");
						}
					}
           }
        }
        DebugOutput.log(dbgScheduleModel, 5, "\tScheduleModel.getValidNextExecutionDate: Last " + lastExecutionTime + " next " +nextExecutionTime);
        return nextExecutionTime;
    }


    /**
     * Only EXECUTE_DONE counts as empty.
     */
    public boolean isEmpty() { if( getWhenToExecute() == EXECUTE_DONE ) return true; else return false; }

    public String toString()
    {
        // Always English, whatever the language field holds.
        return toString("en");
    }


    /**
     *      The toString() function provides a human readable representation
     *      of the schedule.
     */

    public String toString(String language)
    {
        // The argument replaces the language field that the constructor set.
        this.language = language;
        String startupText = "";
        if (shouldRunOnStartup) 
           startupText = msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_STARTUP_TEXT, language);

    	switch( getWhenToExecute() )
    	{
      		case EXECUTE_DONE:    return msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_DONE, language)+startupText;
      		case EXECUTE_ADD:     return msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_ADD, language);
      		case EXECUTE_REMOVE:  return msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_REMOVE, language);
      		case EXECUTE_RUNNOW:  return msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_RUNNOW, language)+startupText;
			case EXECUTE_MANUAL:  return msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_MANUAL, language)+startupText;    
      		case EXECUTE_SCHEDULE:  
        	{
                // Built with the default locale, so weekday names follow the platform locale
                // rather than the language argument.
                SimpleDateFormat sdformat = new SimpleDateFormat();
    
                // getShortWeekdays produces 8 items with the 1st item is empty
	            String[] dayStrs = sdformat.getDateFormatSymbols().getShortWeekdays();    
	
          		if( !getIsRecurring() )
          	        return msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_SCHEDULE, language)+XeDateAndTime.getDateAndTimeWithDay(getExecutionTime(), true)+startupText;
			  
          		switch(getIntervalPeriod())
          		{
              	  	case INTERVAL_MINUTES:
                    	return msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_EVERY, language)+getInterval()+msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_MINUTES, language)+startupText;
				case INTERVAL_HOURS:
					return msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_EVERY, language)+getInterval()+msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_HOURS, language)+startupText;
              		case INTERVAL_DAYS:
                  		return msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_EVERY, language)+getInterval()+msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_DAYS, language)+XeDateAndTime.getXeTime(getExecutionTime(), true)+startupText;
                    
              		case INTERVAL_DAILY:
                    	return msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_EVERY, language)+getInterval()+msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_DAYS, language)+XeDateAndTime.getXeTime(getExecutionTime(), true)+startupText;

              		case INTERVAL_WEEKLY:
                    	// dayStrs is indexed by ExecutionDay. getExecutionDay resyncs it from the
                    	// run time, so for a recurring weekly schedule the index is 1..7.
                    	return msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_EVERY, language)+getInterval()+msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_WEEKS, language)+
                            dayStrs[getExecutionDay()]+
                            msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_DAY, language)+msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_AT, language)+
                    	    XeDateAndTime.getXeTime( getExecutionTime(), true) +startupText;
              		case INTERVAL_MONTHLY:
                    {
        			   int exDay = getExecutionTime().getDate();
                       String st="";
                       // 11, 12 and 13 take "th" whatever their last digit; otherwise the last
                       // digit decides, so 21 gives "st", 22 "nd" and 23 "rd".
                       if( exDay >= 10 && exDay<=20 )
                           st="th";
                       else
                          switch( exDay % 10 )
                          {
                                  case 1: st="st"; break;
                                  case 2: st="nd"; break;
                                  case 3: st="rd"; break;
                                  default: st="th";
                          }
                       // Japanese text has no ordinal suffix and uses message 14 in place of
                       // message 11.
                       if (language.equals("ja")) 
                       {
                          return msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_EVERY, language)+getInterval()+msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_MONTHS, language)+getExecutionDay()+msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_MAT, language)+XeDateAndTime.getXeTime( getExecutionTime(), true)+startupText;
                       }

                       // The suffix comes from the run time's day, which getExecutionDay has just
                       // synced into ExecutionDay, so the number and its suffix match.
                       return msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_EVERY, language)+getInterval()+msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_MONTHS, language)+getExecutionDay()+st+msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_AT, language)+XeDateAndTime.getXeTime( getExecutionTime(), true)+startupText;
                    }
					
              		case INTERVAL_RUNATTIME:
                      return msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_SCHEDULE, language)+ XeDateAndTime.getDateAndTimeWithDay( getExecutionTime(), true)+startupText;
          		}
          	}

      	}
    	// Reached for an unknown whenToExecute, and for a scheduled task whose IntervalPeriod
    	// matches no case.
    	return msgDatamodel.getString(msgDatamodel.SCHEDULEMODEL_NONE, language);
	}

}
