/*
 * Converts objects between Java serialized bytes and a plain-ASCII XML form. The writer methods
 * each return one string fragment, to be joined between classHeader and classTrailer. The reader
 * methods take the DOM node of such a class element and pull each field out by its tag and name
 * attribute, throwing XeXmlException when it is missing or malformed. Writers and readers share
 * the tag constants and the null="true" marker, so a matching pair must agree on both.
 * javaBytesToXml and xmlToJavaBytes are the entry points: the first deserializes the bytes and has
 * the object write itself, and the second parses the XML, creates the named class, has it read
 * itself and serializes it again.
 */
package compaq.Utility.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/*
// Public classes
//--------------------------------------------------------------------
//  Class           Purpose
//--------------------------------------------------------------------
// XeXmlHelper      Static helpers that XeXmlSerializable classes use to
//                  write their fields as XML and read them back, and the
//                  converters between Java-serialized objects and XML.
//
// Form written (all text is plain ASCII; other characters are written
// as character references):
//   <class name="a.b.C" classVersion="2.0">
//     <superClass><class ...>...</class></superClass>
//     <property name="x">text</property>           simple values
//     <property name="x" null="true"/>             a null value
//     <vector name="v"><item>a</item>...</vector>  Vector / String[]
//     <hashtable name="h"><entry key="k">v</entry>...</hashtable>
//   </class>
// A serialized object that is not XeXmlSerializable is kept as
//   <javaBytes>base64</javaBytes>
// The readers look only at the direct children of the node they are given,
// so a superclass's fields never mix with the subclass's.
*/
public class XeXmlHelper
{
	/**
	 * The element names are shared by the writers and the readers, so renaming one stops any XML
	 * already written from being read.
	 */
	private static final String CLASS = "class";
	private static final String SUPER = "superClass";
	private static final String PROP = "property";
	private static final String VECTOR = "vector";
	private static final String HASH = "hashtable";
	private static final String ITEM = "item";
	private static final String ENTRY = "entry";
	private static final String JAVABYTES = "javaBytes";

	//------------------------------------------------------------------
	// writers
	//------------------------------------------------------------------

	public static String classHeader (String className, String classVersion)
	{
		// Both values pass through escape, which reads their length, so neither may be null.
		return "<" + CLASS + " name=\"" + escape (className) + "\" classVersion=\"" + escape (classVersion) + "\">";
	}

	public static String classTrailer ()
	{
		return "</" + CLASS + ">";
	}

	public static String superClassWrapper (String superData)
	{
		// A null superData gives an empty wrapper, and findSuperClass then fails on it with
		// "superclass data is empty".
		return "<" + SUPER + ">" + (superData == null ? "" : superData) + "</" + SUPER + ">";
	}

	public static String simpleStringProperty (String name, String value)
	{
		// A null value is marked by the attribute rather than by empty text, so text() can return
		// null for it and an empty string stays distinct from null.
		if (value == null)
			return "<" + PROP + " name=\"" + escape (name) + "\" null=\"true\"/>";
		return "<" + PROP + " name=\"" + escape (name) + "\">" + escape (value) + "</" + PROP + ">";
	}

	public static String simpleIntProperty (String name, int value)
	{
		// Numbers are stored as decimal text, which the int and long readers parse back through
		// toLong.
		return simpleStringProperty (name, Integer.toString (value));
	}

	public static String simpleIntegerProperty (String name, Integer value)
	{
		return simpleStringProperty (name, value == null ? null : value.toString ());
	}

	public static String simpleLongProperty (String name, long value)
	{
		return simpleStringProperty (name, Long.toString (value));
	}

	public static String simpleBooleanProperty (String name, boolean value)
	{
		return simpleStringProperty (name, value ? "true" : "false");
	}

	public static String stringVectorProperty (String name, Vector values)
	{
		if (values == null)
			return "<" + VECTOR + " name=\"" + escape (name) + "\" null=\"true\"/>";
		// Each element becomes an item through its toString, so an Integer 42 is written as
		// <item>42</item>, and a null element becomes an item with null="true".
		StringBuffer sb = new StringBuffer ("<" + VECTOR + " name=\"" + escape (name) + "\">");
		for (int i = 0; i < values.size (); i++)
			sb.append (item (values.elementAt (i)));
		sb.append ("</" + VECTOR + ">");
		return sb.toString ();
	}

	/**
	 * Integers share the string form, and only the reader differs: getIntegerVectorByName turns
	 * the texts back into Integers.
	 */
	public static String integerVectorProperty (String name, Vector values)
	{
		return stringVectorProperty (name, values);
	}

	public static String stringArrayProperty (String name, String [] values)
	{
		// A null array stays null, so it is written with null="true" and getStringArrayByName
		// returns null again.
		Vector v = null;
		if (values != null)
		{
			v = new Vector (values.length);
			for (int i = 0; i < values.length; i++)
				v.addElement (values [i]);
		}
		return stringVectorProperty (name, v);
	}

	public static String stringHashtableProperty (String name, Hashtable values)
	{
		if (values == null)
			return "<" + HASH + " name=\"" + escape (name) + "\" null=\"true\"/>";
		StringBuffer sb = new StringBuffer ("<" + HASH + " name=\"" + escape (name) + "\">");
		// Keys and values are written through toString, in the table's own enumeration order, so
		// the order of entries is not fixed.
		Enumeration keys = values.keys ();
		while (keys.hasMoreElements ())
		{
			Object key = keys.nextElement ();
			sb.append ("<" + ENTRY + " key=\"" + escape (key.toString ()) + "\">");
			sb.append (escape (values.get (key).toString ()));
			sb.append ("</" + ENTRY + ">");
		}
		sb.append ("</" + HASH + ">");
		return sb.toString ();
	}

	private static String item (Object o)
	{
		if (o == null)
			return "<" + ITEM + " null=\"true\"/>";
		return "<" + ITEM + ">" + escape (o.toString ()) + "</" + ITEM + ">";
	}

	// XML text/attribute escaping; non-ASCII as character references so the
	// text survives an ASCII column.
	private static String escape (String s)
	{
		StringBuffer sb = new StringBuffer (s.length ());
		for (int i = 0; i < s.length (); i++)
		{
			char c = s.charAt (i);
			switch (c)
			{
				case '&': sb.append ("&amp;"); break;
				case '<': sb.append ("&lt;"); break;
				case '>': sb.append ("&gt;"); break;
				case '"': sb.append ("&quot;"); break;
				// XML parsers turn a carriage return in text into a line feed, so it is written as
				// a reference to survive reading back.
				case '\r': sb.append ("&#13;"); break;
				default:
					// A surrogate pair is written as one reference to its code point: U+1F600
					// gives &#128512; and both chars are used up by the extra i++.
					if (Character.isHighSurrogate (c) && i + 1 < s.length () && Character.isLowSurrogate (s.charAt (i + 1)))
					{
						sb.append ("&#" + s.codePointAt (i) + ";");
						i++;
					}
					else if (c > 126)
						sb.append ("&#" + (int) c + ";");
					else
						sb.append (c);
			}
		}
		return sb.toString ();
	}

	//------------------------------------------------------------------
	// readers
	//------------------------------------------------------------------

	public static String getAttribute (String name, Node node) throws XeXmlException
	{
		// hasAttribute is checked first so that a missing attribute throws, rather than being read
		// as an empty value.
		if (!(node instanceof Element) || !((Element) node).hasAttribute (name))
			throw new XeXmlException ("attribute " + name + " not found");
		return ((Element) node).getAttribute (name);
	}

	public static Node findSuperClass (Node parent) throws XeXmlException
	{
		// Only the direct children of parent are searched, so this finds this class's own
		// superClass wrapper and not one nested deeper. The class element inside it is what the
		// superclass's reader is given.
		Element sup = findChild (parent, SUPER, null);
		if (sup == null)
			throw new XeXmlException ("superclass data not found");
		Element cls = findChild (sup, CLASS, null);
		if (cls == null)
			throw new XeXmlException ("superclass data is empty");
		return cls;
	}

	public static String getSimplePropertyByName (String name, Node parent) throws XeXmlException
	{
		// A property with null="true" gives null here. The numeric readers below then fail on that
		// null, because Long.parseLong throws NumberFormatException on null, which toLong turns
		// into XeXmlException.
		return text (findNamed (parent, PROP, name));
	}

	public static int getSimpleIntPropertyByName (String name, Node parent) throws XeXmlException
	{
		// toLong accepts any long, and the cast to int keeps only its low 32 bits.
		return (int) toLong (name, getSimplePropertyByName (name, parent));
	}

	public static Integer getSimpleIntegerPropertyByName (String name, Node parent) throws XeXmlException
	{
		String s = getSimplePropertyByName (name, parent);
		// Unlike the int reader, a null property gives a null Integer here rather than an
		// exception.
		return s == null ? null : Integer.valueOf ((int) toLong (name, s));
	}

	public static long getSimpleLongPropertyByName (String name, Node parent) throws XeXmlException
	{
		return toLong (name, getSimplePropertyByName (name, parent));
	}

	public static boolean getSimplebooleanPropertyByName (String name, Node parent) throws XeXmlException
	{
		String s = getSimplePropertyByName (name, parent);
		// Only the exact texts "true" and "false" are accepted, so "TRUE" or a null property
		// throws.
		if ("true".equals (s))
			return true;
		if ("false".equals (s))
			return false;
		throw new XeXmlException ("property " + name + " is not a boolean: " + s);
	}

	public static Vector getStringVectorByName (String name, Node parent) throws XeXmlException
	{
		Element v = findNamed (parent, VECTOR, name);
		if (v.hasAttribute ("null"))
			return null;
		Vector result = new Vector ();
		// Only item elements count. Whitespace text and any other child between them is skipped,
		// and an item with null="true" adds a null element.
		for (Node n = v.getFirstChild (); n != null; n = n.getNextSibling ())
			if (n instanceof Element && ITEM.equals (n.getNodeName ()))
				result.addElement (text ((Element) n));
		return result;
	}

	public static Vector getIntegerVectorByName (String name, Node parent) throws XeXmlException
	{
		Vector strings = getStringVectorByName (name, parent);
		if (strings == null)
			return null;
		Vector result = new Vector (strings.size ());
		for (int i = 0; i < strings.size (); i++)
		{
			String s = (String) strings.elementAt (i);
			// A null item stays null. Any other item must parse as a number or the whole read
			// fails.
			result.addElement (s == null ? null : Integer.valueOf ((int) toLong (name, s)));
		}
		return result;
	}

	public static String [] getStringArrayByName (String name, Node parent) throws XeXmlException
	{
		Vector strings = getStringVectorByName (name, parent);
		if (strings == null)
			return null;
		String [] result = new String [strings.size ()];
		// copyInto needs the array to be at least the vector's size, which it is because the array
		// was sized from the vector.
		strings.copyInto (result);
		return result;
	}

	public static Hashtable getStringHashtableByName (String name, Node parent) throws XeXmlException
	{
		Element h = findNamed (parent, HASH, name);
		if (h.hasAttribute ("null"))
			return null;
		Hashtable result = new Hashtable ();
		for (Node n = h.getFirstChild (); n != null; n = n.getNextSibling ())
			if (n instanceof Element && ENTRY.equals (n.getNodeName ()))
				result.put (((Element) n).getAttribute ("key"), n.getTextContent ());
		return result;
	}

	private static long toLong (String name, String s) throws XeXmlException
	{
		try
		{
			return Long.parseLong (s);
		}
		catch (NumberFormatException e)
		{
			throw new XeXmlException ("property " + name + " is not a number: " + s);
		}
	}

	private static String text (Element e)
	{
		// Only the presence of the attribute counts, whatever its value.
		if (e.hasAttribute ("null"))
			return null;
		return e.getTextContent ();
	}

	// The direct child element of parent called tag, with the attribute name
	// equal to name (any, when name is null).
	private static Element findChild (Node parent, String tag, String name)
	{
		if (parent == null)
			return null;
		for (Node n = parent.getFirstChild (); n != null; n = n.getNextSibling ())
		{
			// The first match among the direct children wins, so of two properties with the same
			// name only the first is ever read.
			if (n instanceof Element && tag.equals (n.getNodeName ())
				&& (name == null || name.equals (((Element) n).getAttribute ("name"))))
				return (Element) n;
		}
		return null;
	}

	private static Element findNamed (Node parent, String tag, String name) throws XeXmlException
	{
		Element e = findChild (parent, tag, name);
		// The message names both the tag and the name that were sought, for example "vector hosts
		// not found".
		if (e == null)
			throw new XeXmlException (tag + " " + name + " not found");
		return e;
	}

	//------------------------------------------------------------------
	// converters
	//------------------------------------------------------------------

	/*
	// Routine : javaBytesToXml
	// Purpose : turn the Java serialized form of an object into its XML text
	*/
	public static String javaBytesToXml (byte [] javaBytes) throws XeXmlException
	{
		Object o;
		try
		{
			// Any failure here, such as a class that cannot be found or bytes that are not a
			// serialized stream, is caught and reported as one XeXmlException.
			ObjectInputStream in = new ObjectInputStream (new ByteArrayInputStream (javaBytes));
			o = in.readObject ();
			in.close ();
		}
		catch (Exception e)
		{
			throw new XeXmlException ("cannot read the serialized object: " + e);
		}
		if (o instanceof XeXmlSerializable)
			return ((XeXmlSerializable) o).writeXeXmlDataString ();
		// The original bytes are kept as they are, so xmlToJavaBytes returns exactly the same
		// bytes for such an object.
		return "<" + JAVABYTES + ">" + Base64.getEncoder ().encodeToString (javaBytes) + "</" + JAVABYTES + ">";
	}

	/*
	// Routine : xmlToJavaBytes
	// Purpose : rebuild the object from its XML text and return its Java
	//           serialized form
	*/
	public static byte [] xmlToJavaBytes (String xml) throws XeXmlException
	{
		Element root;
		try
		{
			DocumentBuilder db = DocumentBuilderFactory.newInstance ().newDocumentBuilder ();
			// The text is trimmed because an XML declaration must come first in the document, and
			// leading whitespace would make the parse fail.
			Document doc = db.parse (new InputSource (new StringReader (xml.trim ())));
			root = doc.getDocumentElement ();
		}
		catch (Exception e)
		{
			throw new XeXmlException ("cannot parse the XML: " + e);
		}
		if (JAVABYTES.equals (root.getNodeName ()))
			return Base64.getDecoder ().decode (root.getTextContent ().trim ());
		if (!CLASS.equals (root.getNodeName ()))
			throw new XeXmlException ("unexpected element " + root.getNodeName ());
		String className = getAttribute ("name", root);
		XeXmlSerializable obj;
		try
		{
			// The class needs a constructor that takes no arguments. A class that does not
			// implement XeXmlSerializable fails the cast, and that failure is caught below like
			// any other.
			obj = (XeXmlSerializable) Class.forName (className).getDeclaredConstructor ().newInstance ();
		}
		catch (Exception e)
		{
			throw new XeXmlException ("cannot create " + className + ": " + e);
		}
		// The object reads its fields from the root element, so the class's reader must expect the
		// node that classHeader opened.
		obj.readXeXmlData (root);
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream ();
			ObjectOutputStream out = new ObjectOutputStream (bytes);
			out.writeObject (obj);
			out.close ();
			return bytes.toByteArray ();
		}
		catch (Exception e)
		{
			throw new XeXmlException ("cannot serialize " + className + ": " + e);
		}
	}
}
