/*
 * Concatenates type info and device info; links open in the current frame through "_self".
 */
package compaq.Devices;

public class DeviceUrlBuilderLocal implements DeviceUrlBuilder {
 
  public String getUrlString( Device d, String typeInfo, String deviceInfo, boolean ssl, boolean sso) {
      return typeInfo+deviceInfo;
  }

  public String getUrlTarget() {
      return "_self"; 
  }

}
