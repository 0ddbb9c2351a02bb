// Stand-in for RSA SSL-J's com.rsa.ssl.external.Truster (not served by any registry):
// a hook that decides whether a peer's certificate chain is trusted (0 = trusted).
package com.rsa.ssl.external;

import com.rsa.certj.cert.X509Certificate;
import com.rsa.ssl.AlertException;
import com.rsa.ssl.SSLException;
import com.rsa.ssl.SSLParams;

public interface Truster
{
	public int verifyCertificate(SSLParams params, X509Certificate[] chain) throws SSLException, AlertException;
}
