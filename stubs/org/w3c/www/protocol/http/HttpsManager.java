// Stand-in for HttpsManager, a Jigsaw client class that Jigsaw 2.2.6 (the served release)
// lacks: Jigsaw's HttpManager that also runs https requests. http requests are handed on to
// HttpManager; https requests go over a JSSE connection that accepts the device's
// certificate without checking it (as the code's AllTruster did), and the reply is handed
// back as a Jigsaw Reply with its body read in full.
package org.w3c.www.protocol.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.w3c.www.http.HeaderDescription;

public class HttpsManager extends HttpManager
{
	private static HttpsManager manager = null;
	private SSLSocketFactory factory = null;

	public HttpsManager()
	{
	}

	public static synchronized HttpManager getManager()
	{
		if (manager == null)
		{
			// Own properties, so Jigsaw keeps this manager apart from the plain one.
			Properties p = new Properties();
			p.putAll(System.getProperties());
			p.put("org.w3c.www.protocol.https", "true");
			manager = (HttpsManager) getManager(HttpsManager.class, p);
		}
		return manager;
	}

	private synchronized SSLSocketFactory getFactory() throws Exception
	{
		if (factory == null)
		{
			TrustManager[] all = { new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String type) {}
				public void checkServerTrusted(X509Certificate[] chain, String type) {}
				public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
			} };
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null, all, null);
			factory = ctx.getSocketFactory();
		}
		return factory;
	}

	public Reply runRequest(Request request) throws HttpException
	{
		URL url = request.getURL();
		if (!"https".equalsIgnoreCase(url.getProtocol()))
			return super.runRequest(request);
		try
		{
			HttpsURLConnection c = (HttpsURLConnection) url.openConnection();
			c.setSSLSocketFactory(getFactory());
			c.setHostnameVerifier((host, session) -> true);
			c.setInstanceFollowRedirects(false);
			c.setUseCaches(false);
			c.setConnectTimeout(timeout > 0 ? timeout : 60000);
			c.setReadTimeout(timeout > 0 ? timeout : 60000);
			c.setRequestMethod(request.getMethod());
			Enumeration e = request.enumerateHeaderDescriptions();
			while (e.hasMoreElements())
			{
				HeaderDescription d = (HeaderDescription) e.nextElement();
				String name = d.getName();
				String value = request.getValue(d);
				if (value != null && !name.equalsIgnoreCase("content-length")
					&& !name.equalsIgnoreCase("host") && !name.equalsIgnoreCase("connection"))
					c.setRequestProperty(name, value);
			}
			if (request.hasOutputStream())
			{
				c.setDoOutput(true);
				InputStream body = request.getOutputStream();
				OutputStream out = c.getOutputStream();
				copy(body, out);
				out.close();
			}
			int status = c.getResponseCode();
			InputStream in = (status >= 400) ? c.getErrorStream() : c.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null)
			{
				copy(in, bytes);
				in.close();
			}
			Reply reply = request.makeReply(status);
			for (Map.Entry<String, java.util.List<String>> h : c.getHeaderFields().entrySet())
			{
				if (h.getKey() != null && !h.getKey().equalsIgnoreCase("transfer-encoding")
					&& !h.getValue().isEmpty())
					reply.setValue(h.getKey(), h.getValue().get(0));
			}
			reply.setStream(new ByteArrayInputStream(bytes.toByteArray()));
			return reply;
		}
		catch (SSLException ex)
		{
			throw new HttpsException(request, ex, 503);
		}
		catch (Exception ex)
		{
			throw new HttpException(request, ex);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException
	{
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
	}
}
