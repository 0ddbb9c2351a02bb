package compaq.database;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;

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
		Connection c = DatabaseManager.theDatabase.getConnection("TestDatabase.update");
		try {
			PreparedStatement p = c.prepareStatement(sql);
			for (int i = 0; i < values.length; i++)
				p.setObject(i + 1, values[i]);
			int n = p.executeUpdate();
			p.close();
			return n;
		} finally {
			DatabaseManager.theDatabase.releaseConnection(c);
		}
	}
}
