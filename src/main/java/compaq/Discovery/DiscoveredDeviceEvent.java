package compaq.Discovery;

import compaq.Automation.AutomationEvent;
import compaq.Automation.Constants;
import compaq.Devices.Device;

/**
 * Fired when a device is found (again) on the network, e.g. when a ping finds it answering on
 * another of its addresses. The handler tells how, and at which address, it was found.
 */
public class DiscoveredDeviceEvent extends AutomationEvent
{
	private Device device;
	private IpDiscoveryHandler discoveryHandler = null;

	public DiscoveredDeviceEvent(Device device)
	{
		super(device);
		this.device = device;
	}

	public int getEventId()
	{
		return Constants.AUTOMATION_EVENT_DISCOVERED_DEVICE;
	}

	public Device getDevice()
	{
		return device;
	}

	public void setDiscoveryHandler(IpDiscoveryHandler handler)
	{
		discoveryHandler = handler;
	}

	public IpDiscoveryHandler getDiscoveryHandler()
	{
		return discoveryHandler;
	}

	public String toString()
	{
		return "DiscoveredDeviceEvent " + device + " " + discoveryHandler;
	}
}
