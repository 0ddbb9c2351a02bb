package compaq.Automation;

import compaq.Utility.DebugOutput;

/**
 * The first component of a construction that serves a message: it registers the construction
 * for the message (by name, or by number) and hands each event it is given on as its "event",
 * "origEvent" and "eventData" properties, which the construction file connects to the
 * setEvent / setOrigEvent / setEventData of the components that follow.
 */
public class EventSourceComponent extends ManagementAutomatableAdapter
{
	private String message = null;
	private int eventId = -1;
	private transient AutomationEvent event;

	public EventSourceComponent()
	{
	}

	public String ComponentName()
	{
		return "EventSourceComponent " + (message != null ? message : String.valueOf(eventId));
	}

	public void destroy()
	{
	}

	public void registerEvents()
	{
		if (message != null)
			addEventSink(this, message);
		else if (eventId >= 0)
			addEventSink(this, eventId);
	}

	public void deRegisterEvents()
	{
		if (getConstruction() == null)
			return;
		if (message != null)
			removeEventSink(this, message);
		else if (eventId >= 0)
			removeEventSink(this, eventId);
	}

	/**
	 * Called by the construction's wrapper with the event that starts this run.
	 */
	public void eventOccurred(AutomationEvent e)
	{
		DebugOutput.log(ConstructionStorage.automationEngine, 20, "EventSourceComponent: event " + e);
		event = e;
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		return event != null;
	}

	public void setMessage(String m)
	{
		message = m;
	}

	public String getMessage()
	{
		return message;
	}

	public void setEventId(int id)
	{
		eventId = id;
	}

	public int getEventId()
	{
		return eventId;
	}

	public AutomationEvent getEvent()
	{
		return event;
	}

	public AutomationEvent getOrigEvent()
	{
		return event;
	}

	public Object getEventData()
	{
		return (event instanceof GenericEvent) ? ((GenericEvent) event).getData() : null;
	}
}
