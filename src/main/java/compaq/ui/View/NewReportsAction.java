package compaq.ui.View;

import compaq.Utility.DebugOutput;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.event.ActionEvent;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * User operation: "Create New Reports".
 * This class encapsulates the behavior of User Operation: 
 * Create New Reports for the current query.
 * 
 * <p> It is accessed via the Action menu.  When it is invoked,
 * the reports template page is opened for the current query.<br>
 */
public class NewReportsAction extends QueryListAction
{
	private JTable deviceTable = null;
	// Device Menu subMenu and specific menus for selected query results
	JMenuItem newQueryMenuItem = null;
	boolean bViaHomePage = false;
	/**
	 * When true, the selection listener never re-enables the item.
	 */
	boolean bShouldBeDisabled = false;
    /**
	 * Constructor.
	 * Sets up table, menu items, and menu listeners.
	 */
	public NewReportsAction(WbemViewLoader app)
	{
		super(app);
		deviceTable = queryResultsTable;
		// Set the debug level 
		myDebugLevel = DebugOutput.getDebugSubsystem("DLA_NewDvcByNameQuery");

		newQueryMenuItem = new JMenuItem(rbTranslatedText.getString("reportsActionMenu"));
		newQueryMenuItem.setToolTipText(rbTranslatedText.getString("reportsActionToolTip"));
		// Starts enabled; once the selection changes, the listener makes it follow the selection.
		newQueryMenuItem.setEnabled(true);
		actionMenu.add(newQueryMenuItem);
		newQueryMenuItem.addActionListener(this);

		//enable only when at least one row is selected. otherwise, disable it
		ListSelectionModel rowSM = deviceTable.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				if (e.getValueIsAdjusting()) return;

				// a disabled item stays disabled
				if (bShouldBeDisabled)
					return;

				//enable only when at least one selected 
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				newQueryMenuItem.setEnabled(!lsm.isSelectionEmpty());
			}
		});
	}

	public NewReportsAction(WbemViewLoader app, boolean viaHomePage, boolean bDisableIt)
	{
		this(app);
		bViaHomePage = viaHomePage;
		bShouldBeDisabled = bDisableIt;
		// Runs after this(app), so it overrides the initial enabled state.
		newQueryMenuItem.setEnabled( !bShouldBeDisabled );
	}

    /**
	 * EventHandler.
	 * Opens the reports template page for the current query.
	 */
	public void actionPerformed(ActionEvent e)
	{
		//refresh the list first
		refreshList();
		
		String strUrl = "";
		// The two paths differ in page, target frame and extra menu parameters.
		if (bViaHomePage)
		{
			// Launch page
			// new page support
			strUrl = "ui/jsp/frameWorkspace.jsp?destPageName=ReportsTemplate&Function=action";

			strUrl += "&queryId=" + parentApp.getViewId();
			// The query name is URL-encoded (UTF-8, as the host page decodes it) before it is appended.
			strUrl += "&queryName=" + URLEncoder.encode(parentApp.getQueryName(), StandardCharsets.UTF_8);
			strUrl += "&parentmenu=ManageDevices";
			strUrl += "&selectOnlyIndex=DeviceReports";

			System.out.println("%%%% NewReportsAction: url = " + strUrl);
			WbemApplet.openUrl(strUrl, "workspace");
		}
		else
		{
			// Unlike the home-page path, this path starts with a slash.
			strUrl = "/ui/jsp/XeHdr.jsp?PageName=ReportsTemplate&Function=action";
			strUrl += "&queryId=" + parentApp.getViewId();
			strUrl += "&queryName=" + URLEncoder.encode(parentApp.getQueryName(), StandardCharsets.UTF_8);
			WbemApplet.openUrl(strUrl, "viewworkspace");
		}
	}
} // class NewReportsAction
