package compaq.http;

import compaq.Security.SecurityFilter;
import compaq.Security.UserSession;

import org.w3c.jigsaw.http.Reply;
import org.w3c.jigsaw.http.Request;
import org.w3c.tools.resources.FramedResource;
import org.w3c.tools.resources.ProtocolException;
import org.w3c.tools.resources.ReplyInterface;
import org.w3c.tools.resources.RequestInterface;
import org.w3c.tools.resources.ResourceException;
import org.w3c.www.http.HttpMessage;

/**
 * /logout: logs the request's session out (SecurityFilter.generateLogout: the session is
 * logged out, the cookie reset, and the "logged out" page with a link to log in again is sent).
 * The page script calls EmptyApplet.userLogOut (which stops the applet transport) and then
 * opens this URL. SecurityFilter has already checked the session; a request without a logged-in
 * session never gets here (it gets the login form).
 */
public class LogoutHandler extends FramedResource
{
	public ReplyInterface perform(RequestInterface request)
		throws ResourceException, ProtocolException
	{
		Request req = (Request) request;
		UserSession session = (UserSession) ((HttpMessage) req).getState("UserSession");
		if (session == null) {
			Reply reply = req.makeReply(302);
			reply.setLocation("/");
			return reply;
		}
		return SecurityFilter.generateLogout(req, session);
	}
}
