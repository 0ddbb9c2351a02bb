/*
 * Checks, against a fresh test database, how status changes from separate sources on one added
 * device roll up into its overall status, its devices row, its filed notices and the notice's
 * rendered e-mail. The steps must run in this order, since each assertion depends on the statuses
 * set before it.
 */
package compaq.Devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.OperationalGroup.NoticeObject;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseUtils;
import compaq.database.TestDatabase;

import java.io.StringWriter;

import org.junit.Test;

/**
 * D2: the overall status is the worst of the included sources; its changes are stored in the
 * devices row and filed as status notices (with the previous status), which the status notice
 * handler renders.
 */
public class DeviceStatusTest
{
	@Test
	public void overallIsWorstIncludedSource() throws Exception
	{
		TestDatabase.init();
		AddressableDevice d = new AddressableDevice();
		d.setDeviceName("statusdev");
		d.setIpAddress("127.0.0.31");
		assertTrue(d.addDevice());
		DeviceStatusSource snmp = DeviceStatusSource.getDeviceStatusSource(Device.DEVICE_STATUS_SOURCE_SNMP);
		DeviceStatusSource agent = DeviceStatusSource.getDeviceStatusSource(Device.DEVICE_STATUS_SOURCE_INSIGHTAGENT);
		DeviceStatusSource sw = DeviceStatusSource.getDeviceStatusSource(Device.DEVICE_STATUS_SOURCE_SOFTWARE);
		// Counts this device's overall-status notices by joining each notice to its type's typeId;
		// the same query is checked before and after the status changes.
		String notices = "select count(*) from notices n, noticeType t where n.NoticeType = t.NoticeType and t.typeId = 'compaq.devstatus.overall' and n.DeviceKey = " + d.getDeviceDbKey();

		d.setDeviceStatus(snmp, DeviceStatusType.NORMAL, true);
		assertEquals(DeviceStatusType.NORMAL, d.getDeviceStatus(Device.StatusSourceOverall));
		// Setting a first status of NORMAL files no notice, so the count stays at zero.
		assertEquals("no notice for the first normal", 0, TestDatabase.getInt(notices));

		// Trace of the worst-wins rule: SNMP NORMAL plus agent MINOR gives MINOR, then SNMP
		// CRITICAL beside agent MINOR gives CRITICAL.
		d.setDeviceStatus(agent, DeviceStatusType.MINOR, true);
		assertEquals(DeviceStatusType.MINOR, d.getDeviceStatus(Device.StatusSourceOverall));
		d.setDeviceStatus(snmp, DeviceStatusType.CRITICAL, true);
		assertEquals(DeviceStatusType.CRITICAL, d.getDeviceStatus(Device.StatusSourceOverall));
		// a source outside the overall status changes nothing
		d.setDeviceStatus(sw, DeviceStatusType.MAJOR, true);
		// The software source's MAJOR would otherwise be worse than nothing, yet the overall
		// status stays CRITICAL because that source is not included.
		assertEquals(DeviceStatusType.CRITICAL, d.getDeviceStatus(Device.StatusSourceOverall));
		assertEquals(DeviceStatusType.CRITICAL.getStatusValue(),
			DatabaseUtils.getOneInteger("select OverallStatus from devices where DeviceKey = " + d.getDeviceDbKey()));
		// Expects the row with StatusSourceId 3 to hold MINOR, a value that only the agent source
		// was given.
		assertEquals(DeviceStatusType.MINOR.getStatusValue(), DatabaseUtils.getOneInteger(
			"select StatusValue from deviceStatusValue where StatusSourceId = 3 and DeviceKey = " + d.getDeviceDbKey()));

		// Two notices: NORMAL to MINOR, then MINOR to CRITICAL.
		assertEquals(2, DatabaseUtils.getOneInteger(notices));
		// The newest notice is the change to CRITICAL, so its stored previous status is MINOR.
		int noticeId = DatabaseUtils.getOneInteger("select max(NoticeId) from notices where DeviceKey = " + d.getDeviceDbKey());
		assertEquals("previous overall", DeviceStatusType.MINOR.getStatusValue(),
			DatabaseUtils.getOneInteger("select prevStatusValue from deviceStatusResults where NoticeId = " + noticeId));

		NoticeObject no = NoticeApi.getNotice(noticeId);
		assertTrue(NoticeApi.getHandler(no) instanceof DeviceStatusNoticeHandler);
		StringWriter mail = new StringWriter();
		// Renders the notice's e-mail in English to check that it names the source that changed,
		// SNMP.
		NoticeApi.getHandler(no).getEmailText(no, mail, "en", null);
		assertTrue(mail.toString(), mail.toString().contains("SNMP Status"));

		// removing the worst source brings the overall status back
		d.removeDeviceStatus(snmp, true);
		// With SNMP removed, the agent's MINOR is the worst status left.
		assertEquals(DeviceStatusType.MINOR, d.getDeviceStatus(Device.StatusSourceOverall));
	}
}
