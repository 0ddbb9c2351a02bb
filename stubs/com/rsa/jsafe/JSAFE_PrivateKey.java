// Stand-in for RSA JSAFE's com.rsa.jsafe.JSAFE_PrivateKey (not served by any registry):
// an RSA private key read from its BER (PKCS #8) encoding into a java.security key.
package com.rsa.jsafe;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

public class JSAFE_PrivateKey
{
	private PrivateKey key;

	private JSAFE_PrivateKey(PrivateKey key)
	{
		this.key = key;
	}

	// keyBER from offset holds a PKCS #8 PrivateKeyInfo; device is ignored (the JDK provider is used).
	public static JSAFE_PrivateKey getInstance(byte[] keyBER, int offset, String device) throws JSAFE_UnimplementedException
	{
		try
		{
			byte[] ber = Arrays.copyOfRange(keyBER, offset, keyBER.length);
			return new JSAFE_PrivateKey(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(ber)));
		}
		catch (Exception e)
		{
			throw new JSAFE_UnimplementedException("cannot read the private key: " + e);
		}
	}

	PrivateKey getKey()
	{
		return key;
	}
}
