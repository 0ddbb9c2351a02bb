/*
 * Shows a modal dialog in which the user picks one query category from a server-supplied tree and,
 * when asked, types a query name. The constructor builds the static widgets, registers this object
 * as a sink for "compaq.QueryCategoryName.reply" and fires a request carrying a QueryCategoryMask
 * built from the caller's bit mask. When the reply arrives, eventOccurred fills in the tree and,
 * if needed, the name field. OK is enabled only for a single selection plus, when prompting, a
 * non-blank name. The caller runs showQueryCategoryDialog, which blocks until the dialog is
 * disposed, then reads getChoice, getQueryNameEntry and getDevByNameCritId.
 */
package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.ui.Utility.XeTree.XeTree;
import compaq.ui.Utility.XeTree.XeTreePanel;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** Modal dialog that lets the user pick a query category and,
 *  optionally, enter a query name.  The user may also abort the operation.
 */
public class QueryCategoryDialog extends JDialog
	implements AutomationListener
{
    DebugSubsystem myDebugLevel = null;
    ResourceBundle rbTranslatedText = null;

    /* maximum length of the query name entered by the user */
    public static final int MAX_NAME_LENGTH = 70;

    /**
     * Set by the tree's item listener on every selection change and cleared by Cancel, so
     * getChoice returns null after a cancel.
     */
    private QueryCategory queryCategoryChoice = null;

    JPanel intermediateContainer = null;
    JPanel qNameContainer = null;
    XeTreePanel treeView = null;
    JTextArea instructions = null;
    JTextField queryNameField = null;
    JTextArea queryNameFieldLabel = null;
    JButton okButton = null;
    XeTree tree = null;
    DefaultMutableTreeNode rootNode = null;

    /**
     * Set to true only by a successful OK press, just before dispose, and returned by
     * showQueryCategoryDialog.
     */
    boolean okSelected = false;
    boolean promptForQueryName = false;
    /**
     * Updated on each key release in the name field: true when the trimmed text is non-empty, so "
     * " counts as blank.
     */
    boolean okEnabledViaQueryName = false;
    
    /**
     * The constructor and the tree-building part of eventOccurred both synchronize on this lock,
     * so a reply handled on another thread cannot build the tree until the constructor has created
     * the widgets.
     */
    Object lockObject = null;

	/**
	 * Holds the description of the reply's root category and stays empty until a reply is
	 * processed.
	 */
	String deviceByNameCriteriaId = "";


    /**
     * Defaults to no name prompt and a bit mask of 0.
     */
    public QueryCategoryDialog (Frame dlgOwner)
    {
	this(dlgOwner,false);
    }
    
    public QueryCategoryDialog(Frame dlgOwner, boolean requestQueryName)
    {
	// Passes a mask of 0, which sets no bits, so the QueryCategoryMask sent with the request
	// reports no category type as allowed.
	this(dlgOwner,requestQueryName,0);
    }
    
    public QueryCategoryDialog (Frame dlgOwner, boolean requestQueryName, int queryTypeBitMask)
    {
	// The dialog is modal, so show() in showQueryCategoryDialog blocks until dispose is called.
	super (dlgOwner,true);

	promptForQueryName = requestQueryName;
	lockObject = new Object();
	
	synchronized(lockObject)
	{
	    myDebugLevel = DebugOutput.getDebugSubsystem ("QueryCategoryDialog");
	    try
	    {
		// Japanese text is used only when the applet language is exactly "ja"; every other
		// language falls back to US.
		Locale locale = Locale.US;
		String language = WbemApplet.getLanguage();
		if(language.equals("ja"))
		    locale=Locale.JAPAN;


		rbTranslatedText = ResourceBundle.getBundle
		    ("compaq.ui.OperationalWizard.ViewSchedulePanel.QueryCategoryDialog", 
		     locale);
	    }
	    catch (MissingResourceException mre)
	    {
		System.out.println
		    ("\nERROR IN QueryCategoryDialog - "+
		     "Could not get ResourceBundle containing translated text! \n"+mre);
	    }

	    if (promptForQueryName)
		setTitle(rbTranslatedText.getString("qcDlgTitle2"));
	    else
		setTitle(rbTranslatedText.getString("qcDlgTitle"));
	    treeView = new XeTreePanel();
	    okButton = new JButton(rbTranslatedText.getString("qcOkButtonLabel"));
	    // OK stays disabled until the reply has built the tree and updateOkButtonEnabledState
	    // finds a valid selection.
	    okButton.setEnabled(false);
	    okButton.addActionListener
		(new ActionListener()
		    {
			public void actionPerformed (ActionEvent e)
			{
			    // An invalid query name shows an error box, keeps the dialog open and returns
			    // focus to the name field; otherwise the dialog closes with OK recorded.
			    boolean doneWithDlg = true;
			    if (promptForQueryName)
			    {
				String queryName = "";
				if (queryNameField!=null)
				    queryName= queryNameField.getText();

				if (!InvalidCharCheck.checkString(queryName))
				{
				    String msg = rbTranslatedText.getString("qcInvalidQueryNameDlgMsg1");
				    msg = msg + " " + InvalidCharCheck.getInvalidCharsNonHtmlCommaList();
				    msg = msg+".  "+rbTranslatedText.getString("qcInvalidQueryNameDlgMsg2");
				    JOptionPane.showMessageDialog(treeView, msg, 
							rbTranslatedText.getString("qcInvalidQueryNameDlgTitle"), 
							 JOptionPane.ERROR_MESSAGE);
				    doneWithDlg=false;
				    queryNameField.requestFocus();
				}
			    }
			    if (doneWithDlg)
			    {
				// okSelected must be set before dispose, because dispose releases the blocked
				// show() and the caller then reads this flag.
				okSelected = true;
				// Removes the reply sink so that a late reply does not rebuild a closed dialog.
				unregisterForEvents();
				dispose();
			    } 
			}
		    });
	    
	    String cancelButtonText = rbTranslatedText.getString(
					    "qcCancelButtonLabel");
	    JButton cancelButton = new JButton(cancelButtonText);
	    cancelButton.addActionListener 
		(new ActionListener()
		    {
			public void actionPerformed (ActionEvent e)
			{
			    unregisterForEvents();
			    // Cancel leaves okSelected false and clears any earlier selection.
			    queryCategoryChoice = null;
			    dispose ();
			}
		    });
	    
	    JPanel buttonPane = new JPanel (new FlowLayout());
	    buttonPane.add(okButton);
	    buttonPane.add (cancelButton);
	    getContentPane().add (buttonPane, BorderLayout.SOUTH);

	    intermediateContainer = new JPanel();
	    intermediateContainer.setLayout(
				new BoxLayout(intermediateContainer,
				    BoxLayout.Y_AXIS));
	    intermediateContainer.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

	    instructions = new JTextArea
				    (rbTranslatedText.getString("qcInstructionsLabelPreFetch"));
	    instructions.setEditable(false);
	    instructions.setBackground(Color.lightGray); 
	    instructions.setLineWrap(true);
	    instructions.setWrapStyleWord(true);
	    instructions.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	    getContentPane().add (instructions, BorderLayout.NORTH);

	    // Clamps the fixed size to the screen and centres the dialog; on a 1024x768 screen it is
	    // placed at ((1024-424)/2, (768-485)/2) = (300, 141).
	    Dimension frameSize = new Dimension (424, 485);
	    setResizable(false);
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    if (frameSize.height >screenSize.height)
		frameSize.height = screenSize.height;
	    if (frameSize.width > screenSize.width)
		frameSize.width = screenSize.width;
	    setSize(frameSize);
	    setLocation (
		(screenSize.width - frameSize.width) / 2,
		(screenSize.height - frameSize.height) / 2);
	    // The sink is registered before the request is fired so that the reply cannot arrive
	    // before anyone is listening.
	    InterconnectEngine.maEngine.addEventSink (
		this,
		"compaq.QueryCategoryName.reply");
	    DebugOutput.log (
		myDebugLevel,
		15,
		"QueryCategoryDialog: Firing event compaq.QueryCategoryName.request");

	    QueryCategoryMask queryCategoryMask = new QueryCategoryMask(queryTypeBitMask);
	    DebugOutput.log (myDebugLevel, 15,"QueryCategoryDialog: queryCategoryMask = "+queryCategoryMask);

	    // The mask is the request payload, telling the responder which category types to include.
	    NetAutomationEventRequest rm = new NetAutomationEventRequest (
		new Object(),
		"compaq.QueryCategoryName.request",
		queryCategoryMask);
	    InterconnectEngine.maEngine.fireEvent (rm);

	    // Closing the window only unregisters; okSelected stays false, so the caller sees the
	    // close as not-OK.
	    addWindowListener (
		new WindowAdapter()
		{
		    public void windowClosing (WindowEvent e)
		    {
			DebugOutput.log (myDebugLevel, 10, "QueryCategoryDialog: Closing...");
			unregisterForEvents();
		    }
		});
	}
    }
    
    // Shows the modal dialog and returns whether OK was pressed
    public boolean showQueryCategoryDialog (QueryCategory qc)
    {
	// Resets the flag so an earlier OK cannot leak into this showing.
	okSelected = false;
	show();
	return okSelected;
    }


    // Expands every row, including rows revealed by earlier expansions
    private void expandTreeAll() 
    {
	if (tree!=null && rootNode!=null)
	{
	    int i = 0;
	    int count = 0;
	    // Re-reads the row count on every pass, because expanding rows adds new ones; for example
	    // 3 rows that expand into 8 give a second pass over rows 3 to 7, and the loop stops when a
	    // pass adds no rows.
	    for(int s=0; s<(count=tree.getRowCount());s=count)
		for(i = s; i<count; i++) 
		    tree.expandRow(i);
	}
    }
    
    // Ensures that the first available query category is selected 
    private void preselectNode()
    {
	DefaultMutableTreeNode firstLeaf = null;
	TreePath firstLeafPath = null;


	try 
	{
	    // Finds the first leaf in depth-first order, which becomes the default selection.
	    firstLeaf = rootNode.getFirstLeaf();
	}
	catch (NoSuchElementException e) 
	{
	    System.out.println ("Exception in QueryCategoryDialog class! The root node of the category tree has no children");
	    e.printStackTrace();
	}

	// Check if the root node has any leaf nodes at all
	if (firstLeaf != null)
	{
	    // Selects by the leaf's user object, which is the QueryCategory stored on that node.
	    tree.setSelectedItem(firstLeaf.getUserObject());
	}
    }


    /** Called when we receive an event from the interconnectEngine.
     * Builds the category tree so the user can make a selection.
     */
    public final void eventOccurred (AutomationEvent e)
    {
	DebugOutput.log (myDebugLevel, 10, "\n\t============================================");
	DebugOutput.log (myDebugLevel, 10, "\tQueryCategoryDialog::eventOccurred()");
	DebugOutput.log (myDebugLevel, 10, "\t============================================\n");

	try
	{
	    // Get the root of the category tree from the event
	    GenericEvent ge = (GenericEvent)e;
	    // The reply's payload is the root of the category tree, and its user object is a
	    // QueryCategory.
	    rootNode = (DefaultMutableTreeNode)ge.getData();

	    DebugOutput.log (myDebugLevel, 15, 
			     "QueryCategoryDialog: EVENT RECEIVED -- " +
			     ", Event.toString() = "+ge.toString());


	    // If rootNode is NULL, then throw an exception!
	    if (null == rootNode)
	    {
		throw new Exception ("The root node received from the server is NULL!");
	    }

	    // Get root node's (DBQueryCatetory's) deviceByNameCriteriaId from the rootNode
	    QueryCategory qcRootNode =  (QueryCategory) rootNode.getUserObject();
	    // The root category's description is kept as the criteria id returned by
	    // getDevByNameCritId.
	    deviceByNameCriteriaId = qcRootNode.getDescription();

		// The tree, the name field and focus handling are set up only when the root has at least
		// one child; otherwise only the "none" instructions are shown.
		boolean hasCategories = false;
		if (rootNode.getChildCount() != 0)
		{
		    hasCategories=true;
			synchronized(lockObject)
			{

				// Add a listener: when the user makes a selection, 
				// set the queryCategoryChoice object,
				// update the "OK" button state; make sure to add these 
				// calls before attaching the tree with setRoot()
				treeView.setTreeItemListener
				    (new ItemListener()
				    {
					public void itemStateChanged(ItemEvent e)
					{
					    queryCategoryChoice = (QueryCategory) tree.getSelected();
					    updateOkButtonEnabledState();
					}
				    });

				// Radio-selection mode allows one selected category at a time, which matches the
				// single-selection test in updateOkButtonEnabledState.
				treeView.setTreeMode(XeTree.TREE_MODE_RADIOSEL);
				treeView.setRoot(rootNode);		    
				tree = treeView.getTree();

				tree.expandAll();
				preselectNode();
				if (promptForQueryName)
				{
				    instructions.setText(rbTranslatedText.getString("qcInstructionsLabelPostFetch2"));
				    qNameContainer = new JPanel();
				    qNameContainer.setLayout(new BoxLayout(qNameContainer, BoxLayout.X_AXIS));
				    queryNameField = new JTextField(25);

				    queryNameField.addKeyListener
					(new KeyListener()
					    {
						public void keyReleased(KeyEvent e)
						{
						    // A name that is blank after trimming disables OK through
						    // updateOkButtonEnabledState.
						    okEnabledViaQueryName = !(queryNameField.getText()).trim().equals("");
						    updateOkButtonEnabledState();
						}
						public void keyPressed(KeyEvent e)
						{
						}
						// We only want to limit the length of the query name; illegal chars are taken care of during Ok press
						public void keyTyped(KeyEvent ke)
						{
						    int keyCode = ke.getKeyCode();
						    
						    if ( keyCode != KeyEvent.VK_DELETE &&
						      keyCode != KeyEvent.VK_BACK_SPACE &&
						      keyCode != KeyEvent.VK_HOME &&
						      keyCode != KeyEvent.VK_END &&
						      keyCode != KeyEvent.VK_LEFT &&
						      keyCode != KeyEvent.VK_RIGHT &&
						      keyCode != KeyEvent.VK_SHIFT
						    )
						    {
							Document doc = ((JTextField)ke.getComponent()).getDocument();
							// Once the field holds MAX_NAME_LENGTH or more characters (here 70 >
							// 69), the typed key is consumed, so a 71st character never goes in.
							if (doc.getLength() > MAX_NAME_LENGTH-1)
							{
							    ke.consume();
							}
						    }
						}
					    });

				    queryNameFieldLabel = new JTextArea(rbTranslatedText.getString("qcQueryNameLabel"));
				    queryNameFieldLabel.setEditable(false);
				    queryNameFieldLabel.setBackground(Color.lightGray); 
				    qNameContainer.add(queryNameFieldLabel);
				    
				    qNameContainer.add(queryNameField);
				    
				    // The name row goes above the tree, with a 5-pixel vertical gap between them.
				    intermediateContainer.add(qNameContainer);
				    intermediateContainer.add(Box.createRigidArea(new Dimension(0,5)));
				}
				else
				    instructions.setText(rbTranslatedText.getString("qcInstructionsLabelPostFetch"));
				intermediateContainer.add(treeView);
				
				getContentPane().add(intermediateContainer,BorderLayout.CENTER);
			}
		}
		else
		    instructions.setText(rbTranslatedText.getString("qcInstructionsLabelNone"));


		// Components were added to the content pane at run time, so layout is redone and the pane
		// repainted to make them appear.
		Container contentPanel = getContentPane();
		contentPanel.invalidate();
		contentPanel.validate();
		contentPanel.repaint();
    
		// Focus goes to the name field when a name is requested, otherwise to the tree.
		if(hasCategories)
		{
		    if(promptForQueryName)
			queryNameField.requestFocus();
		    else
			tree.requestFocus();
		}
	    
	    // Print out the tree only if we have a TRACE LEVEL of 20+
            if (myDebugLevel.check(20))
            {
		boolean emptyTree = true;
		Enumeration treeEnum = rootNode.preorderEnumeration();
		while (treeEnum.hasMoreElements())
		{
		    emptyTree = false;
		    DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeEnum.nextElement();
		    System.out.print("\n\t");
		    for (int x=0; x<node.getLevel(); x++)
			System.out.print("  ");
		    
		    QueryCategory qcNode = (QueryCategory) node.getUserObject();
		    
		    if (myDebugLevel.check(25))
			System.out.print(qcNode.toStringDebug());
		    else
			System.out.print(qcNode.toString());
		}
		if (emptyTree)
		    System.out.println("\n\t No Query categories Exist!\n");
	    }

	}
	catch (Exception exception)
	{
	    DebugOutput.log (myDebugLevel, 5, 
		"EXCEPTION ERROR in QueryCategoryDialog::eventOccurred()!  "+exception);
	    exception.printStackTrace();
	}
	finally
	{
	    DebugOutput.log (myDebugLevel, 10, "\n\t============================================");
	    DebugOutput.log (myDebugLevel, 10, "\tEnd QueryCategoryDialog::eventOccurred()");
	    DebugOutput.log (myDebugLevel, 10, "\t============================================");	    
	}
	
    }

    final void unregisterForEvents()
    {
	DebugOutput.log (myDebugLevel, 15, "QueryCategoryDialog: Removing Event Sink");
	InterconnectEngine.maEngine.removeEventSink (
	    this,
	    "compaq.QueryCategoryName.reply");
    }

    public void updateOkButtonEnabledState()
    {
	try
	{
	    // OK needs exactly one selected category; when a name is requested, the name must also be
	    // non-blank, so a selection with a blank name leaves OK disabled.
	    boolean enableTheBtn = (tree.getSelectionCount()==1);
	    if (promptForQueryName)
	    {
		enableTheBtn&=okEnabledViaQueryName;
	    }
	    DebugOutput.log (myDebugLevel, 25, "OK Button State: "+enableTheBtn+"[okEnabledViaQueryName = "+
											  okEnabledViaQueryName+"]");
	    if (okButton!=null)
		okButton.setEnabled( enableTheBtn );
	}
	catch (Exception e)
	{
	    DebugOutput.log(myDebugLevel, 5, "Exception in QueryCategoryDialog - updateOkButtonEnabledState().  "+e);
	    e.printStackTrace();
	}
    }

    /** Returns the query category that the user selected
     */
    public QueryCategory getChoice()
    {
	return queryCategoryChoice;
    }


    /**
     * Returns "" when no name field was created, either because no name was requested or because
     * the reply had no categories.
     */
    public String getQueryNameEntry()
    {
	String queryName = "";
	if (queryNameField!=null && queryNameField.getDocument()!=null)
	{
	    queryName = queryNameField.getText();
	}
	return queryName;
    }

    
	/** Returns the deviceByNameCriteriaId of the received root query category */
	public String getDevByNameCritId()
	{
		return deviceByNameCriteriaId;
	}
}
