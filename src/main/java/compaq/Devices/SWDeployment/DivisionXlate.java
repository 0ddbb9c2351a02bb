package compaq.Devices.SWDeployment;

import compaq.Devices.Device;

/**
 * Translates between device product types (devices.ProductType) and the divisions of the
 * software repository catalog (node_division key and name): servers (and clusters and
 * management processors, which run server software) are division 1, desktops 2,
 * workstations 3, portables 4. Other product types have no division (0).
 */
public class DivisionXlate
{
	public static final int DIVISION_NONE = 0;
	public static final int DIVISION_SERVER = 1;
	public static final int DIVISION_DESKTOP = 2;
	public static final int DIVISION_WORKSTATION = 3;
	public static final int DIVISION_PORTABLE = 4;

	static final String[] divisionNames = { "Unknown", "Server", "Desktop", "Workstation", "Portable" };

	/**
	 * The catalog division key of a product type.
	 */
	public static int getDivisionKey(int productType)
	{
		switch (productType) {
		case Device.DEVICE_PRODUCTTYPE_SERVER:
		case Device.DEVICE_PRODUCTTYPE_CLUSTER:
		case Device.DEVICE_PRODUCTTYPE_MGMT_PROC:
			return DIVISION_SERVER;
		case Device.DEVICE_PRODUCTTYPE_DESKTOP:
			return DIVISION_DESKTOP;
		case Device.DEVICE_PRODUCTTYPE_WORKSTATION:
			return DIVISION_WORKSTATION;
		case Device.DEVICE_PRODUCTTYPE_PORTABLE:
			return DIVISION_PORTABLE;
		default:
			return DIVISION_NONE;
		}
	}

	/**
	 * The catalog division name of a product type.
	 */
	public static String getDivisionString(int productType)
	{
		return divisionNames[getDivisionKey(productType)];
	}

	/**
	 * The product type (devices.ProductType) that a catalog division key stands for.
	 */
	public static int getUnityDivisionKey(int divisionKey)
	{
		switch (divisionKey) {
		case DIVISION_SERVER:
			return Device.DEVICE_PRODUCTTYPE_SERVER;
		case DIVISION_DESKTOP:
			return Device.DEVICE_PRODUCTTYPE_DESKTOP;
		case DIVISION_WORKSTATION:
			return Device.DEVICE_PRODUCTTYPE_WORKSTATION;
		case DIVISION_PORTABLE:
			return Device.DEVICE_PRODUCTTYPE_PORTABLE;
		default:
			return Device.DEVICE_PRODUCTTYPE_UNKNOWN;
		}
	}
}
