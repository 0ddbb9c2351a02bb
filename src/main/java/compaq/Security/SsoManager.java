package compaq.Security;

import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.net.URL;

import org.w3c.www.protocol.http.HttpsException;

/**
 * Generate the SSO URLs for different types of destinations.  There
 * are 2 types of destinations - XE, and management agents on devices.
 *
 * 1) XE.  An XE SSO URL simply points to the XE SSO handler, with
 * the device ID and the destination URL added to it.
 *
 * 2) Devices.  If the device supports SSO, the target URL is
 * converted into a "/Proxy/SSO" URL for the given user.
 */
public class SsoManager {

    public static DebugSubsystem ssoDebug = DebugOutput.getDebugSubsystem("SSO");

    /**
     * Create the Single Sign On URL that must be placed in
     * the XE page.
     */
    public static String createXePageSsoUrl(String targetUrl, int deviceId) {

	DebugOutput.log(ssoDebug, 
			30,
			"[SSO] createXePageSsoUrl( "+
			targetUrl+", "+deviceId+")");
        // Append a slash to URLs ending in port 2301 or 2381.
	if (targetUrl.endsWith("2301") || targetUrl.endsWith("2381")) {
		targetUrl += "/";
		DebugOutput.log(ssoDebug, 
		                30,
		                "[SSO] ELM WORK-AROUND: changed to " + targetUrl);
	}
	String SsoUrl = "/SSO?DID=" + deviceId + "&URL=" + targetUrl;
	DebugOutput.log(ssoDebug,
			25,
			"[SSO] Created SSO URL for XE page display: " + SsoUrl);
	return SsoUrl;
    }

    /**
     * Change a target url into an SSO url for the device, if the
     * device exists and supports SSO.  Otherwise the target url
     * is returned unchanged.
     */
    static String createDeviceSsoUrl(String targetUrl, int deviceId,int userId) {
	DebugOutput.log(ssoDebug, 
			30,
			"[SSO] createDeviceSsoUrl( "+
			targetUrl+", "+deviceId+", "+userId+")");

        String ssoUrl = targetUrl;

	try {
	    int ssoSupportLevel = 0;
	    Device target = Device.getDeviceById(new Integer(deviceId));
	    if ( (target != null) &&
		 (!target.isDeviceDeleted()) ) {
	        ssoSupportLevel = target.getSsoSupport();
	        if ( ssoSupportLevel >= 1 ) {
	    	    try {
	        	URL u = 
			    SsoSteSupport.convertUrl(targetUrl,"/Proxy/SSO",userId);
		    	ssoUrl = u.toString();
	    	    } catch (HttpsException e) {
	        	DebugOutput.log(ssoDebug, 
                	                5,
					"[SSO] Not converting "+targetUrl+
					". https exception "+e);
	    	    }
	        } else {
	    	    DebugOutput.log(ssoDebug,
		    		    10,
		    		    "[SSO] "+target.getDeviceName()+
			            " does not support SSO: "+targetUrl);
	        }
 	    } else {
	        DebugOutput.log(ssoDebug,
		    		    10,
		    		    "[SSO] Device object is deleted, not converting "+targetUrl);
	    }
        } catch (Exception e) {
	    DebugOutput.log(ssoDebug, 
    		            5,
			    "[SSO] Not converting "+targetUrl+
			    ". Unexpected exception "+ e);
	}

	return ssoUrl;
    }
}
