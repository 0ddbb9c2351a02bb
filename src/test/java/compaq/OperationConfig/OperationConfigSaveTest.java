/*
 * Sends the task wizard's save request straight to an OperationConfigComponent and reads back what
 * was stored. That covers the Operation with its configuration bytes, its GroupOperation and
 * schedule, and the rows in operations, groupOperations and groupOperationSchedule. setUp makes
 * one device query whose id, viewId, every save binds its schedule to, and a superuser session
 * that all tests share. Other tests check that a task's log query keeps the event view type after
 * a user is added and removed, and that three function configurators hand back configuration bytes
 * they cannot read unchanged.
 */
package compaq.OperationConfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import compaq.Automation.ConstructionStorage;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.FunctionConfigurator;
import compaq.OperationalGroup.GroupOperation;
import compaq.Operations.SendEmail.EmailConfigObject;
import compaq.OperationalGroup.Operation;
import compaq.OperationalGroup.view.View;
import compaq.OperationalGroup.view.ViewObjectNode;
import compaq.OperationalGroup.view.ViewPages;
import compaq.Security.SecurityPages;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.api.Filter.FilterApi;
import compaq.database.DatabaseUtils;
import compaq.database.TestDatabase;
import compaq.datamodel.ScheduleModel;
import compaq.ui.FilterDisplayer.InstanceDefinitionObject;
import compaq.ui.FilterDisplayer.criteria.allDeviceCriteria;
import compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration.GroupConfigFunctionConfigurator;
import compaq.ui.OperationalWizard.FunctionConfigurator.SWDeployment.SWDeploymentFunctionConfigurator;
import compaq.ui.OperationalWizard.FunctionConfigurator.VersionStatusPolling.VersionStatusPollingFunctionConfigurator;
import compaq.ui.OperationalWizard.ViewSchedulePanel.OperationConfigSaveObject;
import compaq.ui.OperationalWizard.ViewSchedulePanel.SchedulerObject;
import compaq.ui.OperationalWizard.ViewSchedulePanel.ViewScheduleConfigDataObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The task wizard's save request (compaq.OperationConfig.SendDataSaver), as OperationalConfigApplet
 * sends it on Finish: the task, its query and its schedule are stored, and a second task of the
 * same name is refused; the task's log query opens as an event query.
 */
public class OperationConfigSaveTest
{
	/**
	 * One session is shared by save() and every test. Its language is set to en once in setUp.
	 */
	static UserSession session;
	static int viewId;

	@BeforeClass
	public static void setUp() throws Exception
	{
		TestDatabase.init();
		ConstructionStorage.initialize();
		session = new UserSession(WbemUser.getUser("superuser"), null);
		session.setLanguage("en");
		Vector criteria = new Vector(1);
		allDeviceCriteria all = new allDeviceCriteria();
		criteria.addElement(new InstanceDefinitionObject("Task test devices",
			String.valueOf(FilterApi.getCriteriaIdFromDataObjectName(all.getClass().getName())), true, all));
		// The query holds a single all-devices criterion and is stored among the device views. A
		// positive id shows it was made.
		viewId = FilterApi.addNewQuery(session, "Task test devices", "Device Queries", criteria, FilterApi.DEVICE_VIEWS);
		assertTrue("query made", viewId > 0);
	}

	/**
	 * Builds one schedule bound to the test query, wraps it with the configuration bytes in a
	 * SendDataSaver request, and calls the component's eventOccurred directly instead of going
	 * through the engine. The boolean it returns comes from determineOutputState(true): true when
	 * stored, false when refused.
	 */
	static boolean save(String name, ScheduleModel model, byte[] data)
	{
		Vector schedules = new Vector(1);
		schedules.addElement(new SchedulerObject(new ViewObjectNode("Task test devices", "" + viewId), model));
		ViewScheduleConfigDataObject vs = new ViewScheduleConfigDataObject(FilterApi.DEVICE_VIEWS, "1", "0", schedules);
		vs.setName(name);
		NetAutomationEventRequest req = new NetAutomationEventRequest(new Object(), "compaq.OperationConfig.SendDataSaver",
			new OperationConfigSaveObject(vs, data));
		req.setSession(session);
		OperationConfigComponent server = new OperationConfigComponent();
		server.eventOccurred(req);
		// A fresh component is made for each call, so the result reflects only this request.
		return server.determineOutputState(true);
	}

	@Test
	public void finishStoresTheTaskWithItsQueryAndSchedule() throws Exception
	{
		ScheduleModel model = new ScheduleModel();
		model.setWhenToExecute(ScheduleModel.EXECUTE_SCHEDULE);
		model.setIsRecurring(true);
		model.setIntervalPeriod(ScheduleModel.INTERVAL_HOURS);
		model.setInterval(4);
		// The first run is set one hour (3,600,000 ms) ahead, so the schedule lies in the future
		// when saved.
		model.setExecutionTime(new Date(System.currentTimeMillis() + 3600000L));
		EmailConfigObject cfg = new EmailConfigObject();
		cfg.setToAddress("admin@localhost");
		cfg.setSubject("wizard test");
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// The e-mail configuration is serialized to bytes, as the wizard sends it. It is read back
		// from the stored operation further down.
		ObjectOutputStream out = new ObjectOutputStream(bo);
		out.writeObject(cfg);
		out.close();
		byte[] config = bo.toByteArray();
		assertTrue(save("Wizard test task", model, config));

		Operation op = null;
		// Finds the stored operation by its exact name among all operations. If several match, the
		// last one wins.
		for (java.util.Enumeration e = Operation.getAllOperations().elements(); e.hasMoreElements(); ) {
			Operation o = (Operation) e.nextElement();
			if (o.getName().equals("Wizard test task"))
				op = o;
		}
		assertNotNull("operation stored", op);
		assertEquals(1, op.getFunction().getId());
		EmailConfigObject back = (EmailConfigObject) new ObjectInputStream(new ByteArrayInputStream(op.getConfigurationData())).readObject();
		assertEquals("admin@localhost", back.getToAddress());
		GroupOperation go = GroupOperation.getGroupOperation(op.getId());
		assertNotNull("group operation stored", go);
		// The group operation must run against the group behind the test query, so the schedule's
		// view choice reached the stored task.
		assertEquals(View.getView(viewId).getGroup().getId(), go.getGroup().getId());
		ScheduleModel stored = go.getSchedule().getScheduleModel();
		assertEquals(ScheduleModel.EXECUTE_SCHEDULE, stored.getWhenToExecute());
		assertEquals(ScheduleModel.INTERVAL_HOURS, stored.getIntervalPeriod());
		assertEquals(4, stored.getInterval());
		assertEquals("operations row", 1, DatabaseUtils.getOneInteger("select count(*) from operations where Name = 'Wizard test task' and FunctionId = 1"));
		assertEquals("groupOperations row", 1, DatabaseUtils.getOneInteger("select count(*) from groupOperations where OperationId = " + op.getId() + " and GroupId = " + go.getGroup().getId()));
		// The schedule row must hold INTERVAL_HOURS, as IntervalPeriod 2, and the interval 4 given
		// above.
		assertEquals("schedule row", 1, DatabaseUtils.getOneInteger("select count(*) from groupOperationSchedule where operationId = " + op.getId() + " and IntervalPeriod = 2 and Interval = 4"));

		// the same name again is refused
		assertFalse(save("wizard TEST task", model, config));
	}

	/**
	 * The task's log query (assocViewId) opens on the event list page (viewContentsEvents) as an
	 * event query, also after the views take their types from their categories again, as at the
	 * server's start or after a user is removed (UserProperty page).
	 */
	@Test
	public void taskLogQueryOpensAsAnEventQuery() throws Exception
	{
		// A manual task with null configuration data is still stored and still gets a log query.
		ScheduleModel model = new ScheduleModel();
		model.setWhenToExecute(ScheduleModel.EXECUTE_MANUAL);
		assertTrue(save("Log query task", model, null));
		// Stays 0 if no operation of that name exists, which the next assertion catches.
		int logViewId = 0;
		for (java.util.Enumeration e = Operation.getAllOperations().elements(); e.hasMoreElements(); ) {
			Operation o = (Operation) e.nextElement();
			if (o.getName().equals("Log query task"))
				logViewId = o.getAssocViewId();
		}
		assertTrue("log query made", logViewId > 0);
		// A user is added first so that the remove action on the next call has a user to remove.
		// The remove is the step after which the views take their types again.
		HashMap params = new HashMap();
		params.put("action", "add");
		params.put("userName", "logquerytest");
		params.put("domainName", "testdomain");
		params.put("userClass", "USER");
		SecurityPages.userProperty(params, session, new StringWriter());
		params.put("action", "remove");
		StringWriter page = new StringWriter();
		SecurityPages.userProperty(params, session, page);
		// The page must report the removal, or the view retyping path would not have run.
		assertTrue(page.toString(), page.toString().contains("Removed"));
		params.clear();
		// The view id is passed as a String array, the form request parameters take.
		params.put("viewid", new String[] { String.valueOf(logViewId) });
		assertEquals(FilterApi.EVENT_VIEWS, ViewPages.viewContentsParams(params, session).get("ViewType"));
	}

	/**
	 * Opening a saved task whose configuration the server can't read (here one cut short), as
	 * GetFunctionConfiguratorRequest does, hands the saved bytes back as they are and puts no
	 * empty model in their place.
	 */
	@Test
	public void unreadableConfigurationIsHandedBackUnchanged() throws Exception
	{
		// The same test runs once for each of the three configurators.
		FunctionConfigurator[] editors = { new SWDeploymentFunctionConfigurator(), new GroupConfigFunctionConfigurator(),
			new VersionStatusPollingFunctionConfigurator() };
		// These five bytes are too short to hold a complete serialized model.
		byte[] saved = { (byte) 0xac, (byte) 0xed, 0, 5, 0x73 };
		for (int i = 0; i < editors.length; i++) {
			editors[i].setData(saved);
			// initServerSideData tries to read the bytes set just before and must leave them in
			// place when it cannot.
			editors[i].initServerSideData(session);
			// assertArrayEquals compares contents, not identity, and names the failing
			// configurator in its message.
			assertArrayEquals(editors[i].getName(), saved, editors[i].getData());
		}
	}
}
