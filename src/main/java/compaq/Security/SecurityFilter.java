/*
 * Gates every request through a Jigsaw AuthFilter using a session id carried in a cookie, and
 * builds the login, redirect, forbidden, gone and logout pages sent back instead of the resource.
 * authenticate calls checkXEUser: a null result lets the request through, and any Reply is thrown
 * as an HTTPException. checkXEUser reads the cookie with XECookie.processCookieList and stores it
 * in the request state "myCookie", where every cookie-writing builder and outgoingFilter read it
 * again. It then looks the session up in SessionList.sessionList and either answers with a page or
 * lets the request go on. The static labels bundle is shared by every method and is reloaded for
 * the request's language by checkXEUser, generateLogout and
 * generateRedirectToFullScreenLogoutPage. outgoingFilter then sets caching headers and re-emits
 * the session cookie on replies.
 */
package compaq.Security;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.database.GlobalSettings;
import compaq.http.JigsawConfig;
import compaq.main.InsightXE;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import org.w3c.jigsaw.auth.AuthFilter;
import org.w3c.jigsaw.html.HtmlGenerator;
import org.w3c.jigsaw.http.Client;
import org.w3c.jigsaw.http.HTTPException;
import org.w3c.jigsaw.http.Reply;
import org.w3c.jigsaw.http.Request;
import org.w3c.tools.resources.ProtocolException;
import org.w3c.tools.resources.ReplyInterface;
import org.w3c.tools.resources.RequestInterface;
import org.w3c.www.http.HttpCacheControl;
import org.w3c.www.http.HttpEntityMessage;
import org.w3c.www.http.HttpFactory;
import org.w3c.www.http.HttpMessage;
import org.w3c.www.http.HttpReplyMessage;
import org.w3c.www.http.HttpRequestMessage;
import org.w3c.www.http.HttpSetCookie;
import org.w3c.www.http.HttpSetCookieList;

/* SecurityFilter */
/***************************************************************************
* class to handle Security Filter
***************************************************************************/
public class SecurityFilter extends AuthFilter {


	/**
	 * Name of the Set-Cookie entry written by every cookie builder here and read by
	 * handleSessionCheck; the login page script also searches document.cookie for this name to
	 * decide whether cookies work.
	 */
	public static final String SESSION_COOKIE_KEY = "COMPAQ-HMMA";
	public static final String REMEMBER_COOKIE_KEY = "IM7-REMEMBER";
	/**
	 * Used as the page title of the plain-http redirect page for non-Japanese clients, and as the
	 * default when the VersionString property is not set for the span tooltips.
	 */
	public static final String MAPLE_REALM = "Insight Manager 7";
	public static final int COOKIE_AGE = 300;
	public static final int ADD_USER_FAILED = 900;
	public static final int UPDATE_USER_FAILED = 901;
	public static final int REMOVE_USER_FAILED = 902;
	public static final int ILLEGAL_OPERATION = 910;
	
	/**
	 * Passed to createLogoutHtmlGenerator to pick the extra line on the logout page: LOGOUT_NORMAL
	 * adds none, LOGOUT_USER_DELETED adds SF_LOGIN_STRING26 and LOGOUT_USER_ACCESS_CHANGED adds
	 * SF_LOGIN_STRING27.
	 */
	private static final int LOGOUT_NORMAL = 0;
	private static final int LOGOUT_USER_DELETED = 1;
	private static final int LOGOUT_USER_ACCESS_CHANGED = 2;
	
	
	public int count;

	/**
	 * Debug channel for all logging here; check(level) guards the calls that build long log
	 * strings, so the concatenation only happens when that level is enabled.
	 */
	public static DebugSubsystem security = null;

	static {
		// Runs once when the class loads, so the static methods can log before any filter instance
		// exists.
		security = DebugOutput.getDebugSubsystem("Security");
		
	}
	/**
	 * Private and never reassigned here, so it stays false. Every cookie is then sent with the
	 * secure flag (setSecurity(!SSLHack)), and plain-http requests on the http port always get the
	 * https redirect page.
	 */
	private static boolean SSLHack = false;
	/**
	 * Static and shared by all instances and static methods. checkXEUser, generateLogout and
	 * generateRedirectToFullScreenLogoutPage reload it for the request's locale.
	 * generateForbiddenReply, generateAuthenticate, generateGone, createLogoutHtmlGenerator and
	 * the help and style builders read whichever bundle was loaded last.
	 */
	private static ResourceBundle labels = null; 

	/***************************************************************************
	*
	* authenticate
	*
	***************************************************************************/

	public void authenticate(Request request) throws ProtocolException {
		// A non-null reply is thrown rather than returned, so Jigsaw sends that page instead of
		// serving the requested resource; a null reply falls through and the request goes on.
		Reply reply = checkXEUser(request) ;
		if ( reply != null) {
			// Got response
			throw new HTTPException(reply);
		}
	}

	/***************************************************************************
	*
	* checkXEUser
	*
	***************************************************************************/
	
	public synchronized Reply checkXEUser(Request request) throws HTTPException{
		// Stays null unless login handling or the Admin check sets it, and a null return means the
		// request is allowed.
		Reply authReply = null;
		Locale locale = null;
		// Only the first Accept-Language entry counts, and anything starting with "ja" selects
		// Japanese with Locale.JAPAN; any other value, or no header, becomes "en" with Locale.US.
		// For example "ja" gives Japanese labels and "fr" gives English ones.
		String language = "en"; 
		if ( ((HttpRequestMessage) request).getAcceptLanguage()!=null ) 
			language= ((HttpRequestMessage) request).getAcceptLanguage()[0].getLanguage();//receives the accepted language,  but only takes the first one, rest are ignored	
		if(language.startsWith("ja")){
			language = "ja";
			locale = Locale.JAPAN;
		}else {
		   	locale = Locale.US;
			language="en" ; 
		}
		// Loaded before any early return below, because the forbidden, login and gone builders
		// read labels without loading it themselves.
		labels = ResourceBundle.getBundle( "compaq.Security.SecurityLabels",locale);
		boolean AppletViewerHack = false;

		// A request with no client gets the mode 0 login page before any path check or cookie
		// handling.
		Client client = request.getClient();
		boolean isRelogin = false;
		if (client == null) {
			DebugOutput.log(security,1,"No client to auth against ");
			return generateAuthenticate(request, 0);
		}
		
		// get the page the client is requesting and ensure no %2f hack
		final String URL_PERCENT_2F = "%2f";	// just check for lower case
		// The query is cut off before the checks below, so "/cpqevent?x=1" matches the exact-path
		// bypass for "/cpqevent".
		String tmpUrlStr = request.getURLPath();
		// remove what is after question mark
		final String QUESTION_MARK = "?";
		int qmPos = tmpUrlStr.indexOf(QUESTION_MARK);
		if ( qmPos != -1)
			tmpUrlStr = tmpUrlStr.substring(0, qmPos);
		// The check(20) guard keeps the string concatenation from running when that level is off.
		if ( security.check(20))
			DebugOutput.log(security,20,"Checking security for request url " + tmpUrlStr);
		// Lowercasing first catches both "%2f" and "%2F", the URL-encoded slash; for example
		// "/a%2Fb" is answered with a 403 page.
		if ( tmpUrlStr.toLowerCase().indexOf( URL_PERCENT_2F) != -1) {
			DebugOutput.log(security,5,"Someone is hacking, %2f access");
			return generateForbiddenReply(request);
		}

		// these requests bypass security check
		final String NO_SECURITY_AD = "/ActiveDiscovery";
		// These bypasses return null before the cookie is read, so no "myCookie" state is stored
		// for such requests, and outgoingFilter logs that it found no cookie.
		final String NO_SECURITY_CPQEVENT = "/cpqevent";
		final String NO_SECURITY_SHUTDOWN = "/shutdown";
		// Matched with endsWith rather than equals, so any path ending in favicon.ico, in any
		// directory, skips the checks.
		final String NO_SECURITY_FAVORITE_ICON = "favicon.ico";
		final String NO_SECURITY_SSL_CERT = "/GetCertificate";
	
		if (tmpUrlStr.equals(NO_SECURITY_AD)) {
			DebugOutput.log(security,15,"AD request - bypass security ");
			return null;
		}
		if (tmpUrlStr.equals(NO_SECURITY_CPQEVENT)) {
			DebugOutput.log(security,15,"cpqevent request - bypass security ");
			return null;
		}
		if (tmpUrlStr.equals(NO_SECURITY_SHUTDOWN)) {
			DebugOutput.log(security,15,"shutdown request - bypass security ");
			return null;
		}
		if (tmpUrlStr.endsWith(NO_SECURITY_FAVORITE_ICON)) {
			DebugOutput.log(security,15,"get favorite Icon - bypass security");
			return null;
		}
		if (tmpUrlStr.equals(NO_SECURITY_SSL_CERT)) {
			DebugOutput.log(security,15,"/GetCertificate - bypass security");
			return null;
		}

		// These starting values are replaced at once by the values from JigsawConfig.jConfig.
		int httpPort = 280;
		int httpsPort = 50000;
		httpPort = JigsawConfig.jConfig.getHttpPort();
		httpsPort = JigsawConfig.jConfig.getHttpsPort();
		URL tempURL = ((HttpRequestMessage) request).getURL();
		// plain http requests get a page that points to the https port
		if ( !SSLHack && tempURL.getProtocol().equals("http") && ( (tempURL.getPort()==httpPort) ||(tempURL.getPort()==-1 && httpPort==80) ) ) {
			((HttpRequestMessage) request).setReferer(this.getURLPath());
			try{
				String temphost= tempURL.getHost();
				String tempFile= tempURL.getFile();
				// getFile keeps both the path and the query string, so the query survives the move
				// to https.
				URL redirectURL = new URL("https", temphost,httpsPort,tempFile);

				// The move is done with a 200 page carrying a meta refresh and a link, not with a
				// 3xx status.
				Reply newReply = request.makeReply(200);

				final String REALM = MAPLE_REALM;
				HtmlGenerator g; 
				// Japanese pages are generated with the SJIS charset and a label for the title;
				// other languages use MAPLE_REALM as the title.
				if (language.equals("ja"))
					g = new HtmlGenerator(labels.getString("SF_LOGIN_STRING15"),"SJIS") ;
				else{
					g = new HtmlGenerator(REALM) ;
				}
				g.addMeta("Refresh","0;URL="+redirectURL.toString());
				g.addMeta("Pragma", "no-cache"); 
				g.addMeta("Expires","-1");

				// retry=false gives the black header style, and loginPage=false gives the smaller
				// question and answer indents.
				this.htmlLoginAddStyle(g, false, false);

				// showItem toggles an element's display and is needed by the onClick handlers that
				// htmlLoginAddHelp writes below.
				g.append("<script>");
				g.append("\t function showItem(element)\n"); 
				g.append("\t {\n"); 
				g.append("\t \tif (element.style.display == \"none\")\n"); 
				g.append("\t \t\telement.style.display=\"\";\n");
				g.append("\t\telse\n"); 
				g.append("\t \t\telement.style.display=\"none\";\n"); 
				g.append("\t }\n");
				g.append("</script>");

				// display the title...
				g.append("<CENTER>\n");
				g.append("\t  <P class=\"XePageHeader1\">\n");
				// The tooltip shows the VersionString global property, or MAPLE_REALM when that
				// property is not set.
				g.append("    <span title='"+GlobalSettings.getProperty("VersionString", MAPLE_REALM)+"'>");
				g.append(labels.getString( "SF_TITLE"));
				g.append("</span>\n"); 
				g.append("\t  </P>\n");

				// The date is rendered by the browser's script with the client clock and locale,
				// not the server's.
				g.append("<SCRIPT LANGUAGE=JavaScript>\n");
				g.append("now = new Date();\n");
				g.append("document.writeln(\"<TABLE WIDTH=100% BORDER=0>\");\n");
				g.append("document.writeln(\"<TR class='note'><TD ALIGN=RIGHT>\");\n");
				g.append("document.writeln(now.toLocaleString());\n");		
				g.append("document.writeln(\"</TD></TR></TABLE>\");\n");
				g.append("</SCRIPT>\n");	
				
				g.append("<table width='100%' border=1 cellspacing=0 cellpadding=3 bordercolor='#000000'>\n");
				g.append("<TR class='groupBoxHeader'><TH COLSPAN=2>\n");
				g.append(labels.getString("SF_DLG_TITLE")+"\n");
				g.append("</TH></TR>\n");
				g.append("<TR class='groupBoxData'><TD ALIGN=CENTER>\n");
				g.append("<BR>\n");
				// The same https URL is also given as a link, for browsers that do not follow the
				// refresh meta.
				g.append("<STRONG>"+labels.getString("SF_DLG_STRING1")+"<A HREF=\""+redirectURL.toString()+"\">"+labels.getString("SF_DLG_STRING2")+"</A>"+labels.getString("SF_DLG_STRING3")+"\n<BR>\n");
				g.append(labels.getString("SF_DLG_STRING4")+"\n</STRONG>\n");
				g.append("<BR><BR>\n");
				g.append(labels.getString("SF_DLG_STRING5")+"\n<BR>\n");
				g.append("</TD></TR></TABLE>\n");
				g.append("</CENTER>\n");

				// With loginPage=false only the security alert help is written, and it is shown
				// expanded rather than collapsed.
				htmlLoginAddHelp(g, false);

				// The connection is closed after this reply, so the next request opens a new
				// connection, here to the https port.
				newReply.setKeepConnection(false);
				newReply.setStream(g);
				return newReply;
			} catch(MalformedURLException ex){
				Reply error = request.makeReply(500);
				error.setContent("<html><head><title>"+labels.getString("SF_URL_EXCEPTION1")+"</title>"+"</head><body><h1>"+labels.getString("SF_URL_EXCEPTION2")+"</h1>"+"<br><br><b><p>  "+labels.getString("SF_URL_EXCEPTION3") +" <br></p>"+ex+"</b></body></html>");
				throw new HTTPException(error);

			}	
		}

		/* Check for *any* cookie - sessionId. if -1, then generate a new cookie..
		and a login Response as well */
		XECookie curCookie = XECookie.processCookieList(request);
		((HttpMessage) request).setState("myCookie", curCookie);	// temp store
		// curCookie was stored as "myCookie" just above; every reply builder and outgoingFilter
		// read it back from there, so it has to be set before any of the returns below.
		if ( security.check(10)) {
			DebugOutput.log(security,10,"requesting http agent: " + ((HttpRequestMessage) request).getUserAgent());
		}
		if ( AppletViewerHack) {
			DebugOutput.log(security,10,"BYPASSING SECURITY - applet hack enabled ");
			InetAddress whoFrom = client.getInetAddress();		
			boolean jProbe = true;
			if ( jProbe) {
				int preferredSessionId = 919;
				UserSession tmpSession = SessionList.sessionList.getSession(preferredSessionId);
				if ( tmpSession == null) {
					DebugOutput.log(security,1,"BYPASSING SECURITY - DEVELOPER DISABLE, JPROBE New Session ");

					tmpSession = new UserSession(WbemUser.getUser("handyman"), whoFrom);
					tmpSession.sessionId = preferredSessionId;
					if ( ((HttpRequestMessage) request).getAcceptLanguage()!=null) 
						tmpSession.setLanguage(((HttpRequestMessage) request).getAcceptLanguage()[0].getLanguage());
					else
						tmpSession.setLanguage("en");
					SessionList.sessionList.addSession(tmpSession);
					((HttpMessage) request).setState("UserSession", tmpSession);	// temp store
					curCookie.setSessionId(tmpSession.getId());
				}
				else {
					tmpSession.setLogOutState(UserSession.SESSION_NOT_LOGGED_OUT);
					((HttpMessage) request).setState("UserSession", tmpSession);	// temp store
					curCookie.setSessionId(tmpSession.getId());
					DebugOutput.log(security,1,"BYPASSING SECURITY - DEVELOPER DISABLE, JPROBE reuse Session ");
				}
				return null;
			}

			UserSession tmpSession = SessionList.sessionList.getSession(curCookie.getSessionId());		
			if ( (curCookie.getSessionId() == -1) || (tmpSession !=null && tmpSession.isAnonymousSession()&& curCookie.getModeOfOperation() == 0)) {

				DebugOutput.log(security,1,"BYPASSING SECURITY - DEVELOPER DISABLE ");

				tmpSession = new UserSession(WbemUser.getUser("superuser"), whoFrom);
				tmpSession.setLanguage(language);
				SessionList.sessionList.addSession(tmpSession);

				((HttpMessage) request).setState("UserSession", tmpSession);	// temp store
				curCookie.setSessionId(tmpSession.getId());
				return null;
			}
		}
		
		// Session id -1 means the cookie named no session. A new session bound only to the client
		// address is added, and its id is put into curCookie, which generateAuthenticate then
		// sends in the login page's Set-Cookie.
		if ( curCookie.getSessionId() == -1){
			InetAddress whoFrom = client.getInetAddress();		

			UserSession session = new UserSession(whoFrom) ;
			session.setLanguage(language);
			SessionList.sessionList.addSession(session);
			((HttpMessage) request).setState("UserSession", session);	// temp store


			curCookie.setSessionId(session.getId());
			return generateAuthenticate(request, 0);	// generate the login page - user session will be reflected in the cookie
		}

		/* see if we got a good session or a bad one */
		WbemUser user = null;
		// The lookup can give null for an id the list no longer holds, and that case is answered a
		// little further on.
		UserSession session = null;

		/* if user value is temp and cookie session is set, we need to invalidate session and request a new cookie */
		session = SessionList.sessionList.getSession(curCookie.getSessionId());
		// Read from the bundle once, because both gone checks below use the same message.
		final String SF_MESSAGE1 = labels.getString( "SF_MESSAGE1");
		// A cookie with session id 0 and start time "0" gets the gone page with SF_MESSAGE1 at
		// once, whatever the session list returned.
		if (( curCookie.getSessionId()== 0 ) && (curCookie.getMapleStartTime().compareTo("0")==0)  )
		{
			session = null;		// no longer can use session
			return generateGone(request,SF_MESSAGE1 );
		}

		// the cookie belongs to an earlier server start
		if ( curCookie.getMapleStartTime().compareTo(InsightXE.GetMapleStartTimeString()) !=0)
		{
			// Reached when the cookie's start time differs from
			// InsightXE.GetMapleStartTimeString(), so sessions from before a server restart cannot
			// be used again.
			if ( security.check(5)) {
				DebugOutput.log(security,5,"XE Session is not the same: " + curCookie.getMapleStartTime() + ", Session will be reset.");
			}
			session = null;		// no longer can use session
			return generateGone(request,SF_MESSAGE1 );
		}

		if ( security.check(15)) {
			DebugOutput.log(security,15,"Session:" + session + " cookie:" + curCookie);
		}
		
		// Reached when the cookie is current but the list holds no session for its id, for example
		// after that session was removed.
		if (session == null )
		{
			final String SF_MESSAGE2 = labels.getString( "SF_MESSAGE2");
			return generateGone(request,SF_MESSAGE2 );		// this session is no longer there
		}
		
		/* User has been deleted and has been redirected to the full screen html mode
		 * login page. Now user clicks go to login link. Give out the login html page
		 * further and reset session state */
		if(session.getLogOutState()) {
			// Each branch here returns, so a logged-out session never reaches the login-form
			// handling below in this request.
			DebugOutput.log(security,10,"\tSecurityFilter::checkXEUser(), URL = "+ ((HttpRequestMessage) request).getURL());
			DebugOutput.log(security,10,"\tSecurityFilter::checkXEUser(), session.getLogOutStateDetails() = "+ session.getLogOutStateDetails());

			// The GO2LOGOUT states get an intermediate page that opens the logout page in the top
			// window. That method calls setLogOutState with the matching non-GO2LOGOUT constant,
			// which the next two checks compare against. For css, csv, js, gif or jpg URLs, or
			// PostSerializedData requests, that method returns null, and returning null here lets
			// the request through.
			if((session.getLogOutStateDetails() == UserSession.SESSION_USER_DELETED_GO2LOGOUT)
			 || (session.getLogOutStateDetails() == UserSession.SESSION_USER_ACCESS_LEVEL_CHANGED_GO2LOGOUT)) {
				return SecurityFilter.generateRedirectToFullScreenLogoutPage(request, session);				
			} else if(session.getLogOutStateDetails() == UserSession.SESSION_USER_DELETED) {
				// createLogoutHtmlGenerator marks the session SESSION_LOGGED_OUT and sets the
				// cookie's session id to -1, so the browser's next request takes the new-session
				// path at the -1 check above.
				return createLogoutHtmlGenerator(request, session, LOGOUT_USER_DELETED);
			} else if(session.getLogOutStateDetails() == UserSession.SESSION_USER_ACCESS_LEVEL_CHANGED) {
				return createLogoutHtmlGenerator(request, session, LOGOUT_USER_ACCESS_CHANGED);
			}	
			// Any other logged-out state is replaced by a fresh session for the client address,
			// and the login page is sent with its id in the cookie.
			InetAddress whoFrom = client.getInetAddress();		
			session = new UserSession(whoFrom);
			session.setLanguage(language);
			SessionList.sessionList.addSession(session);
			((HttpMessage) request).setState("UserSession", session);	// temp store
			curCookie.setSessionId(session.getId());
			return generateAuthenticate(request, 0);	// generate the login page - user session will be reflected in the cookie
		
		}

		// session is not null here and its logout state is false, because both cases returned
		// above; in practice only an anonymous session enters this branch.
		if ((session==null || session.isAnonymousSession() || session.getLogOutState())) {
			// not logged in yet - treat the request as a login attempt
			try {
				// LoginParser reads the posted form; fields written by generateAuthenticate
				// (RequestLanguage, RedirectUrl, ColorDepth) come back through it.
				LoginParser lp = new LoginParser(request);
				authReply = lp.getErrorReply();
				// The hidden RequestLanguage field can switch the bundle, using the same "ja"
				// prefix rule as the Accept-Language header.
				if ( language.equals(lp.getRequestLanguage()) == false){
				if (lp.getRequestLanguage().startsWith("ja")){
					language = "ja";
					locale = Locale.JAPAN;
				}else {
				   	locale = Locale.US;
					language="en" ; 
				}
				labels = ResourceBundle.getBundle( "compaq.Security.SecurityLabels",locale);
				}
				String domain = lp.getDomainName();
				String un = lp.getUserName();
				String pw = lp.getPassword();
				boolean remember = lp.getRemember();

				// Surrounding blanks are trimmed from the domain and user name before validation;
				// a null domain or name is left as null.
				if ( domain != null)
					domain = domain.trim();
				if ( un != null)
					un = un.trim();

				InetAddress whoFrom = client.getInetAddress();		

			    // A parse error from LoginParser gives the login page again with status 400 (mode
			    // 1), with no name echoed back.
			    if ( authReply != null) {
					DebugOutput.log(security,10,"Login request had an error reply");

					return generateAuthenticate(request, 1);	// generate the login page request, insufficient credentials
			    }

				// An empty or missing user name also gives the 400 login page without calling
				// validateUser.
				if ( (un == null) || (un.length() <= 0)) {
					DebugOutput.log(security,20,"No user name in login request");
					return generateAuthenticate(request, 1);	// generate the login page request, insufficient credentials
				}

				// validateUser gets the client address as well as the credentials. A null result
				// gives the retry form, which echoes the user name and domain and uses the maroon
				// header style.
				user = WebemSecurityManager.validateUser( domain, un, pw, whoFrom);
				if ( user == null) {
					return generateAuthenticate(request, 1, true, un, domain, remember);
				}

				// good user/password combination. Generate the "redirect" and set-cookie result
				authReply = request.makeReply(302);
				((HttpReplyMessage) authReply).setLocation(lp.getRedirectUrl());
				
				
				final String SF_MESSAGE3 = labels.getString( "SF_MESSAGE3");
				final String SF_MESSAGE4 = labels.getString( "SF_MESSAGE4");
				HtmlGenerator g;
				if (language.equals("ja"))
					g = new HtmlGenerator(SF_MESSAGE3,"SJIS") ;
				else
					g = new HtmlGenerator(SF_MESSAGE3) ;
				// The body text with the same URL is only for clients that do not follow the
				// Location header.
				g.append(SF_MESSAGE4 +lp.getRedirectUrl()+ labels.getString( "SF_MESSAGE5"));
				authReply.setStream(g);
				// The session returned by setUserSession replaces the local one, and the request
				// state and event below use that returned object.
				session = session.setUserSession(user,whoFrom);
				System.out.println("Robin SecurityFilter update session "+session.getLanguage());
				// The language is taken from the session and written back, so the login form's
				// language choice above does not change the session here.
				language = session.getLanguage();
				session.setLanguage(language);
				((HttpMessage) request).setState("UserSession", session);	// temp store
				// Let the session log host
				SessionList.sessionList.fireEvent(new SessionListEvent(session ,SessionListEvent.SESSION_AUTHENTICATED));

				// mobile client sessions
				final String WINDOWS_CE = "WINDOWS CE";
				final String POCKET_PC = "POCKET PC";

				String url = ((HttpRequestMessage)request ).getURL().toString();	
				String userAgent = ((HttpRequestMessage) request).getUserAgent();
				userAgent = (userAgent == null) ? "" : userAgent.toUpperCase();

				// The same PDA rule as generateAuthenticate uses, but on an uppercased agent with
				// null turned into "". For example an agent containing "Pocket PC", or a URL
				// ending in pda.html, sets the PDA, no-Java and HTML-view flags.
				if(  (userAgent.indexOf(WINDOWS_CE) != -1)              
                     || (userAgent.indexOf(POCKET_PC) != -1) 
                     || (url.endsWith("pda.html" ) )) { 						
					session.setPdaSession(true);
					session.setNoJavaSession(true);
					session.setHtmlViewSession(true);
			
				}
				// colorDepth comes from the hidden ColorDepth field that the login page's script
				// fills from screen.colorDepth.
				session.attachSessionVariable("colorDepth",new Integer(lp.getColorDepth()));
				// The new session id goes into curCookie, which outgoingFilter sends from the
				// "myCookie" state.
				curCookie.setSessionId(session.getId());
				DebugOutput.log(security, 15, "New Session:"+ session+ ", request from " + whoFrom);

				DebugOutput.log(security, 10, "Got new cookie / session " + curCookie);
		 
			} catch (Exception e) {
				// Any exception during login handling is only logged here, and the code after this
				// branch then runs with whatever authReply holds.
				DebugOutput.log(security,10,"User Authorization Exception - " + e);
				if (user == null)	// a failed login never lets the request through; once signed in, the redirect stands
					authReply = generateAuthenticate(request, 1);
			}

		}
		else {
			/* valid session - keep the previously selected language */
			if ( ((HttpRequestMessage) request).getMethod().equals("GET") ) 
				if ( ((HttpRequestMessage) request).getAcceptLanguage()!=null) 
					session.setLanguage(language);
				else if ( ((HttpRequestMessage)request ).getURL().toString().toLowerCase().endsWith("appframe2.jsp") ) 
					session.setLanguage(language);
			((HttpMessage) request).setState("UserSession", session);	// temp store
		    // In the branch above, the else pairs with the inner Accept-Language test. A GET
		    // without that header therefore sets the session language only when the URL ends with
		    // appframe2.jsp, and then to "en"; non-GET requests leave the language alone.
		    DebugOutput.log(security,10,"Valid user and session " + curCookie + " " + ((HttpRequestMessage) request).getURL().toString());
		}

		// The stored language is read and written back; if that throws, the session falls back to
		// "en".
		try{
			language = session.getLanguage();
			session.setLanguage(language);
		}catch(Exception ex){
			session.setLanguage("en");
		}
		if ( session != null) {
			// Marks the session as active on every request that passes the checks above, including
			// login posts.
			if ( security.check(25))
				DebugOutput.log(security,25,"Touching... " + session);
			session.touched();			// update the idle timer
		}

		// if site is Admin then one has to be authorized.
		final String URL_ADMIN = "Admin";
		// Applies to any path ending in "Admin". A session with no user, or a user whose class is
		// not UserClass.SUPERUSER, gets a 302 to appFrame.jsp, and this replaces any reply set
		// above, including the redirect after a login.
		if ( tmpUrlStr.endsWith( URL_ADMIN )) {
			DebugOutput.log(security,15,"/Admin - don't send if not handyman");

			if ( (session != null) && (session.getUser() == null || session.getUser().getUserClass() != UserClass.SUPERUSER)) {
					authReply = request.makeReply(302);
					((HttpReplyMessage) authReply).setLocation("/ui/jsp/appFrame.jsp");
			}
		}

		// A null result lets the request through; a reply is thrown by authenticate.
		return authReply;
	}

	/**
	 * Finds the session cookie for a reply and resets that session's idle timer. It first uses the
	 * Set-Cookie entry named SESSION_COOKIE_KEY; when the reply has no Set-Cookie list at all, it
	 * uses the "sessionCookie" state that outgoingFilter stores on cacheable replies.
	 */
	public static void handleSessionCheck( Reply reply) {

		try {
			XECookie curCookie = null;
			HttpSetCookieList theCookies = ((HttpMessage) reply).getSetCookie();
			// With no Set-Cookie header, only an XECookie in the "sessionCookie" state is used;
			// any other state value, or none, ends the check.
			if ( theCookies == null) {
				DebugOutput.log(security,15,"securityFilter:response:handleSessionCheck ... ID no cookies");
				// get from  state..
				Object stateCookie = ((HttpMessage) reply).getState("sessionCookie");
				if ( stateCookie == null)
					return;

				if (stateCookie instanceof XECookie) {
					curCookie = (XECookie) stateCookie;
					DebugOutput.log(security,15,"securityFilter:response: Got cookie from state object ");
				}
				else
					return;
			}
			else {
				// A Set-Cookie list without an entry of this name means there is no session to
				// touch.
				HttpSetCookie cookie = theCookies.getSetCookie(SESSION_COOKIE_KEY);
				if ( cookie == null) {
					DebugOutput.log(security,15,"handleSessionCheck ... ID no cim7 cookies");
					return;
				}
				String cookieStr = cookie.getValue();
				curCookie = new XECookie();
				// A value that parseTheCookie rejects ends the check without touching any session.
				if ( curCookie.parseTheCookie( cookieStr) == false) {
					DebugOutput.log(security,15,"handleSessionCheck ... ID  cookie problem");
					return;
				}		

			}

			UserSession session = null;
			// An id that the list does not hold gives null, and nothing is touched.
			session = SessionList.sessionList.getSession(curCookie.getSessionId());
			DebugOutput.log(security,25,"handleSessionCheck ... ID " + curCookie.getSessionId() + " session " + session);
			if ( session != null) {
				session.touched();
			}
		}
		catch (Exception ex) {
			// Errors are printed but never passed to the caller, so the reply goes out unchanged.
			ex.printStackTrace();
		}

	}

	/***************************************************************************
	* generateForbiddenReply
	***************************************************************************/
	private Reply generateForbiddenReply(Request request) {
		// A 403 with the connection closed and no session cookie; it reads the labels already
		// loaded by checkXEUser.
		Reply reply = request.makeReply(403);
		//set the property to connection to close
		reply.setKeepConnection(false);
		// Same language rule as elsewhere: only the first Accept-Language entry counts, and a "ja"
		// prefix selects SJIS.
		String language = "en"; 
		if ( ((HttpRequestMessage) request).getAcceptLanguage()!=null ) 
			language= ((HttpRequestMessage) request).getAcceptLanguage()[0].getLanguage();//receives the accepted language,  but only takes the first one, rest are ignored	
		if(language.startsWith("ja"))
			language = "ja";
		else
			language="en" ; 
		HtmlGenerator g; 

		if (language.equals("ja"))
			g = new HtmlGenerator(labels.getString("SF_MESSAGE6"),"SJIS") ;
		else
			g = new HtmlGenerator(labels.getString("SF_MESSAGE6")) ;
		g.append("<strong>"+labels.getString("SF_MESSAGE7")+"</strong>");
		reply.setStream(g);
		return reply;
	}

	/***************************************************************************
	* generateAuthenticate
	***************************************************************************/
	private Reply generateAuthenticate(Request request, int mode) {
		// The short form is used for first-time and error pages: no retry styling, nothing echoed,
		// remember off.
		return generateAuthenticate( request, mode, false, "", "", false);
	}

	/**
	 * mode 0 gives a 200 login page, mode 1 a 400 login page and mode 2 a 404 not-found page.
	 * retry selects the maroon heading and the retry wording, and lastUserName and lastDomain are
	 * echoed into the form fields.
	 */
	private Reply generateAuthenticate(Request request, int mode, boolean retry, String lastUserName, String lastDomain, boolean lastRemember) {
		String language = "en"; 
		
		String url = ((HttpRequestMessage)request ).getURL().toString();	
		String userAgent = ((HttpRequestMessage) request).getUserAgent();			
		boolean pdaMode = false;
		// PDA layout needs a user agent: with a null agent even a URL ending in pda.html keeps the
		// full layout. For example a "Windows CE" agent gives pdaMode true.
		if ( userAgent != null) {
			final String WINDOWS_CE = "WINDOWS CE";
			final String POCKET_PC = "POCKET PC";
			pdaMode = ( (userAgent.toUpperCase().indexOf(WINDOWS_CE) != -1) 
					|| (userAgent.toUpperCase().indexOf(POCKET_PC) != -1)
					|| (url.endsWith("pda.html")) );
		}

		// jar requests get a not found page instead of the login page
		if (url.endsWith(".jar"))
			mode = 2;
				

		// .jar URLs were forced to mode 2 above, so an unauthenticated archive request gets a 404
		// page instead of login HTML.
		Client client = request.getClient();
		InetAddress whoFrom = client.getInetAddress();		

		Reply reply = null;
		DebugOutput.log(security,15,"Generating Auth request, mode " + mode);

		// Reads the cookie that checkXEUser stored; a fresh XECookie is used when the state is
		// missing, so a Set-Cookie is still written.
		XECookie myCookie = (XECookie) ((HttpMessage) request).getState("myCookie");
		if ( myCookie == null) {
			myCookie = new XECookie();		// try anyways
		}

		if ( mode == 0)
			reply = request.makeReply(200);
		else if ( mode == 1)
		reply = request.makeReply(400);
		else if ( mode == 2 ){
	  		// The 404 page returns early, with no Set-Cookie and no login form.
	  		reply = request.makeReply(404);
	        reply.setKeepConnection(false);
			if ( ((HttpRequestMessage) request).getAcceptLanguage() !=null) 
				language= ((HttpRequestMessage) request).getAcceptLanguage()[0].getLanguage();//receives the accepted language,  but only takes the first one, rest are ignored	
			if(language.startsWith("ja"))
				language = "ja";
			else
				language="en" ; 
			HtmlGenerator g; 
			if (language.equals("ja"))
				g = new HtmlGenerator(labels.getString("SF_MESSAGE8"),"SJIS") ;
			else
				g = new HtmlGenerator(labels.getString("SF_MESSAGE8")) ;
			g.append("<strong>"+labels.getString("SF_MESSAGE9")+"</strong>"); 
			reply.setStream(g); 
			return reply;
		}
	
		HttpSetCookie set;
		// A reply may already carry a Set-Cookie list; a new one is made and attached only when
		// there is none, so the session cookie is added beside any existing entries.
		HttpSetCookieList cookieList = ((HttpMessage) reply).getSetCookie();
		if ( cookieList == null) {
		// cookie must not be set.
			cookieList = HttpFactory.makeSetCookieList(null);
			((HttpMessage) reply).setSetCookie(cookieList);
		}
		set = cookieList.addSetCookie(SESSION_COOKIE_KEY, myCookie.toString());	// Set the cookie

		// Path "/" makes the browser send the cookie with every URL on the server, and the secure
		// flag follows SSLHack.
		set.setPath("/");		// all directories
		set.setSecurity(! SSLHack);

		try {
			// Marks the Set-Cookie header as no-cache so shared caches do not store it; a failure
			// here is only logged, and the page is still sent.
			if( ((HttpMessage) reply).hasHeader("Set-Cookie") )
				((HttpMessage) reply).addNoCache("Set-Cookie");
		} catch ( Exception e) {
			DebugOutput.log(security,10,"Generating Auth request Got Ex " + e );
		}

		// Everything else stays the same - we have to send our response...
		LoginBackend lbd = new LoginBackend(whoFrom,SESSION_COOKIE_KEY);
		myCookie.setLoginAppletInfo( lbd.getSessionKey() );

		final String JAR_ARCHIVES="/ui/classes/CpqLogin.jar";

		// The echoed names go into value="..." attributes, so they pass through
		// InvalidCharCheck.transformXSS first, and null becomes "".
		if ( lastUserName == null)
			lastUserName = "";
		else
			lastUserName = InvalidCharCheck.transformXSS(lastUserName);

		if ( lastDomain == null)
			lastDomain = "";
		else
			lastDomain = InvalidCharCheck.transformXSS(lastDomain);

		// The language is worked out here for the page charset and for the hidden RequestLanguage
		// field that LoginParser reads back.
		if ( ((HttpRequestMessage) request).getAcceptLanguage() != null ) 
			language= ((HttpRequestMessage) request).getAcceptLanguage()[0].getLanguage();//receives the accepted language,  but only takes the first one, rest are ignored	
		if(language.startsWith("ja"))
			language = "ja";
		else
			language="en" ; 
		HtmlGenerator g; 
		
		if (language.equals("ja"))
			g = new HtmlGenerator(labels.getString("SF_LOGIN_STRING1"),"SJIS") ;
		else
			g = new HtmlGenerator(labels.getString("SF_LOGIN_STRING1")) ;
		
		g.addMeta("Pragma", "no-cache"); 
		g.addMeta("Expires","-1");

		// html needed for both the login page and the login help page
		
		this.htmlLoginAddStyle(g, retry, true);

		// When this subsystem's check(5) passes, extra styles are added here, and a table of the
		// detected browser properties is written after the help section.
		DebugSubsystem browserVersionCheckDebug = DebugOutput.getDebugSubsystem("browserVersionCheck");
		if (browserVersionCheckDebug.check(5))
		{
			g.addStyle(".myBorder{border: thin solid Black 1px;}\n");
			g.addStyle(".propName{background:#66ccff; color:black; font-weight:bold; border: thin solid Black 1px;}\n");
			g.addStyle(".propValue{background:#FFFFFF; color:black}\n");
		}	

		// PDA clients get none of this script, so their form has no client-side checks and is
		// shown at once.
		if ( !pdaMode) {
			// client side checks for cookies, input characters and browser version
			g.append("<script>\n");
			g.append("  function checkCookies()\n");
			g.append("  {\n");
			g.append("     v=\"\";\n");
			g.append("     c = document.cookie;\n");
			// k is the cookie name followed by "=". The value runs from just after k to the next
			// ";" or the end of document.cookie. For example "a=1; KEY=abc" gives "abc"; a missing
			// or empty value sets cookiesEnabled to false.
			g.append("     k = \"" + SESSION_COOKIE_KEY + "=\";\n");
			g.append("     n1 = c.indexOf(k);\n");
			g.append("     if (n1>=0)\n");
			g.append("     {\n");
			g.append("        n2 = c.indexOf(\";\", n1);\n");
			g.append("        if (n2<0)\n");
			g.append("           n2=c.length;\n");
			g.append("        v=c.substr( n1+k.length, n2-n1-k.length);\n");
			g.append("     }\n");
			g.append("     if (v.length<=0)\n");
			g.append("        cookiesEnabled = false;\n");
			g.append("     else\n");
			g.append("        cookiesEnabled = true;\n");
			g.append("  }\n");
			// Alerts and returns false for an empty user name or a disallowed character. On
			// success it disables the Login button before submitting.
			g.append("\t function validateInput(theForm)\n");
			g.append("\t {\n");
			g.append("      var isValid = true;");
			g.append("\t \tif ( (theForm.UserName.value == null) ||(theForm.UserName.value == \"\"  ))\n");
			g.append("\t\t{\n");
			g.append("\t\t\talert( \""+labels.getString("SF_LOGIN_STRING2")+"\");\n");
			g.append("          document.LoginForm.UserName.focus();\n");
			g.append("\t\t\tisValid = false;\n");
			g.append("\t\t}\n");
			g.append("      if ( !validateInputCharacters(\"domain\",theForm.DomainName.value))\n");
			g.append("\t    {\n");
			g.append("          alert(\""+labels.getString("SF_LOGIN_STRING3")+" ;:\\\"<>*+=\\\\|?, "+labels.getString("SF_LOGIN_STRING4")+"\");\n");
			g.append("          document.LoginForm.DomainName.focus();\n");
			g.append("          isValid = false;\n");
			g.append("\t    }\n");
			g.append("\t\tif ( !validateInputCharacters(\"username\",theForm.UserName.value))\n");
			g.append("\t    {\n");
			g.append("          alert(\""+labels.getString("SF_LOGIN_STRING5")+" ;:\\\"<>*+=\\\\|?,/[] "+labels.getString("SF_LOGIN_STRING6")+"\");\n");
			g.append("          document.LoginForm.UserName.focus();\n");
			g.append("          isValid = false;\n");
			g.append("\t    }\n");
			g.append("\t\tif ( isValid == true )\n");
			g.append("\t\t{\n");
			g.append("\t\t\ttheForm.LoginButton.disabled = true;\n"); // Make it so the button cannot be clicked multiple times
			g.append("\t\t\treturn true;\n");
			g.append("\t\t}\n");
			g.append("      else return false;");
			g.append("\t }\n");
			g.append("\n");

			g.append("\t function showItem(element)\n"); 
			g.append("\t {\n"); 
			g.append("\t \tif (element.style.display == \"none\")\n"); 
			g.append("\t \t\telement.style.display=\"\";\n");
			g.append("\t\telse\n"); 
			g.append("\t \t\telement.style.display=\"none\";\n"); 
			g.append("\t }\n");
			g.append("\n");

			g.append("\t function openSslHelpWindow()\n");
			g.append("\t {\n"); 
			g.append("\t \twindow.open();\n");
			g.append("\t }\n");

			// Returns false when data contains any character from the set chosen by name;
			// "username" selects the first pattern, and any other name, such as "domain", selects
			// the second pattern, which also excludes "/", "[" and "]".
			g.append("   function validateInputCharacters(name,data)\n");
			g.append("   {\n");
			g.append("      var reg;\n");
			g.append("      if ( name == \"username\" )\n");
			g.append("          reg = /[;:\"<>\\*\\+=\\\\\\|\\?,]/;\n");
			g.append("      else\n");
			g.append("\t {\n");
			g.append("          reg = /[;:\"<>\\*\\+=\\\\\\|\\?,\\/\\[\\]]/;\n\n");
			g.append("\t }\n");
			g.append("      if ( reg.test( data ) )\n");
			g.append("      {\n");
			g.append("          return false;\n");
			g.append("      }\n");
			g.append("      else\n");
			g.append("          return true;\n");
			g.append("   }\n");

			// msie is the index of "MSIE ". The major version runs from msie+5 up to the next "."
			// and the minor from msie+7 up to the next ";". For example "MSIE 5.5;" gives "5" and
			// "5", and "MSIE 6.0;" gives "6" and "0".
			g.append("\t var ua = window.navigator.userAgent\n");
			g.append("\t var msie = ua.indexOf ( \"MSIE \" )\n");
			g.append("\n");
			g.append("\t function ieMajorVersion()\n");
			g.append("\t {");
			g.append("\t     if ( msie > 0 )      // If Internet Explorer, return version number\n");
			g.append("\t         return (ua.substring (msie+5, ua.indexOf (\".\", msie )))\n");
			g.append("\t     else                 // If another browser, return 0\n");
			g.append("\t         return \""+labels.getString("SF_LOGIN_STRING7")+"\";\n");
			g.append("\t }\n");
			g.append("\n");

			g.append("\t function ieMinorVersion()\n");
			g.append("\t {\n");
			g.append("\t if ( msie > 0 )      // If Internet Explorer, return version number\n");
			g.append("\t         return (ua.substring (msie+7, ua.indexOf (\";\", msie )))\n");
			g.append("\t     else                 // If another browser, return 0\n");
			g.append("\t         return \""+labels.getString("SF_LOGIN_STRING7")+"\";\n");
			g.append("\t }\n");
			g.append("\n");

			// Is() computes browser flags from the user agent and appVersion. For example "MSIE
			// 5.5" gives ie55 true, and "MSIE 6.0" gives ie55up true because its major version is
			// above 5.
			g.append("var agt;\n");
		    g.append("function Is ()\n");
		    g.append("{   // convert all characters to lowercase to simplify testing\n");
		    g.append("    agt = navigator.userAgent.toLowerCase()\n");
		    g.append("\n");
		    g.append("    // *** BROWSER VERSION ***\n");
		    g.append("    this.major = parseInt(navigator.appVersion)\n");
		    g.append("    this.minor = parseFloat(navigator.appVersion)\n");
		    g.append("\n");
		    g.append("    this.ie   = (agt.indexOf(\"msie\") != -1)\n");
		    g.append("    this.ie3  = (this.ie && (this.major == 2))\n");
		    g.append("    this.ie4  = (this.ie && (parseInt(ieMajorVersion()) == 4))\n");
		    g.append("    this.ie5  = this.ie  && (parseInt(ieMajorVersion()) == 5)\n");
		    g.append("    this.ie501 = this.ie5  && (ieMinorVersion() == \"01\")\n");
		    g.append("    this.ie501up = this.ie &&( (this.major > 4) || (parseInt(ieMajorVersion()) > 5) || ( (parseInt(ieMajorVersion()) == 5) && (ieMinorVersion() > '01') ) )\n");
		    g.append("    this.ie55  = this.ie5  && (parseInt(ieMinorVersion()) == 5)\n");
		    g.append("    this.ie55up = this.ie &&( (this.major > 4) || (parseInt(ieMajorVersion()) > 5) || ( (parseInt(ieMajorVersion()) == 5) && (parseInt(ieMinorVersion()) > 5) ) )\n");
		    g.append("this.minBrowserVer = \"5.50.4134.0100\";   // Via IE 5.5 About Box\n");
		    g.append("}\n");
		    g.append("\n");
			
			// Built once when the page loads; init reads these after checkCookies has set
			// cookiesEnabled.
			g.append("    var curBrowser = new Is();\n");
			g.append("    var cookiesEnabled = true;\n");
			g.append("\n");
			g.append("function init()\n");
			g.append("{\n");
			g.append("    checkCookies();\n");
			// The property text is inserted into the script as it stands, so "true" turns the
			// browser check into !true, and "false" leaves the check on.
			String strBypassBrowserCheck = GlobalSettings.getProperty("bypassBrowserCheck", "false");
			g.append("    if(!" + strBypassBrowserCheck + " && !curBrowser.ie55 && !curBrowser.ie55up)\n");
			g.append("    {\n");
			g.append("        if(curBrowser.ie)\n");
			g.append("            document.all.detectionMessage.innerHTML = \"<BR><BR><BR><BR><BR><BR>"+labels.getString("SF_LOGIN_STRING8")+"\" + ieMajorVersion() + \".\" + ieMinorVersion() + \""+labels.getString("SF_LOGIN_STRING9")+" (version \" + curBrowser.minBrowserVer + \") "+labels.getString("SF_LOGIN_STRING10")+"\";\n");
			g.append("    }\n");
			// Compared case-insensitively on the server; when the property is "true" the cookie
			// branch is left out of the script, and a browser without cookies goes straight to the
			// login form.
			if(!GlobalSettings.getProperty("bypassCookieCheck", "false").equalsIgnoreCase("true"))
			{
				g.append("    else if (!cookiesEnabled)\n");
			    g.append("    {\n");
				g.append("        document.all.detectionMessage.innerHTML = \"<BR><BR><BR><BR><BR><BR>Cookies not detected. Insight Manager 7 requires browser cookies to login.<BR>Refer to login help for more information.<BR><BR>\";\n");
				g.append("        document.all.loginSectionHelpId.style.display = \"block\";\n");
				g.append("    }\n");
			}
			// Only this branch reveals the login and help sections, which start hidden, and it
			// focuses the password field when a user name was echoed back, or the user name field
			// otherwise.
			g.append("    else\n");
			g.append("    {\n");
			g.append("        document.all.loginSectionId.style.display = \"block\";\n");
			g.append("        document.all.loginSectionHelpId.style.display = \"block\";\n");
			// set focus on password if username is not null and on the username otherwise
			if ( lastUserName != null && lastUserName.length() > 0)
				g.append("    document.LoginForm.Password.focus();\n");
			else 
				g.append("    document.LoginForm.UserName.focus();\n");
			g.append("    }\n");
			g.append("}\n");
			g.append("\n");
			g.append("window.onload=init;\n");
			g.append("\n");
			g.append("</script>\n");

			// detectionMessage holds the browser or cookie warning. Non-IE browsers get the
			// warning written while the page loads unless bypassBrowserCheck is true.
			g.append("<div id=\"detectionMessage\" CLASS=\"SplashTextStyle\">\n");
			g.append("<script>\n");
			g.append("    if(!" + strBypassBrowserCheck + " && !curBrowser.ie)\n");
			g.append("        document.writeln(\"<BR><BR><BR><BR><BR><BR>"+labels.getString("SF_LOGIN_STRING9")+" (version \" + curBrowser.minBrowserVer + \") "+labels.getString("SF_LOGIN_STRING10")+"\");\n");
			g.append("</script>\n");
			g.append("</div>\n");
			// The login section starts hidden and is shown by init only when the browser and
			// cookie checks pass.
			g.append("<div id=\"loginSectionId\" style=\"display:none\">\n");
		}

		// HTML for Login border /////////////

		String outsideCellWidth = "25%";
		// Defaults for the full layout; pdaMode replaces them with narrower widths, smaller inputs
		// and no cell padding.
		String marginLeft="20px";
		String inputSize = "28";
		int cellPadding = 3;

		if ( pdaMode) {
			outsideCellWidth = "2%";
			marginLeft="2px";
			inputSize = "10";
			cellPadding = 0;
		}

		// display a login page...
		if ( !pdaMode) {
			g.append("<CENTER>\n");
			g.append("\t  <P class=\"XePageHeader1\">\n");
			// The retry heading uses different label keys and, through htmlLoginAddStyle, the
			// maroon header color.
			if (retry){
				g.append("     "+labels.getString("SF_LOGIN_STRING11") +" <span title='"+GlobalSettings.getProperty("VersionString", MAPLE_REALM)+"'>"+labels.getString("SF_LOGIN_STRING12")+"</span>"+labels.getString("SF_LOGIN_STRING13")+"\n"); 
			}
			else{
				g.append("     "+ labels.getString("SF_LOGIN_STRING14") +" <span title='"+GlobalSettings.getProperty("VersionString", MAPLE_REALM)+"'>"+labels.getString("SF_LOGIN_STRING15")+"</span>"+labels.getString("SF_LOGIN_STRING16") + "\n");
			}
			g.append("\t  </P>\n");

			// The prompt is read from config/prompt under user.dir with one read() sized by
			// available(), in the platform's default charset. Any exception, for example a missing
			// file, falls back to SF_LOGIN_STRING17.
			String customPrompt = null;
			try {
				String path = System.getProperty("user.dir");
				FileInputStream prompt = new FileInputStream(path+"/config/prompt");
				try {
					byte[] data = new byte[prompt.available()];
					prompt.read(data);
					customPrompt = new String(data);
				} finally {
					prompt.close();
				}
			} catch(Exception e) {
				DebugOutput.log(security, 10,"No custom prompt "+e);
				customPrompt = null; // just to make sure
			}

			// A non-empty custom prompt is inserted as HTML without changes.
			if ( customPrompt != null && customPrompt.length() > 0)
				g.append("\t  <P>"+customPrompt+"</P>\n\n");
			else
				g.append("\t  <P>"+labels.getString("SF_LOGIN_STRING17")+"</P>\n\n");
		}
							
		// The PDA form submits without validateInput, because the script defining it was not
		// written in pdaMode.
		if ( pdaMode)
			g.append("  <FORM method='post' name='LoginForm'>\n");
		else
			g.append("  <FORM method='post' name='LoginForm' onSubmit='return validateInput(this)'>\n");
		// Posted back and read by LoginParser.getRequestLanguage, which can switch the label
		// bundle when the login is processed.
		g.append("<input type='Hidden' name='RequestLanguage' value='" + language + "'>\n");//sending the language to the login object..
		// Becomes the Location of the 302 after a good login; it passes through
		// InvalidCharCheck.stripXSS because it is written into an attribute.
		g.append("<input type='Hidden' name='RedirectUrl' value='" + InvalidCharCheck.stripXSS(lbd.getRedirectURL(request)) + "'>\n");
		g.append("<script>\n");
		final String COLOR_DEPTH = "screen.colorDepth";
		// Written by script at load time so the browser's screen.colorDepth is posted with the
		// form and stored as the "colorDepth" session variable.
		g.append("    document.writeln(\"    <input type='hidden' name='ColorDepth' value='\" + "+COLOR_DEPTH+" + \"'>\");\n");
		g.append("</script>\n");
		
		g.append("    <div align='center'>\n");
		g.append("        <table border=1 cellspacing=0 cellpadding=3 bordercolor='#000000'>\n");
		g.append("            <tr class=groupBoxHeader bgcolor=\"#006699\">\n");
		g.append("                <td valign='TOP'><SPAN class=groupBoxHeader >"+labels.getString("SF_LOGIN_STRING18")+"</SPAN></td>\n");
		g.append("            </tr>\n");
		g.append("            <tr class=groupBoxData bgcolor=\"#CCCCCC\">\n");
		g.append("                <td valign=top>\n");
		g.append("                <table width='100%' border=0 cellspacing='0' cellpadding="+cellPadding+" nowrap>\n");
		g.append("                  <tr class=groupBoxData>\n");
		g.append("                    <td align='right'  nowrap><label for='UserName'>"+labels.getString("SF_LOGIN_STRING19")+"</label>&nbsp;</td>\n");
		// Echoed value that has already passed through transformXSS, trimmed; maxlength 100 limits
		// what the browser lets the user type.
		g.append("                    <td ><input type='Text' name='UserName' id='UserName' SIZE='"+inputSize+"' maxlength='100' value=\""+lastUserName.trim()+"\"></td>\n");
		g.append("                  </tr>\n");
		g.append("                  <tr class=groupBoxData>\n");
		g.append("                    <td align='right'  nowrap><label for='Password'>"+labels.getString("SF_LOGIN_STRING20")+"</label>&nbsp;</td>\n");
		g.append("                    <td ><input type='password' name='Password' id='Password' size='"+inputSize+"' maxlength='100'></td>\n");
		g.append("                  </tr>\n");
		g.append("                  <tr class=groupBoxData>\n");
		g.append("                    <td align='right'  nowrap><label for='DomainName'>"+labels.getString("SF_LOGIN_STRING21")+"</label>&nbsp;</td>\n");
		g.append("                    <td ><input type='Text' name='DomainName' id='DomainName' SIZE='"+inputSize+"' maxlength='100' value=\""+lastDomain.trim()+"\"></td>\n");
		g.append("                  </tr>\n");
		g.append("                </table>\n");
		g.append("                </td>\n");
		g.append("            </tr>\n");
		g.append("        </table>\n");
		g.append("    </div>\n");

		if ( !pdaMode) {
			// This is not done for pda mode
			g.append("          <br>\n");
		}
		g.append("          <div align='center'>\n");
		// The button name LoginButton is what validateInput disables after a valid submit.
		g.append("            <input type='submit' name='LoginButton' value='"+labels.getString("SF_LOGIN_STRING22")+"'>\n");
		g.append("          </div>\n");
		g.append("        </td>\n");
		g.append("        <td>&nbsp;<!-- spacer --></td>\n");
		g.append("        <td width='"+outsideCellWidth+"' valign='top'></td>\n"); // spacer
		g.append("      </tr>\n");
		g.append("    </table>\n");
		g.append("  </FORM>\n");
		g.append("</center>\n");
		g.append("</div>\n");

		// The help block is written only for non-PDA pages and starts hidden until init reveals
		// it.
		if (!pdaMode)
		{
			g.append("<div id=\"loginSectionHelpId\" style=\"display:none\">\n");
			htmlLoginAddHelp(g, true);
		
			if(browserVersionCheckDebug.check(5))
			{
				g.append("<script>\n");
				g.append("    document.writeln(\"<hr width='100%' size='4' color='#006699' noshade>\");\n");
				// Shows the server-side debug level and the browser-detection values, for
				// diagnosing the browser check.
				g.append("    document.writeln(\"<div style='text-align:center; font-weight:bold; color:red'>Debug mode is ACTIVE (server-side debug setting: browserVersionCheck = " + browserVersionCheckDebug.getLevel() + ")</div>\"); \n");
				g.append("    document.writeln(\"<div style='text-align:center; color:black; font-size:10pt;font-weight:normal;'>agt: \" + agt + \"<BR>\"); \n");
				g.append("    document.writeln(\"ieMajorVersion() = \" + ieMajorVersion() + \"<BR>\");\n");
				g.append("    document.writeln(\"ieMinorVersion() = \" + ieMinorVersion() + \"<BR>\");\n");
				g.append("    document.writeln(\"<BR><BR>\");\n");
				g.append("    document.writeln(\"<table class=myBorder border=1 cellspacing=0 cellpadding=0>\");\n");
				g.append("    document.writeln(\"<th class=myBorder style='background:#006699; color:white; font-weight:bold' colspan=2>curBrowser Properties</th>\");\n");
				g.append("    for (property in curBrowser)\n");
				g.append("        document.writeln(\"<tr><td class=propName>&nbsp;\" + property + \":</td><td class=propValue>&nbsp;\" + curBrowser[property] + \"</td></tr>\");\n");
				g.append("    document.writeln(\"</table>\");\n"); // center
				g.append("    document.writeln(\"</div><BR>\");\n");
				g.append("</script>\n");
			}

			g.append("</div>\n");
		}

		// The login page always closes the connection after sending.
		reply.setKeepConnection(false);
		reply.setStream(g);
		return reply;
	}

	/***************************************************************************
	* generateOkOrErrorResponse
	***************************************************************************/
	private Reply generateOkOrErrorResponse(Request request, int replyValue) {
		// Builds a bodiless reply with the status passed as replyValue, carrying the current
		// session cookie with the same path, secure flag and no-cache handling as the login page.
		Reply reply = null;
		DebugOutput.log(security,15,"Generating OK or error Response to Update User");

		XECookie myCookie = (XECookie) ((HttpMessage) request).getState("myCookie");
		if ( myCookie == null) {
			myCookie = new XECookie();		// try anyways
		}
		// replyValue is used directly as the HTTP status code.
		reply = request.makeReply(replyValue);

		HttpSetCookie set;
		HttpSetCookieList cookieList = ((HttpMessage) reply).getSetCookie();
		if ( cookieList == null) {
		// cookie must not be set.
			cookieList = HttpFactory.makeSetCookieList(null);
			((HttpMessage) reply).setSetCookie(cookieList);
		}
		set = cookieList.addSetCookie(SESSION_COOKIE_KEY, myCookie.toString());
		set.setPath("/");		// all directories
		set.setSecurity(! SSLHack);

		reply.setKeepConnection(false);

		try {
			if( ((HttpMessage) reply).hasHeader("Set-Cookie") )
				((HttpMessage) reply).addNoCache("Set-Cookie");
		} catch ( Exception e) {
			DebugOutput.log(security,10,"Generating OK or error Response to Update User Got Ex " + e );
		}

		return reply;
	}

	/**
	 * Answers a stale or unknown session with a 200 page showing message, and replaces the
	 * browser's session cookie with COOKIE_DATA.
	 */
	private Reply generateGone(Request request, String message) {
		final int INVALID_SESSION_ID = 0;
		final String COOKIE_DATA = (
		INVALID_SESSION_ID + ":" +
		0 + ":" +
		"null" );
		
		Reply reply = null;
		DebugOutput.log(security,10,"Generating Gone");		
		// Both branches make the same 200 reply, so proxy and direct requests are treated alike.
		if ( request.isProxy())
			reply = request.makeReply(200);
		else
			reply = request.makeReply(200);		

		HttpSetCookie set;
		HttpSetCookieList cookieList = ((HttpMessage) reply).getSetCookie();
		if ( cookieList == null) {
		// cookie must not be set.
			cookieList = HttpFactory.makeSetCookieList(null);
			((HttpMessage) reply).setSetCookie(cookieList);
		}
		// COOKIE_DATA is the string "0:0:null"; it overwrites the browser's session cookie so the
		// stale session id is not sent again.
		set = cookieList.addSetCookie(SESSION_COOKIE_KEY, COOKIE_DATA);
		set.setPath("/");		// all directories
		set.setSecurity(! SSLHack);

		try {
			if( ((HttpMessage) reply).hasHeader("Set-Cookie") )
				((HttpMessage) reply).addNoCache("Set-Cookie");
		} catch ( Exception e) {
			DebugOutput.log(security,10,"Generating Auth request Got Ex " + e );
		}

		String language = "en"; 
		if ( ((HttpRequestMessage) request).getAcceptLanguage()!=null ) 
			language= ((HttpRequestMessage) request).getAcceptLanguage()[0].getLanguage();//receives the accepted language,  but only takes the first one, rest are ignored	
		if(language.startsWith("ja"))
			language = "ja";
		else
			language="en" ; 
			
		HtmlGenerator g; 
		if (language.equals("ja"))
			g = new HtmlGenerator(labels.getString("SF_LOGIN_STRING23"),"SJIS") ;
		else
			g = new HtmlGenerator(labels.getString("SF_LOGIN_STRING23")) ;
		// Styles are added inline because this page does not use htmlLoginAddStyle.
		g.addStyle("BODY {background:white;}");
		g.addStyle(".SplashTextStyle {font-family:'Verdana,sans-serif'; font-weight:bold; font-size:12pt; text-align:center; color:maroon;}");
		g.addStyle(".SmallTextStyle1 {font-family:'Verdana,sans-serif'; font-size:8pt; font-weight:normal; text-align:center; color:maroon;}");
		
		g.append("<CENTER><SPAN CLASS='SplashTextStyle'>\n");
		g.append("<BR><BR><BR><BR>"+labels.getString("SF_LOGIN_STRING15")+"<BR><BR>\n");
		g.append("<SPAN CLASS='SmallTextStyle1'>\n");
		// message is appended without escaping; the callers here pass label strings.
		g.append(message);
		g.append("</SPAN></SPAN></center>");
		reply.setStream(g);
		return reply;
	}

	/**
	 * Logs the session out through SessionList with LOGOUT_SESSION_EXPIRED, then builds the normal
	 * logout page. Unlike checkXEUser it selects Japanese only when the first language equals "ja"
	 * exactly, not by prefix.
	 */
	public static Reply generateLogout(Request request,UserSession session) {
		Locale locale = null;
		String language = "en"; 
		if ( ((HttpRequestMessage) request).getAcceptLanguage()!=null ) 
			language= ((HttpRequestMessage) request).getAcceptLanguage()[0].getLanguage();//receives the accepted language,  but only takes the first one, rest are ignored	
		if ( language.equals("ja")) {
				locale = Locale.JAPAN;
		}
		else {
				locale = Locale.US;
		}
					
		// Reloads the shared bundle because this static method can run without checkXEUser having
		// run for this request.
		labels = ResourceBundle.getBundle( "compaq.Security.SecurityLabels",locale);
			
		Reply reply = null;
		DebugOutput.log(security,10,"Generating logout "+session);
		
		// log out session
		SessionList.sessionList.logOutSession(session, SessionList.LOGOUT_SESSION_EXPIRED);

		// For resource URLs createLogoutHtmlGenerator returns null, but the logout above has
		// already happened.
		return createLogoutHtmlGenerator(request, session, LOGOUT_NORMAL);
	}
	
	
	/**
	 * Sends a page whose script opens SF_LOGIN_STRING25 in the top window, after moving the
	 * session from a GO2LOGOUT state to the matching final state. It returns null, and changes
	 * nothing, for resource and PostSerializedData URLs.
	 */
	public static Reply generateRedirectToFullScreenLogoutPage(Request request,UserSession theSession) {
		DebugOutput.log(security, 10, "\tSecurityFilter::generateRedirectToFullScreenLogoutPage()");
		// The reply is made before the URL test; on the null path it is simply not used.
		Reply reply = request.makeReply(200);	
		Locale locale = null;
		String language = "en"; 
		if ( ((HttpRequestMessage) request).getAcceptLanguage()!=null ) 
			language= ((HttpRequestMessage) request).getAcceptLanguage()[0].getLanguage();//receives the accepted language,  but only takes the first one, rest are ignored	
		if ( language.equals("ja")) {
				locale = Locale.JAPAN;
		}
		else {
				locale = Locale.US;
		}
					
		labels = ResourceBundle.getBundle( "compaq.Security.SecurityLabels",locale);
		// resource and data requests get no page
		if (((HttpRequestMessage)request).getURL().toString().indexOf("PostSerializedData") == -1
				&& !((HttpRequestMessage)request).getURL().toString().endsWith(".css")
				&& !((HttpRequestMessage)request).getURL().toString().endsWith(".csv")
				&& !((HttpRequestMessage)request).getURL().toString().endsWith(".js")
				&& !((HttpRequestMessage)request).getURL().toString().endsWith(".gif")
				&& !((HttpRequestMessage)request).getURL().toString().endsWith(".jpg")) {
			
			// Moves the session to the state that checkXEUser's next two checks send to
			// createLogoutHtmlGenerator, so the full logout page comes on the browser's next
			// request.
			if(theSession.getLogOutStateDetails() == UserSession.SESSION_USER_DELETED_GO2LOGOUT) {
				theSession.setLogOutState(UserSession.SESSION_USER_DELETED);
			} else if(theSession.getLogOutStateDetails() == UserSession.SESSION_USER_ACCESS_LEVEL_CHANGED_GO2LOGOUT) {
				theSession.setLogOutState(UserSession.SESSION_USER_ACCESS_LEVEL_CHANGED);	
			}
			
			DebugOutput.log(security,10,"Cookie in intermediate logout change state ");
			// A null id keeps the cookie's current session id, so the browser still names this
			// session on the next request; only the login applet info is cleared.
			buildCookie(null, reply, request, theSession);
			HtmlGenerator g; 
			if (language.equals("ja"))
				g = new HtmlGenerator(labels.getString("SF_LOGIN_STRING24"),"SJIS") ;
			else
				g = new HtmlGenerator(labels.getString("SF_LOGIN_STRING24")) ;
			g.addStyle("BODY {background:white;}");			
			g.append("<script>\n");
			// Targeting _top replaces any frameset, so the logout page fills the whole window.
			g.append("window.open('"+labels.getString("SF_LOGIN_STRING25")+"', '_top')");
			g.append("</script>\n");			
			g.append("</BODY>");			
			reply.setStream(g);
			reply.setKeepConnection(false);
			return reply;	
		}
		
		return null;
	
	}

	/**
	 * Marks the session SESSION_LOGGED_OUT and sets the cookie's id to -1, so the next request
	 * goes through checkXEUser's new-session path and gets the login page. The page shows the
	 * extra line chosen by logoutState; resource URLs get null, but the state and cookie are still
	 * changed.
	 */
	private static Reply createLogoutHtmlGenerator(Request request, UserSession theSession, int logoutState) {
		DebugOutput.log(security,10,"\tSecurityFilter::createLogoutHtmlGenerator(), logoutState="+logoutState);
		theSession.setLogOutState(UserSession.SESSION_LOGGED_OUT);
		Reply reply = request.makeReply(200);	
		final int LOGOUT_SESSIONID = -1;

		// -1 is the id that checkXEUser treats as no session, so the next request is given a new
		// anonymous session.
		buildCookie(new Integer(LOGOUT_SESSIONID),  reply,  request , theSession );

		// The state and cookie changes above are made before this test, so they also apply to
		// resource requests, which get null.
		if (((HttpRequestMessage)request).getURL().toString().indexOf("PostSerializedData") == -1
			&& !((HttpRequestMessage)request).getURL().toString().endsWith(".css")
			&& !((HttpRequestMessage)request).getURL().toString().endsWith(".csv")
			&& !((HttpRequestMessage)request).getURL().toString().endsWith(".js")
			&& !((HttpRequestMessage)request).getURL().toString().endsWith(".gif")
			&& !((HttpRequestMessage)request).getURL().toString().endsWith(".jpg")) {

			String language = "en"; 
			if ( ((HttpRequestMessage) request).getAcceptLanguage()!=null ) 
				language= ((HttpRequestMessage) request).getAcceptLanguage()[0].getLanguage();//receives the accepted language,  but only takes the first one, rest are ignored	
			if(language.startsWith("ja"))
				language = "ja";
			else
				language="en" ; 
			HtmlGenerator g;
			if (language.equals("ja"))
				g = new HtmlGenerator(labels.getString("SF_LOGIN_STRING24"),"SJIS") ;
			else
				g = new HtmlGenerator(labels.getString("SF_LOGIN_STRING24")) ;


			g.addStyle("BODY {background:white;}");
			g.addStyle(".SplashTextStyle {font-family:'Verdana,sans-serif'; font-weight:bold; font-size:12pt; text-align:center; color:maroon;}");
			g.addStyle(".SmallTextStyle1 {font-family:'Verdana,sans-serif'; font-size:8pt; font-weight:normal; text-align:center; color:maroon;}");

			g.append("<CENTER><SPAN CLASS='SplashTextStyle'>\n");
			g.append("<BR><BR><BR><BR>"+labels.getString("SF_LOGIN_STRING15")+"<BR><BR>\n");

			// LOGOUT_NORMAL matches neither test and adds no extra line.
			if(logoutState == LOGOUT_USER_DELETED) {
				g.append(labels.getString("SF_LOGIN_STRING26")+"<BR><BR>\n");
			} else if (logoutState == LOGOUT_USER_ACCESS_CHANGED) {
				g.append(labels.getString("SF_LOGIN_STRING27")+"<BR><BR>\n");
			}
			
			
			g.append("<SPAN CLASS='SmallTextStyle1'>\n");

			g.append("<script>\n");
			g.append("<!--\n");
			// The link back to "/" is written by script, so browsers without script show no link.
			g.append("document.writeln('<a href=/>"+labels.getString("SF_LOGIN_STRING22")+"</a>');\n");
			g.append("-->\n");
			g.append("</script>\n");
			
			g.append("</SPAN></SPAN></center>");
			reply.setStream(g);
			reply.setKeepConnection(false);
			return reply;
		}
		
		return null;
	}

	//==========================================================================================
	// private method
	//==========================================================================================
    private static void buildCookie(Integer cookieSessionID, Reply reply,  Request request , UserSession theSession )
    {
     	// Reads the "myCookie" state, or a new XECookie when it is missing, and optionally sets
     	// its session id. It clears the login applet info and adds it as a Set-Cookie with path
     	// "/", the secure flag following SSLHack and no-cache on Set-Cookie. The state object
     	// itself is changed, so later readers of "myCookie" see the new values.
     	DebugOutput.log(security,10,"\tSecurityFilter::buildCookie(), cookieSessionID="+cookieSessionID);
		XECookie myCookie = (XECookie) ((HttpMessage) request).getState("myCookie");
		if ( myCookie == null) {
			myCookie = new XECookie();		// try anyways
		}
		DebugOutput.log(security,10,"Cookie in buildCookie() - before resetting : " + myCookie.toString());
		
		if ( cookieSessionID != null)
			myCookie.setSessionId( cookieSessionID.intValue() );
		
		myCookie.setLoginAppletInfo( null );

		HttpSetCookie set;
		HttpSetCookieList cookieList = ((HttpMessage) reply).getSetCookie();
		if ( cookieList == null) {
		// cookie must not be set.
			cookieList = HttpFactory.makeSetCookieList(null);
			((HttpMessage) reply).setSetCookie(cookieList);
		}        
		DebugOutput.log(security,10,"Cookie in buildCookie() - after resetting : " + myCookie.toString());

		set = cookieList.addSetCookie(SESSION_COOKIE_KEY, myCookie.toString());

		set.setPath("/");		// all directories
		set.setSecurity(! SSLHack);
		try {
			if( ((HttpMessage) reply).hasHeader("Set-Cookie") )
				((HttpMessage) reply).addNoCache("Set-Cookie");
		} catch ( Exception e) {
			DebugOutput.log(security,10,"buildCookie() Got Ex " + e );
		}
    }
    

    /**
     * Jigsaw types only; any other request or reply goes to the superclass unchanged. Every reply
     * has keep-alive turned off.
     */
    public ReplyInterface outgoingFilter(RequestInterface req, ReplyInterface rep){
		Request request; 
		Reply reply ;
		try {
			request= (Request) req;
			reply = (Reply) rep;
		}
		catch (ClassCastException e2) {
			// for now, just pass it on
			return	super.outgoingFilter(req, rep);
		}

		// set up for no client side caching.
        reply.setKeepConnection(false);
		// Listed static files are cacheable; everything else, including .jar, gets the first
		// branch. Unlisted replies, and .jar replies, get the session cookie from "myCookie" added
		// as a Set-Cookie.
		try {
			if( ! (((HttpRequestMessage) request).getURL().toString().endsWith(".jpg")||
				((HttpRequestMessage) request).getURL().toString().endsWith(".gif")||
				((HttpRequestMessage) request).getURL().toString().endsWith(".js")||
				((HttpRequestMessage) request).getURL().toString().endsWith(".exe")||
				((HttpRequestMessage) request).getURL().toString().endsWith(".ico")||
				((HttpRequestMessage) request).getURL().toString().endsWith(".der")||
				((HttpRequestMessage) request).getURL().toString().endsWith(".csr")||
				((HttpRequestMessage) request).getURL().toString().endsWith(".css")||
				((HttpRequestMessage) request).getURL().toString().endsWith(".csv")||
				((HttpRequestMessage) request).getURL().toString().endsWith(".cer") ||
				((HttpRequestMessage) request).getURL().toString().endsWith(".log"))
				
				){
				// .jar keeps caching allowed by clearing no-cache, but still carries the cookie;
				// all other unlisted URLs get no-cache and max-age -1.
				if( ((HttpRequestMessage) request).getURL().toString().endsWith(".jar")){// allow caching of jars
					HttpCacheControl cc = ((HttpMessage) reply).getCacheControl();
					if ( cc == null ) {
						((HttpMessage) reply).setCacheControl( cc = new HttpCacheControl() );
					}
					cc.unsetNoCache( );
				}else{
					((HttpMessage) reply).setNoCache();
					((HttpMessage) reply).setMaxAge(-1);
				}
				// null here is expected for the requests checkXEUser let through before it read
				// any cookie, such as the bypass paths.
				XECookie myCookie = (XECookie) ((HttpMessage) request).getState("myCookie");
				if ( myCookie != null) {
					HttpSetCookie set;
					HttpSetCookieList cookieList = ((HttpMessage) reply).getSetCookie();
					if ( cookieList == null) {
					// cookie must not be set.
						cookieList = HttpFactory.makeSetCookieList(null);
					}
					((HttpMessage) reply).setSetCookie(cookieList);
					DebugOutput.log(security,18,"Outgoing filter: Got cookie of " + myCookie);
					set = cookieList.addSetCookie(SESSION_COOKIE_KEY, myCookie.toString());
					set.setPath("/");		// all directories
					set.setSecurity(! SSLHack);
					try {
						if( ((HttpMessage) reply).hasHeader("Set-Cookie") ) {
							((HttpMessage) reply).addNoCache("Set-Cookie");
							DebugOutput.log(security, 25,"IN Response - setting  cookie and NO cache for " + ((HttpRequestMessage) request).getURL().toString());
						}
					} catch ( Exception e) {
						DebugOutput.log(security,10,"Outgoing Filter Ex " + e );
						if ( security.check(10 )) {
							e.printStackTrace();
						}
					}
				}
				else {
					DebugOutput.log(security,8,"Got no cookie for reply (OK for active Discovery)! ");
				}
			}
			else {
				// Static files may be cached for 7200 seconds (2 hours), and any no-cache
				// directive is cleared so browsers keep them.
				DebugOutput.log(security,15,"IN Response -  allow cache " + ((HttpEntityMessage) reply).getContentType() + " for " + ((HttpRequestMessage) request).getURL().toString());
				((HttpMessage) reply).setMaxAge(7200);
				// adding long expiration and also remove no-cache...

				HttpCacheControl cc = ((HttpMessage) reply).getCacheControl();
				if ( cc == null ) {
					((HttpMessage) reply).setCacheControl( cc = new HttpCacheControl() );
				}
				cc.unsetNoCache( );
				cc.setMaxAge( 7200);	// 2 hours
				// An .exe download marks the session with setPluginBeingRequested, when the
				// request carries a session.
				if (((HttpRequestMessage)request).getURL().toString().endsWith(".exe")) {
					UserSession session = (UserSession)((HttpMessage)request).getState("UserSession");
					if ( session != null)
						session.setPluginBeingRequested();
				}

				// Cacheable replies carry no Set-Cookie; the cookie is kept as "sessionCookie"
				// state instead, which handleSessionCheck reads to touch the session.
				XECookie myCookie = (XECookie) ((HttpMessage) request).getState("myCookie");
				if ( myCookie != null) {
					((HttpMessage) reply).setState("sessionCookie", myCookie);
				}
				else {
					DebugOutput.log(security,8,"Got no cookie for reply (OK for active Discovery)! ");
				}

			}
		} catch ( Exception e) {
            // Errors are logged and the reply goes out with whatever headers were already set.
            DebugOutput.log(security,2,"Got exception Outgoing filter: " + e);
		}
        

        // Returns null for every Jigsaw reply; the headers were changed on the reply object
        // itself.
        return null;
    }
	
	/**
	 * Adds the shared CSS. retry switches the header color from black to maroon, and loginPage
	 * selects the wider question and answer indents (25px and 45px instead of 5px and 20px).
	 */
	private void htmlLoginAddStyle( HtmlGenerator g ,boolean retry, boolean loginPage) {
			
		g.addStyle("BODY {font-family:verdana, arial; font-size:10pt;}\n");
		if ( retry)
			g.addStyle(".XePageHeader1 {font: 12pt \"Arial\"; font-weight: bold; color: maroon}\n");
		else
			g.addStyle(".XePageHeader1 {font: 12pt \"Arial\"; font-weight: bold; color: black}\n");
		g.addStyle(".groupBoxHeader {font-family:verdana, arial; font-size:12pt; font-weight:bold; background:#006699; color:white;}\n");
		g.addStyle(".groupBoxData {font-family:arial; font-size:10pt; font-weight:normal; background:#CCCCCC; color:black; }\n");
		g.addStyle(".note {font-family:verdana, arial; font-size:8pt; padding:5px; }\n");
		g.addStyle(".noteWithHelp  {font-family:verdana, arial; font-size:8pt; padding:5px; cursor:hand;}\n");
		g.addStyle(".linkWithHelp  {font-family:verdana, arial; font-size:8pt; color:blue; text-decoration:underline; padding:5px; cursor:hand;}\n");
		g.addStyle(".noteHelp {font-family:verdana, arial; font-size:8pt; padding:5px; margin-left:10px }\n");
		g.addStyle(".SplashTextStyle {font-family:\"Verdana,sans-serif\"; font-weight:bold; font-size:12pt; text-align:center; color:maroon;}\n");
		// if not on login page, less indent
		if ( loginPage) {
		 	g.addStyle(".question{font-family:verdana, arial; font-size:8pt; margin-left: 25px; color:blue; text-decoration:underline; cursor:hand;}\n");
			g.addStyle(".answer{font-family:verdana, arial; font-size:8pt; margin-left: 45px; color:black}\n");
		}
		else {
			g.addStyle(".question{font-family:verdana, arial; font-size:8pt; margin-left: 5px; color:blue; text-decoration:underline; cursor:hand;}\n");
			g.addStyle(".answer{font-family:verdana, arial; font-size:8pt; margin-left: 20px; color:black}\n");
		}
		
	}

	/**
	 * On the login page, writes a collapsible FAQ (login, cookie, SSL, certificate and security
	 * alert help) inside a hidden Faq div toggled by showItem. Elsewhere, writes only the security
	 * alert help, shown expanded. Every entry comes from the labels bundle, so it must already be
	 * loaded for the right locale.
	 */
	private void htmlLoginAddHelp( HtmlGenerator g, boolean loginPage ) {
		g.append("\n");
		
		// the FAQ is only shown on the login page
		if ( loginPage ) {
			// The top link toggles the whole Faq div, which starts hidden.
			g.append("<span class=\"linkWithHelp\" onClick=\"showItem(document.all.Faq)\">"+labels.getString("SF_LOGIN_HELP1")+"</span><br><br>\n");

			g.append("<div id=\"Faq\" style=\"display:none\">\n");
			// Login FAQ
			g.append("    <span class=\"question\" onClick=\"showItem(document.all.LoginHelp)\">"+labels.getString("SF_LOGIN_HELP2")+"</span><br>\n");
			g.append("    <div id=LoginHelp class=\"answer\" style=\"display:none\">\n");
			g.append("        "+labels.getString("SF_LOGIN_HELP3")+"\n");
			g.append("        "+labels.getString("SF_LOGIN_HELP4")+"\n");
			g.append("        "+labels.getString("SF_LOGIN_HELP5")+"\n");
			g.append("        <BR><BR>\n");
			g.append("        "+labels.getString("SF_LOGIN_HELP6")+"\n");
			g.append("        "+labels.getString("SF_LOGIN_HELP7")+"\n");
			g.append("        <ol type=\"i\">\n");
			g.append("            <li>"+labels.getString("SF_LOGIN_HELP8")+"</li>\n");
			g.append("            <li>"+labels.getString("SF_LOGIN_HELP9")+"</li>\n");
			g.append("            <li>"+labels.getString("SF_LOGIN_HELP10")+"</li>\n");
			g.append("            <li>"+labels.getString("SF_LOGIN_HELP11")+"</li>\n");
			g.append("            <li>"+labels.getString("SF_LOGIN_HELP12")+"</li>\n");
			g.append("            <li>"+labels.getString("SF_LOGIN_HELP13")+"</li>\n");
			g.append("        </ol>\n");
			g.append("    </div>\n");
			g.append("    <br>\n");
			g.append("    \n");
			
			// Each question span toggles its own answer div by id through showItem, so the ids
			// must stay unique on the page.
			g.append("    <span class=\"question\" onClick=\"showItem(document.all.CookieHelp)\">"+labels.getString("SF_CK_HELP1")+"</span><br>\n");
			g.append("    <div id=CookieHelp class=\"answer\" style=\"display:none\">\n");
			g.append("        "+labels.getString("SF_CK_HELP2")+"\n");
			g.append("        "+labels.getString("SF_CK_HELP3")+"\n");
			g.append("        "+labels.getString("SF_CK_HELP4")+"\n");
			g.append("        <BR><BR>\n");
			g.append("        "+labels.getString("SF_CK_HELP5")+"\n");
			g.append("        <BR><BR>\n");
			g.append("        "+labels.getString("SF_CK_HELP6")+"\n");
			g.append("        "+labels.getString("SF_CK_HELP7")+"\n");
			g.append("        <UL>\n");
			g.append("        <LI>"+labels.getString("SF_CK_HELP8")+"</LI>\n");
			g.append("        <LI>"+labels.getString("SF_CK_HELP9")+"\n");
			g.append("        "+labels.getString("SF_CK_HELP10")+"</LI>\n");
			g.append("        </UL>\n");
			g.append("    </div>\n");
			g.append("    <br>\n");

			// The SSL entry follows the same toggle pattern, keyed by the SslHelp id.
			g.append("    <span class=\"question\" onClick=\"showItem(document.all.SslHelp)\">"+labels.getString("SF_SSL_HELP1")+"</span><br>\n");
			g.append("    <div id=SslHelp class=\"answer\" style=\"display:none\">\n");
			g.append("        "+labels.getString("SF_SSL_HELP2")+"\n");
			g.append("        "+labels.getString("SF_SSL_HELP3")+"\n");
			g.append("        "+labels.getString("SF_SSL_HELP4")+"\n");
			g.append("        "+labels.getString("SF_SSL_HELP5")+"\n");
			g.append("        "+labels.getString("SF_SSL_HELP6")+"\n");
			g.append("        "+labels.getString("SF_SSL_HELP7")+"\n");
			g.append("    </div>\n");
			g.append("    <br>\n");

			// The certificate entry follows the same toggle pattern, keyed by the CertificateHelp
			// id.
			g.append("    <span class=\"question\" onClick=\"showItem(document.all.CertificateHelp)\">"+labels.getString("SF_CERTIFICATE_HELP1")+"</span><br>\n");
			g.append("    <div id=CertificateHelp class=\"answer\" style=\"display:none\">\n");
			g.append("        "+labels.getString("SF_CERTIFICATE_HELP2")+"\n");
			g.append("        "+labels.getString("SF_CERTIFICATE_HELP3")+"\n");
			g.append("        "+labels.getString("SF_CERTIFICATE_HELP4")+"\n");
			g.append("        <BR><BR>\n");
			g.append("        "+labels.getString("SF_CERTIFICATE_HELP5")+"\n");
			g.append("        "+labels.getString("SF_CERTIFICATE_HELP6")+"\n");
			g.append("        "+labels.getString("SF_CERTIFICATE_HELP7")+"\n");
			g.append("        "+labels.getString("SF_CERTIFICATE_HELP8")+"\n");
			g.append("        "+labels.getString("SF_CERTIFICATE_HELP9")+"\n");
			g.append("        "+labels.getString("SF_CERTIFICATE_HELP10")+"\n");
			g.append("        "+labels.getString("SF_CERTIFICATE_HELP11")+"\n");
			g.append("    </div>\n");
		}
		
		// SecurityAlert Label
		g.append("    <br>\n");
		// On the login page the security alert answer is a hidden toggle; on the redirect page it
		// is written as a heading with the answer already visible.
		if ( loginPage) {
			g.append("    <span class=\"question\" onClick=\"showItem(document.all.SecurityAlertHelp)\">"+labels.getString("SF_SA_HELP1")+"</span><br>\n");
			g.append("    <div id=SecurityAlertHelp class=\"answer\" style=\"display:none\">\n");
		}
		else {
			g.append("    <span class=\"SplashTextStyle\" >"+labels.getString("SF_SA_HELP1")+"</span><br>\n");
			g.append("    <div id=SecurityAlertHelp class=\"answer\" >\n");
		}
		// The nested lists here are static text from the bundle; their structure does not depend
		// on loginPage.
		g.append("    "+labels.getString("SF_SA_HELP2")+"\n");
		g.append("    <ol>\n");
		g.append("      <li>"+labels.getString("SF_SA_HELP3")+"</li>\n");
		g.append("      <ul>\n");
		g.append("        <li>"+labels.getString("SF_SA_HELP4")+"</li>\n");
		g.append("        <li>"+labels.getString("SF_SA_HELP5")+"&nbsp;\n");
		g.append("            "+labels.getString("SF_SA_HELP6")+"&nbsp;\n");
		g.append("            "+labels.getString("SF_SA_HELP7")+"\n");
		g.append("            "+labels.getString("SF_SA_HELP8")+"\n");
		g.append("            "+labels.getString("SF_SA_HELP9")+"\n");
		g.append("            "+labels.getString("SF_SA_HELP10")+" \n");
		g.append("            "+labels.getString("SF_SA_HELP11")+"\n");
		g.append("            "+labels.getString("SF_SA_HELP12")+"&nbsp;\n");
		g.append("            "+labels.getString("SF_SA_HELP13")+"</li>\n");
		g.append("      </ul><BR>\n");

		g.append("      <li>"+labels.getString("SF_SA_HELP14")+"<BR>\n");
		g.append("        <ul>\n");
		g.append("          <li>\n");
		g.append("            <b>"+labels.getString("SF_SA_HELP15")+"</b>\n");
		g.append("               <ul>\n");
		g.append("                 <li>"+labels.getString("SF_SA_HELP16")+"</li>\n");
		g.append("                 <li>"+labels.getString("SF_SA_HELP17")+"\n");
		g.append("                     "+labels.getString("SF_SA_HELP18")+"</li>\n");
		g.append("                 <li>"+labels.getString("SF_SA_HELP19")+"&nbsp;\n");
		g.append("                     "+labels.getString("SF_SA_HELP20")+"</li>\n");
		g.append("               </ul>\n");
		g.append("          </li>\n");
		g.append("          <li>\n");
		g.append("            <b>"+labels.getString("SF_SA_HELP21")+"</b>\n");
		g.append("              <ul>\n");
		g.append("                <li>"+labels.getString("SF_SA_HELP22")+"</li>\n");
		g.append("                <li>"+labels.getString("SF_SA_HELP23")+"\n");
		g.append("                    "+labels.getString("SF_SA_HELP24")+"\n");
		g.append("                    "+labels.getString("SF_SA_HELP25")+"</li>\n");
		g.append("              </ul>\n");
		g.append("          </li>\n");
		g.append("          <li>\n");
		g.append("            <b>"+labels.getString("SF_SA_HELP26")+"\n");
		g.append("               "+labels.getString("SF_SA_HELP27")+"</b>\n");
		g.append("              <ul>\n");
		g.append("                <li>"+labels.getString("SF_SA_HELP28")+"</li>\n");
		g.append("                <li>"+labels.getString("SF_SA_HELP29")+"\n");
		g.append("                    "+labels.getString("SF_SA_HELP30")+"</li>\n");
		g.append("                <li>"+labels.getString("SF_SA_HELP31")+"\n");
		g.append("                    "+labels.getString("SF_SA_HELP32")+"</li>\n");
		g.append("              </ul>\n");
		g.append("          </li>\n");
		g.append("        </ul>\n");
		g.append("      </li>\n");
		g.append("    </ol>\n");
		g.append("  </div>\n");
		// closes the Faq div
		if ( loginPage ) {
			// Closes the Faq div opened above, which exists only when loginPage is true.
			g.append("</div>\n");
		}
		g.append("\n");
		g.append("\n");
	}
}
