package compaq.OperationalGroup;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.ManagementAutomatableAdapter;

/**
 * A test executor of the task type "TestTrivial": serves the function's message
 * compaq.Function.TestTrivial and reports every sub-job it gets as done.
 */
public class TrivialTaskExecutor extends ManagementAutomatableAdapter
{
	public static int handled = 0;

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
		OperationSubJob subJob = (OperationSubJob) event.getData();
		synchronized (TrivialTaskExecutor.class) {
			handled++;
		}
		subJob.getJobWeAreApartOf().getGroupOperation().reportSubJobDone(subJob);
		return true;
	}
}
