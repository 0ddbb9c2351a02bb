package compaq.Devices;

import compaq.Security.SsoManager;
import compaq.Security.SsoSteSupport;
import compaq.Utility.DebugOutput;

public class DeviceUrlBuilderRemote implements DeviceUrlBuilder {

    public String getUrlString(Device dev,
                               String typeInfo,
                               String deviceUrl,
                               boolean ssl,
                               boolean sso) {

        String deviceName = dev.getDeviceLinkName();
        String protocol = "http://";
	// A null suffix becomes empty so that "null" is never appended to the URL.
	if (typeInfo == null) typeInfo = "";

	// SSL links always use https, as do SSO links.
	boolean secure = ssl || sso;
        if (secure) {
            protocol = "https://";
	    // Replace the port of a relative URL of the form
	    //
	    // :PPPP/path
	    //   ^^^^
	    //   Port
	    //
	    // with the matching SSL port.
	    if (typeInfo != null && typeInfo.length()>0 &&
			typeInfo.startsWith(":")) {
		try {
		    // With no "/" after the port, substring throws and the catch leaves typeInfo unchanged.
		    int iend = typeInfo.indexOf("/",1);
		    String nonsecurePort = typeInfo.substring(1,iend);
		    int port = Integer.parseInt(nonsecurePort);
		    String securePort = SsoSteSupport.mapSslPort(port);
		    // For example, ":8080/path" becomes mapSslPort(8080) followed by "/path". The leading
		    // colon is dropped, so the mapped string must carry any separator.
		    typeInfo = securePort + typeInfo.substring(iend);
		    DebugOutput.log(SsoSteSupport.supportDebug, 20,
		                	"[dubr] Built secure URL- "+typeInfo);
		} catch (Exception einx) {
		    DebugOutput.log(SsoSteSupport.supportDebug, 5,
		      	"[dubr] Error building secure URL "+einx);
	            if (typeInfo == null) {
			typeInfo = "";
		    }
		}
	    }
	}

	/*
	 * Honour a protocol given in the device URL itself.
	 */
	if (deviceUrl.toLowerCase().startsWith("https")) {
	    protocol = "https://";
	    deviceUrl = deviceUrl.substring(5);
	}

	StringBuffer deviceURLBuffer = new StringBuffer(protocol);
	deviceURLBuffer.append(deviceName);
	deviceURLBuffer.append(typeInfo);
	deviceURLBuffer.append(deviceUrl);

	// Devices supporting SSO get their URL wrapped for single sign-on.
	String urlString = new String(deviceURLBuffer);
        // Only wrapped when SSO is requested and the device reports positive SSO support.
        if ((sso) && (dev.getSsoSupport() > 0 )) {
	    return SsoManager.createXePageSsoUrl(urlString,dev.getDeviceDbKey());
	} else {
	    return urlString;
	}
    }

    public String getUrlTarget() { 
        return("workspace");
    }
}
