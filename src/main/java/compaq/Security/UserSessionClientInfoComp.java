/*
 * Stores the browser's locale and time zone on the session of the incoming request. setOrigEvent
 * must run first to keep the request, which determineOutputState then reads; its data is a Vector
 * holding a Locale at index 0 and a TimeZone at index 1. Any exception is printed and swallowed.
 */
package compaq.Security;

import compaq.Automation.AutomationEvent;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class UserSessionClientInfoComp extends ManagementAutomatableAdapter 
{
	public static DebugSubsystem userSessionDebug = DebugOutput.getDebugSubsystem("UserSession");
	
	NetAutomationEventRequest sourceEvent;

	/**
	 * No initialization necessary
	 *
	 */
	public UserSessionClientInfoComp()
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
		// Throws ClassCastException if the event is not a NetAutomationEventRequest.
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
		return(new String("UserSessionClientComp"));
	}
	
	public boolean determineOutputState( boolean comingFromPath )
	{
		boolean 		rVal = true;
		UserSession 	session = null;
		
		try{
			
			session = sourceEvent.getSession();
			System.out.println("Got Brower localetz req ".concat(String.valueOf(session)));
			// With no session nothing is stored, and unlike UserPropertiesComponent no reply event
			// is sent.
			if( session != null ){
				//***
				// The request data holds the browser's locale and time zone
				//*
				Vector	v = (java.util.Vector)sourceEvent.getData();
				// Both casts run before either setter, so a wrong type or a too-short Vector
				// leaves the session's locale and time zone unchanged.
				Locale	browsersLocale	= (java.util.Locale)v.elementAt(0);
				TimeZone	browsersTZ		= (java.util.TimeZone)v.elementAt(1);
	
				DebugOutput.log( this.userSessionDebug, 10, "Got Brower Local of ".concat(String.valueOf(browsersLocale)).concat(" and timezone of ").concat(String.valueOf(browsersTZ)) );
				session.setSessionsLocale( browsersLocale );
				session.setSessionsTimeZone( browsersTZ );
			}
		}catch( Exception ex ){
			System.out.println( "Get tz exception ".concat( String.valueOf( ex )) );
		}
		
		// Returns true whether or not the update succeeded.
		return(true);
	}
}
