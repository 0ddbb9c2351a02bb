package compaq.ui.View.TableView;

/**
 * Class used to encapsulate rendering code for treetable cells that
 * want to run a timer
 */

class MTTimer extends Thread
{


   private MTTimed target;
   private int intervalInSeconds;
   private boolean wasInterupted = false;
   private long stTime = 0;

   /**
    * Creates the timer
    *
    *@param	timedTarget	object who wants a timer
    *@param	seconds	number of seconds between timer expirations
    */
   public MTTimer(MTTimed timedTarget,int seconds)
   {
	   target = timedTarget;
	   intervalInSeconds = seconds;
	   stTime=System.currentTimeMillis();
	   // A daemon thread, so a running timer does not keep the JVM alive.
	   this.setDaemon( true );

   }

   /**
   Changes the number of seconds between timer expirations
   */
   public void updateTimeout(int seconds)
   {
	intervalInSeconds = seconds;
   }

   public void run()
   {
	  while( true )
      {

         // check once a second whether the interval has passed
         try
		{
			sleep(1000);
		}
		catch(InterruptedException e){}
		// The interval is checked only once a second, so a tick can fire up to about a second
		// late. For example, with 5 seconds the elapsed time must exceed 5000 ms, so the first
		// tick comes after 6 sleeps. A new value from updateTimeout applies at the next check.
		if((System.currentTimeMillis()) - stTime > (intervalInSeconds*1000))
		{
			target.tickExpired();
			// The clock restarts after tickExpired returns, so time spent in the callback does not
			// count toward the next interval.
			stTime = System.currentTimeMillis();
		}
      }
   }

}
