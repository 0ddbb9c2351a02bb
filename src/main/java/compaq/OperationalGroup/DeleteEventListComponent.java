package compaq.OperationalGroup;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Answers compaq.DeleteEventListRequest from the list view's DeleteEventsAction. The first
 * element of the request data is the request code:
 * <ul>
 * <li>GET_SERVICE_EVENT_LIST (1): the reply is the Vector of the ids (Integer) of the service
 *     events (rows of ServiceNotices).</li>
 * <li>DELETE_EVENT_LIST (2), count, Integer[] noticeIds, modelId: the notices are removed
 *     through NoticeApi.removeNotice. The reply is Vector[status]: 0 all deleted, 1 some could
 *     not be deleted, 2 the user may not delete events (below Operator).</li>
 * </ul>
 */
public class DeleteEventListComponent extends ManagementAutomatableAdapter
{
	static final long serialVersionUID = -2268905130337425513L;

	public static final String REQUEST = "compaq.DeleteEventListRequest";
	public static final String RESPONSE = "compaq.DeleteEventListResponse";

	/** the request codes of compaq.ui.View.DeleteEventsAction */
	public static final int GET_SERVICE_EVENT_LIST = 1;
	public static final int DELETE_EVENT_LIST = 2;

	public static final int DELETED = 0;
	public static final int NOT_ALL_DELETED = 1;
	public static final int NOT_AUTHORIZED = 2;

	static DebugSubsystem noticeDebug = DebugOutput.getDebugSubsystem("OperationalGroup.Notices");

	transient AutomationEvent event;

	public String ComponentName()
	{
		return "DeleteEventListComponent";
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
		if (!(event instanceof NetAutomationEventRequest))
			return false;
		NetAutomationEventRequest request = (NetAutomationEventRequest)event;
		event = null;
		Vector data = (Vector)request.getData();
		int code = ((Integer)data.elementAt(0)).intValue();
		Vector reply;
		if (code == GET_SERVICE_EVENT_LIST) {
			reply = getServiceEvents();
		} else if (code == DELETE_EVENT_LIST) {
			reply = new Vector(1);
			reply.addElement(new Integer(deleteEvents(request.getSession(), (Integer[])data.elementAt(2))));
		} else {
			return false;
		}
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, RESPONSE, reply, request, null));
		return true;
	}

	/**
	 * The ids of the service events.
	 */
	static Vector getServiceEvents()
	{
		Vector ids = new Vector(10);
		Connection c = null;
		Statement s = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.DeleteEventListComponent");
			s = c.createStatement();
			ResultSet rs = s.executeQuery("select noticeId from ServiceNotices");
			while (rs.next())
				ids.addElement(new Integer(rs.getInt(1)));
			rs.close();
		} catch (SQLException sqle) {
			DebugOutput.log(noticeDebug, 1, "DeleteEventListComponent: service events: " + sqle);
		} finally {
			try { if (s != null) s.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
		return ids;
	}

	/**
	 * Removes the notices (null ids are skipped) and returns DELETED, NOT_ALL_DELETED or
	 * NOT_AUTHORIZED.
	 */
	static int deleteEvents(UserSession session, Integer[] ids)
	{
		if (session == null || session.getUser() == null ||
			!UserClass.allowAccess(session.getUser(), UserClass.OPERATOR))
			return NOT_AUTHORIZED;

		int status = DELETED;
		Connection c = null;
		PreparedStatement p = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.DeleteEventListComponent");
			p = c.prepareStatement("delete from ServiceNotices where noticeId=?");
			for (int i = 0; i < ids.length; i++) {
				if (ids[i] == null)
					continue;
				NoticeObject no = NoticeApi.getNotice(ids[i].intValue());
				if (no == null) {
					status = NOT_ALL_DELETED;
					continue;
				}
				NoticeApi.removeNotice(no, null, null);
				p.setInt(1, ids[i].intValue());
				p.executeUpdate();
			}
		} catch (SQLException sqle) {
			DebugOutput.log(noticeDebug, 1, "DeleteEventListComponent: delete: " + sqle);
			status = NOT_ALL_DELETED;
		} finally {
			try { if (p != null) p.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
		DebugOutput.log(noticeDebug, 10, "DeleteEventListComponent: deleted " + ids.length + " notices, status " + status);
		return status;
	}
}
