/*
 * Builds a reply to a network status-list request. setEvent stores the incoming event, and
 * determineOutputState later checks that it is a NetAutomationEventRequest, clears it and fires
 * the reply through the shared engine. The reply carries a freshly built tree from getStatusTree.
 * The event field is the only state the two calls share, so setEvent must come first.
 */
package compaq.api;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.DeviceStatusType;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Answers compaq.Device.GlobalStatusListRequest (the status criteria of the query editor,
 * compaq.ui.ListFilter.StatusCriteria and StatusValueCriteria) with
 * compaq.Device.GlobalStatusListResponse: a DefaultTreeModel whose root's children hold the
 * device status types (DeviceStatusType) a device can have.
 */
public class GlobalStatusListComponent extends ManagementAutomatableAdapter
{
	public static final String REQUEST = "compaq.Device.GlobalStatusListRequest";
	public static final String RESPONSE = "compaq.Device.GlobalStatusListResponse";

	/**
	 * The order here is the order of the tree's children, UNKNOWN first and NOSTATUS last.
	 */
	static final DeviceStatusType[] STATUS_TYPES = {
		DeviceStatusType.UNKNOWN, DeviceStatusType.NORMAL, DeviceStatusType.WARNING,
		DeviceStatusType.MINOR, DeviceStatusType.MAJOR, DeviceStatusType.CRITICAL,
		DeviceStatusType.UNMANAGED, DeviceStatusType.TESTING, DeviceStatusType.RESTRICTED,
		DeviceStatusType.DISABLED, DeviceStatusType.NOSTATUS };

	transient AutomationEvent event;

	public String ComponentName()
	{
		return "GlobalStatusListComponent";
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
		// A null event or any other event type sends nothing and reports no output.
		if (!(event instanceof NetAutomationEventRequest))
			return false;
		NetAutomationEventRequest request = (NetAutomationEventRequest)event;
		// Clearing the event first means a repeated call without a new setEvent returns false
		// instead of replying twice.
		event = null;
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, RESPONSE, getStatusTree(), request, null));
		return true;
	}

	public static DefaultTreeModel getStatusTree()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		// Children are made with allowsChildren false, so each status type is a leaf under the
		// root.
		for (int i = 0; i < STATUS_TYPES.length; i++)
			root.add(new DefaultMutableTreeNode(STATUS_TYPES[i], false));
		return new DefaultTreeModel(root);
	}
}
