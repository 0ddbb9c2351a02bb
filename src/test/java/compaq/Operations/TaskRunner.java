package compaq.Operations;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import compaq.Automation.ConstructionStorage;
import compaq.Automation.ConstructionWrapper;
import compaq.Automation.Message;
import compaq.Automation.PropertyStore;
import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.Function;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.Operation;
import compaq.OperationalGroup.Schedule;
import compaq.Security.WbemUser;
import compaq.database.DatabaseUtils;
import compaq.database.GlobalSettings;
import compaq.database.TestDatabase;
import compaq.datamodel.ScheduleModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.net.DatagramSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

import snmpagent.SnmpAgentStandIn;

/**
 * Runs tasks of the operations task types the way the server does: a task (operation, query
 * group, group operation) over the given events is executed, the task driver's partition
 * construction splits the run into sub-jobs and the task type's construction (read from
 * construction/ of the install root copy, the tests' working directory) runs them; the run's jobs row is awaited.
 * Also the two managed devices of the tests, each with an SNMP agent stand-in, on 127.0.0.2 and
 * 127.0.0.3.
 */
public class TaskRunner
{
	private static boolean ready = false;
	private static Hashtable loaded = new Hashtable();
	private static int taskCount = 0;

	public static int snmpPort;
	public static SnmpAgentStandIn agent1, agent2;
	public static AddressableDevice dev1, dev2;

	public static synchronized void init() throws Exception
	{
		if (ready)
			return;
		TestDatabase.init();
		// the message registry of the server (names of the functions' messages get their ids)
		ConstructionStorage.initialize();
		DatagramSocket s = new DatagramSocket(0);
		snmpPort = s.getLocalPort();
		s.close();
		GlobalSettings.setProperty("SnmpPort", String.valueOf(snmpPort));
		agent1 = newAgent("127.0.0.2", "agent-one");
		agent2 = newAgent("127.0.0.3", "agent-two");
		dev1 = newDevice("opsdev1", "127.0.0.2");
		dev2 = newDevice("opsdev2", "127.0.0.3");
		if (PropertyStore.properties == null)
			new PropertyStore();
		load("tasksPartition");
		ready = true;
	}

	static SnmpAgentStandIn newAgent(String address, String name) throws Exception
	{
		SnmpAgentStandIn a = new SnmpAgentStandIn("public", "private");
		a.put("1.3.6.1.2.1.1.1.0", "Stand-in server " + name);
		a.put("1.3.6.1.2.1.1.3.0", new org.snmp4j.smi.TimeTicks(12345));
		a.put("1.3.6.1.2.1.1.5.0", name);
		a.put("1.3.6.1.2.1.1.4.0", "admin@" + name);
		a.put("1.3.6.1.4.1.32473.1.6.0", "SN-" + name);
		a.start(address, snmpPort);
		return a;
	}

	public static AddressableDevice newDevice(String name, String address)
	{
		AddressableDevice d = new AddressableDevice();
		d.setDeviceName(name);
		d.setIpAddress(address);
		d.setSnmpNetworkTimeout(1);
		d.setSnmpRetries(0);
		assertTrue("device " + name + " added", d.addDevice());
		return d;
	}

	/** reads a construction of the install root (once) */
	public static synchronized void load(String construction)
	{
		if (loaded.get(construction) != null)
			return;
		ConstructionWrapper cw = new ConstructionWrapper(construction, new File(System.getProperty("user.dir")).getPath(), "operations.list");
		assertTrue(construction + " loaded", cw.getIsLoaded());
		loaded.put(construction, cw);
	}

	public static byte[] serialize(Object o) throws Exception
	{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bo);
		out.writeObject(o);
		out.close();
		return bo.toByteArray();
	}

	/** the id of the newest notice of a device (its discovery notice for a new device) */
	public static int noticeOf(Device d)
	{
		return DatabaseUtils.getOneInteger("select max(NoticeId) from notices where DeviceKey = " + d.getDeviceDbKey());
	}

	/**
	 * Runs a task of the named function (functions.FunctionKey) with the given configuration
	 * over the given notices, as user superuser, and waits for its run to finish.
	 * @return the group operation, whose jobs row is complete
	 */
	public static GroupOperation run(String functionKey, String construction, byte[] config, int[] notices) throws Exception
	{
		init();
		Function f = Function.getFunction(functionKey);
		assertNotNull("function " + functionKey, f);
		load(construction);
		WbemUser user = WbemUser.getUser("superuser");
		int n;
		synchronized (TaskRunner.class) {
			n = ++taskCount;
		}
		Operation op = Operation.addOperation(f.getId(), config, "ops test " + functionKey + " " + n, "task", user);
		assertNotNull("operation", op);
		GroupObject group = GroupObject.addGroup("ops test group " + n, new FilterBuilder(), user, false, "Events");
		Schedule schedule = new Schedule();
		ScheduleModel model = new ScheduleModel();
		model.setWhenToExecute(ScheduleModel.EXECUTE_MANUAL);
		schedule.setScheduleModel(model);
		GroupOperation go = GroupOperation.addGroupOperation(group, op, GroupOperation.GROUP_CONTENTS, GroupOperation.ONE_SHOT, schedule);
		assertNotNull("group operation", go);
		for (int i = 0; i < notices.length; i++)
			go.getGroup().addItem(notices[i]);
		go.setExeUserNameAndId("superuser", user.getUserId());
		go.execute();

		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			if (DatabaseUtils.getOneInteger("select count(*) from jobs where PercentComplete = 100 and operationId = " + op.getId()) > 0)
				return go;
			Thread.sleep(100);
		}
		throw new AssertionError("task " + functionKey + " did not finish");
	}

	/** {SuccessCount, ErrorCount, OverallStatus, NoticeId} of the task's last run */
	public static int[] job(GroupOperation go) throws Exception
	{
		Connection c = compaq.database.DatabaseManager.theDatabase.getConnection("TaskRunner.job");
		try {
			PreparedStatement s = c.prepareStatement("select SuccessCount, ErrorCount, OverallStatus, NoticeId from jobs where operationId = ? order by RunCount desc");
			s.setInt(1, go.getOperationId());
			ResultSet rs = s.executeQuery();
			assertTrue("jobs row", rs.next());
			int[] r = new int[] { rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getInt(4) };
			rs.close();
			s.close();
			return r;
		} finally {
			compaq.database.DatabaseManager.theDatabase.releaseConnection(c);
		}
	}

	/** the details (resourceId or failure text) of a task notice, one per sub-job */
	public static String details(int taskNoticeId) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		Connection c = compaq.database.DatabaseManager.theDatabase.getConnection("TaskRunner.details");
		try {
			PreparedStatement s = c.prepareStatement("select status, resourceId, details from noticeDetails where NoticeId = ? order by jobNoticeId");
			s.setInt(1, taskNoticeId);
			ResultSet rs = s.executeQuery();
			while (rs.next())
				sb.append(rs.getInt(1)).append(' ').append(rs.getString(2)).append(' ').append(rs.getString(3)).append('\n');
			rs.close();
			s.close();
		} finally {
			compaq.database.DatabaseManager.theDatabase.releaseConnection(c);
		}
		return sb.toString();
	}
}
