/*
 * Acts as the Swing table model between a WbemTableModel data source and an XeJTable view: it
 * copies the source rows into an array, sorts that array by one column, and serves rows to the
 * view from it. The inner MTListener drives the work: on an update-complete event it recopies
 * rows, shows the table and calls resortTable. resortTable either defers through a shared MTTimer
 * or starts a SorterThread, whose sortWork sorts, notifies the view, restores the saved selection
 * and rebuilds the per-status counter labels. indexLock guards the row arrays and the saved
 * selection, and addMapleTableHeaderMouseListener must attach the view before any sort can run.
 */
package compaq.ui.View.TableView;

import compaq.Utility.DebugOutput;
import compaq.Utility.ObjectArraySorter;
import compaq.datamodel.WbemTableModel;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.View.StatusColorModel;
import compaq.ui.View.WbemViewLoader;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.baseapplet.SwingWorker;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * model for JTable, the wbemTableModel supplies the data.
 *  it sorts it, and maintains some information.
 */
public class MapleTableSorter extends AbstractTableModel implements MTTimed
{

    /**
     * Row vectors copied from the source model in source order by resetIndexList and then
     * reordered in place by qSort.
     */
    Vector indexList[] = null;
    /**
     * The array that getRow serves first; after a sort it is the same array as indexList, and
     * resetIndexList sets it only while it is null, so the view keeps the previous order until the
     * next sort publishes.
     */
    Vector sortedList[] = null;
    /**
     * Held while indexList is replaced or sorted and while the saved selection ids are built or
     * matched, so those steps do not interleave.
     */
    Object indexLock = new Object();
    boolean ascending = true;

    private WbemTableModel wbmTableModel;
    MapleTable mt;
    /**
     * Model column index used for sorting; -1 means none is chosen yet, and resortTable then picks
     * the first visible column.
     */
    int columnMark = -1;
    boolean ascendingMark = true;
    protected XeJTable tableView;
    /**
     * Count of plain change events forwarded since the last sort; tickExpired compares it with
     * pQueueCounter, the value seen at the previous tick, to detect when updates have stopped.
     */
    private int queueCounter = 0;
    private int pQueueCounter = 0;
    private final static int MIN_COUNT = 49;
    /**
     * Delays in seconds for resortTable: zero sorts at once, a positive value goes through the
     * timer.
     */
    public final static int NORM_WAIT_SECS = 30;
    public final static int NO_WAIT_SECS = 0;
    public final static int PAUSE_WAIT_SECS = 1;
    /**
     * Flags for setSortColumn: NORMAL toggles the direction when the same column is chosen again,
     * the other two force it.
     */
    public static final int SORT_ORDER_NORMAL = 0;
    public static final int SORT_ORDER_ASCENDING = 1;
    public static final int SORT_ORDER_DESCENDING = 2;
    private boolean firstPass = true;
    /**
     * Column and direction captured by doingTheSort and read back by the no-argument sortWork that
     * the worker runs.
     */
    private int clickedColumn = 0;
    private boolean sortingOrder = ascendingMark;
    /**
     * Containers reused for every counter rebuild; both are cleared at the start of each rebuild.
     */
    private Hashtable icHashtable = null;
    private Vector icVector = null;
    private StatusColorModel scModel = null;
    private JLabel hLabel = null;
    private JLabel tLabel = null;
    /**
     * Set false while a status message is issued and true afterwards; waitFunction polls it before
     * a sort starts.
     */
    private boolean textDisplayed = false;
    /**
     * Created lazily by resortTable on the first positive delay; later delays only move its
     * timeout.
     */
    private MTTimer timerThread = null;
    /**
     * True once mt.displayCenterTable reports the table shown; counter labels are pushed only
     * then, and a reload event resets it.
     */
    private boolean tableDisplayed = false;
    /**
     * Number of SorterThread workers constructed but not yet finished.
     */
    private int SorterPending = 0;
    private MTListener myMtListener = null;
    private int[] selectedIndices = null;
    /**
     * Selection saved as the values of column 0 of each selected row, so it can be found again
     * after rows move.
     */
    private Integer[] selectedbyNoticeId;
    /**
     * Makes tickExpired resort on every tick until the first sort has been launched.
     */
    private boolean neverSorted = true;
    private Random myRand = new Random();
    private noticeIdComparer myNoticeIdCompare;
    MouseAdapter mapleMouseListener = null;
    ListSelectionListener mapleSelectListener = null;
    private int viewId;
    /**
     * Set by destroy; the display, counting, selection and sort-completion steps check it and
     * stop.
     */
    private boolean shutDown = false;



    /**
     * The assumption is that the data model is not ready, we have to wait until after the
     *  table is  loaded..
     */
    public MapleTableSorter(MapleTable mt, int theViewId)
    {
        super();
        this.mt = mt;
        viewId = theViewId;
        tableDisplayed = false;
        // The source model is taken from mt here, so mt must already hold it when the sorter is
        // built.
        wbmTableModel = mt.getWbemTableModel();
        myMtListener = new MTListener();
        // Update-start, update-complete and reload events from the source reach this sorter only
        // through this listener.
        wbmTableModel.addTableModelListener(myMtListener);
        setColsToSave();
        scModel = new StatusColorModel();
        // The header label text depends on whether mt shows devices or events.
        if( mt.getIsDeviceView() )
            hLabel = new JLabel(msgTableView.getString(msgTableView.TABLEVIEW_DEVICE, mt.topViewer.language), SwingConstants.CENTER);
        else
            hLabel = new JLabel(msgTableView.getString(msgTableView.TABLEVIEW_EVENT, mt.topViewer.language), SwingConstants.CENTER);

        tLabel = new JLabel(msgTableView.getString(msgTableView.TABLEVIEW_TOTAL, mt.topViewer.language), SwingConstants.CENTER);
        icHashtable = new Hashtable(1);
        icVector = new Vector(1);
        myNoticeIdCompare = new noticeIdComparer();
    }
    
    private void setColsToSave() {
    }

    /**
     * Sets shutDown first so that work already running stops at its next check, then removes the
     * listeners while tableView is still set, and only then drops the references.
     */
    public void destroy() {                
    	DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 5, 
    			"finalize MapleTableSorter "); 
    	shutDown = true;
    	indexList = null;
    	if (wbmTableModel != null) {
    		 wbmTableModel.removeTableModelListener(myMtListener);
    	}
    	  if ((tableView != null) && (mapleMouseListener != null))
          {
              JTableHeader tempHeader = tableView.getTableHeader();
              tempHeader.removeMouseListener(mapleMouseListener);
          }
          if ((tableView != null) && (mapleSelectListener != null))
          {
              ListSelectionModel tempModel = tableView.getSelectionModel();
              tempModel.removeListSelectionListener(mapleSelectListener);
          }
          wbmTableModel = null;
          mt = null;
          tableView = null;
          icHashtable = null;
          icVector = null;
          scModel = null;
          hLabel = null;
          tLabel = null;
          timerThread = null;
          myMtListener = null;
          sortedList = null;
      }

    /**
     * Copies every source row into a fresh indexList under the lock. If the source shrinks during
     * the copy, getRow throws and indexList becomes null, which sortWork and checkModel treat as
     * not ready and retry later.
     */
    public void resetIndexList()
    {
        synchronized(indexLock){
            int rowCount = wbmTableModel.getRowCount();
            indexList = new Vector[rowCount];
            try {
            	for (int i = 0; i < rowCount; i++)
                {
                    indexList[i] = wbmTableModel.getRow(i);
                    if( WbemViewLoader.theDebugSetting.check(5) && 
                    		wbmTableModel.getRow(i).size() == 0 )
                    	DebugOutput.log(WbemViewLoader.theDebugSetting, 5, 
                    			"WARNINGING IN RESET IDX, NO DATA... tot= "+ wbmTableModel.getRowCount() +
                    					" pos " + i  );
                }
            }
            catch( ArrayIndexOutOfBoundsException oex ) {
            	DebugOutput.log(WbemViewLoader.theDebugSetting, 5, 
            			"Got reset index w/ out of bounds");
            	indexList = null;
            }
                
            // Only the first load adopts the unsorted copy for display; later copies stay hidden
            // until a sort finishes.
            if (sortedList == null)
                sortedList = indexList;
        }
    }

    /**
     * Turns the view's selected row positions into column-0 values of the displayed rows so the
     * selection can survive reordering. The selection listener calls it on every change, and
     * prepareForViewTypeChange calls it once. A selected index at or beyond the displayed count
     * leaves a null slot.
     */
    private void getSelectedItemsInfo()
    {
        DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 15, 
        		"Saving Selected Items");
        if ((tableView == null) || (tableView.getRowCount() <= 0)) {
        	DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 5, 
            		"MapleTableSorter.getSelected NO table");
            selectedbyNoticeId = null;
            return;
        }
        selectedIndices = tableView.getSelectedRows();
        if( (selectedIndices == null) ||  (selectedIndices.length <= 0) ) {
            DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 15, 
            		"MapleTableSorter.getSelected NO selected items");
            selectedbyNoticeId = null;
            return;
        }
        synchronized(indexLock){
            selectedbyNoticeId = new Integer[selectedIndices.length];
            for (int i = 0; i < selectedIndices.length; i++ ) {
                if (selectedIndices[i] < getDisplayedRowCount()) {
                    try{
                        Vector v = getRow(selectedIndices[i]);
                        // Assumes column 0 of every row holds an Integer id.
                        selectedbyNoticeId[i] = (Integer) v.elementAt(0);
                        if( WbemViewLoader.theDebugSetting.check(10) )
                    			DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 20, 
                    					"Have notice ID " + selectedbyNoticeId[i] + " selected at " +
                    					selectedIndices[i] + " detail " + getRow(selectedIndices[i]) );
                        
                    }
                    catch( ArrayIndexOutOfBoundsException iex ) {
                    	System.out.println("get sel error " + iex);
                    	DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 5, 
                    			"Warning got out of bounds while get selected process");
                        // On a bounds error the whole saved selection is dropped rather than kept
                        // partly filled.
                        selectedbyNoticeId = null;
                        return;
                    }
                }
                
            }
        }
    }

    public void prepareForViewTypeChange()
    {
        // The listener comes off before saving, so selection changes during the switch cannot
        // overwrite the saved ids; it is re-added only in the finally block of
        // setSelectedItemsInfo.
        ListSelectionModel tempModel = tableView.getSelectionModel();
        tempModel.removeListSelectionListener(mapleSelectListener);
        getSelectedItemsInfo();
    }

    /**
     * A whole-table TableModelEvent makes JTable clear its selection, which would fire the
     * selection listener and save an empty selection. The listener is detached first, and
     * setSelectedItemsInfo restores the saved ids and re-attaches it.
     */
    public void sendTableModelUpdate()
    {
        if(( tableView != null ) && (!shutDown) ) {
            ListSelectionModel tempModel = tableView.getSelectionModel();
            tempModel.removeListSelectionListener(mapleSelectListener);
            tableView.tableChanged(new TableModelEvent(this));
            setSelectedItemsInfo(false);
            setColsToSave();
        }
    }

    /**
     * Replaces the saved selection with one id and restores it with scrolling, so the matching row
     * is selected and brought into view.
     */
    protected void setCurrentSelectedNotice(Integer nid)
    {
        synchronized(indexLock){
            selectedbyNoticeId = new Integer[1];
            selectedbyNoticeId[0] = nid;
        }
        setSelectedItemsInfo(true);
    }

    /**
     * Sorts the saved ids ascending, then checks each displayed row's id against them with a
     * halving search between lastLow and lastHi. Matching rows are merged into runs of consecutive
     * row indexes, and each run is added with one addRowSelectionInterval call. For matches at
     * rows 2, 3, 4 and 7, the run 2-4 is added when row 7 is seen, and 7-7 is added after the
     * loop.
     */
    private void setSelectedItemsInfo(boolean scrollToFirst)
    {
        int firstRow = -1;
        if( (tableView != null) && (!shutDown )) {
            try
            {
                ListSelectionModel tempModel = tableView.getSelectionModel();
                tempModel.removeListSelectionListener(mapleSelectListener);
                // If the row copy is stale, the selection is cleared instead, and checkModel has
                // already scheduled a resort.
                if (checkModel()) {
                    int curNIdVal;
            	    int pos;
            	    int lastPos;
            	    Integer curNId;
            	    int count = 0;
                    int lastLow;
                    int lastHi;
                    boolean selectDone;
                    java.util.Vector v;
                    int prevStart= -1;
                    int prevLast= -1;
                    synchronized(indexLock){
                        // This return is inside the try, so the finally block still re-attaches
                        // the selection listener.
                        if ((selectedbyNoticeId == null) || (selectedbyNoticeId.length == 0))
                        {
                            tableView.clearSelection();
                            DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 15, 
                            		"MapleTableSorter.reset NO selected items");
                            return;
                        }
                        DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 15,
                                    "MapleTableSorter.reset selected items " + selectedbyNoticeId.length);
            
            		    selectedIndices = new int[selectedbyNoticeId.length];
            		    int rowCount = getDisplayedRowCount();
            		    selectDone = false;
            		    ObjectArraySorter nidSorter = new ObjectArraySorter(selectedbyNoticeId, 
            		    		myNoticeIdCompare );
            		    nidSorter.quickSort();
            		    selectedbyNoticeId = (Integer[]) nidSorter.getSortedArray();
            		    tableView.clearSelection();
            		    // binary search of each displayed row's notice id in the sorted selection
            		    for( int j = 0; j < rowCount; j++ ) {
            			       	v = getRow(j);
            			       	curNId = (Integer) v.elementAt(0);
            			       	curNIdVal = curNId.intValue();
            					// Example with ids 10, 20, 30, 40 and a row id of 15: pos 2 (30)
            					// is too high, so pos becomes 1; 20 is still too high, so pos
            					// becomes 0; 10 is too low, so pos becomes 1 again; lastHi already
            					// equals 1, so the search stops without a match.
            					pos = selectedbyNoticeId.length/2;
            					lastPos = 0;
            					lastLow = 0;
            					lastHi = selectedbyNoticeId.length;
            					// count stops further searching once every saved id has been
            					// matched.
            					while((pos >= 0) && ( pos < selectedbyNoticeId.length)
            							&&
            							( count < selectedbyNoticeId.length)) {
        					    if( selectedbyNoticeId == null ) {
        					    	DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 6, 
            						"Have null array ");
        					    	break;
        					    }
        					    if( selectedbyNoticeId[pos] == null ) {
        					    	DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 6, 
            						"Have null array item " + pos +
            						" size is " + selectedbyNoticeId.length + " j " + j);
        					    	break;
        					    }
        					    if( curNId == null ){
        					    	DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 6, 
            						"Have null notice ");
        					    	break;
        					    }
            						lastPos = pos;
            						try {
            						if( selectedbyNoticeId[pos].intValue() == curNIdVal ) {
            							if( firstRow == -1 )
                        			       	firstRow = j;
            							if( WbemViewLoader.theDebugSetting.check(20) )
                                			DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 20, 
                                					"found match " + selectedbyNoticeId[pos] + " at " + j);
                        		       	// firstRow keeps the smallest matching row index, which is
                        		       	// the row scrolled to when scrollToFirst is set.
                        		       	selectedIndices[count] = j;
                        		       	count++;
                        		       	selectDone = false;
                            			if( prevStart == -1 ) {
                            				prevStart = j;
                            				prevLast = j;
                            			}
                            			else if( prevLast != j -1 ) {
                            				if( WbemViewLoader.theDebugSetting.check(20) )
                                    			DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 20, 
                                    				"Restore sel items start " + prevStart + " last " + prevLast);
                            				tableView.addRowSelectionInterval(prevStart, prevLast);
                            				prevStart = j;
                            				prevLast = j;
                            			}
                            			else 
                            				prevLast = j;
                        		       	break;
            						}
            						else if( selectedbyNoticeId[pos].intValue() > curNIdVal ) {
            							if( lastHi == pos )
            								break;
            							lastHi = pos;
            							pos = pos - (((pos - lastLow + 1)/2));
            						}
            						else {
            							if( lastLow == pos )
            								break;
            							lastLow = pos;
            							pos = pos + (((lastHi - pos +1)/2));
            						}
            						}
            						catch( Exception iex ) {
        							    	DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 5, 
            								"Restore selection error: " + iex);
        							    	iex.printStackTrace();
        							    }
            						// Stops when a step left pos unchanged, which would otherwise
            						// repeat the same comparison forever.
            						if( pos == lastPos )
        							    break;						
            					}
            		    }
                	}
                    //end of costly way to find matches
                    if (( prevLast != -1 ) && (prevStart != -1)) {
                    	if( WbemViewLoader.theDebugSetting.check(20) )
                    		DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 20, 
                    			"done sel, prev start " + prevStart + " last " + prevLast);
                    	// A run is added inside the loop only when a gap follows it, so the last
                    	// open run is added here.
                    	tableView.addRowSelectionInterval(prevStart, prevLast);
                    }
                }
                else {
                	DebugOutput.log(WbemViewLoader.theDebugSetting, 5, 
                		"MapleTableSorter could not reset selected items, update came at saem time");
                	tableView.clearSelection();
                }
            }
            catch (Exception e)
            {
            }
            finally 
            {
                // Runs on every exit from the try, including the empty-selection return and
                // swallowed exceptions, so the listener is always re-attached.
                ListSelectionModel tempModel = tableView.getSelectionModel();
                tempModel.addListSelectionListener(mapleSelectListener);
            }
            if (scrollToFirst && (firstRow != -1))
            {
                Rectangle r1 = tableView.getCellRect(firstRow, 0, true);
                tableView.scrollRectToVisible(r1);
            }
        }
    }

    private void updateTableView()
    {
        // Full refresh of the view followed by a rebuild of the counter panel.
        tableView.tableChanged(new TableModelEvent(this));
        tableItemDisplayWork();
    }

    /**
     * Builds the counter panel list (the header label, one label per status value, then a total
     * label), pushes it to mt, and reports the source row count. It does nothing until
     * tableDisplayed is true.
     */
    private void tableItemDisplayWork()
    {
        if( shutDown) 
            return;
        Hashtable ht = setItemCounts();
        Vector v = icVector;
        v.removeAllElements();
        WbemPanel wp = null;
        Integer key = null;
        MTSCounter value = null;
        JLabel jl = null;
        if (mt != null)
        {
        	DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 10, 
        			"MapleTableSorter.tableItemDisplayWork. Table ready " + tableDisplayed +
            		" at " + System.currentTimeMillis());
            if (tableDisplayed) {
            	int totalCount = 0;
	            v.addElement(getHeaderLabel());
	            // Hashtable enumeration order is not sorted, so the status labels may appear in
	            // any order.
	            for (Enumeration e = ht.keys(); e.hasMoreElements();)
	            {
	                key = (Integer) e.nextElement();
	                value = (MTSCounter)ht.get(key);
	                // The total is the sum of the counters, so rows whose status could not be read
	                // are not included.
	                totalCount += value.getCount();
	                v.addElement(value.getLabel());
	            }
	            v.addElement(getTotalLabel(totalCount));
	            mt.displayCounterPanel(v);
	            if( wbmTableModel != null )
	            	mt.displayResultTable(wbmTableModel.getRowCount());
            }
        }
    }

    private JLabel getHeaderLabel()
    {
        return hLabel;
    }

    /**
     * Recreates the label if it is null, then sets its text to the localized total prefix followed
     * by the number, for example the prefix plus "42".
     */
    private JLabel getTotalLabel(int totalCount)
    {
        if (tLabel == null)
        {
            tLabel = new JLabel(msgTableView.getString(msgTableView.TABLEVIEW_TOTAL, mt.topViewer.language), SwingConstants.CENTER);
        }
        tLabel.setText(msgTableView.getString(msgTableView.TABLEVIEW_TOTAL, mt.topViewer.language) + totalCount);
        return tLabel;
    }

    /**
     * Counts the displayed rows per value of the overall-status column, or of the event-severity
     * column when there is no overall-status column. If neither exists, the cleared table is
     * returned empty. A row whose cell is not an Integer, or is null (Hashtable rejects null
     * keys), throws, is logged and is skipped.
     */
    private Hashtable setItemCounts()
    {
        if ((icHashtable == null) || (shutDown))
            return null;
        int tCount = getDisplayedRowCount();
        MTSCounter tHolder = null;
        Integer tSource = null;
        int countPerItemType = 0;
        Hashtable ht = icHashtable;
        ht.clear();
        DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 15, 
        		"Set status Cnts " + tCount);
        int statusCol = -1;
        if( wbmTableModel.getOverallStatusColumn() != -1 )
        	statusCol = wbmTableModel.getOverallStatusColumn();
        else if (wbmTableModel.getEventSeverityColumn() != -1 )
        	statusCol = wbmTableModel.getEventSeverityColumn();
        if( statusCol != -1 ) {
        	for (int i = 0; i < tCount; i++)
	        {
	        	try {
		            tSource = (Integer) getValueAt(i, statusCol);
		            if (ht.containsKey(tSource))
		            {
		                tHolder = (MTSCounter) ht.get(tSource);
		                tHolder.setCount(tHolder.getCount() + 1);
		            }
		            else
		            {
		                tHolder = new MTSCounter(1, tSource);
		            }
		            ht.put(tSource, tHolder);
	        	}
	        	catch( Exception ex ) {
	        		DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 5, 
	        				"Got exception " + ex + " in maple tabelsorter counts, i=" + 
	        						i + " col=" + statusCol);
	        	}
	        }
	        // make sure every status has a counter, skipping 2 and, outside the device view, 0
	        for (int i = 0; i <= 5; i++)
	        {
	            if (i == 2) continue;
	            if( !(!mt.getIsDeviceView() && (i == 0)) ) {
		            Integer status = new Integer(i);
		            if (!ht.containsKey(status))
		            {
		                tHolder = new MTSCounter(0, status);
		                ht.put(status, tHolder);
		            }
	            }
	        }
        }
        return icHashtable;
    }

    /**
     * Chooses the sort column and direction. A new column (or the first choice) is ascending
     * unless DESCENDING is passed. The same column toggles on NORMAL and is forced by the other
     * flags. Clicking column 3 twice therefore gives ascending, then descending. The choice is
     * also sent to the top viewer and saved as the user properties view.<id>.sortCol and
     * view.<id>.sortOrder.
     */
    public void setSortColumn(int column, int ascendingFlag, boolean now)
    {
        if (columnMark == -1)
        {
            columnMark = column;
            if ((ascendingFlag == SORT_ORDER_NORMAL) || (ascendingFlag == SORT_ORDER_ASCENDING))
                ascendingMark = true;
            else
                ascendingMark = false;
        }
        else if (columnMark != column)
        {
            if ((ascendingFlag == SORT_ORDER_NORMAL) || (ascendingFlag == SORT_ORDER_ASCENDING))
                ascendingMark = true;
            else
                ascendingMark = false;
            columnMark = column;
        }
        else
        {
            if (ascendingFlag == SORT_ORDER_NORMAL)
                ascendingMark = !ascendingMark;
            else if (ascendingFlag == SORT_ORDER_ASCENDING)
                ascendingMark = true;
            else
                ascendingMark = false;
        }
        // Column -1 stores no column, and resortTable later picks a default, but it triggers no
        // sort now.
        if( now && (column != -1) )
        	resortTable(NO_WAIT_SECS);
        if( mt != null && mt.getTopViewer() != null )
        	mt.getTopViewer().setSortByCheck(columnMark, ascendingMark);
        WbemApplet.setUserProperty(
                "view." + viewId + ".sortCol",(""+columnMark),false);
        if( ascendingMark )
        	WbemApplet.setUserProperty(
                    "view." + viewId + ".sortOrder","ascending",false);
        else
        	WbemApplet.setUserProperty(
                    "view." + viewId + ".sortOrder","descending",false);
    }

    /**
     * Attaches the view; sortWork returns early until this has run. Header clicks convert the x
     * position to a view column and then to a model column, so sorting follows model indexes even
     * after the user reorders columns.
     */
    public void addMapleTableHeaderMouseListener(XeJTable tView)
    {
        tableView = tView;
        DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting,
        		 10,
                        "MTS: table header set.. ");
        tableView.setColumnSelectionAllowed(false);

        mapleMouseListener = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                int column;
                TableColumnModel columnModel = tableView.getColumnModel();
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                // A click outside any column gives -1, which stays -1 through the conversion, so
                // setSortColumn stores no column and does not resort.
                column = tableView.convertColumnIndexToModel(viewColumn);
                
                setSortColumn(column, SORT_ORDER_NORMAL, true);
            }
        };
        
        mapleSelectListener = new ListSelectionListener()
        {
        	public void valueChanged(ListSelectionEvent e)
            {
        		// Every selection change refreshes the saved ids.
        		getSelectedItemsInfo();
            }
        };
        
        JTableHeader tempHeader = tableView.getTableHeader();
        tempHeader.addMouseListener(mapleMouseListener);
        ListSelectionModel tempModel = tableView.getSelectionModel();
        tempModel.addListSelectionListener(mapleSelectListener);
    }



    public void sortWork()
    {
        // Uses the snapshot stored by doingTheSort, not the live sort marks.
        int column = getClickedColumn();
        boolean order = getSortingOrder();
        sortWork(column, order);
    }



    public void setClickedColumn(int column)
    {
        clickedColumn = column;
    }

    public int getClickedColumn()
    {
        return clickedColumn;
    }

    public void setSortingOrder(boolean order)
    {
        sortingOrder = order;
    }

    public boolean getSortingOrder()
    {
        return sortingOrder;
    }

    /**
     * Reads a saved order: only "descending" gives descending, any other text gives ascending, and
     * null leaves the current order.
     */
    public void setInitialSortOrder( String so ) {
    	if( so == null )
    		return;
    	if( so.equals("descending"))
    		ascendingMark = false;
    	else
    		ascendingMark = true;
    }
    /**
     * Reads a saved column index; text that does not parse leaves columnMark unchanged.
     */
    public void setInitialSortColumn( String sc ) {
    	if( sc == null )
    		return;
    	try {
    	int col = Integer.parseInt(sc);
    	columnMark = col;
    	}
    	catch( Exception e ) {}
    }
   
    /**
     * Recopies the rows, sorts them by columnMark and ascendingMark, which qCompare reads
     * directly, publishes them and restores the selection. When the view or the data is not ready,
     * checkModel schedules a retry and the method returns.
     */
    public void sortWork(int column, boolean ascending)
    {
    	if( (tableView == null) ||
    		!wbmTableModel.isTableReady() ||
                !wbmTableModel.isTableReady() )
            {
                DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 5,
                        "The table data was not ready for a sort, will try later ");
                checkModel();
                return;
            }
    	this.resetIndexList();
    	if (indexList == null)
    	{
    	    checkModel();
    	    return;
    	}
    	// resetIndexList has already set sortedList when it was null, so sortedList is not null
    	// here. An empty copy replaces a non-empty display, so removed rows disappear.
    	if (indexList.length == 0)
            {
                if (sortedList.length == 0)
                    return;
                else
                    sortedList = indexList;
            }
            else
            {
                DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 10, "going to sort");
                // Rechecks that the copy still matches the source row count before spending time
                // on the sort.
                if (!checkModel())
                    return;// table isn't ready this will be reset quickly
                try
                {
                    synchronized(indexLock){
                        qSort(indexList);
                        sortedList = indexList;
                    }
                    // Sends the update outside the lock; it calls setSelectedItemsInfo, which
                    // takes the lock itself.
                    sendTableModelUpdate();
                }
                catch (Exception ex)
                {
                    DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 5,
                                    "Error from selection sort " + ex);
                    ex.printStackTrace();
                }
            }
            if( shutDown )
            	return;
            tableItemDisplayWork();
            // Zeroing the counters means tickExpired does not resort again until new change events
            // arrive and then stop.
            queueCounter = 0;
            pQueueCounter = 0;
            tableView.repaint();
            DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 15, 
            		"done sorting..");       
            checkModel();
    }

    protected void finalize() throws Throwable
    {
    	// Drops the references when the object is collected.
    	indexList = null;
    	wbmTableModel = null;
    	mt = null;
    	tableView = null;
    	icHashtable = null;
    	icVector = null;
    	scModel = null;
    	hLabel = null;
    	tLabel = null;
    	timerThread = null;
    	super.finalize();
    }  

    /**
     * Returns true only when a row copy exists and its length equals the source row count.
     * Otherwise it schedules a delayed resort and returns false. For example, if the source grew
     * from 100 to 105 rows since the copy, it returns false and asks for a resort in
     * PAUSE_WAIT_SECS.
     */
    private boolean checkModel()
    {
        
        if (indexList == null || indexList.length != wbmTableModel.getRowCount())
        {
        	DebugOutput.log(compaq.ui.View.WbemViewLoader.theDebugSetting, 10, 
                    "check model will return false");
            resortTable(PAUSE_WAIT_SECS);
            return false;
        }
        return true;
    }

    /**
     * Sorts indexList in place over its whole range, 0 to n-1.
     */
    private void qSort(Object[] theList)
    {
        int n = theList.length;
        stdQuicksort(indexList, 0, n - 1);
    }

    /**
     * Partition scheme in which j walks down past elements that compare greater than the one now
     * at index p, and i walks up past smaller ones. Out-of-place pairs are swapped until the walks
     * cross, and j is returned as the split, so p..j and j+1..r are sorted next.
     */
    private int Partition(Object[] theList, int p, int r)
    {
        int i = (p - 1);
        int j;
        for (j = (r + 1); true; )
        {
            for (j = (j - 1); qCompare(theList, j, p) > 0; j = (j - 1))
            {
            }
            for (i = (i + 1); qCompare(theList, i, p) < 0; i = (i + 1))
            {
            }
            if (i < j)
                swap(theList, i, j);
            else
                return j;
        }
    }

    /**
     * Picks a pivot index from p up to but not including r and moves it to p; for example p=10,
     * r=20 and a random value of 37 give 37 % 10 + 10 = 17.
     */
    private int RandomizedPartition(Object[] theList, int p, int r)
    {
        int i = myRand.nextInt();
        int maxRand = (r - p);
        if (i < 0)
            i = -i;
        i = (i % maxRand) + p;
        swap(theList, p, i);
        return Partition(theList, p, r);
    }

    private void RandomizedQuicksort(Object[] theList, int p, int r)
    {
        // Abandons the recursion once destroy has run.
        if( shutDown )
            return;
        int q;
        if (p < r)
        {
            q = RandomizedPartition(theList, p, r);
            RandomizedQuicksort(theList, p, q);
            RandomizedQuicksort(theList, q + 1, r);
        }
    }

    /**
     * Moves the middle element to p as the pivot; for p=0 and r=20 that is index 10.
     */
    private int stdPartition(Object[] theList, int p, int r)
    {
        int i = ((p + r) / 2);
        swap(theList, p, i);
        return Partition(theList, p, r);
    }

    /**
     * Ranges with r-p up to this value, that is up to nine elements, are bubble sorted instead of
     * partitioned.
     */
    private static int SORT_TYPE_CROSSOVER = 8;

    private void stdQuicksort(Object[] theList, int p, int r)
    {
        int q;
        if ((r - p) <= SORT_TYPE_CROSSOVER)
        {
            bubblesort(theList, p, r);
            return;
        }

        if (p < r)
        {
            q = stdPartition(theList, p, r);
            stdQuicksort(theList, p, q);
            stdQuicksort(theList, q + 1, r);
        }
    }

    /**
     * Each pass moves the largest element of low..i up to i, and a pass with no swaps ends the
     * sort early. For [3, 1, 2] the first pass gives [1, 3, 2] and then [1, 2, 3], and the second
     * pass makes no swaps and returns.
     */
    private void bubblesort(Object[] theList, int low, int high)
    {
        int flag;
        int j;
        for (int i = high; i >= low; i = i - 1)
        {
            flag = 0;
            for (j = low; j < i; j++)
            {
                if (qCompare(theList, j, j + 1) > 0)
                {
                    swap(theList, j, j + 1);
                    flag++;
                }
            }
            if (flag == 0)
                return;
        }
    }

    private void swap(Object[] theList, int i, int j)
    {
        Object tempObj = theList[i];
        theList[i] = theList[j];
        theList[j] = tempObj;
    }

    /**
     * Row vectors are compared on columnMark, with the result negated when sorting descending.
     * Integer elements compare in ascending numeric order whatever the direction. Any other
     * element type, and any tie, gives 0.
     */
    private int qCompare(Object[] theList, int row1, int row2)
    {

        if (theList[row1] instanceof Vector)
        {
            int result = compareRowsByColumn(((Vector) theList[row1]), ((Vector) theList[row2]), columnMark);
            if (result != 0)
            {
                return (ascendingMark) ? result : -result;
            }
        }
        else if (theList[row1] instanceof Integer) 
        //	for the devices case row ID. or the event case
    	//  notice id
        {
        		if (((Integer) theList[row1]).intValue() <
        				((Integer) theList[row2]).intValue())
        			return -1;
        		else if (((Integer) theList[row1]).intValue() >
        				((Integer) theList[row2]).intValue())
        				return 1;
        			else
        				return 0;
       }
       return 0;
    }

    /**
     * Returns -1, 0 or 1 for two cells of one column. A missing row or a row shorter than the
     * column counts as equal. A null cell sorts before a non-null cell. The comparison then
     * depends on the cell type.
     */
    private int compareRowsByColumn(Vector row1, Vector row2, int column)
    {
        int result = 0;
        Object obj1, obj2;
        if( row1 == null || row2 == null )
            return 0;
        try {
        obj1 = row1.elementAt(column);
        obj2 = row2.elementAt(column);
        }
        catch( ArrayIndexOutOfBoundsException iex ) {
            return 0;
        }
        // the column could be a "cim" column, in the case, the obj1 & obj2 are
        // both Integer objects, if so, grap the mapped data from the MAP here
        if (obj1 instanceof Integer && obj2 instanceof Integer) {
        	try {
        	int ViewCol = tableView.convertColumnIndexToView(column);
        	if( ViewCol >= 0  ) {
        		TableCellRenderer rend = tableView.getColumnModel()
        															.getColumn(ViewCol).
        															getCellRenderer();
        		if (rend instanceof Cim7ViewValueMapper) {
        			Cim7ViewValueMapper mapper = (Cim7ViewValueMapper) rend;
        			obj1 = mapper.getMappedValueForSort((Integer) obj1);
        			obj2 = mapper.getMappedValueForSort((Integer)obj2);
        		}
        	}
        	}
        	catch( Exception ex ) {
        		
        		ex.printStackTrace();}
        	
        }
        if ((obj1 == null) && (obj2 == null))
        {
            return 0;
        }
        else if (obj1 == null)
        {
            return -1;
        }
        else if (obj2 == null)
        {
            return 1;
        }

        // Do comparison based on class of object.
        if (obj1 instanceof MgmtProcPanel)
            obj1 = obj1.toString();
        if (obj2 instanceof MgmtProcPanel)
            obj2 = obj2.toString();
        if ((obj1 instanceof Integer) && (obj2 instanceof Integer))
        {
            int i1 = ((Integer) obj1).intValue();
            int i2 = ((Integer) obj2).intValue();
            if (i1 > i2)
            {
                result = 1;
            }
            else if (i1 < i2)
            {
                result = -1;
            }
            else
            {
                result = 0;
            }
        }
        else if ((obj1 instanceof Date) && (obj2 instanceof Date))
        {
            Date d1 = (Date) obj1;
            Date d2 = (Date) obj2;
            if (d1.after(d2))
            {
                result = 1;
            }
            else if (d1.before(d2))
            {
                result = -1;
            }
            else
            {
                result = 0;
            }
        }
        else if ((obj1 instanceof String) && (obj2 instanceof String))
        {
        	String s1 = (String)obj1;
        	String s2 = (String)obj2;
        	long l1, l2;
        	if ((s1.indexOf(".") != -1) && (s2.indexOf(".") != -1)) {
		        //allow to decode the IP address to binary
		        l1 = convertIP2No(s1);
		        l2 = convertIP2No(s2);
		        if ( (l1 != 0) && (l2 != 0) )
		        {
			        if (l1 > l2)
	                {
	                    result = 1;
	                }
	                else if (l1 < l2)
	                {
	                    result = -1;
	                }
	                else
	                {
	                    result = 0;
	                }
		        }
		        else
		        {
		        	//compare as normal String
		        	result = s1.toUpperCase().compareTo(s2.toUpperCase());
		        }
        	} 
        	else {
        	//Check if Integer is embeded in a String
        		try {
        		// Strings without a dot are compared as numbers when both parse, so "9" sorts
        		// before "10"; otherwise they are compared as case-insensitive text.
        		int i1 = Integer.parseInt( s1 );
        		int i2 = Integer.parseInt( s2 );
	        	if( i1 > i2 )
	        		result = 1;
	        	else if ( i1 < i2 )
	        		result = -1;
	                        else
	                        	result = 0;
        		}
        		catch( Exception ex ) {
	                    	result = s1.toUpperCase().compareTo(s2.toUpperCase());
        		}
        	}
        }
        else if ((obj1 instanceof BigDecimal) && (obj2 instanceof BigDecimal))
        {
       		result = ((BigDecimal)obj1).compareTo((BigDecimal)obj2);
        } 
        else
        {
            // Mixed or other types fall back to comparing their toString values as
            // case-insensitive text.
            String s1 = obj1.toString();
            String s2 = obj2.toString();
            result = s1.toUpperCase().compareTo(s2.toUpperCase());
        }
        if (result < 0)
            return -1;
        else if (result > 0)
            return 1;
        return 0;
    }


    /**
     *  Convert IP address to a Long number, 0 if the format is invalid.
     **/
    private long convertIP2No ( String s ) {
        // Packs a dotted string of exactly four numeric parts into an unsigned 32-bit value, or
        // returns 0 when the part count or a number is wrong. Each part keeps only its low eight
        // bits, so 300 counts as 44.
        byte[] byteBuffer = new byte[4];
        boolean invalidFormat = false;

        StringTokenizer st = new StringTokenizer(s, ".");
        if (st.countTokens() == 4) {
            try {
                for (int x = 0; x < 4; x++) {
                     try {
                       byteBuffer[x] =
                         Integer.valueOf(st.nextToken()).byteValue();
                    }catch (NumberFormatException fe ) {
                     invalidFormat = true;
                      break;
                 }
                }
            } catch (NoSuchElementException e) {
              invalidFormat = true;
            }
        } else {
            invalidFormat = true;
        }

        if (invalidFormat)
        {return 0;}

        long z = ((long) (byteBuffer[0] & 0xff) << 24) |
               ((byteBuffer[1] & 0xff) << 16) |
               ((byteBuffer[2] & 0xff) << 8 ) |
               ((byteBuffer[3] & 0xff) << 0);

        return(z);
    }

    /**
     * Serves sortedList when it is long enough, otherwise falls back to indexList under the lock,
     * and returns null when neither holds the row.
     */
    public Vector getRow(int row)
    {
        if ((sortedList != null) && (sortedList.length > row))
        {
            try
            {
                return sortedList[row];
            }
            catch (ArrayIndexOutOfBoundsException ex)
            {
                return null;
            }
        }
        else if ((indexList != null) && (indexList.length > row))
        {
            synchronized(indexLock) {
                try {
                    return indexList[row];
                    }
                    catch (ArrayIndexOutOfBoundsException ex) {
                        return null;
                    }
            }
        }
        return null;
    }

    /**
     * Returns an empty string when the row is missing and null when the row is shorter than the
     * column.
     */
    public Object getValueAt(int row, int column)
    {
        Vector tmpV = getRow(row);
        if (tmpV != null)
        {
        	try {
            return (tmpV.elementAt(column));
        	}
        	catch( Exception e ) {
        		return null;
        	}
        }
        return "";
    }

    /**
     * Reports zero rows in the icon and list view modes when the source has no columns; otherwise
     * it reports the displayed row count.
     */
    public int getRowCount()
    {
    	int rVal = getDisplayedRowCount();
    	if((wbmTableModel != null) &&
    		(
    		(wbmTableModel.getCurViewMode() == WbemViewLoader.VIEW_MODE_ICONS)
    	||
    	    (wbmTableModel.getCurViewMode() == WbemViewLoader.VIEW_MODE_LIST)
    		)
    		&&
    		(getColumnCount() == 0 ))
    	rVal = 0;
    	return rVal;
    }
    
    /**
     * Uses the length of sortedList, or of indexList when nothing has been published yet, and 0
     * when neither exists.
     */
    public int getDisplayedRowCount()
    {
        int rVal = 0;
        if (sortedList != null)
        {
        	try {
        		rVal =  sortedList.length;
        	}
        	catch( ArrayIndexOutOfBoundsException ex ) {
        		rVal = 0;
        	}
        }
        else {
        	synchronized(indexLock) {
            if( indexList != null )
               rVal =  indexList.length;
        	}
        }
        return rVal;
    }

    public int getColumnCount()
    {
        if (wbmTableModel == null)
        {
            return 0;
        }
        return wbmTableModel.getColumnCount();
    }

    public String getColumnName(int column)
    {
        if (wbmTableModel == null)
        {
            return null;
        }
        return wbmTableModel.getColumnName(column);
    }

    /**
     * Uses the class of the value in row 0, which decides the renderer the view picks. A missing
     * row yields the empty-string result and a null cell is replaced with a String, so both give
     * String.
     */
    public Class getColumnClass(int columnIndex)
    {
        if (wbmTableModel == null)
        {
            return null;
        }
        Object o = getValueAt(0, columnIndex);
        if (o == null)
        {
            o = new String("nullv");
        }
        return o.getClass();
    }

    /**
     * This and the following getters forward column-index lookups to the source model, so they
     * need it non-null and cannot be used after destroy.
     */
    public int getMgmtProcStatusCol()
    {
        return wbmTableModel.getMgmtProcStatusColumn();
    }

    public int getClearedStatusColumnId() {
        return wbmTableModel.getClearedStatusColumn();
    }

    public int getCommentsColumnId() {
        return wbmTableModel.getCommentsColumn();
    }

    public int getAssignedToColumnId() {
        return wbmTableModel.getAssignedToColumn();
    }

    public int getDeviceAddressColumnId() {
        return wbmTableModel.getIPAddressCol();
    }

    public int getDeviceKeyColumnId() {
        return wbmTableModel.getDeviceKeyCol();
    }

    public int getDeviceNameColumnId() {
        return wbmTableModel.getDeviceNameCol();
    }

    public int getProdTypeColumnId() {
        return wbmTableModel.getDeviceTypeCol();
    }

    public int getAssociatedDeviceNameCol() {
        return wbmTableModel.getAssociatedDeviceNameCol();
    }

    public int getServiceUrlCol() {
        return wbmTableModel.getServiceUrlCol();
    }

    public boolean isViaHomePage()
    {
        return mt.bViaHomePage;
    }

    public MapleTable getMapleTable()
    {
        return mt;
    }

    public WbemTableModel getWbemTableModel()
    {
        return wbmTableModel;
    }

    /**
     * Decides when to sort. A pause request on more than 2000 rows waits 3 seconds instead of 1. A
     * positive delay starts the timer the first time and only moves its timeout afterwards. A zero
     * delay sorts now if the copy is current. With no column chosen, the first visible column is
     * used in descending order, or column 0 if none is visible.
     */
    public void resortTable(int waitTime)
    {
        if( wbmTableModel == null)
            return;
    	if( (wbmTableModel.getRowCount() > 2000) && (waitTime == PAUSE_WAIT_SECS) )
    		waitTime += 2;
        if( (waitTime > 0) && (timerThread == null) )
        {
            timerThread = new MTTimer(this, waitTime);
            timerThread.start();
            return;
        } else if (waitTime > 0) {
        	timerThread.updateTimeout( waitTime );
        	return;
        }    
        // When the copy is stale, checkModel's own call to resortTable with a pause has already
        // created the timer, which is then pushed out to 5 seconds.
        if( !checkModel() ) {
        	if( waitTime == NO_WAIT_SECS ) {
        	   	timerThread.updateTimeout( 5 );
        	}        		
            return;
        }
        if (wbmTableModel.isTableReady())
        {
            if ((columnMark == -1) &&
                (wbmTableModel != null))
            {
         	   Vector cinfo = wbmTableModel.getColumnInfo();
         	    for( Enumeration e = cinfo.elements(); e.hasMoreElements(); ) {
         		    ColumnDataObject o = (ColumnDataObject)e.nextElement();
         		    if( o.getIsColVisible() ) {
         		    	columnMark = o.getActColPosition();
         		    	break;
         		    }
         		}
         	   if( columnMark == -1 )
         		   columnMark = 0;
                ascendingMark = false;
            }
        	DebugOutput.log(WbemViewLoader.theDebugSetting, 15, 
        			"start Sort thread Now");
        	doingTheSort( columnMark, ascendingMark );
        }
        else {
        	timerThread.updateTimeout( 5 );
        }
    }

    /**
     * Stops and drops the timer so that the next positive delay creates a fresh one.
     */
    public void stopTimerThread() {
    	if( timerThread != null ) {
    		timerThread.stop();
    		timerThread = null;
    	}
    }
    
    public void tableItemCounterDisplay()
    {
        // Shows the localized total prefix followed by getRowCount in mt's message panel.
        int count = getRowCount();
        if (mt != null)
            mt.issueTextToMessagePanel(msgTableView.getString(msgTableView.MAPLETABLESORTER_TOTAL,WbemApplet.getLanguage()) + count);
    }

    /**
     * Posts the sorting message, clears neverSorted, captures the column and direction into the
     * fields that sortWork reads, and starts a worker. The worker's constructor raises the pending
     * count.
     */
    private void doingTheSort(int col, boolean aMark) {
    	displayTextMessage(msgTableView.getString(msgTableView.MAPLETABLESORTER,WbemApplet.getLanguage()));
    	neverSorted =  false;
    	setClickedColumn(col);
        setSortingOrder(aMark);
        SorterThread sortWorker = new SorterThread( this );
        sortWorker.start();
    }
    
    private void displayTextMessage( String text ) {
    	textDisplayed = false;
    	mt.issueTextToMessagePanel(text);
    	textDisplayed = true;
    }
    
    /**
     * Polls every millisecond until the sorting message has been issued, giving up after about
     * 1000 polls.
     */
    private void waitFunction() {
    	int counter = 0;
    	while(!textDisplayed) {
    		try {
    			Thread.sleep( 1 );
    		}
    		catch( InterruptedException e ) {}
    		counter++;
    		if( counter > 1000 )
    			break;
    	}
    }
    
    /**
     * construct waits for the status message and then runs the sort, and finished lowers the
     * pending count raised by the constructor.
     */
    static class SorterThread extends SwingWorker {
    	final MapleTableSorter sorter;
    	public SorterThread( MapleTableSorter sorter ) {
    		this.sorter = sorter;
    		sorter.setSorterPending();
    	}
    	
    	public Object construct() {
    		 sorter.waitFunction();
             sorter.sortWork();
             return null;
    	}
    	
    	public void finished() {
    		sorter.clearSorterPending();
    	}
    }
    
    /**
     * Shows the table only once until a reload event resets tableDisplayed. If displayCenterTable
     * returns false, the next update-complete event tries again.
     */
    public void displayTheTable() {
    	if(mt != null && !tableDisplayed) {
    		DebugOutput.log(WbemViewLoader.theDebugSetting, 10, 
    				"MapleTableSort.Display table " );
    		tableDisplayed = mt.displayCenterTable();
    		tableItemDisplayWork();
    		if(tableView != null ) {
    			tableView.tableChanged(new TableModelEvent( this ));
    			tableView.repaint();
    		}
    	}
    }
    
    /**
     * Timer callback: resorts when no sort has been launched yet, or when change events have
     * arrived and the count has not changed since the previous tick. Ticks seeing 12 and then 12
     * trigger a resort; 12 and then 15 wait for the next tick. Before resorting, the timer is
     * reset to NORM_WAIT_SECS.
     */
    public void tickExpired() {
    	DebugOutput.log(WbemViewLoader.theDebugSetting, 15, 
    			"timer tick, queCtr = " + queueCounter + " prevQ " + pQueueCounter );
    	
    	if( neverSorted || ( queueCounter > 0 &&
    		queueCounter == pQueueCounter ) ){
	        if( timerThread != null )
	        	timerThread.updateTimeout( NORM_WAIT_SECS );
	        resortTable(NO_WAIT_SECS);
    	}
        pQueueCounter = queueCounter;
    }
    
    private void setSorterPending() {
    	SorterPending++;
    }
    
    private void clearSorterPending() {
    	SorterPending--;
    	// The count never drops below zero, even if finished runs more often than workers were
    	// created.
    	if( SorterPending < 0 )
    		SorterPending = 0;
    }
    
    private int isSorterPending() {
    	return SorterPending;
    }
    class MTListener implements TableModelListener {
    	public void tableChanged( TableModelEvent ev ) {
        	if( mt == null  ) {
        		DebugOutput.log(WbemViewLoader.theDebugSetting, 10, 
        				"Got event mt is null ");
                return;
        	}
        	// Codes 1000, 1001 and 1002 are this source's own lifecycle events. The default branch
        	// handles the standard insert, update and delete types: it counts them and forwards
        	// them straight to the view, which repaints without resorting until tickExpired sees
        	// the updates stop.
        	switch( ev.getType() ) {
        		case 1000: // update start
        			if( WbemViewLoader.theDebugSetting.check(10) )
        			DebugOutput.log(WbemViewLoader.theDebugSetting, 10,
        					"Got update start event table ready " + 
        					wbmTableModel.isTableReady() + " Count " + wbmTableModel.getRowCount()); 
        			break;
        		case 1001: // update complete
        			if( WbemViewLoader.theDebugSetting.check(10) )
        			DebugOutput.log(WbemViewLoader.theDebugSetting, 10, 
        					"Got update complete event table ready " + 
        					wbmTableModel.isTableReady() + " Count " + wbmTableModel.getRowCount()); 
        			if(wbmTableModel.isTableReady()) {
        				DebugOutput.log(WbemViewLoader.theDebugSetting, 10, 
        					"MTS: Calling display table");
        				// Order matters: recopy the rows, show the table, and only then sort
        				// immediately.
        				resetIndexList();
        				displayTheTable();
        				resortTable(NO_WAIT_SECS);
        			}
        			if( WbemViewLoader.theDebugSetting.check(10) )
        				DebugOutput.log(WbemViewLoader.theDebugSetting, 10, 
        					"MTS: Past display table");
        			break;
        		default:
        			queueCounter++;
        			if( tableView != null )
        				tableView.tableChanged(ev);
        			else
        				if( WbemViewLoader.theDebugSetting.check(25))
        					DebugOutput.log(WbemViewLoader.theDebugSetting, 25, 
        					"Update received without table view.. ");
        			break;
        		case 1002: // reload table
    				DebugOutput.log(WbemViewLoader.theDebugSetting, 10, 
    					"Got reload table event. TableSize " + wbmTableModel.getRowCount());
    				mt.reloadTable();
    				// Clearing the flag lets the next update-complete event display the reloaded
    				// table again.
    				tableDisplayed = false;
    				break;
        	}
    	}
    }
    
    /**
     * Orders ids numerically and treats null as 0, so null versus 5 gives -1.
     */
    class noticeIdComparer implements ObjectArraySorter.SorterCompare {
    	public int compare( Object n1, Object n2 ) {
    		Integer i1 = (Integer) n1;
    		Integer i2 = (Integer) n2;
    		int iv1 = 0;
    		int iv2 = 0;
    		if( i1 != null ) 
    			iv1 = i1.intValue();
    		if( i2 != null )
    			iv2 = i2.intValue();
    		if( iv1 > iv2 )
    			return 1;
    		else if (iv1 < iv2 )
    			return -1;
    		return 0;
    	}
    }
    
    /**
     * Holds the row count for one status value together with a reused DottedCell label.
     */
    class MTSCounter {

        int count = 0;
        Integer colorId = null;
        DottedCell jl;

        public MTSCounter(int c, Integer cId)
        {
            count = c;
            colorId = cId;
            jl = new DottedCell();
        }

        public void setCount(int c)
        {
            count = c;
        }

        public int getCount()
        {
            return count;
        }

        /**
         * Sets the label text to the count followed by the localized word for status 0, 1, 3, 4,
         * 5, 10 or 100; any other value keeps the label's earlier text. The icon always comes from
         * ColorScheme.getStatusIcon. For a count of 7 and status 4 the text is "7" followed by the
         * major text. After destroy clears scModel, the label is returned unchanged.
         */
        public JLabel getLabel()
        {
            if (scModel != null)
            {
                int number = colorId.intValue();
                if( number == 0 ) {
                    jl.setText("" + (getCount()) +
                        msgTableView.getString(msgTableView.TABLEVIEW_UNKNOWN, mt.topViewer.language));
                }
                else if (number == 1)
                {
                    jl.setText("" + (getCount()) +
                            msgTableView.getString(msgTableView.TABLEVIEW_NORMAL, mt.topViewer.language));
                }
                else if (number == 3)
                {
                    jl.setText("" + (getCount()) +
                            msgTableView.getString(msgTableView.TABLEVIEW_MINOR, mt.topViewer.language));
                }
                else if (number == 4)
                {
                    jl.setText("" + (getCount()) +
                            msgTableView.getString(msgTableView.TABLEVIEW_MAJOR, mt.topViewer.language));
                } else if( number == 5) {
                	jl.setText("" + (getCount()) +
                            msgTableView.getString(msgTableView.TABLEVIEW_CRITICAL, mt.topViewer.language));
                } else if (number == 10) {
                    jl.setText("" + (getCount()) +
                           msgTableView.getString( msgTableView.TABLEVIEW_NOSTATUS, mt.topViewer.language));
                } else if( number == 100 ) {
                	jl.setText("" + (getCount()) +
                            msgTableView.getString( msgTableView.TABLEVIEW_INFORMATIONAL, mt.topViewer.language));
                }
                Icon icon = ColorScheme.getStatusIcon(number, true);
                jl.setColorIcon(icon);
            }
            return jl;
        }
    }
}
