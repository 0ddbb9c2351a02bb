package compaq.Security;

import java.net.InetAddress;

public interface LoginManager
{

	public WbemUser loginUser(String userName,String password,String serverName, InetAddress callerAddress);
}
