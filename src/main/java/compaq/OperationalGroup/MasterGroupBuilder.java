package compaq.OperationalGroup;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.algorithms.SetOperations;
import com.objectspace.jgl.algorithms.Sorting;
import com.objectspace.jgl.predicates.HashComparator;

import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Static builder for one cycle: shouldRun, then generateGroups, then performCleanup.
 * generateGroups sets the in-progress flag and only performCleanup clears it. If cleanup is
 * skipped, isRunning stays true and shouldRun refuses every later run.
 */
public class MasterGroupBuilder
{
    protected static Array groupsToBuild = new Array();

    protected static Hashtable groupOperations = new Hashtable(3);

    final static String INDEXES = "CREATE UNIQUE INDEX PK_groupcontents ON groupContents(NoticeId,GroupId) WITH FILLFACTOR=99\n";
    /**
     * Returns the pairs that appear with only one Old value. Old=0 rows are the previous run's
     * baseline. A pair found only with Old=0 left the group; a pair found only with another value
     * joined it.
     */
    final static String DIFFERENCES = "select noticeId, groupId, old from groupContents gt"
    + " where not exists "
    + "   (select noticeid from groupContents g2"
    + " where g2.old != gt.old and g2.noticeid=gt.noticeid and g2.groupid=gt.groupid) "
    + " ";

    static String create = null;



    static boolean changes = false;
    static boolean masterGroupBuilderInprocess = false;
    static long lastRunTime  = 0;

    /**
     * On class load the index is dropped and groupContents emptied, so on the first run every row
     * counts as joined.
     */
    static
    {
       Connection c = null;
       Statement f = null;

        try
        {
            c = DatabaseManager.theDatabase.getConnection("MasterGroupBuilder");
            f = c.createStatement();

            try
            {
                // Fails when the index is already gone, which is expected here.
                f.executeUpdate("drop index groupcontents.PK_groupcontents");
            }
            catch(SQLException sqle)
            {
               /*ignore it we are just trying to make sure it is dropped if
                we fail then it is already dropped
               */
	       System.out.println("Delete Index Exception: The previous Exception is OK on startup! ");
            }

            f.executeUpdate("truncate table groupContents");
        }
        catch(SQLException e)
        {
	}
        finally
        {
            try
            {
                if(f != null)
                { f.close(); }
            }
            catch(SQLException e)
            {  }
            try
            {
                DatabaseManager.theDatabase.releaseConnection(c);
            }
            catch(SQLException e)
            {

            }
        }
    }



    //--------------------------------------------------------------
    protected MasterGroupBuilder()
    {
    }

    //--------------------------------------------------------------
    /** returns the list of groups that apply */
    public static Array getGroups()
    {
        return groupsToBuild;
    }


    /** add an operation that adds to the set of groups */
    public static void startBuildingGroup(GroupOperation go)
    {
        // The count is only ever set to 1, so adding the same operation twice still needs just one
        // stopBuildingGroup. Keys match by GroupOperation equals/hashCode.
        Integer count = (Integer)groupOperations.get(go);

        if(count == null)
        {
            count = new Integer(1);
            groupOperations.put(go, count);
        }
    }


    /** remove a group operation, only really need to do this
     *  if the operation goes away.
     */
    public static void stopBuildingGroup(GroupOperation go)
    {
        // can do a simple decrement since it can only be placed in here once.
        Integer count = (Integer)groupOperations.get(go);

        if(count == null)
        {
            return;
        }
        if(count.intValue() == 1)
        {
            groupOperations.remove(go);
        }
        else
        {
            count = new Integer(count.intValue() - 1);
            groupOperations.put(go, count);
        }
    }

    /** returns true if the builder is currently running */
    // the value should really do a lock before checkin this value
    public final static boolean isRunning()
    {
        if(masterGroupBuilderInprocess)
        {
            DebugOutput.log(GroupObject.operationalGroup,8,"MasterGroupBuilder:  inprogress, not starting again");
            return true;
        }
        else
        {
            return false;
        }
    }


    public final static boolean isItReadyToProcess()
    {
	// see if it is ready for the next run
	long curTime = System.currentTimeMillis();
        // Throttles runs to one per 5000 ms. With lastRunTime 10000, a check at 14000 returns
        // false and one at 15000 returns true. Zero means it has never run.
        if(lastRunTime != 0 && lastRunTime + 5000   > curTime)
        {
            DebugOutput.log(GroupObject.operationalGroup,8,"MasterGroupBuilder:  just ran , lets not hog the system ");
	    return false;
	}
	return true;
    }


    /** returns true if this thread should execute or
     *  if the stored procedure should be re-written
     */
    public final static boolean shouldRun()
    {

        if(masterGroupBuilderInprocess)
        {
            DebugOutput.log(GroupObject.operationalGroup,8,"MasterGroupBuilder:  inprogress2, not starting again");
            return false;
        }

	// Stamped even when this call goes on to return false because nothing is to be built.
	lastRunTime =  System.currentTimeMillis();

        Array newList = new Array();

        Enumeration e = groupOperations.keys();
        //build up the new list
        while(e.hasMoreElements())
        {
            GroupOperation o = (GroupOperation)e.nextElement();


            //check for membership
            GroupObject go = o.getGroup();

            // Several operations can share one group, and each group is listed once.
            if(!newList.contains(go))
            {
                newList.add(go);
            }
        }

        Sorting.sort(newList);
        /* determine what the new list is */
        if(groupsToBuild.size() != newList.size() ||
            !SetOperations.includes(groupsToBuild, newList, new HashComparator()))
        {
            changes = true;
            groupsToBuild = newList;
        }

        //if the size is 0 then there is no group to build
        if(groupsToBuild.size() == 0)
        {
            // groupsToBuild may just have been replaced by an empty list.
            return false;
        }

        return true;
    }

    /** take all of the current members, and generate the query
     *  thread unsafe execute only from a priority thread
     */
    public final static void generateGroups()
    {
        // set the building to true;
        masterGroupBuilderInprocess = true;

        //regenerate the procedure if the operations have changed
        if(changes)
        {
            generateProc();
        }

        DebugOutput.log(GroupObject.operationalGroup,8,"MasterGroupBuilder:  GenerateGroups start \n" + create);

        Connection c = null;
        Statement f = null;
        ResultSet rs = null;
        try
        {

            c = DatabaseManager.theDatabase.getConnection("MasterGroupBuilder");

            // execute the generated group queries
            if(create != null)
            {
                f = c.createStatement();
                try
                {
                    // A failed load is only printed, and the steps below still run.
                    f.executeUpdate(create);
                }
                catch(java.sql.SQLException s1)
                {
                    System.out.println(s1);
                }
		f.close();
		f = null;

                //---------------------------------------------------


		//make the index some how
                f = c.createStatement();
                try
                {
                    // performCleanup drops this index, so it is recreated on every run. Creating
                    // it while it still exists fails and is only printed.
                    f.executeUpdate("CREATE INDEX PK_groupcontents ON groupContents(NoticeId,GroupId) WITH FILLFACTOR=99");
                }
                catch(java.sql.SQLException s2)
                {
                    System.out.println(s2);
                }
		f.close();
		f = null;


                 //---------------------------------------------------

		//goto the datbase and get the added and removed items

		f = c.createStatement();
                try
                {
                    rs = f.executeQuery(DIFFERENCES);
                }
                catch(java.sql.SQLException s2)
                {
                    System.out.println(s2);
                }




                //---------------------------------------------------
		// reset every known group before applying the differences
		Enumeration e = GroupObject.getGroups();

		// Every known group is reset, so only the differences below are reapplied.
		while(e.hasMoreElements())
		{
		    GroupObject o = (GroupObject)e.nextElement();
                    // reset the group
		    o.reset();
		}

		int groupId = -1;
		int noticeId = -1;
                int old = 0;
                // Precondition: groupsToBuild must not be empty, or at(0) throws. shouldRun
                // returns true only when it has entries.
                GroupObject go = (GroupObject) groupsToBuild.at(0);
		while(rs.next())
                {
                    noticeId = rs.getInt(1);
                    groupId = rs.getInt(2);
                    old = rs.getInt(3);

                    // get the right go , lets first see if this is in out groupsToBUild Vector
                    if(go != null && go.getId() == groupId)
                    { //our current o is the right one
                    }
                    else
                    { //find a new one
                        // Lookup by id first, replaced by the matching entry from getGroups when
                        // one exists.
                        go = GroupObject.getGroup(groupId);
                        // prefer the matching entry from the group list, if there is one
                        Enumeration e1 = GroupObject.getGroups();
                        while(e1.hasMoreElements())
                        {
                            GroupObject t = (GroupObject)e1.nextElement();
                            if(t.getId() == groupId)
                            {
                                go= t;
                                break;
                            }
                        }
                    }

                    // add or remove it.
                    if(go != null)
                    {
                        // Old=0 means the pair exists only from the previous run, so the notice
                        // left the group.
                        if(old == 0)
                        {
                            // remove it
                            go.removeItem(noticeId);
                        }
                        else
                        {
                            //add in the current item
                            go.addItem(noticeId);
                        }
                    }

                }
                rs.close();
		rs = null;
                f.close();
                f = null;

                 //----------------------------------------------------
            }
            else
            {
                return;
            }
        }
        catch(Exception e)
        {
            System.out.println("generateGroups:" + e);
	}
        finally
        {
            try
            {
                if(rs != null)
                { rs.close(); rs = null; }

                if(f != null)
                { f.close(); }
            }
            catch(SQLException sqle)
            {
	    }

            try
            {
                DatabaseManager.theDatabase.releaseConnection(c);
            }
            catch(SQLException ignore) {}
        }

        DebugOutput.log(GroupObject.operationalGroup,8,"MasterGroupBuilder:  GenerateGroups finished ");
    }

    /** clears removed notices from the group contents and marks the rest as old */
    public final static void performCleanup()
    {
      DebugOutput.log(GroupObject.operationalGroup,8,"MasterGroupBuilder:  performCleanup start ");
      Connection c = null;
      Statement f = null;

      try
      {
         c = DatabaseManager.theDatabase.getConnection("MasterGroupBuilder");
         f = c.createStatement();

          try
          {
              // Dropped so that the next generateGroups can create it again.
              f.executeUpdate("drop index groupcontents.PK_groupcontents");
          }
          catch(SQLException sqle)
          {
              /*ignore it we are just trying to make sure it is dropped if
                we fail then it is already dropped
              */
              DebugOutput.log(GroupObject.operationalGroup,5,"CLEANUP:" + sqle);
          }








         f.close();
	 f = null;
         f = c.createStatement();



         //------------------------------------------------------
          try
          {
              // Must run before the update. It removes the previous baseline, including pairs that
              // were reported as left.
              f.executeUpdate("delete from groupContents where Old=0");
          }
          catch( SQLException sqle )
          {
              DebugOutput.log(GroupObject.operationalGroup,5,"CLEANUP1:" + sqle);
          }
          f.close();
          f=null;
          f = c.createStatement();
          try
          {
              // This run's rows become the baseline Old=0 for the next comparison.
              f.executeUpdate("update groupContents set Old=0");
          }
          catch(SQLException sqle )
          {
              DebugOutput.log(GroupObject.operationalGroup,5,"CLEANUP2:" + sqle);
          }
         //------------------------------------------------------

	 f.close();
         f = null;
     }
      catch(Exception e)
      {
          DebugOutput.log(GroupObject.operationalGroup,5,"CLEANUP:" + e);
      }
      finally
      {
          // Always cleared here, even after failures, so the next cycle can start.
          masterGroupBuilderInprocess = false;
          try
          {
              if(f != null)
              { f.close(); }
          }
          catch(SQLException e) {}
          try
          {
              DatabaseManager.theDatabase.releaseConnection(c);
          }
          catch(SQLException e) {}
      }
      DebugOutput.log(GroupObject.operationalGroup,8,"MasterGroupBuilder:  performCleanup finished ");
    }

    /** take all of the current members, and generate the query
     *  thread unsafe  execute only from a priority thread
     */
    public final static void generateProc()
    {

        if(GroupObject.operationalGroup.check(12))
        {	   DebugOutput.log(GroupObject.operationalGroup,12,"MasterGroupBuilder:  Building the following groups"); }

        // Each group's master query is joined by newlines into one batch, which generateGroups
        // runs in a single executeUpdate.
        StringBuffer b = new StringBuffer(4096);

        Enumeration e = groupsToBuild.elements();
        while(e.hasMoreElements())
        {
            //get the group object
            GroupObject o = (GroupObject)e.nextElement();

            // append its master query
            if(GroupObject.operationalGroup.check(12))
	    {
		DebugOutput.log(GroupObject.operationalGroup,12,"   "+ o.getName()+" Query "+o.getMasterQuery());
	    }
            String s = o.getMasterQuery();

            // add in the id ;
            s = fixupQuery(s, o.getId());
           
            b.append(s);
            b.append(" \n");
        }
        try
        {

          create = b.toString();
              
	  if(GroupObject.operationalGroup.check(12))
	  {
              DebugOutput.log(GroupObject.operationalGroup,12,"MasterGroupBuilder:  Procedure \n" + create);
	  }
        }
        catch(Exception exc)
        {
            System.out.println("generateProc:" + exc + " ");
            exc.printStackTrace();
        }
        // Cleared only after create is rebuilt; shouldRun sets it again when the group set
        // changes.
        changes = false;
    }

    
    //this function turns a clusterScope.ClusterScopeName='Foo' comparison in the query into a != comparison against an empty name, if it is found.
    private static String fixupQuery(String query, int GObjId)
    {
	// Only the first occurrence is rewritten. If the '=' or either quote is missing, the query is
	// returned unchanged.
	String nwc = "clusterScope.ClusterScopeName";
	int startnwc = query.indexOf(nwc);

	if (startnwc == -1)
	    return query;


	int equalsign =0, startName=0, endName = 0;
	boolean strOK = false;

	equalsign = query.indexOf("=", startnwc);

	if (equalsign != -1)
	{
	    startName = query.indexOf("'",  startnwc +  nwc.length());
	    if (startName != -1)
	    {
		startName = startName +1;
		endName = query.indexOf("'", startName);
		if (endName != -1)
		{
		    // endName+1 is the closing quote. The tail is copied from that quote to the end of
		    // the query.
		    endName = endName -1;
		    strOK = true;

		}
	    }
	}
	if (!strOK)
	{
	    System.out.println("MasterGroupBuilder.fixupQuery: fixup not done, strOK is false.  query is " + query);
	    return query;
	}

	//alter the string to look like clusterScopeName!= ''
	StringBuffer sb = new StringBuffer();
	// Example: "clusterScope.ClusterScopeName='Foo')" becomes "clusterScope.ClusterScopeName!=
	// '')". The name is emptied and the rest of the query is kept.
	sb.append(query.substring(0, equalsign));
	sb.append("!= \'");
	sb.append(query.substring(endName+1));

	return sb.toString();
    }
}
