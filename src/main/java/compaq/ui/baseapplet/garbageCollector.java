package compaq.ui.baseapplet;

import compaq.Utility.IntervalTimer;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;

/**
 * This is a very generic class. 
 * Exists for listenerless Timer to wakeup gc.
 */
class garbageCollector implements TimerListener {
    public garbageCollector() {
	// Registers itself on construction; stop must be called to unregister.
	IntervalTimer.addTimerListener(this);
    }

    public int getInterval() {
	    // The value IntervalTimer receives as this listener's interval.
	    return(15);
    }
    public void timerTriggered(TimerEvent e) {
	// request a garbage collection on every tick
	Runtime runtime = Runtime.getRuntime();
	runtime.gc();
    }

    public void stop() {
	IntervalTimer.removeTimerListener(this);
    }
}
