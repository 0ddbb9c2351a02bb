/*
 * Holds five int settings for disk thresholds: the critical and warning levels, their reset
 * levels, and an interval. They are used through getters and setters and through an XE XML round
 * trip. Java serialization of the fields is tied to the fixed serialVersionUID.
 */
package compaq.datamodel;

import compaq.Utility.xml.XeXmlException;
import compaq.Utility.xml.XeXmlHelper;
import compaq.Utility.xml.XeXmlSerializable;

import java.io.Serializable;

import org.w3c.dom.Node;

public class DiskThresholdDataModel implements Serializable, XeXmlSerializable
{
    /**
     * Keeping this value fixed lets serialized instances stay readable as long as the field layout
     * is compatible.
     */
    static final long serialVersionUID = -6800745572878839230L;

    int critical;
    int warning;
    int criticalReset;
    int warningReset;
    int interval;

    /**
     * Every field starts at 0 until it is set.
     */
    public DiskThresholdDataModel()
    {
    }

    public void setCritical(int value)
    {
        critical = value;
    }

    public int getCritical()
    {
        return critical;
    }

    public void setWarning(int value)
    {
        warning = value;
    }

    public int getWarning()
    {
        return warning;
    }

    public void setCriticalReset(int value)
    {
        criticalReset = value;
    }

    public int getCriticalReset()
    {
        return criticalReset;
    }

    public void setWarningReset(int value)
    {
        warningReset = value;
    }

    public int getWarningReset()
    {
        return warningReset;
    }

    public void setInterval(int value)
    {
        interval = value;
    }

    public int getInterval()
    {
        return interval;
    }

    /** Returns a string representation of this object that can be written
     *  to an XML stream
     */
    public String writeXeXmlDataString() {
        StringBuffer sb = new StringBuffer("");

        // The class version written here is "2.0"; readXeXmlData reads the classVersion attribute
        // but does not branch on it.
        sb.append(XeXmlHelper.classHeader(this.getClass().getName(), "2.0"));
        sb.append(XeXmlHelper.simpleIntProperty("critical", critical));
        sb.append(XeXmlHelper.simpleIntProperty("warning", warning));
        sb.append(XeXmlHelper.simpleIntProperty("criticalReset", criticalReset));
        sb.append(XeXmlHelper.simpleIntProperty("warningReset", warningReset));
        sb.append(XeXmlHelper.simpleIntProperty("interval", interval));
        sb.append(XeXmlHelper.classTrailer());

        return sb.toString();
    }

    /** Constructs an instance of this class from the given XML node
     */
    public void readXeXmlData(Node parent) throws XeXmlException {
        XeXmlHelper.getAttribute("classVersion", parent);

        // Each property is looked up by name, so the read order does not have to match the write
        // order, but each name must match the one written.
        critical = XeXmlHelper.getSimpleIntPropertyByName("critical", parent);
        warning = XeXmlHelper.getSimpleIntPropertyByName("warning", parent);
        criticalReset = XeXmlHelper.getSimpleIntPropertyByName("criticalReset", parent);
        warningReset = XeXmlHelper.getSimpleIntPropertyByName("warningReset", parent);
        interval = XeXmlHelper.getSimpleIntPropertyByName("interval", parent);
    }
}
