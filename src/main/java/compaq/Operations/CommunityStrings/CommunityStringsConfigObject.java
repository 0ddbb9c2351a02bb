package compaq.Operations.CommunityStrings;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Utility.ErrorLogger;
import compaq.Utility.xml.XeXmlException;
import compaq.Utility.xml.XeXmlHelper;
import compaq.Utility.xml.XeXmlSerializable;
import compaq.database.GlobalSettings;
import compaq.protocol.snmp.SnmpRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import org.w3c.dom.Node;

/**
 * Configuration Object that initializes and stores the community string value information.
 *
 */
public class CommunityStringsConfigObject extends ManagementAutomatableAdapter implements XeXmlSerializable {

  public String ComponentName() {
    return new String("Community Strings Config");
  }

  public CommunityStringsConfigObject() {
  }

/**
 * Starts the Configuration Object.
 */
  public void start() {
    super.start();
  }

/**
 * Stops the Configuration Object.
 */
  public void stop() {
    super.stop();
  }

/**
 * Sets the configuration settings of this object from serialized data.
 */
  public void setConfiguration(byte[] configData) {
     try {
       ByteArrayInputStream bais = new ByteArrayInputStream(configData);
       ObjectInputStream in = new ObjectInputStream(bais);
       CommunityStringsConfigObject cso = (CommunityStringsConfigObject) in.readObject();
       this.GetString = cso.getGetString();
       this.SetString = cso.getSetString();
       this.Timeout   = cso.getTimeout();
       this.Retries   = cso.getRetries();
       this.language  = cso.getLanguage();
     }
     catch( IOException ioe ) {
       ErrorLogger.logError("COMMUNITYSTRINGSCONFIGOBJECT", "DESERIALIZING CONFIG DATA", " Error:"+ioe.toString());
     }
     catch( ClassNotFoundException cnfe ) {
       ErrorLogger.logError("COMMUNITYSTRINGSCONFIGOBJECT", "DETERMINEOUTPUTSTATE", " Error:"+cnfe.toString());
    }
  }

  private String language;
// Communication Setup Initialization
// --------------------------------------------------------------
// Community string to be updated.
  private String GetString;
  private String SetString;
  private String Timeout;
  private String Retries;

  // Used to get the default values of Get string, set string,
  // Timeout and Retries from the global settings
  public void initialize() {

      Timeout =
          GlobalSettings.getProperty("NetworkTimeout", "5");
      Retries =
          GlobalSettings.getProperty("NetworkRetries", "1");
      SetString =
          GlobalSettings.getProperty("SnmpControlCommunityString", "private");
      GetString =
           SnmpRequest.getDefaultSystemMonitorCommunity();
  }

// These get methods return the current value of the public properties.
  public String getLanguage() {
    if (language == null) {
      language = "en";
    }
    return language;
  }

  public String getGetString() {
    return this.GetString;
  }

  public String getSetString() {
    return this.SetString;
  }

  public String getTimeout() {
    return this.Timeout;
  }

  public String getRetries() {
     return this.Retries;
  }

// These set methods set the public properties
  public void setLanguage(String lan) {
    language = lan;
  }

  public void setGetString( final String strGetString) {
    this.GetString = strGetString;
  }

  public void setSetString( final String strSetString) {
    this.SetString = strSetString;
  }

  public void setTimeout( final String strTimeout) {
    this.Timeout = strTimeout;
  }

  public void setRetries(final String strRetries) {
    this.Retries = strRetries;
  }

  public boolean determineOutputState(boolean comingFromPath) {
    return true;
  }

  public void destroy() {
  }

  /**
  * This method writes out the entire wrapped XML DOM element on this object,
  * including super class wrappers.
  */
  public String writeXeXmlDataString() {
    StringBuffer sb = new StringBuffer("");
    sb.append( XeXmlHelper.classHeader( getClass().getName(), "2.0"));

    sb.append( XeXmlHelper.superClassWrapper( super.writeXeXmlDataString()));
    sb.append( XeXmlHelper.simpleStringProperty( "GetString", GetString));
    sb.append( XeXmlHelper.simpleStringProperty( "SetString", SetString));
    sb.append( XeXmlHelper.simpleStringProperty( "Timeout",   Timeout));
    sb.append( XeXmlHelper.simpleStringProperty( "Retries",   Retries));
    sb.append( XeXmlHelper.simpleStringProperty( "language",   language));

    sb.append( XeXmlHelper.classTrailer() );
    return sb.toString();
  }

  /**
  * This method reads the entire wrapped XML DOM element on this object,
  * including super class wrappers.
  */
  public void readXeXmlData(Node parent) throws XeXmlException {
    XeXmlHelper.getAttribute( "classVersion", parent );
    super.readXeXmlData( XeXmlHelper.findSuperClass( parent ));
    GetString = XeXmlHelper.getSimplePropertyByName( "GetString", parent );
    SetString = XeXmlHelper.getSimplePropertyByName( "SetString", parent );
    Timeout = XeXmlHelper.getSimplePropertyByName( "Timeout" , parent );
    Retries = XeXmlHelper.getSimplePropertyByName( "Retries" , parent );
    language = XeXmlHelper.getSimplePropertyByName( "language" , parent );
 }
}
