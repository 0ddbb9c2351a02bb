// Stand-in for RSA JSAFE's com.rsa.jsafe.JSAFE_InputException (not served by any registry).
package com.rsa.jsafe;

public class JSAFE_InputException extends JSAFE_Exception
{
	public JSAFE_InputException(String msg)
	{
		super(msg);
	}
}
