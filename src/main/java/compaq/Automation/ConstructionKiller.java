/*
 * Registers itself as a listener with IntervalTimer when constructed, and reports an interval of
 * 5*60 = 300 through getInterval.
 */
package compaq.Automation;

import compaq.Utility.IntervalTimer;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;

class ConstructionKiller implements TimerListener
{
	public ConstructionKiller()
	{
		IntervalTimer.addTimerListener( this );
	}

	public int getInterval()
	{
		return 5*60;
	}

	public void timerTriggered(TimerEvent event)
	{
	}
}
