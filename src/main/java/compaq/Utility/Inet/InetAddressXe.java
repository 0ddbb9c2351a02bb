package compaq.Utility.Inet;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Where a session's user came from: an address given as text, resolved once, with its name
 * looked up when first asked for.
 */
public class InetAddressXe implements Serializable
{
	private InetAddress address;

	public InetAddressXe(String host) throws UnknownHostException
	{
		address = InetAddress.getByName(host);
	}

	public String getHostAddress()
	{
		return address.getHostAddress();
	}

	public String getHostName()
	{
		return address.getHostName();
	}

	public String toString()
	{
		return getHostAddress();
	}
}
