/*
 * Stands in for SQL Server's timestamp (rowversion) columns: H2 has no such type, so the schema
 * declares them binary(8) filled from the sequence rowVersions, and this trigger gives the row a
 * new version on every update, as SQL Server does (a list compares versions to see changed rows).
 */
package sqlstandin;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RowVersion implements org.h2.api.Trigger
{
	private int column;

	public void init(Connection c, String schema, String trigger, String table, boolean before, int type) throws SQLException
	{
		ResultSet rs = c.getMetaData().getColumns(null, schema, table, null);
		for (int i = 0; rs.next(); i++) {
			if (rs.getString("COLUMN_NAME").equalsIgnoreCase("timestamp"))
				column = i;
		}
		rs.close();
	}

	public void fire(Connection c, Object[] oldRow, Object[] newRow) throws SQLException
	{
		Statement s = c.createStatement();
		ResultSet rs = s.executeQuery("SELECT CAST(NEXT VALUE FOR rowVersions AS binary(8))");
		rs.next();
		newRow[column] = rs.getBytes(1);
		s.close();
	}
}
