package compaq.api;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Answers the SQL requests of compaq.ui.BrowserSideDatabase.DataBaseCommandObject and
 * compaq.ui.DataBaseQuery.BrowserResultSet (used by the criteria dialogs, the assignee list of
 * the list view, and GenericNoticeHandler.getHTML on the server itself):
 * <ul>
 * <li>compaq.DataBase.QueryResultRequest (data: the SQL text): the reply
 *     compaq.DataBase.QueryResultResponse carries the rows, a Vector of row Vectors holding the
 *     column values (getObject) in column order. A failed query gives an empty Vector.</li>
 * <li>compaq.DataBase.ExecuteUpdateRequest (data: the SQL text): the reply
 *     compaq.DataBase.ExecuteUpdateResponse carries the Integer count of rows changed (-1 when
 *     the statement failed).</li>
 * </ul>
 */
public class DataBaseRequestComponent extends ManagementAutomatableAdapter
{
	static final long serialVersionUID = 6623510911620838218L;

	public static final String QUERY_REQUEST = "compaq.DataBase.QueryResultRequest";
	public static final String QUERY_RESPONSE = "compaq.DataBase.QueryResultResponse";
	public static final String UPDATE_REQUEST = "compaq.DataBase.ExecuteUpdateRequest";
	public static final String UPDATE_RESPONSE = "compaq.DataBase.ExecuteUpdateResponse";

	transient AutomationEvent event;

	public String ComponentName()
	{
		return "DataBaseRequestComponent";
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
		String sql = (String)request.getData();
		String replyName;
		Serializable reply;
		if (request.getEventId() == Message.getMessageId(UPDATE_REQUEST)) {
			replyName = UPDATE_RESPONSE;
			reply = new Integer(executeUpdate(sql));
		} else {
			replyName = QUERY_RESPONSE;
			reply = executeQuery(sql);
		}
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, replyName, reply, request, null));
		return true;
	}

	/**
	 * The rows of a query, each a Vector of its column values.
	 */
	public static Vector executeQuery(String sql)
	{
		Vector rows = new Vector(20);
		Connection c = null;
		Statement s = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("api.DataBaseRequestComponent.executeQuery");
			s = c.createStatement();
			ResultSet rs = s.executeQuery(sql);
			ResultSetMetaData md = rs.getMetaData();
			int cols = md.getColumnCount();
			while (rs.next()) {
				Vector row = new Vector(cols);
				for (int i = 1; i <= cols; i++)
					row.addElement(rs.getObject(i));
				rows.addElement(row);
			}
			rs.close();
		} catch (SQLException sqle) {
			DebugOutput.log(ApiUtility.apiDebug, 1, "DataBaseRequestComponent: " + sql + ": " + sqle);
		} finally {
			try { if (s != null) s.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
		DebugOutput.log(ApiUtility.apiDebug, 15, "DataBaseRequestComponent: " + rows.size() + " rows for " + sql);
		return rows;
	}

	/**
	 * Runs an update and returns the number of rows changed, -1 when it failed.
	 */
	public static int executeUpdate(String sql)
	{
		Connection c = null;
		Statement s = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("api.DataBaseRequestComponent.executeUpdate");
			s = c.createStatement();
			return s.executeUpdate(sql);
		} catch (SQLException sqle) {
			DebugOutput.log(ApiUtility.apiDebug, 1, "DataBaseRequestComponent: " + sql + ": " + sqle);
			return -1;
		} finally {
			try { if (s != null) s.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
	}
}
