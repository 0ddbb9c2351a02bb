// Stand-in for HttpsException, a Jigsaw client class that Jigsaw 2.2.6 (the served release)
// lacks: an HttpException raised when the TLS connection of an https request fails.
package org.w3c.www.protocol.http;

public class HttpsException extends HttpException
{
	private int errorCode;

	public HttpsException(Request request, Exception ex, int errorCode)
	{
		super(request, null, ex, "https request failed: " + ex);
		this.errorCode = errorCode;
	}

	// The status reported for the failed request (a 5xx HTTP status).
	public int getErrorCode()
	{
		return errorCode;
	}
}
