package compaq.clustermonitor.identification;

import static org.junit.Assert.assertEquals;

import compaq.Automation.RegisterMessageHandler;
import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.OperationalGroup.GroupOperation;
import compaq.Operations.TaskRunner;
import compaq.database.DatabaseUtils;

import org.junit.Test;

import snmpagent.SnmpAgentStandIn;

/**
 * C5: the cluster identification task (function 999) run on one node of a two-node cluster
 * whose cluster alias and nodes answer the cluster service objects (enterprise 232, agent
 * stand-ins on loopback) fills clusterInfo, clusterNodeInfo and clusterDeviceCmx.
 */
public class ClusterIdentificationTest
{
	static final String E = "1.3.6.1.4.1.232";

	/** the cluster service objects the MSCS CMX reads: one network, resource and connection */
	public static void putCluster(SnmpAgentStandIn a)
	{
		a.put(E + ".15.1.1.0", 1);
		a.put(E + ".15.1.2.0", 1);
		a.put(E + ".15.2.2.1.0", "cmclus");
		a.put(E + ".15.2.2.2.0", 2);
		a.put(E + ".15.2.2.3.0", "127.0.0.21");
		a.put(E + ".15.2.2.4.0", 1);
		for (int i = 1; i <= 2; i++) {
			a.put(E + ".15.2.3.1.1.1." + i, i);
			a.put(E + ".15.2.3.1.1.2." + i, "cmnode" + i);
			a.put(E + ".15.2.3.1.1.3." + i, 1);
			a.put(E + ".15.2.3.1.1.4." + i, 2);
		}
		a.put(E + ".15.2.6.1.1.1.1", 1);
		a.put(E + ".15.2.6.1.1.2.1", "public");
		a.put(E + ".15.2.6.1.1.3.1", "255.0.0.0");
		a.put(E + ".15.2.6.1.1.4.1", "loopback");
		a.put(E + ".15.2.6.1.1.5.1", 1);
		a.put(E + ".15.2.6.1.1.6.1", 1);
		a.put(E + ".15.2.6.1.1.7.1", 2);
		a.put(E + ".15.2.4.1.1.1.1", 1);
		a.put(E + ".15.2.4.1.1.2.1", "Disk Q:");
		a.put(E + ".15.2.4.1.1.3.1", "Physical Disk");
		a.put(E + ".15.2.4.1.1.4.1", 1);
		a.put(E + ".15.2.4.1.1.5.1", "cmnode1");
		a.put(E + ".15.2.4.1.1.7.1", 2);
		a.put(E + ".15.2.4.1.1.8.1", "Q:");
		a.put(E + ".15.2.4.1.1.9.1", "127.0.0.21");
		a.put(E + ".15.2.4.1.1.10.1", "Cluster Group");
		a.put(E + ".15.2.5.1.1.1.1", 1);
		a.put(E + ".15.2.5.1.1.4.1", "127.0.0.22");
		a.put(E + ".15.2.5.1.1.6.1", "cmnode1");
	}

	public static AddressableDevice device(String name, String address, boolean cpu) throws Exception
	{
		SnmpAgentStandIn a = new SnmpAgentStandIn("public", "private");
		putCluster(a);
		if (cpu) {
			a.put(E + ".11.1.1.0", 1);
			a.put(E + ".11.1.2.0", 4);
			a.put(E + ".11.2.3.1.1.1.0", 0);
			a.put(E + ".11.2.3.1.1.3.0", 20);
		}
		a.start(address, TaskRunner.snmpPort);
		AddressableDevice d = new AddressableDevice();
		d.setDeviceName(name);
		d.setIpAddress(address);
		d.setSnmpNetworkTimeout(1);
		d.setSnmpRetries(0);
		d.addDevice();
		return d;
	}

	@Test
	public void identifiesTwoNodeCluster() throws Exception
	{
		TaskRunner.init();
		// gives message names their ids, as on the server
		new RegisterMessageHandler();
		AddressableDevice cluster = device("cmclus", "127.0.0.21", false);
		AddressableDevice node1 = device("cmnode1", "127.0.0.22", true);
		AddressableDevice node2 = device("cmnode2", "127.0.0.23", true);

		GroupOperation go = TaskRunner.run("ClusterIdentification", "clusterIdentification", null,
			new int[] { TaskRunner.noticeOf(node1) });
		int[] job = TaskRunner.job(go);
		assertEquals("successes", 1, job[0]);
		assertEquals("errors", 0, job[1]);

		int ck = cluster.getDeviceDbKey();
		assertEquals(Device.DEVICE_PRODUCTTYPE_CLUSTER, Device.getDeviceById(new Integer(ck)).getProductType());
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from dbo.clusterInfo where ClusterType = 1 and ClusterDeviceKey = " + ck));
		assertEquals(2, DatabaseUtils.getOneInteger("select count(*) from dbo.clusterNodeInfo where ClusterDeviceKey = " + ck
			+ " and NodeDeviceKey in (" + node1.getDeviceDbKey() + ", " + node2.getDeviceDbKey() + ")"));
		// the cluster gets the MSCS CMX (type 1), each node the CPU CMX (type 2) only: its agent has
		// no disk or health objects
		assertEquals(1, DatabaseUtils.getOneInteger("select CMX_Type from dbo.clusterDeviceCmx where DeviceKey = " + ck));
		assertEquals(2, DatabaseUtils.getOneInteger("select count(*) from dbo.clusterDeviceCmx where CMX_Type = 2 and DeviceKey in ("
			+ node1.getDeviceDbKey() + ", " + node2.getDeviceDbKey() + ")"));
		assertEquals(3, DatabaseUtils.getOneInteger("select count(*) from dbo.clusterDeviceCmx"));
	}
}
