package compaq.ui.EventTime;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.SelectRange.BaseSRDataModel;
import compaq.ui.SelectRange.SRModel;
import compaq.ui.SelectRange.ScheduleRange;

import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * This class extends CriteriaDataObject and is intended to be used with the ETDisplay and
 * ETRangeFilter objects.
 *
 */
public class ETCriteria extends CriteriaDataObject
{
	protected static String dfString = "Event date-time selection";
	protected Vector whereVector = new Vector(1);
	protected String toStringText = dfString;
	protected Vector selectedObjects = new Vector(1);
	protected SRModel srmData;
	static final long serialVersionUID = -4473045645673742472L;

	/**
	 * Passes the current data to the ETDisplay of this component, if any.
	 */
	public void getData()
	{
		ETDisplay h = (ETDisplay) getHotDialog();
		if (h != null)
		{
			// An empty selection leaves the dialog untouched. Both setters replace srmData along
			// with selectedObjects.
			if (!selectedObjects.isEmpty())
				h.setupDisplay(srmData);
		}
	}

	/**
	 * This method returns a String that describes this filter object to the user, built from the
	 * selected ranges joined with "; ".
	 *
	 *
	 * @param tz The time zone used to format the ranges.
	 * @param loc The locale used to format the ranges.
	 * @return String  The toString text.
	 */
	public String toString(TimeZone tz, Locale loc)
	{
		// With no ranges, the last stored text is returned unchanged: dfString after construction
		// or reset().
		if (!selectedObjects.isEmpty())
		{
			int count = selectedObjects.size();
			// The text is rebuilt on every call. Two ranges give "A; B", where each part is
			// sr.toString(tz, loc).
			toStringText = new String();

			for (int i = 0; i < count; i++)
			{
				ScheduleRange sr = (ScheduleRange) selectedObjects.elementAt(i);

				toStringText += sr.toString(tz, loc);

				if (i < (count - 1))
				{
					toStringText += "; ";
				}
			}
		}

		return toStringText;
	}

	/**
	 * This method will return the correct toString() text.
	 * 
	 * @param		language	Locale String for localizing text.
	 * @return		String	The correct toString text for the object.
	 */
	public String toString(String language)
	{
		java.util.Locale locale = java.util.Locale.US;

		// language must not be null. Only "ja" selects Japan; any other value falls back to US.
		// The time zone is always the JVM default.
		if (language.equals("ja"))
			locale = java.util.Locale.JAPAN;

		return toString(java.util.TimeZone.getDefault(), locale);
	}

	/**
	 * This method will return the correct toString() text.
	 * 
	 * @return		String	The correct toString text for the object.
	 */
	public String toString()
	{
		// english
		return toString("en");
	}

	/** 
	 * Defines if this filter has been setup.  This is mapped to the SavedObjectVector in subclasses.
	 * 
	 */
	public boolean isEmpty()
	{
		return selectedObjects.isEmpty();
	}

	/**
	 * Sets the values for this ETCriteria to its default values.  This empties the selectedObjects vector.
	 * 
	 */
	public void reset()
	{
		selectedObjects = new Vector(1);
		toStringText = dfString;
	}

	/**
	 * Returns a generated where statement string for include where filtering
	 *
	 *
	 * @return String  The where string statement
	 */
	public String getIncludeWhereString()
	{
		StringBuffer sb = new StringBuffer(512);
		Enumeration e;
		int option = 0;
		boolean isFirst = true;

		e = selectedObjects.elements();
		while (e.hasMoreElements())
		{
			ScheduleRange sr = (ScheduleRange) e.nextElement();

			// Modes: 0 after, 1 between (from inclusive, to exclusive), 2 before, 3 older than N
			// days, 4 younger than N days. getExcludeWhereString uses the same codes and SQL, so
			// change both together.
			option = sr.getSelectedDataMode();

			if (isFirst)
			{
				sb.append(" (");
				isFirst = false;
			}
			else
				sb.append(" OR ");

			if (option == BaseSRDataModel.BETWEEN_RANGE_OPTION)
			{
				// between two dates
				sb.append("(notices.Generated >= CONVERT(datetime,'");
				// The DB texts must be in the date format that CONVERT style 102 reads.
				sb.append(sr.getDBFromText());
				sb.append("',102)");
				sb.append(" AND notices.Generated < CONVERT(datetime,'");
				sb.append(sr.getDBToText());
				sb.append("',102)) ");
			}
			else if (option == BaseSRDataModel.GREATER_THAN_OPTION)
			{
				// after a date
				sb.append("(notices.Generated > CONVERT(datetime,'");
				sb.append(sr.getDBInputText());
				sb.append("',102))");
			}
			else if (option == BaseSRDataModel.LESS_THAN_OPTION)
			{
				// before a date
				sb.append("(notices.Generated < CONVERT(datetime,'");
				sb.append(sr.getDBInputText());
				sb.append("',102))");
			}
			else if (option == BaseSRDataModel.LESS_THAN_OPTION2)
			{
				// younger than a number of days
				sb.append("(DATEDIFF(DAY,notices.Generated,getDate()) <'");
				// getLTAge() must hold an integer or parseInt throws NumberFormatException.
				// Example: "7" appends "(DATEDIFF(DAY,notices.Generated,getDate()) <'7')".
				sb.append(Integer.parseInt(sr.getLTAge()));
				sb.append("')");
			}
			else if (option == BaseSRDataModel.GREATER_THAN_OPTION2)
			{
				// older than a number of days
				sb.append("(DATEDIFF(DAY,notices.Generated,getDate()) >'");
				// getGTAge() must hold an integer or parseInt throws NumberFormatException.
				sb.append(Integer.parseInt(sr.getGTAge()));
				sb.append("')");
			}
		}

		sb.append(" )");

		return sb.toString();
	}

	/**
	 * Returns a where statement string for exclude where filtering.
	 *
	 *
	 * @return String A generated the where string statement
	 */
	public String getExcludeWhereString()
	{
		StringBuffer sb = new StringBuffer(512);
		Enumeration e;
		int option = 0;
		boolean isFirst = true;

		e = selectedObjects.elements();
		while (e.hasMoreElements())
		{
			ScheduleRange sr = (ScheduleRange) e.nextElement();

			option = sr.getSelectedDataMode();

			if (isFirst)
			{
				// NOT wraps all the ranges joined by OR, so a notice that falls in any one range
				// is excluded.
				sb.append(" NOT (");
				isFirst = false;
			}
			else
				sb.append(" OR ");

			if (option == BaseSRDataModel.BETWEEN_RANGE_OPTION)
			{
				// between two dates
				sb.append("(notices.Generated >= CONVERT(datetime,'");
				sb.append(sr.getDBFromText());
				sb.append("',102)");
				sb.append(" AND notices.Generated < CONVERT(datetime,'");
				sb.append(sr.getDBToText());
				sb.append("',102)) ");
			}
			else if (option == BaseSRDataModel.GREATER_THAN_OPTION)
			{
				// after a date
				sb.append("(notices.Generated > CONVERT(datetime,'");
				sb.append(sr.getDBInputText());
				sb.append("',102))");
			}
			else if (option == BaseSRDataModel.LESS_THAN_OPTION)
			{
				// before a date
				sb.append("(notices.Generated < CONVERT(datetime,'");
				sb.append(sr.getDBInputText());
				sb.append("',102))");
			}
			else if (option == BaseSRDataModel.LESS_THAN_OPTION2)
			{
				// younger than a number of days
				sb.append("(DATEDIFF(DAY,notices.Generated,getDate()) <'");
				sb.append(Integer.parseInt(sr.getLTAge()));
				sb.append("')");
			}
			else if (option == BaseSRDataModel.GREATER_THAN_OPTION2)
			{
				// older than a number of days
				sb.append("(DATEDIFF(DAY,notices.Generated,getDate()) >'");
				sb.append(Integer.parseInt(sr.getGTAge()));
				sb.append("')");
			}
		}

		sb.append(" )");

		return sb.toString();
	}

	/** 
	 * Copies the values of the given CriteriaDataObject into this ETCriteria.
	 *
	 * 
	 * @param criteriaData The CriteriaDataObject that contains the values to set in this object
	 */
	public void setCriteriaDataValues(CriteriaDataObject criteriaData)
	{
		// The values must be a Vector of ScheduleRange, shared with criteriaData. srmData is
		// rebuilt so getData() shows the same ranges.
		selectedObjects = (Vector) criteriaData.getCriteriaDataValues();
		srmData = new SRModel();
		srmData.setSRList(selectedObjects);
	}

	/**
	 * Sets this ETCriteria with the values provided.
	 *
	 * 
	 * @param criteriaData Object that contains Vector that contains values of the SchedulRang objects.
	 */
	public void setCriteriaDataValues(Object criteriaData)
	{
		// The caller's vector is kept by reference.
		selectedObjects = (Vector) criteriaData;

		// keep srmData in sync with selectedObjects
		srmData = new SRModel();
		srmData.setSRList(selectedObjects);
	}

	/**
	 * Gets the values for this ETCriteria.
	 *
	 * 
	 * @return Object containing selectedObjects vector containing the Event time selection values
	 */
	public Object getCriteriaDataValues()
	{
		return selectedObjects;
	}

	/** 
	 * Sets the SRModel that holds the current values of this filter.
	 *
	 *
	 * @param srm The SRModel that contains the current values of this filter.
	 */
	public void addData(SRModel srm)
	{
		// Model and list are taken together so that getData() and the where strings agree.
		srmData = srm;
		selectedObjects = srm.getSRList();
	}
}
