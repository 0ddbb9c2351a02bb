// Stand-in for RSA SSL-J's com.rsa.ssl.AlertException (not served by any registry):
// an SSL alert raised while checking a peer.
package com.rsa.ssl;

public class AlertException extends SSLException
{
	public AlertException(String msg)
	{
		super(msg);
	}
}
