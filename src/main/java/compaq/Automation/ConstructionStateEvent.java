package compaq.Automation;

import java.util.EventObject;

/** Object passed to construction listeners when a construction starts/finishes
 * getExceptionOccurred returns whether an exception has occurred
 */

public class ConstructionStateEvent extends EventObject
{
	/**
	 * The one-argument constructor leaves this false, so start events never report an exception.
	 */
	boolean exception = false;

	public ConstructionStateEvent(Object source)
	{
		super(source);
	}

	/**
	 * @param exception states whether an exception has occurred
	 */
	public ConstructionStateEvent(Object source, boolean exception)
	{
		super(source);
		this.exception = exception;
	}

	public boolean getExceptionOccurred()
	{ return exception; }
}
