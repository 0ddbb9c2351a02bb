// Stand-in for RSA JSAFE's com.rsa.jsafe.JSAFE_InvalidParameterException (not served by any registry).
package com.rsa.jsafe;

public class JSAFE_InvalidParameterException extends JSAFE_Exception
{
	public JSAFE_InvalidParameterException(String msg)
	{
		super(msg);
	}
}
