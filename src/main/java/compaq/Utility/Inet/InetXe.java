package compaq.Utility.Inet;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Host name look-ups for the server.
 */
public class InetXe
{
	/**
	 * The name of the machine the server runs on.
	 */
	public static String getLocalHostName() throws UnknownHostException
	{
		return InetAddress.getLocalHost().getHostName();
	}
}
