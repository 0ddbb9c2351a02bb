/*
 * Concatenates type info then device info, ignoring the device and flags; links target
 * "workspace".
 */
package compaq.Devices;

public class DeviceUrlBuilderLocalWorkspace implements DeviceUrlBuilder {
 
  public String getUrlString( Device d, String typeInfo, String deviceInfo, boolean ssl, boolean sso) {
      return typeInfo+deviceInfo;
  }

  public String getUrlTarget() {
      return "workspace"; 
  }

}
