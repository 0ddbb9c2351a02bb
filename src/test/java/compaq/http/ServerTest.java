/*
 * Runs the whole server as a separate JVM and tests it over HTTPS. start copies the working
 * directory into a temporary root, drops its database, jigsaw and config/certstor folders, and
 * appends sign-in accounts. It then creates an SSO-capable device through the database classes in
 * this JVM, closes that database, starts the device agent and then the server process, and waits
 * for the start line in its log. All tests share that one running server and reach it through get,
 * post and fetch, which never follow redirects and carry the session cookie. stop asks for
 * /shutdown, kills the process if needed, stops the agent and deletes the root.
 */
package compaq.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import compaq.Automation.ConstructionStorage;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.AddressableDevice;
import compaq.database.DatabaseManager;
import compaq.netsupport.NetSupportPacket;

import agentstandin.DeviceAgentStandIn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.stream.Stream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server program as a browser sees it: compaq.main.InsightXE started in a temporary copy of
 * the install root on free ports and a first keystore password given as a setting, with a device
 * that supports SSO (made in its database before the start) and the device agent stand-in on
 * 127.0.0.47:2381.
 */
public class ServerTest
{
	/**
	 * One address serves as the device's IP, as the address the agent is given, and as the host
	 * the SSO redirect must point to.
	 */
	static final String AGENT = "127.0.0.47";
	/**
	 * Passed to the server as -DkeystorePassword; the keystore test relies on it being the current
	 * password when it changes it.
	 */
	static final String KEYSTORE_PASSWORD = "first-secret";
	static File root;
	static Process server;
	/**
	 * The ports come from freePort and stay fixed for the whole run. deviceId is the database key
	 * of the device created in start, sent as DID to /SSO.
	 */
	static int https, http, deviceId;
	static DeviceAgentStandIn agent;
	static String host;

	@BeforeClass
	public static void start() throws Exception
	{
		root = Files.createTempDirectory("xe-server-test").toFile();
		copy(new File(".").toPath(), root.toPath());
		// These folders are removed from the copy, so the server starts without the working
		// directory's database, jigsaw data or certificate store.
		for (String d : new String[] { "database", "jigsaw", "config/certstor" })
			deleteTree(new File(root, d));
		host = InetAddress.getLocalHost().getHostName();
		// sign-in accounts for the users the test adds (password secret1)
		FileWriter w = new FileWriter(new File(root, "config/accounts"), true);
		w.write("\nop1:$6$s2test$eXCAJHcxCdr394SNl77CKUytOdatLhvq29mUhy11T8aC/g3o9RuXMbaI4.u9BmiqfFCAEtTHgwW36ctSoR53/.\n");
		w.write("op 2:$6$s2test$eXCAJHcxCdr394SNl77CKUytOdatLhvq29mUhy11T8aC/g3o9RuXMbaI4.u9BmiqfFCAEtTHgwW36ctSoR53/.\n");
		w.close();

		// the database of the copy, with a device whose agent does SSO
		System.setProperty(DatabaseManager.ROOT_PROPERTY, root.getAbsolutePath());
		// With ROOT_PROPERTY pointing at the copy, the storage and database opened here are the
		// copy's, which the server process later uses too.
		ConstructionStorage.initialize();
		AddressableDevice d = new AddressableDevice();
		d.setDeviceName("ssodevice");
		d.setIpAddress(AGENT);
		assertTrue(d.addDevice());
		d.setSsoSupport("1");
		// SSO support is set on the device after addDevice has stored it, and its key is kept for
		// the /SSO requests.
		deviceId = d.getDeviceDbKey();
		// The database is closed in this JVM before the server process is started on the same
		// root.
		DatabaseManager.theDatabase.shutdown();

		https = freePort();
		http = freePort();
		System.setProperty("agentstandin.addresses", AGENT);
		// The agent is told to fetch the server's certificate over plain HTTP, so the http port
		// must be chosen before the agent starts.
		System.setProperty("agentstandin.serverCert", "http://localhost:" + http + "/GetCertificate");
		agent = new DeviceAgentStandIn(new File(root, "agentdata"), root);
		agent.start();
		// The child JVM reuses this JVM's java binary, library path and class path. Ports and the
		// keystore password go in as system properties, the working directory is the copy, and
		// stdout and stderr both go to server.log.
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Djava.library.path=" + System.getProperty("java.library.path"), "-DhttpsPort=" + https, "-DhttpPort=" + http,
			"-DkeystorePassword=" + KEYSTORE_PASSWORD,
			"-cp", System.getProperty("java.class.path"), "compaq.main.InsightXE")
			.directory(root).redirectErrorStream(true).redirectOutput(new File(root, "server.log")).start();
		// Polls server.log every 300 ms for up to 90 s. The assert fails as soon as the process
		// has exited or the deadline has passed without the line appearing.
		long end = System.currentTimeMillis() + 90000;
		while (!new String(Files.readAllBytes(new File(root, "server.log").toPath())).contains("Server started")) {
			assertTrue("server started", server.isAlive() && System.currentTimeMillis() < end);
			Thread.sleep(300);
		}
	}

	@AfterClass
	public static void stop() throws Exception
	{
		// A failing /shutdown request is ignored; if the process has not ended within 20 s, it is
		// killed.
		if (server != null) {
			try {
				get("/shutdown", null);
			} catch (Exception e) {
			}
			if (!server.waitFor(20, java.util.concurrent.TimeUnit.SECONDS))
				server.destroyForcibly();
		}
		if (agent != null)
			agent.stop();
		if (root != null)
			deleteTree(root);
	}

	// ---------------------------------------------------------------- S1 start, login, certificate

	@Test
	public void loginRightAndWrongAndStaleCookie() throws Exception
	{
		// The first plain GET already sets a session cookie, which the login post must carry.
		Resp form = get("/", null);
		assertEquals(200, form.code);
		assertTrue(form.body.contains("LoginForm"));
		assertNotNull(form.cookie);

		// A wrong password gives 400 and the form again, not a redirect.
		Resp wrong = login(form.cookie, "superuser", "nope", "");
		assertEquals(400, wrong.code);
		assertTrue(wrong.body.contains("LoginForm"));

		// Logs in with a fresh pre-login cookie; success is a 302 to the RedirectUrl that login
		// sends.
		Resp right = login(get("/", null).cookie, "superuser", "password", "");
		assertEquals(302, right.code);
		assertTrue(right.location.endsWith("/ui/jsp/appFrame.jsp"));
		Resp page = get("/ui/jsp/appFrame.jsp", right.cookie);
		assertEquals(200, page.code);
		assertTrue(page.body.contains("<applet"));
		// a form with the user name and password only: the default language and the top page
		Resp bare = post("/", get("/", null).cookie, "UserName=superuser&Password=password");
		assertEquals(302, bare.code);
		assertTrue(bare.location, bare.location.endsWith("/"));

		// a cookie of an earlier start
		String[] parts = right.cookie.split(":");
		// Keeps the first colon-separated field of a real cookie and replaces the rest, making a
		// cookie that this server run did not issue.
		Resp stale = get("/ui/jsp/appFrame.jsp", parts[0] + ":12345:null");
		assertTrue(stale.body.contains("earlier start"));

		// plain http points to https
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + http + "/").openConnection();
		// The plain-HTTP reply must contain the HTTPS address with its port.
		assertTrue(new String(c.getInputStream().readAllBytes()).contains("https://localhost:" + https + "/"));
	}

	@Test
	public void certificateDownload() throws Exception
	{
		Resp bin = get("/GetCertificate?format=binary", null);
		assertEquals(200, bin.code);
		// The binary format is a serialized Vector whose first element holds the certificate's
		// encoded bytes. Without format, the reply is PEM text.
		Vector chain = (Vector) new ObjectInputStream(new ByteArrayInputStream(bin.bytes)).readObject();
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
			.generateCertificate(new ByteArrayInputStream((byte[]) chain.elementAt(0)));
		assertNotNull(cert.getSubjectX500Principal());
		assertTrue(get("/GetCertificate", null).body.startsWith("-----BEGIN CERTIFICATE-----"));
	}

	@Test
	public void manyQuickRequestsFromJava() throws Exception
	{
		// more than Jigsaw's 32 clients: each reply says the connection closes, so none is held
		for (int i = 0; i < 40; i++)
			assertEquals(200, get("/GetCertificate", null).code);
	}

	/** A post holding the browser's locale and time zone, as the frame applet's first one does, is taken. */
	@Test
	public void appletPostOfTheBrowsersTimeZone() throws Exception
	{
		Vector tz = new Vector();
		tz.addElement(Locale.getDefault());
		tz.addElement(TimeZone.getDefault());
		Vector events = new Vector();
		// Builds one asynchronous event whose data is a Vector of the default Locale and TimeZone.
		// It is wrapped in an EVENTS_AVAIL packet inside a Vector and serialized with Java object
		// streams.
		events.addElement(new NetAutomationEventRequest(this, 0, tz, null, NetAutomationEventRequest.REQUEST_ASYNCHRONOUS,
			NetAutomationEventRequest.REPLYDATA_SERIALIZED));
		Vector packets = new Vector();
		packets.addElement(new NetSupportPacket(0, NetSupportPacket.EVENTS_AVAIL, events));
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ObjectOutputStream o = new ObjectOutputStream(b);
		o.writeObject(packets);
		o.close();
		// The post goes on its own connection because the body is binary and the reply is read as
		// a serialized object, which must be a Vector.
		HttpsURLConnection c = (HttpsURLConnection) new URL("https://localhost:" + https + "/PostSerializedData").openConnection();
		c.setSSLSocketFactory(trustAll().getSocketFactory());
		c.setHostnameVerifier((h, s) -> true);
		c.setRequestProperty("Cookie", "COMPAQ-HMMA=" + superuser());
		c.setRequestProperty("Content-Type", "application/octet-stream");
		c.setDoOutput(true);
		c.getOutputStream().write(b.toByteArray());
		c.getOutputStream().close();
		assertEquals(200, c.getResponseCode());
		assertTrue(new ObjectInputStream(c.getInputStream()).readObject() instanceof Vector);
	}

	// ---------------------------------------------------------------- S2 logout

	@Test
	public void logout() throws Exception
	{
		String cookie = superuser();
		Resp out = get("/logout", cookie);
		assertEquals(200, out.code);
		// Logout sets a replacement cookie whose first field is -1.
		assertTrue(out.cookie.startsWith("-1:"));
		// the old session is gone: the login form again
		assertTrue(get("/ui/jsp/appFrame.jsp", cookie).body.contains("LoginForm"));
	}

	// ---------------------------------------------------------------- S6 users, S2 /Admin, S4 SSO

	@Test
	public void userAddLoginAdminSsoRemove() throws Exception
	{
		String su = superuser();
		String page = "/ui/jsp/XeHdr.jsp?PageName=UserProperty";
		// no domain: the machine's name, as the login takes it
		Resp add = post(page, su, "action=add&domainName=&userName=op1&userClass=OPERATOR&deviceAccess=ADMINISTRATOR");
		// With an empty domain the server names the user host\op1, where host is this machine's
		// name.
		assertTrue(add.body, add.body.contains("Added " + host + "\\op1"));
		assertTrue(get(page, su).body.contains("op1"));

		Resp op = login(get("/", null).cookie, "op1", "secret1", "");
		assertEquals(302, op.code);
		// the user page and /...Admin need a superuser
		assertTrue(get(page, op.cookie).body.contains("needs a superuser"));
		// For an operator, the keystore admin address redirects to the frame page instead of
		// opening.
		Resp admin = get("/ui/KeystoreAdmin", op.cookie);
		assertEquals(302, admin.code);
		assertTrue(admin.location.endsWith("/ui/jsp/appFrame.jsp"));

		// single sign-on to the device agent
		String target = "https://" + AGENT + ":2381/vcagent/log?task=7";
		Resp sso = get("/SSO?DID=" + deviceId + "&URL=" + target, op.cookie);
		assertEquals(302, sso.code);
		// The server redirects to the agent's /Proxy/SSO with a token, the URL-encoded
		// domain-qualified user name and the unchanged target.
		assertTrue(sso.location, sso.location.startsWith("https://" + AGENT + ":2381/Proxy/SSO?TKN="));
		assertTrue(sso.location.contains("&UN=" + enc(host + "\\op1") + "&UA=4&URL=" + target));
		// The full agent URL is fetched directly. The agent answers with a redirect to the target
		// and sets its own cookie, which is kept in agentCookie.
		Resp atAgent = fetch("GET", sso.location, null, null);
		assertEquals(302, atAgent.code);
		assertEquals(target, atAgent.location);
		// a user name with a space
		post(page, su, "action=add&domainName=&userName=" + enc("op 2") + "&userClass=OPERATOR&deviceAccess=ADMINISTRATOR");
		// URLEncoder sends the space as +. The account op 2 must still sign in, and its SSO
		// redirect must be accepted by the agent.
		Resp op2 = login(get("/", null).cookie, "op 2", "secret1", "");
		Resp sso2 = get("/SSO?DID=" + deviceId + "&URL=" + target, op2.cookie);
		assertEquals(302, fetch("GET", sso2.location, null, null).code);
		// a URL on another host is refused, a page of this server is taken
		assertEquals(400, get("/SSO?DID=" + deviceId + "&URL=https://127.0.0.48/", op.cookie).code);
		// A path on this server is taken as the target, where the other host above was refused.
		assertTrue(get("/SSO?DID=" + deviceId + "&URL=/ui/jsp/appFrame.jsp", op.cookie).location.endsWith("/ui/jsp/appFrame.jsp"));
		HttpsURLConnection log = (HttpsURLConnection) new URL(target).openConnection();
		log.setSSLSocketFactory(trustAll().getSocketFactory());
		log.setHostnameVerifier((h, s) -> true);
		// The agent cookie from the SSO step is what lets this direct request reach the task log.
		log.setRequestProperty("Cookie", atAgent.agentCookie);
		assertTrue(new String(log.getInputStream().readAllBytes()).startsWith("task 7 log"));

		Resp update = post(page, su, "action=update&domainName=" + enc(host) + "&userName=op1&userClass=USER&deviceAccess=NONE");
		assertTrue(update.body.contains("Updated"));
		Resp remove = post(page, su, "action=remove&domainName=" + enc(host) + "&userName=op1");
		assertTrue(remove.body.contains("Removed"));
		// After update and remove, the account can no longer sign in.
		assertEquals(400, login(get("/", null).cookie, "op1", "secret1", "").code);
	}

	// ---------------------------------------------------------------- S7 keystore

	@Test
	public void keystoreExportAndTrustedImport() throws Exception
	{
		String su = superuser();
		String page = "/ui/jsp/XeHdr.jsp?PageName=KeystoreAdmin";
		Resp exp = post(page, su, "action=exportserv");
		// The export must report done and not the not-available message; the exported PEM is then
		// served under /ui/certificates.
		assertTrue(exp.body, exp.body.contains("exportserv done") && !exp.body.contains("not available"));
		String pem = get("/ui/certificates/servcert.cer", su).body;
		assertTrue(pem.startsWith("-----BEGIN CERTIFICATE-----"));

		// the server's own certificate, imported again as a trusted one, then exported and deleted
		Resp imp = post(page, su, "action=import&cert=" + enc(pem));
		// The re-imported certificate is stored under the alias trustedcert1, which the export and
		// delete steps then name.
		assertTrue(imp.body, imp.body.contains("import done") && imp.body.contains("trustedcert1"));
		assertTrue(post(page, su, "action=export&alias=trustedcert1").body.contains("BEGIN CERTIFICATE"));
		assertTrue(post(page, su, "action=delete&alias=trustedcert1").body.contains("delete done"));

		// the first password, given as a setting, is the current one
		assertTrue(post(page, su, "action=password&oldPassword=" + KEYSTORE_PASSWORD + "&newPassword=second-secret").body.contains("password done"));
	}

	// ---------------------------------------------------------------- helpers

	static String superuser() throws Exception
	{
		// Each call logs in again and returns the new session's cookie, so tests never share a
		// session.
		Resp r = login(get("/", null).cookie, "superuser", "password", "");
		assertEquals(302, r.code);
		return r.cookie;
	}

	static Resp login(String cookie, String user, String password, String domain) throws Exception
	{
		// Every field is URL-encoded, and the domain may be empty; success redirects to the frame
		// page.
		return post("/", cookie, "UserName=" + enc(user) + "&Password=" + enc(password) + "&DomainName=" + enc(domain)
			+ "&RequestLanguage=en&ColorDepth=24&RedirectUrl=/ui/jsp/appFrame.jsp");
	}

	/**
	 * Holds one reply: the status, Location, the server's COMPAQ-HMMA cookie, the agent's cookie,
	 * and the body as bytes and as UTF-8 text.
	 */
	static class Resp
	{
		int code;
		String location, cookie, agentCookie, body;
		byte[] bytes;
	}

	static Resp get(String path, String cookie) throws Exception
	{
		return fetch("GET", "https://localhost:" + https + path, cookie, null);
	}

	static Resp post(String path, String cookie, String body) throws Exception
	{
		return fetch("POST", "https://localhost:" + https + path, cookie, body);
	}

	/**
	 * Redirects are not followed, so tests see each 302 and its Location. The cookie goes out
	 * under the COMPAQ-HMMA name, and a body is sent form-encoded in UTF-8.
	 */
	static Resp fetch(String method, String url, String cookie, String body) throws Exception
	{
		HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
		c.setSSLSocketFactory(trustAll().getSocketFactory());
		c.setHostnameVerifier((h, s) -> true);
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod(method);
		if (cookie != null)
			c.setRequestProperty("Cookie", "COMPAQ-HMMA=" + cookie);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		Resp r = new Resp();
		r.code = c.getResponseCode();
		r.location = c.getHeaderField("Location");
		// Searches all Set-Cookie values for the server's cookie. 12 is the length of
		// "COMPAQ-HMMA=", and the value ends at the first ';' or at the end of the header.
		for (String h : c.getHeaderFields().getOrDefault("Set-Cookie", new Vector<String>()))
			if (h.startsWith("COMPAQ-HMMA="))
				r.cookie = h.substring(12, h.indexOf(';') < 0 ? h.length() : h.indexOf(';'));
		if (r.cookie == null)
			r.cookie = cookie;	// kept, as a browser keeps it
		// getHeaderField returns the last Set-Cookie value. When that is not the server's cookie,
		// its name=value part is kept for requests to the agent.
		String set = c.getHeaderField("Set-Cookie");	// the device agent's, whatever the case of its name
		if (set != null && !set.startsWith("COMPAQ-HMMA="))
			r.agentCookie = set.split(";")[0];
		// getInputStream throws for 4xx and 5xx statuses, so their body comes from the error
		// stream. That stream may be null, which gives an empty body.
		InputStream in = r.code < 400 ? c.getInputStream() : c.getErrorStream();
		r.bytes = in == null ? new byte[0] : in.readAllBytes();
		r.body = new String(r.bytes, "UTF-8");
		return r;
	}

	static SSLContext trustAll() throws Exception
	{
		SSLContext ctx = SSLContext.getInstance("TLS");
		// Accepts any certificate chain. Together with the always-true hostname verifier, this
		// lets the client connect whatever certificate the server or agent presents.
		ctx.init(null, new TrustManager[] { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] c, String t) {}
			public void checkServerTrusted(X509Certificate[] c, String t) {}
			public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
		} }, null);
		return ctx;
	}

	/**
	 * Form encoding in UTF-8, the same charset fetch writes bodies in.
	 */
	static String enc(String s) throws Exception
	{
		return URLEncoder.encode(s, "UTF-8");
	}

	static int freePort() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read and then released for the server
		// to bind.
		ServerSocket s = new ServerSocket(0);
		int p = s.getLocalPort();
		s.close();
		return p;
	}

	static void copy(Path from, Path to) throws Exception
	{
		try (Stream<Path> all = Files.walk(from)) {
			// Files.walk lists each directory before its contents, so target directories exist
			// before files are copied into them. relativize's string is resolved against the
			// target root.
			for (Path p : (Iterable<Path>) all::iterator) {
				Path t = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(t);
				else
					Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
			}
		}
	}

	static void deleteTree(File f)
	{
		// Children are deleted first because File.delete does not remove a non-empty directory.
		// listFiles is null for a plain file, and delete results are not checked.
		File[] list = f.listFiles();
		if (list != null)
			for (File c : list)
				deleteTree(c);
		f.delete();
	}
}
