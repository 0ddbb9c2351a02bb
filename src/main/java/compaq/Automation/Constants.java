/*
 * Gathers the integer codes that identify kinds of automation event, in blocks by purpose: device
 * and data requests from 1 to 28, message registration and notices from 30, data model commands
 * from 40, operation group changes from 50, user sessions from 70 and event filtering from 900.
 * Every value is distinct, so one code names one kind; the gaps between blocks and the unused 12
 * are free values, so any new code must be checked against all blocks to stay unique.
 */
package compaq.Automation;

/**
 * This class defines the event constants to be used in the framework
 * by the automation subsystem.
 */
public class	Constants
{
	public static final	int AUTOMATION_EVENT_TEST					= 1;
	public static final	int AUTOMATION_EVENT_TIMER					= 2;
	/**
	 * Request and reply codes are adjacent, with each reply one above its request, as 3 and 4 here
	 * and 5 and 6 next.
	 */
	public static final	int AUTOMATION_EVENT_REQUEST_GET_DEVICE_GROUP				= 3;
	public static final	int AUTOMATION_EVENT_REPLY_GET_DEVICE_GROUP					= 4;
	public static final	int AUTOMATION_EVENT_REQUEST_GET_DEVICES		= 5;
	public static final int AUTOMATION_EVENT_REPLY_GET_DEVICES			= 6;
	public static final	int AUTOMATION_EVENT_CLIENT_GET_DEVICES		= 7;
	public static final	int AUTOMATION_EVENT_CLIENT_RELOAD_DEVICES	= 8;
	public static final int AUTOMATION_EVENT_AD_RECEIVE				= 9;
	public static final	int	AUTOMATION_EVENT_DISCOVERED_DEVICE		= 10;
	public static final	int AUTOMATION_EVENT_REQUEST_SNMP_DATA		= 11;

	/**
	 * The codes jump from 11 to 13 here, leaving 12 unused.
	 */
	public static final int AUTOMATION_EVENT_INITIALIZATION				= 13;	
	/**
	 * These two carry an OG prefix instead of AUTOMATION_EVENT but still sit inside the 1 to 28
	 * block.
	 */
	public static final int AUTOMATION_OG_SAVE_JOB					= 14;
	public static final int AUTOMATION_OG_PARTITION_OPERATION			= 15;
	public static final int AUTOMATION_EVENT_CLIENT_TEST				= 16;

	public static final int AUTOMATION_EVENT_CLIENT_RESPONSE_TEST				= 17;
	public static final int AUTOMATION_EVENT_GET_MENU					= 18;
	public static final int AUTOMATION_EVENT_MENU_RETURNED				= 19;

	public static final int AUTOMATION_EVENT_AD_DEVICE_ID		= 20;
	public static final int AUTOMATION_EVENT_AD_POST		= 21;
	public static final int AUTOMATION_EVENT_GET_DEVICES				= 22;
	public static final int AUTOMATION_EVENT_DEVICES_RETURNED			= 23;
	
	public static final int AUTOMATION_EVENT_TRAP_RECEIVED				= 24;
	public static final int AUTOMATION_EVENT_IPX_SAP_RECEIVED			= 25;
	public static final int AUTOMATION_EVENT_REQUEST_DMI_DATA			= 26;
	public static final int AUTOMATION_EVENT_REQUEST_HTTP_DATA			= 27;
	
	public static final int AUTOMATION_EVENT_BEGIN_DISCOVERY			= 28;
	
	// message system constants
	public static final int	AUTOMATION_REGISTER_MESSAGE								= 30;
	public static final	int	AUTOMATION_REGMSG_RESPONSE								= 31;	
	public static final int	NOTICE_REQUEST										= 32;
	public static final int NOTICE_RESPONSE										= 33;
	
	public static final	int GLOBAL_SETTINGS_CHANGED								= 34;
	public static final int	APPLICATION_SHUTDOWN									= 35;

	// data model related commands
	public static final	int	DATA_MODEL_UPDATE									= 40;	
	public static final	int	DATA_MODEL_CLOSE									= 41;	
	public static final	int	DATA_MODEL_UPDATES_START							= 42;	

	// operation group events
	public static final int	AUTOMATION_EVENT_NEW_GROUP								= 50;				
	public static final int	AUTOMATION_EVENT_GROUP_DELETED							= 51;
	public static final int	AUTOMATION_EVENT_GROUP_DEFINITION_CHANGED 				= 52;
	public static final int	AUTOMATION_EVENT_NEW_OPERATION				= 53;				
	public static final int	AUTOMATION_EVENT_OPERATION_DELETED		= 54;
	public static final int	AUTOMATION_EVENT_OPERATION_CHANGED 		= 55;
	public static final int	AUTOMATION_EVENT_NEW_FUNCTION				= 56;
	public static final int	AUTOMATION_EVENT_FUNCTION_DELETED			= 57;
	public static final int	AUTOMATION_EVENT_FUNCTION_CHANGED			= 58;
	/**
	 * OPERATION_LIST and OPERATION_STATUS extend the 50 block to 59 and 60 without the
	 * AUTOMATION_EVENT prefix.
	 */
	public static final int OPERATION_LIST 	= 59;
	public static final int OPERATION_STATUS 	= 60;
	
	// user session  
	public static final int	USER_SESSION_ADDED								= 70;
	public static final int	USER_SESSION_CHANGED							= 71;
	public static final int	USER_SESSION_DELETED							= 72;
	public static final int	USER_SESSION_AUTHENTICATED						= 73;
	
	// event filter constants
	public static final	int	AUTOMATION_EVENT_GET_FILTER_DATAMODEL			= 900;	
	public static final int	AUTOMATION_EVENT_FILTER_DATAMODEL_RETURNED 		= 901;
	public static final	int AUTOMATION_EVENT_RECEIVER						= 902; 
	public static final	int AUTOMATION_EVENT_RETURNED						= 903;
}
