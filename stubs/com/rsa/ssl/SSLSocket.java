// Stand-in for RSA SSL-J's com.rsa.ssl.SSLSocket (not served by any registry).
// A java.net.Socket whose streams are those of a JSSE TLS client socket set up
// from an SSLParams (trusting the CA certificates added there).
package com.rsa.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

public class SSLSocket extends Socket
{
	private javax.net.ssl.SSLSocket tls;

	public SSLSocket(String host, int port, SSLParams params) throws IOException
	{
		try
		{
			tls = (javax.net.ssl.SSLSocket) params.getContext().getSocketFactory().createSocket(host, port);
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new IOException("SSL setup failed: " + e, e);
		}
		tls.startHandshake();
	}

	public InputStream getInputStream() throws IOException
	{
		return tls.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException
	{
		return tls.getOutputStream();
	}

	public void setTcpNoDelay(boolean on) throws SocketException
	{
		tls.setTcpNoDelay(on);
	}

	public synchronized void close() throws IOException
	{
		tls.close();
		super.close();
	}
}
