package compaq.OperationalGroup.view;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.datamodel.WbemTableModel;

/**
 * Answers compaq.viewDebug.startView (the Integer view id; the list view applet sends it when
 * its DataModelId parameter is -919): opens the view for the requesting session and replies
 * compaq.viewDebug.startViewReply with the Integer id of the view's data model (-1 when the view
 * can't be opened for the session).
 */
public class ViewDebugComponent extends ManagementAutomatableAdapter
{
	public static final String REQUEST = "compaq.viewDebug.startView";
	public static final String REPLY = "compaq.viewDebug.startViewReply";

	transient AutomationEvent event;

	public String ComponentName()
	{
		return "ViewDebugComponent";
	}

	public void destroy()
	{
	}

	public void setEvent(AutomationEvent e)
	{
		event = e;
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		if (!(event instanceof NetAutomationEventRequest))
			return false;
		NetAutomationEventRequest request = (NetAutomationEventRequest)event;
		event = null;
		Integer viewId = (Integer)request.getData();
		WbemTableModel model = viewId == null ? null : ViewPages.openForSession(viewId.intValue(), request.getSession());
		Integer modelId = new Integer(model == null ? -1 : model.getModelId());
		DebugOutput.log(ViewContext.viewDebug, 10, "ViewDebugComponent: view " + viewId + " model " + modelId);
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, REPLY, modelId, request, null));
		return true;
	}
}
