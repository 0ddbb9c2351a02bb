/*
 * Checks database helpers against the database that TestDatabase.init sets up once for the class.
 * It covers the per-key counter in tableIndexes, that counter's behaviour while its row is locked
 * by another connection, a lookup table read with a NOLOCK hint, and a datetime written through
 * convert style 101. All tests share one database, so each uses its own keys; the scope test
 * assumes it writes the only clusterScope row.
 */
package compaq.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.Devices.SWDeployment.XeOSToUnityOS;
import compaq.Utility.tableIndexer;
import compaq.clustermonitor.database.ClusterScope;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class DatabaseManagerTest
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		TestDatabase.init();
	}

	/** tableIndexer inserts by position (indexKey, indexValue) and reads the value back */
	@Test
	public void tableIndexerCountsPerKey()
	{
		// Each call returns the stored value and stores the next one: 1 and then 2 are handed out,
		// leaving 3 in the row.
		assertEquals(1, tableIndexer.getNextIndex("TestKey", 0));
		assertEquals(2, tableIndexer.getNextIndex("TestKey", 0));
		assertEquals(3, DatabaseUtils.getOneInteger("select indexValue from tableIndexes where indexKey = 'TestKey'"));
		// the seeded counter hands out the id after the superuser
		assertEquals(2, tableIndexer.getNextIndex("UserIds", 0));
	}

	/** a next value that can't be stored (its row locked by another transaction) is not handed out */
	@Test
	public void tableIndexerFailedStoreHandsOutNothing() throws Exception
	{
		TestDatabase.update("insert into tableIndexes (indexKey, indexValue) values ('LockedKey', 5)");
		Connection lock = DatabaseManager.theDatabase.getConnection("test");
		try {
			// With auto-commit off, the uncommitted update keeps the row locked until the rollback
			// below. getNextIndex therefore cannot store its next value and answers -1.
			lock.setAutoCommit(false);
			lock.createStatement().executeUpdate("update tableIndexes set indexValue = 5 where indexKey = 'LockedKey'");
			assertEquals(-1, tableIndexer.getNextIndex("LockedKey", 0));
			// The rollback frees the row, and auto-commit is restored before the connection goes
			// back through releaseConnection.
			lock.rollback();
			lock.setAutoCommit(true);
		} finally {
			DatabaseManager.theDatabase.releaseConnection(lock);
		}
		// The failed call left the row at 5, so 5 is still the value handed out.
		assertEquals(5, tableIndexer.getNextIndex("LockedKey", 0));
	}

	/** XeOSToUnityOS loads with "SELECT DISTINCT mibOS, packageOS From MIBOSToVCOS (NOLOCK)" */
	@Test
	public void nolockStatementReturnsRows() throws Exception
	{
		Connection c = DatabaseManager.theDatabase.getConnection("test");
		try {
			PreparedStatement p = c.prepareStatement("insert into MIBOSToVCOS (mibOS, packageOS) values (?, ?)");
			p.setString(1, "Test OS One");
			p.setString(2, "12");
			p.executeUpdate();
			p.setString(1, "Test OS Two");
			p.setString(2, "30");
			p.executeUpdate();
			p.close();
		} finally {
			DatabaseManager.theDatabase.releaseConnection(c);
		}
		// packageOS is inserted as the string "12" but getKey returns the int 12. getOS maps 30
		// back to its name, and an unknown name yields -1.
		assertEquals(12, XeOSToUnityOS.getKey("Test OS One"));
		assertEquals("Test OS Two", XeOSToUnityOS.getOS(30));
		assertEquals(-1, XeOSToUnityOS.getKey("Unknown"));
	}

	/** ClusterScope.insert writes UpdateTime with convert(datetime, '<timestamp>', 101) */
	@Test
	public void convertDatetime101StoresTheTime() throws Exception
	{
		long before = System.currentTimeMillis();
		ClusterScope s = new ClusterScope();
		s.setClusterScopeId(7);
		s.setClusterScopeName("scope seven");
		s.ClusterScopeStartup(1);
		s.setAclId(0);
		s.insert();
		long after = System.currentTimeMillis();

		Vector all = new ClusterScope().getAll();
		assertEquals(1, all.size());
		ClusterScope read = (ClusterScope)all.elementAt(0);
		assertEquals("scope seven", read.getClusterScopeName());
		long t = read.getUpdateTime().getTimeInMillis();
		// The stored time must fall between the clock readings taken around insert, with one
		// second of slack each way.
		assertTrue(t >= before - 1000 && t <= after + 1000);
		// The SQL compares against a time one minute before the insert, written through the same
		// convert style, and must match exactly the one row.
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from dbo.clusterScope where UpdateTime > convert(datetime, '"
			+ new java.sql.Timestamp(before - 60000) + "', 101)"));
	}
}
