package compaq.Devices.SWDeployment;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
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

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Per-device install status of software deployment tasks (table SWComponentEvents) and the
 * task notice's severity that follows from them.
 * Device status codes: 0 failed, 1 succeeded, 2 succeeded (reboot required), 3 in progress,
 * 4 and 97 minor error, 98 queued, 90-96 and 99 failures before or around the install,
 * 1000 + n HTTP status n.
 */
public class SWComponentEventHandler
{
	static DebugSubsystem swDeploymentDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");

	/** report classes of getStatusReportValue */
	public static final int REPORT_FAILED = 0;
	public static final int REPORT_OK = 1;
	public static final int REPORT_OK_REBOOT = 2;
	public static final int REPORT_RUNNING = 3;
	public static final int REPORT_MINOR = 97;
	public static final int REPORT_QUEUED = 98;
	public static final int REPORT_INVALID = -1;

	/**
	 * The report class of a device status: 0 failed, 1 and 2 ok, 3 running, 97 minor error,
	 * 98 queued, -1 not a status.
	 */
	public static int getStatusReportValue(int status)
	{
		switch (status) {
		case 0:
			return REPORT_FAILED;
		case 1:
			return REPORT_OK;
		case 2:
			return REPORT_OK_REBOOT;
		case 3:
			return REPORT_RUNNING;
		case 4:
		case 97:
			return REPORT_MINOR;
		case 98:
			return REPORT_QUEUED;
		case 90:
		case 91:
		case 92:
		case 93:
		case 94:
		case 95:
		case 96:
		case 99:
			return REPORT_FAILED;
		default:
			if (status >= 1000) {
				return REPORT_FAILED;
			}
			return REPORT_INVALID;
		}
	}

	/**
	 * Closes the result set and statement and gives the connection back; errors are logged.
	 */
	public static void closeConnection(Connection myConnection, Statement stmt, ResultSet rSet)
	{
		try {
			if (rSet != null) {
				rSet.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		} catch (SQLException sqle) {
			DebugOutput.log(swDeploymentDebug, 5, "SWComponentEventHandler.closeConnection error " + sqle);
		} finally {
			try {
				if (myConnection != null) {
					DatabaseManager.theDatabase.releaseConnection(myConnection);
				}
			} catch (SQLException sqle) {
				DebugOutput.log(swDeploymentDebug, 5, "SWComponentEventHandler.releaseConnection error " + sqle);
			}
		}
	}

	/**
	 * A device of the task notice reached status; sets the notice's severity from the status of
	 * all its devices: major when one failed, minor when one had a minor error, normal when all
	 * succeeded, informational while some are still queued or running. One at a time, so that
	 * the last event's severity, counted from all devices, is the one kept.
	 */
	public static synchronized void updateNotice(int noticeId, int status)
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean failed = false;
		boolean minor = false;
		boolean pending = false;
		int devices = 0;
		try {
			con = DatabaseManager.theDatabase.getConnection("SWComponentEventHandler.updateNotice");
			ps = con.prepareStatement("select statusValue from SWComponentEvents where NoticeId = ?");
			ps.setInt(1, noticeId);
			rs = ps.executeQuery();
			while (rs.next()) {
				devices++;
				switch (getStatusReportValue(rs.getInt(1))) {
				case REPORT_FAILED:
				case REPORT_INVALID:
					failed = true;
					break;
				case REPORT_MINOR:
					minor = true;
					break;
				case REPORT_RUNNING:
				case REPORT_QUEUED:
					pending = true;
					break;
				default:
					break;
				}
			}
		} catch (SQLException sqle) {
			DebugOutput.log(swDeploymentDebug, 4, "SWComponentEventHandler.updateNotice " + noticeId + " " + sqle);
			return;
		} finally {
			closeConnection(con, ps, rs);
		}

		NoticeSeverity severity;
		if (failed) {
			severity = NoticeSeverity.MAJOR;
		} else if (minor) {
			severity = NoticeSeverity.MINOR;
		} else if (pending || (devices == 0)) {
			severity = NoticeSeverity.INFORMATIONAL;
		} else {
			severity = NoticeSeverity.OK;
		}
		NoticeObject no = NoticeApi.getNotice(noticeId);
		if (no == null) {
			DebugOutput.log(swDeploymentDebug, 5, "SWComponentEventHandler.updateNotice: no notice " + noticeId);
			return;
		}
		DebugOutput.log(swDeploymentDebug, 10, "SWComponentEventHandler.updateNotice " + noticeId + " device status " + status
				+ " severity " + severity.getNoticeSeverity());
		no.setSeverity(severity);
	}

	/**
	 * An agent's install-status event (sent to /cpqevent): &lt;taskid&gt; is the task notice id
	 * the install request carried, &lt;status&gt; the device status (0 failed, 1 ok, 2 ok reboot
	 * required, 4 minor error), &lt;logUrl&gt; the agent's log page, and the &lt;entry&gt; list
	 * (message, msgid, severity, taskData) is kept whole for the task notice. The row of the
	 * device in SWComponentEvents takes the status, the notice's severity follows, and the
	 * deployment component is told the device is done. Returns false if the event is not one.
	 */
	public static boolean processTaskEvent(String devIpAddr, String xml)
	{
		int noticeId;
		int status;
		String logUrl;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setExpandEntityReferences(false);
			Element root = dbf.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8")))
					.getDocumentElement();
			String sTask = getText(root, "taskid");
			String sStatus = getText(root, "status");
			if ((sTask == null) || (sStatus == null)) {
				return false;
			}
			noticeId = Integer.parseInt(sTask);
			status = Integer.parseInt(sStatus);
			logUrl = getText(root, "logUrl");
		} catch (Exception e) {
			DebugOutput.log(swDeploymentDebug, 5, "SWComponentEventHandler.processTaskEvent bad event from " + devIpAddr + " " + e);
			return false;
		}
		Device dev = AddressableDevice.getDeviceByIpAddress(devIpAddr);
		if (dev == null) {
			DebugOutput.log(swDeploymentDebug, 5, "SWComponentEventHandler.processTaskEvent: event from unknown device " + devIpAddr);
			return false;
		}
		DebugOutput.log(swDeploymentDebug, 10, "SWComponentEventHandler.processTaskEvent notice " + noticeId + " device "
				+ dev.getDeviceName() + " status " + status);

		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = DatabaseManager.theDatabase.getConnection("SWComponentEventHandler.processTaskEvent");
			ps = con.prepareStatement("update SWComponentEvents set statusValue = ?, logUrl = ?, xmlContent = ?, UpdateTime = getdate()"
					+ " where DeviceKey = ? and NoticeId = ?");
			ps.setInt(1, status);
			ps.setString(2, logUrl);
			ps.setString(3, xml);
			ps.setInt(4, dev.getDeviceDbKey());
			ps.setInt(5, noticeId);
			if (ps.executeUpdate() == 0) {
				ps.close();
				ps = con.prepareStatement("insert into SWComponentEvents (DeviceKey, NoticeId, statusType, statusValue, UpdateTime, logUrl, xmlContent)"
						+ " values (?, ?, 103, ?, getdate(), ?, ?)");
				ps.setInt(1, dev.getDeviceDbKey());
				ps.setInt(2, noticeId);
				ps.setInt(3, status);
				ps.setString(4, logUrl);
				ps.setString(5, xml);
				ps.executeUpdate();
			}
		} catch (SQLException sqle) {
			DebugOutput.log(swDeploymentDebug, 4, "SWComponentEventHandler.processTaskEvent " + sqle);
			return false;
		} finally {
			closeConnection(con, ps, null);
		}
		updateNotice(noticeId, status);

		// the device's download is over: SWDeploymentComponent frees its place
		Vector data = new Vector(2);
		data.addElement(new Integer(noticeId));
		data.addElement(new Integer(dev.getDeviceDbKey()));
		if (InterconnectEngine.maEngine != null) {
			InterconnectEngine.maEngine.fireEvent(new GenericEvent(dev, SWDeploymentComponent.downLoadCompletedEvent, data));
		}
		return true;
	}

	private static String getText(Element root, String tag)
	{
		NodeList nl = root.getElementsByTagName(tag);
		if (nl.getLength() == 0) {
			return null;
		}
		return nl.item(0).getTextContent().trim();
	}
}
