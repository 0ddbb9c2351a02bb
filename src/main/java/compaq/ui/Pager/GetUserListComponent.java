/*
 * The engine stores the request with setEvent and setEventData before calling
 * determineOutputState, which builds the reply and fires it back addressed to the stored event.
 * getUserList is static, so it can also build the list without this component.
 */
package compaq.ui.Pager;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.WbemUser;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Answers "compaq.ui.Pager.GetUserListRequest" with "compaq.ui.Pager.GetUserListReply": the
 * users (PagerUser, pageable when the user has a pager phone number), for the pager task's
 * user list.
 */
public class GetUserListComponent extends ManagementAutomatableAdapter
{
	NetAutomationEventRequest event;
	GetUserListRequest request;

	public String ComponentName()
	{
		return "PagerGetUserList";
	}

	public void setEvent(NetAutomationEventRequest nae)
	{
		event = nae;
	}

	public void setEventData(Object o)
	{
		request = (GetUserListRequest) o;
	}

	public void destroy()
	{
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, "compaq.ui.Pager.GetUserListReply",
			getUserList(request), event, null));
		// Returns true whatever the number of users, so the path always continues.
		return true;
	}

	/**
	 * Users appear in the order getAllUsers enumerates them; the reply status is always 0, and the
	 * request's task name is copied back so the caller can match it, with none when the request is
	 * null.
	 */
	public static GetUserListReply getUserList(GetUserListRequest req)
	{
		Vector users = new Vector();
		for (Enumeration e = WbemUser.getAllUsers(); e.hasMoreElements();)
		{
			WbemUser u = (WbemUser) e.nextElement();
			users.addElement(new PagerUser(u.getUserName(), u.isPagingUser()));
		}
		GetUserListReply reply = new GetUserListReply(0);
		reply.setRequestList(users);
		if (req != null)
			reply.setTaskName(req.getTaskName());
		return reply;
	}
}
