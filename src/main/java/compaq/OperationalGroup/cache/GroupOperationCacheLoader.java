package compaq.OperationalGroup.cache;

import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.Schedule;
import compaq.Utility.DebugOutput;
import compaq.Utility.cache.CachedItemLoader;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Loads one row of groupOperations, with its schedule, into the task cache. The key is the
 * Integer operation id; null is returned when no row has that id. It reads the row itself
 * instead of calling GroupOperation.loadGroupOperations, which locks the class.
 */
public class GroupOperationCacheLoader implements CachedItemLoader
{
	public Object get(Object key)
	{
		Integer id = (Integer)key;
		GroupOperation go = null;
		Connection c = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.cache.GroupOperationCacheLoader");
			s = c.prepareStatement("select OperationId, GroupId, GroupList, RunCount, OperationType, LastPerformed, OperationState from groupOperations where OperationId=?");
			s.setInt(1, id.intValue());
			rs = s.executeQuery();
			if (rs.next()) {
				Schedule sched = new Schedule();
				sched.readSchedule(id.intValue(), null);
				go = new GroupOperation(rs, id.intValue(), sched);
			}
		} catch (SQLException sqle) {
			DebugOutput.log(GroupObject.operationalGroup, 1, "GroupOperationCacheLoader: task " + id + " " + sqle);
		} finally {
			try { if (rs != null) rs.close(); if (s != null) s.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
		return go;
	}
}
