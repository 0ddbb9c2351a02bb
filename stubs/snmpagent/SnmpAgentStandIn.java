// Stand-in for a managed device's SNMP agent (see the class comment): serves the objects the server polls and sets, over SNMP4J.
package snmpagent;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Stand-in for the SNMP agent of a managed device (v1/v2c, over SNMP4J). It serves the objects
 * it is given (standard MIB-II ones and the enterprise objects the server polls and sets,
 * under 1.3.6.1.4.1.32473) for GET, GETNEXT, GETBULK and SET: reads take the read or the write
 * community, SETs only the write community. Objects it does not hold answer noSuchObject.
 * <p>
 * Run alone: java snmpagent.SnmpAgentStandIn &lt;address&gt; &lt;port&gt; [objects.properties], where each
 * line of the file is "&lt;oid&gt; = &lt;value&gt;" (a value "int:N" or "ticks:N" is a number, anything else
 * text). The communities are "public" and "private".
 */
public class SnmpAgentStandIn implements CommandResponder
{
	private final TreeMap<OID, Variable> objects = new TreeMap<OID, Variable>();
	private final String readCommunity;
	private final String writeCommunity;
	private Snmp snmp;

	public SnmpAgentStandIn(String readCommunity, String writeCommunity)
	{
		this.readCommunity = readCommunity;
		this.writeCommunity = writeCommunity;
	}

	public synchronized void put(String oid, Variable v)
	{
		objects.put(new OID(oid), v);
	}

	public synchronized void put(String oid, String text)
	{
		put(oid, new OctetString(text));
	}

	public synchronized void put(String oid, int n)
	{
		put(oid, new Integer32(n));
	}

	/** the value of an object as text, null when the agent has none */
	public synchronized String get(String oid)
	{
		Variable v = objects.get(new OID(oid));
		return (v == null) ? null : v.toString();
	}

	public void start(String address, int port) throws IOException
	{
		DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName(address), port));
		MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
		dispatcher.addMessageProcessingModel(new MPv1());
		dispatcher.addMessageProcessingModel(new MPv2c());
		snmp = new Snmp(dispatcher, transport);
		snmp.addCommandResponder(this);
		snmp.listen();
	}

	public void stop() throws IOException
	{
		if (snmp != null)
			snmp.close();
		snmp = null;
	}

	public synchronized void processPdu(CommandResponderEvent e)
	{
		PDU req = e.getPDU();
		if (req == null)
			return;
		String community = new String(e.getSecurityName());
		boolean write = community.equals(writeCommunity);
		if (!write && !community.equals(readCommunity))
			return;	// wrong community: no answer, as real agents do
		PDU resp = (PDU) req.clone();
		resp.setType(PDU.RESPONSE);
		resp.setErrorStatus(PDU.noError);
		resp.setErrorIndex(0);
		resp.clear();	// (also zeroes the request id)
		resp.setRequestID(req.getRequestID());
		switch (req.getType()) {
		case PDU.GET:
			for (VariableBinding vb : req.getVariableBindings()) {
				Variable v = objects.get(vb.getOid());
				resp.add(new VariableBinding(vb.getOid(), (v == null) ? Null.noSuchObject : v));
			}
			break;
		case PDU.GETNEXT:
			for (VariableBinding vb : req.getVariableBindings())
				resp.add(next(vb.getOid()));
			break;
		case PDU.GETBULK:
			int max = Math.max(1, req.getMaxRepetitions());
			for (VariableBinding vb : req.getVariableBindings()) {
				OID o = vb.getOid();
				for (int i = 0; i < max; i++) {
					VariableBinding n = next(o);
					resp.add(n);
					if (n.getVariable() == Null.endOfMibView)
						break;
					o = n.getOid();
				}
			}
			break;
		case PDU.SET:
			if (!write) {
				resp.setErrorStatus(PDU.noAccess);
				resp.setErrorIndex(1);
				resp.addAll(req.getVariableBindings().toArray(new VariableBinding[0]));
				break;
			}
			for (VariableBinding vb : req.getVariableBindings()) {
				objects.put(vb.getOid(), vb.getVariable());
				resp.add(vb);
			}
			break;
		default:
			return;
		}
		try {
			e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(),
				e.getSecurityName(), e.getSecurityLevel(), resp, e.getMaxSizeResponsePDU(), e.getStateReference(),
				new StatusInformation());
		} catch (Exception ex) {
			System.err.println("SnmpAgentStandIn: " + ex);
		}
		e.setProcessed(true);
	}

	private VariableBinding next(OID o)
	{
		Map.Entry<OID, Variable> n = objects.higherEntry(o);
		return (n == null) ? new VariableBinding(o, Null.endOfMibView) : new VariableBinding(n.getKey(), n.getValue());
	}

	public static void main(String[] args) throws Exception
	{
		SnmpAgentStandIn agent = new SnmpAgentStandIn("public", "private");
		if (args.length > 2) {
			Properties p = new Properties();
			FileInputStream in = new FileInputStream(args[2]);
			p.load(in);
			in.close();
			for (Enumeration k = p.propertyNames(); k.hasMoreElements();) {
				String oid = (String) k.nextElement();
				String v = p.getProperty(oid).trim();
				if (v.startsWith("int:"))
					agent.put(oid, Integer.parseInt(v.substring(4)));
				else if (v.startsWith("ticks:"))
					agent.put(oid, new TimeTicks(Long.parseLong(v.substring(6))));
				else
					agent.put(oid, v);
			}
		}
		agent.start(args[0], Integer.parseInt(args[1]));
		System.out.println("SNMP agent stand-in on " + args[0] + "/" + args[1]);
		Thread.currentThread().join();
	}
}
