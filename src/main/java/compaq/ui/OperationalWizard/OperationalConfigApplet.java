package compaq.ui.OperationalWizard;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.FunctionConfigurator;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.FilterTestComponent;
import compaq.ui.FilterDisplayer.TextDude;
import compaq.ui.OperationalWizard.FunctionConfigurator.Broadcaster.BroadcasterFunctionConfigurator;
import compaq.ui.OperationalWizard.ViewSchedulePanel.PanelInfo.ViewSchedulePInfo;
import compaq.ui.OperationalWizard.ViewSchedulePanel.QueryCategory;
import compaq.ui.OperationalWizard.ViewSchedulePanel.ViewScheduleConfigDataObject;
import compaq.ui.Utility.TextDisplayer;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class OperationalConfigApplet extends WbemApplet implements NetClientListener 
{
   DebugSubsystem wapDebugLevel = null;
   Wizard wizPan = null;
   FilterTestComponent queryWizard = null;

   FunctionConfigurator fConfig;

   OperationalConfigFinishAdapter finishAdapter;
   OperationalConfigCancelAdapter cancelAdapter;
   ViewSchedulePInfo schedulerPan;

   DefaultTreeModel tModel;
   Frame f;
   String opId = null;
   String functionId = null;
   String viewType = null;
   String editor = null;  // not NULL if you are editing a task that is currently being edited by someone else
   
   /**
    * These are filled in by setEvents and compared against incoming event ids in eventOccurred.
    */
   int functionConfiguratorResponseId;
   int errorResponseId;
   int saveOkId;
   
   String preselectedQueryId = "";  //view id of the query to preselect in the query tree
   boolean bViaDeviceListAction = false;
   boolean bViaHomePage = false;
   boolean justScheduler = false;
   boolean taskWizCreated = false;
   boolean queryWizardShowing = false;  //T-the query wiz is shown; F-task wiz is shown
   
   // States for buttons - This is used to save the states of all the buttons on the
   // task wizard and then disable all of them when creating queries
   //****************************************************************************************
   boolean stateCancel = true;
   boolean stateNext = true;
   boolean statePrevious = true;
   boolean stateSaveAs = true;
   boolean stateFinish = true;
	//****************************************************************************************
   //****************************************************************************************
   
   boolean bQueryWizCanceled = false;
   /**
    * This starts true and is cleared only by a SaveOk event. Until then, finishReturn treats any
    * exit as a cancel.
    */
   boolean bTaskWizCanceled = true;

   // Message panel shown at the bottom of the applet
   TextDude finishMessagePanel = new TextDude();

   // Used to display the loading screen
   TextDisplayer waitText = null;  //the loading screen
   boolean uiReady = false; //notify the JSP page of UI ready for display
   
   
	//CONSTANTS FOR EXCEPTION CODES THROWN FROM THE SERVER ABOUT THE TASK DATA
  //******************************************************************************
   public static final int TASK_SAVE_NO_ERROR = 0;
   /**
    * These codes arrive as element 0 of an ErrorResponse parameter vector. Only
    * TASK_SAVE_TASK_DELETED changes behaviour here.
    */
   public static final int TASK_SAVE_QUERY_ERROR = 1;
   public static final int TASK_SAVE_TASK_DELETED = 2;
   public static final int TASK_SAVE_OTHER_ERROR = 3;
   public static final int TASK_SAVE_DUPLICATE_TASK_NAME = 4;
   //******************************************************************************
   //******************************************************************************

  public void init()
  {
      super.init();

	  finishMessagePanel.setText(msgOperationalWizard.getString(msgOperationalWizard.CONFIG_APPLET_SAVE, WbemApplet.language));

      getContentPane().setLayout(new BorderLayout());
      
      finishAdapter=new OperationalConfigFinishAdapter();
      finishAdapter.setApplet(this);
      cancelAdapter=new OperationalConfigCancelAdapter();
      cancelAdapter.setApplet(this);
      
      functionId = getParameter("funcId");
      opId = getParameter("opId");
      viewType = getParameter("ViewType");

      // This may be null when the parameter is absent. createOperationalWizard checks for both
      // null and "".
      preselectedQueryId = getParameter("preSelectedViewId");

      // Only the exact value "1" sets the flag. A missing or any other value leaves it false.
      String deviceListAction = getParameter("DLA");
      if (deviceListAction != null && deviceListAction.equals("1"))
          bViaDeviceListAction = true;

      String homePageParam = getParameter("HP");
      if (homePageParam != null && homePageParam.equals("1"))
          bViaHomePage = true;
   }

/**
 @return uiReady
 */
  public boolean uiReadyForDisplay()
  {
  	return uiReady;
  }

  public Wizard getWizard()
  {
      return wizPan;
  }

  public Frame getFrame()
  {
      return f;
  }
  
  public ViewSchedulePInfo getViewSchedulePanelInfo()
  {
      return schedulerPan;
  }

  public void start()
  {
      super.start();
  }

  // Registers the event sinks and requests the function configurator from the server.
  public void initialize()
  {
      wapDebugLevel = DebugOutput.getDebugSubsystem("TaskWizard");

      // Adds event sinks

      setEvents();

      // Creates the request object to get the funcion configuration object
      OperationConfigRequestObject requestObj =new OperationConfigRequestObject(functionId, opId);

	  DebugOutput.log(wapDebugLevel, 10, "\nOperationalConfigApplet: Firing GetFunctionConfiguratorRequest event");

      // Fires the GetFunctionConfiguratorRequest event
      InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, "compaq.OperationConfig.GetFunctionConfiguratorRequest", requestObj));
   }


   /**
    * <p>Peforms any specific clean up for a particular applet.</p>
    * <p>Removes all objects that need to be destroyed when the applet
    * is no longer being viewed.  That means all event sinks, string
    * buffers, and hash tables.</p>
    * <p>Note that after this is called all the memory of the object will
    * NOT be reclaimed.  There is still a GUI displayed and accessible
    * by the user.  Thus when the GUI gets restarted, the data that had
    * been removed will need to be re-retrieved.</p>
    */
   public void destroy()
   {
  	  // Failures are caught so that super.destroy always runs. Each field is nulled so that a
  	  // second call skips it.
  	  try
   	  {
   	  	 if (wizPan != null)
		 {
		 	wizPan.destroy();
			wizPan = null;
		 }

		 if (tModel != null)
		 {
		 }

		 if (queryWizard != null)
		 {
		 	queryWizard.stop();
		 	queryWizard.destroy();
			queryWizard = null;
		 }

		 if (fConfig != null)
		 {
		 	fConfig.destroy();
			fConfig = null;
		 }

		 finishAdapter = null;
		 cancelAdapter = null;

		 if (schedulerPan != null)
		 {
		 	schedulerPan.destroy();
			schedulerPan = null;
		 }

		 f = null;
   	  }
	  catch (Exception ex)
	  {
	  	ex.printStackTrace();
	  }
      super.destroy();
   }


   public void stop()
   {
       super.stop();

       // Sinks are removed on stop. initialize must call setEvents again before events reach this
       // applet.
       InterconnectEngine.maEngine.removeEventSink(this, "compaq.OperationConfig.GetFunctionConfiguratorResponse");
       InterconnectEngine.maEngine.removeEventSink(this, "compaq.operationConfig.ErrorResponse");
       InterconnectEngine.maEngine.removeEventSink(this, "compaq.operationConfig.SaveOk");

       // Send "TaskEditorDone" message to MAEngine
       if (editor == null) //i.e., the task is not being edited by someone else
       {
		   NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.TaskEditorDone", opId);
		   InterconnectEngine.maEngine.fireEvent(rm);
		   DebugOutput.log(wapDebugLevel, 10, "\tOperationalConfigApplet Fired off TaskEditorDone event");
	   }
   }

   /**
    * The purpose of this method is to consolidate all the event interests of
    * the applet.  This way the event interests may be turned off when the applet
    * is stopped and turned back on when the applet is started again.
    */
   public void setEvents()
   {
           InterconnectEngine.maEngine.addEventSink(this, "compaq.OperationConfig.GetFunctionConfiguratorResponse");
           InterconnectEngine.maEngine.addEventSink(this, "compaq.operationConfig.ErrorResponse");
           InterconnectEngine.maEngine.addEventSink(this, "compaq.operationConfig.SaveOk");

           // The ids are cached once so that eventOccurred compares integers rather than event
           // names.
           functionConfiguratorResponseId = Message.getMessageId("compaq.OperationConfig.GetFunctionConfiguratorResponse");
           errorResponseId = Message.getMessageId("compaq.operationConfig.ErrorResponse");
           saveOkId = Message.getMessageId("compaq.operationConfig.SaveOk");
   }

   /**
    * <p>This applet or at least the MRW has received an event from the MAEngine.
    * Depending on the event ID of the AutomationEvent object, perform different
    * actions.  In MOST cases, the message alone will contain enough information
    * for the MRW to respond appropriately.</p>
    * <p>However if further information must be gather to process this message,
    * this is the place to do it.</p>
    */
   public void eventOccurred(AutomationEvent ae)
   {
	    DebugOutput.log(wapDebugLevel, 10, "\nOperationalConfigApplet eventOccurred() [EVENT RECEIVED!]..." + ae.getEventId() + " " + ae);

        // Receiver the Save is OK
        if (ae.getEventId() == saveOkId)
	    {
	    	 DebugOutput.log(wapDebugLevel, 10, "[ae.getEventId() == saveOkId]");
	    	 // The save finished, so the pending message panel is removed and the layout is
	    	 // redone.
	    	 getContentPane().remove(finishMessagePanel);

	    	 invalidate();
		     validate();

		     if (taskWizCreated)
		     {
		  		// Clearing the cancel flag makes finishReturn take the saved-task route.
		  		setTaskWizardCancel(false);
		  		DebugOutput.log(wapDebugLevel, 10, "\nOperationalConfigApplet eventOccurred() [TASK SAVED?????]");
			 }

	         finishReturn();
	    }
	    else if (ae.getEventId() == functionConfiguratorResponseId)
	    {
	        DebugOutput.log(wapDebugLevel, 10, "[ae.getEventId()== functionConfiguratorResponseId]");

	        // Creates the MRW vector, list, etc... creates event sinks and fires events
	        createOperationalWizard(ae);
			// This is set only after the wizard exists. Until then, unmatched events are dropped
			// in the final branch.
			taskWizCreated = true;
	    }
	    else if (ae.getEventId() == errorResponseId)
  	    {
  	        DebugOutput.log(wapDebugLevel, 10, "[ae.getEventId() == errorResponseId] on opId:" + opId);
  	        
  	        getContentPane().remove(finishMessagePanel);
	
	        NetAutomationEvent event = (NetAutomationEvent) ae;

	        // The parameter vector holds the error code (Integer) at 0, the dialog title at 1 and
	        // the message text at 2.
	        Vector messages = (Vector) event.getParameterSet();

	        Integer errId = (Integer)messages.elementAt(0);
	        
	        String message = (String)messages.elementAt(2);

            JOptionPane.showMessageDialog(getFrame(),
                                          message,
                                          (String)messages.elementAt(1),
                                          JOptionPane.ERROR_MESSAGE);

			// Everything is re-enabled first, then restoreButtonStates puts back the states saved
			// earlier, so the saved states win.
			WbemApplet.setAllEnabled(true, this);
			restoreButtonStates();
  	        		    	        
        	// A new task has nothing to save as. When an edited task was deleted on the server,
        	// Save As is the only way to keep the work.
        	if (opId == null || opId.equalsIgnoreCase("0"))
        		schedulerPan.disableSaveAs();  //new task: there is nothing to save as
        	else
        	{
        		if (errId.intValue() == TASK_SAVE_TASK_DELETED)  //SaveAs and was interrupted by an error (i.e., task does not exist)
			        schedulerPan.enableSaveAs();
        	}
			
			if (fConfig != null)
			{
				// With no configurator panels the scheduler is the first page, so there is nothing
				// to go back to.
				if (fConfig.getFirstMaplePanelInfo() == null)
					schedulerPan.disablePrevious();
			}

    		schedulerPan.disableNext();
	        
    		// Save stays available only to the session that owns the edit. Another user's editing
    		// blocks it.
    		if (editor == null)
	        	schedulerPan.enableFinish();   //Save
	        else
    			schedulerPan.disableFinish();  //Save
  	    }
        else
		{
            // Events other than the three registered ids go to the task wizard panel, but only
            // once it is built.
            if (taskWizCreated)
            {
            	DebugOutput.log(wapDebugLevel, 10, "[taskWizCreated == TRUE]");
                schedulerPan.getTaskWizardPanel().eventOccurred(ae);
            }
       }
    }

   public void addMessage()
   {
        getContentPane().add(finishMessagePanel, BorderLayout.SOUTH);

        invalidate();
		validate();
   }

   public void removeMessage()
   {
        getContentPane().remove(finishMessagePanel);

        invalidate();
		validate();
   }
   

   /**
    * Reads the contents of the event's parameter set in order
    * to configure the MRW.  The parameter set contains [as a minimum] a vector list
    * that represents all the MRW panels and data models.
    */
   
   public void createOperationalWizard(AutomationEvent ae)
   {
       // This climbs the component tree to the enclosing Frame. The frame is later the owner for
       // the scheduler panel and error dialogs.
       Component c = getParent();

       while (!(c instanceof Frame))
       {
           c = c.getParent();
       }

       f = (Frame) c;

       NetAutomationEvent event = (NetAutomationEvent) ae;

       // Vector layout: 0 holds the configurator class name, 1 holds existing task data as byte[],
       // 3 holds the task name and 4 holds the other editor's name.
       Vector dataModelVector = (Vector) event.getParameterSet();

       try
       {
            String fConfigName = (String) dataModelVector.elementAt(0);
			Class theClass = Class.forName(fConfigName.trim());
			fConfig = (FunctionConfigurator) theClass.newInstance();
            // A vector of size 1 means a new task, so the configurator keeps its own defaults.
            if (dataModelVector.size() > 1)  //if there is existing task data, add it in
				fConfig.setData((byte[])dataModelVector.elementAt(1));
       }
       catch (Exception e)
       {
			System.out.println("exception OperationalConfigApplet.createOperationalWizard() "+
				dataModelVector.elementAt(0)+ " "+e);
			e.printStackTrace();

            // Any failure to load or fill the named configurator falls back to an empty
            // BroadcasterFunctionConfigurator, and the wizard is still built. An existing task
            // is not left open with it, so its stored settings cannot be overwritten.
            fConfig = new BroadcasterFunctionConfigurator();
            if (dataModelVector.size() > 2)  //an existing task (a new one has at most its server-side data)
            {
                JOptionPane.showMessageDialog(f, e.toString());
                finishReturn();
            }
        }

       //Create the ViewSchedule Finish Adapter
       ViewScheduleConfigDataObject vscDataObject = new ViewScheduleConfigDataObject();
       vscDataObject.setViewType(viewType);
       finishAdapter.setFunctionConfigurator(fConfig);
       finishAdapter.setViewScheduleConfigDataObject(vscDataObject);

       // The getFirstMaplePanelInfo method takes all the previous environment
       // variables to create new variable environments for the FIRST MRW containing panel.
       // Make tree, set tree panels, ...

       MaplePanelInfo firstPan = fConfig.getFirstMaplePanelInfo();
       Vector panInfoVector = fConfig.getVectorOfMaplePanelInfos();

       schedulerPan = new ViewSchedulePInfo(f, opId, functionId, this);
       schedulerPan.setViewScheduleConfigDataObject(vscDataObject);

       Vector emptyVector = new Vector( 1 );

       DefaultMutableTreeNode root = new DefaultMutableTreeNode ("Class");

       // A configurator with no first panel yields a wizard with only the scheduler section.
       if ( firstPan == null )
       {
            justScheduler = true;
            schedulerPan.setJustScheduler(true);
       }
       else
       {
	       //Set the configurator for each PanelInfo before creating panels
	       firstPan.setFunctionConfigurator(fConfig);
	       for (int i =0; i< panInfoVector.size(); i++)
	       {
	           MaplePanelInfo pan = (MaplePanelInfo) panInfoVector.elementAt(i);
	           pan.setFunctionConfigurator(fConfig);
	       }
           // Tree shape: root, then configurator title, then first panel followed by a node
           // holding the remaining panels. The scheduler section below repeats this, with an empty
           // vector.
           DefaultMutableTreeNode interviewNode1Title = new DefaultMutableTreeNode(fConfig.getName());
           DefaultMutableTreeNode interviewNode1 = new DefaultMutableTreeNode(firstPan);
           root.add (interviewNode1Title);
           interviewNode1Title.add (interviewNode1);

           DefaultMutableTreeNode restNode1 = new DefaultMutableTreeNode(panInfoVector);
           interviewNode1Title.add (restNode1);
       }

       DefaultMutableTreeNode interviewNode2Title = new DefaultMutableTreeNode("Scheduler Stuff");
       DefaultMutableTreeNode interviewNode2 = new DefaultMutableTreeNode(schedulerPan);

       root.add (interviewNode2Title);
       interviewNode2Title.add (interviewNode2);
       DefaultMutableTreeNode restNode2 = new DefaultMutableTreeNode(emptyVector);
       interviewNode2Title.add (restNode2);

         tModel = new DefaultTreeModel(root);
         // When the wizard is rebuilt, the old content is cleared so that two wizards are never
         // stacked.
         if (wizPan != null)
         	getContentPane().removeAll();
         wizPan = new Wizard(this, tModel);
	 wizPan.setFinishAdapter(finishAdapter);
	 wizPan.setCancelAdapter(cancelAdapter);

    	 // Added to handle the adaptor for the Save button in ViewShedulePInfo
	 schedulerPan.setSaveAdaptor(wizPan.getWizSection().getButtonPanel());
	 DebugOutput.log(wapDebugLevel, 15, "\tOperationalConfigApplet.Set ViewShedulePInfo Save button handler");

         // Here, we must set the preselected query (i.e., for a report, or any other time when the query tree is expected to already have a preselected object)
         // This will be done automatically the first time the tree is displayed.
	DebugOutput.log(wapDebugLevel, 15, "\nPRESELECTED QUERY ID: " + preselectedQueryId);
	if ((preselectedQueryId != null) && (!preselectedQueryId.equals("")))
	{
		schedulerPan.getTaskWizardPanel().setPreselectedQuerybyViewId(preselectedQueryId);
	}
	
	if (bViaDeviceListAction)  
	{
		// When the wizard is entered from the Device List, creating a new query from here is not
		// offered.
		schedulerPan.getTaskWizardPanel().showNewQueryButton(false);
	}

       // Check if we are editing an existing task
       if (opId != null && dataModelVector.size() > 4)
       {
           String messageBodyStart;
           String messageBody;
            String messageTitle;

            try
            {
             	Locale locale = Locale.US;
				// Only "ja" selects Japanese; every other language uses the US bundle.
				if (WbemApplet.language.equals("ja"))
					locale = Locale.JAPAN;
                ResourceBundle rbTranslatedText = ResourceBundle.getBundle("compaq.ui.OperationalWizard.ViewSchedulePanel.TaskWizard", locale);
                messageBodyStart = rbTranslatedText.getString("configAppletBeEdited");
                messageBody = rbTranslatedText.getString("configAppletCannotSave");
                messageTitle = rbTranslatedText.getString("configAppletWarning");
            }
            catch (MissingResourceException mre)
            {
                System.out.println("\nERROR OperationalConfigApplet - Could not get ResourceBundle containing translated text! \n" + mre);
                // These English strings are used only when the bundle or one of its keys is
                // missing.
                messageBodyStart = " task currently being edited by ";
                messageBody = "You cannot save this task, but you can edit and save it as a new task.";
                messageTitle = "Task Editor Warning";
            }
            String tName = (String)dataModelVector.elementAt(3);
            editor = (String)dataModelVector.elementAt(4);
           // pop up dialog where user can select OK or Cancel
           int response = JOptionPane.showConfirmDialog(this, "'" + tName + "' "+messageBodyStart+ " " +editor + ".\n" + messageBody, messageTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
           // Only Cancel leaves. Closing the dialog returns CLOSED_OPTION, which falls through to
           // modified mode like OK.
           if (response == JOptionPane.CANCEL_OPTION)
           {
              finishReturn();
           }
           else
           {
               schedulerPan.setButtonsToModifiedMode();
           }
       }
       
       Container appletContainer = getContentPane();

	   appletContainer.add(BorderLayout.CENTER, wizPan);
 	 wizPan.showFirstPage();
  	 // uiReady is set before startNow and before the loading page is hidden. The page polls it
  	 // through uiReadyForDisplay.
  	 uiReady = true;
  	 schedulerPan.startNow();
  	 hideLoadingPage();
  	 appletContainer.invalidate();
	 appletContainer.validate();
     repaint(100);
   }

	public void setQueryWizardCancel(boolean cancelClicked)
	{
	    bQueryWizCanceled = cancelClicked;
  		DebugOutput.log(wapDebugLevel, 10, "Inside OperationalConfigApplet::setQueryWizardCancel() - bQueryWizCanceled = " + bQueryWizCanceled);
	}

	public void setTaskWizardCancel(boolean cancelClicked)
	{
	    bTaskWizCanceled = cancelClicked;
  		DebugOutput.log(wapDebugLevel, 10, "Inside OperationalConfigApplet::setTaskWizardCancel() - bTaskWizCanceled = " + bTaskWizCanceled);
	}

   

   public void finishReturn()
   {
	  // The defaults are two steps back with no target.
	  finishReturn(2, null);  
   }

   /**
    * This is synchronized because save events and button handlers can both end the wizard.
    */
   public synchronized void finishReturn(int backCount, String target) 
   {
  	  DebugOutput.log(wapDebugLevel, 10, "Inside OperationalConfigApplet::finishReturn[backCount = " + backCount + ", target=" + target + ")");

     if ((queryWizard != null) && (queryWizardShowing))
     {
       String selectedQueryName = queryWizard.getQueryWizardPanel().getFilterName();
        
       DebugOutput.log(wapDebugLevel, 10, "Inside OperationalConfigApplet::finishReturn[selectedQueryName = " + selectedQueryName + "]");

       // A cancelled query wizard or an empty filter name means nothing was saved. The task wizard
       // returns without refreshing the query tree.
       if ((bQueryWizCanceled) || (selectedQueryName == null) || (selectedQueryName.length() == 0)) //Nothing was saved, so go to Task Editor.
       {
           DebugOutput.log(wapDebugLevel, 10, "Inside OperationalConfigApplet, finishReturn - Query Wizard CANCELED!");
           swapPanel(wizPan, false);
           
       }
	   else //Show the final query in the tree view and in a query wizard. 
       {
           DebugOutput.log(wapDebugLevel, 20, "Inside OperationalConfigApplet, finishReturn - Query Wizard NOT Canceled!");
           // The new query is selected first, so the refresh triggered by swapPanel keeps it
           // selected.
           schedulerPan.getTaskWizardPanel().setPreselectedQuery(selectedQueryName); //select the query in the tree
           swapPanel(wizPan);
       }

     }
      else  
      {
      	if (bViaDeviceListAction)
	  	{
   		 DebugOutput.log(wapDebugLevel, 20, "Inside OperationalConfigApplet, finishReturn - Task Wizard via Device List!");
		 // A saved task reached from the Device List goes to the Device List task page instead of
		 // stepping back.
		 if (!bTaskWizCanceled)  //i.e., SAVED TASK
		 {
            DebugOutput.log(wapDebugLevel, 20, "Inside OperationalConfigApplet, finishReturn - Task Wizard SAVE!");

			//The following is done for when the task is saved via the Device List (i.e., UL, etc.).
			//This will set the breadcrumb to and go back to the Device List's Task page 
			WbemApplet.openUrl("ui/jsp/XeHdr.jsp?PageName=taskList&ViewType=DeviceViews&cat=Polling&type=Polling" + "&menuIndex=" + "1", "viewworkspace");  
		 }
		else if (bViaHomePage)  //i.e., TASK EDITOR CANCEL from the Home Page (also from the Status Interval subtask) 
		{
            DebugOutput.log(wapDebugLevel, 20, "Inside OperationalConfigApplet, finishReturn - Task Wizard CANCEL!  (Back to Home Page)");
			target = "workspace";  //Go to whatever page is in the Main applet frame
			super.finishReturn(backCount, target);
		}
		 else   //i.e., TASK EDITOR CANCEL from the Device List
		 {
            DebugOutput.log(wapDebugLevel, 20, "Inside OperationalConfigApplet, finishReturn - Task Wizard CANCEL!  (Back to Device List)");
			super.finishReturn(backCount, target);
		 }
		}
		else   //i.e., TASK EDITOR SAVE or CANCEL from the Task page OR  TASK EDITOR CANCEL from the Home Page (also from the Status Interval subtask)
  	   {
   		  DebugOutput.log(wapDebugLevel, 20, "Inside OperationalConfigApplet, finishReturn - Task Wizard via Task Page!");
	      super.finishReturn(backCount, target);
  	   }
	  }
  }


    /**
     * Creates a query wizard for the given query category, starts it and
     * swaps it into the applet in place of the task wizard.
     */
    public void createQueryWiz(QueryCategory qc)
    {
        // "0" is passed as the id for a query that does not exist yet.
        queryWizard = new FilterTestComponent(this, "0", qc.getName(), qc.getPubPrivateString(), qc.getTypeName());
        queryWizard.start();
        swapPanel(queryWizard);
    }


  // a wrapper for the swap panel as we're replacing the contentpane
  // instead of using a dialog box
  //The "true" is for when we come back from the Query Wizard - refresh the Query Tree.
  public void swapPanel(JPanel panelToShow)
  {
  		swapPanel(panelToShow, true);
  }

  public void swapPanel(JPanel panelToShow, boolean bRefreshQueryTree)
  {
     DebugOutput.log(wapDebugLevel, 10, "\n------------------SWAP PANEL START!");

  	 // A null panel is ignored and the current content is left in place.
  	 if (panelToShow != null)
  	 {
	     Container appletContainer = getContentPane();

	  	 appletContainer.removeAll();
		 appletContainer.add(panelToShow, BorderLayout.CENTER);
		 appletContainer.invalidate();
		 appletContainer.validate();
		 this.invalidate();
		 this.validate();
		 this.repaint();

		 this.requestFocus();

		 // The content type decides the flag that finishReturn uses to tell which wizard is
		 // closing.
		 queryWizardShowing = (panelToShow instanceof FilterTestComponent);

		 if (!queryWizardShowing)
		 {
		 	// Leaving the query wizard stops and drops it, so each createQueryWiz call starts a
		 	// fresh one.
		 	if (queryWizard != null)
		 	{
		 	    queryWizard.stop();
		 	    queryWizard.destroy();
		 	    queryWizard = null;
		 	}

			//if a query was created during the SAVE or SAVE AS in the query editor...
			if (bRefreshQueryTree)  
			{
    		    DebugOutput.log(wapDebugLevel, 10, "OperationConfigApplet, swapPanel(): OperationalConfigApplet calling schedulerPan.getTaskWizardPanel().refreshQueryTree()...");
				schedulerPan.getTaskWizardPanel().refreshQueryTree();
			}

			// Global enabling runs before restoreButtonStates, so the saved per-button states
			// override it.
			WbemApplet.setAllEnabled(true, this);
			restoreButtonStates();
		 }
  	 }

     DebugOutput.log(wapDebugLevel, 10, "------------------SWAP PANEL DONE!\n");
  }

	
	/**
	 * This must be called before disableAllButtons. Otherwise restoreButtonStates restores the
	 * field defaults, which are all true.
	 */
	public void saveButtonStates()
	{
		// Saves the state for a given button in the task wizard
		//****************************************************************************
		stateCancel = wizPan.getWizSection().getButtonPanel().getStateCancel();
		stateNext = wizPan.getWizSection().getButtonPanel().getStateNext();
		statePrevious = wizPan.getWizSection().getButtonPanel().getStatePrevious();
		stateSaveAs = wizPan.getWizSection().getButtonPanel().getStateSaveAs();
		stateFinish = wizPan.getWizSection().getButtonPanel().getStateFinish();
		//****************************************************************************
	}	
	
	/**
	 * wizPan must exist. This runs during error handling and on every swap back to the task
	 * wizard.
	 */
	void restoreButtonStates()
	{
		// Restores the states of the buttons in the task wizard
		//****************************************************************************
		wizPan.getWizSection().getButtonPanel().setStateCancel(stateCancel);
		wizPan.getWizSection().getButtonPanel().setStateNext(stateNext);
		wizPan.getWizSection().getButtonPanel().setStatePrevious(statePrevious);
		wizPan.getWizSection().getButtonPanel().setStateSaveAs(stateSaveAs);
		wizPan.getWizSection().getButtonPanel().setStateFinish(stateFinish);
		//****************************************************************************
	}		
	
	void disableAllButtons()
	{
		// Disables all the buttons in the task wizard
		//****************************************************************************
		wizPan.getWizSection().getButtonPanel().setStateCancel(false);
		wizPan.getWizSection().getButtonPanel().setStateNext(false);
		wizPan.getWizSection().getButtonPanel().setStatePrevious(false);
		wizPan.getWizSection().getButtonPanel().setStateSaveAs(false);
		wizPan.getWizSection().getButtonPanel().setStateFinish(false);
		//****************************************************************************
	}
	
	void enableAllButtons()
	{
		// Enables all the buttons in the task wizard
		//****************************************************************************
		wizPan.getWizSection().getButtonPanel().setStateCancel(true);
		wizPan.getWizSection().getButtonPanel().setStateNext(true);
		wizPan.getWizSection().getButtonPanel().setStatePrevious(true);
		wizPan.getWizSection().getButtonPanel().setStateSaveAs(true);
		wizPan.getWizSection().getButtonPanel().setStateFinish(true);
		//****************************************************************************
	}


}
