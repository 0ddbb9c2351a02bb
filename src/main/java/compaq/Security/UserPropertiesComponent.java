package compaq.Security;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.datamodel.UserPropertyModel;

public class UserPropertiesComponent extends ManagementAutomatableAdapter
{
	public static DebugSubsystem userSessionDebug = DebugOutput.getDebugSubsystem("UserSession");
	
	NetAutomationEventRequest sourceEvent;

	/**
	 * No initialization necessary
	 *
	 */
	public UserPropertiesComponent()
	{
	}

	/**
	 * START
	 *
	 */
	public void start()
	{
		super.start();
	}

	/**
	 * STOP
	 *
	 */
	public void stop()
	{
		super.stop();
	}

	/**
	 * See super.  Stuff the original event for processing by get/set
	 */
	public void setOrigEvent( AutomationEvent ev )
	{
		// ev must be a NetAutomationEventRequest, or the cast throws ClassCastException. This must
		// run before determineOutputState, which reads sourceEvent.
		sourceEvent = (NetAutomationEventRequest) ev;
	}

	/**
	 * No automatables to reference
	 *
	 */
	public void destroy()
	{
	}

	/**
	 * Component Name
	 */
	public String ComponentName()
	{
		return(new String("UserPropertiesComponent"));
	}
	
	public boolean determineOutputState( boolean comingFromPath )
	{
		boolean 	rVal = true;
		UserSession session = null;
		UserPropertyModel	responseModel = new UserPropertyModel();
			
		try{
			// The reply below is fired from finally, so it goes out even when the session is null
			// or an exception is caught. In those cases responseModel still holds its default
			// values.
			session = sourceEvent.getSession();
			if( session != null ){
				//***
				// For our request handling we will need the user and model objects
				//*
				WbemUser	propUser = session.getUser();
				UserPropertyModel propData = (UserPropertyModel)sourceEvent.getData();
				int propMode = propData.getRequestMode();
				// SET_PROPERTY stores a preference; any other mode is treated as a read.
				if( propMode == UserPropertyModel.SET_PROPERTY ){	//	Request to store?
					String propName = propData.getPropName();
					String propVal = propData.getPropValue();
					responseModel.setPropName( propName );
					responseModel.setPropVal( propVal );
					propUser.updateUserPreference( propName, propVal );
					responseModel.setErrorCode( UserPropertyModel.NO_ERROR ); //TODO: Figure out how we'll handle failures in this area if that could be true.
				}else{	//	Request to retrieve?
					String propName = propData.getPropName();
					String propVal = propUser.getUserPreference( propName );
					// A missing preference returns error code 1 with no name or value echoed back.
					if( propVal == null ){
						responseModel.setErrorCode(UserPropertyModel.NOT_FOUND);	//	Preference not found
					}else{
						responseModel.setPropName( propName );
						responseModel.setPropVal( propVal );
						responseModel.setErrorCode( UserPropertyModel.NO_ERROR );
					}
				}
			}
		}catch( Exception ex ){
			System.out.println( "Get user prop exception ".concat( String.valueOf( ex )) );
			ex.printStackTrace();
			// The finally block still fires the reply before this return completes.
			return(true);
		}finally{
			NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.ui.UserPreferences.reply", responseModel, sourceEvent, null);
			InterconnectEngine.maEngine.fireEvent(nae);
			DebugOutput.log(this.userSessionDebug, 15, "Sending prop resp ".concat( String.valueOf(responseModel.getPropName())) );
		}
		return(true);
	}
}
