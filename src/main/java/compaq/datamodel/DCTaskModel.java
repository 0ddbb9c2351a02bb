/*
 * Holds the settings of a data collection task: DMI, SNMP and historical collection flags, a
 * Vector of categories, and a language string. The defaults come from the field initializers and
 * the constructor, and initialize restores them. setConfiguration loads the settings from
 * Java-serialized bytes and accepts only class names that pass isConfigClass. The XE XML methods
 * write the superclass part before this class's fields and read the superclass part before this
 * class's fields.
 */
package compaq.datamodel;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.dataCollection.DCCategories;
import compaq.Utility.xml.XeXmlException;
import compaq.Utility.xml.XeXmlHelper;
import compaq.Utility.xml.XeXmlSerializable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Vector;

import org.w3c.dom.Node;

public class DCTaskModel extends ManagementAutomatableAdapter implements XeXmlSerializable
{
  private boolean  getDmiData = true;
  private boolean  getSnmpData = true;
  private boolean  getHistoricalState = false;
  /**
   * The Vector(5) built here is replaced in the constructor by the list of top-level non-hidden
   * categories.
   */
  private Vector   dcCategoryList = new Vector(5);
  String language="en";

  public DCTaskModel() {
    dcCategoryList = DCCategories.getListOfTopLevelNonHiddenCats();
  }

  public void initialize() {
    getDmiData = true;
    getSnmpData = true;
    getHistoricalState = false;
    dcCategoryList = DCCategories.getListOfTopLevelNonHiddenCats();
  }

  public void setCollectSNMPDataState(boolean state) {
    getSnmpData = state;
  }

  public boolean getCollectSNMPDataState() {
    return(getSnmpData);
  }

  public void setCollectDMIDataState(boolean state) {
    getDmiData = state;
  }

  public boolean getCollectDMIDataState() {
    return(getDmiData);
  }

  public void setCollectHistoricalDataState(boolean state) {
    getHistoricalState = state;
  }

  public boolean getCollectHistoricalDataState() {
    return(getHistoricalState);
  }

  public void setCategoryList(Vector cList) {
    dcCategoryList = cList;
  }

  public Vector getCategoryList() {
    return(dcCategoryList);
  }

  /**
   * Returns its argument unchanged, so the output state always follows the incoming path flag.
   */
  public boolean determineOutputState(boolean comingFromPath) {
    return(comingFromPath);
  }

  public void destroy() {
  }

  public String ComponentName() {
    return(new String("Data Collection Config"));
  }

  public void start() {
    super.start();
  }

  public void stop() {
    super.stop();
  }

  public String getLanguage(){
	 // The field is reset to "en" on every call, so a language read from XML is overwritten the
	 // first time this getter runs.
	 language="en";
	 return language;
  }
  public void setConfiguration(byte [] configData) {
    try {
      ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(configData)) {
        // Every class descriptor in the stream, including the classes of nested objects, goes
        // through this check before it is resolved.
        protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
          if (!isConfigClass(desc.getName())) {
            throw new InvalidClassException(desc.getName(), "Unexpected class in configuration data");
          }
          return super.resolveClass(desc);
        }
      };
      Object obj = in.readObject();
      // A stream whose classes all pass the check can still hold some other object, so the
      // top-level type is tested separately.
      if (!(obj instanceof DCTaskModel)) {
        throw new InvalidClassException("Unexpected configuration data type");
      }
      DCTaskModel dcm = (DCTaskModel) obj;

      // Only the three flags and the category list are copied from the loaded object, and the
      // current language is left as it is.
      getDmiData = dcm.getCollectDMIDataState();
      getSnmpData = dcm.getCollectSNMPDataState();
      getHistoricalState = dcm.getCollectHistoricalDataState();
      dcCategoryList = dcm.getCategoryList();
    }
    catch(IOException ioe) {
      System.out.println("DCTaskModel DESERIALIZING CONFIG DATA  Error:" + ioe.toString());
    }
    catch(ClassNotFoundException cnfe) {
      System.out.println("DCTaskModel DESERIALIZING CONFIG DATA  Error:" + cnfe.toString());
    }
  }

  /**
   * Counts leading '[' characters to detect array descriptors, such as "[Ljava.lang.Integer;":
   * here i becomes 1, the character at 1 is 'L', and the element name "java.lang.Integer" is then
   * checked against the allowed prefixes.
   */
  private static boolean isConfigClass(String name) {
    int i = 0;
    while (i < name.length() && name.charAt(i) == '[') {
      i++;
    }
    if (i > 0) {
      if (i >= name.length() || name.charAt(i) != 'L') {
        // An array whose element code is not 'L', such as "[I" or "[[B", holds primitives and is
        // accepted without a prefix check.
        return true;
      }
      // Strips the leading '[' run and the 'L', and drops the trailing ';', leaving the element
      // class name.
      name = name.substring(i + 1, name.length() - 1);
    }
    return name.startsWith("compaq.") || name.startsWith("java.lang.") || name.startsWith("java.util.");
  }

  /**
   * Called by XeXmlSerializer to create
   * the object's XE XML string
   *
   * @return String
   */
  public String writeXeXmlDataString() {
    StringBuffer sb = new StringBuffer("");

    sb.append(XeXmlHelper.classHeader(this.getClass().getName(), "2.0"));
    // The superclass XML is wrapped so that readXeXmlData can find it again with findSuperClass.
    sb.append(XeXmlHelper.superClassWrapper(super.writeXeXmlDataString()));
    sb.append(XeXmlHelper.simpleBooleanProperty("getDmiData", getDmiData));
    sb.append(XeXmlHelper.simpleBooleanProperty("getSnmpData", getSnmpData));
    sb.append(XeXmlHelper.simpleBooleanProperty("getHistoricalState", getHistoricalState));
    // The category list is written as an integer vector, and readXeXmlData reads it back with
    // getIntegerVectorByName.
    sb.append(XeXmlHelper.integerVectorProperty("dcCategoryList", dcCategoryList));
    sb.append(XeXmlHelper.simpleStringProperty("language", language));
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

    // Call superclass to construct its part first
    super.readXeXmlData(XeXmlHelper.findSuperClass(parent));

    // The flags are read after the superclass part, under the same names that writeXeXmlDataString
    // uses.
    getDmiData     = XeXmlHelper.getSimplebooleanPropertyByName("getDmiData", parent);
    getSnmpData    = XeXmlHelper.getSimplebooleanPropertyByName("getSnmpData", parent);
    getHistoricalState = XeXmlHelper.getSimplebooleanPropertyByName("getHistoricalState", parent);
    dcCategoryList = XeXmlHelper.getIntegerVectorByName("dcCategoryList", parent);
    language=XeXmlHelper.getSimplePropertyByName("language",parent);
  }
}
