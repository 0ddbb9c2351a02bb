// Stand-in for RSA JSAFE's com.rsa.jsafe.JSAFE_InvalidUseException (not served by any registry).
package com.rsa.jsafe;

public class JSAFE_InvalidUseException extends JSAFE_Exception
{
	public JSAFE_InvalidUseException(String msg)
	{
		super(msg);
	}
}
