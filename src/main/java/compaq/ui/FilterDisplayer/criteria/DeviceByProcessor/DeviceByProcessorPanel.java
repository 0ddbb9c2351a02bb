/*
 * Panel for choosing processor types. It shows a wait message until setTreeData swaps in a
 * checkbox tree, keeps OK enabled only while something is selected, and on OK stores the selected
 * items in the criteria object, sends them to the engine and closes the dialog; Cancel only closes
 * the dialog. setCriteriaObject must be called before OK is pressed.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByProcessor;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.Utility.XeTree.XeTreePanel;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class DeviceByProcessorPanel extends WbemPanel {

	protected DefaultMutableTreeNode mTreeNode;
	JLabel heading;
	JButton OK;
	JButton Cancel;
	protected HotDialog hDialog = null;
	protected ListCriteriaDataObject cdo = null;
	XeTreePanel tTree = null;
	WaitPanel waitPanel = new WaitPanel();
	CheckBoxListener selectionListener;

	/**
	 * Makes sure the tree is installed only on the first setTreeData call that has a non-null
	 * root. Later calls only revalidate.
	 */
	boolean firstTime = true;

	String language = "en";

	/**
	 * Takes the heading text from msgDeviceByCPU for the given language code; the single-argument
	 * constructor uses a fixed English heading instead.
	 */
	public DeviceByProcessorPanel(HotDialog h, String aLang) {

		hDialog = h;
		language = aLang;

		setLayout(new BorderLayout());

		heading = new JLabel(msgDeviceByCPU.getString(msgDeviceByCPU.DEVICEBYCPU_LABEL, language));
		add(heading,BorderLayout.NORTH);

		OK     = new JButton("OK");
		Cancel = new JButton("Cancel");
		OK     = new JButton("OK");
		Cancel = new JButton("Cancel");
		// OK stays disabled until the tree reports a selection.
		OK.setEnabled(false);

		OkListener        okbtnHandler = new OkListener();
		OK.addActionListener(okbtnHandler);

		CancelListener canbtnHandler = new CancelListener();
		Cancel.addActionListener(canbtnHandler);

		JPanel inputHandle = new JPanel();
		inputHandle.setLayout(new FlowLayout());
		inputHandle.add(OK);
		inputHandle.add(Cancel);

		// The wait panel fills the center until setTreeData replaces it with the tree.
		add(waitPanel, BorderLayout.CENTER);
		add(inputHandle,BorderLayout.SOUTH);

		// The tree is created here but not yet shown. Selection changes on it already drive the OK
		// button through the listener.
		tTree = new XeTreePanel();
		CheckBoxListener selectionListener = new CheckBoxListener();
		tTree.addItemListener(selectionListener);
	}

	public DeviceByProcessorPanel(HotDialog h) {

		hDialog = h;

		setLayout(new BorderLayout());

		heading = new JLabel("Processor Types:");
		add(heading,BorderLayout.NORTH);

		OK     = new JButton("OK");
		Cancel = new JButton("Cancel");
		OK     = new JButton("OK");
		Cancel = new JButton("Cancel");
		OK.setEnabled(false);

		OkListener        okbtnHandler = new OkListener();
		OK.addActionListener(okbtnHandler);

		CancelListener canbtnHandler = new CancelListener();
		Cancel.addActionListener(canbtnHandler);

		JPanel inputHandle = new JPanel();
		inputHandle.setLayout(new FlowLayout());
		inputHandle.add(OK);
		inputHandle.add(Cancel);

		add(waitPanel, BorderLayout.CENTER);
		add(inputHandle,BorderLayout.SOUTH);

		tTree = new XeTreePanel();
		CheckBoxListener selectionListener = new CheckBoxListener();
		tTree.addItemListener(selectionListener);
	}

	public void setCriteriaObject(CriteriaDataObject cdo){
		this.cdo = (ListCriteriaDataObject)cdo;
	}

	/**
	 * A null root returns without changes, so the wait panel stays in place. Branches cannot be
	 * selected, so any selection is made of leaves. tcv goes to the tree together with the root;
	 * the data object passes its saved selections here. OK then starts out matching the initial
	 * selection count.
	 */
	public void setTreeData(DefaultMutableTreeNode mTreeNode, Vector tcv)
	{
		if(mTreeNode == null)
			return;

		if (firstTime)
		{
			firstTime = false;
			tTree.setCanSelectBranches(false);
			tTree.setRoot(mTreeNode, tcv);

			tTree.getTree().setRootVisible(false);
			remove(waitPanel);
			add(tTree,BorderLayout.CENTER);

			tTree.expandSelectedFolders();
			OK.setEnabled(tTree.getTree().getSelectionCount() > 0);
		}

		// Revalidates so that the swapped center component is laid out.
		invalidate();
		validate();
	}

	public Insets getInsets() {
		return new Insets(10, 10, 10, 10);
    }

	/**
	* Listen to the OK and Cancel buttons
	*/
  	class OkListener implements ActionListener {
  		/**
  		 * Needs cdo to be set. The tree's selected vector replaces the saved selection before it
  		 * is sent to the engine.
  		 */
  		public void actionPerformed(ActionEvent aE) {
  			Vector updatedVector = tTree.getSelectedVector();

  			cdo.setSavedObjects(updatedVector);
  			cdo.sendDataToEngine();
  			hDialog.closeCriteriaDialogWindow();
  		}
  	}
  	class CancelListener implements ActionListener {
  		public void actionPerformed(ActionEvent aE) {
		  	hDialog.closeCriteriaDialogWindow();
  		}
  	}

	public class CheckBoxListener implements ItemListener{
		/**
		 * Enables OK whenever at least one node is selected and disables it when none are.
		 */
		public void itemStateChanged(ItemEvent iE) {
			if (tTree.getTree().getSelectionCount() > 0)
				OK.setEnabled(true);
			else
				OK.setEnabled(false);
		}
	}

	/**
	 * Shows nothing for empty text. Otherwise it builds a four-element model (button text, title,
	 * message and the number 250), walks up the parents to the nearest Frame to own the dialog,
	 * and places the dialog 10 pixels right of and 100 pixels below this panel's screen position.
	 * The panel must sit inside a Frame, or the parent walk reaches null.
	 */
	public void messageBox(String message){
		if(message.length() > 0){
			Vector dataModel = new Vector(4);
			dataModel.addElement("OK");
			dataModel.addElement("Maple Message");
			dataModel.addElement(message);
			dataModel.addElement(new Integer(250));

			Component tempO = this;
			while(!(tempO instanceof Frame))
				tempO = tempO.getParent();

		   MessageDialog md = new MessageDialog((Frame)tempO,dataModel);
			Point place = getLocationOnScreen();
			md.setLocation(place.x + 10, place.y + 100);
			md.setVisible(true);
		}
	}

	/**
	 * Destroys the tree and drops the dialog reference before the parent teardown.
	 */
	public void destroy() {
		if (tTree != null) {
			tTree.destroy();
			tTree = null;
		}
		hDialog = null;
		super.destroy();
	}
}
