package compaq.datamodel;

import compaq.Devices.DeviceStatusType;
import compaq.OperationalGroup.view.View;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.IntVector;
import compaq.api.Filter.FilterApi;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.View.TableView.ColHeaderRenderer;
import compaq.ui.View.TableView.DeviceIconViewRenderer;
import compaq.ui.View.TableView.MgmtProcPanel;
import compaq.ui.View.TableView.WbemTableCellRenderer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * TableModel for storing device/event/status data
 *
 *
 * A TableModel detects all the changes made to its attached model
 * and allows the Table that is using it to rerender appropriately.
 *
 *
 **/
public class WbemTableModel extends AbstractTableModel
                                    implements PartialSendDataModel {
    // we ship table changes to the clients in chunks of 50 rows
    public static final int   CHUNK_SIZE=50;
    public static final boolean PARTIAL_SEND = false;

    /**
     * Custom event types start at 1000 so they never collide with TableModelEvent's INSERT, UPDATE
     * and DELETE values (1, 0 and -1).
     */
    public static final int    UPDATE_STARTED=1000;
    public static final int    UPDATE_COMPLETED=1001;
    public static final int    RELOAD_TABLE=1002;

    int dataModelNumber;
    
    int rowCount, columnCount;
    
    int  timeColumnCount = 2;

	int IPColumn = 0;
	int IPXColumn = 0;

    int ProductTypeColumn = -1;
    int DeviceNameColumn = -1;
    int AssociatedDeviceNameColumn =-1;
    int AssociatedDeviceTypeColumn = -1;
    int AssociatedDeviceKeyColumn = -1;
    int PPAStatusColumn = -1;
    int LockdownStatusColumn = -1;
    int MgmtProcStatusColumn = -1;

    int OverallStatusCol = -1;
    int ProductNameCol = -1;
    int DeviceKeyCol = -1;

    int eventSeverityCol = -1;
    int eventStatusCol = -1;
    int eventCommentsCol = -1;
    int eventAssignedToCol = -1;
    int FullDNSNameColumn = -1;
    int serviceUrlCol = -1;
    int EventTimeColumn = -1;

    /**
     * Enclosure name for the row being processed; cleared at the start of every updateTableModel
     * call.
     */
    private String            enclName = null;

    // Variables for icon view
    int numColsForIconView = 6;
    int curViewMode = 1;
    DefaultTableColumnModel detailsColumnModel = null;
    DefaultTableColumnModel iconsColumnModel = null;

    
    int newRowStart, totalRowCount;
    String[] columnNames;  // not currently used
    
    Vector dataVector;
    Vector columnsInfo;
    String name;
  
    boolean isClosed = false;
    
    String viewType = null;
    
    private int viewTypeInt = 0;
    
    boolean columnClassesSet;
    
	boolean tableReady = false;
	boolean headerReady = false;

    DataModelReceiver myReceiver;
    Vector listenerList;

    UserSession  session = null;
    View view = null;
    
    /**
     * Row keys in the same order as dataVector, with a touched mark per position. Only
     * updateTableModel adds to it; addRow and insertRow do not.
     */
    IntVector rowCodes;
    int maxRowCode;
    
    Hashtable senders = new Hashtable(1);

    public WbemTableModel(String name) {
        this.name = name;
        maxRowCode = 0;
        columnNames = null;
        dataVector = new Vector(500);
        rowCodes = new IntVector(500);
        this.dataModelNumber = DataModelId.getModelId();
        columnsInfo = new Vector(1, 1);
    }

    /**
     ** use this method to find out if the model is closed before calling
     ** any other methods...on closed models they will just return and do nothing.
     **/
    public boolean isClosed() { return isClosed; }
    
    
    /**
     * stop the model, close all event senders for all sessions, and close
     * the receiver.  after calling this method you may not attempt to call
     * any more methods on the table model.  they will do nothing.
     */
    public void close() {
        // isClosed is set first so that every method guarded by it returns early while the rest is
        // torn down.
        isClosed = true;
        DebugOutput.log(DataModelReceiver.dataModel, 15, "closing table model");
        if (myReceiver != null) {
            myReceiver.close();
            myReceiver = null;
        }
        // Every session's sender is closed before the map is cleared.
        if (senders != null && senders.size() > 0) {
            Enumeration e = senders.elements();
            while (e.hasMoreElements()) {
                DataModelSender s = (DataModelSender)e.nextElement();
                s.close();
            }
            senders.clear();
        }
        if (dataVector != null) dataVector.removeAllElements();
        if (columnsInfo != null) columnsInfo.removeAllElements();
        if (rowCodes != null) rowCodes.removeAllElements();
        columnNames = null;
        dataVector = null;
        rowCodes = null;
        columnsInfo = null;
    }


    /**
     * close the table model first, then nuke it.
     */
    public void destroy() {
        close();
        dataModelNumber = 0;
        // After destroy, senders is null.
        senders = null;
        if (dataVector != null) dataVector.removeAllElements();
        if (columnsInfo != null) columnsInfo.removeAllElements();
        if (rowCodes != null) rowCodes.removeAllElements();
        columnNames = null;
        listenerList = null;
    }

    
    
    /**
     * tell the model to start streaming updates to the given configuration
     * session
     */
    public void streamingToSession(UserSession session) {
        // nothing for now
    }
    
    /**
     * remove this table model as a data model updater for the indicated
     * session.  in practice, this happens when a configuration session
     * closes.
     */
    public void removeSession(UserSession session) {
        // session must not be null; its id is read for the log line.
        if (DataModelReceiver.dataModel.check(10)) DebugOutput.log(DataModelReceiver.dataModel, 10, "removing session from table model "+session.getId());
        DataModelSender s = (DataModelSender)senders.remove(session);
        if (s != null) s.close();
    }
    

    /**
     * returns true if the indicated session is already receiving a data stream
     * from this table model.  in practice, this happens with a configuration
     * session.  this call is to avoid the problem of leaving more than one
     * datamodelsender per user session in the list....
     */
    public boolean sessionInSenderList(UserSession session) {
        return senders.containsKey(session);
    }


    /**
     * add a table model sender to the list of senders for this table model,
     * closing any sender the session already had.
     */
    public synchronized void addSessionToSenderList(UserSession session) {
        
        // One sender per session: any existing sender is closed before the new one takes its
        // place.
        if (senders != null && senders.containsKey(session)) {
            DataModelSender s = (DataModelSender)senders.get(session);
            s.close();
        }
        // The sender starts from the current row count and ships rows in chunks of CHUNK_SIZE.
        DataModelSender sender = new TableModelSender(this, rowCount, CHUNK_SIZE, session);
        
        senders.put(session, sender);
        
        DebugOutput.log(DataModelReceiver.dataModel, 10, "WbemTableModel: Add new tableModelSender for seesion "+session);
    }


    /**
     * set the session of this data model
     */
    public void setSession(UserSession user) {
        session = user;
    }

    
    /**
     * return the session for this data model
     */
    public UserSession getSession() { return session; }

    
    /**
     * set the view for this data model.
     */
    public void setView(View v) {
        view = v;
    }

    
    /**
     * setup the header for this table model, reset the rowdata, set it up
     * as having just the given new headers, and fire a new table changed event
     */
    public void reload(Vector colDataObjs) {
        // remove existing items
        tableReady = false;
        // Rows are cleared before the header changes; the RELOAD_TABLE event then tells the
        // receiving side to do the same.
        removeAllRows();

        setupHeader(colDataObjs);
        
        // fire table changed event that causes header to get reset in the proxy table
        fireTableChanged(new TableModelEvent(this, 0, 0, TableModelEvent.HEADER_ROW, RELOAD_TABLE));
    }


    /**
     ** Initializes the data model to get data ready for sending
     ** Data request from filter frame
     **/
    public void setupHeader(Vector colDataObjs) {
        if (DataModelReceiver.dataModel.check(15))
            DebugOutput.log(DataModelReceiver.dataModel, 15, "Setting up headers. ");
        if (isClosed) return;
        
        // The total row count is taken before the new column layout is applied.
        totalRowCount = dataVector.size();
        setColumnsInfo(colDataObjs);
        headerReady = true;
    }

    /**
     * utility method.
     *
     * @param info
     *            Vector containing columns information
     */
    public void setColumnsInfo(Vector info) {
        int tmpCnt = 0;
        
        columnsInfo = info;

        Enumeration e = info.elements();
        tmpCnt = 0;
        while (e.hasMoreElements()) {
            ColumnDataObject colDat = (ColumnDataObject)e.nextElement();
            tmpCnt++;
        }
        // the column count covers every column, hidden ones included
        columnCount = tmpCnt;
        locateNeededColsInTable();
    }

    public final Vector getColumnInfo() {
        return columnsInfo;
    }

    /**
     * finds the column numbers for all the interesting columns in the table
     */
    public void locateNeededColsInTable() {
    	// Only these five positions are reset before the scan.
    	IPColumn = -1;
    	IPXColumn = -1; 
        ProductTypeColumn = -1;
        DeviceNameColumn = -1;
        OverallStatusCol = -1;
        
        if (isClosed) return;
        
        ColumnDataObject colDo;
        int timeColumns = 0;

        Enumeration e = getColumnInfo().elements();
        while (e.hasMoreElements()) {
            colDo = (ColumnDataObject)e.nextElement();

            if (DataModelReceiver.dataModel.check(20)) 
            DebugOutput.log(DataModelReceiver.dataModel, 20,"Column Name "+ colDo.getActColPosition() + " is "+colDo.getColumnName());
            
            // Names match without regard to case. Any name containing "timestamp" is only counted,
            // and that count is what compareTime uses.
            if (colDo.getColumnName().equalsIgnoreCase("IPAddress.IPAddress"))
                IPColumn = colDo.getActColPosition();
            else if(colDo.getColumnName().equalsIgnoreCase("IPXAddress.IPXAddress"))
            		IPXColumn = colDo.getActColPosition();
            else if (colDo.getColumnName().equalsIgnoreCase("devices.productType"))
                ProductTypeColumn = colDo.getActColPosition();
            else if (colDo.getColumnName().equalsIgnoreCase("devices.name"))
                DeviceNameColumn = colDo.getActColPosition();
            else if (colDo.getColumnName().equalsIgnoreCase("associated_device_data.associatedDeviceName"))
            	AssociatedDeviceNameColumn = colDo.getActColPosition();
            else if (colDo.getColumnName().equalsIgnoreCase("ppaStatus.perfStatus"))
                PPAStatusColumn = colDo.getActColPosition();
            else if (colDo.getColumnName().equalsIgnoreCase("LockdownStatus.ldStatus"))
                LockdownStatusColumn = colDo.getActColPosition();
            else if (colDo.getColumnName().equalsIgnoreCase("associated_device_data.associatedDeviceStatus"))
                MgmtProcStatusColumn = colDo.getActColPosition();
            else if (colDo.getColumnName().equalsIgnoreCase("associated_device_data.associatedDeviceType"))
                AssociatedDeviceTypeColumn = colDo.getActColPosition();
            else if (colDo.getColumnName().equalsIgnoreCase("associated_device_data.associatedDeviceKey"))
                AssociatedDeviceKeyColumn = colDo.getActColPosition();            
            else if (colDo.getColumnName().equalsIgnoreCase("devices.overallStatus"))
                OverallStatusCol = colDo.getActColPosition();
            else if (colDo.getColumnName().equalsIgnoreCase("db_deviceInfoEx.productName"))
                ProductNameCol = colDo.getActColPosition();
            else if (colDo.getColumnName().equalsIgnoreCase("devices.deviceKey"))
                DeviceKeyCol = colDo.getActColPosition();
            else if (colDo.getColumnName().toLowerCase().indexOf("timestamp") != -1)
                timeColumns++;
            else if (colDo.getColumnName().equalsIgnoreCase("notices.NoticeSeverity"))
                eventSeverityCol = colDo.getActColPosition();
            else if (colDo.getColumnName().equalsIgnoreCase("notices.State"))
                eventStatusCol = colDo.getActColPosition();
            else if (colDo.getColumnName().equalsIgnoreCase("devices.fullDNSName"))
                FullDNSNameColumn = colDo.getActColPosition();
            else if (colDo.getColumnName().equalsIgnoreCase("notices.AssignedTo"))
                eventAssignedToCol = colDo.getActColPosition();
            else if (colDo.getColumnName().equalsIgnoreCase("notices.Comments"))
                eventCommentsCol = colDo.getActColPosition();
            else if (colDo.getColumnName().equalsIgnoreCase("ServiceNotices.EventURL"))
                serviceUrlCol = colDo.getActColPosition();
            else if (colDo.getColumnName().equalsIgnoreCase("notices.generated"))
                EventTimeColumn = colDo.getActColPosition();
        }
        timeColumnCount = timeColumns;
    }
    public int getMgmtProcStatusColumn(){return MgmtProcStatusColumn;}
    public int getCommentsColumn(){return eventCommentsCol;}
    public int getServiceUrlCol(){return serviceUrlCol;}
    public int getAssignedToColumn(){return eventAssignedToCol;}
    public int getClearedStatusColumn(){return eventStatusCol;}
    public int getDeviceKeyCol(){return DeviceKeyCol;}
    public int getIPAddressCol(){return IPColumn;}
    public int getProductNameCol(){return ProductNameCol;}
    public int getDeviceNameCol(){return DeviceNameColumn;}
    public int getFullDNSNameCol(){return FullDNSNameColumn;}
    public int getDeviceStatusCol(){return OverallStatusCol;}
    public int getDeviceTypeCol(){return ProductTypeColumn;}
    public int getOverallStatusColumn() { return OverallStatusCol; }
    public int getEventTimeColumn() { return EventTimeColumn; }
    public int getEventSeverityColumn() {return eventSeverityCol; }
    public int getAssociatedDeviceNameCol() {return AssociatedDeviceNameColumn;}

    
    public String getColumnName(int columnIndex) {
        // This is called a lot while rendering the header so not a good
        // place for debug output

        int tmpCnt = 0;
        Enumeration e = getColumnInfo().elements();
        tmpCnt = 0;
        while (e.hasMoreElements()) {
            ColumnDataObject colDat = (ColumnDataObject) e.nextElement();
            // Matches on the column's actual position, not its order in columnsInfo; null if no
            // column has that position.
            if (colDat.getActColPosition() == columnIndex) { return colDat
                    .getColumnName(); }
        }
        return null;
    }

    public ColumnDataObject getColumnDataObject(int columnIndex) {
        // This is called a lot while rendering the header so not a good
        // place for debug output

        int tmpCnt = 0;
        Enumeration e = getColumnInfo().elements();
        tmpCnt = 0;
        while (e.hasMoreElements()) {
            ColumnDataObject colDat = (ColumnDataObject) e.nextElement();
            if (colDat.getActColPosition() == columnIndex) { 
                return colDat;
            }
        }
        return null;
    }

    
    
    public int getColumnCount() { 
        // view modes 2 and 4 are the icon views
        if ((curViewMode != 2) && (curViewMode != 4))
            return columnCount;
        else
            return numColsForIconView;
    }

    
    public int getRowCount() { 
        return rowCount;
    }

    
    public String toString() {
        return new String(name);
    }
    
    
    public int getTotalRowCount() {
        return totalRowCount;
    }

    
    public int getTotalItemCount() { return totalRowCount; }

    
    public void resetTableReady() { tableReady = false; }

    
    public boolean isTableReady() {
        return tableReady;
    }

    
    
    public int getClientSenderId(UserSession session) {

        DataModelSender s = (DataModelSender)senders.get(session);
        if (s != null) {
            if (s instanceof TableModelSender)
                return ((TableModelSender) s).getSenderId();
        } else {
            if (DataModelReceiver.dataModel.check(5)) DebugOutput.log(DataModelReceiver.dataModel, 5, "\ttablemodel, NO SENDER... created  ");
        }
        // 0 is returned when the session has no sender or its sender is not a TableModelSender.
        return 0;
    }

    
    public void setClientIsReady(UserSession session, int senderId) {
        DataModelSender s = (DataModelSender)senders.get(session);
        if (s != null) {
            if (s instanceof TableModelSender) {
                TableModelSender ss = (TableModelSender)s;
                // Only an id matching the session's current sender marks it ready; ids from a
                // sender that has since been replaced are logged and ignored.
                if (ss.getSenderId() == senderId)
                    ss.setClientIsReady(true);
                else
                    if (DataModelReceiver.dataModel.check(5)) DebugOutput.log(DataModelReceiver.dataModel, 5, "Invalid Sender Id");
            }
        } else {
            if (DataModelReceiver.dataModel.check(5)) DebugOutput.log(DataModelReceiver.dataModel, 5, "tableModel, NO SENDER... created  ");
        }
    }

    public int getCurrentItemCount() { return rowCount; }

    
    /**
     * add a listener that gets fired when new rows to the table are added.
     */
    public void addNewItemListener(ChangeListener l) {
        if (listenerList == null) listenerList = new Vector(1);
        listenerList.addElement(l);
    }
    
    public void removeNewItemListener(ChangeListener l) {
        if (listenerList == null) return;
        listenerList.removeElement(l);
        // The list is dropped when it empties, so newRowsAdded can skip listener work with a
        // single null check.
        if (listenerList.size() == 0) listenerList = null;
    }
    
    
    /**
     ** every column is reported as Object
     **/
    public Class getColumnClass(int columnIndex) {
        try {
            return Class.forName("java.lang.Object");
        } catch (Throwable throwable) {
            // Checked exceptions from Class.forName pass through unchanged without being declared.
            throw rethrow(throwable);
        }
    }

    
    /**
     * returns the whole data vector just in case the client really wants it.
     */
    public Vector getDataVector() {
        if (isClosed) return null;
        return dataVector;
    }
    
    
    
    /**
     * returns the value at a given row and column position
     */
    public Object getValueAt(int row, int col) {
        // In icon and list modes a row past the end yields null, because those views can ask for
        // more cells than there are rows.
        if (isClosed) return null;

        // the mapped position is not used; icon view rows match model rows
        if (curViewMode == 2) {
            mapRowColForIconView(row, col);
            if (row >= getRowCount())
                return null;
		}
        else if (curViewMode == 4) {
            mapRowColForListView(row, col);
            if (row >= getRowCount())
                return null;
        }
        Vector rowVector = getRow(row);

        return rowVector.elementAt(col);
    }

    
    public Vector getRow(int row) {
        // Rows are bounded by rowCount, not by the size of dataVector, so rows appended but not
        // yet announced read as null.
        if (isClosed || row >= getRowCount()) return null;
        
        return (Vector) dataVector.elementAt(row);
    }


    public int mapRowColForIconView(int row, int col) {
        // icon view rows map one to one onto rows of the data model
        return row;
    }
    

    public int mapRowColForListView(int row, int col) {
        // list view rows map one to one onto rows of the data model
        return row;
    }

    
    public void setCurViewMode(int viewMode) {
        curViewMode = viewMode;
    }
    

    public int getCurViewMode() { return curViewMode; }
    
    
    /**
     * process the change received (data model update), adding/deleting
     * rows, etc as necessary
     */
    public synchronized void processChange(DataModelUpdate update) {
        if (isClosed) return;
        
        // changes[0] is always the TableModelEvent; changes[1] is the row list for INSERT and
        // UPDATE, and the header column vector for RELOAD_TABLE.
        Object ch = update.getChanges();
        Object[] changes = (Object[])ch;
        TableModelEvent event = (TableModelEvent)changes[0];

        // For DELETE, rows run from firstRow up to, but not including, lastRow, the same range
        // removeRow announces. They are removed from the highest index down so the lower indices
        // stay valid.
        if (event.getType() == TableModelEvent.DELETE) {
            totalRowCount = 0;
            int startRow = event.getFirstRow();
            for (int i=event.getLastRow()-1; i >= startRow; i--) {
                removeRow(i);
            }
        } else if (event.getType() == RELOAD_TABLE) {
            // On reload the rows are dropped before the new header is set, so no row is ever
            // paired with a header of a different layout.
            tableReady = false;
            
            removeAllRows();
            
            Vector headerInfo = (Vector)changes[1];
            setupHeader(headerInfo);
            fireTableChanged(event);
        } else {
            Vector list = (Vector)changes[1];
            if (event.getType() == TableModelEvent.INSERT) {
                Enumeration e = list.elements();
                while (e.hasMoreElements()) {
                    Vector o = (Vector)e.nextElement();
                    addRow(o);
                }
            } else if (event.getType() == TableModelEvent.UPDATE) {
                Enumeration e = list.elements();
                //Before the update going on, there is the possibility
                // of some rows getting added or some rows getting deleted
                // or updated already, so rows past the end are skipped.
                int startRow = event.getFirstRow();
                while (e.hasMoreElements()) {
                    Vector o = (Vector)e.nextElement();
                    if (dataVector.size() > startRow) {
                        dataVector.setElementAt(o, startRow);
                        startRow++;
                    }
                }
                fireTableChanged(event);
            } else {
                // UPDATE_STARTED and UPDATE_COMPLETED carry no rows and are passed on to
                // listeners; completion also marks the table ready.
                if (event.getType() == UPDATE_COMPLETED) tableReady = true;
                fireTableChanged(event);
            }
        }
    }

    /**
     * set the model's id
     */
    public void setModelId(int id) { dataModelNumber = id; }

    
    /**
     * return the model's id
     */
    public int getModelId() { return dataModelNumber; }
    
    
    /**
     * setup receiving object.  on the server side is used to receive from
     * the datacollector.  on the client side is used to receive from the
     * server.
     */
    public void setupReceiver(Integer senderId) {
        myReceiver = new DataModelReceiver(this);
        myReceiver.setSenderId(senderId);
        myReceiver.replaceEvents();
    }
    
    /**
     * close the receiving object for this data model
     */
    public void closeReceiver() {
        if (myReceiver != null) {
            myReceiver.close();
            myReceiver = null;
        }
    }    


    public void removeAllRows() {
        if (isClosed) return;
        
        try {
            dataVector.removeAllElements();
            rowCodes.removeAllElements();
        } catch (Exception e) {
            System.out.println("\tWTM.Failed to empty the data table. Error "+e);
        }
        rowCount = 0;
        totalRowCount = 0;
        newRowStart = 0;
    }
    
    /**
     * Appends rows without events or count changes; displayTableData makes them visible.
     */
    public void updateTableData(Vector data) {
        int tableSize = data.size();
        
        for (int i=0; i<tableSize; i++) {
            Vector row = (Vector)data.elementAt(i);
            dataVector.addElement(row);
        }
    }
    
    
    
    /**
     * Announces everything loaded through updateTableData as one INSERT event, then signals
     * completion with the table already marked ready.
     */
    public void displayTableData() {
        newRowsAdded(new TableModelEvent(this, 0, dataVector.size()-1,
                       TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
        tableReady = true;
        fireTableChanged(new TableModelEvent(this, 0, 0,
                       TableModelEvent.HEADER_ROW, UPDATE_COMPLETED));
    }


    public void addRow(Vector rowData) {
        if (isClosed) return;
            
        Vector newRow = rowData;
        // The first non-null row fixes the column count when no header has set it.
        if (columnCount == 0 && rowData != null) {
            columnCount = rowData.size();
        }

        if (newRow == null) {
            newRow = new Vector(columnCount);
        }

        // Unlike updateTableModel, this adds no row key, so findDeleted never removes such a row.
        dataVector.addElement(newRow);
        rowCount++;

        newRowsAdded(new TableModelEvent(this, rowCount-1, rowCount-1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
    }

    
    public void changeRow(Vector rowData, int row) {
        if (isClosed) return;
    
        dataVector.setElementAt(rowData, row);
        fireTableChanged(new TableModelEvent(this, row));
    }


    public void insertRow(int row, Vector rowData) {
        if (isClosed) return;
        
        Vector newRow = rowData;

        if (newRow == null) {
            newRow = new Vector(columnCount);
        }
        // The row is padded or cut to columnCount before insertion.
        newRow.setSize(columnCount);

        dataVector.insertElementAt(newRow, row);
        rowCount++;
        newRowsAdded(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
    }


    public void removeRow(int row) {
        if (isClosed) return;
        
        dataVector.removeElementAt(row);
        // rowCodes can be shorter than dataVector when rows came through addRow or insertRow, so a
        // failed removal there is ignored.
        try { rowCodes.removeElementAt(row); } catch (Exception ex) { }
        rowCount--;
        // Any removal clears the total row count.
        totalRowCount = 0;
        rowsRemoved(new TableModelEvent(this, row, row + 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
    }

    
    /**
     * rowCount is resynced to dataVector here, so rows appended silently are counted only once
     * this runs.
     */
    public void newRowsAdded(TableModelEvent event) {
        if (isClosed) return;
            
        rowCount = dataVector.size();
        int start = event.getFirstRow();
        int end = event.getLastRow();
        // Negative bounds mean the whole table: start falls back to 0 and end to the last row. For
        // an empty table end becomes -1 and the loop does nothing.
        if (start < 0) {
            start = 0;
        }
        if (end < 0) {
            end = rowCount - 1;
        }
        Vector rowVector;

        for (int i = start; i <= end; i++) {
            rowVector = (Vector) dataVector.elementAt(i);
            // Each row in the range is padded or cut to columnCount, so any column index below
            // getColumnCount can be read.
            rowVector.setSize(columnCount);
        }

        if (DataModelReceiver.dataModel.check(35))
		  DebugOutput.log(DataModelReceiver.dataModel, 35, "WbemTableModel: inside newRowsAdded: before fireTableChanged()");
          
        fireTableChanged(event);

		if (DataModelReceiver.dataModel.check(35))
		  DebugOutput.log(DataModelReceiver.dataModel, 35, "WbemTableModel: inside newRowsAdded: after fireTableChanged()");

        // Change listeners are told only after the table event has been fired.
        if (listenerList != null) {
            ChangeEvent ce = new ChangeEvent(this);
            Enumeration e = listenerList.elements();
            while (e.hasMoreElements()) {
                ChangeListener o = (ChangeListener)e.nextElement();
		if (DataModelReceiver.dataModel.check(35))
		  DebugOutput.log(DataModelReceiver.dataModel, 35, "WbemTableModel: inside newRowsAdded: before stateChanged()");
                o.stateChanged(ce);

		if (DataModelReceiver.dataModel.check(35))
		  DebugOutput.log(DataModelReceiver.dataModel, 35, "WbemTableModel: inside newRowsAdded: after stateChanged()");
            }
        }
    }

    
    public void rowsRemoved(TableModelEvent event) {
        if (isClosed) return;
        
        if (event == null) throw new IllegalArgumentException(
                   "rowsRemoved() - null parameter");
        
        rowCount = dataVector.size();
        fireTableChanged(event);
    }
    

    /**
     * remove the client view.
     */
    public void removeClientView(UserSession session, int senderId) {
        int sid = getClientSenderId(session);
        // The view is closed only when the caller's sender id matches the session's current one.
        if (sid == senderId) {
            if (DataModelReceiver.dataModel.check(15))
                DebugOutput.log(DataModelReceiver.dataModel, 15, "WbemTableModel: removed view for user "+session.getId()+" ModelId "+getModelId()+" SenderId "+senderId);
            view.closeView(session);
        }
    }


    /**
     * close the data model.
     */
    void resetAndClose() {
        if (DataModelReceiver.dataModel.check(15))
            DebugOutput.log(DataModelReceiver.dataModel, 15, "WbemTableModel: in resetAndClose: Close session "+session+" model "+dataModelNumber);
        close();
    }


    /**
     ** Called before starting update..after receiving pick list
     **/
    public final void startUpdate(boolean setBusyFlag) {
        if (isClosed) return;
        
        // Clearing the touched marks starts a new cycle: updateTableModel touches every row it
        // sees, and findDeleted removes the rest.
        rowCodes.resetTouched();
        // Rows appended after this point are announced together by notifyTableChanges.
        newRowStart = dataVector.size();
        fireTableChanged(new TableModelEvent(this, 0, 0,
                    TableModelEvent.HEADER_ROW, UPDATE_STARTED));
    }


    /**
     ** Called at the end of the update...after receiving pick list
     ** (or irregular update)
     **/
    public final void updateComplete() {
        if (DataModelReceiver.dataModel.check(15))
           DebugOutput.log(DataModelReceiver.dataModel, 15, "WbemTableModel: updateComplete: at "+System.currentTimeMillis());
        fireTableChanged(new TableModelEvent(this, 0, 0,
               TableModelEvent.HEADER_ROW, UPDATE_COMPLETED));
        tableReady = true;
    }
    

    /**
     ** Called for preparing the update arrived form update 
     **/
    public void preProcessRow(Vector rowData) {
    
        // Rows are only rewritten for view type 1; other view types keep the row exactly as
        // received.
        if (getViewTypeInt() != 1)
            return;
                    
    	// Merges the two address columns into the IP column: with A and B both present the IP
    	// column shows "A, B"; with only the IPX address it shows that address; with only the IP
    	// address it is left unchanged. Any failure here leaves the row as it was.
    	if (IPColumn >= 0 && IPXColumn >= 0) {
        	try {
        		String ipA = (String) rowData.elementAt(IPColumn);
        		String ipxA = (String) rowData.elementAt(IPXColumn);
        		
        		String conCattedAddr = null;
        		boolean changed = false;
        		
        		if ((ipA!=null && ipxA!=null)) {
        			conCattedAddr = new String(ipA+", "+ipxA);
        			changed = true;
        		}
        		else if (ipA!=null) {
        			conCattedAddr = ipA;
        		}
        		else if (ipxA!=null)	{
        			conCattedAddr = ipxA;
        			changed = true;
        		}
        		
        		if (changed)
            		rowData.setElementAt(conCattedAddr,IPColumn);
                
        	}catch (Exception e) { }
    	}
        if (DataModelReceiver.dataModel.check(25)) 
            DebugOutput.log(DataModelReceiver.dataModel, 25, "The VIEW TYPE : " + getViewType());
        
        if (ProductTypeColumn >= 0 &&   (getViewTypeInt() == 1))  {  
            Integer deviceType = (Integer)rowData.elementAt(ProductTypeColumn);
            if (DataModelReceiver.dataModel.check(25)) 
                DebugOutput.log(DataModelReceiver.dataModel, 25, "Device Type "+deviceType);
            final String ribNameLink = (String)rowData.elementAt(DeviceNameColumn);
            if (DataModelReceiver.dataModel.check(20)) {
                DebugOutput.log(DataModelReceiver.dataModel, 20, "The DEVICE NAME WAS : " + rowData.elementAt(DeviceNameColumn));
                DebugOutput.log(DataModelReceiver.dataModel, 20, "THE ASSOCIATED DEVICE NAME WAS : " + rowData.elementAt(AssociatedDeviceNameColumn));
                for (int i = 0; i < rowData.size(); i++) {
                    DebugOutput.log(DataModelReceiver.dataModel, 25, "Column "+i+" is : " + rowData.elementAt(i));
                }
            }

            // Missing associated device type and key default to 0, which matches neither 12 nor
            // 14.
            int assocDevType=0;
            String assocDevName = (String)rowData.elementAt(AssociatedDeviceNameColumn);
            Integer tmpInt = (Integer)rowData.elementAt(AssociatedDeviceTypeColumn);
            if (tmpInt != null)
                assocDevType = tmpInt.intValue();
                
            int assocDevKey = 0;
            tmpInt = (Integer)rowData.elementAt(AssociatedDeviceKeyColumn);
            if (tmpInt != null)
                assocDevKey = tmpInt.intValue();

            // A row with an associated device name gets a MgmtProcPanel in the device name column,
            // built from the original name, the associated device type, name and key, and enclName
            // as set by mergeRowData.
            if (assocDevName != null) {
                // We have an associated device so create a panel linking to it in the name column
                final MgmtProcPanel LinksPanel
                        = new MgmtProcPanel(ribNameLink, assocDevType, assocDevName, enclName, assocDevKey);

                rowData.setElementAt(LinksPanel, DeviceNameColumn);

                // For device type 14 the associated device status is cleared.
                if (deviceType.intValue() == 14)
                    rowData.setElementAt(null, MgmtProcStatusColumn);

            }

            // Don't display associatedDeviceStatus for anything but mgmt proc (type 12)
            if (MgmtProcStatusColumn > 0) {
                if(assocDevType != 12)
                    rowData.setElementAt(null, MgmtProcStatusColumn);
            }

            // devices of type 1 without a status get the "no status" value
            if (MgmtProcStatusColumn >= 0 && rowData.elementAt(MgmtProcStatusColumn) == null && deviceType.intValue() == 1) {
                // Type 1 devices with no associated device status show the NOSTATUS value instead
                // of an empty cell.
                rowData.setElementAt(new Integer(DeviceStatusType.NOSTATUS.getStatusValue()), MgmtProcStatusColumn);
            }

            // Type 1 devices with no value in these status columns get 0.
            if (PPAStatusColumn > 0) {
                final Object obj = rowData.get(PPAStatusColumn);
                if (obj == null && deviceType.intValue() == 1)
                    rowData.setElementAt(new Integer(0), PPAStatusColumn);
            }
            
            if (LockdownStatusColumn > 0) {
                final Object obj = rowData.get(LockdownStatusColumn);
                if (obj == null && deviceType.intValue() == 1)
                    rowData.setElementAt(new Integer(0), LockdownStatusColumn);
            }

        }
        
    }



/**
    *  mergeRowData - designed to save the enclosure name and the mgmt proc panel of the
    *                 marked associated devices
    *                 Makes all processing easier later...
    *
    *
    * Scenario 1: When Device A (server or bladeserver) is polled, if it has a mgmt proc
    *    it gets added to the table first... Later Device B (enclosure) gets added.
    *    Enclosure mgmt proc panel gets added. Then this routine will save off enclosure name
    *    in enclName and set the proper enclosure field in the MgmtProcPanel (saved off above).
    *
    * Scenario 2: When an enclosure is polled first, mgmt proc panel gets added and data row
    *    added. Purpose of this routine is to intercept the next row of data coming in and
    *    saving the enclosure name in enclName so the new row (which will replace the old row)
    *    gets it.
    *
    *
    *  returns: true if new row is to replace old row - otherwise false
*/
    private boolean mergeRowData(Vector rowData, Vector oldRowData) {
        // found stays true only when the associated device type column exists and both rows have a
        // value there; otherwise nothing is merged and false is returned.
        int             rowDataAssocDevType =0;
        int             oldRowDataAssocDevType =0;
        boolean         found = true;
        boolean         replaceRow = false;

        
        // get the associated device types of the devices represented by the new and old rows
        if (AssociatedDeviceTypeColumn >= 0) {
            Integer tmpDevTypeInt = (Integer)rowData.elementAt(AssociatedDeviceTypeColumn);
            if(tmpDevTypeInt != null)
                rowDataAssocDevType =  tmpDevTypeInt.intValue();
            else
                found = false;

            tmpDevTypeInt = (Integer)oldRowData.elementAt(AssociatedDeviceTypeColumn);
            if(tmpDevTypeInt != null)
                oldRowDataAssocDevType = tmpDevTypeInt.intValue();
            else
                found = false;

         } else {
            found = false;
         }
        
        if(found) {
            // new row's associated device is a mgmt proc (12) while the old row's is an
            // enclosure (14): keep the enclosure name and replace the old row.
            if(rowDataAssocDevType == 12 && 
               oldRowDataAssocDevType == 14) {

               // New row names a mgmt proc (12) and old row names an enclosure (14): the enclosure
               // name is kept from the old row and the new row replaces it.
               enclName = (String)oldRowData.elementAt(AssociatedDeviceNameColumn);

                // we're marking the row for replacing
                replaceRow = true;
            }
            else if(oldRowDataAssocDevType == 12 &&
                    rowDataAssocDevType == 14) {
                // The row just received names the enclosure and the old row's panel
                // represents its mgmt proc....
                enclName = (String)rowData.elementAt(AssociatedDeviceNameColumn);
                                            
                // New row names the enclosure (14) and old row a mgmt proc (12): the old row
                // stays, and its panel gets the enclosure name.
                final MgmtProcPanel linksPanel = (MgmtProcPanel)oldRowData.elementAt(DeviceNameColumn);

                if(linksPanel != null) {

                    if (DataModelReceiver.dataModel.check(25))
                        DebugOutput.log(DataModelReceiver.dataModel, 25, "WbemTableModel.mergeRowData - setting enclosure Name");

                    linksPanel.setEnclosureName(enclName);
                }
                
            }


                            
            // The old row's name column is expected to hold the MgmtProcPanel that preProcessRow
            // put there.
            final MgmtProcPanel linksPanel = (MgmtProcPanel)oldRowData.elementAt(DeviceNameColumn);

            if(linksPanel != null) {                                                                  
                // keep the old panel in step with the associated device name and key of the new row
                final String oldAssocDevName = (String)oldRowData.elementAt(AssociatedDeviceNameColumn);
                final String newAssocDevName = (String)rowData.elementAt(AssociatedDeviceNameColumn);
                if(oldAssocDevName == null ? newAssocDevName != null : !oldAssocDevName.equals(newAssocDevName)) {
                    // assoc dev name changed..set the device info in the panel
                    linksPanel.setAssocDevName(newAssocDevName);
                    
                    if (DataModelReceiver.dataModel.check(25))
                       DebugOutput.log(DataModelReceiver.dataModel, 25, "WbemTableModel.mergeRowData - assoc dev name changed - oldname: " + oldAssocDevName +" - newname: "+ newAssocDevName);
                }                

                // Both rows must have a non-null associated device key here, since the values are
                // unboxed.
                final int oldAssocDevKey = ((Integer)oldRowData.elementAt(AssociatedDeviceKeyColumn)).intValue();
                final int newAssocDevKey = ((Integer)rowData.elementAt(AssociatedDeviceKeyColumn)).intValue();
                if(oldAssocDevKey != newAssocDevKey) {
                    // assoc dev key changed..set the device info in the panel
                    linksPanel.setAssocDevKey(newAssocDevKey);
                    
                    if (DataModelReceiver.dataModel.check(25))
                       DebugOutput.log(DataModelReceiver.dataModel, 25, "WbemTableModel.mergeRowData - assoc dev key changed - oldkey: " + oldAssocDevKey +" - newkey: "+ newAssocDevKey);
                }                

            }
        }

        if (DataModelReceiver.dataModel.check(25)) {
            final String deviceName = (String)rowData.elementAt(DeviceNameColumn);
            DebugOutput.log(DataModelReceiver.dataModel, 25, "WbemTableModel.mergeRowData - deviceName: " + deviceName +" oldRowDataAssocDevType: "+ oldRowDataAssocDevType + " rowDataAssocDevType: "+rowDataAssocDevType+" enclName: "+enclName);
        }
        
        return replaceRow;
    }

    
    /**
     * updateTableModel()
     *
     * Adds the row with the given id, or replaces or merges it into the
     * existing row with that id.
     **/
    public final synchronized void updateTableModel(int rowId, Vector rowData) {

        // this is any enclosure name we may need to set into a MgmtProcPanel
        enclName = null;

        if (DataModelReceiver.dataModel.check(35))
          DebugOutput.log(DataModelReceiver.dataModel, 35, "WbemTableModel: Enter updateTableModel");
        if (isClosed) return;
        
        // A null row becomes an empty row; otherwise the incoming row's size becomes the model's
        // column count.
        if (rowData == null) {
            rowData = new Vector(columnCount);
        } else columnCount = rowData.size();

        try
        {
        // find position and mark it touched
            int dataRowPos = findRow(rowId);
  
            if (dataRowPos != -1) {
                // Row in the table... Check if it needs to be replace vs overlayed.
                rowCodes.touchElementAt(dataRowPos);
                Vector oldRowData = (Vector) dataVector.elementAt(dataRowPos);
                if (DataModelReceiver.dataModel.check(20)) DebugOutput.log(DataModelReceiver.dataModel, 20, "WbemTableModel:"+name+" NoticeId "+oldRowData.elementAt(0)+"/"+rowData.elementAt(0));

                // do a diff of time to see if we need to update the row
                if (compareTime(rowData, oldRowData) > 0) {
                    if (DataModelReceiver.dataModel.check(25))
                        DebugOutput.log(DataModelReceiver.dataModel, 25, "WbemTableModel:"+name+" modified rowId:"+rowId);

                    // A changed timestamp replaces the whole row without merging, so enclName
                    // stays null for this row.
                    changeRow(rowData, dataRowPos);
                    oldRowData.removeAllElements();
                    oldRowData = null;
                    // Discard the oldRowData and use the new.
                    
                    preProcessRow(rowData);
                }
                else {
                    // mergeRowData must run before preProcessRow. It reads the old row's
                    // MgmtProcPanel and the new row's raw associated device fields, and it sets
                    // enclName, which preProcessRow then passes into any new MgmtProcPanel.
                    boolean replaceRow = mergeRowData(rowData, oldRowData);

                    preProcessRow(rowData);

                    if (replaceRow) {
                        changeRow(rowData, dataRowPos);
                        oldRowData.removeAllElements();
                        oldRowData = null;
                    }
                    else {
                        if (DataModelReceiver.dataModel.check(20))
                            DebugOutput.log(DataModelReceiver.dataModel, 25, "WbemTableModel:"+name+" unmodified rowId:"+rowId);

                        // The old row is kept as it is; any panel changes mergeRowData made to it
                        // in place are not announced with a change event.
                        rowData.removeAllElements();
                        rowData = null;
                    }                    
                }
            }
            else {
                preProcessRow(rowData);
                if (DataModelReceiver.dataModel.check(20))
                    DebugOutput.log(DataModelReceiver.dataModel, 30, "WbemTableModel:"+name +" added rowId:"+rowId+" cols "+rowData.size());

                // Add at the end; listeners hear of it through notifyTableChanges
                dataRowPos = rowCodes.addElement(rowId);
                // Touching the new row keeps findDeleted from removing it in the same update
                // cycle.
                rowCodes.touchElementAt(dataRowPos);
                if (rowData.size() == 0) {
                    if (DataModelReceiver.dataModel.check(10))
                        DebugOutput.log(DataModelReceiver.dataModel, 10, "Note: Added rows zero len "+rowData.size());
                }
                dataVector.addElement(rowData);
            }
        }
        catch (Exception ex) {
            // Any failure stops handling of this row at the step it reached; earlier changes to
            // the vectors stay.
            ex.printStackTrace();
        }
        DebugOutput.log(DataModelReceiver.dataModel, 35, "WbemTableModel: Exit updateTableModel");

    }


    /**
     * Returns 1 if any byte differs in the last timeColumnCount columns of the two rows, otherwise
     * 0, and stops at the first difference. These columns are read as byte arrays, and only the
     * length of row1's array is walked. With 10 columns and timeColumnCount 2, only columns 8 and
     * 9 are compared.
     */
    private int compareTime(Vector row1, Vector row2) {
        int unmatched = 0;
        // The timestamp columns are taken to be the trailing ones; this relies on
        // locateNeededColsInTable having counted how many column names contain "timestamp".
        int timeStampColumn = row1.size() - timeColumnCount;
        for (int i=timeStampColumn; i<row1.size() && unmatched == 0; i++) {
            byte[] array1 = (byte[])row1.elementAt(i);
            byte[] array2 = (byte[])row2.elementAt(i);
            for (int j=0; j<array1.length; j++) {
                if (array1[j] != array2[j]) {
                    unmatched = 1;
                    break;
                }
            }
        }
        return unmatched;
    }
    
    
    /**
     ** Called at the end of the update...after receiving pick list
     ** (or irregular update)
     **/
    public synchronized void notifyTableChanges() {
        // Example: with newRowStart 40 and 45 rows, one INSERT event covers rows 40 to 44; if
        // nothing was appended, no event fires.
        if (isClosed) return;
            
        // Update the table from first new row to the end
        if (dataVector.size() > newRowStart)
            newRowsAdded(new TableModelEvent(this, newRowStart, dataVector.size()-1,
                          TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
    }


    /**
     * Any row not touched since startUpdate is taken as deleted. Keys are collected first and rows
     * are removed afterwards, so the scan is not disturbed by shifting positions.
     */
    public final synchronized void findDeleted() {
        Integer rowKey;
        Vector removeList = null;
        if (DataModelReceiver.dataModel.check(20))
  		   DebugOutput.log(DataModelReceiver.dataModel, 30, "WbemTableModel:"+name+" looking for deleted items");
        int row = 0;
        int maxRowPos = rowCodes.size();
        try {
            for (row=0; row<maxRowPos; row++) {
                if (rowCodes.isTouched(row) == false) {
                    if (removeList == null) removeList = new Vector(50);
                    removeList.addElement(new Integer(rowCodes.elementAt(row)));
                }
            }
        } catch (Exception ex) {
            if (DataModelReceiver.dataModel.check(3)) {
                ex.printStackTrace();
                DebugOutput.log(DataModelReceiver.dataModel, 3, "POS was at "+row+" of max "+maxRowPos);
                DebugOutput.log(DataModelReceiver.dataModel, 10, rowCodes.toString());
            }
        }
        
        // each key is looked up again since removing rows shifts the positions
        if (removeList != null) {
            Enumeration e2 = removeList.elements();
            while (e2.hasMoreElements()) {
                rowKey = (Integer)e2.nextElement();
                row = rowCodes.indexOf(rowKey.intValue());
                if (row != -1) {
                    removeRow(row);
                }
            }
            removeList = null;
        }
    }


    public final boolean testInTable(int rowCode) {
        int pos = rowCodes.indexOf(rowCode);
        if (pos != -1) {
            return true;
        }
        return false;
    }


    /**
     * -1 means the key is not in the table, or the model is closed.
     */
    protected final int findRow(int rowCode) {
        if (isClosed) return -1;
            
        return rowCodes.indexOf(rowCode);
    }

    
    /**
     ** Does nothing; column classes are not computed.
     **/
    public final void computeColumnClasses() {}

    
    
    public final String getViewType() { return viewType; }

    public final void setViewType(String viewType) {
        this.viewType = viewType;
        // The integer form is cached because preProcessRow checks it for every row.
        viewTypeInt =  FilterApi.getViewType(viewType);
    }
    
    public final int getViewTypeInt() { 
        return viewTypeInt; 
    }
    
    public final TableColumnModel getColumnModel(WbemViewModel viewModel, int viewMode) {
        // Mode 3 drops the cached details model and uses no column model at all.
        if (viewMode == 3) {
            detailsColumnModel = null;
            return null;
        }
        else if (viewMode == 2 || viewMode == 4) {
            // Modes 2 and 4 share the icon model; every other mode uses the details model. Both
            // are built once and then reused.
            if (iconsColumnModel != null)
                return iconsColumnModel;
            else
            return getIconColModel(viewModel);
        }
        else {
            if (detailsColumnModel != null)
                return detailsColumnModel;
            else
            return getDetailColModel(viewModel);
        }
    }

    
    public final TableColumnModel  getIconColModel(WbemViewModel viewModel) {
        if (columnClassesSet == false) computeColumnClasses();
    
        iconsColumnModel = new DefaultTableColumnModel();
        iconsColumnModel.setColumnSelectionAllowed(true);

        // Each icon column gets its own renderer instance, all headed "Device".
        for(int i = 0; i < numColsForIconView; i++)
        {
            TableColumn c = new TableColumn(i);
            c.setHeaderValue("Device");
            DeviceIconViewRenderer rend = new DeviceIconViewRenderer();
            rend.setViewModel(viewModel);
            rend.setTableModel(this);

            TableCellRenderer tcr = (TableCellRenderer)rend;
            c.setCellRenderer(tcr);
            c.setPreferredWidth(50);
            iconsColumnModel.addColumn(c);

        }
    return iconsColumnModel;
    }
    
    public final TableColumnModel  getDetailColModel(WbemViewModel viewModel) {
        if (columnClassesSet == false) computeColumnClasses();
    
        detailsColumnModel = new DefaultTableColumnModel();
        detailsColumnModel.setColumnSelectionAllowed(false);

        TableColumn c;
        ColumnDataObject o;
        Object rend;
    
                                       
        Enumeration e = columnsInfo.elements();
        while (e.hasMoreElements()) {
            o = (ColumnDataObject) e.nextElement();
            // Only columns both visible and not hidden by the user are shown. The model index
            // stays the column's actual position, so hidden columns keep their data slots.
            if (o.getIsColVisible() && !o.getIsUserHidden()) {
                
                c = new TableColumn(o.getActColPosition());
                c.setHeaderValue(o);
                ColHeaderRenderer headerRend = null;

                if (o.getColHdrRendererClass() != null) {
                    try {
                        rend = Class.forName(o.getColHdrRendererClass()).newInstance();
                        if (!(rend instanceof ColHeaderRenderer)) {
                            rend = null;
                            System.out.println("header render is not correct cubclass ");
                        } else 
                           headerRend = (ColHeaderRenderer)rend;
                    } catch (Exception except) {
                        System.out.println("No header renderer found for "+o.getCellRenderer());
                    }
                }
                // The default header renderer is used when no class is named, the class fails to
                // load, or it is not a ColHeaderRenderer.
                if (headerRend == null)
                   headerRend = new ColHeaderRenderer(); 
                headerRend.setViewModel(viewModel);
                c.setHeaderRenderer(headerRend);     
                    
                // If the named cell renderer cannot be created, the column keeps the table's
                // default renderer.
                if (o.getCellRenderer() != null && o.getCellRenderer().length() > 0) {
                    try {
                        rend = Class.forName(o.getCellRenderer()).newInstance();
                        if (rend instanceof TableCellRenderer) {
                            if (rend instanceof WbemTableCellRenderer){
                                ((WbemTableCellRenderer)rend).setViewModel(viewModel);
                                ((WbemTableCellRenderer)rend).setColumnDataObject(o);
                            }
                            TableCellRenderer tcr = (TableCellRenderer)rend;
                            c.setCellRenderer(tcr);
                        }
                    } catch (Exception except) {
                        System.out.println("No renderer found for "+o.getCellRenderer());
                    }
                }

                if (o.getPreferredWidth() > 0) {
                    // The minimum is kept just below the preferred width. With Swing's default
                    // minimum of 15 and a preferred width of 10, the minimum becomes 9.
                    if(c.getMinWidth() > o.getPreferredWidth())
                        c.setMinWidth(o.getPreferredWidth() -1);
                    c.setPreferredWidth(o.getPreferredWidth());
                    c.setResizable(true);
                    
                    // the maxwidth SHOULD be > 0. this is a safety first thing
                    if (o.getMaxWidth() > 0)
                        c.setMaxWidth(o.getMaxWidth());
                }
                detailsColumnModel.addColumn(c);
            }
        }
    return detailsColumnModel;
    } // returns the default column model for this table

    // rethrows any throwable unchanged, checked ones included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the cast is unchecked and any
        // throwable escapes as is; the return type only lets callers write "throw".
        throw (T) thrown;
    }

}
