/*
 * Shows a WBEM table model in a Swing JTable through a sorting wrapper, with three display modes:
 * details, icon and list. The center of the panel holds either the scrolled table or an "empty"
 * label, chosen by row count, and the bottom holds an optional status bar. Calls must come in a
 * set order: setTopViewer, then setTableModel (it reads the viewer's view id and sort
 * preferences), then setViewModel (it returns early without a table model and builds the JTable).
 * displayCenterTable and setViewModel can arrive in either order; the doneWaiting flag and the
 * scrollPane check let whichever runs second show the result. The panel also registers with the
 * applet item cacher so its view model is not unloaded while shown; stop and destroy undo that
 * registration.
 */
package compaq.ui.View.TableView;

import compaq.Utility.DebugOutput;
import compaq.Utility.EnvironmentContext;
import compaq.Utility.cache.CacheCallback;
import compaq.Utility.cache.ItemCacher;
import compaq.datamodel.WbemTableModel;
import compaq.datamodel.WbemViewModel;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.View.WbemViewLoader;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * As a CacheCallback, the panel is consulted by the item cacher before entries are unloaded, and
 * it refuses for its own view model.
 */
public class MapleTable extends WbemPanel implements CacheCallback
{
    // pointer to wbem data model being displayed
    WbemTableModel 	    tableModel 		= null;
    // pointer to master model storing all views, WBEM vendor
    // info, etc.
    WbemViewModel 	    model;
    /**
     * Built in setViewModel; null before that and after destroy.
     */
    XeJTable		table;
    /**
     * issueTextToMessagePanel writes text only while this label is non-null.
     */
    JLabel		    waitPanel 		= null;
    WbemPanel		messagePanel	= null;
    /**
     * Created in setTableModel and installed as the JTable's model; sort column, row lookup by
     * display position and model-change notices all go through it.
     */
    MapleTableSorter    sortedModel 	= null;
    private boolean	    sendComplete    = false;
    /**
     * True while messagePanel is not attached at SOUTH, so the display methods add it at most once
     * per clear.
     */
    private boolean	    messagePanelRemoved = true;
    private boolean	    bShowStatusBar = true;
    // True when this table is being used via the device page. No custom sort or custom views
    // are allowed to exist
    public 	boolean bViaHomePage = false;


    protected String translatedColumnNames[];

    /**
     * Set by setTopViewer when the viewer's type is "DeviceViews", ignoring case.
     */
    boolean isThisDeviceList = false;
    /**
     * Holds the default height of the TableHeader since there is no function on JTableHeader
     * to determine this value.  It is set to zero when it is changed to icon/list view 
     */
    Dimension   defaultHeaderSize = null;
    /**
     * Non-null only once setViewModel has built the table; displayCenterTable uses it to tell
     * whether the table exists yet.
     */
    protected JScrollPane       scrollPane = null;
    protected JPanel            loadPanel = null;
    // Pointer to the WbemViewLoader that is controlling this view 
    protected WbemViewLoader    topViewer = null;
    
    /**
     * Replaced in the constructor by the localized text for the applet language.
     */
    protected JLabel emptyLabel = new JLabel("No entries currently meet the query criteria.",
                                             SwingConstants.CENTER);
    
    /**
     * The scroll pane's viewport, named "table" and given a white opaque background so empty space
     * below the rows matches the cells.
     */
    protected JViewport          tableView = null;
    protected JViewport          emptyView = null;
    
    
    /**
     * Both listeners are kept so destroy can detach them from the table.
     */
    protected MouseMotionAdapter mouseMoveListener = null;
    protected MouseAdapter       mouseClickListener = null;
    
    public MapleTable()
    {
	super();
	setLayout( new BorderLayout() );
	// Built once here; it only becomes visible when displayCounterPanel or issueTextToMessagePanel
	// attaches it at SOUTH.
	messagePanel = new WbemPanel();
	messagePanel.setLayout( new FlowLayout(FlowLayout.LEFT) );

	messagePanelRemoved = true;
	topViewer = null;

	bShowStatusBar = true;

       	String language = WbemApplet.getLanguage();
        emptyLabel = new JLabel(msgTableView.getString(msgTableView.TABLEVIEW_EMPTY, language),
                                SwingConstants.CENTER);

	// register with the item cacher so our view model is not unloaded while in use
	Object cache = EnvironmentContext.getContextInfo("appletItemCacher");
	// Without an item cacher in the environment, the panel simply never registers.
	if ( cache != null )
	{
	    ItemCacher ic = (ItemCacher) cache;
	    ic.addCacheCallback(this);
	}
    }

    public MapleTable(boolean showStatusBarFlag, boolean viaHomePageFlag)
    {
	// Runs the default constructor first, so the registration and the labels are in place before
	// the flags are overwritten.
	this();
	bShowStatusBar = showStatusBarFlag;
	bViaHomePage = viaHomePageFlag;
    }

    
    /**
     * Requires setTopViewer to have been called, because the sorter is keyed by the viewer's view
     * id and seeded with its preferred sort order and column; the argument must be a
     * WbemTableModel or the cast fails.
     */
    public void setTableModel(Object m)
    {
	DebugOutput.log( WbemViewLoader.theDebugSetting, 10, "MapleTable, " +
			 "SETTING TABLE MODEL " );
	tableModel = (WbemTableModel) m;
	// create the sorted table model that will be used by JTable
	sortedModel = new MapleTableSorter( this, topViewer.getViewId() );
	System.out.println(
	    " The defaults are being set to the model " + topViewer.getPreferredSortCol() );
	sortedModel.setInitialSortOrder( topViewer.getPreferredSortOrderStr() );
	sortedModel.setInitialSortColumn( topViewer.getPreferredSortCol() );
    }
    
    /**
     * Set the sort column using this object's sort feature.
     */
    public void setSortCol( int colPos, int ascending )
    {   
	// Does nothing before setTableModel has created the sorter.
	if ( sortedModel != null )
	    sortedModel.setSortColumn( colPos, ascending, true );
    }
    
    public void setViewModel( WbemViewModel viewModel )
    {
	DebugOutput.log( WbemViewLoader.theDebugSetting, 10, "MapleTable, " +
			 "setting view " +
			 " model" + System.currentTimeMillis() );
	model =  viewModel;
	// The model is stored even on this early return, but the table is built only when a table
	// model is already present.
	if ( tableModel == null )
	    return;
        
        UIBundle dsBundle = null;
        if (viewModel != null )
            dsBundle =
                viewModel.getResourceBundle(
                    "compaq.ui.View.TableView.MapleTable" );
        
	// set initial column modifications based on what user has set:
	// visible columns listed in the user's column filter are hidden
	String filterCols = topViewer.getParameter("filterCols");
	// The filter test matches whole names in the comma-separated list, as the filter menu does.
	java.util.Enumeration en = tableModel.getColumnInfo().elements();
	while (en.hasMoreElements()) {
	    ColumnDataObject col =
		(ColumnDataObject) en.nextElement();
	    // Only columns that are visible can become user-hidden; for example, with filterCols
	    // "Status,Owner" a visible "Status" column is hidden, and nothing is hidden when the
	    // parameter is null or empty.
	    if (col.getIsColVisible() == true)
		if ((filterCols != null)&&(filterCols.length() > 0))
		    if (WbemViewLoader.containsColName(filterCols, col.getColumnName())) {
			col.setIsUserHidden(true);
		    }
	}
	// Need to let the tableModel know what TableColumnModel goes with what view mode
	// (1 = details, 2 = icon, 4 = list)
	String lastSelMode = topViewer.getParameter("viewMode");
	// Any viewMode parameter other than "icon" or "list", including none, starts in details mode.
	int curViewMode = WbemViewLoader.VIEW_MODE_DETAILS;
	if (lastSelMode != null && lastSelMode.equals("icon")) {
	    curViewMode = WbemViewLoader.VIEW_MODE_ICONS;
	} else if (lastSelMode != null && lastSelMode.equals("list")) {
	    curViewMode = WbemViewLoader.VIEW_MODE_LIST;
	}
	tableModel.setCurViewMode(curViewMode);

        // create default table column model
	TableColumnModel columnModel =
	    tableModel.getColumnModel( viewModel, curViewMode );
	// create the Jtable to display the subview, based on our model
	table = new XeJTable( sortedModel, columnModel, null );
 	// Captured before any mode can shrink the header; setTableModelViewMode restores the details
 	// header from this size.
 	defaultHeaderSize = table.getTableHeader().getPreferredSize();

   	table.setUI(new XeBasicTableUI());

	DebugOutput.log( WbemViewLoader.theDebugSetting, 15, "created JTable " +
			 System.currentTimeMillis() );
	// we have own column model
	table.setAutoCreateColumnsFromModel( false );
	table.setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );

	// Need to indicate which view mode we are initially in
	setTableModelViewMode(curViewMode);

	// Adds type-ahead search by device name; see MTListKeyListener.
	table.addKeyListener(new MTListKeyListener(this));
	
	// retain pointer to table in model for communication between views
	viewModel.setViewerUI( "MapleTable$Table", table );

	AppletContext ac = (AppletContext)viewModel.getDataModel("AppletContext");
	
	System.out.println("** Set up table listener " );
 	
	// A click inside the clickable part of a hot-linked cell opens that cell's link with the row
	// data and the x offset inside the cell.
	table.addMouseListener( mouseClickListener = new MouseAdapter()
	{
	    private Cursor def = new Cursor(Cursor.DEFAULT_CURSOR);
	    private Cursor wait = new Cursor(Cursor.WAIT_CURSOR);
	    private Point p = new Point();	    

	    public void mouseClicked(MouseEvent me) {
		 // Ctrl-clicks are left to the table's multiple selection and never open links.
		 if((me.getModifiers() & MouseEvent.CTRL_MASK)==MouseEvent.CTRL_MASK)
		    return;

		if ( me.getClickCount() > 0 ) 
		{
		    p.setLocation( me.getX(), me.getY() );
		    int selectedCol = table.columnAtPoint( p );
		    int selectedRow = table.rowAtPoint( p );
		    
		    if ( selectedCol == -1 )
		    { // -1 is returned if point is outside the table
			return;
		    }
		    
		    Object cellRenderer = 
			table.getColumnModel().getColumn( selectedCol ).getCellRenderer();

		    if (cellRenderer instanceof HotLinkedCell)
		    {
			Component c = me.getComponent();
			Vector row = sortedModel.getRow( selectedRow );
			HotLinkedCell renderer = (HotLinkedCell)cellRenderer;

			// x is zero-based in tableHeader
			int offset=0;
			for (int cPos=0;cPos<selectedCol;cPos++)
			{
			    TableColumn tc = table.getColumnModel().getColumn(cPos);
			    offset += tc.getWidth();
			}
			
			// Prepares the renderer for this exact cell so the click-range test measures the
			// content actually shown there.
			Component tableCell = table.prepareRenderer(renderer,selectedRow,selectedCol);
			
			boolean inClickRange = renderer.isInClickRange(table.getColumnModel().getColumn(selectedCol).getWidth(),
								       me.getX() - offset,
								       tableCell);
			
			// The wait cursor is set before the link opens, so the user sees activity while it
			// loads.
			if (inClickRange && renderer.getPaint())
			{
			    c.setCursor( wait );
			    renderer.openHotLink(row, 
						 me.getX() - offset,
						 table.getValueAt( selectedRow, selectedCol) );
			}
		    }
		}
	    }
	});

	table.addMouseMotionListener( 
	    mouseMoveListener = new MouseMotionAdapter()
	{
	    private Cursor hand = new Cursor(Cursor.HAND_CURSOR);
	    private Cursor def = new Cursor(Cursor.DEFAULT_CURSOR);
	    private Component c;
	    private Point p = new Point();
	    private int tc = 0;
	    private int rc = 0;
	    private boolean setHand = false;	    

	    // Shows a hand cursor only over the clickable part of a painted HotDottedCell. Outside the
	    // click range of a hot-linked cell, or over any other cell, it shows the default cursor;
	    // inside the range of a hot-linked cell that does not qualify, the cursor is left as it
	    // is.
	    public void mouseMoved(MouseEvent me)
	    {
		p.setLocation( me.getX(), me.getY() );
		int selectedRow = table.rowAtPoint( p );
		int selectedCol = table.columnAtPoint( p );
		
		if ( selectedCol == -1 )
		{ // -1 is returned if point is outside the table
		    return;
		}
		
		c = me.getComponent();
		Object cellRenderer = table.getColumnModel().getColumn(selectedCol).getCellRenderer();
		
		if (cellRenderer instanceof HotLinkedCell)
		{
		    HotLinkedCell renderer = (HotLinkedCell)cellRenderer;
		    
		    // diff between mouse click and left side of this cell
		    int offset=0;	
		    // Same left-edge sum as in the click handler, so hover and click agree on where the
		    // link is.
		    for (int cPos=0;cPos<selectedCol;cPos++)
		    {	
			TableColumn tc = table.getColumnModel().getColumn(cPos);
			offset += tc.getWidth();
		    }   
		    
		    Component tableCell =
			table.prepareRenderer(renderer,selectedRow,selectedCol);
		    
		    boolean inClickRange =
			renderer.isInClickRange(table.getColumnModel().getColumn(selectedCol).getWidth(),
						me.getX() - offset,
						tableCell );
		    
		    if (inClickRange)
		    {
			if (renderer instanceof HotDottedCell &&
			    renderer.getPaint() )
			{
			    c.setCursor(hand);
			    setHand = true;
			}
		    }
		    else
		    {
			c.setCursor(def);
			setHand = false;
		    }
		}
		else
		{	    
		    c.setCursor(def);
		    setHand = false;
		}
	    }
	});
	
	table.getTableHeader().setReorderingAllowed( true );
	// hook up UI manager 
	sortedModel.addMapleTableHeaderMouseListener( table );
	// create scroll pane holding the table

	scrollPane = new JScrollPane(table);
	// save viewport
	tableView = scrollPane.getViewport();
	tableView.setName("table");
	tableView.setBackground(Color.white);
	tableView.setOpaque(true);
	emptyLabel.setOpaque(true);
	emptyLabel.setBackground(Color.white);
	this.invalidate();
	this.validate();
	// displayCenterTable already ran before the table existed, so setup finishes here instead.
	if (doneWaiting && (topViewer != null)) {
	    // tell the top viewer storing this view that its view is ready to be viewed
	    topViewer.setDoneWaiting();
	    topViewer.displayViewerAfterSetup();
	    displayResultTable(tableModel.getRowCount());
	}
    }

    
    
    /**
     * Reloads the table based on a custom column model.
     * This is useful if the actual column model of one of the default views is to be
     * re-ordered/resized.
     */
    public void reloadTable()
    {
	// Saves the current mode and builds the column model while the mode reads details, then
	// restores the mode and reinstalls the columns through changeColumnModel.
	int curViewMode = tableModel.getCurViewMode();
	// the recreation of the table model will force a sort...user must wait (again) for
	// the default sort
	sortedModel.prepareForViewTypeChange();
	tableModel.setCurViewMode(WbemViewLoader.VIEW_MODE_DETAILS);
	TableColumnModel columnModel = tableModel.getColumnModel(model, WbemViewLoader.VIEW_MODE_RELOAD);
	// notify all listeners that the model has changed
	sortedModel.sendTableModelUpdate();
	tableModel.setCurViewMode(curViewMode);
	changeColumnModel(curViewMode);

	this.invalidate(); this.validate();
    }

    public boolean getIsDeviceView() {
	return(isThisDeviceList);
    }

    /**
     * Needs the header size captured in setViewModel. Icon and list modes collapse the header to
     * zero height and disable reordering and grid lines; details mode restores the header and grid
     * lines.
     */
    public void setTableModelViewMode(int viewMode) {
	table.setViewMode(viewMode);
	TableColumnModel columnModel = tableModel.getColumnModel( model, viewMode );
	if ((viewMode == WbemViewLoader.VIEW_MODE_ICONS)||
	    (viewMode == WbemViewLoader.VIEW_MODE_LIST)) {
	    // hide JTableHeader
	    table.getTableHeader().setReorderingAllowed(false);
	    table.getTableHeader().setVisible(false);
	    // Works on a copy so the stored default header size keeps its real height.
	    Dimension hdrSz = new Dimension(defaultHeaderSize);
	    hdrSz.height = 0;
	    table.getTableHeader().setPreferredSize(hdrSz);
	    // create default table column model
	    table.setColumnModel( columnModel );
	    table.setShowHorizontalLines(false);
	    table.setShowVerticalLines(false);
	    table.setColumnSelectionAllowed(true);
	    table.setRowSelectionAllowed(true);
	    table.getSelectionModel().setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
	} else {
	    // Falls back to a 17 pixel header when the captured height was zero.
	    if (defaultHeaderSize.height == 0)	    
		defaultHeaderSize.height = 17;
	    table.getTableHeader().setReorderingAllowed(true);
	    table.getTableHeader().setVisible(true);
	    table.getTableHeader().setPreferredSize(defaultHeaderSize);
	    // create default table column model
	    for (int cp=0; cp<columnModel.getColumnCount(); cp++) {
		TableColumn column = columnModel.getColumn(cp);
		// Lifts small maximum widths to 2000 so columns can be widened in details mode; larger
		// caps are left alone.
		if (column.getMaxWidth() < 2000)
		    column.setMaxWidth(2000);
	    }
 	    table.setColumnModel( columnModel );
  	    table.setShowHorizontalLines(true);
  	    table.setShowVerticalLines(true);
	    table.setColumnSelectionAllowed(false);
	    table.setCellSelectionEnabled(false);
	    table.setRowSelectionAllowed(true);
	    table.getSelectionModel().setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
	}
    }

    /**
     * Installs the column model for the new mode and saves the mode as user property
     * "view.<id>.viewMode"; the values "icon", "list" and "details" match what setViewModel
     * recognises.
     */
    public void changeColumnModel(int viewMode)
    {
	// the rearrangement of column model will reset sort column/ascending order
	sortedModel.prepareForViewTypeChange();
	setTableModelViewMode(viewMode);
	if (viewMode == WbemViewLoader.VIEW_MODE_ICONS) {
	     WbemApplet.setUserProperty("view."+topViewer.getViewId()+".viewMode",
					"icon", false);
	} else if (viewMode == WbemViewLoader.VIEW_MODE_LIST) {
	     WbemApplet.setUserProperty("view."+topViewer.getViewId()+".viewMode",
					"list", false);
	} else {
	     WbemApplet.setUserProperty("view."+topViewer.getViewId()+".viewMode",
					"details", false);
	}
	// notify all listeners that the model has changed
	sortedModel.sendTableModelUpdate();
    }

    /**
     * Toggles column display for column with position colToChange
     * in display
     */
    public boolean toggleColDisp( int colToChange ){
	boolean retVal = true;
	Vector colInfo = tableModel.getColumnInfo();
	Enumeration e = colInfo.elements();
	// if the user has selected all visible columns to be hidden, tell them no.
	// there always should be at least one column visible
	StringBuffer colsFiltered = new StringBuffer();
	boolean hasOne = false;
	boolean isLastCol = true;
	while ( e.hasMoreElements() ){
	    ColumnDataObject col = (ColumnDataObject)e.nextElement();
	    if (( col.getIsColVisible() ) && (!col.getIsUserHidden()) && (col.getActColPosition() != colToChange) )
	    {
		isLastCol = false;
	    }
	}


	if(isLastCol == true)
	{
	    String language = WbemApplet.getLanguage();
	    JOptionPane.showMessageDialog( topViewer, 
				       msgTableView.getString( msgTableView.MAPLETABLE_ERR_STRING, language ), 
				       msgTableView.getString( msgTableView.MAPLETABLE_ERR_TITLE, language ), 
				       JOptionPane.ERROR_MESSAGE );
	    return false;
	}

	e = colInfo.elements();
	while ( e.hasMoreElements() ){
	    ColumnDataObject col = (ColumnDataObject)e.nextElement();
	    if ((col.getIsColVisible()) && (col.getActColPosition() == colToChange))
	    {
		// In icon and list modes, column hiding does not apply: the current hidden state is
		// returned unchanged and nothing is saved.
		if ( (table.getViewMode() == WbemViewLoader.VIEW_MODE_ICONS) ||
		     (table.getViewMode() == WbemViewLoader.VIEW_MODE_LIST ) ) {
		    return(col.getIsUserHidden());
		}
		col.setIsUserHidden(!col.getIsUserHidden());
		retVal = col.getIsUserHidden();
	    }
	    // Collects every visible, user-hidden column into a comma list such as "Status,Owner",
	    // saved below as the view's colFilter property.
	    if ((col.getIsColVisible()) && (col.getIsUserHidden() == true)) {
		if (hasOne)
		    colsFiltered.append(",");
		hasOne = true;
		colsFiltered.append(col.getColumnName());
	    }
	}
	// update what is filtered on screen...
	validateColumns();
	// update what is filtered for user defaults as well
	WbemApplet.setUserProperty("view."+topViewer.getViewId()+".colFilter",
				   colsFiltered.toString() , false);
	return retVal;
    }

    /**
     * Reinstalls the column model for the current mode so columns just hidden or shown take
     * effect.
     */
    public void validateColumns()
    {
	TableColumnModel columnModel =
	    tableModel.getColumnModel(model, 3);
	columnModel = tableModel.getColumnModel( model, table.getViewMode() );
	table.setColumnModel( columnModel );
    }
    
   /**
    * For each column, looks up a label under "MapleTableHeaders" in the bundle, falling back to
    * the raw column name and then "Column i"; with a null bundle, nothing is stored.
    */
   private void SetTranslatedColumnHeader(int colCount,
                                          UIBundle dsBundle)
    {
        String text = null;
        for(int i=0;i<colCount;i++)
        {
            if(dsBundle != null)
            {
              text = dsBundle.getString("MapleTableHeaders",
                                        tableModel.getColumnName(i),
                                        "label"); 
              if(text == null)
              {
                text = tableModel.getColumnName(i);
                if(text == null)
                  text = "Column "+i;
              }
              translatedColumnNames[i] = text;
            }
            
            text = tableModel.getColumnName(i);
            
        }
    }

    /**
     * Must be called before setTableModel; a null viewer fails at the view type check.
     */
    public void setTopViewer(WbemViewLoader viewer) {
	topViewer = viewer;
	if (topViewer.getViewType().equalsIgnoreCase("DeviceViews")) {
	    isThisDeviceList = true;
	}
    }
    
    public WbemViewLoader getTopViewer() {
	return(topViewer);
    }

	/**
	 * States of the center area: nothing added yet, the table's scroll pane, or the empty label.
	 */
	private static int DISP_NONE = 0;
	private static int DISP_LIST = 1;
	private static int DISP_EMPTY = 2;

	public int curCenterDisp = DISP_NONE;
	
	/**
	 * Set by displayCenterTable so that a later setViewModel knows it should show the table
	 * itself.
	 */
	protected boolean doneWaiting = false;

    /**
     * Returns true only when the table already exists and has been shown. Otherwise it returns
     * false, but leaves doneWaiting set so setViewModel completes the display later.
     */
    public boolean displayCenterTable()
    {
	if (WbemViewLoader.theDebugSetting.check(10))
	    DebugOutput.log(WbemViewLoader.theDebugSetting, 10, 
			    "Displaying center table " +
			    topViewer + " sp " +
			    scrollPane + " row cnt " +
			    tableModel.getRowCount() );
	doneWaiting = true;
	if ( scrollPane != null  && topViewer != null )
	{
	    if (topViewer != null) {
		displayResultTable(tableModel.getRowCount());
		topViewer.setDoneWaiting();
		topViewer.displayViewerAfterSetup();
	    }
	    repaint(); 
	    return true;
	}
	return false;
    }
    
    /**
     * Requires scrollPane to exist. The center area changes only when the emptiness changes: for
     * example, in list state, rowCount 0 swaps the scroll pane for the empty label, while another
     * nonzero count does nothing.
     */
    public void displayResultTable(int rowCount)
    {	
	if (WbemViewLoader.theDebugSetting.check(10))
	    DebugOutput.log(WbemViewLoader.theDebugSetting, 10, 
			    "Displaying result table size " +
			    rowCount + " tv " +
			    (topViewer != null) + " sp " +
			    (scrollPane != null) );
	String vpName = scrollPane.getViewport().getName();

	if (rowCount == 0 && curCenterDisp != DISP_EMPTY) {
	    if (curCenterDisp == DISP_LIST) {
		this.remove(scrollPane);
	    }
	    add(emptyLabel, BorderLayout.CENTER);
	    curCenterDisp = DISP_EMPTY;
	    this.invalidate();
	    this.validate();
	    this.repaint();
	} else if (rowCount > 0 && curCenterDisp != DISP_LIST) {
	    if (curCenterDisp == DISP_EMPTY) {
		this.remove(emptyLabel);
	    }
	    add(scrollPane, BorderLayout.CENTER);
	    curCenterDisp = DISP_LIST;
	    this.invalidate();
	    this.validate();
	    this.repaint();
	}
    }

    public WbemTableModel
	getWbemTableModel()
    {
      return tableModel;
    }

    /**
     * Returns the JTable itself, not a model; it is null before setViewModel and after destroy.
     */
    public JTable getTableModel()
    {
	return table;
    }
    
    /**
     * Displays the panel that provides count information to the user.
     * 
     */
    public void displayCounterPanel( Vector v )
    {
	if ( ! bShowStatusBar )
	    return;

	JLabel jl = null;
	if ( messagePanel != null )
	{
	    removeMessagePanelComponents();
	    for ( java.util.Enumeration e = v.elements(); e.hasMoreElements() ; ) 
	    {
		jl = (JLabel)e.nextElement();
		messagePanel.add(jl);
	    }

	    if ( messagePanelRemoved )
	    {
		this.add( messagePanel, BorderLayout.SOUTH );
		messagePanelRemoved = false;
	    }
	    
	    this.invalidate();
	    this.validate();
	    this.repaint( 1 );
	}
    }

    /**
     * Displays the panel that provides text information to the user.
     */
    public void issueTextToMessagePanel( String text )
    {
	// Reuses waitPanel as the only child of the message panel; null text leaves the panel as it
	// was.
	if (( messagePanel != null ) && ( waitPanel != null ))
	{
	    if (text == null)
		return;
	    
	    waitPanel.setText( text );
	    removeMessagePanelComponents();
	    messagePanel.add( waitPanel );
	    
	    if ( messagePanelRemoved )
	    {
		this.add( messagePanel, BorderLayout.SOUTH );
		messagePanelRemoved = false;
	    }
	    
	    this.invalidate();
	    this.validate();
	    this.repaint( 1 );
	}
    }

    public void removeMessagePanelComponents()
    {
	// Removes from a snapshot array so that removal does not shift the components still to visit.
	Component[] cList = messagePanel.getComponents();
	for (int i=0; i < cList.length; i++)
	{
	    messagePanel.remove( cList[i] );
	}
    }

    public WbemPanel getMessagePanel()
    {
	return messagePanel;
    }

    public void clearMessagePanel()
    {
	if ((messagePanel != null) && (bShowStatusBar))
	{
	    remove( messagePanel );
	    this.invalidate();
	    this.validate();
	    this.repaint( 1 );
	}
	// Marked removed even when the status bar is off, so the next display call re-adds the panel.
	messagePanelRemoved = true;
    }

    
    /**
     * Stops the sorter's timer thread and unregisters from the item cacher; destroy calls this
     * first.
     */
    public void stop()
    {
	if ( ( tableModel != null ) && ( sortedModel != null ) )
	{
	    sortedModel.stopTimerThread();
	}

	Object cache = EnvironmentContext.getContextInfo("appletItemCacher");
	if (cache != null)
	{
	    ItemCacher ic = (ItemCacher) cache;
	    ic.removeCacheCallback(this);
	}
    }

    public boolean testCanUnload(Object key, Object value)
    {
	// Identity comparison: only this exact view model object is protected from unloading.
	if (value == model)
	{
	    System.out.println("Told cache that he can't unload my view since I'm still using it.");
	    return false;
	}

	return true;
    }
    
    public boolean unloading(Object key, Object value)
    {
	if (value == model)
	{
	    return false;
	}
	
	return true;
    }

    protected void finalize() throws Throwable
    {
	System.out.println("finalize MapleTable ");
	super.finalize();
    }
    
    
    public void destroy()
    {
	// Stops the timer and the cache callback before any of the models they touch are destroyed.
	stop();

	if ( messagePanel != null )
	{
	    messagePanel.destroy();
	}
	
	
	if (tableModel != null)
	{
	    tableModel.destroy();
	    tableModel = null;
	}

	if (model != null)
	{
	    model.removeDataModel("MapleTable$Table");
	}
	model = null;
	
	if (sortedModel != null)
	{
	    sortedModel.destroy();
	    sortedModel = null;
	}
	
	if (table != null)
	{
	    // Plain JTable rejects a null model with IllegalArgumentException, and the catch lets
	    // teardown continue.
	    try
	    {
		table.setModel(null);
	    }
	    catch (Exception e)
	    {
	    }
	    table.removeAll();

	    if (mouseMoveListener != null)
	    {
		table.removeMouseMotionListener(mouseMoveListener);
		mouseMoveListener = null;
	    }
	    
	    if (mouseClickListener != null)
	    {
		table.removeMouseListener(mouseClickListener);
		mouseClickListener = null;
	    }
	}
	table = null;
	loadPanel = null;
	waitPanel = null;
	messagePanel = null;
	topViewer = null;
	scrollPane = null;	
	emptyView = null;
	super.destroy();
    }


    /**
     * Set the flag to indicate whether the status bar should be
     * shown
     */
    public void setStatusBarFlag(boolean show)
    {
        bShowStatusBar = show;
    }
    

    /**
     * Type-ahead search: when the sort column is the device name column, typed characters build a
     * prefix, and the first row in display order whose device name starts with it (ignoring case)
     * becomes the current selection.
     */
    public static class MTListKeyListener extends KeyAdapter {

	StringBuffer cs;
	long timer;
	final MapleTable mapleTable;
	
	public MTListKeyListener(MapleTable mapleTable)
	{
	    this.mapleTable=mapleTable;
	    timer = 0;
	}
	
	public void keyTyped(KeyEvent keyEvent) {
	    if (mapleTable.tableModel == null || mapleTable.sortedModel == null) {
		return;
	    }
	    int devCol = mapleTable.tableModel.getDeviceNameCol();

	    // The search runs only while rows are sorted by the device name column.
	    if (mapleTable.sortedModel.getClickedColumn() != devCol) {
		return; // don't look if we're not sorted by Device Names
	    }

	    // Keys typed within 1500 ms of each other extend the prefix. For example, "s" then "e" a
	    // second apart search for "se"; a two second pause before "t" starts over with "t".
	    if (cs == null || System.currentTimeMillis() - timer > 1500) {
		cs = new StringBuffer();
	    }

	    timer = System.currentTimeMillis();
	    
	    char keyChar = keyEvent.getKeyChar();
	    cs.append(keyChar);
	    
	    try
	    {
		int cnt = mapleTable.sortedModel.getRowCount();
		String typed = cs.toString().toLowerCase();
				
		for(int curPos = 0; curPos<cnt; curPos++) {
		    Vector curRow = mapleTable.sortedModel.getRow(curPos);

		    if (curRow == null) {
			continue;
		    }
		    
		    // A null cell here throws, and the catch below ends the search for this keystroke.
		    Object obj = curRow.elementAt(devCol);
		    String devName = obj.toString();
		    
		    if (devName.toLowerCase().startsWith(typed)) {
			// Element 0 of each row holds an Integer identifying the row; it is passed to the
			// sorter as the new selection, and the loop stops at the first match.
			mapleTable.sortedModel.setCurrentSelectedNotice((Integer)curRow.elementAt(0));
			
			
			// Quit searching thru table once we find one that matches
			// ie: don't overwrite cs
			return;
		    }
		}
	    }
	    catch (Exception ex)
	    {
		// Any failure during the search is printed and the keystroke is otherwise ignored.
		ex.printStackTrace();
	    }
	}
    }

}
