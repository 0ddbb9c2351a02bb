package compaq.http;

import compaq.Security.SecurityFilter;
import compaq.Security.UserSession;
import compaq.Security.XECookie;
import compaq.Utility.DebugOutput;
import compaq.Utility.InvalidCharCheck;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.jigsaw.http.Reply;
import org.w3c.jigsaw.http.Request;
import org.w3c.tools.resources.FileResource;
import org.w3c.tools.resources.ProtocolException;
import org.w3c.tools.resources.ReplyInterface;
import org.w3c.tools.resources.RequestInterface;
import org.w3c.tools.resources.ResourceException;
import org.w3c.www.http.HttpMessage;
import org.w3c.www.http.HttpRequestMessage;

/**
 * A host page: a *.jsp file of the web root, served as a page that hosts one applet with the
 * session's parameters. (The server has no JSP engine; the .jsp file holds the page's
 * definition as properties.)
 * <p>
 * Definition keys:
 * <pre>
 *   title=Page title
 *   code=compaq.ui.StatusDisplay.EmptyApplet     the applet class
 *   archive=xe.jar                               optional, relative to codebase
 *   codebase=/ui/classes/                        optional
 *   width=100%   height=100%                     optional
 *   param.&lt;name&gt;=&lt;value&gt;                         the page's own applet parameters
 *   pages=pages/                                 where PageName definitions are (XeHdr.jsp etc.)
 *   params=&lt;Class&gt;.&lt;method&gt;                        optional: more applet parameters from
 *                                                public static Hashtable m(Map params, UserSession session)
 *   output=&lt;Class&gt;.&lt;method&gt;                        a page of server output instead of an applet:
 *                                                public static m(Map params, UserSession session, Writer out)
 * </pre>
 * An output page calls its method with the request's parameters (query and form-encoded POST
 * body; a Map of String to String[]), the session and a Writer; what the method writes is the
 * body of a minimal HTML page with the definition's title (the request's title= wins).
 * When the request names a page (PageName= or destPageName=) and the folder given by "pages"
 * holds &lt;PageName&gt;.page, that definition is read over the .jsp file's own.
 * <p>
 * Every applet gets cookie (the Cookie header value), SessionId, URLsend=PostSerializedData,
 * URLreceive=GetSerializedData, host, port, LANG and colorDepth, then the page's params, then
 * the request's query parameters (a "par=X&amp;value=Y" pair gives the parameter X=Y).
 */
public class HostPageResource extends FileResource
{
	public ReplyInterface perform(RequestInterface request)
		throws ProtocolException, ResourceException
	{
		Request req = (Request) request;
		String method = ((HttpRequestMessage) req).getMethod();
		if (!method.equals("GET") && !method.equals("POST") && !method.equals("HEAD"))
			return req.makeReply(405);
		File file = getFile();
		Properties page = new Properties();
		try {
			load(page, file);
			Vector query = parseQuery(req.getQueryString());
			String pageName = value(query, "PageName");
			if (pageName == null)
				pageName = value(query, "destPageName");
			if (pageName != null && page.getProperty("pages") != null && pageName.indexOf('/') < 0 && pageName.indexOf('\\') < 0 && pageName.indexOf("..") < 0) {
				File def = new File(new File(file.getParentFile(), page.getProperty("pages")), pageName + ".page");
				if (def.exists())
					load(page, def);
			}
			String body = null;
			if (req.getMethod().equals("POST"))
				body = readBody(req);
			if (page.getProperty("output") != null) {
				Reply reply = req.makeReply(200);
				reply.setContent(makeOutputPage(req, page, query, body), "UTF-8");
				return reply;
			}
			if (page.getProperty("code") == null) {
				Reply reply = req.makeReply(404);
				reply.setContent("<html><head><title>Not Found</title></head><body><h1>Page not available</h1><p>"
					+ InvalidCharCheck.transformXSS(String.valueOf(pageName)) + "</p></body></html>");
				return reply;
			}
			Reply reply = req.makeReply(200);
			if (body != null)
				query.addAll(parseQuery(body));
			reply.setContent(makePage(req, page, query));
			return reply;
		} catch (Exception e) {
			DebugOutput.log(JigsawConfig.httpDebug, 1, "HostPageResource " + file + ": " + e);
			Reply reply = req.makeReply(500);
			reply.setContent("<html><body>Page error</body></html>");
			return reply;
		}
	}

	private static void load(Properties p, File f) throws Exception
	{
		FileInputStream in = new FileInputStream(f);
		try {
			p.load(in);
		} finally {
			in.close();
		}
	}

	/** The query's name/value pairs, in order, "par=X&value=Y" turned into X/Y. */
	static Vector parseQuery(String q) throws Exception
	{
		Vector v = new Vector();
		if (q == null)
			return v;
		StringTokenizer st = new StringTokenizer(q, "&");
		String par = null;
		while (st.hasMoreTokens()) {
			String t = st.nextToken();
			int eq = t.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? t : t.substring(0, eq), "UTF-8");
			String val = eq < 0 ? "" : URLDecoder.decode(t.substring(eq + 1), "UTF-8");
			if (name.equals("par")) {
				par = val;
			} else if (name.equals("value") && par != null) {
				v.addElement(new String[] { par, val });
				par = null;
			} else {
				v.addElement(new String[] { name, val });
			}
		}
		return v;
	}

	static String value(Vector query, String name)
	{
		for (int i = 0; i < query.size(); i++) {
			String[] nv = (String[]) query.elementAt(i);
			if (nv[0].equals(name))
				return nv[1];
		}
		return null;
	}

	/** The form-encoded body of a POST ("" when there is none). */
	private static String readBody(Request req) throws Exception
	{
		InputStream in = req.getInputStream();
		if (in == null)
			return "";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			bytes.write(buf, 0, n);
		return bytes.toString("ISO-8859-1");
	}

	/** The query (and body) pairs as a Map of String to String[]. */
	private static Map paramMap(Vector pairs)
	{
		Hashtable map = new Hashtable();
		for (int i = 0; i < pairs.size(); i++) {
			String[] nv = (String[]) pairs.elementAt(i);
			String[] old = (String[]) map.get(nv[0]);
			String[] v = new String[old == null ? 1 : old.length + 1];
			if (old != null)
				System.arraycopy(old, 0, v, 0, old.length);
			v[v.length - 1] = nv[1];
			map.put(nv[0], v);
		}
		return map;
	}

	/** The public static method named by "Class.method" that takes the given parameter types. */
	private static Method pageMethod(String name, Class[] types) throws Exception
	{
		int dot = name.lastIndexOf('.');
		return Class.forName(name.substring(0, dot).trim()).getMethod(name.substring(dot + 1).trim(), types);
	}

	private String makeOutputPage(Request req, Properties page, Vector query, String body) throws Exception
	{
		UserSession session = (UserSession) ((HttpMessage) req).getState("UserSession");
		Vector pairs = new Vector(query);
		if (body != null)
			pairs.addAll(parseQuery(body));
		Map params = paramMap(pairs);
		String title = value(query, "title");
		if (title == null)
			title = page.getProperty("title", "");
		StringWriter out = new StringWriter();
		Method m = pageMethod(page.getProperty("output"), new Class[] { Map.class, UserSession.class, Writer.class });
		try {
			m.invoke(null, new Object[] { params, session, out });
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			DebugOutput.log(JigsawConfig.httpDebug, 1, "HostPageResource " + page.getProperty("output") + ": " + t);
			if (JigsawConfig.httpDebug.check(10))
				t.printStackTrace();
			out.write("<p>The page could not be made: " + esc(String.valueOf(t)) + "</p>");
		}
		return "<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n<title>"
			+ esc(title) + "</title>\n</head>\n<body>\n" + out.toString() + "\n</body>\n</html>\n";
	}

	private String makePage(Request req, Properties page, Vector query) throws Exception
	{
		UserSession session = (UserSession) ((HttpMessage) req).getState("UserSession");
		XECookie cookie = (XECookie) ((HttpMessage) req).getState("myCookie");
		String host = ((HttpRequestMessage) req).getHost();
		if (host == null)
			host = ((HttpRequestMessage) req).getURL().getHost();
		int colon = host.indexOf(':');
		if (colon >= 0)
			host = host.substring(0, colon);

		Vector params = new Vector();
		params.addElement(new String[] { "cookie", SecurityFilter.SESSION_COOKIE_KEY + "=" + (cookie == null ? "" : cookie.toString()) });
		params.addElement(new String[] { "SessionId", session == null ? "-1" : Integer.toString(session.getId()) });
		params.addElement(new String[] { "URLsend", "PostSerializedData" });
		params.addElement(new String[] { "URLreceive", "GetSerializedData" });
		params.addElement(new String[] { "host", host });
		params.addElement(new String[] { "port", Integer.toString(JigsawConfig.jConfig.getHttpsPort()) });
		params.addElement(new String[] { "LANG", session == null ? "en" : session.getLanguage() });
		Object cd = null;
		try {
			if (session != null)
				cd = session.retrieveSessionVariable("colorDepth");
		} catch (Exception e) {
		}
		params.addElement(new String[] { "colorDepth", cd == null ? "8" : cd.toString() });
		for (Enumeration e = page.propertyNames(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			if (k.startsWith("param."))
				params.addElement(new String[] { k.substring(6), page.getProperty(k) });
		}
		if (page.getProperty("params") != null) {
			Method m = pageMethod(page.getProperty("params"), new Class[] { Map.class, UserSession.class });
			Map more = (Map) m.invoke(null, new Object[] { paramMap(query), session });
			for (Iterator i = more.entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				params.addElement(new String[] { String.valueOf(e.getKey()), String.valueOf(e.getValue()) });
			}
		}
		params.addAll(query);

		StringBuffer sb = new StringBuffer();
		String title = esc(page.getProperty("title", ""));
		sb.append("<html>\n<head>\n<title>").append(title).append("</title>\n</head>\n<body>\n");
		sb.append("<applet code=\"").append(esc(page.getProperty("code"))).append("\"");
		sb.append(" codebase=\"").append(esc(page.getProperty("codebase", "/ui/classes/"))).append("\"");
		if (page.getProperty("archive") != null)
			sb.append(" archive=\"").append(esc(page.getProperty("archive"))).append("\"");
		sb.append(" width=\"").append(esc(page.getProperty("width", "100%"))).append("\"");
		sb.append(" height=\"").append(esc(page.getProperty("height", "100%"))).append("\"");
		sb.append(" mayscript>\n");
		for (int i = 0; i < params.size(); i++) {
			String[] nv = (String[]) params.elementAt(i);
			sb.append("<param name=\"").append(esc(nv[0])).append("\" value=\"").append(esc(nv[1])).append("\">\n");
		}
		sb.append("</applet>\n</body>\n</html>\n");
		return sb.toString();
	}

	private static String esc(String s)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
