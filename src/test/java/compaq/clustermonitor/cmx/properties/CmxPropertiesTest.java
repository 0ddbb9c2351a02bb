package compaq.clustermonitor.cmx.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.clustermonitor.ClusterFixture;
import compaq.clustermonitor.ui.properties.ErrorRowCol;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.PropertyData;
import compaq.clustermonitor.ui.properties.ThresholdData;
import compaq.Operations.TaskRunner;

import java.util.GregorianCalendar;
import java.util.Vector;

import org.junit.Test;

/**
 * C2: the CPU property sheet's requests to the CPU CMX's property server (construction
 * clusterCpuCmx): the global polling interval and a node's thresholds (one row per processor
 * the node's agent reports) read, saved and read back; a warning above its critical value is refused.
 */
public class CmxPropertiesTest
{
	static CmxPropertyRequest send(CmxPropertyRequest req)
	{
		NetAutomationEventRequest e = new NetAutomationEventRequest(req, "compaq.clustermonitor.cmx.properties.CPU", req);
		NetAutomationEvent reply = (NetAutomationEvent) InterconnectEngine.maEngine.waitForEvent(e, 15000);
		assertNotNull("property server answer", reply);
		return (CmxPropertyRequest) reply.getParameterSet();
	}

	static CmxPropertyRequest request(int type, boolean polling, String cluster, String clusterIp, String node, String nodeIp)
	{
		return new CmxPropertyRequest(type, polling, cluster, clusterIp, node, nodeIp, new GregorianCalendar());
	}

	@Test
	public void pollingAndThresholdsSaved() throws Exception
	{
		ClusterFixture.init();
		TaskRunner.load("clusterCpuCmx");

		// the global polling interval
		CmxPropertyRequest got = send(request(CmxPropertyRequest.GET, true, "All", "All", "All", "All"));
		assertNotNull(got.getPollingData());
		CmxPropertyRequest set = request(CmxPropertyRequest.SET, true, "All", "All", "All", "All");
		set.setPropertyData(new PropertyData(new PollingData("1", "30"), got.getThresholds()));
		assertEquals(CmxPropertyRequest.SAVE_SUCCEED, send(set).getSaveStatus());
		got = send(request(CmxPropertyRequest.GET, true, "All", "All", "All", "All"));
		assertEquals("1", got.getPollingData().getMinutes());
		assertEquals("30", got.getPollingData().getSeconds());

		// a node's thresholds: one row per processor of cmnode1's agent (one: CPU 0)
		got = send(request(CmxPropertyRequest.GET, false, "cmclus", "127.0.0.21", "cmnode1", "127.0.0.22"));
		Vector rows = got.getThresholds();
		assertEquals(1, rows.size());
		Vector changed = new Vector();
		for (int i = 0; i < rows.size(); i++) {
			ThresholdData t = (ThresholdData) rows.elementAt(i);
			changed.addElement(new ThresholdData(t.getResName(), "70", "60", "90", "80"));
		}
		PropertyData data = new PropertyData(null, changed);
		assertEquals(0, data.isDataValid().getRow());
		set = request(CmxPropertyRequest.SET, false, "cmclus", "127.0.0.21", "cmnode1", "127.0.0.22");
		set.setPropertyData(data);
		assertEquals(CmxPropertyRequest.SAVE_SUCCEED, send(set).getSaveStatus());
		ThresholdData back = (ThresholdData) send(request(CmxPropertyRequest.GET, false, "cmclus", "127.0.0.21", "cmnode1", "127.0.0.22"))
			.getThresholds().elementAt(0);
		assertEquals("70", back.getWarning());
		assertEquals("90", back.getCritical());

		// a warning above the critical value: the sheet does not send it
		Vector bad = new Vector();
		bad.addElement(new ThresholdData("0", "95", "60", "90", "80"));
		ErrorRowCol err = new PropertyData(null, bad).isDataValid();
		assertTrue("refused", err.getRow() != 0 || err.getCol() != 0);
	}
}
