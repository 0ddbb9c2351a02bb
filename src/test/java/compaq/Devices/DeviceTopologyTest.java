package compaq.Devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import compaq.Automation.RegisterMessageHandler;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.api.DeleteDevicesComponent;
import compaq.database.GlobalSettings;
import compaq.database.TestDatabase;
import compaq.datamodel.DeletedDeviceInfo;

import java.net.DatagramSocket;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import snmpagent.SnmpAgentStandIn;

/**
 * D4: a blade whose agent (an SNMP agent stand-in on a loopback address) names its enclosure,
 * rack and slot: startDeviceAssociations runs the seeded association data handler, which adds the
 * rack and the enclosure; the rack's topology tree holds the enclosure, which holds the blade.
 * A blade that leaves its enclosure, or is deleted, is no longer counted in its slots.
 */
public class DeviceTopologyTest
{
	@Test
	public void rackEnclosureBladeTree() throws Exception
	{
		int port = initDatabase();
		SnmpAgentStandIn agent = bladeAgent("blade1", "rack-A", "encl-1", 3, "127.0.0.51", port);
		try {
			AddressableDevice blade = addBlade("blade1", "127.0.0.51");

			Device rack = Device.getDeviceByName("rack-A", Device.DEVICE_PRODUCTTYPE_RACK);
			Device encl = Device.getDeviceByName("encl-1", Device.DEVICE_PRODUCTTYPE_ENCLOSURE);
			assertTrue(rack instanceof RackDevice);
			assertTrue(encl instanceof EnclosureDevice);
			assertTrue(blade.inContainer());
			assertEquals(encl, blade.getContainer(Device.DEVICE_PRODUCTTYPE_ENCLOSURE));
			assertEquals(rack, blade.getContainer(Device.DEVICE_PRODUCTTYPE_RACK));
			assertEquals(3, blade.getSlotNumber());

			DefaultMutableTreeNode tree = rack.getContainerDeviceTree();
			assertNotNull(tree);
			assertEquals(new Integer(rack.getDeviceDbKey()), tree.getUserObject());
			assertEquals(1, tree.getChildCount());
			DefaultMutableTreeNode enclNode = (DefaultMutableTreeNode) tree.getChildAt(0);
			assertEquals(new Integer(encl.getDeviceDbKey()), enclNode.getUserObject());
			assertEquals(1, enclNode.getChildCount());
			assertEquals(new Integer(blade.getDeviceDbKey()), ((DefaultMutableTreeNode) enclNode.getChildAt(0)).getUserObject());
			assertEquals(1, encl.getNumBladeSlotsUsed());

			// the blade leaves the enclosure: its slot count follows, and the blade has no slot
			agent.put("1.3.6.1.4.1.32473.1.4.2.0", "");
			blade.startDeviceAssociations();
			assertEquals(0, encl.getNumBladeSlotsUsed());
			assertEquals(-1, blade.getSlotNumber());

			// back in the enclosure, the blade is deleted (Tools > Delete): no longer counted
			agent.put("1.3.6.1.4.1.32473.1.4.2.0", "encl-1");
			blade.startDeviceAssociations();
			assertEquals(1, encl.getNumBladeSlotsUsed());
			Vector keys = new Vector(1);
			keys.addElement(new Integer(blade.getDeviceDbKey()));
			new RegisterMessageHandler(); // gives message names their ids, as on the server
			Vector result = DeleteDevicesComponent.deleteDevices(new UserSession(WbemUser.getUser("superuser"), null), keys);
			assertEquals(DeletedDeviceInfo.DELETED_OK, ((DeletedDeviceInfo) result.elementAt(0)).getDeletedState());
			assertEquals(0, encl.getNumBladeSlotsUsed());
		} finally {
			agent.stop();
		}
	}

	/**
	 * An enclosure placed on top of a rack's top-most enclosure takes the flag from it, as the
	 * rack tree is built for a rackTopology row with no top neighbour and the old top below.
	 */
	@Test
	public void newTopEnclosureTakesTheFlag() throws Exception
	{
		int port = initDatabase();
		SnmpAgentStandIn inRack = bladeAgent("blade2", "rack-B", "encl-2", 1, "127.0.0.52", port);
		SnmpAgentStandIn noRack = bladeAgent("blade3", "", "encl-3", 1, "127.0.0.53", port);
		try {
			addBlade("blade2", "127.0.0.52");
			addBlade("blade3", "127.0.0.53");
			Device rack = Device.getDeviceByName("rack-B", Device.DEVICE_PRODUCTTYPE_RACK);
			Device oldTop = Device.getDeviceByName("encl-2", Device.DEVICE_PRODUCTTYPE_ENCLOSURE);
			Device newTop = Device.getDeviceByName("encl-3", Device.DEVICE_PRODUCTTYPE_ENCLOSURE);
			DefaultMutableTreeNode tree = rack.getContainerDeviceTree();
			assertEquals(1, tree.getChildCount());
			assertTrue(oldTop.getDeviceAssociations().isTopMostItem());

			rack.getDeviceAssociations().addTreeNodeToTopologyTree(newTop, null, oldTop);

			assertEquals(2, tree.getChildCount());
			assertEquals(new Integer(newTop.getDeviceDbKey()), ((DefaultMutableTreeNode) tree.getChildAt(0)).getUserObject());
			assertTrue(newTop.getDeviceAssociations().isTopMostItem());
			assertFalse(oldTop.getDeviceAssociations().isTopMostItem());
		} finally {
			inRack.stop();
			noRack.stop();
		}
	}

	/** a fresh database whose SnmpPort setting is a free port, which is returned */
	static int initDatabase() throws Exception
	{
		TestDatabase.init();
		DatagramSocket s = new DatagramSocket(0);
		int port = s.getLocalPort();
		s.close();
		GlobalSettings.setProperty("SnmpPort", String.valueOf(port));
		return port;
	}

	/** a blade's agent on address, naming its rack, enclosure and slot (of 8) */
	static SnmpAgentStandIn bladeAgent(String name, String rack, String encl, int slot, String address, int port) throws Exception
	{
		SnmpAgentStandIn agent = new SnmpAgentStandIn("public", "private");
		agent.put("1.3.6.1.2.1.1.5.0", name);
		agent.put("1.3.6.1.4.1.32473.1.4.1.0", rack);
		agent.put("1.3.6.1.4.1.32473.1.4.2.0", encl);
		agent.put("1.3.6.1.4.1.32473.1.4.3.0", new org.snmp4j.smi.Integer32(slot));
		agent.put("1.3.6.1.4.1.32473.1.4.4.0", new org.snmp4j.smi.Integer32(8));
		agent.start(address, port);
		return agent;
	}

	/** adds the blade and runs its association data handler */
	static AddressableDevice addBlade(String name, String address) throws Exception
	{
		AddressableDevice blade = new AddressableDevice();
		blade.setDeviceName(name);
		blade.setIpAddress(address);
		blade.setProductType(Device.DEVICE_PRODUCTTYPE_SERVER);
		blade.setSnmpNetworkTimeout(1);
		blade.setSnmpRetries(0);
		assertTrue(blade.addDevice());
		blade.startDeviceAssociations();
		return blade;
	}
}
