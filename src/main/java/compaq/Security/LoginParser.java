/*
 * Reads a login form from the request body and keeps its fields for later calls. The constructor
 * decodes the form; if reading or decoding fails, it stores a 400 reply for getErrorReply. Fields
 * that were never read keep their defaults. Most getters return the raw values. getRedirectUrl
 * forces a single leading slash, and getRemember is true only for the value on.
 */
package compaq.Security;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import org.w3c.jigsaw.forms.URLDecoder;
import org.w3c.jigsaw.forms.URLDecoderException;
import org.w3c.jigsaw.http.Reply;
import org.w3c.jigsaw.http.Request;

public class LoginParser
{
	public static DebugSubsystem processDebug =
		DebugOutput.getDebugSubsystem("LoginProcess");

	private Reply	reply = null;
	private String	domainName = null;
	private String	userName = null;
	private transient String	password = null;
	private String	redirectUrl = null;
	private int	colorDepth = 8;
	private String	remember = null;
	private String requestLanguage = "en";

	void showdata(URLDecoder data)
	{
		// Logs every decoded key and value at level 25.
		Enumeration keys = data.keys();

		while(keys.hasMoreElements())
		{
			String key = (String)keys.nextElement();
			String value = data.getValue(key);
			DebugOutput.log(processDebug, 25, "[LP] "+key+":"+value);
		}
	}

	public LoginParser(Request request)
	{
		DebugOutput.log(processDebug, 30, "[LoginParser] created");

		URLDecoder data = null;

		

		try
		{
			if (request != null) 
			{
				InputStream in = request.getInputStream();
				// Without an input stream data stays null, so every field keeps its default and no
				// error reply is set.
				if( in != null )	 
				{
					data = new URLDecoder(in);
					if(data != null )
					{
						data.parse();
					}
				}
			}
		} catch( IOException e ) {
			DebugOutput.log(processDebug, 5, "[LoginParser] "+
				"exception reading login form data " + e);
			// request is non-null here, since these exceptions can only come from the reads inside
			// the null check.
			reply = request.makeReply(400);
			reply.setContent("Invalid request: unable to read form data.");
		} catch( URLDecoderException e ) {
			DebugOutput.log(processDebug, 5, "[LoginParser] "+
				"exception decoding login form data " + e);
			reply = request.makeReply(400);
			reply.setContent("Invalid request: unable to decode form data.");
		}

		// data can be non-null after parse threw, in which case whatever it decoded is still
		// copied.
		if(data != null )
		{
			domainName = data.getValue("DomainName");
			userName = data.getValue("UserName");
			password = data.getValue("Password");
			redirectUrl = data.getValue("RedirectUrl");
			String strLanguage = data.getValue("RequestLanguage");
			if(strLanguage != null)
				requestLanguage = strLanguage;
			String strColorDepth = data.getValue("ColorDepth");
			// Reset to 8 first, so a value that fails to parse, such as 16bit, leaves the default.
			colorDepth = 8;

			
			if(strColorDepth != null) {
				try {
					colorDepth = Integer.parseInt(strColorDepth);
				} catch (NumberFormatException nfe) {
					DebugOutput.log(processDebug, 5, 
						"Loginparser: Color Depth unknown "+
						"(default = 8): " + nfe);
				}
			}
		}

		

		DebugOutput.log(processDebug, 15, 
			"[LoginParserer] RedirectUrl=" + redirectUrl);
		DebugOutput.log(processDebug, 15, 
			"[LoginParser] colorDepth:" + colorDepth);
	}

	public Reply getErrorReply()
	{
		return reply;
	}

	public String getDomainName()
	{
		return domainName;
	}

	public String getUserName()
	{
		return userName;
	}
	public String getPassword()
	{
		return password;
	}
	public String getRequestLanguage()
	{
		return requestLanguage;
	}
	
	public String getRedirectUrl()
	{
		String ru = redirectUrl;

		// Traced: null or empty gives /, foo/bar gives /foo/bar, //host/x gives /host/x, and /ok
		// stays /ok.
		if(redirectUrl == null || redirectUrl.length() <= 0)
			ru = "/";
		else if(!redirectUrl.startsWith("/") || redirectUrl.startsWith("//"))
			ru = new String("/" + redirectUrl.replaceFirst("^/+", ""));
		
		return ru;
	}

	public int getColorDepth()
	{
		return colorDepth;
	}

	public boolean getRemember()
	{
		boolean r = false;

		// Only a non-null value equal to on, ignoring case, yields true.
		try { 
			if(remember != null && remember.length()>0 &&
						remember.equalsIgnoreCase("on"))
				r=true; 
		} catch (Exception e) { r = false;
		} catch (Throwable e) { }
		
		return r;
	}
}
