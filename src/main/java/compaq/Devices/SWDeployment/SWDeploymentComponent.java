/*
 * Runs software deployment to the devices of a group operation. Per-device validation happens in
 * determineOutputState. A device that passes gets a pooled SWDeployment object, which goes into a
 * waiting queue. At most maxDownloadingDevices jobs run at once, tracked in a pending list keyed
 * by device key with start times. Thread-cache callbacks (threadCompletedRun) and
 * download-completed events (eventOccurred) free pending slots and start the next waiting job.
 * constructionStarting resets the per-round lists, and constructionCompleted waits for the round
 * to drain, expiring stale entries or emptying everything on cancel. start must run before a
 * round, and setConfiguration before determineOutputState, because both supply state that later
 * calls dereference.
 */
package compaq.Devices.SWDeployment;

import com.objectspace.jgl.Queue;

import compaq.Automation.AutomationEvent;
import compaq.Automation.ConstructionStateEvent;
import compaq.Automation.ConstructionStateListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Devices.DeviceUrl;
import compaq.Devices.DeviceUrlType;
import compaq.Devices.WakeDeviceThread;
import compaq.Discovery.DiscoverXeLocalHost;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.OperationalGroup.OperationSubJob;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.ThreadCache;
import compaq.Utility.ThreadCacheCallback;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseManager;
import compaq.database.GlobalSettings;
import compaq.datamodel.SWDeploymentDataModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements ThreadCacheCallback so both thread caches report finished runnables to
 * threadCompletedRun. Implements ConstructionStateListener so start can register it for the
 * beginning and end of each construction round.
 */
public class SWDeploymentComponent extends ManagementAutomatableAdapter implements ThreadCacheCallback,
        ConstructionStateListener {
    static final long serialVersionUID = 6274009882017767414L;
    /**
     * Value of errCode when no check failed; determineOutputState resets errCode to it on each
     * call.
     */
    public static final int NO_ERROR = 0;
    public static final int DEFAULT_THREAD_COUNT = 25;
    public static DebugSubsystem swDeploymentDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");
    /**
     * Used both as the event name registered in start and as the name of the events built in
     * threadCompletedRun; the payload is a Vector holding the notice id, then the device key.
     */
    public static String downLoadCompletedEvent = "SWDeploymentDownLoadCompletedEvent";
    /**
     * Replaced in start by the SWDeploymentWakeDeviceThreadCount setting, which defaults to 15
     * there, so this initial 5 is only seen before start.
     */
    private int WakeDevThreadCount = 5;
    /**
     * Kept in milliseconds. start reads the setting in minutes and multiplies, so a setting of 10
     * gives 600000. constructionCompleted treats a pending entry older than this as dead.
     */
    private int downloadTimeout = 10 * 60000;  //10 minutes

    //Global SWDeployment object pool-- in use by all the objects
    public static transient Queue SWDeploymentJobQueue = new Queue();

    /**
     * Shared by every started component that adds objects to the static pool. stop nulls the pool
     * only when this returns to zero: with two started components, stopping one leaves 1 and the
     * pool stays.
     */
    private static transient int SWDeploymentJobQueueUseCount = 0;

    // variables to pass to threads;
    private transient ThreadCache SWDeploymentThreadCache;
    /**
     * Runs WakeDeviceThread runnables in their own cache, so waking sleeping devices does not take
     * threads from the deployment cache.
     */
    private transient ThreadCache WakeDeviceThreadCache;
    /**
     * Set only by setConfiguration. It supplies the component, force and bundle lists, the reboot
     * flag and the wake-up choice read by determineOutputState.
     */
    private transient SWDeploymentDataModel swDeploymentDataModel;
    /**
     * Holds the result of the last determineOutputState call: NO_ERROR, the cancelled code, 94 for
     * a missing or deleted device, or one of the check codes 90, 91, 92, 93 or 1007.
     */
    public int errCode = NO_ERROR;
    transient Device device;
    /**
     * The sub-job passed to each waker and SWDeployment object, and reported done directly when a
     * device fails a check.
     */
    transient OperationSubJob subJob;
    private GroupOperation go;
    /**
     * Created by the first determineOutputState call of a round. eventOccurred compares it with
     * the event payload, and constructionCompleted resets it to 0.
     */
    private transient int noticeId;
    /**
     * Notice against which every device status is logged; logDeviceStatus returns without doing
     * anything when this is null.
     */
    private transient NoticeObject theTaskNotice;
    /**
     * Set from outside through setNotice. Its type decides whether determineOutputState returns at
     * once.
     */
    private transient NoticeObject curNotice;
    /**
     * Set from the GroupOperation while constructionCompleted polls, or when determineOutputState
     * sees a false path. A finished wakeup checks it before requeueing its device.
     */
    private transient boolean taskWasCancelled = false;
    /**
     * Cleared in start when the global http_check_state setting is anything other than "checked"
     * (case ignored). After that, every device fails with code 92.
     */
    private transient boolean httpEnabled = true;
    /**
     * XML install request built once per round in determineOutputState and handed unchanged to
     * every SWDeployment object.
     */
    private transient String installReq;
    /**
     * True from constructionStarting until the first determineOutputState call of the round has
     * tried to create the notice.
     */
    private boolean logNewEvents = false;
    /**
     * Cap on the pending-list size, read in start from SWDeploymentMaxDownloadDevices with default
     * 15.
     */
    private transient int maxDownloadingDevices = 10;

    /**
     *   Keep track of what is currently in the thread pool, to avoid overloading
     *   the FDS.
     */
    private Hashtable SWDPendingList = null;
    /**
     * Holds filled SWDeployment objects that have not started yet. Every access except the size
     * checks goes through the synchronized push and pop methods.
     */
    private transient Queue SWDeploymentWaitingQueue = null;

    /**
     *   Use this as semaphore.
     */
    private Object doDeploymentSync = new Integer(0);

    // devices waiting for their wakeup thread to finish
    Vector wakeupPendingList = null;

    public String ComponentName() {
        return new String("SoftwareDeployment");
    }

    public void setNotice(NoticeObject no) {
        curNotice = no;
    }

    /**
     * The bytes must hold a serialized SWDeploymentDataModel. On any failure the error is only
     * printed and the field keeps its previous value.
     */
    public void setConfiguration(byte configData[]) {
        DebugOutput.log(swDeploymentDebug, 30, "in SWDeploymentComponent.setConfiguration");
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(configData));
            swDeploymentDataModel = (SWDeploymentDataModel) in.readObject();
        } catch (IOException ioe) {
            System.out.println("in SWDeploymentComponent - swDataModel DESERIALIZING CONFIG DATA " + " Error:" + ioe.toString());
        } catch (ClassNotFoundException cnfe) {
            System.out.println("in SWDeploymentComponent - swDataModel DESERIALIZING CONFIG DATA " + " Error:" + cnfe);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set up the thread caches and the object pool from the global settings.
     *
     */
    public void start() {
        // Each Integer.valueOf below parses a global setting; a non-numeric value throws
        // NumberFormatException out of start.
        super.start();

        SWDeploymentThreadCache = new ThreadCache("SW Deployment");
        WakeDeviceThreadCache = new ThreadCache("SW Deployment Wakeup");
        int ThreadCount = (Integer.valueOf(GlobalSettings.getProperty("SWDeploymentThreadCount",
                (new Integer(DEFAULT_THREAD_COUNT)).toString()))).intValue();
        WakeDevThreadCount = (Integer.valueOf(GlobalSettings.getProperty(
                "SWDeploymentWakeDeviceThreadCount", "15"))).intValue();

        // The setting is in minutes: for example 10 becomes 600000 ms on the next line.
        downloadTimeout = (Integer.valueOf(GlobalSettings.getProperty("SWDeploymentDownLoadTimeoutInMinute", "10"))).intValue();
        downloadTimeout *= 60000;  //to millisec
        System.out.println("SWDeploymentComponent - downloadTimeout:" + downloadTimeout);
        // The pool is nulled when the last component stops, so a later start recreates it here.
        if (SWDeploymentJobQueue == null) {
            SWDeploymentJobQueue = new Queue();
        }
        // Every start adds ThreadCount + WakeDevThreadCount + 5 objects to the shared pool; with
        // the defaults 25 and 15 that is 45 objects. doTheDeployment waits while the pool is
        // empty.
        for (int x = 0; x < (ThreadCount + WakeDevThreadCount + 5); x++) {
            SWDeploymentJobQueue.add(new SWDeployment());
        }

        // count these job queues so when the first  swDeployment "thing" goes away, we do not tell the GLOBAL
        // user queue to also go away
        SWDeploymentJobQueueUseCount++;

        // Fixed-size cache that may not grow; the idle timeout of 300000 ms is five minutes.
        SWDeploymentThreadCache.setCachesize(ThreadCount);
        SWDeploymentThreadCache.setGrowAsNeeded(false);
        SWDeploymentThreadCache.setIdleTimeout(300000);
        SWDeploymentThreadCache.initialize();

        WakeDeviceThreadCache.setCachesize(WakeDevThreadCount);
        WakeDeviceThreadCache.setGrowAsNeeded(false);
        WakeDeviceThreadCache.setIdleTimeout(300000);
        WakeDeviceThreadCache.initialize();

        // Without these registrations, constructionStarting would never create the pending list,
        // the waiting queue and the wakeup list that the other methods use.
        getConstruction().addConstructionStart(this);
        getConstruction().addConstructionEnd(this);

        DebugOutput.log(swDeploymentDebug, 6, "SWDeployment initialized with " + String.valueOf(ThreadCount) + " threads");
        String httpGloballyEnabled = GlobalSettings.getProperty("http_check_state", "checked");
        if (!(httpGloballyEnabled.equalsIgnoreCase("checked"))) {
            DebugOutput.log(swDeploymentDebug, 10, "SWDeployment: HTTP has been globally disabled");
            httpEnabled = false;
        }

        maxDownloadingDevices = (Integer.valueOf(GlobalSettings.getProperty("SWDeploymentMaxDownloadDevices", "15"))).intValue();
        DebugOutput.log(swDeploymentDebug, 15, "SWDeploymentComponent.Start monitor " + downLoadCompletedEvent);
        // Subscribes to download-completed events so that completions raised elsewhere reach
        // eventOccurred and free pending slots.
        InterconnectEngine.maEngine.addEventSink(this, downLoadCompletedEvent);
    }

    /**
	 * Stop looping
	 * Don't forget to clean up your threads or they'll linger.
	 */
    public void stop() {
        // Undoes start: the event sink, both thread caches, the shared-pool count and the
        // per-round lists.
        InterconnectEngine.maEngine.removeEventSink(this, downLoadCompletedEvent);

        SWDeploymentThreadCache.shutDown();
        SWDeploymentThreadCache = null;
        WakeDeviceThreadCache.shutDown();
        WakeDeviceThreadCache = null;

        // The pool itself stays alive until the last started component stops.
        SWDeploymentJobQueueUseCount--;
        if (SWDeploymentJobQueueUseCount == 0) {
            SWDeploymentJobQueue = null;
        }

        if (wakeupPendingList != null && !wakeupPendingList.isEmpty()) {
            wakeupPendingList.removeAllElements();
        }
        wakeupPendingList = null;

        if (SWDPendingList != null && !SWDPendingList.isEmpty()) {
            SWDPendingList.clear();
        }
        SWDPendingList = null;
        SWDeploymentWaitingQueue = null;

        getConstruction().removeConstructionStart(this);
        getConstruction().removeConstructionEnd(this);

        super.stop();
    }

    /**
	 * Destroy the object
	 */
    public void destroy() {
    }

    //Handles the download completion event of a device for the current notice
    public void eventOccurred(AutomationEvent ae) {
        // Element 0 of the payload is the notice id and element 1 is the device key. Events for
        // any other notice are ignored, so only the current round reacts.
        GenericEvent ge = (GenericEvent) ae;
        Vector eventdata = (Vector) ge.getData();
        Integer eventNotice = (Integer) eventdata.elementAt(0);
        Integer eventDevice = (Integer) eventdata.elementAt(1);
        if (eventNotice.intValue() == this.noticeId) {
            DebugOutput.log(swDeploymentDebug, 10, "SWDeploymentComponent.received download completion event on device " + eventDevice);
            //the object may be removed by timeout check (constructionCompleted)
            if (removeFromPendingList(eventDevice)) {
                startNextSWDeploymentJob();
            } else {
                DebugOutput.log(swDeploymentDebug, 10, "SWDeploymentComponent. received dublicate download completion event from." + "Device " + eventDevice);
            }
        }
    }

    /**
     * Fresh lists for every round. logNewEvents makes the first device of the round create a new
     * notice.
     */
    public void constructionStarting(ConstructionStateEvent cse) {
        logNewEvents = true;
        wakeupPendingList = new Vector(10);
        SWDPendingList = new Hashtable(10);
        SWDeploymentWaitingQueue = new Queue();
    }

    /**
     * Blocks the caller, polling every 3 seconds, until both thread caches are idle and the
     * waiting queue is empty. The pending list is not part of the loop condition.
     */
    public void constructionCompleted(ConstructionStateEvent cse) {
        // The GroupOperation is looked up by the sub-job's operation id. When it is null,
        // cancellation cannot be detected here.
        GroupOperation go = compaq.OperationalGroup.GroupOperation.getGroupOperation(this.subJob.getOperation().getId());
        Device dev = null;
        // This should keep the thread alive until it's sure all of the children are done
        int count = 100;

        // wait for our threadcache to be done, peek into the queue for sync !!!!
        // also make sure the waitingQueue is empty.
        while ((this.SWDeploymentThreadCache.getThreadsInUse() > 0) || (this.WakeDeviceThreadCache.getThreadsInUse() > 0) || (SWDeploymentWaitingQueue.size() > 0)) {
            DebugOutput.log(swDeploymentDebug, 15, "SWDeploymentComponent. Check for construction completion.\n\tPendingList:" + SWDPendingList.size() + ". WaitingList:" + SWDeploymentWaitingQueue.size() + " Thread-Wakeup:" + this.WakeDeviceThreadCache.getThreadsInUse() + " Deployment:" + this.SWDeploymentThreadCache.getThreadsInUse());

            // Check to see if we were cancelled by the user
            if (null != go) {
                taskWasCancelled = go.getWasCancelled();
            }
            if (!taskWasCancelled) {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                }

                // at every 60 seconds, do expired object checking
                if (++count >= 20) {
                    // check object in pending list, if  expired, we consider them as dead, do cleanup and kick off new
                    // object.
                    // note: object removed here may have correct operation status. let it go at time out.
                    DebugOutput.log(swDeploymentDebug, 20, "SWDeploymentComponent.constructionCompleted: Check for expire pending task");

                    Enumeration e = SWDPendingList.keys();

                    while (e.hasMoreElements()) {
                        Integer devID = (Integer) e.nextElement();
                        Long startTime = (Long) SWDPendingList.get(devID);
                        if (startTime != null) {
                            // With downloadTimeout 600000, an entry added 11 minutes ago is 660000
                            // ms old. It is removed, the next waiting job starts in its slot, and
                            // the device is logged with status 99.
                            if (System.currentTimeMillis() - startTime.longValue() > downloadTimeout) {
                                dev = Device.getDeviceById(devID);
                                DebugOutput.log(swDeploymentDebug, 5, "SWDeploymentComponent.constructionCompleted: Timeout device " + (dev != null ? dev.getDeviceName() : String.valueOf(devID)) + ".\n\tDownload timeout " + (downloadTimeout / 60000) + "mins. " + "It has been in pending list since " + new Date(startTime.longValue()));
                                // remove it from pending list
                                removeFromPendingList(devID);
                                // kick off next object from waiting queue. this sync
                                startNextSWDeploymentJob();
                                if (null != dev) {
                                    this.logDeviceStatus(dev, theTaskNotice, 99);
                                }
                            }
                        }
                    }

                    count = 0;
                }
            } else {
                // On cancellation the lists are drained without waiting for running threads. Each
                // waking or waiting device gets status 95 and its sub-job reported done, then
                // break leaves the loop.
                DebugOutput.log(swDeploymentDebug, 10, "SWDeploymentComponent.constructionCompleted: task aborted. Removed all pending devices..");
                // empty all the pending list
                if (!SWDPendingList.isEmpty()) {
                    DebugOutput.log(swDeploymentDebug, 20, "SWDeploymentComponent.constructionCompleted: Removed pendingList");
                    SWDPendingList.clear();
                }
                if (!wakeupPendingList.isEmpty()) {
                    DebugOutput.log(swDeploymentDebug, 20, "SWDeploymentComponent.constructionCompleted: Removed wakeupPendingList");
                    for (int i = 0; i < wakeupPendingList.size(); i++) {
                        dev = (Device) wakeupPendingList.elementAt(i);
                        if (null != dev) {
                            this.logDeviceStatus(dev, theTaskNotice, 95);
                        }
                        if (null != go) {
                            // Wakeup entries store only the device, so the component's own subJob
                            // is the one reported for each.
                            go.reportSubJobDone(subJob);
                        }
                    }
                    wakeupPendingList.removeAllElements();
                }
                // empty waiting queue
                DebugOutput.log(swDeploymentDebug, 20, "SWDeploymentComponent.constructionCompleted: Removed waiting queue");
                SWDeployment exeSWD;
                // Pops until popJobFromWaitingQueue returns null on an empty queue.
                while ((exeSWD = popJobFromWaitingQueue()) != null) {
                    dev = exeSWD.getDevice();
                    if (null != dev) {
                        this.logDeviceStatus(dev, theTaskNotice, 95);
                    }
                    if (null != go) {
                        go.reportSubJobDone(exeSWD.getOperationJob());
                    }
                }
                break;
            }
        }
        DebugOutput.log(swDeploymentDebug, 15, "SWDeploymentComponent. construction completed on Notice " + noticeId);
        // Once the round ends, the notice becomes ACTIVE and both notice fields are cleared, so
        // the next round creates a new notice.
        if (null != theTaskNotice) {
            theTaskNotice.setState(NoticeState.ACTIVE.ord);
        }
        theTaskNotice = null;
        noticeId = 0;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device dev) {
        device = dev;
    }

    public int getErrorCode() {
        return errCode;
    }

    public int getNoticeId() {
        return noticeId;
    }

    /**
     * A non-OperationSubJob argument leaves subJob null. The GroupOperation then receives the
     * current noticeId, which is still 0 before the round's notice exists; determineOutputState
     * sets it again later.
     */
    public void setOperationJob(Object o) {
        // covert to a code object
        try {
            subJob = (OperationSubJob) o;
        } catch (ClassCastException cce) {
            subJob = null;
        }
        go = compaq.OperationalGroup.GroupOperation.getGroupOperation(this.subJob.getOperation().getId());
        go.setNoticeId(noticeId);

    }

    public String GetDebugInfo() {
        if (device != null) {
            return "Current Device " + device.getDeviceName();
        }

        return "";
    }

    /**
     * Keep object in waiting queue.
     *
     */
    public synchronized void pushJobToWaitingQueue(SWDeployment p) {
        SWDeploymentWaitingQueue.add(p);
        DebugOutput.log(swDeploymentDebug, 20, "SWDeploymentComponent.Push to waiting list device " + p.getDevice().getDeviceName() + "/" + p.getDevice().getDeviceDbKey());
    }

    /**
     * Take the next object from the waiting queue, or null if it is empty.
     */
    public synchronized SWDeployment popJobFromWaitingQueue() {
        // Returns null rather than popping when empty, which callers use as their loop end.
        if (SWDeploymentWaitingQueue.size() > 0) {
            SWDeployment swd = (SWDeployment) SWDeploymentWaitingQueue.pop();
            DebugOutput.log(swDeploymentDebug, 20, "SWDeploymentComponent.Pop from waiting list device " + swd.getDevice().getDeviceName());
            return swd;
        } else {
            DebugOutput.log(swDeploymentDebug, 20, "***SWDeploymentComponent.Pop from empty SWDeploymentWaitingQueue");
            return null;
        }
    }

    /**
     * Keep object in pending list.
     *
     */
    public synchronized void addToPendingList(Object elem) {
        // The start time in ms is what constructionCompleted compares against downloadTimeout.
        Long startTime = new Long(System.currentTimeMillis());
        SWDPendingList.put(elem, startTime);
    }

    /**
     * Remove object from pending list.
     *
     */
    public synchronized boolean removeFromPendingList(Object elem) {
        boolean removeStat = false;

        // Hashtable.remove returns the old value or null, so this is true only when the key was
        // present. Integer keys compare by value, so a new Integer for the same device key
        // matches.
        if (null != SWDPendingList.remove(elem)) {
            removeStat = true;
        }

        return removeStat;
    }

    /**
     * Holds the component lock and the class lock. The class lock is the one doTheDeployment
     * takes, because the pool is static and shared by all components.
     */
    public synchronized void pushSWDeploymentObj(SWDeployment p) {
        synchronized (SWDeploymentComponent.class) {
            SWDeploymentJobQueue.add(p);
        }
    }

    public synchronized SWDeployment popSWDeploymentObj() {
        synchronized (SWDeploymentComponent.class) {
            return (SWDeployment) SWDeploymentJobQueue.pop();
        }
    }

    /**
     * Start waiting jobs while the pending list has room.
     *
     */
    private void startNextSWDeploymentJob() {
        // Fills the pending list up to the cap. With a cap of 15, 13 pending and 5 waiting, two
        // jobs start and three stay waiting.
        while (SWDPendingList.size() < this.maxDownloadingDevices) {
            SWDeployment theSWD = popJobFromWaitingQueue();
            if (theSWD == null) {
                break;
            }
            Device device = theSWD.getDevice();
            DebugOutput.log(swDeploymentDebug, 10, "SW Deployment: Start SWdeployment from waiting list.Device " + device.getDeviceName());
            // The key is the Integer device key, the same form used in event payloads and by the
            // timeout check.
            addToPendingList(new Integer(device.getDeviceDbKey()));
            // logged before the thread starts, so that the agent's event can't come first
            logDeviceStatus(device, theTaskNotice, 3);
            // get thread
            SWDeploymentThreadCache.getThread(theSWD, true, this, 600);
        }
    }

    /**
     * Called once per device. comingFromPath false means the task was cancelled. The method
     * returns true in every case except that cancellation.
     */
    public boolean determineOutputState(boolean comingFromPath) {
        String noticeTypeString = NoticeApi.getNoticeTypeStr(curNotice.getType());

        // Only generate new notice once when The waitingqueue and pendinglist is empty.
        // When there are old jobs, just update and log it to the old notice with the same notice_id.
        if ((noticeTypeString != null) && noticeTypeString.equals("compaq.task.SWDeploymentOperation")) {
            return true;
        }

        //add new notice for this new round
        if (logNewEvents) {
            try {
                noticeId = NoticeApi.addNewNotice("compaq.task.SWDeploymentOperation",
                        NoticeState.INPROGRESS,
                        NoticeSeverity.INFORMATIONAL,
                        DiscoverXeLocalHost.getTheXeDevice()
                );
                theTaskNotice = NoticeApi.getNotice(noticeId);
                if (null != go) {
                    go.setNoticeId(noticeId);
                }

                DebugOutput.log(swDeploymentDebug, 5, "SWDeploymentComponent. Started on notice: " + noticeId);

                Vector forceVector = this.swDeploymentDataModel.getForceList();
                Vector componentVector = this.swDeploymentDataModel.getComponentList();
                Vector bundleVector = this.swDeploymentDataModel.getBundleList();
                boolean reboot = this.swDeploymentDataModel.getReboot();
                // The download_delay setting, default 0, is parsed and embedded in the install
                // request.
                int iDelay = (Integer.valueOf(GlobalSettings.getProperty("download_delay", new Integer(0).toString()))).intValue();

                // create the install_req for all devices
                this.installReq = SWMgrXMLHelper.getInstallReq(this.theTaskNotice.getNoticeId().toString(),
                        iDelay, componentVector, forceVector, bundleVector, reboot);

                // Any failure while building the notice or the request is only logged.
                // logNewEvents is still cleared, so the round goes on with whatever was set.
                DebugOutput.log(swDeploymentDebug, 20, "in SWDeploymentComponent.setConfiguration: install request\n" + this.installReq);
            } catch (Exception ex) {
                DebugOutput.log(swDeploymentDebug, 5, "SWDeploymentComponent:Failed to generatre new notice " + ex);
            }
            logNewEvents = false;
        }

        try {
            this.errCode = NO_ERROR;

            // We only fail if this is cancelled
            if (false == comingFromPath) {
                DebugOutput.log(swDeploymentDebug, 15, "SWDeploymentComponent.determineOutputState:SW Deployment task was cancelled..");
                this.errCode = GroupOperation.TASK_ERROR_CANCELLED;
                logDeviceStatus(this.device, this.theTaskNotice, 95);
                this.taskWasCancelled = true;
                return false;
            }
            // A missing or deleted device returns true with code 94 and without logging a status
            // or reporting its sub-job.
            if ((device == null) || (device.isDeviceDeleted() == true)) {
                errCode = 94;
                return true;
            }

            // determine on this end whether or not we can do the deployment based on the device
            if (httpEnabled != true) {
                errCode = 92;
            } else if (device.getWorkingAddress() == null) {
                errCode = 93;
            } else if (device.getHttpEnabled() == Device.DEVICE_HTTPENABLED_NO) {
                errCode = 91;
            } else if ((device.getDeviceDbKey()) == (DiscoverXeLocalHost.getTheXeDevice().getDeviceDbKey())) {
                errCode = 1007;
            } else {
                DeviceUrl agentUrl = null;
                DeviceUrlType deviceUrl = DeviceUrlType.getUrlTypeByName("compaq.hmmo.vcagent");
                // An unknown URL type leaves agentUrl null, which also gives code 90.
                if (deviceUrl != null) {
                    agentUrl = device.getDeviceUrl(deviceUrl);
                }
                if (agentUrl == null) {
                    errCode = 90;
                }
            }

            if (errCode == NO_ERROR) {
                DebugOutput.log(swDeploymentDebug, 15, "SWDeploymentComponent.determineOutputState.Process device " + this.device.getDeviceName());

                // ping to see if the device is available
                if (device.Ping() == false) {
                    // we are unable to run the swdeployer on the particular device, let's see if the user wants us to wake it up
                    if (swDeploymentDataModel.getWakeUp()) {
                        DebugOutput.log(swDeploymentDebug, 10, "SWDeploymentComponent.determineOutputState.Wake up device " + this.device.getDeviceName());
                        // add this device to our watch list pending the wakeup event
                        wakeupPendingList.addElement(this.device);
                        WakeDeviceThread theWaker = new WakeDeviceThread();
                        theWaker.setDevice(this.device);
                        theWaker.setOperationJob(this.subJob);
                        WakeDeviceThreadCache.getThread(theWaker, true, this, 600);
                    } else {
                        DebugOutput.log(swDeploymentDebug, 25, "Ping failed to device " + this.device.getDeviceName() + ", and user chose not to wake systems.");
                        doTheDeployment(device);
                    }
                } else {
                    doTheDeployment(device);
                }

                DebugOutput.log(swDeploymentDebug, 15, "SWDeploymentComponent.determineOutputState.Process done on device " + this.device.getDeviceName());
            } else {
                // Code 1007 has no text here, so its log line ends with an empty message.
                String errStr = "";
                if (errCode == 92) {
                    errStr = "HTTP is disabled on server";
                }

                if (errCode == 93) {
                    errStr = "Client address is null";
                }

                if (errCode == 91) {
                    errStr = "HTTP is not enable on client";
                }

                if (errCode == 90) {
                    errStr = "Version Control agent is not installed on client";
                }
                DebugOutput.log(swDeploymentDebug, 5, "***SWDeployment was cancelled. " + "Device error:" + errStr);

                // No thread will run for a failed device, so its status is logged and its sub-job
                // reported done at once.
                logDeviceStatus(device, theTaskNotice, errCode);

                GroupOperation go = compaq.OperationalGroup.GroupOperation.getGroupOperation(this.subJob.getOperation().getId());

                go.reportSubJobDone(subJob);
            }
        } // end try
        catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Takes an object from the job pool and pushes it to the waiting queue under one lock.
     *
     * @param theDevice
     */
    private void doTheDeployment(Device theDevice) {
        // Only one caller at a time takes an object, fills it and queues it. While the pool is
        // empty, every other caller waits on this lock too.
        synchronized (doDeploymentSync) {
            // wait for SWDeploymentJobQueue to be not empty
            SWDeployment theSWD = null;
            // Polls every 500 ms until threadCompletedRun returns an object to the pool through
            // pushSWDeploymentObj.
            while (theSWD == null) {
                synchronized (SWDeploymentComponent.class) {
                    if (SWDeploymentJobQueue.size() > 0) {
                        theSWD = (SWDeployment) SWDeploymentJobQueue.pop();
                    }
                }
                if (theSWD == null) {
                    DebugOutput.log(swDeploymentDebug, 15, "SWDeploymentComponent. Waiting for available SWDeploymentObj");
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                }
            }

            // Pooled objects are reused, so earlier data is cleared before the new device and job
            // are set.
            theSWD.clear();  // clean data in obj
            theSWD.setDevice(theDevice);
            theSWD.setOperationJob(this.subJob);
            theSWD.setAssociatedNotice(this.theTaskNotice);
            theSWD.setSWDModel(this.swDeploymentDataModel);
            theSWD.setInstallReq(this.installReq);
            theSWD.setStartTime(System.currentTimeMillis());

            // push to waiting queue
            pushJobToWaitingQueue(theSWD);

            // we have too many devices being downloaded at a time (to prevent FDS from jamming)
            if (SWDPendingList.size() >= maxDownloadingDevices) {
                DebugOutput.log(swDeploymentDebug, 10, "SW Deployment: Put device " + theDevice.getDeviceName() + "to waiting queue (" + SWDPendingList.size() + "/" + maxDownloadingDevices + ")");
            } else {
                // okay to start the deployment object we just created.
                startNextSWDeploymentJob();
            }
        }
    }

    /**
     * Called by either thread cache when a runnable finishes; the runnable's type tells a
     * deployment from a wakeup.
     */
    public void threadCompletedRun(Runnable mySWD) {
        if (mySWD instanceof SWDeployment) {
            SWDeployment theSWD = (SWDeployment) mySWD;
            DebugOutput.log(swDeploymentDebug, 10, "SW Deployment: thread done callback from device " + theSWD.getDevice().getDeviceName());
            // The deployment's error code is logged as the device status before the sub-job is
            // reported done.
            int opStatus = theSWD.getErrorCode();
            logDeviceStatus(theSWD.getDevice(), theTaskNotice, opStatus);
            // need to mark completion of subjob-- put a call to to operational group
            OperationSubJob curSj = theSWD.getOperationJob();
            GroupOperation go = compaq.OperationalGroup.GroupOperation.getGroupOperation(curSj.getOperation().getId());
            go.reportSubJobDone(curSj);

            // statuses 1 and 3 do not remove the device from the pending list here
            if ((opStatus != 1) && (opStatus != 3)) {
                Vector data = new Vector(2);
                data.addElement(new Integer(this.noticeId));
                data.addElement(new Integer(theSWD.getDevice().getDeviceDbKey()));
                GenericEvent swdEvent = new GenericEvent(this, SWDeploymentComponent.downLoadCompletedEvent, data);
                eventOccurred(swdEvent);
            }
            // put the object back into the pool
            pushSWDeploymentObj(theSWD);

        } else if (mySWD instanceof WakeDeviceThread) {
            WakeDeviceThread theWaker = (WakeDeviceThread) mySWD;
            OperationSubJob curSj = theWaker.getOperationJob();
            GroupOperation go = compaq.OperationalGroup.GroupOperation.getGroupOperation(curSj.getOperation().getId());
            DebugOutput.log(swDeploymentDebug, 10, "SW Deployment: got wakeup thread done callback on device " + theWaker.getDevice());
            // A failed wakeup logs status 96 and ends the device's sub-job.
            if (theWaker.getStatus() == false) {
                logDeviceStatus(theWaker.getDevice(), theTaskNotice, 96);
                go.reportSubJobDone(curSj);
                DebugOutput.log(swDeploymentDebug, 15, "SW Deployment: got thread wake error, done with device ");
            } else {
                if (taskWasCancelled) {
                    DebugOutput.log(swDeploymentDebug, 15, "SWDeploymentComponent.task was cancelled..");
                    logDeviceStatus(theWaker.getDevice(), this.theTaskNotice, 95);
                    go.reportSubJobDone(curSj);
                } else {
                    // queue it up again
                    DebugOutput.log(swDeploymentDebug, 15, "SW Deployment: got thread wake sucess, queue device ");
                    // A woken device goes straight to doTheDeployment, without a second ping or
                    // the checks in determineOutputState.
                    doTheDeployment(theWaker.getDevice());
                }
            }

            // remove this device from our wake queue
            wakeupPendingList.removeElement(theWaker.getDevice());
        }
    }

    // Records the device status for the notice in SWComponentEvents
    public static void logDeviceStatus(Device dev, NoticeObject no, int status) {
        Connection myConnection = null;
        Statement stmt = null;
        ResultSet rSet = null;
        String sqlStr;
        int noticeID = 0;

        // Deleted devices and a null notice are skipped before any database work.
        if (dev.isDeviceDeleted()) {
            return;
        }

        if (no == null) {
            return;
        } else {
            noticeID = no.getId();
        }

        DebugOutput.log(swDeploymentDebug, 10, "SWD:log: Logging Notice " + noticeID + " device " + dev.getDeviceName() + " status " + status);
        try {
            boolean updateStatusOnly = false;
            int deviceKey = dev.getDeviceDbKey();

            myConnection = DatabaseManager.theDatabase.getConnection("swDeployment.logDeviceStatus");
            stmt = myConnection.createStatement();

            // check if  deviceKey and noticeID already existing, if yes, just update statusValue instead of
            // inserting a new row.
            rSet = stmt.executeQuery("select statusValue from SWComponentEvents where deviceKey=" + deviceKey + " AND noticeId=" + noticeID);
            if (rSet.next()) {
                updateStatusOnly = true;
            }
            rSet.close();
            rSet = null;
            stmt.close();
            stmt = null;
            stmt = myConnection.createStatement();

            if (updateStatusOnly) {
                sqlStr = "update SWComponentEvents set statusValue=" + status + " where deviceKey=" + deviceKey + " AND noticeId=" + noticeID;
            } else {
                sqlStr = "insert into SWComponentEvents " +
                        " (DeviceKey, " +
                        " NoticeId," +
                        " statusType," +
                        " statusValue," +
                        " UpdateTime" +
                        ") values (" +
                        deviceKey +
                        ", " +
                        noticeID +
                        ", " +
                        103 + ", " +
                        status +
                        ", " +
                        "getdate())";
            }
            stmt.execute(sqlStr);
        } catch (SQLException sqle) {
            DebugOutput.log(swDeploymentDebug, 4, "SWD:log: SQL Exception " + sqle);
            sqle.printStackTrace();
            return;
        } catch (Exception e) {
            DebugOutput.log(swDeploymentDebug, 4, "SWD:log: Exception " + e);
            e.printStackTrace();
            return;
        } finally {
            // The finally block runs even after a catch has returned. Resources are always closed,
            // and the notice is updated for every status except 3, even when the SQL failed.
            SWComponentEventHandler.closeConnection(myConnection, stmt, rSet);
            // udpate notice for completed> no pending task!
            if (status != 3) {
                SWComponentEventHandler.updateNotice(noticeID, status);
            }
        }
    }
}
