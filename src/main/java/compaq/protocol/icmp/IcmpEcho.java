package compaq.protocol.icmp;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.io.IOException;
import java.net.InetAddress;

/**
 * ICMP echo ("ping") of one IP address: sent up to 1 + retries times, each waiting timeout
 * seconds for the answer. Goes through the JDK (InetAddress.isReachable), which uses ICMP echo
 * where the process may, and otherwise a TCP probe of the echo port.
 */
public class IcmpEcho
{
	static DebugSubsystem icmpDebug = DebugOutput.getDebugSubsystem("IcmpEcho");

	private String address;
	private int retries;
	private int timeout;

	public IcmpEcho(String address, int retries, int timeout)
	{
		this.address = address;
		this.retries = (retries < 0) ? 0 : retries;
		this.timeout = (timeout <= 0) ? 1 : timeout;
	}

	/**
	 * true when the address answered one of the echoes.
	 */
	public boolean XmitEcho()
	{
		InetAddress inet;
		try {
			inet = InetAddress.getByName(address);
		} catch (IOException ioe) {
			DebugOutput.log(icmpDebug, 5, "IcmpEcho: bad address " + address + " " + ioe);
			return false;
		}
		for (int i = 0; i <= retries; i++) {
			try {
				if (inet.isReachable(timeout * 1000)) {
					DebugOutput.log(icmpDebug, 20, "IcmpEcho: " + address + " answered, try " + (i + 1));
					return true;
				}
			} catch (IOException ioe) {
				DebugOutput.log(icmpDebug, 5, "IcmpEcho: " + address + " " + ioe);
				return false;
			}
		}
		DebugOutput.log(icmpDebug, 20, "IcmpEcho: " + address + " no answer");
		return false;
	}
}
