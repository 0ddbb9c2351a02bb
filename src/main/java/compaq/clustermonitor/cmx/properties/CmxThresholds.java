/*
 * Holds the four threshold levels for a resource as strings, offers them as ints with fixed
 * fallbacks, and checks that they rise in the order warning reset, warning, critical reset,
 * critical. The int getters and isDataValid parse the same strings. A value that fails parsing
 * therefore yields a fallback in one and code 4 in the other.
 */
package compaq.clustermonitor.cmx.properties;

import java.io.Serializable;

public class CmxThresholds implements Serializable
{
	public static final int WARNING_FIELD = 1;
	public static final int WARNING_RESET_FIELD = 2;
	public static final int CRITICAL_RESET_FIELD = 3;
	private String warningReset;
	private String warning;
	private String criticalReset;
	private String critical;

	public CmxThresholds(String warningReset, String warning, String criticalReset, String critical)
	{
		this.warningReset = warningReset;
		this.warning = warning;
		this.criticalReset = criticalReset;
		this.critical = critical;
	}

	public String getWarningReset() { return warningReset; }
	public String getWarning() { return warning; }
	public String getCriticalReset() { return criticalReset; }
	public String getCritical() { return critical; }

	public int getIntWarningReset() 
	{
		// Unparsable or null text falls back to 65, 70, 75 or 80 in the four getters, and these
		// fallbacks themselves pass isDataValid's ordering.
		int temp = 65;
		try
		{
			temp = Integer.parseInt(warningReset);
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		return temp;
	}

	public int getIntWarning() 
	{
		int temp = 70;
		try
		{
			temp = Integer.parseInt(warning);
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		return temp;
	}

	public int getIntCriticalReset() 
	{
		int temp = 75;
		try
		{
			temp = Integer.parseInt(criticalReset);
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		return temp;
	}

	public int getIntCritical() 
	{
		int temp = 80;
		try
		{
			temp = Integer.parseInt(critical);
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		return temp;
	}

	public void setWarningReset(String warningReset)
	{ 
		this.warningReset = warningReset;
	}

	public void setWarning(String warning)
	{ 
		this.warning = warning;
	}

	public void setCriticalReset(String criticalReset)
	{ 
		this.criticalReset = criticalReset;
	}

	public void setCritical(String critical)
	{ 
		this.critical = critical;
	}

	public String toString()
	{
		return "\nWarning = " + warning + " WarningReset = " + warningReset + " Critical = " 
		+ critical + " CriticalReset = " + criticalReset;
	}	

	/**
	 * Returns 0 when all three ordering checks pass and 4 when any string fails to parse. The
	 * checks run in sequence and each failure overwrites field, so the last one wins. For example,
	 * reset 75, warning 70 and critical reset 65 fail both the first and second checks and return
	 * WARNING_FIELD (1).
	 */
	public int isDataValid()
	{
		Integer intWarn;
		Integer intWarnReset;
		Integer intCritic;
		Integer intCriticReset;
		int field = 0;
		
		try
		{
			intWarn = new Integer(warning);
			intWarnReset = new Integer(warningReset);
			intCritic = new Integer(critical);
			intCriticReset = new Integer(criticalReset);
		}
		catch(NumberFormatException nfe)
		{
			System.out.println("CmxThresholds.isDataValid: Bad number in threshold data");
			return 4;
		}

		//
		// Warning reset must be below warning
		//
		if(intWarnReset.intValue() >= intWarn.intValue())
			field = WARNING_RESET_FIELD;

		//
		// Warning must be below critical reset
		//
		if(intWarn.intValue() >= intCriticReset.intValue())
			field = WARNING_FIELD;

		//
		// Critical reset must be below critical
		//
		if(intCriticReset.intValue() >= intCritic.intValue())
			field = CRITICAL_RESET_FIELD;

		return field;

	}	

	public boolean equals(Object eql)
	{
		// The cast and field dereferences mean a non-CmxThresholds argument or a null threshold
		// string throws instead of returning false.
		CmxThresholds tmpEql = (CmxThresholds)eql;
		if(	warning.equals(tmpEql.getWarning()) && 
			warningReset.equals(tmpEql.getWarningReset()) &&
			critical.equals(tmpEql.getCritical()) &&
			criticalReset.equals(tmpEql.getCriticalReset()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
