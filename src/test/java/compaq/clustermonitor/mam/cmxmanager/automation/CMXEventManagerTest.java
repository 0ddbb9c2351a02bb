/*
 * Tests that CMXEventManager.statusUpdate rolls CMX results up into the node and cluster status
 * objects registered with the shared DataManager, and that a repeated status raises one alert.
 * Each test initializes the test database, creates the DataManager singleton only if none exists
 * yet, registers a ClusterObjectStatus under its own cluster name, and then feeds CmxResponse
 * objects to a fresh CMXEventManager.
 */
package compaq.clustermonitor.mam.cmxmanager.automation;

import static org.junit.Assert.assertEquals;

import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.data.DataManager;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterObjectStatus;
import compaq.clustermonitor.mam.mammanager.profiles.NodeObjectStatus;
import compaq.clustermonitor.mam.mammanager.profiles.RedwoodObjectStatus;
import compaq.clustermonitor.mam.mammanager.profiles.RunningCMX;
import compaq.clustermonitor.mam.mammanager.profiles.ScopeStatus;
import compaq.database.TestDatabase;

import java.util.GregorianCalendar;
import java.util.Vector;

import org.junit.Test;

public class CMXEventManagerTest
{
	/**
	 * Builds one CMX entry, used for both the cluster's CMX list and each node's CMX list.
	 */
	static RedwoodObjectStatus cmx(String name, int status)
	{
		RedwoodObjectStatus s = new RedwoodObjectStatus();
		s.setName(name);
		s.setStatus(status);
		return s;
	}

	/**
	 * Copies the array into a Vector because setCMXStatusList takes a Vector.
	 */
	static NodeObjectStatus node(String name, RedwoodObjectStatus[] cmxs)
	{
		NodeObjectStatus n = new NodeObjectStatus(name);
		Vector v = new Vector();
		for (int i = 0; i < cmxs.length; i++)
			v.addElement(cmxs[i]);
		n.setCMXStatusList(v);
		return n;
	}

	/**
	 * The second argument is the scope, here "user1"; both timestamps share one calendar.
	 */
	static CmxResponse response(String cmx, String cluster, String node, int status)
	{
		GregorianCalendar now = new GregorianCalendar();
		return new CmxResponse(cmx, "user1", cluster, node, "user1", status, "tip",
				new Vector(), new Vector(), now, now);
	}

	/** CMX results roll up to the node and the cluster: the worst status wins, and back. */
	@Test
	public void statusRollsUpToNodeAndCluster() throws Exception
	{
		TestDatabase.init();
		// A DataManager left by an earlier test is reused, so each test uses a distinct cluster
		// name.
		if (DataManager.dataManager == null)
			new DataManager();

		ClusterObjectStatus c = new ClusterObjectStatus("rollupCluster");
		Vector clusterCmx = new Vector();
		clusterCmx.addElement(cmx("MSCS", GlobalSymbols.STATUSNORMAL));
		c.setClusterCMXStatusList(clusterCmx);
		Vector nodes = new Vector();
		nodes.addElement(node("n1", new RedwoodObjectStatus[] {
				cmx("CPU", GlobalSymbols.STATUSNORMAL), cmx("DISK", GlobalSymbols.STATUSNORMAL) }));
		nodes.addElement(node("n2", new RedwoodObjectStatus[] { cmx("CPU", GlobalSymbols.STATUSNORMAL) }));
		c.setNodeStatusList(nodes);
		DataManager.dataManager.addClusterStatus(c);

		CmxRequest start = new CmxRequest(GlobalSymbols.CMX_START, "user1", "user1",
				"rollupCluster", "127.0.0.1", "n1", "127.0.0.2", 100);
		RunningCMX running = new RunningCMX("CPU", start);
		// Starts the CMX as waiting, so the assertion after the first update shows that the update
		// put it back in the running state.
		running.setRunningStateToWaiting();
		DataManager.dataManager.addRunningCMX(running);

		CMXEventManager m = new CMXEventManager();

		// n1 held CPU and DISK, both normal; CPU going critical makes n1 critical, and the cluster
		// takes its worst node's status.
		m.statusUpdate(response("CPU", "rollupCluster", "n1", GlobalSymbols.STATUSCRITICAL));
		assertEquals(GlobalSymbols.STATUSCRITICAL, ((NodeObjectStatus)nodes.elementAt(0)).getStatus());
		assertEquals(GlobalSymbols.STATUSCRITICAL, c.getStatus());
		assertEquals("an answer resets the heartbeat", GlobalSymbols.CMX_RUNNING_STATE, running.getRunningState());

		// A null node marks a cluster CMX; minor is below the critical node, so the cluster stays
		// critical.
		m.statusUpdate(response("MSCS", "rollupCluster", null, GlobalSymbols.STATUSMINOR));
		assertEquals(GlobalSymbols.STATUSCRITICAL, c.getStatus());

		// n1 is back to normal, so the cluster's worst remaining status is the MSCS CMX's minor.
		m.statusUpdate(response("CPU", "rollupCluster", "n1", GlobalSymbols.STATUSNORMAL));
		assertEquals(GlobalSymbols.STATUSNORMAL, ((NodeObjectStatus)nodes.elementAt(0)).getStatus());
		assertEquals("the cluster CMX's minor status remains", GlobalSymbols.STATUSMINOR, c.getStatus());

		// With MSCS reported normal and every node normal, the first element of the result is
		// normal and the second is zero.
		int[] rolled = m.rollUp("rollupCluster", null, "MSCS", GlobalSymbols.STATUSNORMAL);
		assertEquals(GlobalSymbols.STATUSNORMAL, rolled[0]);
		assertEquals(0, rolled[1]);
	}

	/** A CMX that stays critical poll after poll is one alert of its scope, not one per poll. */
	@Test
	public void unchangedStatusIsAlertedOnce() throws Exception
	{
		TestDatabase.init();
		if (DataManager.dataManager == null)
			new DataManager();

		ClusterObjectStatus c = new ClusterObjectStatus("alertCluster");
		c.setClusterCMXStatusList(new Vector());
		Vector nodes = new Vector();
		nodes.addElement(node("n1", new RedwoodObjectStatus[] { cmx("CPU", GlobalSymbols.STATUSNORMAL) }));
		c.setNodeStatusList(nodes);
		DataManager.dataManager.addClusterStatus(c);
		ScopeStatus scope = new ScopeStatus();
		scope.setName("alertScope");
		DataManager.dataManager.addScopeStatus(scope);

		CMXEventManager m = new CMXEventManager();
		GregorianCalendar now = new GregorianCalendar();
		// The same critical result three times; only the first change should add an alert to the
		// scope.
		for (int i = 0; i < 3; i++)
			m.statusUpdate(new CmxResponse("CPU", "alertScope", "alertCluster", "n1", "user1",
					GlobalSymbols.STATUSCRITICAL, "tip", new Vector(), new Vector(), now, now));
		assertEquals(1, scope.getAlertListVector().size());
	}
}
