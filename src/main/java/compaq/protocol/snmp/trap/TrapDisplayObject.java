package compaq.protocol.snmp.trap;

import compaq.OperationalGroup.NoticeObject;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * What is known about the SNMP trap behind a notice, for display. A trap notice has a trapData
 * row (notice_id, rec_id, trap_id); trap_id names the trap's trapItems row (trap_id,
 * trap_name, cat_id, enterprise_oid, specific_id, description).
 */
public class TrapDisplayObject
{
	public static DebugSubsystem snmpTrapDebug = DebugOutput.getDebugSubsystem("SnmpTrap");

	private NoticeObject notice;
	private int trapId = -1;
	private int trapDbRec = -1;
	private String trapSource = "";
	private String trapReceived = "";
	private String trapName = "";
	private String enterpriseOid = "";
	private int specificId = -1;
	private String trapText = "";

	public TrapDisplayObject(NoticeObject notice)
	{
		this.notice = notice;
	}

	public int getTrapId() { return trapId; }
	public void setTrapId(int id) { trapId = id; }
	public int getTrapDbRec() { return trapDbRec; }
	public void setTrapDbRec(int rec) { trapDbRec = rec; }
	public String getTrapSource() { return trapSource; }
	public void setTrapSource(String s) { trapSource = s; }
	public String getTrapReceived() { return trapReceived; }
	public void setTrapReceived(String s) { trapReceived = s; }
	public String getTrapName() { return trapName; }
	public String getEnterpriseOid() { return enterpriseOid; }
	public int getSpecificId() { return specificId; }
	public String getTrapText() { return trapText; }

	/**
	 * Reads the trap's trapItems row (trap id set before). False when there is none.
	 */
	public boolean initDbValues(Connection c)
	{
		PreparedStatement p = null;
		ResultSet rs = null;
		try {
			p = c.prepareStatement("select trap_name, enterprise_oid, specific_id, description from trapItems where trap_id=?");
			p.setInt(1, trapId);
			rs = p.executeQuery();
			if (!rs.next())
				return false;
			trapName = trim(rs.getString(1));
			enterpriseOid = trim(rs.getString(2));
			specificId = rs.getInt(3);
			trapText = trim(rs.getString(4));
			return true;
		} catch (SQLException sqle) {
			DebugOutput.log(snmpTrapDebug, 5, "TrapDisplayObject trap " + trapId + ": " + sqle);
			return false;
		} finally {
			try { if (rs != null) rs.close(); if (p != null) p.close(); } catch (SQLException sqle) { }
		}
	}

	/**
	 * Finds the notice's trapData row and reads the trap. False when the notice has no trap.
	 */
	public boolean load()
	{
		Connection c = null;
		PreparedStatement p = null;
		ResultSet rs = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("protocol.snmp.trap.TrapDisplayObject");
			p = c.prepareStatement("select rec_id, trap_id from trapData where notice_id=?");
			p.setInt(1, notice.getId());
			rs = p.executeQuery();
			if (!rs.next())
				return false;
			trapDbRec = rs.getInt(1);
			trapId = rs.getInt(2);
			rs.close();
			rs = null;
			return initDbValues(c);
		} catch (SQLException sqle) {
			DebugOutput.log(snmpTrapDebug, 5, "TrapDisplayObject notice " + notice + ": " + sqle);
			return false;
		} finally {
			try { if (rs != null) rs.close(); if (p != null) p.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
	}

	private static String trim(String s)
	{
		return s == null ? "" : s.trim();
	}
}
