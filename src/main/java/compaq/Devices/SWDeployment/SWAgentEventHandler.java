package compaq.Devices.SWDeployment;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import org.w3c.jigsaw.http.HTTPException;
import org.w3c.jigsaw.http.Reply;
import org.w3c.jigsaw.http.Request;
import org.w3c.tools.resources.FramedResource;
import org.w3c.tools.resources.ProtocolException;
import org.w3c.tools.resources.ReplyInterface;
import org.w3c.tools.resources.RequestInterface;
import org.w3c.tools.resources.ResourceException;
import org.w3c.www.http.HttpRequestMessage;

/**
 * The web resource /cpqevent: the device agents POST their events here (the install request
 * names this address as its eventUrl, see SWMgrXMLHelper). Repository change events (id
 * packageadd, packagedelete, bundleadd, bundledelete) go on as "vcrepository" events with
 * [sender address, XML] to SWRepositoryEventHandler; install-status events (taskid and status)
 * go to SWComponentEventHandler.processTaskEvent.
 */
public class SWAgentEventHandler extends FramedResource
{
	public static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");

	public SWAgentEventHandler()
	{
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
		String from = request.getClient().getInetAddress().getHostAddress();
		try
		{
			InputStream in = request.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while (in != null && (n = in.read(buf)) > 0)
				bos.write(buf, 0, n);
			boolean ok = dispatchEvent(from, bos.toString("UTF-8"));
			Reply reply = request.makeReply(ok ? 200 : 400);
			reply.setContent(ok ? "OK" : "Unknown event");
			return reply;
		}
		catch (Exception e)
		{
			DebugOutput.log(viewDebug, 5, "SWAgentEventHandler: event from " + from + " " + e);
			Reply error = request.makeReply(400);
			error.setContent("Bad request");
			return error;
		}
	}

	/**
	 * Hands an agent's event on by its kind; false if it is neither kind.
	 */
	public static boolean dispatchEvent(String devIpAddr, String xml)
	{
		DebugOutput.log(viewDebug, 20, "SWAgentEventHandler: event from " + devIpAddr + "\n" + xml);
		if (xml.indexOf("<taskid>") >= 0)
			return SWComponentEventHandler.processTaskEvent(devIpAddr, xml);
		if (xml.indexOf("<id>") >= 0)
		{
			Vector data = new Vector(2);
			data.addElement(devIpAddr);
			data.addElement(xml);
			InterconnectEngine.maEngine.fireEvent(new GenericEvent(xml, SWRepositoryEventHandler.SWRepositoryCategoryId, data));
			return true;
		}
		return false;
	}
}
