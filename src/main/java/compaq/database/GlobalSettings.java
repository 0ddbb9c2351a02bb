package compaq.database;

import compaq.Utility.DebugOutput;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Server-wide settings, kept as name/value rows in the globalSettings table and cached in
 * memory after the first read.
 */
public class GlobalSettings
{
	/** the setting that chooses how device links are named: 1 name, 2 IP address, 3 full DNS name */
	public static final String DEVICE_LINK_FORMAT = "DeviceLinkFormat";

	private static Hashtable settings = null;

	private static synchronized Hashtable settings()
	{
		if (settings != null)
			return settings;
		Hashtable h = new Hashtable();
		Connection c = null;
		PreparedStatement s = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("GlobalSettings.load");
			s = c.prepareStatement("select settingName, settingValue from globalSettings");
			ResultSet rs = s.executeQuery();
			while (rs.next()) {
				String v = rs.getString(2);
				if (v != null)
					h.put(rs.getString(1), v);
			}
			rs.close();
			settings = h;
		} catch (SQLException e) {
			DebugOutput.log(DatabaseManager.dbDebug, 1, "GlobalSettings: cannot read the settings: " + e);
		} finally {
			close(c, s);
		}
		return h;
	}

	/** The stored value of key, or def when none is stored. */
	public static String getProperty(String key, String def)
	{
		String v = (String)settings().get(key);
		return v == null ? def : v;
	}

	/** Stores value under key (a null value removes the setting). */
	public static synchronized void setProperty(String key, String value)
	{
		Connection c = null;
		PreparedStatement s = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("GlobalSettings.setProperty");
			if (value == null) {
				s = c.prepareStatement("delete from globalSettings where settingName = ?");
				s.setString(1, key);
				s.executeUpdate();
			} else {
				s = c.prepareStatement("update globalSettings set settingValue = ? where settingName = ?");
				s.setString(1, value);
				s.setString(2, key);
				int updated = s.executeUpdate();
				if (updated == 0) {
					s.close();
					s = null;
					s = c.prepareStatement("insert into globalSettings (settingName, settingValue) values (?, ?)");
					s.setString(1, key);
					s.setString(2, value);
					s.executeUpdate();
				}
			}
			if (value == null)
				settings().remove(key);
			else
				settings().put(key, value);
		} catch (SQLException e) {
			DebugOutput.log(DatabaseManager.dbDebug, 1, "GlobalSettings: cannot store " + key + ": " + e);
		} finally {
			close(c, s);
		}
	}

	/** How device links are named: 1 by name (the default), 2 by IP address, 3 by full DNS name. */
	public static int getDeviceLinkFormat()
	{
		try {
			return Integer.parseInt(getProperty(DEVICE_LINK_FORMAT, "1").trim());
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/** Forgets the cached values; the next read loads them again (tests reopening the database). */
	static synchronized void reload()
	{
		settings = null;
	}

	private static void close(Connection c, PreparedStatement s)
	{
		try {
			if (s != null)
				s.close();
		} catch (SQLException e) {
		}
		try {
			DatabaseManager.theDatabase.releaseConnection(c);
		} catch (SQLException e) {
		}
	}
}
