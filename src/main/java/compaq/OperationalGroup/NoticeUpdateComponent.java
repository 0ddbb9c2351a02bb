package compaq.OperationalGroup;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * Answers the list view's notice edits (ClearEventsAction, AssignToEntryDialog,
 * CommentEntryDialog). The request data is Vector[count, Integer[] noticeIds, modelId] with the
 * new assignee or comment as a fourth element; ids may be null. The rows are changed, the notices
 * dropped from the notice cache and the event lists refreshed. No reply is sent.
 * <ul>
 * <li>compaq.UpdateAndUncacheNotices: the notices are cleared (State Completed, Fixed now).</li>
 * <li>compaq.UpdateAndUncacheNoticeAssignee: AssignedTo is set.</li>
 * <li>compaq.UpdateAndUncacheNoticeComments: Comments is set.</li>
 * </ul>
 */
public class NoticeUpdateComponent extends ManagementAutomatableAdapter
{
	static final long serialVersionUID = 3147720961130553210L;

	public static final String CLEAR_REQUEST = "compaq.UpdateAndUncacheNotices";
	public static final String ASSIGN_REQUEST = "compaq.UpdateAndUncacheNoticeAssignee";
	public static final String COMMENT_REQUEST = "compaq.UpdateAndUncacheNoticeComments";
	public static final String REFRESH_EVENT_LIST = "compaq.RefreshEventList";

	static DebugSubsystem noticeDebug = DebugOutput.getDebugSubsystem("OperationalGroup.Notices");

	transient AutomationEvent event;

	public String ComponentName()
	{
		return "NoticeUpdateComponent";
	}

	public void destroy()
	{
	}

	public void setEvent(AutomationEvent e)
	{
		event = e;
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		if (!(event instanceof NetAutomationEvent))
			return false;
		int id = event.getEventId();
		Vector data = (Vector)((NetAutomationEvent)event).getData();
		event = null;
		String name;
		if (id == Message.getMessageId(CLEAR_REQUEST))
			name = CLEAR_REQUEST;
		else if (id == Message.getMessageId(ASSIGN_REQUEST))
			name = ASSIGN_REQUEST;
		else if (id == Message.getMessageId(COMMENT_REQUEST))
			name = COMMENT_REQUEST;
		else
			return false;
		String value = name == CLEAR_REQUEST ? null : (String)data.elementAt(3);
		// the dialogs double each quote with sqlSafeThis; the value is bound, so it is stored as typed
		if (value != null)
			value = value.replace("''", "'");
		apply(name, value, (Integer[])data.elementAt(1), data.elementAt(2));
		return true;
	}

	/**
	 * Makes the edit of the request name (one of the three above; value is the new assignee or
	 * comment) on the notices ids and refreshes the event lists (modelId: the list view's model).
	 * The event details page applies its form through here as well.
	 */
	public static void apply(String name, String value, Integer[] ids, Object modelId)
	{
		String sql;
		if (name.equals(CLEAR_REQUEST))
			sql = "update notices set State=?, Fixed=? where NoticeId=?";
		else if (name.equals(ASSIGN_REQUEST))
			sql = "update notices set AssignedTo=? where NoticeId=?";
		else
			sql = "update notices set Comments=? where NoticeId=?";
		int n = updateNotices(sql, value, ids);
		DebugOutput.log(noticeDebug, 10, "NoticeUpdateComponent: " + name + " changed " + n + " notices");
		InterconnectEngine.maEngine.fireEvent(new GenericEvent(NoticeUpdateComponent.class, REFRESH_EVENT_LIST, modelId));
	}

	/**
	 * Runs the update for each id; value is the new text, or null for a clear. Returns the number
	 * of rows changed.
	 */
	static int updateNotices(String sql, String value, Integer[] ids)
	{
		int changed = 0;
		Connection c = null;
		PreparedStatement p = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.NoticeUpdateComponent");
			p = c.prepareStatement(sql);
			Timestamp now = new Timestamp(System.currentTimeMillis());
			for (int i = 0; i < ids.length; i++) {
				if (ids[i] == null)
					continue;
				if (value == null) {
					p.setInt(1, NoticeState.COMPLETED.ord);
					p.setTimestamp(2, now);
					p.setInt(3, ids[i].intValue());
				} else {
					p.setString(1, value);
					p.setInt(2, ids[i].intValue());
				}
				changed += p.executeUpdate();
				NoticeObject.uncacheNotice(ids[i].intValue());
			}
		} catch (SQLException sqle) {
			DebugOutput.log(noticeDebug, 1, "NoticeUpdateComponent: " + sqle);
		} finally {
			try { if (p != null) p.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
		return changed;
	}
}
