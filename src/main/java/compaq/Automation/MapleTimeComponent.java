/*
 * Replies to a stored request event with the server's current time and default time zone.
 * setOrigEvent must run first, because determineOutputState addresses its reply to the request
 * held in sourceEvent.
 */
package compaq.Automation;

import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Answers compaq.getMapleTime with the server's clock and time zone, Vector[Date, TimeZone],
 * as BrowserMapleTimeDifference reads them.
 */
public class MapleTimeComponent extends ManagementAutomatableAdapter
{
	public static final String RESPONSE = "compaq.getMapleTime.reply";

	NetAutomationEventRequest sourceEvent;

	public MapleTimeComponent()
	{
	}

	public void setOrigEvent(AutomationEvent ev)
	{
		sourceEvent = (NetAutomationEventRequest) ev;
	}

	public void destroy()
	{
	}

	public String ComponentName()
	{
		return "MapleTimeComponent";
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		Vector v = new Vector(2);
		v.addElement(new Date());
		v.addElement(TimeZone.getDefault());
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, RESPONSE, v, sourceEvent, null));
		// The result is always true, so the construction follows this component's true path, if it
		// has one.
		return true;
	}
}
