// Stand-in for RSA SSL-J's com.rsa.ssl.SSLException (not served by any registry).
package com.rsa.ssl;

public class SSLException extends java.io.IOException
{
	public SSLException(String msg)
	{
		super(msg);
	}
}
