package compaq.Devices.SWDeployment;

import agentstandin.DeviceAgentStandIn;

import com.sun.net.httpserver.HttpServer;

import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.Devices.DeviceUrlType;
import compaq.Operations.TaskRunner;
import compaq.Security.SSLKeystore;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.database.GlobalSettings;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;

/**
 * The device agents of the software deployment tests: the two managed devices of TaskRunner
 * (127.0.0.2 and 127.0.0.3) get a version control agent, the proxy that signs requests on, and
 * (the second) the software repository, all served by the agent stand-in on their port 2381.
 * The agents' events go to a receiver on a loopback port that hands them to
 * SWAgentEventHandler.dispatchEvent, as the server's /cpqevent does. Devices are linked by
 * address, and requests are signed with the server key (made as on the server's first start)
 * for the tasks' user superuser, given administrator access to the devices.
 */
public class AgentRunner
{
	private static boolean ready = false;

	public static DeviceAgentStandIn agents;
	public static File agentState;
	public static int eventPort;

	public static synchronized void init() throws Exception
	{
		if (ready)
			return;
		TaskRunner.init();
		if (System.getenv("SWDEBUG") != null) {
			for (String n : new String[] { "SoftwareDeployment", "STE", "SsoSteSupport", "TaskExecutors" }) {
				compaq.Utility.DebugOutput.getDebugSubsystem(n).setLevel(40);
				compaq.Utility.DebugOutput.getDebugSubsystem(n).setEnabled(true);
			}
		}
		// the server key that signs the proxy requests
		Method m = Class.forName("compaq.main.InsightXE").getDeclaredMethod("makeKeystoreIfAbsent");
		m.setAccessible(true);
		m.invoke(null);
		SSLKeystore.init();
		GlobalSettings.setProperty(GlobalSettings.DEVICE_LINK_FORMAT, "2");
		// the tasks' user signs on to the devices as an administrator (the internal superuser has
		// no device access of its own; domain accounts get theirs in the user's properties)
		WbemUser.getUser("superuser").setAutomaticDeviceAuthentication(UserClass.ADMIN);

		// the event receiver
		HttpServer events = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 10);
		events.createContext("/cpqevent", x -> {
			String body = new String(x.getRequestBody().readAllBytes(), "UTF-8");
			boolean ok = SWAgentEventHandler.dispatchEvent(x.getRemoteAddress().getAddress().getHostAddress(), body);
			byte[] b = (ok ? "OK" : "Unknown event").getBytes("UTF-8");
			x.sendResponseHeaders(ok ? 200 : 400, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		events.start();
		eventPort = events.getAddress().getPort();

		// the agents
		agentState = Files.createTempDirectory("agentstandin").toFile();
		// the devices take the server's certificate (as from the server's /GetCertificate)
		File cert = new File(agentState, "server.cer");
		Files.write(cert.toPath(), SSLKeystore.xeKey.getServerCertificate().getEncoded());
		System.setProperty("agentstandin.serverCert", cert.toURI().toString());
		System.setProperty("agentstandin.addresses", "127.0.0.2,127.0.0.3");
		System.setProperty("agentstandin.eventUrl", "http://127.0.0.1:" + eventPort + "/cpqevent");
		agents = new DeviceAgentStandIn(new File("../stubs/agentstandin"), agentState);
		agents.eventDelay = 200;
		agents.start();

		agentDevice(TaskRunner.dev1);
		agentDevice(TaskRunner.dev2);
		TaskRunner.dev2.setDeviceUrl(DeviceUrlType.getUrlTypeByName("compaq.hmmo.vcrepository"), "");
		ready = true;
	}

	static void agentDevice(AddressableDevice d)
	{
		// servers (product type 1, the catalog's division 1)
		d.setProductType(1);
		d.setHttpEnabled(1);
		d.setSteSupport("1");
		d.update();
		d.setDeviceUrl(DeviceUrlType.getUrlTypeByName(Device.DEVICE_URLTYPE_VERSIONCONTROLAGENT), "");
	}

	/** posts an agent's event to the receiver from the device's address */
	public static void postEvent(String fromAddress, String xml) throws Exception
	{
		byte[] b = xml.getBytes("UTF-8");
		try (Socket s = new Socket(InetAddress.getByName("127.0.0.1"), eventPort, InetAddress.getByName(fromAddress), 0))
		{
			OutputStream o = s.getOutputStream();
			o.write(("POST /cpqevent HTTP/1.0\r\nHost: 127.0.0.1\r\nContent-Type: text/xml\r\nContent-Length: " + b.length
				+ "\r\n\r\n").getBytes("US-ASCII"));
			o.write(b);
			o.flush();
			s.getInputStream().readAllBytes();
		}
	}

	/** what the agents recorded as installed */
	public static String installs() throws Exception
	{
		File f = new File(agentState, "installs.log");
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
	}

	/** waits up to 30 s for the query's single integer to reach the value */
	public static void await(String sql, int value) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		int got = -1;
		while (System.currentTimeMillis() < end)
		{
			got = compaq.database.DatabaseUtils.getOneInteger(sql);
			if (got == value)
				return;
			Thread.sleep(200);
		}
		throw new AssertionError(sql + ": " + got + ", expected " + value);
	}
}
