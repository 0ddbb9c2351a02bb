package compaq.http;

import compaq.Security.GetCertificateHandler;
import compaq.Security.SSLKeystore;
import compaq.Security.SecurityFilter;
import compaq.Security.SsoHandler;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.ShutdownMethod;
import compaq.netsupport.PostSerializedDataHandler;
import compaq.Devices.SWDeployment.SWAgentEventHandler;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;

import org.w3c.jigsaw.frames.HTTPFrame;
import org.w3c.jigsaw.http.httpd;
import org.w3c.tools.resources.ContainerResource;
import org.w3c.tools.resources.DirectoryResource;
import org.w3c.tools.resources.FileResource;
import org.w3c.tools.resources.FramedResource;
import org.w3c.tools.resources.Resource;
import org.w3c.tools.resources.ResourceContext;
import org.w3c.tools.resources.ResourceFrame;
import org.w3c.tools.resources.ResourceReference;
import org.w3c.tools.resources.indexer.IndexersCatalog;
import org.w3c.tools.resources.indexer.SampleResourceIndexer;
import org.w3c.tools.resources.indexer.TemplateContainer;
import org.w3c.util.ObservableProperties;
import org.w3c.www.mime.MimeType;

/**
 * The web server: Jigsaw's httpd on the HTTP port and httpsd (over the server keystore) on the
 * HTTPS port, both serving the web root www/ of the install root.
 * <p>
 * Settings come from config/server.props in the install root:
 * <pre>
 *   httpPort=280        plain HTTP (answered with a page that points to HTTPS)
 *   httpsPort=50000     HTTPS
 * </pre>
 * Each server keeps its Jigsaw resource store under jigsaw/&lt;server&gt;/ in the install root.
 * The store is made anew at every start: the root directory resource gets SecurityFilter on its
 * frame (every request is checked), the resources /GetCertificate, /SSO, /PostSerializedData,
 * /shutdown and /logout, and an indexer that serves the files of www/ by their extension; *.jsp files
 * are host pages (HostPageResource).
 */
public class JigsawConfig implements ShutdownMethod
{
	public static DebugSubsystem httpDebug = DebugOutput.getDebugSubsystem("Http");

	public static JigsawConfig jConfig = new JigsawConfig();

	public static final String SETTINGS_FILE = "config/server.props";

	private Properties settings = new Properties();
	private int httpPort = 280;
	private int httpsPort = 50000;
	private httpd httpServer = null;
	private httpd httpsServer = null;

	private JigsawConfig()
	{
		File f = new File(SETTINGS_FILE);
		if (f.exists()) {
			try {
				FileInputStream in = new FileInputStream(f);
				try {
					settings.load(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				DebugOutput.log(httpDebug, 1, "JigsawConfig: cannot read " + f + ": " + e);
			}
		}
		httpPort = Integer.parseInt(getSetting("httpPort", "280"));
		httpsPort = Integer.parseInt(getSetting("httpsPort", "50000"));
	}

	public int getHttpPort()
	{
		return httpPort;
	}

	public int getHttpsPort()
	{
		return httpsPort;
	}

	/** A value of config/server.props (a system property of the same name wins). */
	public String getSetting(String key, String def)
	{
		return System.getProperty(key, settings.getProperty(key, def)).trim();
	}

	/** Starts HTTPS, then HTTP. A plain HTTP port that cannot be had is reported, not fatal. */
	public synchronized void startServers() throws Exception
	{
		String root = System.getProperty("user.dir");
		char[] pw = SSLKeystore.xeKey.getKeystorePassword();
		Properties p = serverProperties(root, "https-server", httpsPort);
		p.put("org.w3c.jigsaw.http.ClientFactory", "org.w3c.jigsaw.https.socket.SSLSocketClientFactory");
		p.put("org.w3c.jigsaw.ssl.security.provider", "SunJSSE");
		p.put("org.w3c.jigsaw.ssl.keystore.type", "JKS");
		p.put("org.w3c.jigsaw.ssl.keystore.path", new File(root, "config/certstor/CIMXE.keyStore").getAbsolutePath());
		p.put("org.w3c.jigsaw.ssl.keystore.password", new String(pw));
		httpsServer = new XeHttpsd();
		httpsServer.initialize(null, "https-server", new ObservableProperties(p));
		httpsServer.start();
		DebugOutput.log(httpDebug, 1, "HTTPS server on port " + httpsPort);

		try {
			httpServer = new XeHttpd();
			httpServer.initialize(null, "http-server", new ObservableProperties(serverProperties(root, "http-server", httpPort)));
			httpServer.start();
			DebugOutput.log(httpDebug, 1, "HTTP server on port " + httpPort);
		} catch (Exception e) {
			httpServer = null;
			System.out.println("HTTP server not started on port " + httpPort + ": " + e);
		}
	}

	private Properties serverProperties(String root, String id, int port)
	{
		File store = new File(root, "jigsaw/" + id);
		deleteTree(store);
		new File(store, "config/indexers").mkdirs();	// Jigsaw saves its indexers there
		Properties p = new Properties(System.getProperties());
		p.put("org.w3c.jigsaw.root", store.getAbsolutePath());
		p.put("org.w3c.jigsaw.space", new File(root, "www").getAbsolutePath());
		p.put("org.w3c.jigsaw.port", Integer.toString(port));
		p.put("org.w3c.jigsaw.version.counter", "4");
		p.put("org.w3c.jigsaw.root.name", "root");
		p.put("org.w3c.jigsaw.root.class", "org.w3c.jigsaw.resources.HttpDirectoryResource");
		p.put("org.w3c.jigsaw.serializer", "org.w3c.tools.resources.serialization.xml.XMLSerializer");
		p.put("org.w3c.jigsaw.keepAlive", "false");
		return p;
	}

	private static void deleteTree(File f)
	{
		File[] list = f.listFiles();
		if (list != null)
			for (int i = 0; i < list.length; i++)
				deleteTree(list[i]);
		f.delete();
	}

	/**
	 * Called by XeHttpd/XeHttpsd when the root is loaded: the file indexer, SecurityFilter on
	 * the root frame, and the server's own resources.
	 */
	void setupResources(httpd server)
	{
		try {
			setupIndexer(server);
			FramedResource root = server.getRoot();
			ResourceReference[] frames = root.getFramesReference();
			ResourceFrame frame = null;
			for (int i = 0; frames != null && i < frames.length && frame == null; i++) {
				Resource r = frames[i].lock();
				if (r instanceof HTTPFrame)
					frame = (ResourceFrame) r;
				frames[i].unlock();
			}
			if (frame == null) {
				frame = new HTTPFrame();
				root.registerFrame(frame, new Hashtable());
			}
			Hashtable defs = new Hashtable();
			defs.put("identifier", "security");
			frame.registerFrame(new SecurityFilter(), defs);

			ContainerResource dir = (ContainerResource) root;
			register(dir, "GetCertificate", new GetCertificateHandler());
			register(dir, "SSO", new SsoHandler());
			register(dir, "PostSerializedData", new PostSerializedDataHandler());
			register(dir, "shutdown", new ShutdownHandler());
			register(dir, "logout", new LogoutHandler());
			register(dir, "cpqevent", new SWAgentEventHandler());
			ResourceReference ui = dir.lookup("ui");
			try {
				register((ContainerResource) ui.lock(), "navback", new NavBackHandler());
			} finally {
				ui.unlock();
			}
		} catch (Exception e) {
			System.out.println("JigsawConfig: cannot set up the resources of " + server.getIdentifier() + ": " + e);
			e.printStackTrace();
		}
	}

	private static void register(ContainerResource dir, String name, Resource r) throws Exception
	{
		Hashtable defs = new Hashtable();
		defs.put("identifier", name);
		dir.registerResource(name, r, defs);
	}

	private static final String[][] TYPES = {
		{ "*default*", "application/octet-stream" },
		{ "*noextension*", "application/octet-stream" },
		{ "html", "text/html" }, { "htm", "text/html" }, { "txt", "text/plain" }, { "log", "text/plain" },
		{ "css", "text/css" }, { "js", "application/x-javascript" }, { "xml", "text/xml" },
		{ "csv", "text/csv" }, { "gif", "image/gif" }, { "jpg", "image/jpeg" }, { "jpeg", "image/jpeg" },
		{ "png", "image/png" }, { "ico", "image/x-icon" }, { "jar", "application/java-archive" },
		{ "class", "application/java-vm" }, { "der", "application/x-x509-ca-cert" },
		{ "cer", "application/x-x509-ca-cert" }, { "csr", "application/pkcs10" },
		{ "exe", "application/octet-stream" }, { "props", "text/plain" },
	};

	/** The "default" indexer: a file resource per extension, a directory resource per folder. */
	private static void setupIndexer(httpd server) throws Exception
	{
		IndexersCatalog catalog = server.getIndexersCatalog();
		ResourceReference rr = catalog.lookup("default");
		if (rr == null) {
			Hashtable d = new Hashtable();
			d.put("identifier", "default");
			d.put("context", new ResourceContext(server.getDefaultContext()));
			SampleResourceIndexer indexer = new SampleResourceIndexer();
			indexer.initialize(d);
			catalog.registerResource("default", indexer, null);
			rr = catalog.lookup("default");
		}
		SampleResourceIndexer indexer = (SampleResourceIndexer) rr.lock();
		try {
			ResourceReference er = indexer.lookup("extensions");
			TemplateContainer exts = (TemplateContainer) er.lock();
			try {
				for (int i = 0; i < TYPES.length; i++)
					addTemplate(exts, TYPES[i][0], new FileResource(), TYPES[i][1]);
				addTemplate(exts, "jsp", new HostPageResource(), null);
			} finally {
				er.unlock();
			}

			ResourceReference dr = indexer.lookup("directories");
			TemplateContainer dirs = (TemplateContainer) dr.lock();
			try {
				Hashtable d = new Hashtable();
				d.put("identifier", "*default*");
				DirectoryResource dir = new org.w3c.jigsaw.resources.DirectoryResource();
				dir.initialize(d);
				dirs.registerResource("*default*", dir, null);
				dir.registerFrame(new HTTPFrame(), new Hashtable());
			} finally {
				dr.unlock();
			}
		} finally {
			rr.unlock();
		}
	}

	private static void addTemplate(TemplateContainer exts, String name, FramedResource r, String type) throws Exception
	{
		Hashtable d = new Hashtable();
		d.put("identifier", name);
		r.initialize(d);
		exts.registerResource(name, r, null);
		if (type != null) {
			Hashtable fd = new Hashtable();
			fd.put("content-type", new MimeType(type));
			r.registerFrame(new HTTPFrame(), fd);
		}
	}

	/** Stops both servers. */
	public synchronized void shutdown()
	{
		stop(httpServer);
		stop(httpsServer);
	}

	private static void stop(httpd server)
	{
		if (server == null)
			return;
		try {
			server.shutdown();
		} catch (NullPointerException e) {
			// httpd.shutdown ends by removing itself from a ServerHandlerManager; these
			// servers run without one
		}
	}
}
