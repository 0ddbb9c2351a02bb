package compaq.Devices.SWDeployment;

import agentstandin.DeviceAgentStandIn;

import compaq.Operations.TaskRunner;
import compaq.Security.SSLKeystore;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.database.GlobalSettings;
import compaq.http.JigsawConfig;
import compaq.main.InsightXE;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/**
 * The device agents of the software deployment tests: the two managed devices of TaskRunner
 * (127.0.0.2 and 127.0.0.3) get a version control agent, the software repository, the proxy
 * that signs requests on and the settings provider, all served by the agent stand-in on their
 * port 2381, and are identified by an identification task. The server's web server runs as the
 * server starts it (keystore, then JigsawConfig on free ports), and the agents' events go to its
 * /cpqevent. Devices are linked by address, and requests are signed with the server key for the
 * tasks' user superuser, given administrator access to the devices.
 */
public class AgentRunner
{
	private static boolean ready = false;

	public static DeviceAgentStandIn agents;
	public static File agentState;
	public static URI eventUrl;

	public static synchronized void init() throws Exception
	{
		if (ready)
			return;
		System.setProperty("httpsPort", String.valueOf(freePort()));
		System.setProperty("httpPort", String.valueOf(freePort()));
		TaskRunner.init();
		// the server key that signs the proxy requests, and the web server
		InsightXE.makeKeystoreIfAbsent();
		SSLKeystore.init();
		JigsawConfig.jConfig.startServers();
		eventUrl = new URI("http://127.0.0.1:" + JigsawConfig.jConfig.getHttpPort() + "/cpqevent");
		GlobalSettings.setProperty(GlobalSettings.DEVICE_LINK_FORMAT, "2");
		// the tasks' user signs on to the devices as an administrator (the internal superuser has
		// no device access of its own; domain accounts get theirs in the user's properties)
		WbemUser.getUser("superuser").setAutomaticDeviceAuthentication(UserClass.ADMIN);

		// the agents
		agentState = Files.createTempDirectory("agentstandin").toFile();
		// the devices take the server's certificate from its /GetCertificate
		System.setProperty("agentstandin.serverCert", "http://127.0.0.1:" + JigsawConfig.jConfig.getHttpPort() + "/GetCertificate");
		System.setProperty("agentstandin.addresses", "127.0.0.2,127.0.0.3");
		System.setProperty("agentstandin.eventUrl", eventUrl.toString());
		agents = new DeviceAgentStandIn(new File(System.getProperty("basedir", ".."), "stubs/agentstandin"), agentState);
		agents.eventDelay = 200;
		agents.start();

		// identified, as servers (product type 1, the catalog's division 1)
		assertEquals(2, TaskRunner.job(TaskRunner.run("Identification", "operationsIdentification", null,
			new int[] { TaskRunner.noticeOf(TaskRunner.dev1), TaskRunner.noticeOf(TaskRunner.dev2) }))[0]);
		ready = true;
	}

	static int freePort() throws Exception
	{
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/** posts an agent's event to the server's /cpqevent from the device's address */
	public static void postEvent(String fromAddress, String xml) throws Exception
	{
		DeviceAgentStandIn.postEvent(eventUrl, fromAddress, xml);
	}

	/** what the agents recorded as installed */
	public static String installs() throws Exception
	{
		File f = new File(agentState, "installs.log");
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
	}

	/** waits up to 30 s for the query's single integer, values as its ? parameters, to reach the value */
	public static void await(String sql, int value, Object... values) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		int got = -1;
		while (System.currentTimeMillis() < end)
		{
			got = compaq.database.TestDatabase.getInt(sql, values);
			if (got == value)
				return;
			Thread.sleep(200);
		}
		throw new AssertionError(sql + ": " + got + ", expected " + value);
	}
}
