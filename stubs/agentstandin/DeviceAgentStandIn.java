// Stand-in for the management agents of managed devices (HTTPS port 2381), which can't be had:
// the proxy that signs requests on (/Proxy/GetKey, /Proxy/STE, /Proxy/SSO), the version control
// agent (/vcagent: InstallPackages, GetInventory, its log page), the software repository
// (/vcrepository: SRGetVersion, SRVersionCompare, catalog?format=xmltree) and the configuration
// settings of group configuration (/cimom/groupconfig: a request without a body reads them, one
// with a document of the same form writes the settings it holds). Written from what the server
// code sends and reads. The catalog and the settings are files of the data folder (catalog.xml,
// groupconfig.xml, or groupconfig-ADDRESS.xml for an address whose settings differ); the settings
// written to an address are kept in groupconfig-ADDRESS.xml of the state folder. A request of
// /vcagent or /vcrepository without a body (the device's links) answers a page naming the agent.
// A package of the catalog installs, any other fails; each result is recorded in installs.log of
// the state folder and reported back as an install-status event to the task's eventUrl (or
// agentstandin.eventUrl). The inventory status compares the installed packages with the
// catalog's newest versions. A proxy request is admitted when its token is the server's
// signature, checked with the certificate the device takes from the server at the first signed
// request (setting agentstandin.serverCert, a URL, default the server's
// http://localhost:280/GetCertificate); /Proxy/SSO then gives a session cookie that admits the
// pages of the agent.
// Addresses and port come from settings (system properties agentstandin.addresses, comma
// separated loopback addresses, default 127.0.0.1; agentstandin.port, default 2381).
// The agents took request lines as sent, e.g. a raw backslash of a domain user's name in the
// proxy's UN parameter; the JDK's HTTP server refuses those, so a TLS front on the port
// percent-encodes such characters and hands each request on to a plain HTTP server on the same
// address.
package agentstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DeviceAgentStandIn
{
	private final File dataDir;
	private final File stateDir;
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private final List<SSLServerSocket> fronts = new ArrayList<SSLServerSocket>();
	private int port;
	private final Set<String> keys = Collections.synchronizedSet(new HashSet<String>());
	private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());
	private final SecureRandom random = new SecureRandom();
	private volatile Certificate serverCert;
	/** milliseconds between the install answer and the install-status event */
	public volatile long eventDelay = 2000;

	public DeviceAgentStandIn(File dataDir, File stateDir)
	{
		this.dataDir = dataDir;
		this.stateDir = stateDir;
	}

	public static void main(String[] args) throws Exception
	{
		File data = new File(args.length > 0 ? args[0] : "agentstandin");
		File state = new File(args.length > 1 ? args[1] : ".");
		new DeviceAgentStandIn(data, state).start();
	}

	/** Starts one HTTPS server per address of the settings. */
	public void start() throws Exception
	{
		port = Integer.getInteger("agentstandin.port", 2381).intValue();
		SSLContext ssl = makeContext();
		for (String a : System.getProperty("agentstandin.addresses", "127.0.0.1").split(","))
		{
			InetAddress addr = InetAddress.getByName(a.trim());
			if (!addr.isLoopbackAddress())
				throw new IllegalArgumentException("loopback addresses only: " + a);
			HttpServer s = HttpServer.create(new InetSocketAddress(addr, 0), 20);
			s.createContext("/", this::handle);
			s.start();
			servers.add(s);
			SSLServerSocket front = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(port, 20, addr);
			fronts.add(front);
			final InetSocketAddress inner = s.getAddress();
			new Thread(() -> {
				while (!front.isClosed())
				{
					try
					{
						Socket c = front.accept();
						new Thread(() -> forward(c, inner)).start();
					}
					catch (Exception e)
					{
					}
				}
			}).start();
		}
	}

	public void stop()
	{
		for (SSLServerSocket f : fronts)
		{
			try
			{
				f.close();
			}
			catch (Exception e)
			{
			}
		}
		fronts.clear();
		for (HttpServer s : servers)
			s.stop(0);
		servers.clear();
	}

	// One request of a TLS connection: the request line's target with the characters a URI can't
	// hold percent-encoded, the connection closed after the answer.
	private static void forward(Socket c, InetSocketAddress inner)
	{
		try (Socket c2 = c; Socket s = new Socket(inner.getAddress(), inner.getPort()))
		{
			InputStream in = c.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int b;
			while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n") && (b = in.read()) >= 0)
				head.write(b);
			String[] lines = head.toString("ISO-8859-1").split("\r\n");
			String[] rl = lines[0].split(" ", 3);
			StringBuilder target = new StringBuilder();
			for (char ch : rl[1].toCharArray())
				if (ch <= ' ' || ch >= 0x7f || "\\\"<>^`{|}".indexOf(ch) >= 0)
					target.append(String.format("%%%02X", (int) ch));
				else
					target.append(ch);
			StringBuilder out = new StringBuilder(rl[0] + " " + target + " " + rl[2] + "\r\n");
			for (int i = 1; i < lines.length; i++)
				if (!lines[i].toLowerCase().startsWith("connection:"))
					out.append(lines[i]).append("\r\n");
			out.append("Connection: close\r\n\r\n");
			OutputStream so = s.getOutputStream();
			so.write(out.toString().getBytes("ISO-8859-1"));
			so.flush();
			Thread up = new Thread(() -> {
				try
				{
					in.transferTo(so);
				}
				catch (Exception e)
				{
				}
			});
			up.setDaemon(true);
			up.start();
			s.getInputStream().transferTo(c.getOutputStream());
			c.getOutputStream().flush();
		}
		catch (Exception e)
		{
		}
	}

	// A self-signed key made with the JDK's keytool in the state folder.
	private SSLContext makeContext() throws Exception
	{
		File ks = new File(stateDir, "agentstandin.p12");
		char[] pw = "agentstandin".toCharArray();
		if (!ks.exists())
		{
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
				"-genkeypair", "-alias", "agent", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", ks.getPath(),
				"-storepass", "agentstandin", "-keypass", "agentstandin").inheritIO().start();
			if (p.waitFor() != 0)
				throw new Exception("keytool failed");
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks))
		{
			store.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, pw);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private void handle(HttpExchange x)
	{
		try
		{
			byte[] body = x.getRequestBody().readAllBytes();
			URI uri = x.getRequestURI();
			String path = uri.getPath();
			String self = "https://" + x.getLocalAddress().getAddress().getHostAddress() + ":" + port;
			if (path.equals("/Proxy/GetKey"))
			{
				String key = Long.toHexString(random.nextLong());
				keys.add(key);
				send(x, 200, "text/plain", key);
				return;
			}
			if (path.equals("/Proxy/STE") || path.equals("/Proxy/SSO"))
			{
				String q = uri.getRawQuery();
				String key = param(q, "KEY");
				int u = (q == null) ? -1 : q.indexOf("&URL=");
				if (key == null || !keys.remove(key) || u < 0 || !signedByServer(q, q.substring(u + 5)))
				{
					send(x, 401, "text/plain", "not signed on");
					return;
				}
				URI target = new URI(q.substring(u + 5));
				if (path.equals("/Proxy/SSO"))
				{
					String session = Long.toHexString(random.nextLong());
					sessions.add(session);
					x.getResponseHeaders().add("Set-Cookie", "agentsession=" + session + "; Path=/; Secure");
					x.getResponseHeaders().add("Location", self + target.getRawPath()
						+ (target.getRawQuery() == null ? "" : "?" + target.getRawQuery()));
					send(x, 302, "text/plain", "");
					return;
				}
				serve(x, target.getPath(), target.getRawQuery(), body, self);
				return;
			}
			if (path.equals("/"))
			{
				send(x, 200, "text/html", "<html><body>Device agent <a href=\"/vcagent\">vcagent</a> <a href=\"/vcrepository\">vcrepository</a> <a href=\"/cimom/groupconfig\">cimom</a></body></html>");
				return;
			}
			// the agent pages themselves are only reached through the proxy, or in a session of /Proxy/SSO
			String cookie = x.getRequestHeaders().getFirst("Cookie");
			if (cookie != null && sessions.contains(cookie.replaceAll("^(.*; *)?agentsession=([0-9a-f]*).*$", "$2")))
				serve(x, path, uri.getRawQuery(), body, self);
			else
				send(x, 403, "text/plain", "use /Proxy/STE");
		}
		catch (Exception e)
		{
			try
			{
				send(x, 500, "text/plain", String.valueOf(e));
			}
			catch (Exception ignored)
			{
			}
		}
	}

	private void serve(HttpExchange x, String path, String query, byte[] body, String self) throws Exception
	{
		if (path.equals("/vcrepository/catalog"))
		{
			send(x, 200, "text/xml", new String(Files.readAllBytes(new File(dataDir, "catalog.xml").toPath()), "UTF-8"));
			return;
		}
		if (path.equals("/cimom/groupconfig"))
		{
			// the settings of this address: the ones last written to it, else its own sample, else
			// the shared one
			String address = self.substring(8, self.lastIndexOf(':'));
			File kept = new File(stateDir, "groupconfig-" + address + ".xml");
			File own = new File(dataDir, "groupconfig-" + address + ".xml");
			File from = kept.exists() ? kept : own.exists() ? own : new File(dataDir, "groupconfig.xml");
			String text = new String(Files.readAllBytes(from.toPath()), "UTF-8");
			if (body.length > 0)
			{
				text = write(text, parse(body));
				if (text == null)
				{
					send(x, 400, "text/plain", "no such setting");
					return;
				}
				Files.write(kept.toPath(), text.getBytes("UTF-8"));
			}
			Element root = parse(text.getBytes("UTF-8"));
			String hmmo = param(query, "hmmo");
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CIM>");
			NodeList h = root.getElementsByTagName("HMMO");
			for (int i = 0; i < h.getLength(); i++)
			{
				String alias = ((Element) h.item(i)).getAttribute("ALIAS");
				if (hmmo == null || hmmo.equals(alias))
					sb.append(section(text, alias));
			}
			send(x, 200, "text/xml", sb.append("</CIM>").toString());
			return;
		}
		if (path.equals("/vcagent/log"))
		{
			String task = param(query, "task");
			StringBuilder log = new StringBuilder("task " + task + " log\n");
			for (String l : readInstalls().split("\n"))
				if (l.startsWith(self + " task " + task + " "))
					log.append(l).append("\n");
			send(x, 200, "text/plain", log.toString());
			return;
		}
		if (path.equals("/vcagent") || path.equals("/vcrepository"))
		{
			// the device's link to the agent opens its page
			if (body.length == 0)
			{
				send(x, 200, "text/html", "<html><body>" + (path.equals("/vcagent") ? "Version Control Agent" : "Version Control Repository")
					+ " at " + self + "</body></html>");
				return;
			}
			Element m = parse(body);
			String name = m.getAttribute("name");
			String out;
			if (name.equals("InstallPackages"))
				out = install(m, self);
			else if (name.equals("GetInventory"))
				out = "<installedSoftware><status value=\"" + inventoryStatus(self) + "\"/></installedSoftware>";
			else if (name.equals("SRGetVersion"))
				out = "<output result=\"0\"><version value=\"" + catalog().getAttribute("version") + "\"/></output>";
			else if (name.equals("SRVersionCompare"))
				out = compare(m);
			else
			{
				send(x, 400, "text/plain", "unknown method " + name);
				return;
			}
			send(x, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<method version=\"1.0\" name=\"" + name
				+ "\" type=\"response\">\n" + out + "\n</method>");
			return;
		}
		send(x, 404, "text/plain", "not found " + path);
	}

	// Installs the packages the catalog holds (the others fail), records each result and, after
	// eventDelay, posts the install-status event: 1 all installed, 0 one failed.
	private String install(Element m, String self) throws Exception
	{
		Element caller = (Element) m.getElementsByTagName("caller").item(0);
		final String task = caller.getAttribute("taskid");
		String eventUrl = System.getProperty("agentstandin.eventUrl", caller.getAttribute("eventUrl"));
		Set<String> catalog = new HashSet<String>();
		NodeList cp = catalog().getElementsByTagName("cpq_package");
		for (int i = 0; i < cp.getLength(); i++)
			catalog.add(((Element) cp.item(i)).getAttribute("key"));
		NodeList pk = m.getElementsByTagName("package");
		final StringBuilder entries = new StringBuilder();
		int status = 1;
		try (FileWriter w = new FileWriter(new File(stateDir, "installs.log"), true))
		{
			for (int i = 0; i < pk.getLength(); i++)
			{
				String file = ((Element) pk.item(i)).getAttribute("fileName");
				boolean ok = catalog.contains(file);
				w.write(self + " task " + task + " " + file + (ok ? " installed" : " failed") + "\n");
				// message 23 of the agent's log: completed installation; message 2: an error
				entries.append("  <entry><message>" + (ok ? "Installed " + file : file + " is not in the repository") + "</message><msgid>"
					+ (ok ? 23 : 2) + "</msgid><severity>" + (ok ? 1 : 4) + "</severity><taskData>&lt;package fileName=\"" + file
					+ "\"/&gt;</taskData></entry>\n");
				if (!ok)
					status = 0;
			}
		}
		final String event = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<event>\n  <id>taskstatus</id>\n  <taskid>" + task
			+ "</taskid>\n  <status>" + status + "</status>\n  <logUrl>" + self + "/vcagent/log?task=" + task + "</logUrl>\n"
			+ entries + "</event>\n";
		final URI to = new URI(eventUrl);
		final String from = self.substring(8, self.lastIndexOf(':'));
		Thread t = new Thread(() -> {
			try
			{
				Thread.sleep(eventDelay);
				postEvent(to, from, event);
			}
			catch (Exception e)
			{
				System.out.println("DeviceAgentStandIn: event to " + to + " failed " + e);
			}
		});
		t.setDaemon(true);
		t.start();
		return "<output result=\"1\"><taskid>" + task + "</taskid></output>";
	}

	// A plain HTTP POST sent from the device's own address, so the server knows the sender.
	public static void postEvent(URI to, String fromAddress, String xml) throws Exception
	{
		byte[] b = xml.getBytes("UTF-8");
		try (Socket s = new Socket(InetAddress.getByName(to.getHost()), to.getPort() < 0 ? 80 : to.getPort(),
			InetAddress.getByName(fromAddress), 0))
		{
			OutputStream o = s.getOutputStream();
			o.write(("POST " + to.getRawPath() + " HTTP/1.0\r\nHost: " + to.getHost() + "\r\nContent-Type: text/xml\r\nContent-Length: "
				+ b.length + "\r\n\r\n").getBytes("US-ASCII"));
			o.write(b);
			o.flush();
			s.getInputStream().readAllBytes();
		}
	}

	// Versions of each sw_key, newest first.
	private String compare(Element m)
	{
		StringBuilder sb = new StringBuilder("<output result=\"0\">\n");
		NodeList keysList = m.getElementsByTagName("sw_key");
		for (int i = 0; i < keysList.getLength(); i++)
		{
			Element k = (Element) keysList.item(i);
			List<String> v = new ArrayList<String>();
			NodeList vs = k.getElementsByTagName("version");
			for (int j = 0; j < vs.getLength(); j++)
				v.add(((Element) vs.item(j)).getAttribute("value"));
			v.sort((a, b) -> compareVersions(b, a));
			sb.append("  <sw_key name=\"" + k.getAttribute("name") + "\" langs=\"" + k.getAttribute("langs") + "\" category=\""
				+ k.getAttribute("category") + "\" division=\"" + k.getAttribute("division") + "\" operating_system=\""
				+ k.getAttribute("operating_system") + "\">\n");
			for (String s : v)
				sb.append("    <version value=\"" + s + "\"/>\n");
			sb.append("  </sw_key>\n");
		}
		return sb.append("</output>").toString();
	}

	/** Compares dotted versions part by part: the leading number of a part by value, then the rest as text. */
	public static int compareVersions(String a, String b)
	{
		String[] pa = a.split("[.\\-]");
		String[] pb = b.split("[.\\-]");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			String nx = x.replaceAll("^(\\d*).*$", "$1");
			String ny = y.replaceAll("^(\\d*).*$", "$1");
			int c = Long.compare(nx.length() == 0 ? 0 : Long.parseLong(nx), ny.length() == 0 ? 0 : Long.parseLong(ny));
			if (c == 0)
				c = x.substring(nx.length()).compareTo(y.substring(ny.length()));
			if (c != 0)
				return c;
		}
		return 0;
	}

	// 1 when an installed package's component (sw_key) has a newer version in the catalog, else 0.
	private int inventoryStatus(String self) throws Exception
	{
		Set<String> installed = new HashSet<String>();
		for (String l : readInstalls().split("\n"))
			if (l.startsWith(self + " task ") && l.endsWith(" installed"))
				installed.add(l.split(" ")[3]);
		Map<String, String> newest = new HashMap<String, String>();
		Map<String, String> have = new HashMap<String, String>();
		NodeList pk = catalog().getElementsByTagName("cpq_package");
		for (int i = 0; i < pk.getLength(); i++)
		{
			Element p = (Element) pk.item(i);
			Element v = (Element) p.getElementsByTagName("version").item(0);
			String version = v.getAttribute("value") + v.getAttribute("revision");
			String sw = ((Element) p.getElementsByTagName("sw_key").item(0)).getAttribute("name");
			newest.merge(sw, version, (a, b) -> compareVersions(a, b) >= 0 ? a : b);
			if (installed.contains(p.getAttribute("key")))
				have.merge(sw, version, (a, b) -> compareVersions(a, b) >= 0 ? a : b);
		}
		for (String sw : have.keySet())
			if (compareVersions(have.get(sw), newest.get(sw)) < 0)
				return 1;
		return 0;
	}

	// The token (TKN) is the server's signature, SHA-1 with RSA in hex, of KEY:XE:UN:UA:URL.
	private boolean signedByServer(String query, String url)
	{
		try
		{
			if (serverCert == null)
				try (InputStream in = new URL(System.getProperty("agentstandin.serverCert", "http://localhost:280/GetCertificate")).openStream())
				{
					serverCert = CertificateFactory.getInstance("X.509").generateCertificate(in);
				}
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initVerify(serverCert);
			s.update((param(query, "KEY") + ":" + param(query, "XE") + ":" + param(query, "UN") + ":" + param(query, "UA") + ":" + url)
				.getBytes("US-ASCII"));
			return s.verify(HexFormat.of().parseHex(param(query, "TKN")));
		}
		catch (Exception e)
		{
			System.out.println("DeviceAgentStandIn: signature not checked " + e);
			return false;
		}
	}

	private Element catalog() throws Exception
	{
		return parse(Files.readAllBytes(new File(dataDir, "catalog.xml").toPath()));
	}

	private String readInstalls() throws Exception
	{
		File f = new File(stateDir, "installs.log");
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
	}

	// The settings text with the settings of the posted document (the form a read answers) written
	// in: each PROPERTY replaces the one of its HMMO, class, instance key and name. Null when the
	// device has no such setting.
	private static String write(String text, Element posted) throws Exception
	{
		Element root = parse(text.getBytes("UTF-8"));
		NodeList props = posted.getElementsByTagName("PROPERTY");
		for (int i = 0; i < props.getLength(); i++)
		{
			Element p = (Element) props.item(i);
			Element inst = (Element) p.getParentNode();
			if (isKey(p))
				continue;
			Element old = null;
			NodeList insts = root.getElementsByTagName("INSTANCE");
			for (int j = 0; j < insts.getLength() && old == null; j++)
			{
				Element in = (Element) insts.item(j);
				if (((Element) in.getParentNode()).getAttribute("ALIAS").equals(((Element) inst.getParentNode()).getAttribute("ALIAS"))
					&& in.getAttribute("CLASSNAME").equals(inst.getAttribute("CLASSNAME")) && keyValue(in).equals(keyValue(inst)))
					for (Element q : children(in, "PROPERTY"))
						if (!isKey(q) && q.getAttribute("NAME").equals(p.getAttribute("NAME")))
							old = q;
			}
			if (old == null)
				return null;
			old.getParentNode().replaceChild(root.getOwnerDocument().importNode(p, true), old);
		}
		StringWriter w = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(root.getOwnerDocument()), new StreamResult(w));
		return w.toString();
	}

	private static boolean isKey(Element property)
	{
		for (Element q : children(property, "QUALIFIER"))
			if (q.getAttribute("NAME").equals("Key"))
				return q.getTextContent().trim().equals("true");
		return false;
	}

	private static String keyValue(Element instance)
	{
		for (Element p : children(instance, "PROPERTY"))
			if (isKey(p))
				for (Element v : children(p, "VALUE"))
					return v.getTextContent().trim();
		return "";
	}

	private static List<Element> children(Element parent, String tag)
	{
		List<Element> l = new ArrayList<Element>();
		for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(tag))
				l.add((Element) n);
		return l;
	}

	// The text of the HMMO element with that alias in the settings file.
	private static String section(String text, String alias)
	{
		int s = text.indexOf("<HMMO ALIAS=\"" + alias + "\"");
		int e = text.indexOf("</HMMO>", s);
		return text.substring(s, e + 7);
	}

	private static Element parse(byte[] b) throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(b)).getDocumentElement();
	}

	private static String param(String query, String name) throws Exception
	{
		if (query == null)
			return null;
		for (String p : query.split("&"))
			if (p.startsWith(name + "="))
				return URLDecoder.decode(p.substring(name.length() + 1), "UTF-8");
		return null;
	}

	private static void send(HttpExchange x, int status, String type, String text) throws Exception
	{
		byte[] b = text.getBytes("UTF-8");
		x.getResponseHeaders().add("Content-Type", type);
		x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		if (b.length > 0)
		{
			OutputStream o = x.getResponseBody();
			o.write(b);
		}
		x.close();
	}
}
