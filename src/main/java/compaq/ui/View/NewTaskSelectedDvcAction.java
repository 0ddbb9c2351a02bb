/*
 * Adds a New Task submenu to the view's action menu, fills it with task categories from the
 * server, and enables it only while rows of the results table are selected. Choosing a task item
 * calls actionPerformed, which may first confirm a large selection and then runs the inherited
 * save-query dialog to store the selected devices as a new view. When that save yields a nonzero
 * view id, it opens the task-creation page with the chosen task's action command and the new view
 * id in the URL. The home-page flag chooses which page, parameters and target frame are used.
 */
package compaq.ui.View;

import compaq.Utility.DebugOutput;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*************************************************************************
 * This class implements the New Task from Selected Device action for a 
 * View table.
 *
 * @see   WbemViewLoader
 **************************************************************************/
public class NewTaskSelectedDvcAction extends QueryListAction
{

    /**
     * Same table as the inherited queryResultsTable; its selection drives menu enabling and the
     * device count checked in actionPerformed.
     */
    private JTable deviceTable = null;
    JMenu newTaskMenu = null;
    /**
     * Set only by the three-argument constructor; when true, actionPerformed opens the frame
     * workspace page with home-page parameters in the workspace frame.
     */
    boolean bViaHomePage = false;
    /**
     * When true the selection listener returns early and leaves the menu state alone, so the menu
     * stays disabled whatever is selected.
     */
    boolean bShouldBeDisabled = false;

    /**************************************************************************
     * constructor
     **************************************************************************/
    public NewTaskSelectedDvcAction(WbemViewLoader app)
    {
        super(app);

        deviceTable = queryResultsTable;

        myDebugLevel = DebugOutput.getDebugSubsystem("DLA_NewTaskFromSlected");

        // Starts disabled; the selection listener and the check after it enable the menu once rows
        // are selected.
        newTaskMenu = new JMenu(rbTranslatedText.getString("ntsdMenuText"));
        newTaskMenu.setToolTipText(rbTranslatedText.getString("ntsdMenuToolTip"));
        newTaskMenu.setEnabled(false);

        // Fills the submenu with task categories and registers this object on every task item, so
        // choosing a task reaches actionPerformed with that item's action command.
        getTaskNames(newTaskMenu);

        actionMenu.add(newTaskMenu);
        
        newTaskMenu.addActionListener(this);

        // We only want to activate this menu item when selections are made
        ListSelectionModel rowSM = deviceTable.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Ignore extra messages.
                if (e.getValueIsAdjusting())
                    return;

                // Bag the whole thing if this is not enabled
                if (bShouldBeDisabled)
                {
                    return;
                }
    
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                // Enabled exactly when at least one row is selected, so clearing the selection
                // disables the menu again.
                newTaskMenu.setEnabled( ! lsm.isSelectionEmpty() );
            }
        });


        // Covers rows already selected before the listener existed. bShouldBeDisabled is still
        // false here even for the three-argument constructor, which sets it only after this
        // constructor returns.
        if ((deviceTable.getSelectedRowCount() > 0) && (!bShouldBeDisabled))
        {
            newTaskMenu.setEnabled(true);
        }

    }

    /**************************************************************************
     * constructor
     **************************************************************************/
    public NewTaskSelectedDvcAction(WbemViewLoader app, boolean viaHomePage, boolean bDisableIt)
    {
        this(app);
        bViaHomePage = viaHomePage;
        bShouldBeDisabled = bDisableIt;
        // Needed because the delegated constructor may already have enabled the menu from an
        // existing selection before the flag was set.
        if (bShouldBeDisabled)
            newTaskMenu.setEnabled(false);
    }


    /**************************************************************************
     * The implementation of the actionPerformed message override
     **************************************************************************/
    public void actionPerformed(ActionEvent e)
    {
        refreshList();
        int numSelectedDevices = deviceTable.getSelectedRowCount();
        
        if ((deviceTable != null) && (numSelectedDevices > 0))
        {
            int response = JOptionPane.YES_OPTION;

            // Fifty or more selected rows asks for confirmation first: 49 rows go straight on, 50
            // rows show the yes/no dialog.
            if (numSelectedDevices >= 50)
            {
                String titleString = rbTranslatedText.getString("ntsdTooManyDevicesDlgTitle");
                String messageString = rbTranslatedText.getString("ntsdTooManyDevicesDlgMsg");

                response = JOptionPane.showConfirmDialog(parentApp,
                                                         messageString,
                                                         titleString,
                                                         JOptionPane.YES_NO_OPTION);
                if (response == JOptionPane.NO_OPTION)
                {
                    DebugOutput.log(myDebugLevel,
                            10,
                            "NewTaskSelectedDvcAction: actionPerformed() - User canceled inefficient query.");
                    return;
                }
            }
            
            // If the confirm dialog was closed without an answer, the response is neither yes nor
            // no, so nothing further happens.
            if (response == JOptionPane.YES_OPTION)
            {
                showQueryDialog();
                DebugOutput.log(myDebugLevel,
                        25,
                        "\tNewTaskSelectedDvcAction: newViewIdNum = " + newViewIdNum);
                DebugOutput.log(myDebugLevel,
                        25,
                        "\tNewTaskSelectedDvcAction: newqueryName = " + newqueryName);

                // showQueryDialog resets newViewIdNum to 0 and only a saved_OK reply sets it, so a
                // canceled or failed save opens no page.
                if (newViewIdNum != 0)
                {
                    if (bViaHomePage)
                    {
                        String newTaskUrl =
                                "ui/jsp/frameWorkspace.jsp?destPageName=editCreateTask";
                        newTaskUrl += "&parentmenu=ManageDevices";
                        // This property specifies the selected top-menu index
                        // since we are coming from home page.
                        newTaskUrl += "&topMenuIndex=" + "1";
                        newTaskUrl += "&selectOnlyIndex=" + "DeviceTasksPolling";
                        //For devices from DLA, the custom view should be EventView
                        newTaskUrl += "&ViewType=EventViews";
                        newTaskUrl += "&opid=" + "0";
                        // The action command comes from the chosen task menu item, on which
                        // getTaskNames registered this object.
                        newTaskUrl += "&funcId=" + e.getActionCommand();
                        newTaskUrl += "&menuIndex=" + "1";
                        newTaskUrl += "&HP=" + "1";
                        newTaskUrl += "&DLA=" + "1";
                        newTaskUrl += "&preSelectedViewId=" + newViewIdNum;

                        DebugOutput.log(myDebugLevel,
                                25,
                                "\tnewTaskUrl: " + newTaskUrl);

                        WbemApplet.openUrl(newTaskUrl, "workspace");
                    }
                    else
                    {
                        // Path used when not coming from the home page: a shorter parameter set,
                        // opened in the viewworkspace frame instead of workspace.
                        String newTaskUrl = "ui/jsp/XeHdr.jsp?PageName=editCreateTask&ViewType=EventViews";
                        newTaskUrl += "&opId=" + "0" + "&funcId=" + e.getActionCommand();
                        newTaskUrl += "&menuIndex=" + "1" + "&DLA=" + "1" + "&preSelectedViewId=" + newViewIdNum;
                        
                        DebugOutput.log(myDebugLevel,
                                25,
                                "\tnewTaskUrl: " + newTaskUrl);
    
                        WbemApplet.openUrl(newTaskUrl, "viewworkspace");
                    }
                }
            }
        }
    } // end: actionPerformed

} // end class NewTaskSelectedDvcAction
