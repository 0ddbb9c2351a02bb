package compaq.Identification;

import static org.junit.Assert.assertEquals;

import compaq.Devices.Device;
import compaq.OperationalGroup.GroupOperation;
import compaq.Operations.TaskRunner;
import compaq.database.TestDatabase;

import java.util.Vector;

import org.junit.Test;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OctetString;

/**
 * O8: identification stores each device's SNMP name, product name and serial number; a device
 * whose agent answers the serial number becomes a server, and the interface of its address is
 * stored for Wake-on-LAN.
 */
public class IdentificationTaskTest
{
	@Test
	public void identifiesDevicesOverSnmp() throws Exception
	{
		TaskRunner.init();
		// The two address entries are indexed by 127.0.0.2. The value 2 stored under the first one
		// matches the index 2 of the two interface entries that follow. That is how the address,
		// mask, hardware address and type end up together in one record.
		TaskRunner.agent1.put("1.3.6.1.2.1.4.20.1.2.127.0.0.2", new Integer32(2));
		TaskRunner.agent1.put("1.3.6.1.2.1.4.20.1.3.127.0.0.2", new IpAddress("255.255.255.0"));
		TaskRunner.agent1.put("1.3.6.1.2.1.2.2.1.6.2", OctetString.fromHexString("00:50:8b:01:02:03"));
		TaskRunner.agent1.put("1.3.6.1.2.1.2.2.1.3.2", new Integer32(6));
		// Identification takes no configuration model, so null is passed in place of the
		// serialized data.
		GroupOperation go = TaskRunner.run("Identification", "operationsIdentification", null,
			new int[] { TaskRunner.noticeOf(TaskRunner.dev1), TaskRunner.noticeOf(TaskRunner.dev2) });
		int[] job = TaskRunner.job(go);
		assertEquals("successes", 2, job[0]);
		assertEquals("agent-one", TaskRunner.dev1.getDeviceName(Device.DEVICE_NAME_SNMP));
		assertEquals(1, TestDatabase.getInt("select count(*) from DB_DeviceInfoEx where ProductName = 'Stand-in server agent-two'"
			+ " and SerialNumber = 'SN-agent-two' and DeviceKey = ?", TaskRunner.dev2.getDeviceDbKey()));
		assertEquals(5, TaskRunner.dev1.getSnmpEnabledVal());
		// Both devices must now have the server product type, which the class comment ties to the
		// agent answering the serial number.
		assertEquals("servers", 2, TestDatabase.getInt("select count(*) from devices where ProductType = ? and DeviceKey in (?, ?)",
			Device.DEVICE_PRODUCTTYPE_SERVER, TaskRunner.dev1.getDeviceDbKey(), TaskRunner.dev2.getDeviceDbKey()));
		Vector mp = new Vector();
		TaskRunner.dev1.getMagPacData(mp);
		// getMagPacData adds String arrays to the vector. Joined, the first one reads address,
		// hardware address, mask and interface type, in that order.
		assertEquals("127.0.0.2 00:50:8b:01:02:03 255.255.255.0 6", String.join(" ", (String[]) mp.elementAt(0)));
	}
}
