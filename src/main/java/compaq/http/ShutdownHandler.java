/*
 * Answers /shutdown with 403 and a log entry when the client address is not loopback; otherwise it
 * replies 200, marks the connection to close and starts ShutdownProcess.
 */
package compaq.http;

import compaq.Utility.DebugOutput;
import compaq.Utility.ShutdownProcess;

import org.w3c.jigsaw.http.Reply;
import org.w3c.jigsaw.http.Request;
import org.w3c.tools.resources.FramedResource;
import org.w3c.tools.resources.ProtocolException;
import org.w3c.tools.resources.ReplyInterface;
import org.w3c.tools.resources.RequestInterface;
import org.w3c.tools.resources.ResourceException;

/**
 * /shutdown: stops the server (ShutdownProcess runs the registered shutdown methods and exits).
 * Only a request from this host is obeyed.
 */
public class ShutdownHandler extends FramedResource
{
	public ReplyInterface perform(RequestInterface request)
		throws ResourceException, ProtocolException
	{
		Request req = (Request) request;
		if (!req.getClient().getInetAddress().isLoopbackAddress()) {
			DebugOutput.log(JigsawConfig.httpDebug, 1, "shutdown refused for " + req.getClient().getInetAddress());
			Reply reply = req.makeReply(403);
			reply.setContent("<html><body>Forbidden</body></html>");
			return reply;
		}
		Reply reply = req.makeReply(200);
		reply.setContent("<html><body>Server shutting down.</body></html>");
		// The client is told not to reuse the connection after this reply.
		reply.setKeepConnection(false);
		ShutdownProcess.beginShutdown();
		return reply;
	}
}
