package compaq.Devices.Associations;

import compaq.Devices.Device;

/**
 * Fills and removes the association (rack, enclosure, blade) data of a device. Implementations
 * are named in the associationDataHandlers table per product type and created by reflection
 * (public no-argument constructor) in DeviceAssociations.
 */
public interface AssociationDataHandler
{
	/**
	 * Gathers the associations of the device and stores them.
	 */
	public void getAssociationData(Device d);

	/**
	 * Removes what getAssociationData stored for the device.
	 */
	public void cleanUpAssociationData(Device d);
}
