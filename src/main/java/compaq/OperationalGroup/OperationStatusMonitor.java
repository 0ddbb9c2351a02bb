/*
 * Tracks which user sessions watch which operations and pushes status displays to them. A static
 * table maps each operation id to a vector of sessions, and an id is dropped once its vector is
 * empty. A static instance created at class load listens to the session list so that deleted
 * sessions are purged. statusUpdate and addStatus both fire an OperationStatusOpened reply to each
 * watching session and do nothing for unwatched ids.
 */
package compaq.OperationalGroup;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Discovery.DiscoveryStatusDisplay;
import compaq.Security.SessionList;
import compaq.Security.SessionListEvent;
import compaq.Security.SessionListListener;
import compaq.Security.UserSession;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class OperationStatusMonitor implements SessionListListener {

    public static Hashtable monitorList = new Hashtable(1);

    /**
     * Created only for its constructor, which subscribes to session list events.
     */
    private static OperationStatusMonitor monitor = new OperationStatusMonitor();

    public OperationStatusMonitor() {
	SessionList.sessionList.addSessionListListener(this);
    }
    
    public void eventOccurred(SessionListEvent e) {
	// 72: a session was removed
	if (e.getEventId() == SessionListEvent.SESSION_DELETED) {
	    Enumeration en = monitorList.keys();
	    while (en.hasMoreElements()) {
		Integer o = (Integer) en.nextElement();
		Vector sessionList = (Vector) monitorList.get(o);
		// Removes the deleted session from every operation's list, then drops ids left with no
		// sessions.
		sessionList.removeElement(e.getSource());
		if (sessionList.size() == 0) {
		    monitorList.remove(o);
		}
	    }
	}
    }
    
    public static OperationStatusDisplay monitorOperation(Integer operationId, Object session) {
	Vector sessionList = (Vector) monitorList.get(operationId);
	if (sessionList == null) {
	    sessionList = new Vector();
	    monitorList.put(operationId, sessionList);
	}
	// A session is kept once per operation, however often it asks.
	if (!sessionList.contains(session)) {
	    sessionList.addElement(session);
	}
	// Id 0 returns the current discovery run instead of a group operation's status.
	if (operationId.intValue() == 0) {
	    //Get the current discovery job
	    return DiscoveryStatusDisplay.currentRun;
	}
	GroupOperation go = GroupOperation.getGroupOperation(operationId);
	return go.getStatusDisplay();
    }

    public static void stopMonitorOperation(Integer operationId, Object session) {
	Vector sessionList = (Vector) monitorList.get(operationId);
	if (sessionList == null) {
	    return;
	}
	sessionList.removeElement(session);
	if (sessionList.size() == 0) {
	    monitorList.remove(operationId);
	}
    }

    public static void statusUpdate(OperationStatusDisplay osd) {
	Integer goid = new Integer(osd.getOperationId());
	Vector sessions = (Vector) monitorList.get(goid);
	if (sessions == null) {
	    return;
	}
	sendUpdate(osd, sessions);
    }

    private static void sendUpdate(OperationStatusDisplay osd, Vector sessions) {
	Enumeration e = sessions.elements();
	while (e.hasMoreElements()) {
	    UserSession o = (UserSession) e.nextElement();
	    NetAutomationEvent event = 
	      new NetAutomationEventReply(osd, "compaq.OperationStatusOpened", osd, o, null);
	    InterconnectEngine.maEngine.fireEvent(event);
	}
    }

    public static void addStatus(OperationStatusDisplay osd) {
	Integer goid = new Integer(osd.getOperationId());
	Vector sessions = (Vector) monitorList.get(goid);
	if (sessions == null) {
	    return;
	}
	sendUpdate(osd, sessions);
    }
}
