/*
 * Holds the launch settings for one application: a display name, the full path of its executable,
 * a parameter string and a string array (evTable). The values are set and read through plain
 * setters and getters, and are written to and read from XE XML through XeXmlHelper. The property
 * names used in writeXeXmlDataString must stay the same as those looked up in readXeXmlData, or a
 * round trip drops the value.
 */
package compaq.datamodel;

import compaq.Utility.xml.XeXmlException;
import compaq.Utility.xml.XeXmlHelper;
import compaq.Utility.xml.XeXmlSerializable;

import java.io.Serializable;

import org.w3c.dom.Node;

public class ALModel implements Serializable, XeXmlSerializable
{
  private String       appName;
  private String       exeName;
  private String       paramInfo;
  /**
   * The setter and getter pass this array by reference, so later changes to the caller's array
   * show through here.
   */
  private String [] evTable;

  public void setApplicationName(String name)
  {
    appName = name;
  }

  public String getApplicationName()
  {
     return appName;
  }

  public void setFullPathExecutableName(String path)
  {
    exeName = path;
  }

  public String getFullPathExecutableName()
  {
    return exeName;
  }

  public void setParameterInformation(String info)
  {
    paramInfo = info;
  }

  public String getParameterInformation()
  {
    return paramInfo;
  }

  public void setEVTable(String [] table)
  {
    evTable = table;
  }

  public String [] getEVTable()
  {
    return evTable;
  }

  /**
   * Called by XeXmlSerializer to create
   * the object's XE XML string
   *
   * @return String
   */
  public String writeXeXmlDataString() {
    StringBuffer sb = new StringBuffer("");

    // The header carries the class name and class version "2.0", and classTrailer closes the
    // block, so properties must be appended between the two.
    sb.append(XeXmlHelper.classHeader(this.getClass().getName(), "2.0"));
    sb.append(XeXmlHelper.simpleStringProperty("appName", appName));
    sb.append(XeXmlHelper.simpleStringProperty("exeName", exeName));
    sb.append(XeXmlHelper.simpleStringProperty("paramInfo", paramInfo));
    sb.append(XeXmlHelper.stringArrayProperty("evTable", evTable));
    sb.append(XeXmlHelper.classTrailer());
    return sb.toString();
  }

  /**
   * Called by XeXmlDeserializer to create the object
   *
   * @param parent       XML parent to contruct the object from
   * @exception XeXmlException
   */
  public void readXeXmlData(Node parent) throws XeXmlException {
    XeXmlHelper.getAttribute("classVersion", parent);

    // Each field is replaced by the value found for its property name, and the properties are
    // looked up by name rather than by position.
    appName = XeXmlHelper.getSimplePropertyByName("appName", parent);
    exeName = XeXmlHelper.getSimplePropertyByName("exeName", parent);
    paramInfo = XeXmlHelper.getSimplePropertyByName("paramInfo", parent);
    evTable = XeXmlHelper.getStringArrayByName("evTable", parent);
  }
}
