package compaq.Operations;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.OperationSubJob;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.util.Vector;

/**
 * Second component of a task type's construction, after the EventSourceComponent of the
 * function's event: it takes the event (a GenericEvent with the GroupOperation as source and
 * the Vector of a run's OperationSubJobs as data) and hands on what the task's components are
 * set from for the run's current sub-job (the first one left; SubJobReporter takes it off and
 * leads the construction back here for the next): the sub-job, its notice and device, the
 * task's configuration data, the group operation, the query name and list type, the operation
 * name and the executing user.
 * Its output is false when the run was cancelled, so the executor after it sees a cancel.
 */
public class SubJobSource extends ManagementAutomatableAdapter
{
	public static DebugSubsystem taskDebug = DebugOutput.getDebugSubsystem("TaskExecutors");

	private transient Vector run;
	private transient OperationSubJob subJob;
	private transient GroupOperation go;

	public String ComponentName()
	{
		return "Task sub-job";
	}

	public void destroy()
	{
	}

	public void setEvent(AutomationEvent e)
	{
		run = null;
		subJob = null;
		go = null;
		if (e instanceof GenericEvent) {
			Object data = ((GenericEvent) e).getData();
			if ((data instanceof Vector) && (((Vector) data).size() > 0)) {
				run = (Vector) data;
				subJob = (OperationSubJob) run.firstElement();
				go = subJob.getJobWeAreApartOf().getGroupOperation();
			}
		}
	}

	public Vector getRun()
	{
		return run;
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		if (subJob == null) {
			DebugOutput.log(taskDebug, 1, "SubJobSource: event without a sub-job");
			return false;
		}
		DebugOutput.log(taskDebug, 15, "SubJobSource: " + go + " notice " + subJob.getNotice());
		return comingFromPath && !go.getWasCancelled();
	}

	public OperationSubJob getOperationJob()
	{
		return subJob;
	}

	public NoticeObject getNotice()
	{
		return (subJob == null) ? null : subJob.getNotice();
	}

	public Device getDevice()
	{
		NoticeObject n = getNotice();
		return (n == null) ? null : n.getDevice();
	}

	public GroupOperation getGroupOperation()
	{
		return go;
	}

	public byte[] getConfiguration()
	{
		return (subJob == null) ? null : subJob.getOperation().getConfigurationData();
	}

	public String getGroupName()
	{
		return ((go == null) || (go.getGroup() == null)) ? "" : go.getGroup().getName();
	}

	public int getGroupList()
	{
		return (go == null) ? GroupOperation.GROUP_CONTENTS : go.getGroupList();
	}

	public String getOperationName()
	{
		return (subJob == null) ? "" : subJob.getOperation().getName();
	}

	public String getTaskExeUser()
	{
		return (subJob == null) ? null : subJob.getJobWeAreApartOf().getExeUserName();
	}
}
