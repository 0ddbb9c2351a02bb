package compaq.Automation;

import java.util.concurrent.CountDownLatch;

/** A test component that records what a construction hands it. */
public class RecordingComponent extends ManagementAutomatableAdapter
{
	public static CountDownLatch ran = new CountDownLatch(1);
	public static AutomationEvent lastEvent;
	public static Object lastData;
	public static String lastLabel;

	private AutomationEvent event;
	private Object data;
	private String label;

	public void setOrigEvent(AutomationEvent e) { event = e; }
	public void setEventData(Object o) { data = o; }
	public void setLabel(String s) { label = s; }

	public String ComponentName() { return "RecordingComponent"; }
	public void destroy() {}

	public boolean determineOutputState(boolean comingFromPath)
	{
		lastEvent = event;
		lastData = data;
		lastLabel = label;
		ran.countDown();
		return true;
	}
}
