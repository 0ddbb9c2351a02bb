package compaq.api;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Discovery.DiscoverXeLocalHost;
import compaq.Devices.Device;
import compaq.Devices.Associations.SnmpContainerDataHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseManager;
import compaq.datamodel.DeletedDeviceInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Answers compaq.DeleteDevicesRequest (a Vector of Integer device keys, from the list view's
 * DeleteDevicesAction) with compaq.DeleteDevicesResponse: a Vector of DeletedDeviceInfo, one per
 * key, with DELETED_OK, XE_SERVER_DELATTEMPTED (the management server itself),
 * NONEMPTY_CONTAINER_DELATTEMPTED (a rack or enclosure that still holds devices) or
 * OTHER_DELETE_ERROR (unknown device, or the user is below Administrator). A deleted device
 * leaves the memory tables (Device.deleteDevice), its notices go through NoticeApi.removeNotice
 * and its rows leave the device tables. Afterwards compaq.DevicesDeleted is fired with the same
 * Vector, for the open device views, the report tables and the cluster data collector.
 */
public class DeleteDevicesComponent extends ManagementAutomatableAdapter
{
	public static final String REQUEST = "compaq.DeleteDevicesRequest";
	public static final String RESPONSE = "compaq.DeleteDevicesResponse";
	public static final String DEVICES_DELETED = "compaq.DevicesDeleted";

	/** the tables whose DeviceKey rows go with the device (the R_ report tables: ReportDelDevices) */
	static final String[] DEVICE_TABLES = {
		"deviceNames", "deviceProperties", "DB_DeviceInfoEx", "DB_DeviceInfo", "DB_DeviceCpu",
		"IPAddress", "IPXAddress", "deviceSnmpSettings", "deviceStatusValue", "deviceUrls",
		"devContainerAndRole", "deviceDimensionInfo", "associated_device_data", "DC_Output",
		"DC_DeviceDCState", "DC_SWInventory", "SWComponentEvents", "truststatus", "ppaStatus",
		"LockdownStatus", "devices" };

	static DebugSubsystem deleteDebug = DebugOutput.getDebugSubsystem("DeleteDevices");

	transient AutomationEvent event;

	public String ComponentName()
	{
		return "DeleteDevicesComponent";
	}

	public void destroy()
	{
	}

	public void setEvent(AutomationEvent e)
	{
		event = e;
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		if (!(event instanceof NetAutomationEventRequest))
			return false;
		NetAutomationEventRequest request = (NetAutomationEventRequest)event;
		event = null;
		Vector result = deleteDevices(request.getSession(), (Vector)request.getData());
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, RESPONSE, result, request, null));
		return true;
	}

	/**
	 * Deletes the devices for the session's user and fires compaq.DevicesDeleted when any was
	 * deleted. Returns the DeletedDeviceInfo of each key.
	 */
	public static Vector deleteDevices(UserSession session, Vector keys)
	{
		Vector result = new Vector(keys.size());
		boolean allowed = session != null && session.getUser() != null &&
			UserClass.allowAccess(session.getUser(), UserClass.ADMIN);
		boolean anyDeleted = false;
		Device xeServer = allowed ? DiscoverXeLocalHost.getTheXeDevice() : null;
		for (int i = 0; i < keys.size(); i++) {
			Integer key = (Integer)keys.elementAt(i);
			int state;
			Device d = key == null ? null : Device.getDeviceById(key);
			if (!allowed || d == null)
				state = DeletedDeviceInfo.OTHER_DELETE_ERROR;
			else if (d == xeServer)
				state = DeletedDeviceInfo.XE_SERVER_DELATTEMPTED;
			else if ((d.getProductType() == Device.DEVICE_PRODUCTTYPE_RACK ||
				d.getProductType() == Device.DEVICE_PRODUCTTYPE_ENCLOSURE) && holdsDevices(key.intValue()))
				state = DeletedDeviceInfo.NONEMPTY_CONTAINER_DELATTEMPTED;
			else
				state = deleteDevice(d) ? DeletedDeviceInfo.DELETED_OK : DeletedDeviceInfo.OTHER_DELETE_ERROR;
			if (state == DeletedDeviceInfo.DELETED_OK)
				anyDeleted = true;
			result.addElement(new DeletedDeviceInfo(key, state));
		}
		DebugOutput.log(deleteDebug, 10, "DeleteDevicesComponent: " + keys.size() + " devices, deleted " + anyDeleted);
		if (anyDeleted)
			InterconnectEngine.maEngine.fireEvent(new GenericEvent(DeleteDevicesComponent.class, DEVICES_DELETED, result));
		return result;
	}

	/**
	 * true when the rack or enclosure holds devices: rows naming it as DeviceKey2 (the container)
	 * whose DeviceKey1 is still a device (a deleted device's rows stay)
	 */
	static boolean holdsDevices(int key)
	{
		Connection c = null;
		PreparedStatement p = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("api.DeleteDevicesComponent");
			p = c.prepareStatement("select count(*) from device_associations a join devices d on d.DeviceKey = a.DeviceKey1 where a.DeviceKey2 = ?");
			p.setInt(1, key);
			ResultSet rs = p.executeQuery();
			rs.next();
			return rs.getInt(1) > 0;
		} catch (SQLException sqle) {
			DebugOutput.log(deleteDebug, 1, "DeleteDevicesComponent: associations of " + key + ": " + sqle);
			return true;
		} finally {
			try { if (p != null) p.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
	}

	/** removes the device from memory, its notices, then its rows; its enclosure counts its blades again */
	static boolean deleteDevice(Device d)
	{
		int key = d.getDeviceDbKey();
		Device encl = d.getContainer(Device.DEVICE_PRODUCTTYPE_ENCLOSURE);
		d.deleteDevice();
		Connection c = null;
		PreparedStatement p = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("api.DeleteDevicesComponent");
			Vector notices = new Vector(10);
			p = c.prepareStatement("select NoticeId from notices where DeviceKey = ?");
			p.setInt(1, key);
			ResultSet rs = p.executeQuery();
			while (rs.next())
				notices.addElement(new Integer(rs.getInt(1)));
			rs.close();
			p.close();
			p = null;
			for (int i = 0; i < notices.size(); i++) {
				NoticeObject no = NoticeApi.getNotice(((Integer)notices.elementAt(i)).intValue());
				if (no != null)
					NoticeApi.removeNotice(no, null, null);
			}
			for (int i = 0; i < DEVICE_TABLES.length; i++) {
				p = c.prepareStatement("delete from " + DEVICE_TABLES[i] + " where DeviceKey = ?");
				p.setInt(1, key);
				p.executeUpdate();
				p.close();
				p = null;
			}
			if (encl != null)
				SnmpContainerDataHandler.recountBlades(encl, encl.getAssociationType("SERVERTOENCLOSURE"));
			return true;
		} catch (SQLException sqle) {
			DebugOutput.log(deleteDebug, 1, "DeleteDevicesComponent: device " + key + ": " + sqle);
			return false;
		} finally {
			try { if (p != null) p.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
	}
}
