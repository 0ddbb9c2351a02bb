/*
 * Runs HTTP requests against a device through its STE proxy. Before a request is sent, its URL is
 * rewritten by SsoSteSupport.convertUrl into a signed https URL for MD_PROXY_STE. runRequest
 * checks the user's automatic device-authentication level and the HTTP method, rewrites the
 * request's URL in place, and sends it through the shared HttpsManager. It answers 401, 405 or 500
 * itself when a check or the conversion fails. The device-id overload first requires the device to
 * report STE support, and runTestRequest lets the fixed test user fetch only the root path.
 */
package compaq.Security;

import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.net.URL;

import org.w3c.www.http.HttpEntityMessage;
import org.w3c.www.http.HttpReplyMessage;
import org.w3c.www.http.HttpRequestMessage;
import org.w3c.www.protocol.http.HttpException;
import org.w3c.www.protocol.http.HttpManager;
import org.w3c.www.protocol.http.HttpsManager;
import org.w3c.www.protocol.http.Reply;
import org.w3c.www.protocol.http.Request;

/**
 * Runs requests through a device's STE proxy, adding a signed security token to the URL.
 */
public class SteManager {

    static public DebugSubsystem steDebug =
              DebugOutput.getDebugSubsystem("STE");

    /**
     * This single manager both creates and runs every STE request.
     */
    private static HttpManager httpManager = HttpsManager.getManager();
    
    /**
     * Analogous to HttpManager
     */
    public static Request createRequest() {
         // no security at this point.
         DebugOutput.log(steDebug, 30,
                 "[STE] createRequest() called");
         // The request is returned as the plain manager creates it. The token is added only when
         // it is passed to runRequest.
         return httpManager.createRequest();
    }

    /**
     * run the request, adding security token if needed
     */
    public static Reply runRequest(Request request, int userId)
    throws HttpException {
       /* routine to wrap and run the request. Requests a device nonce
          to build the token.
        */
        DebugOutput.log(steDebug, 30,
                "[STE] runRequest( "+
                ((HttpRequestMessage)request).getURL() +", "+ userId + ")");
        Reply steReply = null;
        // The user is looked up before any check is made. Access needs at least UserClass.USER, so
        // a user below that gets 401 without the device being contacted.
        WbemUser user = WbemUser.getUser(userId);
        UserClass authLevel = user.getAutomaticDeviceAuthentication();
        if (UserClass.allowAccess(authLevel, UserClass.USER)) {
            // authorization sufficient
            String method = ((HttpRequestMessage)request).getMethod();
            // Only GET and POST are forwarded, compared without regard to case. Any other method
            // gets 405 with an Allow header listing those two.
            if (method.equalsIgnoreCase("get") ||
                method.equalsIgnoreCase("post")) {
                URL url = ((HttpRequestMessage)request).getURL();
                URL steUrl = SsoSteSupport.convertUrl(url, SsoSteSupport.MD_PROXY_STE, userId);
                // convertUrl returns its argument unchanged on failure, so equality with the
                // original means no token was built, and the reply is 500.
                if (url.equals(steUrl)) { // error - couldn't convert
                    DebugOutput.log(steDebug, 1,
                        "[STE] runRequest: did not convert URL "+
                        ((HttpRequestMessage)request).getURL());
                    steReply = request.makeReply(500);
                } else {
                    ((HttpRequestMessage)request).setURL(steUrl);
                        // The caller's request object now carries the converted URL, so reusing it
                        // afterwards will target the proxy URL.
                        steReply = httpManager.runRequest(request);
                }

            } else { // wrong method
                DebugOutput.log(steDebug, 10,
                    "[STE] runRequest: invalid method "+
                    ((HttpRequestMessage)request).getURL());
                String allowedMethods[] = {"POST", "GET"};
                steReply = request.makeReply(405);
                ((HttpEntityMessage)steReply).setAllow(allowedMethods);
            }
        } else { // authorization insufficient
            DebugOutput.log(steDebug, 10,
                "[STE] 401: "+user.getUserName()+" does not have STE rights. Not running "+
                ((HttpRequestMessage)request).getURL());
            steReply = request.makeReply(401);
        } 
        DebugOutput.log(steDebug, 25,
            "[STE] Response = "+
            ((HttpReplyMessage)steReply).getStatus());
        return steReply;
     }

    /**
     * check to make sure device does STE as well as running
     */
    public static Reply runRequest(Request request, int userId, int deviceId)
    throws HttpException {
        DebugOutput.log(steDebug, 30,
                "[STE] runRequest( "+
                ((HttpRequestMessage)request).getURL() +", "+ userId + ", "+ deviceId+")");
        // The device is looked up by id. A support level of 1 or more passes the request on to the
        // user-based runRequest, and anything lower gets 404.
        Device target = Device.getDeviceById(new Integer(deviceId));
        int steSupportLevel = target.getSteSupport();
        if (steSupportLevel >= 1) {
            return runRequest(request, userId);
         } else {
            DebugOutput.log(steDebug, 10,
                "[STE] 404: No STE on device. Not running "+
                ((HttpRequestMessage)request).getURL());
            return request.makeReply(404);
         }
     }

      /**
       * Runs as SsoSteSupport.TEST_REQUEST_USERID, so no WbemUser is looked up. Only a GET of "/"
       * is converted and sent. Any other path or method gets 405 with Allow: GET, and a failed
       * conversion gets 500.
       */
      static Reply runTestRequest(Request request) 
       throws HttpException {
        /* test STE method. Only a GET of the root url is allowed;
         * runs the request as the test user.
         */
            DebugOutput.log(steDebug,  30,
                "[STE] runTestRequest( "+((HttpRequestMessage)request).getURL() + ")");
            Reply steReply = null;
            String method = ((HttpRequestMessage)request).getMethod();
            if (method.equalsIgnoreCase("get")) {
                URL url = ((HttpRequestMessage)request).getURL();
                // The path is checked here as well as in convertUrl, because convertUrl gives the
                // test user LEVEL_NONE for any path other than the root.
                if (url.getFile().equalsIgnoreCase(SsoSteSupport.TEST_REQUEST_URL)) {
                    URL steUrl = SsoSteSupport.convertUrl(url, SsoSteSupport.MD_PROXY_STE, 
                       SsoSteSupport.TEST_REQUEST_USERID);
                    if (url.equals(steUrl)) { // error - couldn't convert
                        DebugOutput.log(steDebug, 1,
                            "[STE] runTestRequest: did not convert URL "+
                            ((HttpRequestMessage)request).getURL());
                        steReply = request.makeReply(500);
                    } else {
                        ((HttpRequestMessage)request).setURL(steUrl);
                        steReply = httpManager.runRequest(request);
                    }
                } else { //wrong url
                    DebugOutput.log(steDebug, 10,
                        "[STE] runTestRequest: invalid URL "+
                        ((HttpRequestMessage)request).getURL());
                    String allowedMethods[] = {"GET"};
                    steReply = request.makeReply(405);
                    ((HttpEntityMessage)steReply).setAllow(allowedMethods);
                   
                }
            } else { // wrong method
                DebugOutput.log(steDebug, 10,
                    "[STE] runTestRequest: invalid method "+
                    ((HttpRequestMessage)request).getURL());
                String allowedMethods[] = {"GET"};
                steReply = request.makeReply(405);
                ((HttpEntityMessage)steReply).setAllow(allowedMethods);
                
            } 
            DebugOutput.log(steDebug, 25,
                "[STE] Response = "+
                ((HttpReplyMessage)steReply).getStatus());
            return steReply;
      }

}
