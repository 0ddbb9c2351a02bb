package compaq.Devices.Associations;

import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.Devices.DeviceAssociations;
import compaq.Devices.EnclosureDevice;
import compaq.Devices.RackDevice;
import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;
import compaq.database.DatabaseUtils;
import compaq.database.GlobalSettings;
import compaq.protocol.snmp.SnmpRequest;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Association data of a server blade, read from its SNMP agent: the names of the enclosure and
 * rack it sits in and its slot. The enclosure and the rack are added as devices when they are not
 * known yet; the blade is associated with the enclosure (SERVERTOENCLOSURE), the enclosure with
 * the rack (ENCLOSURETORACK), the enclosure gets its place in the rack (rackTopology) and the blade
 * its slot (deviceDimensionInfo). A device whose agent names no enclosure has its associations
 * and its slot removed.
 * The objects read: settings "SnmpRackNameOid", "SnmpEnclosureNameOid", "SnmpBladeSlotOid",
 * "SnmpEnclosureSlotsOid" (defaults under 1.3.6.1.4.1.32473.1.4, served by the SNMP agent
 * stand-in: no standard MIB holds them).
 */
public class SnmpContainerDataHandler implements AssociationDataHandler
{
	static final String RACK_NAME_OID = "1.3.6.1.4.1.32473.1.4.1.0";
	static final String ENCLOSURE_NAME_OID = "1.3.6.1.4.1.32473.1.4.2.0";
	static final String BLADE_SLOT_OID = "1.3.6.1.4.1.32473.1.4.3.0";
	static final String ENCLOSURE_SLOTS_OID = "1.3.6.1.4.1.32473.1.4.4.0";

	public SnmpContainerDataHandler()
	{
	}

	public void getAssociationData(Device d)
	{
		if (!(d instanceof AddressableDevice) || (d.getWorkingAddress() == null)) {
			return;
		}
		String rackName;
		String enclName;
		String slot;
		String enclSlots;
		SnmpRequest snmp = null;
		try {
			snmp = new SnmpRequest(d.getWorkingAddress(), d.getSnmpMonitorCommunityString(), d.getSnmpRetries(), d.getSnmpNetworkTimeout());
			rackName = snmp.get(GlobalSettings.getProperty("SnmpRackNameOid", RACK_NAME_OID));
			enclName = snmp.get(GlobalSettings.getProperty("SnmpEnclosureNameOid", ENCLOSURE_NAME_OID));
			slot = snmp.get(GlobalSettings.getProperty("SnmpBladeSlotOid", BLADE_SLOT_OID));
			enclSlots = snmp.get(GlobalSettings.getProperty("SnmpEnclosureSlotsOid", ENCLOSURE_SLOTS_OID));
		} catch (IOException ioe) {
			DebugOutput.log(DeviceAssociations.containerDeviceDebug, 5, "SnmpContainerDataHandler: SNMP to " + d + " " + ioe);
			return;
		} finally {
			if (snmp != null) {
				snmp.close();
			}
		}
		DebugOutput.log(DeviceAssociations.containerDeviceDebug, 10, "SnmpContainerDataHandler: " + d + " rack " + rackName
			+ " enclosure " + enclName + " slot " + slot);
		if ((enclName == null) || (enclName.trim().length() == 0)) {
			cleanUpAssociationData(d);
			return;
		}
		enclName = enclName.trim();
		DeviceAssociations da = d.getDeviceAssociations();
		int serverToEncl = da.getAssociationType("SERVERTOENCLOSURE");
		int enclToRack = da.getAssociationType("ENCLOSURETORACK");

		Device encl = findOrAdd(new EnclosureDevice(), enclName, Device.DEVICE_PRODUCTTYPE_ENCLOSURE);
		if (encl == null) {
			return;
		}
		Device left = d.getContainer(Device.DEVICE_PRODUCTTYPE_ENCLOSURE);
		da.setTheAssociation(d.getDeviceDbKey(), encl.getDeviceDbKey(), serverToEncl, false);
		setDimensions(d.getDeviceDbKey(), toInt(slot, -1), -1, 1);
		setDimensions(encl.getDeviceDbKey(), -1, toInt(enclSlots, 0), countBlades(encl.getDeviceDbKey(), serverToEncl));
		if ((left != null) && (left.getDeviceDbKey() != encl.getDeviceDbKey())) {
			recountBlades(left, serverToEncl);
		}

		Device rack = null;
		if ((rackName != null) && (rackName.trim().length() > 0)) {
			rackName = rackName.trim();
			rack = findOrAdd(new RackDevice(), rackName, Device.DEVICE_PRODUCTTYPE_RACK);
			if (rack != null) {
				da.setTheAssociation(encl.getDeviceDbKey(), rack.getDeviceDbKey(), enclToRack, false);
				addToRackTopology(encl.getDeviceDbKey());
			}
		}
		d.updateDevContainerAndRole((rack == null) ? "" : rackName, enclName);

		// the trees are built again on next use
		d.reLoadDeviceAssociations();
		encl.reLoadDeviceAssociations();
		if (rack != null) {
			rack.reLoadDeviceAssociations();
		}
	}

	public void cleanUpAssociationData(Device d)
	{
		DeviceAssociations da = d.getDeviceAssociations();
		Device encl = d.getContainer(Device.DEVICE_PRODUCTTYPE_ENCLOSURE);
		int serverToEncl = da.getAssociationType("SERVERTOENCLOSURE");
		da.deleteBothEntriesForThisDeviceAndAssocType(d.getDeviceDbKey(), serverToEncl);
		DatabaseUtils.executeUpdate("update deviceDimensionInfo set Slot = -1 where DeviceKey = ?", new Object[] { new Integer(d.getDeviceDbKey()) });
		d.updateDevContainerAndRole("", "");
		d.reLoadDeviceAssociations();
		if (encl != null) {
			recountBlades(encl, serverToEncl);
		}
	}

	/**
	 * The container device of that name, added when there is none.
	 */
	static Device findOrAdd(Device newDev, String name, int productType)
	{
		Device dev = Device.getDeviceByName(name, productType);
		if (dev != null) {
			return dev;
		}
		newDev.setDeviceName(name);
		newDev.setProductType(productType);
		if (!newDev.addDevice()) {
			DebugOutput.log(DeviceAssociations.containerDeviceDebug, 1, "SnmpContainerDataHandler: could not add " + name);
			return null;
		}
		return newDev;
	}

	static int toInt(String s, int def)
	{
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static void setDimensions(int deviceKey, int slot, int maxNumItems, int bladeSlotsUsed)
	{
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = DatabaseManager.theDatabase.getConnection("SnmpContainerDataHandler.setDimensions");
			ps = con.prepareStatement("delete from deviceDimensionInfo where DeviceKey = ?");
			ps.setInt(1, deviceKey);
			ps.executeUpdate();
			ps.close();
			ps = con.prepareStatement("insert into deviceDimensionInfo (DeviceKey, Height, Width, Depth, Slot, MaxNumItems, NumBladeSlotsUsed) values (?, -1, -1, -1, ?, ?, ?)");
			ps.setInt(1, deviceKey);
			ps.setInt(2, slot);
			ps.setInt(3, maxNumItems);
			ps.setInt(4, bladeSlotsUsed);
			ps.executeUpdate();
		} catch (SQLException sqle) {
			DebugOutput.log(DeviceAssociations.containerDeviceDebug, 1, "SnmpContainerDataHandler: deviceDimensionInfo " + deviceKey + " " + sqle);
		} finally {
			try {
				if (ps != null) ps.close();
			} catch (SQLException e) {
			}
			try {
				DatabaseManager.theDatabase.releaseConnection(con);
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * The number of blades associated with the enclosure that are still devices (a deleted
	 * device's rows stay).
	 */
	static int countBlades(int enclKey, int serverToEncl)
	{
		return DatabaseUtils.getOneInteger("select count(distinct a.DeviceKey1) from device_associations a join devices d on d.DeviceKey = a.DeviceKey1"
			+ " where a.DeviceKey2 = ? and a.AssociationTypeNumber = ?",
			new Object[] { new Integer(enclKey), new Integer(serverToEncl) });
	}

	/**
	 * The blade count of an enclosure a blade has left, counted again; its trees are built again.
	 */
	public static void recountBlades(Device encl, int serverToEncl)
	{
		DatabaseUtils.executeUpdate("update deviceDimensionInfo set NumBladeSlotsUsed = ? where DeviceKey = ?",
			new Object[] { new Integer(countBlades(encl.getDeviceDbKey(), serverToEncl)), new Integer(encl.getDeviceDbKey()) });
		encl.reLoadDeviceAssociations();
	}

	/**
	 * A rackTopology row for the enclosure, without neighbours, unless it has one.
	 */
	static void addToRackTopology(int enclKey)
	{
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = DatabaseManager.theDatabase.getConnection("SnmpContainerDataHandler.addToRackTopology");
			ps = con.prepareStatement("insert into rackTopology (Encl_DeviceKey, Left_Neighbor_DeviceKey, Right_Neighbor_DeviceKey) "
				+ "select ?, -1, -1 where not exists (select 1 from rackTopology where Encl_DeviceKey = ?)");
			ps.setInt(1, enclKey);
			ps.setInt(2, enclKey);
			ps.executeUpdate();
		} catch (SQLException sqle) {
			DebugOutput.log(DeviceAssociations.containerDeviceDebug, 1, "SnmpContainerDataHandler: rackTopology " + enclKey + " " + sqle);
		} finally {
			try {
				if (ps != null) ps.close();
			} catch (SQLException e) {
			}
			try {
				DatabaseManager.theDatabase.releaseConnection(con);
			} catch (SQLException e) {
			}
		}
	}
}
