package compaq.ui.View;

import compaq.Utility.DebugOutput;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * User operation: "Create New Task based on CurrentQuery".
 * This class encapsulates the behavior of User Operation: 
 * Create New Task using viewer objects set up in the Info Map.
 * 
 * <p> It is accessed via the Action menu.  When it is invoked,
 * and a query has been identified in the viewer, task
 * creation page is launched so user can define a 
 * task based on the query.<br>
 */
public class NewTaskCurQueryAction extends QueryListAction
{
	// Device Menu subMenu and specific menus for selected query results
	JMenu newTaskMenu = null;
	boolean bViaHomePage = false;
	/**
	 * Set only by the three-argument constructor; when true, the task menu is disabled.
	 */
	boolean bShouldBeDisabled = false;
	/**
	 * Constructor.
	 * Sets up the task menu and its menu items.
	 */
	public NewTaskCurQueryAction(WbemViewLoader app)
	{
		super(app);
		// Set debug level
		myDebugLevel = DebugOutput.getDebugSubsystem("DLA_NewTaskForCurrentQuery");

		newTaskMenu = new JMenu(rbTranslatedText.getString("ntcqMenuText"));
		newTaskMenu.setToolTipText(rbTranslatedText.getString("ntcqMenuToolTip"));
		newTaskMenu.setEnabled(true);

		// The submenu items are what trigger actionPerformed; their action command becomes funcId.
		getTaskNames(newTaskMenu);
		actionMenu.add(newTaskMenu);
	}

	public NewTaskCurQueryAction(WbemViewLoader app, boolean viaHomePage, boolean shouldBeDisabled)
	{
		this(app);
		bViaHomePage = viaHomePage;
		bShouldBeDisabled = shouldBeDisabled;
		// Runs after this(app), so it overrides the enabled state set there.
		newTaskMenu.setEnabled(!bShouldBeDisabled);
	}

	/**
	 * EventHandler.
	 * Launch task definition page  
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The event source must be a JMenuItem; any other source throws ClassCastException.
		DebugOutput.log(
			myDebugLevel,
			20,
			"\tMenu item selected: "
				+ ((JMenuItem)e.getSource()).getText()
				+ " (id="
				+ e.getActionCommand()
				+ ")");

		refreshList();
		
		String newTaskUrl = "";
		if (bViaHomePage)
		{
			// new page support
			newTaskUrl = "ui/jsp/frameWorkspace.jsp?destPageName=editCreateTask"; 
			newTaskUrl += "&parentmenu=ManageDevices";
			newTaskUrl += "&topMenuIndex=1";
			newTaskUrl += "&selectOnlyIndex=DeviceTasksPolling";
			newTaskUrl += "&ViewType=EventViews";
			newTaskUrl += "&opid=0";
			// The chosen menu item's action command identifies the task function.
			newTaskUrl += "&funcId=" + e.getActionCommand();
			newTaskUrl += "&menuIndex=1";
			newTaskUrl += "&HP=1";
			newTaskUrl += "&DLA=1";
			newTaskUrl += "&preSelectedViewId=" + parentApp.getViewId();
			// Launch page
			DebugOutput.log(myDebugLevel, 25, "\tnewTaskUrl: " + newTaskUrl);
			WbemApplet.openUrl(newTaskUrl, "workspace");
		}
		else
		{
			// old page support
			newTaskUrl =
				"ui/jsp/XeHdr.jsp?PageName=editCreateTask&ViewType=EventViews";
			// This path names the parameter opId, while the home-page path uses opid.
			newTaskUrl += "&opId=0&funcId=" + e.getActionCommand();
			newTaskUrl += "&menuIndex=1&DLA=1&preSelectedViewId="+  parentApp.getViewId();
			DebugOutput.log(myDebugLevel, 25, "\tnewTaskUrl: " + newTaskUrl);
			WbemApplet.openUrl(newTaskUrl, "viewworkspace");
		}
	}
} // class NewTaskCurQueryAction
