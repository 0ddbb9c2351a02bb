/*
 * Serves the task status page's requests against GroupOperation and OperationStatusMonitor.
 * eventOccurred stores the incoming request in event, and determineOutputState reads it later:
 * is() matches its id against the registered message names to pick a branch. open() also names
 * that request as the one its reply answers. OPEN and a MONITOR start both go through open();
 * EXECUTE_NOW and CANCEL act on the task looked up by id.
 */
package compaq.OperationalGroup;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;

import java.util.Vector;

/**
 * Answers the task status applet (TaskPollApplet): compaq.OperationStatusDisplayOpen (Integer
 * operation id; replies compaq.OperationStatusOpened with the task's OperationStatusDisplay and
 * keeps the session informed through OperationStatusMonitor), compaq.OperationStatusDisplayMonitor
 * ([1 start | 2 stop, operation id]), compaq.OperationalGroup.executeNow ([operation id, user
 * name]) and compaq.OperationalGroup.cancelTask ([operation id, run count]).
 */
public class OperationStatusServer extends ManagementAutomatableAdapter
{
	static final String OPEN = "compaq.OperationStatusDisplayOpen";
	static final String MONITOR = "compaq.OperationStatusDisplayMonitor";
	static final String EXECUTE_NOW = "compaq.OperationalGroup.executeNow";
	static final String CANCEL = "compaq.OperationalGroup.cancelTask";

	transient NetAutomationEventRequest event;

	public String ComponentName()
	{
		return "OperationStatusServer";
	}

	public void registerEvents()
	{
		addEventSink(this, OPEN);
		addEventSink(this, MONITOR);
		addEventSink(this, EXECUTE_NOW);
		addEventSink(this, CANCEL);
	}

	public void eventOccurred(AutomationEvent ae)
	{
		event = (NetAutomationEventRequest) ae;
	}

	public void destroy() {}

	public boolean determineOutputState(boolean comingFromPath)
	{
		UserSession session = event.getSession();
		DebugOutput.log(GroupObject.operationalGroup, 10, "OperationStatusServer: " + event.getEventId() + " " + event.getParameterSet());
		// OPEN's parameter set is a bare Integer, not a Vector, so it must be handled before the
		// cast below.
		if (is(OPEN)) {
			open((Integer) event.getParameterSet(), session);
			return true;
		}
		Vector v = (Vector) event.getParameterSet();
		Integer opId = (Integer) v.elementAt(0);
		if (is(MONITOR)) {
			// For MONITOR, element 0 is the start or stop code, so the id comes from element 1;
			// for example, [1, 7] opens task 7 and [2, 7] stops monitoring it.
			opId = (Integer) v.elementAt(1);
			if (((Integer) v.elementAt(0)).intValue() == 1) open(opId, session);
			else OperationStatusMonitor.stopMonitorOperation(opId, session);
			return true;
		}
		GroupOperation go = GroupOperation.getGroupOperation(opId.intValue());
		// An unknown task id makes EXECUTE_NOW and CANCEL do nothing and return false.
		if (go == null) return false;
		if (is(EXECUTE_NOW)) {
			WbemUser user = session.getUser();
			go.setExeUserNameAndId(user.getUserName(), user.getUserId());
			go.getSchedule().setExecuteNow(true);
			// The task is re-enabled and saved only when it is not already waiting to run. wakeUp
			// then makes the driver check at once instead of after its interval.
			if (go.getOperationState() != GroupOperation.NEEDS_TO_RUN) {
				go.enableToRun();
				go.update();
			}
			TaskScheduler.wakeUp();
		} else if (is(CANCEL)) {
			// Element 1 is the run count to cancel; the task's display is then pushed to its
			// monitors.
			go.tryToCancel(((Integer) v.elementAt(1)).intValue());
			OperationStatusMonitor.statusUpdate(go.getStatusDisplay());
		}
		return true;
	}

	private boolean is(String name)
	{
		return event.getEventId() == Message.getMessageId(name);
	}

	/** Registers the session for the task's updates and sends it the current display. */
	private void open(Integer opId, UserSession session)
	{
		OperationStatusDisplay osd;
		// Id 0 skips the lookup and goes straight to the monitor.
		if (opId.intValue() != 0 && GroupOperation.getGroupOperation(opId.intValue()) == null) {
			// the task is gone: the page learns it from a deleted display
			osd = new OperationStatusDisplay(opId.intValue(), 0);
			osd.stop();
			osd.setIsDeleted(true);
		} else {
			osd = OperationStatusMonitor.monitorOperation(opId, session);
		}
		// No reply is sent when the monitor returns no display.
		if (osd != null)
			InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(osd, "compaq.OperationStatusOpened", osd, event, null));
	}
}
