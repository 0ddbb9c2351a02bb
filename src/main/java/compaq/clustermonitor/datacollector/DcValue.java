package compaq.clustermonitor.datacollector;

import java.io.Serializable;

/**
 * One value read by the data collector: the instance OID it was read from (the requested OID
 * suffix followed by the instance part, e.g. ".11.2.3.1.1.3.2") and its text. Integers are
 * given as hex text, strings as they are.
 */
public class DcValue implements Serializable
{
	private String asnNumber;
	private String value;

	public DcValue(String asnNumber, String value)
	{
		this.asnNumber = asnNumber;
		this.value = value;
	}

	public String getAsnNumber()
	{
		return asnNumber;
	}

	public String getValue()
	{
		return value;
	}

	public String toString()
	{
		return asnNumber + "=" + value;
	}
}
