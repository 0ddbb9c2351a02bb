package compaq.OperationalGroup;

import compaq.Automation.AutomationEvent;
import compaq.Automation.Constants;
import compaq.Automation.GenericEvent;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Utility.DebugOutput;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Serves event 15 (Constants.AUTOMATION_OG_PARTITION_OPERATION), which GroupOperation.execute
 * fires with the run's OperationContext. Builds one OperationSubJob per notice of the run and
 * hands the run on, through the local Helper, to the task type's construction: one GenericEvent
 * with the function's event id, the GroupOperation as source and the Vector of the run's
 * sub-jobs as data, so that one construction run does the whole task run (its executor makes one
 * task notice a run). The construction goes through the sub-jobs in turn (SubJobSource,
 * SubJobReporter), and each is reported through GroupOperation.reportSubJobDone/reportStatus.
 */
public class OperationPartitioner extends ManagementAutomatableAdapter
{
	transient GenericEvent event;

	public String ComponentName()
	{
		return "OperationPartitioner";
	}

	public void registerEvents()
	{
		addEventSink(this, Constants.AUTOMATION_OG_PARTITION_OPERATION);
	}

	public void eventOccurred(AutomationEvent ae)
	{
		event = (GenericEvent) ae;
	}

	public void destroy() {}

	public boolean determineOutputState(boolean comingFromPath)
	{
		OperationContext context = (OperationContext) event.getData();
		OperationJob job = context.getJob();
		GroupOperation go = job.getGroupOperation();
		int eventId = job.getEventId();
		DebugOutput.log(GroupObject.operationalGroup, 10, "OperationPartitioner: " + context + " event " + eventId + " sub-jobs " + context.getSubJobCount());
		// the run's jobs row, from its start
		job.generateJob(context);

		if (eventId <= 0) {
			// no executor for this function: the run fails as a whole
			OperationStatus failed = new OperationStatus();
			failed.runCount = context.getRunCount();
			failed.setOperationRunFailed(true);
			go.reportStatus(failed);
			return false;
		}
		Vector run = new Vector();
		for (Enumeration e = context.getNotices(); e.hasMoreElements(); ) {
			OperationSubJob subJob = new OperationSubJob(job, context.getRunCount());
			subJob.init((NoticeObject) e.nextElement());
			if (go.getWasCancelled()) {
				OperationStatus cancelled = new OperationStatus();
				cancelled.addSubJob(subJob, GroupOperation.TASK_ERROR_CANCELLED);
				go.reportStatus(cancelled);
			} else {
				run.addElement(subJob);
			}
		}
		if (run.size() > 0)
			Helper.getHelper("[local]").send(new GenericEvent(go, eventId, run));
		return true;
	}
}
