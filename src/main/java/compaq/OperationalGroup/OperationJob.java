/*
 * Ties one run of a GroupOperation to its run count and executing user. Most getters delegate to
 * the group operation or its Operation. generateJob stores a run by inserting a jobs row for an
 * OperationContext, and it uses the context's inDatabase flag so that each context is inserted at
 * most once.
 */
package compaq.OperationalGroup;

import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public final class OperationJob 
	implements Serializable    {

	private boolean wasCancelled;
	GroupOperation groupOperation;
	String exeUser;
	int exeUserId;
	/**
	 * getOperationCount returns this value, which setRunCount can replace after construction.
	 */
	int runCount = 0;

    public OperationJob( GroupOperation go, int rc, String theExeUser, int theExeUserId) {
        super();
        this.groupOperation = go;
        this.runCount = rc;
        this.exeUser = theExeUser;
        this.exeUserId = theExeUserId;
	}

	public void setRunCount( int rc ) {
        runCount = rc;
    }

	public int getEventId() {
		return groupOperation.getOperation().getFunction().getEventId();
	}

	public int getOperationType() {
		return groupOperation.getOperationType();
	}

	public int getGroupList() {
		return groupOperation.getGroupList();
	}

	public GroupOperation getGroupOperation() {
		return groupOperation;
	}

	public final Operation getOperation() {
		return groupOperation.getOperation();
	}

	public int getExeUserId() {
		return exeUserId;
	}

	public void setExeUserId(int userId) {
		exeUserId = userId;
	}

	public String getExeUserName() {
		return exeUser;
	}

	public void setExeUserName(String userName) {
		exeUser = userName;
	}

	public int getOperationCount() {
			return runCount;
	}

	public int getActualOperationId() {
		return groupOperation.getOperation().getId();
	}

    /**
     * Inserts one jobs row per context. The check on inDatabase is made under the context lock, so
     * once a call for a context has inserted, later calls do not.
     */
    public void generateJob(OperationContext context) {
        PreparedStatement up = null;
        Connection c = null;

        try {
			// A connection is taken and the statement prepared even when the context is already
			// stored; only the insert itself is skipped.
			synchronized(context) {
				DebugOutput.log(GroupObject.operationalGroup, 5, "Creating job " + groupOperation.getOperation().getId() + " " + context.getRunCount() );
				c = DatabaseManager.theDatabase.getConnection("OperationalGroup.OperationJob:231");
				// WhenStarted comes from the database's getDate() and NoticeId is always 0. The
				// run count and user are taken from the context, not from this job's own runCount
				// and exeUser fields.
				up = c.prepareStatement( "insert into jobs (operationId,RunCount,OverallStatus,WhenStarted, executingUser, NoticeId) values (?,?,?,getDate(), ?, 0)");
				if( !context.getInDatabase() ) {
	            up.setInt(1, groupOperation.getOperation().getId());
	            up.setInt(2, context.getRunCount());
	            up.setInt(3, 2);
	            up.setString(4, context.getExeUser());
	            up.executeUpdate();
					try {
						// The flag is set only after the insert succeeds, so a failed insert
						// leaves the context unstored.
						context.writtenInDatabase();
                    } catch( Exception e ) { ; }
					DebugOutput.log(GroupObject.operationalGroup, 5, "Done Creating job " + groupOperation.getOperation().getId() + " " + context.getRunCount() );
				}
			}
        }
        catch( SQLException e ) {}
        finally {
            // Each cleanup step has its own try, so a failure to close the statement still lets
            // the connection be released.
            try {
                if( up != null )
                    up.close();
            } catch( SQLException e ) {}
            try {
                DatabaseManager.theDatabase.releaseConnection(c);
            } catch( SQLException e ) {}
        }

    }

}
