package compaq.clustermonitor;

import compaq.Devices.AddressableDevice;
import compaq.Operations.TaskRunner;
import compaq.OperationalGroup.GroupOperation;
import compaq.clustermonitor.identification.ClusterIdentificationTest;
import compaq.clustermonitor.mam.mammanager.data.DataManager;

/**
 * A two-node cluster (cmclus on 127.0.0.21, cmnode1/cmnode2 on .22/.23, agent stand-ins) put in
 * the cluster tables by the identification task, once per test JVM.
 */
public class ClusterFixture
{
	public static AddressableDevice cluster, node1, node2;

	public static synchronized void init() throws Exception
	{
		if (cluster != null)
			return;
		TaskRunner.init();
		new compaq.Automation.RegisterMessageHandler();
		cluster = ClusterIdentificationTest.device("cmclus", "127.0.0.21", false);
		node1 = ClusterIdentificationTest.device("cmnode1", "127.0.0.22", true);
		node2 = ClusterIdentificationTest.device("cmnode2", "127.0.0.23", true);
		GroupOperation go = TaskRunner.run("ClusterIdentification", "clusterIdentification", null,
			new int[] { TaskRunner.noticeOf(node1) });
		if (DataManager.dataManager == null)
			new DataManager();
	}
}
