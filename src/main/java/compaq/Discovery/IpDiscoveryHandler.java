package compaq.Discovery;

/**
 * How a device was found over IP: the address that answered and, when known, its DNS name
 * (null when it was not looked up).
 */
public class IpDiscoveryHandler
{
	private String dnsName = null;
	private String ipAddress = null;

	public IpDiscoveryHandler()
	{
	}

	public void setDnsName(String name)
	{
		dnsName = name;
	}

	public String getDnsName()
	{
		return dnsName;
	}

	public void setIpAddress(String address)
	{
		ipAddress = address;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public String toString()
	{
		return "IP " + ipAddress + " DNS " + dnsName;
	}
}
