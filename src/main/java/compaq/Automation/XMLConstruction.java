package compaq.Automation;

import compaq.Utility.DebugOutput;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A Construction read from a construction file.
 *
 * Construction files live in &lt;install root&gt;/construction/. The file
 * construction/list.list names the list files, one a line, as "&lt;x&gt; &lt;listFile&gt;"
 * (the first word is ignored); each list file names constructions, one a line, and
 * construction &lt;name&gt; is read from construction/&lt;name&gt;.xml. Both readers stop at
 * the first empty line.
 *
 * A construction file:
 * <pre>
 * &lt;construction name="UserPreferences" type="1" priority="5" combineEvents="false"&gt;
 *   &lt;component id="src" class="compaq.Automation.EventSourceComponent" true="prefs"&gt;
 *     &lt;set name="message" value="compaq.ui.UserPreferences.request"/&gt;
 *   &lt;/component&gt;
 *   &lt;component id="prefs" class="compaq.Security.UserPropertiesComponent"&gt;
 *     &lt;connect property="origEvent" from="src" fromProperty="origEvent"/&gt;
 *   &lt;/component&gt;
 * &lt;/construction&gt;
 * </pre>
 * <ul>
 * <li>construction: name (required), type (Construction.GENERAL_CONSTRUCTION=1 by default),
 *     priority (thread priority, default 5), combineEvents (default false).</li>
 * <li>component: one Location each; the first one is the start location. id names it inside
 *     the file; class is a ManagementAutomatable with a public no-argument constructor.
 *     true / false name the component run next when determineOutputState returns true /
 *     false (none: the run ends).</li>
 * <li>set: sets a bean property of the component before it starts; the value is converted to
 *     the property's type (String, int, long, boolean, short and their wrappers).</li>
 * <li>connect: before the component runs, its bean property "property" is set from bean
 *     property "fromProperty" of component "from". Optional fromIndex / toIndex use the
 *     indexed getter / setter with that index.</li>
 * </ul>
 * A component that serves a request is usually preceded by an EventSourceComponent, which
 * registers for the message and hands the event on as its "event", "origEvent" and
 * "eventData" properties.
 */
public class XMLConstruction extends Construction
{
	static final long serialVersionUID = -4162379958014230571L;

	public XMLConstruction()
	{
	}

	/**
	 * Reads the construction graph from a construction file.
	 */
	public void readScript(InputStream in) throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		Element root = doc.getDocumentElement();
		if (!"construction".equals(root.getNodeName()))
			throw new Exception("not a construction file: " + root.getNodeName());

		String name = root.getAttribute("name");
		setConstructionName(name);
		setConstructionType(intAttribute(root, "type", GENERAL_CONSTRUCTION));
		setPriority(intAttribute(root, "priority", 5));
		setCanCombineEvents("true".equalsIgnoreCase(root.getAttribute("combineEvents")));

		if (PropertyStore.properties == null)
			new PropertyStore();

		// First pass: the components and their locations.
		Hashtable locations = new Hashtable();
		Hashtable components = new Hashtable();
		Location start = null;
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (!(n instanceof Element) || !"component".equals(n.getNodeName()))
				continue;
			Element c = (Element) n;
			String id = c.getAttribute("id");
			ManagementAutomatable component = (ManagementAutomatable) Class.forName(c.getAttribute("class"))
				.getDeclaredConstructor().newInstance();
			for (Node s = c.getFirstChild(); s != null; s = s.getNextSibling())
			{
				if (s instanceof Element && "set".equals(s.getNodeName()))
					setBeanProperty(component, ((Element) s).getAttribute("name"), ((Element) s).getAttribute("value"));
			}
			Location l = newLocation(component);
			if (start == null)
				start = l;
			if (locations.put(id, l) != null)
				throw new Exception(name + ": component id " + id + " used twice");
			components.put(id, component);
		}
		if (start == null)
			throw new Exception(name + ": no components");
		setStartLocation(start);

		// Second pass: paths and property connections.
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (!(n instanceof Element) || !"component".equals(n.getNodeName()))
				continue;
			Element c = (Element) n;
			Location l = (Location) locations.get(c.getAttribute("id"));
			l.setTruePath(findLocation(locations, c, "true"));
			l.setFalsePath(findLocation(locations, c, "false"));
			for (Node s = c.getFirstChild(); s != null; s = s.getNextSibling())
			{
				if (!(s instanceof Element) || !"connect".equals(s.getNodeName()))
					continue;
				Element con = (Element) s;
				ManagementAutomatable from = (ManagementAutomatable) components.get(con.getAttribute("from"));
				if (from == null)
					throw new Exception(name + ": unknown component " + con.getAttribute("from"));
				int fromId = propertyId(name, from, con.getAttribute("fromProperty"));
				int toId = propertyId(name, l.getComponent(), con.getAttribute("property"));
				boolean fromIndexed = con.hasAttribute("fromIndex");
				boolean toIndexed = con.hasAttribute("toIndex");
				if (fromIndexed && toIndexed)
					l.addfromtoIndexedPropertyConnection(toId, fromId, from,
						Integer.parseInt(con.getAttribute("fromIndex")), Integer.parseInt(con.getAttribute("toIndex")));
				else if (fromIndexed)
					l.addfromIndexedPropertyConnection(toId, fromId, from, Integer.parseInt(con.getAttribute("fromIndex")));
				else if (toIndexed)
					l.addtoIndexedPropertyConnection(toId, fromId, from, Integer.parseInt(con.getAttribute("toIndex")));
				else
					l.addPropertyConnection(toId, fromId, from);
			}
		}
		DebugOutput.log(ConstructionStorage.automationEngine, 10, "Read construction " + name);
	}

	private static int intAttribute(Element e, String attr, int def)
	{
		String v = e.getAttribute(attr);
		return v.length() == 0 ? def : Integer.parseInt(v.trim());
	}

	private static Location findLocation(Hashtable locations, Element c, String attr) throws Exception
	{
		String id = c.getAttribute(attr);
		if (id.length() == 0)
			return null;
		Location l = (Location) locations.get(id);
		if (l == null)
			throw new Exception("unknown component " + id);
		return l;
	}

	private static int propertyId(String constructionName, Object component, String property) throws Exception
	{
		PropertyFlyweight pf = PropertyStore.properties.addProperty(constructionName, component.getClass().getName(), property);
		if (pf == null)
			throw new Exception(constructionName + ": no property " + property + " in " + component.getClass().getName());
		return pf.getId();
	}

	private static void setBeanProperty(Object bean, String property, String value) throws Exception
	{
		PropertyDescriptor[] pds = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++)
		{
			Method w = pds[i].getWriteMethod();
			if (!pds[i].getName().equals(property) || w == null)
				continue;
			Class t = pds[i].getPropertyType();
			Object v;
			if (t == int.class || t == Integer.class)
				v = Integer.valueOf(value.trim());
			else if (t == long.class || t == Long.class)
				v = Long.valueOf(value.trim());
			else if (t == short.class || t == Short.class)
				v = Short.valueOf(value.trim());
			else if (t == boolean.class || t == Boolean.class)
				v = Boolean.valueOf(value.trim());
			else
				v = value;
			w.invoke(bean, new Object[] { v });
			return;
		}
		throw new Exception("no writable property " + property + " in " + bean.getClass().getName());
	}
}
