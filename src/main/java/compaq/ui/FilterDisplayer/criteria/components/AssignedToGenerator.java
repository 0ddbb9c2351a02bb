/*
 * Answers a filter request with a tree of the distinct non-null AssignedTo values in the notices
 * table. setEvent must supply the request first. determineOutputState then reads that request's
 * session language, queries the database on a connection from DatabaseManager, and builds a root
 * node with one child per value. It fires an AssignedToResponse reply tied to the request through
 * InterconnectEngine. On any failure it prints the error and fires no reply, yet it still returns
 * true.
 */
package compaq.ui.FilterDisplayer.criteria.components;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Generate a list of all AssignedTo in notices table.
 */

public class AssignedToGenerator extends ManagementAutomatableAdapter {
    transient NetAutomationEventRequest event;
    static final long serialVersionUID = 5284915395250018438L;

    public String ComponentName() {
        return new String("AssignedToGenerator");
    }

    public void setEvent(NetAutomationEventRequest nae) {
        event = nae;
    }

    public void destroy() {
    }

    public boolean determineOutputState(boolean comingFromPath) {
        System.out.println("In AssignedToGenerator.determineOutputState()");
        String				language;

        try	{
            UserSession	session	= event.getSession();
            language		= session.getLanguage();
            WbemUser user	= session.getUser();
            user.getUserName();

        }
        catch (Exception e)	{
            // Any failure reaching the session or user, including no event having been set, falls
            // back to English.
            language		= "en";
        }

        ApiUtility.getResourceClassBundle("FilterStr.AssignedTo", language);

        // The below variables are for MS SQL calls
        Connection myConnection = null;
        Statement stmt = null;
        ResultSet rs = null;
        String 					AssignedTo = null;
        DefaultMutableTreeNode AssignedToNode = null;


        try{
            myConnection = DatabaseManager.theDatabase.getConnection("ui.FilterDisplayer.criteria.components.AssignedToGenerator:116");
            stmt = myConnection.createStatement();

            //get list of all possible AssignedTo's in notices
	  		System.out.println("AssignedToGenerator.get AssignedTo list");
            // NOLOCK is a SQL Server table hint that reads without shared locks, so values from
            // uncommitted changes can appear.
            rs  = stmt.executeQuery("SELECT DISTINCT AssignedTo FROM notices (NOLOCK)");
			DefaultMutableTreeNode root = new DefaultMutableTreeNode("AsignedTo");

			// populate tree with names of people responsible for notices
			while (rs.next())
			{
				AssignedToNode = null;
				AssignedTo = rs.getString("AssignedTo");
				// DISTINCT still returns one NULL row if some notice has no AssignedTo; it is
				// skipped so that no node holds null.
				if (AssignedTo != null)
				{
					AssignedToNode =  new DefaultMutableTreeNode(AssignedTo);
					System.out.println("AssignedTo "+AssignedTo);
					root.add(AssignedToNode);
				}
			}
			rs.close();
			//send off the notices AssignedTo list
		    NetAutomationEvent nae;

			// The reply carries the tree root and passes the original request along with it.
			nae = new NetAutomationEventReply(this, "compaq.Filter.criteria.AssignedToResponse", root, event, null);
			InterconnectEngine.maEngine.fireEvent(nae);
			System.out.println("Firing list of devices event from AssignedToGenerator.determineOutputState()");
			stmt.close();
        }
        catch (Exception e)	{
        	System.out.println(e.getMessage());
			e.printStackTrace();

            System.out.println("messed up my SQL query inside of AssignedToGenerator");
        }
        finally    {
        	// Closing again after the normal path does no harm, since JDBC makes close on an
        	// already closed ResultSet or Statement a no-op; errors here are ignored so the
        	// connection is still released.
        	try	{ if (rs != null) rs.close(); } catch (SQLException se)	{}
        	try	{ if (stmt != null) stmt.close(); } catch (SQLException se)	{}
        	try	{
        		DatabaseManager.theDatabase.releaseConnection(myConnection);
        	}
        	catch (SQLException se)	{}
        }
		// Returns true whether or not the query succeeded.
		return true;
    }
}
