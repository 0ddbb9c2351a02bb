package compaq.Security;

import compaq.Utility.DebugOutput;
import compaq.main.InsightXE;

import org.w3c.jigsaw.http.Request;
import org.w3c.www.http.HttpCookie;
import org.w3c.www.http.HttpCookieList;
import org.w3c.www.http.HttpRequestMessage;

/**
 * The session cookie (SecurityFilter.SESSION_COOKIE_KEY). Its value is
 * <pre>  sessionId:serverStartTime:loginAppletInfo[:modeOfOperation]</pre>
 * A session id of -1 means "no session yet"; "0:0:null" is the cookie of a session that is gone.
 */
public class XECookie
{
	private int sessionId = -1;
	private String mapleStartTime;
	private String loginAppletInfo = null;
	private int modeOfOperation = 0;

	/** A new cookie of this server start, with no session. */
	public XECookie()
	{
		mapleStartTime = InsightXE.GetMapleStartTimeString();
	}

	/**
	 * The session cookie the request carries. Never null: without a (readable) cookie the
	 * result is a new cookie with session id -1.
	 */
	public static XECookie processCookieList(Request request)
	{
		XECookie cookie = new XECookie();
		try {
			HttpCookieList list = ((HttpRequestMessage) request).getCookie();
			if (list != null) {
				HttpCookie c = list.getCookie(SecurityFilter.SESSION_COOKIE_KEY);
				if (c != null && !cookie.parseTheCookie(c.getValue())) {
					cookie = new XECookie();
				}
			}
		} catch (Exception e) {
			DebugOutput.log(SecurityFilter.security, 10, "XECookie: unreadable cookie " + e);
			cookie = new XECookie();
		}
		return cookie;
	}

	/** Reads a cookie value; false (and nothing changed) when it is not one of ours. */
	public boolean parseTheCookie(String value)
	{
		if (value == null)
			return false;
		String[] parts = value.trim().split(":", 4);
		if (parts.length < 3)
			return false;
		try {
			int id = Integer.parseInt(parts[0].trim());
			int mode = (parts.length > 3) ? Integer.parseInt(parts[3].trim()) : 0;
			sessionId = id;
			mapleStartTime = parts[1].trim();
			loginAppletInfo = parts[2].equals("null") ? null : parts[2];
			modeOfOperation = mode;
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public int getSessionId()
	{
		return sessionId;
	}

	public void setSessionId(int id)
	{
		sessionId = id;
	}

	public String getMapleStartTime()
	{
		return mapleStartTime;
	}

	public int getModeOfOperation()
	{
		return modeOfOperation;
	}

	public void setLoginAppletInfo(String info)
	{
		loginAppletInfo = info;
	}

	/** The cookie value. */
	public String toString()
	{
		String s = sessionId + ":" + mapleStartTime + ":" + loginAppletInfo;
		if (modeOfOperation != 0)
			s += ":" + modeOfOperation;
		return s;
	}
}
