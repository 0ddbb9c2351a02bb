package compaq.OperationalGroup.cache;

import compaq.OperationalGroup.GroupObject;
import compaq.Utility.DebugOutput;
import compaq.Utility.cache.CachedItemLoader;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Loads one row of the groups table into the groups cache. The key is the Integer group id;
 * null is returned when no row has that id. GroupObject reads Name as column 2 and Static as
 * column 3.
 */
public class GroupCacheLoader implements CachedItemLoader
{
	public Object get(Object key)
	{
		Integer id = (Integer)key;
		GroupObject go = null;
		Connection c = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.cache.GroupCacheLoader");
			s = c.prepareStatement("select GroupId, Name, Static, GroupEstablished from groups where GroupId=?");
			s.setInt(1, id.intValue());
			rs = s.executeQuery();
			if (rs.next()) {
				go = GroupObject.loadGroup(id, rs);
			}
		} catch (SQLException sqle) {
			DebugOutput.log(GroupObject.operationalGroup, 1, "GroupCacheLoader: group " + id + " " + sqle);
		} finally {
			try { if (rs != null) rs.close(); if (s != null) s.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
		return go;
	}
}
