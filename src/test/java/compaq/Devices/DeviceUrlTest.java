/*
 * Adds a device to a fresh test database and gives it a version control agent link, then checks
 * the stored row and the URL built from the device's name. It then renders the device links page
 * for superuser and for no session, and finally the SNMP settings page.
 */
package compaq.Devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import compaq.Automation.ConstructionStorage;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.database.DatabaseUtils;
import compaq.database.TestDatabase;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * D3: a device's links (the seeded link types, their builders, deviceUrls rows) on the
 * pageDeviceUrls page, limited by the user's class.
 */
public class DeviceUrlTest
{
	@Test
	public void deviceLinksPage() throws Exception
	{
		TestDatabase.init();
		// the message registry (UserSession reads message ids)
		ConstructionStorage.initialize();
		AddressableDevice d = new AddressableDevice();
		d.setDeviceName("linkdev");
		d.setIpAddress("127.0.0.41");
		assertTrue(d.addDevice());
		DeviceUrlType vca = DeviceUrlType.getUrlTypeByName(Device.DEVICE_URLTYPE_VERSIONCONTROLAGENT);
		assertNotNull(vca);
		// The value given is empty, so the expected URL comes from the device's name and the link
		// type, not from this argument.
		d.setDeviceUrl(vca, "");
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from deviceUrls where UrlName = 'compaq.hmmo.vcagent' and DeviceKey = " + d.getDeviceDbKey()));
		assertEquals("http://linkdev:2381/vcagent", d.getDeviceUrl(vca).getUrl(d));

		Map params = new HashMap();
		// Page parameters map each name to a String array; devId carries the device's database
		// key.
		params.put("devId", new String[] { String.valueOf(d.getDeviceDbKey()) });
		StringWriter admin = new StringWriter();
		DevicePages.pageDeviceUrls(params, new UserSession(WbemUser.getUser("superuser"), null), admin);
		String page = admin.toString();
		assertTrue(page, page.contains("linkdev"));
		assertTrue(page, page.contains("127.0.0.41"));
		// The superuser's page links to SNMP Settings with its query's ampersand escaped as &amp;.
		assertTrue(page, page.contains("href=\"/ui/jsp/XeHdr.jsp?PageName=deviceSnmpSettings&amp;devId=" + d.getDeviceDbKey() + "\" target=\"workspace\">SNMP Settings</a>"));
		assertTrue(page, page.contains("/vcagent\" target=\"workspace\">Version Control Agent</a>"));

		// without a user only links open to every class show
		StringWriter anon = new StringWriter();
		// A null session shows only links that are open to every user class.
		DevicePages.pageDeviceUrls(params, null, anon);
		assertFalse(anon.toString().contains("SNMP Settings"));

		StringWriter snmp = new StringWriter();
		// The SNMP settings page still renders with a null session and shows the Retries field.
		DevicePages.deviceSnmpSettings(params, null, snmp);
		assertTrue(snmp.toString(), snmp.toString().contains("Retries"));
	}
}
