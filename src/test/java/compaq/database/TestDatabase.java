package compaq.database;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Points DatabaseManager at a fresh install root in a temporary folder, once per test JVM, so the
 * database is built from the shipped schema and seed scripts.
 */
public class TestDatabase
{
	public static synchronized File init() throws Exception
	{
		String root = System.getProperty(DatabaseManager.ROOT_PROPERTY);
		if (root == null) {
			File dir = Files.createTempDirectory("xe-db-test").toFile();
			System.setProperty(DatabaseManager.ROOT_PROPERTY, dir.getAbsolutePath());
			root = dir.getAbsolutePath();
		}
		DatabaseManager m = DatabaseManager.theDatabase;
		return new File(root);
	}

	/** runs an update whose values are the ? parameters; returns the row count */
	public static int update(String sql, Object... values) throws Exception
	{
		return (Integer) run(false, sql, values);
	}

	/** the first column of a query's one row; unlike DatabaseUtils.getOneInteger, a failing statement fails */
	public static int getInt(String sql, Object... values) throws Exception
	{
		return (Integer) run(true, sql, values);
	}

	static Object run(boolean query, String sql, Object... values) throws Exception
	{
		Connection c = DatabaseManager.theDatabase.getConnection("TestDatabase");
		try (PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				p.setObject(i + 1, values[i]);
			if (!query)
				return p.executeUpdate();
			ResultSet rs = p.executeQuery();
			if (!rs.next())
				throw new AssertionError("no row: " + sql);
			return rs.getInt(1);
		} finally {
			DatabaseManager.theDatabase.releaseConnection(c);
		}
	}
}
