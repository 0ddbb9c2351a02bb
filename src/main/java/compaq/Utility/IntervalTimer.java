/*
 * Runs one daemon thread that ticks every registered listener about once a second. When a
 * listener's getInterval() ticks have passed, its timerTriggered is called with the shared
 * timerEvt, and its countdown restarts. The only instance, oneSecondTimer, is created during class
 * initialization, and its constructor starts the thread.
 */
package compaq.Utility;

import java.util.Enumeration;
import java.util.Vector;

public final class IntervalTimer extends Thread {
  private static Vector listeners = new Vector();

  /**
   * Constructor
   *
   */
  private IntervalTimer()
  {
    super();
    setName("IntervalTimer");
    setDaemon(true);
    start();
  }

  private class timeKeeper
  {
    TimerListener listener;
    int countDown;
  
    public timeKeeper(TimerListener listener)
    {
      this.listener=listener;
      countDown=listener.getInterval();
    }
  
    public void tick()
    {
      // With an interval of 3, the count goes 3, 2, 1, 0, so the listener fires on the third tick.
      // An interval of 0 or less fires on every tick.
      countDown--;
      if(countDown<=0)
        {listener.timerTriggered(timerEvt);
        countDown=listener.getInterval();}
    }

    public TimerListener getListener()
    {
      return(listener);
    }
  }

  TimerEvent timerEvt=new TimerEvent(this);

  public void run() 
  {
    timeKeeper targetToTick;
    try{
      Thread.sleep(1000);
    } catch(InterruptedException e){ }

    while(true){
      try{
        // An interrupt during this sleep ends the thread, unlike the first sleep.
        Thread.sleep(1000); // wait for a second
      } catch(InterruptedException e){
        return;
      }
      for (int i = 0 ; i < listeners.size() ; i++) {
        try{
          // Another thread may remove an entry between the size() check and this read.
          targetToTick=(timeKeeper)listeners.elementAt(i);
        }catch(ArrayIndexOutOfBoundsException aex){
          continue; // just continue
        }
        try{
          // An exception from one listener is dropped, so the other listeners and the thread keep
          // running.
          targetToTick.tick();
        }catch(Exception e){ }
      }
    }
  }

  public static IntervalTimer oneSecondTimer=new IntervalTimer();

  private void addListener(TimerListener l)
  {        
    listeners.addElement(new timeKeeper(l));
  }

  public static synchronized void addTimerListener(TimerListener theListenerToAdd)
  {
    // Any existing entry for the same listener is removed first, so adding it again restarts its
    // countdown.
    boolean wasRemoved=false;
    for(Enumeration l = listeners.elements(); l.hasMoreElements(); )
    {
      timeKeeper k=(timeKeeper)l.nextElement();
      if(k.getListener()==theListenerToAdd)
      {listeners.removeElement(k);wasRemoved=true;}
    }
    oneSecondTimer.addListener(theListenerToAdd);
  }

  public static synchronized void removeTimerListener(TimerListener listener)
  {
    for(Enumeration l = listeners.elements(); l.hasMoreElements(); )
    {
      timeKeeper k=(timeKeeper)l.nextElement();
      if(k.getListener()==listener) listeners.removeElement(k);
    }
  }

}
