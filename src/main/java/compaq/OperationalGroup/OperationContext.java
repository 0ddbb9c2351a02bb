package compaq.OperationalGroup;

import compaq.Automation.ConstructionEventMerge;
import compaq.Utility.DebugOutput;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public final class OperationContext
	implements Serializable, ConstructionEventMerge
/*
 * Holds the job, its run count, the executing user and the list of sub jobs of one run of an operation.
 * useCount counts the users of this object; inDatabase tells whether the job has already been
 * written to the database.
 */
{
    int runCount;
	Vector subJobList;
	OperationJob job;
	/**
	 * Transient fields are not restored when the object is deserialized, so they come back as 0
	 * and false.
	 */
	transient int useCount;
	transient boolean inDatabase = false;
	String exeUserName = "";
	int exeUserId = -1;

	public OperationContext( OperationJob job, int runCount, Vector theList, String theExeUser, int theExeUserId  ) {
		this.job = job;
		this.runCount = runCount;
		subJobList = theList;
		this.useCount = 0;
		this.exeUserName = theExeUser;
		this.exeUserId = theExeUserId;
	}

	public String toString() {
		// Needs a non-null job.
		return new String(
			"OperationContext:" +
			job.getActualOperationId() +
			"," + runCount +
			"," + inDatabase
			);
	}

    public String getExeUser() {
        return this.exeUserName;
    }
    public int getExeId() {
        return exeUserId;
    }

    public int getRunCount() {
        return runCount;
    }

	public int getSubJobCount() {
		return subJobList.size();
	}

	public Enumeration getNotices() {
		return subJobList.elements();
	}

	/**
	 * Returns the live Vector, so changes made by callers show up in this context.
	 */
	public Vector getNoticeList() {
		return subJobList;
	}

	public OperationJob getJob() {
		return job;
	}

	public void acquire() {
		useCount++;
	}

	public void release() {
		// Unlike NoticeObject.doneUsing, this count can go below zero.
		useCount--;
	}

	/**
	 * OperationJob.generateJob tests and sets this flag while holding the lock on this context.
	 */
	public synchronized boolean getInDatabase() {
		return inDatabase;
	}

	public synchronized void writtenInDatabase() {
		inDatabase = true;
	}

	public void destroy() {}

	public boolean mergeData(Object dataToMerge) {
		/*
		 * Moves the sub jobs of another context of the same operation into this one.
		 * Returns false when the data can not be merged.
		 */
		if(dataToMerge instanceof OperationContext) {
			OperationContext oc = (OperationContext) dataToMerge;
			// Only contexts of the same operation id are merged.
			if(job.getActualOperationId() != oc.getJob().getActualOperationId() ) {
				DebugOutput.log(GroupObject.operationalGroup, 5, "Can not merge data, two different tasks involved ");
				return false;
			}
			DebugOutput.log(GroupObject.operationalGroup, 5, "merge src job "+job+" merge "+oc.getJob());
			DebugOutput.log(GroupObject.operationalGroup, 15, "merge src rc  "+this.runCount+" merge "+oc.getRunCount());
			DebugOutput.log(GroupObject.operationalGroup, 15, "before count is "+this.subJobList.size()+" plus "+oc.getNoticeList().size());
			// The sub jobs are copied before the source list is cleared. The other order would
			// lose them.
			this.subJobList.addAll(oc.getNoticeList());
			oc.getNoticeList().clear();
			DebugOutput.log(GroupObject.operationalGroup, 15, "Merged count is "+this.subJobList.size());
			GroupOperation go = job.getGroupOperation();
			go.mergeTwoJobs(this, oc);
		} else {
			return false;
		}

		return true;
	}

}
