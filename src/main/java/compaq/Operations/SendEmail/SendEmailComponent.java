/*
 * Acts as the email step of an automated flow: when the flow reaches it, determineOutputState has
 * an Emailer mail the current notice and records the outcome as a noticeDetails row. Construction
 * start and end events, registered in start, bracket each run. The start event arms logNewEvents,
 * so the next send creates an in-progress email task notice. The end event marks that notice
 * active and forgets it. The task notice id is shared with the GroupOperation, and errors may
 * raise the task notice's severity.
 */
package compaq.Operations.SendEmail;

import compaq.Automation.ConstructionStateEvent;
import compaq.Automation.ConstructionStateListener;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.DiscoverXeLocalHost;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.Utility.DebugOutput;
import compaq.Utility.InvalidCharCheck;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

public class SendEmailComponent extends ManagementAutomatableAdapter 
									implements ConstructionStateListener
{

    static final long serialVersionUID = 8503265841943053556L;
    private String         ToAddress;
	private String         FromAddress;
	private String         CCAddress;
	private String         HostName;
	private String         Subject;
	private String         QueryName;
	private NoticeObject   notice;
	private int GroupListType;
	/**
	 * Zero after a successful send, the Emailer's code after a failed one, and
	 * TASK_ERROR_CANCELLED when the path did not arrive.
	 */
	transient int errorCode;	//return errorcode of the last send
	private int emailFormatType;
	private String exeUser;
	/**
	 * Id of the email task notice for the current construction. It is zero before any notice is
	 * created and after constructionCompleted, and it is written into every log row.
	 */
	private transient int taskNoticeId;
	private transient NoticeObject theTaskNotice;
	/**
	 * Set by constructionStarting and cleared by the first send that tries to create a task
	 * notice, so each construction attempts at most one.
	 */
	private boolean logNewEvents = false;
	private GroupOperation go;
	
	public String ComponentName()
	{
		return new String("Send Email");
	}
	
	public void setToAddress(String To)
	{
		this.ToAddress = To;
	}
	
	public void setNoticeObject(NoticeObject no)
	{
		this.notice = no;
	}
	
	public NoticeObject getNoticeObject()
	{
		return this.notice;
	}
    public void setGroupOperation(GroupOperation go)
    {
        this.go = go;
        // go must not be null here. It receives the current task notice id, which is zero outside
        // a construction run.
        go.setNoticeId(this.taskNoticeId);
    }

    
	public void setFromAddress(String From)
	{
		this.FromAddress = From;
	}	
	public void setCCAddress(String CC)
	{
		this.CCAddress = CC;
	}	
	public void setHostName(String Host)
	{
		this.HostName = Host;
	}	
	public void setSubject(String Subj)
	{
		this.Subject = Subj;
	}	
	public void setGroupName(String GroupName)
	{
		this.QueryName = GroupName;
	}	

	public void setGroupList(int Type)
	{
		this.GroupListType = Type;
	}	
	
	public int getErrorCode() {
		return this.errorCode;
	}
	public void setEmailFormatType(int type)
	{
		this.emailFormatType = type;
	}	
	public int getEmailFormatType()
	{
		return this.emailFormatType;
	}
	
	public void setTaskExeUser(String  userName)
	{
	    exeUser = userName;
	}
	
	public boolean determineOutputState(boolean comingFromPath)
	{
		// notice must be set before this runs. A notice already of the email task type is passed
		// on without mailing or logging.
		String noticeTypeString = NoticeApi.getNoticeTypeStr(notice.getType());
		if((noticeTypeString != null) && noticeTypeString.equals("compaq.task.email"))
		{
			return true;	
		}
	    else
	    {
	    	DebugOutput.log(Emailer.emailDebug, 20,"Value of logNewEvents in determineOutputState " + logNewEvents);
	    	if(logNewEvents)
	    	{
	    		try
	    		{
					taskNoticeId = NoticeApi.addNewNotice("compaq.task.email",
				                    NoticeState.INPROGRESS,
				                   NoticeSeverity.OK,
				                   DiscoverXeLocalHost.getTheXeDevice());	    			
					theTaskNotice = NoticeApi.getNotice(taskNoticeId);
			    	DebugOutput.log(Emailer.emailDebug, 20,"Creating a new email task event");	    			
			    	if (go != null  ){
			    	    go.setNoticeId(taskNoticeId);
			    	}
	    		}
	    		catch(Exception ex)
	    		{
	    			System.out.println("Create notice error "+ ex);
	    		}
				// Cleared even when creating the notice threw, so the attempt is not repeated
				// within the same construction and taskNoticeId keeps its earlier value.
				logNewEvents = false;
	    	}
	    	
	    	// When the path did not arrive, no email is sent. The cancellation is logged with
	    	// MAJOR severity and resource taskStatus.emailCancelled.
	    	if(!comingFromPath)
	    	{
				errorCode = GroupOperation.TASK_ERROR_CANCELLED;
				ErrorObject errobj = new ErrorObject();
				errobj.setErrResourceId("taskStatus.emailCancelled");
				errobj.setErrorStatus(NoticeSeverity.MAJOR);
				writeTaskLogData(errobj);
	    		return false;
	    	}
	    	else
	    	{
				errorCode = 0;
				Emailer emlr = new Emailer();
				ErrorObject errobj;
				errobj = emlr.SendEmail(this.ToAddress, 
	    					this.FromAddress, 
	    					this.CCAddress,
	    					this.HostName,
	    					this.Subject,
	    					this.notice,
	    					this.QueryName,
	    					this.GroupListType, 
	    					exeUser,
	    					emailFormatType);
				
				writeTaskLogData(errobj);	//write the task logs to notice details table in database.
				// A null ErrorObject from SendEmail means success. The log row is written before
				// this test, so success and failure are both recorded.
				if (errobj==null)
				{
					return true;
				}
				else
				{
					errorCode = errobj.getErrorCode();
					return false;
				}
	    	}
	    }
	}
	public void destroy() { }
	public void start()
	{
		super.start();
		// Registers for both construction events so that logNewEvents and the task notice follow
		// each run; stop removes the same two registrations.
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
     * Marks that a new email task event should be created on the next send.
     */
    public void constructionStarting(ConstructionStateEvent cse)
    {
		DebugOutput.log(Emailer.emailDebug, 20,"Value of logNewEvents in constructionStarting before setting it to true: " + logNewEvents);
    	logNewEvents = true;
		DebugOutput.log(Emailer.emailDebug, 20,"Value of logNewEvents in constructionStarting after setting it to true: " + logNewEvents);
    }

    /**
     * Sets the task notice to active and forgets it after
     * construction has completed.
     * 
     * @param cse ignored.
     */
    public void constructionCompleted(ConstructionStateEvent cse)
    {
		// After completion the id drops to zero, so a send outside a construction logs rows with
		// NoticeId 0.
		if (theTaskNotice!=null)
		{
			theTaskNotice.setState(NoticeState.ACTIVE.ord);
		}
		theTaskNotice = null;
		taskNoticeId =0;
    }
    
	/**
	 * Inserts one noticeDetails row that links the task notice to the triggering notice, with the
	 * current time and a severity value. A null errobj stores OK, resource taskStatus.EmailOK and
	 * empty details. Every exception is logged and swallowed, so a database error never changes
	 * the send result.
	 */
	private void writeTaskLogData(ErrorObject errobj)
	{
		Connection myConnection=null;
		ResultSet rSet = null;
		Statement stmt = null;
		boolean isInsert = false;
			
		try 
		{
			myConnection = DatabaseManager.theDatabase.getConnection("groupConfig.logDeviceStatus");
			int sevVal = NoticeSeverity.OK.getNoticeSeverity();
			
			Timestamp ts = new Timestamp(new Date().getTime());
			stmt = myConnection.createStatement();

			if (errobj == null)
			{
				stmt.execute("insert into noticeDetails  ( NoticeId, jobNoticeId, timeStamp, status, resourceId, details ) values  ("+
												this.taskNoticeId + "," + this.notice.getNoticeId() +", convert(datetime,'" + 
												ts +"',101)," + sevVal + ",'taskStatus.EmailOK','')");
			}
			else
			{
				NoticeSeverity ns = errobj.getErrorStatus();
				
				// Example: with the task notice at OK and a MAJOR error, the task notice becomes
				// MAJOR and the row stores MAJOR's value. A later lesser error leaves the task
				// notice at MAJOR. A null status keeps the row at OK.
				if (ns != null)  // set the status; if null stay with OK
				{
					if ( this.theTaskNotice != null && ns.isGreaterThan(this.theTaskNotice.getSeverity()))
					{ 
						this.theTaskNotice.setSeverity(ns);  //then over the joborder main notice
					}
					sevVal = ns.getNoticeSeverity(); 
				}
				DebugOutput.log(Emailer.emailDebug, 20,"logging error status of task " + errobj.getErrorDetails() );
				// The resource id and details go through InvalidCharCheck.sqlSafeThis because they
				// are concatenated into the SQL text.
				stmt.execute("insert into noticeDetails  ( NoticeId, jobNoticeId, timeStamp, status, resourceId, details ) values  ("+
													this.taskNoticeId + "," + this.notice.getNoticeId() +", convert(datetime,'" + ts +"',101)," + sevVal + 
													",'" + InvalidCharCheck.sqlSafeThis(errobj.getErrResourceId()) + "','" + InvalidCharCheck.sqlSafeThis(errobj.getErrorDetails()) + "')") ;
			}
		}
		catch (SQLException sqle) 
		{
			DebugOutput.log(Emailer.emailDebug, 4,"GC:log: SQL Exception " + sqle);
		}
		catch (Exception sqle) 
		{
			DebugOutput.log(Emailer.emailDebug, 4,"GC:log: Exception " + sqle);
		}
		finally 
		{	  
			try
			{
				if (rSet != null) { rSet.close(); rSet = null; }
				if (stmt != null) { stmt.close(); stmt = null; }
			}
			catch (SQLException sqle) 
			{
				DebugOutput.log(Emailer.emailDebug, 1,"DatabaseError:group config log device   " + sqle);
			}
			try
			{
				// The connection is handed back to DatabaseManager even when the insert failed; an
				// error while releasing it is ignored.
				DatabaseManager.theDatabase.releaseConnection(myConnection);
			} catch (SQLException sqle){}
		}	
	}
}
