package compaq.Devices;

/**
	Compaq Rack implementation of Device. <p>
**/
public class RackDevice extends NonAddressableDevice
{
	/**
	 * Its own static, not shared with EnclosureDevice. It is null until initStatics runs, and then
	 * names get no "Rack." prefix.
	 */
	private static String baseNameSource;
	
	/**
		Static initialization.
	**/
	protected static void initStatics()
	{
		baseNameSource = "Rack.";
	}

	/*
	TDN form is "Rack.<name>".  If passed
	null, return null
	 */
	protected static String getDeviceTDN(String name)
	{
		// naked null return
		if(name == null)
			return(null);

		// Does not trim: "A1 " gives "rack.a1 ".
		return ((RackDevice.baseNameSource == null)?(name.toLowerCase()):((RackDevice.baseNameSource.concat(name)).toLowerCase()));
	}
	
	/**
	 * Same as getDeviceTDN(String) but trimmed: " A1 " gives "rack. a1".
	 */
	protected static String getDeviceFullTDN(String name)
	{
		// naked null return
		if(name == null)
			return(null);

		return ((RackDevice.baseNameSource == null)?(name.trim().toLowerCase()):((RackDevice.baseNameSource.concat(name)).trim().toLowerCase()));
	}

	/*
	TDN form is "Rack.<name>"
	*/
	protected String getDeviceTDN()
	{
		return ((RackDevice.baseNameSource == null)?(deviceName.trim().toLowerCase()):((RackDevice.baseNameSource + deviceName).trim().toLowerCase()));
	}
	
	/**
		TDN form is "Rack.<name>"
	 */
	protected String getDeviceFullTDN()
	{
		return ((RackDevice.baseNameSource == null)?(deviceFullDNSName.trim().toLowerCase()):((RackDevice.baseNameSource + deviceFullDNSName).trim().toLowerCase()));
	}
	
	/**
		Overidden to always be true

		@return always true
	*/
	public boolean isContainer()
	{
		return true;
	}
}
