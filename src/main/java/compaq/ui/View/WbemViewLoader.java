package compaq.ui.View;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.datamodel.WbemTableModel;
import compaq.datamodel.WbemViewModel;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.Utility.QueryResultPrint;
import compaq.ui.View.TableView.MapleTable;
import compaq.ui.baseapplet.SwingWorker;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;

/**
 * This applet bootstrap class for the MapleTable viewer.
 */
public class WbemViewLoader extends WbemApplet
{

  public static final String mapleViewTable = "compaq.ui.View.TableView.MapleTable";
  public static final String deviceView = "compaq.ui.View.TableView.DeviceDetailsViewer";
  public static final String eventView = "compaq.ui.View.TableView.EventDetailsViewer";

  // user class levels and view modes
  public static final int USER = 5;
  public static final int OPERATOR = 10;
  public static final int ADMIN = 15;
  public static final int SUPERUSER = 20;
  public static final int VIEW_MODE_DETAILS = 1;
  public static final int VIEW_MODE_ICONS = 2;
  public static final int VIEW_MODE_RELOAD = 3;
  public static final int VIEW_MODE_LIST = 4;

  //images for menu items
  public static Icon checkIcon = new MenuItemCheckIcon();
  public static Icon unCheckIcon = new MenuItemUnCheckIcon();
  public static Icon upArrowIcon = new MenuItemUpArrowIcon();
  public static Icon downArrowIcon = new MenuItemDownArrowIcon();

  // local class to do menu updating in a separate thread
  static class MenuWorker extends SwingWorker {

    boolean translated;
    final WbemViewLoader viewLoader;

    MenuWorker(WbemViewLoader viewLoader) {

      this.viewLoader = viewLoader;
      translated=false;
    }

    public Object construct() {

      try {
        viewLoader.populateActionsMenu();

      } catch (Exception e) {

        System.out.println("Error setting up menu "+e);
        viewLoader.repaint(1L);
      }
      return null;
    }

    public void finished() {
    }

    protected void finalize() throws Throwable {

      super.finalize();
    }
  }

  /**
   * Check mark Icon for menuItem.
   */
  private static class MenuItemCheckIcon implements Icon, java.io.Serializable {

    public void paintIcon(Component c, Graphics g, int x, int y) {

      Color oldColor = g.getColor();
      g.setColor(Color.black);
      g.drawLine(x+1,y+4,x+3,y+6);
      g.drawLine(x+3,y+6,x+8,y+1);
      g.setColor(oldColor);
    }

    public int getIconWidth() {

      return 9;
    }

    public int getIconHeight() {

      return 9;
    }
  }

  /**
   * Filler Icon for menuIem with no image.
   */
  private static class MenuItemUnCheckIcon implements Icon, java.io.Serializable {

    public void paintIcon(Component c, Graphics g, int x, int y) {

    }

    public int getIconWidth() {

      return 9;
    }

    public int getIconHeight() {

      return 9;
    }
  }

  /**
   * Up arrow Icon for menuIem with no image.
   */
  private static class MenuItemUpArrowIcon implements Icon, java.io.Serializable {

    public void paintIcon(Component c, Graphics g, int x, int y) {

      Color oldColor = g.getColor();
      g.setColor(Color.black);
      g.drawLine(x+1,y+1,x+7,y+1);
      g.drawLine(x+7,y+1,x+4,y+7);
      g.drawLine(x+4,y+7,x+1,y+1);
      g.setColor(oldColor);
    }

    public int getIconWidth() {

      return 9;
    }

    public int getIconHeight() {

      return 9;
    }
  }

  /**
   * Down arrow Icon for menuIem with no image.
   */
  private static class MenuItemDownArrowIcon implements Icon, java.io.Serializable {

    public void paintIcon(Component c, Graphics g, int x, int y) {

      Color oldColor = g.getColor();
      g.setColor(Color.black);
      g.drawLine(x+1,y+7,x+7,y+7);
      g.drawLine(x+7,y+7,x+4,y+1);
      g.drawLine(x+4,y+1,x+1,y+7);
      g.setColor(oldColor);
    }
    public int getIconWidth() {

      return 9;
    }

    public int getIconHeight() {

      return 9;
    }
  }

/*************************************MEMBER VARIABLES******************************************/

private static Icon actionIcon = null;
public static DebugSubsystem theDebugSetting = DebugOutput.getDebugSubsystem("ViewApplet");

MapleTable mainDisplay = null;
// menus

JMenuBar menuBar = new JMenuBar();

public boolean isInitialized = false;
WbemViewModel viewModel = null;
WbemTableModel tableModel = null;

// passed parameters
        Integer viewId;
        String queryName;
        String viewName;
        String viewType;
        String viewTitle;
private String prefSortColStr;
private String prefSortOrderStr;
        String strStatusBar;
boolean bViaHomePage = false;
boolean bDynamicQuery = false;

Integer dataModelId;
Integer senderId;
Integer userCode;

ResourceBundle uiTextBundle = null;

JMenu		actionMenu = null;
JMenu		viewMenu = null;
JMenuItem       detailMenu = null;
ActionListener  detailMenuListener = null;
JMenuItem       iconMenu = null;
ActionListener  iconMenuListener = null;
JMenuItem       listMenu = null;
ActionListener  listMenuListener = null;
JMenuItem 	printMenu = null;
JMenu     	filterBy = null;
JMenu		sortBy = null;
ActionListener	printMenuListener = null;
boolean bTaskLogView = false;

JTable QueryResultsTable = null;
Frame parentFrame = null;
// local view mode
private int curViewMode = VIEW_MODE_DETAILS;
private MenuWorker myMenuWorker = null;

public String language="en";

/*************************************MEMBER METHODS******************************************/

/**
 * This method sets up the layout and loads the UI text resource bundle.
 */
public void init()
{
 super.init();
 getContentPane().setLayout(new BorderLayout());
 try
 {
   Locale locale = Locale.US;
   if (language.equals("ja"))
     locale = Locale.JAPAN;
   uiTextBundle = ResourceBundle.getBundle("compaq.ui.View.WbemViewLoader",locale);
 }
 catch (MissingResourceException e)
 {
   System.out.println("\nERROR IN WbemViewLoader - Could not get ResourceBundle "+
                          "compaq.ui.View.WbemViewLoader.property\n"+e);
 }

 }// end of init


/**
 * This method start applet
 */
public void start()
{
  super.start();
}// end of start

public synchronized void stop()
{
	pingSelectedDevAction.closePingResult();
	DebugOutput.log( theDebugSetting, 5, "WbemViewLoader.stop()" );
	if (mainDisplay != null)
	   mainDisplay.stop();

	super.stop();

}// end of stop

/**
 * This method destroys applet
 */
public synchronized void destroy()
{
	pingSelectedDevAction.closePingResult();
	DebugOutput.log( theDebugSetting, 5, "WbemViewLoader.destroy()" );

	if (myMenuWorker != null)
	  myMenuWorker.interrupt();

	if (menuBar!=null)
	{
		int i = menuBar.getSelectionModel().getSelectedIndex();
		if (i >=0 && i< menuBar.getMenuCount())
		{
                  JMenu menu = menuBar.getMenu(i);
                  if(menu!=null)
                    MenuSelectionManager.defaultManager().setSelectedPath(null);
                }
                menuBar.getSelectionModel().setSelectedIndex(-1);
	}

	if (mainDisplay != null)
	{
	   mainDisplay.destroy();
           mainDisplay.removeAll();
        }
	mainDisplay = null;

	if (detailMenu != null)
	{
		detailMenu.removeAll();
		if (detailMenuListener != null)
		   detailMenu.removeActionListener(detailMenuListener);
		detailMenu = null;
	}

	if (iconMenu != null)
	{
		iconMenu.removeAll();
		if (iconMenuListener != null)
		   iconMenu.removeActionListener(iconMenuListener);
		iconMenu = null;
	}

	if (printMenu != null)
	{
		printMenu.removeAll();
		if (printMenuListener != null)
		   printMenu.removeActionListener(printMenuListener);
		printMenu = null;
	}

	if (viewMenu != null)
	{
		viewMenu.removeAll();
		viewMenu = null;
	}

	if (viewMenu != null)
	{
		viewMenu.removeAll();
		viewMenu = null;
	}

	if (actionMenu != null)
	{
		actionMenu.removeAll();
		actionMenu = null;
	}

	if (menuBar != null)
	{
		menuBar.removeAll();
		menuBar = null;
	}

	this.viewModel = null;

	this.tableModel = null;

	getContentPane().removeAll();

	super.destroy();

}// end of destroy

public boolean uiReadyForDisplay()
{
	return false;
}

/**
 * Reads the passed parameters, sets up the ViewModel and the table view
 * panel, and builds the menubar and its menus.
 */
public synchronized void initialize() {

      addMouseListener(new MouseAdapter() {
           public void mouseExited(MouseEvent ev) {
	              int  xpos = ev.getX(), ypos = ev.getY();

	              if ( ev.getSource() instanceof WbemViewLoader) {
	                 WbemViewLoader tmpSrc = (WbemViewLoader)ev.getSource();
	                 int maxX = tmpSrc.getSize().width, maxY = tmpSrc.getSize().height;

	                 // close any open menu when the mouse leaves the applet
	                 if ( (xpos < 0 || ypos < 0 || xpos >= maxX || ypos >= maxY) &&
	                          menuBar!=null
                              )
                         {
		int i = menuBar.getSelectionModel().getSelectedIndex();
		if (i >= 0 && i < menuBar.getMenuCount())
		{
                  JMenu menu = menuBar.getMenu(i);
                  if(menu!=null)
                    MenuSelectionManager.defaultManager().setSelectedPath(null);
                }
                menuBar.getSelectionModel().setSelectedIndex(-1);
                         }
	      }
        }
     });

DebugOutput.log( theDebugSetting, 5, "WbemViewLoader.initialize() on DataModel " + dataModelId + " SenderId " + senderId);

  if (!isInitialized)
  {
    // get parameters
    Integer userClassValue=null;
    try 
    {
						try {
						  viewId = new Integer(getParameter("viewid"));
						} catch (NumberFormatException nfe) {
						  System.out.println("	WbemViewLoader: get viewid param error. " + nfe);
						}

    	queryName = getParameter("QueryName");
                String s = getParameter("ViewType");
                viewType = s;
                s = getParameter("Title");
								viewTitle = s;
								String lModelId = getParameter("DataModelId");
								dataModelId = new Integer(lModelId);
								String lSenderId = getParameter("SenderId");
								senderId = new Integer(lSenderId);
								lModelId = getParameter("UserClass");
								userCode = new Integer(lModelId);
		strStatusBar = getParameter("statusbar");
		String strHomePage = getParameter("HP");
		String strDynamicQuery = getParameter("DQ");
		String disableTask = getParameter("disableTaskAction");

		prefSortColStr = getParameter("sortCol");
		prefSortOrderStr = getParameter("sortOrder");
								language = getParameter("LANG");
								// set default language
								if (language == null) {
								  language = "en";
								}
								Locale l = Locale.getDefault();
								if (!l.getISO3Language().equals("jpn")) {
								  language = "en";
								}
								
								Font dFont;
								if (language.equals("ja")){
									dFont = new Font("Dialog", Font.PLAIN, 12);
								}else{
									dFont = new Font("Dialog", Font.BOLD, 12);
								}

								UIManager.put("Label.font", dFont);
                UIManager.put("Menu.font", dFont);
								UIManager.put("MenuItem.font", dFont);
								UIManager.put("Button.font", dFont);
								UIManager.put("TabbedPane.font", dFont);
								UIManager.put("CheckBox.font", dFont);
								UIManager.put("RadioButton.font", dFont);
								UIManager.put("ComboBox.font", dFont);
								UIManager.put("TitledBorder.font", dFont);
								UIManager.put("TextArea.font", dFont);
								UIManager.put("TextField.font", dFont);
								UIManager.put("TextPane.font", dFont);
								
								Locale locale = Locale.US;
          if (language.equals("ja"))
            locale = Locale.JAPAN;
          uiTextBundle = ResourceBundle.getBundle("compaq.ui.View.WbemViewLoader",locale);


		if (strHomePage != null && strHomePage.equalsIgnoreCase("1")) {
			bViaHomePage = true;
		}

		if (strDynamicQuery != null && strDynamicQuery.equalsIgnoreCase("1")) {
			bDynamicQuery = true;
		}

		if (disableTask != null && disableTask.equalsIgnoreCase("true"))
		{
			bTaskLogView = true;
		}

    DebugOutput.log( theDebugSetting, 5, "	WbemViewLoader initialize" );
			DebugOutput.log( theDebugSetting, 8, "	viewId = " + viewId );
			DebugOutput.log( theDebugSetting, 8, "	queryName = " + queryName );
			DebugOutput.log( theDebugSetting, 8, "	viewType = " + viewType );
			DebugOutput.log( theDebugSetting, 8, "	viewTitle = " + viewTitle );
			DebugOutput.log( theDebugSetting, 8, "	dataModelId = " + dataModelId );
			DebugOutput.log( theDebugSetting, 8, "	userCode = " + userCode );
			DebugOutput.log( theDebugSetting, 8, "	statusbar = " + strStatusBar );
			DebugOutput.log( theDebugSetting, 8, "	HP = " + strHomePage );
			DebugOutput.log( theDebugSetting, 8, "	DQ = " + strDynamicQuery );
			DebugOutput.log( theDebugSetting, 8, "	disableTaskAction = " + disableTask );

		//DataModelId = -919 that means need to build debug model
		if( dataModelId.intValue() == -919 )		{
			NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.viewDebug.startView", viewId);
			AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(rm, 10000);
			if (replyEvent != null)	{
				NetAutomationEvent netReplyEvent = (NetAutomationEvent)replyEvent;
				dataModelId = (Integer)netReplyEvent.getData();
				System.out.println("Have debug - modelId is " + dataModelId);
			}
		}
    }catch(Exception e)
    {
                 System.out.println("	WbemViewLoader: get passed params error. " + e);
    }

    if(viewType==null) viewType="deviceViews";
    if(userCode == null) userCode= new Integer(USER);

		viewModel = new WbemViewModel();
		if(dataModelId != null)
						viewModel.setModelId(dataModelId);
    else		{
      System.out.println("	WbemViewLoader: Error Invalid model Id");
			postErrMeassage("InvalidModelId");
    }

    DebugOutput.log( theDebugSetting, 5,
                                        "	WbemViewLoader: ViewID " + viewId +
			  " ModelId " + dataModelId + " Type " + viewType + " Title " + viewTitle);

    viewModel.addDataModel("AppletContext", getAppletContext());
    makeMainViewPanel();
    QueryResultsTable = mainDisplay.getTableModel();
    Component c = this.getParent();
    while (c!= null && !(c instanceof Frame))
      c = c.getParent();
    parentFrame = (Frame) c;
    getContentPane().add(mainDisplay, BorderLayout.CENTER);
    if (!bViaHomePage) {
      final MapleTable focused = mainDisplay; // Swing's focus code runs on its event thread
      SwingUtilities.invokeLater(new Runnable() { public void run() { focused.requestDefaultFocus(); } });
    }
    
    try 		{
      buildActionsMenu();
      createViewMenu(tableModel.getColumnInfo());
    } catch (Exception ex) 		{
      ex.printStackTrace();
    }

    isInitialized = true;
    repaint();
  }
}

/**
 * Check to see if this view is a device or event view.
 *
 */
boolean isDeviceView() 	{
  // anything other than an event view is treated as a device view
	if (viewType.equalsIgnoreCase("EventViews"))
		return false;
	return true;
}

public String getPreferredSortCol()
{
  return prefSortColStr;
}

public String getPreferredSortOrderStr()
{
  return prefSortOrderStr;
}

/**
 * 	This method load table model info - column headers etc - needed by the
 *     	Maple Table, so that it can build the UI without having to wait for
 *   	the actual table data.
 *	It sends an event to the DataModel to get table setup information
 *	and waits for the reply.
 *
 */
private boolean loadTableModelInfo(MapleTable mainView)  {
  tableModel = new WbemTableModel("View "+viewId);
  tableModel.setModelId(dataModelId);
  long startTime = System.currentTimeMillis();
  tableModel.setupReceiver(senderId);
  mainView.setTableModel(tableModel);
  DebugOutput.log( theDebugSetting, 10, "Table View Receivers set...");

  Vector sendData = new Vector(2);
  sendData.addElement(dataModelId);
  sendData.addElement(senderId);

  NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(), "compaq.WbemViewLoaderRequest", sendData);
  AutomationEvent e = (AutomationEvent)rm;
  // try to get a response on this request; wait at most 10 minutes
  AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(e, 600000);
  if (replyEvent != null) {
    DebugOutput.log( theDebugSetting, 3, "	WbemViewLoader: WbemViewLoaderRequest event took " + (System.currentTimeMillis()-startTime) + "ms.");
    NetAutomationEvent netReplyEvent = (NetAutomationEvent)replyEvent;
    Vector data = (Vector) netReplyEvent.getData();
    Vector colInfo = (Vector) data.elementAt(0);
    tableModel.setupHeader(colInfo);

   /* viewModel was created in initialize()*/
    viewModel.addResourceBundle("compaq.ui.View.TableView.MapleTable",
                            (UIBundle) data.elementAt(1));

    mainView.setViewModel(viewModel);
  } else {
    System.out.println("	WtbemViewLoader: WbemViewLoaderRequest timeout");
    postErrMeassage("RequestTimeout");
  }
  return tableModel.isTableReady();
}

/**
 *	This method creates the main table view, showing the status bar
 * 	unless the "statusbar" parameter is "false", loads the table
 * 	model info and displays the table data once the table is ready.
 */
public MapleTable makeMainViewPanel() {

  boolean bShowStatusBar = true;

	if (this.strStatusBar != null)
	{
		if (strStatusBar.equalsIgnoreCase("false"))
			bShowStatusBar = false;
	}

	mainDisplay = new MapleTable(bShowStatusBar, bViaHomePage);

	if (mainDisplay != null) {
		mainDisplay.setTopViewer(this);

               boolean tableReady = loadTableModelInfo(mainDisplay);
		if (tableReady)
			tableModel.displayTableData();}
		return mainDisplay;
}

/*************************************MENU-HANDLING METHODS******************************************/

  /** *********  Miscellaneous Menu Methods **********************************************************/

public Icon getMenuArrowIcon() {

  //first time here
  if (actionIcon == null)
  {
    try {
      actionIcon = new ImageIcon(getClass().getResource("arrow.gif"));
    }
    catch(Exception ex) {
      System.out.println("Error loading image for menu, use http instead. ");
      try {
        actionIcon = new ImageIcon(new URL(getCodeBase()+"img/arrow.gif"));
      }catch(Exception e)
      {
      }
    }
  }
  return actionIcon;
}

public void buildActionsMenu() {

  if (menuBar == null) return;

  getMenuArrowIcon();

  actionMenu = new JMenu(uiTextBundle.getString("actionsMenu"));
  actionMenu.setToolTipText(uiTextBundle.getString("actionsMenuToolTip"));
  actionMenu.setHorizontalTextPosition(JButton.LEFT);
  actionMenu.setIcon(actionIcon);

  if (menuBar==null) return; // in case of fast destory call return

  // Make the menubar look like it would in an application
  menuBar.setOpaque(true);
  menuBar.setBackground(actionMenu.getBackground());

  menuBar.add(actionMenu);

  // add the 'view' menu
  // this must be called here, so it gets added after the actions menu
  if (viewMenu != null)
    menuBar.add(viewMenu);

  actionMenu.setEnabled(false);
  setJMenuBar(menuBar);
  invalidate();
  validate();

  // start a thread to populate this menu
  myMenuWorker = new MenuWorker(this);
  myMenuWorker.start();
}// end buildActionMenu

public void createViewMenu(Vector colInfo)
{
  getMenuArrowIcon();

  viewMenu = new JMenu(uiTextBundle.getString("viewMenu"));
  viewMenu.setToolTipText(uiTextBundle.getString("viewMenuToolTip"));

  viewMenu.setIcon(actionIcon);
  viewMenu.setHorizontalTextPosition(JButton.LEFT);

  // If this is a device view, then build UI.
  if (isDeviceView()) {

    detailMenu = new JMenuItem (uiTextBundle.getString("detailViewMenu"));
    detailMenu.setToolTipText(uiTextBundle.getString("detailViewToolTip"));
    viewMenu.add(detailMenu);

    detailMenu.addActionListener (detailMenuListener=new ActionListener() {
               public void actionPerformed ( ActionEvent evt ) {
                 curViewMode = VIEW_MODE_DETAILS;
                 mainDisplay.changeColumnModel(curViewMode);
                 detailMenu.setIcon(checkIcon);
		 iconMenu.setIcon(unCheckIcon);
                 tableModel.setCurViewMode(curViewMode);
		 filterBy.setEnabled(true);
               }
     });

    iconMenu = new JMenuItem (uiTextBundle.getString("iconViewMenu"));
    iconMenu.setToolTipText(uiTextBundle.getString("iconViewToolTip"));
    viewMenu.add(iconMenu);
    viewMenu.addSeparator(); // add seperator to keep view actions separate from sort/filter actions

    iconMenu.addActionListener (iconMenuListener = new ActionListener() {
                public void actionPerformed ( ActionEvent evt ) {
                  curViewMode = VIEW_MODE_ICONS;
                  tableModel.setCurViewMode(curViewMode);
                  iconMenu.setIcon(checkIcon);
		              detailMenu.setIcon(unCheckIcon);
		              mainDisplay.changeColumnModel(curViewMode);
		              filterBy.setEnabled(false);

                }
     });



     String lastSelMode = getParameter("viewMode");
     if (lastSelMode != null && lastSelMode.equals("icon")){
     // set mode to 'icon'
     curViewMode = VIEW_MODE_ICONS;
     iconMenu.setIcon(checkIcon);
     detailMenu.setIcon(unCheckIcon);
     } else {
     // default mode is detail
     detailMenu.setIcon(checkIcon);
     iconMenu.setIcon(unCheckIcon);
 	}
  }

  addSortAndFilterMenu(colInfo);
  viewMenu.setEnabled(true);
  if (viewMenu!=null && menuBar != null)
  {
    menuBar.add(viewMenu);
    menuBar.invalidate();
    menuBar.validate();
  }
}

private void addSortAndFilterMenu(Vector colInfo) {

  sortBy = new JMenu(uiTextBundle.getString("sortbyMenu"));
  sortBy.setToolTipText(uiTextBundle.getString("sortbyMenuToolTip"));
  sortBy.setIcon(unCheckIcon);
  viewMenu.add(sortBy);

  filterBy = new JMenu(uiTextBundle.getString("filterBtMenu"));
  filterBy.setToolTipText(uiTextBundle.getString("filterBtMenuToolTip"));
  filterBy.setIcon(unCheckIcon);
  viewMenu.add(filterBy);

  if(curViewMode == VIEW_MODE_ICONS || curViewMode == VIEW_MODE_LIST)
    filterBy.setEnabled(false);

  int prefSortCol = -1;
  if (prefSortColStr != null){
    try {
      prefSortCol = Integer.parseInt(prefSortColStr);
    } catch (Exception e) {}
  }

  // create column actions
  Enumeration e = colInfo.elements();
  while(e.hasMoreElements()) {

    ColumnDataObject colObj = (ColumnDataObject)e.nextElement();
    UIBundle headerBundle = viewModel.getResourceBundle("compaq.ui.View.TableView.MapleTable");

    //skip invisible columns
    if(!colObj.getIsColVisible()) continue;

    String ttipText = colObj.getHeaderToolTipString(headerBundle);

    JMenuItem sortCol = new JMenuItem(ttipText);
    sortCol.setActionCommand(""+colObj.getActColPosition());
    sortCol.setIcon(unCheckIcon);
    if(prefSortCol != -1 && prefSortCol == colObj.getActColPosition()) {
      if(prefSortOrderStr != null && !prefSortOrderStr.equalsIgnoreCase("descending"))
        sortCol.setIcon(upArrowIcon);
      else
        sortCol.setIcon(downArrowIcon);
    }else if(prefSortCol == -1) {
      int ascending = 1;
      if(colObj.getActColPosition() == tableModel.getOverallStatusColumn()) {
        sortCol.setIcon(downArrowIcon);
        prefSortCol = colObj.getActColPosition();
        prefSortColStr = ""+prefSortCol;
      }
      if(colObj.getActColPosition() == tableModel.getEventTimeColumn()) {
        sortCol.setIcon(downArrowIcon);
        prefSortCol = colObj.getActColPosition();
        prefSortColStr = ""+prefSortCol;
        ascending = 2;
      }
      mainDisplay.setSortCol(prefSortCol, ascending);
    }

    sortCol.addActionListener(new ActionListener() {
     public void actionPerformed ( ActionEvent evt ) {

       JMenuItem mi = (JMenuItem)evt.getSource();
       String col = mi.getActionCommand();
       int sortCol = -1;
       try {
         sortCol = Integer.parseInt(col);
       } catch (Exception e) { }
       // sort by the selected column
       mainDisplay.setSortCol(sortCol, 0);

     }
    });
    sortBy.add(sortCol);

    String filterCols = getParameter("filterCols");

    // Show all the displayable columns when filtering
    JMenuItem filterCol = new JMenuItem(ttipText);
    filterCol.setActionCommand(""+colObj.getActColPosition());
    if (filterCols == null || filterCols.length() <= 0 || !containsColName(filterCols, colObj.getColumnName())) {
      // filter column defaults to checked (or ON)
      filterCol.setIcon(checkIcon);
    } else {
      filterCol.setIcon(unCheckIcon);
    }


    filterCol.addActionListener ( new ActionListener() {
     public void actionPerformed ( ActionEvent evt ) {

       JMenuItem mi = (JMenuItem)evt.getSource();
       String col = mi.getActionCommand();
       int filtCol = -1;
       try {
         filtCol = Integer.parseInt(col);
       } catch (Exception e) { }

       if (filtCol == -1) return;

       // toggleColDisp returns true if the col was ON and was tuned OFF
       boolean curState = mainDisplay.toggleColDisp(filtCol);

       if(curState)
         mi.setIcon(unCheckIcon);
       else
         mi.setIcon(checkIcon);
     }
   });
   filterBy.add(filterCol);
  }
}

public static boolean containsColName(String list, String name) {
  if (name.length() == 0) return true;
  for (int i = list.indexOf(name); i != -1; i = list.indexOf(name, i + 1)) {
    int end = i + name.length();
    boolean startOk = i == 0 || !(Character.isLetterOrDigit(list.charAt(i - 1)) || list.charAt(i - 1) == '_');
    boolean endOk = end == list.length() || !(Character.isLetterOrDigit(list.charAt(end)) || list.charAt(end) == '_');
    if (startOk && endOk) return true;
  }
  return false;
}

public void setSortByCheck(int colId, boolean ascending) {

String colStr = ""+colId;

       try{
        int c1 = sortBy.getItemCount();
        for(int i=0;i<c1;i++) {
         Component subC = sortBy.getItem(i);
         if(subC instanceof JMenuItem) {
          JMenuItem subM = (JMenuItem) subC;
          subM.setIcon(unCheckIcon);
          if(subM.getActionCommand().equals(colStr)) {
           if(!ascending) subM.setIcon(downArrowIcon); else
            subM.setIcon(upArrowIcon);
          }
         }
        }
       } catch (Exception ex) { ex.printStackTrace(); }
}

//
// NOTE: this is the heavy part of the whole menu setup
//
public void populateActionsMenu() {
    if ((actionMenu == null)||(mainDisplay==null)) return;

    // create 'New Query' action
    QueryListAction qlAction = null;

    if (this.viewType.equalsIgnoreCase("deviceViews")) {
      qlAction = new NewQueryAction(this, bViaHomePage);
    }

    if ((actionMenu == null)||(mainDisplay==null)) return;

    JMenuItem menuItem = null;

    // create 'run current query as task' action for operator and above
    if (userCode.intValue() >= OPERATOR) {
      qlAction = new NewTaskCurQueryAction(this, bViaHomePage, bTaskLogView || bDynamicQuery);
    }

    if ((actionMenu == null)||(mainDisplay==null)) return;

    if (userCode.intValue() >= OPERATOR && viewType.equalsIgnoreCase("deviceViews")) {
      // create 'run Selected Device as Task' action for operator and above
      qlAction = new NewTaskSelectedDvcAction(this, bViaHomePage , bTaskLogView || bDynamicQuery);
    }

    if ((actionMenu == null)||(mainDisplay==null)) return;

    if (viewType.equalsIgnoreCase("deviceViews")) {
      qlAction = new NewReportsAction(this, bViaHomePage, bDynamicQuery);
    }
    if ((actionMenu == null)||(mainDisplay==null)) return;

    if (userCode.intValue() >= ADMIN) {
      // create 'Delete Device(s)' action for admin and above
      try {
        if (viewType.equalsIgnoreCase("deviceViews")) {
          qlAction = new DeleteDevicesAction(this);
        }
      }catch (Exception e) {
        System.out.println("WbemViewLoader: failed to load del devices action: "+e);
      }
    }

    if (userCode.intValue() >= OPERATOR) {
      // create 'Delete Event(s)' action for operator and above
      try {
        if (viewType.equalsIgnoreCase("eventViews")){
          qlAction = new DeleteEventsAction(this);
        }
      } catch (Exception e) {
        System.out.println("WbemViewLoader: failed to load del event action: "+e);
      }
    }

    if (userCode.intValue() >= OPERATOR) {
      // create 'clearEventAction'
      try {
        if (!viewType.equalsIgnoreCase("deviceViews")) {
          qlAction = new ClearEventsAction(this);
        }
      } catch (Exception e) {
        System.out.println("WbemViewLoader: failed to load clear events : "+e);
      }
    }

    if (userCode.intValue() >= OPERATOR) {
      // create 'assignEventAction'
      try {
        if (!viewType.equalsIgnoreCase("deviceViews")) {
          qlAction = new AssignEventsAction(this);
        }
      } catch (Exception e) {
        System.out.println("WbemViewLoader: failed to load assign events : "+e);
      }
    }

    if (userCode.intValue() >= OPERATOR) {
      // create 'commentEventAction'
      try {
        if (!viewType.equalsIgnoreCase("deviceViews")) {
          qlAction = new CommentEventsAction(this);
        }
      } catch (Exception e) {
        System.out.println("WbemViewLoader: failed to load comment events : "+e);
      }
    }

    // create 'ping Selected Devices'
    if (viewType.equalsIgnoreCase("deviceViews"))
      qlAction = new pingSelectedDevAction(this,bViaHomePage);

    // create 'Print' action for user and above
    if ((actionMenu == null)||(mainDisplay==null)) return;

    printMenu = new JMenuItem(uiTextBundle.getString("printMenu"));
    printMenu.setToolTipText(uiTextBundle.getString("printMenuToolTip"));
    actionMenu.add(printMenu);

    printMenu.addActionListener ( printMenuListener = new ActionListener() {
      public void actionPerformed ( ActionEvent evt ) {
        QueryResultPrint tablePrint = new QueryResultPrint(parentFrame, QueryResultsTable);
        tablePrint.setTitle(viewTitle);
        tablePrint.start();
      }
    });

    // enable these menu items
    actionMenu.setEnabled(true);
    actionMenu.repaint();
}// end populateActionsMenu

/*************************************CALL BACK METHODS******************************************/
/** method returns the menu of the actions of this applet
 * @return actionMenu JMenu object
 */
public JMenu getActionMenu(){
  return actionMenu;
}// end getActionMenu

/** Method returns the viewModel of this applet
 * @return viewModel WbemViewModel obj
 */
public WbemViewModel getViewModel(){
  return viewModel;
}// end of getViewModel

/** method returns the view of this applet
 * @return viewId int with the id as value
 */
public int getViewId(){
  return viewId.intValue();
}// end of getViewId

/** method returns the query name associated with the view in this applet
 * @return queryName java String obj
 */
public String getQueryName(){
  return queryName;
}

/**
 * This method returns the JTable that is used to display the result of a query
 * @return QueryResultsTable JTable obj
 */
public JTable getQueryResultsTable(){
  return QueryResultsTable;
}

/**
 * This method returns the Frame that holds all the other awt objects
 * @return parentFrame Frame obj
 */
public Frame getParentFrame(){
  return parentFrame;
}

public void displayViewerAfterSetup() {
  hideLoadingPage();
  invalidate();
  validate();
  repaint();
}

/** method returns the data model id of this applet
 * @return dataModelId int with the id as value
 */
public int getModelId(){
  return dataModelId.intValue();
}

public void setModelId(int modelId){
  dataModelId = new Integer(modelId);
}

/** method returns the user class of this applet
 * @return userCode java Integer obj
 */
public Integer getUserCode(){
  return userCode;
}


public WbemTableModel getTableModel(){
  return tableModel;
}

public String getViewType(){
  return viewType;
}

public boolean isViaHomePage()
{
	return bViaHomePage;
}

public boolean isDynamicQuery()
{
	return bDynamicQuery;
}

/**
  * Reads a string resource to get error message and try to display it on
  * JOptionPane.ERROR dialog. If there is no resource bundle then a
  * built-in English message is displayed.
  * Must supply in resource file following strings :
  * 	ErrorString :- for the title of the dailog window
  *		Message :-  string used to display
  */
protected void postErrMeassage(String errMessage )
{
	String displayStr = "Undefine error message";
	String errorStr = "Error";

	if ( this.uiTextBundle == null )
	{
		try
		{
			Locale locale = Locale.US;
			if (language.equals("ja"))
			   locale = Locale.JAPAN;

			uiTextBundle = ResourceBundle.getBundle("compaq.ui.View.WbemViewLoader",locale);
		}
		catch (MissingResourceException e)
		{
			System.out.println("\nERROR IN WbemViewLoader - Could not get ResourceBundle "
                                     + "compaq.ui.View.WbemViewLoader.property\n"+ e);
		}
	}

	if ( this.uiTextBundle == null )
	{
		if ( errMessage.equalsIgnoreCase("InvalidModelId") )
			displayStr = "Applet received invalid View Model parameter. Please reselect your request.";
		else if ( errMessage.equalsIgnoreCase("RequestTimeout") )
			displayStr = "Applet request has timed out. Please reselect your request.";
	}
	else
	{
		try 
		{
			displayStr = this.uiTextBundle.getString(errMessage);
			errorStr = this.uiTextBundle.getString("ErrorString");
		}
		catch (MissingResourceException e)
		{
			System.out.println("\nERROR IN WbemViewLoader - Could not get error message " + errMessage + " in "
                                     + "compaq.ui.View.WbemViewLoader.property file");
		}
	}

	JOptionPane.showConfirmDialog(this, displayStr, errorStr, 
							JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

}// end of postErrMeassage

  /**
   * finalize() method.
   */
  protected void finalize() throws Throwable  {

	tableModel=null;
	mainDisplay=null;

    //Invoke finalizers from the superclass.
    super.finalize();

  } // end of finalize

}// end of WbemViewLoader
