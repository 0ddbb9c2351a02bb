package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.view.ViewObjectNode;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.datamodel.ScheduleModel;
import compaq.ui.FilterDisplayer.BufferPanel2;
import compaq.ui.FilterDisplayer.SaveAsPopUp;
import compaq.ui.FilterDisplayer.SaveAsPopUpSaver;
import compaq.ui.FilterDisplayer.TextDude;
import compaq.ui.OperationalWizard.OperationalConfigApplet;
import compaq.ui.Utility.TextLengthListener;
import compaq.ui.Utility.XeTree.XeTree;
import compaq.ui.Utility.XeTree.XeTreeComponentInterface;
import compaq.ui.Utility.XeTree.XeTreePanel;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;
import compaq.ui.wizard.FinishAdapter;
import compaq.ui.wizard.SplitPanelWiz.ButtonPanel;
import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is the panel of the View Scheduler Wizard.  It displays
 * the different configuration options that the user may set for this task/view:
 * name of task, views to save, the schedule sentence.
 *
 * When the panel is started, a GetDataRequest event is
 * fired which retrieves: Operation Name, view tree and selected views.
 *
 * The "new query" button asks the applet to create a new query
 * through createQueryWiz(QueryCategory category).
 */
public class TaskWizard extends WbemPanel
{
    DebugSubsystem WapDebugLevel = null;

    ResourceBundle rbTranslatedText;

    String selectedViewId = null;
    SchedulerObject selectedSchedulerObject = null;
    Sentence initSentence = null;
    DefaultMutableTreeNode root;
    int dataResponseId;
    String opId;
    WbemApplet app;
    String functionId;        // parent function of operation
    String opName = null;
    String preselectedQueryName = null;
    ViewScheduleConfigDataObject viewScheduleConfigDataObject;
    PopTopAdapter ptA = null;               // this listener is local, it will change the bottom panel
    Frame parentFrame;

    // store the Panes
    JPanel paneTaskWizard = null;
    JPanel paneQueryWizard = null;
    JLabel queryTreeRefreshLabel = null;

    //The panels we need for the TaskWizard panel
    DescriptionPanel descriptionPanel = new DescriptionPanel();
    XeTreePanel queryTreePanel = null;
    JTextField 	     nameTextField = new JTextField();

    PortPanel topViewPort = new PortPanel();
    PortPanel bottomViewPort = new PortPanel(300,120);

    JPanel nameFieldPanel = new JPanel();
    JPanel viewListPanel = new JPanel();
    BufferPanel2 buffPan = new BufferPanel2();
    BufferPanel2 buffPan2 = new BufferPanel2();

    JScrollPane sp = new JScrollPane();

    JLabel viewLabel = new JLabel();
    JLabel descriptionLabel = new JLabel();

    JPanel nameBorderPanel = new JPanel();
    TextDude nameDescriptionPanel = new TextDude();

    JPanel viewListBorderPanel = new JPanel();
    JPanel viewListBorderPanel2 = new JPanel();
    TextDude viewListDescriptionPanel = new TextDude();

    JPanel descriptionBorderPanel = new JPanel();
    TextDude descriptionDescriptionPanel = new TextDude();
    TextDude pleaseWaitPanel = new TextDude();

    SchedulerHotDialog sHotDialog = null;
    boolean firstTimeWaitPanel = true;

    JButton newQueryButton = new JButton();
    private Frame m_appletFrame;

    CheckBoxListener checkboxSelectAdapter = new CheckBoxListener();
    ButtonPanel saveAdapter = null;
    SaveAsAdapter saveAsHandler = null;
    EnableButtonAdapter buttonAdapter;
    ButtonEnableObject finishEnabler = null;  //button enabler
    TextAdapter  finishAdapter = new TextAdapter();
    DialogOpenCloseListenerForWizard dialogOpenCloseAdapterForWizard;

    boolean gottenData = false;   // track if a data request has been called
    boolean firstTime = true;   // used for start
    boolean stopped = false;    // used to see if start was called after being stopped
    boolean justScheduler = false;
    boolean startWasCalled = false; // if start was called so I can know to disable done button
    boolean inPanel = false; // Is this panel in the wizard panel (start and stop set)
    boolean buttonState = false;  // finish button state (should be disabled when constructed)
    boolean taskWizDestroyed = false;  // has this class been destroyed?

    /**
     * This is the constructor.  This panel basically consists of
     * a tree that holds the state of the user's selections, updates
     * for their descriptive text, and the execution options
     */
    public TaskWizard(Frame pframe, String poid, String pfid, WbemApplet papp)
    {
        opId = poid;
        parentFrame = pframe;
        root = root;
        app = papp;
        functionId = pfid;

        // opId is null if the user is creating a new task from the Operations
        // Setup form (calls Query Wizard from Task Wizard)
        if ((opId == null) || (opId.equals("0")))
        {
            // "-1" marks a task that does not exist yet; null and "0" both map to it. Later code
            // compares against "-1" to hide Save As and to skip checkButton.
            opId = "-1";
        }

        // Init debug levels
        WapDebugLevel = DebugOutput.getDebugSubsystem( "TaskWizard" );

        //init ResourceBundles
        try
        {
            Locale locale = Locale.US;
            if (WbemApplet.language.equals("ja"))
            {
                locale = Locale.JAPAN;
            }
            rbTranslatedText = ResourceBundle.getBundle("compaq.ui.OperationalWizard.ViewSchedulePanel.TaskWizard", locale);
        }
        catch (MissingResourceException e)
        {
            System.out.println("\nERROR IN TaskWizard - Could not get ResourceBundle containing translated text! \n" + e);
        }

        // BorderLayout is required because the please-wait message and later panels are added by
        // region name.
        setLayout(new BorderLayout());

        //init strings
        getStrings();
        // put 'please wait' message on pane
        add(pleaseWaitPanel, "Center");

        nameTextField.addKeyListener(new TextLengthListener());

        // Must run in the constructor: registerSchedulerObject and
        // addOpenCloseListenerToSelectedViews use ptA and sHotDialog unconditionally, and
        // CheckBoxListener calls setViewObject on selectedSchedulerObject, which is created here
        // when absent. parentFrame is assigned above, before the dialog is built from it.
        createSchedulerDialog();
    }

    /**
     * Sets the preselected query by its name.
     */
    public void setPreselectedQuery(String pqueryName)
    {
        preselectedQueryName = pqueryName;
        selectedViewId = null;
    }

    /**
     * Sets the preselected query by its view id.
     */
    public void setPreselectedQuerybyViewId(String pviewId)
    {
        selectedViewId = pviewId;
        preselectedQueryName = null;
    }

    /**
     * This method allows the 'saveAdapter' in the wizard panel
     * to be set to aid with save as
     */
    public void setSaveAdapter (ButtonPanel psaveAdapter)
    {
        saveAdapter = psaveAdapter;
    }

    /**
     * Destroys any member references and local object references.
     */
    public void destroy()
    {
        DebugOutput.log(WapDebugLevel, 10,  "In TaskWizard destroy()");

        // Set the flag indicating that destroy() has been called
        taskWizDestroyed = true;

        try {
            parentFrame = null;
            root = null;

            if (descriptionPanel != null)
            {
                descriptionPanel.destroy();
                descriptionPanel = null;
            }

            if (queryTreePanel != null)
            {
                queryTreePanel.destroy();
                queryTreePanel = null;
            }

            if (topViewPort != null)
                topViewPort = null;

            if (bottomViewPort != null)
                bottomViewPort = null;

            if (nameFieldPanel != null)
                nameFieldPanel = null;

            if (viewListPanel != null)
                viewListPanel = null;

            if (buffPan != null)
                buffPan = null;

            if (buffPan2 != null)
                buffPan2 = null;

            if (selectedSchedulerObject != null)
            {
                selectedSchedulerObject.destroy();
                selectedSchedulerObject = null;
            }

            saveAdapter = null;
            saveAsHandler = null;
            finishAdapter = null;
            initSentence = null;
            checkboxSelectAdapter = null;
            preselectedQueryName = null;
            app = null;
            viewScheduleConfigDataObject = null;

            nameBorderPanel = null;
            viewListBorderPanel = null;
            descriptionBorderPanel = null;
            viewListBorderPanel2 = null;
            pleaseWaitPanel = null;

            if (sHotDialog != null)
            {
                sHotDialog.destroy();
            }


            sHotDialog = null;
            ptA = null;
            dialogOpenCloseAdapterForWizard = null;
        }
        catch (Exception ex)
        {
            if (WapDebugLevel.check(5))
            {
                System.out.println("Exception in TaskWizard destroy() " + ex);
                ex.printStackTrace();
            }
        }

        // Outside the try, so the base class teardown still runs after an exception above.
        super.destroy();
    }


    /**
     * Build the UI for the TaskWizard Panel
     */
    public void buildUI()
    {
        /*
         * Build the panel with name space for the name,
         * a tree for all the views, and a description panel.
         */
        nameBorderPanel.setLayout(new BorderLayout());
        nameBorderPanel.add(nameTextField, "Center");
        nameBorderPanel.add(nameDescriptionPanel, "West");

        nameFieldPanel.setLayout(new BorderLayout());
        nameFieldPanel.add(nameBorderPanel, "Center");
        nameFieldPanel.add(buffPan2, "South");

        viewListBorderPanel2.setLayout(new BorderLayout());
        viewListBorderPanel2.add(viewListDescriptionPanel, "West");
        viewListBorderPanel2.add(newQueryButton, "East");

        viewListBorderPanel.setLayout(new BorderLayout());
        viewListBorderPanel.add(viewListBorderPanel2, "North");

        viewListPanel.setLayout(new BorderLayout());
        viewListPanel.add(buffPan, "South");
        viewListPanel.add(viewListBorderPanel, "Center");

        topViewPort.setLayout(new BorderLayout());

        topViewPort.add(nameFieldPanel, "North");

        topViewPort.add(viewListPanel, "Center");
        // Description panel is part of the scroll pane
        sp.setViewportView(descriptionPanel);
        sp.setBackground(Color.white);

        descriptionBorderPanel.setLayout(new BorderLayout());
        descriptionBorderPanel.add(sp, "Center");
        descriptionBorderPanel.add(descriptionDescriptionPanel, "North");

        bottomViewPort.setLayout(new BorderLayout());
        bottomViewPort.add(descriptionBorderPanel, "Center");

        newQueryButton.setToolTipText(rbTranslatedText.getString("twNewQueryToolTip"));

        paneTaskWizard = new JPanel(new BorderLayout());
        paneTaskWizard.add(topViewPort, "Center");
        paneTaskWizard.add(bottomViewPort, "South");
        add(paneTaskWizard);
    }


    /**
     * Set strings from ResourceBundle
     */
    public void getStrings()
    {
        newQueryButton.setText(rbTranslatedText.getString("twNewQueryButtonLabel"));
        descriptionPanel.setTitle(rbTranslatedText.getString("twDescriptionPanelInstructions"));
        nameBorderPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), rbTranslatedText.getString("twTaskNameBorderLabel")));
        nameDescriptionPanel.setText(rbTranslatedText.getString("twTaskNameLabel"));
        viewListBorderPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), rbTranslatedText.getString("twQueryListBorderLabel")));
        viewListDescriptionPanel.setText(rbTranslatedText.getString("twQueryListLabel"));
        descriptionBorderPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), rbTranslatedText.getString("twDescriptionPanelBorderLabel")));
        descriptionDescriptionPanel.setText(rbTranslatedText.getString("twDescriptionPanelLabel"));
        pleaseWaitPanel.setText(rbTranslatedText.getString("twWaitPanelLabel"));
        invalidate();
        validate();
    }

    public void setJustScheduler(boolean val)
    {
        justScheduler = val;
    }

    public boolean getJustScheduler()
    {
        return justScheduler;
    }


    /**
     * Save button enabler
     */
    public void setFinishEnabler(ButtonEnableObject finishEnabler)
    {
        this.finishEnabler = finishEnabler;
        // The open/close listener captures the current app and enabler; calling this again
        // replaces it with a new listener.
        this.dialogOpenCloseAdapterForWizard = new DialogOpenCloseListenerForWizard( this.app, this.finishEnabler );
        addOpenCloseListenerToSelectedViews();
        descriptionPanel.setButtonAdapter(finishEnabler);
    }


    /**
     * Get the finish object for this panel
     */
    public ButtonEnableObject getFinishEnabler()
    {
        return finishEnabler;
    }


    /**
     * Called when the panel is shown; hooks up listeners and the Save As redirect,
     * and requests the data on the first call.
     */
    public void start()
    {
        inPanel = true;

        if (firstTime)
        {
            firstTime = false;
            // Added only on the first start(), so showing the panel again does not stack listeners
            // on the button.
            newQueryButton.addActionListener(new newQueryButtonListener());

            // Redirect SAVEAS event to local
            if (saveAdapter != null)
            {
                saveAsHandler = new SaveAsAdapter();
                // finishEnabler must be set through setFinishEnabler before the first start(); it
                // is dereferenced here and below without a null check.
                finishEnabler.setSaveAsAdapter( saveAsHandler );
                DebugOutput.log(WapDebugLevel, 10,  "\tTaskWizard.start() Redirect SAVEAS event to local");
            }

            // A preselected view counts as a checked query for the finish button.
            if (selectedViewId != null)  // if there is a preselected view enable button
                finishEnabler.setFromCheckBox(true);

            //Cannot do save on a existing task and we are not inputting
            //data from schedules.
            if ((!justScheduler) && (!opId.equals("-1")))
                finishEnabler.checkButton();

            // Paired with the removal in stop() and the re-add on restart, so the listener is
            // attached only while the panel is shown.
            nameTextField.getDocument().addDocumentListener(finishAdapter);

            // if we have not gotten data and are not just scheduling, request it
            if (!gottenData && !justScheduler)
                startNow();
        }
        else // we have been started before
        {
            if (stopped)     // if stopped, set listener back
            {
                nameTextField.getDocument().addDocumentListener(finishAdapter);
                stopped = false;
                DebugOutput.log(WapDebugLevel, 10,  "\tTaskWizard.start() Restore nameField listener");
            }
        }

        // if nameTextField already filled, may have done the update when we were not in a panel
        // (during stop), so check here
        String namePlace = nameTextField.getText();
        // The name may have been filled by loadData while the document listener was removed in
        // stop(), so no insert event reached the enabler; the name flag is derived again here from
        // the current text.
        if (namePlace != null && ! namePlace.equals(""))
            finishEnabler.setFromName(true);

        // Save As is offered only for an existing task.
        finishEnabler.setSaveAsAvailable(!opId.equals("-1"));

        startWasCalled = true;
    }


    /**
     * Issues the automation request for the operation name,
     * view tree and selected views, and loads the reply.
     */
    public void startNow ()
    {
        gottenData = true;  //Mark that we got or are getting data
        // get the view tree, views and describing text
        Vector viewScheduleDataRequestVector = new Vector(2);
        // The request carries, in this order: operation id, function id, view type, and
        // preselected view id. The Vector grows past its initial capacity of 2.
        viewScheduleDataRequestVector.addElement(opId);
        viewScheduleDataRequestVector.addElement(functionId);
        // viewScheduleConfigDataObject must be set with setViewScheduleConfigDataObject before the
        // first request; stop() also writes into it.
        viewScheduleDataRequestVector.addElement(viewScheduleConfigDataObject.getViewType());

        if (selectedViewId != null)
            viewScheduleDataRequestVector.addElement(selectedViewId);
        else
            viewScheduleDataRequestVector.addElement(new String(""));

        // Ask for data synchronously
        DebugOutput.log(WapDebugLevel, 10,  "\tTaskWizard.StartNow. Firing GetDataRequestEvent");
        NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.OperationConfig.GetDataRequest", viewScheduleDataRequestVector);
        // Blocks the calling thread until the reply arrives or the 100000 wait expires. On a null
        // reply nothing is loaded: on the first call the please-wait message stays up, and after
        // refreshQueryTree the refresh label stays and the new query button stays disabled.
        AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(rm, 100000);

        if (reply != null)
        {
            eventOccurred(reply);
        }
        else
        {
            DebugOutput.log(WapDebugLevel, 5,  "\tTaskWizard.StartNow. ERROR:Failed to get GetDataRequestEvent data");
        }
    }


    /**
     * Called when the panel is left; stores the entered data
     * in the data object and removes the name listener.
     */
    public void stop()
    {
        // Holds zero or one scheduler object, never more.
        Vector selectedVector = getSelectedAsVector();
        viewScheduleConfigDataObject.setFunctionId(functionId);
        viewScheduleConfigDataObject.setOperationId(opId);
        viewScheduleConfigDataObject.setSchedulerObjectVector(selectedVector);
        // The name is stored trimmed, so surrounding spaces are not saved.
        viewScheduleConfigDataObject.setName(nameTextField.getText().trim());

        nameTextField.getDocument().removeDocumentListener(finishAdapter);
        DebugOutput.log(WapDebugLevel, 10,  "\tTaskWizard.start() Removed nameField listener");

        if ( ! stopped )
            stopped = true;
        // loadData reads inPanel to decide whether to touch the finish button.
        inPanel = false;
    }


    /**
     * Return the selected scheduler object as a vector
     */
    private Vector getSelectedAsVector()
    {
        Vector selectedVector = new Vector(1);

        if (selectedSchedulerObject != null)
        {
            selectedVector.addElement(selectedSchedulerObject);
        }

        return selectedVector;
    }

    public void setEvents()
    {
    }


    /**
     * If we recieve a data response event, get the data
     * out of it and display it.
     */
    public void eventOccurred(AutomationEvent event)
    {
        try
        {
            // A reply that is not a NetAutomationEvent, or whose parameter set is not a Vector,
            // ends in the catch below and is only logged at debug level 5.
            NetAutomationEvent netEvent = (NetAutomationEvent)event;
            Vector parameterDataVector = (Vector)netEvent.getParameterSet();

            // Load data supplied by event, unless this panel has been destroyed
            if (!taskWizDestroyed)
                loadData(parameterDataVector);
        }
        catch (Exception e)
        {
            if (WapDebugLevel.check(5))
            {
                System.out.println("Exception in TaskWizard eventOccurred() - " + e);
                e.printStackTrace();
            }
        }
    }


    /**
     * Import data from the DataResponse event
     */
    public void loadData(Vector dataV)
    {
        // The reply is read by position: 0 is the operation name, 1 the root of the query tree, 2
        // a Vector of SchedulerObjects already chosen for this task. This local root hides the
        // root field.
        opName = (String)dataV.elementAt(0);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)dataV.elementAt(1);
        Vector selectedList = (Vector)dataV.elementAt(2);

        DebugOutput.log(WapDebugLevel, 10, "In TaskWizard loadData()" );
        if (WapDebugLevel.check(20 ))
        {
            System.out.println("\t========================================================================");
            System.out.println("\tTaskWizard::loadData() - opName = " + opName);
            System.out.println("\tTaskWizard::loadData() - root = " + root);
            System.out.println("\tTaskWizard::loadData() - root.getChildCount() = " + root.getChildCount());
            System.out.println("\tTaskWizard::loadData() - root.getLeafCount() = " + root.getLeafCount());
            System.out.println("\tTaskWizard::loadData() - firstTimeWaitPanel = " + firstTimeWaitPanel);
            System.out.println("\tTaskWizard::loadData() - preselectedQueryName = " + preselectedQueryName);
            System.out.println("\tTaskWizard::loadData() - selectedViewId = " + selectedViewId);
            System.out.println("\tTaskWizard::loadData() - SelectedList = " + selectedList);

            System.out.println( "\tTaskWizard::loadData() - SelectedList follows..." );
            int count = 1;
            Enumeration e = selectedList.elements();
            while (e.hasMoreElements())
            {
                System.out.println("\t"+count+": "+e.nextElement());
                count++;
            }
            System.out.println("\t========================================================================");
        }

        try
        {
            // If it is the first time this view is invoked
            if (firstTimeWaitPanel)
            {
                DebugOutput.log(WapDebugLevel, 10,  "\tQuery Wizard just invoked, first data request received (firstTimeWaitPanel = false)" );
                // a view item nebulous object to keep track of view selected
                ViewObjectNode selItem = null;

                // Take out please wait message
                remove(pleaseWaitPanel);

                // Build UI
                buildUI();

                // if a root exists, build tree, else nothing
                if (root != null && root.getChildCount() > 0)
                {
                    DebugOutput.log(WapDebugLevel, 10,  "\tAt least one query exists!  root.getChildCount() = " + root.getChildCount());
                    // The return value is not used; the call is made for its side effects on the
                    // first received entry: selectedViewId is taken from it and a whenToExecute of
                    // 5 is rewritten to 3. This has to run before setSelectedView below, which
                    // builds the sentence from that schedule model.
                    getSelectedScheduleObject(selectedList);
                    // Radio-selection mode allows a single query, matching the single
                    // SchedulerObject kept by this panel.
                    queryTreePanel = new XeTreePanel(root, null, checkboxSelectAdapter, false, XeTree.TREE_MODE_RADIOSEL);
                    queryTreePanel.treeExpandAll();

                    // if there is a preselected view, check it
                    if (selectedViewId != null)
                    {
                        // The lookup is by view id with an empty name. Reading the selection back
                        // tells whether the id exists in the tree; null means the query is gone.
                        selItem = new ViewObjectNode("",selectedViewId);
                        queryTreePanel.setSelected(selItem);
                        selItem = (ViewObjectNode)queryTreePanel.getSelected();

                        // if view been deleted, show a message box
                        if (selItem == null)
                        {
                            String titleString = rbTranslatedText.getString("twQueryDeletedMsgTitle");
                            String messageString = rbTranslatedText.getString("twQueryDeletedMsg");
                            JOptionPane.showMessageDialog(app, messageString, titleString,
                                    JOptionPane.ERROR_MESSAGE);
                        }
                        else   // selected view exists, enable finish button
                        {
                            //just making sure that the tree thinks something is selected
                            if (finishEnabler != null && (queryTreePanel.getTree().getSelectionCount() > 0))
                                finishEnabler.setFromCheckBox(true);

                            // Create SchedulerObject for selected view
                            selectedSchedulerObject = new SchedulerObject(selItem);
                            // When the reply carried no selections, the new object for the
                            // preselected view stands in, so setSelectedView below initializes its
                            // sentence and registers it.
                            if (selectedList.size() == 0)
                                selectedList.addElement(selectedSchedulerObject);
                        }
                    }
                    // if queryname set, check that one
                    else if (preselectedQueryName != null)
                    {
                        selItem = new ViewObjectNode (preselectedQueryName);
                    }
                    // and put the tree up on the panel
                    viewListBorderPanel.add(queryTreePanel, "Center");
                }
                else  //****** if queries do not exist ********
                {
                    DebugOutput.log(WapDebugLevel, 10,  "\tNo queries exist!  root.getChildCount() = " + root.getChildCount());
                }

                //enable view buttons
                nameTextField.setEnabled(true);

                // reset the description panel
                initSentence = null;
                setSelectedView(selectedList);
                descriptionPanel.flushSentenceVector();
                descriptionPanel.initializeDescriptionPanel(initSentence);

                // A null or empty name from the reply leaves the text field as it is.
                if ((opName != null) && !opName.equals(""))
                    nameTextField.setText(opName);

                // switch to indicate not starting anymore
                firstTimeWaitPanel = false;
            }
            else // ************** this is a refresh request **************
            {
                DebugOutput.log(WapDebugLevel, 10,  "\tSubsequent data request received (firstTimeWaitPanel = false)");
                // if queryTreePanel or refresh label exist, take them out
                if (queryTreePanel != null)
                {
                    DebugOutput.log(WapDebugLevel, 10,  "\tQuery List present and being destroyed for the refresh");

                    viewListBorderPanel.remove(queryTreePanel);

                    queryTreePanel.destroy();
                    queryTreePanel = null;
                    // The old item listener goes with the destroyed tree; a fresh one is attached
                    // to the rebuilt tree below.
                    checkboxSelectAdapter = null;
                }
                if (queryTreeRefreshLabel != null)
                    viewListBorderPanel.remove(queryTreeRefreshLabel);

                // Clears the placeholder label that refreshQueryTree put in place of the tree.
                queryTreeRefreshLabel = null;
                // if a root exists, build tree, else do nothing
                if (root != null && root.getChildCount() > 0)
                {
                    DebugOutput.log(WapDebugLevel, 10,  "\tAt leat one query exists!  root.getChildCount() = " + root.getChildCount());

                    checkboxSelectAdapter = new CheckBoxListener();
                    queryTreePanel = new XeTreePanel(root, null, checkboxSelectAdapter, false, XeTree.TREE_MODE_RADIOSEL);

                    ViewObjectNode selItem = null;
                    // expand tree
                    queryTreePanel.treeExpandAll();

                    if (selectedViewId != null)
                    {
                        selItem = new ViewObjectNode("",selectedViewId);
                    }
                    else if (preselectedQueryName != null)
                    {
                        // Without a view id the lookup falls back to the preselected name, if one
                        // is set.
                        selItem = new ViewObjectNode (preselectedQueryName);
                    }

                    if (selItem != null)
                    {
                        queryTreePanel.setSelected(selItem);

                        if (queryTreePanel.getSelected() == null)
                        {
                            String titleString = rbTranslatedText.getString("twQueryDeletedMsgTitle");;
                            String messageString = rbTranslatedText.getString("twQueryDeletedMsg");;

                            JOptionPane.showMessageDialog(app, messageString, titleString,
                                    JOptionPane.ERROR_MESSAGE);

                        }
                    }
                }
                else  //****** if queries do not exist ********
                {
                    DebugOutput.log(WapDebugLevel, 10,  "\tNo queries exist!  root.getChildCount() = " + root.getChildCount());
                }

                // enable newQuery button (disabled by refresh call)
                newQueryButton.setEnabled(true);
                if (queryTreePanel != null)
                    viewListBorderPanel.add(queryTreePanel, "Center");
            }

            viewListBorderPanel.invalidate();
            viewListBorderPanel.validate();
            viewListBorderPanel.repaint();
        }
        catch (Exception ex)
        {
            System.out.println("Exception in TaskWizard loadData() " + ex);
            ex.printStackTrace();
        }

        // Redirect SAVEAS event to local (stop() would have removed adapter)
        if (saveAdapter != null)
        {
            saveAsHandler = new SaveAsAdapter();
            if (finishEnabler != null)
                finishEnabler.setSaveAsAdapter( saveAsHandler );
            DebugOutput.log(WapDebugLevel, 10,  "\tTaskWizard.start() Redirect SAVEAS event to local");
        }


        // refresh the whole Task Wizard panel to visible
        invalidate();
        validate();

        // Cannot do save on a existing task
        if (!opId.equals("-1"))
        {
            // While the panel is not shown (inPanel is false after stop()) the finish button is
            // not touched; only buttonState is recorded. Otherwise checkButton runs, which needs
            // finishEnabler to be set.
            if ((!justScheduler) && (!inPanel))
                buttonState = true;
            else
                finishEnabler.checkButton();

            // if start has been called and there is a selected view, check
            if (startWasCalled && (selectedViewId != null))
                finishEnabler.setFromCheckBox(true);
        }

    }


    /**
     * Because in this view, you only want to pick one object,
     * we return the singular item.
     */
    private SchedulerObject getSelectedScheduleObject(Vector inputVector)
    {
        // An empty list returns null and leaves selectedViewId unchanged.
        if (inputVector.size() == 0)
        {
            return null;
        }
        else if (inputVector.size() > 1)
        {
            System.out.println("WARNING! got more than one query  item selected !");
        }
        // Only the first entry is used; extra entries produce the warning above and are otherwise
        // ignored.
        SchedulerObject tempSchedObj = (SchedulerObject)(inputVector.elementAt(0) );
        ScheduleModel tempSchedModel = tempSchedObj.getScheduleModel();
        if (tempSchedModel.getWhenToExecute() == ScheduleModel.EXECUTE_MANUAL)
            tempSchedModel.setWhenToExecute(ScheduleModel.EXECUTE_RUNNOW);

        selectedViewId = tempSchedObj.getViewId();

        return tempSchedObj;
    }


    /***
     * This method is used during intialization.
     */
    private void setSelectedView( Vector selectedList )
    {
        // get only the first one for now
        for (int i = 0;i < selectedList.size() && i < 1 ;i++)
        {
            if (i >= 1)
                System.out.println("WARNING! got more than one query  item selected !");

            SchedulerObject schedObj = (SchedulerObject) selectedList.elementAt(i);

            // The sentence must exist before registerSchedulerObject, which reads it through
            // getSentence.
            schedObj.initializeSentence();
            registerSchedulerObject(schedObj);

            String key = schedObj.getViewId();

            // The first selected object becomes the current selection, replacing the one made in
            // createSchedulerDialog.
            selectedViewId = key;
            selectedSchedulerObject = schedObj;
            initSentence = schedObj.getSentence();
        }
    }


    /**
     * This method will refresh the querytreePanel in place
     * by requesting the data again.  Used in case user wanted
     * to update tree from other dialogs.
     */
    public void refreshQueryTree()
    {
        try
        {
            if (queryTreePanel != null)
                viewListBorderPanel.remove(queryTreePanel);

            queryTreeRefreshLabel = new JLabel(rbTranslatedText.getString("twQueryListRefreshLabel"), JLabel.CENTER);
            viewListBorderPanel.add(queryTreeRefreshLabel, "Center");
            viewListBorderPanel.invalidate();
            viewListBorderPanel.validate();
            viewListBorderPanel.repaint();

            // Disabled until loadData handles the refresh reply and enables it again.
            newQueryButton.setEnabled(false);
            descriptionPanel.flushSentenceVector();
            descriptionPanel.draw();

            // Synchronous: the reply is loaded through eventOccurred before this returns.
            startNow();
		}
        catch (Exception ex)
        {
            if (WapDebugLevel.check(5))
            {
                System.out.println("Exception in TaskWizard::refreshQueryTree() - " + ex);
                ex.printStackTrace();
            }
        }
    }

    /*
     * Shows/hides the create new query button
     */
    public void showNewQueryButton(boolean val)
    {
        newQueryButton.setVisible(val);
    }


    /**
     * This method will set the data object for this
     * view type or task.
     */
    public void setViewScheduleConfigDataObject(ViewScheduleConfigDataObject ivData)
    {
        viewScheduleConfigDataObject = ivData;
    }


    /**
     * Add an open/close listener to all on the selected views
     */
    public void addOpenCloseListenerToSelectedViews()
    {
        // queryTreePanel is null until loadData builds the tree, so a call made earlier passes
        // null.
        sHotDialog.addOpenCloseListener( dialogOpenCloseAdapterForWizard, queryTreePanel );
    }


    /**
     * Registers the scheduler dialog and the popup adapter
     * with the given scheduler object and its sentence.
     */
    public void registerSchedulerObject(SchedulerObject sObject)
    {
        //set up the open close listeners for the hotSpot dialog
        sHotDialog.addOpenCloseListener( dialogOpenCloseAdapterForWizard, queryTreePanel );

        // The hot link, popup adapter and schedule data object are all tied to this sentence; it
        // must be non-null.
        Sentence sentence = sObject.getSentence();

        // set up changeBottom action listener
        ptA.setTargetSentence(sentence);                      //set target sentence to modify
        ptA.setTargetBottom(descriptionPanel);

        // Cross-links the schedule data object, the popup adapter and the hot dialog so each one
        // can reach the others.
        sObject.getScheduleDataObject().setPopTopAdapter(ptA);
        sObject.getScheduleDataObject().setHotDialog(sHotDialog);
        sHotDialog.setScheduleDataObject(sObject.getScheduleDataObject());

        sentence.getHotLink().setHotFrame(sHotDialog);
        sentence.getHotLink().setParentContainer(this);
        sentence.setScheduleDataObject(sObject.getScheduleDataObject());

        //finally, fire off the action listener to set the sentence when an option is picked
        ptA.changeBottom();
    }


    /**
     * Builds the popup adapter and a new scheduler dialog.
     */
    public void createSchedulerDialog()
    {
        // the HUGE scheduler dialog
        ptA = new PopTopAdapter(); //popup button listener
        sHotDialog = new SchedulerHotDialog(parentFrame);

        // An existing object is kept, so calling this again does not discard the current
        // selection.
        if (selectedSchedulerObject == null)
            selectedSchedulerObject = new SchedulerObject();
    }

    /**
     * Get some space around the edge of the panel
     */
    public Insets getInsets()
    {
        // Leaves 5 pixels of space on each side of the panel.
        return new Insets(5,5,5,5);
    }

    /**
     * Method to get the frame that contains this wizard, needed for
     * disable/saveAll/restoreAll.
     */
    private Frame getAppletFrame()
    {
        if (m_appletFrame == null)
        {
            Component c = this;

            // walk up to the top-level container
            while (c.getParent() !=null)
            {
                c=c.getParent();
            }
            // The topmost ancestor is required to be a Frame; otherwise the cast throws
            // ClassCastException. The result is cached after the first walk.
            m_appletFrame = (Frame)c;
        }

        return m_appletFrame;
    }


    /**
     * This Checkbox listener loads the perticular views you
     * need to look at.
     */
    class CheckBoxListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            DebugOutput.log(WapDebugLevel, 25,  "\titemStateChanged, queryTreePanel.getTree().getSelectionCount() = " + queryTreePanel.getTree().getSelectionCount() + ", firstTimeWaitPanel = " + firstTimeWaitPanel);

            // one query selected
            if (queryTreePanel.getTree().getSelectionCount() == 1)
            {
                if (!firstTimeWaitPanel)
                {
                    XeTreeComponentInterface treeComp = queryTreePanel.getTree().getSelectedItem();
                    ViewObjectNode viewObject = (ViewObjectNode)treeComp.getUserObject();
                    String viewId = viewObject.getViewId();

                    // The one selectedSchedulerObject is reused and pointed at the newly picked
                    // view rather than replaced, so the hot dialog and popup adapter registered on
                    // it stay linked.
                    selectedSchedulerObject.setViewObject(viewObject);

                    registerSchedulerObject(selectedSchedulerObject);
                    DebugOutput.log(WapDebugLevel, 25,  "\tSENTENCE ADD   : " +  selectedSchedulerObject.getSentence().getStringObj().getString() + ": " + selectedSchedulerObject.getSentence().title);
                    // Flushing before adding keeps at most one sentence in the description,
                    // matching the single selection of the radio-mode tree.
                    descriptionPanel.flushSentenceVector();
                    descriptionPanel.addSentence(selectedSchedulerObject.getSentence());
                    sp.doLayout();
                    sp.invalidate();
                    sp.validate();
                    sp.repaint();
                    selectedViewId = viewId;
                    finishEnabler.setFromCheckBox(true);
                }
            }
            else  // no selected queries
            {
                if (!firstTimeWaitPanel)
                {
                    if (selectedSchedulerObject != null)
                    {
                        DebugOutput.log(WapDebugLevel, 25,  "\tSENTENCE REMOVE: " +  selectedSchedulerObject.getSentence().getStringObj().getString() + ": " + selectedSchedulerObject.getSentence().title);
                        descriptionPanel.removeSentence(selectedSchedulerObject.getSentence());
                    }
                    sp.doLayout();
                    sp.invalidate();
                    sp.validate();
                    selectedViewId = null;
                }
                // disable button
                finishEnabler.setFromCheckBox(false);
            }
        }
    }


    /**
     * When the name is filled, this component will allow finish button to
     * be enabled
     */
    public class TextAdapter implements DocumentListener
    {
        String operationNameString;

        /**
         * Plain text fields raise only insert and remove events for content changes, so nothing is
         * checked here.
         */
        public void changedUpdate(DocumentEvent e)
        {
        }

        /**
         * Check when this component changes to see if it is filled.
         */
        public void insertUpdate(DocumentEvent e)
        {
            operationNameString = nameTextField.getText().trim();
            // Typing only spaces neither enables nor disables the finish button.
            if (! operationNameString .equals(""))
            {
                finishEnabler.setFromName(true);
            }
        }

        /**
         * Check when this component changes to see if it is filled.
         */
        public void removeUpdate(DocumentEvent e)
        {
            Document doc = e.getDocument();
            // An empty document disables the button without reading the text again.
            if (doc.getLength() == 0)   //nothing left, so have to disable button
                finishEnabler.setFromName(false);
            else  //still text left, check if just spaces now
            {
                operationNameString = nameTextField.getText().trim();
                if (operationNameString .equals(""))
                    finishEnabler.setFromName(false);
            }
        }
    }


    /**
     * Save button adapter for Save As button.
     */
    public class SaveAsAdapter implements FinishAdapter, SaveAsPopUpSaver
    {
        // need to hold saveAsPopUp for release later
        SaveAsPopUp saveAsPopUp = null;

        /**
         * Get the task name
         */
        public void executeFinish()
        {
            DebugOutput.log(WapDebugLevel, 10,  "\tTaskWizard.SaveAsHandler Received Saveas Event");

            try
            {
                String operationNameString = nameTextField.getText().trim();
                // find a convenient place on screen
                Point p = saveAdapter.getSaveAsPosition();
	  	        // The popup is given the operation name from the last reply and the name currently
	  	        // typed.
	  	        saveAsPopUp = new SaveAsPopUp( this, parentFrame, SaveAsPopUp.TASK_EDITOR, p, opName, operationNameString );
                saveAsPopUp.setupDisplay();
                saveAsPopUp.setVisible( false );
            }
            catch (Exception e)
            {
                System.out.println("\tTaskWizard.SaveAsHandler error " + e);
            }
        }

        /*
         * This method is called by the SaveAsPopUp object after
         * the user has provided a new taskname and clicked OK.
         */
        public void doTheSave( String newTaskName )
        {
            DebugOutput.log(WapDebugLevel, 15,  "\tTaskWizard.SaveAsHandler Save task as " + newTaskName);

            if (saveAsPopUp != null)
                saveAsPopUp.setVisible( false );

            // fill in operation name
	    	nameTextField.setText( newTaskName );
            // this is what forces the creation of a new operation
            opId = "-1";
            // save away
            saveAdapter.getNavigationalEngineAdapter().Finish( new Object() );
        }
    }


    /**
     * newQueryButtonListener
     */
    public class newQueryButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // save the button states of the applet before the query is created
            ((OperationalConfigApplet) app).saveButtonStates();

            // disable the app and save the current state of the GUI components
            // while a new query is created
            Vector compStates = WbemApplet.saveAndDisableAll( getAppletFrame() );

            QueryCategory qc = null;
            QueryCategoryDialog qcDlg = new QueryCategoryDialog( parentFrame, false, QueryCategoryMask.ALL_QUERIES );
            if ( qcDlg.showQueryCategoryDialog(
                        new QueryCategory(
                            "007", "PreselectedViews",
                            "PRESELECTED QUERY",
                            "public" ) ) )
            {
                // re-enable all previously disabled components
                WbemApplet.restoreAll( getAppletFrame(), compStates );
                // create the wizard form
                qc = qcDlg.getChoice();
                // A cancelled choice or an applet of another type creates no query wizard.
                if ( qc!= null && app instanceof OperationalConfigApplet )
                    ((OperationalConfigApplet)app).createQueryWiz( qc );
            }
            else
            {
                // re-enable all previously disabled components
                WbemApplet.restoreAll( getAppletFrame(), compStates );
            }
        }
    }
}
