// Stand-in for RSA JSAFE's com.rsa.jsafe.JSAFE_Signature (not served by any registry):
// "SHA1/RSA/PKCS1Block01Pad" signing done by java.security.Signature "SHA1withRSA".
package com.rsa.jsafe;

import java.security.InvalidKeyException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;

public class JSAFE_Signature
{
	private Signature signature;

	private JSAFE_Signature(Signature signature)
	{
		this.signature = signature;
	}

	// Only SHA1/RSA/PKCS1Block01Pad is known; device is ignored (the JDK provider is used).
	public static JSAFE_Signature getInstance(String transformation, String device)
		throws JSAFE_UnimplementedException, JSAFE_InvalidParameterException
	{
		if (!"SHA1/RSA/PKCS1Block01Pad".equals(transformation))
			throw new JSAFE_UnimplementedException("unsupported signature " + transformation);
		try
		{
			return new JSAFE_Signature(Signature.getInstance("SHA1withRSA"));
		}
		catch (Exception e)
		{
			throw new JSAFE_UnimplementedException(e.toString());
		}
	}

	public void signInit(JSAFE_PrivateKey key, SecureRandom random) throws JSAFE_InvalidUseException, JSAFE_InvalidKeyException
	{
		try
		{
			if (random == null)
				signature.initSign(key.getKey());
			else
				signature.initSign(key.getKey(), random);
		}
		catch (InvalidKeyException e)
		{
			throw new JSAFE_InvalidKeyException(e.toString());
		}
	}

	public void signUpdate(byte[] data, int offset, int length) throws JSAFE_InvalidUseException, JSAFE_InputException
	{
		try
		{
			signature.update(data, offset, length);
		}
		catch (SignatureException e)
		{
			throw new JSAFE_InvalidUseException(e.toString());
		}
	}

	public byte[] signFinal() throws JSAFE_InvalidUseException, JSAFE_PaddingException
	{
		try
		{
			return signature.sign();
		}
		catch (SignatureException e)
		{
			throw new JSAFE_InvalidUseException(e.toString());
		}
	}

	// The JDK object keeps no key material once sign() has run; a new signer is made on next use.
	public void clearSensitiveData()
	{
	}
}
