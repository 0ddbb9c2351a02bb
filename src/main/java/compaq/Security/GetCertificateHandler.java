/*
 * Serves this server's certificate as a framed HTTP resource. perform sends GET requests through
 * get, which logs the caller and hands off to handle; other methods go to the superclass. handle
 * returns either the whole certificate chain as a serialized Vector of byte arrays, when the URL
 * contains "binary", or the single certificate as Base64 text between BEGIN and END CERTIFICATE
 * lines. An empty result or any exception ends in a 404 reply. The request methods synchronize on
 * the handler instance.
 */
package compaq.Security;

import compaq.Utility.DebugOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.Vector;

import org.w3c.jigsaw.http.HTTPException;
import org.w3c.jigsaw.http.Reply;
import org.w3c.jigsaw.http.Request;
import org.w3c.tools.codec.Base64Encoder;
import org.w3c.tools.resources.FramedResource;
import org.w3c.tools.resources.LookupResult;
import org.w3c.tools.resources.LookupState;
import org.w3c.tools.resources.ProtocolException;
import org.w3c.tools.resources.ReplyInterface;
import org.w3c.tools.resources.RequestInterface;
import org.w3c.tools.resources.ResourceException;
import org.w3c.www.http.HttpRequestMessage;

public class GetCertificateHandler extends FramedResource
{
	public GetCertificateHandler()
	{
		System.out.println("In GETCERTHANDLER constructor");
		return;
	}

	public synchronized boolean lookup(LookupState ls,
                                             LookupResult lr)
            throws ProtocolException
	{
		return (super.lookup(ls, lr));
    }

	public synchronized ReplyInterface perform(
		RequestInterface request)
            	throws ResourceException, ProtocolException
	{
        	Request req = (Request) request;
		// Compares the method name exactly, so only the upper-case GET takes the certificate path.
		if( ((HttpRequestMessage)req).getMethod().equals("GET") ) {
			return(get(req));
			}
		else {
			return(super.perform(request));
			}
	}

	public synchronized Reply get(Request request)
	throws HTTPException
	{
        	if (request != null) {
            		InetAddress whoFrom = request.getClient().getInetAddress();
            		DebugOutput.log(SsoSteSupport.supportDebug, 30,
				"[GCHandler] get(): " + 
				((HttpRequestMessage)request).getURL() +
				" from " + whoFrom);
		}

		return(handle(request));
	}

	private final synchronized Vector processCertChain()
	{
        	Vector v = new java.util.Vector();
		// Each array element holds one certificate's bytes; they are copied into a Vector in the
		// same order so the chain serializes as one object.
		byte[][] tempCert = SSLKeystore.xeKey.getCertificateChain();
		int num = tempCert.length;
		for (int i=0; i< num; i++)
		{
			v.addElement(tempCert[i]);
		}
		return v;
	}

	public synchronized Reply handle(Request request) 
		throws HTTPException 
	{
		ByteArrayOutputStream bos = null;
		Base64Encoder b64 = null;
		OutputStream bout = null;
		ObjectOutputStream objOut = null;
		boolean binaryonly = false;

    		try
		{
			// Any occurrence of binary anywhere in the URL text selects the serialized chain, e.g.
			// a path ending in /binary.
			if( ((HttpRequestMessage)request).getURL().
				toString().indexOf("binary") != -1)
				binaryonly = true;

			byte[] xeCert = null;
			Vector certChain = new java.util.Vector();

			if (binaryonly)
			{
				Reply reply = request.makeReply(200);
				certChain = processCertChain();
				if (! (certChain.isEmpty()) )
				{
					bout = reply.getOutputStream();
					if (objOut == null)
						objOut = new ObjectOutputStream(bout);
					// A client must read this with Java object deserialization and expect a Vector
					// of byte arrays.
					objOut.writeObject(certChain);
					objOut.flush();
					return(reply);
				}
				else
				{
					// An empty chain falls through to the 404 reply below.
					System.out.println("Error sending Cert Chain.");
				}
			}
			else
			{
				xeCert = SSLKeystore.xeKey.loadCertificate();
				// A zero-length certificate also falls through to the 404.
				if (xeCert.length > 0) 
				{
					bos = new ByteArrayOutputStream();
					b64 = new Base64Encoder(
						new ByteArrayInputStream(xeCert), bos);
					// process reads all of xeCert and writes its Base64 text into bos.
					b64.process();
	
					// Wraps the Base64 text in PEM certificate markers with CRLF line ends.
					StringBuffer certData = new StringBuffer(
						"-----BEGIN CERTIFICATE-----\r\n");
					certData.append(bos.toString());
					certData.append( 
						"\r\n-----END CERTIFICATE-----\r\n");
		
					Reply reply = request.makeReply(200);
					reply.setContent(certData.toString());
					return(reply);
				}
			}
		}
    		catch (Exception e)
		{
            		// Any exception, such as a null certificate array, is logged at level 3 and
            		// becomes the 404 below instead of propagating.
            		DebugOutput.log(SsoSteSupport.supportDebug, 3,
				"[GCHandler] Error getting certificate chain " + e);
		}

		Reply error = request.makeReply(404);
		error.setContent("<h1>Certificate not found</h1>");
		return(error);
	}
}
