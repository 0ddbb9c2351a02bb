package compaq.Discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import compaq.Automation.ConstructionStorage;
import compaq.Devices.AddressableDevice;
import compaq.OperationalGroup.OperationStatusDisplay;
import compaq.OperationalGroup.OperationStatusMonitor;
import compaq.database.DatabaseUtils;
import compaq.database.GlobalSettings;
import compaq.database.TestDatabase;

import org.junit.Test;

/**
 * D1 from the network: a discovery run over the range setting adds each answering loopback
 * address that is no known device, with its discovered notice, shows its progress and next run
 * as operation 0, and adds nothing the next time.
 */
public class DiscoveryTest
{
	@Test
	public void addsAnsweringAddresses() throws Exception
	{
		TestDatabase.init();
		ConstructionStorage.initialize();
		GlobalSettings.setProperty("DiscoveryIpRanges", "127.0.0.61-127.0.0.62, bad-range");
		GlobalSettings.setProperty("NetworkTimeout", "1");
		assertNull(AddressableDevice.getDeviceByIpAddress("127.0.0.61"));

		long next = IpRangeDiscovery.discover();
		for (String ip : new String[] { "127.0.0.61", "127.0.0.62" }) {
			AddressableDevice d = AddressableDevice.getDeviceByIpAddress(ip);
			assertNotNull(ip, d);
			assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from notices where NoticeType = 1 and DeviceKey = " + d.getDeviceDbKey()));
		}
		OperationStatusDisplay run = OperationStatusMonitor.monitorOperation(new Integer(0), "session");
		OperationStatusMonitor.stopMonitorOperation(new Integer(0), "session");
		assertFalse(run.getIsRunning());
		assertEquals(100, run.getPercentComplete());
		assertEquals(next, run.getNextRun().getTime());
		assertEquals(next - 3600000, run.getWhenCompleted().getTime());

		int devices = DatabaseUtils.getOneInteger("select count(*) from devices");
		IpRangeDiscovery.discover();
		assertEquals(devices, DatabaseUtils.getOneInteger("select count(*) from devices"));
		assertEquals(2, run.getRunCount());
	}
}
