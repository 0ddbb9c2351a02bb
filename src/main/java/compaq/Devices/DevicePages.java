/*
 * Writes HTML fragments for device pages to a Writer, using a request parameter map and the user's
 * session. pageDeviceUrls and deviceSnmpSettings find their device through getDevice, while
 * getPingResult parses its own list of device keys. Values are written through row and html, which
 * escape them. getLanguage and getUserClassOrd read the language and access level from the session
 * and fall back to defaults when the session or its values are missing.
 */
package compaq.Devices;

import compaq.OperationalGroup.NoticeObject;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.api.OperationalGroup.NoticeApi;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Server output of the device host pages (page files with output=compaq.Devices.DevicePages.<method>):
 * pageDeviceUrls (a device: names, addresses, product, status and its links), getPingResult
 * (ping of the selected devices) and deviceSnmpSettings (the SNMP settings of a device, target
 * of its "compaq.hmma.SNMPSetup" link).
 */
public class DevicePages
{
	/**
	 * A device and its links. Parameters: devId (device key) or Id (a notice id; its device).
	 */
	public static void pageDeviceUrls(Map params, UserSession session, Writer out) throws IOException
	{
		// getDevice returns null for an absent or non-numeric id, so bad input produces the
		// message instead of an exception.
		Device dev = getDevice(params);
		if (dev == null) {
			out.write("<p>No such device.</p>\n");
			return;
		}
		String lang = getLanguage(session);
		out.write("<h2>" + html(dev.getDeviceName()) + "</h2>\n<table>\n");
		row(out, "Device key", String.valueOf(dev.getDeviceDbKey()));
		row(out, "Full DNS name", dev.getDeviceFullDNSName());
		row(out, "SNMP name", dev.getDeviceName(Device.DEVICE_NAME_SNMP));
		row(out, "GUID", dev.getDeviceGuid());
		String[] ips = dev.getAllIpAddresses();
		row(out, "IP addresses", join(ips));
		row(out, "IPX addresses", join(dev.getAllIpxAddresses()));
		row(out, "Product", dev.getProductName());
		row(out, "Product type", String.valueOf(dev.getProductType()));
		DeviceStatusType overall = dev.getDeviceStatus(Device.StatusSourceOverall);
		// The device may have no overall status; the cell is then left blank.
		row(out, "Overall status", (overall == null) ? "" : overall.toString(lang));
		Device rack = dev.getContainer(Device.DEVICE_PRODUCTTYPE_RACK);
		Device encl = dev.getContainer(Device.DEVICE_PRODUCTTYPE_ENCLOSURE);
		if (rack != null) {
			row(out, "Rack", rack.getDeviceName());
		}
		if (encl != null) {
			row(out, "Enclosure", encl.getDeviceName());
		}
		out.write("</table>\n<h3>Links</h3>\n<ul>\n");

		// sorted by description, as DeviceUrlSorter orders them
		Vector urls = new Vector();
		// Insertion sort: each link goes before the first placed link for which
		// sorter.execute(new, placed) is true. For example, with [A, C] placed and B arriving,
		// execute(B, A) is false and execute(B, C) is true, so B goes at index 1.
		DeviceUrlSorter sorter = new DeviceUrlSorter(lang);
		Enumeration e = dev.getAllDeviceUrls();
		// A null enumeration means the device has no links.
		while ((e != null) && e.hasMoreElements()) {
			DeviceUrl du = (DeviceUrl) e.nextElement();
			int i = 0;
			while ((i < urls.size()) && !sorter.execute(du, urls.elementAt(i))) {
				i++;
			}
			urls.insertElementAt(du, i);
		}
		int userClass = getUserClassOrd(session);
		int shown = 0;
		for (int i = 0; i < urls.size(); i++) {
			DeviceUrl du = (DeviceUrl) urls.elementAt(i);
			DeviceUrlType type = du.getType();
			// A link is hidden when its type needs a higher user class than the session's; with no
			// user or class the session counts as 0.
			if (type.getUserClass() > userClass) {
				continue;
			}
			String url;
			// A link whose URL cannot be built is logged and skipped, so the rest of the list
			// still renders.
			try {
				url = du.getUrl(dev, dev.getSslEnabled(), true);
			} catch (Exception ex) {
				DebugOutput.log(Device.deviceDebug, 5, "DevicePages: link " + du.getUrlName() + " of " + dev + " " + ex);
				continue;
			}
			out.write("<li><a href=\"" + html(url) + "\" target=\"" + html(type.getTarget()) + "\">"
				+ html(du.getUrlDescription(lang)) + "</a></li>\n");
			shown++;
		}
		// Only written links are counted, so "No links." also appears when every link was filtered
		// or failed.
		if (shown == 0) {
			out.write("<li>No links.</li>\n");
		}
		out.write("</ul>\n");
	}

	/**
	 * Ping of the devices whose keys strDevId lists (separated by commas).
	 */
	public static void getPingResult(Map params, UserSession session, Writer out) throws IOException
	{
		String ids = getParam(params, "strDevId");
		if ((ids == null) || (ids.trim().length() == 0)) {
			out.write("<p>No devices selected.</p>\n");
			return;
		}
		out.write("<table border=1>\n<tr><th>Device</th><th>Address</th><th>Result</th></tr>\n");
		// Commas and spaces both separate keys, so "12, 15" yields 12 and 15 with no empty tokens.
		StringTokenizer st = new StringTokenizer(ids, ", ");
		while (st.hasMoreTokens()) {
			String id = st.nextToken();
			Device dev = null;
			// A non-numeric token leaves dev null and falls through to the "No such device" row,
			// which echoes the escaped token.
			try {
				dev = Device.getDeviceById(new Integer(id));
			} catch (NumberFormatException nfe) {
			}
			if (dev == null) {
				out.write("<tr><td>" + html(id) + "</td><td></td><td>No such device</td></tr>\n");
				continue;
			}
			String result;
			if (!(dev instanceof AddressableDevice)) {
				result = "Not addressable";
			} else {
				// Any code other than the three responding codes is reported as not responding.
				int rv = ((AddressableDevice) dev).PingDetail();
				if (rv == AddressableDevice.PING_IPRESP_NOCHANGE) {
					result = "Responding";
				} else if (rv == AddressableDevice.PING_IPRESP_CHANGE) {
					result = "Responding at another address";
				} else if (rv == AddressableDevice.PING_IPXRESP_NOCHANGE) {
					result = "Responding (IPX)";
				} else {
					result = "Not responding";
				}
			}
			String addr = dev.getWorkingAddress();
			// result is not escaped because it is always one of the fixed strings above.
			out.write("<tr><td>" + html(dev.getDeviceName()) + "</td><td>" + html(addr) + "</td><td>" + result + "</td></tr>\n");
		}
		out.write("</table>\n");
	}

	/**
	 * The SNMP settings of a device (devId).
	 */
	public static void deviceSnmpSettings(Map params, UserSession session, Writer out) throws IOException
	{
		Device dev = getDevice(params);
		// instanceof is false for null, so this covers both a missing device and one that is not
		// addressable.
		if (!(dev instanceof AddressableDevice)) {
			out.write("<p>No such device.</p>\n");
			return;
		}
		out.write("<h2>" + html(dev.getDeviceName()) + "</h2>\n<table>\n");
		// Any positive value counts as enabled.
		row(out, "SNMP", (dev.getSnmpEnabled() > 0) ? "yes" : "no");
		row(out, "Monitor community", dev.getSnmpMonitorCommunityString());
		row(out, "Control community", dev.getSnmpControlCommunityString());
		row(out, "Timeout (s)", String.valueOf(dev.getSnmpNetworkTimeout()));
		row(out, "Retries", String.valueOf(dev.getSnmpRetries()));
		out.write("</table>\n");
	}

	static Device getDevice(Map params)
	{
		String devId = getParam(params, "devId");
		try {
			// devId wins over Id. A non-numeric devId returns null without trying Id, because the
			// exception skips the notice lookup.
			if (devId != null) {
				return Device.getDeviceById(new Integer(devId.trim()));
			}
			String noticeId = getParam(params, "Id");
			if (noticeId != null) {
				NoticeObject no = NoticeApi.getNotice(Integer.parseInt(noticeId.trim()));
				return (no == null) ? null : no.getDevice();
			}
		} catch (NumberFormatException nfe) {
		}
		return null;
	}

	static String getParam(Map params, String name)
	{
		if (params == null) {
			return null;
		}
		Object v = params.get(name);
		// Parameter values may be String arrays; the first element is used, and an empty array
		// counts as absent.
		if (v instanceof String[]) {
			String[] a = (String[]) v;
			return (a.length > 0) ? a[0] : null;
		}
		return (String) v;
	}

	static String getLanguage(UserSession session)
	{
		String lang = (session == null) ? null : session.getLanguage();
		return (lang == null) ? "en" : lang;
	}

	static int getUserClassOrd(UserSession session)
	{
		WbemUser user = (session == null) ? null : session.getUser();
		// Without a user or class the level is 0.
		if ((user == null) || (user.getUserClass() == null)) {
			return 0;
		}
		return user.getUserClass().ord;
	}

	static void row(Writer out, String label, String value) throws IOException
	{
		// The label is not escaped; callers pass fixed text.
		out.write("<tr><td><b>" + label + "</b></td><td>" + html(value) + "</td></tr>\n");
	}

	static String join(String[] a)
	{
		if (a == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < a.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(a[i]);
		}
		return sb.toString();
	}

	static String html(String s)
	{
		if (s == null) {
			return "";
		}
		// Escapes the characters that matter in element text and in double-quoted attributes;
		// apostrophes pass unchanged. For example, "a<b" becomes "a&lt;b".
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
