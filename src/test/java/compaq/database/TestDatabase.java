package compaq.database;

import java.io.File;
import java.nio.file.Files;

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
}
