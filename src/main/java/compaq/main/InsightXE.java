package compaq.main;

import compaq.Automation.ConstructionStorage;
import compaq.Automation.InitializationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Security.SSLKeystore;
import compaq.Security.SessionList;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.PasswordString;
import compaq.Utility.ShutdownMethod;
import compaq.Utility.ShutdownProcess;
import compaq.database.DatabaseManager;
import compaq.database.GlobalSettings;
import compaq.Discovery.DiscoverXeLocalHost;
import compaq.Discovery.IpRangeDiscovery;
import compaq.http.JigsawConfig;
import compaq.netsupport.ServerForwarder;
import compaq.OperationalGroup.TaskScheduler;
import compaq.Reports.ReportSetup;
import compaq.Devices.SWDeployment.SWRepositoryEventHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.security.SecureRandom;

/**
 * The server program. Run it with the install root (the folder holding config/, construction/
 * and www/) as the working directory. In order it records the start time, opens the database
 * and the settings, builds the construction engine, loads the users and sessions, the keystore
 * (made for this host at the first start), adds the server event forwarder, starts the web
 * server (compaq.http.JigsawConfig) and the discovery run (compaq.Discovery.IpRangeDiscovery),
 * and registers what is to be done at shutdown.
 */
public class InsightXE
{
	public static DebugSubsystem startDebug = DebugOutput.getDebugSubsystem("Startup");

	/** Stamped once per start; a cookie carrying another value belongs to an earlier start. */
	private static final String mapleStartTime = Long.toString(System.currentTimeMillis());

	static final String KEYSTORE = "config/certstor/CIMXE.keyStore";

	public static String GetMapleStartTimeString()
	{
		return mapleStartTime;
	}

	public static void main(String[] args)
	{
		System.out.println("Server starting in " + System.getProperty("user.dir") + ", start time " + GetMapleStartTimeString());
		try {
			// database and settings
			DatabaseManager db = DatabaseManager.theDatabase;
			System.out.println("Server " + GlobalSettings.getProperty("VersionString", "") );
			// the server's own device, added at the first start
			DiscoverXeLocalHost.getTheXeDevice();

			// engine, property store, message registry, constructions
			new ConstructionStorage();

			// users, sessions, keystore
			WbemUser.loadUsers();
			SessionList session = SessionList.sessionList;
			makeKeystoreIfAbsent();
			SSLKeystore.init();

			// unlistened events for a session go to the session's applets
			ServerForwarder.start();

			// report items on a new database, repository events, the task scheduler
			ReportSetup.initIfNew();
			new SWRepositoryEventHandler().start();
			TaskScheduler.start();
			InterconnectEngine.maEngine.fireEvent(new InitializationEvent(InterconnectEngine.maEngine));

			// the web server
			JigsawConfig.jConfig.startServers();
			IpRangeDiscovery.start();

			// shutdown: the web server first, then the engine, the database last
			ShutdownProcess.addShutdownMethod(db);
			ShutdownProcess.addShutdownMethod(new ShutdownMethod() {
				public void shutdown() {
					if (ConstructionStorage.constructionDb != null)
						ConstructionStorage.constructionDb.destroy();
				}
			});
			ShutdownProcess.addShutdownMethod(JigsawConfig.jConfig);

			System.out.println("Server started: https port " + JigsawConfig.jConfig.getHttpsPort()
				+ ", http port " + JigsawConfig.jConfig.getHttpPort());
		} catch (Throwable t) {
			System.out.println("Server start failed: " + t);
			t.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Makes the server keystore (JKS, alias servercertificate, a self-signed certificate for
	 * this host, named "CN=<host>, O=..." as SSLKeystore reads it) with the JDK's keytool, and the
	 * files keeping its password, when there is no keystore yet. The password is the setting
	 * keystorePassword of config/server.props (a system property of the same name wins) when it
	 * is given, else a random one.
	 */
	public static void makeKeystoreIfAbsent() throws Exception
	{
		File ks = new File(KEYSTORE);
		if (ks.exists())
			return;
		ks.getParentFile().mkdirs();
		String host = "localhost";
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
		}
		String pw = JigsawConfig.jConfig.getSetting("keystorePassword", "");
		if (pw.length() == 0) {
			byte[] b = new byte[12];
			new SecureRandom().nextBytes(b);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < b.length; i++)
				sb.append(Integer.toHexString((b[i] & 0xff) | 0x100).substring(1));
			pw = sb.toString();
		}
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		ProcessBuilder pb = new ProcessBuilder(keytool, "-genkeypair", "-alias", "servercertificate",
			"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-storetype", "JKS",
			"-dname", "CN=" + host + ", O=Management Server", "-ext", "SAN=dns:" + host + ",dns:localhost,ip:127.0.0.1",
			"-keystore", ks.getPath(), "-storepass:env", "XE_STOREPASS", "-keypass:env", "XE_STOREPASS");
		pb.environment().put("XE_STOREPASS", pw);
		pb.redirectErrorStream(true);
		pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
		int rc = pb.start().waitFor();
		if (rc != 0 || !ks.exists())
			throw new Exception("keytool could not make " + ks + " (exit " + rc + ")");
		// the keystore and its private key share the password
		writeFile("config/certstor/keyfile.3", PasswordString.toEncodedString(pw));
		writeFile("config/certstor/keyfile.7", PasswordString.toEncodedString(pw));
		DebugOutput.log(startDebug, 1, "Made the server keystore for " + host);
	}

	private static void writeFile(String name, String text) throws Exception
	{
		FileOutputStream out = new FileOutputStream(name);
		try {
			out.write(text.getBytes("ISO-8859-1"));
		} finally {
			out.close();
		}
	}
}
