package compaq.OperationalGroup;

import java.io.Serializable;

/**
 * This class represents an individual operation instance to run
 */

public class OperationSubJob  implements Serializable {
    /**
     * Stays null until init is called.
     */
    NoticeObject notice;
    OperationJob jobWeAreApartOf;    
    int runCount;

    public OperationSubJob(OperationJob j, int runCount) {
	jobWeAreApartOf = j;
	this.runCount = runCount;
    }
    /**
     * Initializes this sub job with its notice
     */
    public void init(NoticeObject no) {
	notice = no;
    }

    /**
     * Delegates to the owning job, so the job given to the constructor must not be null.
     */
    public Operation getOperation() {
	return jobWeAreApartOf.getOperation();
    }
    
    public NoticeObject getNotice() {
	return notice;
    }

    public OperationJob getJobWeAreApartOf() {
	return jobWeAreApartOf;
    }

    public int getEventId() {
	return jobWeAreApartOf.getEventId();
    }

    public int getRunCount() {
	return runCount;
    }
}
