/*
 * Base class for actions on the selected rows of a view's results table: the constructor takes the
 * menu, model, table and frame from the WbemViewLoader and loads the localized text bundle.
 * showQueryDialog loops a modal category dialog through doTheSave, which turns the selected rows
 * into device objects via buildSelectedDeviceList and sends a filter-save request to the server. A
 * successful save leaves the new view id and name in newViewIdNum and newqueryName for the
 * subclass to read. getTaskNames fills a given menu with task categories fetched from the server
 * and registers the action on each task item; subclasses supply actionPerformed.
 */
package compaq.ui.View;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.FilterBuilder;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.datamodel.WbemViewModel;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.ui.FilterDisplayer.FilterInfoObject;
import compaq.ui.FilterDisplayer.InstanceDefinitionObject;
import compaq.ui.FilterDisplayer.SaveMessageDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceNameDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceObject;
import compaq.ui.OperationalWizard.ViewSchedulePanel.QueryCategory;
import compaq.ui.OperationalWizard.ViewSchedulePanel.QueryCategoryDialog;
import compaq.ui.View.TableView.MapleTableSorter;
import compaq.ui.View.TableView.MgmtProcPanel;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/*************************************************************************
 * The abstract class that will be derived by individual actions
 * who operate on JTable contents.
 *
 * @see   WbemViewLoader
 * @see   NewTaskSelectedDvcAction
 **************************************************************************/
public abstract class QueryListAction implements ActionListener
{
    protected WbemViewLoader parentApp = null;
    protected JMenu actionMenu = null;
    protected WbemViewModel viewModel = null;
    protected JTable queryResultsTable = null;
    protected Frame parentFrame = null;
    /**
     * Id of the last saved query; 0 means none. showQueryDialog resets it and only a saved_OK
     * reply handled in doTheSave sets it.
     */
    protected int newViewIdNum = 0;
    /**
     * Name of the last saved query as returned by the server; showQueryDialog resets it to an
     * empty string.
     */
    protected String newqueryName = null;
    
    /**
     * Top-level frame found by getAppletFrame, cached after the first lookup.
     */
    private Frame m_appletFrame;

    /**
     * Localized strings; stays null if the bundle cannot be found, which the constructor only
     * reports on standard output.
     */
    ResourceBundle rbTranslatedText;
    
    DebugSubsystem myDebugLevel = null;

    
    /**************************************************************************
     * constructor
     **************************************************************************/
    public QueryListAction(WbemViewLoader app)
    {
        parentApp = app;
        actionMenu = app.getActionMenu();
        viewModel = app.getViewModel();
        queryResultsTable = app.getQueryResultsTable();

        parentFrame = app.getParentFrame();

        try
        {
            // US English is the default; only the language code "ja" selects the Japanese locale,
            // so any other code, such as "fr", still gets US text.
            Locale locale = Locale.US;
            String language = app.language;
            if(language.equals("ja"))
                locale = Locale.JAPAN;
            rbTranslatedText = ResourceBundle.getBundle("compaq.ui.View.WbemViewLoader", locale);
        }
        catch (MissingResourceException e)
        {
            System.out.println("\nERROR IN QueryListAction - Could not get ResourceBundle containing translated text! \n" + e);
        }

    }
    
    
    /**************************************************************************
     * finalize
     **************************************************************************/
    protected void finalize() throws Throwable
    {
    }
    
    /*********************************************************************
     * This method cleans up the GUI after an action has been performed.
     * It forces the GUI to repaint.
     *
     *********************************************************************/
    protected void refreshList()
    {
        // Invalidate then validate forces a fresh layout of the loader before the repaint, so
        // changes to the table or menus become visible.
        parentApp.invalidate();
        parentApp.validate();
        parentApp.repaint();
    }

    private Frame getAppletFrame()
    {
        // Walks from the action menu up the parent chain to the root component, which must be a
        // Frame for the cast to succeed; the lookup runs once and the result is reused.
        if( m_appletFrame == null )
        {
            Component component = actionMenu;

            while( ( component.getParent() ) != null )
                component = component.getParent();
            m_appletFrame = (Frame) component;
        }
        return m_appletFrame;
    }

    /******************************************************
     * Save Dialog handler
     ******************************************************/
    public void showQueryDialog()
    {
        // Cleared first so that a canceled dialog or a failed save leaves newViewIdNum at 0, which
        // the subclass reads as no new view.
        newViewIdNum = 0;
        newqueryName = "";

        // Disables every component of the applet frame while the dialog is open, keeping their
        // previous states so restoreAll can put them back after the loop.
        Vector compStates = WbemApplet.saveAndDisableAll( getAppletFrame() );
        boolean errorOnQuerySave = true;
        QueryCategory qc = null;

	// The same dialog object is reused on each pass, so after a server error the user sees it
	// again for a retry.
	QueryCategoryDialog qcDlg = new QueryCategoryDialog(parentFrame, true, 1);

	// Loops while doTheSave asks for the dialog again, which happens only after it showed an
	// error; ends when the user cancels or the save succeeds, gets no reply or throws.
	while (errorOnQuerySave)
        {
	    // A fixed default category is passed as the initial choice; a false return means the user
	    // canceled, which ends the loop.
	    if (qcDlg.showQueryCategoryDialog(
                 new QueryCategory("007", "PreselectedViews",
               	 "PRESELECTED QUERY", "public")) == true)
            {
		qc = qcDlg.getChoice();
	        String queryName = qcDlg.getQueryNameEntry();
	        String devByNameCritId = qcDlg.getDevByNameCritId();

                DebugOutput.log(myDebugLevel,
                        20,
                        "\tAbout to save query...");
                DebugOutput.log(myDebugLevel,
                        20,
                        "\tQuery Name: " + queryName);
                DebugOutput.log(myDebugLevel,
                        20,
                        "\tCategory: " + qc);
                DebugOutput.log(myDebugLevel,
                        20,
                        "\tdevByNameCritId = " + devByNameCritId);

		errorOnQuerySave = doTheSave(queryName, qc, devByNameCritId);
            }
            else
            {
	        errorOnQuerySave = false;
            }

        }

        // Must follow the loop so the components stay disabled for every retry of the dialog.
        WbemApplet.restoreAll( getAppletFrame(), compStates );
    } // end, showQueryDialog()


    /**************************************************************************
     * Method doTheSave
     *
     * Saves a query built from the selected devices on the server.
     * Returns true if the save dialog should be shown again.
     **************************************************************************/
    public boolean doTheSave(String queryName, QueryCategory qc, String devByNameCritId)
    {
        DebugOutput.log(myDebugLevel,
                10,
                "QueryListAction: doTheSave()");

        // Returned to showQueryDialog as its retry flag: it becomes true only after an error
        // message is shown, and stays false on success, on no reply or on an exception.
        boolean saveWasSuccessful = false;
        Vector sendVector = new Vector(2);
        FilterBuilder fBuilder = new FilterBuilder();
        // New filters are sent with view id "0"; on success the reply carries the id the server
        // assigned.
        String viewId = "0";

        FilterInfoObject fInfo = new FilterInfoObject(viewId, queryName, fBuilder,
                qc.getName(), qc.getPubPrivateString(), qc.getTypeName());

        // Build the list of devices that were selected for this query
        Vector deviceNames = buildSelectedDeviceList();
        // With no selected rows nothing is sent; the else branch shows the no-rows message and
        // asks for the dialog again.
        if (deviceNames.size() > 0)
        {
            // send an instance to the server.
            DeviceNameDataObject  myDeviceNameCriteria = new DeviceNameDataObject();

            myDeviceNameCriteria.setSavedObjects(deviceNames);

            // Passed as the include flag of the instance definition built for the device-by-name
            // criterion id taken from the dialog.
            boolean isIncludeVector = true;
            // build the instance definition object and add to the vector of info sent to the server
            InstanceDefinitionObject ido = new InstanceDefinitionObject(queryName, devByNameCritId,
                                                                        isIncludeVector, myDeviceNameCriteria);

            // The request carries exactly two elements, the filter info first and then the device
            // instance definition, matching the vector's initial capacity of 2.
            sendVector.addElement(fInfo);
            sendVector.addElement(ido);

            DebugOutput.log(myDebugLevel,
                    15,
                    "QueryListAction: Firing event compaq.Filter.FilterSaveRequest");

            // Save the filter name and object on the server
            NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.Filter.FilterSaveRequest", sendVector);

            // Wait for the reply
            AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(rm, 90000);

            // A null reply means no answer arrived within the wait; the method then returns false,
            // so the dialog loop ends without a new view.
            if(replyEvent != null)
            {
                DebugOutput.log(myDebugLevel,
                        15,
                        "QueryListAction: Received reply!");

                NetAutomationEvent netReplyEvent = (NetAutomationEvent)replyEvent;
                // The reply's parameter set is expected to be a SaveMessageDataObject holding a
                // status string and a data vector.
                SaveMessageDataObject smdo = (SaveMessageDataObject)netReplyEvent.getParameterSet();

                try
                {
                    String status = smdo.getStatus();
                    Vector dataSentFromServer = smdo.getDataModel();

                    // On saved_OK the data vector holds the new view id as an Integer at index 0
                    // and the query name at index 1; any other status puts a dialog title at index
                    // 0 and a message at index 1.
                    if(status.equals("saved_OK"))
                    {
                        DebugOutput.log(myDebugLevel,
                                10,
                                "REFRESH QUERY LIST HERE!");

                        newViewIdNum = ((Integer)dataSentFromServer.elementAt(0)).intValue();
                        newqueryName = (String)dataSentFromServer.elementAt(1);

                        DebugOutput.log(myDebugLevel,
                                25,
                                "\tnewViewIdNum: " + newViewIdNum);
                        DebugOutput.log(myDebugLevel,
                                25,
                                "\tnewqueryName: " + newqueryName);
                    }
                    else
                    {
                        String titleString = (String)dataSentFromServer.elementAt(0);
                        String messageString = (String)dataSentFromServer.elementAt(1);
                        JOptionPane.showMessageDialog(parentApp, messageString,
                                                      titleString, JOptionPane.ERROR_MESSAGE);
                        // Showing the server's error requests another pass of the dialog, so the
                        // user can change the name or category and retry.
                        saveWasSuccessful = true;
                     }
                }
                catch(Exception e)
                {
                    // Any failure while reading the reply, such as a null status or a data vector
                    // that is too short, is logged and leaves the return value false, which ends
                    // the dialog loop.
                    DebugOutput.log(myDebugLevel,
                            5,
                            "QueryListAction: doTheSave exception!" + e);
                    e.printStackTrace();
                }
            }
        }
        else  // no rows are selected
        {
            JOptionPane.showMessageDialog(parentApp, rbTranslatedText.getString("nqNoRowsSelectedDlgMsg"),
                                          rbTranslatedText.getString("nqNoRowsSelectedDlgTitle"), JOptionPane.ERROR_MESSAGE);
	    saveWasSuccessful = true;
        }

        DebugOutput.log(myDebugLevel,
                10,
                "QueryListAction, doTheSave() DONE");

	return saveWasSuccessful;

    } // end, doTheSave()


    /********************************************************************
     * method: buildSelectedDeviceList()
     *
     * Reads the selected devices and returns a vector that contains a
     * device object for each of them.
     *
     ********************************************************************/
    public Vector buildSelectedDeviceList()
    {
	//Get the currently selected row(s) in the table
        int srIndices[] = queryResultsTable.getSelectedRows();
        // The table model must be a MapleTableSorter, which supplies the column indexes for the
        // device name, device key and product type.
        MapleTableSorter ms = (MapleTableSorter)queryResultsTable.getModel();
        int deviceNameColumnId = ms.getDeviceNameColumnId();
        int count = srIndices.length;
        Vector selectedDevices = new Vector(count);

        if (count > 0) // at least one selected row
        {
            for (int i = 0; i < count; i++)
            {
                try
                {
                    // Selected indices from the table are passed to the model's getRow; a null row
                    // is skipped and adds no entry.
                    Vector row = ms.getRow(srIndices[i]);

                    if (row != null)
                    {
                        Object o = row.elementAt(deviceNameColumnId);
                        String deviceName;
                        // The name column may hold a MgmtProcPanel instead of a String; its
                        // toString text is then used as the device name.
                        if (o instanceof MgmtProcPanel)
                        {
                            MgmtProcPanel mpp = (MgmtProcPanel)o;
                            deviceName = mpp.toString();
                        }
                        else
                        {
                            deviceName = (String)o;
                        }

                        // get the remaining info
                        Integer deviceId = (Integer)(ms.getRow(srIndices[i]).elementAt(ms.getDeviceKeyColumnId()));
                        Integer deviceType = (Integer)(ms.getRow(srIndices[i]).elementAt(ms.getProdTypeColumnId()));

                        // Each usable selected row yields one DeviceObject, so selecting rows 2
                        // and 5 gives a two-element vector in that order.
                        DeviceObject devObj = new DeviceObject(deviceName, deviceId, deviceType);

                        if (myDebugLevel.check(20))
                        {
                            DebugOutput.log(myDebugLevel,
                                    20,
                                    "   " + i + ":  selected device: " + deviceName +
                                    "(id = " + deviceId + ", deviceType = " + deviceType + ")");
                        }

                        selectedDevices.addElement(devObj);
                    }
                }
                catch(ArrayIndexOutOfBoundsException iex)
                {
                    // An index past the row data ends the scan early and returns the devices
                    // collected so far.
                    return selectedDevices;
                }
                catch(Exception ex)
                {
                    // Any other failure skips only that row; the loop carries on with the next
                    // selected index.
                    System.out.println("Error getting all entries in list " + ex);
                }
            }
        }

    	return selectedDevices;

    } // end, buildSelectedDeviceList()





    /********************************************************************
     * method: getTaskNames()
     *
     * Requests the task categories from the server and adds them to
     * the given New Task submenu.
     *
     ********************************************************************/
    public void getTaskNames(JMenu newTaskMenu)
    {
        DebugOutput.log(myDebugLevel,
                10,
                "QueryListAction: getTaskNames()");

    	NetAutomationEventRequest rm = null;
    	AutomationEvent replyEvent = null;

        DebugOutput.log(myDebugLevel,
                15,
                "QueryListAction: Firing event compaq.ui.View.TaskNames");

	    NetClientSenderThread.setPreferredWaitTime(150L);
        rm = new NetAutomationEventRequest(this, "compaq.ui.View.TaskNamesRequest", "Hello from sender");
        // Blocks until the server replies or the wait runs out; a null reply leaves the menu
        // without any task entries.
        replyEvent = InterconnectEngine.maEngine.waitForEvent(rm, 60000);

        if(replyEvent != null)  // we got a reply from the server with the task names
        {
            DebugOutput.log(myDebugLevel,
                    15,
                    "Reply received");

            // Now we extract the data from the event returned, which is a
            // vector of JMenu objects. Each JMenu item represents one of the
            // task categories, with sub-JmenuItems that are the actual tasks.
            GenericEvent ge = (GenericEvent)replyEvent;
            // The reply must be a GenericEvent whose data is a Vector of JMenu objects, one per
            // task category, each holding its tasks as menu items.
            Vector taskCats = (Vector)ge.getData();

            for (int taskCatIdx=0; taskCatIdx < taskCats.size(); taskCatIdx++)
            {
                // Add this element (the taskCatMenu) to the newTaskMenu, so that
                // on menu selection, the child containing the actual tasks will
                // be displayed.
                JMenu taskCatMenu = (JMenu)taskCats.elementAt(taskCatIdx);
                // The category menu is added as it came from the server, so its own items become
                // the entries the user picks.
                newTaskMenu.add(taskCatMenu);

                // Log the task category
                DebugOutput.log(myDebugLevel,
                        25,
                        "\tTASK CATEGORY: " + taskCatMenu.getText());

                // Register interest in ActionEvents for each task menu item
                int numSubMenus = taskCatMenu.getItemCount();
                JMenuItem taskMenuItem = null;
                for (int subMenuIdx= 0; subMenuIdx < numSubMenus; subMenuIdx++)
                {
                    taskMenuItem = taskCatMenu.getItem(subMenuIdx);
                    // Registering this object here is what routes a task choice to the subclass's
                    // actionPerformed, where the item's action command identifies the task.
                    taskMenuItem.addActionListener(this);

        		    // Log the task name and the text
                    DebugOutput.log(myDebugLevel,
                            25,
                            "\t    " + taskMenuItem.getText() + " [id=" +
                            taskMenuItem.getActionCommand() + "]");

                } // end for()

            } // end for()
        }
        else // replyEvent is NULL, there was an error
        {
            // Without a reply the menu gets no categories, so the submenu stays empty.
            DebugOutput.log(myDebugLevel,
                    5,
                    "QueryListAction: No Task Names returned!");
        }

    } // end, getTaskNames()



    /**************************************************************************
     * abstract method actionPerformed
     *
     * This abstract method is overridden for different kinds of custom actions
     *
     * @param  e: ActionEvent object
     **************************************************************************/
    public abstract void actionPerformed(ActionEvent e);
    

} // end  class QueryListAction
