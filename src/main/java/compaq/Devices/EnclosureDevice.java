package compaq.Devices;

/**
	Compaq Enclosure implementation of Device. <p>
	This should be extended for subsquent models when they have different agents and settings
**/
public class EnclosureDevice extends NonAddressableDevice
{
	/**
	 * Separate from the field of the same name in RackDevice. It stays null until initStatics
	 * runs, and while null every TDN is just the lowercased name with no "Enc." prefix.
	 */
	private static String baseNameSource;

	/**
		Static initialization.
	**/
	protected static void initStatics()
	{
		baseNameSource = "Enc.";
	}

	/*
		TDN form is "Enc.<name>".  If passed null, return null
	 */
	protected static String getDeviceFullTDN(String name)
	{
		// naked null return
		if(name == null)
			return(null);

		// Trims after the prefix is joined, so only trailing padding goes: " Box1 " gives "enc.
		// box1".
		return((baseNameSource == null)?(name.trim().toLowerCase()):((baseNameSource.concat(name)).trim().toLowerCase()));
	}
	
	/*
		TDN form is "Enc.<name>".  If passed null, return null
	 */
	protected static String getDeviceTDN(String name)
	{
		// naked null return
		if(name == null)
			return(null);

		// Unlike the full form, this does not trim: "Box1 " gives "enc.box1 ".
		return((baseNameSource == null)?(name.toLowerCase()):((baseNameSource.concat(name)).toLowerCase()));
	}

	/**
		TDN form is "Enc.<name>"
	 */
	protected String getDeviceTDN()
	{
		// Trims, unlike the static getDeviceTDN(String), so the two can disagree for a padded
		// name.
		return((baseNameSource == null)?(deviceName.trim().toLowerCase()):((baseNameSource + deviceName).trim().toLowerCase()));
	}
	
	/**
		TDN form is "Enc.<name>"
	 */
	protected String getDeviceFullTDN()
	{
		return((baseNameSource == null)?(deviceFullDNSName.trim().toLowerCase()):((baseNameSource + deviceFullDNSName).trim().toLowerCase()));
	}

	/*
		Number of items available for this enclosure
	*/
	private int maxNumberOfItems = 0;
	/**
	 * Switch and slot flags start false until a setter reports them present.
	 */
	private boolean leftSwitchSlotPresent = false;
	private boolean leftSwitchPresent = false;
	private boolean rightSwitchSlotPresent = false;
	private boolean rightSwitchPresent = false;

	/*
		Overidden to always be true

		@return always true
	*/
	public boolean isContainer()
	{
		return true;
	}

	/**
	 * Stored as given, with no range check.
	 */
	public void setMaxNumItems(int maxNum)
	{
		maxNumberOfItems = maxNum;
	}
	
	public int getMaxNumItems()
	{
		return maxNumberOfItems;
	}
	
	public void setHasLeftSwitchSlot(boolean value)
	{
		leftSwitchSlotPresent = value;
	}
	
	public boolean hasLeftSwitchSlot()
	{
		return leftSwitchSlotPresent;
	}

	public void setHasLeftSwitch(boolean value)
	{
		leftSwitchPresent = value;		
	}

	public boolean hasLeftSwitch()
	{
		return leftSwitchPresent;
	}

	public void setHasRightSwitchSlot(boolean value)
	{
		rightSwitchSlotPresent = value;
	}
	
	public boolean hasRightSwitchSlot()
	{
		return rightSwitchSlotPresent;
	}
		
	public void setHasRightSwitch(boolean value)
	{
		rightSwitchPresent = value;		
	}
	
	public boolean hasRightSwitch()
	{
		return rightSwitchPresent;
	}

}
