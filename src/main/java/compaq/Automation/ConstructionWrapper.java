package compaq.Automation;

import com.objectspace.jgl.Deque;

import compaq.Utility.DebugOutput;
import compaq.Utility.IntervalTimer;
import compaq.Utility.Runnable2;
import compaq.Utility.Semaphore;
import compaq.Utility.ThreadCache;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;
import compaq.database.GlobalSettings;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ConstructionWrapper extends Runnable2
{
    public static int KILL_AGE = 600000;

    public static int MAX_ERRORS = 40;

    private static Hashtable allWrappers;

    private static TimerEvent timerEvt;

    private static ConstructionKiller killer;

    private static ThreadCache localPool;

    private String myDbgLocationStr = "";

    public static final int FIFO = 0;

    public static final int LIFO = 1;

    public static int queueType = FIFO;

    public static String queueString = "";

    static
    {
        queueString = GlobalSettings.getProperty("ConstructionQueue", "FIFO");
        queueType = (queueString.equalsIgnoreCase("LIFO")) ? LIFO : FIFO;
        System.out
                .println("Initializing construction thread cache - " + (queueType == FIFO ? "FIFO" : "LIFO"));

        allWrappers = new Hashtable(50);
        timerEvt = new TimerEvent(allWrappers);
        killer = new ConstructionKiller();
        localPool = new ThreadCache("Local Constructions");
        localPool.setCachesize(50);
        localPool.setMinCacheSize(5);
        localPool.setGrowAsNeeded(false);
        localPool.setIdleTimeout(5000);
        localPool.initialize();
    }

    private int errorCount = 0;

    private MyQueue eventsInBound;

    XMLConstruction myConstruction;

    boolean isLoaded;

    baseEventListener eventListener;

    private int maxQueueSize;

    String constructionName;

    String path;

    private int longestRun;

    private int runCount;

    private int elapsedTime;

    private long lastTimeRun = 0;

    private long startRunTime = 0;

    private boolean interuptAttempted = false;

    boolean isRunning = false;

    boolean hasCleanedUp = true;

    boolean wantedToRun = false;

    public Deque errors;

    public AutomationEvent currentEvent;

    public Construction.Location currentLocation;

    private Semaphore cleanupSequencer;

    public ConstructionWrapper(String constructionName, String path,
            String listFileName)
    {
        this.path = path;
        errors = new Deque();
        elapsedTime = 0;
        runCount = 0;
        longestRun = 0;
        lastTimeRun = 0;

        cleanupSequencer = new Semaphore(0, 1);

        this.constructionName = constructionName;
        this.maxQueueSize = 0;

        eventsInBound = new MyQueue(queueType);

        eventListener = new baseEventListener(this);

        FileInputStream conis = null;
        try
        {
            DebugOutput.log(ConstructionStorage.automationEngine,
                    5, "Loading construction " + constructionName);
            File con = new File(path + "/construction/" + constructionName
                    + ".xml");

            conis = new FileInputStream(con);

            myConstruction = new XMLConstruction();
            myConstruction.readScript(conis);

            myConstruction.addInfo("store", listFileName);

            isLoaded = true;

            myConstruction.initialize(InterconnectEngine.maEngine, this);

            addWrapper();

            conis.close();
        }
        catch (Throwable e)
        {
            System.out
                    .println("******************************************************************");
            System.out
                    .println("*    ERROR !                                                     *");
            System.out.println("* \u0007 \u0007 \u0007                                                 *");
            System.out
                    .println("*    Unable to load " + constructionName + ": " + e);
            System.out
                    .println("*    Try running construction editor and Save constructions      *");
            System.out
                    .println("*                                                                *");
            System.out
                    .println("******************************************************************");
            e.printStackTrace();
        }
        finally
        {
            if (conis != null)
            {
                try
                {
                    conis.close();
                }
                catch (Exception ce)
                {
                }
            }
        }
    }

    public final boolean amIRunning()
    {
        return isRunning;
    }

    public void clearThread()
    {
        try
        {
            if (wantedToRun && !hasCleanedUp)
            {
                DebugOutput.log(
                        ConstructionStorage.automationEngine, 10,
                        "wanted to run, but not cleaned " + constructionName);
                wantedToRun = false;
            }
            hasCleanedUp = true;
            super.clearThread();
            if (isRunning)
            {
                DebugOutput
                        .log(
                                ConstructionStorage.automationEngine,
                                1, "Thread was running during clean "
                                        + constructionName);
                isRunning = false;
                this.addError("Thread stopped");
            }
        }
        catch (Throwable e)
        {

        }
        finally
        {
            cleanupSequencer.releaseSemaphore(1);
        }
    }

    public final void needToRun()
    {
        boolean waitedForCleanup = false;
        if (!isLoaded)
        {
            reload();
        }
        if (isLoaded && !isRunning)
        {
            try
            {
                if (cleanupSequencer.getCurrentLocks() == 1)
                {
                    if (ConstructionStorage.automationEngine
                            .check(5))
                        DebugOutput.log(
                                ConstructionStorage.automationEngine,
                                5, "Waiting for cleanup on " + constructionName);
                    waitedForCleanup = true;
                }
                cleanupSequencer.waitForSingleObject();
                if (waitedForCleanup
                        && ConstructionStorage.automationEngine
                                .check(10))
                    DebugOutput.log(
                            ConstructionStorage.automationEngine,
                            10, "Going to run " + constructionName
                                    + " after wait");
                if (hasCleanedUp)
                {
                    if (ConstructionStorage.automationEngine
                            .check(5))
                        DebugOutput.log(
                                ConstructionStorage.automationEngine,
                                5, "Going to run " + constructionName
                                        + " Cleanup state " + hasCleanedUp);
                    isRunning = true;

                    hasCleanedUp = false;

                    myDbgLocationStr = "Allocating thread";
                    if (!localPool.getThread(this, true))
                    {
                        myDbgLocationStr = "Thread get error";
                        if (ConstructionStorage.automationEngine
                                .check(1))
                            DebugOutput
                                    .log(
                                            ConstructionStorage.automationEngine,
                                            1, "Error getting thread to run "
                                                    + constructionName);
                    }
                    else
                    {
                        myDbgLocationStr = "Done with thread";
                    }
                }
                else if (!hasCleanedUp)
                {
                    wantedToRun = true;
                    if (ConstructionStorage.automationEngine
                            .check(10))
                        DebugOutput.log(
                                ConstructionStorage.automationEngine,
                                10, "need to run " + constructionName
                                        + " But Cleanup state " + hasCleanedUp);
                }
            }
            catch (Throwable t)
            {
            }
            finally
            {
                if (ConstructionStorage.automationEngine
                        .check(10))
                    DebugOutput.log(
                            ConstructionStorage.automationEngine,
                            15, "Finished getting thread... "
                                    + constructionName);
                cleanupSequencer.releaseSemaphore(1);
            }
        }
    }

    public final void run()
    {

        OutputState state = null;
        long start = 0;
        long end;
        int currentRun;

        boolean exception = false;

        if (ConstructionStorage.automationEngine.check(10))
            DebugOutput.log(
                    ConstructionStorage.automationEngine, 10,
                    "Running construction wrapper for " + constructionName);
        try
        {
            myDbgLocationStr = "Setup";
            state = new OutputState();
            this.setPriority(myConstruction.getPriority());
        }
        catch (IllegalArgumentException iae)
        {
            this.setPriority(Thread.NORM_PRIORITY);
        }
        catch (SecurityException e)
        {

        }
        catch (Exception e)
        {
            this.addError(e.toString());
            StringWriter err = new StringWriter();
            PrintWriter out = new PrintWriter(err);
            e.printStackTrace(out);
            this.addError(err.toString());
        }
        while (true)
        {
            try
            {
                myDbgLocationStr = "Starting";
                exception = false;

                if (ConstructionStorage.automationEngine.check(5))
                    DebugOutput.log(
                            ConstructionStorage.automationEngine,
                            5, "Starting run of Construction:"
                                    + constructionName);

                start = System.currentTimeMillis();
                this.setTimeStarted(start);
                currentLocation = myConstruction.getStartLocation();
                dispatchNextEvent();
                this.upRunCount();
                try
                {
                    myConstruction.prepareToRun();
                }
                catch (Throwable t)
                {
                    DebugOutput
                            .log(ConstructionStorage.automationEngine,
                                    5,
                                    "PrepareToRun Construction exception:"
                                            + constructionName + " " + t);
                    exception = true;
                    StringWriter err = new StringWriter();
                    PrintWriter out = new PrintWriter(err);
                    t.printStackTrace(out);
                    addError(err.toString());
                }

                while (currentLocation != null)
                {
                    if (this.getThread().isInterrupted()
                            || interuptAttempted == true)
                    {
                        throw new InterruptedException(
                                "Construction marked as interupted");
                    }
                    this.myDbgLocationStr = "Running: "
                            + currentLocation.getComponentName();
                    Vector errInfo = new Vector(1);
                    try
                    {
                        currentLocation = currentLocation.WhereTo(state,
                                errInfo);
                    }
                    catch (Throwable t)
                    {
                        currentLocation = null;
                        DebugOutput
                                .log(ConstructionStorage.automationEngine,
                                        5,
                                        "Construction exception:"
                                                + constructionName + " " + t);
                        exception = true;
                        StringWriter err = new StringWriter();
                        PrintWriter out = new PrintWriter(err);
                        t.printStackTrace(out);
                        addError(err.toString());
                    }
                    if (errInfo.size() > 0)
                    {
                        Enumeration eErrors = errInfo.elements();
                        while (eErrors.hasMoreElements())
                        {
                            String errText = (String) eErrors.nextElement();
                            if (ConstructionStorage.automationEngine
                                    .check(5))
                            {
                                DebugOutput
                                        .log(ConstructionStorage.automationEngine,
                                                5,
                                                "Construction exception:"
                                                        + constructionName
                                                        + " " + errText);
                            }
                            exception = true;
                            this.addError(errText);
                        }
                    }
                }
            }
            catch (Throwable t)
            {
                DebugOutput.log(
                        ConstructionStorage.automationEngine, 5,
                        "Construction exception:" + constructionName + " " + t);
                exception = true;
                StringWriter err = new StringWriter();
                PrintWriter out = new PrintWriter(err);
                t.printStackTrace(out);
                addError(err.toString());
            }
            finally
            {
                this.interuptAttempted = false;
                Thread.interrupted();
                try
                {
                    myDbgLocationStr = "Ending";
                    end = System.currentTimeMillis();
                    currentRun = (int) (end - start);
                    this.addElapsed(currentRun);
                    this.setLastTimeRun(end);
                    if (ConstructionStorage.automationEngine
                            .check(15))
                        DebugOutput.log(
                                ConstructionStorage.automationEngine,
                                15, "Finished running Construction:"
                                        + constructionName + " Qsize left "
                                        + this.getEventsLeft());
                    if (currentRun > 60000
                            || ConstructionStorage.automationEngine
                                    .check(10))
                        System.out.println("    +++ Construction '"
                                + constructionName + "' took " + currentRun
                                + " milliseconds.");
                    try
                    {
                        myConstruction.finishedRun(exception);
                    }
                    catch (Throwable e)
                    {
                        this.addError(e.toString());
                        StringWriter err = new StringWriter();
                        PrintWriter out = new PrintWriter(err);
                        e.printStackTrace(out);
                        this.addError(err.toString());
                        DebugOutput.log(
                                ConstructionStorage.automationEngine,
                                1,
                                "FinishedRun construction exception for "
                                        + constructionName + " " + e);
                    }
                    myDbgLocationStr = "Finished, left="
                            + this.getEventsLeft();
                    {
                        if (getEventsLeft() == 0)
                        {
                            if (cleanupSequencer.getCurrentLocks() == 1)
                            {
                                DebugOutput
                                        .log(ConstructionStorage.automationEngine,
                                                15,
                                                "Will wait for lock during run for "
                                                        + constructionName
                                                        + " running "
                                                        + isRunning);
                            }
                            cleanupSequencer.waitForSingleObject();
                            // Re-check under the lock: new events may have arrived meanwhile
                            if (getEventsLeft() == 0)
                            {
                                myDbgLocationStr = "No more events ";
                                isRunning = false;
                                DebugOutput
                                        .log(ConstructionStorage.automationEngine,
                                                10,
                                                "Done running construction wrapper for "
                                                        + constructionName);
                                break;
                            }
                            cleanupSequencer.releaseSemaphore(1);
                            DebugOutput
                                    .log(ConstructionStorage.automationEngine,
                                            5,
                                            "After Will wait for lock during run for "
                                                    + constructionName
                                                    + " more events arrived");
                        }
                    }
                }
                catch (Throwable e)
                {
                    this.addError(e.toString());
                    StringWriter err = new StringWriter();
                    PrintWriter out = new PrintWriter(err);
                    e.printStackTrace(out);
                    this.addError(err.toString());
                    DebugOutput.log(
                            ConstructionStorage.automationEngine,
                            1, "Construction exception for " + constructionName
                                    + " " + e);
                }
            }
            myDbgLocationStr = "Resetting";
            if (state != null)
            {
                state.reset();
            }
        }
    }

    public void ForceExceptionToThread()
    {
        if (this.getThread() != null)
        {
            System.out.println("Trying to interupt construction "
                    + getConstructionName());
            interuptAttempted = true;
            this.getThread().interrupt();
            System.out.println("Done  interupt thread ");
        }
    }

    protected void addError(String error)
    {
        this.errorCount++;
        Date date = new Date();
        errors.pushFront("Date logged: " + date + "\nDebug location: "
                + getLocationStr() + "\n" + error);
        if (errors.size() > MAX_ERRORS)
        {
            errors.popBack();
        }
    }

    public int getErrorCount()
    {
        return errorCount;
    }

    public boolean hasErrors()
    {
        return errors.size() > 0;
    }

    public String getErrors()
    {
        StringBuffer work = new StringBuffer();
        Enumeration e = errors.elements();
        while (e.hasMoreElements())
        {
            String o = (String) e.nextElement();
            work.append("<hr><p>");
            work.append(o);
            work.append("</p>");
        }
        return work.toString();
    }

    public String getLocationStr()
    {
        if (currentLocation == null)
        {
            return "ConstructionWrapper:" + myDbgLocationStr;
        }
        else if (currentLocation.myComponent != null)
        {
            return currentLocation.myComponent.ComponentName() + " calls="
                    + currentLocation.myComponent.getCallCount();
        }
        else
        {
            return currentLocation.toString();
        }
    }

    public String GetDebugInfo()
    {
        if (currentLocation == null)
        {
            return "";
        }
        else if (currentLocation.myComponent != null)
        {
            return currentLocation.myComponent.GetDebugInfo();
        }
        else
        {
            return "";
        }
    }

    protected void addWrapper()
    {
        Object info = myConstruction.getInfo("store");
        if (info == null)
        {
            info = new String("construction.list");
        }

        Vector clist = (Vector) allWrappers.get(info);
        if (clist == null)
        {
            clist = new Vector(5, 5);
            allWrappers.put(info, clist);
        }
        clist.addElement(this);
    }

    public void age()
    {
        if (!isLoaded)
        {
            return;
        }

        if (myConstruction == null)
        {
            return;
        }

        if (isRunning)
        {
            return;
        }

        // check to see if we need to be paged out

        long currentTime = System.currentTimeMillis();
        long diff = currentTime - this.lastTimeRun;
        if (diff > KILL_AGE)
        {
            unload();
        }
    }

    public static Hashtable getAllConstructions()
    {
        return allWrappers;
    }

    public final Construction getConstruction()
    {
        return myConstruction;
    }

    public final String getConstructionName()
    {
        return constructionName;
    }

    public final boolean getIsLoaded()
    {
        return isLoaded;
    }

    public final void addEvent(AutomationEvent ae)
    {
        eventsInBound.push(ae);
        needToRun();
    }

    public final void dispatchNextEvent() throws EOFException
    {
        int eSize = eventsInBound.size();
        if (eSize == 0)
        {
            return;
        }

        if (eSize > maxQueueSize)
        {
            maxQueueSize = eSize;
        }
        AutomationEvent ae = (AutomationEvent) eventsInBound.pop();
        currentEvent = ae;

        // Merge queued events into the current one when the construction allows it
        try
        {
            if (myConstruction.getCanCombineEvents()
                    && eventsInBound.size() > 0
                    && currentEvent instanceof GenericEvent)
            {
                GenericEvent ge = (GenericEvent) currentEvent;

                if (ge.getData() != null)
                {
                    DebugOutput.log(
                            ConstructionStorage.automationEngine,
                            5, "Combine task items allowed, event data type is "
                                    + ge.getData().getClass().getName());
                    Object data = ge.getData();
                    if (data instanceof ConstructionEventMerge)
                    {
                        ConstructionEventMerge srcObj = (ConstructionEventMerge) data;

                        Enumeration evs = eventsInBound.elements();
                        Vector remList = new Vector(eventsInBound.size());
                        while (evs.hasMoreElements())
                        {
                            Object next = evs.nextElement();
                            if (!(next instanceof GenericEvent))
                            {
                                continue;
                            }
                            GenericEvent geToMerge = (GenericEvent) next;
                            Object dataToMerge = geToMerge.getData();

                            // Check to see if we can merge this
                            if (srcObj.mergeData(dataToMerge))
                            {
                                remList.addElement(geToMerge);
                            }
                        }

                        // Drop the merged events from the queue
                        evs = remList.elements();
                        while (evs.hasMoreElements())
                        {
                            GenericEvent geToMerge = (GenericEvent) evs
                                    .nextElement();

                            eventsInBound.removeElement(geToMerge);
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        eventListener.dispatchEvent(ae);
    }

    public final int getLongestRun()
    {
        return longestRun;
    }

    public final int getRunCount()
    {
        return runCount;
    }

    public final void upRunCount()
    {
        runCount++;
    }

    public final void addElapsed(int more)
    {
        elapsedTime += more;
        if (more > longestRun)
        {
            longestRun = more;
        }
    }

    public final int getElapsed()
    {
        return elapsedTime;
    }

    public final void setLastTimeRun(long l)
    {
        this.lastTimeRun = l;
    }

    public final long getLastTimeRun()
    {
        return lastTimeRun;
    }

    public final void setTimeStarted(long l)
    {
        this.startRunTime = l;
    }

    public final long getTimeStarted()
    {
        return this.startRunTime;
    }

    public final int getMaxQueueSize()
    {
        if (this.getQueueSize() > maxQueueSize)
        {
            maxQueueSize = this.getQueueSize();
        }
        return maxQueueSize;
    }

    public final int getEventsLeft()
    {
        return eventsInBound.size();
    }

    public final int getQueueSize()
    {
        return eventsInBound.size();
    }

    public final void unloadFully()
    {
        this.myConstruction.unloadFully();
    }

    public final synchronized void unload()
    {
        DebugOutput.log(
                ConstructionStorage.automationEngine, 5,
                "Unloading construction " + constructionName);
        myConstruction.unload();
        try
        {

            eventListener.unloadComponent();

            isLoaded = false;
            myConstruction = null;
            System.gc();
        }
        catch (Exception e)
        {
            System.out.println("Unable to unload " + constructionName + ": "
                    + e);
            isLoaded = true;
        }
    }

    public final synchronized void reload()
    {
        DebugOutput.log(
                ConstructionStorage.automationEngine, 5,
                "Reloading construction " + constructionName);
        try
        {
            isLoaded = true;
        }
        catch (Exception e)
        {
            System.out.println("Unable to reload " + constructionName + ": "
                    + e);
        }
    }

    public final synchronized void addEventSink(
            ManagementAutomatableAdapter ae, int eventId)
    {
        if (isLoaded)
        {
            eventListener = eventListener.addEventSink(ae, eventId);
        }
        else
        {
            eventListener.reconnectComponent(ae);
        }
    }

    public final synchronized void addEventSink(
            ManagementAutomatableAdapter ae, String category)
    {
        if (isLoaded)
        {
            eventListener = eventListener.addEventSink(ae, category);
        }
        else
        {
            eventListener.reconnectComponent(ae);
        }
    }

    public final synchronized void removeEventSink(
            ManagementAutomatableAdapter ae, int eventId)
    {
        eventListener = eventListener.removeEventSink(ae, eventId);
    }

    public final synchronized void removeEventSink(
            ManagementAutomatableAdapter ae, String category)
    {
        eventListener = eventListener.removeEventSink(ae, category);
    }

    public final synchronized void startTimer(int interval)
    {
        eventListener.setInterval(interval, false);
    }

    public final synchronized void startTimer(int interval, boolean runOnStartup)
    {
        eventListener.setInterval(interval, runOnStartup);
    }

    public final synchronized void stopTimer()
    {
        eventListener.stopTimer();
    }

    public class baseEventListener implements AutomationListener,
            TimerListener
    {
        ConstructionWrapper construction;
        private int interval;
        private boolean started;

        public baseEventListener(ConstructionWrapper c)
        {
            this.construction = c;
            this.started = false;
        }

        public int getInterval()
        {
            return interval;
        }

        public void stopTimer()
        {
            if (started)
            {
                IntervalTimer.removeTimerListener(this);
                started = false;
            }
        }

        public void setInterval(int i, boolean runOnStartup)
        {
            this.interval = i;
            if (!started && interval > 0)
            {
                IntervalTimer.addTimerListener(this);
                started = true;
            }
            if (interval == 0 && started)
            {
                stopTimer();
            }
            if (runOnStartup)
            {
                InterconnectEngine.maEngine
                        .fireEvent(new TimerEvent("this"));
            }
        }

        public void timerTriggered(TimerEvent e)
        {
            eventOccurred(e);
        }

        public baseEventListener addEventSink(ManagementAutomatableAdapter ae,
                int eventId)
        {
            return new oneEventListener(construction, ae, eventId, true);
        }

        public baseEventListener addEventSink(ManagementAutomatableAdapter ae,
                String category)
        {
            return new oneCategoryEventListener(construction, ae, category,
                    true);
        }

        public baseEventListener removeEventSink(ManagementAutomatableAdapter ae,
                int eventId)
        {
            return this;
        }

        public baseEventListener removeEventSink(ManagementAutomatableAdapter ae,
                String category)
        {
            return this;
        }

        public void eventOccurred(AutomationEvent ae)
        {
            DebugOutput
                    .log(ConstructionStorage.automationEngine,
                            1,
                            "Error:  no handler for events on this construction"
                                    + constructionName);
        }

        public void dispatchEvent(AutomationEvent ae)
        {
            DebugOutput
                    .log(ConstructionStorage.automationEngine,
                            1,
                            "Error:  no handler for events on this construction"
                                    + constructionName);
        }

        public void unloadComponent()
        {
        }

        public boolean reconnectComponent(ManagementAutomatableAdapter ae)
        {
            return false;
        }
    }

    protected class oneEventListener extends baseEventListener
    {
        ManagementAutomatableAdapter listener;
        int eventIdRegistered;
        int componentId;

        public oneEventListener(ConstructionWrapper c,
                ManagementAutomatableAdapter ae, int eventId, boolean register)
        {
            super(c);
            if (register)
            {
                InterconnectEngine.maEngine.addEventSink(this, eventId);
            }
            this.listener = ae;
            this.componentId = listener.getComponentId();
            this.eventIdRegistered = eventId;
        }

        public final baseEventListener addEventSink(ManagementAutomatableAdapter ae,
                int eventId)
        {
            DebugOutput
                    .log(ConstructionStorage.automationEngine,
                            5,
                            "oneListener: transitioning to multiListener");
            InterconnectEngine.maEngine.removeEventSink(this,
                    eventIdRegistered);
            multiEventListener mel = new multiEventListener(construction,
                    listener, eventIdRegistered, true);
            return mel.addEventSink(ae, eventId);
        }

        public final baseEventListener addEventSink(ManagementAutomatableAdapter ae,
                String category)
        {
            DebugOutput
                    .log(ConstructionStorage.automationEngine,
                            5,
                            "Error: Cannot add a category listener when a non-category listener is already installed");
            return this;
        }

        public final baseEventListener removeEventSink(ManagementAutomatableAdapter ae,
                int eventId)
        {
            if (eventId == eventIdRegistered && ae == listener)
            {
                InterconnectEngine.maEngine.removeEventSink(this, eventId);
                return new baseEventListener(construction);
            }
            else
            {
                DebugOutput
                        .log(ConstructionStorage.automationEngine,
                                5,
                                "Error: Cannot remove an event that is not registered");
                return this;
            }
        }

        public final baseEventListener removeEventSink(AutomationListener ae,
                String category)
        {
            DebugOutput
                    .log(ConstructionStorage.automationEngine,
                            5,
                            "Error: Cannot remove a category listener when a non-category listener is already installed");
            return this;
        }

        public final void eventOccurred(AutomationEvent ae)
        {
            int eventId = ae.getEventId();
            DebugOutput
                    .log(ConstructionStorage.automationEngine,
                            20, "oneListener: eventOccurred " + eventId);
            if (eventId == eventIdRegistered)
            {
                addEvent(ae);
            }
            else
            {
                DebugOutput
                        .log(ConstructionStorage.automationEngine,
                                5,
                                "Error: received an event that we never registered for");
            }
        }

        public final void dispatchEvent(AutomationEvent ae)
        {
            listener.eventOccurred(ae);
        }

        public void unloadComponent()
        {
            super.unloadComponent();
            listener = null;
        }

        public boolean reconnectComponent(ManagementAutomatableAdapter ae)
        {
            super.reconnectComponent(ae);
            if (componentId != ae.getComponentId())
            {
                return false;
            }
            listener = ae;
            return true;
        }
    }

    protected class multiEventListener extends baseEventListener
    {
        transient Vector allOtherListeners;

        public multiEventListener(ConstructionWrapper c,
                ManagementAutomatableAdapter ae, int eventId, boolean register)
        {
            super(c);
            DebugOutput.log(
                    ConstructionStorage.automationEngine, 5,
                    "multiEventListener created");
            if (register)
            {
                InterconnectEngine.maEngine.addEventSink(this, eventId);
            }
            allOtherListeners = new Vector(2, 1);
            allOtherListeners.addElement(new externalEventListener(ae,
                    eventId));
            DebugOutput.log(
                    ConstructionStorage.automationEngine, 5,
                    "multiListener: adding event " + eventId);
        }

        public final baseEventListener addEventSink(ManagementAutomatableAdapter ae,
                int eventId)
        {
            DebugOutput.log(
                    ConstructionStorage.automationEngine, 5,
                    "multiListener: adding event " + eventId);
            InterconnectEngine.maEngine.addEventSink(this, eventId);
            allOtherListeners
                    .addElement(new externalEventListener(ae, eventId));
            return this;
        }

        public final baseEventListener addEventSink(ManagementAutomatableAdapter ae,
                String category)
        {
            DebugOutput
                    .log(ConstructionStorage.automationEngine,
                            5,
                            "Error: Cannot add a category listener when a non-category listener is already installed");
            return this;
        }

        public final baseEventListener removeEventSink(ManagementAutomatableAdapter ae,
                int eventId)
        {
            Enumeration els = allOtherListeners.elements();
            externalEventListener eel;
            while (els.hasMoreElements())
            {
                eel = (externalEventListener) els.nextElement();
                if (eel.getEventId() == eventId && eel.getListener() == ae)
                {
                    InterconnectEngine.maEngine
                            .removeEventSink(this, eventId);
                    allOtherListeners.removeElement(eel);
                    break;
                }
            }
            if (allOtherListeners.size() == 1)
            {
                // time to switch to a oneEventListener
                eel = (externalEventListener) allOtherListeners.elementAt(0);
                InterconnectEngine.maEngine.removeEventSink(this, eel
                        .getEventId());
                return new oneEventListener(construction, eel.getListener(),
                        eel.getEventId(), true);
            }
            return this;
        }

        public final baseEventListener removeEventSink(ManagementAutomatableAdapter ae,
                String category)
        {
            DebugOutput
                    .log(ConstructionStorage.automationEngine,
                            5,
                            "Error: Cannot remove a category listener when a non-category listener is already installed");
            return this;
        }

        public final void eventOccurred(AutomationEvent ae)
        {
            int eventId = ae.getEventId();
            Enumeration els = allOtherListeners.elements();
            externalEventListener eel;
            while (els.hasMoreElements())
            {
                eel = (externalEventListener) els.nextElement();
                if (eel.getEventId() == eventId)
                {
                    DebugOutput
                            .log(ConstructionStorage.automationEngine,
                                    5, "multiListener going to run construction event:" + eventId);

                    ConstructionWrapper.this.addEvent(ae);
                    break;
                }
            }
        }

        public final void dispatchEvent(AutomationEvent ae)
        {
            int eventId = ae.getEventId();
            Enumeration els = allOtherListeners.elements();
            externalEventListener eel;
            while (els.hasMoreElements())
            {
                eel = (externalEventListener) els.nextElement();
                if (eel.getEventId() == eventId)
                {
                    eel.eventOccurred(ae);
                    break;
                }
            }
        }

        public void unloadComponent()
        {
            Enumeration e = allOtherListeners.elements();
            externalEventListener o;
            while (e.hasMoreElements())
            {
                o = (externalEventListener) e.nextElement();
                o.unloadComponent();
            }
        }

        public boolean reconnectComponent(ManagementAutomatableAdapter ae)
        {
            Enumeration e = allOtherListeners.elements();
            externalEventListener o;
            while (e.hasMoreElements())
            {
                o = (externalEventListener) e.nextElement();
                if (o.reconnectComponent(ae))
                {
                    return true;
                }
            }
            return false;
        }

        private class externalEventListener implements AutomationListener
        {
            int eventId;
            ManagementAutomatableAdapter listener;
            int componentId;

            public externalEventListener(ManagementAutomatableAdapter al,
                    int eventId)
            {
                this.eventId = eventId;
                this.listener = al;
                this.componentId = al.getComponentId();
            }

            public final int getEventId()
            {
                return eventId;
            }

            public final ManagementAutomatableAdapter getListener()
            {
                return listener;
            }

            public final void eventOccurred(AutomationEvent ae)
            {
                listener.eventOccurred(ae);
            }

            public final void unloadComponent()
            {
                listener = null;
            }

            public boolean reconnectComponent(ManagementAutomatableAdapter ae)
            {
                if (componentId != ae.getComponentId())
                {
                    return false;
                }
                listener = ae;
                return true;
            }
        }
    }

    protected class oneCategoryEventListener extends baseEventListener
    {
        ManagementAutomatableAdapter listener;
        String category;
        int componentId;

        public oneCategoryEventListener(ConstructionWrapper c,
                ManagementAutomatableAdapter ae, String category,
                boolean register)
        {
            super(c);
            this.componentId = ae.getComponentId();
            if (register)
            {
                InterconnectEngine.maEngine.addEventSink(this, category);
            }
            this.listener = ae;
            this.category = category;
        }

        public final baseEventListener addEventSink(ManagementAutomatableAdapter ae,
                int eventId)
        {
            DebugOutput
                    .log(ConstructionStorage.automationEngine,
                            1,
                            "Error: cannot add a single listener when a category listener is installed");
            return this;
        }

        public final baseEventListener addEventSink(ManagementAutomatableAdapter ae,
                String category)
        {
            DebugOutput
                    .log(ConstructionStorage.automationEngine,
                            1,
                            "Error: cannot add more than one category listener");
            return this;
        }

        public final baseEventListener removeEventSink(ManagementAutomatableAdapter ae,
                int eventId)
        {
            DebugOutput
                    .log(ConstructionStorage.automationEngine,
                            1,
                            "Error: cannot add a single listener when a category listener is installed");
            return this;
        }

        public final baseEventListener removeEventSink(ManagementAutomatableAdapter ae,
                String category)
        {
            if (category.equals(this.category))
            {
                InterconnectEngine.maEngine.removeEventSink(this, category);
                return new baseEventListener(construction);
            }
            return this;
        }

        public final void eventOccurred(AutomationEvent ae)
        {
            DebugOutput
                    .log(ConstructionStorage.automationEngine,
                            5,
                            "oneCategoryEventListener: going to run construction:"
                                    + constructionName);
            addEvent(ae);
        }

        public final void dispatchEvent(AutomationEvent ae)
        {
            listener.eventOccurred(ae);
        }

        public void unloadComponent()
        {
            super.unloadComponent();
            listener = null;
        }

        public boolean reconnectComponent(ManagementAutomatableAdapter ae)
        {
            super.reconnectComponent(ae);
            if (componentId != ae.getComponentId())
            {
                return false;
            }
            listener = ae;
            return true;
        }
    }

    public class OutputState
    {
        boolean state = true;

        public final void truePath()
        {
            state = true;
        }

        public final void falsePath()
        {
            state = false;
        }

        public final boolean getState()
        {
            return state;
        }

        public final void reset()
        {
            state = true;
        }
    }

    class MyQueue
    {
        private Vector QeventsInBound = null;

        private int queueType = FIFO;

        MyQueue(int type)
        {
            queueType = type;
            QeventsInBound = new Vector(10);
        }

        protected int size()
        {
            return QeventsInBound.size();
        }

        protected Enumeration elements()
        {
            return QeventsInBound.elements();
        }

        protected void removeElement(Object ae)
        {
            synchronized (QeventsInBound)
            {
                QeventsInBound.remove(ae);
            }
        }

        protected void push(Object ae)
        {
            synchronized (QeventsInBound)
            {
                if (this.queueType == ConstructionWrapper.FIFO)
                {
                    QeventsInBound.addElement(ae);
                }
                else
                {
                    QeventsInBound.insertElementAt(ae, 0);
                }
            }
        }

        protected Object pop()
        {
            Object o = null;
            synchronized (QeventsInBound)
            {
                o = QeventsInBound.firstElement();
                QeventsInBound.removeElement(o);
            }
            return o;
        }

    }

}
