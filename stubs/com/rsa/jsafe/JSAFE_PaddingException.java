// Stand-in for RSA JSAFE's com.rsa.jsafe.JSAFE_PaddingException (not served by any registry).
package com.rsa.jsafe;

public class JSAFE_PaddingException extends JSAFE_Exception
{
	public JSAFE_PaddingException(String msg)
	{
		super(msg);
	}
}
