/*
 * Answers a filter request with a tree of clusters grouped by cluster product name.
 * determineOutputState first makes an empty bucket node for each non-blank product name in
 * clusterType. It then queries the cluster devices in the cluster scope named after the session
 * user and hangs a ClusterObject leaf for each under its product bucket. Only the non-empty
 * buckets are attached to a root, which goes out in a ClusterNameResponse reply to the request
 * given to setEvent. On any failure it prints the error and fires no reply, while still returning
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
import compaq.database.DatabaseManager;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.ClusterObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Generate a tree of the clusters in the user's cluster scope, grouped by
 * cluster product name.
 */

public class ClusterNameGenerator extends ManagementAutomatableAdapter {
    transient NetAutomationEventRequest event;
    static final long serialVersionUID = -1877983579779858859L;

    public String ComponentName() {
        return new String("ClusterNameGenerator");
    }

    public void setEvent(NetAutomationEventRequest nae) {
        event = nae;
    }

    public void destroy() {
    }

    public boolean determineOutputState(boolean comingFromPath) {
        WbemUser			user;
        String				name;

        try	{
            UserSession	session	= event.getSession();
            session.getLanguage();
            user			= session.getUser();
            name			= user.getUserName();

        }
        catch (Exception e)	{
            // When the session or user cannot be read, including when no event was set, the empty
            // name is bound in the scope query instead.
            name			= "";
        }

        // The below variables are for MS SQL calls
        Connection myConnection = null;
        Statement				stmt	= null;
        PreparedStatement		pstmt	= null;
	    ResultSet				rs	= null;
        DefaultMutableTreeNode clusterProdNameNode = null;
        // Maps each trimmed product name to its bucket node; the second query finds buckets here
        // by the same trimmed name.
        Hashtable			clusterProdNameNodeHash =
                                new Hashtable();

        try{
            myConnection    = DatabaseManager.theDatabase.getConnection("ui.FilterDisplayer.criteria.components.ClusterNameGenerator:109");

            //Get list of clusterProdNames and create nodes
            stmt  = myConnection.createStatement();
            StringBuffer    sb  = new StringBuffer();
            // Product names are trimmed before becoming keys, so names that differ only in
            // surrounding spaces share one bucket.
            sb.append("SELECT DISTINCT clusterProdName ").
                append("FROM clusterType (NOLOCK)").
                append("WHERE NOT (clusterProdname = '' OR clusterProdname IS NULL)");

            String queryString  = sb.toString();
            rs  = stmt.executeQuery(queryString);
            String clusterProdName;
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("clusters");
            // populate tree with names of clusterProdNames
            while(rs.next())    {
                clusterProdName = (rs.getString("clusterProdName")).trim();
                clusterProdNameNode = new DefaultMutableTreeNode(clusterProdName);
                clusterProdNameNodeHash.put(clusterProdName, clusterProdNameNode);
            }
            // The first ResultSet is closed before rs is reused for the second query, because the
            // finally block closes only the last one.
            rs.close();

            sb  = new StringBuffer();
            sb.append("SELECT devices.Name,").
                append("clusterInfo.ClusterDeviceKey,").
                append("clusterType.clusterProdName,").
                append("clusterType.clusterProdId,").
                append("clusterType.ClusterType ").
                append("FROM devices (NOLOCK),").
                    append("clusterScopeDevices (NOLOCK),").
                    append("clusterScope (NOLOCK),").
                    append("clusterInfo (NOLOCK),").
                    append("clusterType (NOLOCK) ").
                append("WHERE devices.deviceKey = clusterScopeDevices.ClusterDeviceKey AND ").
                    append("clusterScopeDevices.ClusterScopeId = clusterScope.ClusterScopeId AND ").
                    append("clusterScope.ClusterScopeName = ? AND ").
                    append("clusterInfo.ClusterDeviceKey = clusterScopeDevices.ClusterDeviceKey AND ").
                    append("clusterType.ClusterType = clusterInfo.ClusterType AND ").
                    append("NOT (clusterProdname = '' OR clusterProdname IS NULL)");

            String query = sb.toString();

            // The single parameter binds the user name as clusterScope.ClusterScopeName; both
            // queries apply the same non-blank product name filter on clusterType, so each row's
            // product name is among the buckets built above.
            pstmt = myConnection.prepareStatement(query);
            pstmt.setString(1, name);
            rs  = pstmt.executeQuery();
            int clusterDeviceKey, clusterType;
            String clusterName, clusterProdId;
            while (rs.next())    {
                    // trim on a null Name, product id or product name throws NullPointerException,
                    // which ends the whole request in the catch block.
                    clusterName = (rs.getString("Name")).trim();
                    clusterDeviceKey = rs.getInt("ClusterDeviceKey");
                    clusterProdName = (rs.getString("clusterProdName")).trim();

                    clusterProdId = (rs.getString("clusterProdId")).trim();
                    clusterType = rs.getInt("ClusterType");
                    ClusterObject cObj = new ClusterObject(clusterName,
                                                            new Integer(clusterDeviceKey),
                                                            new Integer(clusterType),
                                                            clusterProdId,
                                                            clusterProdName);
                    // The bucket lookup relies on the first query having seen this product name; a
                    // missing bucket would throw NullPointerException, caught below, and no reply
                    // would be sent.
                    DefaultMutableTreeNode node = new DefaultMutableTreeNode(cObj);
                    ((DefaultMutableTreeNode)(clusterProdNameNodeHash.get(clusterProdName))).add(node);
            }

            // prune the tree of any unrefrenced clusterProdNames
            Enumeration keyEnum = clusterProdNameNodeHash.keys();
            // Buckets with no clusters are left out; the rest join the root in Hashtable key
            // order, which is unspecified, so product groups have no fixed order.
            while (keyEnum.hasMoreElements())   {
                DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode)clusterProdNameNodeHash.get(keyEnum.nextElement());
                if (node.getChildCount()!=0)    {
                    root.add(node);
                }
            }
            //send off the list
            NetAutomationEvent nae;

            nae = new NetAutomationEventReply(this, "compaq.Filter.criteria.ClusterNameResponse", root, event, null);
            InterconnectEngine.maEngine.fireEvent(nae);
        }
        catch (Exception e)	{
            if (e.getMessage()!=null)
                System.out.println(e.getMessage());
            e.printStackTrace();
        }
        finally    {
            // The ResultSet closes before the statements, and the connection is released in its
            // own try so a close failure here does not stop it.
            try    {
                if (rs!=null)
                    rs.close();
                if (stmt!=null)
                    stmt.close();
                if (pstmt!=null)
                    pstmt.close();
            }
            catch (SQLException se)    {}
            try	{
                if (myConnection!=null) {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                }
            }
            catch (SQLException se)	{}
        }
        // Returns true whether or not the tree was sent.
        return true;
    }
}
