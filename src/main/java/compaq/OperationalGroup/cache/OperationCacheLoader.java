/*
 * Reads the operations row whose OperationId equals the Integer key and builds an Operation from
 * it with that key and the positioned result set, returning null when no row matches or when the
 * query throws an SQLException.
 */
package compaq.OperationalGroup.cache;

import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.Operation;
import compaq.Utility.DebugOutput;
import compaq.Utility.cache.CachedItemLoader;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Loads one row of the operations table into the operations cache. The key is the Integer
 * operation id; null is returned when no row has that id.
 */
public class OperationCacheLoader implements CachedItemLoader
{
	public Object get(Object key)
	{
		Integer id = (Integer)key;
		Operation o = null;
		Connection c = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.cache.OperationCacheLoader");
			s = c.prepareStatement("select operationId, functionId, configuration, Name, Type, creatorUserId, editorUserId, assocViewId, createTime, lastEditTime from operations where OperationId=?");
			s.setInt(1, id.intValue());
			rs = s.executeQuery();
			// Only the first matching row is used, and the key itself, not the selected
			// operationId column, is passed on as the id.
			if (rs.next()) {
				o = new Operation(id, rs);
			}
		} catch (SQLException sqle) {
			// A database failure is logged and gives the same null result as a missing row.
			DebugOutput.log(GroupObject.operationalGroup, 1, "OperationCacheLoader: operation " + id + " " + sqle);
		} finally {
			// The result set and statement are closed even after a failure, and errors from
			// closing are ignored.
			try { if (rs != null) rs.close(); if (s != null) s.close(); } catch (SQLException sqle) { }
			// The named connection is handed back to the DatabaseManager pool on every path.
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
		return o;
	}
}
