/*
 * Each test registers a listener on the shared static maEngine, fires events and waits on a
 * CountDownLatch, because delivery can happen on another thread. Listeners are removed in finally
 * blocks so they cannot catch events from later tests. Every test uses its own event ids, so one
 * test's listener never reacts to another test's events.
 */
package compaq.Automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The event engine: fired events reach the sinks registered for their id, unclaimed ones the
 * forwarders, and waitForEvent returns only the reply made for its own request.
 */
public class InterconnectEngineTest
{
	/**
	 * The request goes to the responder's sink; the reply uses a separate id.
	 */
	private static final int REQUEST_ID = 9001;
	private static final int REPLY_ID = 9002;

	private final InterconnectEngine engine = InterconnectEngine.maEngine;

	@Test
	public void firedEventReachesItsSink() throws Exception
	{
		final CountDownLatch got = new CountDownLatch(1);
		// The anonymous listener can only capture final locals, so it stores the data in this
		// one-element array.
		final Object[] seen = new Object[1];
		AutomationListener sink = new AutomationListener() {
			public void eventOccurred(AutomationEvent e)
			{
				seen[0] = ((GenericEvent) e).getData();
				got.countDown();
			}
		};
		engine.addEventSink(sink, 8801);
		try {
			engine.fireEvent(new GenericEvent(this, 8801, "hello"));
			assertTrue(got.await(5, TimeUnit.SECONDS));
			assertEquals("hello", seen[0]);
		} finally {
			engine.removeEventSink(sink, 8801);
		}
	}

	@Test
	public void unclaimedEventGoesToForwarder() throws Exception
	{
		final CountDownLatch got = new CountDownLatch(1);
		AutomationListener forwarder = new AutomationListener() {
			public void eventOccurred(AutomationEvent e)
			{
				// A forwarder may also see unrelated events, so only 8802 counts.
				if (e.getEventId() == 8802)
					got.countDown();
			}
		};
		engine.addEventForwarder(forwarder);
		try {
			engine.fireEvent(new GenericEvent(this, 8802));
			assertTrue(got.await(5, TimeUnit.SECONDS));
		} finally {
			engine.removeEventForwarder(forwarder);
		}
	}

	@Test
	public void eventsGoOnAfterAForwarderFails() throws Exception
	{
		final CountDownLatch got = new CountDownLatch(1);
		AutomationListener forwarder = new AutomationListener() {
			public void eventOccurred(AutomationEvent e)
			{
				// The engine must survive this exception: the test passes only if the following
				// event, 8805, still reaches the same forwarder.
				if (e.getEventId() == 8804)
					throw new IllegalStateException("forwarder failed");
				if (e.getEventId() == 8805)
					got.countDown();
			}
		};
		engine.addEventForwarder(forwarder);
		try {
			engine.fireEvent(new GenericEvent(this, 8804));
			engine.fireEvent(new GenericEvent(this, 8805));
			assertTrue(got.await(5, TimeUnit.SECONDS));
		} finally {
			engine.removeEventForwarder(forwarder);
		}
	}

	@Test
	public void waitForEventReturnsTheMatchingReply()
	{
		AutomationListener responder = new AutomationListener() {
			public void eventOccurred(AutomationEvent request)
			{
				// A reply to some other request comes first and must not satisfy the waiter.
				GenericEvent other = new GenericEvent(this, 9999);
				// Marking other as awaiting a response makes stray a genuine reply, but to a
				// request other than the one being waited on.
				other.setWaitOnResponse();
				GenericEvent stray = new GenericEvent(this, REPLY_ID, "stray");
				stray.responseTo(other);
				engine.fireEvent(stray);

				GenericEvent reply = new GenericEvent(this, REPLY_ID, "answer");
				reply.responseTo(request);
				engine.fireEvent(reply);
			}
		};
		engine.addEventSink(responder, REQUEST_ID);
		try {
			GenericEvent request = new GenericEvent(this, REQUEST_ID);
			AutomationEvent reply = engine.waitForEvent(request, 5000);
			assertNotNull(reply);
			assertEquals("answer", ((GenericEvent) reply).getData());
			// The match is made through the source event id: the reply's id must equal the
			// identifier of the request that was waited on.
			assertEquals(request.getEventIdentifier(), reply.getSourceEventId());
		} finally {
			engine.removeEventSink(responder, REQUEST_ID);
		}
	}

	@Test
	public void waitForEventTimesOutWithoutReply()
	{
		long start = System.currentTimeMillis();
		// No sink is registered for 8803, so the call returns null, and the elapsed-time check
		// shows it waited the full 1000 ms.
		assertNull(engine.waitForEvent(new GenericEvent(this, 8803), 1000));
		assertTrue(System.currentTimeMillis() - start >= 1000);
	}
}
