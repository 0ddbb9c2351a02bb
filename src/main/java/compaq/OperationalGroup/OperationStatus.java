/*
 * Collects completion results for the sub jobs of one job run. Whichever of addSubJob or
 * setOperationId runs first copies the operation id, operation count and run count from that sub
 * job and its parent job. Each completed sub job is recorded as an opKey, or as an opKey2 when an
 * error code is given.
 */
package compaq.OperationalGroup;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds summary status of a job run. The status is updated as sub jobs complete;
 * a sub job that failed is recorded together with its error code.
 */
public class OperationStatus 
    implements Serializable 
{

	/**
	 * Zero means not yet filled; once a sub job has set a nonzero id, later sub jobs do not
	 * overwrite these three fields.
	 */
	int operationId;
	int operationCount;
	int runCount;

    /**
     * Kept in the order sub jobs are added, with no check for duplicates; getCompletedOperations
     * returns this same Vector.
     */
    Vector operationsCompleted;
	boolean operationRunFailed = false;
	boolean operationCompleted = false;

	public OperationStatus() {
		super();
        operationId = 0;
        operationsCompleted = new Vector(1);
	}

	public void setOperationRunFailed( boolean value ) {
		operationRunFailed = value;
	}

	public boolean getOperationRunFailed() {
		return operationRunFailed;
	}

	public void setOperationCompleted( boolean value ) {
		operationCompleted = value;
	}

	public boolean getOperationCompleted() {
		return operationCompleted;
	}

    public void addSubJob( OperationSubJob job ) {
        if( operationId == 0 ) {
            operationId = job.getJobWeAreApartOf().getActualOperationId();
            operationCount = job.getJobWeAreApartOf().getOperationCount();
            runCount = job.getRunCount();
        }
        // NoticeObject.getId throws NullPointerException when the notice has no id yet.
        int noticeId = job.getNotice().getId();
        operationsCompleted.addElement( new opKey(noticeId) );
    }

    public void setOperationId( OperationSubJob job ) {
        if( operationId == 0 ) {
            operationId = job.getJobWeAreApartOf().getActualOperationId();
            operationCount = job.getJobWeAreApartOf().getOperationCount();
            runCount = job.getRunCount();
        }
    }

    public void addSubJob( OperationSubJob job, int errorCode ) {
        if( operationId == 0 ) {
            operationId = job.getJobWeAreApartOf().getActualOperationId();
            operationCount = job.getJobWeAreApartOf().getOperationCount();
            runCount = job.getRunCount();
        }
        int noticeId = job.getNotice().getId();
        operationsCompleted.addElement( new opKey2(noticeId, errorCode) );
    }

    public Vector getCompletedOperations() {
        return operationsCompleted;
	}

    public int getOperationId() { return operationId; }
	public int getOperationCount() { return operationCount; }
	public int getRunCount() { return runCount; }

    /**
     * hashCode is the notice id, but equals is not overridden, so two keys with the same id are
     * still unequal in hash collections. A plain opKey reports error code 0.
     */
    public class opKey {
        int noticeId;

        public opKey( int id ) { noticeId = id; }
        public final int hashCode() { return( noticeId ); }
        public final int getNoticeId() { return( noticeId ); }
        public int getErrorCode() {
            return 0;
        }
    }

    /**
     * Used for a failed sub job; getErrorCode returns the code passed to the constructor.
     */
    public class opKey2 extends opKey {
        int errorCode;

		public opKey2( int id, int errorCode ) { super(id); this.errorCode = errorCode; }
        public int getErrorCode() {
            return errorCode;
        }
    }
}
