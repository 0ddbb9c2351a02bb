package compaq.http;

import org.w3c.jigsaw.http.Reply;
import org.w3c.jigsaw.https.httpsd;
import org.w3c.tools.resources.ProtocolException;
import org.w3c.tools.resources.ReplyInterface;
import org.w3c.tools.resources.RequestInterface;
import org.w3c.tools.resources.ResourceException;

/**
 * The HTTPS server (over the server keystore). Its resources are set up by JigsawConfig once the
 * root is loaded and before the server takes requests.
 * <p>
 * Jigsaw's keep-alive is off (JigsawConfig), so each connection closes after its reply; every reply
 * says so. Jigsaw itself doesn't then, and a Java client would keep the connection for its next
 * request while the server's TLS close waits for the client's close_notify, holding a client thread.
 */
public class XeHttpsd extends httpsd
{
	protected void loadStartupClasses()
	{
		super.loadStartupClasses();
		JigsawConfig.jConfig.setupResources(this);
	}

	public ReplyInterface perform(RequestInterface request) throws ProtocolException, ResourceException
	{
		try {
			return closing(super.perform(request));
		} catch (ProtocolException e) {
			closing(e.getReply());
			throw e;
		}
	}

	private static ReplyInterface closing(ReplyInterface reply)
	{
		if (reply instanceof Reply)
			((Reply) reply).addConnection("close");
		return reply;
	}
}
