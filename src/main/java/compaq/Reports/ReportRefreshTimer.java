package compaq.Reports;

import compaq.Automation.Constants;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Utility.DebugOutput;

/**
 * The first component of the report refresh construction: starts the construction's timer
 * (interval in seconds) and lets each timer event run the construction, so that
 * ReportRefreshPolling looks at the report status every interval.
 */
public class ReportRefreshTimer extends ManagementAutomatableAdapter
{
	private int interval = 60;

	public ReportRefreshTimer()
	{
	}

	public String ComponentName()
	{
		return "ReportRefreshTimer";
	}

	public void destroy()
	{
	}

	public void registerEvents()
	{
		addEventSink(this, Constants.AUTOMATION_EVENT_TIMER);
		getConstruction().startTimer(interval);
		DebugOutput.log(ReportRefreshPolling.Reports, 20, "ReportRefreshTimer: every " + interval + " s");
	}

	public void deRegisterEvents()
	{
		if (getConstruction() == null)
			return;
		getConstruction().stopTimer();
		removeEventSink(this, Constants.AUTOMATION_EVENT_TIMER);
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		return true;
	}

	public void setInterval(int i)
	{
		interval = i;
	}

	public int getInterval()
	{
		return interval;
	}
}
