// Stand-in for RSA JSAFE's com.rsa.jsafe.JSAFE_UnimplementedException (not served by any registry).
package com.rsa.jsafe;

public class JSAFE_UnimplementedException extends JSAFE_Exception
{
	public JSAFE_UnimplementedException(String msg)
	{
		super(msg);
	}
}
