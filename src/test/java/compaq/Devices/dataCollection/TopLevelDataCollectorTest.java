package compaq.Devices.dataCollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.database.DatabaseUtils;
import compaq.database.GlobalSettings;
import compaq.database.TestDatabase;

import java.net.DatagramSocket;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import snmpagent.SnmpAgentStandIn;

/**
 * D6: SNMP data collection of the categories "System" (scalars) and "Network Interfaces" (table
 * columns) from one device whose agent is an SNMP agent stand-in on a loopback address and port
 * (setting SnmpPort): values handed back as PolledDataResponses, or stored in DC_Output.
 */
public class TopLevelDataCollectorTest
{
	@Test
	public void collectsCategoriesOverSnmp() throws Exception
	{
		TestDatabase.init();
		// Binding to port 0 lets the OS pick a free UDP port. The socket is closed at once so the
		// agent can bind that port number. The same number goes to the SnmpPort setting.
		DatagramSocket s = new DatagramSocket(0);
		int port = s.getLocalPort();
		s.close();
		GlobalSettings.setProperty("SnmpPort", String.valueOf(port));
		SnmpAgentStandIn agent = new SnmpAgentStandIn("public", "private");
		agent.put("1.3.6.1.2.1.1.1.0", "Stand-in server");
		agent.put("1.3.6.1.2.1.1.5.0", "dcdev");
		agent.put("1.3.6.1.2.1.1.3.0", new org.snmp4j.smi.TimeTicks(4711));
		agent.put("1.3.6.1.2.1.2.2.1.2.1", "lo");
		agent.put("1.3.6.1.2.1.2.2.1.2.2", "eth0");
		agent.put("1.3.6.1.2.1.2.2.1.3.1", new org.snmp4j.smi.Integer32(24));
		agent.put("1.3.6.1.2.1.2.2.1.3.2", new org.snmp4j.smi.Integer32(6));
		agent.start("127.0.0.61", port);
		try {
			AddressableDevice d = new AddressableDevice();
			d.setDeviceName("dcdev");
			d.setIpAddress("127.0.0.61");
			// A one-unit timeout and no retries keep an unanswered request from holding up the
			// test.
			d.setSnmpNetworkTimeout(1);
			d.setSnmpRetries(0);
			// The device must be stored so it has a database key, which the DC_Output queries at
			// the end filter on.
			assertTrue(d.addDevice());

			DCCategories system = DCCategories.findCategoryByName("System");
			DCCategories nics = DCCategories.findCategoryByName("Network Interfaces");
			assertNotNull(system);
			// The category list holds Integer objects, so contains() compares by value and not by
			// identity.
			assertTrue(DCCategories.getListOfTopLevelNonHiddenCats().contains(new Integer(system.getClassId())));
			Vector cats = new Vector();
			cats.addElement(new Integer(system.getClassId()));
			cats.addElement(new Integer(nics.getClassId()));

			TopLevelDataCollector dc = new TopLevelDataCollector();
			dc.setDevice(d);
			dc.setCollectSNMPDataState(true);
			dc.setCategoryList(cats);
			dc.setUserStorage(new Vector());
			dc.run();
			Hashtable got = new Hashtable();
			Vector resp = dc.getUserStorage();
			for (int i = 0; i < resp.size(); i++) {
				PolledDataResponse r = (PolledDataResponse) resp.elementAt(i);
				// The key is the description plus the index. For example, "eth0", stored under an
				// OID ending in .2, comes back as "IF Description[2]". Scalars have an empty index
				// and give keys such as "System Name[]".
				got.put(r.getPolledItem().getDescription() + "[" + r.getIndexString() + "]", r.getParsedResponseString());
			}
			assertEquals("dcdev", got.get("System Name[]"));
			assertEquals("Stand-in server", got.get("System Description[]"));
			assertEquals("eth0", got.get("IF Description[2]"));
			assertEquals("24", got.get("IF Type[1]"));
			// Ties the poll id 5 used in the SQL below to the System Name item that held "dcdev".
			assertEquals(DCPolledItems.findPolledItemByDesc("System Name"), DCPolledItems.findPolledItemById(5));

			// without user storage the values go to DC_Output
			dc.clear();
			dc.setDevice(d);
			dc.setCategoryList(cats);
			dc.run();
			// Exactly one row is expected, so the first run, which used user storage, wrote
			// nothing here.
			assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from DC_Output where PollId = 5 and DataValue = 'dcdev' and DeviceKey = " + d.getDeviceDbKey()));
			assertEquals(2, DatabaseUtils.getOneInteger("select count(*) from DC_Output where PollId = 20 and DeviceKey = " + d.getDeviceDbKey()));
		} finally {
			agent.stop();
		}
	}
}
