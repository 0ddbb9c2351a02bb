/*
 * Runs a configured external program as one step of a group operation and records the outcome
 * against the triggering notice. Construction start and end events bracket a run: the next
 * determineOutputState after a start creates an in-progress task notice, and the end marks it
 * active and forgets it. setConfiguration must supply the executable, parameters and environment
 * list, and setNotice must be called before determineOutputState, which dereferences the notice.
 * Launch data is fetched through the notice's handler and passed to ApplicationLauncher, and
 * writeTaskLogData stores one noticeDetails row per run.
 */
package compaq.Operations.ApplicationLaunch;

import compaq.Automation.ConstructionStateEvent;
import compaq.Automation.ConstructionStateListener;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.DiscoverXeLocalHost;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.NoticeHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.Operations.SendEmail.ErrorObject;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.ErrorLogger;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseManager;
import compaq.datamodel.ALModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class ApplicationLaunchComponent extends ManagementAutomatableAdapter 
implements ConstructionStateListener {
	
	transient int errorCode;
	private String ExeName;
	private String Parameters;
	private String[] CustomEnVars;
	private NoticeObject notice;
	private GroupOperation go;
	private String language = "en";
	private Locale locale = Locale.getDefault();
	private String executingUser = null;
	
	/**
	 * Reset to 0 at the start of each determineOutputState; afterwards it holds the cancel code or
	 * the launcher's error code, and stays 0 for success or an exception.
	 */
	private int errCode = 0;
	
    public static DebugSubsystem appLaunch = DebugOutput.getDebugSubsystem("AppLaunch");

	/**
	 * Id of the task notice made for the current construction; 0 before one is created and after
	 * constructionCompleted, and written as NoticeId in every log row.
	 */
	private transient int taskNoticeId;
	private transient NoticeObject  theTaskNotice;
    /**
     * Set by constructionStarting and cleared by the first determineOutputState that follows, so
     * each construction creates at most one task notice.
     */
    private boolean logNewEvents = false;

	public ApplicationLaunchComponent()
	{
		
	}

	public String ComponentName() 
	{
		return new String("Launch Application");
	}

	public int getErrorCode() {
		return errCode;
	}

	public void constructionStarting(ConstructionStateEvent cse) {
		DebugOutput.log( appLaunch, 20, "Value of logNewEvents in constructionStarting before setting it to true: "+logNewEvents);
		logNewEvents = true;
	 	DebugOutput.log( appLaunch, 20, "Value of logNewEvents in constructionStarting after setting it to true: "+logNewEvents);

	}

	/**
	 * Later runs in the same component log against id 0 until the next construction creates a new
	 * task notice.
	 */
	public void constructionCompleted(ConstructionStateEvent cse) {
		// Mark the task notice as active
		if (theTaskNotice != null)
			theTaskNotice.setState(NoticeState.ACTIVE.ord);
  
		theTaskNotice = null;
		taskNoticeId = 0;
	}

	public boolean determineOutputState(boolean comingFromPath) 
	{
		errCode = 0;

		//Check to see if we were called in order to update the status of a child group
		//	operation. If so, just return. We do not need to do anything for this case
		//	other than just return.
		String noticeTypeString = NoticeApi.getNoticeTypeStr(notice.getType());
		if(noticeTypeString != null && noticeTypeString.equals("compaq.task.appLaunch"))
			return true;


	 	DebugOutput.log( appLaunch, 20, "Value of logNewEvents in determineOutputState "+logNewEvents);


    	// The flag is cleared even if notice creation throws, so a failed creation is not retried
    	// and taskNoticeId keeps its earlier value.
    	if(logNewEvents) {
		try {
			taskNoticeId = NoticeApi.addNewNotice("compaq.task.appLaunch", NoticeState.INPROGRESS, NoticeSeverity.OK,
						DiscoverXeLocalHost.getTheXeDevice());
			theTaskNotice = NoticeApi.getNotice(taskNoticeId);
			DebugOutput.log( appLaunch, 20, "Creating a new applaunch task event");			
		    // if go != null update its notice id to the new task notice
			if (go !=null) go.setNoticeId(taskNoticeId);
		} catch (Exception ex) {
			System.out.println("Create notice error " + ex);
		}
		logNewEvents = false;
	}
       
			// This runs after the task notice is created, so a cancelled run still gets a task
			// notice plus a MAJOR "cancelled" detail row, and nothing is launched.
			if(comingFromPath==false)	
		    {
				//this will be easy as we cancelled the task
				DebugOutput.log( appLaunch, 15, "app launch task was cancelled..");
		        errCode = GroupOperation.TASK_ERROR_CANCELLED;
				ErrorObject errobj = new ErrorObject();
				errobj.setErrResourceId("taskStatus.applaunchCancelled");
				errobj.setErrorStatus(NoticeSeverity.MAJOR);

				writeTaskLogData(errobj);
				return false;
			}


    	 DebugOutput.log( appLaunch, 20, "Value of logNewEvents in determineOutputState after creating the event: "+logNewEvents);

			//Instantiate the object which will actually pull the data from the
			//	database and perform the script execution
		try
		{
			NoticeHandler handler = NoticeApi.getHandler(notice);
			
			
			//Get the contents from the database into a hashtable
			Hashtable appData = new Hashtable(20);
			DebugOutput.log( appLaunch, 20, "Calling the handler to populate the app launch hash table");
			// The handler fills appData with name/value pairs for the executing user; the launcher
			// turns them into sorted arrays for the native call.
			handler.getAppLaunchHashTable(notice, go, appData, locale, WbemUser.getUser(executingUser));
			ApplicationLauncher alr = new ApplicationLauncher(appData, ExeName, Parameters, CustomEnVars);
			// A null ErrorObject means success; the row is written before the result is decided,
			// so success and failure are both recorded.
			ErrorObject errobj = alr.LaunchTheApp(executingUser);
			writeTaskLogData(errobj);
			if(errobj == null)
				return true;
			else
			{
				errCode = errobj.getErrorCode();
				return false;
			}
		}
		catch(Exception e)
		{
				// No detail row is written on this path and errCode remains 0, so callers see only
				// the false result.
				DebugOutput.log( appLaunch, 5, "Exception instantiating the application launcher : " + e );	
				if (appLaunch.check(20))
					e.printStackTrace();
					return false;
		}

	}
	
	/**
	 * Inserts one noticeDetails row linking the task notice to the triggering notice. Success uses
	 * OK severity and a fixed resource id; failure uses the error's severity, resource id and
	 * details, and may raise the task notice's severity. Database errors are only logged.
	 */
	private void writeTaskLogData(ErrorObject errobj)
	{
		Connection myConnection = null;
		ResultSet rSet = null;
		Statement stmt = null;
		boolean isInsert = false;
		
		try
		{
			//Log the task status to the database
			myConnection = DatabaseManager.theDatabase.getConnection("groupConfig.logDeviceStatus");
			int sevVal = NoticeSeverity.OK.getNoticeSeverity();
			Timestamp ts = new Timestamp((new Date()).getTime());
			if(errobj == null)
			{
				stmt = myConnection.createStatement();		
				stmt.execute("insert into noticeDetails "+
						 " ( NoticeId, jobNoticeId, timeStamp, status, resourceId, details ) "+
						 "values  ("+taskNoticeId+","+notice.getNoticeId()+", convert(datetime,'"+
						 ts+"',101),"+sevVal+",'taskStatus.AppLaunchOK','')");
			}
			else			
			{
				NoticeSeverity ns = errobj.getErrorStatus();
				if(ns != null)
				{
					// The task notice's severity is only raised, never lowered, so it ends at the
					// worst severity seen across runs.
					if(theTaskNotice != null && ns.isGreaterThan(theTaskNotice.getSeverity()))
						theTaskNotice.setSeverity(ns);
					sevVal = ns.getNoticeSeverity();			
				}
				DebugOutput.log( appLaunch, 20, "logging error status of task "+errobj.getErrorDetails());
				PreparedStatement pstmt = myConnection.prepareStatement("insert into noticeDetails "+
						 " ( NoticeId, jobNoticeId, timeStamp, status, resourceId, details ) "+
						 "values  (?,?, convert(datetime,?,101),?,?,?)");
				stmt = pstmt;
				pstmt.setInt(1, taskNoticeId);
				pstmt.setObject(2, notice.getNoticeId());
				pstmt.setString(3, String.valueOf(ts));
				pstmt.setInt(4, sevVal);
				// String.valueOf turns a null resource id or details into the text "null" rather
				// than a SQL NULL.
				pstmt.setString(5, String.valueOf(errobj.getErrResourceId()));
				pstmt.setString(6, String.valueOf(errobj.getErrorDetails()));
				pstmt.execute();	

			}
		}
		catch(SQLException sqle)
		{
			DebugOutput.log( appLaunch, 4, "GC:log: SQL Exception "+sqle );
		}
		catch(Exception sqle)
		{
			DebugOutput.log( appLaunch, 4, "GC:log: Exception "+sqle );
		}		
		finally
		{
			// Statement closing and connection release use separate try blocks, so a failed close
			// still releases the connection.
			try
		    {
		       if ( rSet != null )
		       {
		           rSet.close();
		           rSet = null;
		       }
		       if ( stmt != null )
		       {
		           stmt.close();
		           stmt = null;
		       }
		    }
 			catch (SQLException sqle)
	  		{
	    	    DebugOutput.log(appLaunch, 1, "DatabaseError:group config log device   " + sqle);
	   		}
		   try
		    {
			  DatabaseManager.theDatabase.releaseConnection(myConnection);
	  		}
	  		catch (SQLException e){ }

		}
				
	}

	public void destroy() 
	{
	}

	/**
	 * Registers for both construction events; stop removes the same two registrations.
	 */
	public void start()
	{
		super.start();
		getConstruction().addConstructionStart(this);
		getConstruction().addConstructionEnd(this);
	}

	public void stop()
	{
		super.stop();
		getConstruction().removeConstructionStart(this);
		getConstruction().removeConstructionEnd(this);
	}

	/**
	 * Expects a serialized ALModel; on failure the three launch fields keep their previous values,
	 * which are null if never set.
	 */
	public void setConfiguration(byte[] configData)
	{
		try
		{
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(configData));
			ALModel alco = (ALModel)in.readObject();
			ExeName = alco.getFullPathExecutableName();
			Parameters = alco.getParameterInformation();
			CustomEnVars = alco.getEVTable();
			
		}
		catch (IOException ioe)
		{
			DebugOutput.log(appLaunch, 20,
				("Error deserializing config data in compaq.Operations.ApplicationLaunch.ApplicationLaunchComponent"));
			ErrorLogger.logError("APPLICATIONLAUNCHCOMPONENT","DESERIALIZING CONFIG DATA"," Error:"+ioe.toString()); 

		}
		catch (ClassNotFoundException cnfe)
		{
			ErrorLogger.logError("APPLICATIONLAUNCHCOMPONENT","SETCONFIGURATION"," Error:"+cnfe.toString()); 
		}		
	}

    	public void setNotice(NoticeObject notice) {
		this.notice = notice;
	}

    	/**
    	 * Pushes the current taskNoticeId (0 if no task notice exists yet) right away;
    	 * determineOutputState pushes the new id again once it creates the notice. go must not be
    	 * null here.
    	 */
    	public void setGroupOperation(GroupOperation go) {
		this.go = go;        
		go.setNoticeId(taskNoticeId);
	}

	public void setExecutingUser(String user) {
		executingUser = user;
	}

 }
