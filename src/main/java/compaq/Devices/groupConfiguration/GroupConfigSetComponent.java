package compaq.Devices.groupConfiguration;

import compaq.Devices.Device;
import compaq.Devices.SWDeployment.SWMgrXMLHelper;
import compaq.Devices.WakeDeviceThread;
import compaq.Operations.DeviceTaskComponent;
import compaq.Security.WbemUser;
import compaq.datamodel.GCTaskModel;
import compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration.GroupConfigFunctionConfigurator;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Executor of the group configuration task: writes the settings chosen in the task's
 * GCTaskModel (the selected leaves of the settings tree, by setting id, with the values the
 * source device's agent reported) to the agent of each sub-job's device over HTTPS through its
 * STE proxy: POST /cimom/groupconfig with the document GroupConfigGetTreeComponent reads,
 * &lt;CIM&gt;&lt;HMMO ALIAS="alias"&gt;INSTANCE elements&lt;/HMMO&gt;...&lt;/CIM&gt;, each instance
 * holding its key property and its chosen properties. A device without an agent that serves
 * the settings, or whose agent refuses them, fails. A device that does not answer a ping is
 * woken first when the task asks for it.
 */
public class GroupConfigSetComponent extends DeviceTaskComponent
{
	public String ComponentName()
	{
		return "Group Configuration";
	}

	protected String getTaskNoticeType()
	{
		return "compaq.task.groupConfiguration";
	}

	protected String getOkResourceId()
	{
		return "taskStatus.GroupConfigurationOK";
	}

	protected String runOnDevice(Device dev) throws Exception
	{
		if (configData == null)
			return "No settings given";
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(configData));
		in.setObjectInputFilter(GroupConfigFunctionConfigurator.CONFIG_FILTER);
		GCTaskModel model = (GCTaskModel) in.readObject();
		if (model.getWakeDevice() && !dev.Ping()) {
			// asleep: woken as the deployment task wakes it, waiting for its agent to start
			WakeDeviceThread waker = new WakeDeviceThread();
			waker.setDevice(dev);
			waker.setOperationJob(subJob);
			waker.run();
			if (!waker.getStatus())
				return "Could not wake " + dev.getDeviceName();
		}
		String xml = getSettingsXml(model);
		if (xml == null)
			return "No settings chosen";
		WbemUser user = WbemUser.getUser(subJob.getJobWeAreApartOf().getExeUserId());
		SWMgrXMLHelper.HTTPResponseData resp = new SWMgrXMLHelper().newPostSWDRequest("POST", dev, "cimom/groupconfig", xml, user);
		int status = resp.getOpStatus();
		if (status == 404)
			return "No configuration agent on " + dev.getDeviceName();
		if ((status < 200) || (status >= 300))
			return "The agent of " + dev.getDeviceName() + " did not take the settings (" + status + ")";
		return null;
	}

	/**
	 * The document of the chosen settings of the model, null when none is chosen.
	 */
	private static String getSettingsXml(GCTaskModel model) throws Exception
	{
		Vector sel = model.getSelectionData();
		Hashtable source = model.getXmlSourceData();
		if ((sel == null) || (source == null))
			return null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringBuffer sb = new StringBuffer();
		for (Enumeration e = source.keys(); e.hasMoreElements();) {
			String alias = (String) e.nextElement();
			Element hmmo = dbf.newDocumentBuilder().parse(new InputSource(new StringReader((String) source.get(alias))))
				.getDocumentElement();
			boolean chosen = false;
			NodeList instances = GroupConfigGetXmlComponent.childElements(hmmo, "INSTANCE");
			for (int i = 0; i < instances.getLength(); i++) {
				Element inst = (Element) instances.item(i);
				NodeList props = GroupConfigGetXmlComponent.childElements(inst, "PROPERTY");
				String keyValue = "";
				for (int p = 0; p < props.getLength(); p++)
					if ("true".equalsIgnoreCase(GroupConfigGetXmlComponent.getQualifier((Element) props.item(p), "Key", "false")))
						keyValue = GroupConfigGetXmlComponent.getValue((Element) props.item(p));
				// the same setting ids as the tree's leaves (GroupConfigTreeData.getSettingId)
				boolean instChosen = false;
				for (int p = 0; p < props.getLength(); p++) {
					Element prop = (Element) props.item(p);
					if ("true".equalsIgnoreCase(GroupConfigGetXmlComponent.getQualifier(prop, "Key", "false")))
						continue;
					if (sel.contains(alias + "." + inst.getAttribute("CLASSNAME") + "." + keyValue + "." + prop.getAttribute("NAME")))
						instChosen = true;
					else
						inst.removeChild(prop);
				}
				if (instChosen)
					chosen = true;
				else
					hmmo.removeChild(inst);
			}
			if (chosen) {
				StringWriter sw = new StringWriter();
				t.transform(new DOMSource(hmmo), new StreamResult(sw));
				sb.append(sw.toString());
			}
		}
		if (sb.length() == 0)
			return null;
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CIM>" + sb + "</CIM>";
	}
}
