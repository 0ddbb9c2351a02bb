package compaq.OperationalGroup;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.ManagementAutomatableAdapter;

import java.util.Vector;

/**
 * A test executor of the task type "TestTrivial": serves the function's message
 * compaq.Function.TestTrivial and reports every sub-job of the run it gets as done after `delay`
 * milliseconds, or as cancelled when its run was cancelled before the sub-job started.
 */
public class TrivialTaskExecutor extends ManagementAutomatableAdapter
{
	public static int handled = 0;
	public static long delay = 0;

	transient GenericEvent event;

	public String ComponentName() { return "TrivialTaskExecutor"; }

	public void registerEvents()
	{
		addEventSink(this, "compaq.Function.TestTrivial");
	}

	public void eventOccurred(AutomationEvent ae)
	{
		event = (GenericEvent) ae;
	}

	public void destroy() {}

	public boolean determineOutputState(boolean comingFromPath)
	{
		Vector run = (Vector) event.getData();
		for (int i = 0; i < run.size(); i++) {
			OperationSubJob subJob = (OperationSubJob) run.elementAt(i);
			GroupOperation go = subJob.getJobWeAreApartOf().getGroupOperation();
			if (go.getWasCancelled()) {
				OperationStatus cancelled = new OperationStatus();
				cancelled.addSubJob(subJob, GroupOperation.TASK_ERROR_CANCELLED);
				go.reportStatus(cancelled);
				continue;
			}
			synchronized (TrivialTaskExecutor.class) {
				handled++;
			}
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
			}
			go.reportSubJobDone(subJob);
		}
		return true;
	}
}
