/*
 * Builds a device's link string and names the window it opens in.
 */
package compaq.Devices;

public interface DeviceUrlBuilder {
	public String getUrlString(Device d, String typeInfo,String deviceInfo, boolean ssl, boolean sso);
	public String getUrlTarget();
}
