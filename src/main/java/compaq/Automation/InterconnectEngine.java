/*
 * Routes automation events from producers to registered listeners. fireEvent puts an event on a
 * synchronized queue, and the engine's own thread takes each one in run and calls sendEvent.
 * sendEvent first hands matching responses to IEWaiter, then delivers the event to every listener
 * registered for its id, or to the forwarders when there are none. Listeners are kept in a
 * two-level table indexed by event id, and each is wrapped so it is served either on the caller's
 * thread or by a pooled dispatcher thread. One instance is created when the class loads and is
 * published in maEngine; destroy clears it, and initialize builds a new one.
 */
package compaq.Automation;

import com.objectspace.jgl.Queue;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.SynchedQueue;
import compaq.Utility.SystemCapabilities;
import compaq.Utility.ThreadCache;
import compaq.Utility.XEInfo;
import compaq.datamodel.DataModelReceiver;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class InterconnectEngine
    implements Runnable
{
    /**
     * Wraps one registered listener. A listener that is not a construction gets a private queue,
     * and at most one dispatcher thread at a time drains it, so a slow listener does not hold up
     * the engine thread.
     */
    private final class listenerWrapper
        implements Runnable
    {

        Queue eventsInBound;
        AutomationListener listener;
        boolean isRunning;
        boolean isConstruction;
        Object runSynchObj;

        public AutomationListener getListener()
        {
            return listener;
        }

        public void addEvent(AutomationEvent ae, boolean useDispatchers)
        {
            // Construction listeners run eventOccurred on the calling thread, and so do all
            // listeners when dispatchers are off, as during shutdown. When called from sendEvent,
            // that thread holds the engine lock.
            if(!useDispatchers || isConstruction)
            {
                listener.eventOccurred(ae);
            } else
            {
                // The push happens before needToRun. A drain thread that is still running sees the
                // new item at its next size check, and a thread that has already stopped has
                // cleared isRunning, which lets needToRun start a new one.
                eventsInBound.push(ae);
                needToRun();
            }
        }

        public void needToRun()
        {
            synchronized(runSynchObj)
            {
                if(!isRunning)
                {
                    isRunning = true;
                    dispatchThreads.getThread(this, true);
                }
            }
        }

        public void run()
        {
            boolean done = false;
            while(!done)
            {
                synchronized(runSynchObj)
                {
                    // The emptiness check and the clearing of isRunning share the lock with
                    // needToRun, so an event is never left queued with no thread coming for it.
                    if(eventsInBound.size() == 0)
                    {
                        isRunning = false;
                        done = true;
                    }
                }
                if(!done)
                    try
                    {
                        AutomationEvent event = (AutomationEvent)eventsInBound.pop();
                        listener.eventOccurred(event);
                    }
                    catch(Exception ex)
                    {
                        // A listener exception is logged, and the loop goes on with the next
                        // queued event.
                        DebugOutput.log(interconnectEngine, 5, String.valueOf("\tlistenerWrapper.run. error ").concat(String.valueOf(ex)));
                        ex.printStackTrace();
                    }
            }
        }

        /**
         * A wrapper compares equal to another wrapper, or to a bare listener, when the wrapped
         * listener equals it.
         */
        public boolean equals(Object obj)
        {
            if(obj instanceof listenerWrapper)
            {
                listenerWrapper lw = (listenerWrapper)obj;
                if(lw.listener.equals(listener))
                {
                    return true;
                } else
                {
                    return false;
                }
            }
            if(obj instanceof AutomationListener)
            {
                AutomationListener l = (AutomationListener)obj;
                if(l.equals(listener))
                {
                    return true;
                } else
                {
                    return false;
                }
            } else
            {
                return false;
            }
        }

        public listenerWrapper(AutomationListener alistener)
        {
            eventsInBound = new Queue();
            isRunning = false;
            isConstruction = false;
            runSynchObj = new Integer(0);
            listener = alistener;
            if(alistener instanceof compaq.Automation.ConstructionWrapper.baseEventListener)
                isConstruction = true;
        }
    }


    /**
     * Width of one bucket: event id 123 falls in bucket 123 / 50 = 2, at slot 123 % 50 = 23.
     */
    static final int BUCKET_SIZE = 50;
    /**
     * Location of this process; only responses whose getLocation equals it are handed to IEWaiter.
     */
    static int location = 0;
    public static InterconnectEngine maEngine;
    public boolean isShutdown;
    /**
     * listeners[bucket][slot] is a Vector of listenerWrapper for one event id.
     */
    Vector listeners[][];
    /**
     * Out-parameter for getBucket used by sendEvent; it keeps bucketOf[0] stable for
     * addEventSink, which reads it after its own getBucket call.
     */
    int bucket[];
    SynchedQueue events;
    /**
     * Listeners that receive events for ids with no registered sinks; null until the first
     * addEventForwarder.
     */
    Vector forwarders;
    Hashtable categories;
    /**
     * Out-parameter filled by getBucket in the registration and lookup methods, which all run
     * under the engine lock.
     */
    int bucketOf[];
    ThreadCache dispatchThreads;
    public static DebugSubsystem interconnectEngine = null;

    static 
    {
        interconnectEngine = DebugOutput.getDebugSubsystem("InterconnectEngine", "This level tracks the passing of all internal messages (java events), it can generate lots of info");
        // Creating the instance at class load sets maEngine and starts the engine thread, unless
        // construction fails.
        new InterconnectEngine();
    }


    public static final void setLocation(int l)
    {
        location = l;
    }

    private InterconnectEngine()
    {
        isShutdown = false;
        bucket = new int[1];
        events = new SynchedQueue();
        forwarders = null;
        categories = new Hashtable();
        bucketOf = new int[1];
        SystemCapabilities.addCapability("InterconnectEngine");
        try
        {
            dispatchThreads = new ThreadCache("InterconnectEngine Event Dispatchers");
            // Cache size 50 with growth turned off; servers keep a minimum of 5 threads, clients
            // 2.
            dispatchThreads.setCachesize(50);
            if(!XEInfo.isOnServer())
            {
                dispatchThreads.setMinCacheSize(2);
            } else
            {
                dispatchThreads.setMinCacheSize(5);
            }
            dispatchThreads.setGrowAsNeeded(false);
            dispatchThreads.setIdleTimeout(5000);
            dispatchThreads.initialize();
            maEngine = this;
            // Ten initial buckets cover event ids 0 to 499 before getBucket has to grow the table.
            listeners = new Vector[10][];
            (new Thread(this, "InterconnectEngine")).start();
        }
        catch(Exception e)
        {
            DebugOutput.log(interconnectEngine, 5, "Error initializing interconnect engine.");
            // On failure maEngine is reset to null, so a later initialize call builds a new
            // engine.
            maEngine = null;
        }
    }

    public static void initialize()
    {
        if(maEngine == null)
        {
            new InterconnectEngine();
        }
    }

    /**
     * Delivers every event still queued, on the calling thread with dispatchers off, until the
     * queue reports empty; it does not stop the engine thread.
     */
    public void shutdown()
    {
        do
        {
            AutomationEvent ae = (AutomationEvent)events.getItem(false);
            if(ae != null)
            {
                sendEvent(ae, false);
            } else
            {
                break;
            }
        } while(true);
    }

    public void destroy()
    {
        dispatchThreads.shutDown();
        // Releases blocked waitForEvent callers; they return null at their next wake-up.
        IEWaiter.shutDown();
        dispatchThreads = null;
        isShutdown = true;
        // isShutdown is set before this event is queued, so the event only wakes run from its
        // blocking getItem; run then sees the flag and exits without dispatching it.
        events.putItem(new GenericEvent(this, 1));
        listeners = null;
        maEngine = null;
    }

    public void finalize()
    {
        System.out.println("Interconnect engine finalized ");
    }

    public void fireEvent(AutomationEvent ae)
    {
        if(!isShutdown)
        {
            events.putItem(ae);
        } else
        {
            // After destroy, events are refused and a stack trace is printed instead of queuing
            // them.
            System.out.println("Sending events after shutdown");
            Thread.dumpStack();
        }
    }

    public AutomationEvent waitForEvent(AutomationEvent request, int maxWaitTime)
    {
        if(!isShutdown)
        {
            request.setWaitOnResponse();
            // The waiter is registered before the request is queued, so a reply delivered at once
            // still finds it. The method returns the reply, or null on timeout, on shutdown or
            // when called after destroy.
            IEWaiter waitElement = new IEWaiter(request);
            fireEvent(request);
            AutomationEvent reply = waitElement.getReply(maxWaitTime);
            if(reply != null)
            {
                return reply;
            }
        } else
        {
            System.out.println("Sending events after shutdown");
            Thread.dumpStack();
        }
        return null;
    }

    public synchronized void addEventForwarder(AutomationListener ae)
    {
        if(forwarders == null)
        {
            forwarders = new Vector(5);
        }
        if(!forwarders.contains(ae))
        {
            forwarders.addElement(ae);
        }
    }

    public synchronized void removeEventForwarder(AutomationListener ae)
    {
        if(forwarders != null && ae != null)
        {
            forwarders.removeElement(ae);
        }
    }

    /**
     * Returns the first DataModelReceiver with the given model id among the listeners for eventId,
     * or null. Like every lookup here it calls getBucket, which may grow the table, for example to
     * 25 buckets for id 1200.
     */
    public synchronized Object existInEventSink(int modelId, int eventId)
    {
        Vector list[] = getBucket(eventId, bucketOf);
        int slot = eventId % BUCKET_SIZE;
        DataModelReceiver existModel = null;
        if(slot < list.length && list[slot] != null)
        {
            Vector vect = list[slot];
            for(int i = 0; i < vect.size(); i++)
            {
                listenerWrapper lw = (listenerWrapper)vect.elementAt(i);
                Object curAE = lw.getListener();
                if(curAE instanceof DataModelReceiver)
                {
                    DataModelReceiver curDMR = (DataModelReceiver)curAE;
                    if(curDMR.getModelId() == modelId)
                    {
                        existModel = curDMR;
                        break;
                    }
                }
            }

        }
        return existModel;
    }

    /**
     * True only when this exact instance is registered for eventId and is a DataModelReceiver; any
     * other listener type gives false. As a result, addEventSink warns about duplicates of data
     * model receivers only.
     */
    public synchronized boolean existInEventSink(AutomationListener ae, int eventId)
    {
        Vector list[] = getBucket(eventId, bucketOf);
        int slot = eventId % BUCKET_SIZE;
        boolean retVal = false;
        if(slot < list.length && list[slot] != null)
        {
            Vector vect = list[slot];
            for(int i = 0; i < vect.size(); i++)
            {
                listenerWrapper lw = (listenerWrapper)vect.elementAt(i);
                Object curAE = lw.getListener();
                if(curAE instanceof DataModelReceiver && curAE == ae)
                {
                    retVal = true;
                    break;
                }
            }

        }
        return retVal;
    }

    /**
     * Resolves the name outside the lock and reports whether any listener is registered for its
     * id.
     */
    public boolean existInEventSink(String eventStr)
    {
        int eventId = Message.getMessageId(eventStr);
        boolean retVal = false;
        synchronized(this)
        {
            Vector list[] = getBucket(eventId, bucketOf);
            int slot = eventId % BUCKET_SIZE;
            if(slot < list.length && list[slot] != null)
            {
                Vector vect = list[slot];
                if(vect.size() > 0)
                {
                    retVal = true;
                }
            }
        }
        return retVal;
    }

    public synchronized void addEventSink(AutomationListener ae, int eventId)
    {
        if(existInEventSink(ae, eventId))
        {
            // A duplicate is still added after the warning, so that listener then receives the
            // event twice.
            System.out.println(String.valueOf(String.valueOf(String.valueOf("WARNING Re-Registering for events ").concat(String.valueOf(eventId))).concat(String.valueOf(" class "))).concat(String.valueOf(ae)));
        }
        Vector list[] = getBucket(eventId, bucketOf);
        int slot = eventId % BUCKET_SIZE;
        // Slot arrays start with 10 entries. Slot 23 grows the array to 24 entries, and the new
        // array is stored back into listeners, since list now points at a copy.
        if(slot > list.length - 1)
        {
            Object oldData[] = list;
            list = new Vector[slot + 1];
            System.arraycopy(oldData, 0, list, 0, oldData.length);
            listeners[bucketOf[0]] = list;
        }
        Vector vect = list[slot];
        if(vect == null)
        {
            vect = new Vector(5, 5);
            list[slot] = vect;
        }
        listenerWrapper w = new listenerWrapper(ae);
        vect.addElement(w);
    }

    /**
     * Removes only the first wrapper that holds this exact instance, so a listener added twice
     * needs two calls. An emptied slot is set to null, so sendEvent forwards events with that id.
     */
    public synchronized void removeEventSink(AutomationListener ae, int eventId)
    {
        Vector list[] = getBucket(eventId, bucketOf);
        int slot = eventId % BUCKET_SIZE;
        if(list != null && list.length > slot)
        {
            Vector v = list[slot];
            if(v != null)
            {
                for(int i = 0; i < v.size(); i++)
                {
                    listenerWrapper lw = (listenerWrapper)v.elementAt(i);
                    if(lw.getListener() == ae)
                    {
                        v.removeElementAt(i);
                        break;
                    }
                }

                if(v.size() == 0)
                {
                    list[slot] = null;
                }
            }
        }
    }

    public void addEventSink(AutomationListener ae, String messageId)
    {
        int eventId = Message.getMessageId(messageId);
        addEventSink(ae, eventId);
    }

    public void removeEventSink(AutomationListener ae, String messageId)
    {
        int eventId = Message.getMessageId(messageId);
        removeEventSink(ae, eventId);
    }

    // Listeners are grouped in buckets of 50 event ids; the bucket table grows on demand.
    private final Vector[] getBucket(int eventId, int bucketOut[])
    {
        bucketOut[0] = eventId / BUCKET_SIZE;
        int bucket = bucketOut[0];
        if(bucket > listeners.length - 1)
        {
            Object oldData[] = listeners;
            listeners = new Vector[bucket + 1][];
            System.arraycopy(oldData, 0, listeners, 0, oldData.length);
            oldData = null;
        }
        Vector vect[] = listeners[bucket];
        if(vect == null)
        {
            vect = new Vector[10];
            listeners[bucket] = vect;
        }
        return vect;
    }

    /**
     * Subscribes the listener to every id already registered in the category and to ids registered
     * later; an unknown category is created. Always returns true.
     */
    public synchronized boolean addEventSinkForCategory(AutomationListener ae, String category)
    {
        IEEventCategory ec = (IEEventCategory)categories.get(category);
        if(ec == null)
        {
            ec = new IEEventCategory();
            categories.put(category, ec);
        }
        ec.addListener(ae);
        return true;
    }

    /**
     * Returns false for an unknown category without touching the sinks.
     */
    public synchronized boolean removeEventSinkForCategory(AutomationListener ae, String category)
    {
        IEEventCategory ec = (IEEventCategory)categories.get(category);
        if(ec == null)
        {
            return false;
        } else
        {
            ec.removeListener(ae);
            return true;
        }
    }

    /**
     * Adds the id to the category, creating the category if needed, and subscribes its current
     * listeners to the id.
     */
    public synchronized void registerEvent(int eventId, String category)
    {
        IEEventCategory ec = (IEEventCategory)categories.get(category);
        if(ec == null)
        {
            ec = new IEEventCategory();
            categories.put(category, ec);
        }
        ec.addId(eventId);
    }

    public void registerEvent(String messageId, String category)
    {
        registerEvent(Message.getMessageId(messageId), category);
    }

    public void start()
    {
    }

    public void stop()
    {
        System.out.println("stop in interconnect engine");
    }

    /**
     * Blocks for each event. isShutdown is checked again after getItem returns, so the wake-up
     * event from destroy is not dispatched. Throwables from sendEvent are caught so the engine
     * thread keeps running.
     */
    public final void run()
    {
        do
        {
            if(isShutdown)
            {
                break;
            }
            AutomationEvent ae = (AutomationEvent)events.getItem(true);
            if(isShutdown)
            {
                break;
            }
            try
            {
                sendEvent(ae, true);
            }
            catch(Throwable t)
            {
                System.out.println("handled IE send event exception ");
                t.printStackTrace();
            }
        } while(true);
    }

    /**
     * A response for this location is passed to IEWaiter first and is then still delivered to the
     * listeners registered for its id.
     */
    private void sendEvent(AutomationEvent ae, boolean useDispatchers)
    {
        if(ae.getLocation() == location && ae.getResponseToEvent())
        {
            eventHasArrived(ae);
        }
        int eventId = ae.getEventId();
        Vector list[];
        synchronized(this)
        {
            // getBucket runs under the lock because it can replace the listeners table.
            list = getBucket(eventId, bucket);
        }
        int slot = eventId % BUCKET_SIZE;
        if(slot <= list.length - 1)
        {
            Vector v = list[slot];
            if(v != null)
            {
                // The lock is held for the whole loop, so registration changes wait until every
                // wrapper has the event. Each wrapper's failure is caught, so the rest still
                // receive the event.
                synchronized(this)
                {
                    for(Enumeration vals = v.elements(); vals.hasMoreElements();)
                    {
                        try
                        {
                            listenerWrapper lw = (listenerWrapper)vals.nextElement();
                            lw.addEvent(ae, useDispatchers);
                        }
                        catch(Throwable t)
                        {
                            System.out.println("handled IE send event exception ");
                            t.printStackTrace();
                        }
                    }

                }
            } else
            {
                // Events with no listener list for their id go to the forwarders.
                forwardEvent(ae);
            }
        } else
        {
            forwardEvent(ae);
        }
    }

    /**
     * Calls every forwarder on the current thread; with none, it only logs when the debug
     * subsystem's check(5) passes.
     */
    public final void forwardEvent(AutomationEvent ae)
    {
        if(forwarders != null && forwarders.size() != 0)
        {
            for(Enumeration e = forwarders.elements(); e.hasMoreElements();)
            {
                AutomationListener al = (AutomationListener)e.nextElement();
                al.eventOccurred(ae);
            }

        } else
        if(interconnectEngine.check(5))
        {
            DebugOutput.log(interconnectEngine, 1, String.valueOf("Forwarding event: no forwarders ").concat(String.valueOf(ae)));
        }
    }

    private final void eventHasArrived(AutomationEvent response)
    {
        if(interconnectEngine.check(5))
        {
            DebugOutput.log(interconnectEngine, 5, String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf("WaitForEvent arrived:").concat(String.valueOf(response.getLocation()))).concat(String.valueOf(" "))).concat(String.valueOf(response.getSourceEventId()))).concat(String.valueOf(" "))).concat(String.valueOf(response.getEventId())));
        }
        IEWaiter.eventHasArrived(response);
    }


}
