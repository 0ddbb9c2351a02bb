/*
 * Stand-in for Microsoft SQL Server (not available here): a small JDBC driver that hands every
 * call on to an H2 database run in MODE=MSSQLServer and rewrites, at run time, only the
 * SQL Server forms that H2 rejects. The project's SQL strings stay as written.
 *
 * URL:  jdbc:sqlstandin:<H2 URL>     e.g. jdbc:sqlstandin:jdbc:h2:file:/path/database/xe
 * The driver adds the H2 settings that make H2 behave like SQL Server's defaults (dialect,
 * case-preserving but case-insensitive names, case-insensitive text comparison, a default
 * schema "dbo") unless the URL already names them.
 *
 * Rewrites (see SqlRewriter):
 *   table (NOLOCK) hints                          -> removed
 *   the column name interval (a keyword in H2)    -> "Interval"
 *   convert(datetime, x [, style])                -> cast(x as datetime)
 *   a 'm/d/yyyy ...' literal converted so         -> 'yyyy-mm-dd ...'
 *   'alias' = expr  select items                  -> expr as "alias"
 *   ... WITH FILLFACTOR=n                         -> removed
 *   drop index table.index                        -> drop index index
 *   insert table ...  (no INTO)                   -> insert into table ...
 *   update t set ... from t, u where ...          -> update t set ... where exists (select 1 from u where ...)
 *   {call Proc}                                   -> call Proc()
 *   several statements, one per line, in one Statement.execute/executeUpdate -> run one by one;
 *     as in SQL Server, a failing statement does not stop the others, the first error is thrown at the end
 * and, like SQL Server's ntext columns, text bound with setString to a binary column is stored
 * as UTF-16LE (the cluster tables read such columns with getBytes as UTF-16LE).
 */
package sqlstandin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver
{
	public static final String PREFIX = "jdbc:sqlstandin:";

	/** H2 settings added to the URL when it does not name them. */
	static final String[][] H2_SETTINGS = {
		{ "MODE", "MSSQLServer" },
		{ "DATABASE_TO_UPPER", "FALSE" },
		{ "CASE_INSENSITIVE_IDENTIFIERS", "TRUE" },
		{ "IGNORECASE", "TRUE" },
		// column names the tree uses that are keywords in H2
		{ "NON_KEYWORDS", "INTERVAL,VALUE,KEY,TIMESTAMP,DAY,MONTH,YEAR,HOUR,MINUTE,SECOND,FUNCTION,FILTER" },
	};

	static
	{
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		String h2 = url.substring(PREFIX.length());
		if (!h2.startsWith("jdbc:"))
			h2 = "jdbc:h2:" + h2;
		String upper = h2.toUpperCase();
		for (int i = 0; i < H2_SETTINGS.length; i++) {
			if (upper.indexOf(";" + H2_SETTINGS[i][0] + "=") < 0)
				h2 = h2 + ";" + H2_SETTINGS[i][0] + "=" + H2_SETTINGS[i][1];
		}
		Connection c = DriverManager.getConnection(h2, info);
		// SQL Server puts unqualified names in the user's default schema, dbo.
		Statement s = c.createStatement();
		try {
			s.execute("CREATE SCHEMA IF NOT EXISTS dbo");
			s.execute("SET SCHEMA dbo");
		} finally {
			s.close();
		}
		return (Connection)wrap(c, Connection.class, null);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() { return 1; }
	public int getMinorVersion() { return 0; }
	public boolean jdbcCompliant() { return false; }

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}

	/** Wraps a Connection, Statement, PreparedStatement or CallableStatement. */
	static Object wrap(Object target, Class type, Object connection)
	{
		return Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class[] { type },
			new Handler(target, connection));
	}

	static class Handler implements InvocationHandler
	{
		final Object target;
		/** the wrapped Connection that made a statement (null for a connection) */
		Object connection;

		Handler(Object target, Object connection)
		{
			this.target = target;
			this.connection = connection;
		}

		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
		{
			String name = m.getName();
			Class[] p = m.getParameterTypes();
			if (name.equals("equals") && p.length == 1)
				return Boolean.valueOf(proxy == args[0]);
			if (name.equals("hashCode") && p.length == 0)
				return new Integer(System.identityHashCode(proxy));
			boolean sqlFirst = p.length > 0 && p[0] == String.class;

			if (target instanceof Connection) {
				if (sqlFirst && (name.equals("prepareStatement") || name.equals("prepareCall")))
					args[0] = SqlRewriter.rewrite((String)args[0]);
				Object r = call(m, args);
				if (r instanceof CallableStatement)
					return wrap(r, CallableStatement.class, proxy);
				if (r instanceof PreparedStatement)
					return wrap(r, PreparedStatement.class, proxy);
				if (r instanceof Statement)
					return wrap(r, Statement.class, proxy);
				return r;
			}

			// a statement
			if (name.equals("getConnection") && p.length == 0)
				return connection;
			if (name.equals("setString") && p.length == 2 && args[1] != null && isBinaryParameter(((Integer)args[0]).intValue())) {
				// SQL Server hands ntext/nvarchar out of getBytes as UTF-16LE; such columns are
				// binary here, so text written to them is stored the same way
				((PreparedStatement)target).setBytes(((Integer)args[0]).intValue(),
					((String)args[1]).getBytes("UTF-16LE"));
				return null;
			}
			if (sqlFirst && (name.equals("execute") || name.equals("executeUpdate"))) {
				Vector parts = SqlRewriter.splitBatch((String)args[0]);
				if (parts.size() > 1) {
					// as SQL Server, a failing statement ends only itself: the rest of the
					// batch runs, then the first error is reported
					int count = 0;
					Throwable first = null;
					for (int i = 0; i < parts.size(); i++) {
						args[0] = SqlRewriter.rewrite((String)parts.elementAt(i));
						try {
							Object r = call(m, args);
							if (r instanceof Number)
								count += ((Number)r).intValue();
						} catch (SQLException e) {
							if (first == null)
								first = e;
						}
					}
					if (first != null)
						throw first;
					if (name.equals("execute"))
						return Boolean.FALSE;
					return new Integer(count);
				}
			}
			if (sqlFirst && name.startsWith("execute"))
				args[0] = SqlRewriter.rewrite((String)args[0]);
			return call(m, args);
		}

		/** parameter types of a prepared statement, read once */
		int[] paramTypes;

		boolean isBinaryParameter(int index)
		{
			try {
				if (paramTypes == null) {
					ParameterMetaData md = ((PreparedStatement)target).getParameterMetaData();
					paramTypes = new int[md.getParameterCount() + 1];
					for (int i = 1; i < paramTypes.length; i++)
						paramTypes[i] = md.getParameterType(i);
				}
			} catch (SQLException e) {
				paramTypes = new int[0];
			}
			if (index >= paramTypes.length)
				return false;
			int t = paramTypes[index];
			return t == Types.BINARY || t == Types.VARBINARY || t == Types.LONGVARBINARY || t == Types.BLOB;
		}

		Object call(Method m, Object[] args) throws Throwable
		{
			try {
				return m.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
	}
}
