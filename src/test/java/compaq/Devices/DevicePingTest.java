package compaq.Devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import compaq.Devices.RmWaker.RmWaker;
import compaq.database.TestDatabase;

import java.io.StringWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

/**
 * D5: ping of a device at 127.0.0.1 and of one at the broadcast address 255.255.255.255 (the
 * kernel refuses the echo, so nothing leaves this machine and it never answers), directly and through the getPingResult page; Wake-on-LAN sends the
 * magic packet for the stored MAC address.
 */
public class DevicePingTest
{
	static AddressableDevice newDevice(String name, String address)
	{
		AddressableDevice d = new AddressableDevice();
		d.setDeviceName(name);
		d.setIpAddress(address);
		d.setSnmpNetworkTimeout(1);
		d.setSnmpRetries(0);
		assertTrue(d.addDevice());
		return d;
	}

	@Test
	public void pingAndWake() throws Exception
	{
		TestDatabase.init();
		AddressableDevice up = newDevice("pingup", "127.0.0.1");
		AddressableDevice down = newDevice("pingdown", "255.255.255.255");
		assertTrue(up.Ping());
		assertEquals(AddressableDevice.PING_IPRESP_NOCHANGE, up.PingDetail());
		assertFalse(down.Ping());

		Map params = new HashMap();
		params.put("strDevId", new String[] { up.getDeviceDbKey() + "," + down.getDeviceDbKey() });
		StringWriter out = new StringWriter();
		DevicePages.getPingResult(params, null, out);
		String page = out.toString();
		assertTrue(page, page.contains("<td>pingup</td><td>127.0.0.1</td><td>Responding</td>"));
		assertTrue(page, page.contains("<td>pingdown</td><td>255.255.255.255</td><td>Not responding</td>"));

		// Wake-on-LAN: the device's MAC and mask are stored; the packet goes to the directed
		// broadcast of 127.0.0.1/255.255.255.255, i.e. 127.0.0.1 itself, port 9
		up.saveMagPacData("127.0.0.1", "00:50:8b:01:02:03", "255.255.255.255", "6");
		Vector v = new Vector();
		up.getMagPacData(v);
		assertEquals(1, v.size());
		assertEquals(RmWaker.WAKE_OK, new RmWaker().wakeSys(up.getDeviceDbKey()));
		assertEquals(RmWaker.WAKE_NO_MAC, new RmWaker().wakeSys(down.getDeviceDbKey()));
	}
}
