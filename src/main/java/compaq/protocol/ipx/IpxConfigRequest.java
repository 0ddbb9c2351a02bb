package compaq.protocol.ipx;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

/**
 * IPX configuration request to one IPX address. No IPX network can be reached from this
 * machine (the JDK has no IPX sockets), so every request ends with no reply.
 */
public class IpxConfigRequest
{
	static DebugSubsystem ipxDebug = DebugOutput.getDebugSubsystem("IpxConfigRequest");

	private String address;
	private int retries;
	private int timeout;

	public IpxConfigRequest(String address, int retries, int timeout)
	{
		this.address = address;
		this.retries = retries;
		this.timeout = timeout;
	}

	/**
	 * true when the address replied; always false here: no IPX.
	 */
	public boolean SendRequest()
	{
		DebugOutput.log(ipxDebug, 20, "IpxConfigRequest: no IPX network, no reply from " + address);
		return false;
	}
}
