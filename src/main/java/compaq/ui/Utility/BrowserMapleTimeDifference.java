/*
 * Keeps one shared instance that learns how far the server clock is ahead of the local clock and
 * shifts dates by that amount. init must run before start, because start uses the instance that
 * init creates. start fetches at most once, blocking on a compaq.getMapleTime request, and destroy
 * drops the instance so a later init and start fetch again.
 */
package compaq.ui.Utility;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.netsupport.clientside.NetClientSenderThread;

import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class BrowserMapleTimeDifference
{
	long difference;
	TimeZone tz;
	boolean fetchedTime = false;
	static BrowserMapleTimeDifference timeDifference;

	private BrowserMapleTimeDifference()
	{
	}

	private void fetchTime()
	{
		/* contact maple */
        NetAutomationEventRequest rm = new NetAutomationEventRequest(timeDifference, "compaq.getMapleTime", null);
		//set preferred wait time of 80 msec for each call to the server
		NetClientSenderThread.setPreferredWaitTime(80);
        // Blocks up to 40 seconds; on a null reply, difference stays 0 and fetchedTime stays
        // false, so the next start retries.
        GenericEvent replyEvent = (GenericEvent)InterconnectEngine.maEngine.waitForEvent(rm, 40000);
		if (replyEvent != null)
		{
			Vector v = (Vector)replyEvent.getData();
			Date mapleTime = (Date)v.elementAt(0);
			Date ourTime = new Date();
			// Positive when the server is ahead: server 10:00:05 against local 10:00:00 gives 5000
			// ms.
			difference = mapleTime.getTime() - ourTime.getTime();
			tz = (TimeZone)v.elementAt(1);
			System.out.println("Maple time information:" + mapleTime + " " + tz);
			System.out.println("Difference=" + difference);
			fetchedTime = true;
		}
	}

    public static BrowserMapleTimeDifference init()
    {
		if (timeDifference == null)
		{
			timeDifference = new BrowserMapleTimeDifference();
		}
		return timeDifference;
    }

    public static synchronized void start()
	{
		if (!timeDifference.fetchedTime)
		{
			timeDifference.fetchTime();
		}
	}

    public static void destroy()
    {
		timeDifference = null;
    }

	/**
	 * Changes the given Date in place; with a difference of 5000 it moves the date 5 seconds
	 * later.
	 */
	public void translate (Date date)
	{
		long d = date.getTime();
		d += difference;
		date.setTime(d);
	}

	public long getDifference() { return difference;}
	public TimeZone getMapleTimeZone() { return tz; }
}
