package compaq.ui.Scheduler;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.TimeFilterMgr;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Server side of the time filter templates (JTimeFilterPanel): answers
 * compaq.ui.Scheduler.TimeFilterRequest (REQ_NEW, REQ_EDIT, REQ_DELETE with a Hashtable of
 * TimeFilters, REQ_GET) through TimeFilterMgr with compaq.ui.Scheduler.TimeFilterReply (status 0,
 * or -1 when a change failed, and the whole template list), and tells the tasks' status displays
 * of each changed template by compaq.ui.Scheduler.TimeFilterModification.
 */
public class TimeFilterServer extends ManagementAutomatableAdapter
{
	transient NetAutomationEventRequest event;

	public String ComponentName()
	{
		return "TimeFilterServer";
	}

	public void registerEvents()
	{
		addEventSink(this, "compaq.ui.Scheduler.TimeFilterRequest");
	}

	public void eventOccurred(AutomationEvent ae)
	{
		event = (NetAutomationEventRequest) ae;
	}

	public void destroy() {}

	public boolean determineOutputState(boolean comingFromPath)
	{
		TimeFilterRequest req = (TimeFilterRequest) event.getParameterSet();
		int reqId = req.getReqId();
		boolean ok = true;
		if (reqId != TimeFilterRequest.REQ_GET && req.getRequestList() != null) {
			for (Enumeration e = req.getRequestList().elements(); e.hasMoreElements(); ) {
				TimeFilter filter = (TimeFilter) e.nextElement();
				if (reqId == TimeFilterRequest.REQ_DELETE)
					ok &= TimeFilterMgr.removeFilter(filter);
				else if (TimeFilterMgr.getTemplate(filter.getName()) == null)
					ok &= TimeFilterMgr.addFilter(filter);
				else
					ok &= TimeFilterMgr.updateFilter(filter);
				InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, "compaq.ui.Scheduler.TimeFilterModification", filter));
			}
		}
		TimeFilterReply reply = new TimeFilterReply(reqId, ok ? 0 : -1);
		Hashtable all = new Hashtable();
		TimeFilterMgr.getFilters(all);
		reply.setRequestList(all);
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, "compaq.ui.Scheduler.TimeFilterReply", reply, event, null));
		return ok;
	}
}
