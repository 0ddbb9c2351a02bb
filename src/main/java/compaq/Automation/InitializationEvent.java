/*
 * An automation event that always reports the fixed initialization event id.
 */
package compaq.Automation;

public class InitializationEvent extends AutomationEvent
{
    public InitializationEvent(Object source)
    {
        super(source);
    }

    public int getEventId()
    {
        return Constants.AUTOMATION_EVENT_INITIALIZATION;
    }
}
