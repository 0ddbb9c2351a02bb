package compaq.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stored procedures of the server database that H2 runs as Java (see schema.sql).
 */
public class ReportProcedures
{
	/** the report tables, all emptied by RefreshReport before they are filled again */
	static final String[] REPORT_TABLES = {
		"R_Inventory", "R_InstalledBoards", "R_OperatingSystem", "R_CPU", "R_PhysicalDisks",
		"R_LogicalDisks", "R_Software", "R_NetworkInterface", "R_ArrayControllers", "R_PowerSupply",
		"R_Batteries", "R_ComStrings", "R_Racks", "R_DIMMSlots", "R_deviceLicenseInfo", "R_PCIBoards"
	};

	/** a collected scalar value (DC_Output) of one device, by the polled item's description (a parameter) */
	private static String collected()
	{
		return "(select max(o.DataValue) from DC_Output o join DC_PolledItems p on p.PollId = o.PollId"
			+ " where o.DeviceKey = d.DeviceKey and o.DeletedFlag = 0 and p.Description = ?)";
	}

	/**
	 * RefreshReport: rebuilds the report tables from the device and data-collection tables
	 * (devices, DB_DeviceInfoEx, DB_DeviceInfo, DB_DeviceCpu, IPAddress, deviceSnmpSettings,
	 * devContainerAndRole, DC_Output, DC_SWInventory). Categories whose data no collection in this
	 * server gathers (boards, disks, array controllers, power supplies, batteries, DIMMs,
	 * licenses) are emptied and stay empty.
	 */
	public static void refreshReport(Connection c) throws SQLException
	{
		Statement s = c.createStatement();
		try {
			for (int i = 0; i < REPORT_TABLES.length; i++)
				s.executeUpdate("delete from " + REPORT_TABLES[i]);

			// OverallStatus holds a DeviceStatusType ordinal (NORMAL 1 .. CRITICAL 5); a warning
			// (WARNING, 2) is shown as the reports' nearest status, MINOR. Device stores an unknown
			// OSName and OSDescription as '', taken here as missing.
			PreparedStatement ps = c.prepareStatement("insert into R_Inventory (DeviceKey, DeviceName, DeviceStatus, IPAddress, IPLongValue,"
				+ " ProductType, ProductName, SerialNumber, AssetTag, MemorySize, ROMVersion, OS, Location, DeviceOwner)"
				+ " select d.DeviceKey, d.Name,"
				+ " case d.OverallStatus when 1 then 'NORMAL' when 2 then 'MINOR' when 3 then 'MINOR' when 4 then 'MAJOR'"
				+ " when 5 then 'CRITICAL' else 'UNKNOWN' end,"
				+ " ip.IPAddress, ip.IPAddressNumber,"
				+ " case when d.ProductType = 1 then 'Server' when d.ProductType in (2, 3, 4) then 'Client'"
				+ " when d.ProductType in (5, 8, 9, 10) then 'Networking Device' when d.ProductType = 6 then 'Cluster'"
				+ " when d.ProductType = 7 then 'Printer' when d.ProductType = 12 then 'Management Processor'"
				+ " when d.ProductType = 13 then 'Rack' when d.ProductType = 14 then 'Enclosure' else 'Other' end,"
				+ " x.ProductName, x.SerialNumber, x.AssetTag, x.TotalMemory, x.ROMVersion,"
				+ " coalesce(nullif(x.OSName, ''), " + collected() + "),"
				+ " coalesce(i.Location, " + collected() + "),"
				+ " " + collected()
				+ " from devices d"
				+ " left outer join DB_DeviceInfoEx x on x.DeviceKey = d.DeviceKey"
				+ " left outer join DB_DeviceInfo i on i.DeviceKey = d.DeviceKey"
				+ " left outer join IPAddress ip on ip.DeviceKey = d.DeviceKey and ip.ipIndex = 0");
			try {
				ps.setString(1, "System Description");
				ps.setString(2, "System Location");
				ps.setString(3, "System Contact");
				ps.executeUpdate();
			} finally {
				ps.close();
			}

			s.executeUpdate("insert into R_OperatingSystem (DeviceKey, DeviceName, Description, Version, OSType, SubDesc)"
				+ " select d.DeviceKey, d.Name, coalesce(nullif(x.OSDescription, ''), sd.v), x.OSVersion, x.OSName, sd.v"
				+ " from devices d"
				+ " left outer join DB_DeviceInfoEx x on x.DeviceKey = d.DeviceKey"
				+ " left outer join (select o.DeviceKey k, max(o.DataValue) v from DC_Output o"
				+ " join DC_PolledItems p on p.PollId = o.PollId"
				+ " where o.DeletedFlag = 0 and p.Description = 'System Description' group by o.DeviceKey) sd"
				+ " on sd.k = d.DeviceKey"
				+ " where nullif(x.OSName, '') is not null or nullif(x.OSDescription, '') is not null or sd.v is not null");

			s.executeUpdate("insert into R_CPU (DeviceKey, DeviceName, CPUType, CPUSpeed, SlotNumber)"
				+ " select d.DeviceKey, d.Name, c.CpuName, c.CpuSpeed, null"
				+ " from DB_DeviceCpu c join devices d on d.DeviceKey = c.deviceKey");

			s.executeUpdate("insert into R_Software (DeviceKey, DeviceName, Description, Version, Date, Executable,"
				+ " Type, Status, Instance)"
				+ " select d.DeviceKey, d.Name, w.SWDescription, w.SWVersion, null, w.KeyFilename, w.ostype, null, null"
				+ " from DC_SWInventory w join devices d on d.DeviceKey = w.DeviceKey");

			s.executeUpdate("insert into R_NetworkInterface (DeviceKey, DeviceName, Description, MacAddress, IPAddress,"
				+ " IPLongValue, InputErrors, OutputErrors, Instance, Speed, Duplex)"
				+ " select d.DeviceKey, d.Name, null, ip.MACaddr, ip.IPAddress, ip.IPAddressNumber, null, null,"
				+ " cast(ip.ipIndex as varchar(16)), null, null"
				+ " from IPAddress ip join devices d on d.DeviceKey = ip.DeviceKey");

			s.executeUpdate("insert into R_ComStrings (DeviceKey, DeviceName, MonitorString, ControlString)"
				+ " select d.DeviceKey, d.Name, n.monitorCommunity, n.controlCommunity"
				+ " from deviceSnmpSettings n join devices d on d.DeviceKey = n.DeviceKey");

			s.executeUpdate("insert into R_Racks (DeviceKey, DeviceName, RackName)"
				+ " select d.DeviceKey, d.Name, r.RackName"
				+ " from devContainerAndRole r join devices d on d.DeviceKey = r.DeviceKey"
				+ " where r.RackName is not null and r.RackName <> ''");
		} finally {
			s.close();
		}
	}
}
