/*
 * Builds session data for a login from the client address and the session cookie header passed to
 * the constructor. getSessionKey sets fixed configuration, user and method codes. It then joins
 * them with the first eight characters of a fresh sequence number and a token from
 * createSecurityToken. The token reads those same fields, so getSessionKey must set them first or
 * they enter the token as null. Each getSequenceNumber call yields a new value, so the key and its
 * token use different sequence digits.
 */
package compaq.Security;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.Inet.InetXe;
import compaq.ui.Security.Md5String;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;

import org.w3c.jigsaw.http.Request;

public class LoginBackend {
	private String sessionKey = null;
	private String hmmaConfigurationId = null;
	private String userId = null;
	private String sequence = null;
	private String securityMethod = null;
	private String ipAddress = null;
	private String userName = null;
	private String password = null;
	private String passwordHash = null;
	private String cookieHeader = null;

	public static DebugSubsystem security = null;
	static {
		security = DebugOutput.
			getDebugSubsystem("Security");
	}

	public LoginBackend(InetAddress whoFrom, String SessionCookieHeader) {
		ipAddress = whoFrom.getHostAddress();
		cookieHeader = SessionCookieHeader;
	}

	public LoginBackend(String whoFrom, String SessionCookieHeader) {
		ipAddress = whoFrom;
		cookieHeader = SessionCookieHeader;
	}

	public String getSystemName() {
		String systemName = null; 
		try {
			try {
				systemName = InetXe.getLocalHostName();
			}
			catch (UnknownHostException uhe) {
				DebugOutput.log(security, 15, uhe.toString());
			} 
		} catch (Throwable e) {
		}
		return systemName;
	}

	public String getRedirectURL(Request request) {

		String retUrl = "/ui/jsp/appFrame.jsp";
		// The default is overwritten at once. The leading slash is removed, e.g. /ui/x.jsp becomes
		// ui/x.jsp, and a bare / maps back to the default page.
		retUrl = request.getURLPath();
		if (retUrl.startsWith("/")) {
			if (retUrl.length() > 1) {
				retUrl = retUrl.substring(1);
			} else {
				retUrl = "/ui/jsp/appFrame.jsp";
			}
		}
		return retUrl;
	}

	public String getRedirectQueryString(Request request) {
		return "";
	}

	public String getSessionKey() {

		hmmaConfigurationId = "37962C91";
		userId = "0002";
                securityMethod = "0001"; 
	
		String securityToken = createSecurityToken();

		sessionKey =
			hmmaConfigurationId + userId + getSequenceNumber().substring(0, 8) +
			securityMethod + securityToken;

		return sessionKey;
	}

	public String getQueryString() {
		return "";
	}

	public String getDebugAppletConsole() {
		// Returns the string true when security.check(15) passes, else null.
		if (security.check(15))
			return "true";
		else
			return null;
	}

	public String createSecurityToken() {
		String token =
			cookieHeader + hmmaConfigurationId + userId +
			getSequenceNumber().substring(0, 8) + ipAddress;
		Md5String md5 = new Md5String();
		// The token is the MD5 of the cookie header, the codes, the sequence digits and the IP
		// address joined in that order.
		return md5.Md5String(token);
	}

	public String getSequenceNumber() {
	        long sequenceNumber = 1;
		Date date = new Date();
		long currentTime = date.getTime();
		currentTime += sequenceNumber;
		Random random = new SecureRandom();
		// The result is the millisecond clock plus 1 plus a random int, which may be negative.
		// Callers take its first eight characters, so its decimal form must have at least eight.
		currentTime += (long)random.nextInt();
		return new Long(currentTime).toString();
	}
}
