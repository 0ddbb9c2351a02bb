package compaq.Utility;

/**
    This class is an adapter for the Runnable interface.  It allows Runnables
    to be pooled in a ThreadCache so they don't have to be created every time
    one wishes to run something in a thread.
 */
public abstract class Runnable2 implements Runnable
{
    Thread myThread;

    /**
        The ThreadCache to hold all running references.
     */
    public static ThreadCache runnables = null;

    /**
        Determines if a static ThreadCache has been created;
     */
    public static boolean initialization = false;

    private static synchronized void init()
    {
        if ( !initialization )
        {
            runnables = new ThreadCache( "Runnable2 pool" );
            if ( XEInfo.isOnServer() )
            {
                runnables.setCachesize( 48 );
                runnables.setMinCacheSize( 5 );
            } else {
                runnables.setCachesize( 1 );
                runnables.setMinCacheSize( 1 );
            }
            runnables.setGrowAsNeeded( true );
            runnables.setIdleTimeout( 5000 );
            runnables.initialize();
            initialization = true;
            System.out.println( "Runnable2.Initialize()" );
        }
    }

    public Runnable2()
    {
        init();
    }

    /** 
        Sets the thread used by this Runnable.
        @param thread A thread object to be used only by this Runnable.
     */
    public void setThread( Thread thread )
    {
        myThread = thread;
    }

    /** 
        Return the Thread object assigned to this Runnable.
        @return a Thread object for this Runnable to use.
     */
    public Thread getThread()
    {
        return myThread;
    }

    /** 
       Clear the Thread pointer so the Runnable can use the ThreadCache again.
     */
    public void clearThread()
    {
        myThread = null;
    }

    /** 
        Alters the execution priority of the thread assigned to this Runnable.
        @param priority a priority for the thread to run at. Integers from 1 to
        10 are supported, where higher numbers represent a higher execution
        priority.
        @exception NullPointerException - if the thread is null
        @exception SecurityException - if the current thread can't modify this 
            thread
        @exception IllegalArgumentException - if the priority is not in the range
            1 to 10
     */
    public void setPriority( int priority ) throws 
                                                   NullPointerException,
                                                   SecurityException, 
                                                   IllegalArgumentException
    {
        myThread.setPriority( priority );
    }

    /** 
        Run the argument Runnable in one of the threads contained in the static
        ThreadCache object.
        @param toRun a Runnable object that needs to run.
     */
    public static void runThis( Runnable toRun )
    {
        if ( !initialization )
        {
            init();
        }
        runnables.getThread( toRun, true );
    }

    /** 
        Shuts down the ThreadCache containing all Runnables.
     */
    public static void shutDown()
    {
        System.out.println( "Runnable2.shutDown() is called" );
        if ( initialization )
        {
            System.out.println( "Runnable2.shutDown()" );
            runnables.shutDown();
            initialization = false;
            runnables = null;
        }
    }

  /**
   * Clears the initialization flag and returns the Runnable2 Thread Cache
   */

  public static ThreadCache getRunnable2ThreadCache() {

    initialization = false;

    if (false != false)
      init();

    return runnables;
  }

    /** 
        The work to be run in a thread.
     */
    public abstract void run();

}
