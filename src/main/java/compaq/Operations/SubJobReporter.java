package compaq.Operations;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.OperationStatus;
import compaq.OperationalGroup.OperationSubJob;
import compaq.Utility.DebugOutput;

import java.util.Vector;

/**
 * Last component of a task type's construction, on both paths of the executor: reports the
 * sub-job to its GroupOperation, done (true path) or failed with the executor's error code
 * (false path; 2 cancelled, 99 when the executor gave no code); with "report" false (after an
 * executor that reports its sub-jobs itself) it only goes on. Then it takes the sub-job off its
 * run: the output is true while sub-jobs of the run are left, and the construction goes back
 * to its SubJobSource for the next one.
 */
public class SubJobReporter extends ManagementAutomatableAdapter
{
	private transient OperationSubJob subJob;
	private transient int errorCode;
	private transient Vector run;
	private boolean report = true;

	public String ComponentName()
	{
		return "Task sub-job report";
	}

	public void destroy()
	{
	}

	public void setOperationJob(OperationSubJob sj)
	{
		subJob = sj;
	}

	public void setErrorCode(int code)
	{
		errorCode = code;
	}

	public void setRun(Vector v)
	{
		run = v;
	}

	public void setReport(boolean b)
	{
		report = b;
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		if (subJob == null) {
			return false;
		}
		GroupOperation go = subJob.getJobWeAreApartOf().getGroupOperation();
		if (report && comingFromPath && (errorCode == 0)) {
			DebugOutput.log(SubJobSource.taskDebug, 15, "SubJobReporter: " + go + " notice " + subJob.getNotice() + " done");
			go.reportSubJobDone(subJob);
		} else if (report) {
			int code = (errorCode != 0) ? errorCode
				: (go.getWasCancelled() ? GroupOperation.TASK_ERROR_CANCELLED : GroupOperation.TASK_ERROR_RUN_FAILED);
			DebugOutput.log(SubJobSource.taskDebug, 15, "SubJobReporter: " + go + " notice " + subJob.getNotice() + " failed " + code);
			OperationStatus status = new OperationStatus();
			status.addSubJob(subJob, code);
			go.reportStatus(status);
		}
		if (run != null)
			run.removeElement(subJob);
		subJob = null;
		errorCode = 0;
		return (run != null) && (run.size() > 0);
	}
}
