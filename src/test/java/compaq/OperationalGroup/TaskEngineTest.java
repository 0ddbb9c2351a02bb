/*
 * Seeds the shared test database with a task type (FunctionId 99, key TestTrivial) whose message
 * TrivialTaskExecutor serves, plus two devices with one notice each, then loads the partition
 * construction and a construction file binding that executor. newTask builds each task from these
 * pieces: an operation of that type, a group of notices and a schedule, joined into a
 * GroupOperation. The tests then check schedule arithmetic, time-filter gating, execution,
 * cancellation, job storage, status forwarding and group building, mostly through database counts.
 * The static fields user and taskCount, and TrivialTaskExecutor's static handled and delay, are
 * shared by all tests, so runs are measured as differences and delay is reset in a finally block.
 */
package compaq.OperationalGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.Constants;
import compaq.Automation.ConstructionStorage;
import compaq.Automation.ConstructionWrapper;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Automation.PropertyStore;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.database.DatabaseManager;
import compaq.database.DatabaseUtils;
import compaq.database.TestDatabase;
import compaq.datamodel.DataModelUpdate;
import compaq.datamodel.ScheduleModel;
import compaq.ui.Scheduler.TimeFilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import com.objectspace.jgl.Array;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The task engine: a schedule's next run, the time-filter check of the task driver, and one task
 * run from GroupOperation.execute through the partition construction (event 15) and a trivial
 * executor bound to its function's message, to the run's jobs row; the status page's cancel of a
 * running task, after which its remaining sub-jobs report cancelled; a jobs row the database
 * rejects; an edit whose configuration reads back different; a run's status change sent on to
 * the status page; the task driver's group build,
 * where a group that fails to build leaves the others built. (The task notice of a run is made by
 * the task type's executor through GroupOperation.setNoticeId.)
 */
public class TaskEngineTest
{
	/**
	 * The superuser fetched in setUp; it owns every operation and group built here and is the
	 * executing user checked in the jobs row.
	 */
	static WbemUser user;
	/**
	 * Pre-incremented in newTask, so the first task is named "engine test 1" and no two operations
	 * or groups share a name.
	 */
	static int taskCount = 0;

	@BeforeClass
	public static void setUp() throws Exception
	{
		// Called here so the "test" connection exists; called again below to obtain the root
		// directory for the construction file.
		TestDatabase.init();
		// Released in the finally block even if an insert fails.
		Connection c = DatabaseManager.theDatabase.getConnection("test");
		try {
			// a task type whose executor is the test's TrivialTaskExecutor
			PreparedStatement p = c.prepareStatement("insert into functions (FunctionId, FunctionKey, MessageId, EventId, Configurator, CanBeCancelled, IsContinuous, FunctionData, category) values (?,?,?,0,?,1,0,NULL,?)");
			// FunctionKey TestTrivial is the key newTask looks up, and MessageId is the message
			// TrivialTaskExecutor registers as its sink.
			p.setInt(1, 99);
			p.setString(2, "TestTrivial");
			p.setString(3, "compaq.Function.TestTrivial");
			p.setString(4, "compaq.ui.OperationalWizard.FunctionConfigurator.delEventsFuncConfig");
			p.setString(5, "Maintenance");
			p.executeUpdate();
			p.close();
			// two devices, each with its "discovered device" notice
			p = c.prepareStatement("insert into devices (DeviceKey, Name, ProductType) values (?,?,1)");
			// Keys 9201 and 9202 inclusive, two devices.
			for (int k = 9201; k <= 9202; k++) {
				p.setInt(1, k);
				p.setString(2, "tasktest" + k);
				p.executeUpdate();
			}
			p.close();
			p = c.prepareStatement("insert into notices (NoticeId, State, NoticeType, NoticeSeverity, DeviceKey) values (?,1,1,1,?)");
			for (int k = 9201; k <= 9202; k++) {
				// Notice ids are 90000 plus the device key, giving 99201 and 99202, the ids the
				// execution, cancel and group-build tests use.
				p.setInt(1, 90000 + k);
				p.setInt(2, k);
				p.executeUpdate();
			}
			p.close();
		} finally {
			DatabaseManager.theDatabase.releaseConnection(c);
		}
		// Construction storage is initialized before any ConstructionWrapper is created below.
		ConstructionStorage.initialize();
		// A store is created only when properties is still null, so an existing one is kept.
		if (PropertyStore.properties == null)
			new PropertyStore();
		user = WbemUser.getUser("superuser");

		// the server's partition construction, and one binding the trivial executor
		ConstructionWrapper partition = new ConstructionWrapper("tasksPartition", new File(System.getProperty("user.dir")).getPath(), "tasks.list");
		assertTrue("tasksPartition loaded", partition.getIsLoaded());
		// Its return value is the root directory; the construction file is written under its
		// construction subdirectory.
		File root = TestDatabase.init();
		new File(root, "construction").mkdirs();
		// The construction's name attribute and file name must match the name given to the wrapper
		// that loads it.
		FileWriter w = new FileWriter(new File(root, "construction/tasksTestTrivial.xml"));
		w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<construction name=\"tasksTestTrivial\" type=\"1\" priority=\"5\">\n"
			+ "\t<component id=\"server\" class=\"compaq.OperationalGroup.TrivialTaskExecutor\"/>\n</construction>\n");
		w.close();
		ConstructionWrapper executor = new ConstructionWrapper("tasksTestTrivial", root.getPath(), "tasks.list");
		assertTrue("tasksTestTrivial loaded", executor.getIsLoaded());
	}

	/** a task of the trivial type over the given notices, with the given schedule */
	static GroupOperation newTask(ScheduleModel model, int[] notices)
	{
		// Resolves the function row inserted in setUp by its key.
		Function f = Function.getFunction("TestTrivial");
		assertNotNull("function TestTrivial", f);
		int n = ++taskCount;
		// An empty byte array serves as the operation's configuration.
		Operation op = Operation.addOperation(f.getId(), new byte[0], "engine test " + n, "task", user);
		assertNotNull("operation", op);
		// The empty FilterBuilder selects nothing, so the group holds only the items added below.
		GroupObject group = GroupObject.addGroup("engine test group " + n, new FilterBuilder(), user, false, "Events");
		Schedule schedule = new Schedule();
		schedule.setScheduleModel(model);
		GroupOperation go = GroupOperation.addGroupOperation(group, op, GroupOperation.GROUP_CONTENTS, GroupOperation.ONE_SHOT, schedule);
		assertNotNull("group operation", go);
		// An empty notices array leaves the group empty, which is enough for the schedule tests
		// that never run the task.
		for (int i = 0; i < notices.length; i++)
			go.getGroup().addItem(notices[i]);
		return go;
	}

	@Test
	public void periodicScheduleRunsAtItsNextInterval()
	{
		ScheduleModel m = new ScheduleModel();
		m.setWhenToExecute(ScheduleModel.EXECUTE_SCHEDULE);
		m.setIsRecurring(true);
		m.setIntervalPeriod(ScheduleModel.INTERVAL_HOURS);
		m.setInterval(2);
		// Thirty minutes ago is less than one two-hour interval, so the next run is one interval
		// after the start: a start at 10:15 gives 12:15.
		Date start = new Date(System.currentTimeMillis() - 30 * 60000L);
		start.setSeconds(0);
		m.setExecutionTime(start);
		Date next = m.getNextExecutionDate(false);
		// 30 minutes ago plus two hours
		assertEquals(start.getTime() + 2 * 3600000L, next.getTime());

		ScheduleModel daily = new ScheduleModel();
		daily.setWhenToExecute(ScheduleModel.EXECUTE_SCHEDULE);
		daily.setIsRecurring(true);
		daily.setIntervalPeriod(ScheduleModel.INTERVAL_DAYS);
		daily.setInterval(1);
		// One day and one minute ago: start plus one day is a minute in the past, so the next run
		// is start plus two days, about 23 h 59 min from now.
		Date yesterday = new Date(System.currentTimeMillis() - 24 * 3600000L - 60000L);
		yesterday.setSeconds(0);
		daily.setExecutionTime(yesterday);
		Date dnext = daily.getNextExecutionDate(false);
		assertTrue("after now: " + dnext, dnext.after(new Date()));
		assertTrue("within a day: " + dnext, dnext.getTime() <= System.currentTimeMillis() + 24 * 3600000L);
		Calendar a = Calendar.getInstance();
		a.setTime(yesterday);
		Calendar b = Calendar.getInstance();
		b.setTime(dnext);
		// Compared as minutes of the day, so the daily run keeps the start's clock time.
		assertEquals("same time of day", a.get(Calendar.HOUR_OF_DAY) * 60 + a.get(Calendar.MINUTE), b.get(Calendar.HOUR_OF_DAY) * 60 + b.get(Calendar.MINUTE));
	}

	/** a run every 24 hours (or 1440 minutes) at 02:00 that missed two runs stays at 02:00 */
	@Test
	public void catchUpKeepsTheHourOfAnEarlyRun()
	{
		Calendar start = Calendar.getInstance();
		// Clearing zeroes the seconds and milliseconds, so the start is exactly 02:00 on 1 June.
		start.clear();
		start.set(2020, Calendar.JUNE, 1, 2, 0);
		// 58 hours after the start is 3 June 12:00, past the missed runs of 2 and 3 June at 02:00;
		// the next run must still fall at hour 2.
		Date valid = new Date(start.getTimeInMillis() + (2 * 24 + 10) * 3600000L);
		ScheduleModel m = new ScheduleModel();
		m.setIntervalPeriod(ScheduleModel.INTERVAL_HOURS);
		m.setInterval(24);
		Calendar next = Calendar.getInstance();
		next.setTime(m.computeNextExecuteDate(start.getTime(), valid, false));
		assertEquals("hours: " + next.getTime(), 2, next.get(Calendar.HOUR_OF_DAY));
		// The same 24-hour interval expressed in minutes must give the same hour.
		m.setIntervalPeriod(ScheduleModel.INTERVAL_MINUTES);
		m.setInterval(24 * 60);
		next.setTime(m.computeNextExecuteDate(start.getTime(), valid, false));
		assertEquals("minutes: " + next.getTime(), 2, next.get(Calendar.HOUR_OF_DAY));
	}

	/** a filter of the current hour of today (or of another hour of every day) */
	static TimeFilter filter(String name, boolean now)
	{
		Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK runs Sunday 1 to Saturday 7; adding 5 mod 7 maps Monday to 0 and Sunday to
		// 6.
		int day = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		TimeFilter f = new TimeFilter();
		f.setName(name);
		// The current hour's bit over the days from today to today plus one; otherwise the hour
		// twelve away on days 0 to 7, so at 14:00 it holds only 02:00.
		if (now)
			f.OR(1 << hour, day, day + 1);
		else
			f.OR(1 << ((hour + 12) % 24), 0, 7);
		return f;
	}

	static ScheduleModel dueOnce(String timeFilter)
	{
		ScheduleModel m = new ScheduleModel();
		m.setWhenToExecute(ScheduleModel.EXECUTE_SCHEDULE);
		m.setIsRecurring(false);
		// Run-at-time, not recurring, one minute in the past: due at the first check.
		m.setIntervalPeriod(ScheduleModel.INTERVAL_RUNATTIME);
		m.setExecutionTime(new Date(System.currentTimeMillis() - 60000L));
		// A filter is attached only when a name is given; null yields a plain due task.
		if (timeFilter != null) {
			m.setIsTimeFilterChecked(true);
			m.setIsTimeFilterEnabled(true);
			m.setTimeFilterName(timeFilter);
		}
		return m;
	}

	@Test
	public void dueTaskRunsOnlyInsideItsTimeFilter()
	{
		TimeFilter in = filter("engine test now", true);
		TimeFilter out = filter("engine test later", false);
		// Both filters are checked directly against now before they are registered.
		assertTrue(in.isValidDate(new Date()));
		assertFalse(out.isValidDate(new Date()));
		// Registered by name so the schedule check can find each filter through TimeFilterMgr.
		assertTrue(TimeFilterMgr.addFilter(in));
		assertTrue(TimeFilterMgr.addFilter(out));
		assertTrue(TimeFilterMgr.isActive("engine test now"));
		assertFalse(TimeFilterMgr.isActive("engine test later"));

		GroupOperation excluded = newTask(dueOnce("engine test later"), new int[0]);
		assertFalse("a due task outside its time filter does not run", excluded.getSchedule().checkSchedule(excluded));
		GroupOperation included = newTask(dueOnce("engine test now"), new int[0]);
		assertTrue("a due task inside its time filter runs", included.getSchedule().checkSchedule(included));
		GroupOperation plain = newTask(dueOnce(null), new int[0]);
		// The first check of a one-shot due task returns true.
		assertTrue(plain.getSchedule().checkSchedule(plain));
		// run once: done after its run
		assertFalse(plain.getSchedule().checkSchedule(plain));
	}

	@Test
	public void executedTaskRunsEachNoticeAndCompletesItsJob() throws Exception
	{
		ScheduleModel manual = new ScheduleModel();
		// Manual, so only the execute call below starts a run.
		manual.setWhenToExecute(ScheduleModel.EXECUTE_MANUAL);
		GroupOperation go = newTask(manual, new int[] { 99201, 99202 });
		go.setExeUserNameAndId("superuser", user.getUserId());
		// handled is static and shared, so the run is measured as the increase from here.
		int before = TrivialTaskExecutor.handled;
		go.execute();

		int opId = go.getOperationId();
		// Polls every 100 ms for up to 30 s until the run's jobs row reaches 100 percent; on
		// timeout the asserts below fail instead of hanging.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end
			&& DatabaseUtils.getOneInteger("select count(*) from jobs where PercentComplete = 100 and operationId = " + opId) == 0)
			Thread.sleep(100);
		assertEquals(2, TrivialTaskExecutor.handled - before);

		Connection c = DatabaseManager.theDatabase.getConnection("test");
		try {
			// Expected: two successes (one per notice), no errors, run count 1, and the user set
			// before execute.
			PreparedStatement s = c.prepareStatement("select PercentComplete, SuccessCount, ErrorCount, RunCount, executingUser from jobs where operationId = ?");
			s.setInt(1, opId);
			ResultSet rs = s.executeQuery();
			assertTrue("jobs row", rs.next());
			assertEquals(100, rs.getInt(1));
			assertEquals(2, rs.getInt(2));
			assertEquals(0, rs.getInt(3));
			assertEquals(1, rs.getInt(4));
			// Trimmed so any padding in the stored name does not fail the comparison.
			assertEquals("superuser", rs.getString(5).trim());
			rs.close();
			s.close();
		} finally {
			DatabaseManager.theDatabase.releaseConnection(c);
		}
	}

	@Test
	public void cancelStopsTheRemainingSubJobs() throws Exception
	{
		ScheduleModel manual = new ScheduleModel();
		manual.setWhenToExecute(ScheduleModel.EXECUTE_MANUAL);
		GroupOperation go = newTask(manual, new int[] { 99201, 99202 });
		go.setExeUserNameAndId("superuser", user.getUserId());
		int opId = go.getOperationId();
		// Each sub-job now sleeps two seconds after being counted, leaving time to cancel before
		// the second starts; reset in finally because delay is static.
		TrivialTaskExecutor.delay = 2000;
		try {
			int before = TrivialTaskExecutor.handled;
			go.execute();
			long end = System.currentTimeMillis() + 30000;
			// handled rises before the sleep, so this returns while the first sub-job is still
			// sleeping.
			while (System.currentTimeMillis() < end && TrivialTaskExecutor.handled == before)
				Thread.sleep(20);
			assertEquals("first sub-job running", 1, TrivialTaskExecutor.handled - before);
			// The jobs row is present, not yet completed, while the run is in progress.
			assertEquals("jobs row from the start", 1, DatabaseUtils.getOneInteger("select count(*) from jobs where WhenCompleted is null and operationId = " + opId));

			// the task status page's cancel ([operation id, run count])
			Vector v = new Vector(2);
			// The request data is the operation id and the current run count, in that order.
			v.addElement(new Integer(opId));
			v.addElement(new Integer(go.getStatusDisplay().getRunCount()));
			NetAutomationEventRequest req = new NetAutomationEventRequest(new Object(), "compaq.OperationalGroup.cancelTask", v);
			req.setSession(new UserSession(user, null));
			OperationStatusServer server = new OperationStatusServer();
			// The event and then determineOutputState, the same call order the executor itself
			// receives.
			server.eventOccurred(req);
			assertTrue(server.determineOutputState(true));
			assertTrue(go.getWasCancelled());

			while (System.currentTimeMillis() < end
				&& DatabaseUtils.getOneInteger("select count(*) from jobs where PercentComplete = 100 and operationId = " + opId) == 0)
				Thread.sleep(100);
			// The second sub-job saw getWasCancelled and was reported cancelled without raising
			// handled.
			assertEquals("the second sub-job did not run", 1, TrivialTaskExecutor.handled - before);
		} finally {
			TrivialTaskExecutor.delay = 0;
		}
		// The cancelled sub-job counts as an error, so the finished row shows one success, one
		// error and OPERATION_CANCELLED.
		assertEquals("cancelled run: one done, one cancelled", 1, DatabaseUtils.getOneInteger("select count(*) from jobs where operationId = " + opId
			+ " and OverallStatus = " + GroupOperation.OPERATION_CANCELLED + " and SuccessCount = 1 and ErrorCount = 1"));
	}

	/** pads the stored configuration, as a database that pads or converts the column does */
	public static class PadConfiguration implements org.h2.api.Trigger
	{
		public void fire(Connection c, Object[] oldRow, Object[] newRow)
		{
			// Appends a space to the third column of each updated row when it is not null, so what
			// is stored differs from what was written.
			if (newRow[2] != null)
				newRow[2] = newRow[2] + " ";
		}
	}

	/** an edited task whose configuration reads back different ends the edit, without looping on it */
	@Test(timeout = 20000)
	public void configurationReadingBackDifferentEndsTheEdit() throws Exception
	{
		GroupOperation go = newTask(new ScheduleModel(), new int[0]);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ObjectOutputStream o = new ObjectOutputStream(b);
		// The new configuration is a serialized empty Vector.
		o.writeObject(new Vector());
		o.close();
		// The trigger pads every update on operations until it is dropped in finally, so later
		// tests are unaffected.
		DatabaseUtils.executeUpdate("create trigger padConfiguration before update on operations for each row call \"" + PadConfiguration.class.getName() + "\"");
		try {
			// The 20-second timeout on this test fails it if the edit keeps retrying the
			// mismatched configuration.
			go.getOperation().updateOperation(go.getOperation().getFunction().getId(), b.toByteArray(), "engine test edited", "task", user);
		} finally {
			DatabaseUtils.executeUpdate("drop trigger padConfiguration");
		}
		// The edit's new name is stored despite the mismatch.
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from operations where Name = 'engine test edited' and OperationId = " + go.getOperationId()));
	}

	/** a jobs row that the database rejects is not taken as stored: the run's next update inserts it */
	@Test
	public void rejectedJobRowIsNotTakenAsStored() throws Exception
	{
		ScheduleModel manual = new ScheduleModel();
		manual.setWhenToExecute(ScheduleModel.EXECUTE_MANUAL);
		GroupOperation go = newTask(manual, new int[0]);
		// A context with run count 777 and no sub-jobs.
		OperationContext context = new OperationContext(go.getOperationJob(), 777, new Vector(), "superuser", user.getUserId());
		// The check constraint rejects exactly run count 777, so this generateJob's insert fails;
		// it is dropped before the second call.
		DatabaseUtils.executeUpdate("alter table jobs add constraint jobsTest check (RunCount <> 777)");
		try {
			go.getOperationJob().generateJob(context);
		} finally {
			DatabaseUtils.executeUpdate("alter table jobs drop constraint jobsTest");
		}
		assertFalse("rejected row taken as stored", context.getInDatabase());
		// With the constraint gone, a second call must insert exactly one row.
		go.getOperationJob().generateJob(context);
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from jobs where RunCount = 777 and operationId = " + go.getOperationId()));
	}

	/** a run's progress change is sent on to the status page's session */
	@Test
	public void statusChangeIsSentToTheStatusPage() throws Exception
	{
		final OperationStatusDataModel model = new OperationStatusDataModel();
		// The model holds one entry for operation 9301, run 1; the change below targets that same
		// entry.
		model.addOperationStatus(new OperationStatusDisplay(9301, 1));
		final Vector sent = new Vector();
		AutomationListener page = new AutomationListener() {
			public void eventOccurred(AutomationEvent e) {
				DataModelUpdate u = (DataModelUpdate) ((GenericEvent) e).getData();
				// Only updates carrying this model's id are kept, since every data-model update
				// reaches this sink.
				if (u.getModelId() == model.getModelId())
					sent.addElement(u);
			}
		};
		// Removed in finally so the sink does not outlive the test.
		InterconnectEngine.maEngine.addEventSink(page, Constants.DATA_MODEL_UPDATE);
		try {
			// Built with a null session for its effect; no reference is kept.
			new OperationStatusModelSender(model, null);
			OperationStatusDisplay change = new OperationStatusDisplay(9301, 1);
			change.setPercentComplete(50);
			model.modifyOperationStatus(change);
			// Waits up to 50 × 100 ms, five seconds, for the change to arrive.
			for (int i = 0; i < 50 && sent.isEmpty(); i++)
				Thread.sleep(100);
			assertEquals("the change is sent", 1, sent.size());
		} finally {
			InterconnectEngine.maEngine.removeEventSink(page, Constants.DATA_MODEL_UPDATE);
		}
	}

	@Test
	public void groupThatFailsToBuildLeavesTheOthersBuilt() throws Exception
	{
		// a device with no notices: an event query's outer join gives it a NULL NoticeId, so
		// that group's insert fails
		DatabaseUtils.executeUpdate("insert into devices (DeviceKey, Name, ProductType) values (9203, 'tasktest9203', 1)");
		GroupObject events = GroupObject.addGroup("engine test events", new FilterBuilder(), user, false, "EventViews");
		GroupObject devices = GroupObject.addGroup("engine test devices", new FilterBuilder(), user, false, "DeviceViews");
		// the failing group comes first in the driver's batch
		Array groups = new Array();
		groups.add(events);
		groups.add(devices);
		// The driver's static batch and changes flag are set directly, so generateGroups builds
		// exactly these two groups.
		MasterGroupBuilder.groupsToBuild = groups;
		MasterGroupBuilder.changes = true;
		MasterGroupBuilder.generateGroups();
		// Cleanup runs after the build, before the counts are read.
		MasterGroupBuilder.performCleanup();
		// Both seeded notices are in the device group even though the events group, built first,
		// failed.
		assertEquals("the device group is built", 2, DatabaseUtils.getOneInteger("select count(*) from groupContents where NoticeId in (99201, 99202) and GroupId = " + devices.getId()));
		// The failed events group is left with no rows.
		assertEquals(0, TestDatabase.getInt("select count(*) from groupContents where GroupId = ?", events.getId()));
	}
}
