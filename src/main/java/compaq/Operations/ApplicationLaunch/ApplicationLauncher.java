/*
 * Prepares data for the native "AppLaunch" library and turns its return code into an ErrorObject.
 * The constructor flattens the launch hashtable into parallel name/value arrays in sorted key
 * order and drops custom environment entries whose key the hashtable already supplies. Each public
 * launch method reaches one private LaunchTheApp, which decides whether the run is allowed and
 * loads the library once per JVM. It then calls LaunchApplication and maps the result to a MAJOR
 * or MINOR error, or to null on success. The library flag is static and shared by all instances.
 */
package compaq.Operations.ApplicationLaunch;

import compaq.OperationalGroup.NoticeSeverity;
import compaq.Operations.SendEmail.ErrorObject;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.EventLogger;
import compaq.Utility.StringSorter;
import compaq.database.GlobalSettings;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
@purpose -- Provides a PJNI interface to the applaunch functionality
*/


public class ApplicationLauncher
{
	
	/**
	 * Codes the native call can return; ENOLIB and ENOACCESS are also produced on the Java side
	 * when the library is missing or the user is refused.
	 */
	private static final int ENOLIB=1114; //DLL does not exist or is mis-versioned
	private static final int ENOENT=2; //exe file is not found
	private static final int ENOPATH=3; //process could not be started
	private static final int ENOEXEC=8; //if the execution failed
	private static final int ENOMEM=12;//if out of memory
	private static final int EINVAL=22; // malformed or unsupported exe file
	private static final int ENOACCESS = 37;  // security denied.

	/**
	 * Stays false after a failed load, so every later launch attempt tries System.loadLibrary
	 * again.
	 */
	private static boolean bLibraryFlag=false;
	
	private String appDataNames [];
	private String appDataValues [];
	private int length;
	private String exeName;
	private String parameters;
	private boolean debugFlag = false;
	private String [] customEvs;
	
	public static DebugSubsystem appLaunch = DebugOutput.getDebugSubsystem("AppLaunch");
	
	/**
	 * @purpose --- local dll call which constructs the native hashtable
	 * @param debugFlagIsEnabled - the flag which stores the state of the 
	 * 			debug flag.
	 */

	public native int LaunchApplication( String exeName, String parameters, 
				String [] customEvs, int length, String appDataNames [],
				String appDataValues [], boolean debugFlagIsEnabled,  int timewait);
	
	private static void loadAppLaunchDLL()
	{
	   if (!bLibraryFlag)
	   {
			try 
			{
				System.loadLibrary("AppLaunch");
				bLibraryFlag = true;
			} 
			catch (UnsatisfiedLinkError e) 
			{
				bLibraryFlag = false;
				DebugOutput.log( appLaunch, 5, 
					"Could not load DLL Library: AppLaunch");
			}
	    }
	    
	}
	
	public ApplicationLauncher(Hashtable applaunchHashtable,
					  String exeName, String parameters, 
					  String [] customEvs)
	{
		try
		{
			debugFlag = appLaunch.getEnabled();
			this.exeName = exeName;
			this.parameters = parameters;
		
			// length, appDataNames and appDataValues always agree in size; a null hashtable gives
			// length 0 and null arrays.
			if (applaunchHashtable != null)
			{	
				length = applaunchHashtable.size();
				appDataNames = new String [length];
				appDataValues = new String [length];
				Enumeration e = applaunchHashtable.keys(); 
			
				//First we sort the list of exported data names;
				StringSorter sortedKeys = new StringSorter( length );
				while( e.hasMoreElements() )
						sortedKeys.insert((String)e.nextElement());
				// Example: keys {"b","a"} give appDataNames ["a","b"], with values placed at
				// matching indexes.
				sortedKeys.quickSort(); // here the list is sorted.
				Enumeration sk = sortedKeys.getSortedElements();
			
				int i = 0;
				// The loop will iterate thru the list of sorted keys starting
				//	at the beginning - in order to retrieve them in a 
				//	lexicographical order - this is what we need in order for the
				//	interface to work
				while( sk.hasMoreElements() )
				{
					String hashKey = (String)sk.nextElement();
					
					appDataNames[ i ] = hashKey;
					appDataValues[ i ] = (String) applaunchHashtable.get( hashKey );
					i++;

				}
				// Custom variables are filtered only when a hashtable exists; with a null
				// hashtable they are passed on unfiltered.
				processTheCustomEvs(applaunchHashtable, customEvs);
			}
			else
			{
				length = 0;
				appDataNames = null;
				appDataValues = null;
				this.customEvs = customEvs;
			}
		}
		catch( Exception e )
		{
			DebugOutput.log( appLaunch, 5, 
			"Exception in the ApplicationLauncher constructor : " + e );
		}
	}
	
	/**
	 * Keeps each "KEY=VALUE" entry whose KEY is absent from the hashtable, so hashtable data wins.
	 * Example: ["PATH=x","FOO=y"] with FOO in the hashtable leaves ["PATH=x"]. Entries that are
	 * empty or only "=" yield no token and are dropped. A null array leaves this.customEvs null.
	 */
	private void processTheCustomEvs(Hashtable applaunchHashtable, String [] customEvs)
	{
		try
		{
			if(customEvs != null)
			{
				String [] tempCustomEvs = new String[customEvs.length];
				int count = 0;
				for(int i =0; i< customEvs.length; i++)
				{	
					//split the environment variable pair
					StringTokenizer st = new StringTokenizer( customEvs[i], "=" );
			
					if( st.hasMoreTokens() )
					{	
						String key = st.nextToken();
						//check if the key already exists in the app launch hashtable.
						if((String) applaunchHashtable.get( key ) == null )
						{
							tempCustomEvs[count] = customEvs[i];
							count++;
						}
						if( st.hasMoreTokens() )
						{	
							st.nextToken();
						}
					}
				}
				// Copies only the kept entries so the array passed to the native call has no
				// trailing nulls.
				String [] anotherTempArray = new String[count];
				for(int j = 0; j< count; j++)
					anotherTempArray[j] = tempCustomEvs[j];
			
				this.customEvs = anotherTempArray;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}
		
	/**
	 * Only the two paging program names from the settings (with their defaults) skip the check.
	 * Any other program goes through the check with a null user, which is always refused with
	 * ENOACCESS.
	 */
	public ErrorObject LaunchPagingApp()
	{	
		// The paging executables are launched without the user access check
        if(exeName.equalsIgnoreCase(GlobalSettings.getProperty("PagingProgram", "paging.exe")) || exeName.equalsIgnoreCase(GlobalSettings.getProperty("PagingProgramJ", "pagingj.exe")))
			return LaunchTheApp(null,false,0);
        else	      
            return LaunchTheApp(null, true,0);
	}
	
	/**
	 * twait is handed unchanged to the native call; other executables fall under the same
	 * null-user refusal as in LaunchPagingApp.
	 */
	public synchronized ErrorObject LaunchXECertApp(int twait) {
            
		// xecert.exe is launched without the user access check
		if(exeName.equalsIgnoreCase("xecert.exe")) 	
			return LaunchTheApp(null,false,twait); 
		else
			return LaunchTheApp(null,true,twait);  
	}

	public synchronized ErrorObject LaunchOpenSSLApp(int twait) {
            
		// openssl.exe is launched without the user access check
		if(exeName.equalsIgnoreCase("openssl.exe")) 	
			return LaunchTheApp(null,false,twait); 
		else
			return LaunchTheApp(null,true,twait);  
	}


	/**
	 * Always applies the access check and passes a wait time of 0.
	 */
	public ErrorObject LaunchTheApp(String executingUser)
	{
	    return LaunchTheApp(executingUser, true, 0);
		
	}
	
	/**
	@purpose -- Native Method call to the dll which launches the desired executable
	*/
	private ErrorObject LaunchTheApp(String executingUser, boolean check, int timewait)
	{
		String appLaunchAccess="";
		boolean userHasRights = false;
		//Default
		String language = GlobalSettings.getProperty("EmailLanguage","ja");
		if (check)
		{
		    if (executingUser != null)
		    {
			WbemUser user = WbemUser.getUser(executingUser);
			appLaunchAccess = GlobalSettings.getProperty("app_launch", "disabled");
		
			if(appLaunchAccess.equalsIgnoreCase("admin_operator"))
				userHasRights = UserClass.allowAccess(user, UserClass.OPERATOR);
			else if(appLaunchAccess.equalsIgnoreCase("admin_only"))
				userHasRights = UserClass.allowAccess(user, UserClass.ADMIN);
			else
				userHasRights = false;
		    }
		}
		else
		    userHasRights = true;
		
		int value = 0;
		
		//use delegated user information in order to verify if he has the rights to access
		//	this functionality.
		if(userHasRights)
		{
			loadAppLaunchDLL();
			if(bLibraryFlag)
			{	
				// Zero, or any code not listed in the switch, falls through to the default case
				// and counts as success.
				value = LaunchApplication(exeName, parameters, customEvs, length, 
					appDataNames, appDataValues, debugFlag, timewait);
				
			    DebugOutput.log( appLaunch, 15, 
					"Value returned from applaunch dll : "+value);
			}
		    else
			value = ENOLIB;
		}
		else
			value = ENOACCESS;
			
		String ErrorDetails;
		ErrorObject errobj = new ErrorObject();
		
		switch(value)
		{
			case ENOENT:
				ErrorDetails = msgAppLaunch.getString(msgAppLaunch.ERROR_NOENT, language) + exeName;
				errobj.setErrorCode(ENOENT);
				errobj.setErrorDetails(ErrorDetails);
				errobj.setErrorStatus(NoticeSeverity.MAJOR);
				EventLogger.logErrorEvent(ErrorDetails);
				return errobj;
			
			case ENOPATH:
				ErrorDetails = msgAppLaunch.getString(msgAppLaunch.ERROR_NOPATH, language) + exeName;
				errobj.setErrorCode(ENOPATH);
				errobj.setErrorDetails(ErrorDetails);
				errobj.setErrorStatus(NoticeSeverity.MAJOR);
				EventLogger.logErrorEvent(ErrorDetails);
				return errobj;
			
			case ENOEXEC:
				ErrorDetails = msgAppLaunch.getString(msgAppLaunch.ERROR_NOEXEC, language) + exeName;
				errobj.setErrorCode(ENOEXEC);
				errobj.setErrorDetails(ErrorDetails);
				errobj.setErrorStatus(NoticeSeverity.MAJOR);
				EventLogger.logErrorEvent(ErrorDetails);
				return errobj;
				
			case EINVAL:
				ErrorDetails = msgAppLaunch.getString(msgAppLaunch.ERROR_INVAL, language) + exeName + " " + parameters;
				errobj.setErrorCode(EINVAL);
				errobj.setErrorDetails(ErrorDetails);
				errobj.setErrorStatus(NoticeSeverity.MAJOR);
				EventLogger.logErrorEvent(ErrorDetails);
				return errobj;
			
			case ENOMEM:
				ErrorDetails = msgAppLaunch.getString(msgAppLaunch.ERROR_NOMEM, language) + exeName;
				errobj.setErrorCode(ENOMEM);
				errobj.setErrorStatus(NoticeSeverity.MAJOR);
				errobj.setErrorDetails(ErrorDetails);
				EventLogger.logErrorEvent(ErrorDetails);
				return errobj;	
				
			case ENOLIB:
				ErrorDetails = msgAppLaunch.getString(msgAppLaunch.ERROR_NOLIB, language);
				errobj.setErrorCode(ENOLIB);
				errobj.setErrorDetails(ErrorDetails);
				errobj.setErrorStatus(NoticeSeverity.MAJOR);
				EventLogger.logErrorEvent(ErrorDetails);
				return errobj;
				
			case ENOACCESS:
				// If the check was skipped because the user was null, appLaunchAccess is still "",
				// so the last branch builds the message.
				if(executingUser == null) executingUser = "";
				if(appLaunchAccess.equalsIgnoreCase("disabled"))
				{
					ErrorDetails = msgAppLaunch.getString(msgAppLaunch.ERROR_NOACCESS1, language) + exeName + msgAppLaunch.getString(msgAppLaunch.ERROR_NOACCESS2, language)
						  + executingUser + msgAppLaunch.getString(msgAppLaunch.ERROR_NOACCESS3, language);
				}
				else if(appLaunchAccess.equalsIgnoreCase("admin_only"))
				{
					ErrorDetails = msgAppLaunch.getString(msgAppLaunch.ERROR_NOACCESS4, language) + executingUser + 
						msgAppLaunch.getString(msgAppLaunch.ERROR_NOACCESS5, language) + exeName + msgAppLaunch.getString(msgAppLaunch.ERROR_NOACCESS6, language);
				}
				else
				{
					ErrorDetails = msgAppLaunch.getString(msgAppLaunch.ERROR_NOACCESS4, language) + executingUser + 
						msgAppLaunch.getString(msgAppLaunch.ERROR_NOACCESS5, language) + exeName + msgAppLaunch.getString(msgAppLaunch.ERROR_NOACCESS7, language);
				}
				errobj.setErrorCode(ENOACCESS);
				// Access refusal is the only MINOR outcome; every other failure is MAJOR.
				errobj.setErrorStatus(NoticeSeverity.MINOR);
				errobj.setErrorDetails(ErrorDetails);
				EventLogger.logErrorEvent(ErrorDetails);
				return errobj;
				
				// Null tells ApplicationLaunchComponent the launch succeeded, so it writes the OK
				// row and returns true.
				default:
					DebugOutput.log( ApplicationLaunchComponent.appLaunch, 
						25, "No error on launch code is "+value);
					return null;
					
		}
		
	}
}
