package compaq.database;

import compaq.Utility.DebugOutput;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * One-line helpers for statements whose SQL the caller has already built.
 */
public class DatabaseUtils
{
	/** The first column of the first row as an int, or 0 if there is no row or the query fails. */
	public static int getOneInteger(String sql)
	{
		Connection c = null;
		Statement s = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("DatabaseUtils.getOneInteger");
			s = c.createStatement();
			ResultSet rs = s.executeQuery(sql);
			int v = rs.next() ? rs.getInt(1) : 0;
			rs.close();
			return v;
		} catch (SQLException e) {
			DebugOutput.log(DatabaseManager.dbDebug, 5, "DatabaseUtils.getOneInteger: " + e + "\n" + sql);
			return 0;
		} finally {
			close(c, s);
		}
	}

	/** The same, for SQL whose values are given as parameters. */
	public static int getOneInteger(String sql, Object[] values)
	{
		Connection c = null;
		PreparedStatement s = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("DatabaseUtils.getOneInteger");
			s = c.prepareStatement(sql);
			for (int i = 0; i < values.length; i++)
				s.setObject(i + 1, values[i]);
			ResultSet rs = s.executeQuery();
			int v = rs.next() ? rs.getInt(1) : 0;
			rs.close();
			return v;
		} catch (SQLException e) {
			DebugOutput.log(DatabaseManager.dbDebug, 5, "DatabaseUtils.getOneInteger: " + e + "\n" + sql);
			return 0;
		} finally {
			close(c, s);
		}
	}

	/** Runs an update; returns the row count, or -1 if it fails. */
	public static int executeUpdate(String sql)
	{
		Connection c = null;
		Statement s = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("DatabaseUtils.executeUpdate");
			s = c.createStatement();
			return s.executeUpdate(sql);
		} catch (SQLException e) {
			DebugOutput.log(DatabaseManager.dbDebug, 5, "DatabaseUtils.executeUpdate: " + e + "\n" + sql);
			return -1;
		} finally {
			close(c, s);
		}
	}

	/** The same, for SQL whose values are given as parameters. */
	public static int executeUpdate(String sql, Object[] values)
	{
		Connection c = null;
		PreparedStatement s = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("DatabaseUtils.executeUpdate");
			s = c.prepareStatement(sql);
			for (int i = 0; i < values.length; i++)
				s.setObject(i + 1, values[i]);
			return s.executeUpdate();
		} catch (SQLException e) {
			DebugOutput.log(DatabaseManager.dbDebug, 5, "DatabaseUtils.executeUpdate: " + e + "\n" + sql);
			return -1;
		} finally {
			close(c, s);
		}
	}

	private static void close(Connection c, Statement s)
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
