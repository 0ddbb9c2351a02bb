/*
 * A worker thread owned by a ThreadCache. wakeup hands it one Runnable and starts the thread on
 * first use. run then loops: waitForRunner blocks until a job arrives, the job runs with its start
 * time recorded for the ran-too-long check, and the optional callback is told when the job ends.
 * The worker then reports to the cache through iAmDone and iAmFree. kill, or a false reply from
 * iAmFree, ends the loop. Runnable2 jobs are told which worker runs them while they run.
 */
package compaq.Utility;

import java.util.Date;

class CachedThread extends Thread {



   Runnable runner = null;
   boolean  alive = true;
   ThreadCache cache = null;
   boolean terminated = false;
   boolean started    = false;

   /**
    * Time limit in seconds for the current job; -1 means no limit. It is reset to -1 after each
    * job, so a limit set through setMaxRunTime covers only one job.
    */
   long maxRunTime = -1;
   /**
    * The same limit in milliseconds, kept in step by setMaxRunTime: a limit of 30 becomes 30000.
    */
   long maxRunTimeMilli = -1;
   Date startTime = null;
   Runnable theRunningThread = null;
   /**
    * Wall-clock milliseconds when the last job finished; set in run after each job.
    */
   long lastIdle;

   private ThreadCacheCallback cbClass = null;

   public static DebugSubsystem threadDebug = null;
   static {
       threadDebug = DebugOutput.getDebugSubsystem("Threads");
   }

   /** Creates a new instance of CachedThread */
   CachedThread( ThreadCache cache,
                 int i) {
      // The thread name joins the cache's thread group name and the index, so a group named Pool
      // with i 3 gives Pool:3.
      super(cache.getThreadGroup(), cache.getThreadGroup().getName() + ":" +  i);

      this.cache = cache;

      setPriority( cache.getThreadPriority() );

      // A daemon thread, so idle workers don't keep the JVM running.
      setDaemon(true);
   }

   public synchronized void start(){
     alive = true;
     super.start();
     started = true;
   }
   public synchronized void kill(){
     // Clearing alive and waking the waiter makes waitForRunner return null, so run leaves its
     // loop.
     alive = false;
     notifyAll();
   }

   public synchronized void killAttachedThread()
   {
       if(theRunningThread != null)
       {
           try
           {
               DebugOutput.log(threadDebug,1, "Trying to interupt thread " + Thread.currentThread().getName() + " Max run time is " +  maxRunTime);
               // Interrupts this thread (it stops only where the job checks). Any failure here is only
               // printed.
               interrupt();
           }
           catch(Exception ex)
           {
               System.out.println("Kill exception " + ex);
           }

       }

   }

   public long getLastIdle() {
       return lastIdle;
   }

   public long getMaxRunTime()
   {
       return maxRunTime;
   }

   public void setMaxRunTime(long runTime)
   {

       maxRunTime = runTime;
       maxRunTimeMilli = runTime * 1000;
       if(threadDebug.check(10))
       {
           DebugOutput.log(threadDebug, 10,   "ThreadCache:  max runtime for"
                                             +Thread.currentThread().getName()
                                             +" set to "
                                             +maxRunTime
                                             +" sec ");
       }
   }


   public boolean shouldKillSinceRanToLong()
   {
       // Only a set limit with a job running is checked: with a 30 s limit and a start at time t,
       // this is true once the clock passes t + 30000 ms.
       if((maxRunTime != -1) && (startTime != null))
       {
           Date now = new Date();
           if(now.getTime() > (startTime.getTime() + maxRunTimeMilli))
           {
               DebugOutput.log(threadDebug,3, "ThreadCache: ran too long! " +  Thread.currentThread().getName() + " Time " + maxRunTime);
               return true;
           }
           else
           {
               return false;
           }
       }
       else
       {
           return false;
       }
   }

   public void run(){
       
      while(alive) {

          // Blocks until wakeup hands over a job, or until kill clears alive, which gives null.
          theRunningThread = waitForRunner();
          if(theRunningThread != null) {

              if(theRunningThread instanceof Runnable2) {
                  Runnable2 r = (Runnable2)theRunningThread;
                  r.setThread(this);
              }

           
              //If set to debug, only record events for threads that
              //start with "Runnable2"
              String className = theRunningThread.getClass().getName();
              String threadName = Thread.currentThread().getName();
              boolean showDebug = true;
              if( (!threadDebug.check(10)) && (!threadName.startsWith("Runnable2"))){
                 showDebug = false;
              }

                  if(showDebug && threadDebug.check(10))
                  {
                      DebugOutput.log(threadDebug, 10,   "ThreadCache: run():          Thread Start: "
                                        +Thread.currentThread().getName()
                                       + ", Class= "
                                       +className);
                  }
              try {
                  // The start time is set just before the job so shouldKillSinceRanToLong measures
                  // the job alone.
                  startTime = new Date();
                  theRunningThread.run();
              }
              catch(Throwable e)
              {
                  // Any Throwable from the job is logged and swallowed, so the worker survives for
                  // the next job.
                  DebugOutput.log(threadDebug, 5,   "ThreadCache: run(): Exception "
                                        +e
                                       +" on  "
                                       +className);

                  if(threadDebug.check(5)) {
                      e.printStackTrace();
                  }
              }

                  if(showDebug && threadDebug.check(10))
                  {
                      DebugOutput.log(threadDebug, 10,   "ThreadCache: run():         Thread Return: "
                                       +threadName
                                       + ", Class= "
                                       +className);
                  }

              lastIdle = System.currentTimeMillis();
              if(cbClass != null) {
                  try {
                      cbClass.threadCompletedRun( theRunningThread );
                  }
                  catch (Throwable Ex) {
                      DebugOutput.log(threadDebug, 2, "ThreadCache: run(): exception on thread callback" + Ex);
                  }
              }
              // Reports back to the cache; if iAmFree returns false, this worker ends after this
              // job instead of waiting for another.
              cache.iAmDone(this);
              if (!cache.iAmFree(this)) {
                  alive = false;
              }

              // Runnable2 jobs were bound to this worker before running and are released here.
              if(theRunningThread instanceof Runnable2){
                  Runnable2 r = (Runnable2)theRunningThread;
                  r.clearThread();
              }
              theRunningThread = null;
              maxRunTime = -1;
              startTime = null;

          }

          //Exit loop if not alive
          if(!alive){
              break;
          }

      } // while alive

      started = false;

  }

   public void setCbClass(ThreadCacheCallback cbClass) {
        this.cbClass = cbClass;
    }

    synchronized boolean wakeup(Runnable runnable) {
       if(threadDebug.check(30))
       {
           DebugOutput.log(threadDebug, 30, "ThreadCache: wakeup() - started is " + started);
       }
       // First use starts the thread; run then picks up runner once waitForRunner sees it.
       if(!started){
        runner = null;
        alive = true;
        start();
       }
       runner = runnable;
       notifyAll();

       if(threadDebug.check(30))
       {
           DebugOutput.log(threadDebug, 40, "ThreadCache: wakeup: Calling notifyAll()");
       }
       return true;
   }

   public Runnable getAssociatedRunnable() {
       if(alive){
           return theRunningThread;
       }else{
           return null;
       }
   }

   synchronized Runnable waitForRunner( ) {

         while( alive ) {
            // Takes the pending job and clears the slot, so each handed-over Runnable runs once;
            // an interrupt while waiting just loops back to wait.
            if( runner != null ) {
               Runnable torun = runner;
               runner = null;
               return torun;
            }

            try {
               wait();
            } catch (InterruptedException e) {
            }
         }
      return null;
   }

}
