/*
 * Supplies the SSL layer with a truster whose verification returns a fixed 0, whatever parameters
 * or chain arrive.
 */
package compaq.Security;

import com.rsa.certj.cert.X509Certificate;
import com.rsa.ssl.AlertException;
import com.rsa.ssl.SSLException;
import com.rsa.ssl.SSLParams;
import com.rsa.ssl.external.Truster;

public class AllTruster implements Truster
{
        // Accepts every certificate chain without checking it.
        public int verifyCertificate(SSLParams sslparams, X509Certificate x509certificate[]) throws SSLException, AlertException
        {
		return(0);

	}
}
