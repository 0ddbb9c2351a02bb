package compaq.OperationalGroup;

import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;
import compaq.datamodel.ScheduleModel;
import compaq.ui.baseapplet.WbemApplet;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

public class Schedule {

    Date ExecutionTime;

    ScheduleModel thisScheduleModel;   // model to hold the info from the database
    boolean executeNow =false; // when set, the operation runs on the next schedule check

    boolean saveSchedule = false; // flag to indicate that the schedule needs to be saved

    int opGroupId;   // the operator group id for this operation
    
    public Schedule() { 
	ExecutionTime = new Date();   // just dummy this up
    }
    /*
     * A method to set the schedule after it has been modified through the UI
     */
    public void setScheduleModel(ScheduleModel s)
    { 
	thisScheduleModel = s;  // save the model that get set by the schedule wizard
        ExecutionTime = thisScheduleModel.getNextExecutionDate(true); // set the time that the user would like for the execution 
    }

    public ScheduleModel getScheduleModel()
    {
	return thisScheduleModel;
    }
    
    /*
     * This checks to see if the schedule for this operation should be saved to the database
     *  and if so it will do so.
     */
    public void operationComplete(int operationId, Connection connection)
    {
	if (saveSchedule) {
	    saveSchedule = false;
	    writeSchedule(operationId, connection);
	}
    }
    
    /*
     * Write the schedule to the table that corresponds to this operation
     */
    public void writeSchedule(int operationId,Connection connection) 
    {    
	opGroupId = operationId;
	boolean localConnection = false;
	Statement updateStmt = null;
	Statement insertSchedule = null;
	try {
	    if (connection == null) {
		connection = DatabaseManager.theDatabase.getConnection("OperationalGroup.Schedule:122");
		localConnection = true;
	    }

	    String deleteStr = 
		"delete from groupOperationSchedule where operationId="+operationId;
	    
	    updateStmt = connection.createStatement();
	    updateStmt.executeUpdate(deleteStr);
	    insertSchedule = connection.createStatement();
	    Timestamp t1 = new Timestamp( thisScheduleModel.getExecutionTime().getTime() );
	    Timestamp t2 = new Timestamp( ExecutionTime.getTime() );
	    String insertScheduleStr =
		"insert into groupOperationSchedule (operationId, IntervalPeriod, Interval, "+
		"ExecutionDay, ExecutionTime,"+
		"NextExecutionDate, whenToExecute,timeFilterName,TimeFilterEnabled,TimeFilterChecked, runOnStartup)";
	    
	    int IsTimeFilterEnabled = 0;
	    // "true" equals 1 in database
			if ( thisScheduleModel.getIsTimeFilterEnabled() ) 
			{
				IsTimeFilterEnabled = 1;
				// make sure the timefilters are up to date before we save
				thisScheduleModel.updateTimeFilter();
			}
			
			int IsTimeFilterChecked = 0;
			if ( thisScheduleModel.getIsTimeFilterChecked() ) 
			{
				IsTimeFilterChecked = 1;
			}

			int runOnXeStart = 0;
			if(thisScheduleModel.getShouldRunOnStartup())
					runOnXeStart = 1;
	    
	    // quotes in the filter name are doubled so it stays a single SQL string literal
	    insertScheduleStr =
		insertScheduleStr+
		"values("+operationId+","+
		thisScheduleModel.getIntervalPeriod()+","+
		thisScheduleModel.getInterval()+","+thisScheduleModel.getExecutionDay()+",convert(datetime,'"+
		t1+"',101),"+
		"convert(datetime,'"+
		t2+"',101),"+thisScheduleModel.getWhenToExecute()+",'"+String.valueOf(thisScheduleModel.getTimeFilterName()).replace("'", "''")+"',"+IsTimeFilterEnabled+","+IsTimeFilterChecked+","+
			runOnXeStart+")";
	    insertSchedule.executeUpdate(insertScheduleStr);
	} catch (SQLException sqle) {
	    System.out.println("Schedule.WriteSchedule "+sqle);
	} finally {
	    try{
		if (updateStmt != null)
		    updateStmt.close();
		if (insertSchedule != null)
		    insertSchedule.close();
	    }catch(SQLException sqle2){}
	    try{
		if (localConnection)
		    DatabaseManager.theDatabase.releaseConnection(connection);
	    }catch(SQLException sqle){}
	} // end finally		
	
    }
    
    public void readSchedule(int operationId, Connection con) {  
        Connection connection = con; 
        boolean localConnection = false;
	opGroupId = operationId;
        
        thisScheduleModel = new ScheduleModel();  // set default values
        Statement statement = null;
        ResultSet rSet = null;
        
        try { 
	    if (connection == null) {
		connection = DatabaseManager.theDatabase.getConnection("OperationalGroup.Schedule:194");
		localConnection = true;
	    }
            statement = connection.createStatement();
            rSet = statement.executeQuery("select IntervalPeriod,Interval,ExecutionDay,ExecutionTime,NextExecutionDate,whenToExecute,timeFilterName,TimeFilterEnabled,TimeFilterChecked, runOnStartup  from groupOperationSchedule where operationId = " +
            operationId);
            if (rSet.next()) { 
                thisScheduleModel.setIntervalPeriod( rSet.getInt("IntervalPeriod") ); 
                thisScheduleModel.setInterval( rSet.getInt("Interval") ); 
                thisScheduleModel.setExecutionDay( rSet.getInt("ExecutionDay") ); 
                thisScheduleModel.setExecutionTime( new Date( rSet.getTimestamp("ExecutionTime").getTime() ) ); 
                ExecutionTime = new Date( rSet.getTimestamp("NextExecutionDate").getTime() ); 
                thisScheduleModel.setWhenToExecute( rSet.getInt("whenToExecute") ); 
               
                String filterName = rSet.getString("timeFilterName").trim();
    			thisScheduleModel.setTimeFilterName( filterName ); 
    			// "true" equals 1 in database
    			
    			thisScheduleModel.setIsTimeFilterEnabled( rSet.getBoolean("TimeFilterEnabled") ); 
                thisScheduleModel.setIsTimeFilterChecked( rSet.getBoolean("TimeFilterChecked") ); 

				thisScheduleModel.setShouldRunOnStartup(rSet.getBoolean( "runOnStartup"));
				
                int when = thisScheduleModel.getWhenToExecute();
                if(thisScheduleModel.getIntervalPeriod() == ScheduleModel.INTERVAL_RUNATTIME || when==ScheduleModel.EXECUTE_RUNNOW || when == ScheduleModel.EXECUTE_MANUAL)
                {
					thisScheduleModel.setIsRecurring(false);
					if(thisScheduleModel.getShouldRunOnStartup())
					{
						setExecuteNow(true);
						DebugOutput.log(GroupObject.operationalGroup,15,"will run task on startup operation ID "+operationId);
					}
				}
				else
				{
					if(thisScheduleModel.getShouldRunOnStartup() && when == ScheduleModel.EXECUTE_SCHEDULE)
					{
						setExecuteNow(true);
						DebugOutput.log(GroupObject.operationalGroup,15,"will run task on startup operation ID "+operationId);
					}
					thisScheduleModel.setIsRecurring(true);
				}
				
            } // end if(rset.next())
            
        }  catch (SQLException sqle) {
        	System.out.println("Schedule.readSchedule exception "+sqle);
			sqle.printStackTrace();
        } finally { 
            try{
                if (rSet != null) 
                    rSet.close(); 
                
                if (statement != null) 
                    statement.close(); 
            }catch(SQLException sqle2){}
            try{
                if (localConnection)
                    DatabaseManager.theDatabase.releaseConnection(connection); 
            }catch(SQLException sqle){}
        } // end finally
    }  // readSchedule (opGroup)

	public boolean getIsManual() {
		if(thisScheduleModel.getWhenToExecute() == ScheduleModel.EXECUTE_MANUAL)
			return true;
		return false;
	}
	
	public void setExecuteNow(boolean execute) { executeNow = execute; }
	
	public boolean getExecuteNow() { return executeNow; }

	/* this method is called to check whether or not we should
	 *  execute this operation.
	 */
    public boolean checkSchedule(GroupOperation go) { 

		DebugOutput.log(GroupObject.operationalGroup,15,
						"Going to check schedule op "+go.toString()+" exeNow "+executeNow);
	
    	if (executeNow == true) {   // an immediate execution was requested
    		executeNow = false;  // reset this item so it doesn't execute forever
    		return true;
    	}

		// check the schedule itself before the time filter
		if ( !checkCurrentSchedule() ) {
    		return false;
    	}

		DebugOutput.log(GroupObject.operationalGroup,20,
						"Going to check schedule time filter >"+thisScheduleModel.getTimeFilterName()+
						"< Activate state: "+
						thisScheduleModel.getIsTimeFilterEnabled());
				
		int whenToExecute = thisScheduleModel.getWhenToExecute();
        switch (whenToExecute)        {
            case ScheduleModel.EXECUTE_ADD: // run without tf execution time needn't meet condition to execute
				return true;
			case ScheduleModel.EXECUTE_REMOVE: // the time filter is handled by the query for this mode
				return true;
			default:
				break;
        }
	
		if ( thisScheduleModel.getTimeFilterName() != null && thisScheduleModel.getTimeFilterName().length() != 0 &&
				thisScheduleModel.getIsTimeFilterEnabled()) 
		{			
			return TimeFilterMgr.isActive( thisScheduleModel.getTimeFilterName() ); // check TimeFilter			
		}
		
    	return true;
	} // end checkSchedule
	
	public boolean checkTimeFilterQuerySchedule()
	{		
		int whenToExecute = thisScheduleModel.getWhenToExecute();
        switch (whenToExecute)
        {
            case ScheduleModel.EXECUTE_ADD:
			case ScheduleModel.EXECUTE_REMOVE: // the query must meet the time filter's activate state condition
	        {                   // can check to see if the timefilter will work at this time
				if ( thisScheduleModel.getTimeFilterName() != null && thisScheduleModel.getTimeFilterName().length() != 0 &&
						thisScheduleModel.getIsTimeFilterEnabled()) 
				{
					return TimeFilterMgr.isActive( thisScheduleModel.getTimeFilterName() ); // check TimeFilter
				}
				break;
			}
        } // end switch(when)

		return true;

	}

    /*
     * Check the current schedule and see if we should do anything..
     */
	private boolean checkCurrentSchedule()
	{
		int whenToExecute = thisScheduleModel.getWhenToExecute();
		
		if (GroupObject.operationalGroup.check(20))
		{
			DebugOutput.log(GroupObject.operationalGroup,20,"When to execute value "+
							whenToExecute+", "+
							thisScheduleModel.toString());
		}
		
		switch (whenToExecute)
		{
			case ScheduleModel.EXECUTE_ADD: // run
			case ScheduleModel.EXECUTE_REMOVE:
				return true;
            case ScheduleModel.EXECUTE_RUNNOW:  // Once after a time
				thisScheduleModel.setWhenToExecute(ScheduleModel.EXECUTE_MANUAL);
				saveSchedule = true;
				writeSchedule(opGroupId,null);
				return true;

            case ScheduleModel.EXECUTE_SCHEDULE: 
				Date rightNow = new Date();
				
				if ( ExecutionTime.before(rightNow) )   // its time to execute
				{
					ExecutionTime = thisScheduleModel.getNextExecutionDate(false); // set the next time that the user would like for the execution
							
					// check to see if this should only occur once
					if( thisScheduleModel.getIntervalPeriod() == ScheduleModel.INTERVAL_RUNATTIME ) {
						// this schedule should only occur once
						thisScheduleModel.setWhenToExecute(ScheduleModel.EXECUTE_MANUAL);
						saveSchedule = true;
					}
					
					writeSchedule(opGroupId,null);
					return true;
				} 
				break;  // didnt' execute
			case ScheduleModel.EXECUTE_MANUAL: 
				return false;
			default:
				break; // end switch (when)	
		}
			
        return false;	
	}

  
    public String toString()    { 
		return thisScheduleModel.toString( WbemApplet.getLanguage() ); 
	}
   
    
    public Date getNextExecutionTime() {
	return ExecutionTime;
    }
    
}
