// Stand-in for RSA SSL-J's com.rsa.ssl.ciphers.RSA_With_RC4_SHA (not served by any registry).
// RC4 is disabled in the JDK; SSLParams uses the JDK's default suites instead.
package com.rsa.ssl.ciphers;

import com.rsa.ssl.CipherSuite;

public class RSA_With_RC4_SHA extends CipherSuite
{
}
