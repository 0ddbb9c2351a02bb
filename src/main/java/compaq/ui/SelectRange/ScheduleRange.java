/*
 * Holds a time-based selection: a from/to pair of dates, a single comparison date, or an age in
 * days. It turns that selection into display text, database text and a validity result. A
 * constructor picks the shared display format, then initialize parses the input strings with it,
 * stores the results through the setters and records the data mode, which decides which fields
 * toString, isInputOK and isRangeValid look at. The display and database formats are static and
 * shared by every instance, and the field getters and DB text methods set their time zones on each
 * call. mapleTimeZone comes from the "timedifference" context entry or the default zone and is
 * used only for database text.
 */
package compaq.ui.SelectRange;

import compaq.Utility.EnvironmentContext;
import compaq.ui.Utility.BrowserMapleTimeDifference;
import compaq.ui.baseapplet.WbemApplet;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 *
 * The ScheduleRange class handles the storage of inputs when the
 * select mode is time based (or Schedule). The inputs are two
 * date fields that represent the end points of a time span.
 *
 *	Defaults to English message set.
 * @see msgSelectRange
 */
public class ScheduleRange extends BaseSRDataModel
{
	/**
	 * Ends of the range in BETWEEN_RANGE_OPTION mode; an end is null when its text did not parse.
	 */
	public Date				srFrom;
	public Date				srTo;
	/**
	 * Single date compared against in GREATER_THAN_OPTION and LESS_THAN_OPTION modes.
	 */
	public Date				srInput;
	/**
	 * Age text for the two age modes, kept as a string; initialize rewrites it in canonical form
	 * when it is a whole number.
	 */
	public String			srGTAge;
	public String			srLTAge;
	static final long serialVersionUID = -3490109422654769537L;

	/**
	 * Refers to dNoZFormat or dZFormat depending on the constructor, so setting its zone affects
	 * every instance sharing that static format.
	 */
	private SimpleDateFormat	dFormat;
	/**
	 * Zone used only by the DB text methods; initialize sets it and it stays null until then.
	 */
	private TimeZone	mapleTimeZone = null;

	/**
	 * Display pattern of 12-hour time and AM/PM, then month/day/year; dZFormat adds the zone name
	 * after AM/PM. Locale.US fixes the AM/PM text whatever the default locale is.
	 */
	static SimpleDateFormat	dNoZFormat = new SimpleDateFormat("hh:mm a, MM/dd/yyyy", java.util.Locale.US);
	static SimpleDateFormat	dZFormat = new SimpleDateFormat("hh:mm a z, MM/dd/yyyy", java.util.Locale.US);
	/**
	 * Database pattern: year.month.day, then 12-hour time with AM/PM and no space between them.
	 */
	static SimpleDateFormat	cFormat = new SimpleDateFormat("yyyy.MM.dd hh:mma", java.util.Locale.US);
	//this sets up the default formats
	static {
		// The default zone is read once, when the class loads.
		dNoZFormat.setTimeZone(TimeZone.getDefault());
		cFormat.setTimeZone(TimeZone.getDefault());
	}
	String language = "en";// this is overridden when WbemApplet.getLanguage is called
	/**
	 * Creates a ScheduleRange object given input
	 * field strings and a data mode.
  	 */
	public ScheduleRange( String from, String to, int dataMode )
	{
		dFormat = dNoZFormat;	
		initialize(from,to,dataMode);
	}

	/**
	 * Creates a ScheduleRange object given input
	 * field strings, data mode and the local time zone.
  	 */
	public ScheduleRange( String from, String to, int dataMode, TimeZone tz)
	{
		dFormat = dZFormat;
		initialize(from,to,dataMode);
	}
	/**
	 * Parsing with a ParsePosition returns null instead of throwing when the text does not match,
	 * so unparsable text leaves that end null, and text after a matching prefix is ignored.
	 */
	protected void initialize(String from, String to, int dataMode)
	{
		BrowserMapleTimeDifference bd = null;

		bd = (BrowserMapleTimeDifference)EnvironmentContext.getContextInfo( "timedifference" );

		if (bd != null)
			mapleTimeZone = bd.getMapleTimeZone();
		else
			mapleTimeZone = TimeZone.getDefault();

		if (dFormat != null) {
			Date userDate = null;
			try {
				// A null string makes parse throw NullPointerException, which is caught here.
				userDate = dFormat.parse(from,new ParsePosition(0));
			} catch (NullPointerException e) {}
			setFromDate(userDate);
			try {
				userDate = dFormat.parse(to,new ParsePosition(0));
			} catch (NullPointerException e) {}
			setToDate(userDate);
		}
		setSelectedDataMode(dataMode);
	}


	/**
	 * Creates a ScheduleRange object given input
	 * field strings, data mode.
  	 */
	public ScheduleRange( String inputText, int dataMode )
	{
		dFormat = dNoZFormat;	
		initialize(inputText,dataMode);
	}
	/**
	 * Creates a ScheduleRange object given input
	 * field strings, data mode and the local time zone.
  	 */
	public ScheduleRange( String inputText, int dataMode, TimeZone tz )
	{
		dFormat = dZFormat;
		initialize(inputText,dataMode);
	}

	/**
	 * Single-field variant: the age modes store the text as entered, and the other modes parse it
	 * as a date.
	 */
	protected void initialize(String inputText, int dataMode)
	{
		BrowserMapleTimeDifference bd = null;

		bd = (BrowserMapleTimeDifference)EnvironmentContext.getContextInfo( "timedifference" );
		if (bd != null)
			mapleTimeZone = bd.getMapleTimeZone();
		else
			mapleTimeZone = TimeZone.getDefault();

		try {
			// Round-trips numeric text through Integer, so "007" becomes "7"; non-numeric or null
			// text throws NumberFormatException and is kept unchanged.
			int i = new Integer(inputText).intValue();
			inputText = new String(new Integer(i).toString());
		} catch (NumberFormatException e) {}

		// modes 3 and 4 take an age in days, the others a date
		if (dataMode == GREATER_THAN_OPTION2 )
			setGTAge(inputText);
		else if (dataMode == LESS_THAN_OPTION2)
			setLTAge(inputText);
		else if (dFormat != null) {
			Date userDate = null;
			try {
				userDate = dFormat.parse(inputText,new ParsePosition(0));
			} catch (NullPointerException e) {}
			setInputDate(userDate);
		}
		setSelectedDataMode(dataMode);
	}

	/**
	 * Renders in the default zone with the US locale.
	 */
	public String toString()
	{
		return(toString(TimeZone.getDefault(),java.util.Locale.US));
	}

	public String toString(TimeZone tz, Locale loc)
	{
		// Re-read on every call, so the label follows the applet's current language.
		language = WbemApplet.getLanguage();
		String ts = null;
		if (getSelectedDataMode() == BETWEEN_RANGE_OPTION ) {
			// Equal ends are shown once, with the single-time label, instead of as a from/to pair;
			// a mode matching no branch leaves the result null.
			if (getFromDate() != null && getFromDate().equals(getToDate()))
				ts = new String(msgSelectRange.getString(msgSelectRange.SCHEDULE_RANGE, language) + getFromField(tz,loc));
			else {
				ts = new String(msgSelectRange.getString(msgSelectRange.SCHEDULE_RANGE_START, language) +
					getFromField(tz,loc) +
					msgSelectRange.getString(msgSelectRange.SCHEDULE_RANGE_END, language) +
					getToField(tz,loc));
			}
		} else if (getSelectedDataMode() == GREATER_THAN_OPTION ) {
			ts = new String(msgSelectRange.getString(msgSelectRange.SCHEDULE_RANGE_GREATER, language) +
				getInputField(tz,loc));
		} else if (getSelectedDataMode() == LESS_THAN_OPTION ) {
			ts = new String(msgSelectRange.getString(msgSelectRange.SCHEDULE_RANGE_LESS, language) +
				getInputField(tz,loc));
		} else if (getSelectedDataMode() == GREATER_THAN_OPTION2) {
			ts = new String(msgSelectRange.getString(msgSelectRange.SCHEDULE_RANGE_OLDER, language) +
				srGTAge + msgSelectRange.getString(msgSelectRange.SCHEDULE_RANGE_DAYS1, language));
		} else if (getSelectedDataMode() == LESS_THAN_OPTION2) {
			ts = new String(msgSelectRange.getString(msgSelectRange.SCHEDULE_RANGE_NEWER, language) +
				srLTAge + msgSelectRange.getString(msgSelectRange.SCHEDULE_RANGE_DAYS2, language));
		}
		//	hack ! use japanese word order for comparision
 		if (language.equals("ja")) {
			if (getSelectedDataMode() == GREATER_THAN_OPTION ) {
				ts = new String(getInputField(tz,loc) + msgSelectRange.getString(msgSelectRange.SCHEDULE_RANGE_GREATER, language));
			} else if (getSelectedDataMode() == LESS_THAN_OPTION ) {
				ts = new String(getInputField(tz,loc) + msgSelectRange.getString(msgSelectRange.SCHEDULE_RANGE_LESS, language));
			}
		}
		return(ts);
	}

	public void setFromDate( Date d )
	{
		if (d != null)
			d.setTime(d.getTime());
		srFrom = d;
	}

	public Date getFromDate()
	{
		return(srFrom);
	}

	public void setToDate( Date d )
	{
		if (d != null)
			d.setTime(d.getTime());
		srTo = d;
	}

	public Date getToDate()
	{
		return(srTo);
	}

	public void setInputDate( Date d )
	{
		if (d != null)
			d.setTime(d.getTime());
		srInput = d;
	}

	public Date getInputDate()
	{
		return(srInput);
	}

	public String getFromField()
	{
		return(getFromField(TimeZone.getDefault(),java.util.Locale.US));
	}

	public String getFromField(TimeZone tz, Locale loc)
	{
		Date fromDate = getFromDate();
		if (fromDate == null)
			return("");
		// Changes the zone of the shared format, so later formatting and parsing through dFormat
		// use tz until another call sets it again.
		dFormat.setTimeZone(tz);
		return(dFormat.format(fromDate));
	}

	public String getToField()
	{
		return(getToField(TimeZone.getDefault(),java.util.Locale.US));
	}

	public String getToField(TimeZone tz, Locale loc)
	{
		Date toDate = getToDate();
		if (toDate == null)
			return("");
		dFormat.setTimeZone(tz);
		return(dFormat.format(toDate));
	}

	public String getInputField()
	{
		return(getInputField(TimeZone.getDefault(),java.util.Locale.US));
	}

	public String getInputField(TimeZone tz,Locale loc)
	{
		Date inputDate = getInputDate();
		if (inputDate == null)
			return("");
		dFormat.setTimeZone(tz);
		return(dFormat.format(inputDate));
	}

	public String getGTAge()
	{
		return(srGTAge);
	}
	public void setGTAge( String Age )
	{
		if (Age != null)
			srGTAge = Age;
	}

	public String getLTAge()
	{
		return(srLTAge);
	}

	public void setLTAge( String Age )
	{
		if (Age != null)
			srLTAge = Age;
	}
	/**
	 * Formats in mapleTimeZone for the database, then sets cFormat back to the default zone.
	 */
	public String getDBFromText()
	{
		String d = null;
		TimeZone browserTZ;
		if (cFormat != null) {
			browserTZ = TimeZone.getDefault();
			cFormat.setTimeZone(mapleTimeZone);
			d = cFormat.format(getFromDate());
			cFormat.setTimeZone(browserTZ);
		}
		return(d);
	}

	/**
	 * Adds one minute to the to-date before formatting, so the bound lies past the chosen minute;
	 * for example, a to-time of 11:59 PM becomes 12:00AM of the next day. A to-date must be set,
	 * because Calendar.setTime needs a non-null Date.
	 */
	public String getDBToText()
	{
		String d = null;
		TimeZone browserTZ;
		Date td;
		Calendar tc = Calendar.getInstance();
		tc.setTime(getToDate());
		tc.add(Calendar.MINUTE,1);
		td = tc.getTime();
		if (cFormat != null) {
			browserTZ = TimeZone.getDefault();
			cFormat.setTimeZone(mapleTimeZone);
			d = cFormat.format(td);
			cFormat.setTimeZone(browserTZ);
		}
		return(d);
	}

	public String getDBInputText()
	{
		String d = null;
		TimeZone browserTZ;

		if (cFormat != null) {
			browserTZ = TimeZone.getDefault();
			cFormat.setTimeZone(mapleTimeZone);
			d = cFormat.format(getInputDate());
			cFormat.setTimeZone(browserTZ);
		}
		return(d);
	}

	/**
	 * Equal ends count as valid, a missing end as invalid. Only mode 1 is checked; every other
	 * mode passes.
	 */
	public boolean isRangeValid()
	{
		Date	tempTo;
		if (getSelectedDataMode() == BETWEEN_RANGE_OPTION) {
			tempTo = getToDate();
			if (tempTo == null || getFromDate() == null)
				return(false);
			if (tempTo.equals(getFromDate()))
				return(true);
			// A to-date earlier than the from-date fails.
			return(tempTo.after(getFromDate()));
		}
		else
			return(true);
	}

	// returns 0 if valid, -1 for invalid input, -3 for an invalid from field, -4 for an invalid to field
	public int isInputOK()
	{
		// validate input based on mode
		if (getSelectedDataMode() == GREATER_THAN_OPTION ||
			getSelectedDataMode() == LESS_THAN_OPTION) {
			// The date is re-checked by formatting it in the default zone and parsing that text
			// back with dFormat.
			if (getInputDate() == null ||
				!verifyDate(getInputField(TimeZone.getDefault(),java.util.Locale.US)))
				return(INPUT_INVALID);
		} 
		if (getSelectedDataMode() ==  GREATER_THAN_OPTION2) {
			if (!verifyAge(getGTAge()))
				return(INPUT_INVALID);
		} 
		if (getSelectedDataMode() ==  LESS_THAN_OPTION2) {
			if (!verifyAge(getLTAge()))
				return(INPUT_INVALID);
		} 
		if (getSelectedDataMode() == BETWEEN_RANGE_OPTION) {
			// The to field is checked first, so when both ends fail the result is
			// TO_FIELD_INVALID.
			if (getToDate() == null ||
				!verifyDate(getToField(TimeZone.getDefault(),java.util.Locale.US)))
				return(TO_FIELD_INVALID);
			else
				if (getFromDate() == null ||
					!verifyDate(getFromField(TimeZone.getDefault(),java.util.Locale.US)))
					return(FROM_FIELD_INVALID);

		}
		return(INPUT_OK);
	}

	/**
	 * Returns false when no display format is set, when the text is null, or when parse finds no
	 * date at the start of the text.
	 */
	protected boolean verifyDate(String dateField)
	{
		@SuppressWarnings("unused")
		String originalDString = dateField;
		Date userDate = null;

		if (dFormat == null)
			return(false);
		try {
			userDate = dFormat.parse(dateField,new ParsePosition(0));
		} catch (NullPointerException e) {
			System.out.println("Parse dateField Exception:" + dateField);
			return(false);
		}
		if (userDate == null) {
			System.out.println("Invalid date field");
			return(false);
		}
		return(true);
	}

	/**
	 * Accepts whole numbers from 1 to 65535. "0", "65536", "abc" and null all give false, because
	 * null also makes the Integer constructor throw NumberFormatException.
	 */
	protected boolean verifyAge(String ageInput)
	{
		int age;
		try {
			Integer ageField = new Integer(ageInput);
			age = ageField.intValue();
		} catch (NumberFormatException e) {
			return(false);
		}

		if ( age > 0 && age <= 0xFFFF) {
				return (true);
		}
		return(false);
	}

};
