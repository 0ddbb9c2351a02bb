// Stand-in for RSA SSL-J's com.rsa.ssl.CipherSuite (not served by any registry).
// Names a cipher suite; the JSSE stand-in (SSLParams) uses the JDK's default suites.
package com.rsa.ssl;

public abstract class CipherSuite
{
}
