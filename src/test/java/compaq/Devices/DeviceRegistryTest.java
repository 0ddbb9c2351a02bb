package compaq.Devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import compaq.Discovery.DiscoverXeLocalHost;
import compaq.database.DatabaseManager;
import compaq.database.DatabaseUtils;
import compaq.database.TestDatabase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * D1: devices added through Device.addDevice in one server run (a child JVM) are found again by
 * name, address and GUID after the next start loads them from the database; the server's own
 * device is added once, at the first start.
 */
public class DeviceRegistryTest
{
	/** the first run: adds the device and stops */
	public static void main(String[] args) throws Exception
	{
		TestDatabase.init();
		AddressableDevice d = new AddressableDevice();
		d.setDeviceName("regdev1");
		d.setDeviceGuid("GUID-REG-1");
		d.setIpAddress("127.0.0.21");
		d.setIpAddress("127.0.0.22");
		d.setProductType(Device.DEVICE_PRODUCTTYPE_SERVER);
		if (!d.addDevice())
			System.exit(2);
		d.setDeviceName(Device.DEVICE_NAME_SNMP, "regdev1-snmp");
		d.setDeviceProperty("compaq.test.location", "lab 3");
		d.setDeviceInfoExInformation("Stand-in Server 100", "SN-REG-1");
		d.setIpxAddress("00000001:0000aa000001");
		d.setIpxAddress("00000001:0000aa000002");
		d.update();
		System.exit(0);
	}

	@Test
	public void lookupsAfterReload() throws Exception
	{
		File root = Files.createTempDirectory("xe-devreg").toFile();
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
			"-D" + DatabaseManager.ROOT_PROPERTY + "=" + root.getAbsolutePath(), DeviceRegistryTest.class.getName())
			.inheritIO().start();
		assertEquals("first run", 0, p.waitFor());

		System.setProperty(DatabaseManager.ROOT_PROPERTY, root.getAbsolutePath());
		TestDatabase.init();
		Device d = Device.getDeviceByName("regdev1");
		assertNotNull("by name", d);
		assertTrue(d instanceof AddressableDevice);
		assertSame("by GUID", d, Device.getDeviceByGuid("GUID-REG-1"));
		assertSame("by address", d, AddressableDevice.getDeviceByIpAddress("127.0.0.22"));
		assertEquals(2, d.getIpAddressCount());
		assertEquals("127.0.0.21", d.getWorkingAddress());
		assertEquals("regdev1-snmp", d.getDeviceName(Device.DEVICE_NAME_SNMP));
		assertEquals("lab 3", d.getDeviceProperty("compaq.test.location"));
		assertEquals("Stand-in Server 100", d.getProductName());
		assertSame("by key", d, Device.getDeviceById(new Integer(d.getDeviceDbKey())));
		assertEquals("both IPX addresses stored", 2, d.getIpxAddressCount());

		// the server's own device came with the first start and is not added again
		Device xe = DiscoverXeLocalHost.getTheXeDevice();
		assertNotNull(xe);
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from devices where DeviceKey = " + xe.getDeviceDbKey()));
		assertEquals(2, DatabaseUtils.getOneInteger("select count(*) from devices"));

		// rename and delete
		d.setDeviceName("regdev1-new");
		d.update();
		assertSame(d, Device.getDeviceByName("regdev1-new"));
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from devices where Name = 'regdev1-new'"));
		assertTrue(d.deleteDevice());
		assertNull(Device.getDeviceByName("regdev1-new"));
		assertNull(AddressableDevice.getDeviceByIpAddress("127.0.0.22"));
		assertNull(Device.getDeviceByGuid("GUID-REG-1"));
		// (the rows go through the API's DeleteDevicesComponent; Device.deleteDevice drops its properties)
		assertEquals(0, TestDatabase.getInt("select count(*) from deviceProperties where DeviceKey = ?", d.getDeviceDbKey()));
	}
}
