/*
 * Holds the displayed state of one run of an operation, identified by operation id and run count,
 * and keeps it current when its schedule's time filter changes. Each instance subscribes to
 * time-filter modification events on construction and unsubscribes in stop. A matching event
 * refreshes the schedule, drops the cached next valid run and pushes the status to monitoring
 * sessions through OperationStatusMonitor. Equality uses both id and run count, while the hash
 * uses the id alone, so equal objects always share a hash.
 */
package compaq.OperationalGroup;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.datamodel.ScheduleModel;
import compaq.ui.Scheduler.TimeFilter;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

/*
 * update the user if the schedule time filter is modified
 */

public class OperationStatusDisplay implements Serializable,
			       AutomationListener {
    
    int operationGroupId;
    int operationType;
    int whenToExecute;
    boolean isRunning;
    boolean isFinished;
    Date nextRun;
    Date nextValidRun;
    int runCount;
    int percentComplete;
    Timestamp whenStarted;
    Timestamp whenCompleted;
    boolean scheduled;
    boolean manual;
    ScheduleModel scheduleModel;
    boolean isDeleted = false;
    String exeUser = "";
    String creatorUser = "";
    String editorUser = "";
    boolean wasCancelled = false;
    
    public OperationStatusDisplay(int opId, int runCount) {
	operationGroupId = opId;
	this.runCount = runCount;
	// want to add ourself to the System AE event list
	isRunning = false;
	manual = false;
	scheduled = false;
	// Every instance registers here, including ones built only as lookup keys; stop is the only
	// shown removal.
	InterconnectEngine.maEngine.addEventSink(this, "compaq.ui.Scheduler.TimeFilterModification");
    }

    public int hashCode() {
	return operationGroupId;
    }

    public void stop() {
	InterconnectEngine.maEngine.removeEventSink(this,
				  "compaq.ui.Scheduler.TimeFilterModification");
    }

    /**
     * Acts only when a schedule is attached, its filter is enabled and the event's filter name
     * matches the schedule's filter name, ignoring case. The parameter set is cast to TimeFilter
     * without a check.
     */
    public void eventOccurred(AutomationEvent ev)  {
		
	TimeFilter modFilter = (TimeFilter)
	  ((NetAutomationEvent)ev).getParameterSet();
	
	String filterName = modFilter.getName();
	if ((filterName != null)&&
	    ((scheduleModel != null ) &&
	     (scheduleModel.getIsTimeFilterEnabled()) &&
	     (filterName.equalsIgnoreCase(scheduleModel.getTimeFilterName())))) {
		System.out.println("\t   OperationStatusDispaly. update schedule time filter");
		scheduleModel.updateTimeFilter();  // check for new dates
		// Clearing the cache forces getNextValidRunTime to ask the schedule again.
		nextValidRun = null;
		OperationStatusMonitor.statusUpdate(this);
	}
    }
	    
    
    public boolean equals(Object obj) {
	OperationStatusDisplay test = (OperationStatusDisplay) obj;
	if ((test.operationGroupId == operationGroupId) &&
	    (test.runCount == runCount)) {
	    return true;
	}
	return false;
    }
    
    /**
     * Copies run state from osd, including runCount. The operation id, type, timing mode,
     * scheduled and manual flags, schedule model and user names stay as they were.
     */
    public void update(OperationStatusDisplay osd) {
        isRunning = osd.isRunning;
	isDeleted = osd.isDeleted;
        isFinished = osd.isFinished;
        nextRun = osd.nextRun;
        nextValidRun = osd.nextValidRun;
        runCount = osd.runCount;
        percentComplete = osd.percentComplete;
        whenStarted = osd.whenStarted;
        whenCompleted = osd.whenCompleted;
	wasCancelled = osd.wasCancelled;
    }
    
    public void setIsScheduled(boolean value) {
        scheduled = value;
    }
    
    public boolean getIsScheduled() {
        return scheduled;
    }
    
    public void setIsManual(boolean value) {
        manual = value;
    }
    
    public boolean getIsManual() {
        return manual;
    }

    public void setIsDeleted(boolean value) {
	isDeleted = value;
    }

    public boolean getIsDeleted() {
	return isDeleted;
    }

    //Getter  methods
    public int getOperationId() {
        return operationGroupId;
    }
    
    public void setIsFinished(boolean value) {
        isFinished = value;
    }
    
    public boolean getIsFinished() {
        return isFinished;
    }
    
    public void setPercentComplete(int value) {
        percentComplete = value;
    }
    
    public int getPercentComplete() {
        return percentComplete;
    }
    
    public void setWhenCompleted(Timestamp value) {
        whenCompleted = value;
    }
    
    public Timestamp getWhenCompleted() {
        return whenCompleted;
    }
    
    public void setWhenStarted(Timestamp value) {
        whenStarted = value;
    }
    
    public Timestamp getWhenStarted() {
        return whenStarted;
    }
    
    public void setNextRun(Date value) {
        nextRun = value;
    }
    
    public Date getNextRun() {
        return nextRun;
    }

    /* 
     * return the next valid date returned the by
     * schedule model. 
     * If the schedule does not have a time filter associated with it
     * then return the nextRun value
     */ 

    public Date getNextValidRunTime() {
	if ((scheduleModel != null) &&
	    (scheduleModel.getIsTimeFilterEnabled())) {
		Date now = new Date();	
		// A cached date is reused until it has passed: a value from yesterday is fetched again,
		// while one for tomorrow is returned as is.
		if ((nextValidRun == null) || (nextValidRun.before(now))) {
		    nextValidRun = scheduleModel.getNextValidExecutionDate();
		}
		return nextValidRun;
	}
	return nextRun;
    }

    public boolean isTimeFilterEnabled() {
	if (scheduleModel != null) {
	    return scheduleModel.getIsTimeFilterEnabled();
	}
	return false;
	    
    }
		
    /**
     * Falls back to "None" when there is no schedule or it has no filter name.
     */
    public String getScheduleTimeFilterName() {
	String filterName = null;
	if (scheduleModel != null) {
	 filterName = scheduleModel.getTimeFilterName();
	}
	if (filterName == null) {
	    filterName = "None";
	}
	return filterName;			
    }

    public void setRunCount(int value) {
        runCount = value;
    }
    
    public int getRunCount() {
        return runCount;
    }
    
    /**
     * Stopping a run also resets progress to 0, while starting one keeps the current percentage.
     */
    public void setIsRunning(boolean value) {
        isRunning = value;
        if (!value) {
            percentComplete = 0;
        }
    }
    
    public boolean getIsRunning() {
        return isRunning;
    }
    
    public void setOperationType(int value) {
        operationType = value;
    }
    
    public int getOperationType() {
        return operationType;
    }
    
    public void setWhenToExecute(int value) {
        whenToExecute = value;
    }
    
    public int getWhenToExecute() {
        return whenToExecute;
    }

    public void setScheduleModel(ScheduleModel s) {
	scheduleModel = s;
    }
    
    public ScheduleModel getScheduleModel() {
	return scheduleModel;
    }

    public void setExeUser(String userName) {
	exeUser =userName;
    }

    public String getExeUser() {
	return exeUser;
    }
    
    public void setEditorUser(String userName) {
	editorUser = userName;
    }

    public String getEditorUser() {
	return editorUser;
    }

    public void setCreatorUser(String userName) {
	creatorUser =userName;
    }
    
    public String getCreatorUser() {
	return creatorUser;
    }

    public void setWasCancelled(boolean cancelled) {
	wasCancelled = cancelled;
    }

    public boolean getWasCancelled() {
	return wasCancelled;
    }
    
    public String toString() {
	// Produces, for example, "OperationStatusDisplay:5 rc 2,  40% running true".
	return new String("OperationStatusDisplay:".concat(String.valueOf(operationGroupId)).concat(String.valueOf(" rc ")).concat(String.valueOf(runCount)).concat(String.valueOf(",  ")).concat(String.valueOf(percentComplete)).concat(String.valueOf("% running ")).concat(String.valueOf(isRunning)));
    }

}
