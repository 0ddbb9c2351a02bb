package compaq.api;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.Device;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Answers the SQL requests of compaq.ui.BrowserSideDatabase.DataBaseCommandObject and
 * compaq.ui.DataBaseQuery.BrowserResultSet (used by the criteria dialogs, the assignee list of
 * the list view, and GenericNoticeHandler.getHTML on the server itself):
 * <ul>
 * <li>compaq.DataBase.QueryResultRequest (data: the SQL text): the reply
 *     compaq.DataBase.QueryResultResponse carries the rows, a Vector of row Vectors holding the
 *     column values (getObject) in column order. A failed query gives an empty Vector, and so
 *     does a refused one. A request of the server itself carries no session and may run any
 *     query; a request of an applet carries its session (GuaranteeSender), whose user must be a
 *     USER or above, and runs only one of the applets' own queries (APPLET_QUERIES), since one
 *     query text can change data as well (statements after a semicolon, a delete in the FROM
 *     clause).</li>
 * <li>compaq.DataBase.ExecuteUpdateRequest (data: the SQL text): the reply
 *     compaq.DataBase.ExecuteUpdateResponse carries the Integer count of rows changed (-1 when
 *     the statement failed, or when the request's session is not of an Administrator or
 *     above).</li>
 * </ul>
 */
public class DataBaseRequestComponent extends ManagementAutomatableAdapter
{
	static final long serialVersionUID = 6623510911620838218L;

	public static final String QUERY_REQUEST = "compaq.DataBase.QueryResultRequest";
	public static final String QUERY_RESPONSE = "compaq.DataBase.QueryResultResponse";
	public static final String UPDATE_REQUEST = "compaq.DataBase.ExecuteUpdateRequest";
	public static final String UPDATE_RESPONSE = "compaq.DataBase.ExecuteUpdateResponse";

	/**
	 * The queries that the applets send, as they send them: the criteria dialogs of the query
	 * editor (DeviceByRackDataObject, DeviceByProcessorDataObject, OperatingSystemCriteria,
	 * PNCriteria, ClusterTypeDataObject, CmxTypeDataObject, EventByAssignedToCriteriaDataObject,
	 * EventTypeCriteria) and the assignee list of the list view (AssignToEntryDialog).
	 */
	static final List APPLET_QUERIES = Arrays.asList(new String[] {
		"SELECT DISTINCT deviceKey" + ", Name" + ",  GUID" + ", productType FROM " + "devices WHERE productType = 13 or productType = 14",
		"select distinct 'rack_devkey'=device_associations.devicekey2, 'encl_devkey'=devices.devicekey" + " from device_associations"
			+ " FULL OUTER JOIN devices ON devices.devicekey = device_associations.devicekey1" + " where devices.devicekey in ("
			+ "select devicekey from devices where producttype = " + Device.DEVICE_PRODUCTTYPE_ENCLOSURE + ")",
		"SELECT DISTINCT CpuName FROM DB_DeviceCpu;",
		"SELECT DISTINCT DB_DeviceInfoEx.OSName, DB_DeviceInfoEx.OSVersion, DB_DeviceInfoEx.OSDescription From DB_DeviceInfoEx",
		"SELECT distinct " + "DB_DeviceInfoEx.ProductName" + " FROM DB_DeviceInfoEx",
		"SELECT DISTINCT clusterProdName " + "FROM clusterType (NOLOCK)" + "WHERE NOT (clusterProdname = '' OR clusterProdname IS NULL)",
		"SELECT DISTINCT CMX_Name FROM cmxType (NOLOCK)" + "WHERE DeviceType = 6",
		"SELECT DISTINCT AssignedTo FROM notices (NOLOCK)",
		"select " + " NoticeType," + " RTRIM(NoticeType.typeId)," + " RTRIM(category_type)" + " from "
			+ " noticeType left outer join trapItems on noticeType.typeId = " + "'Trap.'+trapItems.trap_name left outer join trapcategoryTypes on trapItems.cat_id = "
			+ "trapcategoryTypes.cat_id",
		"SELECT DISTINCT AssignedTo From notices" });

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
		UserSession session = request.getSession();
		WbemUser user = session == null ? null : session.getUser();
		String replyName;
		Serializable reply;
		if (request.getEventId() == Message.getMessageId(UPDATE_REQUEST)) {
			replyName = UPDATE_RESPONSE;
			reply = new Integer(user != null && UserClass.allowAccess(user, UserClass.ADMIN) ? executeUpdate(sql) : -1);
		} else {
			replyName = QUERY_RESPONSE;
			reply = session == null || (user != null && UserClass.allowAccess(user, UserClass.USER) && APPLET_QUERIES.contains(sql))
				? executeQuery(sql) : new Vector();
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
