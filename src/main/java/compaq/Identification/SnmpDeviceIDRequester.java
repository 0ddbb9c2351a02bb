package compaq.Identification;

/**
 * SNMP identification of a device. The MIB status array of a device holds 8 characters per
 * MIB id; when identification over SNMP failed it holds SNMP_ERROR_STRING instead.
 */
public class SnmpDeviceIDRequester
{
	public static final String SNMP_ERROR_STRING = "SNMPERROR";
}
