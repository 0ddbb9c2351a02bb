package compaq.Devices.groupConfiguration;

import compaq.Devices.Device;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.datamodel.GCTaskModel;
import compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration.GroupConfigTreeData;
import compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration.GroupConfigTreeNode;

import java.io.StringReader;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Group configuration: turns the configuration settings an agent (HMMO) of a device reports
 * into the tree the group configuration wizard shows and edits.
 * The settings come as CIM-XML instances (DMTF CIM-XML elements):
 * <pre>
 *   &lt;INSTANCE CLASSNAME="cls"&gt;
 *     &lt;QUALIFIER NAME="DisplayName"&gt;&lt;VALUE&gt;Passwords&lt;/VALUE&gt;&lt;/QUALIFIER&gt;
 *     &lt;PROPERTY NAME="Name" TYPE="string"&gt;
 *       &lt;QUALIFIER NAME="Key"&gt;&lt;VALUE&gt;true&lt;/VALUE&gt;&lt;/QUALIFIER&gt;&lt;VALUE&gt;Properties&lt;/VALUE&gt;
 *     &lt;/PROPERTY&gt;
 *     &lt;PROPERTY NAME="prop" TYPE="string"&gt;
 *       &lt;QUALIFIER NAME="DisplayName"&gt;...&lt;/QUALIFIER&gt;&lt;QUALIFIER NAME="Description"&gt;...&lt;/QUALIFIER&gt;
 *       &lt;VALUE&gt;value&lt;/VALUE&gt;
 *     &lt;/PROPERTY&gt;
 *   &lt;/INSTANCE&gt;
 * </pre>
 * Tree: the HMMO node, one node per class (its DisplayName qualifier, "Settings" if none), one
 * node per instance (instance DisplayName and key value), one leaf per non-key property.
 */
public class GroupConfigGetXmlComponent
{
	static DebugSubsystem gcDebug = DebugOutput.getDebugSubsystem("GroupConfiguration");

	/**
	 * The settings tree of one HMMO of the device; null when the XML holds no settings or can't
	 * be read.
	 */
	public static DefaultMutableTreeNode createTreeFromXml(Device dev, GCTaskModel model, String xml,
			String hmmo, String lang, WbemUser user)
	{
		Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(new InputSource(new StringReader(xml)));
		} catch (Exception ex) {
			DebugOutput.log(gcDebug, 5, "GroupConfigGetXmlComponent: bad settings XML of " + hmmo + " on " + dev + " " + ex);
			return null;
		}

		GroupConfigTreeNode root = new GroupConfigTreeNode(new GroupConfigTreeData(hmmo));
		NodeList instances = doc.getElementsByTagName("INSTANCE");
		int leaves = 0;
		for (int i = 0; i < instances.getLength(); i++) {
			Element inst = (Element) instances.item(i);
			String className = inst.getAttribute("CLASSNAME");
			String classDisp = getQualifier(inst, "ClassDisplayName", "Settings");

			GroupConfigTreeNode classNode = root.findClassNodeByName(className, classDisp);
			if (classNode == null) {
				GroupConfigTreeData classData = new GroupConfigTreeData(className, classDisp);
				classData.setHmmoAlias(hmmo);
				classNode = new GroupConfigTreeNode(classData);
				root.add(classNode);
			}

			// the key property names the instance
			String keyValue = "";
			NodeList props = childElements(inst, "PROPERTY");
			for (int p = 0; p < props.getLength(); p++) {
				Element prop = (Element) props.item(p);
				if ("true".equalsIgnoreCase(getQualifier(prop, "Key", "false"))) {
					keyValue = getValue(prop);
				}
			}
			GroupConfigTreeData instData = new GroupConfigTreeData(className, classDisp);
			instData.setNodeType(GroupConfigTreeData.CLASS_INSTANCE_NODE);
			instData.setHmmoAlias(hmmo);
			instData.setKeyInstance(keyValue);
			instData.setKeyName(getQualifier(inst, "DisplayName", null));
			GroupConfigTreeNode instNode = new GroupConfigTreeNode(instData);
			classNode.add(instNode);

			for (int p = 0; p < props.getLength(); p++) {
				Element prop = (Element) props.item(p);
				if ("true".equalsIgnoreCase(getQualifier(prop, "Key", "false"))) {
					continue;
				}
				String propName = prop.getAttribute("NAME");
				GroupConfigTreeData leaf = new GroupConfigTreeData(className, propName, getValue(prop),
						getQualifier(prop, "DisplayName", propName));
				leaf.setHmmoAlias(hmmo);
				leaf.setKeyInstance(keyValue);
				leaf.setPropertyType(prop.getAttribute("TYPE"));
				leaf.setConfigDesc(getQualifier(prop, "Description", null));
				String friendly = getQualifier(prop, "DisplayValue", null);
				if (friendly != null) {
					leaf.setAlternateValue(friendly);
				}
				instNode.add(new GroupConfigTreeNode(leaf));
				leaves++;
			}
		}
		DebugOutput.log(gcDebug, 10, "GroupConfigGetXmlComponent: " + hmmo + " on " + dev + " has " + leaves + " settings");
		if (leaves == 0) {
			return null;
		}
		return root;
	}

	/**
	 * The direct child elements of parent named tag.
	 */
	static NodeList childElements(final Element parent, final String tag)
	{
		final java.util.Vector list = new java.util.Vector();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if ((n.getNodeType() == Node.ELEMENT_NODE) && n.getNodeName().equals(tag)) {
				list.addElement(n);
			}
		}
		return new NodeList() {
			public Node item(int index)
			{
				return (index < list.size()) ? (Node) list.elementAt(index) : null;
			}

			public int getLength()
			{
				return list.size();
			}
		};
	}

	/**
	 * The VALUE of the element's direct QUALIFIER child named name, or def.
	 */
	static String getQualifier(Element e, String name, String def)
	{
		NodeList quals = childElements(e, "QUALIFIER");
		for (int i = 0; i < quals.getLength(); i++) {
			Element q = (Element) quals.item(i);
			if (q.getAttribute("NAME").equals(name)) {
				return getValue(q);
			}
		}
		return def;
	}

	/**
	 * The text of the element's direct VALUE child, "" if none.
	 */
	static String getValue(Element e)
	{
		NodeList values = childElements(e, "VALUE");
		if (values.getLength() == 0) {
			return "";
		}
		return values.item(0).getTextContent().trim();
	}
}
