/*
 * Feeds rows from a server query into a WbemTableModel. getQueryStatement builds the SQL from the
 * current FilterBuilder, and preProcess readies the model. When the shared flag is set, preProcess
 * first rebuilds the associated_device_data table. processData passes each row to the model under
 * the Integer key in its first element, and endProcess finishes the update. processDone is false
 * from preProcess until endProcess has run, so callers can poll isProcessDone. The rebuild flag is
 * static and shared by every instance, and both methods that touch it hold the class lock.
 */
package compaq.OperationalGroup.view;

import compaq.OperationalGroup.FilterBuilder;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;
import compaq.datamodel.ServerQueryViewHandler;
import compaq.datamodel.WbemTableModel;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class TableModelHandler implements ServerQueryViewHandler
{
    static public DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("OperationalGroup.View");
    protected WbemTableModel table = null;
    protected FilterBuilder filter = null;
    protected UserSession session = null;
    protected boolean processDone = false;
    protected boolean refreshSession = false;
    protected int startColumn = 3;
    /**
     * Copies every association row from the view into the table; preProcess runs it only after
     * truncating the table.
     */
    static private String insertQuery = "insert into associated_device_data (deviceKey, associatedDeviceKey, associatedDeviceName, associatedDeviceStatus, associatedDeviceType) select deviceKey, associatedDeviceKey, associatedDeviceName, associatedDeviceStatus, associatedDeviceType from view_deviceAssociations";
    /**
     * Starts true, so the first preProcess after the class loads rebuilds the table.
     * notifyViewTopoHasChanged sets it again, and the rebuild clears it.
     */
    static private boolean needToReRunAssociationQuery = true;

    public TableModelHandler (WbemTableModel tableModel, FilterBuilder filterBuilder, UserSession session)
    {
        this.table = tableModel;
        this.filter = filterBuilder;
        this.session = session;
    }

    public boolean isProcessDone ()
    {
        return processDone;
    }

    /**
     * Synchronized on the class, the same lock preProcess holds while it checks and clears the
     * flag, so a notice cannot be lost between that check and the clear.
     */
    static synchronized public void notifyViewTopoHasChanged ()
	{
		needToReRunAssociationQuery = true;
	}
    public boolean isRefreshSession ()
    {
        return refreshSession;
    }
    public void setRefreshSession (boolean val)
    {
        refreshSession = val;
    }

    public void setFilterBuilder(FilterBuilder filter)
    {
        DebugOutput.log(viewDebug, 15, "TMHandler.Set filterBuilder to " + filter); 
        this.filter = filter;
    }

    public WbemTableModel getTableModel()
    {
        return this.table;
    }

    public void preProcess ()
    {
    	processDone = false;
	    if (viewDebug.check(15))
        {
            DebugOutput.log(viewDebug, 15, "TMHandler.enter preProcess Session " + session);
        }
	    Connection c = null;
	    Statement s = null;
	    // Only one handler rebuilds at a time; a handler waiting here sees the flag already
	    // cleared and skips the rebuild.
	    synchronized (TableModelHandler.class)
	    {
	    if (needToReRunAssociationQuery)
		{
			try
			{
			    c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.TabelModelHandler:112");
				s = c.createStatement();
				// Truncating first keeps rows from an earlier rebuild from being inserted a second
				// time.
				s.executeUpdate("truncate table associated_device_data");
				s.close();
				// Each statement is nulled after a successful close, so the finally block closes
				// only one left open by an exception.
				s = null;
				s = c.createStatement();
				s.executeUpdate(insertQuery);
				s.close();
				s = null;

				if (viewDebug.check(15))
				{
					DebugOutput.log(viewDebug, 15, "Executed preprocess query " + insertQuery);
				}

			}
			catch (SQLException sqle)
			{
				if (viewDebug.check(15))
				{
					DebugOutput.log(viewDebug, 15, "Got an exception while preprocessing"
						+ " for associated device information : " + sqle);
				}
			}
			finally
			{
				if (s != null)
				{
					try
					{
						s.close();
					}
					catch (SQLException sqle)
					{
					}
				}
			    if (c != null)
				{
					try
					{
			            DatabaseManager.theDatabase.releaseConnection(c);
					}
					catch (SQLException sqle)
					{
					}
			    }
			}
			// Cleared even when the SQL failed, so a failed rebuild is not retried until the next
			// notifyViewTopoHasChanged.
			needToReRunAssociationQuery = false;
		}
	    }
    	// Passes the inverse of refreshSession: a refresh session calls startUpdate(false), any
    	// other session calls startUpdate(true).
    	table.startUpdate(!refreshSession);
        if (viewDebug.check(15))
        {
            DebugOutput.log(viewDebug, 15, "TMHandler.exit preProcess Session " + session);
        }
    }

    public String getQueryStatement ()
    {
        // With no FilterBuilder set, the empty string is returned.
        String retStr = "";
    	if (filter != null)
    		retStr = filter.getFullQuery32(true, null);

        if (viewDebug.check(10))
        {
            DebugOutput.log(viewDebug, 10, "TMHandler.GetQuery device / event Query is "+retStr);
            DebugOutput.log(viewDebug, 15, "TMHandler.GetQuery Session " + session);
        }
        return retStr;
    }

    public void processData (Vector update)
    {
    	// The first element must be an Integer key, and rows without one are dropped. An empty
    	// vector throws ArrayIndexOutOfBoundsException here.
    	if (update.elementAt(0) instanceof Integer)
		{
			int key = ((Integer)update.elementAt(0)).intValue(); // key is there just incase
			// The new row keeps every element in order, key included; for example, [42, "srv1",
			// "OK"] is stored under key 42 as [42, "srv1", "OK"].
			Vector rowData = new Vector(update.size());
			rowData.addElement(update.elementAt(0));
			for (int i = 1; i < update.size(); i++)
			{
				rowData.addElement(update.elementAt(i));
			}
			table.updateTableModel(key, rowData);
		}
		else
		{
			if (viewDebug.check(15))
			  DebugOutput.log(viewDebug,5, "TMHandler.processData: Invalid row data. Session " + session);
		}
    }

    public void endProcess (int errorStatus)
    {
        // The model is notified, pruned of deleted rows and marked complete before processDone is
        // set, so a poller sees done only after the model is final. errorStatus is not consulted.
        table.notifyTableChanges();
        table.findDeleted();

        table.updateComplete();
        processDone = true;

        if (viewDebug.check(15))
            DebugOutput.log(viewDebug, 15, "TMHandler.ProcessCompleted Session " + session);
    }

}
