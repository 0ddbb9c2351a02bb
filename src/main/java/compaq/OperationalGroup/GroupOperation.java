package compaq.OperationalGroup;

import compaq.Automation.Constants;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.OperationalGroup.cache.GroupOperationCacheLoader;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.ErrorLogger;
import compaq.Utility.cache.CacheAll;
import compaq.Utility.cache.ItemCacher;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
*   Class for generating group executions.  Initiates the execution of an operation, and
*   is reported back to after the operation is completed to finish the execution.
*/
public final class GroupOperation implements Serializable
{
	public static final int GROUP_CONTENTS = 1;
	public static final int GROUP_ADDED = 2;
	public static final int GROUP_REMOVED = 3;

	public static final int ONE_SHOT = 1;
	public static final int CONTINUOUS = 2;

	/** The execute never ran */
	public static final int NEVER_RAN = 0;
	
	/** The execute is currently waiting to run */
	public static final int NEEDS_TO_RUN = 1;
	
	/** The execute is currently running or complete */
	public static final int RUNNING = 2;
	public static final int FINISHED = 3;
	
	// the operation status when it is done
	public static final int OPERATION_SUCCESS = 0;
	/**
	 * Stored in the OverallStatus column of jobs.
	 */
	public static final int OPERATION_FAILED = 1;
	public static final int OPERATION_CANCELLED = 2;
	
	public static final int TASK_ERROR_DEV_DELETED = 1;
	public static final int TASK_ERROR_CANCELLED = 2;

	/**
	 * Positive, so statusCounter.update counts it as an error.
	 */
	public static final int TASK_ERROR_RUN_FAILED = 99;
	
	
	
	
	/** The cache for this table */
	private static ItemCacher cachedGroupOperations = new ItemCacher("OperationalGroup.GroupOperations", new GroupOperationCacheLoader(), new CacheAll());
	
	/* True if the task list has changed */
	private static boolean isModified = true;

	/** Unused placeholder instance. */
	private static GroupOperation dummy;

	private int operationCount;


	/**
	 * Tracks progress of one run: remaining sub-jobs, error and success counts, and the failed and
	 * cancelled flags. Instances are stored in contexts, keyed by run count.
	 */
	public final class statusCounter
	{
		OperationContext context;
		int remaining = 0;
		int errors = 0;
		int successes = 0;
		boolean operationFailed=false;
		boolean operationCancelled=false;
		
		/** Keep track of the last time the UI was updated */
		long lastUIUpdateTime = 0;

		public statusCounter(OperationContext oc) {
			context = oc;
			remaining = context.getSubJobCount();
			operationFailed = false;
		}
		
		public int getErrors() { return errors; }
		
		/**
		 * Remaining is reset to the context's full sub-job count, so completions counted before
		 * the call are not carried over.
		 */
		public void updateContext(OperationContext oc) {
			context = oc;
			remaining = context.getSubJobCount();
		}

		public int getSuccess() { return successes; }

		// allow for a max of .25 updates per second (1 time every 4 secs)
		public boolean getShouldUpdate() {
			// get the current time
			long ct = System.currentTimeMillis();

			// Needs more than 4000 ms since the last true result. The first call always returns
			// true because lastUIUpdateTime starts at 0.
			if( (ct - lastUIUpdateTime) > (4 * 1000) )
			{
				lastUIUpdateTime = ct;
				return true;
			}
			else
			  return false;
		}

		public void setWasCancelled() { operationCancelled = true; }
		
		/**
		 * Cancellation wins over failure, so a cancelled run with errors reports
		 * OPERATION_CANCELLED.
		 */
		public int getOverallStatus() {
			if (operationCancelled) return OPERATION_CANCELLED;
			else if (operationFailed) return OPERATION_FAILED;
			else return OPERATION_SUCCESS;
		}
		
		/**
		 * Any positive error code counts as a failure and marks the whole run failed. Zero or a
		 * negative code counts as a success. Remaining drops by one either way.
		 */
		public void update(int errorCode) {
			if (errorCode > 0) {
				operationFailed = true;
				errors++;
			}
			else successes++;
			remaining--;
		}
		
		public boolean isFinished() {
			// A sub-job count of zero, or one below the remaining count, is treated as bad data
			// and remaining is reset to it. For example, with a count of 5 and remaining 7,
			// remaining becomes 5; with a count of 0 the run counts as finished at once.
			if (context.getSubJobCount() == 0 || context.getSubJobCount() < remaining) {
				System.out.println("GroupOperation.statusCounter-Invalid data detected: SubJobCount:" + context.getSubJobCount() + " RemainCount:" + remaining);
				remaining = context.getSubJobCount();
			}
			if (remaining <= 0) return true;
			else return false;
		}
		
		public OperationContext getContext() { return context; }
		
		public int getRemaining() { return remaining; }
		
	}



	/** ID of this operation, read from the database */
	private int operationId;
	
	/** Our group object.  Read from the database. */
	private GroupObject group;
	
	/** Our operation.  Read from the database */
	private Operation operation;
	
	/**
	*   Defines which group list we use.  Can be one of GROUP_CONTENTS (we use the
	*   contents list), GROUP_ADDED (we use the added list), or GROUP_REMOVED (we
	*   use the removed list).
	*/
	private int groupList;
	
	/**
	*   Number of times this operation was executed on any set of devices. Read from the database
	*/
	private int runCount;
	
	/** Defines whether the operation runs once or is continuous. */
	private int operationType;
	
	/** 
	*   Defines the current running state of the operation.  Read from the database.
	*/
	private int operationState;
	
	/**
	* holds temp info about the current execution of an operation
	*/
	private OperationJob theJob;
	
	/**
	* holds the status counters of the runs, keyed by run count
	*/
	private Hashtable contexts;
	
	/** When, and if, this group operation should be run.  Read from the database */
	private Schedule schedule;

	/** When we last ran */
	private java.util.Date lastTimeRun;

	/** True if we are currently running */
	private boolean isRunning = false;

	/** The status display icon */
	private OperationStatusDisplay operationDisplay;

	/** True until the first execution; the added and removed lists are skipped on that run */
	private boolean firstTimeRun = true;
	
	/** True if the current run was cancelled */
	private boolean runWasCancelled = false;
	
	/** Used to prevent a deleted operation from running */
	private boolean wasDeleted = false;
	
	/** who's credentials will execute operations. Updated when editor info changes */
	private String exeUser;
	
	private int exeUserId;

	/** last editor of the task */
	private String editorUser;

	/** The last notice id written for the current run */
	private int lastNoticeId=0;


	/**
	* private constructor for class
	*/
	private GroupOperation() {}
	
	
	/**
	 * The display is created only once. Later calls reset its flags for a new run and register it
	 * with the monitor again.
	 */
	private void createNewDisplay()
	{
		if (operationDisplay == null) {
			operationDisplay = new OperationStatusDisplay(operationId, runCount);
			if (lastTimeRun != null) 
				operationDisplay.setWhenCompleted(new Timestamp(lastTimeRun.getTime()));
		}
		operationDisplay.setRunCount(runCount);
		operationDisplay.setIsFinished(false);
		operationDisplay.setIsRunning(false);
		operationDisplay.setWasCancelled(false);
		operationDisplay.setCreatorUser(operation.getCreatorUserName());
		operationDisplay.setEditorUser(operation.getEditorUserName());
		setDisplay();
		OperationStatusMonitor.addStatus(operationDisplay);
			
	}
	
	/**
	* update UI hash with new data (schedule, user info, task type);
	*/
	private void setDisplay() {
		// Only tasks on the contents list are shown as scheduled.
		if (groupList == GROUP_CONTENTS) 
			operationDisplay.setIsScheduled(true);
		else
			operationDisplay.setIsScheduled(false);
		if (lastTimeRun != null) 
			operationDisplay.setWhenCompleted(new Timestamp(lastTimeRun.getTime()));
		operationDisplay.setIsManual(schedule.getIsManual());
		operationDisplay.setNextRun(schedule.getNextExecutionTime());
		operationDisplay.setOperationType(operationType);				
		operationDisplay.setScheduleModel(schedule.getScheduleModel());		
		try {
			operationDisplay.setWhenToExecute(schedule.getScheduleModel().getWhenToExecute());
		}
		catch(Exception ex) {
			DebugOutput.log(GroupObject.operationalGroup, 1, "*** EXCEPTION on set display task update " + ex);
		}
	}


	public OperationStatusDisplay getStatusDisplay() { return operationDisplay; }
	
	public int getOperationState() { return operationState; }
	

	public void setExeUserNameAndId(String userName, int userId) {
		DebugOutput.log(GroupObject.operationalGroup, 9, "Exectute task user set to " + userName + " Id of " + userId);
		exeUser = userName;
		exeUserId = userId;
	}
	
	public String getExeUserName() { return exeUser; }
	
	public int getExeUserId() { return exeUserId; }
	
	/**
	*   Updates the data for this group operation in the database
	*/
	public void update()
	{
		Connection c = null;
		Statement s = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:332");
			s = c.createStatement();
			s.executeUpdate("update groupOperations \n" + 
				"set GroupList=" + groupList +
				",OperationType=" + operationType +
				",OperationState=" + operationState +
				" where OperationId=" + operationId);
			schedule.writeSchedule(operationId, c);
			setDisplay();
			DebugOutput.log(GroupObject.operationalGroup, 30, "GroupOperation:Update " + operationId + "," + operationCount);
			// After an edit, the next run again treats the added and removed lists as empty.
			firstTimeRun = true;
			// do not need to set isRunning flag
			OperationStatusMonitor.statusUpdate(operationDisplay);
		} catch (SQLException sqle) {
			DebugOutput.log(GroupObject.operationalGroup, 1, "*** EXCEPTION on task update " + sqle);
		} catch (Exception ex) {
			DebugOutput.log(GroupObject.operationalGroup, 1, "*** EXCEPTION on task update " + ex);
		} finally {
			try { if (s != null) { s.close(); } } catch (SQLException sqle) { }
	   		try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
	}
	/**
	* Marks the task as needing to run.
	*/
	public void enableToRun()
	{
		operationState = NEEDS_TO_RUN;
	}
	
	/**
	*   Returns the ID of this operation.  This is the same as the ID of the Operation object
	*   for this class.
	*/
	public int getOperationId()
	{
		return operationId;
	}

	/**
	*   Returns the group we operate on.
	* 
	*   @return GroupObject object for the device group
	*/
	public GroupObject getGroup()
	{
		return group;
	}

	/**
	*   gets the last time the operation was performed
	**/
	public java.util.Date getLastTimeRun()
	{
		return (lastTimeRun);
	}
	
	/**
	*   Returns a boolean indicating whether the operation is currently running.
	*/
	public boolean getIsRunning()
	{
		return (isRunning);
	}

	/**
	*   Returns a boolean indicating whether the operation can be run.  False will be returned
	*   if the operation is a continuous operation on the contents list and is currently running.
	*/
	public boolean getCanRun()
	{
		// Same rule that makes execute return early for a running continuous contents task.
		if ((groupList == GROUP_CONTENTS) && (operationType == CONTINUOUS) && isRunning) return false;
		return true;
	}

	/**
	*   Sets the group list for this operation.  The database is not updated with this data.
	*
	*   @param value One of GROUP_CONTENTS (we will operate or the contents list), GROUP_ADDED
	*                (we operate only on the added list), or GROUP_REMOVED (we operate only on
	*                the removed list).
	*/
	public void setGroupList(int value)
	{
		groupList = value;
	}

	/**
	*   Returns the group list which this operation operates on.
	*
	*   @see #setGroupList
	*/
	public int getGroupList()
	{
		return groupList;
	}
	
	/**
	*   Returns a string describing this GroupList object.
	*
	*   @param language 	Language the user is looking in.  If null, english is assumed.
	*   @see #setGroupList
	*   @see #getGroupList
	*/
	public String getGroupListDescription(String language) {
		// A null language falls back to English. A group list value outside the three constants
		// gives the group name alone.
		if (language == null) language = "en";
		if (groupList == GROUP_CONTENTS)
			return msgOperationalGroup.getString(msgOperationalGroup.GOP_STR1, language) + group.getName();
		else if (groupList == GROUP_ADDED)
			return msgOperationalGroup.getString(msgOperationalGroup.GOP_STR2, language) + group.getName();
		else if (groupList == GROUP_REMOVED) 
			return msgOperationalGroup.getString(msgOperationalGroup.GOP_STR3, language) + group.getName();
		else
			return group.getName();
	}

	/**
	*   Sets the operation type.
	*
	*   @param value Either ONE_SHOT (operation run once) or CONTINUOUS (operation run whenever
	*                a device is located).
	*/
	public void setOperationType(int value)
	{
		operationType = value;
	}

	/**
	*   Returns the operation type of this operation;
	*
	*   @see #setOperationType
	*/
	public int getOperationType()
	{
		return operationType;
	}
	
	/**
	*   Sets the schedule for this operation.  Modifies this GroupOperation only; the database
	*   is not updated.
	*/
	public void setSchedule(Schedule value)
	{
		schedule = value;
	}

	/**
	*   Returns the schedule for this operation.
	*/
	public Schedule getSchedule()
	{
		return schedule;
	}

	/**
	* Get the next time this task should be run.
	***/
	public java.util.Date getNextExecution()
	{
		return (schedule.getNextExecutionTime());
	}
	
	public boolean getWasCancelled() { return runWasCancelled; }
	
	public boolean getWasDeleted() { return wasDeleted; }
	protected void setWasDeleted(boolean val) { 
		// Marking a task deleted also marks its current run cancelled. Clearing the flag leaves
		// runWasCancelled as it is.
		if (val) runWasCancelled=true; 
		wasDeleted = val; 
	}

	public void setNoticeId(int nid) {

		getOperationJob();
		statusCounter counter= (statusCounter) contexts.get(new Integer(runCount));
		if (counter==null) {
			DebugOutput.log(GroupObject.operationalGroup, 1, "**ERROR setting notice for job ");
			return;
		}
		// make sure the job exists in the database before setting its notice
			OperationContext context = counter.getContext();
			// The job row has to exist before its notice id can be updated.
			if (!context.getInDatabase()) {			
			 theJob.generateJob(context);
			}
			// Only write the notice id when it changes.
			if(nid != lastNoticeId)
			{
				lastNoticeId=nid;
			
				Connection c = null;
				Statement s = null;
				try {
					c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation.setNoticeId()");
					s = c.createStatement();
					s.executeUpdate("update jobs set noticeId ="+lastNoticeId + " where operationId="+ operationId+ " and runcount="+runCount);
				} catch (Exception ex) {
					DebugOutput.log(GroupObject.operationalGroup, 1, "*** EXCEPTION on task set notice " + ex);
				} finally {
		    		try { if (s != null) { s.close(); } } catch (SQLException sqle) { }
			   		try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
				}
			}
	}
	

	/**
	*   Returns the operation we perform.
	*/
	public Operation getOperation()
	{
		return operation;
	}
	
	public OperationJob getOperationJob() {

		if (theJob!=null) {
			 return theJob;
		}
		theJob = new OperationJob(this,runCount, exeUser, exeUserId);	
		DebugOutput.log(GroupObject.operationalGroup, 10, "GroupOperation:"+operationId+" runCnt "+runCount+ " created job");
		return theJob;

	}
	
	public synchronized void reportRunFailStatus(int curRunCount) {
		
		
			statusCounter counter = (statusCounter)contexts.get(new Integer(curRunCount));
			if (counter == null)
			{
				DebugOutput.log(GroupObject.operationalGroup, 10, "GroupOperation:reportRunFailStatus:"+operationId + " runCnt "+curRunCount+ "NOT Found");
				return;
			}
			OperationContext context = counter.getContext();
		
			int left = counter.getRemaining();
			// Every sub-job still outstanding is counted as TASK_ERROR_RUN_FAILED. That code is
			// positive, so the run ends failed unless it was cancelled.
			for(int i=0; i < left; i++)
			{
				counter.update(TASK_ERROR_RUN_FAILED);
			}
		
			Connection c = null;
			Statement s = null;
							
			try {
								
				DebugOutput.log(GroupObject.operationalGroup, 30, "GroupOperation:reportStatus:"+operationId + " runCnt "+curRunCount+ " is complete RC2="+context.getRunCount());
				try {
					c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:537");
					s = c.createStatement();
					s.executeUpdate("update jobs set PercentComplete=100," +
						"WhenCompleted=getDate(),OverallStatus=" + counter.getOverallStatus()+
						",ErrorCount=" + counter.getErrors()+",SuccessCount="+counter.getSuccess()+
						" where " +
						"operationId=" + operationId + " and runcount=" + context.getRunCount());
				}
				catch(SQLException sqle)
				{
					DebugOutput.log(GroupObject.operationalGroup, 5, "GroupOperation:reportStatus:"+operationId + " runCnt "+curRunCount+ " exception "+sqle);
					ErrorLogger.logError("GROUPOPERATION", "UPDATING_STATE", sqle.toString());
				}
				finally {
					try {

	
						Date d = new Date();
							
						operationDisplay.setPercentComplete(100);
						operationDisplay.setWhenCompleted(new Timestamp(d.getTime()));
						operationDisplay.setIsRunning(false);
						operationDisplay.setIsFinished(true);
						operationDisplay.setWasCancelled(false);
						OperationStatusMonitor.statusUpdate(operationDisplay);
						createNewDisplay();					
												
						context.release();
						// Removing the counter means any late reports for this run count are
						// ignored.
						contexts.remove(new Integer(curRunCount));
						schedule.operationComplete(operationId, c);
					isRunning = false;
					}
					catch (Exception ex) {
						DebugOutput.log(GroupObject.operationalGroup, 1, "*** EXCEPTION on task run, fail status " + ex);
					}
				}
				
				
			}
			catch(Exception sqle)
			{
					ErrorLogger.logError("GROUPOPERATION", "UPDATING_STATE", sqle.toString());
			}
			finally {
				try { if (s != null) { s.close(); } } catch (SQLException sqle) { }
		   		try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
			}
			
		
	}
	
	/**
	*   Merging two jobs contexts into one
	*/
	public void mergeTwoJobs(OperationContext to, OperationContext from) {

		// merge the from counter into the to counter
		statusCounter toCounter = (statusCounter)contexts.get(new Integer(to.getRunCount()));
		// The from counter is dropped from the table, so later reports for its run count find no
		// counter and are only logged.
		statusCounter fromCounter = (statusCounter)contexts.get(new Integer(from.getRunCount()));
		if (fromCounter!=null) {
			fromCounter.updateContext(from);
			contexts.remove(new Integer(from.getRunCount()));
		}
		if (toCounter!=null) {
			toCounter.updateContext(to);
		}
	}



	/**
	*   Used to report back a completed subjob to document status
	*/
	public synchronized void reportSubJobDone(OperationSubJob subJob) {
			// this is the usual path for handling a device response
			// we construct a temp status and send it
			OperationStatus tmpStatus = new OperationStatus();
			tmpStatus.addSubJob(subJob);
			reportStatus(tmpStatus);
	
	}

	/**
	*   Used to report back a completed subjob to document status
	*/
	public synchronized void reportStatus(OperationStatus jobStatus) {
		int curRunCount = jobStatus.getRunCount();
		Vector statusUpdates = jobStatus.getCompletedOperations();
		boolean isCompleted = jobStatus.getOperationCompleted();
		
		// the run failed, close out counters and markers
		if (jobStatus.getOperationRunFailed()==true) {
			reportRunFailStatus(curRunCount);
			return;
		}
		
		statusCounter counter = (statusCounter)contexts.get(new Integer(curRunCount));
		// No counter means the run already finished or was never started here. Its updates are
		// only logged, not counted.
		if (counter == null)
		{
			if (GroupObject.operationalGroup.check(10)) {
				DebugOutput.log(GroupObject.operationalGroup, 10, "GroupOperation:reportStatus:OpId="+operationId + " runCnt "+curRunCount+ " NOT Found");
			}
			for(Enumeration e = statusUpdates.elements(); e.hasMoreElements() ;)
			{
				OperationStatus.opKey o = (OperationStatus.opKey) e.nextElement();
				int errorCode = o.getErrorCode();
				if (GroupObject.operationalGroup.check(10)) {
					DebugOutput.log(GroupObject.operationalGroup, 10, "GroupOperation:reportStatus: missed notices "+o.getNoticeId());
				}
			}
			return;
		}
			OperationContext context = counter.getContext();
			if (GroupObject.operationalGroup.check(5)) {
				DebugOutput.log(GroupObject.operationalGroup, 5, "GroupOperation:reportStatus entered:"+operationId
						+ " runCnt "+curRunCount+ ", left to do:"+counter.getRemaining()+"/"+
						context.getSubJobCount()+ " Finished flag "+counter.isFinished()+" In db flag "+context.getInDatabase());
			}
			
			// make sure the job exists in the database before updating it
			if (!context.getInDatabase()) {
				
			 theJob.generateJob(context);
			}
			
			
							
			Connection c = null;
			Statement s = null;
			PreparedStatement ps = null;
							
			try {
				// remove all status's and update counter. 
				for(Enumeration e = statusUpdates.elements(); e.hasMoreElements() ;)
				{
					OperationStatus.opKey o = (OperationStatus.opKey) e.nextElement();
					int errorCode = o.getErrorCode();
				
					// mark task update. Check counter for completeness
				
					counter.update(errorCode);
				}
				// All reported sub-jobs are done but the counter still has work left. This is only
				// logged, and the run stays open.
				if (!counter.isFinished() && isCompleted) {
					if (GroupObject.operationalGroup.check(20)) {
						DebugOutput.log(GroupObject.operationalGroup, 20, "GroupOperation:reportStatus:"+operationId + " runCnt "+curRunCount+ " ERROR task completed but not finished (not all dev/notices done)");
					}
					
				}
				if (counter.isFinished())
				{
					if (GroupObject.operationalGroup.check(20)) {
						DebugOutput.log(GroupObject.operationalGroup, 20, "GroupOperation:reportStatus:"+operationId + " runCnt "+curRunCount+ " is complete RC2="+context.getRunCount());
					}
						try {
							if(wasDeleted == false)
							{
							c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:714");
							s = c.createStatement();
						
							// Skipped for a deleted task, so no jobs row is written after removal.
							s.executeUpdate("update jobs set PercentComplete=100," +
												"WhenCompleted=getDate(),OverallStatus=" + counter.getOverallStatus()+
												",ErrorCount=" + counter.getErrors()+",SuccessCount="+counter.getSuccess()+
													" where " +
													"operationId=" + operationId + " and runcount=" + context.getRunCount());
							}
						}
						catch(SQLException sqle)
						{
							if (GroupObject.operationalGroup.check(5)) {
								DebugOutput.log(GroupObject.operationalGroup, 5, "GroupOperation:reportStatus:"+operationId + " runCnt "+curRunCount+ " exception "+sqle);
							} 
							ErrorLogger.logError("GROUPOPERATION", "UPDATING_STATE", sqle.toString());
						}
						finally {
						try {

							Date d = new Date();
							
							operationDisplay.setPercentComplete(100);
							operationDisplay.setRunCount(context.getRunCount());
							operationDisplay.setWhenCompleted(new Timestamp(d.getTime()));
							operationDisplay.setIsRunning(false);
							operationDisplay.setIsFinished(true);
							operationDisplay.setWasCancelled(false);
							OperationStatusMonitor.statusUpdate(operationDisplay);
							createNewDisplay();					

												
							context.release();
							contexts.remove(new Integer(curRunCount));
							// Uses the connection opened above, which is still null if the task
							// was deleted.
							schedule.operationComplete(operationId, c);
							isRunning = false;
						}
						catch (Exception ex) {
							if (GroupObject.operationalGroup.check(5) ) {
								DebugOutput.log(GroupObject.operationalGroup, 1, "*** EXCEPTION on task report status " + ex);
							}
						}
						}
						// reset the execute user to the editor, if it is a known user
						
						exeUser = operation.getEditorUserName();
						if (WbemUser.getUser(exeUser) != null)
							exeUserId = WbemUser.getUser(exeUser).getUserId();
						else
							exeUserId = -1;
					}
					else
					{
						// Share of sub-jobs done, as a percent. For example, 50 sub-jobs with 30
						// remaining gives (50 - 30) / 50 * 100 = 40.
						float percentComplete = ( (context.getSubJobCount() - counter.getRemaining()) / (float) context.getSubJobCount() ) * 100;
						int iPercentComplete = (int)percentComplete;
						if (GroupObject.operationalGroup.check(5)) {
							DebugOutput.log(GroupObject.operationalGroup, 5, "GroupOperation:reportStatus:"+operationId + " runCnt "+curRunCount+ " RC2="+context.getRunCount()+ " completed "+iPercentComplete+"%");
						}
						// The jobs row is written only when the remaining count is a multiple of
						// 20, and only if the task was not deleted. With 50 sub-jobs that means at
						// 40 and 20 remaining; 0 remaining takes the finished branch instead.
						if ( (counter.getRemaining() % 20 == 0) && (wasDeleted == false) ) {

							
							c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:714");
							s = c.createStatement();
							
							s.executeUpdate("update jobs set PercentComplete=" + (iPercentComplete) + 
											",ErrorCount=" + counter.getErrors()+",SuccessCount="+counter.getSuccess()+
											" where operationId=" + operationId + 
											" and runcount=" + context.getRunCount());														
							
						} 						

						operationDisplay.setPercentComplete((int)percentComplete);
						operationDisplay.setRunCount(context.getRunCount());
						operationDisplay.setIsRunning(true);
						// UI pushes are throttled by the counter, so at most one progress update
						// goes out every four seconds.
						if (counter.getShouldUpdate()) {
							OperationStatusMonitor.statusUpdate(operationDisplay);
						}
					}
				
			}
			catch(SQLException sqle)
			{
					ErrorLogger.logError("GROUPOPERATION", "UPDATING_STATE", sqle.toString());
			}
			catch(Exception ex) {

				DebugOutput.log(GroupObject.operationalGroup, 1, "*** EXCEPTION on task report status2 " + ex);
			}
			finally {
				try { if (ps != null)  { ps.close();  } 
			  		if (s != null) { s.close(); } 
				} catch (SQLException sqle) { }
		   		try { if (c != null) { DatabaseManager.theDatabase.releaseConnection(c); } } catch (SQLException sqle) { }
			}
			
		
	}

	/**
	*  called when an event in the UI shows the group was deleted
	*/
	public synchronized void reportDeletedStatus() {
			
		DebugOutput.log(GroupObject.operationalGroup, 20, "GroupOperation:reportDeletedStatus:"+operationId+" was just deleted, inform UI ");
		// Cancels only the current run, through the same rule as tryToCancel.
		tryToCancel(runCount);
		Date d = new Date();
			operationDisplay.setPercentComplete(100);
			operationDisplay.setWhenCompleted(new Timestamp(d.getTime()));
			operationDisplay.setIsRunning(false);
			operationDisplay.setIsFinished(true);
			operationDisplay.setIsDeleted(true);
			OperationStatusMonitor.statusUpdate(operationDisplay);
	}
	
	/**
	* call to only update state in database
	*/
	public void updateState() {
			Connection c = null;
			Statement s = null;
			try {
				c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:649");
				s = c.createStatement();
				
				s.executeUpdate("update groupOperations set OperationState="+operationState+
				", LastPerformed=getDate(),RunCount="+runCount+
				" where OperationId="+operationId);
			} catch (SQLException sqle) {
		 		ErrorLogger.logError("GROUPOPERATION", "UPDATING_STATE", sqle.toString());
			} finally {
		   		try { if (s != null) { s.close(); } } catch (SQLException sqle2) { }
	  			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle2) { }			
	  		}
		
	}
		
	/**
	*   Executes this operation.  This method is not called for any reason other then to
	*   execute this operation.
	*/
	public synchronized void execute() {


		// dont run if we are in the process of being deleted
		if  (wasDeleted ) return;
		
		// check to see if we can run
		if (!getSchedule().checkTimeFilterQuerySchedule()) {
			DebugOutput.log(GroupObject.operationalGroup, 5, "Task will not run since time filter hit opId="+getOperationId());
			return;
		}
		runWasCancelled = false;
		lastNoticeId=0;
		Vector theList;
		// A continuous task on the contents list does not start again while a run is active,
		// matching getCanRun. The added and removed lists are treated as empty on the first run
		// after load or update.
		switch (groupList) {
			case GROUP_CONTENTS:
				if ( (operationType == CONTINUOUS) && (isRunning) ) return;
				theList = group.getContents();
				break;
			case GROUP_ADDED:
				if(firstTimeRun == false) theList = group.getAdded();
				else theList = new Vector(1);
				break;
			case GROUP_REMOVED:
				if(firstTimeRun == false) theList = group.getRemoved();
				else theList = new Vector(1);
				break;
			default:
				DebugOutput.log(GroupObject.operationalGroup, 5, "Incorrect Group List type");

				theList = new Vector(1);
		}
		
		// Cleared before the empty-list check, so even a run with nothing to do uses up the
		// first-run skip.
		firstTimeRun = false;
		
		// return immediately without doing anything, after updating last performed date.
		if (theList.size() == 0) {
			// Only the contents list records an empty run, as a finished job with no devices.
			// Empty added or removed lists return without touching runCount or the database.
			if (groupList == this.GROUP_CONTENTS) {
				Date d = new Date();
				operationDisplay.setPercentComplete(100);
				operationDisplay.setIsRunning(false);
				operationDisplay.setIsFinished(true);
				// Incremented first so the inserted jobs row and updateState both use the new run
				// number.
				runCount++;
				operationDisplay.setRunCount(runCount);
				operationDisplay.setWhenStarted(new Timestamp(d.getTime()));
				operationDisplay.setWhenCompleted(new Timestamp(d.getTime()));
				lastTimeRun = new java.util.Date();
			
				Connection c = null;
				PreparedStatement s = null;
				try {
					c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:714");
					s = c.prepareStatement("insert into jobs (operationId,RunCount,PercentComplete,OverallStatus,WhenStarted, WhenCompleted, errorCount, SuccessCount, executingUser, NoticeId) " +
						" values (" + operationId + ", " + runCount + ", 100, " + OPERATION_SUCCESS + ", getDate(), getDate(), 0, 0, ?, 0)");
					s.setString(1, String.valueOf(exeUser));
					s.executeUpdate(); 

					schedule.operationComplete(operationId, c);
				} catch (SQLException sqle) {
					DebugOutput.log(GroupObject.operationalGroup, 5, "GroupOperation:noitems:"+operationId + " runCnt "+runCount+ " exception "+sqle);
				} finally {
					try { if (s != null) { s.close(); } } catch (SQLException sqle) { }
			   		try { if (c != null) { DatabaseManager.theDatabase.releaseConnection(c); } } catch (SQLException sqle) { }
				}
					
				updateState();
				OperationStatusMonitor.statusUpdate(operationDisplay);
				createNewDisplay();
				}
				return;
			}



		// The new run number keys the job, the context and the status counter. It must change
		// before updateState writes RunCount.
		runCount++;
		isRunning = true;
		// update editor info in case the name has changed.
		editorUser = operation.getEditorUserName();

		// One-shot tasks are marked FINISHED as soon as they start. Continuous tasks stay
		// NEEDS_TO_RUN so they can run again.
		if (operationType != CONTINUOUS) operationState = FINISHED;
		else operationState = NEEDS_TO_RUN;
				
		if (groupList == GROUP_CONTENTS) {
			Date d = new Date();
			operationDisplay.setWhenStarted(new Timestamp(d.getTime()));
			operationDisplay.setIsRunning(true);
			operationDisplay.setWasCancelled(false);
			operationDisplay.setPercentComplete(0);
			operationDisplay.setRunCount(runCount);
			
			OperationStatusMonitor.statusUpdate(operationDisplay);
		} else if ((groupList == GROUP_ADDED) || (groupList == GROUP_REMOVED)) {
			// we don't do any UI updates for single device actions
			operationDisplay.setWasCancelled(false);
		}		

		// get the job and set the execution run id
		OperationJob theJob = this.getOperationJob();
		theJob.setExeUserName(exeUser);
		theJob.setExeUserId(exeUserId);
		theJob.setRunCount(runCount);

		updateState();

		//Update last performed.
		lastTimeRun = new java.util.Date();	
		
		//GroupOperation object is passed to the event to facilitate quick status updates
 		OperationContext context = new OperationContext(theJob, runCount, theList, exeUser, exeUserId);
 		
 		DebugOutput.log(GroupObject.operationalGroup, 10, "GroupOperation: runnig with user ID of " + exeUserId + " name " + exeUser );
 		
 		// The context is acquired here and released when the run finishes or fails. The counter
 		// must be in contexts before the event fires, since reports can arrive from then on.
 		context.acquire();
 		contexts.put(new Integer(runCount), new statusCounter(context));

 		// The event carries this task as its source and the new context as its data.
 		GenericEvent event = new GenericEvent((Object) this, Constants.AUTOMATION_OG_PARTITION_OPERATION, (Object) context);
		InterconnectEngine.maEngine.fireEvent(event);
		
	}


	public void tryToCancel(int cancelRunCount) {
		// Only the current run can be cancelled, and only once. A cancel for an older run count is
		// only logged.
		if ((runCount == cancelRunCount) && (runWasCancelled == false)) {
			runWasCancelled = true;
			statusCounter counter = (statusCounter) contexts.get(new Integer(cancelRunCount));
			if (counter!=null)
				counter.setWasCancelled();
			operationDisplay.setWasCancelled(true);			
		} else {
			DebugOutput.log(GroupObject.operationalGroup, 10,"GroupOperation:could not cancel "+operationId+", for "+cancelRunCount+
			" cur RC="+runCount);
		}

	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("GroupOperation:ID ");
		sb.append(operationId);
		sb.append(" ");
		sb.append(operation.getName());
		return (sb.toString());
	}
	
	public static GroupOperation getGroupOperation(int operationId)
	{
		Integer key = new Integer(operationId);
		return( (GroupOperation) cachedGroupOperations.getItem(key) );
	}
	
	public static synchronized Vector getAllGroupOperations()
	{
		return (cachedGroupOperations.getAllItems());
	}
	
	/**
	*   Adds a new group operation into the database.
	*
	*   @param group GroupObject object for the group this operation operates on.
	*   @param operation Operation object for this operation
	*   @param groupList Group list this operation operates on.
	*   @param operationType Type of this operation.  Either ONE_SHOT or CONTINUOUS.
	*   @param schedule Schedule for this operation.
	*/
	public static synchronized GroupOperation addGroupOperation(GroupObject group,
		Operation operation, int groupList, int operationType,
		Schedule schedule)
	{
		isModified = true;
		Connection c = null;
		Statement s = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:873");
			s = c.createStatement();
			s.executeUpdate("insert into groupoperations\n" +
				"(OperationId, GroupId, GroupList, RunCount, OperationType, LastPerformed, OperationState) values (" +
				operation.getId() + "," + group.getId() + "," + groupList +
				", " + 0 + ", " + operationType + ",getDate()," + NEEDS_TO_RUN + " )");
				
			schedule.writeSchedule(operation.getId(), c);
			
			// The new row is picked up through the cache, so this returns the cached object.
			// Returns null if any statement fails.
			GroupOperation o = getGroupOperation(operation.getId());
			// A schedule that runs on startup and is not manual has its execute-now flag cleared
			// for a newly added task.
			if(o.getSchedule().getScheduleModel().getShouldRunOnStartup() && !o.getSchedule().getIsManual())
				o.getSchedule().setExecuteNow(false);

			return o;
		} catch (SQLException sqle) {
		 	ErrorLogger.logError("GROUPOPERATION", "ADDING_STATE", sqle.toString());
		} finally {
	   		try { if (s != null) { s.close(); } } catch (SQLException sqle) { }
	   		try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { ErrorLogger.logError("GROUPOPERATION", "ADD_STATE", sqle.toString()); }
		}
		return null;
	}
	
	public void updateGroupOperation(GroupObject group, int groupList, int operationType, Schedule schedule) {
		// The in-memory fields change even for a deleted task. Only the database write is skipped.
		this.group = group;
		this.groupList = groupList;
		this.operationType = operationType;
		this.schedule = schedule;

		// don't write updates of a deleted operation to the database
		if(wasDeleted)
		{
			return;
		}

		// update the groupOperations table
		Connection c = null;
		Statement s = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:986");
			s = c.createStatement();
			s.executeUpdate("update groupOperations set GroupId=" + group.getId() + ", GroupList="+groupList +
			", OperationType = "+operationType +
			" where OperationId="+operationId);
			// Closed and cleared so the finally block does not close it a second time.
			s.close();
			s = null;
			schedule.writeSchedule(operation.getId(), c);
			exeUser = operation.getEditorUserName();
			// update the exe user with the new editor if theres a valid WBEM user
			if (WbemUser.getUser(exeUser) != null) {
				exeUserId = WbemUser.getUser(exeUser).getUserId();
				
			} else {
				exeUserId = -1;
			}
		} catch (SQLException sqle) {
		  	ErrorLogger.logError("GROUPOPERATION", "UPDATING_STATE", sqle.toString());
		} finally {
	   		try { if (s != null) { s.close(); } } catch (SQLException sqle) { }
	   		try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
		setDisplay();
	}
	
	
	public static synchronized void loadGroupOperations(Connection c)
	{
		// check first if the db flag has changed
		if (!isModified) return;
		
		boolean createdConnection = false;
		Statement f = null;
		ResultSet rs = null;
		try {
			if (c == null) {
				c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:802");
				createdConnection = true;
			}
			
			f = c.createStatement();
			// Rows with an OperationId of 0 or less are not loaded.
			rs = f.executeQuery("select OperationId, GroupId, GroupList, RunCount, OperationType, LastPerformed, OperationState from groupOperations where OperationId>0");
			GroupOperation o;
			while(rs.next())
			{
				int opId = rs.getInt("OperationId");
				Integer key = new Integer(opId);
				// Operations already cached are kept as they are, so running state and counters
				// survive a reload.
				Object h = cachedGroupOperations.testInCache(key);
				if(h == null)
				{
					Schedule s =  new Schedule();
					s.readSchedule(opId, null);
					o = new GroupOperation(rs, opId, s);
	 				cachedGroupOperations.addItem(key, o);
				}
			}
		} catch (SQLException sqle) {
			// keep the operations loaded so far
		} finally {
			// Cleared even when the query fails, so a failed load is not retried until the next
			// add or remove.
			isModified = false;
			try { if ( (rs != null) ) {  rs.close(); } 
			      if ( (f != null) ) {  f.close(); } } catch (SQLException sqle) { }
			// A connection passed in by the caller is left open for the caller to release.
			try { if (createdConnection) DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
		
	}
	
	/**
	*   Read version of constructor.  Called when loading info from the database.
	*/
	public GroupOperation(ResultSet rs, int opId,Schedule s)
	{
		DebugOutput.log(GroupObject.operationalGroup, 30, "GroupOperation:Reading operation "+opId);
		// Created before the reads so the table exists even if reading the row throws.
		contexts = new Hashtable(1);
		schedule = s;
		try
		{
		operationId = opId;
		operation = Operation.getOperation(operationId);
		DebugOutput.log(GroupObject.operationalGroup, 30, "    "+operationId+","+operationCount);
		group = GroupObject.getGroup(rs.getInt("GroupId"));
		groupList = rs.getInt("GroupList");
		// set the task group type
		
		DebugOutput.log(GroupObject.operationalGroup, 30, "    reading groupobject ");
		DebugOutput.log(GroupObject.operationalGroup, 30, "    finished reading groupobject");
		
		runCount = rs.getInt("RunCount");
		operationType = rs.getInt("OperationType");
		
		lastTimeRun = rs.getTimestamp("LastPerformed");
		// A task that never ran has no last-run time, whatever LastPerformed holds.
		if (runCount == 0) lastTimeRun = null;
		operationState = rs.getInt("OperationState");
		exeUser = operation.getEditorUserName();
		
		// only a WBEM user has a user id
		if (WbemUser.getUser(exeUser) != null) {
			exeUserId = WbemUser.getUser(exeUser).getUserId();
		} else {
			exeUserId = -1;
		}
		}
		catch(Exception e)
		{
			System.out.println("got task exception "+e);
			if(GroupObject.operationalGroup.check(1))e.printStackTrace();
			DebugOutput.log(GroupObject.operationalGroup, 1, "Operation id "+operationId+" operation object "+operation);
		}
		DebugOutput.log(GroupObject.operationalGroup, 30, "    finished reading");
		
		
		// we now have our operation name need to add this to the UI
		createNewDisplay();			
	}
	
	public static void removeGroupOperation(GroupOperation go)
	{
		isModified = true;
		
		Connection c = null;
		Statement f = null;
		ResultSet rs = null;
		
		DebugOutput.log(GroupObject.operationalGroup, 30, "Removing group operation running state:"+go.getIsRunning());
		// mark as deleted so the task can no longer run
		go.setWasDeleted(true);

		go.reportDeletedStatus();
		
		try {
				c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:936");
				f = c.createStatement();
				f.executeUpdate("delete from groupOperations where OperationId=" + go.getOperationId());
				// remove the notices of this operation's jobs
				rs = f.executeQuery("select noticeId from jobs where noticeId > 0 and operationId="+go.getOperationId());
				while(rs.next()) {
					int noticeIdToDel = rs.getInt("noticeId");
					NoticeObject no = NoticeApi.getNotice(noticeIdToDel);
					if (no != null) {
						// Each notice is set to the ACTIVE state before it is removed.
						no.setState(NoticeState.ACTIVE.ord);
						NoticeApi.removeNotice(no, null, null);						
					}					
				}
				rs.close();
				f.close();

				f = c.createStatement();
				// Job rows are deleted only after their notice ids have been read above.
				f.executeUpdate("delete from jobs where operationId="+go.getOperationId());
				// Reached only if every delete succeeded. On any exception the task stays in the
				// cache.
				cachedGroupOperations.uncacheItem(new Integer(go.getOperationId()));
		} catch (Exception sqle) {
			System.out.println("Exception remove GroupOp "+sqle);
		} finally {
	   		try { if (f != null) { f.close(); } } catch (SQLException sqle) { }
	   		try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
	}
	
	
}
