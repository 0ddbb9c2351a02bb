// Stand-in for RSA SSL-J's com.rsa.ssl.SSLParams (not served by any registry).
// Holds the client's TLS settings and builds a JSSE SSLContext that trusts
// exactly the CA certificates added here. The protocol versions and cipher
// suites asked for (SSLv3/TLS 1.0, RC4) can't be had on a modern JDK: the JDK's
// default protocols and suites are used instead.
package com.rsa.ssl;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Vector;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SSLParams
{
	private Vector caCerts = new Vector();
	private SecureRandom random = new SecureRandom();
	private int cacheSeconds = 0;
	private SSLContext context = null;

	public SSLParams()
	{
	}

	// Adds a DER encoded CA certificate to the trusted set.
	public synchronized void addCACertificate(byte[] der) throws Exception
	{
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		caCerts.addElement(cf.generateCertificate(new ByteArrayInputStream(der)));
		context = null;
	}

	// SSLv3 (768) and TLS 1.0 (769) are disabled in the JDK; the JDK's default protocols are used.
	public void setVersions(int[] versions)
	{
	}

	public void seedRandom(byte[] seed)
	{
		if (seed != null)
			random.setSeed(seed);
	}

	// The RC4 suites are gone from the JDK; its default suites are used.
	public void setCipherSuites(CipherSuite[] suites)
	{
	}

	public synchronized void setMaximumCacheTime(long millis)
	{
		cacheSeconds = (int) (millis / 1000);
		context = null;
	}

	// The JSSE context trusting the added CA certificates.
	synchronized SSLContext getContext() throws Exception
	{
		if (context == null)
		{
			KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
			trust.load(null, null);
			for (int i = 0; i < caCerts.size(); i++)
				trust.setCertificateEntry("ca" + i, (Certificate) caCerts.elementAt(i));
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trust);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null, tmf.getTrustManagers(), random);
			ctx.getClientSessionContext().setSessionTimeout(cacheSeconds);
			context = ctx;
		}
		return context;
	}
}
