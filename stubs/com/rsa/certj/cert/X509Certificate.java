// Stand-in for RSA Cert-J's com.rsa.certj.cert.X509Certificate (not served by any registry):
// the certificate type a Truster is handed. Nothing in the tree builds or reads one; JSSE
// does the certificate work in the SSL stand-in.
package com.rsa.certj.cert;

public class X509Certificate
{
}
