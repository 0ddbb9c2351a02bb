/*
 * Serves template requests: determineOutputState passes the request model to handle() and fires
 * the reply. handle() is static synchronized, so requests from all instances run one at a time,
 * and a save's exists check, delete and inserts cannot interleave with another request in this
 * process. Each template is stored as a marker row with SelIndex -1 and a null Selection, plus one
 * row per selection with SelIndex 0 to n-1. readNames reads only the marker rows, and
 * readSelections reads the other rows in saved order.
 */
package compaq.Devices.groupConfiguration;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;
import compaq.datamodel.GCTemplateModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Answers "compaq.gctemplate.request" (a GCTemplateModel) with "compaq.gctemplate.response":
 * saves (REQ_ADDORUPDATE), deletes (REQ_DELETE), lists (REQ_GETLIST) and reads
 * (REQ_GETSELECTIONS) group configuration templates, the named selection lists of the group
 * configuration tree, kept one selection a row in table gcTemplates. Every answer carries the
 * current template names.
 */
public class GroupConfigTemplateComponent extends ManagementAutomatableAdapter
{
	/**
	 * Set by setEvent and setEventData before determineOutputState reads them.
	 */
	NetAutomationEventRequest event;
	GCTemplateModel request;

	public String ComponentName()
	{
		return "GroupConfigTemplate";
	}

	public void setEvent(NetAutomationEventRequest nae)
	{
		event = nae;
	}

	public void setEventData(Object o)
	{
		request = (GCTemplateModel) o;
	}

	public void destroy()
	{
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		GCTemplateModel answer = handle(request);
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, "compaq.gctemplate.response", answer, event, null));
		return true;
	}

	/**
	 * Carries out one template request and returns the answer.
	 */
	public static synchronized GCTemplateModel handle(GCTemplateModel req)
	{
		GCTemplateModel answer = new GCTemplateModel();
		// Type and name are echoed in every answer, including error answers.
		answer.setReqType(req.getReqType());
		answer.setTemplateName(req.getTemplateName());
		Connection con = null;
		try
		{
			con = DatabaseManager.theDatabase.getConnection("GroupConfigTemplateComponent");
			String name = req.getTemplateName();
			switch (req.getReqType())
			{
			case GCTemplateModel.REQ_ADDORUPDATE:
				// Saving over an existing name is refused unless overwriting is allowed; when it
				// is, the old rows are deleted first, so the template is replaced whole, not
				// merged.
				if (exists(con, name) && !req.getOkToOverWrite())
				{
					answer.setErrorCode(GCTemplateModel.ERR_TEMPLATE_EXISTS);
					break;
				}
				delete(con, name);
				Vector sel = req.getSelectionData();
				PreparedStatement ps = con.prepareStatement("insert into gcTemplates (TemplateName, SelIndex, Selection) values (?, ?, ?)");
				try
				{
					// a template with no selections still keeps its name
					int n = (sel == null) ? 0 : sel.size();
					// Starting at -1 writes the marker row first, e.g. two selections give rows
					// with SelIndex -1 (null), 0 and 1.
					for (int i = -1; i < n; i++)
					{
						ps.setString(1, name);
						ps.setInt(2, i);
						ps.setString(3, (i < 0) ? null : (String) sel.elementAt(i));
						ps.executeUpdate();
					}
				}
				finally
				{
					ps.close();
				}
				break;
			case GCTemplateModel.REQ_DELETE:
				// Deleting a name that does not exist removes nothing and sets no error.
				delete(con, name);
				break;
			case GCTemplateModel.REQ_GETSELECTIONS:
				if (!exists(con, name))
				{
					answer.setErrorCode(GCTemplateModel.ERR_NOSUCH_TEMPLATE);
					break;
				}
				answer.setSelectionData(readSelections(con, name));
				break;
			case GCTemplateModel.REQ_GETLIST:
				// No work here: the name list added after the switch is the whole answer.
				break;
			default:
				// An unknown request type still gets the current names below.
				answer.setErrorCode(GCTemplateModel.UNKERROR);
			}
			// Runs after every case, including those that set an error and break, so only an
			// SQLException leaves the names out.
			answer.setTemplateNames(readNames(con));
		}
		catch (SQLException e)
		{
			DebugOutput.log(GroupConfigGetXmlComponent.gcDebug, 3, "GroupConfigTemplateComponent: " + e);
			// Any SQL failure, in any case, is reported only as UNKERROR.
			answer.setErrorCode(GCTemplateModel.UNKERROR);
		}
		finally
		{
			try
			{
				// Released only when getConnection succeeded.
				if (con != null)
					DatabaseManager.theDatabase.releaseConnection(con);
			}
			catch (SQLException e)
			{
			}
		}
		return answer;
	}

	private static boolean exists(Connection con, String name) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement("select count(*) from gcTemplates where TemplateName = ?");
		try
		{
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			// count(*) always yields exactly one row, so next() is not checked.
			rs.next();
			return rs.getInt(1) > 0;
		}
		finally
		{
			ps.close();
		}
	}

	private static void delete(Connection con, String name) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement("delete from gcTemplates where TemplateName = ?");
		try
		{
			ps.setString(1, name);
			ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
	}

	private static Vector readSelections(Connection con, String name) throws SQLException
	{
		Vector v = new Vector();
		// SelIndex >= 0 skips the marker row, and ordering by SelIndex restores the saved order.
		PreparedStatement ps = con.prepareStatement("select Selection from gcTemplates where TemplateName = ? and SelIndex >= 0 order by SelIndex");
		try
		{
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				v.addElement(rs.getString(1));
		}
		finally
		{
			ps.close();
		}
		return v;
	}

	private static Vector readNames(Connection con) throws SQLException
	{
		Vector v = new Vector();
		// Each template has exactly one marker row, so each name appears once, sorted.
		PreparedStatement ps = con.prepareStatement("select TemplateName from gcTemplates where SelIndex = -1 order by TemplateName");
		try
		{
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				v.addElement(rs.getString(1));
		}
		finally
		{
			ps.close();
		}
		return v;
	}
}
