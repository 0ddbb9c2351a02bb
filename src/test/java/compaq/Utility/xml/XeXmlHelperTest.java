/*
 * Checks the XML helper in both directions. Serialized Java object bytes become XML text and then
 * bytes again, and those bytes deserialize to an equal model. XML built by the property writers is
 * parsed with the JDK DOM parser and read back by the matching getters. The first test also
 * requires the text to be pure ASCII and to come out the same a second time, so non-ASCII and
 * markup characters must be encoded and restored exactly.
 */
package compaq.Utility.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import compaq.datamodel.ALModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class XeXmlHelperTest
{
	/**
	 * Standard Java serialization of o; the resulting bytes are what javaBytesToXml takes.
	 */
	private static byte[] serialize(Object o) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(o);
		out.close();
		return bytes.toByteArray();
	}

	/** An application-launch model goes to XML (as Operation stores it) and back. */
	@Test
	public void alModelRoundTrip() throws Exception
	{
		ALModel model = new ALModel();
		// Mixes markup characters, quotes, a Latin letter with an accent and a surrogate pair, a
		// character outside the basic plane, so escaping and decoding are tested on the same
		// string.
		model.setApplicationName("Notify <ops> & \"team\" \ud840\udc0b");
		model.setFullPathExecutableName("/usr/bin/notify-\u00e9\u65e5");
		// A null field must come back as null, not as an empty string.
		model.setParameterInformation(null);
		// The empty middle entry and the & check that array entries keep their exact values.
		model.setEVTable(new String[] { "a", "", "c&d" });

		String xml = XeXmlHelper.javaBytesToXml(serialize(model));
		for (int i = 0; i < xml.length(); i++)
			assertTrue("ASCII only", xml.charAt(i) < 128);

		byte[] back = XeXmlHelper.xmlToJavaBytes(xml);
		ALModel copy = (ALModel) new ObjectInputStream(new ByteArrayInputStream(back)).readObject();
		assertEquals(model.getApplicationName(), copy.getApplicationName());
		assertEquals(model.getFullPathExecutableName(), copy.getFullPathExecutableName());
		assertNull(copy.getParameterInformation());
		assertArrayEquals(model.getEVTable(), copy.getEVTable());
		// the same object gives the same text again
		assertEquals(xml, XeXmlHelper.javaBytesToXml(back));
	}

	/** Superclass data, vectors and tables are read back from their own nodes. */
	@Test
	public void nestedDataRoundTrip() throws Exception
	{
		Vector ints = new Vector();
		ints.addElement(Integer.valueOf(3));
		ints.addElement(Integer.valueOf(-7));
		Hashtable table = new Hashtable();
		table.put("k1", "v1");
		table.put("k 2", "<v2>");
		// Base's block is wrapped as superclass data inside Sub, and both declare an int n (1 and
		// 2). The reads below show that a lookup on root finds only Sub's own n, while
		// findSuperClass reaches Base's.
		String xml = XeXmlHelper.classHeader("Sub", "2.0")
			+ XeXmlHelper.superClassWrapper(XeXmlHelper.classHeader("Base", "1.0")
				+ XeXmlHelper.simpleIntProperty("n", 1) + XeXmlHelper.classTrailer())
			+ XeXmlHelper.simpleIntProperty("n", 2)
			+ XeXmlHelper.simpleLongProperty("t", 1234567890123L)
			+ XeXmlHelper.simpleBooleanProperty("b", true)
			+ XeXmlHelper.simpleIntegerProperty("none", null)
			+ XeXmlHelper.integerVectorProperty("ints", ints)
			+ XeXmlHelper.stringHashtableProperty("table", table)
			+ XeXmlHelper.classTrailer();
		// Parsing with the standard DOM parser also proves that the joined pieces form well-formed
		// XML. The table key with a space and the value <v2> test escaping inside table entries.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new InputSource(new StringReader(xml))).getDocumentElement();

		assertEquals("2.0", XeXmlHelper.getAttribute("classVersion", root));
		assertEquals(2, XeXmlHelper.getSimpleIntPropertyByName("n", root));
		assertEquals(1, XeXmlHelper.getSimpleIntPropertyByName("n", XeXmlHelper.findSuperClass(root)));
		assertEquals(1234567890123L, XeXmlHelper.getSimpleLongPropertyByName("t", root));
		assertTrue(XeXmlHelper.getSimplebooleanPropertyByName("b", root));
		// A null Integer written by simpleIntegerProperty reads back as null, not as 0.
		assertNull(XeXmlHelper.getSimpleIntegerPropertyByName("none", root));
		assertEquals(ints, XeXmlHelper.getIntegerVectorByName("ints", root));
		assertEquals(table, XeXmlHelper.getStringHashtableByName("table", root));
	}
}
