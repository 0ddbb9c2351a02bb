package compaq.clustermonitor.ui.properties;

/** This is a timer thread that simply waits for a period of time and then
  *  calls back a given timeout handler.
  *  The invoker and target of this thread is the cmx property sheet
  */

public class TimerThread extends Thread
{

    public final static long  timeout = 15000; // 15 sec

    private CmxPropertySheet invoker;
    private boolean isNormal = true;

    public TimerThread(CmxPropertySheet invoker)
    {
        this.invoker = invoker;
    }

    public void run()
    {
        try
        {
            // An interrupt ends the sleep early and suppresses the callback; otherwise
            // checkTimeout runs once, 15 seconds after start.
            Thread.sleep(timeout);
        }
        catch (Exception e)
        {
            System.out.println("CMX proprty timer thread death.");
            isNormal = false;
        }

        if (isNormal)
            invoker.checkTimeout();
    }

}
