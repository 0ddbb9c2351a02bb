package compaq.Security;

import java.net.InetAddress;

/**
 * Checks a login: the account must be known and allowed (users table, its config/userinfo
 * hash, IP ranges) and the sign-in service must accept the password; NtlmLoginManager does both.
 */
public class WebemSecurityManager
{
	private static LoginManager loginManager = new NtlmLoginManager();

	/** The user for this domain, name and password, or null when the login is refused. */
	public static WbemUser validateUser(String domain, String user, String password, InetAddress whoFrom)
	{
		// NtlmLoginManager takes (domain, user, password, address)
		return loginManager.loginUser(domain, user, password, whoFrom);
	}
}
