package compaq.ui.folders;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.folders.QueryStatus;
import compaq.ui.baseapplet.WbemApplet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
Applet that listens on the interconnect engine for folder query status
changes, configuration changes and newly created queries, and exposes the
collected state to the page.
*/


public class FoldersUIApplet extends WbemApplet
    implements AutomationListener
{

static DebugSubsystem     foldersDebug = DebugOutput.getDebugSubsystem("Folders");

/**
 * The indicator is -1 when nothing has happened since start, 0 after a change by this session and
 * 1 after a change by another session. Events only ever raise it; the page lowers it through
 * setConfigurationChange.
 */
int                         configChange;                     /* configuration change indicator       */
int                         appletSessionId;                  /* our unique id                        */
int                         statusChangeId;                   /* status change event id               */
int                         configChangeId;                   /* configuration change event id        */
int                         queryCreatedId;                   /* new query created event id           */

String                      SThisSessionId;                   /* 'legacy' browser SessionId value     */
String                      SNewQueryViewId      = null;      /* for 'newQueryCreated' event          */

Hashtable                   statusTable          = new Hashtable(100);


/*------------------------------------------------------------------------------
Applet dependent functions:  (Applet framework)
------------------------------------------------------------------------------*/

public void init()
{
    super.init();

}


public void start()
{
    super.start();
    DebugOutput.log(foldersDebug, 10, "FoldersUIApplet.start");
    // Reset on every start, so a restarted applet does not report changes from before it stopped.
    configChange = -1;

    String sess = getParameter("SessionId");    /* appletSessionId is now a session id unique to this applet */
    SThisSessionId = sess;
    // If the parameter is missing or not numeric, appletSessionId keeps its earlier value (0 on
    // first start) and registration still goes ahead. SThisSessionId always keeps the raw string.
    try {
        appletSessionId  = Integer.parseInt(sess);
    }
    catch (Exception e) {
        System.out.println("FoldersUIApplet: bad session ID parameter: " + sess);
    }

   
    // This runs after the session id is set, because events are compared against it.
    register();

}

public void stop()
{
    super.stop();

    // This pairs with register in start, so each start/stop cycle adds and removes the three sinks
    // once.
    deregister();

}


public void destroy()
{
    super.destroy();

}

public void initialize()
{

}


/*------------------------------------------------------------------------------
Other member functions:
------------------------------------------------------------------------------*/

void register()
{
    if (InterconnectEngine.maEngine == null) {
    	System.out.println("FoldersUIApplet.register: No interconnect engine!!!");
    }

    // Event ids are resolved by name at every registration, and eventOccurred dispatches on them.
    statusChangeId = Message.getMessage("compaq.folders.FoldersStatusChangeResult");
    InterconnectEngine.maEngine.addEventSink(this, statusChangeId);

    configChangeId = Message.getMessage("compaq.folders.FoldersConfigurationChange");
    InterconnectEngine.maEngine.addEventSink(this, configChangeId);

    queryCreatedId = Message.getMessage("compaq.folders.newQueryCreated");
    InterconnectEngine.maEngine.addEventSink(this, queryCreatedId);
}

void deregister()
{
    InterconnectEngine.maEngine.removeEventSink(this, statusChangeId);
    InterconnectEngine.maEngine.removeEventSink(this, configChangeId);
    InterconnectEngine.maEngine.removeEventSink(this, queryCreatedId);
}


public void eventOccurred(AutomationEvent e)
{
    DebugOutput.log(foldersDebug, 10, "FoldersUIApplet.eventOccurred");

    GenericEvent ge = (GenericEvent)e;
    int eventId = ge.getEventId();

    if (eventId == statusChangeId) {
        QueryStatus qs = (QueryStatus) ge.getData();
        processStatusChange(qs);
    }
    else if (eventId == configChangeId) {
        // The payload is the changing session's id as an Integer. It is compared with the parsed
        // SessionId parameter.
        Integer changerId = (Integer) ge.getData();
        if (changerId.intValue() == appletSessionId) {
            // change made by this session: indicator 0, never lowers a higher value
            if (getConfigurationChange () <= 0) {
                setConfigurationChange (0);
            }
        }
        else {
            // change made by another session: indicator 1, never lowers a higher value
            if (getConfigurationChange () <= 1) {
                setConfigurationChange ( 1);
            }
        }
    }
    else if (eventId == queryCreatedId) {                           /* a query view was created: remember its id  */
        String STraceMsg = "FoldersUiApplet -- rec'd \"compaq.folders.newQueryCreated\" event ";
        NetAutomationEvent nae = (NetAutomationEvent)e;             /*   if this browser session created it;        */
        Vector VInfo = (Vector)nae.getParameterSet();               /*   element 0 is the creator session id,       */
        String SCreatorId = (String)VInfo.elementAt(0);             /*   element 1 the new query view id            */
        // The match is on the raw SessionId string, not the parsed int. A missing parameter leaves
        // SThisSessionId null, so equals is false.
        if ( SCreatorId.equals(SThisSessionId))
        {
            SNewQueryViewId = (String)VInfo.elementAt(1);
            DebugOutput.log(foldersDebug, 20, STraceMsg +
                            "from current browser session (id=" + SCreatorId +
                            "): newQueryViewId=" + SNewQueryViewId);
        }
        else
        {
            DebugOutput.log(foldersDebug, 20, STraceMsg +
                            "from another browser session (id=" + SCreatorId +
                            ") is promptly ignored (current sessionId=" +
                            SThisSessionId +")!");
        }
    }
    else {
        DebugOutput.log(foldersDebug, 1, "FoldersUIApplet.eventOccurred: Unexpected event type " + eventId);
    }
}

void processStatusChange(QueryStatus qs)
{
    DebugOutput.log(foldersDebug, 10,
        "FoldersUIApplet.processStatusChange: " +
        qs.getViewId() + "," + qs.getStatus() + "," + qs.getCriticalStatus());
    
    // update the hashtable

    Integer viewId = new Integer(qs.getViewId());

    // Every incoming update is flagged unseen so getNextUnseenStatus reports it once.
    qs.setSeen(false);

    // If both new status values are default, then leave the hashtable
    // unchanged.
	if ( (qs.getStatus() == -1) &&
	     (qs.getCriticalStatus() == -1)
	   )
	{
		return;
	}
    
    // At this point, we know that the event included at least one accurate
    // status.  If the other therein is flagged as stale, then replace that
    // with an old accurate value, if such there be.
    if ((qs.getStatus() == -1) || (qs.getCriticalStatus() == -1)) {
    	// Example: stored {status 2, critical 3} plus incoming {status -1, critical 5} gives {2,
    	// 5}. With no stored entry, the -1 is kept.
    	QueryStatus oldValue = (QueryStatus) statusTable.get(viewId);
    	if (oldValue != null) {
    		if (qs.getStatus() == -1) qs.setStatus(oldValue.getStatus());
    		if (qs.getCriticalStatus() == -1) qs.setCriticalStatus(oldValue.getCriticalStatus());
    	}
    }
	// This replaces any previous entry for the view, and the new entry starts unseen.
	statusTable.put(viewId, qs);
}

/**
 * Returns unseen entries as flat "view,status,critical" triples, e.g. "12,2,3,15,0,-1". Each
 * returned entry is marked seen. The result is "" when nothing is unseen, and the order follows
 * Hashtable enumeration, not arrival.
 */
public String getNextUnseenStatus()
{
    StringBuffer result = new StringBuffer(100);

    Enumeration e = statusTable.elements();
    while (e.hasMoreElements())
    {
        QueryStatus qs = (QueryStatus)e.nextElement();
        if (!qs.getSeen())
        {
            if (result.length() > 0)
              result.append(",");
            result.append(qs.getViewId()).append(",");
            result.append(qs.getStatus()).append(",");
            result.append(qs.getCriticalStatus());

            qs.setSeen(true);
        }
    }

    return result.toString();
}

public String getQueryStatus(String itemId)
{
    Integer viewId = null;
    try {
        // A null or non-numeric id gives "" rather than an exception.
        viewId = new Integer(itemId);
    }
    catch (NumberFormatException e) {
        DebugOutput.log(foldersDebug, 10, "FoldersUIApplet.getQueryStatus: bad number: " + itemId);
        return "";
    }
    return getQueryStatus(viewId);
}

public String getQueryStatus(Float itemId)
{
    // The fraction is truncated toward zero, e.g. 12.9 looks up view 12.
    Integer viewId = new Integer(itemId.intValue());
    return getQueryStatus(viewId);
}

/**
 * Returns "" for an unknown view. It does not change the seen flag.
 */
String getQueryStatus(Integer viewId)
{
    QueryStatus qs = (QueryStatus)statusTable.get(viewId);

    if (qs != null) {
		return "" + qs.getViewId() + "," +
				    qs.getStatus() + "," +
				    qs.getCriticalStatus();
	}
	return "";
}

public void setAllUnseen()
{
    Enumeration e = statusTable.elements();
    while (e.hasMoreElements())
    {
        QueryStatus qs = (QueryStatus)e.nextElement();
        qs.setSeen(false);
    }
}

public void setAllSeen()
{
    Enumeration e = statusTable.elements();
    while (e.hasMoreElements())
    {
        QueryStatus qs = (QueryStatus)e.nextElement();
        qs.setSeen(true);
    }
}


public int getConfigurationChange ()
{

    return configChange;
}

public int setConfigurationChange (int value)
{

    DebugOutput.log(foldersDebug, 10, "FoldersUIApplet.setConfigurationChange: " + value);

    // The previous value is returned so a caller can read and reset the indicator in one call.
    int oldValue = configChange;

    configChange = value;

    return oldValue;
}


public String getNewQueryViewId ()
{

    return SNewQueryViewId;
}

public void resetNewQueryViewId ()
{

    // Until cleared, getNewQueryViewId keeps returning the same id. A later query created by this
    // session overwrites it.
    SNewQueryViewId = null;
}

}
