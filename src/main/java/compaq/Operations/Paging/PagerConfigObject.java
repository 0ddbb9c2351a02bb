/*
 * Holds the paging settings (the list of user names to page, a message length and a numeric or
 * alphanumeric mode) and moves them in and out of two formats. setConfiguration loads them from
 * Java-serialized bytes, while writeXeXmlDataString and readXeXmlData write and read an XML form
 * whose property names must match on both sides. PagerComponent reads the user list through
 * getPagerList.
 */
package compaq.Operations.Paging;

import compaq.Utility.ErrorLogger;
import compaq.Utility.xml.XeXmlException;
import compaq.Utility.xml.XeXmlHelper;
import compaq.Utility.xml.XeXmlSerializable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Configuration Object for paging..
 *
 */
public class PagerConfigObject implements Serializable, XeXmlSerializable {
  //~ Instance variables ----------------------------------------------------------------

  private int my_nMessageLength;

  private String my_strMessage;

  private Vector my_pager_user_list           = null;

  /**
   * These are the mode values stored in my_pager_mode; a new object starts in AlphaNumericMode
   * (1).
   */
  public static final transient int AlphaNumericMode = 1;
  public static final transient int NumericMode      = 0;

  private int my_pager_mode                  = PagerConfigObject
                                               .AlphaNumericMode;

  //~ Methods ---------------------------------------------------------------------------

  /**
   * Set configuration from serialized data
   *
   * @param configData byte[]
   */
  public void setConfiguration(final byte[] configData) {

    try {
      ByteArrayInputStream bais = new ByteArrayInputStream(configData);
      // resolveClass admits only PagerConfigObject, Vector, Object[] and String. A stream naming
      // any other class fails with InvalidClassException, which is an IOException, so it lands in
      // the catch below and leaves this object unchanged.
      ObjectInputStream    in   = new ObjectInputStream(bais) {
        protected Class<?> resolveClass(ObjectStreamClass desc)
          throws IOException, ClassNotFoundException {
          String name = desc.getName();
          if (!name.equals(PagerConfigObject.class.getName()) &&
              !name.equals("java.util.Vector") &&
              !name.equals("[Ljava.lang.Object;") &&
              !name.equals("java.lang.String")) {
            throw new InvalidClassException(name, "Unexpected class in config data");
          }
          return super.resolveClass(desc);
        }
      };
      PagerConfigObject    pco = (PagerConfigObject) in.readObject();
      // Only the user list, mode and length are copied, so my_strMessage keeps its current value.
      // The list is the deserialized Vector itself, not a copy.
      this.my_pager_user_list = pco.my_pager_user_list;
      this.my_pager_mode      = pco.getPagerMode();
      this.my_nMessageLength  = pco.getMessageLength();
    } // try
    catch (IOException ioe) {
      ErrorLogger.logError("EMAILCONFIGOBJECT",
                           "DESERIALIZING CONFIG DATA",
                           " Error:" +
                           ioe.toString());
    } // catch(IOException ioe)
    catch (ClassNotFoundException cnfe) {
      ErrorLogger.logError("EMAILCONFIGOBJECT",
                           "DETERMINEOUTPUTSTATE",
                           " Error:" +
                           cnfe.toString());
    } // catch(ClassNotFoundException cnfe)
  }

  /**
   * Get Message length
   *
   * @return int
   */
  public int getMessageLength() {
    return my_nMessageLength;
  }

  /**
   * Get paging mode
   *
   * @return int
   */
  public int getPagerMode() {
    return my_pager_mode;
  }

  /**
   * Set Message length
   *
   * @param nMessageLength int
   */
  public void setMessageLength(final int nMessageLength) {
    my_nMessageLength = nMessageLength;
  }

  /**
   * Set Pager mode
   *
   * @param PagerMode int
   */
  public void setPagerMode(final int PagerMode) {
    my_pager_mode = PagerMode;
  }

  /**
   * Set pager list
   *
   * @param theList Vector
   */
  public void setPagerList(Vector theList) {
    // Stores the caller's Vector reference, so later changes the caller makes to that Vector show
    // up in getPagerList.
    my_pager_user_list = theList;
  }

  /**
   * Return Pager list
   *
   * @return Vector
   */
  public Vector getPagerList() {
    return my_pager_user_list;
  }

  /**
   * destructor
   */
  public void destroy() {
  }

  /**
   * Methods for manipulating the XML in/out streams
   *
   * @return String
   */
  public String writeXeXmlDataString() {
    StringBuffer sb = new StringBuffer("");
    // Writes the class header with version "2.0", then the length, mode, message and user list.
    // readXeXmlData looks each one up by the same name, so renaming a property here needs the same
    // change there.
    sb.append(XeXmlHelper.classHeader(getClass().getName(), "2.0"));
    sb.append(
      XeXmlHelper.simpleIntProperty("my_nMessageLength", my_nMessageLength));
    sb.append(XeXmlHelper.simpleIntProperty("my_pager_mode", my_pager_mode));
    sb.append(XeXmlHelper.simpleStringProperty("my_strMessage", my_strMessage));
    sb.append(
      XeXmlHelper.stringVectorProperty("my_pager_user_list", my_pager_user_list));
    sb.append(XeXmlHelper.classTrailer());
    return sb.toString();
  }

  /**
   * Execute readXeXmlData
   *
   * @param parent Node
   *
   * @throws XeXmlException
   */
  public void readXeXmlData(Node parent) throws XeXmlException {
    // The classVersion attribute is read but its value is discarded, so the data is parsed the
    // same way whatever version it claims.
    XeXmlHelper.getAttribute("classVersion", parent);
    my_nMessageLength =
      XeXmlHelper.getSimpleIntPropertyByName("my_nMessageLength", parent);
    my_pager_mode      = XeXmlHelper.getSimpleIntPropertyByName("my_pager_mode", parent);
    my_strMessage      = XeXmlHelper.getSimplePropertyByName("my_strMessage", parent);
    my_pager_user_list =
      XeXmlHelper.getStringVectorByName("my_pager_user_list", parent);
  }
}
