package compaq.OperationalGroup.cache;

import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.NoticeObject;
import compaq.Utility.DebugOutput;
import compaq.Utility.cache.CachedItemLoader;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Loads one notice row into the notices cache. The key is the Integer notice id; null is
 * returned when no row has that id.
 */
public class NoticeCacheLoader implements CachedItemLoader
{
	public Object get(Object key)
	{
		Integer id = (Integer)key;
		NoticeObject no = null;
		Connection c = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.cache.NoticeCacheLoader");
			// NoticeObject.load reads columns 2 to 9 in this order.
			s = c.prepareStatement("select NoticeId, State, NoticeType, NoticeSeverity, DeviceKey, Generated, Fixed, AssignedTo, Comments from notices where NoticeId=?");
			s.setInt(1, id.intValue());
			rs = s.executeQuery();
			if (rs.next()) {
				no = NoticeObject.buildANotice();
				no.load(id, rs, true);
			}
		} catch (SQLException sqle) {
			DebugOutput.log(GroupObject.operationalGroup, 1, "NoticeCacheLoader: notice " + id + " " + sqle);
		} finally {
			try { if (rs != null) rs.close(); if (s != null) s.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
		return no;
	}
}
