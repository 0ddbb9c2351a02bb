package compaq.protocol.snmp;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.GlobalSettings;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Vector;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TreeEvent;
import org.snmp4j.util.TreeUtils;

/**
 * SNMP (v2c) requests to one agent, through SNMP4J. The agent's UDP port is the setting
 * "SnmpPort" (161 unless set). Values come back as text: numbers in decimal, octet strings as
 * text when printable, otherwise as hex bytes "00:50:8b:..".
 */
public class SnmpRequest
{
	static DebugSubsystem snmpDebug = DebugOutput.getDebugSubsystem("SnmpRequest");

	private String address;
	private CommunityTarget target = null;
	private Snmp snmp = null;

	/**
	 * The community used to read from devices that have none of their own.
	 */
	public static String getDefaultSystemMonitorCommunity()
	{
		return GlobalSettings.getProperty("SnmpMonitorCommunityString", "public");
	}

	/**
	 * @param timeout seconds to wait for each answer
	 */
	public SnmpRequest(String address, String community, int retries, int timeout) throws IOException
	{
		this.address = address;
		int port = 161;
		try {
			port = Integer.parseInt(GlobalSettings.getProperty("SnmpPort", "161"));
		} catch (NumberFormatException nfe) {
		}
		if ((community == null) || (community.length() == 0)) {
			community = getDefaultSystemMonitorCommunity();
		}
		target = new CommunityTarget();
		target.setCommunity(new OctetString(community));
		target.setAddress(new UdpAddress(InetAddress.getByName(address), port));
		target.setVersion(SnmpConstants.version2c);
		target.setRetries((retries < 0) ? 0 : retries);
		target.setTimeout(((timeout <= 0) ? 1 : timeout) * 1000L);
		snmp = new Snmp(new DefaultUdpTransportMapping());
		snmp.listen();
	}

	/**
	 * GET of one object. null when the agent did not answer or has no such object.
	 */
	public String get(String oid)
	{
		String[] values = get(new String[] { oid });
		return (values == null) ? null : values[0];
	}

	/**
	 * GET of several objects in one request: their values in the same order, null for an object
	 * the agent has not; null when the agent did not answer.
	 */
	public String[] get(String[] oids)
	{
		PDU pdu = new PDU();
		pdu.setType(PDU.GET);
		for (int i = 0; i < oids.length; i++) {
			pdu.add(new VariableBinding(new OID(oids[i])));
		}
		try {
			ResponseEvent ev = snmp.send(pdu, target);
			PDU resp = (ev == null) ? null : ev.getResponse();
			if ((resp == null) || (resp.getErrorStatus() != PDU.noError) || (resp.size() == 0)) {
				DebugOutput.log(snmpDebug, 15, "SnmpRequest.get " + address + " " + oids[0] + " no answer");
				return null;
			}
			String[] values = new String[oids.length];
			for (int i = 0; (i < oids.length) && (i < resp.size()); i++) {
				VariableBinding vb = resp.get(i);
				if (!vb.getVariable().isException()) {
					values[i] = text(vb.getVariable());
				}
			}
			return values;
		} catch (IOException ioe) {
			DebugOutput.log(snmpDebug, 5, "SnmpRequest.get " + address + " " + oids[0] + " " + ioe);
			return null;
		}
	}

	/**
	 * Walk of the subtree under oid: one String[2] {object id, value} per object, in order.
	 * Empty when the agent did not answer or has nothing there.
	 */
	public Vector getSubtree(String oid)
	{
		Vector result = new Vector();
		TreeUtils tree = new TreeUtils(snmp, new DefaultPDUFactory());
		List events = tree.getSubtree(target, new OID(oid));
		if (events == null) {
			return result;
		}
		for (int i = 0; i < events.size(); i++) {
			TreeEvent ev = (TreeEvent) events.get(i);
			if (ev.isError()) {
				DebugOutput.log(snmpDebug, 15, "SnmpRequest.getSubtree " + address + " " + oid + " " + ev.getErrorMessage());
				continue;
			}
			VariableBinding[] vbs = ev.getVariableBindings();
			if (vbs == null) {
				continue;
			}
			for (int j = 0; j < vbs.length; j++) {
				if ((vbs[j] == null) || vbs[j].getVariable().isException()) {
					continue;
				}
				result.addElement(new String[] { vbs[j].getOid().toDottedString(), text(vbs[j].getVariable()) });
			}
		}
		return result;
	}

	/**
	 * SET of one integer object (the request's community must be the agent's write community).
	 * true when the agent took the value.
	 */
	public boolean set(String oid, int value)
	{
		PDU pdu = new PDU();
		pdu.setType(PDU.SET);
		pdu.add(new VariableBinding(new OID(oid), new Integer32(value)));
		try {
			ResponseEvent ev = snmp.send(pdu, target);
			PDU resp = (ev == null) ? null : ev.getResponse();
			if ((resp == null) || (resp.getErrorStatus() != PDU.noError)) {
				DebugOutput.log(snmpDebug, 5, "SnmpRequest.set " + address + " " + oid + " refused: "
					+ ((resp == null) ? "no answer" : resp.getErrorStatusText()));
				return false;
			}
			return true;
		} catch (IOException ioe) {
			DebugOutput.log(snmpDebug, 5, "SnmpRequest.set " + address + " " + oid + " " + ioe);
			return false;
		}
	}

	/**
	 * The text of a value read by get and getSubtree.
	 */
	protected String text(Variable v)
	{
		return v.toString();
	}

	public void close()
	{
		try {
			if (snmp != null) {
				snmp.close();
			}
		} catch (IOException ioe) {
		}
		snmp = null;
	}
}
