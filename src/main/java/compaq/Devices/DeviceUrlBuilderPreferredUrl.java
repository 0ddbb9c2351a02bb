package compaq.Devices;

/**
 * Ignores typeInfo, ssl and sso; opens in the workspace target.
 */
public class DeviceUrlBuilderPreferredUrl implements DeviceUrlBuilder {
 
  public String getUrlString( Device d, String typeInfo, String deviceInfo, boolean ssl, boolean sso) {
      return deviceInfo; // the device info is used as the whole url
  }

  public String getUrlTarget() {
      return "workspace"; 
  }

}
