package compaq.http;

import org.w3c.jigsaw.http.Reply;
import org.w3c.jigsaw.http.Request;
import org.w3c.tools.resources.FramedResource;
import org.w3c.tools.resources.ProtocolException;
import org.w3c.tools.resources.ReplyInterface;
import org.w3c.tools.resources.RequestInterface;
import org.w3c.tools.resources.ResourceException;

/**
 * /ui/navback?backCount=N, the page WbemApplet.finishReturn shows when an applet is done: a
 * plain page whose script takes the browser back N pages (1 when N is missing or no number).
 */
public class NavBackHandler extends FramedResource
{
	public ReplyInterface perform(RequestInterface request)
		throws ResourceException, ProtocolException
	{
		Request req = (Request) request;
		int backCount = 1;
		try {
			backCount = Integer.parseInt(HostPageResource.value(HostPageResource.parseQuery(req.getQueryString()), "backCount"));
		} catch (Exception e) {
		}
		Reply reply = req.makeReply(200);
		reply.setContent("<html><head><title>Back</title></head><body><script>history.go(-" + backCount
			+ ");</script></body></html>");
		return reply;
	}
}
