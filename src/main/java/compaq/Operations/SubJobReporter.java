package compaq.Operations;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.OperationStatus;
import compaq.OperationalGroup.OperationSubJob;
import compaq.Utility.DebugOutput;

/**
 * Last component of a task type's construction, on both paths of the executor: reports the
 * sub-job to its GroupOperation, done (true path) or failed with the executor's error code
 * (false path; 2 cancelled, 99 when the executor gave no code).
 */
public class SubJobReporter extends ManagementAutomatableAdapter
{
	private transient OperationSubJob subJob;
	private transient int errorCode;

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

	public boolean determineOutputState(boolean comingFromPath)
	{
		if (subJob == null) {
			return false;
		}
		GroupOperation go = subJob.getJobWeAreApartOf().getGroupOperation();
		if (comingFromPath && (errorCode == 0)) {
			DebugOutput.log(SubJobSource.taskDebug, 15, "SubJobReporter: " + go + " notice " + subJob.getNotice() + " done");
			go.reportSubJobDone(subJob);
		} else {
			int code = (errorCode != 0) ? errorCode
				: (go.getWasCancelled() ? GroupOperation.TASK_ERROR_CANCELLED : GroupOperation.TASK_ERROR_RUN_FAILED);
			DebugOutput.log(SubJobSource.taskDebug, 15, "SubJobReporter: " + go + " notice " + subJob.getNotice() + " failed " + code);
			OperationStatus status = new OperationStatus();
			status.addSubJob(subJob, code);
			go.reportStatus(status);
		}
		subJob = null;
		errorCode = 0;
		return comingFromPath;
	}
}
