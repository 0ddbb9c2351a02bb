/*
 * Keeps the set of runnable group operations and reports which ones dropped out since the previous
 * build. buildList snapshots the current list, reloads it from groupOperations rows with
 * operationState=1 and a positive id (keeping only operations that GroupOperation returns and
 * marks runnable), then computes old minus new. getList and getDifferences read the results of the
 * most recent buildList call.
 */
package compaq.OperationalGroup;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.algorithms.SetOperations;
import com.objectspace.jgl.algorithms.Sorting;
import com.objectspace.jgl.predicates.HashComparator;
import com.objectspace.jgl.util.InsertIterator;

import compaq.Utility.ErrorLogger;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

public class GroupsWithOperations
{
    /**
     * Starts empty, so the difference from the first build is always empty.
     */
    Array list = new Array(10);
    /**
     * Operations present before the last build but absent after it; null until buildList has run
     * once.
     */
    Array difference;

    public GroupsWithOperations()
    {
    }


    public void buildList()
    {
        Array oldlist = new Array();

        //Build up oldlist from last time
        Enumeration e = list.elements();
        while(e.hasMoreElements())
        {
            Object o = e.nextElement();
            if(o != null)
                oldlist.add(o);
        }

        list.clear(); //build the group operation list 

        Connection c = null;
        Statement  stmt = null;
        ResultSet  items = null;
        // Set only after every row is read and the statement closed, so any SQLException before
        // that point leaves it false and triggers the restore below.
        boolean built = false;
        try
        {
            c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupsWithOperations:97");
            try
            {
                stmt = c.createStatement();
                items = stmt.executeQuery("select operationId "
                    + " from groupOperations where operationState=1 and OperationId>0");
                while(items.next())
                {
                    int opId = items.getInt(1);

                    GroupOperation go = GroupOperation.getGroupOperation(opId);
                    if(go != null && go.getCanRun())
                    {
                        list.add(go);
                    }
                }
                items.close();
                items = null;
                stmt.close();
                stmt = null;
                built = true;
            }
            catch(SQLException sqle)
            {
                ErrorLogger.logError("GROUPSWITHOPERATIONS", "BUILDING_GROUP_LIST",sqle.toString());
            }
        }
        catch(SQLException sqle)
        {
            ErrorLogger.logError("GROUPSWITHOPERATIONS", "BUILDING_GROUP_LIST",sqle.toString());
        }
        finally
        {
            try
            {
                if ( items != null ) items.close();
                if ( stmt != null ) stmt.close();
            }
            catch (SQLException ignore2) {}
            try
            {
                // The connection goes back to the pool even when the query failed.
                DatabaseManager.theDatabase.releaseConnection(c);
            }
            catch(SQLException ignore) {}
        }

        if(!built)
        {
            // Keep the previous build rather than a partial or empty one.
            list.clear();
            Enumeration old = oldlist.elements();
            while(old.hasMoreElements())
                list.add(old.nextElement());
        }

        // Rebuilt on every call. If the build fails, list is restored from oldlist so nothing
        // from oldlist shows up here.
        difference = new Array();
        // setDifference walks both ranges in step, so both must be sorted first. For example, old
        // {A,B,C} and new {A,C} give a difference of {B}.
        Sorting.sort(oldlist);
        Sorting.sort(list);

        SetOperations.setDifference(oldlist, list, new InsertIterator(difference), new HashComparator());

    }

    public Enumeration getList()
    { return list.elements();
    }

    public Array getDifferences()
    {
        return difference;
    }

}
