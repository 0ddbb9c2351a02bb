/*
 * Modal dialog that lets the user pick one saved query from a tree fetched from the server. The
 * constructor does the work: it loads translated text, sends a GetDataRequest and waits for the
 * tree, drops the "Cluster Monitor Queries" branch, preselects the query given by id, and lays out
 * the instructions, tree and Apply/Cancel buttons. Callers then call showQueryPickerDialog, which
 * blocks until the dialog is disposed and reports whether Apply was pressed; getChoiceQueryName
 * and getChoiceQueryId give the pick afterwards. Apply stays enabled only while exactly one node
 * is selected. An empty tree makes the constructor show the dialog itself with a no-query message.
 */
package compaq.ui.Reports;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.view.ViewObjectNode;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.ui.Utility.XeTree.XeTree;
import compaq.ui.Utility.XeTree.XeTreePanel;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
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
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class QueryPickerDialog  extends JDialog implements AutomationListener {

	DebugSubsystem myDebugLevel = null;
	ResourceBundle rbTranslatedText = null;

	public static final int MAX_NAME_LENGTH = 70;

	JPanel intermediateContainer = null;	
	JPanel qNameContainer = null;
	XeTreePanel treeView = null;
	JTextArea instructions = null;
	JTextField queryNameField = null;
	JTextArea queryNameFieldLabel = null;	
	JButton applyButton = null;
	
	XeTree tree = null;
	DefaultMutableTreeNode rootNode = null;
	
	boolean applySelected = false;

	boolean promptForQueryName = false;
	boolean applyEnabledViaQueryName = false;

	ViewObjectNode selectedObj;
	String selectedQueryName = new String();
	String selectedQueryId = new String();

	/**
	 * Set only when the returned tree has at least one row; callers read it through getInitStatus.
	 */
	boolean initOk = false;
	/**
	 * False when the tree has no rows; it decides whether the tree panel is added and whether the
	 * no-query message is shown.
	 */
	boolean bTreeFlag = true;
	
	//constructor	
	public QueryPickerDialog(Frame dlgOwner, String selectedViewId, String selectedViewName) 
	{
		super(dlgOwner, true);
		// get locale information
        try
        {
            Locale locale = Locale.US;
            String language = WbemApplet.getLanguage();

            // Only "ja" switches to Locale.JAPAN; every other language keeps Locale.US.
            if(language.equals("ja"))
                locale = Locale.JAPAN;

            rbTranslatedText = ResourceBundle.getBundle("compaq.ui.Reports.QueryPickerDialog", locale);
        }
		catch (MissingResourceException mre)
        {
            System.out.println("\nERROR IN QueryPickerDialog - Could not get ResourceBundle containing translated text! \n" + mre);
        }

		treeView = new XeTreePanel();                               
		myDebugLevel = DebugOutput.getDebugSubsystem("Reports");

        // create AutomationEvent and send via event interface
       	Vector viewScheduleDataRequestVector = new Vector(5);

		// Request elements in order: "-1", "3", "DeviceViews", then the selected view id, or an
		// empty string when none is given.
		viewScheduleDataRequestVector.addElement(new String("-1"));
     	// 3 is view scheduling
        viewScheduleDataRequestVector.addElement(new String("3"));
       	viewScheduleDataRequestVector.addElement(new String("DeviceViews"));

		if ((selectedViewId != null) && !(selectedViewId.equals("")))
        	viewScheduleDataRequestVector.addElement(selectedViewId);
       	else
       	{
       		viewScheduleDataRequestVector.addElement(new String(""));
        }

        NetAutomationEventRequest rm = new NetAutomationEventRequest(this,
        		 "compaq.OperationConfig.GetDataRequest",
        		 viewScheduleDataRequestVector);
        
		// Blocks for the reply with a limit of 100000; when it is null, everything in the branch
		// below is skipped, including the title, buttons and layout.
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(rm, 100000);
        
        if (reply != null)
        {
        	NetAutomationEvent event = (NetAutomationEvent) reply;
           	
        	// take returned data and build tree structure from it
        	Vector data = (Vector) event.getParameterSet();

 			// get operation
 			String opName;
 			// Element 0 of the reply is the operation name and element 1 is the root node of the
 			// query tree.
 			opName = (String) data.elementAt(0);

			rootNode = (DefaultMutableTreeNode) data.elementAt(1);

			Enumeration enumeration;
			enumeration = rootNode.children();

			//Remove the Cluster Monitor Queries node from the Tree
			Object tempObj = null;
			DefaultMutableTreeNode tempNode = null;
			while (enumeration.hasMoreElements())
			{
				tempNode = (DefaultMutableTreeNode) enumeration.nextElement();
				tempObj = tempNode.getUserObject();
				// Compares the node's user object text without regard to case.
				if (tempObj.toString().equalsIgnoreCase("Cluster Monitor Queries"))
					rootNode.remove(tempNode);
			}
			
		    // Runs on every selection change, so the Apply button follows the current selection.
		    treeView.setTreeItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // update apply button ENABLED state

                updateApplyButtonEnabledState();

            }
        	});

 
	    treeView.setTreeMode(XeTree.TREE_MODE_RADIOSEL);

		treeView.setRoot(rootNode);

	

		tree =treeView.getTree();
		//If no Query exists 			
		if (tree.getRowCount() == 0)
			bTreeFlag = false;
		else
        {        
			initOk = true;

			System.out.println("QueryPickerDialog: tree name = "+tree.getName());

			// selectedViewId could be null or empty

			if ((selectedViewId != null) && !(selectedViewId.equals("")))
    	    {
        		// A node carrying only the view id is handed to setSelected; a null result from
        		// getSelected is taken to mean the query is gone, and an error box names it.
        		ViewObjectNode selItem= new ViewObjectNode("", selectedViewId);

            	treeView.setSelected(selItem);

  
    	    	selItem =(ViewObjectNode) (treeView.getSelected()); 

    			if(selItem == null)
    			{
      				String titleString = rbTranslatedText.getString("qcQueryDeletedMsgTitle");
        		
        			String messageString = "'" + selectedViewName + "' ";
        			messageString += rbTranslatedText.getString("qcQueryDeletedMsg");
    	    		//Show message box with Query message.
        			JOptionPane.showMessageDialog(this, messageString, titleString, JOptionPane.ERROR_MESSAGE);
    	        }
       	    }

            //Expand all the nodes in the Tree
            tree.expandAll();

		}

        // set title of dialog

        setTitle(rbTranslatedText.getString("qcDlgTitle"));

        // create the apply and cancel buttons
		                        
        applyButton = new JButton(rbTranslatedText.getString("qcApplyButtonLabel"));
        // Starts disabled, then takes its state from the current selection; for example, it
        // becomes enabled when the preselection above succeeded.
        applyButton.setEnabled(false);
        updateApplyButtonEnabledState();
        applyButton.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {

                // Copies the chosen node's text and view id before dispose, so they stay readable
                // after the dialog closes.
                selectedObj = (ViewObjectNode) tree.getSelected();
                selectedQueryName = selectedObj.toString();
                selectedQueryId = selectedObj.getViewId();
                
                applySelected = true;
                dispose();
           }
        });

        String cancelButtonText = rbTranslatedText.getString("qcCancelButtonLabel");
        JButton cancelButton = new JButton(cancelButtonText );

        cancelButton.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
                // Cancel leaves applySelected false, so showQueryPickerDialog returns false; the
                // stored name and id keep their earlier values, which are empty strings on a fresh
                // dialog.
                selectedObj = null;
                dispose();
           }
        });

        	
        JPanel buttonPane = new JPanel(new FlowLayout());
        buttonPane.add(applyButton);
        buttonPane.add(cancelButton);
        
        this.getContentPane().add(buttonPane, BorderLayout.SOUTH);

        // create and add instruction text area
        
        //  wrap the tree panel in an empty border to give it some space from the edges of the dialog

        intermediateContainer = new JPanel();
		  
		intermediateContainer.setLayout(new BoxLayout(intermediateContainer, BoxLayout.Y_AXIS));

		intermediateContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));


       instructions = new JTextArea(rbTranslatedText.getString("qcInstructions"));
        
       instructions.setEditable(false);
       instructions.setBackground(Color.lightGray);
	   instructions.setLineWrap(true);
       instructions.setWrapStyleWord(true);

        // wrap text area in empty border for spacing

	   instructions.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));    

     this.getContentPane().add(instructions, BorderLayout.NORTH);

     if (bTreeFlag)
     {
        intermediateContainer.add(treeView);
  	    this.getContentPane().add(intermediateContainer, BorderLayout.CENTER);
  	 }

		// The fixed 424x485 size is clamped to the screen and then centred; on a 1024x768 screen
		// the location works out to (300, 141).
		Dimension frameSize = new Dimension(424, 485);

        setSize(frameSize);

        // set dialog NOT RESIZABLE
        
        this.setResizable(false);

        //Center the dialog
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        if (frameSize.height > screenSize.height)
        {
            frameSize.height = screenSize.height;
        }

        if (frameSize.width > screenSize.width)
        {
            frameSize.width = screenSize.width;
        }

        setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		
		//Show the no-query message to the User.	
		if(!bTreeFlag)
		{
                // With no queries the instruction text becomes the no-query message, and the modal
                // dialog is shown here, so the constructor blocks until it is closed.
                instructions.setText(rbTranslatedText.getString("qcNoQueryMsg"));
				
                show();
		}
        }
	}

	public boolean showQueryPickerDialog()
	{
        // Reset before showing, so a reused dialog returns true only when Apply is pressed this
        // time.
        applySelected = false;

        // show on a modal dialog blocks until dispose is called from Apply or Cancel.
        show();

        return applySelected;
    }

	public final void eventOccurred(AutomationEvent e) {
	}
	
    public void updateApplyButtonEnabledState()
    {
        try
        {
            // Exactly one selected node enables Apply, and zero or several disable it; any
            // exception is printed and the button keeps its state.
            boolean enableTheBtn = ((tree.getSelectionCount() == 1));

            // The null check covers calls made before the button exists, because the tree listener
            // is registered earlier in the constructor.
            if (applyButton != null)
            {
                applyButton.setEnabled(enableTheBtn);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }	

	public String getChoiceQueryName()
	{
	   return selectedQueryName;
	}

	public String getChoiceQueryId()
	{
		return selectedQueryId;
	}

	/**
	 * True only when the fetched tree had rows.
	 */
	public boolean getInitStatus()
	{
		 return initOk;
	}
}
