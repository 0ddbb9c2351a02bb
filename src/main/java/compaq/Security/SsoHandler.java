package compaq.Security;

import compaq.Devices.Device;
import compaq.Utility.DebugOutput;

import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.jigsaw.html.HtmlGenerator;
import org.w3c.jigsaw.http.HTTPException;
import org.w3c.jigsaw.http.Reply;
import org.w3c.jigsaw.http.Request;
import org.w3c.tools.resources.FramedResource;
import org.w3c.tools.resources.LookupResult;
import org.w3c.tools.resources.LookupState;
import org.w3c.tools.resources.ProtocolException;
import org.w3c.tools.resources.ReplyInterface;
import org.w3c.tools.resources.RequestInterface;
import org.w3c.tools.resources.ResourceException;
import org.w3c.www.http.HttpReplyMessage;
import org.w3c.www.http.HttpRequestMessage;

/**
 * Listen for requests that are requesting the server to redirect the 
 * user to a site which allows the user to login without further
 * authentication - SSO (Single Sign On).  Receiving this request means,
 * the handler needs to identify an existing Insight Manager session
 * via a cookie, and then proceed to redirect the user to the 
 * intended URL.  If a device ID and a session user are found,
 * the URL is converted into an SSO URL for the device.
 * Otherwise the user is redirected to the intended URL as given.
 * Only a page of this server or of the device is a valid URL.
 */
public class SsoHandler extends FramedResource {

    public boolean lookup(LookupState ls, LookupResult lr) 
	throws ProtocolException 
    {
	return super.lookup(ls, lr);
    }

    public ReplyInterface perform(RequestInterface request) 
	throws ResourceException, ProtocolException 
    {
	Request req = (Request) request;
	if ( ((HttpRequestMessage) req).getMethod().equals("GET") ) {
	    return get(req);
	} else {
	    return super.perform(request);
	}
    }

    public Reply get(Request request) 
	throws HTTPException 
    {
	if ( request != null ) {
	DebugOutput.log(SsoManager.ssoDebug, 
			25, 
			"[SSO Handler] get(): " + ((HttpRequestMessage)request).getURL());
	}

	return handle(request);
    }

    /**
     * Try to identify the session requesting the SSO URL.  Then
     * redirect the user to the URL if it is valid, using the
     * device SSO URL if it can be created, and the plain URL otherwise.
     */
    public Reply handle(Request request) 
	throws HTTPException 
    {
	String dId = null;
	String url = null;
	int userId =  -1;
	XECookie cookie = XECookie.processCookieList(request);

	//Authenticate the user.
	if ( cookie != null ) {
	    int sessionId = cookie.getSessionId();
	    if ( sessionId != -1 ) {
		UserSession session = SessionList.sessionList.getSession(sessionId);
		if ( session != null ) {
		    WbemUser user = session.getUser();
		    if ( user != null ) {
			userId = user.getUserId();
			try {
			    String ssoRequest = 
				((HttpRequestMessage)request).getURL().toString();
			    dId = ssoRequest.substring(
					    ssoRequest.indexOf("?DID=")+"?DID=".length(), 
					    ssoRequest.indexOf("&URL="));
			    url = ssoRequest.substring(
					ssoRequest.lastIndexOf("&URL=")+"&URL=".length());
			} catch (IndexOutOfBoundsException ioobe) {
	    		    DebugOutput.log(SsoManager.ssoDebug, 
				    5,
				    "[SSO Handler] XE SSO URL parameters invalid "+ioobe);
			}
		    } else {
	    		DebugOutput.log(SsoManager.ssoDebug, 
				    5,
				    "[SSO Handler] No user in session");
		    }
		} else {
	    	    DebugOutput.log(SsoManager.ssoDebug, 
				    5,
				    "[SSO Handler] Invalid session");
		}
	    } else {
		DebugOutput.log(SsoManager.ssoDebug, 
				5,
				"[SSO Handler] Invalid session id");
	    }
	} else {
	    DebugOutput.log(SsoManager.ssoDebug, 
			    5,
			    "[SSO Handler] No cookie in request");
	}

	int deviceId = -1;
        if ( dId != null ) {
	    try {
	    	deviceId = Integer.parseInt(dId);
	    } catch (NumberFormatException nfe) {
	        DebugOutput.log(SsoManager.ssoDebug, 
			    	5,
			        "[SSO Handler] Error parsing device id "+nfe);
	    }
	}

	Reply reply = null;
	if ( (url != null) && isValidUrl(url, deviceId) ) {
	    String ssoUrl = null;
	    if ( (deviceId > -1) && (userId > -1) ) {
		DebugOutput.log(SsoManager.ssoDebug, 
				15,
				"[SSO Handler] DID="+dId+", URL="+url);
		ssoUrl = SsoManager.createDeviceSsoUrl(url,deviceId,userId);
	    } 

	    reply = request.makeReply(302);
	    if ( ssoUrl != null ) {
		((HttpReplyMessage)reply).setLocation(ssoUrl);
	    } else {
		((HttpReplyMessage)reply).setLocation(url);
	    }
	    HtmlGenerator g = new HtmlGenerator("Insight Manager 7");
	    g.append("If your browser does not support redirection, go to "+escapeHtml(url));
	    reply.setStream(g);
	} else {
	    reply = request.makeReply(400);
	    DebugOutput.log(SsoManager.ssoDebug, 
			    5,
			    "[SSO Handler] Got a bad SSO request");
	}
	return reply;
    }

    /**
     * A valid URL is a path of this server, or an URL whose host is a
     * name or an address of the device with the given ID.
     */
    private static boolean isValidUrl(String url, int deviceId)
    {
	if ( url.startsWith("/") ) {
	    return !url.startsWith("//") && !url.startsWith("/\\");
	}
	Device device = Device.getDeviceById(new Integer(deviceId));
	URL u = null;
	try {
	    u = new URL(url);
	} catch (MalformedURLException mue) {
	    return false;
	}
	if ( (device == null) || (u.getUserInfo() != null) ) {
	    return false;
	}
	String host = u.getHost();
	if ( host.equalsIgnoreCase(device.getDeviceName()) || 
	     host.equalsIgnoreCase(device.getDeviceFullDNSName()) ) {
	    return true;
	}
	for (int i = 0; i < device.getIpAddressCount(); i++) {
	    if ( host.equals(device.getIpAddress(i)) ) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Escape the HTML special characters of a text placed in the page.
     */
    private static String escapeHtml(String text)
    {
	StringBuffer sb = new StringBuffer(text.length());
	for (int i = 0; i < text.length(); i++) {
	    char c = text.charAt(i);
	    switch (c) {
	    case '&': sb.append("&amp;"); break;
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    case '"': sb.append("&quot;"); break;
	    case '\'': sb.append("&#39;"); break;
	    default: sb.append(c);
	    }
	}
	return sb.toString();
    }
}
