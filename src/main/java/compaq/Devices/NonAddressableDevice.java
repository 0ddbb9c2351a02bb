package compaq.Devices;

/**
	Base Data Type for NonAddressableDevice types such as Rack and
	Enclosure.
	
*/
public abstract class NonAddressableDevice extends Device
{
	protected abstract String getDeviceTDN();
	protected abstract String getDeviceFullTDN();
	public abstract boolean isContainer();

	/**
		This object cannot receive monitoring requests.  It does not have an address
		or internal monitoring system.  Its children can be monitored however.
	*/
	public boolean getIsAddressable()
	{
		// Always false for racks and enclosures. Monitoring goes to their children instead.
		return false;
	}
}
