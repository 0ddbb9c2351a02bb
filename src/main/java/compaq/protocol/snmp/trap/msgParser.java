package compaq.protocol.snmp.trap;

import compaq.Devices.Device;
import compaq.OperationalGroup.NoticeObject;
import compaq.Utility.XeDateAndTime;
import compaq.api.ApiUtility;
import compaq.api.OperationalGroup.NoticeApi;

/**
 * Expands one keyword of the e-mail or paging keyword list into a line of text about a notice,
 * "label: value". The keywords (case does not matter):
 * <ul>
 * <li>DeviceName, IPAddress, EventType (the notice type's label), EventName (its type name),
 * Description, Severity, State, Received (the time it was generated), Cleared (its fixed
 * time), AssignedTo, Comments, EventId;</li>
 * <li>for notices made from SNMP traps also TrapName, EnterpriseOid, SpecificTrapId, TrapText.</li>
 * </ul>
 * The label comes from the resource strings "MsgKeyword"/keyword/"label" in the language asked
 * for, else the keyword's English label. An unknown keyword, or one without a value for this
 * notice, gives null.
 */
public class msgParser
{
	public msgParser()
	{
	}

	/**
	 * @param token one keyword from msgTokenizer
	 * @param notice the notice to describe
	 * @param trap the notice's trap details, or null to read them when a trap keyword needs them
	 * @param language the language of labels and values
	 */
	public String parseToken(String token, NoticeObject notice, TrapDisplayObject trap, String language)
	{
		if (token == null || notice == null)
			return null;
		String key = token.trim();
		String value = null;
		String label = null;
		Device dev = notice.getDevice();

		if (key.equalsIgnoreCase("DeviceName")) {
			label = "Device Name";
			value = (dev == null) ? null : dev.getDeviceName();
		} else if (key.equalsIgnoreCase("IPAddress")) {
			label = "IP Address";
			value = (dev == null || dev.getIpAddressCount() == 0) ? null : dev.getIpAddress(0);
		} else if (key.equalsIgnoreCase("EventType")) {
			label = "Event Type";
			value = NoticeApi.getNoticeLabel(notice, language);
		} else if (key.equalsIgnoreCase("EventName")) {
			label = "Event Name";
			value = NoticeApi.getNoticeTypeStr(notice.getType());
		} else if (key.equalsIgnoreCase("Description")) {
			label = "Description";
			value = NoticeApi.getNoticeDescription(notice, language);
		} else if (key.equalsIgnoreCase("Severity")) {
			label = "Severity";
			value = notice.getSeverity() == null ? null : notice.getSeverity().toString(language);
		} else if (key.equalsIgnoreCase("State")) {
			label = "State";
			value = stateName(notice.getState());
		} else if (key.equalsIgnoreCase("Received")) {
			label = "Received";
			value = notice.getGenerated() == null ? null : XeDateAndTime.getXeDateAndTime(notice.getGenerated());
		} else if (key.equalsIgnoreCase("Cleared")) {
			label = "Cleared";
			value = notice.getFixed() == null ? null : XeDateAndTime.getXeDateAndTime(notice.getFixed());
		} else if (key.equalsIgnoreCase("AssignedTo")) {
			label = "Assigned To";
			value = notice.getAssignedTo();
		} else if (key.equalsIgnoreCase("Comments")) {
			label = "Comments";
			value = notice.getComments();
		} else if (key.equalsIgnoreCase("EventId")) {
			label = "Event Id";
			value = String.valueOf(notice.getId());
		} else if (key.equalsIgnoreCase("TrapName") || key.equalsIgnoreCase("EnterpriseOid")
				|| key.equalsIgnoreCase("SpecificTrapId") || key.equalsIgnoreCase("TrapText")) {
			if (!NoticeApi.getIsATrap(notice))
				return null;
			if (trap == null) {
				trap = new TrapDisplayObject(notice);
				trap.load();
			}
			if (key.equalsIgnoreCase("TrapName")) {
				label = "Trap Name";
				value = trap.getTrapName();
			} else if (key.equalsIgnoreCase("EnterpriseOid")) {
				label = "Enterprise OID";
				value = trap.getEnterpriseOid();
			} else if (key.equalsIgnoreCase("SpecificTrapId")) {
				label = "Specific Trap Id";
				value = NoticeApi.getSpecificTrapId(notice);
			} else {
				label = "Trap Text";
				value = trap.getTrapText();
			}
		} else {
			return null;
		}

		if (value == null || value.trim().length() == 0)
			return null;
		label = ApiUtility.getAString("MsgKeyword", key, "label", language, label);
		return label + ": " + value.trim();
	}

	private static String stateName(int ord)
	{
		java.util.Enumeration e = compaq.OperationalGroup.NoticeState.elements();
		while (e.hasMoreElements()) {
			compaq.OperationalGroup.NoticeState s = (compaq.OperationalGroup.NoticeState)e.nextElement();
			if (s.ord == ord)
				return s.toString();
		}
		return String.valueOf(ord);
	}
}
