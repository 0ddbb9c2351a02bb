/*
 * Runs the applet transport in one process. A GuaranteeSender plays the applet,
 * PostSerializedDataHandler.exchange plays the server for a UserSession, and every packet vector
 * passes through Java serialization between them. The helpers make up one round trip: poll gathers
 * the applet's owed packets plus one new packet, exchange answers it, receive hands the answer
 * back to the applet and stores what it must send next, and events takes event contents out of the
 * answer. setUp prepares the database, the engine, the message names and ServerForwarder before
 * any test.
 */
package compaq.netsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.appletSSL.AppletSSLConnection;
import compaq.appletSSL.AppletSSLException;
import compaq.database.TestDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The applet transport as /PostSerializedData runs it: the applet's GuaranteeSender on one side,
 * PostSerializedDataHandler.exchange (one GuaranteeSender per session) on the other, and every
 * packet vector serialized as on the wire.
 */
public class PostSerializedDataTest
{
	/**
	 * Ids used only here: the server listener hears REQUEST_ID, its answer is fired as REPLY_ID,
	 * and server pushes use PUSH_ID.
	 */
	static final int REQUEST_ID = 9301;
	static final int REPLY_ID = 9302;
	static final int PUSH_ID = 9303;

	@BeforeClass
	public static void setUp() throws Exception
	{
		TestDatabase.init();
		if (InterconnectEngine.maEngine == null)
			InterconnectEngine.initialize();
		// known names, so that UserSession's statics need no registry
		Message.addMessage("compaq.ViewEditorDone", 9311);
		Message.addMessage("compaq.TaskEditorDone", 9312);
		ServerForwarder.start();
	}

	/** Serializes and reads back, as the socket does. */
	static Vector wire(Vector packets) throws Exception
	{
		// Writing and then reading the whole vector hands the other side freshly read objects
		// rather than the sender's. Anything that is not Serializable throws here, as it would on
		// the socket.
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ObjectOutputStream o = new ObjectOutputStream(b);
		o.writeObject(packets);
		o.flush();
		return (Vector) new ObjectInputStream(new ByteArrayInputStream(b.toByteArray())).readObject();
	}

	/** One applet poll: what the applet has waiting plus one new packet, as NetClientSenderThread sends it. */
	static Vector poll(GuaranteeSender applet, Vector events) throws Exception
	{
		Vector out = applet.getWaitingToGo();
		// An empty event vector still adds a packet from buildEmpty, so every poll carries at
		// least one packet and the server can answer with what it has queued.
		out.addElement(events.size() > 0 ? applet.sendingPacket(events) : applet.buildEmpty());
		return wire(out);
	}

	/** Hands the server's packets to the applet's sender, keeping what it must send back. */
	static void receive(GuaranteeSender applet, Vector packets) throws Exception
	{
		Vector back = new Vector();
		for (int i = 0; i < packets.size(); i++)
			back.addAll(applet.receivedPacket((NetSupportPacket) packets.elementAt(i), 0, null, true));
		// When nothing came back, the applet's waiting packets are left as they were.
		if (back.size() > 0)
			applet.setWaitingToGo(back);
	}

	/**
	 * Gathers the contents of EVENTS_AVAIL packets only, in packet order; NACKs and other packet
	 * types add nothing.
	 */
	static Vector events(Vector packets)
	{
		Vector v = new Vector();
		for (int i = 0; i < packets.size(); i++) {
			NetSupportPacket p = (NetSupportPacket) packets.elementAt(i);
			if (p.getPacketType() == NetSupportPacket.EVENTS_AVAIL)
				v.addAll(p.getContents());
		}
		return v;
	}

	@Test
	public void requestIsDeliveredAndReplyReturned() throws Exception
	{
		final UserSession session = new UserSession((InetAddress) null);
		final CountDownLatch got = new CountDownLatch(1);
		final Object[] seen = new Object[2];
		AutomationListener server = new AutomationListener() {
			public void eventOccurred(AutomationEvent e)
			{
				NetAutomationEventRequest r = (NetAutomationEventRequest) e;
				seen[0] = r.getSession();
				seen[1] = r.getData();
				// unlistened: the server forwarder queues it on the session
				InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, REPLY_ID, "pong", r, null));
				got.countDown();
			}
		};
		InterconnectEngine.maEngine.addEventSink(server, REQUEST_ID);
		try {
			GuaranteeSender applet = new GuaranteeSender();
			// An empty first round trip whose answer goes back into the applet before any real
			// traffic; the second test starts the same way.
			receive(applet, wire(PostSerializedDataHandler.exchange(session, poll(applet, new Vector()))));

			Vector request = new Vector();
			request.addElement(new NetAutomationEventRequest(this, REQUEST_ID, "ping", null, NetAutomationEventRequest.REQUEST_SYNCHRONOUS, NetAutomationEventRequest.REPLYDATA_SERIALIZED));
			PostSerializedDataHandler.exchange(session, poll(applet, request));
			assertTrue("request fired on the server", got.await(10, TimeUnit.SECONDS));
			assertSame(session, seen[0]);
			assertEquals("ping", seen[1]);

			Vector reply = new Vector();
			// Polls at most 50 times, 100 ms apart (about five seconds), because the reply is
			// queued on the session only after the listener has run.
			for (int i = 0; i < 50 && reply.isEmpty(); i++) {
				Thread.sleep(100);
				reply = events(wire(PostSerializedDataHandler.exchange(session, poll(applet, new Vector()))));
			}
			assertEquals(1, reply.size());
			NetAutomationEvent r = (NetAutomationEvent) reply.elementAt(0);
			assertEquals(REPLY_ID, r.getEventId());
			assertEquals("pong", r.getData());
			assertEquals("reply goes to the applet's location", session.getId(), r.getLocation());
		} finally {
			// Removing the sink keeps this listener off REQUEST_ID for later tests that share the
			// static engine.
			InterconnectEngine.maEngine.removeEventSink(server, REQUEST_ID);
		}
	}

	/**
	 * A pushed packet whose answer is dropped is asked for again by NACK once the next packet
	 * shows the gap, and the server sends it again.
	 */
	@Test
	public void lostPacketIsResentAfterNack() throws Exception
	{
		UserSession session = new UserSession((InetAddress) null);
		final Vector delivered = new Vector();
		// Counts one per push, so await returns only after both "first" and "second" have reached
		// the listener.
		final CountDownLatch got = new CountDownLatch(2);
		AutomationListener appletSide = new AutomationListener() {
			public void eventOccurred(AutomationEvent e)
			{
				delivered.addElement(((NetAutomationEvent) e).getData());
				got.countDown();
			}
		};
		InterconnectEngine.maEngine.addEventSink(appletSide, PUSH_ID);
		try {
			GuaranteeSender applet = new GuaranteeSender();
			receive(applet, wire(PostSerializedDataHandler.exchange(session, poll(applet, new Vector()))));

			// the server pushes "first"; the answer carrying it is lost on the way
			session.addResponse(new NetAutomationEventReply(this, PUSH_ID, "first", (UserSession) null, null));
			// This answer is never wired or received, which is how the loss is made. The assertion
			// only proves that "first" really went out in it.
			Vector lost = PostSerializedDataHandler.exchange(session, poll(applet, new Vector()));
			assertEquals(1, events(lost).size());

			// the next answer carries "second"; the applet sees the gap and asks again (NACK)
			session.addResponse(new NetAutomationEventReply(this, PUSH_ID, "second", (UserSession) null, null));
			receive(applet, wire(PostSerializedDataHandler.exchange(session, poll(applet, new Vector()))));
			Vector nack = applet.getWaitingToGo();
			boolean asked = false;
			for (int i = 0; i < nack.size(); i++) {
				NetSupportPacket p = (NetSupportPacket) nack.elementAt(i);
				if (p != null && p.getPacketType() == NetSupportPacket.NACK && p.getContents().size() == 1)
					asked = true;
			}
			assertTrue("applet asks for the lost packet", asked);
			// Put back with setWaitingToGo so that the next poll carries the NACK to the server.
			applet.setWaitingToGo(nack);

			// the server answers the NACK with the lost packet itself
			Vector resent = wire(PostSerializedDataHandler.exchange(session, poll(applet, new Vector())));
			assertTrue(events(resent).size() >= 1);
			receive(applet, resent);

			assertTrue("both pushes arrive", got.await(10, TimeUnit.SECONDS));
			assertTrue(delivered.contains("first"));
			assertTrue(delivered.contains("second"));
		} finally {
			InterconnectEngine.maEngine.removeEventSink(appletSide, PUSH_ID);
		}
	}

	/** A post that can't reach the server fails in write() too, so the sender counts the lost connection. */
	@Test(expected = AppletSSLException.class)
	public void postToAStoppedServerFails() throws Exception
	{
		// Port 0 gets a free port from the system. Closing the socket at once leaves that port
		// with nothing listening.
		ServerSocket stopped = new ServerSocket(0);
		URL url = new URL("https://localhost:" + stopped.getLocalPort() + "/PostSerializedData");
		stopped.close();
		AppletSSLConnection c = new AppletSSLConnection(url, "1:2:null", new byte[0][], null, -1);
		try {
			// A failure here is swallowed, so the expected AppletSSLException must come from write
			// itself.
			c.getOutputStream();
		} catch (AppletSSLException e) {
		}
		try {
			c.write();
		} finally {
			AppletSSLConnection.cleanup();
		}
	}
}
