/*
 * Loads, edits and stores a named group of clusters kept in two tables: dbo.clusterScope holds one
 * row per scope, and dbo.clusterScopeDevices links a scope id to cluster device keys. The static
 * getters read the scope row and then, for each link row, fetch a ClusterProfile through
 * ClusterProfile.getProfile into clusterProfileList. Setters keep the first prior value of a field
 * in its Prev twin. update(Connection) compares those Prev values with the current database row
 * before writing, rewrites the link rows by difference, fires a config-changed event and then
 * clears the Prev fields. The no-argument update, insert and delete borrow a pooled connection and
 * turn exceptions into GlobalSymbols codes.
 */
package compaq.clustermonitor.mam.mammanager.profiles;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Security.AclIdentifier;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.database.ClusterInfo;
import compaq.clustermonitor.identification.ClusterConfigChangeObj;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 *
 *  a ClusterScope is a named group of one or more clusters
 */
public class ClusterScopeProfile
	implements Serializable, Cloneable
{
	//----------SYMBOLIC CONSTANTS---------
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");
	
	/**
	 * Values for the ClusterScopeStartup column; a new object starts with MANUAL, while insert
	 * writes 0 (the DISABLED value) only when the field has been set to null.
	 */
	public static final Integer DISABLED	= new Integer(0);
	public static final Integer MANUAL		= new Integer(1);
	public static final Integer AUTOMATIC	= new Integer(2);
	
	/**
	 * These use a separate range (100, 200) from the startup modes 0 to 2, so the two sets cannot
	 * be confused.
	 */
	public static final Integer STARTED		= new Integer(100);
	public static final Integer STOPPED		= new Integer(200);

	
	//----------CLASS MEMBERS---------
	static Integer maxScopeId = null;

    /**
     * Works in two passes. The first reads every scope row into scopeList and closes that result
     * set. The second reuses the same Statement for one link-table query per scope. The first
     * result set has to be closed before the next query on this Statement, because a JDBC
     * Statement keeps only one open ResultSet.
     */
    public static Vector getAllProfiles()
    {
        Connection con = null;
      	ResultSet rSet = null;
		ClusterScopeProfile scopeProfile=null;
		ClusterProfile clusterProf=null;
		Statement s=null;
		Vector clusterList=new Vector();
		Vector scopeList=new Vector();
        Integer clusterKey = null;
        Enumeration enumeration = null;

        try
        {
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.mam.mammanager.profiles.CLusterScopeProfile:159");
            s=con.createStatement();
            rSet=s.executeQuery("select * from dbo.clusterScope ");
            while (rSet.next())
				scopeList.addElement(new ClusterScopeProfile(rSet));
			rSet.close();
            rSet = null;
			enumeration=scopeList.elements();
            while (enumeration.hasMoreElements())
            {
				scopeProfile=(ClusterScopeProfile)enumeration.nextElement();
				// each scope gets its own list of clusters
				clusterList=new Vector();
				// The scope id is concatenated as its decimal text. Each ClusterDeviceKey found is
				// resolved together with this scope's stored name.
				rSet=s.executeQuery("select * from dbo.clusterScopeDevices where ClusterScopeId = "+scopeProfile.clusterScopeId);
                while (rSet.next())
                {
              	    clusterKey = new Integer(rSet.getInt("ClusterDeviceKey"));
					clusterProf=ClusterProfile.getProfile(scopeProfile.clusterScopeName, clusterKey);

                    // A failed lookup still adds a null entry, so the list has one element per
                    // link row. isDeviceInScope and update skip these null entries.
                    clusterList.addElement(clusterProf);
                    if (clusterProf == null)
                    {
                        DebugOutput.log (ClusterScopeProfile.deviceDebug,
									     1,
                                         "ClusterScopeProfile.getAllProfiles(): null cluster profile!");
                    }  // if clusterProf is null
                }  // for each record in the result set
				rSet.close();
                rSet = null;
				
				scopeProfile.clusterProfileList=clusterList;
            }  // for each ClusterScopeProfile
        }
        catch (SQLException e)
        {
            DebugOutput.log (ClusterScopeProfile.deviceDebug,
							 0,
                             "ClusterScopeProfile.getAllProfiles(): exception "+e);
            // On an SQL failure the caller gets null, not a partial list, so callers must check
            // for null.
            scopeList = null;
        }
        finally
        {
            try
            {
                if (rSet != null)
                    rSet.close();
                if (s != null)
                    s.close();
                if (con != null)
                    DatabaseManager.theDatabase.releaseConnection(con);
            }  // end try
            catch (Exception e)
            {
                // ignore
            }  // end catch

            // The value is returned from the finally block after cleanup, so both the success path
            // and the SQLException path end here.
            return scopeList;
        }  // end finally
    }  // end getAllProfiles()


    // read the specific record from the DB, or return null if none exists
	public static ClusterScopeProfile getProfile(String scopeName)
	{
        Connection con = null;
      	ResultSet rSet = null;
		ClusterScopeProfile scopeProfile=null;
		ClusterProfile clusterProf=null;
		Statement s=null;
		Vector clusterList=new Vector();
        Integer clusterKey = null;

		// A null name returns null without opening a connection.
		if (scopeName == null)
            return scopeProfile;

        try
        {
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.mam.mammanager.profiles.CLusterScopeProfile:252");
            s=con.createStatement();
            // quoteSql doubles embedded single quotes, so a name like ab'c is sent as 'ab''c'.
            rSet=s.executeQuery("select * from dbo.clusterScope where ClusterScopeName   = '"+quoteSql(scopeName)+"'");
			// If several rows share the name, only the first one returned is used.
			if (rSet.next())
				scopeProfile = new ClusterScopeProfile(rSet);
			rSet.close();
            rSet = null;
			
			if (scopeProfile!=null)
			{
				rSet=s.executeQuery("select * from dbo.clusterScopeDevices where ClusterScopeId = "+scopeProfile.clusterScopeId);
				while (rSet.next())
				{
              		clusterKey = new Integer(rSet.getInt("ClusterDeviceKey"));
					// The caller's scopeName is passed here. The id-based lookup below passes the
					// stored name instead.
					clusterProf=ClusterProfile.getProfile(scopeName,clusterKey);

					clusterList.addElement(clusterProf);
					if (null == clusterProf)
					{
						DebugOutput.log (ClusterScopeProfile.deviceDebug,
										 0,
										 "ClusterScopeProfile.getProfile("+scopeName+"): null cluster profile!");
					}  // null cluster profile
				}
				rSet.close();
                rSet = null;

				scopeProfile.clusterProfileList=clusterList;
			}
        }
        catch (SQLException e)
        {
            DebugOutput.log (ClusterScopeProfile.deviceDebug,
							 0,
                             "ClusterScopeProfile.getProfile("+scopeName+"): exception "+e);
            scopeProfile = null;
        }
        finally
        {
            try
            {
                if (rSet != null)
                    rSet.close();
                if (s != null)
                    s.close();
                if (con != null)
                    DatabaseManager.theDatabase.releaseConnection(con);
            }  // end try
            catch (Exception e)
            {
                // ignore
            }  // end catch

            return(scopeProfile);
        }  // end finally
	}  // end getProfile(String)


    // read the specific record from the DB, or return null if none exists
	public static ClusterScopeProfile getProfile(Integer scopeId)
	{
        Connection con = null;
      	ResultSet rSet = null;
		ClusterScopeProfile scopeProfile=null;
		ClusterProfile clusterProf=null;
		Statement s=null;
		Vector clusterList=new Vector();
        Integer clusterKey = null;

		// A null id returns null without touching the database.
		if (scopeId == null)
            return scopeProfile;

        try
        {
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.mam.mammanager.profiles.CLusterScopeProfile:247");
            s=con.createStatement();
            // Keyed by id rather than name; otherwise this follows the same two-query shape as the
            // name lookup.
            rSet=s.executeQuery("select * from dbo.clusterScope where ClusterScopeId = "+scopeId);
			if (rSet.next())
				scopeProfile = new ClusterScopeProfile(rSet);
			rSet.close();
            rSet = null;
			
			if (scopeProfile!=null)
			{
				rSet=s.executeQuery("select * from dbo.clusterScopeDevices where ClusterScopeId = "+scopeProfile.clusterScopeId);
				while (rSet.next())
				{
              	    clusterKey = new Integer(rSet.getInt("ClusterDeviceKey"));
					clusterProf=ClusterProfile.getProfile(scopeProfile.clusterScopeName, clusterKey);

                    clusterList.addElement(clusterProf);
                    if (null == clusterProf)
                    {
						DebugOutput.log (ClusterScopeProfile.deviceDebug,
										 0,
										 "ClusterScopeProfile.getProfile("+scopeId+"): null cluster profile!");
					}  // null cluster profile
                   
				}
				rSet.close();
                rSet = null;

				scopeProfile.clusterProfileList=clusterList;
			}  // scope profile != null
        }
        catch (SQLException e)
        {
            DebugOutput.log (ClusterScopeProfile.deviceDebug,
							 0,
                             "ClusterScopeProfile.getProfile("+scopeId+"): exception "+e);
            scopeProfile = null;
        }
        finally
        {
            try
            {
                if (rSet != null)
                    rSet.close();
                if (s != null)
                    s.close();
                if (con != null)
                    DatabaseManager.theDatabase.releaseConnection(con);
            }  // end try
            catch (Exception e)
            {
                // ignore
            }  // end catch

            return(scopeProfile);
        }  // end finally
	}  // end getProfile(Integer)


    // read the specific record from the DB, or return null if none exists
	public static ClusterScopeProfile getProfile(String scopeName, int viewId)
	{
        Connection con = null;
      	ResultSet rSet = null;
		ClusterScopeProfile scopeProfile=null;
		ClusterProfile clusterProf=null;
		Statement s=null;
		Vector clusterList=new Vector();
        Integer clusterKey = null;

		// Unlike the other getters, this one reads only the scope row and never queries the link
		// table.
		if (scopeName == null)
            return scopeProfile;

        try
        {
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.mam.mammanager.profiles.CLusterScopeProfile:440");
            s=con.createStatement();
            rSet=s.executeQuery("select * from dbo.clusterScope where ClusterScopeName   = '"+quoteSql(scopeName)+"'");
			if (rSet.next())
				scopeProfile = new ClusterScopeProfile(rSet);
			rSet.close();
            rSet = null;
        }
        catch (SQLException e)
        {
            DebugOutput.log (ClusterScopeProfile.deviceDebug,
							 0,
                             "ClusterScopeProfile.getProfile("+scopeName+"): exception "+e);
            scopeProfile = null;
        }
        finally
        {
            try
            {
                if (rSet != null)
                    rSet.close();
                if (s != null)
                    s.close();
                if (con != null)
                    DatabaseManager.theDatabase.releaseConnection(con);
            }  // end try
            catch (Exception e)
            {
                // ignore
            }  // end catch

			// This runs in finally after the connection is released. The result carries the
			// caller's viewId and an empty (not null) cluster list, so isDeviceInScope returns
			// false for any key.
			if (scopeProfile!=null)
			{
				scopeProfile.viewId=viewId;
				scopeProfile.clusterProfileList=clusterList;
			}
			return(scopeProfile);
        }  // end finally
    }  // end getProfile(String, int)


    /**
     * Compare the cluster profile lists of the two scopes.  Two null scopes match,
     * a single null scope doesn't.
     */
    public static boolean reduceScopeProfiles(ClusterScopeProfile scope1, ClusterScopeProfile scope2)
        throws Exception
    {
        boolean result = true;

        // Two nulls count as a match and a single null is a mismatch; the cluster lists are
        // compared only when both scopes exist.
        if ((scope1 == null) || (scope2 == null))
        {
            if ((scope1 == null) && (scope2 == null))
                return(true);
            else
                return(false);
        }  // end if either scope1 or scope2 is null

        try
        {
            // The comparison itself is done by ClusterProfile.reduceProfileLists. Its exceptions
            // reach the caller.
            result = ClusterProfile.reduceProfileLists (scope1.clusterProfileList,
                                                        scope2.clusterProfileList);
        }  // end try block
        catch (Exception e)
        {
            result = false;
            throw e;
        }  // end catch block
        return(result);

    }  // end reduceScopeProfiles(ClusterScopeProfile, ClusterScopeProfile)


    // doubles single quotes so the value can sit inside a quoted SQL literal
    private static String quoteSql(String value)
    {
        // A string without quotes comes back unchanged; a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }


    //----------PUBLIC FUNCTIONS AND METHODS---------
	public ClusterScopeProfile()
    {
    }

    //---------CONSTRUCTORS----------
    protected ClusterScopeProfile(ResultSet rSet)
	    throws SQLException
	{
        // Fills only the scope-row fields. clusterProfileList stays null until a getter assigns
        // it. getInt yields 0 for an SQL NULL, so a missing AclId becomes 0, not null.
        clusterScopeId     = new Integer(rSet.getInt("ClusterScopeId"));
        clusterScopeName   = rSet.getString("ClusterScopeName");
        clusterScopeStartup= new Integer(rSet.getInt("ClusterScopeStartup"));
        aclId              = new Integer(rSet.getInt("AclId"));	    
        Timestamp t        = rSet.getTimestamp("UpdateTime");
        // The Date holds the same millisecond value as the stored timestamp.
        updateTime         = new Date(t.getTime());
    }  // end ClusterScopeProfile(ResultSet)


	/**
	 * Returns true if the key equals the device key of any loaded cluster, or of any node of those
	 * clusters. deviceKey must not be null, because it is unboxed first. A scope whose list was
	 * never loaded returns false.
	 */
	public boolean isDeviceInScope(Integer deviceKey)
    {
        int targetKey = deviceKey.intValue();
        int clusterIndex = 0;
        int nodeIndex = 0;
		ClusterProfile cluster=null;
		NodeProfile node=null;
		Vector nodeList=null;

        if (clusterProfileList == null)
            return(false);
        
        for (clusterIndex=0; clusterIndex < clusterProfileList.size(); clusterIndex++)
        {
            cluster = (ClusterProfile) clusterProfileList.elementAt(clusterIndex);
            // Null entries left by failed profile lookups are skipped.
            if (cluster == null)
                continue;
            // A cluster match returns before its nodes are examined.
            if (targetKey == cluster.getClusterDeviceKey().intValue())
                return(true);

            nodeIndex = 0;
			nodeList = cluster.getNodeProfileList();
            // A cluster whose node list is null contributes only its own key.
            while ((nodeList != null) &&
                   (nodeIndex < nodeList.size()))
            {
                node = (NodeProfile) nodeList.elementAt(nodeIndex);
                if (targetKey == node.getNodeDeviceKey().intValue())
                    return(true);

                nodeIndex++;
            }  // end while there's more node records to check
        }  // end for each cluster in the list
        
        return(false);
	}  // end isDeviceInScope(Integer)


    /**
     * Returns NOERROR on success, DBOPERATIONFAILED on an SQLException, DBOPERATIONREJECTED on any
     * other failure. The connection is always released.
     */
    public int update()
    {
        Connection con = null;
        int error = GlobalSymbols.NOERROR;
        
        try
        {
            // The connection is released in finally whatever update(con) does.
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.mam.mammanager.profiles.CLusterScopeProfile:647");
            update(con);
        }
        catch (SQLException e)
        {
            // SQL errors map to DBOPERATIONFAILED. Checks that update(con) rejects, such as a
            // changed key or a stale record, map to DBOPERATIONREJECTED.
            error = GlobalSymbols.DBOPERATIONFAILED;
        }
        catch (Exception e)
        {
            error = GlobalSymbols.DBOPERATIONREJECTED;
        }
        finally
        {
            try
            {
                if (con != null)
                    DatabaseManager.theDatabase.releaseConnection(con);
            }
            catch (Exception e)
            {
                // ignore these now
            }

            return(error);
        }
    }  // end update()


	/**
	 * Optimistic update: every Prev field holds the value as first read. It must still equal the
	 * database value, or the write is refused. Only fields whose setters ran are written. The
	 * caller owns the connection; this method closes only its own statement and result set.
	 */
	public void update(Connection con)
		throws SQLException, Exception
	{
      	ResultSet rSet = null;		
		ClusterScopeProfile db=null;
		ClusterProfile clusterProf=null;
		Statement s=null;
		Enumeration enumeration=null;
		Vector list=null;
		Vector prev=null;
		int listIndex=0;
		int prevIndex=0;
        int listKey = 0;
        int prevKey = 0;
        ClusterProfile listProfile = null;
        ClusterProfile prevProfile = null;
    
        // make sure no key fields have changed
        if ( clusterScopeIdPrev != null )
    		throw new Exception("update cannot change key fields");

	    // Every statement below is keyed by the id, so a null id is refused before any SQL runs.
	    if (clusterScopeId == null)
			throw new Exception("ClusterScope Id field cannot be null");

		try
		{
			s=con.createStatement();
			// The current row is re-read here so that the stored values can be compared with the
			// Prev values.
			rSet=s.executeQuery("select * from dbo.clusterScope where ClusterScopeId = "+clusterScopeId);
			if (rSet.next())
				db=new ClusterScopeProfile(rSet);
			rSet.close();
            rSet = null;

			// if the record found in the db is different from the previously read copy,
			// it's been altered since we read it; in that case, throw an exception
			String updateStr = "update dbo.clusterScope set ";
			boolean attrChanged=false;
		    // Only a changed name is written. Example: the name was read as A and set to B, while
		    // another writer stored C. Prev A differs from C, so this throws before anything is
		    // written.
		    if (clusterScopeNamePrev!= null)
			{
				if (clusterScopeNamePrev.equals(db.clusterScopeName))
				{
					updateStr +=" ClusterScopeName = '"+quoteSql(clusterScopeName)+"'";
					attrChanged=true;
				}
				else
					throw new Exception("Record changed since it was read");
			}
			// Same check for startup. setClusterScopeStartup records Prev even when the value did
			// not change, so that case is also checked and rewritten.
			if (clusterScopeStartupPrev!= null)
			{
				if (clusterScopeStartupPrev.equals(db.clusterScopeStartup))
				{
					updateStr +=(attrChanged?",":"")+" ClusterScopeStartup = '"+clusterScopeStartup+"'";
					attrChanged=true;
				}
				else
					throw new Exception("Record changed since it was read");
			}
			// UpdateTime is refreshed when any attribute or the cluster list changed. For a
			// list-only change attrChanged is false, so no leading comma is added and the
			// statement reads "set UpdateTime = ... where ClusterScopeId = n".
			if ((attrChanged) || (clusterProfileListPrev!=null))
			{
				Date d=new Date();
				Timestamp ts=new Timestamp(d.getTime());
				updateStr +=(attrChanged?",":"")+
							" UpdateTime = convert(datetime, '"+ts+"', 101)"+
							" where ClusterScopeId = "+clusterScopeId;
				s.executeUpdate(updateStr);
			}
			if (clusterProfileListPrev!=null)
			{
				// Every non-null cluster must still have a ClusterInfo record. This check runs
				// after the scope-row update above has been executed.
				enumeration = clusterProfileList.elements();
				while (enumeration.hasMoreElements())
                {
					clusterProf = (ClusterProfile)enumeration.nextElement();
					if((clusterProf != null) && (ClusterInfo.getClusterInfo(clusterProf.getClusterDeviceKey()) == null))
					{
						throw new Exception("Cluster device <"+clusterProf.getName()+"> has been deleted");
					}
				}
				//update link table to have the right devices configured for the scope
				list=(Vector)clusterProfileList.clone();
				prev=(Vector)clusterProfileListPrev.clone();
				list.removeAll(Collections.singleton(null));
				prev.removeAll(Collections.singleton(null));

				// find & remove the clusters in the list that haven't changed
				for (listIndex=0; listIndex<list.size(); listIndex++)
				{
					listProfile=(ClusterProfile) list.elementAt(listIndex);
					listKey = listProfile.getClusterDeviceKey();
					prevIndex=0;
					while (prevIndex<prev.size())
					{
						prevProfile=(ClusterProfile) prev.elementAt(prevIndex);
						prevKey = prevProfile.getClusterDeviceKey();
						if (listKey==prevKey)
						{
							// After removal the next element moves into this index. The decrement,
							// followed by the loop increment, revisits the same index.
							list.removeElementAt(listIndex);
							prev.removeElementAt(prevIndex);
							prevIndex = prev.size();
							listIndex--;
						}
						else
							if (listKey > prevKey)
								prevIndex++;
							else
								prevIndex = prev.size();
					}
				}
				
				// delete devices in the previous list that disappeared
				if (prev.size()>0)
				{	
					enumeration = prev.elements();
					while (enumeration.hasMoreElements())
					{
						clusterProf=(ClusterProfile) enumeration.nextElement();
						s.executeUpdate("Delete from dbo.clusterScopeDevices where ClusterScopeId   = "+clusterScopeId+
										"  and ClusterDeviceKey = "+clusterProf.getClusterDeviceKey() );
				    }
				}
				// What remains in list is new to the scope, so one link row is inserted for each;
				// the value written comes from getId().
				if (list.size()>0)
				{
					// add devices that weren't there before.
					enumeration = list.elements();
					while (enumeration.hasMoreElements())
					{
						clusterProf=(ClusterProfile) enumeration.nextElement();
						s.executeUpdate("insert dbo.clusterScopeDevices"+
					    " (ClusterScopeId, ClusterDeviceKey)"+
					    "values("+clusterScopeId+","+clusterProf.getId()+")");
					}
				}
			}  // cluster profile list previous != null
			// UpdateTime is re-read so the object holds the server's stored value, not the client
			// timestamp text that was sent.
			rSet=s.executeQuery("select UpdateTime from dbo.clusterScope where ClusterScopeId = "+clusterScopeId);
			if (rSet.next())
			{
				Timestamp t       = rSet.getTimestamp(1);
				updateTime        = new Date(t.getTime());
			}
			rSet.close();
            rSet = null;
			// The event fires only when link rows were added or removed. Name or startup changes
			// alone fire nothing. The change object carries this scope's id as its only entry.
			if (((list!=null)&&(list.size()>0))||((prev!=null)&&(prev.size()>0)))
			{
                ClusterConfigChangeObj changeObj =
					new ClusterConfigChangeObj(2);
                Vector keyList = new Vector();
                keyList.addElement(clusterScopeId);
				changeObj.setChangeList(keyList);
                GenericEvent event =
                    new GenericEvent(this,
                                     "compaq.clustermonitor.configChanged",
                                     changeObj);
                InterconnectEngine.maEngine.fireEvent(event);
			}
			// The Prev fields are cleared only after every step succeeded. If anything throws,
			// they stay set, so a retry still compares against the originally read values.
			clusterScopeNamePrev = null;
			clusterScopeStartupPrev = null;
			clusterProfileListPrev = null;

		}  // end try block
        catch (SQLException sqle)
        {
            // Both exception types are rethrown unchanged. The finally block closes the result set
            // and statement but never the connection.
            throw sqle;
        }  // end catch SQLException
        catch (Exception e)
        {
            throw e;
        }  // end catch exception
        finally
        {
            if (rSet != null)
                rSet.close();
            if (s != null)
                s.close();
        }
    }  // end update(Connection)


	/**
	 * Returns NOERROR on success and DBOPERATIONFAILED on any failure, SQL or not.
	 */
	public int insert()
	{
        Connection con = null;
        int error = GlobalSymbols.NOERROR;
        
        try
        {
            // Any exception from insert(con), SQL or not, becomes DBOPERATIONFAILED.
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.mam.mammanager.profiles.CLusterScopeProfile:913");
            insert(con);
        }
        catch (SQLException e)
        {
            error = GlobalSymbols.DBOPERATIONFAILED;
        }
        catch (Exception e)
        {
            error = GlobalSymbols.DBOPERATIONFAILED;
        }
        finally
        {
            try
            {
                if (con != null)
                    DatabaseManager.theDatabase.releaseConnection(con);
            }
            catch (Exception e)
            {
                // ignore these now
            }

            return(error);
        }
    }  // end insert()


	/**
	 * Order: the ACL id and the cluster checks come first, then the id is allocated, then the
	 * scope row is written, the UpdateTime is read back, and finally one link row is added per
	 * cluster. The caller owns the connection.
	 */
	public void insert(Connection con)
	throws Exception, SQLException
	{
		Statement s = null;
		ResultSet rSet = null;
		Enumeration enumeration = null;
		ClusterProfile clusterProfile = null;
        Connection connection=null;
		int error=GlobalSymbols.NOERROR;

		try
		{
			if (aclId == null)
			{
				// The ACL id is fetched only when none has been set.
				aclId = new Integer(AclIdentifier.getId("ClusterMonAclType"));
				if (aclId == null)
				{
					throw new Exception("ClusterScopeProfile: could not get AclID");
				}
			}
	
			// A list is required, but it may be empty, in which case the scope row is written with
			// no link rows.
			if (clusterProfileList == null)
				throw new Exception("ClusterScopeProfile: Missing ClusterProfileList");

			ClusterProfile clusterProf=null;
			enumeration = clusterProfileList.elements();
			while (enumeration.hasMoreElements())
            {
				// Unlike update, no null check happens here, so the list must not contain null
				// entries.
				clusterProf = (ClusterProfile)enumeration.nextElement();
				// All clusters are checked before any link row is inserted. The scope row is not
				// yet written at this point.
				if(ClusterInfo.getClusterInfo(clusterProf.getClusterDeviceKey()) == null)
				{
					throw new Exception("Cluster device <"+clusterProf.getName()+"> has been deleted");
				}
			}

			// An id set beforehand is kept; otherwise the next value comes from the static
			// counter.
			if (clusterScopeId==null)
				setClusterScopeId();
				
			if (clusterScopeStartup == null)
				clusterScopeStartup = new Integer(0);
			
			s=con.createStatement();

			Date d=new Date();
			Timestamp ts=new Timestamp(d.getTime());
			// The timestamp is sent as its text form inside convert(datetime, ..., 101), and the
			// name goes through quoteSql.
			String insertStr=
				"insert dbo.clusterScope (ClusterScopeId,      ClusterScopeName,    ClusterScopeStartup, AclId,               UpdateTime)         "+
				        "values(              "+clusterScopeId+",'"+quoteSql(clusterScopeName)+"',"+clusterScopeStartup+","+aclId+","+
						"convert(datetime,'"+ts+"', 101))";
			s.executeUpdate(insertStr);
			
			rSet=s.executeQuery("select UpdateTime from dbo.clusterScope where ClusterScopeId = "+clusterScopeId);
			if (rSet.next())
			{
				Timestamp t       = rSet.getTimestamp(1);
				updateTime        = new Date(t.getTime());
			}
			rSet.close();
            rSet = null;

            enumeration = clusterProfileList.elements();
            while (enumeration.hasMoreElements())
            {
            	clusterProfile = (ClusterProfile)enumeration.nextElement();
				// No duplicate check is made: a cluster listed twice gives two inserts of the same
				// pair.
				s.executeUpdate("insert dbo.clusterScopeDevices"+
					    " (ClusterScopeId, ClusterDeviceKey)"+
					    "values("+clusterScopeId+","+clusterProfile.getId()+")");
				
			}
		} // end try block
		catch (Exception e)
		{
			// The failure is logged here and also rethrown, so insert() still reports it as an
			// error code.
			DebugOutput.log(deviceDebug,
                            0,
							"ClusterScopeProfile.insert(con): exception "+e);
			throw e;
		} // end catch block
		finally
		{
			if (rSet != null)
				rSet.close();
			if (s != null)
				s.close();
		}
	}  // end insert


	/**
	 * Returns NOERROR on success, DBOPERATIONFAILED on an SQLException, DBOPERATIONREJECTED on any
	 * other failure.
	 */
	public int delete()
    {
        // SQL errors map to DBOPERATIONFAILED, and other exceptions, such as a missing id, map to
        // DBOPERATIONREJECTED.
        Connection con = null;
        int error = GlobalSymbols.NOERROR;
        
        try
        {
            con = DatabaseManager.theDatabase.getConnection("clustermonitor.mam.mammanager.profiles.CLusterScopeProfile:1085");
            delete(con);
        }
        catch (SQLException e)
        {
            error = GlobalSymbols.DBOPERATIONFAILED;
        }
        catch (Exception e)
        {
            error = GlobalSymbols.DBOPERATIONREJECTED;
        }
        finally
        {
            try
            {
                if (con != null)
                    DatabaseManager.theDatabase.releaseConnection(con);
            }
            catch (Exception e)
            {
                // ignore these now
            }

            return(error);
        }
    }  // end delete()


	public void delete(Connection con)
	throws Exception, SQLException
	{
		Statement s=null;

		try
		{
		    if (clusterScopeId == null)
				throw new Exception("missing key value");
			s=con.createStatement();
			// The scope row is removed first, then every link row for the id. The cluster records
			// themselves are not touched.
			s.executeUpdate("delete from dbo.clusterScope where   ClusterScopeId = "+clusterScopeId);
			s.executeUpdate("Delete from dbo.clusterScopeDevices where ClusterScopeId = "+clusterScopeId);
		}
		finally
		{
			if (s!=null)
				s.close();
		}
	}


    /**
     * Requires an id: unboxing a null clusterScopeId throws NullPointerException.
     */
    public int getID() {return clusterScopeId.intValue();}  // end getID()
    

	/**
	 * Allocates ids from the static maxScopeId. The first call in the process queries
	 * max(ClusterScopeId)+1, or 1 for an empty table, and later calls only count up in memory.
	 * Example: a stored maximum of 7 gives 8 and leaves maxScopeId at 9, so the next call gives 9.
	 * An SQLException falls back to 1.
	 */
	void setClusterScopeId()
	{
		int id;
        Connection con = null;
        Statement f = null;
        ResultSet rs = null;
		if (maxScopeId==null)
		{
			try
			{
				con = DatabaseManager.theDatabase.getConnection("clustermonitor.mam.mammanager.profiles.CLusterScopeProfile:1185"); 

				f=con.createStatement();
				rs=f.executeQuery("select isNull(max(ClusterScopeId)+1,1) from dbo.clusterScope");
				rs.next();
				id=rs.getInt(1);
			}
			catch (SQLException sqle)
			{
				id=1;			
			}			
			finally
			{
                try
                {
                    if (rs != null)
                        rs.close();
                    if (f != null)
                        f.close();
                    if (con != null)
                        DatabaseManager.theDatabase.releaseConnection(con);
                }
                catch (Exception e)
                {
                    // ignore
                }
			}
		}
		else
			id = maxScopeId.intValue();
		// The int overload assigns the id directly, without recording a previous id.
		setClusterScopeId(id);
		maxScopeId=new Integer(++id);
	}  // end setClusterScopeId


    /**
     * Changing an existing id records the first old id in clusterScopeIdPrev, which makes update()
     * refuse with "update cannot change key fields". Setting the same id, or setting an id when
     * none exists, records nothing.
     */
    public void setClusterScopeId(Integer scopeId)
    {
        if (clusterScopeId != null)
        {
            if (clusterScopeId.equals(scopeId) == false)
            {
                if (clusterScopeIdPrev == null)
                    clusterScopeIdPrev = clusterScopeId;

                clusterScopeId = scopeId;
            }  // different scope Ids
        }  // clusterScopeId != null
        else  // clusterScopeId == null
        {
            clusterScopeId = scopeId;
        }  // clusterScopeId == null
    }  // end setClusterScopeId(Integer)


    /**
     * Bypasses previous-id tracking, so update() will not see this as a key change.
     */
    public void setClusterScopeId(int scopeId)
    {
        clusterScopeId = new Integer(scopeId);
    }  // end setClusterScopeId(int)


	public String getName()
	{
		// Trims leading and trailing whitespace. setName compares against the untrimmed field, so
		// a padded stored name counts as different from its trimmed form.
		return(clusterScopeName.trim());
	}

    public int getViewId() { return viewId; }

	public void setDataModelNumber(int datamodelnumber) {dataModelNumber = datamodelnumber;}
	public int getDataModelNumber() {return (dataModelNumber);}
	
	public void setViewId(int viewId) { this.viewId = viewId;}
	
	public void setName(String clusterScopeName)
	{
		// Only the first change is remembered. Renaming A to B to C keeps Prev A, so update()
		// checks A against the database and writes C. Setting the current name records nothing.
		if(!this.clusterScopeName.equals(clusterScopeName))
		{
			if (this.clusterScopeNamePrev == null)
			{
				this.clusterScopeNamePrev = this.clusterScopeName;
			}  // end if we haven't yet saved a previous version of this field value
			this.clusterScopeName = clusterScopeName;
		}  // end if field has changed
	}

    public Integer getClusterScopeStartup() { return(clusterScopeStartup); }

    public Integer getAclId() { return(aclId); }

    /**
     * Requires updateTime to be set by a read, insert or update; a fresh object has none.
     */
    public GregorianCalendar getUpdateTime()
    {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(updateTime);
        return(gc);
    }
	
	public Vector getClusterProfileList()
	{
		// The copy is shallow: callers can change membership without affecting this object, but
		// the ClusterProfile elements are shared.
		return clusterProfileList==null?null:(Vector)clusterProfileList.clone();
	}

	/**
	 * If the current list is null, as on a fresh object, Prev stays null, and update() then leaves
	 * the link table alone until another setter call saves a non-null list.
	 */
	public void setClusterProfileList(Vector profList)
	{
		if (clusterProfileListPrev == null)
			clusterProfileListPrev = clusterProfileList;
		clusterProfileList = profList;
	}
	
	public void setClusterScopeStartup(Integer startup)
    { 
		// Prev is saved even when the new value equals the old one, so update() then checks and
		// rewrites the column.
		if (clusterScopeStartupPrev == null)
		{
			clusterScopeStartupPrev = clusterScopeStartup;
		}  // end if no previous has been saved yet
		clusterScopeStartup = startup;
	}  // end setClusterScopeStartup(Integer)

	public void setClusterScopeStartup(int val)
    { 
		if (clusterScopeStartupPrev == null)
		{
			clusterScopeStartupPrev = clusterScopeStartup;
		}  // end if no previous has been saved yet
		clusterScopeStartup = new Integer(val);
	}  // end setClusterScopeStartup(int)


    public String toString()
    {
        // Returns fixed text that does not include the name or id.
        return("ClusterScopeProfile");
    }  // end toString()


	//----------INSTANCE MEMBERS---------
	Integer clusterScopeId          = null;
	/**
	 * Starts as an empty string, so setName's equals call works on a new object.
	 */
	String clusterScopeName         = "";
	/**
	 * Kept only in memory: no SQL in this class reads or writes viewId or dataModelNumber.
	 */
	int viewId                      = 0;
	int dataModelNumber				= 0;
	Integer clusterScopeStartup     = MANUAL;
	Integer aclId                   = null;
	/**
	 * Null until a read, insert or update fills it; getUpdateTime depends on this field.
	 */
	Date updateTime                 = null;
	/**
	 * Null until a getter loads it or setClusterProfileList assigns it; entries may be null after
	 * a failed profile lookup.
	 */
	Vector clusterProfileList       = null;
	
	/**
	 * Each previous-value field is null until its setter first changes the field. It then holds
	 * the value as read, which update() checks against the database, until a successful update()
	 * clears it.
	 */
	Integer clusterScopeIdPrev          = null;
	String clusterScopeNamePrev         = null;
	Integer clusterScopeStartupPrev     = null;
	Vector clusterProfileListPrev       = null;
	// clusterProfileList holds ClusterProfiles, each with its own node profiles

}  // end ClusterScopeProfile
