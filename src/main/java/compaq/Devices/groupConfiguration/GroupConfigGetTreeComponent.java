/*
 * Answers a settings-tree request: determineOutputState unpacks the event data Vector, calls
 * getTree with the session's language and user, and fires the reply carrying the resulting model.
 * getTree fetches the agent's settings through SWMgrXMLHelper, serializes each HMMO element into
 * its own XML string, and has GroupConfigGetXmlComponent build a tree for each. The returned model
 * holds either an error code or two Hashtables keyed by alias, one with the XML and one with the
 * tree roots; GroupConfigSetComponent later re-parses that XML. setEvent and setEventData must be
 * called before determineOutputState.
 */
package compaq.Devices.groupConfiguration;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.Device;
import compaq.Devices.SWDeployment.SWMgrXMLHelper;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.datamodel.GCTaskModel;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Answers "compaq.ui.groupConfig.getTreeRequest" (data [device key, request mode(, hmmo alias)])
 * with "compaq.ui.GroupConfig.getTreeResponse", a GCTaskModel holding per HMMO its settings XML
 * and the tree GroupConfigGetXmlComponent makes of it, or an error code.
 * The settings come from the device's agent over HTTPS through its STE proxy:
 * GET /cimom/groupconfig (one HMMO: ?hmmo=alias) answers
 * &lt;CIM&gt;&lt;HMMO ALIAS="alias"&gt;INSTANCE elements&lt;/HMMO&gt;...&lt;/CIM&gt;.
 */
public class GroupConfigGetTreeComponent extends ManagementAutomatableAdapter
{
	/**
	 * Both fields are set by setEvent and setEventData and read only by determineOutputState.
	 */
	NetAutomationEventRequest event;
	Vector request;

	public String ComponentName()
	{
		return "GroupConfigGetTree";
	}

	public void setEvent(NetAutomationEventRequest nae)
	{
		event = nae;
	}

	public void setEventData(Object o)
	{
		request = (Vector) o;
	}

	public void destroy()
	{
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		try
		{
			UserSession session = event.getSession();
			// The alias is read only when the Vector has more than two elements, otherwise every
			// HMMO is requested.
			GCTaskModel model = getTree((Integer) request.elementAt(0), (Integer) request.elementAt(1),
				request.size() > 2 ? (String) request.elementAt(2) : null,
				session.getLanguage(), session.getUser());
			// If unpacking or getTree throws, no reply is fired and the exception is only logged;
			// the method returns true either way.
			InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, "compaq.ui.GroupConfig.getTreeResponse",
				model, event, null));
		}
		catch (Exception e)
		{
			DebugOutput.log(GroupConfigGetXmlComponent.gcDebug, 2, "GroupConfigGetTreeComponent: " + e);
		}
		return true;
	}

	/**
	 * Reads the settings of the device's HMMOs (all, or the one named) into a new model.
	 */
	public static GCTaskModel getTree(Integer devKey, Integer mode, String hmmo, String lang, WbemUser user)
	{
		GCTaskModel model = new GCTaskModel();
		// The mode is copied into every answer, including error answers.
		model.setRequestMode(mode);
		Device dev = Device.getDeviceById(devKey);
		if ((dev == null) || dev.isDeviceDeleted())
		{
			model.setErrorCode(GCTaskModel.ERR_DEVICE_REMOVED);
			return model;
		}
		String agent = "cimom/groupconfig";
		try
		{
			// URL-encoded so an alias such as "My Agent" goes out as "My+Agent"; UTF-8 is a
			// charset every JVM must support, so the catch never runs in practice.
			if (hmmo != null)
				agent += "?hmmo=" + URLEncoder.encode(hmmo, "UTF-8");
		}
		catch (java.io.UnsupportedEncodingException e)
		{
		}
		SWMgrXMLHelper.HTTPResponseData resp = new SWMgrXMLHelper().newPostSWDRequest("GET", dev, agent, "", user);
		int status = resp.getOpStatus();
		// Status mapping: 401 or 403 gives unauthorized, 404 gives no agent, and any other non-2xx
		// status or an empty body gives not responding with the status as text, e.g. 500 gives
		// "500" and an empty 200 reply gives "200".
		if ((status == 401) || (status == 403))
		{
			model.setErrorCode(GCTaskModel.ERR_UNAUTHORIZED);
			return model;
		}
		if (status == 404)
		{
			model.setErrorCode(GCTaskModel.ERR_NO_CFG_AGENT);
			return model;
		}
		if ((status < 200) || (status >= 300) || (resp.getRespLen() <= 0))
		{
			model.setErrorCode(GCTaskModel.ERR_AGENT_NOT_RESPONDING);
			model.setAddErrorStr(String.valueOf(status));
			return model;
		}

		Hashtable source = new Hashtable();
		Hashtable roots = new Hashtable();
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Element root = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(resp.getRespBuffer(), 0, resp.getRespLen()))
				.getDocumentElement();
			// Matches HMMO elements at any depth below the root.
			NodeList hmmos = root.getElementsByTagName("HMMO");
			Transformer t = TransformerFactory.newInstance().newTransformer();
			// Without the declaration each serialized HMMO is a bare fragment that can be parsed
			// alone or wrapped again in CIM.
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			for (int i = 0; i < hmmos.getLength(); i++)
			{
				Element h = (Element) hmmos.item(i);
				String alias = h.getAttribute("ALIAS");
				StringWriter sw = new StringWriter();
				t.transform(new DOMSource(h), new StreamResult(sw));
				String xml = sw.toString();
				DefaultMutableTreeNode tn = GroupConfigGetXmlComponent.createTreeFromXml(dev, model, xml, alias, lang, user);
				// An HMMO whose tree is null has no settings and is left out of both tables; a
				// repeated alias overwrites the earlier entry, and a missing ALIAS attribute
				// becomes the key "".
				if (tn != null)
				{
					source.put(alias, xml);
					roots.put(alias, tn);
				}
			}
		}
		catch (Exception e)
		{
			DebugOutput.log(GroupConfigGetXmlComponent.gcDebug, 5, "GroupConfigGetTreeComponent: bad agent answer " + e);
			// Any parse or transform error throws away the trees already built and answers only
			// the error code.
			model.setErrorCode(GCTaskModel.ERR_AGENT_ELM_ERROR);
			return model;
		}
		if (roots.size() == 0)
		{
			// Reached when the reply has no HMMO elements or none of them has settings.
			model.setErrorCode(GCTaskModel.ERR_NO_HMMOS);
			return model;
		}
		model.setXmlSourceData(source);
		model.setXmlTreeRoots(roots);
		// The refresh time is set only on success.
		model.setRefreshTime(new Date());
		return model;
	}
}
