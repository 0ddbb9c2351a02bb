/*
 * Implemented by ThreadCache, which returns 60 from getInterval and prunes idle threads in
 * timerTriggered.
 */
package compaq.Utility;

import java.util.EventListener;

/**
 * Timer Event Listener
 */
public interface TimerListener extends EventListener
{
    public int getInterval();
    public void timerTriggered(TimerEvent e);
}
