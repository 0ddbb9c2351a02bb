// Stand-in for RSA JSAFE's com.rsa.jsafe.JSAFE_Exception (not served by any registry):
// the base of the JSAFE exceptions.
package com.rsa.jsafe;

public class JSAFE_Exception extends Exception
{
	public JSAFE_Exception(String msg)
	{
		super(msg);
	}
}
