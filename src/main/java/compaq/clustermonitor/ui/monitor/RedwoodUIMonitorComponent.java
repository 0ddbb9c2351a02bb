/*
 * Shows a vertical split pane with an alert list on top and a cluster tree below, both fed by
 * network responses that arrive through eventOccurred. The constructor lays out the panes in
 * jbInit, and start creates the UINetSupport link; the first successful init response makes
 * setUserName request visited info, the scope profile and scope monitoring. A scope profile
 * response rebuilds the tree and starts the update thread. Scope-monitor responses are queued in
 * alertQueue, and timerTriggered drains the queue: it updates tree statuses on the event thread,
 * then rebuilds the alert list and checks each alert against the stored visited state. Row 0 of
 * listData is a title item that is kept across every rebuild, and stop and reinitialization send
 * the visited alerts back for saving.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.cmxmanager.automation.CmxToUIStatus;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.UserProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.ContextInfo;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.mam.mammanager.uisupport.VisitedAlert;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
*   The applet component UI which shows two panes. <br>
*        1.Alert List pane: Lists the alerts. <br>
*        2.Tree pane: The Cluster View tree <br>
*/
public class RedwoodUIMonitorComponent extends JSplitPane implements RedwoodUIListener
{
/** Debug subsystem for views */
public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIMon");

/**
 * Shared by all instances, so every use locks formatter before it fills messageArguments and
 * formats, and no two threads interleave their arguments.
 */
static MessageFormat formatter = new MessageFormat("");
/**
 * Four slots: the contact templates fill all four, while updateAlertListHead fills only the first
 * three, so slot 3 keeps whatever the last contact format left there.
 */
static Object[] messageArguments = { null, null, null, null };  

/**
 * Set by each constructor to JAPAN when the applet language is "ja", otherwise US; it picks the
 * resource bundle, the formatter locale, the help page language and the Japanese-only label swaps
 * in the tree builders.
 */
static Locale currentLocale = Locale.US;
/**
 * Loaded by each constructor; because it is static, the most recently constructed instance decides
 * the labels for all of them.
 */
static ResourceBundle formLabels;
/**
 * Localized "ClusView" text; it is the root item's label, and treeCollapsed uses it to recognise
 * the root.
 */
static String TOPSTR = "";

RedwoodUIMonitorApplet app;
/**
 * Created by setEvents when start runs, and null before that; stop copes with null by making a
 * temporary instance, but prepareAndSaveContextInfo calls it directly.
 */
UINetSupport uiresp;

// Hands the current response over to the Runnable run on the event dispatch thread
private ClientNetResponse ecresp = null;


/**
 * Visited alerts from the last GETVISITEDINFORESP; while it is null, every non-normal status is
 * passed to showRecentAlertDialog.
 */
ContextInfo cntxtInfo;
/**
 * When set, buildTree builds only the filtered cluster and checks it is in scope, and
 * timerTriggered and refreshAlertList skip responses the filter does not qualify.
 */
ClusterViewFilter cvFilter;
AlertDialog altDlg;

Dimension minimumSize = new Dimension(100, 100);

/**
 * The tree builders hand the current parent items to each other through these fields: cluster cmx
 * items and node items are added under clusterItem, and node cmx items under nodeItem, so the
 * build order in buildTree matters.
 */
RedwoodUITreeItem clusterItem = null;
RedwoodUITreeItem top = null;
RedwoodUITreeItem nodeItem = null;
RedwoodUITreeItem clustercmxItem = null;
RedwoodUITreeItem nodecmxItem = null;

Vector treeVector;
/**
 * Set only after a successful buildTree; timerTriggered waits on it before it processes the queue,
 * and AlertList_mouseMoved ignores moves until it is set.
 */
boolean bTreeBuilt;
/**
 * Holds STARTSCOPEMONITORRESP responses until timerTriggered drains them, and also serves as the
 * lock that serializes eventOccurred with a timerTriggered pass.
 */
Vector alertQueue = new Vector(); 
/**
 * Set by IsSingleDeviceInScope to the filtered cluster, or to the focused node once that cluster
 * is found; it is passed in the security error page URL.
 */
String deviceName;

// Labels for the contact info of a cluster or node.
static final String CONTACTPERSON = "Contact Person: ";
static final String CONTACTPHONE = "Contact Phone: ";
static final String CONTACTPAGER = "Contact Pager: ";
static final String CONTACTEMAIL = "Contact Email: ";

static final String PROBLEMDESC = "Problem Description(s): \n";

// Cursor types
static final Cursor waitCrsr = new Cursor(Cursor.WAIT_CURSOR);
static final Cursor hndCrsr = new Cursor(Cursor.HAND_CURSOR);
static final Cursor dfltCrsr = new Cursor(Cursor.DEFAULT_CURSOR);

// Local vars related to Alert List pane.
DefaultListModel listData;
AlertList alertList;
/**
 * Collects the CmxResponses and yields the sorted alert elements that fill rows 1 and up of
 * listData; it also receives the visited ContextInfo.
 */
AlertListElementProsessor alertProcessor;
JScrollPane alertListView;
boolean bAlertDlgDisplayed = false;

// Filters 
String nodeFocus = null;
/**
 * Set only by the two-argument setFilter; reinitializeClusterMonitor adds clusterName and nodeName
 * to its reload URL only while this is set.
 */
String cName = null;
/**
 * Passed to the scope profile query and to the reload URL.
 */
String viewId = null;
/**
 * Parsed as an int in stop and when timerTriggered meets an error response, to tell UINetSupport
 * which update stream to stop.
 */
String modelId = null;

// Local vars related to Tree pane.
RedwoodUITreeCtrl tree;
JScrollPane treeView;

// Renders the tree items with icons for their status.
RedwoodUITreeCellRenderer rcr = new RedwoodUITreeCellRenderer();

// Update thread, started on the first scope profile response.
AlertUpdateThread aut = new AlertUpdateThread(this);
/**
 * Lets the update thread be started only once, because a Thread can be started only one time.
 */
public boolean autStart = false;
/**
 * Set by stop; once it is true, eventOccurred and timerTriggered return at once, and nothing here
 * resets it.
 */
public boolean timerStop = false;

MouseListener ml = new RedwoodUITreeMouseAdapter(this);
/**
 * Every change of the lead selection opens the data viewer, including programmatic ones from
 * buildTree, investigateAlert, AlertList_mouseClicked and timerTriggered.
 */
TreeSelectionListener tsl = new TreeSelectionListener()
{
	public void valueChanged(TreeSelectionEvent e)
	{
		TreePath tp = e.getNewLeadSelectionPath();
		// The lead path is null when the selection is cleared, for example when the tree is
		// deleted, and then there is nothing to show.
		if (tp == null)
			return;
		RedwoodUITreeItem item = (RedwoodUITreeItem) tp.getLastPathComponent();
		
		DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.valueChanged ");
		fireDataViewer(item);

	}				
};


// Keeps the root 'Cluster View' item expanded, and moves the selection up to a
// collapsed item when the selection was hidden inside it.

TreeExpansionListener tel = new TreeExpansionListener()
{
	public void treeExpanded(TreeExpansionEvent event)
	{
	
	}
	
	public void treeCollapsed(TreeExpansionEvent e)
	{
		TreePath tp = e.getPath();
		RedwoodUITreeItem item = (RedwoodUITreeItem) tp.getLastPathComponent();
		
		// The root is recognised by its label; expanding it again as soon as it collapses keeps
		// the clusters visible.
		if (item.getDisplayText().equals(TOPSTR))
		{
			tree.expandPath(tp);
						
		}
		else if(!tree.isPathSelected(tp) && tp.isDescendant(tree.getSelectionPath()))
		{
			// Moves the selection from the hidden item up to the item that collapsed, which also
			// fires tsl and reloads the data viewer for it.
			tree.setSelectionPath(tp);		
		}
	}
};

	
	/**
	 * Fills the shared data holder for the item first, then asks the browser to show the item's
	 * data viewer URL in its target frame; a malformed URL is only logged, so nothing opens.
	 */
	final void fireDataViewer(RedwoodUITreeItem item)
	{		
		int nChildren = item.getChildCount();	
		
		// build the status list for the selected item
		BuildStatusList(item,nChildren);
		
		// The status list is built before showDocument, so the holder already describes this item
		// when the new page is requested.
		AppletContext ac = app.getAppletContext();
		String urlStr = item.getDataViewerURL();
		String targetFrame = item.getTarget();
		URL dvUrl = null;
		
		DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.fireDataViewer try showdocument, URL str = "+ urlStr);
		try
		{
			dvUrl = new URL(urlStr);
			ac.showDocument(dvUrl, targetFrame);
		}
		catch (MalformedURLException mue)
		{
			DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.fireDataViewer MalformedURLException: " + "Unable to launch the dataviewer.");
	
		}
		
		return;
		}
	
	
	
	/**
	 * Fills sdh for the selected item: the status list is the item itself followed by its direct
	 * children in child order, so a cluster with two cmx items and three nodes gives six entries.
	 */
	private void BuildStatusList(RedwoodUITreeItem item, int nChildren)
	{
		
		sdh.setUserName(userName);
		sdh.setScopeID(scopeID);
		
		// prepare the statuslist vector here
		if(statusList != null)
		{
			// The vector handed to sdh on the previous call is emptied before a new one replaces
			// it.
			statusList.removeAllElements();
			statusList = null;
		}
				
		
		statusList = new Vector();
		statusList.addElement(item);
		
		for(int i=0; i < nChildren; i++)
		{
			statusList.addElement((RedwoodUITreeItem)item.getChildAt(i));
		}
		
		sdh.setStatusList(statusList);
		
		// In addition to the child status, pass the html string, the UINetSupport reference and the cmx list.
		sdh.setHtmlStr(item.getDataViewerURL());
		sdh.setUINetSupport(uiresp);
		sdh.setCmxList(tree.getCMXList(item));
		
		// A cluster item (no cmx and no node name) uses its own info and cluster name, a node item
		// uses its own info and node name, and a cmx item borrows both from its parent item.
		if (item.getCmxName()== null && item.getnodeName()== null)
		{
			sdh.setInfoStr(item.getInfoStr());
			sdh.setDeviceName(item.getClusterName());
		}
		else if(item.getCmxName()== null && item.getnodeName()!= null)
		{
			sdh.setInfoStr(item.getInfoStr());
			sdh.setDeviceName(item.getnodeName());
		}
		else
		{
			RedwoodUITreeItem parent = (RedwoodUITreeItem)item.getParent();
			sdh.setInfoStr(parent.getInfoStr());
			// A node cmx item's parent is a node, so the node name is used; a cluster cmx item's
			// parent has no node name, so the cluster name is used.
			sdh.setDeviceName(parent.getnodeName() != null ? parent.getnodeName() : parent.getClusterName());
		}
	} // BuildStatusList




	
	/**
	 * Exceptions from jbInit are printed and swallowed, which can leave the panes partly built; no
	 * network traffic starts until start is called.
	 */
	public RedwoodUIMonitorComponent(RedwoodUIMonitorApplet app, String viewIdStr, String modelIdStr)
	{
		super(JSplitPane.VERTICAL_SPLIT);
		currentLocale = Locale.US;
		if (WbemApplet.getLanguage().equals("ja")) 
		{
		currentLocale = Locale.JAPAN;
		}

		formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.monitor.MonitorText", currentLocale);
		TOPSTR = formLabels.getString("ClusView");

	
		this.app = app;
		setViewId(viewIdStr);
		setModelId(modelIdStr);

		bTreeBuilt = false;
		// Cleared so that the first successful UIINITIALIZERESP goes on to setUserName.
		UiInitilised = false;
		cntxtInfo = null;
		cvFilter = null;	
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}
	
	
	/**
	 * Unlike the three-argument form, this leaves app, viewId and modelId null and the split
	 * orientation at the JSplitPane default.
	 */
	public RedwoodUIMonitorComponent()
	{	
		currentLocale = Locale.US;
		if (WbemApplet.getLanguage().equals("ja")) 
		{
		currentLocale = Locale.JAPAN;
		}
		formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.monitor.MonitorText", currentLocale);
		TOPSTR = formLabels.getString("ClusView");

		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}

	/**
	 * Replaces the network link, then re-arms init handling and drops any queued responses, so a
	 * restart processes only new responses.
	 */
	public synchronized void start()
	{
		setEvents();
		try
		{
			UiInitilised = false;
			alertQueue.removeAllElements();	
		}
		catch(Exception e)
		{
			e.printStackTrace();		
		}
	}

	public void setViewId(String viewID)
	{
		viewId = viewID;
	}
	public void setModelId(String modelId)
	{
		this.modelId = modelId;
	}


	public void  setFilter(String clusName)
	{
		// Without cName, the reload URL in reinitializeClusterMonitor carries no cluster name.
		cvFilter = new ClusterViewFilter(clusName);
	}

	public void setFilter(String clusName, String NdName)
	{
		cvFilter = new ClusterViewFilter(clusName, NdName);
		// Recording cName makes the reload URL carry the cluster name, and the node focus as well
		// when one is set.
		cName = clusName;	
	}
	
	public void setNodeFocus(String nodeName)
	{
		// Used by the scope check, by the reselection in timerTriggered and by the reload URL.
		nodeFocus =  nodeName;
	}

	/**
	 * Sets timerStop first so that later events and timer passes are ignored, saves the visited
	 * alerts, stops the update stream and deletes the tree.
	 */
	public synchronized void stop(String xmodelId) 
	{
		timerStop = true;	
		int intModelId = 0;
		
		prepareAndSaveContextInfo();
		// A model id given at construction wins; the argument is used only when none was set.
		if(modelId==null)
			modelId = xmodelId;
		DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.stop:stop, datamodel id = " + modelId);		
		try
		{
			// On a parse failure the id stays 0 and stop is still sent with 0.
			intModelId = Integer.parseInt(modelId);
		}
		catch (Exception e)
		{
			DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.stop:stop, datamodel id = " + modelId);			
		}
		
		if (this.uiresp != null)
		{
			this.uiresp.stop(intModelId);		
		}
		else
		{
			// This local shadows the field, so the field stays null after stop.
			UINetSupport uiresp = new UINetSupport(this);
			uiresp.stop(intModelId);
		}
	     DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.eventOccurred:Update thread stopped " + intModelId);

		if(tree != null)
		tree.deleteTree();
		cvFilter = null;
		cntxtInfo = null;
	}

	/**
	 * Collects the visited alerts from rows 1 and up (row 0 is the title) and sends them through
	 * saveVisitedInfoReq; with rows title, A (visited) and B (not visited), only A is saved.
	 */
	private void prepareAndSaveContextInfo()
	{
		// Cleared before the early return as well, so until visited info is loaded again every
		// non-normal alert is treated as unvisited.
		cntxtInfo = null;
		ContextInfo cntxt = new ContextInfo();
		AlertListElement alert;
		VisitedAlert visitedAlert;
		int count = listData.size();
		// With only the title row, no save request is sent and the stored visited info stays as it
		// was.
		if(count <=1)
		return;

		for (int i = 1; i < count; i++)
		{
			alert =(AlertListElement) listData.elementAt(i);
			if(alert.isVisited())
			{
				visitedAlert = new VisitedAlert(alert.getClusterName(), alert.getNodeName(),alert.getCmxName(), alert.getStatus(), alert.getDateLastChanged());
				cntxt.addVisitedAlert(visitedAlert);
			}
		}
		// hand the visited alerts to UINetSupport to be saved
		uiresp.saveVisitedInfoReq(cntxt);
		DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.prepareAndSaveContextInfo:  called UINetSupport to save  context info");
	}


	/**
	 * Builds an absolute URL on the code base's host for the cmErrorPage1 page, with the user and
	 * device names as query values, and shows it in the "dataviewer" frame.
	 */
	private void loadSecurityErrorPage()
	{
		
			AppletContext ac = app.getAppletContext();
			URL base = app.getCodeBase();
			
			String protocol = base.getProtocol();
			String host = base.getHost();
			int port = base.getPort();
			String pageUrl;

			// Append the port only when the code base URL has one.
			if (port >= 0)
				host += (":"  + port);

			pageUrl = new String(protocol + "://" + host + "/ui/jsp/XeHdr.jsp?PageName=International&IncludeBody=cmErrorPage1.jsp&suppressHeader=yes&" + "userName=" + userName + "&" + "deviceName=" + deviceName );
			URL url = null;
			
			try
			{
				url = new URL(pageUrl);
				ac.showDocument(url, "dataviewer");

			}
			catch (MalformedURLException mue)
			{
				DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.eventOccurred: MalformedURLException: " + "Unable to launch the dataviewer.");
		
			}
		
		
	}

	/**
	 * Shows the cmErrorPage2 page in the "dataviewer" frame; eventOccurred uses it when the scope
	 * profile has an error or lists no clusters.
	 */
	private void loadErrorPage()
	{
		
			AppletContext ac = app.getAppletContext();
			URL base = app.getCodeBase();
			
			String protocol = base.getProtocol();
			String host = base.getHost();
			int port = base.getPort();
			String pageUrl;

			// Append the port only when the code base URL has one.
			if (port >= 0)
				host += (":"  + port);

			pageUrl = new String(protocol + "://" + host + "/ui/jsp/XeHdr.jsp?PageName=International&IncludeBody=cmErrorPage2.jsp&suppressHeader=yes");
			URL url = null;
			
			try
			{
				url = new URL(pageUrl);
				ac.showDocument(url, "dataviewer");

			}
			catch (MalformedURLException mue)
			{
				DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.eventOccurred: MalformedURLException: " + "Unable to launch the error page.");
		
			}
		
		
	}

	/**
	 * Needs app to be set, because the icon URLs are built from the applet's code base; both panes
	 * show wait cursors until a scope profile builds the tree.
	 */
	public void jbInit() throws Exception
	{
		ImageIcon treeexp = null;
		ImageIcon treecol = null;
		String url = app.getCodeBase().toExternalForm();
		
		// Set the image icons for the tree +/- symbols
		try
		{
			// If a URL is malformed the icon stays null and the trace is printed; the null value
			// is still passed to UIManager below.
			treeexp = new ImageIcon(new URL(url + "img/treeminus.gif"));	
		}
		catch (MalformedURLException ex)
		{
			ex.printStackTrace();		
		}
		
		try
		{
			treecol = new ImageIcon(new URL(url + "img/treeplus.gif"));	
		}
		catch (MalformedURLException ex)
		{
			ex.printStackTrace();		
		}
		
		// These are global look-and-feel defaults, set before the tree is created so its UI can
		// pick them up.
		UIManager.put("Tree.expandedIcon", treeexp);
		UIManager.put("Tree.collapsedIcon", treecol);

		// Set outermost feel
		setForeground(Color.white);
		setBackground(GlobalSymbols.RedwoodBkColor);
				
		// Initialize the Alert List listData
		listData = new DefaultListModel();

		// Title item shown while the alerts are loading.
		GregorianCalendar d = new GregorianCalendar();
		// The title element stays at index 0 for the life of the list; all list code starts its
		// alert loops at 1, and updateAlertListHead rewrites its text.
		AlertListElement defaultItem = new AlertListElement("", "", "", formLabels.getString("AlertList"), GlobalSymbols.STATUSUNKNOWN, d);
		defaultItem.setItemText(formLabels.getString("Loading"));
		
		listData.removeAllElements();
		listData.addElement(defaultItem);

		alertList = new AlertList(listData);
		alertProcessor = new AlertListElementProsessor();
	
	
		alertList.setFixedCellHeight(18);
		alertList.setCellRenderer(new AlertListCellRenderer());
		alertList.addMouseListener(new AlertList_mouseAdapter(this));
		alertList.addMouseMotionListener(new AlertList_mouseMotionAdapter(this));

		alertListView = new JScrollPane(alertList);
		setTopComponent(alertListView);
		alertListView.setMinimumSize(minimumSize);
		alertListView.setPreferredSize(new Dimension(100, 100));

		
		// Initialize the tree listData	
		top = new RedwoodUITreeItem(TOPSTR);
		// The root has no names or URL and status -1, which sets it apart from the built items
		// that start at STATUSUNKNOWN or a profile default.
		top.setItem(null, null, null, TOPSTR, -1, null, null);

		tree = new RedwoodUITreeCtrl(top);
		// The applet's own data holder gets the tree.
		app.sdh.setTree(tree);
		tree.setRowHeight(18);

		treeView = new JScrollPane(tree);

		// Single selection keeps one lead path for tsl, treeCollapsed and the mouse adapter to act
		// on.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.putClientProperty("JTree.lineStyle","Angled");

		tree.addTreeSelectionListener(tsl);
		tree.addMouseListener(ml);

		tree.setCellRenderer(rcr);
		tree.addTreeExpansionListener(tel);
	
		setBottomComponent(treeView);
		treeView.setMinimumSize(minimumSize);
		treeView.setPreferredSize(new Dimension(100, 300));
		
		setPreferredSize(new Dimension(188, 600));

		// eventOccurred resets the tree cursor after a build, and the list cursor changes only on
		// mouse moves once the tree is built.
		alertList.setCursor(waitCrsr);
		String strWait = formLabels.getString("AlertList");
		
		alertList.setToolTipText(strWait);

		tree.setCursor(waitCrsr);	

	}

	/**
	 * Each call replaces uiresp with a new instance that reports to this component's
	 * eventOccurred.
	 */
	public void setEvents()
	{
		uiresp = new UINetSupport(this);
		uiresp.initialize();
		System.out.println("RedwoodUIMonitorComponent.setEvent Exit");
	}

	/**
	 * Runs on the first successful init response: it trims the user name, then asks for the
	 * visited info, the scope profile for this user and view, and scope monitoring, in that order,
	 * with answers returning through eventOccurred; null data sends nothing.
	 */
	void setUserName(ClientNetResponse resp)
	{
		
		try
		{
			Object info = resp.getData();
			if(info != null)
			{
				UserProfile userProf = (UserProfile) info;
				userName=userProf.getName().trim();
				DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.setUserName:  user name = " + userName + " viewId= "+viewId);
				uiresp.getVisitedInfoReq();		
				uiresp.getScopeProfileQuery(userName,viewId); 
				uiresp.startScopeMonitoring(userName);
			}
		}
		
		catch (Exception e)
		{
			e.printStackTrace();		
		}
	}

        /**
         * Stores the received visited alert information and passes it to the alert processor.
         */
	private void UpdateContextInfo(ClientNetResponse resp)
	{

		try
		{
			Object o = resp.getData();
			// Other data is logged and ignored, which keeps the earlier cntxtInfo.
			if(! (o instanceof ContextInfo))
			{
				DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.UpdateContextInfo  ClientNetResponse was not ContextInfo");
				return;
			}
			cntxtInfo = (ContextInfo)o;
			// The processor gets the same object, so the list and the alert checks work from one
			// set of visited data.
			alertProcessor.setContextInfo(cntxtInfo);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

        /**
         * Updates the status of the cmx, cluster and node tree items from a CmxToUIStatus response and repaints them.
         */
		synchronized public void refreshStatus(ClientNetResponse cresp)
	{
		try
		{
			Object o = cresp.getData();
			if(! (o instanceof CmxToUIStatus))
			{
				DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.refreshStatus  ClientNetResponse was not RedwoodCmxStatus");
				return;
			}
			CmxToUIStatus rcmxstatus = (CmxToUIStatus)o;
			// The instanceof test also rejects a null cmx response.
			if (! (rcmxstatus.getCmxResponse() instanceof CmxResponse))
			{
				DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.refreshStatus  ClientNetResponse was not CmxResponse");
				return;
			}
	
			CmxResponse cmxresponse = rcmxstatus.getCmxResponse(); 
		
		String clustername = cmxresponse.getClusterName();
		String nodename = cmxresponse.getNodeName();
		String cmxname = cmxresponse.getCmxName();
		// Tree items are built from trimmed names, so the lookup keys are trimmed the same way.
		if (clustername != null)
		clustername = clustername.trim();
		if (cmxname != null)
		cmxname = cmxname.trim();
		if (nodename != null)
		nodename = nodename.trim();
		
		DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.refreshStatus Got cmxresponse:"+ cmxname + "(" +cmxresponse.getStatus()+ ")"  + " Cluster: " +clustername +"(" +rcmxstatus.getClusterStatus() +")"+ " Node: " +nodename +"(" +rcmxstatus.getNodeStatus()+")");
		
		// Finds the leaf item by cluster, cmx and node name; when it is missing, nothing is
		// changed.
		RedwoodUITreeItem item = tree.findTreeItem(clustername, cmxname, nodename);
		RedwoodUITreeItem itemNode = null;
		if (item == null)
		{
			DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.refreshStatus No Tree item" + "  found for " + cmxresponse.getClusterName() + " " + cmxresponse.getCmxName() +" "+ cmxresponse.getNodeName() );
			return;
		}		
		
		//Update the data for the Cmx item 
		item.setStatus(cmxresponse.getStatus());
		item.setDateLastUpdated(cmxresponse.getDate());
		
		//Update the Cluster item
		RedwoodUITreeItem itemCluster = tree.findTreeItem(clustername,null,null);
		// If the cluster item is missing, the cmx item's new status is kept but no repaint is
		// requested.
		if ( itemCluster == null)
		{
			DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.refreshStatus  :Cluster is null for the item ");
			return;
		}

				
                // A propagated status of 0 is logged and skipped, so the cluster keeps its earlier
                // status.
                if (rcmxstatus.getClusterStatus() == 0)
		{
			DebugOutput.log(deviceDebug, 0, " RedwoodUIMonitorComponent.refreshStatus Error: ****Cluster Propagation Status is 0.****");
		}
		else
		{
		itemCluster.setStatus(rcmxstatus.getClusterStatus()); 
		}
		
		// accordingly we will set the status of the node here also
		boolean bUpdateNodeToo = false;
		// Cluster-level cmx responses have no node name and touch only the cmx and cluster items.
		if (nodename != null)
		{
			itemNode = tree.findTreeItem(clustername, null,nodename);
			if(itemNode == null)
			{
				DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.refreshStatus item 's Node is null");
				return;
			}
			bUpdateNodeToo = true;
                	if (rcmxstatus.getNodeStatus() == 0)
			{
				DebugOutput.log(deviceDebug, 0, " RedwoodUIMonitorComponent.refreshStatus Error: ****Node Propagation Status is 0.****");
			}
			else
			{
			itemNode.setStatus(rcmxstatus.getNodeStatus()); 
			}
		}

		
		// getPathBounds is null when the row is not showing, for example under a collapsed parent,
		// and then there is nothing to repaint.
		Rectangle rect = tree.getPathBounds(new TreePath(item.getPath()));
		if (rect != null)
		tree.repaint(rect);
		
		rect = tree.getPathBounds(new TreePath(itemCluster.getPath()));		
		if (rect != null)
		tree.repaint(rect);
		
		if(bUpdateNodeToo)
		{		
			rect = tree.getPathBounds(new TreePath(itemNode.getPath()));
			if (rect != null)
			tree.repaint(rect);
		}

		}
		catch (Exception e)
		{
			e.printStackTrace();		
		}
	}

	/**
	 * Works in three phases over the queued responses: it feeds the ones the filter accepts to the
	 * processor, rebuilds listData on the event thread, then decides for each response whether to
	 * raise an alert; any exception ends the whole pass.
	 */
	public void refreshAlertList()
	{
		Enumeration enumeration = null;
		ClientNetResponse cresp = null;
		boolean notToBeAdded = false;
		
		try
		{
		enumeration = alertQueue.elements();
		while (enumeration.hasMoreElements()) 
		{	
			notToBeAdded = false;	
			cresp =  (ClientNetResponse) enumeration.nextElement();
			Object info = cresp.getData();
				if (info == null) 
				{
					continue;				
				}
			
			CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
			CmxResponse cmxresp = rcmxstatus.getCmxResponse();
			if (cvFilter != null) 
			{
			 	if(!cvFilter.isQualified(cmxresp))
				{
					notToBeAdded = true;
				}
			}	
	
			if(!notToBeAdded)
			alertProcessor.addCmxResponse(cmxresp);
		}
		
		// Refresh the Alert List on the event dispatch thread
		Runnable rebuildList = new Runnable()
		{
			public void run()
			{
		// The title row is kept, and the rest of the list is replaced with the processor's current
		// sorted elements; null elements are skipped.
		AlertListElement titleItem = (AlertListElement)listData.elementAt(0);
		listData.removeAllElements();
		listData.addElement(titleItem);


		//copy the elements into the available vector "listData"
		Enumeration sortedElements = alertProcessor.getSortedListElements();
		while(sortedElements.hasMoreElements())
		{
			AlertListElement elm = (AlertListElement) sortedElements.nextElement();
				if (elm != null)
				listData.addElement(elm);
		}
		
		updateAlertListHead();
		alertList.revalidate();
			}
		};
		// invokeAndWait throws when called on the event dispatch thread itself, so in that case
		// the rebuild runs directly.
		if (SwingUtilities.isEventDispatchThread())
			rebuildList.run();
		else
			SwingUtilities.invokeAndWait(rebuildList);

		// This second pass does not apply cvFilter.
		enumeration = alertQueue.elements();
		while (enumeration.hasMoreElements())
		{
			cresp =  (ClientNetResponse) enumeration.nextElement();

			Object info = cresp.getData();
			if (info == null) 
			{
				continue;				
			}
			
			CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
			CmxResponse cmxresp = rcmxstatus.getCmxResponse();
			
			// Alert on every non-normal status that was not visited before, or that changed
			// status or time stamp since it was visited.


			if( cmxresp.getStatus() !=GlobalSymbols.STATUSNORMAL)
			{
				// Lookup key built from the names and the status, without a date; the stored date
				// is compared separately below.
				VisitedAlert recentAlert = new VisitedAlert(cmxresp.getClusterName(), cmxresp.getNodeName(), cmxresp.getCmxName(), cmxresp.getStatus());
			        if(cntxtInfo == null)
				{
					showRecentAlertDialog(cmxresp);
					continue;			
				}			
				if(!cntxtInfo.contains(recentAlert))
				{
					showRecentAlertDialog(cmxresp);
				}
				else // alert was visited previously
				{			
					//Obtain the current alert state
					int respSt = cmxresp.getStatus();
					Date respDate = cmxresp.getLastStatusChangedRaw();
					
					// Obtain the stored status and date
					int index = cntxtInfo.getIndexOf(recentAlert);
				
					// If the index lookup fails even though contains matched, no alert is raised.
					if(index >= 0)
					{
						VisitedAlert alertInContext = cntxtInfo.getElementAt(index);
						int storedStatus = alertInContext.getStatus();
						Date storedDate = alertInContext.getRawDate();
						// A visited alert fires again when its status or its last-changed time
						// differs from the stored one; for example, the same status with a newer
						// timestamp alerts again, while an equal status and date is only logged.
						if((respSt != storedStatus)		|| !( respDate.equals(storedDate)))
						{
							showRecentAlertDialog(cmxresp);						
						}
						else
						DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent:This was a visited alert : "+cmxresp.getClusterName() + " " + cmxresp.getNodeName()+" "+cmxresp.getCmxName() + "  " + cmxresp.getStatus());
					}
				} // (!cntxtInfo.contains(recentAlert))
			} // if( cmxresp.getStatus() !=GlobalSymbols.STATUSNORMAL)
		} // enumeration
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		
	}



/**
 * Single-response variant: it adds the response with no filter check and rebuilds listData on the
 * calling thread, then applies the same alert rule as the batch method.
 */
public void refreshAlertList(ClientNetResponse cresp)
	{
	try 
		{
			Object info = cresp.getData();
			if (info == null) 
			{
				return;		
			}
			CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
			CmxResponse cmxresp = rcmxstatus.getCmxResponse();
			
			alertProcessor.addCmxResponse(cmxresp);

			AlertListElement titleItem = (AlertListElement)listData.elementAt(0);
			listData.removeAllElements();
			listData.addElement(titleItem);

			

			//copy the elements into the available vector "listData"
			for(Enumeration sortedListElements = alertProcessor.getSortedListElements(); sortedListElements.hasMoreElements(); )
			{
				AlertListElement elm = (AlertListElement)sortedListElements.nextElement();
				if (elm != null)
				listData.addElement(elm);
			}
			updateAlertListHead();
			alertList.revalidate();


			// Alert on a non-normal status that was not visited before, or that changed
			// status or time stamp since it was visited.


			if( cmxresp.getStatus() !=GlobalSymbols.STATUSNORMAL)
			{
				VisitedAlert recentAlert = new VisitedAlert(cmxresp.getClusterName(), cmxresp.getNodeName(), cmxresp.getCmxName(), cmxresp.getStatus());
			        if(cntxtInfo == null)
				{
					showRecentAlertDialog(cmxresp);
				}
				
				else if(!cntxtInfo.contains(recentAlert))
				{
					showRecentAlertDialog(cmxresp);
				}
				else // alert was visited previously
				{			
					//Obtain the current alert state
					int respSt = cmxresp.getStatus();
					Date respDate = cmxresp.getLastStatusChangedRaw();
					
					// Obtain the stored status and date
					int index = cntxtInfo.getIndexOf(recentAlert);
				
					if(index >= 0)
					{
						VisitedAlert alertInContext = cntxtInfo.getElementAt(index);
						int storedStatus = alertInContext.getStatus();
						Date storedDate = alertInContext.getRawDate();
					
						if((respSt != storedStatus)     || !( respDate.equals(storedDate)))
						{
							showRecentAlertDialog(cmxresp);						
						}
						else
						DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent:This was a visited alert : "+cmxresp.getClusterName() + " " + cmxresp.getNodeName()+" "+cmxresp.getCmxName() + "  " + cmxresp.getStatus());
					}	
				} // (!cntxtInfo.contains(recentAlert))
			} // if( cmxresp.getStatus() !=GlobalSymbols.STATUSNORMAL)
		}
		catch (Exception e)
		{
			e.printStackTrace();		
		}
	
		
	} // refreshAlertList


/**
 * With only the title row, the title shows the NoAlerts text; otherwise it reports count-1 alerts
 * and the number of unvisited ones, so size 4 with one visited row gives "3", the plural label and
 * "2".
 */
private void updateAlertListHead()
	{
		try
		{
			AlertListElement titleItem = (AlertListElement)listData.elementAt(0);
			int count = listData.size();	
			if(count == 1)
			{
				titleItem.setItemText(formLabels.getString("NoAlerts"));
				listData.setElementAt(titleItem, 0);
				Rectangle r = alertList.getCellBounds(0, 0);
				if(r != null)				
				alertList.repaint(r);				
			}
			else
			{
				int newAlerts = 0;
				for (int i = 1; i < count; i++)
				{
					AlertListElement alertItem =(AlertListElement) listData.elementAt(i);
					if(!alertItem.isVisited())
						newAlerts++;
				}					
				String titleText;
				synchronized (formatter)
				{
				messageArguments[0] = Integer.toString(count-1);
				// A list size of 2 means exactly one alert, which takes the singular label.
				messageArguments[1] = (count==2?formLabels.getString("Alert"):formLabels.getString("Alerts"));
				messageArguments[2] = Integer.toString(newAlerts);
				
				formatter.setLocale(currentLocale);				
				formatter.applyPattern(formLabels.getString("templateAlerts"));
				titleText = formatter.format(messageArguments);
				}
				titleItem.setItemText(titleText);
				listData.setElementAt(titleItem, 0);
				Rectangle r = alertList.getCellBounds(0, 0);
				
				if(r!=null)	
				alertList.repaint(r);	
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();		
		}
	}

	/**
	 * Returns early when the element has no alert-box text or is not found in the list (index 0);
	 * otherwise it walks up to the top-level container.
	 */
	private void showRecentAlertDialog(CmxResponse cmxresp)
	{
			try
			{
				if(cmxresp == null)
				return ;

				AlertListElement newElement = new AlertListElement(cmxresp);
				String str = newElement.getAlertBoxText();
				if(str == null)
				return ;
				
				int index =0;			
				// 0 here means not found, because row 0 is the title.
				index = getIndexOfListElement(newElement);
				if(index == 0)
				return;

				Component frm = this.getParent();
				if(frm == null)
				return;
				
				while(frm.getParent()!= null)
				frm = frm.getParent();
				if(frm instanceof Frame)
				{
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();		
			}
	}

	/**
	 * Works on the first unvisited row, and returns when there is none (index 0) or it has no
	 * alert-box text.
	 */
	private void showAlertDialog()
	{
			try
			{
				int firstUnvisited = getIndexFirstUnvisitedAlert();
				if(firstUnvisited == 0)
				return ;
				
				String str = ((AlertListElement)listData.elementAt(firstUnvisited)).getAlertBoxText();
				if(str == null)
				return ;

				Component frm = this.getParent();
				while(frm.getParent()!= null)
				frm = frm.getParent();
				if(frm instanceof Frame)
				{
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();		
			}
	}

	/**
	 * Linear search with equals from row 1; 0 means not found or a list holding only the title, so
	 * for [title, A, B] B gives 2.
	 */
	public int getIndexOfListElement(AlertListElement listElm)
	{
		int index = 0, count = listData.size();
		AlertListElement alertItem;
		
		if(count == 1 || count == 0)
		return 0;				  
		else
		{
			for (int i = 1; i < count; i++)
			{
				alertItem =(AlertListElement) listData.elementAt(i);
				if(alertItem.equals(listElm))
				{
					index = i;
					break;
				}
			}
		}			
		return index;	
	}

	/**
	 * Returns the first unvisited row at 1 or above, or 0 when every alert is visited.
	 */
	private int getIndexFirstUnvisitedAlert()
	{
		AlertListElement alertItem;
		int firstUnvisited = 0;
		int count = listData.size();

		if(count == 1 || count == 0)
		return firstUnvisited;				  
		else
		{
			for (int i = 1; i < count; i++)
			{
				alertItem =(AlertListElement) listData.elementAt(i);
				if(!alertItem.isVisited())
				{
					firstUnvisited = i;
					break;
				}
			}
		}
		return firstUnvisited;
	
	}

	/**
	 * Marks the alert visited, repaints its row and the header count, then selects the matching
	 * tree item, whose selection opens its data viewer through tsl.
	 */
	public  void investigateAlert(int index, boolean bListClicked)
	{
		try
		{
			// Loadup the tree with the alerted item pre-selected.
		        if(!bListClicked)
			{
				// Calls that did not come from a list click also reset the dialog flag.
				bAlertDlgDisplayed = false;
			}

			if(index <= 0)				// index = 0 always for the titleItem
				return;

			AlertListElement lItem = (AlertListElement) listData.elementAt(index);

			if(lItem != null)
			lItem.setVisited(true);

			// Refresh the Alert List & Head
			Rectangle r = alertList.getCellBounds(index, index);
			if(r != null)				
				alertList.repaint(r);				
			
			// Repaint the alerthead with updated count for unvisited alert.
			updateAlertListHead();
				
			// Returns the matching item or null, in which case the selection is left unchanged.
			RedwoodUITreeItem tItem = tree.selectTreeItem(lItem.getClusterName(),lItem.getCmxName(),lItem.getNodeName());
			if (tItem != null)
				tree.setSelectionPath(new TreePath(tItem.getPath()));

		}
		catch (Exception e)
		{
			e.printStackTrace();		
		}
	}



  public void dismissAlert()
  {
	bAlertDlgDisplayed = false;  
  }


  /**
   * Opens the alert help topic in a new browser window, using the Japanese help tree when
   * currentLocale is Japanese.
   */
  public void helpAlert()
  {
                AppletContext cont = app.getAppletContext();
                String url = app.getCodeBase().toExternalForm();
		
		try 
		{		
		  if(currentLocale.getLanguage().equals("ja")) 
		  {
			  cont.showDocument(new URL(url + "help/ja/helpidx.htm?page=CLU90003.htm&topic=Alert Notifications"),"_blank");
		  }
		  else 
		  {
			  cont.showDocument(new URL(url + "help/en/helpidx.htm?page=CLU90003.htm&topic=Alert Notifications"),"_blank");
		  }
		}
			
		catch (MalformedURLException ex) 
		{
			ex.printStackTrace();		
		}

   }
	
	/**
	 * Formats the cluster contact fields with templateComponent1; the result becomes the cluster
	 * item's info string, which BuildStatusList passes on.
	 */
	private String getClusterDetails(ClusterProfile cp)
	{
		String str;
		synchronized (formatter)
		{
		messageArguments[0] = cp.getContact( );
		messageArguments[1] = cp.getClosestPhoneNumber( );
		messageArguments[2] = cp.getPagerNumber( );
		messageArguments[3] = cp.getEMAILAddress( );
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("templateComponent1"));
		str = formatter.format(messageArguments);
		}
		
		return str;
	
	}

	/**
	 * Same template as the cluster details, filled from the node's contact fields.
	 */
	private String getNodeDetails(NodeProfile np)
	{
		String str;
		synchronized (formatter)
		{
		messageArguments[0] = np.getContactPerson();
		messageArguments[1] = np.getContactPhoneNumber();
		messageArguments[2] = np.getContactPagerNumber();
		messageArguments[3] = np.getContactEMAILAddress();
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("templateComponent1"));
		str = formatter.format(messageArguments);
		}

		return str;
		
	}


        /** 
         * Checks whether the filtered cluster, and the focused node if any, is present in the scope.
         * If not, the security error page is loaded.
         */

     private boolean IsSingleDeviceInScope(ClusterScopeProfile prof)
	{
			boolean inScope = false;
			ClusterProfile clusProf;
			String clusName = null;
			String nname= null;
			// Called only while cvFilter is set, so FilterCluster is non-null here.
			Vector list = prof.getClusterProfileList();
			String FilterCluster = cvFilter.getClusterName();

			int index=0;
			int  nodeindex=0;
			// The device name starts as the cluster name and becomes the node name once the
			// cluster matches and a node focus exists.
			deviceName = FilterCluster;
			
			if (list !=null)
			{	
				 while (index < list.size() && inScope == false ) 
				 {
					clusProf = (ClusterProfile) list.elementAt(index);
						
					clusName = clusProf.getName();
						if (clusName != null)
						{
							DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.isSingleDeviceInScope: Filtercluster = " + FilterCluster + "clusName= " + clusName);
							// Names are compared after trimming; with filter c1 and no node focus,
							// a match on c1 is enough.
							if (FilterCluster.trim().equals(clusName.trim()))
							{
								if (nodeFocus == null)
								inScope = true;
								else
								{
									deviceName = nodeFocus.trim();
									if (clusProf.getNodeProfileList() != null)
									{
										Vector nodelist=clusProf.getNodeProfileList();
										nodeindex = 0;
										// With node focus n2, cluster c1 is in scope only if one
										// of its nodes trims to n2; if none does, the scan goes on
										// through the remaining clusters.
										while (nodeindex < nodelist.size() && inScope == false) 
										{
											nname=((NodeProfile)nodelist.elementAt(nodeindex)).getNodeName().trim();
										    	DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.isSingleDeviceInScope: nodeFocus = " + nodeFocus + "nname= " + nname);
											if (nodeFocus.trim().equals(nname.trim()))
											inScope = true;
											nodeindex++;
										}
									}
								}
							}
						}
						index++;
				} // while
			} //list != null
		   	if (inScope == false)
			{
				// The out-of-scope result is stored on the filter and the security page is shown;
				// buildTree then returns false, so bTreeBuilt is not set and timerTriggered keeps
				// waiting for the tree.
				cvFilter.setIsSingleDeviceInScope(false);
				DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.isSingleDeviceInScope: InScope = " + inScope);
				loadSecurityErrorPage();   
			 }
		return inScope;
		
		
	
	}

/**
 * Returns false only when the scope check fails; null data or a null cluster list returns true
 * with an empty tree, because the caller has already deleted the old one.
 */
private synchronized boolean buildTree(ClientNetResponse cresp)
{
	Object o;
	ClusterScopeProfile clusscopeprof;
	ClusterProfile prof;
	Vector cmxlist;
	Vector list, nodelist, nodecmxlist;
	int index = 0, nodeindex = 0, nodecmxindex = 0, cmxindex = 0;
	String name , nname ,nodecname,cmxName;
	String clusterIP;
	String nodeIPAddress;
	NodeProfile nodeprofile;
	boolean stoploop = false;
	ClusterTypeProfile ctp;
	
	DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.buildTree respond to getclusterprofile");

	o = cresp.getData();
	if(o == null )
	return true;
	clusscopeprof =(ClusterScopeProfile)o;
	
	if (cvFilter != null)
	{
		if (IsSingleDeviceInScope(clusscopeprof)== false )
		return false;
	}
	
	if(clusscopeprof == null)
	return true;
	
	// Kept for BuildStatusList, which passes it to sdh.
	scopeID = clusscopeprof.getName();
		
	list = clusscopeprof.getClusterProfileList( );
	if(list == null)
	{
		DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.buildTree: cluster list is empty");
		return true;
	}
	
	while (index < list.size() && stoploop == false) 
	{
		prof = (ClusterProfile) list.elementAt(index);
		ctp = prof.getClusterTypeProf();
			
		name = prof.getName();

		
		clusterIP = prof.getIPAddress();

		
		if(cvFilter != null)
		{
			// With a filter, other clusters are skipped, and the matching one ends the loop after
			// it is built.
			if (!(name.trim().equals(cvFilter.getClusterName().trim())))
			{
				index++;
				continue;
			}
			index = 0;
			stoploop = true;
		}

		// The cluster item must be built first, because the helpers below add to clusterItem.
		buildClusterItem(name, clusterIP, prof, index, ctp);

		cmxlist = prof.getCMXProfileList();
		if (cmxlist != null)
		{
			DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.buildTree  CMX List of  cluster" + prof.getName() + " size :" + cmxlist.size());
			cmxindex = 0;
			while (cmxindex < cmxlist.size()) 
			{
				buildClusterCMXItem(name, clusterIP, (CMXProfile)cmxlist.elementAt(cmxindex));
				cmxindex++;
			}
		}
		else
		{
			DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.buildTree CMX list is empty in Scope Profile");
		}
	
		nodelist = prof.getNodeProfileList();
		if (nodelist != null)
		{
			nodeindex = 0;
			while (nodeindex < nodelist.size( )) 
			{
				// A null node name stays null; otherwise it is trimmed to match the lookups in
				// refreshStatus.
				if ((nname=((NodeProfile)nodelist.elementAt(nodeindex)).getNodeName())!=null)
					nname = nname.trim();
				
				nodeIPAddress = ((NodeProfile)nodelist.elementAt(nodeindex)).getIPAddress();
		
				// Sets nodeItem, which the node cmx items that follow are added to.
				buildNodeItem(name, nname, clusterIP, ctp, nodeIPAddress, (NodeProfile)nodelist.elementAt(nodeindex));

				// Node cmx items are added to the node item just created.
					nodeprofile = (NodeProfile) nodelist.elementAt(nodeindex);
					nodecmxlist = nodeprofile.getCMXProfileList();
					if(nodecmxlist ==  null)
					{
						DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.buildTree: nodecmxlist is empty");
						// continue skips the increment at the bottom of the loop, so it is done
						// here; the node item has already been added.
						nodeindex++;
						continue;
					}

					while (nodecmxindex < nodecmxlist.size())
					{
						if ((nodecname = ((CMXProfile)nodecmxlist.elementAt(nodecmxindex)).getAlias())!= null)
						nodecname = nodecname.trim();
						if((cmxName = ((CMXProfile)nodecmxlist.elementAt(nodecmxindex)).getName())!= null)
							cmxName = cmxName.trim();

						buildNodeCMXItem(name, cmxName, nname, nodecname, (CMXProfile)nodecmxlist.elementAt(nodecmxindex), clusterIP, nodeIPAddress);
						nodecmxindex++;
					}
					// The index is declared outside the loop, so it must be reset before the next
					// node.
					nodecmxindex = 0;
				nodeindex++;
			}
		}
		else {
			DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.buildTree: nodelist is empty");
		}
	index++;
	}
	
	tree.expandRow(0);
	tree.setRootVisible(true);
	// Row 1 is the first cluster; selecting it fires tsl and opens that cluster's data viewer.
	tree.setSelectionRow(1);
	tree.paintTreeCtrl();
	return true;
}

/**
 * Makes the cluster item with STATUSUNKNOWN until refreshStatus propagates a status, takes its URL
 * and target frame from the cluster type profile, and stores it in clusterItem for the helpers
 * that follow.
 */
private void buildClusterItem(String name, String clusterIP, ClusterProfile prof, int index, ClusterTypeProfile ctp)
{
	if(name != null)
	name  = name.trim();

	clusterItem = new RedwoodUITreeItem(name.trim());
	DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.buildTree : tree item cluster created :" + name);

	String displayText = prof.getDisplayName(1);
	String dataViewer = ctp.getClusterDvUrlString(prof,app.getCodeBase());
	String targetFrame = ctp.getClusterDvTargetFrame(prof);
	
	clusterItem.setItem(name, null, null, displayText, GlobalSymbols.STATUSUNKNOWN, dataViewer, targetFrame);
	clusterItem.setClusterAddress(clusterIP);
	clusterItem.setInfoStr(getClusterDetails(prof));
	top.add(clusterItem);
}

/**
 * Builds a cluster-level cmx item (no node name), shown by its trimmed alias and starting at the
 * profile's default status.
 */
private void buildClusterCMXItem(String name, String clusterIP, CMXProfile cmxProf)
{
	String cname = cmxProf.getName();
	if(cname!= null)	
	cname = cname.trim();
	
	clustercmxItem = new RedwoodUITreeItem(cname);	
	String dataViewer = cmxProf.getDvUrlString(cmxProf,app.getCodeBase());
	String targetFrame = cmxProf.getDvTargetFrame(cmxProf);

	String displayCmxName = cmxProf.getAlias();
	if(displayCmxName!= null)
	displayCmxName = displayCmxName.trim();

	// Only the exact alias "Cluster Admin" is swapped for the localized label.
	if(currentLocale.getLanguage().equals("ja")) 
	{
		 if(displayCmxName.equals("Cluster Admin"))
		 {
			displayCmxName = formLabels.getString("ClusterAdmin");
		 }
	}

	clustercmxItem.setItem(name, cname, null, displayCmxName, cmxProf.getDefaultStatus(), dataViewer, targetFrame);
	clustercmxItem.setAggrDataViewer(cmxProf.getAggregationAppName());
	clustercmxItem.setClusterAddress(clusterIP);
  
	clusterItem.add(clustercmxItem);
}

/**
 * A node item uses the node name as both its node name and its label, and carries the node's
 * contact details.
 */
private void buildNodeItem(String cluster, String nname, String clusterIP, ClusterTypeProfile ctp, String nodeIPAddress, NodeProfile nodeProfile)
{
	nodeItem = new RedwoodUITreeItem(nname);
	
	String dataViewer = ctp.getMemberDvUrlString(nodeProfile,app.getCodeBase());
	String targetFrame = ctp.getMemberDvTargetFrame(nodeProfile);
	nodeItem.setItem(cluster, null, nname, nname, GlobalSymbols.STATUSUNKNOWN, dataViewer, targetFrame);
	nodeItem.setClusterAddress(clusterIP);
	nodeItem.setNodeAddress(nodeIPAddress);
	nodeItem.setInfoStr(getNodeDetails(nodeProfile));
	clusterItem.add(nodeItem);
	DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.buildNodeItem  node added: " + nname);
}

/**
 * Builds a node-level cmx item labelled with its trimmed alias; in Japanese the aliases DISK and
 * ENV are swapped for localized labels.
 */
private void buildNodeCMXItem(String cluster, String cmxName, String nodeName, String nodecname, CMXProfile nodecmxProfile, String clusterIP, String nodeIPAddress)
{
	nodecmxItem = new RedwoodUITreeItem(nodecname);

	String dataViewer = nodecmxProfile.getDvUrlString(nodecmxProfile,app.getCodeBase());
	String targetFrame = nodecmxProfile.getDvTargetFrame(nodecmxProfile);
	if(currentLocale.getLanguage().equals("ja")) 
	{
		 if(nodecname.equals("DISK"))
		 {
			nodecname = formLabels.getString("DISK");
		 }
		else if(nodecname.equals("ENV"))
		{	
			nodecname = formLabels.getString("ENV");
		}
	}

	nodecmxItem.setItem(cluster, cmxName, nodeName, nodecname, nodecmxProfile.getDefaultStatus(), dataViewer, targetFrame);
	nodecmxItem.setAggrDataViewer(nodecmxProfile.getAggregationAppName());
	nodecmxItem.setClusterAddress(clusterIP);
	nodecmxItem.setNodeAddress(nodeIPAddress);
	nodeItem.add(nodecmxItem);
	DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.buildNodeCMXItem  Nodecmx added:" + nodecname);
}

/**
 * Saves the visited alerts, then reloads the workspace frame with the loader page; viewId 5, cName
 * c1 and nodeFocus n2 give viewid=5&clusterName=c1&nodeName=n2, and without cName both optional
 * parts are left out.
 */
private void reinitializeClusterMonitor(ClientNetResponse resp)
{
    DebugOutput.log(deviceDebug, 10, "RedwoodUIMonitorComponent.reinitializeClusterMonitor()");

    prepareAndSaveContextInfo();
    AppletContext ac = app.getAppletContext();
    URL base = app.getCodeBase();
    String protocol = base.getProtocol();
    String host = base.getHost();
    int port = base.getPort();
    String pageUrl;
	
    // Append the port only when the code base URL has one.
    if (port >= 0)
	host += (":"  + port);

	pageUrl = new String(protocol + "://" + host + "/ui/jsp/CMLdrAplt.jsp?PageName=viewContentsClusters&viewid=" + viewId +
				 (cName != null? "&clusterName=" + cName : "") +
			     (cName != null && nodeFocus != null? "&nodeName=" + nodeFocus : ""));

	DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.eventOccurred:" + pageUrl);

	URL url = null;
	try
	{
		url = new URL(pageUrl);
		ac.showDocument(url, "workspace");
	}
	catch (MalformedURLException mue)
	{
		DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.eventOccurred: MalformedURLException: " + "Unable to launch the dataviewer.");
	}
}

/**
 * Dispatches each response by type while holding the alertQueue lock, so it runs between
 * timerTriggered passes or while a pass waits for the tree; only NullPointerException is caught
 * here.
 */
public void eventOccurred(ClientNetResponse resp)
{

	if(timerStop == true)
	return;
	
	synchronized (alertQueue)
	{
	

	try
	{
		if(resp == null)
			return;
		switch (resp.getResponseType())
		{
			case GlobalSymbols.UIINITIALIZERESP:
				if(resp.getErrorCode() == GlobalSymbols.NOERROR)
				{
					DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.eventOccurred: Received UIINITIALIZERESP ");
					// Duplicate init responses are ignored until start resets the flag.
					if(!UiInitilised)
					{
						UiInitilised = true;
						setUserName(resp);
					}	
				}
		
				else
				{
					DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.eventOccurred: Error : " + resp.getErrorString() + " Error Code " + resp.getErrorCode());
				}

			break;

			case GlobalSymbols.STARTSCOPEMONITORRESP:
			
				DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.eventOccurred: Received STARTSCOPEMONITORRESP ");
				if (alertQueue != null)
				{
					// Queued whatever its error code; timerTriggered checks the error when it
					// drains the queue.
					alertQueue.addElement(resp);	
				}
				else
				{
					DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.eventOccurred:***FATAL ERROR : alertQueue is null");
				}
			break;


			case GlobalSymbols.GETSCOPEPROFILERESP:
				DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.eventOccurred:Received GETSCOPEPROFILERESP");
				// The update thread starts on the first scope profile response, even one that
				// carries an error.
				if(autStart == false)
				{
					autStart = true;	// before start: the thread ends at once while autStart is false
				   	aut.start(); 
					DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.eventOccurred:Update thread started");
				}				
		
				if(resp.getErrorCode() == GlobalSymbols.NOERROR)
				{
					ClusterScopeProfile clusscopeprof =(ClusterScopeProfile)resp.getData();
					
					// remember whether the scope profile contains any cluster
					Vector list = (clusscopeprof == null) ? null : clusscopeprof.getClusterProfileList();
					if(list != null && list.size() == 0)
					list = null;
					
					// Each scope profile response replaces the whole tree.
					tree.deleteTree();
					DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.eventOccurred: Deleted old Tree:  now build new one with recent scopeprofile");
					// false means out of scope; the tree stays unbuilt and the wait cursor stays.
					if(buildTree(resp)== false)
					break;
					bTreeBuilt = true;
					tree.setCursor(dfltCrsr);
	
					if(list==null)
					{		
						DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.eventOccurred:Received GETSCOPEPROFILERESP with empty list : " + resp.getErrorString() + " Error Code " + resp.getErrorCode());
						loadErrorPage();
					}			
				}
				else if (resp.getErrorCode() != GlobalSymbols.NOERROR)
				{
					DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.eventOccurred:Received GETSCOPEPROFILERESP with error : " + resp.getErrorString() + " Error Code " + resp.getErrorCode());
					loadErrorPage();
				}
		
			break;

			case GlobalSymbols.GETVISITEDINFORESP:
				
				if(resp.getErrorCode() == GlobalSymbols.NOERROR)
				{
					DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.eventOccurred:Received GETVISITEDINFORESP");
					UpdateContextInfo(resp);
				}
				else
				{
				DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.eventOccurred:Received GETVISITEDINFORESP with error : " + resp.getErrorString() + " Error Code " + resp.getErrorCode());
				}
		
			break;

			case GlobalSymbols.REINITILIZERESP:
				if(resp.getErrorCode() == GlobalSymbols.NOERROR)
				{
					DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent: REINITILIZERESP");
				
					DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.eventOccurred:Received REINITILIZERESP");
					reinitializeClusterMonitor(resp);
				}
				
				else
				{
				DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.eventOccurred:Received REINITILIZERESP with error : " + resp.getErrorString() + " Error Code " + resp.getErrorCode());
				}
                        break;
 
			default:
			break;

		}
	}	
	catch(NullPointerException e)
	{
		DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.eventOccurred: nullptr exc. in eventoccurred");
	}
	finally 
	{
		DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.eventOccurred: end");
	}
	} // synchronized (alertQueue)
}

/**
 * Until the tree is built, a move only takes focus; after that the tooltip and cursor follow the
 * row under the mouse.
 */
void AlertList_mouseMoved(MouseEvent e)
{
	// Give the alert list the focus when the mouse moves over it.
	alertList.requestFocus();
	
	if(!bTreeBuilt)
	return;
	
	int index = alertList.locationToIndex(e.getPoint());
	
	// locationToIndex returns the nearest row, so -1 comes only from an empty list.
	if(index == -1)
	{
		alertList.setToolTipText(formLabels.getString("AlertList"));
		alertList.setCursor(dfltCrsr);
		return ;
	}

	
	AlertListElement lItem = (AlertListElement) listData.elementAt(index);	
	if(lItem != null)
	{
		alertList.setToolTipText(lItem.getToolTipText());
		// The title row keeps the default cursor, and alert rows get a hand cursor.
		if(index == 0)
			alertList.setCursor(dfltCrsr);
		else
			alertList.setCursor(hndCrsr);			
	}
}

/**
 * Unlike investigateAlert, row 0 is not skipped here, and only single clicks act.
 */
void AlertList_mouseClicked(MouseEvent e)
{
	int index = alertList.locationToIndex(e.getPoint());
	if(index == -1)
	return ;
	
		
	if(e.getClickCount() == 1)
	{
		AlertListElement lItem = (AlertListElement) listData.elementAt(index);
		if(lItem != null)
		lItem.setVisited(true);

		// Refresh the Alert List & Head
		Rectangle r = alertList.getCellBounds(index, index);
		if(r != null)				
		alertList.repaint(r);				
		updateAlertListHead();

		// Selecting the item fires tsl, which opens its data viewer.
		RedwoodUITreeItem tItem = tree.selectTreeItem(lItem.getClusterName(),lItem.getCmxName(),lItem.getNodeName());
		if (tItem != null)
			tree.setSelectionPath(new TreePath(tItem.getPath()));
	}
}

	/**
	 * Drains the queued scope-monitor responses while holding the alertQueue lock, so
	 * eventOccurred can add to the queue during a pass only while it waits for the tree. Each tree status update runs on the
	 * event thread. The alert list is then rebuilt once from the whole batch, and the queue is
	 * cleared so no response is handled twice.
	 */
	public void timerTriggered()
	{	
	ClientNetResponse resp = null;
	Enumeration enumeration= null;

		// The size is read before the lock is taken and is for logging only.
		DebugOutput.log(deviceDebug, 4, " RedwoodUIMonitorComponent.timerTriggered: queue size = " + alertQueue.size());
		
		if(timerStop == true)
		return;
		
		synchronized (alertQueue)
		{	
		 enumeration = alertQueue.elements();
		 while (enumeration.hasMoreElements()) 
		
		 {
			try
			{
		
				// wait releases the alertQueue lock, so eventOccurred can build the tree
				// meanwhile; the flag is checked every 200 ms, and an interrupt ends the pass with
				// the queue left intact.
				while(!bTreeBuilt)
				alertQueue.wait(200);
			}
			catch(Exception e)
			{
				if(autStart )
				e.printStackTrace();		

				return ;
			}

			resp =  (ClientNetResponse) enumeration.nextElement();
        
			// An error response stops the update stream for this model id.
			if(resp.getErrorCode() == GlobalSymbols.NOERROR)
			{
				DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.timerTriggered: Processing alertQueue ");
		
				Object info = resp.getData();
				
				if (info == null) 
				{
					continue;		
				}

				if(info instanceof CmxToUIStatus)
				{
					CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
					CmxResponse cmxresp = rcmxstatus.getCmxResponse();

					if (cvFilter != null) 
					{
					DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent:timerTriggered: calling isQualified: " + cvFilter.isQualified(cmxresp));
					if(!cvFilter.isQualified(cmxresp))
						if(!cvFilter.isQualified(cmxresp))
							continue;
					}
										
					try
					{
						// The field carries the response into the Runnable, and invokeAndWait
						// blocks, so the next loop step cannot overwrite it before refreshStatus
						// has read it.
						ecresp = resp;
						// refresh the tree on the event dispatch thread and wait for it
						SwingUtilities.invokeAndWait(new Runnable()
						{
							public void run()
							{
								refreshStatus(ecresp);	
							}				
						});
					}
					catch(Exception e) 
					{
						e.printStackTrace();	
					}
					
					// With a node focus, the focused node is selected again after each status
					// update.
					if(nodeFocus!= null)
					{
						RedwoodUITreeItem tItem = tree.selectTreeItem(cvFilter.getClusterName(),null,nodeFocus);
						if (tItem != null)	
						{
							tree.setSelectionPath(new TreePath(tItem.getPath()));
							DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorComponent.timerTriggered. ");
						}
							
					}
				}
			}
			else
			{
				DebugOutput.log(deviceDebug, 0, " RedwoodUIMonitorComponent.timerTriggered:STARTSCOPEMONITORRESP  Error : " + resp.getErrorString() + " Error Code " + resp.getErrorCode());
				
				int intModelId = Integer.parseInt(modelId);
				uiresp.stop(intModelId); 
			}
		}	
		// The alert list is rebuilt once from the whole batch, and then the queue is cleared so no
		// response is handled twice.
		refreshAlertList();
		alertQueue.removeAllElements();
		}
	}

	/**
	 * Set by buildTree from the scope profile name.
	 */
	private String scopeID;
	private String userName;
	private boolean UiInitilised;

	private Vector statusList;
	/**
	 * This instance's own data holder, filled by BuildStatusList.
	 */
	private StaticDataHolder sdh = new StaticDataHolder();
	
}
