package compaq.OperationalGroup.view;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.GroupObject;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.cmxmanager.automation.ClusterQueryList;
import compaq.database.DatabaseManager;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

/**
 *CMModelBuilder is the interface between the UI and the clusterMonitor manager view. 
 *<P>
 *Without a view, the Name field of the matching device is queried and returned via a
 *ClusterQueryList event fired as "compaq.clustermonitor.QueryUpdate".
 *With a view, a ViewQueryBuilder is started for the view's group filter query.
 */
public final class CMModelBuilder extends DataModelBuilder {
    public static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem ("OperationalGroup.View");
    public static final String DM_IDENTIFIER = "compaq.datamodel.CMModelBuilder";
    private UserSession session;
    private WbemUser wbemuser;
    private int ViewId;
    private int intModelId = 0;
    private String clusterName;
    private int dataModelNumber;

    /**
     * This setUserSession method is called by the framework to
     * associate a <code>usession</code> object to this
     * DataModelBuilder object.
     *
     * @param usession UserSession Object
    */
    public final void setUserSession(UserSession usession) {
        session = usession;
    }

    /**
     * This setModelId method is called by the framework to
     * associate a modelId to this
     * DataModelBuilder object.
     * @param modelId integer Object
    */
    public final void setModelId(int modelId) {
        dataModelNumber = modelId;
    }


    /**
     * This setWbemUser method is called by the framework to
     * associate a <code>user</code> object to this
     * DataModelBuilder object.
     *
     * @param user WbemUser Object
     */
    public final void setWbemUser(WbemUser user) {
        wbemuser = user; 
    }
    
    /**
     * This setViewId method is called by the framework to
     * associate a <code>viewid</code> object to this
     * DataModelBuilder object.
     *
     * @param viewid view id Object
     */
    public final void setViewId(String viewid) {
        // Throws NumberFormatException on non-numeric text; a view id of 0 means no view in build
        // and getDataModel.
        ViewId = Integer.parseInt(viewid); 
    }
    /**
     * The id stored here goes to ViewContext.setCMModelId; the int setModelId sets
     * dataModelNumber, which goes to the handler.
     */
    public final void setModelId(String modelId) {
        
        intModelId = Integer.parseInt(modelId);
	    DebugOutput.log (viewDebug, 10, "CMB: Enter CmModelBuilder.setModelId = " + intModelId);
         
    }

    public final void setClusterName(String clusterName) {
        this.clusterName = clusterName; 
    }
    /**
     *Opens the view, if one is set, and builds the data model for it.
     */
    public void build() 
    {
        // With no view, vc stays null; getDataModel then takes the no-view branch and returns
        // before vc is used.
        ViewContext vc = null;
        if (ViewId != 0) {
            vc = View.getView(ViewId).openView();    
            vc.setCMModelId(intModelId, session);
        }
        DebugOutput.log (viewDebug, 10, "CMB: Enter CmModelBuilder.build " +
            "modelId, viewId = " + intModelId + " " + ViewId);

        getDataModel(vc, this.session);

    }

    /**
     * With no view, looks up the cluster name within the user's cluster scope and fires the result
     * as an event; otherwise starts a refreshing ViewQueryBuilder. Always returns null.
     */
    public Object getDataModel(ViewContext vc, UserSession session)
    {
           DebugOutput.log (viewDebug, 10, "CMB: Enter GetDataModel session, viewId = " +
           session + " " + ViewId);
        FilterBuilder fbuilder = null;
        DebugOutput.log (viewDebug, 50, "CMMB: Enter build");
        // At debug level 60 a stack trace records who asked for the model.
        if ( viewDebug.check (60)) {
            Throwable tr = new Throwable ();
            tr.printStackTrace ();
        }
        String query = "";
        if(ViewId == 0)
        {
        String userName = wbemuser.getUserName();
        StringBuffer sb = new StringBuffer();
        sb.append( "SELECT devices.Name " );
        sb.append( "FROM devices (NOLOCK),clusterScopeDevices (NOLOCK),clusterScope (NOLOCK) ");
        sb.append( "WHERE devices.deviceKey = clusterScopeDevices.ClusterDeviceKey AND ");
        sb.append( "clusterScopeDevices.ClusterScopeId = clusterScope.ClusterScopeId AND ");
        // The two placeholders are bound below as 1 = user name and 2 = cluster name; keep them in
        // this order.
        sb.append(" clusterScope.ClusterScopeName = ?");
        sb.append(" AND ");
        sb.append( "devices.Name = ?");
        query = sb.toString();


        Connection c = null;
        PreparedStatement  s = null;
        ResultSet  rs = null;
        Vector newRow = null;
        try {
            DebugOutput.log (viewDebug, 10, "CMModelBuilder: GetConnect\t" + System.currentTimeMillis());
            c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.CMModelBuilder:119");
            s = c.prepareStatement(query);
            s.setString(1, userName);
            s.setString(2, clusterName);

            DebugOutput.log (viewDebug, 20, "CMModelBuilder: Begin Execution \t" + System.currentTimeMillis());
            rs = s.executeQuery();
            DebugOutput.log (viewDebug, 20, "CMModelBuilder: Begin Execution \t" + System.currentTimeMillis());

            String[] colNames = getColumns(rs);
            
            newRow = new Vector(colNames.length);
            String tmpSmallStr = null;
            while(rs.next()) {
                // Cleared for each row, so after the loop only the last matching row's values
                // remain, and none if nothing matched.
                newRow.removeAllElements();

                for(int i=1; i <= colNames.length; i++) {
                    Object value = rs.getObject(i); 
                    //We are using this only for one column data
                    if(value instanceof String)
                    {
                       tmpSmallStr = new String(((String)value).trim()); 
                       newRow.addElement(tmpSmallStr);
                    }
                    else
                     newRow.addElement(value);
                    
               }
            }
       }catch (SQLException sqle) {
	      System.out.println("\nCMModelBuilder: SQL Exception in Table Model Build\n" + sqle);
	      sqle.printStackTrace();
       } catch (Exception exc) {
	      System.out.println("\nCMModelBuilder: Exception in Table Model Build\n" + exc);
	      exc.printStackTrace();
       } 
       finally {
            //clean-up environment
            try {
                // The result set is closed before its statement.
                if(rs != null) rs.close();
                if(s != null ) s.close();
            } catch(SQLException sql) {
                System.out.println("CMModelBuilder: Problem closing the db connection.");
            }
            // Released in its own try, so a failure while closing does not keep the connection.
            try {
                DatabaseManager.theDatabase.releaseConnection(c);
            } catch(SQLException sql) {
                System.out.println("CMModelBuilder: Problem releasing the db connection.");
            }
        }

        // newRow is null if the query failed before it was created, and an empty vector if no
        // device matched.
        ClusterQueryList cList = new ClusterQueryList(newRow, this.session, ViewId, 0, false);
        GenericEvent e = new GenericEvent (cList,"compaq.clustermonitor.QueryUpdate");
        e.setData(cList);
	    InterconnectEngine.maEngine.fireEvent (e);
        DebugOutput.log (viewDebug, 50, "CMHandler.endProcess fireevent " + session); 

        return null;

        }
        View v = View.getView(ViewId);
        GroupObject group = v.getGroup ();
        if ( group == null ) {
            DebugOutput.log (viewDebug, 10, "CMMB: Invalid group. Ignore view request");
            return null;
        }
        fbuilder = group.getFilterQuery ();
        
        // When the group has no filter query, the empty query string and a null fbuilder are
        // passed to the handler.
        if (fbuilder == null)
        {
            System.out.println ("CMModelBuilder.build(): filter == null");
        }
        else 
        query = fbuilder.getFullQuery32(true, session);
            
        // vc is non-null here only because build opened the view for a nonzero ViewId; a direct
        // caller must pass an open context.
        vc.setCMModelId(intModelId, session);

        CMModelHandler viewHandler = new CMModelHandler (query, fbuilder, session, 
                                            ViewId, dataModelNumber, wbemuser);
        ViewQueryBuilder viewGenerator = new ViewQueryBuilder (session, viewHandler, ViewId);
     DebugOutput.log( viewDebug, 5, "CMModelBuilder.build() data Model = " + dataModelNumber + "" +
              ", wbemuser = " + wbemuser );
        // set the interval time to refresh the view
        viewGenerator.setRefreshInterval (60);
        // Stored on the view before start, so that updateDataModel can find the builder and
        // refresh it.
        v.setViewBuilder (viewGenerator);
        viewGenerator.start ();

        DebugOutput.log (viewDebug, 50, "CMB: return from " + viewGenerator);
        return null;
    }
    /**
     * Returns column labels in result order, or null if the metadata cannot be read.
     */
    protected String[] getColumns(ResultSet resultSet) {
        try {
            ResultSetMetaData metaData = resultSet.getMetaData();
            int columnCount = metaData.getColumnCount();
            String[] columnNames = new String[columnCount];
            for(int column=0; column < columnCount; column++) {
                columnNames[column] = metaData.getColumnLabel(column+1);

            }
            return columnNames;
        } catch (SQLException e) {
            System.out.println("\nCMModelBuilder: SQL Exception reading result set metadata\n" + e);
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Always returns null.
     */
    public UIBundle getUIBundle(ViewContext vc, UserSession session) {
        UIBundle bundle = null;
        session.getLanguage();
        return bundle;
    }

     /**
      * Refreshes the view of an open view context through its view builder.
      *
      * @param viewContext the view context of an open view to update
      */
    public void updateDataModel (ViewContext viewContext) {
	// Refreshes only when the view has a builder from getDataModel and still has a group;
	// otherwise it just logs.
	View v = viewContext.getView ();
	ViewQueryBuilder viewBuilder = v.getViewBuilder ();
  GroupObject group = v.getGroup ();
  if ( group == null )
  {
      System.out.println ("CmModelBuilder.updateDataModel group is null");
  }
	DebugOutput.log( viewDebug, 10, "CmModelBuilder.updateDataModel on view " + v.getViewName() );

	if ( viewBuilder != null && group != null) {
		DebugOutput.log( viewDebug, 10, "CMModelBuilder:updateDataModel (refresh) on View " + v.getId());
	    CMModelHandler viewHandler = (CMModelHandler)viewBuilder.getViewHandler();
        DebugOutput.log( viewDebug, 10, "CMModelBuilder:updateDataModel  wbemuser " + wbemuser);
		DebugOutput.log( viewDebug, 10, "CMModelBuilder:updateDataModel now refreshview " );
	    viewBuilder.refreshView();
	}
    } // end of updateDataModel
}
