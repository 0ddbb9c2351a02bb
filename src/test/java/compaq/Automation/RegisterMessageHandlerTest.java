package compaq.Automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import compaq.database.DatabaseManager;
import compaq.database.TestDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The message-id registry: request 30 with a name is answered with 31 carrying
 * [Integer id, Hashtable all]; a new name gets the next id and is stored in registeredMessages.
 */
public class RegisterMessageHandlerTest
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		TestDatabase.init();
		// as the server start does: engine and registry (ConstructionStorage.initialize)
		ConstructionStorage.initialize();
	}

	static Vector ask(String name)
	{
		NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(), 30, name);
		NetAutomationEventReply reply = (NetAutomationEventReply) InterconnectEngine.maEngine.waitForEvent(rm, 10000);
		assertNotNull("registry answers", reply);
		assertEquals(31, reply.getEventId());
		return (Vector) reply.getData();
	}

	@Test
	public void newNameGetsStoredIdAndSameIdAgain() throws Exception
	{
		String name = "test.registry.name." + System.nanoTime();
		Vector first = ask(name);
		int id = ((Integer) first.elementAt(0)).intValue();
		assertTrue(id >= 300);
		assertTrue(first.elementAt(1) instanceof Hashtable);

		Vector again = ask(name);
		assertEquals(id, ((Integer) again.elementAt(0)).intValue());
		assertEquals(Integer.valueOf(id), ((Hashtable) again.elementAt(1)).get(name));

		Connection c = DatabaseManager.theDatabase.getConnection("RegisterMessageHandlerTest");
		try {
			PreparedStatement s = c.prepareStatement("select MessageId from registeredMessages where MessageName = ?");
			s.setString(1, name);
			ResultSet rs = s.executeQuery();
			assertTrue(rs.next());
			assertEquals(id, rs.getInt(1));
			rs.close();
			s.close();
		} finally {
			DatabaseManager.theDatabase.releaseConnection(c);
		}

		// a second new name gets the next id; Message.getMessageId asks the same way
		int next = Message.getMessageId(name + ".other");
		assertEquals(id + 1, next);
	}
}
