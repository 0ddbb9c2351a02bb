package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.TextDude;
import compaq.ui.Utility.TreeSorter;
import compaq.ui.Utility.XeTree.XeTreePanel;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Starts with the wait panel in view and swaps in the device tree, or the error text, on the first
 * setTreeData call. OK stays disabled until something is selected.
 */
public class DeviceByNamePanel extends WbemPanel
{

	DefaultMutableTreeNode root;
	JButton okButton;
	JButton cancelButton;
	HotDialog theHotDialog;
	ListCriteriaDataObject criteriaDataObject;
    XeTreePanel treePanel = new XeTreePanel();

    WaitPanel waitPanel = new WaitPanel();    

    Vector expandNodeVector = new Vector(6);

    JPanel borderPanel = new JPanel();
	TextDude instructionPanel = new TextDude();
	TextDude errorPanel = new TextDude();
   	JPanel buttonPanel = new JPanel();

	Vector originalVector = new Vector(10);

	
	CheckBoxListener selectionListener = new CheckBoxListener();

	boolean firstTime = true;


	// Inner listeners used within this panel
	OkListener myOkListener              = null;
	CancelListener myCancelListener  = null;


	// Base name used in creating the HotDialog.
	String name = "";
	String language = "en";

	/**
	 * Constructor
	 */
    public DeviceByNamePanel(HotDialog h)
	{
		// Save the associated HotDialog here.
		theHotDialog = h;

		// Layout the controls, and place them on the panel.
		setLayout(new BorderLayout());

		language = WbemApplet.getLanguage();

		language = language;

		okButton = new JButton (
			             msgDeviceByName.getString ( msgDeviceByName.DEVICEBYNAME_OK,
		                                             language
		                                           )
		                        );
		// The listener is also kept in a field so destroy can drop the reference.
		ActionListener okButton1_Listener = myOkListener = new OkListener();
		okButton.addActionListener(okButton1_Listener);
		// Disable the OK button by default.
		okButton.setEnabled(false);
		cancelButton = new JButton (
			               msgDeviceByName.getString ( msgDeviceByName.DEVICEBYNAME_CANCEL, language )
		                          );
		ActionListener cancelButton1_Listener = myCancelListener = new CancelListener();
		cancelButton.addActionListener(cancelButton1_Listener);

		// Set the localized wait text here 
		waitPanel = new WaitPanel(
			            msgDeviceByName.getString ( msgDeviceByName.DEVICEBYNAME_WAIT, language )
		                            );

		buttonPanel.setLayout ( new FlowLayout() );
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		borderPanel.setLayout(new BorderLayout());

		// The wait panel holds CENTER until setTreeData removes it.
		borderPanel.add(waitPanel, BorderLayout.CENTER);
		add(borderPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);

		// The listener is attached before any root is set, so the first selection change already
		// drives the OK button.
		treePanel.addItemListener(selectionListener);
	}



	/**
	  Sets the instruction text of this panel.

	@param	String str - the text of the 'instruction' label on the panel.
	*/
	public void setInstructionText(String str)
	{
		instructionPanel.setText(str);
	}



	/**
	  Sets the title text of this panel.

	@param	String str - the text of the 'title' label on the panel.
	*/
	public void setTitleText(String str)
	{
		name = str;

		borderPanel.setBorder(
                new TitledBorder(
		            BorderFactory.createEtchedBorder(),
					str
                ));
	}



	/**
	  Sets the 'error' text of this panel.

	@param	String str - the text of the 'error' label on the panel.
	*/
	public void setErrorText(String str)
	{
		errorPanel.setText(str);
	}



	/**
	  Returns the name used in creating this HotDialog.

	@return 	String - the name of this HotDialog.
	*/
	public String toString()
	{
		return "Criteria panel " + name;
	}




	/**
	  Sets the criteria data object.

	@param	CriteriaDataObject cdo - the reference to the criteria data object.

	*/
	public void setCriteriaObject(CriteriaDataObject cdo)
	{
		criteriaDataObject = (ListCriteriaDataObject) cdo;
	}


	/**
	  Constructs the detailed tree, and causes it be displayed.
	  If this HotDialog has been used (!firstTime), then that tree is
	  reselected.

	@param	DefaultMutableTreeNode root - the root node of the detailed treePanel data.
	@param	Vector selectVector         - a vector of currently selected nodes in the tree.
	                                    - if empty, nothing will be selected in the tree.
	                                    - if not empty, then the appropriate nodes will be selected.
	*/
	public void setTreeData(DefaultMutableTreeNode root, Vector selectVector)
	{
		// selectVector must not be null here because it is cloned before any check. The clone is
		// shallow, so the node objects stay shared with the caller.
		originalVector = (Vector) selectVector.clone();
		this.root = root;

		TreeSorter sortDude;
		// Only the first call builds the tree and rearranges the panels. Later calls only reselect
		// nodes in the existing tree.
		if (firstTime)
		{
			firstTime = false;

			// sort all nodes.
			sortDude = new TreeSorter();
			this.root = sortDude.sort(root);

			treePanel.setCanSelectBranches(true);
			treePanel.setRoot(root, selectVector);
			treePanel.getTree().setRootVisible(false);

			// A preselected vector enables OK at once, because no item event has fired yet.
			if (!selectVector.isEmpty()) {okButton.setEnabled(true);}

			borderPanel.remove(waitPanel);
			// A root with no children shows the error text in the centre instead of the tree, and
			// the instruction text is not added.
			if (root.getChildCount() != 0)
			{
				borderPanel.add(instructionPanel, BorderLayout.NORTH);
				borderPanel.add(treePanel,        BorderLayout.CENTER);
			}
			else
			{
				// put up a 'problem'
				borderPanel.add(errorPanel, BorderLayout.CENTER);
			}
		}
		else
		{
			// Select all the nodes that were previously selected
			if (selectVector != null)
			{
				treePanel.setSelectedVector(selectVector);
			}
		}

		// in both cases, refresh tree...
		invalidate();
		validate();
		repaint();
	}


/**
 * Drops references to the dialog, listeners and buttons. Any later call that uses treePanel or the
 * buttons throws a NullPointerException.
 */
public void destroy()
{
    try
    {
        treePanel = null;

        waitPanel = null;

	theHotDialog = null;
	treePanel = null;
	selectionListener = null;
	myCancelListener = null;
	cancelButton = null;
	okButton = null;
	myOkListener = null;
    }
    catch (Exception ex)
    {
        ex.printStackTrace();
    }

    super.destroy();
}



	/**
	  *  Uses a fixed 10-pixel margin on every side.
	**/
	public Insets getInsets(){
		return new Insets(10, 10, 10, 10);
	}

	/**
	  The Listener made available upon the 'OK' button.
		Perform action here for 'OK' button...
	*/
	class OkListener implements java.awt.event.ActionListener {
		/**
		 * setCriteriaObject must have run first, or criteriaDataObject is null. The selection
		 * replaces originalVector and goes to the engine before the dialog closes.
		 */
		public void actionPerformed(ActionEvent aE) {

			// Get selections and transfer them to our saved vector.
			originalVector = treePanel.getSelectedVector();

			// Set saved object vector with the current settings.
			criteriaDataObject.setSavedObjects(originalVector);

			// Send the saved objects to the engine
			criteriaDataObject.sendDataToEngine();

			theHotDialog.closeCriteriaDialogWindow();
		}
	}
	
	
	
	/*
		The Listener made available upon the 'Cancel' button.
		Perform action here for 'Cancel' button...
	*/
	class CancelListener implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent aE) {
			// Cancel leaves originalVector and the criteria object untouched.
			invalidate();
			validate();
			repaint();

			theHotDialog.closeCriteriaDialogWindow();
		}
	}
	
	
	public class CheckBoxListener implements ItemListener
	{

		/**
		 * OK is enabled exactly when at least one tree row is selected.
		 */
		public void itemStateChanged(ItemEvent iE)
		{
			if (treePanel.getTree().getSelectionCount() > 0) {okButton.setEnabled(true);}
	   		else
			{
				okButton.setEnabled(false);
			}
		}
	}
}
