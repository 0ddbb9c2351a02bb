package compaq.Utility;

import com.objectspace.jgl.DList;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Implements a generic cache of Reusable
 * threads. Instances of ThreadCache should be created to
 * provide threads of a specific ThreadGroup type for
 * a given component.
 * <p>
 * The most frequently used public methods are the constructor, the shutDown method
 * and the getThread method.
 * <p>
 * The cache is allocated on demand, with a cache size limit, an idle timeout
 * method available to kill unused threads (and shrink the cache) after a set period
 * of time, and the option of growing the cache above the maximum.
 * <p>
 * A callback can be passed through the getThread method.  The requiring class should
 * then implement <tt>ThreadCacheCallback</tt> and implement <tt>threadCompletedRun</tt>.
 */
public class ThreadCache implements TimerListener
{

    // ////////////////////////////////////////////////////////////////////
    // internal private "commands" for the synchronized methods
    // ////////////////////////////////////////////////////////////////////
    private static final int GET_THREAD_COUNT = 1;
    private static final int INCREMENT_THREAD_COUNT = 2;
    private static final int DECREMENT_THREAD_COUNT = 3;

    // ////////////////////////////////////////////////////////////////////
    // Constructor options
    // ////////////////////////////////////////////////////////////////////
    public final static int NO_MAX_RUN_TIME = -1;

    // ////////////////////////////////////////////////////////////////////
    // Private const
    // ////////////////////////////////////////////////////////////////////
    private static final int DEFAULT_CACHESIZE = 5;

    // ////////////////////////////////////////////////////////////////////
    // instance data
    // ////////////////////////////////////////////////////////////////////
    protected boolean inited = false;
    protected ThreadGroup group = null;
    /**
     * Caps threadcount unless growasneeded is set; threads above it are dropped as they return
     * through iAmFree.
     */
    protected int cachesize = DEFAULT_CACHESIZE;
    /**
     * Counts every created thread still kept, free or in use. Change it only through
     * accessThreadCount.
     */
    protected int threadcount = 0;
    protected int threadid = 0;
    /**
     * Both the number of threads initialize starts and the floor below which timerTriggered stops
     * reaping idle threads.
     */
    protected int idlethreads = 1;
    protected boolean growasneeded = false;
    protected long defaultMaxRunTime = NO_MAX_RUN_TIME;
    /**
     * Free threads are pushed at the front and taken from the back, so the longest-idle thread is
     * reused first.
     */
    protected DList freelist = new DList();
    protected DList inUseList = new DList();
    /**
     * Milliseconds, compared against currentTimeMillis differences: 5000 reaps a free thread idle
     * more than 5 s.
     */
    protected int idletimeout = 5000;
    protected int threadpriority = Thread.NORM_PRIORITY;
	/**
	 * Once set, iAmFree drops every returning thread.
	 */
	boolean isShutDown = false;

    // ////////////////////////////////////////////////////////////////////
    // Static instance
    // ////////////////////////////////////////////////////////////////////
    public static DebugSubsystem threadDebug = null;
    static
    {
        threadDebug = DebugOutput.getDebugSubsystem("Threads");
    }

    // ////////////////////////////////////////////////////////////////////
    // Ctors/Dtor
    // ////////////////////////////////////////////////////////////////////

    /**
     * Creates a new thread cache in the given thread group.  this
     * is the most general of the constructors; most others just
     * cause a new thread group to be created and call this one.
     */
    public ThreadCache(ThreadGroup group)
    {
        this.group = group;
        // Registration happens here, so timerTriggered can run before initialize.
        IntervalTimer.addTimerListener(this);
    }

    /**
     * Creates a new thread cache in the given thread group,
     * naming the thread group.
     */
    public ThreadCache(String name)
    {
        this(new ThreadGroup(name));
    }

    /**
     * Creates a new thread cache in the given thread group,
     * naming the thread group.
     */
    public ThreadCache(ThreadGroup parent, String name)
    {
        this(new ThreadGroup(parent, name));
    }

    /**
     * This method initializes the thread cache.
     * This will actually create 'idlethreads' threads
     * and will start each of them.
     */
    public synchronized void initialize()
    {
        String parentThread = Thread.currentThread().getName();
        // Logging is skipped unless check(15) passes or the calling thread's name starts with
        // Runnable2.
        boolean showDebug = true;
        // don't show these creations as they are considered "global" default
        // threads and this way we ignore them and only look at ones created
        // by runnables when we use "Runnable2" in the logging config file.
        if (!threadDebug.check(15) && !parentThread.startsWith("Runnable2"))
            showDebug = false;

        CachedThread last = null;
        for (int i = 0; i < idlethreads; i++)
        {
            CachedThread t = createThread();
            // Each thread is listed as free before it starts. Calling initialize again adds
            // another idlethreads threads.
            freelist.pushFront(t);
            t.start();
            if (showDebug)
            {
                DebugOutput.log(
                    threadDebug,
                    10,
                    "ThreadCache: initialize:  New free thread: "
                        + t.getName()
                        + ", parent= "
                        + parentThread);
            }
        }
        // Set last; getThread throws until initialize has run.
        inited = true;
    }

    // ////////////////////////////////////////////////////////////////////
    // Thread Control methods
    // ////////////////////////////////////////////////////////////////////
    /**
     * Removes the thread from the in-use list.
     */
    final synchronized void iAmDone(CachedThread t)
    {
        // Only unlists the thread; the count is adjusted in iAmFree.
        inUseList.remove(t);
    }

    /**
     * Actually return the thread to the free list -
     * of course, only if we want to...
     *  - if we are shut down or have too many threads, the thread count
     *    is decremented and false is returned.
     */
    final synchronized boolean iAmFree(CachedThread t)
    { 
    	// Uses > rather than >=. With cachesize 5, a thread returning at count 6 is dropped and
    	// the count goes to 5, while the next one returning at 5 is kept.
    	if (isShutDown || accessThreadCount(GET_THREAD_COUNT) > cachesize)
    	{
    		// The count falls here because a false return means the thread does not rejoin the
    		// free list.
    		accessThreadCount(DECREMENT_THREAD_COUNT);
    		notifyAll();
    		return false;
    	}
    	if (accessThreadCount(GET_THREAD_COUNT) <= cachesize)
		{
        	freelist.pushFront(t);
        	// Wakes allocateThread callers blocked in wait().
        	notifyAll();
        	return true;
		}
    	 else
    	 	return false;
    }

    
    public void finalize()
    {
    	// A collected cache shuts its threads down the same way an explicit shutDown does.
    	shutDown();
    }

    // ////////////////////////////////////////////////////////////////////
    // Informational methods and shutdown.
    // ////////////////////////////////////////////////////////////////////
    public int getTotalThreads()
    {
        return accessThreadCount(GET_THREAD_COUNT);
    }

    public int getThreadsInUse()
    {
        return inUseList.size();
    }
    
    public synchronized Vector getThreadsInUseList()
    {
        Vector v = new Vector(10);
        
        // Threads with no associated Runnable are left out of the result.
        Enumeration e = inUseList.elements();
        while (e.hasMoreElements() )
        {
            CachedThread ct = (CachedThread) e.nextElement();
            Runnable aThread = ct.getAssociatedRunnable();
            if (aThread != null)
                v.addElement(aThread);
        }
        return v;
    }

    public synchronized void shutDown()
    {
		// Set first, so threads finishing during shutdown are dropped by iAmFree instead of
		// rejoining the free list.
		isShutDown = true;
        // first, get rid of all the threads in our free list
        Enumeration e = freelist.elements();

        // Stops idle reaping before the lists are cleared.
        IntervalTimer.removeTimerListener(this);
        while (e.hasMoreElements())
        {
            CachedThread ct = (CachedThread) e.nextElement();
            accessThreadCount(DECREMENT_THREAD_COUNT);
            ct.kill();
        }
        freelist.clear();

        // Then, kill all threads currently in use.
        e = inUseList.elements();
        while (e.hasMoreElements())
        {
            CachedThread ct = (CachedThread) e.nextElement();
            ct.kill();
            // Unlike free threads, in-use ones also get killAttachedThread.
            ct.killAttachedThread();            
        }

        inUseList.clear();
        notifyAll();

        DebugOutput.log(
            threadDebug,
            1,
            "ThreadCache: shutdown thread "+this);            
    }

    // ////////////////////////////////////////////////////////////////////
    // internal methods
    // ////////////////////////////////////////////////////////////////////
    private synchronized CachedThread createThread()
    {
        // Counted before construction, so threadid numbering starts at 1 and the count already
        // includes the new thread.
        accessThreadCount(INCREMENT_THREAD_COUNT);
        threadid++;
        return new CachedThread(this, threadid);
    }

    /**
     * Allocates an idle thread.
     */
    protected synchronized CachedThread allocateThread(boolean waitp)
    {
        CachedThread t = null;
        boolean newThread = false;
    
        String parentThread = Thread.currentThread().getName();
        boolean showDebug = true;
        if (!threadDebug.check(15) && !parentThread.startsWith("Runnable2"))
            showDebug = false;

        if (showDebug)
        {
            DebugOutput.log(
                threadDebug,
                10,
                "ThreadCache: allocateThread:       parent= " + parentThread +
                ", threadcount= " + accessThreadCount(GET_THREAD_COUNT) + "/" + cachesize +
                ", grow= " + growasneeded);
        }

        // first, look in the free list for a thread.  If it's empty, if the
        // thread count hasn't hit the actual max yet, then JIT create another 
        // thread up to the max, then wait.
 
        for (;;)
        {
            if (freelist.size() != 0)
            {
                t = (CachedThread) freelist.popBack();
                break;
            }
            else if ((accessThreadCount(GET_THREAD_COUNT) >= cachesize) && (!growasneeded))
            {
                // Reached only when no thread is free and the cap is hit with growth not allowed.
                if (waitp)
                {
                    if (showDebug)
                    {
                        DebugOutput.log(
                            threadDebug,
                            10,
                            "ThreadCache: allocateThread: calling wait(): threadcount= " + accessThreadCount(GET_THREAD_COUNT) +
                            "/" + cachesize + ", grow= " + growasneeded);
                    }
                        
                    // wait() releases this lock so iAmFree can add a thread. The loop then checks
                    // the free list again, and interruption is ignored.
                    try
                    {
                        wait(); // block until we are notified there is a new free thread.
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
                else
                    return null;
            }
            else    // create another thread and start it.
            {
                // With growasneeded set, this can push threadcount past cachesize; the extra
                // threads are dropped as they come back through iAmFree.
                t = createThread();
                t.start();
                break;
            }
        }

        if( showDebug)
        {
            DebugOutput.log(
                threadDebug,
                10,
                "ThreadCache: allocateThread: Got thread"
                    + ((newThread) ? "+ : " : "- : ")
                    + t.getName()
                    + ", parent= "
                    + parentThread);
        }

        // add this to our inuse list and return it.
        inUseList.add(t);
        return t;
    }

    // ////////////////////////////////////////////////////////////////////
    // public runtime methods
    // ////////////////////////////////////////////////////////////////////
    /**
     * Runs the runnable on a cached thread - if maxRunTime
     * is specified it is set as the thread's maximum run time,
     * otherwise the default maximum run time is used.
     */
    public boolean getThread(Runnable runnable, boolean waitp, ThreadCacheCallback cbClass, long maxRunTime)
    {
        // initialize must have run first, even for a non-waiting call.
        if (!inited) 
            throw new RuntimeException("Uninitialized thread cache");

        for (;;)
        {
            // Null only when waitp is false and no thread can be had.
            CachedThread t = allocateThread(waitp);
            if (t == null)
                return false;
            DebugOutput.log(
                threadDebug,
                40,
                "ThreadCache: calling wakeup() cbclass is " + cbClass);
            // Set on every allocation, so a null callback clears one left from an earlier run.
            t.setCbClass(cbClass);
            // NO_MAX_RUN_TIME falls back to defaultMaxRunTime, which starts as NO_MAX_RUN_TIME
            // itself.
            if (maxRunTime != NO_MAX_RUN_TIME)
                t.setMaxRunTime(maxRunTime);
            else
                t.setMaxRunTime(defaultMaxRunTime);

            if (t.wakeup(runnable))
            {
                return true;
            }

            // otherwise, the thread wasn't idle anymore; try another one.
        }
    }

    /**
     * Gets a thread for the given runnable with a callback to be
     * notified, using no specific maximum run time.
     */
    public boolean getThread(Runnable runnable, boolean waitp, ThreadCacheCallback cbClass)
    {
        return getThread(runnable, waitp, cbClass, NO_MAX_RUN_TIME);
    }

    /**
     * Gets a thread for the given runnable.  If the "wait" argument is true, the method will not
     * return until a thread is available; otherwise, it will return immediately.  The method returns
     * true if the thread was successfully allocated, or false if there was no thread available and
     * the wait option was false.
     */
    public boolean getThread(Runnable runnable, boolean waitp)
    {
    	return getThread(runnable, waitp, null, NO_MAX_RUN_TIME);
    }

    /**
     * Returns the thread group associated with this thread cache.
     */
    public ThreadGroup getThreadGroup()
    {
        return group;
    }

    /**
     * Sets the maximum thread cache size.  Use the updateMinimum flag to specify whether
     * the minimum value should be changed along with this (it is set to one
     * half of the maximum cache size if the updateMinimum flag is true).
     */
    public synchronized void setCachesize(int cachesize, boolean updateMinimum)
    {
        // No threads are created or killed here. A smaller cap takes effect as threads return or
        // are reaped.
        this.cachesize = cachesize;
        // The minimum becomes half the cap, rounded down: 9 gives 4.
        if (updateMinimum)
            idlethreads = cachesize >> 1;
    }

    /**
     * Sets the maximum thread cache size.
     */
    public void setCachesize(int cachesize)
    {
        setCachesize(cachesize, false);
    }

    /**
     * Sets the minimum thread cache size.
     */
    public void setMinCacheSize(int min)
    {
        // Also the floor timerTriggered reaps down to. No threads are started here.
        this.idlethreads = min;
    }

    /**
     * Specifies whether the thread cache can be made "larger" by allocating
     * more threads.
     */
    public void setGrowAsNeeded(boolean onoff)
    {
        this.growasneeded = onoff;
    }

    /**
     * Method sets the priority to be applied to any
     * threads that are newly created (including when
     * initialize is called).  Priority for existing
     * threads is unchanged.  Default priority for
     * a new thread cache is Thread.NORM_PRIORITY.
     */
    public void setThreadPriority(int priority)
    {
        this.threadpriority = priority;
    }
    
    /**
     * Returns the Thread priority of threads managed
     * by this thread cache (including new threads).
     *
     * @return the Thread priority
     */
    public int getThreadPriority()
    {
        return this.threadpriority;
    }

    // ////////////////////////////////////////////////////////////////////
    // Idle Timeout methods
    // ////////////////////////////////////////////////////////////////////
    public void setIdleTimeout(int idletimeout)
    {
        synchronized (this)
        {
            this.idletimeout = idletimeout;
        }
    }


    // ////////////////////////////////////////////////////////////////////
    // TimerListener Methods
    // ////////////////////////////////////////////////////////////////////
    public int getInterval()
    {
        return 60;
    }

    /**
     * This method is only called if the timer is active.
     */
    public synchronized void timerTriggered(TimerEvent event)
    {
        // One timestamp serves the whole pass.
        final long current = System.currentTimeMillis();
        Enumeration e = freelist.elements();
        Vector removeList = new Vector();
        // Reaping stops as soon as the count is back down to idlethreads.
        while (e.hasMoreElements() && accessThreadCount(GET_THREAD_COUNT) > idlethreads)
        {
            CachedThread o = (CachedThread) e.nextElement();
            // Milliseconds since the thread last went idle.
            int diff = (int) (current - o.getLastIdle());
            if (diff > idletimeout)
            {
                removeList.addElement(o);
                // The count drops at once, so the loop condition sees each kill.
                accessThreadCount(DECREMENT_THREAD_COUNT);
                o.kill();
            }
        }
        // remove the threads that are idle for too long.
        e = removeList.elements();
        // Removal waits until after the enumeration, so the free list isn't changed while it is
        // being walked.
        while (e.hasMoreElements())
        {
            Object o = e.nextElement();
            freelist.remove(o);
        }

        // ok - now let's go through the in-use list and see if
        // any threads have been running for too long.  If so,
        // we will log a message.
        e = inUseList.elements();
        while (e.hasMoreElements())
        {
            CachedThread ct = (CachedThread) e.nextElement();
            // Threads that overran are only logged here, not killed.
            if (ct.shouldKillSinceRanToLong())
            {
                DebugOutput.log(
                    threadDebug,
                    1,
                    "ThreadCache:ran too long " + group.getName());
            }
        }
    }

    /**
     * Reads, increments or decrements the threadcount under the
     * object's lock and returns the resulting value.
     */
    private synchronized int accessThreadCount(int action)
    {
		// The lock is re-entrant, so callers already holding it can call this. Any action other
		// than increment or decrement just reads. The value returned is the one after the change.
		if( action == INCREMENT_THREAD_COUNT)
			threadcount++;
		else if( action == DECREMENT_THREAD_COUNT)
			threadcount--;
        return threadcount;
    }
}
