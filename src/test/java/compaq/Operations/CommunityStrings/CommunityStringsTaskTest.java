package compaq.Operations.CommunityStrings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import compaq.Automation.InterconnectEngine;
import compaq.Devices.AddressableDevice;
import compaq.OperationalGroup.GroupOperation;
import compaq.Operations.TaskRunner;
import compaq.database.DatabaseUtils;
import compaq.ui.CommunityStrings.CommunityStringsPanel;

import org.junit.Test;

/** O4: the community strings task sets both devices' SNMP settings and stores them. */
public class CommunityStringsTaskTest
{
	@Test
	public void setsCommunityStringsTimeoutAndRetries() throws Exception
	{
		TaskRunner.init();
		// devices of their own, so the other tests' agents keep answering
		AddressableDevice d3 = TaskRunner.newDevice("opsdev3", "127.0.0.4");
		AddressableDevice d4 = TaskRunner.newDevice("opsdev4", "127.0.0.5");
		CommunityStringsConfigObject cfg = new CommunityStringsConfigObject();
		cfg.setGetString("monitor42");
		cfg.setSetString("control42");
		cfg.setTimeout("7");
		cfg.setRetries("3");
		GroupOperation go = TaskRunner.run("CommunityStrings", "operationsCommunityStrings", TaskRunner.serialize(cfg),
			new int[] { TaskRunner.noticeOf(d3), TaskRunner.noticeOf(d4) });
		int[] job = TaskRunner.job(go);
		assertEquals("successes", 2, job[0]);
		assertEquals("monitor42", d3.getSnmpMonitorCommunityString());
		assertEquals("control42", d4.getSnmpControlCommunityString());
		assertEquals(7, d4.getSnmpNetworkTimeout());
		assertEquals(3, d3.getSnmpRetries());
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from deviceSnmpSettings where monitorCommunity = 'monitor42'"
			+ " and controlCommunity = 'control42' and DeviceKey = " + d4.getDeviceDbKey()));
	}

	/** The task editor's page: a destroyed panel no longer takes its error events. */
	@Test
	public void destroyedPanelLeavesTheEngine() throws Exception
	{
		TaskRunner.init();
		CommunityStringsPanel panel = new CommunityStringsPanel();
		panel.destroy();
		// the panel's fields fire their errors on this name, and the panel was its only sink
		assertFalse(InterconnectEngine.maEngine.existInEventSink("compaq.ui.CommunityStringsPanel"));
	}
}
