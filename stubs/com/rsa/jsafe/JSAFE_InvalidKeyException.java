// Stand-in for RSA JSAFE's com.rsa.jsafe.JSAFE_InvalidKeyException (not served by any registry).
package com.rsa.jsafe;

public class JSAFE_InvalidKeyException extends JSAFE_Exception
{
	public JSAFE_InvalidKeyException(String msg)
	{
		super(msg);
	}
}
