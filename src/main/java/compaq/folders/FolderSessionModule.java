package compaq.folders;

import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Devices.DeviceStatusType;
import compaq.Security.SessionList;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;
import compaq.datamodel.WbemTableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The server side of the users' "My Favorites" folders. The queries in a user's folders are the
 * rows of folderQueries (userId, viewId). Status and configuration changes of the folders are
 * pushed to the sessions' folders applets (FoldersUIApplet) as
 * "compaq.folders.FoldersStatusChangeResult" (a QueryStatus) and
 * "compaq.folders.FoldersConfigurationChange" (the Integer id of the session that made the
 * change).
 * A query's status is worked out each time its list is built or refreshed (viewRefreshed): the
 * status is the worst row status (an event query's notices.NoticeSeverity, 1 normal .. 5
 * critical, or a device query's devices.overallStatus, a DeviceStatusType ordinal taken on that
 * scale through its notice severity; others are ignored; 0 when no row has one), the critical
 * status is the number of rows at 5. It is pushed to each session that was last sent another
 * status or none for the query (a session variable), so a session that starts later gets it too.
 */
public class FolderSessionModule
{
	public static final String FOLDER_EVENT_CONFIGURATION_CHANGE = QueryStatus.FOLDERS_EVENTHDR + "FoldersConfigurationChange";

	public static DebugSubsystem foldersDebug = DebugOutput.getDebugSubsystem("Folders");

	public static FolderSessionModule fsm = new FolderSessionModule();

	/**
	 * A query is about to be deleted: returns the ids (Integer) of the users whose folders hold
	 * it. The query may be deleted only when the Vector is empty.
	 */
	public Vector deleteQuery(int viewId)
	{
		Vector users = new Vector(5);
		Connection c = null;
		PreparedStatement p = null;
		ResultSet rs = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("folders.FolderSessionModule.deleteQuery");
			p = c.prepareStatement("select distinct userId from folderQueries where viewId=?");
			p.setInt(1, viewId);
			rs = p.executeQuery();
			while (rs.next())
				users.addElement(new Integer(rs.getInt(1)));
		} catch (SQLException sqle) {
			DebugOutput.log(foldersDebug, 1, "FolderSessionModule.deleteQuery " + viewId + ": " + sqle);
			throw new IllegalStateException("FolderSessionModule.deleteQuery " + viewId + ": " + sqle);
		} finally {
			try { if (rs != null) rs.close(); if (p != null) p.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
		return users;
	}

	/**
	 * A view's list was built or refreshed: pushes the query's status to each session whose last
	 * pushed status of the view differs.
	 */
	public void viewRefreshed(int viewId, int pollingRate, WbemTableModel table)
	{
		int col = table.getDeviceStatusCol();
		boolean devices = col >= 0;
		if (col < 0)
			col = table.getEventSeverityColumn();
		if (col < 0)
			return;
		int status = 0;
		int critical = 0;
		Vector rows = table.getDataVector();
		for (int row = 0; rows != null && row < rows.size(); row++) {
			Vector r = (Vector)rows.elementAt(row);
			Object v = (r == null || col >= r.size()) ? null : r.elementAt(col);
			int value = (v instanceof Integer) ? ((Integer)v).intValue() : 0;
			if (devices) {
				DeviceStatusType t = DeviceStatusType.getStatusTypeByVal(value);
				value = t == null ? 0 : t.getNoticeSevMap().ord;
			}
			if (value >= 1 && value <= 5 && value > status)
				status = value;
			if (value == 5)
				critical++;
		}
		QueryStatus qs = new QueryStatus(viewId, pollingRate, 0, status, critical);
		Enumeration e = SessionList.getActiveSessions();
		while (e.hasMoreElements()) {
			UserSession session = (UserSession)e.nextElement();
			QueryStatus old = (QueryStatus)session.retrieveSessionVariable("folders.lastStatus." + viewId);
			if (old != null && old.getStatus() == status && old.getCriticalStatus() == critical)
				continue;
			session.attachSessionVariable("folders.lastStatus." + viewId, qs);
			session.addResponse(new NetAutomationEventReply(this, QueryStatus.FOLDER_EVENT_QUERYSTATUS_CHANGE_RESULT, qs, session, null));
			DebugOutput.log(foldersDebug, 15, "FolderSessionModule: sent " + qs + " to session " + session.getId());
		}
	}

	/**
	 * Tells every logged-in session that the folders were changed by the session changerId.
	 */
	public void sendConfigurationChange(int changerId)
	{
		sendToAll(FOLDER_EVENT_CONFIGURATION_CHANGE, new Integer(changerId));
	}

	private void sendToAll(String event, java.io.Serializable data)
	{
		Enumeration e = SessionList.getActiveSessions();
		while (e.hasMoreElements()) {
			UserSession session = (UserSession)e.nextElement();
			NetAutomationEvent nae = new NetAutomationEventReply(this, event, data, session, null);
			session.addResponse(nae);
		}
		DebugOutput.log(foldersDebug, 15, "FolderSessionModule: sent " + event + " " + data);
	}
}
