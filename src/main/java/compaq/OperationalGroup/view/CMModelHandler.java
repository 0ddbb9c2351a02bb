package compaq.OperationalGroup.view;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.OperationalGroup.FilterBuilder;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.cmxmanager.automation.ClusterQueryList;
import compaq.datamodel.ServerQueryViewHandler;

import java.util.Vector;

/**
 * This class processes the results as they are returned
 * from a server query for cluster models and 
 * fires them as a cluster query update event.
 */
public class CMModelHandler implements ServerQueryViewHandler
{
  /** the debug-subsystem for view related classes */
  public static DebugSubsystem viewDebug= DebugOutput.getDebugSubsystem("OperationalGroup.View");
  /* the filter that created the query */
  protected FilterBuilder filter= null;
  /** the query string to be sent to the server to get data */
  protected String query= null;
  /** a vector to hold cluster names as they are processed before
   * being fired off to any watchers */
  protected Vector clusterVector; 
  /** the id of the requesting view */
  protected int viewId= 0;
  /** the data model number of the requesting view */
  protected int dataModelNumber= 0;
  /** the user this model belongs to */
  protected WbemUser wbemuser= null;
  /** the session this model belongs to */
  protected UserSession session= null;

  /** set to true at endProcess */
  protected boolean processDone= false;
  /** flag telling whether the session should be refreshed */
  protected boolean refreshSession= false;
  /** the column position of the cluster name in the query result vector*/
  protected int startColumn= 1; //column to access returned data from


  /**
   * Constructor
   */
    public CMModelHandler(String query, FilterBuilder filter, UserSession session, int viewid, int datamodelnumber, WbemUser wbemuser)
    {
        // The vector starts empty here, so endProcess can fire an event even if preProcess is
        // never called.
        this.query       = query;
        clusterVector    = new Vector();
        this.filter      = filter;
        this.session     = session;
        this.viewId      = viewid;
        this.dataModelNumber= datamodelnumber;
        this.wbemuser    = wbemuser;
   }

  /** Called to see if this ServerQueryViewHandler is done processing
	 * all the data it is getting from the server side. */
  public boolean isProcessDone()
  {
    return processDone;
  }

  /** Returns the refresh session flag */
  public boolean isRefreshSession()
  {
      return refreshSession;
  }

  /**
   * Sets the refresh session flag to the input param.
   */
  public void setRefreshSession(boolean val)
  {
      this.refreshSession  = val;
  }


  /** Called to specify the query that is being performed */
  public void setQuery(String query)
  {
    DebugOutput.log(viewDebug,15,"CMHandler.Set filterBuilder to "+filter);
    this.query= query;
  }

  /** Returns the wbem user of this data model */
  public WbemUser getWbemUser()
  {
      DebugOutput.log(viewDebug,10,"CMHandler.get webem user"+wbemuser);
      return wbemuser;
  }


  /** Called to specify the filter that is used to build the query */
  public void setFilterBuilder(FilterBuilder filter)
  {
    DebugOutput.log(viewDebug,15,"TMHandler.Set filterBuilder to "+filter);
    this.filter= filter;
  }


  /** just returns "NA" */
  public String getViewURL(int viewId)
  {
    return "NA";
  }

  /** just returns "NA" */
  public String getViewFrame()
  {
    return "NA";
  }

  /** Called so that any subclasses can perform any required setup operations */
  public void preProcess()
  { 
    // A new vector is assigned rather than the old one cleared. Names from an earlier run stay out
    // of the next event, and the vector already handed to an event is left alone.
    clusterVector = new Vector();
    // Reset so isProcessDone reports false until endProcess runs for this query.
    processDone= false;
    DebugOutput.log(viewDebug,50,"CMHandler.enter preProcess Session "+session);
    DebugOutput.log(viewDebug,50,"CMHandler.exit preProcess Session "+session);
  }

  /** Called when it is ready to actually perform a query.
	 * This method returns the query that should be executed as a String */
  public String getQueryStatement()
  { 
      // With no filter, the statement returned is this empty string. The query field is only
      // logged, never returned.
      String retStr = "" ; 

      if (filter != null)
        retStr = filter.getFullQuery32(true, session);
      if(viewDebug.check(10)) 
      {
           DebugOutput.log(viewDebug,10, "CMHandler.GetQuery for Session "+session);
           DebugOutput.log(viewDebug,10, "CMHandler.GetQuery Query "+query+" Session "+session);
      }
      return retStr;
  }

  /**
   * Called for each new update returned from the server.
   *
   * @param update Vector consisting of columns as specified in "fieldVector" where each
   *                            element matches a column definition in fieldVector.
   */
  public void processData(Vector update)
  {
    // Only the element at startColumn (1) is read, so each row needs at least two elements and
    // that element must be a String. Otherwise elementAt or the cast throws. Duplicate names are
    // added again.
    String clusname= (String)(update.elementAt(startColumn));
    clusterVector.addElement(clusname);
    if(viewDebug.check(10)) DebugOutput.log(viewDebug,10,"CMHandler.processData: added to vector  "+clusname);
  }

  /** Called when all results have been read from the server */
  public void endProcess(int opStatus)
  {

      //fire the list of cluster models we have gotten to the Watcher
      //that will process it.
      if( clusterVector != null)
      {

          // The done flag is false and the vector itself is passed on. A later preProcess replaces
          // the field instead of emptying this vector.
          compaq.clustermonitor.mam.cmxmanager.automation.ClusterQueryList cList=
            new compaq.clustermonitor.mam.cmxmanager.automation.ClusterQueryList(clusterVector, session, viewId, dataModelNumber, false /* done flag */);
          GenericEvent e = new GenericEvent(cList, "compaq.clustermonitor.QueryUpdate");
          e.setData(cList);

          // The event is fired only once per query, after every row has been read.
          InterconnectEngine.maEngine.fireEvent(e);

          DebugOutput.log(viewDebug,10,"CMHandler.endProcess fireevent for Vector:"+clusterVector);
      }
      // Set only after the event is fired, so isProcessDone turns true only once watchers have
      // received the list.
      processDone = true;
      DebugOutput.log(viewDebug,50,"CMHandler.endProcess Session "+session);
} }
