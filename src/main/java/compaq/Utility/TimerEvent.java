/*
 * Timer event for TimerListener.timerTriggered; it wraps a source object and reports event id 2.
 */
package compaq.Utility;

import compaq.Automation.AutomationEvent;

/**
 * Timer Interval Event
 */
public class TimerEvent extends AutomationEvent
{
    public TimerEvent(Object source)
    {
        super(source);
    }

    public int getEventId()
    {
        return 2;
    }
}
