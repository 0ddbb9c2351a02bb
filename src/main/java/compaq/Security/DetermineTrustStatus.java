/*
 * Tracks whether devices are trusted, using a static map from device key to status that mirrors
 * the truststatus table. buildTrustList loads the map lazily on first use. makeTrustRequest probes
 * a device over HTTPS and turns the reply code into TRUSTED or NOT_TRUSTED. updateTrustList then
 * writes that status to both the table and the map, but only when it is new or has changed.
 * getIsDeviceTrusted reads only the map.
 */
package compaq.Security;

import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import org.w3c.www.http.HttpReplyMessage;
import org.w3c.www.http.HttpRequestMessage;
import org.w3c.www.protocol.http.HttpException;
import org.w3c.www.protocol.http.Reply;
import org.w3c.www.protocol.http.Request;

public class DetermineTrustStatus {
	public static final int NOT_TRUSTED = 0;
	public static final int TRUSTED = 1;

	/**
	 * Stays null until buildTrustList reaches its result set, so a failed load is retried by the
	 * next caller.
	 */
	private static Hashtable trustList = null;
	public static DebugSubsystem steDebug = 
			DebugOutput.getDebugSubsystem("STE");

	public static void buildTrustList() {
		Connection myConnection = null;
		Statement stmt = null;
		ResultSet rSet = null;
		String query = "select devicekey, status from truststatus";

		try {
			myConnection =
				DatabaseManager.theDatabase.getConnection(
					 "DetermineTrustStatus.buildTrustList");
			stmt = myConnection.createStatement();
			rSet = stmt.executeQuery(query);

			if (rSet != null) {
				// we got results, cache them by device key
				trustList = new Hashtable();

				while (rSet.next()) {
					int devKey = rSet.getInt(1);
					int status = rSet.getInt(2);
					trustList.put(new Integer(devKey), new Integer(status));
				}

				rSet.close();
				stmt.close();
			}

			// Nulling the reference after the release keeps the finally block from releasing the
			// same connection again.
			DatabaseManager.theDatabase.releaseConnection(myConnection);
			myConnection = null;

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// These closes cover the path where an exception skipped the closes above.
			try {
				if (rSet != null) rSet.close();
				if (stmt != null) stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (myConnection != null) {
					DatabaseManager.theDatabase.releaseConnection(myConnection);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean getIsDeviceTrusted(int devKey) {
		boolean retval = false;
                                           
        // Loads lazily on the first lookup; the second check covers a load that failed.
        if (trustList == null) buildTrustList();
		if (trustList == null) return retval;

		Integer status = (Integer)trustList.get(new Integer(devKey));

		if (status != null) {
			// Any positive stored status counts as trusted, e.g. 1 (TRUSTED); 0 or a missing key
			// gives false.
			if (status.intValue() > 0) {
				retval = true;
			}
		}

		return retval;
	}

	private static void updateTrustList(int devKey, int status) {
		Connection myConnection = null;
		Statement stmt = null;

        if (trustList == null) buildTrustList();
		if (trustList == null) return;
		Integer savedStatus = (Integer)trustList.get(new Integer(devKey));

		// A missing key means no row exists yet, so this inserts; a different value updates; an
		// equal value writes nothing.
		if (savedStatus == null) {
			// no status, insert
		String sqlStr = "insert into truststatus (devicekey, "+
			"status) values (" + new Integer(devKey) + ", "; 
			sqlStr += new Integer(status) + ")";

			try {
			myConnection =
				DatabaseManager.theDatabase.getConnection(
					 "DetermineTrustStatus.updateTrustList1");
			stmt = myConnection.createStatement();
			stmt.executeUpdate(sqlStr);
			// The map changes only after executeUpdate returns, so a failed statement leaves the
			// cache as it was.
			trustList.put(new Integer(devKey), new Integer(status));
			stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else if (!(savedStatus.equals(new Integer(status)))) {
			// status doesn't match update
			String sqlStr = "update truststatus "+
				"set status = " + new Integer(status) + " "+
				"where devicekey = " + new Integer(devKey);

			try {
			myConnection =
				DatabaseManager.theDatabase.getConnection(
					 "DetermineTrustStatus.updateTrustList2");
			stmt = myConnection.createStatement();
			stmt.executeUpdate(sqlStr);
			trustList.put(new Integer(devKey), new Integer(status));
			stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// Either branch leaves its connection in myConnection, so this one release serves both; it
		// stays null when nothing was written.
		try {
			if (myConnection != null) {
				DatabaseManager.theDatabase.releaseConnection(myConnection);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void makeTrustRequest(int devKey) {
		String urlStr = null;
		int response = 0;

		if (steDebug.check(10)) {
		DebugOutput.log(steDebug, 10, "DetermineTrustStatus - "+
				"making trust request for device "+devKey);
		}

		// An unknown device key gives null, which ends the method with nothing recorded.
		Device dev = Device.getDeviceById(new Integer(devKey));

		if (dev != null) {
			String host = dev.getDeviceName();
			try {
				urlStr = "https://" + host + ":2381/";
				Request request = SteManager.createRequest();
				((HttpRequestMessage)request).setMethod("GET");
				try {
					((HttpRequestMessage)request).setURL(new URL(urlStr));
				} catch (MalformedURLException e) {
						e.printStackTrace();
						// A bad URL returns here, so no status is recorded for the device.
						return;
				}

				Reply reply = SteManager.runTestRequest(request);
				response = ((HttpReplyMessage)reply).getStatus();
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A send failure leaves response at 0, so the device is recorded NOT_TRUSTED.
			int status = DetermineTrustStatus.NOT_TRUSTED;

			// E.g. 200 or 204 gives TRUSTED, while 301, 404 or 0 gives NOT_TRUSTED.
			if ((response >= 200) && (response < 300)) {
				// successfully got page, device (probably) trusted
				status = DetermineTrustStatus.TRUSTED;
            }

			updateTrustList(devKey, status);
		}
	}
}
