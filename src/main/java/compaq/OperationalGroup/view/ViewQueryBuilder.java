package compaq.OperationalGroup.view;

import com.objectspace.jgl.Queue;

import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.IntervalTimer;
import compaq.Utility.Runnable2;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.datamodel.ServerQueryViewHandler;
import compaq.folders.FolderSessionModule;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

/**
* This is a view query builder (it can be run as a separate thread, if necessary).
* 
*/

public final class ViewQueryBuilder implements Runnable, TimerListener{

  public static DebugSubsystem viewDebug =
    DebugOutput.getDebugSubsystem("OperationalGroup.View");

  /**
  *  Operation status: Process abbarted 
  */
  public static final int PROCESS_ARBORTED = 1000;

  /**
  *  Operation status: Invalid query 
  */

  public static final int INVALID_QUERY = 1001;


/**
 * Shared by every builder: each start() pushes one session and each run() pops one, so pushes and
 * pops must stay paired in FIFO order.
 */
static Queue queue = new Queue();        // Active view queue     
protected int viewId = 0;               // Current view id       
protected ServerQueryViewHandler processHandler = null;  // Table model or Config model handler  
protected boolean abort = false;        // Build abort indicator 
protected boolean processInprogress = false; // in progress indicator     
protected int operationStatus = 0; // Processing completion status     
protected UserSession session;
protected ViewContext viewContext = null;
protected int refreshInterval = 0;
/**
 * Static, so preProcess and executeQuery are serialised across all builders and sessions, not just
 * within this one.
 */
private static Integer associatedDeviceDataTableLock = new Integer(0);
  
 /** Constructor. 
  * @param session UserSession
  * @param dataHandler ServerQueryViewHandler - Table model or Configuration model handler  
  * @param viewId int
  */
  public ViewQueryBuilder(UserSession session, ServerQueryViewHandler dataHandler, 
	                      int viewId){
	this.viewId = viewId;
	processHandler = dataHandler;
	this.session = session;
	// The context comes from opening the view, so the view is opened as soon as a builder exists.
	viewContext = View.getView(viewId).openView();
  }


  
 /** View query builder shutdown 
  */
  public void stop(){

	DebugOutput.log(viewDebug, 10,
	  "VQBuilder. Current view "+viewId+" is closed");

	try{
    	// The listener is removed before aborting, so no refresh tick can restart a build during
    	// shutdown.
    	IntervalTimer.removeTimerListener(this);
		if(processInprogress)
		   abort();

	    processHandler = null;
		session = null;
        viewContext = null;
	}catch(Exception e){
		   System.out.println("\nVQBuilder.stop:"+e);
		   e.printStackTrace();
	}
  }
  

  /** Query build process start: request is queued and process thread per userSession 
   * will execute get data calls in FIFO order
   */

  synchronized public void start(){

	if(processHandler != null){
     	 DebugOutput.log(viewDebug, 10,
		 "\tVQBuilder: Start new view builder thread for View "+viewId+
		 " Session "+session);

		// Set before the build starts, so refreshView and timer ticks see a build in progress at
		// once and do not start a second one.
		if(!abort)
		   operationStatus = 0;
		processInprogress = true;

	   queue.push(session);          // Put query request in active queue 

       Runnable2.runThis(this);
	}else{
     	 DebugOutput.log(viewDebug, 10,
		 "VQBuilder: Session "+session+". Start Invalid view handler");
	
	}
  }

  /** Process Abort
   */
  public  void abort(){

	DebugOutput.log(viewDebug, 10,
		 "VQBuilder. Current view "+viewId+" is aborted");

     operationStatus = PROCESS_ARBORTED;
	 abort = true;
	 // Waits at most 10 x 500 ms = 5 s for run() to finish, then clears the flag whether or not it
	 // did.
	 for(int i = 0; i < 10 && processInprogress; i++){
	   try{
	     Thread.sleep(500);
	   }catch(Exception e){}
	 }
	 processInprogress = false;
  }
  
  /** Process in progress indicator
  * @return boolean true in case of build is in progress
  */         

  public boolean IsBuildInProgress(){
      return processInprogress;
  }
  
    
 /** View refresh inetrval initialiser
  * @param interval int
  */
  public void setRefreshInterval(int interval){
	setInterval(interval);
  }
    
 /** View refresh inetrval accessor
  * @return int
  */

  public int getRefreshInterval(){
	return getInterval();
  }

  
 /** Session accessor
  * @param session UserSession
  */

  public void setSession(UserSession session){
    this.session = session;
  }

  
 /** Server query handler accessor
  * @return ServerQueryViewHandler - Table model or config model data handler
  */

  public ServerQueryViewHandler getViewHandler(){
    return processHandler;
  }
  
 /** Table model builder Run method. Get SQL statement, execute it and call table model 
  * data handler process data and process end calls.
  * In case of abort, process data will not be executed.
  * When process completes,next refresh timer will be started in case of refresh interval
  * is greater than 0
  */
  public void run(){
    ResultSet rs = null;
	int readRecords = 0;
	View myView = View.getView(viewId);
    myView.getGroup();
	long stTime = System.currentTimeMillis();
    // Takes the session queued by start(), which hides the field of the same name.
    UserSession session = (UserSession)queue.pop();
    // Kept locally, so a stop() that clears the field cannot break a build still running.
    ServerQueryViewHandler processHandler = this.processHandler;

	// Bundles are loaded lazily, at most once per run, and only for non-English sessions.
	UIBundle uiBunForAgents = null;
	UIBundle uiBunForSWDesc = null;
	UIBundle uiBunForProducts = null;

	 DebugOutput.log(viewDebug, 10,
	    "VQBuilder: Session "+session+". Start     \t"+stTime);


	synchronized(associatedDeviceDataTableLock){
	  processHandler.preProcess();
	 }
	 if(viewDebug.check(10)){
   	 DebugOutput.log(viewDebug, 10,
	    "VQBuilder: Session "+session+". before GetQuery  \t"+(System.currentTimeMillis()-stTime));
		}

	 String query = processHandler.getQueryStatement();

	 // An empty query reports INVALID_QUERY and returns before any connection is taken, so no
	 // refresh is rearmed.
	 if(query.length() == 0){
		operationStatus = INVALID_QUERY;

	    processHandler.endProcess(operationStatus);
        processInprogress = false;

   	    DebugOutput.log(viewDebug, 5,
		  "VQBuilder. Session "+session+
		  ". *** Error Empty query statement ***");
		return;
	}
	if(viewDebug.check(10)){
     	DebugOutput.log(viewDebug, 15,
		"VQBuilder: Have Query "+(System.currentTimeMillis()-stTime)+" Query= "+query);
	 }
	 
   Connection c = null;
   Statement s = null;
   boolean built = false;
   try{

	  c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.ViewQueryBuilder:119");
      s = c.createStatement();

     if(viewDebug.check(10)){
     	DebugOutput.log(viewDebug, 10,
		   "VQBuilder: Session "+session+
		   ". GotConnect\t"+(System.currentTimeMillis()-stTime));
	 }

	 synchronized(associatedDeviceDataTableLock){
 	   rs = s.executeQuery(query);
	 }
 	 if(viewDebug.check(10)){
     	DebugOutput.log(viewDebug, 10,
		   "VQBuilder: Session "+session+
		   ". Execution \t"+(System.currentTimeMillis()-stTime));
	 }


	 // JDBC columns are 1-based, so these arrays are read with pos-1.
	 int colTypes[] = getColumnTypes(rs);
	 String colNames[] = getColumns(rs);
	 Vector newRow = new Vector(colTypes.length);

	// Abort is checked once per row; rows already handed to processData are not undone.
	while (rs.next() && ! abort) {   // While there are records 

	   readRecords++;

	   // The same Vector is cleared and refilled for every row, so a handler that keeps the row
	   // reference sees it change.
	   newRow.removeAllElements();
	   for (int pos = 1; pos <=  colTypes.length; pos++) {
          Object value = null;
		  switch (colTypes[pos-1]) {
			  case Types.CHAR:
			  case Types.VARCHAR:
				 
	
 			   	 	String tmpS = rs.getString(pos);
			     	if(tmpS != null){
 				   int orSz = tmpS.length();
				   value = tmpS.trim();
				   int trSz = ((String)value).length();

				if(trSz < orSz)  // if trimmed
				 value = new String((String)value);
			     }else
				   value = "";
				// Only three column labels are localised, matched ignoring case; when a lookup
				// gives null, the database value is kept.
				if(!(session.getLanguage().equals("en")))
				{
					if(colNames[pos-1].equalsIgnoreCase("Web Agent"))
					{
						String tmp = null;

						if(uiBunForAgents == null)
						{
							uiBunForAgents = ApiUtility.getResourceClassBundle("DeviceUrl",session.getLanguage());
						}
						if(uiBunForAgents != null)
								tmp = uiBunForAgents.getString("DeviceUrl",(String) value,"LinkString");
					
						if(tmp != null)
							value = tmp;
					}
					else
						if(colNames[pos-1].equalsIgnoreCase("SWDescription"))
						{
							String tmp = null;
							String value2 = (String) value;
							// Look up the name without any parenthesised suffix
							int l = value2.indexOf("(");
							if (l != -1)
							{
								// For example, "Agent 5.0 (beta)" is looked up as "Agent 5.0".
								value2 = value2.substring(0,l).trim();
							}
							
							if(uiBunForSWDesc == null)
						{
							uiBunForSWDesc = ApiUtility.getResourceClassBundle("SWName",session.getLanguage());
						}
						if(uiBunForSWDesc != null)
								tmp = uiBunForSWDesc.getString("SWName",value2,"label");
					
							if(tmp != null)
								value = tmp;
						

						}
					else
						if(colNames[pos-1].equalsIgnoreCase("ProductName"))
					{
						String tmp = null;

						if(uiBunForProducts == null)
						{
							uiBunForProducts = ApiUtility.getResourceClassBundle("FilterStr.ProductType",session.getLanguage());
						}
						if(uiBunForProducts != null)
								tmp = uiBunForProducts.getString("FilterStr.ProductType", (String)value, "label");
					
						else
						{
							System.out.println("TRACE ViewQueryBuilder uiBunForProducts == null");
						}
						if(tmp != null)
							value = tmp;
					}
				
				}
			   	 break;

			  case Types.BINARY:
				 
				 value = rs.getBytes(pos); 
				 break;

              // for integer types (except LONGVARBINARY which are treated as strings)   
			  case Types.BIGINT:
			  case Types.TINYINT: // 1 byte
			  case Types.SMALLINT: // 2 bytes
			  case Types.INTEGER: // 4 bytes
			  case Types.NUMERIC:
				 // Every listed integer type, including BIGINT and NUMERIC, is read with getInt
				 // and delivered as an Integer.
				 value = new Integer(rs.getInt(pos));
				 break;

			  case Types.TIME: 
				 java.sql.Time tmpTime = rs.getTime(pos);
				 value = (tmpTime != null) ? new Timestamp(tmpTime.getTime()) : null;
				 break;
			  case Types.TIMESTAMP:
				 String tmpTimeStr = rs.getString(pos);
				 // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.f...] form and throws
				 // IllegalArgumentException otherwise, which the general catch handles.
				 value = (tmpTimeStr != null) ? Timestamp.valueOf(tmpTimeStr) : null;
			     break;

			  default:
				value = rs.getString(pos);
				System.out.println(
				"NO MAPPING for sql data type "+colTypes[pos-1]+" At "+pos);
			  }

			 // Applies to every type, so a NULL CHAR or VARCHAR ends up null even though it was
			 // first set to "".
			 if (rs.wasNull()) // Can we have nulls
				value = null;

		    newRow.addElement(value);

			if(viewDebug.check(25))
				DebugOutput.log(viewDebug,25,
			      "IN VIEWQUERYBUILDER, column "+pos+" is "+value);

	   } // All columns are processed 
	   
	   processHandler.processData(newRow); // Process the data 
	} // All Rows are processed 
	built = !abort;

	}catch(SQLException sqle){
 	 System.out.println("\nVQBuilder: SQL Exception in Table Model Build\n"+
	 sqle);
	
	 sqle.printStackTrace();
	 operationStatus = PROCESS_ARBORTED;
	 // The finally block still runs, so cleanup and endProcess happen even after an exception.
	 return;
	}catch(Exception exc){
 	 System.out.println("\nVQBuilder: Exception in Table Model Build\n"+exc);
	
	 exc.printStackTrace();
	 operationStatus = PROCESS_ARBORTED;
	 return;
	}finally{
   	 if(viewDebug.check(10)){
		DebugOutput.log(viewDebug, 15,
		  "VQBuilder. Session "+session+". Processed \t"+
		  (readRecords)+" records");

     	DebugOutput.log(viewDebug, 10,
		  "VQBuilder: Session "+session+". Processed \t"+
		  (System.currentTimeMillis()-stTime));
	 }

	 // The ResultSet is closed before its Statement, and close failures are ignored so the
	 // connection is still released.
	 try{
		if(rs != null)
			rs.close();
		if(s != null)
			s.close();
	 }catch(SQLException e){}
		

	 try{

		DatabaseManager.theDatabase.releaseConnection(c);
	 }catch(SQLException e){}

	 // Reached on every path once a query was obtained, including exceptions; after abort the
	 // status is PROCESS_ARBORTED.
	 processHandler.endProcess(operationStatus); // Complete process 
	 // The folders get the query's status only from a complete build.
	 if (built && (processHandler instanceof TableModelHandler))
	   FolderSessionModule.fsm.viewRefreshed(viewId, refreshInterval, ((TableModelHandler)processHandler).getTableModel());
 
	 // Cleared before rearming the timer, so the next tick is allowed to start a build.
	 processInprogress = false;

     if(viewDebug.check(10))
	   DebugOutput.log(viewDebug, 10,
		  "VQBuilder. Session "+session+". End       \t"+
		  (System.currentTimeMillis()-stTime));

	 // The timer is rearmed only with a positive interval and no abort, so an interval of 0 means
	 // a single build.
	 if((refreshInterval > 0) && (!abort))  
	                      // Start refresh in case of specified interval
	     refreshTimerStart();
	}
  }

  
 /** Column names accessor
  * @param resultSet ResultSet
  * @return String []array of Column lables (from table model) or name
  */
  protected String[] getColumns(ResultSet resultSet) {
	try{
	   ResultSetMetaData metaData = resultSet.getMetaData();
	   int columnCount = metaData.getColumnCount();
	   String[] columnNames = new String[columnCount];
	   for (int column=0; column<columnCount; column++){
		 // Labels are used instead of names, so SQL aliases are what the localisation checks
		 // compare against.
		 columnNames[column] = metaData.getColumnLabel(column+1);
	   }
	   
	   return columnNames;
	} catch (SQLException e) {
	   return null;
	}

  }
 
  
 /** Column types accessor
  * @param resultSet ResultSet
  * @return int [] - array of Column data types
  */
  protected int[] getColumnTypes(ResultSet resultSet) {
  	try{
	   ResultSetMetaData metaData = resultSet.getMetaData();
	   int columnCount = metaData.getColumnCount();
	   int[] columnTypes = new int[columnCount];
	   for (int column=0; column<columnCount; column++){
		 columnTypes[column] = metaData.getColumnType(column+1);
	   }
	   return columnTypes;
	} catch (SQLException e) {
	   return null;
	}
  }

  public void refreshTimerStart(){
    // A closed view or an abort shuts the builder down instead of rearming the timer.
    if(!(View.getView(viewId).isOpened()) || abort){
      stop();
	  return;
	} 

	
	DebugOutput.log(viewDebug,20, 
		"VQBuilder: start ViewFreshTimer on view "+viewId+" Session "+session);

    IntervalTimer.addTimerListener(this);

  }

  
 /** Timer stop
  */
  public void refreshTimerStop(){

	DebugOutput.log(viewDebug,20, 
		"VQBuilder: stop ViewFreshTimer on view "+viewId);

   	IntervalTimer.removeTimerListener(this);
  }
  
 /** Refresh interval accessor
  * @returm int
  */
  public int getInterval(){
    return refreshInterval;
  }

 /** Refresh interval initialiser
  * @param interval int
  */
  public void setInterval(int interval){
    refreshInterval = interval;
  }


  public void timerTriggered(TimerEvent e) {

    // The listener is removed first, so one tick starts at most one build; run() adds it back when
    // it finishes.
    refreshTimerStop();

    if(!(View.getView(viewId).isOpened()) || abort){
		stop();
		return;
    }

	if(!processInprogress){

	  refreshTimerStop();

	  // Any handler that is not a CMModelHandler must be a TableModelHandler, or the cast throws.
	  if(processHandler instanceof CMModelHandler){
	     CMModelHandler handler = (CMModelHandler)processHandler;
		 handler.setRefreshSession(true);
	    
	  }else{
        TableModelHandler handler = (TableModelHandler)processHandler;
        handler.setRefreshSession(true);
	  }
      DebugOutput.log(viewDebug,15, "VQBuilder: Timer starts refresh session.");
      start();
	}

  }

  /**
   * Requests are ignored while a build runs or after the view closed or was aborted.
   */
  synchronized public void refreshView(){

    if(!(View.getView(viewId).isOpened()) || processInprogress 
		|| abort){
      return;
	}

	refreshTimerStop();

	if(processHandler instanceof CMModelHandler){
	   CMModelHandler handler = (CMModelHandler)processHandler;
	   handler.setRefreshSession(true);
	}else{
      TableModelHandler handler = (TableModelHandler)processHandler;
      handler.setRefreshSession(true);
    }
	DebugOutput.log(viewDebug,15, "VQBuilder: Update starts refresh session.");
    
	start();
  }
     	
}
