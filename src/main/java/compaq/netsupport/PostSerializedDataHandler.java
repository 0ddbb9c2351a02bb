package compaq.netsupport;

import compaq.Automation.AutomationEvent;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import org.w3c.jigsaw.http.HTTPException;
import org.w3c.jigsaw.http.Reply;
import org.w3c.jigsaw.http.Request;
import org.w3c.tools.resources.FramedResource;
import org.w3c.tools.resources.ProtocolException;
import org.w3c.tools.resources.ReplyInterface;
import org.w3c.tools.resources.RequestInterface;
import org.w3c.tools.resources.ResourceException;
import org.w3c.www.http.HttpMessage;
import org.w3c.www.http.HttpRequestMessage;

/**
 * The server half of the applet transport: POST /PostSerializedData.
 * The body is a serialized Vector of NetSupportPackets. Each session keeps one GuaranteeSender
 * (UserSession.get/setNetsupport); every packet goes to its receivedPacket, which fires the
 * events with the session and its location. The reply is the raw serialized Vector of the
 * control packets followed by one packet with the session's queued replies (or an empty packet);
 * the connection is closed after it.
 */
public class PostSerializedDataHandler extends FramedResource
{
	// The events that came in from applets; ServerForwarder does not send them back.
	private static Map fromApplets = Collections.synchronizedMap(new WeakHashMap());

	public PostSerializedDataHandler()
	{
	}

	public static boolean cameFromApplet(AutomationEvent ae)
	{
		return fromApplets.containsKey(ae);
	}

	public ReplyInterface perform(RequestInterface request)
		throws ResourceException, ProtocolException
	{
		Request req = (Request) request;
		if (((HttpRequestMessage) req).getMethod().equals("POST"))
			return handle(req);
		return super.perform(request);
	}

	public Reply handle(Request request) throws HTTPException
	{
		UserSession session = (UserSession) ((HttpMessage) request).getState("UserSession");
		if (session == null)
		{
			Reply error = request.makeReply(403);
			error.setContent("No session");
			return error;
		}
		try
		{
			ObjectInputStream in = new ObjectInputStream(request.getInputStream())
			{
				protected Class resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException
				{
					if (!isAllowedClass(desc.getName()))
						throw new InvalidClassException(desc.getName(), "class not allowed");
					return super.resolveClass(desc);
				}
			};
			Vector out = exchange(session, (Vector) in.readObject());

			Reply reply = request.makeReply(200);
			ObjectOutputStream objOut = new ObjectOutputStream(reply.getOutputStream());
			objOut.writeObject(out);
			objOut.flush();
			return reply;
		}
		catch (Exception e)
		{
			DebugOutput.log(Constants.SUBSYSTEM, 1, "PostSerializedDataHandler: " + e);
			Reply error = request.makeReply(400);
			error.setContent("Bad request: " + e);
			return error;
		}
	}

	/**
	 * One exchange for a session: hands the applet's packets to the session's GuaranteeSender
	 * (made on the first exchange), which fires their events, and returns the packets to send
	 * back: control packets (ACK, NACK, resent packets), then the session's queued replies or an
	 * empty packet.
	 */
	public static Vector exchange(UserSession session, Vector packets)
	{
		GuaranteeSender gs;
		synchronized (session)
		{
			gs = (GuaranteeSender) session.getNetsupport();
			if (gs == null)
			{
				gs = new GuaranteeSender();
				session.setNetsupport(gs);
			}
		}
		Vector out = new Vector(4);
		// A new sender starts with a STARTUP packet, so the applet restarts its numbering too.
		addPackets(out, gs.getWaitingToGo());
		for (int i = 0; i < packets.size(); i++)
		{
			NetSupportPacket p = (NetSupportPacket) packets.elementAt(i);
			if (p == null)
				continue;
			if (p.getPacketType() == NetSupportPacket.EVENTS_AVAIL && p.getContents() != null)
			{
				for (int j = 0; j < p.getContents().size(); j++)
					fromApplets.put(p.getContents().elementAt(j), Boolean.TRUE);
			}
			addPackets(out, gs.receivedPacket(p, session.getId(), session, true));
		}
		Vector responses = session.getResponses();
		if (responses.size() > 0)
			out.addElement(gs.sendingPacket(responses));
		else
			out.addElement(gs.buildEmpty());
		return out;
	}

	// The classes a posted body may hold: the JDK's java.* types (values such as a date, a time zone
	// or a number travel in fields of type Object), with the JDK's class of a java.util.TimeZone,
	// which the frame applet sends, this program's own classes, and arrays of these or of
	// primitives. The libraries on the server's class path are refused.
	private static boolean isAllowedClass(String name)
	{
		int i = 0;
		while (i < name.length() && name.charAt(i) == '[')
			i++;
		if (i > 0)
		{
			if (name.length() == i + 1)
				return true;
			name = name.substring(i + 1, name.length() - 1);
		}
		return name.startsWith("java.")
			|| name.startsWith("compaq.") || name.equals("sun.util.calendar.ZoneInfo");
	}

	// Copies the packets, leaving out the null a NACK for an already acknowledged packet gives.
	private static void addPackets(Vector to, Vector from)
	{
		for (int i = 0; i < from.size(); i++)
			if (from.elementAt(i) != null)
				to.addElement(from.elementAt(i));
	}
}
