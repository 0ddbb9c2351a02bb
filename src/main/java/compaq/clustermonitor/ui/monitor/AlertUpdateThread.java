/*
 * Timer loop that calls the monitor's timerTriggered every ten seconds until the monitor's
 * autStart flag turns false, timerStop is set, or the thread is interrupted.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.Utility.DebugOutput;

/**
 *  OVERHEAD: Just a simple thread used by a start-stop timer
 */
class AlertUpdateThread
      extends Thread
{
  RedwoodUIMonitorComponent monitor;

  public AlertUpdateThread( RedwoodUIMonitorComponent monitor )
  {
    this.monitor = monitor;
  }

  public void run()
  {
    while( true )
    {
      if( monitor.autStart == false )
        break;
      if( monitor.timerStop )
        return;

      try
      {  sleep( 10000L );  }
      catch ( InterruptedException e )
      {
        // An interrupt always ends the loop; the stack trace is printed only if autStart was still
        // true.
        if( monitor.autStart == true )
          e.printStackTrace();
        break;
      }

        DebugOutput.log(RedwoodUIMonitorComponent.deviceDebug, 10, " AlertUpdateThread.run: now call timerTriggered");
        monitor.timerTriggered();
    }
  }
}
