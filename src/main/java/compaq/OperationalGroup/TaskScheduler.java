package compaq.OperationalGroup;

import com.objectspace.jgl.Array;

import compaq.Utility.DebugOutput;
import compaq.database.GlobalSettings;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The task driver, started with the server by start(). Every pass it lists the tasks that can
 * run (GroupsWithOperations), keeps the MasterGroupBuilder's set of groups in step with them,
 * asks each task's Schedule whether it is due (time filters included), and when one is, builds
 * the groups from their queries and executes the due tasks on them.
 */
public class TaskScheduler implements Runnable
{
	/** Milliseconds between passes; setting "TaskCheckInterval". */
	static int interval = 10000;

	private static Thread thread;
	private static Object waker = new Object();
	private static GroupsWithOperations withOperations = new GroupsWithOperations();

	/**
	 * Starts the driver thread once. The server's start class calls this after the database and
	 * the constructions are up.
	 */
	public static synchronized void start()
	{
		if (thread != null) return;
		interval = Integer.parseInt(GlobalSettings.getProperty("TaskCheckInterval", "10000"));
		Function.loadFunctions(null);
		GroupOperation.loadGroupOperations(null);
		thread = new Thread(new TaskScheduler(), "TaskScheduler");
		thread.setDaemon(true);
		thread.start();
		DebugOutput.log(GroupObject.operationalGroup, 5, "TaskScheduler started, interval " + interval);
	}

	/** Makes the driver check now, e.g. after a "run now" request. */
	public static void wakeUp()
	{
		synchronized (waker) { waker.notifyAll(); }
	}

	public void run()
	{
		while (true) {
			try {
				checkTasks();
			} catch (Throwable t) {
				DebugOutput.log(GroupObject.operationalGroup, 1, "TaskScheduler: " + t);
				if (GroupObject.operationalGroup.check(5)) t.printStackTrace();
			}
			try {
				synchronized (waker) { waker.wait(interval); }
			} catch (InterruptedException ie) {
				return;
			}
		}
	}

	/** One pass of the driver. */
	public static synchronized void checkTasks()
	{
		GroupOperation.loadGroupOperations(null);
		withOperations.buildList();

		Vector due = new Vector();
		for (Enumeration e = withOperations.getList(); e.hasMoreElements(); ) {
			GroupOperation go = (GroupOperation) e.nextElement();
			MasterGroupBuilder.startBuildingGroup(go);
			if (go.getSchedule().checkSchedule(go)) due.addElement(go);
		}
		Array gone = withOperations.getDifferences();
		for (Enumeration e = gone.elements(); e.hasMoreElements(); )
			MasterGroupBuilder.stopBuildingGroup((GroupOperation) e.nextElement());

		if (due.size() == 0 || !MasterGroupBuilder.shouldRun()) return;
		MasterGroupBuilder.generateGroups();
		try {
			for (Enumeration e = due.elements(); e.hasMoreElements(); )
				((GroupOperation) e.nextElement()).execute();
		} finally {
			MasterGroupBuilder.performCleanup();
		}
	}
}
