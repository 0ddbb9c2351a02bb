package compaq.Automation;

import java.util.EventObject;

/**
 * This class defines a base automation event.  It is used
 * as a base class because it cannot be instantiated directly.
 */

public abstract class AutomationEvent extends EventObject
{
	
	// Identifiers start at 1; 0 is not a legal identifier (used to signal no source event)
	private static int eventCount 	= 1;
	/**
	 * Shared lock for eventCount, so events built on different threads never get the same
	 * identifier.
	 */
	private static Object synchronizer = new Object();
	
	final int			eventIdentifier;
	/**
	 * Stays 0 unless setLocation or responseTo sets it.
	 */
	int					location = 0;
	boolean				waitOnResponse;
	boolean				responseToEvent;
	int					sourceEventIdentifier;

	public AutomationEvent(Object source)
	{
		super(source);
		
		synchronized (synchronizer)
		{
			// One static counter serves every subclass: the first event built gets 1, the next 2,
			// and so on.
			eventIdentifier = eventCount++;
		}	
		
		waitOnResponse = false;
		responseToEvent = false;
	}

	/**
	 * 
	 * Get Identifier for this event.  Assigned from AutomationEvent super class
	 * when the Automation Event object is created 
	 */
	public final int getEventIdentifier()
	{
		return eventIdentifier;
	}
	
	public String toString()
	{
		return "AutomationEvent " + getEventId() + " " + getEventIdentifier() + " " + sourceEventIdentifier + " " + responseToEvent;
	}
	
	public int hashCode()
	{
		return eventIdentifier; 
	}
	
	/**
	 * 
	 * Used by subclass to set source identifier field.
	 */
	public void responseTo(AutomationEvent e)
	{
		// Copies the source's identifier and location. responseToEvent becomes true only if the
		// source called setWaitOnResponse, and is never reset here.
		sourceEventIdentifier = e.getEventIdentifier();
		location = e.getLocation();
		
		if (e.getWaitOnResponse())
			responseToEvent = true;
	}
	
	/**
	 *
	 * Get identifier for the source event that originated this event.
	 */
	public final int getSourceEventId()
	{
		return sourceEventIdentifier;
	}
	
	/**
	 *
	 * Check to see if we are an event in response to another event.
	 */
	public final boolean getResponseToEvent()
	{
		return responseToEvent;
	}
	
	/**
	 *
	 * Sets the flag indicating this event will eventually be responded to, and the event generator
	 * must wait for the response prior to completing this operation.
	 */
	public void setWaitOnResponse()
	{
		waitOnResponse = true;
	}

	/**
	 *
	 * Get whether or not the event source had to wait for a response to this event. 
	 */
	protected boolean getWaitOnResponse()
	{
		return waitOnResponse;
	}
	
	public abstract int getEventId();
	
	/**
	 * Location access is synchronized on this event; the other fields are not.
	 */
	public synchronized void setLocation(int location)
	{
		this.location = location;
	}
	
	public synchronized int getLocation()
	{
		return location;
	}
}
