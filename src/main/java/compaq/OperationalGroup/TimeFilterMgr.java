/*
 * Caches every row of the timefilter table as a TimeFilter keyed by trimmed name, and keeps that
 * cache matched to the table as filters are added, changed or removed. The static block fills the
 * cache once, when the class is first used. After that, getTemplate, getFilters and isActive read
 * only the cache. addFilter, updateFilter and removeFilter write to the database first and touch
 * the cache only when no SQLException was thrown. All of these except isActive are static
 * synchronized, so they hold the class lock on the shared Hashtable.
 */
package compaq.OperationalGroup;

import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;
import compaq.ui.Scheduler.TimeFilter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public class TimeFilterMgr
{
	/**
	 * Shared cache of TimeFilter objects keyed by trimmed name; a later row with the same trimmed
	 * name replaces an earlier one.
	 */
	protected static Hashtable my_TimeFilterNameHashtable;
	static int my_DayOfWeek = 0;

	static
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		String query = "";

		try
		{
			// Created before any database call, so a failed load leaves an empty table rather than
			// null, and lookups still work.
			my_TimeFilterNameHashtable = new Hashtable();
			conn = DatabaseManager.theDatabase.getConnection("OperationalGroup.components.TimeFilter:105");
			stmt = conn.createStatement();
			DebugOutput.log(GroupObject.operationalGroup, 15, "Load time filters");
			query = "select name, Mon, Tue, Wed, Thu, Fri, Sat, Sun, IsDeletable  from timefilter";
			rset = stmt.executeQuery(query);

			while (rset.next())
			{
				TimeFilter template = new TimeFilter();
				// The name is trimmed here and again as the key, so the key and getName() match
				// for filters loaded from the table.
				template.setName(rset.getString(1).trim());
				int i = 0;

				// Columns 2 to 8 (Mon to Sun) go into slots 0 to 6, so slot 0 is Monday and slot 6
				// is Sunday.
				for (i = 0; i < 7; i++)
				{
					template.my_nTimeOfDay[i] = rset.getInt(i + 2);
				}
				DebugOutput.log(GroupObject.operationalGroup, 15, "Load time filters : select " + template.getName());
				// The loop exits with i = 7, so this reads column 9, the IsDeletable column in the
				// select list.
				template.setDeletable(rset.getBoolean(i + 2));
				my_TimeFilterNameHashtable.put(template.getName().trim(), template);
			}
			// These closes cover the success path; the finally block closes the same objects again
			// so the error path also releases them.
			rset.close();
			stmt.close();
		}
		catch(SQLException sqle)
		{
			// On an SQL error the cache keeps whatever rows were read before the failure, possibly
			// none, and isActive then treats each missing name as active.
			DebugOutput.log(GroupObject.operationalGroup, 1, "Load time filters error : " + sqle);
		}
		finally
		{
			try
			{
				if(rset != null)
					rset.close();
				if(stmt != null)
					stmt.close();
			}
			catch(SQLException sqle)
			{
			}
			// Kept in its own try so that a failure closing the statement cannot stop the
			// connection from going back to DatabaseManager.
			try
			{
				if(conn != null)
					DatabaseManager.theDatabase.releaseConnection(conn);
			}
			catch(SQLException sqle)
			{
			}
		}

	}

	/* An unknown time filter is treated as always active. */
	public static boolean isActive( String templateName )
	{
		// The name is used as given; cache keys are trimmed, so a padded name misses and the
		// filter counts as active.
		TimeFilter template = getTemplate( templateName );
		return template == null ? true : TimeFilter.isCurrent( template );
	}

	public final static synchronized TimeFilter getTemplate(String name)
	{
		// Exact-key lookup; returns null for an unknown name and hands back the cached instance
		// itself, not a copy.
		return (TimeFilter)my_TimeFilterNameHashtable.get(name);
	}

	public final static synchronized void getFilters(Hashtable theList)
	{
		// Adds entries to the caller's table and clears nothing in it; entries are keyed by
		// getName(), which can differ from the trimmed cache key for filters stored by addFilter.
		for(Enumeration elements = my_TimeFilterNameHashtable.elements() ; elements.hasMoreElements() ;)
		{
			TimeFilter template = (TimeFilter)elements.nextElement();
			theList.put(template.getName(), template);
		}
	}

	public final static synchronized boolean updateFilter(TimeFilter template)
	{
		PreparedStatement ps = null;
		Connection conn = null;
		String query = "";

		try
		{
			conn = DatabaseManager.theDatabase.getConnection("OperationalGroup.components.TimeFilter:401");
			int bDeletable = 0;
			if(template.isDeletable())
				bDeletable = 1;

			// Only the name is bound as a parameter; the seven day values and the 0/1 flag are
			// written into the SQL text as ints. Name is set to the same trimmed value that
			// selects the row, so this method cannot rename a filter.
			query = "update timefilter set Name=?," +
					"Mon=" + template.my_nTimeOfDay[0] + "," +
					"Tue=" + template.my_nTimeOfDay[1] + "," +
					"Wed=" + template.my_nTimeOfDay[2] + "," +
					"Thu=" + template.my_nTimeOfDay[3] + "," +
					"Fri=" + template.my_nTimeOfDay[4] + "," +
					"Sat=" + template.my_nTimeOfDay[5] + "," +
					"Sun=" + template.my_nTimeOfDay[6] + "," +
					"IsDeletable=" + bDeletable + " where Name=?";

			ps = conn.prepareStatement(query);
			ps.setString(1, template.getName().trim());
			ps.setString(2, template.getName().trim());
			// The row count is ignored, so true means only that no SQLException occurred, even if
			// no row matched.
			ps.executeUpdate();

			if(ps != null)
				ps.close();
			// The cached instance stays in place and copyMask applies the passed template to it,
			// so objects already returned by getTemplate stay the same instance.
			TimeFilter old_template = (TimeFilter)my_TimeFilterNameHashtable.get(template.getName().trim());
			if(old_template != null)
				old_template.copyMask( template );
		}
		catch (SQLException sqle)
		{
			System.out.println(sqle);
			return false;
		}
		finally
		{
			try
			{
				if(ps != null)
					ps.close();
			}
			catch(SQLException sqle)
			{
			}
			try
			{
				if(conn != null)
					DatabaseManager.theDatabase.releaseConnection(conn);
			}
			catch(SQLException sqle)
			{
			}
		}
		return true;
	}

	public final static synchronized boolean addFilter(TimeFilter template)
	{
		PreparedStatement ps = null;
		Connection conn = null;
		String query = "";

		// Checks the trimmed name first; a name already cached returns true at once, with no
		// insert and without replacing the cached filter.
		TimeFilter old_template = getTemplate(template.getName().trim());

		if(old_template != null)
			return true;

		try
		{
			int bDeletable = 0;
			if(template.isDeletable())
				bDeletable = 1;
			conn = DatabaseManager.theDatabase.getConnection("OperationalGroup.components.TimeFilter:564");
			// Column order matches the load query: name, then Mon to Sun from slots 0 to 6, then
			// IsDeletable as 1 or 0.
			query = "insert into timefilter (name, Mon, Tue, Wed, Thu, Fri, Sat, Sun, IsDeletable) values " +
					"(?," + template.my_nTimeOfDay[0] + "," +
					template.my_nTimeOfDay[1] + "," + template.my_nTimeOfDay[2] + "," +
					template.my_nTimeOfDay[3] + "," + template.my_nTimeOfDay[4] + "," +
					template.my_nTimeOfDay[5] + "," + template.my_nTimeOfDay[6] + "," +
					bDeletable + ")";

			ps = conn.prepareStatement(query);
			ps.setString(1, template.getName().trim());
			ps.executeUpdate();

			if(ps != null)
				ps.close();
			// The caller's own object is cached, under its trimmed name, and only after the insert
			// succeeds.
			my_TimeFilterNameHashtable.put(template.getName().trim(), template);
		}
		catch (SQLException sqle)
		{
			System.out.println("add template " + sqle);
			return false;
		}
		finally
		{
			try
			{
				if(ps != null)
					ps.close();
			}
			catch(SQLException sqle)
			{
			}
			try
			{
				DatabaseManager.theDatabase.releaseConnection(conn);
			}
			catch(SQLException sqle)
			{
			}
		}
		return true;
	}

	public final static synchronized boolean removeFilter(TimeFilter template)
	{
		PreparedStatement ps = null;
		Connection conn = null;
		String query = "";

		try
		{
			conn = DatabaseManager.theDatabase.getConnection("OperationalGroup.components.TimeFilter:617");
			query = "delete from timefilter where Name=?";

			ps = conn.prepareStatement(query);
			// Deletes by trimmed name; a name with no row still returns true, and removing it from
			// the cache then has no effect.
			ps.setString(1, template.getName().trim());
			ps.executeUpdate();

			if(ps != null)
				ps.close();
			// The cache entry goes only after the delete succeeds, so a failed delete leaves the
			// filter both stored and cached.
			my_TimeFilterNameHashtable.remove(template.getName().trim());
		}
		catch (SQLException sqle)
		{
			System.out.println("remove template " + sqle);
			return false;
		}
		finally
		{
			try
			{
				if(ps != null)
					ps.close();
			}
			catch(SQLException sqle)
			{
			}
			try
			{
				DatabaseManager.theDatabase.releaseConnection(conn);
			}
			catch(SQLException sqle)
			{
			}
		}
		return true;
	}
}
