package compaq.clustermonitor.mam.cmxmanager.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.ConstructionWrapper;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.clustermonitor.ClusterFixture;
import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.cmx.DataViewerRequest;
import compaq.clustermonitor.cmx.DataViewerResponse;
import compaq.clustermonitor.cmx.cpucmx.CpuData;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.automation.UIEventHandler;
import compaq.clustermonitor.mam.mammanager.data.DataManager;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.RunningCMX;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetRequest;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;

import java.io.File;
import java.net.InetAddress;
import java.util.Vector;

import org.junit.Assume;
import org.junit.Test;

/**
 * C3/C4 through the server's own constructions (CMX manager, CPU and MSCS CMXs) and the agent
 * stand-ins of ClusterFixture: two monitor sessions start the superuser's scope (1030), the CMXs
 * are started and their status comes back as 2030 replies; the CPU data viewer's GetData request
 * is answered with the node's values from the agent; the scope keeps running until its last
 * session goes (1031 from one, the close-model event 41 from the other), then the CMXs are
 * stopped and the scope's status is gone.
 */
public class CMXScopeMonitoringTest
{
	static final String SCOPE = "superuser";

	/** the events fired on the given message names */
	static Vector listen(String[] names)
	{
		final Vector seen = new Vector();
		AutomationListener l = new AutomationListener() {
			public void eventOccurred(AutomationEvent e)
			{
				seen.addElement(e);
			}
		};
		for (int i = 0; i < names.length; i++)
			InterconnectEngine.maEngine.addEventSink(l, names[i]);
		return seen;
	}

	static NetAutomationEventRequest uiRequest(int code, UserSession session)
	{
		ClientNetRequest r = new ClientNetRequest();
		r.setRequest(code);
		r.setParams(new String[] { GlobalSymbols.NAMEQUERYSTRING + SCOPE });
		NetAutomationEventRequest e = new NetAutomationEventRequest(r, GlobalSymbols.CMX_EVENTHDR + "UIRequest", r);
		e.setSession(session);
		return e;
	}

	/** the data an event carries: a reply's or request's parameter set, a GenericEvent's data */
	static Object data(Object e)
	{
		return (e instanceof NetAutomationEvent) ? ((NetAutomationEvent) e).getParameterSet() : ((GenericEvent) e).getData();
	}

	/** CMX requests of one kind (Start, Stop) seen so far */
	static int count(Vector seen, String request)
	{
		int n = 0;
		synchronized (seen) {
			for (int i = 0; i < seen.size(); i++) {
				Object d = data(seen.elementAt(i));
				if (d instanceof CmxRequest && !(d instanceof DataViewerRequest) && request.equals(((CmxRequest) d).getRequest()))
					n++;
			}
		}
		return n;
	}

	/** 2030 replies to the session, by "cmx/node" (node "-" for a cluster CMX) -> status */
	static java.util.Hashtable statuses(Vector seen, UserSession session)
	{
		java.util.Hashtable h = new java.util.Hashtable();
		synchronized (seen) {
			for (int i = 0; i < seen.size(); i++) {
				NetAutomationEvent e = (NetAutomationEvent) seen.elementAt(i);
				if (e.getSession() != session || !(e.getParameterSet() instanceof ClientNetResponse))
					continue;
				Object d = ((ClientNetResponse) e.getParameterSet()).getData();
				if (d instanceof CmxToUIStatus) {
					compaq.clustermonitor.cmx.CmxResponse r = ((CmxToUIStatus) d).getCmxResponse();
					h.put(r.getCmxName() + "/" + (r.getNodeName() == null ? "-" : r.getNodeName()), new Integer(r.getStatus()));
				}
			}
		}
		return h;
	}

	static void waitFor(String what, java.util.concurrent.Callable<Boolean> done) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			assertTrue("waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	static int running()
	{
		Vector v = DataManager.dataManager.getCMXRunningList();
		int n = 0;
		for (int i = 0; v != null && i < v.size(); i++)
			if (SCOPE.equals(((RunningCMX) v.elementAt(i)).getScopeId()))
				n++;
		return n;
	}

	@Test
	public void scopeMonitoringStartsAnswersDataViewerAndStops() throws Exception
	{
		ClusterFixture.init();
		String dir = new File(System.getProperty("user.dir")).getPath();
		String[] constructions = { "clusterCMXManager", "clusterCpuCmx", "clusterMscsCmx" };
		for (int i = 0; i < constructions.length; i++)
			assertTrue(constructions[i], new ConstructionWrapper(constructions[i], dir, "cluster.list").getIsLoaded());

		// the superuser's scope holds the cluster
		ClusterScopeProfile scope = new ClusterScopeProfile();
		scope.setName(SCOPE);
		Vector clusters = new Vector();
		clusters.addElement(ClusterProfile.getProfile(SCOPE, new Integer(ClusterFixture.cluster.getDeviceDbKey())));
		scope.setClusterProfileList(clusters);
		assertEquals(100, scope.insert());

		final Vector cmxRequests = listen(new String[] { GlobalSymbols.CMX_EVENTHDR + "CPU", GlobalSymbols.CMX_EVENTHDR + "MSCS" });
		final Vector replies = listen(new String[] { GlobalSymbols.UIRESPONSEEVENTSTR });
		final Vector dvReplies = listen(new String[] { "compaq.clustermonitor.CPU.dataresponse" });

		final UserSession a = new UserSession(WbemUser.getUser("superuser"), (InetAddress) null);
		final UserSession b = new UserSession(WbemUser.getUser("superuser"), (InetAddress) null);
		UIEventHandler mam = new UIEventHandler();

		// start: one Start per CMX of the scope (MSCS on the cluster, CPU on each node)
		mam.receiveEvent(uiRequest(1030, a));
		waitFor("3 CMX starts", () -> count(cmxRequests, GlobalSymbols.CMX_START) == 3 && running() == 3);
		assertNotNull(DataManager.dataManager.getScopeStatus(SCOPE));
		waitFor("the CMXs' status as 2030 replies", () -> statuses(replies, a).size() == 3);
		java.util.Hashtable st = statuses(replies, a);
		assertEquals(new Integer(GlobalSymbols.STATUSNORMAL), st.get("CPU/cmnode1"));
		assertEquals(new Integer(GlobalSymbols.STATUSNORMAL), st.get("CPU/cmnode2"));
		assertEquals(new Integer(GlobalSymbols.STATUSNORMAL), st.get("MSCS/-"));
		assertEquals(GlobalSymbols.STATUSNORMAL, DataManager.dataManager.getClusterStatus("cmclus").getStatus());

		// a second monitor on the same scope
		mam.receiveEvent(uiRequest(1030, b));
		waitFor("the second session's status", () -> statuses(replies, b).size() == 3);
		assertEquals(3, running());

		// the CPU data viewer of node 1 asks the CPU CMX for its data (CpuDV's request)
		DataViewerRequest dv = new DataViewerRequest("GetData", SCOPE, "superuser", "cmclus", "127.0.0.21",
			"cmnode1", "127.0.0.22", "compaq.clustermonitor.CPU.dataresponse", 0);
		NetAutomationEventRequest dvEvent = new NetAutomationEventRequest(this, GlobalSymbols.CMX_EVENTHDR + "CPU", dv);
		dvEvent.setSession(a);
		InterconnectEngine.maEngine.fireEvent(dvEvent);
		waitFor("the CPU data", () -> !dvReplies.isEmpty());
		DataViewerResponse resp = (DataViewerResponse) data(dvReplies.elementAt(0));
		assertEquals("cmnode1", resp.getNodeName());
		CpuData cpu = (CpuData) resp.getDataObject();
		assertEquals(1, cpu.getNumberofCpus());
		assertEquals("the agent's five-minute utilization", 20,
			((compaq.clustermonitor.cmx.cpucmx.CpuElem) cpu.getCpuElements().nextElement()).getCpuUtil());
		assertNotNull(resp.getPropertiesObject());

		// one session stops: the scope keeps running for the other
		mam.receiveEvent(uiRequest(1031, a));
		Thread.sleep(1000);
		assertEquals(0, count(cmxRequests, GlobalSymbols.CMX_STOP));
		assertEquals(3, running());

		// the other closes its monitor page: every CMX of the scope is stopped
		Vector model = new Vector();	// as UINetSupport.stop(int) sends it: data model number, 0
		model.addElement(new Integer(0));
		model.addElement(new Integer(0));
		NetAutomationEventRequest close = new NetAutomationEventRequest(this, CMXEventManager.CLOSEMODELEVENT, model);
		close.setSession(b);
		InterconnectEngine.maEngine.fireEvent(close);
		waitFor("3 CMX stops", () -> count(cmxRequests, GlobalSymbols.CMX_STOP) == 3);
		assertEquals(0, running());
		assertNull(DataManager.dataManager.getScopeStatus(SCOPE));
	}

	static ClientNetResponse uiResponse(int type, Object data)
	{
		ClientNetResponse r = new ClientNetResponse();
		r.setResponseType(type);
		r.setErrorCode(100);
		r.setData(data);
		return r;
	}

	/**
	 * The monitor applet: while the update timer waits for the tree with a status reply queued,
	 * the scope profile reply that builds the tree still gets through (the network thread hung).
	 */
	@Test
	public void monitorTakesScopeProfileWhileTimerWaitsForTree() throws Exception
	{
		System.setProperty("java.awt.headless", "false");
		try {	// the applet needs a display (Xvfb on a machine without one)
			java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment();
		}
		catch (java.awt.AWTError e) {
			Assume.assumeNoException(e);
		}
		final java.net.URL base = new File(System.getProperty("user.dir"), "www/").toURI().toURL();
		compaq.ui.baseapplet.ColorScheme.initialize(base, "c1");	// as the applet's init does
		final java.applet.AppletContext context = (java.applet.AppletContext) java.lang.reflect.Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class[] { java.applet.AppletContext.class }, (p, m, args) -> null);
		compaq.clustermonitor.ui.monitor.RedwoodUIMonitorApplet app = new compaq.clustermonitor.ui.monitor.RedwoodUIMonitorApplet();
		app.setStub((java.applet.AppletStub) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { java.applet.AppletStub.class }, (p, m, args) -> m.getName().equals("getCodeBase") ? base
				: m.getName().equals("getAppletContext") ? context : m.getReturnType() == boolean.class ? Boolean.FALSE : null));
		app.sdh = new compaq.clustermonitor.ui.monitor.StaticDataHolder();
		final compaq.clustermonitor.ui.monitor.RedwoodUIMonitorComponent monitor =
			new compaq.clustermonitor.ui.monitor.RedwoodUIMonitorComponent(app, "1", "1");
		try {
			// a status reply (as CMXEventManager sends it) queued before the tree is built
			compaq.clustermonitor.cmx.CmxResponse status = new compaq.clustermonitor.cmx.CmxResponse("CPU", SCOPE, "cmclus", "cmnode1",
				"superuser", GlobalSymbols.STATUSNORMAL, "", new Vector(), new Vector(), new java.util.GregorianCalendar(), new java.util.GregorianCalendar());
			monitor.eventOccurred(uiResponse(2030, new CmxToUIStatus(status, GlobalSymbols.STATUSNORMAL, GlobalSymbols.STATUSNORMAL)));
			Thread timer = new Thread(monitor::timerTriggered);
			timer.setDaemon(true);
			timer.start();
			Thread.sleep(1000);

			// the scope profile (a scope without clusters) arrives on the network thread
			ClusterScopeProfile scope = new ClusterScopeProfile();
			scope.setName(SCOPE);
			scope.setClusterProfileList(new Vector());
			Thread net = new Thread(() -> monitor.eventOccurred(uiResponse(2029, scope)));
			net.setDaemon(true);
			net.start();
			net.join(5000);
			assertFalse("the scope profile reply is handled", net.isAlive());
			timer.join(5000);
			assertFalse("the timer's pass ends once the tree is built", timer.isAlive());
		}
		finally {
			monitor.timerStop = true;
		}
	}
}
