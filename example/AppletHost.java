/*
 * The applet host example: does the part of a browser with a Java plug-in, and no more.
 * It logs in through the login form as a browser would, keeps the session cookie (sent only to
 * the server's host), loads a host page and runs its applet in a JFrame with an
 * AppletStub/AppletContext; showDocument opens the next page the same way. For applets that a page
 * drives by script, --call NAME[:ARG...][,NAME...] calls those public methods (arguments are
 * numbers or strings) and prints what they return; a call that fails ends the program.
 *
 * java -Djavax.net.ssl.trustStore=<store holding the server's certificate> -cp <classes and dependencies>
 *      example/AppletHost.java https://localhost:50000 USER PASSWORD
 *      /ui/jsp/XeHdr.jsp?PageName=... [more pages ...] [--call m1,m2:0] [--wait SECONDS]
 */
import java.applet.*;
import java.awt.*;
import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.*;
import java.util.List;
import java.util.regex.*;
import javax.net.ssl.*;
import javax.swing.*;

public class AppletHost implements AppletStub, AppletContext {
	static String base, cookie = "";
	static int windows;
	// applets ask for their parameters in any case ("viewid", "ViewId")
	final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	final URL documentBase, codeBase;
	final Map<String, Applet> applets = new HashMap<>();

	AppletHost(URL doc, URL code) { documentBase = doc; codeBase = code; }

	public static void main(String[] args) throws Exception {
		base = args[0];
		trustServer();
		// as a browser's plug-in does, the applet's own requests to the server carry the browser's session cookie
		String serverHost = new URL(base).getHost();
		CookieHandler.setDefault(new CookieHandler() {
			public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
				return cookie.isEmpty() || !serverHost.equalsIgnoreCase(uri.getHost()) ? Map.of() : Map.of("Cookie", List.of(cookie));
			}
			public void put(URI uri, Map<String, List<String>> headers) {}
		});
		login(args[1], args[2]);
		List<String> rest = new ArrayList<>(Arrays.asList(args).subList(3, args.length));
		boolean logout = rest.remove("--logout");
		String calls = option(rest, "--call");
		int wait = Integer.parseInt(Objects.requireNonNullElse(option(rest, "--wait"), "0"));
		Applet applet = open(new URL(base + rest.get(0)));
		for (String page : rest.subList(1, rest.size())) // further pages: each its own window, same JVM; --call goes to the first
			open(new URL(base + page));
		if (calls != null) {
			Thread.sleep(3000);
			for (String call : calls.split(",")) {
				if (call.startsWith("sleep:")) // lets the server's answer arrive before the next call
					Thread.sleep(Long.parseLong(call.substring(6)) * 1000L);
				else try {
					System.out.println(call + " = " + call(applet, call.split(":")));
				} catch (Exception e) { // as the page's script stops at an error; the windows would keep the program running
					e.printStackTrace();
					System.exit(1);
				}
			}
		}
		if (wait > 0) {
			Thread.sleep(wait * 1000L);
			if (logout) // as the page's script does after the applet's userLogOut
				System.out.println(get(new URL(base + "/logout")));
			System.exit(0);
		}
	}

	/** Calls the public method named by call[0] whose parameters take the arguments call[1..]. */
	static Object call(Object target, String[] call) throws Exception {
		for (Method m : target.getClass().getMethods()) {
			if (!m.getName().equals(call[0]) || m.getParameterCount() != call.length - 1) continue;
			Object[] args = new Object[call.length - 1];
			Class<?>[] types = m.getParameterTypes();
			try { // as the script bridge converts a page's values to the parameter types
				for (int i = 0; i < args.length; i++)
					args[i] = convert(call[i + 1], types[i]);
			} catch (IllegalArgumentException e) {
				continue;
			}
			return m.invoke(target, args);
		}
		throw new NoSuchMethodException(call[0] + " with " + (call.length - 1) + " arguments");
	}

	static Object convert(String a, Class<?> type) {
		if (type == String.class || type == Object.class) return a;
		if (type == int.class || type == Integer.class) return Integer.valueOf(a);
		if (type == long.class || type == Long.class) return Long.valueOf(a);
		if (type == float.class || type == Float.class) return Float.valueOf(a);
		if (type == double.class || type == Double.class) return Double.valueOf(a);
		if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(a);
		throw new IllegalArgumentException(type.getName());
	}

	static String option(List<String> args, String name) {
		int i = args.indexOf(name);
		if (i < 0) return null;
		String v = args.get(i + 1);
		args.subList(i, i + 2).clear();
		return v;
	}

	/** The server's certificate is its own; the host takes it once it is in the JVM's trust store (javax.net.ssl.trustStore), as a browser does after the user accepts it. */
	static void trustServer() throws Exception {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init((KeyStore) null);
		X509TrustManager trusted = (X509TrustManager) tmf.getTrustManagers()[0];
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(null, new TrustManager[] { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] c, String a) throws CertificateException { trusted.checkClientTrusted(c, a); }
			public void checkServerTrusted(X509Certificate[] c, String a) throws CertificateException { trusted.checkServerTrusted(c, a); }
			public X509Certificate[] getAcceptedIssuers() { return trusted.getAcceptedIssuers(); }
		} }, null);
		HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
		HttpsURLConnection.setDefaultHostnameVerifier((h, s) -> verifier.verify(h, s));
	}

	static void login(String user, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/").openConnection();
		c.setInstanceFollowRedirects(false);
		takeCookie(c);
		c.getInputStream().readAllBytes();
		String form = "UserName=" + URLEncoder.encode(user, "UTF-8") + "&Password=" + URLEncoder.encode(password, "UTF-8")
			+ "&DomainName=&RequestLanguage=en&RedirectUrl=%2Fui%2Fjsp%2FappFrame.jsp&ColorDepth=24";
		c = (HttpURLConnection) new URL(base + "/").openConnection();
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(form.getBytes("UTF-8"));
		int code = c.getResponseCode();
		takeCookie(c);
		if (code != 302) throw new IOException("login refused: HTTP " + code);
		System.out.println("logged in, cookie " + cookie);
	}

	static void takeCookie(HttpURLConnection c) {
		for (String h : c.getHeaderFields().getOrDefault("Set-Cookie", List.of()))
			cookie = h.split(";")[0];
	}

	static String get(URL url) throws IOException {
		URLConnection c = url.openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Loads a host page and runs the first applet it names. */
	static Applet open(URL page) throws Exception {
		String html = get(page);
		Matcher tag = Pattern.compile("(?is)<applet([^>]*)>(.*?)</applet>").matcher(html);
		if (!tag.find()) {
			System.out.println(html);
			return null;
		}
		String code = attribute(tag.group(1), "code").replaceAll("\\.class$", "");
		String codebase = Objects.requireNonNullElse(attribute(tag.group(1), "codebase"), ".");
		AppletHost host = new AppletHost(page, new URL(page, codebase.endsWith("/") ? codebase : codebase + "/"));
		Matcher p = Pattern.compile("(?is)<param([^>]*)>").matcher(tag.group(2));
		while (p.find())
			host.params.put(attribute(p.group(1), "name"), attribute(p.group(1), "value"));
		return host.run(code);
	}

	static String attribute(String attrs, String name) {
		Matcher m = Pattern.compile("(?i)\\b" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(attrs);
		if (!m.find()) return null;
		return m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
	}

	Applet run(String className) throws Exception {
		Applet applet = (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
		applet.setStub(this);
		applets.put(className, applet);
		EventQueue.invokeAndWait(() -> {
			JFrame frame = new JFrame(className);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.getContentPane().add(applet);
			frame.setSize(900, 650);
			frame.setLocation(40 * windows, 40 * windows++); // each new page's window a step further, as a browser cascades them
			frame.setVisible(true);
		});
		applet.init();
		applet.start();
		EventQueue.invokeAndWait(() -> applet.validate());
		System.out.println("applet " + className + " started");
		return applet;
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return documentBase; }
	public URL getCodeBase() { return codeBase; }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	// AppletContext
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
	public Applet getApplet(String name) { return applets.get(name); }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(applets.values()); }
	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String target) {
		System.out.println("showDocument " + url + " (" + target + ")");
		if (url.getPath().equals("/ui/navback")) // the browser's Back button: the window stays as it is
			return;
		new Thread(() -> {
			try {
				open(new URL(url.toString().replace(" ", "%20"))); // as a browser escapes the address
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}
	public void showStatus(String status) { System.out.println("status: " + status); }
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
