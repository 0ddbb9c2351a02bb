/*
 * Routes automation events into scope monitoring for cluster monitor sessions. Events delivered
 * through eventOccurred and determineOutputState reach processEvent, which picks a handler by the
 * event's position in GlobalSymbols.CMXListenerStrings. State lives in this object's three session
 * tables and in the DataManager singleton's scope statuses, cluster statuses and running CMX list,
 * which the start, stop, status and reinitialize paths all read and change. A daemon heartbeat
 * thread calls tick, which, like processEvent, is synchronized on this object, so timer checks
 * never run while an event is being handled. Replies go to sessions as NetAutomationEventReply
 * events fired on the interconnect engine.
 */
package compaq.clustermonitor.mam.cmxmanager.automation;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Devices.Device;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.data.DataManager;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterObjectStatus;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeObjectStatus;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.RedwoodObjectStatus;
import compaq.clustermonitor.mam.mammanager.profiles.RunningCMX;
import compaq.clustermonitor.mam.mammanager.profiles.ScopeStatus;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetRequest;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.ContextInfo;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The CMX manager: runs the CMXs of the scopes the monitor applets watch.
 * <P>
 * Start scope monitoring (1030, forwarded by the MAM) fires a CMX "Start" request for every
 * cluster CMX and node CMX of the scope and records them as running CMXs; CMX status updates
 * are rolled up to node and cluster status and sent to the watching sessions as 2030 replies.
 * Visited alerts are kept per user (2033). Query views fill the query scope profiles
 * (QueryUpdate); a change of configuration, of a query's clusters or deleted devices makes the
 * watching applets reinitialize (2036). Monitoring of a scope stops when its last session stops
 * it, closes the monitor page (event 41) or logs out.
 */
public class CMXEventManager extends ManagementAutomatableAdapter
                             implements AutomationListener
{
    static final long serialVersionUID = 2841613009756311277L;

    /** the view context's "close data model" request, fired when a monitor page stops */
    public static final int CLOSEMODELEVENT = 41;

    /**
     * Debug output channel for this class; the numeric levels passed to DebugOutput.log range from
     * 0 for errors up to 20 for per-event traces.
     */
    static DebugSubsystem debug = DebugOutput.getDebugSubsystem("CmCmxManager");

    /**
     * Message ids in the same order as GlobalSymbols.CMXListenerStrings, so a position in this
     * array is the case value that processEvent switches on; it stays null until registerEvents
     * runs.
     */
    int[] allEventIDs = null;

    /**
     * The event last handed to eventOccurred, which determineOutputState then processes.
     */
    transient AutomationEvent event;

    /** scope name -> Vector of the UserSessions watching it */
    transient Hashtable scopeSessions = new Hashtable();

    /** UserSession -> Integer id of the query view it shows (from QueryUpdate) */
    transient Hashtable sessionViews = new Hashtable();

    /** user name -> ContextInfo (visited alerts) */
    transient Hashtable visitedInfo = new Hashtable();

    /**
     * The running heartbeat thread; the thread's loop keeps going only while this field still
     * refers to it, so setting it to null stops the loop after its current sleep.
     */
    transient Thread heartbeat = null;

    public String ComponentName()
    {
        return new String(GlobalSymbols.CMXEVENTMANAGERSTR);
    }

    /**
     * Clearing the field ends the heartbeat loop at its next check, without interrupting the sleep
     * that is in progress.
     */
    public void destroy()
    {
        heartbeat = null;
    }

    public void eventOccurred(AutomationEvent e)
    {
        event = e;
    }

    /**
     * Every event ends up here; an exception from processing is logged and printed but never
     * escapes, and the method returns true whether or not the event was handled.
     */
    public boolean determineOutputState(boolean comingFromPath)
    {
        AutomationEvent ae = event;
        if (ae == null)
            return true;
        try
        {
            processEvent(ae);
        }
        catch (Exception e)
        {
            DebugOutput.log(debug, 0, "CMXEventManager.determineOutputState: " + e);
            e.printStackTrace();
        }
        return true;
    }

    public void registerEvents()
    {
        // Constructs a DataManager when none is set, because the handlers below all go through
        // DataManager.dataManager.
        if (DataManager.dataManager == null)
            new DataManager();
        // Transient fields are null after deserialization, and field initializers do not run again
        // then, so all three tables are rebuilt together here.
        if (scopeSessions == null)
        {
            scopeSessions = new Hashtable();
            sessionViews = new Hashtable();
            visitedInfo = new Hashtable();
        }

        allEventIDs = new int[GlobalSymbols.CMXListenerStrings.length];
        // Each listener string is registered as a sink and its numeric id is stored at the same
        // index, which keeps allEventIDs aligned with the switch in processEvent.
        for (int index = 0; index < GlobalSymbols.CMXListenerStrings.length; index++)
        {
            addEventSink(this, GlobalSymbols.CMXListenerStrings[index]);
            allEventIDs[index] =
                Message.getMessageId(GlobalSymbols.CMXListenerStrings[index]);
        }
        // The close-model event is registered by number, outside the listener strings, and
        // processEvent checks for it before the index lookup.
        addEventSink(this, CLOSEMODELEVENT);
        startHeartbeat();
    }

    public void deRegisterEvents()
    {
        // allEventIDs is null when registerEvents never ran, and then there are no sinks to
        // remove.
        if (allEventIDs != null)
        {
            for (int index = 0; index < allEventIDs.length; index++)
                removeEventSink(this, allEventIDs[index]);
            removeEventSink(this, CLOSEMODELEVENT);
        }
        heartbeat = null;
    }

    /**
     * Handles one event of CMXListenerStrings (or the close-model event).
     */
    public synchronized void processEvent(AutomationEvent ae)
    {
        // A close-model event carries the session directly, so every scope that session watches is
        // released before any lookup.
        int eventId = ae.getEventId();
        if (eventId == CLOSEMODELEVENT && ae instanceof NetAutomationEvent)
        {
            stopSession(((NetAutomationEvent)ae).getSession());
            return;
        }
        int index;
        // Linear search for the event's position; when no id matches, index ends at
        // allEventIDs.length and the switch falls to default.
        for (index = 0; index < allEventIDs.length; index++)
            if (allEventIDs[index] == eventId)
                break;

        // Only GenericEvent carries data; each case below also checks the data's type, so data of
        // any other type is ignored rather than cast.
        Object data = (ae instanceof GenericEvent) ? ((GenericEvent)ae).getData() : null;

        DebugOutput.log(debug, 20, "CMXEventManager.processEvent: event " + index + " data " + data);

        switch (index)
        {
            case GlobalSymbols.CMXREQEVENTSTR:
                DebugOutput.log(debug, 5, "CMXEventManager: initialized");
                break;

            case GlobalSymbols.CMXSTARTSCOPESTR:
                if (data instanceof NetAutomationEvent)
                    startScopeMonitoring((NetAutomationEvent)data);
                break;

            case GlobalSymbols.CMXSTOPSCOPESTR:
                if (data instanceof NetAutomationEvent)
                {
                    NetAutomationEvent req = (NetAutomationEvent)data;
                    String name = getParam(req, GlobalSymbols.NAMEQUERYSTRING);
                    if (name != null)
                        removeSession(name, req.getSession());
                }
                break;

            case GlobalSymbols.CMXGETSTATUSUPDATESTR:
            case GlobalSymbols.CMXSTATUSUPDATESTR:
                if (data instanceof CmxResponse)
                    statusUpdate((CmxResponse)data);
                break;

            case GlobalSymbols.CMXSAVEVISITEDINFOSTR:
                if (data instanceof NetAutomationEvent)
                    saveVisitedInfo((NetAutomationEvent)data);
                break;

            case GlobalSymbols.CMXGETVISITEDINFOSTR:
                if (data instanceof NetAutomationEvent)
                    getVisitedInfo((NetAutomationEvent)data);
                break;

            case GlobalSymbols.CMXCONFIGCHANGE:
            case GlobalSymbols.CMXMAPLEDEVICEDELETE:
                // Both events share one path; the flag makes the deleted-device check replace the
                // profile comparison.
                reinitializeChangedScopes(index == GlobalSymbols.CMXMAPLEDEVICEDELETE);
                break;

            case GlobalSymbols.CMXQUERYUPDATE:
                if (data instanceof ClusterQueryList)
                    queryUpdate((ClusterQueryList)data);
                break;

            default:
                break;
        }
    }

    //------------------------------------------------------------- start / stop

    /**
     * 1030: starts the CMXs of the scope named by the request's "Name=" parameter (the user's
     * scope) for the requesting session. A session showing a cluster query view gets the query
     * scope profile of that view, any other the scope profile stored in the database.
     */
    void startScopeMonitoring(NetAutomationEvent req)
    {
        // A request without a session still starts the CMXs, but it is recorded under no session,
        // so removeSession later finds no list for it and stops the scope at once.
        UserSession session = req.getSession();
        String name = getParam(req, GlobalSymbols.NAMEQUERYSTRING);
        if (name == null)
            return;

        ClusterScopeProfile scope = null;
        // sessionViews is filled by queryUpdate, so a session that has reported a query view gets
        // its query profile and any other session falls back to the stored profile.
        Integer viewId = (session == null) ? null : (Integer)sessionViews.get(session);
        if (viewId != null)
            scope = DataManager.dataManager.getQueryScopeProfile(name, viewId.toString());
        if (scope == null)
            scope = DataManager.dataManager.getScopeProfile(name);
        if (scope == null)
        {
            DebugOutput.log(debug, 4, "CMXEventManager.startScopeMonitoring: no scope " + name);
            return;
        }

        if (session != null)
        {
            // The session list is created on demand and kept free of duplicates, so a repeated
            // start from the same session adds no second entry.
            Vector sessions = (Vector)scopeSessions.get(name);
            if (sessions == null)
            {
                sessions = new Vector();
                scopeSessions.put(name, sessions);
            }
            if (!sessions.contains(session))
                sessions.addElement(session);
        }

        ScopeStatus sstatus = DataManager.dataManager.getScopeStatus(name);
        // For example, a scope running its stored profile with view id 0 that is now requested by
        // a session showing query view 7 differs in view id, so its CMXs are stopped and the scope
        // restarts with the query profile; matching view ids with different clusters, nodes or CMX
        // names restart it too.
        if (sstatus != null && (sstatus.getScopeProfile().getViewId() != scope.getViewId()
                                || !sameClusters(sstatus.getScopeProfile(), scope)))
        {
            // another profile of the same scope is running: replace it
            stopScope(name);
            sstatus = null;
        }
        if (sstatus == null)
        {
            sstatus = new ScopeStatus();
            sstatus.setName(name);
            sstatus.setScopeProfile(scope);
            sstatus.setClusterStatusList(new Vector());
            DataManager.dataManager.addScopeStatus(sstatus);
        }

        // Without a session or user, the scope name is used as the user name in each CMX request.
        String user = (session != null && session.getUser() != null)
                        ? session.getUser().getUserName() : name;
        Vector clusters = scope.getClusterProfileList();
        if (clusters == null)
            return;
        for (int i = 0; i < clusters.size(); i++)
        {
            ClusterProfile cprof = (ClusterProfile)clusters.elementAt(i);
            if (cprof == null || cprof.getName() == null)
                continue;
            // Cluster statuses are kept in DataManager by cluster name, so two scopes that hold
            // the same cluster share one status object, and it is added to this scope's list only
            // once.
            ClusterObjectStatus cstatus = getOrCreateClusterStatus(cprof);
            if (!sstatus.getClusterStatusList().contains(cstatus))
                sstatus.getClusterStatusList().addElement(cstatus);

            Vector cmxs = cprof.getCMXProfileList();
            if (cmxs != null)
            {
                for (int c = 0; c < cmxs.size(); c++)
                {
                    CMXProfile cmx = (CMXProfile)cmxs.elementAt(c);
                    // A cluster CMX request carries only cluster name and address, so its status
                    // responses come back with no node name and rollUp files them under the
                    // cluster's own CMX list.
                    CmxRequest creq = new CmxRequest(GlobalSymbols.CMX_START, name, user,
                            cprof.getName(), cprof.getIPAddress(), cmx.getDefaultStatus());
                    startCmx(cmx.getName().trim(), creq);
                }
            }
            Vector nodes = cprof.getNodeProfileList();
            if (nodes == null)
                continue;
            for (int n = 0; n < nodes.size(); n++)
            {
                NodeProfile nprof = (NodeProfile)nodes.elementAt(n);
                Vector ncmxs = nprof.getCMXProfileList();
                if (ncmxs == null)
                    continue;
                for (int c = 0; c < ncmxs.size(); c++)
                {
                    CMXProfile cmx = (CMXProfile)ncmxs.elementAt(c);
                    // Node CMX requests add the trimmed node name and the node address; that name
                    // is what rollUp matches, ignoring case, against the node status list.
                    CmxRequest creq = new CmxRequest(GlobalSymbols.CMX_START, name, user,
                            cprof.getName(), cprof.getIPAddress(),
                            trim(nprof.getNodeName()), nprof.getIPAddress(), cmx.getDefaultStatus());
                    startCmx(cmx.getName().trim(), creq);
                }
            }
        }
    }

    /**
     * Fires a Start for one CMX, or a status request if it already runs for this scope (the
     * CMX answers a second Start of the same view with its current status).
     */
    void startCmx(String cmxName, CmxRequest creq)
    {
        // The request is recorded as a running CMX before it is fired, so the heartbeat can later
        // resend it or ask for status, and stopScope can find it by scope id.
        RunningCMX rcmx = new RunningCMX(cmxName, creq);
        DataManager.dataManager.addRunningCMX(rcmx);
        fireCmxRequest(cmxName, creq);
    }

    void fireCmxRequest(String cmxName, CmxRequest creq)
    {
        DebugOutput.log(debug, 10, "CMXEventManager: " + creq.getRequest() + " to " + cmxName
                        + " for " + creq.getClusterName() + "/" + creq.getNodeName());
        // The event name is the CMX event header followed by the CMX name, which addresses the
        // request to that one CMX.
        GenericEvent e = new GenericEvent(this, GlobalSymbols.CMX_EVENTHDR + cmxName);
        e.setData(creq);
        InterconnectEngine.maEngine.fireEvent(e);
    }

    /**
     * Stops every running CMX of the scope and forgets its status.
     */
    void stopScope(String scopeName)
    {
        Vector running = DataManager.dataManager.getCMXRunningList();
        if (running != null)
        {
            // Walking from the end keeps the remaining indices valid while matching entries are
            // removed with removeElementAt.
            for (int i = running.size() - 1; i >= 0; i--)
            {
                RunningCMX rcmx = (RunningCMX)running.elementAt(i);
                if (!scopeName.equals(rcmx.getScopeId()))
                    continue;
                CmxRequest old = rcmx.getCMX();
                // The stop request copies every field of the original start request and changes
                // only the request type, so the CMX receives the same scope, user, cluster and
                // node it was started with.
                CmxRequest stop = new CmxRequest(GlobalSymbols.CMX_STOP, old.getScopeId(),
                        old.getUserName(), old.getClusterName(), old.getClusterAddress(),
                        old.getNodeName(), old.getNodeAddress(), old.getInitStatus());
                fireCmxRequest(rcmx.getName(), stop);
                running.removeElementAt(i);
            }
        }
        // The scope's status goes too, so the next start builds a fresh ScopeStatus and cluster
        // status list.
        DataManager.dataManager.deleteScopeStatus(scopeName);
        DebugOutput.log(debug, 5, "CMXEventManager.stopScope: stopped " + scopeName);
    }

    /** removes one session from a scope; the scope stops with its last session */
    void removeSession(String scopeName, UserSession session)
    {
        Vector sessions = (Vector)scopeSessions.get(scopeName);
        if (sessions != null)
            sessions.removeElement(session);
        // A scope with no recorded session list is stopped as well, which covers scopes that were
        // started without a session.
        if (sessions == null || sessions.isEmpty())
        {
            scopeSessions.remove(scopeName);
            stopScope(scopeName);
        }
    }

    /** the session closed its monitor page or logged out: stop what it watched */
    void stopSession(UserSession session)
    {
        if (session == null)
            return;
        // Removing the view id means a later start from this session uses the stored scope profile
        // again.
        sessionViews.remove(session);
        Vector names = new Vector();
        // Scope names are collected first because removeSession can remove keys from
        // scopeSessions, which must not happen while its keys are being enumerated.
        for (Enumeration e = scopeSessions.keys(); e.hasMoreElements(); )
        {
            String name = (String)e.nextElement();
            if (((Vector)scopeSessions.get(name)).contains(session))
                names.addElement(name);
        }
        for (int i = 0; i < names.size(); i++)
            removeSession((String)names.elementAt(i), session);
    }

    //------------------------------------------------------------- status roll-up

    ClusterObjectStatus getOrCreateClusterStatus(ClusterProfile cprof)
    {
        // Returns the shared status when one exists; otherwise builds one whose CMX and node lists
        // mirror the profile, each entry starting at its CMX profile's default status.
        String cname = cprof.getName();
        ClusterObjectStatus cstatus = DataManager.dataManager.getClusterStatus(cname);
        if (cstatus != null)
            return cstatus;

        cstatus = new ClusterObjectStatus(cname);
        cstatus.setClusterProfile(cprof);
        cstatus.setClusterCMXStatusList(cmxStatusList(cprof.getCMXProfileList()));
        Vector nodeStatus = new Vector();
        Vector nodes = cprof.getNodeProfileList();
        if (nodes != null)
        {
            for (int n = 0; n < nodes.size(); n++)
            {
                NodeProfile nprof = (NodeProfile)nodes.elementAt(n);
                NodeObjectStatus ns = new NodeObjectStatus(trim(nprof.getNodeName()));
                ns.setCMXStatusList(cmxStatusList(nprof.getCMXProfileList()));
                nodeStatus.addElement(ns);
            }
        }
        cstatus.setNodeStatusList(nodeStatus);
        DataManager.dataManager.addClusterStatus(cstatus);
        return cstatus;
    }

    /**
     * One RedwoodObjectStatus per CMX profile, named by the trimmed CMX name that setStatusIn and
     * cmxStatus later match; a null profile list gives an empty list.
     */
    static Vector cmxStatusList(Vector cmxProfiles)
    {
        Vector list = new Vector();
        if (cmxProfiles == null)
            return list;
        for (int i = 0; i < cmxProfiles.size(); i++)
        {
            CMXProfile cmx = (CMXProfile)cmxProfiles.elementAt(i);
            RedwoodObjectStatus st = new RedwoodObjectStatus();
            st.setName(cmx.getName().trim());
            st.setStatus(cmx.getDefaultStatus());
            list.addElement(st);
        }
        return list;
    }

    /**
     * A CMX reported a status: record it, roll it up to the node and the cluster (the worst
     * status of their parts) and send the 2030 reply to every session watching the scope.
     */
    void statusUpdate(CmxResponse resp)
    {
        // Names are trimmed so they match the trimmed names stored by startScopeMonitoring and
        // getOrCreateClusterStatus.
        String cluster = trim(resp.getClusterName());
        String node = trim(resp.getNodeName());
        String cmxName = trim(resp.getCmxName());

        RunningCMX rcmx = DataManager.dataManager.getRunningCMX(cmxName, cluster, node,
                            resp.getUserName(), resp.getScopeId());
        // An answer marks the running CMX alive and restarts its timer, so the next heartbeat
        // check asks for status instead of resending the start request.
        if (rcmx != null)
        {
            rcmx.resetRunningState();
            rcmx.resetTimer();
        }

        // The previous status is read before rollUp overwrites it, so the alert check below can
        // tell a change from a repeat.
        Integer prev = cmxStatus(cluster, node, cmxName);
        int[] rolled = rollUp(cluster, node, cmxName, resp.getStatus());
        if (rolled == null)
        {
            DebugOutput.log(debug, 4, "CMXEventManager.statusUpdate: cluster not monitored " + cluster);
            return;
        }

        ScopeStatus sstatus = DataManager.dataManager.getScopeStatus(resp.getScopeId());
        // An abnormal status is added as an alert when it differs from the previous one or no
        // equal alert exists; for example, a CMX that was at status 3 and reports 3 again adds
        // nothing when an alert with status 3 for the same cluster, node and CMX is already in the
        // list.
        if (sstatus != null && resp.getStatus() != GlobalSymbols.STATUSNORMAL
            && (prev == null || prev.intValue() != resp.getStatus()
                || !hasAlert(sstatus.getAlertListVector().get(), resp)))
            sstatus.getAlertListVector().add(resp);

        ClientNetResponse cnr = new ClientNetResponse();
        cnr.setRequestType(GlobalSymbols.STARTSCOPEMONITORREQ);
        cnr.setResponseType(GlobalSymbols.STARTSCOPEMONITORRESP);
        // The reply carries the CMX response together with the rolled-up cluster status and node
        // status from rollUp.
        cnr.setData(new CmxToUIStatus(resp, rolled[0], rolled[1]));
        sendToScope(resp.getScopeId(), cnr);
    }

    /**
     * Sets the CMX's status and recomputes the node and cluster status.
     * @return {cluster status, node status (0 for a cluster CMX)}, or null for an unknown cluster
     */
    public int[] rollUp(String cluster, String node, String cmxName, int status)
    {
        // Status is only kept for clusters that some started scope created, so responses for any
        // other cluster return null.
        ClusterObjectStatus cstatus = DataManager.dataManager.getClusterStatus(cluster);
        if (cstatus == null)
            return null;
        int nodeStatus = 0;
        if (node == null)
        {
            setStatusIn(cstatus.getClusterCMXStatusList(), cmxName, status);
        }
        else
        {
            Vector nodes = cstatus.getNodeStatusList();
            for (int i = 0; nodes != null && i < nodes.size(); i++)
            {
                NodeObjectStatus ns = (NodeObjectStatus)nodes.elementAt(i);
                // Node names match ignoring case; when no node matches, no CMX status is stored
                // and the node status in the result stays 0.
                if (node.equalsIgnoreCase(ns.getName()))
                {
                    if (ns.getCMXStatusList() == null)
                        ns.setCMXStatusList(new Vector());
                    setStatusIn(ns.getCMXStatusList(), cmxName, status);
                    ns.setStatus(worst(ns.getCMXStatusList()));
                    nodeStatus = ns.getStatus();
                }
            }
        }
        // The cluster status is the highest of its own CMX statuses and every node's stored
        // status; for example, cluster CMXs at 2 and a node whose CMXs are at 1 and 4 give the
        // node 4 and the cluster max(STATUSUNKNOWN, 2, 4).
        int cst = worst(cstatus.getClusterCMXStatusList());
        Vector nodes = cstatus.getNodeStatusList();
        for (int i = 0; nodes != null && i < nodes.size(); i++)
            cst = Math.max(cst, ((NodeObjectStatus)nodes.elementAt(i)).getStatus());
        cstatus.setStatus(cst);
        return new int[] { cstatus.getStatus(), nodeStatus };
    }

    /** the recorded status of a CMX, or null when it has none */
    private static Integer cmxStatus(String cluster, String node, String cmxName)
    {
        ClusterObjectStatus cstatus = DataManager.dataManager.getClusterStatus(cluster);
        if (cstatus == null || cmxName == null)
            return null;
        // For a node CMX the list stays null until a node matches by name, so an unknown node
        // yields null.
        Vector list = (node == null) ? cstatus.getClusterCMXStatusList() : null;
        Vector nodes = cstatus.getNodeStatusList();
        for (int i = 0; node != null && nodes != null && i < nodes.size(); i++)
        {
            NodeObjectStatus ns = (NodeObjectStatus)nodes.elementAt(i);
            if (node.equalsIgnoreCase(ns.getName()))
                list = ns.getCMXStatusList();
        }
        for (int i = 0; list != null && i < list.size(); i++)
        {
            RedwoodObjectStatus st = (RedwoodObjectStatus)list.elementAt(i);
            if (cmxName.equalsIgnoreCase(st.getName()))
                return new Integer(st.getStatus());
        }
        return null;
    }

    /** whether the alerts already hold one of this CMX with the same status */
    private static boolean hasAlert(Collection alerts, CmxResponse resp)
    {
        // Only CmxResponse entries are compared, and names match after trimming and ignoring case,
        // with two null names counting as equal.
        for (Iterator it = alerts.iterator(); it.hasNext(); )
        {
            Object o = it.next();
            if (!(o instanceof CmxResponse))
                continue;
            CmxResponse a = (CmxResponse)o;
            if (a.getStatus() == resp.getStatus()
                && sameName(a.getClusterName(), resp.getClusterName())
                && sameName(a.getNodeName(), resp.getNodeName())
                && sameName(a.getCmxName(), resp.getCmxName()))
                return true;
        }
        return false;
    }

    private static boolean sameName(String a, String b)
    {
        a = trim(a);
        b = trim(b);
        return (a == null) ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Updates the first entry whose name matches ignoring case; a CMX with no entry is appended,
     * so its status also counts in the roll-up.
     */
    static void setStatusIn(Vector list, String cmxName, int status)
    {
        for (int i = 0; list != null && i < list.size(); i++)
        {
            RedwoodObjectStatus st = (RedwoodObjectStatus)list.elementAt(i);
            if (cmxName.equalsIgnoreCase(st.getName()))
            {
                st.setStatus(status);
                return;
            }
        }
        if (list != null)
        {
            RedwoodObjectStatus st = new RedwoodObjectStatus();
            st.setName(cmxName);
            st.setStatus(status);
            list.addElement(st);
        }
    }

    /** the worst (highest) status in a list of RedwoodObjectStatus; unknown when empty */
    static int worst(Vector list)
    {
        // The scan starts at STATUSUNKNOWN, so an empty or null list yields that value and no
        // entry below it can lower the result.
        int w = GlobalSymbols.STATUSUNKNOWN;
        for (int i = 0; list != null && i < list.size(); i++)
            w = Math.max(w, ((RedwoodObjectStatus)list.elementAt(i)).getStatus());
        return w;
    }

    //------------------------------------------------------------- visited info

    void saveVisitedInfo(NetAutomationEvent req)
    {
        // The context is stored per trimmed user name, so all sessions of one user share it and
        // each save replaces the previous one.
        Object o = req.getParameterSet();
        if (!(o instanceof ClientNetRequest))
            return;
        Object ctx = ((ClientNetRequest)o).getData();
        String user = userOf(req.getSession());
        if (user != null && ctx instanceof ContextInfo)
            visitedInfo.put(user, ctx);
    }

    void getVisitedInfo(NetAutomationEvent req)
    {
        String user = userOf(req.getSession());
        ClientNetResponse cnr = new ClientNetResponse();
        cnr.setRequestType(GlobalSymbols.GETVISITEDINFOREQ);
        cnr.setResponseType(GlobalSymbols.GETVISITEDINFORESP);
        // A user with nothing saved gets PROFILENOTFOUND; otherwise the reply holds a clone of the
        // stored ContextInfo.
        ContextInfo ctx = (user == null) ? null : (ContextInfo)visitedInfo.get(user);
        if (ctx == null)
            cnr.setErrorCode(GlobalSymbols.PROFILENOTFOUND);
        else
            cnr.setData(ctx.clone());
        Object o = req.getParameterSet();
        // The request's UUID is echoed in the reply when the request carries a ClientNetRequest.
        if (o instanceof ClientNetRequest)
            cnr.setUUID(((ClientNetRequest)o).getUUID());
        send(req.getSession(), cnr);
    }

    //------------------------------------------------------------- configuration changes

    /**
     * configChanged / DevicesDeleted: every monitored scope whose profile now differs from the
     * one running (or, for deleted devices, holds a device that no longer exists) is stopped and
     * its sessions told to reinitialize.
     */
    void reinitializeChangedScopes(boolean devicesDeleted)
    {
        // The names are copied first because reinitialize removes entries from scopeSessions
        // during the loop.
        Vector names = new Vector();
        for (Enumeration e = scopeSessions.keys(); e.hasMoreElements(); )
            names.addElement(e.nextElement());
        for (int i = 0; i < names.size(); i++)
        {
            String name = (String)names.elementAt(i);
            ScopeStatus sstatus = DataManager.dataManager.getScopeStatus(name);
            ClusterScopeProfile running = (sstatus == null) ? null : sstatus.getScopeProfile();
            boolean changed;
            // After a device deletion, a scope is reinitialized when it has no running profile or
            // when any of its cluster or node names no longer resolves to a device.
            if (devicesDeleted)
                changed = running == null || hasDeletedDevice(running);
            else if (running != null && running.getViewId() != 0)
                changed = false;        // query scopes change through QueryUpdate
            else
                changed = !sameClusters(running, DataManager.dataManager.getScopeProfile(name));
            if (changed)
                reinitialize(name);
        }
    }

    /**
     * Looks up each cluster name and each trimmed node name with Device.getDeviceByName; a null
     * cluster profile also counts as deleted.
     */
    static boolean hasDeletedDevice(ClusterScopeProfile scope)
    {
        Vector clusters = scope.getClusterProfileList();
        for (int i = 0; clusters != null && i < clusters.size(); i++)
        {
            ClusterProfile cprof = (ClusterProfile)clusters.elementAt(i);
            if (cprof == null || Device.getDeviceByName(cprof.getName()) == null)
                return true;
            Vector nodes = cprof.getNodeProfileList();
            for (int n = 0; nodes != null && n < nodes.size(); n++)
                if (Device.getDeviceByName(trim(((NodeProfile)nodes.elementAt(n)).getNodeName())) == null)
                    return true;
        }
        return false;
    }

    /** compares the clusters, nodes and CMXs of two scope profiles by name */
    static boolean sameClusters(ClusterScopeProfile a, ClusterScopeProfile b)
    {
        // Vector.equals compares in order, so the same clusters listed in a different order count
        // as different; two null scopes, or a scope without a cluster list, describe as empty and
        // compare equal.
        return describe(a).equals(describe(b));
    }

    /**
     * Lists one string per cluster and one per node; for example, cluster "C1" with CMX "Disk" and
     * node "N1" with CMX "Net" gives "C1:Disk," and "C1/N1:Net,".
     */
    static Vector describe(ClusterScopeProfile scope)
    {
        Vector v = new Vector();
        if (scope == null || scope.getClusterProfileList() == null)
            return v;
        Vector clusters = scope.getClusterProfileList();
        for (int i = 0; i < clusters.size(); i++)
        {
            ClusterProfile cprof = (ClusterProfile)clusters.elementAt(i);
            if (cprof == null)
                continue;
            v.addElement(cprof.getName() + cmxNames(cprof.getCMXProfileList()));
            Vector nodes = cprof.getNodeProfileList();
            for (int n = 0; nodes != null && n < nodes.size(); n++)
            {
                NodeProfile nprof = (NodeProfile)nodes.elementAt(n);
                v.addElement(cprof.getName() + "/" + trim(nprof.getNodeName())
                             + cmxNames(nprof.getCMXProfileList()));
            }
        }
        return v;
    }

    static String cmxNames(Vector cmxs)
    {
        // For example, CMXs named "Disk " and "Net" give ":Disk,Net,"; a null or empty list gives
        // ":".
        StringBuffer sb = new StringBuffer(":");
        for (int i = 0; cmxs != null && i < cmxs.size(); i++)
            sb.append(((CMXProfile)cmxs.elementAt(i)).getName().trim()).append(',');
        return sb.toString();
    }

    /** stops the scope and sends 2036 to the sessions that watched it */
    void reinitialize(String scopeName)
    {
        // The sessions are taken out before the scope stops, so status updates that arrive
        // afterwards reach no session until the applets start monitoring again.
        Vector sessions = (Vector)scopeSessions.remove(scopeName);
        stopScope(scopeName);
        if (sessions == null)
            return;
        for (int i = 0; i < sessions.size(); i++)
        {
            ClientNetResponse cnr = new ClientNetResponse();
            // The reinitialize reply carries only its response type; each former session receives
            // it.
            cnr.setResponseType(GlobalSymbols.REINITILIZERESP);
            send((UserSession)sessions.elementAt(i), cnr);
        }
    }

    /**
     * A cluster query view (re)read its clusters: build the query scope profile of the
     * session's user for that view; if the running one's clusters changed, reinitialize.
     */
    void queryUpdate(ClusterQueryList list)
    {
        UserSession session = list.getSession();
        String user = userOf(session);
        if (user == null)
            return;
        // The view id is recorded first, so the next start from this session uses the query
        // profile even when the code below returns early.
        sessionViews.put(session, new Integer(list.getViewId()));

        ClusterScopeProfile scope = new ClusterScopeProfile();
        scope.setName(user);
        scope.setViewId(list.getViewId());
        scope.setDataModelNumber(list.getDataModelNumber());
        Vector clusters = new Vector();
        Vector names = list.getClusterList();
        for (int i = 0; names != null && i < names.size(); i++)
        {
            // Cluster names that no longer resolve to a device, or have no profile for this user,
            // are left out of the query scope.
            Device dev = Device.getDeviceByName(trim((String)names.elementAt(i)));
            if (dev == null)
                continue;
            ClusterProfile cprof = ClusterProfile.getProfile(user, new Integer(dev.getDeviceDbKey()));
            if (cprof != null && cprof.getName() != null)
                clusters.addElement(cprof);
        }
        scope.setClusterProfileList(clusters);

        String viewId = Integer.toString(list.getViewId());
        ClusterScopeProfile old = DataManager.dataManager.getQueryScopeProfile(user, viewId);
        // The first profile for a user and view is only stored; monitoring then picks it up on the
        // session's next start.
        if (old == null)
        {
            DataManager.dataManager.addQueryScopeProfile(scope);
            return;
        }
        if (sameClusters(old, scope))
            return;
        DataManager.dataManager.replaceQueryScopeProfile(scope, user, viewId);
        ScopeStatus sstatus = DataManager.dataManager.getScopeStatus(user);
        // The running scope is reinitialized only when it runs the very object being replaced, so
        // a scope running the stored profile or another view is left alone.
        if (sstatus != null && sstatus.getScopeProfile() == old)
            reinitialize(user);
    }

    //------------------------------------------------------------- heartbeat

    /**
     * Every CMX_TIMER seconds: drops sessions that logged out; counts down each running CMX's
     * timer. At zero a CMX that answered since the last check is asked for its status again; one
     * that did not is started again.
     */
    void startHeartbeat()
    {
        // At most one heartbeat thread runs, so calling registerEvents again does not start
        // another.
        if (heartbeat != null)
            return;
        heartbeat = new Thread("CMXEventManager heartbeat")
        {
            public void run()
            {
                while (heartbeat == this)
                {
                    try
                    {
                        // CMX_TIMER is in seconds; each tick runs one sleep after the previous
                        // tick ends.
                        Thread.sleep(GlobalSymbols.CMX_TIMER * 1000L);
                        tick();
                    }
                    catch (InterruptedException e)
                    {
                        // An interrupt ends the thread; any other failure in tick is logged and
                        // the loop continues.
                        return;
                    }
                    catch (Exception e)
                    {
                        DebugOutput.log(debug, 0, "CMXEventManager heartbeat: " + e);
                    }
                }
            }
        };
        // A daemon thread does not keep the JVM running on its own.
        heartbeat.setDaemon(true);
        heartbeat.start();
    }

    public synchronized void tick()
    {
        // Sessions that logged out are gathered first and released afterwards, because stopSession
        // changes scopeSessions.
        Vector gone = new Vector();
        for (Enumeration e = scopeSessions.elements(); e.hasMoreElements(); )
        {
            Vector sessions = (Vector)e.nextElement();
            for (int i = 0; i < sessions.size(); i++)
            {
                UserSession s = (UserSession)sessions.elementAt(i);
                if (s.getLogOutState() && !gone.contains(s))
                    gone.addElement(s);
            }
        }
        for (int i = 0; i < gone.size(); i++)
            stopSession((UserSession)gone.elementAt(i));

        Vector running = DataManager.dataManager.getCMXRunningList();
        if (running == null)
            return;
        for (int i = 0; i < running.size(); i++)
        {
            RunningCMX rcmx = (RunningCMX)running.elementAt(i);
            // Each running CMX counts down one step per tick and is checked again only when its
            // timer reaches zero, after which the timer starts over.
            rcmx.decrementTimer();
            if (rcmx.getTimerVal() > 0)
                continue;
            rcmx.resetTimer();
            CmxRequest old = rcmx.getCMX();
            // The waiting state is set below when status is requested; statusUpdate clears it, so
            // a CMX still waiting at its next check has not answered and gets its original request
            // again.
            if (rcmx.getRunningState() == GlobalSymbols.CMX_WAITFORYESALIVE_STATE)
            {
                // no answer since the last check: start it again
                rcmx.resetRunningState();
                fireCmxRequest(rcmx.getName(), old);
            }
            else
            {
                rcmx.setRunningStateToWaiting();
                fireCmxRequest(rcmx.getName(), new CmxRequest(GlobalSymbols.CMX_GET_STATUS,
                        old.getScopeId(), old.getUserName(), old.getClusterName(),
                        old.getClusterAddress(), old.getNodeName(), old.getNodeAddress(),
                        old.getInitStatus()));
            }
        }
    }

    //------------------------------------------------------------- replies

    void sendToScope(String scopeName, ClientNetResponse cnr)
    {
        // A response without a scope id, or for a scope with no sessions, is sent to nobody.
        Vector sessions = (scopeName == null) ? null : (Vector)scopeSessions.get(scopeName);
        if (sessions == null)
            return;
        for (int i = 0; i < sessions.size(); i++)
            send((UserSession)sessions.elementAt(i), cnr);
    }

    void send(UserSession session, ClientNetResponse cnr)
    {
        if (session == null)
            return;
        DebugOutput.log(debug, 20, "CMXEventManager.send: " + cnr.getResponseType() + " to " + session);
        // Each reply goes out as a NetAutomationEventReply on the UI response event, addressed to
        // the given session.
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this,
                GlobalSymbols.UIRESPONSEEVENTSTR, cnr, session, null));
    }

    //------------------------------------------------------------- helpers

    static String getParam(NetAutomationEvent req, String key)
    {
        // Returns the rest of the first parameter that starts with the key, trimmed; for example,
        // the key "Name=" and the parameter "Name= West " give "West", and a request without a
        // ClientNetRequest gives null.
        Object o = req.getParameterSet();
        if (!(o instanceof ClientNetRequest))
            return null;
        String[] params = ((ClientNetRequest)o).getParams();
        for (int i = 0; params != null && i < params.length; i++)
            if (params[i] != null && params[i].startsWith(key))
                return params[i].substring(key.length()).trim();
        return null;
    }

    static String userOf(UserSession session)
    {
        if (session == null || session.getUser() == null)
            return null;
        // Users are keyed by their trimmed name, so visited info and query profiles ignore
        // surrounding spaces.
        return session.getUser().getUserName().trim();
    }

    static String trim(String s)
    {
        return (s == null) ? null : s.trim();
    }

    /** the sessions watching a scope (tests and status pages) */
    public Vector getScopeSessions(String scopeName)
    {
        // Returns the table's own Vector rather than a copy, or null when nobody watches the
        // scope.
        return (Vector)scopeSessions.get(scopeName);
    }
}
