package compaq.api.OperationalGroup;

import compaq.Devices.Device;
import compaq.OperationalGroup.GenericNoticeHandler;
import compaq.OperationalGroup.GenericTaskNoticeHandler;
import compaq.OperationalGroup.NoticeHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Hashtable;

/**
 * Creates, changes and removes notices (events), and knows the notice types.
 * <p>
 * A notice type is a row of the noticeType table: its number (NoticeType, stored in
 * notices.NoticeType), its name (typeId, such as "compaq.task.email" or "Trap.linkDown") and
 * the NoticeHandler class that renders its notices (HandlerClass). A name that is not in the
 * table yet gets a new row when its first notice is added, handled by GenericTaskNoticeHandler
 * for "compaq.task." names and by GenericNoticeHandler otherwise.
 * <p>
 * Labels and descriptions are the "NoticeType" resource strings, keyed by the type number
 * with the sub keys "label" and "description".
 */
public class NoticeApi
{
	public static DebugSubsystem noticeDebug = DebugOutput.getDebugSubsystem("NoticeApi");

	public static final String TRAP_PREFIX = "Trap.";

	private static Hashtable typeIdsByNumber = new Hashtable(50);	// Integer -> String
	private static Hashtable numbersByTypeId = new Hashtable(50);	// String -> Integer
	private static Hashtable handlerClasses = new Hashtable(50);	// Integer -> String
	private static boolean loaded = false;

	/**
	 * Reads the notice types. Called when the devices load; later calls read them again.
	 */
	public static synchronized void init()
	{
		Connection c = null;
		Statement s = null;
		ResultSet rs = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("api.NoticeApi.init");
			s = c.createStatement();
			rs = s.executeQuery("select NoticeType, typeId, HandlerClass from noticeType");
			while (rs.next()) {
				remember(rs.getInt(1), rs.getString(2), rs.getString(3));
			}
			loaded = true;
			DebugOutput.log(noticeDebug, 10, "NoticeApi: " + typeIdsByNumber.size() + " notice types");
		} catch (SQLException sqle) {
			DebugOutput.log(noticeDebug, 1, "NoticeApi.init: " + sqle);
		} finally {
			try { if (rs != null) rs.close(); if (s != null) s.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
	}

	private static void remember(int number, String typeId, String handler)
	{
		Integer n = new Integer(number);
		typeId = typeId.trim();
		typeIdsByNumber.put(n, typeId);
		numbersByTypeId.put(typeId, n);
		if (handler != null && handler.trim().length() > 0)
			handlerClasses.put(n, handler.trim());
	}

	private static void ensureLoaded()
	{
		if (!loaded)
			init();
	}

	/**
	 * The number of a notice type, adding the type when it is new.
	 */
	private static synchronized int getNoticeTypeNumber(String typeId, Connection c) throws SQLException
	{
		ensureLoaded();
		Integer n = (Integer)numbersByTypeId.get(typeId);
		if (n != null)
			return n.intValue();

		String handler = typeId.startsWith("compaq.task.") ?
			GenericTaskNoticeHandler.class.getName() : GenericNoticeHandler.class.getName();
		int number = 1;
		Statement s = c.createStatement();
		try {
			ResultSet rs = s.executeQuery("select max(NoticeType) from noticeType");
			if (rs.next())
				number = rs.getInt(1) + 1;
			rs.close();
		} finally {
			s.close();
		}
		PreparedStatement p = c.prepareStatement("insert into noticeType (NoticeType, typeId, HandlerClass) values (?,?,?)");
		try {
			p.setInt(1, number);
			p.setString(2, typeId);
			p.setString(3, handler);
			p.executeUpdate();
		} finally {
			p.close();
		}
		remember(number, typeId, handler);
		DebugOutput.log(noticeDebug, 5, "NoticeApi: new notice type " + number + " " + typeId);
		return number;
	}

	/**
	 * Stores a new notice of the named type for a device (the server itself when device is
	 * null) and returns its id, or 0 when it could not be stored.
	 */
	public static synchronized int addNewNotice(String typeId, NoticeState state, NoticeSeverity severity, Device device)
	{
		Connection c = null;
		Statement s = null;
		PreparedStatement p = null;
		int noticeId = 0;
		try {
			c = DatabaseManager.theDatabase.getConnection("api.NoticeApi.addNewNotice");
			int type = getNoticeTypeNumber(typeId, c);

			s = c.createStatement();
			ResultSet rs = s.executeQuery("select max(NoticeId) from notices");
			int id = 1;
			if (rs.next())
				id = rs.getInt(1) + 1;
			rs.close();

			p = c.prepareStatement("insert into notices (NoticeId, State, NoticeType, NoticeSeverity, DeviceKey, Generated) values (?,?,?,?,?,?)");
			p.setInt(1, id);
			p.setInt(2, state.ord);
			p.setInt(3, type);
			p.setInt(4, severity.getNoticeSeverity());
			p.setInt(5, device == null ? 0 : device.getDeviceDbKey());
			p.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
			p.executeUpdate();
			noticeId = id;
			DebugOutput.log(noticeDebug, 10, "NoticeApi: notice " + id + " " + typeId + " " + severity + " device " +
				(device == null ? "none" : device.getDeviceName()));
		} catch (SQLException sqle) {
			DebugOutput.log(noticeDebug, 1, "NoticeApi.addNewNotice " + typeId + ": " + sqle);
		} finally {
			try { if (s != null) s.close(); if (p != null) p.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
		return noticeId;
	}

	/**
	 * The notice with this id (through the notice cache), or null.
	 */
	public static NoticeObject getNotice(int noticeId)
	{
		return NoticeObject.getNotice(noticeId);
	}

	/**
	 * Writes the state, severity and fixed time of a notice.
	 */
	public static void updateNotice(NoticeObject no)
	{
		Connection c = null;
		PreparedStatement p = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("api.NoticeApi.updateNotice");
			p = c.prepareStatement("update notices set State=?, NoticeSeverity=?, Fixed=? where NoticeId=?");
			p.setInt(1, no.getState());
			p.setInt(2, no.getSeverity().getNoticeSeverity());
			p.setTimestamp(3, no.getFixed());
			p.setInt(4, no.getId());
			p.executeUpdate();
		} catch (SQLException sqle) {
			DebugOutput.log(noticeDebug, 1, "NoticeApi.updateNotice " + no + ": " + sqle);
		} finally {
			try { if (p != null) p.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
	}

	/**
	 * Deletes a notice: first what its handler keeps about it, then its row, then its cache
	 * entry. c and s may be null; the handler then gets a connection and statement of ours.
	 */
	public static void removeNotice(NoticeObject no, Connection c, Statement s)
	{
		boolean ownConnection = (c == null);
		boolean ownStatement = (s == null);
		int id = no.getId();
		PreparedStatement p = null;
		try {
			if (ownConnection)
				c = DatabaseManager.theDatabase.getConnection("api.NoticeApi.removeNotice");
			if (ownStatement)
				s = c.createStatement();
			NoticeHandler handler = getHandler(no);
			if (handler != null)
				handler.deleteNotices(id, c, s);
			p = c.prepareStatement("delete from notices where NoticeId=?");
			p.setInt(1, id);
			p.executeUpdate();
		} catch (SQLException sqle) {
			DebugOutput.log(noticeDebug, 1, "NoticeApi.removeNotice " + id + ": " + sqle);
		} finally {
			try { if (p != null) p.close(); } catch (SQLException sqle) { }
			try { if (ownStatement && s != null) s.close(); } catch (SQLException sqle) { }
			if (ownConnection) {
				try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
			}
		}
		NoticeObject.uncacheNotice(id);
	}

	/**
	 * A new handler for the notice's type. Types without a handler class, or whose class
	 * cannot be made, get a GenericNoticeHandler.
	 */
	public static NoticeHandler getHandler(NoticeObject no)
	{
		ensureLoaded();
		String cls = (String)handlerClasses.get(new Integer(no.getType()));
		if (cls != null) {
			try {
				return (NoticeHandler)Class.forName(cls).newInstance();
			} catch (Exception e) {
				DebugOutput.log(noticeDebug, 1, "NoticeApi: no handler " + cls + " for notice type " + no.getType() + ": " + e);
			}
		}
		return new GenericNoticeHandler();
	}

	/**
	 * The name (typeId) of a notice type number, or null when the number is unknown.
	 */
	public static String getNoticeTypeStr(int type)
	{
		ensureLoaded();
		String s = (String)typeIdsByNumber.get(new Integer(type));
		if (s == null) {
			// a type added since init, by another server part
			init();
			s = (String)typeIdsByNumber.get(new Integer(type));
		}
		return s;
	}

	public static String getNoticeLabel(NoticeObject no, String language)
	{
		return getNoticeLabel(no.getType(), language);
	}

	/**
	 * The label of a notice type in a language; the English label when there is none in it, and
	 * the type name when there is no label at all.
	 */
	public static String getNoticeLabel(int type, String language)
	{
		String label = ApiUtility.getAString("NoticeType", String.valueOf(type), "label", language, null);
		if (label == null && !"en".equals(language))
			label = ApiUtility.getAString("NoticeType", String.valueOf(type), "label", "en", null);
		if (label == null)
			label = getNoticeTypeStr(type);
		if (label == null)
			label = String.valueOf(type);
		return label;
	}

	/**
	 * The description of a notice's type in a language, falling back like getNoticeLabel and
	 * finally to the label.
	 */
	public static String getNoticeDescription(NoticeObject no, String language)
	{
		String type = String.valueOf(no.getType());
		String d = ApiUtility.getAString("NoticeType", type, "description", language, null);
		if (d == null && !"en".equals(language))
			d = ApiUtility.getAString("NoticeType", type, "description", "en", null);
		if (d == null)
			d = getNoticeLabel(no.getType(), language);
		return d;
	}

	/**
	 * True for notices made from SNMP traps (type names "Trap.<trap name>").
	 */
	public static boolean getIsATrap(NoticeObject no)
	{
		String s = getNoticeTypeStr(no.getType());
		return s != null && s.startsWith(TRAP_PREFIX);
	}

	/**
	 * The specific trap number of a trap notice (from its trapData row and the trap's
	 * trapItems row), or "" when it has none.
	 */
	public static String getSpecificTrapId(NoticeObject no)
	{
		Connection c = null;
		PreparedStatement p = null;
		ResultSet rs = null;
		String id = "";
		try {
			c = DatabaseManager.theDatabase.getConnection("api.NoticeApi.getSpecificTrapId");
			p = c.prepareStatement("select trapItems.specific_id from trapData, trapItems where trapData.trap_id = trapItems.trap_id and trapData.notice_id = ?");
			p.setInt(1, no.getId());
			rs = p.executeQuery();
			if (rs.next())
				id = String.valueOf(rs.getInt(1));
		} catch (SQLException sqle) {
			DebugOutput.log(noticeDebug, 1, "NoticeApi.getSpecificTrapId " + no + ": " + sqle);
		} finally {
			try { if (rs != null) rs.close(); if (p != null) p.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
		return id;
	}
}
