package compaq.Reports;

import compaq.Automation.Constants;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Utility.DebugOutput;

import java.util.Date;

/**
 * The first component of the report refresh construction: starts the construction's timer
 * (interval in seconds) and lets each timer event run the construction, so that
 * ReportRefreshPolling looks at the report status every interval. Before that, a data
 * collection that completed (DC_DeviceDCState) after the time R_ReportStatus holds is stamped
 * there as DcCompletionTime, which is what makes ReportRefreshPolling see stale report data.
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
		noteDataCollection();
		return true;
	}

	static void noteDataCollection()
	{
		Date collected = ReportMonitor.getDeviceLastCollectedTime(1);
		if (collected == null)
			return;
		ReportStatus status = new ReportStatus();
		new ReportMonitor().getReportTblInfo(status);
		if (status.DcComplete == null || collected.after(status.DcComplete)) {
			DebugOutput.log(ReportRefreshPolling.Reports, 20, "ReportRefreshTimer: data collection completed " + collected);
			ReportMonitor.setTimeInDB(ReportMonitor.DCCOMPLETE, collected);
		}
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
