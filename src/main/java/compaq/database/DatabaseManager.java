package compaq.database;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.RWLock;
import compaq.Utility.ShutdownMethod;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The server's pool of JDBC connections. Every part of the server reaches the database through
 * theDatabase: getConnection, then releaseConnection when done.
 * <p>
 * Settings come from config/database.props in the install root (the working directory, or the
 * folder named by the system property compaq.database.root). Keys:
 * <pre>
 *   driver=sqlstandin.Driver          JDBC driver class to load
 *   url=jdbc:sqlstandin:jdbc:h2:file:${root}/database/xe
 *   user=sa
 *   password=
 *   poolSize=10                       idle connections kept open
 * </pre>
 * ${root} in the url is replaced by the install root. Without the file the defaults above are
 * used: an H2 file database in the install root, reached through the SQL Server stand-in.
 * <p>
 * A database with no tables is new: the scripts listed in compaq/database/scripts.list (schema,
 * then seed rows) are run on it, in order.
 */
public class DatabaseManager implements ShutdownMethod
{
	public static DebugSubsystem dbDebug = DebugOutput.getDebugSubsystem("Database");

	public static DatabaseManager theDatabase = new DatabaseManager();

	/** the system property that points the database at another install root (tests) */
	public static final String ROOT_PROPERTY = "compaq.database.root";

	private String url;
	private Properties login = new Properties();
	private int poolSize;

	/** idle connections */
	private Vector free = new Vector();
	/** connections handed out, with the caller's tag */
	private Hashtable inUse = new Hashtable();
	/** one lock per table name, for getTableLocker */
	private Hashtable tableLocks = new Hashtable();

	private DatabaseManager()
	{
		String root = System.getProperty(ROOT_PROPERTY, System.getProperty("user.dir"));
		Properties p = new Properties();
		File f = new File(root, "config/database.props");
		if (f.exists()) {
			try {
				FileInputStream in = new FileInputStream(f);
				try {
					p.load(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				DebugOutput.log(dbDebug, 1, "DatabaseManager: cannot read " + f + ": " + e);
			}
		}
		String driver = p.getProperty("driver", "sqlstandin.Driver");
		url = p.getProperty("url", "jdbc:sqlstandin:jdbc:h2:file:${root}/database/xe");
		url = url.replace("${root}", new File(root).getAbsolutePath().replace('\\', '/'));
		login.setProperty("user", p.getProperty("user", "sa"));
		login.setProperty("password", p.getProperty("password", ""));
		poolSize = Integer.parseInt(p.getProperty("poolSize", "10").trim());
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException e) {
			DebugOutput.log(dbDebug, 1, "DatabaseManager: driver " + driver + " not found");
		}
		try {
			Connection c = getConnection("DatabaseManager.init");
			try {
				if (isNew(c))
					runScripts(c);
			} finally {
				releaseConnection(c);
			}
		} catch (Exception e) {
			System.out.println("DatabaseManager: cannot open the database " + url + ": " + e);
			e.printStackTrace();
		}
	}

	public Connection getConnection() throws SQLException
	{
		return getConnection("");
	}

	/**
	 * Hands out an idle connection, or opens a new one when none is idle. The tag names the
	 * caller in the debug output.
	 */
	public Connection getConnection(String callerTag) throws SQLException
	{
		Connection c = null;
		synchronized (this) {
			while (c == null && free.size() > 0) {
				c = (Connection)free.remove(free.size() - 1);
				if (c.isClosed())
					c = null;
			}
		}
		if (c == null) {
			c = DriverManager.getConnection(url, login);
			DebugOutput.log(dbDebug, 20, "DatabaseManager: opened a connection");
		}
		synchronized (this) {
			inUse.put(c, callerTag == null ? "" : callerTag);
		}
		DebugOutput.log(dbDebug, 40, "DatabaseManager.getConnection: " + callerTag + " (" + inUse.size() + " in use)");
		return c;
	}

	/**
	 * Gives a connection back to the pool. Null is ignored. Uncommitted work is rolled back and
	 * auto-commit restored; connections beyond the pool size are closed.
	 */
	public void releaseConnection(Connection c) throws SQLException
	{
		if (c == null)
			return;
		synchronized (this) {
			inUse.remove(c);
		}
		if (c.isClosed())
			return;
		if (!c.getAutoCommit()) {
			c.rollback();
			c.setAutoCommit(true);
		}
		synchronized (this) {
			if (free.size() < poolSize) {
				free.addElement(c);
				return;
			}
		}
		c.close();
	}

	/** The read/write lock kept for one table. */
	public RWLock getTableLocker(String table)
	{
		String key = table.toLowerCase();
		synchronized (tableLocks) {
			RWLock l = (RWLock)tableLocks.get(key);
			if (l == null) {
				l = new RWLock();
				tableLocks.put(key, l);
			}
			return l;
		}
	}

	/** Closes the idle connections; the server registers this as a shutdown method. */
	public void shutdown()
	{
		Vector v;
		synchronized (this) {
			v = (Vector)free.clone();
			free.removeAllElements();
		}
		for (int i = 0; i < v.size(); i++) {
			try {
				((Connection)v.elementAt(i)).close();
			} catch (SQLException e) {
			}
		}
	}

	/** A database without any table is new. */
	private boolean isNew(Connection c) throws SQLException
	{
		DatabaseMetaData md = c.getMetaData();
		ResultSet rs = md.getTables(null, null, "%", new String[] { "TABLE" });
		try {
			while (rs.next()) {
				String schema = rs.getString("TABLE_SCHEM");
				if (schema == null || !schema.equalsIgnoreCase("INFORMATION_SCHEMA"))
					return false;
			}
			return true;
		} finally {
			rs.close();
		}
	}

	/** Runs the scripts named in scripts.list, in order. */
	private void runScripts(Connection c) throws Exception
	{
		InputStream list = DatabaseManager.class.getResourceAsStream("scripts.list");
		if (list == null)
			throw new SQLException("compaq/database/scripts.list not found");
		BufferedReader r = new BufferedReader(new InputStreamReader(list, "UTF-8"));
		String name;
		try {
			while ((name = r.readLine()) != null) {
				name = name.trim();
				if (name.length() == 0 || name.startsWith("#"))
					continue;
				DebugOutput.log(dbDebug, 5, "DatabaseManager: running " + name);
				runScript(c, name);
			}
		} finally {
			r.close();
		}
	}

	/**
	 * Runs one script: statements end with ';' at the end of a line; lines starting with
	 * "--" are comments.
	 */
	private void runScript(Connection c, String name) throws Exception
	{
		InputStream in = DatabaseManager.class.getResourceAsStream(name);
		if (in == null)
			throw new SQLException("compaq/database/" + name + " not found");
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		Statement s = c.createStatement();
		StringBuffer sql = new StringBuffer();
		String line;
		try {
			while ((line = r.readLine()) != null) {
				String t = line.trim();
				if (t.startsWith("--") || (t.length() == 0 && sql.length() == 0))
					continue;
				sql.append(line).append('\n');
				if (t.endsWith(";")) {
					String stmt = sql.toString().trim();
					stmt = stmt.substring(0, stmt.length() - 1);
					try {
						s.execute(stmt);
					} catch (SQLException e) {
						throw new SQLException(name + ": " + e.getMessage() + "\n" + stmt, e);
					}
					sql.setLength(0);
				}
			}
		} finally {
			s.close();
			r.close();
		}
	}
}
