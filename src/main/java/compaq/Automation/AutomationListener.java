package compaq.Automation;

import java.util.EventListener;

/**
 * Every event kind arrives through one method; getEventId tells them apart.
 */
public interface	AutomationListener	extends		EventListener
{
	/**
	 * The event listener interface.  This is provided so data can pass back and forth
	 * between the loosely coupled components
	 */
	public void eventOccurred(AutomationEvent e);
}
