/*
 * Concatenates type info then device info, ignoring the device and flags; links target
 * "dataviewer".
 */
package compaq.Devices;

public class DeviceUrlBuilderCmDV implements DeviceUrlBuilder {
 
  public String getUrlString( Device d, String typeInfo, String deviceInfo, boolean ssl, boolean sso ) {
      return typeInfo+deviceInfo;
  }

  public String getUrlTarget() {
      return "dataviewer"; 
  }

}
