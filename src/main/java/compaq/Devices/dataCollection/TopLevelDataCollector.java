/*
 * Polls SNMP values for the polled items of chosen categories from one addressable device, then
 * either appends them to a caller's Vector or rewrites the device's DC_Output rows. The setters
 * configure the instance and run() only reads the fields, so all setup must come before run() and
 * getItemsCollected() means something only after it. In database mode run() brackets the poll with
 * two setCollectionState calls: collecting with a start time before polling, then done or failed
 * with a completion time. clear() puts every field back to its initial value so one instance can
 * be reused.
 */
package compaq.Devices.dataCollection;

import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.OperationalGroup.OperationSubJob;
import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;
import compaq.protocol.snmp.SnmpRequest;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Collects the polled items of a list of categories (and their sub-categories) from one device
 * over SNMP. Run by a thread cache; whoever set it up learns the end through the cache's
 * callback. With user storage set, the values are handed back there as PolledDataResponses;
 * without, they replace the device's values in DC_Output, and DC_DeviceDCState records when
 * the collection started and completed.
 * Only SNMP data can be collected: DMI and historical collection have no source here.
 */
public class TopLevelDataCollector implements Runnable
{
	/** DC_DeviceDCState.collectionState */
	public static final int DC_STATE_COLLECTING = 1;
	/**
	 * Written when the SNMP session raised no IOException and storeResponses succeeded, even if
	 * zero values came back.
	 */
	public static final int DC_STATE_DONE = 2;
	/**
	 * Written when the SNMP session threw IOException or storeResponses hit an SQLException.
	 */
	public static final int DC_STATE_FAILED = 3;

	private Device device = null;
	private boolean collectSnmp = true;
	private boolean collectDmi = false;
	private boolean collectHistorical = false;
	/**
	 * Integer category ids; ids that findCategoryById does not know are skipped, and null means no
	 * items are polled.
	 */
	private Vector categoryList = null;
	/**
	 * Non-null selects hand-back mode: responses are appended to this Vector, so anything already
	 * in it stays, and neither DC_Output nor DC_DeviceDCState is touched.
	 */
	private Vector userStorage = null;
	private OperationSubJob subJob = null;
	/**
	 * Reset at the start of each run, so an early return leaves 0; DataCollectionComponent treats
	 * 0 as a failed device.
	 */
	private int itemsCollected = 0;

	public TopLevelDataCollector()
	{
	}

	public void clear()
	{
		device = null;
		collectSnmp = true;
		collectDmi = false;
		collectHistorical = false;
		categoryList = null;
		userStorage = null;
		subJob = null;
		itemsCollected = 0;
	}

	public void setDevice(Device device)
	{
		this.device = device;
	}

	public Device getDevice()
	{
		return device;
	}

	public void setCollectSNMPDataState(boolean state)
	{
		collectSnmp = state;
	}

	public void setCollectDMIDataState(boolean state)
	{
		collectDmi = state;
	}

	public void setCollectHistoricalDataState(boolean state)
	{
		collectHistorical = state;
	}

	/**
	 * @param list category ids (Integer)
	 */
	public void setCategoryList(Vector list)
	{
		categoryList = list;
	}

	public void setUserStorage(Vector storage)
	{
		userStorage = storage;
	}

	public Vector getUserStorage()
	{
		return userStorage;
	}

	public void setOperationJob(OperationSubJob job)
	{
		subJob = job;
	}

	public OperationSubJob getOperationJob()
	{
		return subJob;
	}

	/**
	 * Number of values collected by the last run.
	 */
	public int getItemsCollected()
	{
		return itemsCollected;
	}

	public void run()
	{
		// Reset before the early returns so a skipped device reports 0 rather than the previous
		// run's count.
		itemsCollected = 0;
		// These returns come before any DC_DeviceDCState write, so a device that is skipped keeps
		// its old state row.
		if ((device == null) || device.isDeviceDeleted() || !(device instanceof AddressableDevice)) {
			DebugOutput.log(DCCategories.dcDebug, 5, "TopLevelDataCollector: no addressable device to collect from " + device);
			return;
		}
		if (!collectSnmp) {
			DebugOutput.log(DCCategories.dcDebug, 10, "TopLevelDataCollector: SNMP collection not asked for " + device);
			return;
		}
		AddressableDevice dev = (AddressableDevice) device;
		String address = dev.getWorkingAddress();
		if (address == null) {
			DebugOutput.log(DCCategories.dcDebug, 5, "TopLevelDataCollector: no IP address for " + device);
			return;
		}

		Vector items = new Vector();
		if (categoryList != null) {
			Enumeration e = categoryList.elements();
			while (e.hasMoreElements()) {
				// Each element must be an Integer, otherwise the cast throws ClassCastException
				// out of run().
				DCCategories cat = DCCategories.findCategoryById(((Integer) e.nextElement()).intValue());
				if (cat != null) {
					// Vector.addAll does not remove duplicates: an item reached through two
					// categories is polled and stored once per occurrence.
					items.addAll(cat.getAllPolledItems());
				}
			}
		}

		boolean toDb = (userStorage == null);
		if (toDb) {
			// Marked as collecting with a start time before the first SNMP request.
			setCollectionState(DC_STATE_COLLECTING, true);
		}

		Vector responses = new Vector();
		SnmpRequest snmp = null;
		boolean snmpFailed = false;
		try {
			snmp = new SnmpRequest(address, dev.getSnmpMonitorCommunityString(), dev.getSnmpRetries(), dev.getSnmpNetworkTimeout());
			for (int i = 0; i < items.size(); i++) {
				DCPolledItems pi = (DCPolledItems) items.elementAt(i);
				// A table column is walked as a subtree; each row is a String[] of returned OID
				// and value, and the index is the OID part after the column OID and a dot, e.g.
				// column 1.3.6.1.2.1.2.2.1.2 and row OID 1.3.6.1.2.1.2.2.1.2.3 give index "3".
				if (pi.isTable()) {
					String prefix = pi.getOid() + ".";
					Vector rows = snmp.getSubtree(pi.getOid());
					for (int r = 0; r < rows.size(); r++) {
						String[] row = (String[]) rows.elementAt(r);
						// A row OID outside the prefix keeps its whole OID as the index.
						String index = row[0].startsWith(prefix) ? row[0].substring(prefix.length()) : row[0];
						responses.addElement(new PolledDataResponse(pi, index, row[1]));
					}
				} else {
					// A scalar that returns null adds no response, so it does not count toward
					// itemsCollected.
					String value = snmp.get(pi.getOid());
					if (value != null) {
						responses.addElement(new PolledDataResponse(pi, "", value));
					}
				}
			}
		} catch (IOException ioe) {
			// An IOException ends the whole item loop; responses gathered before it are still
			// counted, and in hand-back mode still handed back.
			snmpFailed = true;
			DebugOutput.log(DCCategories.dcDebug, 5, "TopLevelDataCollector: SNMP to " + address + " failed " + ioe);
		} finally {
			if (snmp != null) {
				// Closed in finally so the session is released after both success and failure.
				snmp.close();
			}
		}
		itemsCollected = responses.size();
		DebugOutput.log(DCCategories.dcDebug, 10, "TopLevelDataCollector: " + itemsCollected + " values from " + device);

		if (toDb) {
			// The short-circuit skips storing when SNMP failed, so DC_Output keeps its old rows
			// and the state becomes failed.
			boolean ok = !snmpFailed && storeResponses(items, responses);
			setCollectionState(ok ? DC_STATE_DONE : DC_STATE_FAILED, false);
		} else {
			userStorage.addAll(responses);
		}
	}

	/**
	 * Replaces the device's DC_Output rows of the collected items by the new values.
	 */
	private boolean storeResponses(Vector items, Vector responses)
	{
		Connection con = null;
		PreparedStatement del = null;
		PreparedStatement ins = null;
		int deviceKey = device.getDeviceDbKey();
		try {
			con = DatabaseManager.theDatabase.getConnection("TopLevelDataCollector.storeResponses");
			del = con.prepareStatement("delete from DC_Output where DeviceKey = ? and PollId = ?");
			// Deletes run over the polled items, not the responses, so an item that returned
			// nothing loses its old rows and gets no new ones.
			for (int i = 0; i < items.size(); i++) {
				del.setInt(1, deviceKey);
				del.setInt(2, ((DCPolledItems) items.elementAt(i)).getPollId());
				del.executeUpdate();
			}
			// The row index is not stored: every row of a table item is inserted with the same
			// PollId and differs only in DataValue.
			ins = con.prepareStatement("insert into DC_Output (DeviceKey, PollId, DataValue, DeletedFlag) values (?, ?, ?, 0)");
			for (int i = 0; i < responses.size(); i++) {
				PolledDataResponse pr = (PolledDataResponse) responses.elementAt(i);
				ins.setInt(1, deviceKey);
				ins.setInt(2, pr.getPolledItem().getPollId());
				ins.setString(3, pr.getParsedResponseString());
				ins.executeUpdate();
			}
			return true;
		} catch (SQLException sqle) {
			DebugOutput.log(DCCategories.dcDebug, 1, "TopLevelDataCollector: storing for " + device + " failed " + sqle);
			// The false result makes run() record the failed state; the error itself is only
			// logged.
			return false;
		} finally {
			// Close errors are ignored, and the connection is released in its own try so a failed
			// close cannot keep it out of the pool.
			try {
				if (del != null) del.close();
				if (ins != null) ins.close();
			} catch (SQLException e) {
			}
			try {
				DatabaseManager.theDatabase.releaseConnection(con);
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * Upserts the device's DC_DeviceDCState row: update first, insert if no row matched; starting
	 * selects LastDCTimeStarted, otherwise LastDCTimeCompleted. SQL errors are only logged, so
	 * run() carries on.
	 */
	private void setCollectionState(int state, boolean starting)
	{
		Connection con = null;
		PreparedStatement ps = null;
		int deviceKey = device.getDeviceDbKey();
		// One timestamp serves both the update and the fallback insert.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		try {
			con = DatabaseManager.theDatabase.getConnection("TopLevelDataCollector.setCollectionState");
			ps = con.prepareStatement(starting
					? "update DC_DeviceDCState set collectionState = ?, LastDCTimeStarted = ? where DeviceKey = ?"
					: "update DC_DeviceDCState set collectionState = ?, LastDCTimeCompleted = ? where DeviceKey = ?");
			ps.setInt(1, state);
			ps.setTimestamp(2, now);
			ps.setInt(3, deviceKey);
			// Zero updated rows means the device has no state row yet.
			if (ps.executeUpdate() == 0) {
				ps.close();
				ps = con.prepareStatement(starting
						? "insert into DC_DeviceDCState (DeviceKey, collectionState, LastDCTimeStarted) values (?, ?, ?)"
						: "insert into DC_DeviceDCState (DeviceKey, collectionState, LastDCTimeCompleted) values (?, ?, ?)");
				ps.setInt(1, deviceKey);
				ps.setInt(2, state);
				ps.setTimestamp(3, now);
				ps.executeUpdate();
			}
		} catch (SQLException sqle) {
			DebugOutput.log(DCCategories.dcDebug, 1, "TopLevelDataCollector: DC_DeviceDCState for " + device + " " + sqle);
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
