/*
 * Holds a single flag, whether the polling task should send events, and loads or saves it in two
 * formats. setConfiguration reads a Java-serialized copy of this same class from bytes and takes
 * its flag. The XML methods write and read the flag under the name "sendEvents", but only when
 * XEInfo reports running on the server.
 */
package compaq.datamodel;

import compaq.Utility.XEInfo;
import compaq.Utility.xml.XeXmlException;
import compaq.Utility.xml.XeXmlHelper;
import compaq.Utility.xml.XeXmlSerializable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

import org.w3c.dom.Node;

public class SNMPDMIPollingTaskModel implements XeXmlSerializable, Serializable {

	//This class holds the data for the SNMP Polling Task, which doesn't have
	//configuration data other than the fact that events should be sent up or not.

	private boolean sendEvents = false;

	public void initialize() {

	}

	public void setShouldSendEvents(boolean shouldSendEvents) {
		sendEvents = shouldSendEvents;
	}

	public boolean getShouldSendEvents() {
		return sendEvents;
	}

	public void destroy() {

	}

	public void setConfiguration(byte[] configData) {

		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(configData)) {
				protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Any class in the stream other than this one fails with
					// InvalidClassException, which the IOException handler catches, so no other
					// type is built from the bytes.
					if (!SNMPDMIPollingTaskModel.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in configuration data");
					}
					return super.resolveClass(desc);
				}
			};
			SNMPDMIPollingTaskModel model = (SNMPDMIPollingTaskModel)in.readObject();
			sendEvents = model.getShouldSendEvents();
		} catch (IOException ioe) {
			// On any read failure the error is only printed, and sendEvents keeps its earlier
			// value.
			System.out.println ("SNMPDMIPollingTaskModel DESERIALIZING CONFIG DATA " + " Error:" + ioe.toString());
		} catch (java.lang.ClassNotFoundException cnfe) {
			System.out.println ("SNMPDMIPollingTaskModel DESERIALIZING CONFIG DATA " + " Error:" + cnfe);
		}
	}

	public String writeXeXmlDataString() {
		if (XEInfo.isOnServer()) {
			StringBuffer sb = new StringBuffer("");
			sb.append(XeXmlHelper.classHeader(getClass().getName(), "2.0"));

			sb.append(XeXmlHelper.simpleBooleanProperty("sendEvents", sendEvents));

			sb.append(XeXmlHelper.classTrailer());
			return sb.toString();
		}
		// Off the server no XML is produced, and callers get null rather than an empty string.
		return null;
	}

	public void readXeXmlData(Node parent) throws XeXmlException {
		if (XEInfo.isOnServer()) {
			XeXmlHelper.getAttribute("classVersion", parent);

			sendEvents = XeXmlHelper.getSimplebooleanPropertyByName("sendEvents", parent);

		}
	}
}
