/*
 * Declares one call that authenticates a user from domain, name, password and caller address.
 */
package compaq.Security;

import java.net.InetAddress;

public interface LoginManager
{

	public WbemUser loginUser(String domainName,String userName,String password, InetAddress callerAddress);
}
