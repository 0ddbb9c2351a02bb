package compaq.clustermonitor.datacollector;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.GlobalSettings;
import compaq.protocol.snmp.SnmpRequest;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.snmp4j.smi.AssignableFromLong;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * The cluster monitor's data collector. It reads SNMP values from a device's working address,
 * either once (SynchGetData) or on a polling interval per subscription; each poll is fired as a
 * GenericEvent with the subscriber's event id and a DcReply as its data.
 *
 * Request syntax: the request type and the ASN specification are split into groups by '#', one
 * request type per group ("SNMP_GET" reads each OID as a scalar, "SNMP_GETCOLUMN" walks each OID
 * as a table column). A group is a ','-separated list of "suffix[id]" entries, where the suffix
 * is appended to the enterprise OID prefix (setting cmSnmpOidPrefix) and the id names the
 * DcResponse in the reply. SNMP is read through SnmpRequest (port: setting SnmpPort); settings
 * cmSnmpTimeout in ms (2000, used in whole seconds), cmSnmpRetries (1). The community is the
 * device's monitor community, else the default monitor community. Each subscription polls on its
 * own thread.
 */
public class Dc implements AutomationListener
{
	public static final String SNMP_GET = "SNMP_GET";
	public static final String SNMP_GETCOLUMN = "SNMP_GETCOLUMN";
	public static final String DEVICES_DELETED = "compaq.DevicesDeleted";

	public static DebugSubsystem debugSubsystem = DebugOutput.getDebugSubsystem("CmDataCollector");

	public static Dc dataCollector = new Dc();

	private String oidPrefix;
	private int timeout;
	private int retries;
	private boolean listening = false;

	private Hashtable subscriptions = new Hashtable();
	private int nextId = 1;

	/**
	 * One parsed "suffix[id]" entry.
	 */
	static class DcItem
	{
		String suffix;
		String id;
		String oid;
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
	 * One polled subscription: its thread polls at once, then after each interval.
	 */
	class Subscription extends Thread
	{
		int id;
		String eventId;
		String contextId;
		Device device;
		DcRequest request;
		int pollSecs;
		boolean active = true;
		boolean restart = false;

		public void run()
		{
			while (active) {
				try {
					poll(this);
				} catch (Throwable t) {
					DebugOutput.log(debugSubsystem, 0, "Dc.poll: subscription " + id + " failed: " + t);
					t.printStackTrace();
				}
				synchronized (this) {
					// a new interval (changePollingInterval) starts the wait again
					do {
						restart = false;
						if (active) {
							try {
								wait(pollSecs * 1000L);
							} catch (InterruptedException e) {
								return;
							}
						}
					} while (restart && active);
				}
			}
		}

		synchronized void setInterval(int secs)
		{
			pollSecs = secs;
			restart = true;
			notify();
		}

		synchronized void end()
		{
			active = false;
			notify();
		}
	}

	private Dc()
	{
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
		}
		sub.setName("ClusterMonitorDc " + sub.id);
		sub.setDaemon(true);
		sub.start();
		DebugOutput.log(debugSubsystem, 10, "Dc.subscribe: id " + sub.id + " for " + eventId + " context " + contextId
				+ " every " + sub.pollSecs + "s");
		return sub.id;
	}

	public void changePollingInterval(int id, int secs)
		throws SubscribeIdNotPresentException
	{
		synchronized (subscriptions) {
			Subscription sub = getSubscription(id);
			sub.setInterval((secs > 0) ? secs : sub.pollSecs);
		}
		DebugOutput.log(debugSubsystem, 10, "Dc.changePollingInterval: id " + id + " now every " + secs + "s");
	}

	public void unsubscribe(int id)
		throws SubscribeIdNotPresentException
	{
		synchronized (subscriptions) {
			Subscription sub = getSubscription(id);
			sub.end();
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
			sub.end();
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
				item.oid = getOidPrefix() + item.suffix;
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
		SnmpRequest snmp = null;
		if (address != null) {
			getOidPrefix();
			String community = (device == null) ? null : device.getSnmpMonitorCommunityString();
			try {
				snmp = new SnmpRequest(address, community, retries, timeout) {
					protected String text(Variable v)
					{
						return format(v);
					}
				};
			} catch (IOException e) {
				DebugOutput.log(debugSubsystem, 0, "Dc.collect: " + address + ": " + e);
			}
		}
		try {
			for (int g = 0; g < request.groups.size(); g++) {
				Vector items = (Vector)request.groups.elementAt(g);
				String type = (String)request.types.elementAt(g);
				DcResponse[] resps = new DcResponse[items.size()];
				String[] oids = new String[items.size()];
				for (int i = 0; i < items.size(); i++) {
					DcItem item = (DcItem)items.elementAt(i);
					resps[i] = new DcResponse(item.id, item.suffix);
					resps[i].setError(DcResponse.FAILED);
					reply.addResponse(resps[i]);
					oids[i] = item.oid;
				}
				if (snmp == null)
					continue;
				if (type.equals(SNMP_GET)) {
					// one request for the group's objects
					String[] values = snmp.get(oids);
					for (int i = 0; values != null && i < values.length; i++) {
						if (values[i] == null)
							continue;
						resps[i].addValue(new DcValue(resps[i].getAsnNumber(), values[i]));
						resps[i].setError(DcResponse.OK);
					}
					continue;
				}
				for (int i = 0; i < oids.length; i++) {
					// one String[2] {object id, value} per row; each object id begins with the column's
					Vector rows = snmp.getSubtree(oids[i]);
					if (rows.size() == 0) {
						DebugOutput.log(debugSubsystem, 10, "Dc.collect: nothing under " + oids[i] + " from " + address);
						continue;
					}
					for (int r = 0; r < rows.size(); r++) {
						String[] row = (String[])rows.elementAt(r);
						resps[i].addValue(new DcValue(resps[i].getAsnNumber() + row[0].substring(oids[i].length()), row[1]));
					}
					resps[i].setError(DcResponse.OK);
				}
			}
		} finally {
			if (snmp != null)
				snmp.close();
		}
		return reply;
	}

	/**
	 * Integers as hex text, octet strings as text, everything else in its usual text form.
	 */
	static String format(Variable v)
	{
		if (v instanceof AssignableFromLong || v instanceof Integer32)
			return Long.toHexString(v.toLong());
		if (v instanceof OctetString)
			return new String(((OctetString)v).getValue());
		return v.toString();
	}

	private synchronized String getOidPrefix()
	{
		if (oidPrefix == null) {
			oidPrefix = GlobalSettings.getProperty("cmSnmpOidPrefix", "1.3.6.1.4.1.232");
			timeout = (Integer.parseInt(GlobalSettings.getProperty("cmSnmpTimeout", "2000")) + 999) / 1000;
			retries = Integer.parseInt(GlobalSettings.getProperty("cmSnmpRetries", "1"));
		}
		return oidPrefix;
	}
}
