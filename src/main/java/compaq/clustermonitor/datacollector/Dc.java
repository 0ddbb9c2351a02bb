package compaq.clustermonitor.datacollector;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.GlobalSettings;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.AssignableFromLong;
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
 * The cluster monitor's data collector. It reads SNMP values from a device's working address,
 * either once (SynchGetData) or on a polling interval per subscription; each poll is fired as a
 * GenericEvent with the subscriber's event id and a DcReply as its data.
 *
 * Request syntax: the request type and the ASN specification are split into groups by '#', one
 * request type per group ("SNMP_GET" reads each OID as a scalar, "SNMP_GETCOLUMN" walks each OID
 * as a table column). A group is a ','-separated list of "suffix[id]" entries, where the suffix
 * is appended to the enterprise OID prefix (setting cmSnmpOidPrefix) and the id names the
 * DcResponse in the reply. Settings: cmSnmpPort (else SnmpPort, else 161), cmSnmpTimeout in ms (2000),
 * cmSnmpRetries (1). The community is the device's monitor community, else "public".
 */
public class Dc implements AutomationListener
{
	public static final String SNMP_GET = "SNMP_GET";
	public static final String SNMP_GETCOLUMN = "SNMP_GETCOLUMN";
	public static final String DEVICES_DELETED = "compaq.DevicesDeleted";

	public static DebugSubsystem debugSubsystem = DebugOutput.getDebugSubsystem("CmDataCollector");

	public static Dc dataCollector = new Dc();

	private Snmp snmp;
	private String oidPrefix;
	private int port;
	private long timeout;
	private int retries;
	private boolean listening = false;

	private ScheduledExecutorService scheduler;
	private Hashtable subscriptions = new Hashtable();
	private int nextId = 1;

	/**
	 * One parsed "suffix[id]" entry.
	 */
	static class DcItem
	{
		String suffix;
		String id;
		OID oid;
	}

	/**
	 * A parsed request: for each group its type and items.
	 */
	static class DcRequest
	{
		Vector types = new Vector();
		Vector groups = new Vector();
	}

	/**
	 * One polled subscription.
	 */
	class Subscription implements Runnable
	{
		int id;
		String eventId;
		String contextId;
		Device device;
		DcRequest request;
		int pollSecs;
		ScheduledFuture future;

		public void run()
		{
			try {
				poll(this);
			} catch (Throwable t) {
				DebugOutput.log(debugSubsystem, 0, "Dc.poll: subscription " + id + " failed: " + t);
				t.printStackTrace();
			}
		}
	}

	private Dc()
	{
		scheduler = Executors.newScheduledThreadPool(4, r -> {
			Thread t = new Thread(r, "ClusterMonitorDc");
			t.setDaemon(true);
			return t;
		});
	}

	/////////////////
	//Public Methods
	/////////////////

	/**
	 * Reads the values named by asnSpec from address now and returns them.
	 */
	public DcReply SynchGetData(String reqType, String address, String asnSpec, Device device)
		throws DcSyntaxErrorException
	{
		DcRequest request = parse(reqType, asnSpec);
		return collect(request, null, address, device);
	}

	/**
	 * Starts polling device every pollSecs seconds (first poll at once); each poll fires
	 * GenericEvent(eventId, DcReply with contextId). Returns the subscription id (never 0).
	 */
	public int subscribe(String eventId, String contextId, String reqType, Device device, String asnSpec, int pollSecs)
		throws DcSyntaxErrorException
	{
		DcRequest request = parse(reqType, asnSpec);
		Subscription sub = new Subscription();
		sub.eventId = eventId;
		sub.contextId = contextId;
		sub.device = device;
		sub.request = request;
		sub.pollSecs = (pollSecs > 0) ? pollSecs : 300;
		synchronized (subscriptions) {
			if (subscriptions.isEmpty() && !listening) {
				InterconnectEngine.maEngine.addEventSink(this, DEVICES_DELETED);
				listening = true;
			}
			sub.id = nextId++;
			subscriptions.put(Integer.valueOf(sub.id), sub);
			sub.future = scheduler.scheduleWithFixedDelay(sub, 0, sub.pollSecs, TimeUnit.SECONDS);
		}
		DebugOutput.log(debugSubsystem, 10, "Dc.subscribe: id " + sub.id + " for " + eventId + " context " + contextId
				+ " every " + sub.pollSecs + "s");
		return sub.id;
	}

	public void changePollingInterval(int id, int secs)
		throws SubscribeIdNotPresentException
	{
		synchronized (subscriptions) {
			Subscription sub = getSubscription(id);
			sub.future.cancel(false);
			sub.pollSecs = (secs > 0) ? secs : sub.pollSecs;
			sub.future = scheduler.scheduleWithFixedDelay(sub, sub.pollSecs, sub.pollSecs, TimeUnit.SECONDS);
		}
		DebugOutput.log(debugSubsystem, 10, "Dc.changePollingInterval: id " + id + " now every " + secs + "s");
	}

	public void unsubscribe(int id)
		throws SubscribeIdNotPresentException
	{
		synchronized (subscriptions) {
			Subscription sub = getSubscription(id);
			sub.future.cancel(false);
			subscriptions.remove(Integer.valueOf(id));
		}
		DebugOutput.log(debugSubsystem, 10, "Dc.unsubscribe: id " + id);
	}

	/**
	 * On compaq.DevicesDeleted every subscription whose device is now deleted gets a reply
	 * without address and is dropped.
	 */
	public void eventOccurred(AutomationEvent e)
	{
		Vector deleted = new Vector();
		synchronized (subscriptions) {
			Enumeration en = subscriptions.elements();
			while (en.hasMoreElements()) {
				Subscription sub = (Subscription)en.nextElement();
				if (sub.device.isDeviceDeleted())
					deleted.addElement(sub);
			}
		}
		for (int i = 0; i < deleted.size(); i++)
			deviceDeleted((Subscription)deleted.elementAt(i));
	}

	/////////////////
	//Private Methods
	/////////////////

	private Subscription getSubscription(int id)
		throws SubscribeIdNotPresentException
	{
		Subscription sub = (Subscription)subscriptions.get(Integer.valueOf(id));
		if (sub == null)
			throw new SubscribeIdNotPresentException("No subscription with id " + id);
		return sub;
	}

	private void poll(Subscription sub)
	{
		if (!subscriptions.containsKey(Integer.valueOf(sub.id)))
			return;
		if (sub.device.isDeviceDeleted()) {
			deviceDeleted(sub);
			return;
		}
		DcReply reply = collect(sub.request, sub.contextId, sub.device.getWorkingAddress(), sub.device);
		if (!subscriptions.containsKey(Integer.valueOf(sub.id)))
			return;
		DebugOutput.log(debugSubsystem, 50, "Dc.poll: " + reply);
		InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, sub.eventId, reply));
	}

	private void deviceDeleted(Subscription sub)
	{
		synchronized (subscriptions) {
			if (subscriptions.remove(Integer.valueOf(sub.id)) == null)
				return;
			sub.future.cancel(false);
		}
		DebugOutput.log(debugSubsystem, 5, "Dc.deviceDeleted: subscription " + sub.id + " context " + sub.contextId);
		InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, sub.eventId, new DcReply(sub.contextId, null)));
	}

	/**
	 * Parses the '#'-grouped request types and ASN specification.
	 */
	DcRequest parse(String reqType, String asnSpec)
		throws DcSyntaxErrorException
	{
		if (reqType == null || asnSpec == null)
			throw new DcSyntaxErrorException("request type or ASN specification is null");
		String[] types = reqType.split("#", -1);
		String[] groups = asnSpec.split("#", -1);
		if (types.length != groups.length)
			throw new DcSyntaxErrorException("request type \"" + reqType + "\" has " + types.length
					+ " groups, ASN specification has " + groups.length);
		DcRequest request = new DcRequest();
		for (int g = 0; g < groups.length; g++) {
			String type = types[g].trim();
			if (!type.equals(SNMP_GET) && !type.equals(SNMP_GETCOLUMN))
				throw new DcSyntaxErrorException("unknown request type \"" + type + "\"");
			Vector items = new Vector();
			String[] entries = groups[g].split(",");
			for (int i = 0; i < entries.length; i++) {
				String entry = entries[i].trim();
				int open = entry.indexOf('[');
				if (open <= 0 || !entry.endsWith("]") || open == entry.length() - 2)
					throw new DcSyntaxErrorException("bad ASN entry \"" + entry + "\"");
				DcItem item = new DcItem();
				item.suffix = entry.substring(0, open).trim();
				item.id = entry.substring(open + 1, entry.length() - 1).trim();
				if (!item.suffix.matches("\\.?[0-9]+(\\.[0-9]+)*"))
					throw new DcSyntaxErrorException("bad OID \"" + item.suffix + "\"");
				if (!item.suffix.startsWith("."))
					item.suffix = "." + item.suffix;
				item.oid = new OID(getOidPrefix() + item.suffix);
				items.addElement(item);
			}
			request.types.addElement(type);
			request.groups.addElement(items);
		}
		return request;
	}

	/**
	 * Reads every group of request from address; failures mark the responses with error 1.
	 */
	private DcReply collect(DcRequest request, String contextId, String address, Device device)
	{
		DcReply reply = new DcReply(contextId, address);
		CommunityTarget<Address> target = null;
		if (address != null)
			target = makeTarget(address, device);
		for (int g = 0; g < request.groups.size(); g++) {
			Vector items = (Vector)request.groups.elementAt(g);
			String type = (String)request.types.elementAt(g);
			if (type.equals(SNMP_GET))
				get(target, items, reply);
			else
				for (int i = 0; i < items.size(); i++)
					walk(target, (DcItem)items.elementAt(i), reply);
		}
		return reply;
	}

	private void get(CommunityTarget<Address> target, Vector items, DcReply reply)
	{
		DcResponse[] resps = new DcResponse[items.size()];
		PDU pdu = new PDU();
		pdu.setType(PDU.GET);
		for (int i = 0; i < items.size(); i++) {
			DcItem item = (DcItem)items.elementAt(i);
			resps[i] = new DcResponse(item.id, item.suffix);
			resps[i].setError(DcResponse.FAILED);
			reply.addResponse(resps[i]);
			pdu.add(new VariableBinding(item.oid));
		}
		if (target == null)
			return;
		try {
			ResponseEvent<Address> ev = getSnmp().send(pdu, target);
			PDU resp = (ev == null) ? null : ev.getResponse();
			if (resp == null) {
				DebugOutput.log(debugSubsystem, 10, "Dc.get: no answer from " + target.getAddress());
				return;
			}
			if (resp.getErrorStatus() != PDU.noError) {
				DebugOutput.log(debugSubsystem, 10, "Dc.get: " + target.getAddress() + " answered " + resp.getErrorStatusText());
				return;
			}
			for (int i = 0; i < items.size() && i < resp.size(); i++) {
				VariableBinding vb = resp.get(i);
				if (vb.getVariable().isException())
					continue;
				DcItem item = (DcItem)items.elementAt(i);
				resps[i].addValue(new DcValue(item.suffix, format(vb.getVariable())));
				resps[i].setError(DcResponse.OK);
			}
		} catch (IOException e) {
			DebugOutput.log(debugSubsystem, 0, "Dc.get: " + e);
		}
	}

	private void walk(CommunityTarget<Address> target, DcItem item, DcReply reply)
	{
		DcResponse resp = new DcResponse(item.id, item.suffix);
		resp.setError(DcResponse.FAILED);
		reply.addResponse(resp);
		if (target == null)
			return;
		TreeUtils tree = new TreeUtils(getSnmp(), new DefaultPDUFactory(PDU.GETNEXT));
		List<TreeEvent> events = tree.getSubtree(target, item.oid);
		if (events == null || events.isEmpty())
			return;
		for (TreeEvent ev : events) {
			if (ev.isError()) {
				DebugOutput.log(debugSubsystem, 10, "Dc.walk: " + item.oid + " from " + target.getAddress()
						+ ": " + ev.getErrorMessage());
				return;
			}
			VariableBinding[] vbs = ev.getVariableBindings();
			if (vbs == null)
				continue;
			for (int i = 0; i < vbs.length; i++) {
				if (vbs[i] == null || vbs[i].getVariable().isException())
					continue;
				OID oid = vbs[i].getOid();
				int[] rest = new int[oid.size() - item.oid.size()];
				System.arraycopy(oid.getValue(), item.oid.size(), rest, 0, rest.length);
				String instance = (rest.length > 0) ? "." + new OID(rest).toDottedString() : "";
				resp.addValue(new DcValue(item.suffix + instance, format(vbs[i].getVariable())));
			}
		}
		resp.setError(DcResponse.OK);
	}

	/**
	 * Integers as hex text, octet strings as text, everything else in its usual text form.
	 */
	static String format(Variable v)
	{
		if (v instanceof AssignableFromLong || v instanceof org.snmp4j.smi.Integer32)
			return Long.toHexString(v.toLong());
		if (v instanceof OctetString)
			return new String(((OctetString)v).getValue());
		return v.toString();
	}

	private CommunityTarget<Address> makeTarget(String address, Device device)
	{
		String community = (device == null) ? null : device.getSnmpMonitorCommunityString();
		if (community == null || community.length() == 0)
			community = "public";
		CommunityTarget<Address> target = new CommunityTarget<Address>();
		target.setCommunity(new OctetString(community));
		target.setAddress(new UdpAddress(address + "/" + port));
		target.setVersion(SnmpConstants.version2c);
		target.setTimeout(timeout);
		target.setRetries(retries);
		return target;
	}

	private synchronized String getOidPrefix()
	{
		if (oidPrefix == null) {
			oidPrefix = GlobalSettings.getProperty("cmSnmpOidPrefix", "1.3.6.1.4.1.232");
			port = Integer.parseInt(GlobalSettings.getProperty("cmSnmpPort", GlobalSettings.getProperty("SnmpPort", "161")));
			timeout = Long.parseLong(GlobalSettings.getProperty("cmSnmpTimeout", "2000"));
			retries = Integer.parseInt(GlobalSettings.getProperty("cmSnmpRetries", "1"));
		}
		return oidPrefix;
	}

	private synchronized Snmp getSnmp()
	{
		if (snmp == null) {
			try {
				snmp = new Snmp(new DefaultUdpTransportMapping());
				snmp.listen();
			} catch (IOException e) {
				DebugOutput.log(debugSubsystem, 0, "Dc.getSnmp: cannot open SNMP transport: " + e);
				throw new RuntimeException(e);
			}
		}
		return snmp;
	}
}
