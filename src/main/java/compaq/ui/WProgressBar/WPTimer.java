package compaq.ui.WProgressBar;

/**
 * The WPTimer class acts as a simple timer.  Every so often,
 * this thread notifies its target by calling the tickExpired 
 * method.
 * The interval (in seconds) is fixed when the timer is created.
 */
class WPTimer extends Thread {

private WPTimed target;
private int intervalInSeconds;

/**
 * Creates a timer thread with the interval in seconds
 * countdown until it contacts a WPTimed object.
 * @param target WPTimed the WPTimed object the tickExpired
 * method will be called on.
 * @param intervalInSeconds int the Timer's interval period
 */
public WPTimer(WPTimed target, int intervalInSeconds) {
    super();
    this.target = target;
    this.intervalInSeconds = intervalInSeconds;
    // Daemon thread, so a timer that is still looping never keeps the JVM from exiting.
    setDaemon(true);
}

/**
 * Runs this thread.
 */
public void run() {
    // No exit condition; the loop ends only when the thread is stopped from outside.
    while (true) {
        try {
            // Seconds are converted to milliseconds, so an interval of 15 sleeps 15000 ms.
            Thread.sleep(intervalInSeconds * 1000);
        }
        catch (InterruptedException e) {
            // an interrupted sleep just triggers the next tick early
        }
        // do callback to target here.
        target.tickExpired();
    }
}

} // WPTimer
