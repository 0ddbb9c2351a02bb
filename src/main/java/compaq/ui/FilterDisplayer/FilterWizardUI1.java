/*
 * A Swing panel for editing a filter, built from a tree model: its root holds the filter name, and
 * its four children hold a UIBundle of labels, a Vector of view types, the inclusion criteria and
 * the exclusion criteria. Each criterion becomes a checkbox paired with a Sentence and,
 * optionally, a criteria dialog created by reflection; ticking a box adds its sentence to the
 * bottom panel. The checkbox listeners and the name listener report to two ButtonEnableObjects
 * that decide when Save and Save As are enabled. A save validates the name, optionally opens a
 * SaveAsPopUp, and fires a save request event carrying one FilterInfoObject plus one
 * InstanceDefinitionObject per ticked box. setSaveStatus then handles the outcome of that request.
 */
package compaq.ui.FilterDisplayer;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.FilterBuilder;
import compaq.Utility.InvalidCharCheck;
import compaq.ui.HotTextControl.HotLink;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.OperationalWizard.OperationalConfigApplet;
import compaq.ui.Utility.MapleFonts;
import compaq.ui.Utility.TextLengthListener;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.metal.MetalTabbedPaneUI;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * Also acts as the SaveAsPopUpSaver handed to SaveAsPopUp. The four Vectors and two Hashtables are
 * shared by the tree reader, the checkbox listeners and doTheSave, and stay in step by checkbox
 * string. Build it only through the constructor, since buildUI depends on components the
 * constructor creates first.
 */
public class FilterWizardUI1 extends WbemPanel implements SaveAsPopUpSaver {
	public static final int INCLUDE=0;
	public static final int EXCLUDE=1;
	/**
	 * Each holds every CheckboxObject of its group in tree order. The group's TopPanel is built
	 * from it, and getCheckboxObject searches it by label.
	 */
	Vector inclusionVector = new Vector(10);
	Vector exclusionVector = new Vector(10);
	/**
	 * Each holds only the currently ticked boxes of its group, in the order they were ticked.
	 * doTheSave emits one definition per element.
	 */
	Vector selectedIncludeCheckboxVector = new Vector(10);
	Vector selectedExcludeCheckboxVector = new Vector(10);
	/**
	 * Maps a checkbox string to its Sentence. If two criteria share a string, the later sentence
	 * replaces the earlier one while both boxes stay in the vector.
	 */
	Hashtable descriptionHash = new Hashtable();
	Hashtable exclusionDescriptionHash = new Hashtable();
	String bottomTitle;
	String bottomExclusionTitle;
	JLabel descriptionLabel;
	public String filterString; // UI STATIC STRING
	/*
	*********************************************
		The static strings
	*********************************************
	*/
	// DYNAMIC STRING
	 public String filterNameString; // the name of the filter
	/**
	 * Set in buildUI as a copy of the tree root's name. setSaveStatus restores the name from it
	 * after a failed save as.
	 */
	public String origFilterNameString = null; // filter name is editable, this keeps the original one
	String saveString; // UI STATIC STRING
	String saveAsString; // UI STATIC STRING
	String cancelString; // UI STATIC STRING
	String inclusionString; // UI STATIC STRING
	String exclusionString; // UI STATIC STRING
	String descriptionString; // UI STATIC STRING
	String queryNameString; // UI STATIC STRING
	String criteriaTitleString; // UI STATIC STRING
	String queryConfigTitle; // UI STATIC STRING

	JButton cancelButton;
	JButton saveButton;
	JButton saveAsButton;
	JLabel filterLabel;


	JTextField filterNameField;
	/**
	 * A single SaveListener is attached to both Save and Save As, and it tells them apart by the
	 * event source.
	 */
	SaveListener saveAdapter = new SaveListener();
	CancelListener cancelAdapter = new CancelListener();
	/**
	 * Created in the constructor before buildUI, because createGroup registers it on every
	 * criteria dialog it builds.
	 */
	DialogOpenCloseListener dialogOpenCloseAdapter;
	CheckBoxListener eventAdapter = new CheckBoxListener();
	CheckBoxListener2 exclusionAdapter = new CheckBoxListener2();
	Frame parentFrame;
	TopPanel inclusionPanel;
	TopPanel exclusionPanel;
	BottomPanel bottomPanel;
	WbemApplet app;


	/**
	 * Only the top panel's min and max heights (200 and 999) are applied in
	 * PortPanel.getPreferredSize. The bottom panel's values are stored but not used for clamping.
	 */
	PortPanel topViewport = new PortPanel(this, true, 200, 999);
	PortPanel bottomViewport = new PortPanel(this, false,  100, 400);
	JScrollPane inclusionSp = new JScrollPane();
	JScrollPane exclusionSp = new JScrollPane();
	JScrollPane detailsSp = new JScrollPane();
	JPanel buttonPanel = new JPanel();
	JPanel bPan = new JPanel();
	JPanel filterLabelPan = new JPanel ();
	JPanel namePanel = new JPanel();
	TextDude nameTextArea = new TextDude();
	JPanel nameFillInPanel = new JPanel();
	JPanel criteriaSelectionPanel = new JPanel();
	TextDude criteriaTextArea = new TextDude();
	TextDude descriptionTextArea = new TextDude();
	BufferPanel buff = new BufferPanel();
	BufferPanel buff2 = new BufferPanel();
	BufferPanel buff3 = new BufferPanel();
	/**
	 * Overriding updateUI makes every UI install, including a later look-and-feel change, a
	 * ColoredTabbedPaneUI. Both casts to that type below rely on it.
	 */
	JTabbedPane tabPane = new JTabbedPane () {
		public void updateUI() {
			setUI(new ColoredTabbedPaneUI());
		}
	};	
	TreeModel dataModel = null;
	/**
	 * The view id "0" makes Save As unavailable at construction. doTheSave sets it to "0" for a
	 * save as and also replaces null with it; origViewId keeps the constructor value so a failed
	 * save as can return to it.
	 */
	public String viewId = null;
	public String origViewId = null;
	String catagory = null;
	String publicId = null;
	String viewType  = null;

	
	/**
	 * Save and Save As each have their own enable object. These objects receive the checkbox
	 * condition (setFromCheckBox), the name condition (setFromName) and availability
	 * (setIsAvailable), and decide whether the button is enabled.
	 */
	ButtonEnableObject buttonEnableAdapter;
	ButtonEnableObject saveAsbuttonEnableAdapter;

	TextAdapter nameListener = new TextAdapter();
	TextLengthListener textLengthAdapter = new TextLengthListener();

	/**
	 * Added to the south of buttonPanel while a save is in progress, and taken off again by
	 * removeSaveMessage.
	 */
	TextDude  saveMessagePanel = new TextDude();
	/**
	 * A single instance is added as a window listener to every criteria dialog created in
	 * createGroup.
	 */
	WindowCloser hotDialogXAdapter  = new WindowCloser();
	MessageDialog invalidNameErrorMessage;
	/**
	 * Set at the start of every valid Save or Save As click. doTheSave and setSaveStatus read it
	 * to choose between the save path and the save-as path.
	 */
	public boolean wasSavedAs = false;
	SaveAsPopUp  saPo =  null;

	/**
	 * Set by SetDisableSaveButton. SaveListener applies it again after restoring component states
	 * on a cancelled save as.
	 */
	boolean disableSaveButton = false;  // turn the 'save' button off no matter what ...
	/**
	 * These are static, so all instances share them. PortPanel.getPreferredSize writes the last
	 * actual height of the top and bottom panels here, and each new PortPanel resets both to 0.
	 */
	static int actTopH = 0;
	static int actBotH = 0;

	String language;

	/** Builds the filter wizard panel from the given data model.
	 *  @param pFrame the Frame that owns this panel
	 *  @param dataModel the TreeModel which will be used to build the UI
	 */
	public FilterWizardUI1(Frame pFrame, WbemApplet app, TreeModel dataModel, String viewId, String catagory, String publicId, String viewType) {
		// The construction order matters: the fields and buttons come first, then the enable
		// objects and listeners, then buildUI, which fills the vectors and titles, then the group
		// panels and layout that read them.
		parentFrame = pFrame;
		this.dataModel = dataModel;
		this.viewId = viewId;
		this.origViewId = viewId;
		this.catagory = catagory;
		this.publicId = publicId;
		this.viewType = viewType;
		this.app = app;
		this.setLayout(new BorderLayout());
		
		language = WbemApplet.getLanguage();
		inclusionPanel = new TopPanel();
		exclusionPanel = new TopPanel();
		saveButton = new JButton();
		// Save starts disabled and is always marked available here. Only a view id other than "0"
		// asks the enable object to enable it at once. viewId must not be null, since equals is
		// called on it.
		saveButton.setEnabled(false);
		saveButton.addActionListener(saveAdapter);
		buttonEnableAdapter = new ButtonEnableObject(saveButton);
			buttonEnableAdapter.setIsAvailable(true);
			if (!viewId.equals("0")) {
				buttonEnableAdapter.enableButton();
			}

		saveAsButton = new JButton();
		saveAsButton.setEnabled(false);
		saveAsButton.addActionListener(saveAdapter);
		saveAsbuttonEnableAdapter = new ButtonEnableObject(saveAsButton);
		// For a view id of "0", Save As is marked unavailable. The name and checkbox conditions
		// alone then cannot enable it.
		if (!viewId.equals("0")) {
			saveAsbuttonEnableAdapter.setIsAvailable(true);
			saveAsbuttonEnableAdapter.enableButton();
		} else {
			saveAsbuttonEnableAdapter.setIsAvailable(false);
		}
		dialogOpenCloseAdapter = new DialogOpenCloseListener(app,  buttonEnableAdapter,  saveAsbuttonEnableAdapter);
		cancelButton = new JButton();
		cancelButton.addActionListener(cancelAdapter);
		// The bottom panel gets both enable objects, so changes it makes to a sentence can also
		// affect the buttons.
		bottomPanel = new BottomPanel(language);
		bottomPanel.setSaveButtonAdapter(buttonEnableAdapter);
		bottomPanel.setSaveAsButtonAdapter(saveAsbuttonEnableAdapter);
		filterNameField = new JTextField();
		filterNameField.getDocument().addDocumentListener(nameListener);
		filterNameField.addKeyListener(textLengthAdapter);
		filterNameField.setColumns(10);
		filterLabel = new JLabel();
		descriptionLabel = new JLabel();
		
		// buildUI needs the buttons, bottomPanel and filterNameField to exist, because it labels
		// them and registers view types. It fills inclusionVector, exclusionVector, bottomTitle
		// and bottomExclusionTitle, which the calls below read.
		buildUI(dataModel);
		
		// Each TopPanel builds its checkboxes from the vector buildUI filled and attaches its
		// group's listener. The listener later finds a box's CheckboxObject by the box's text.
		inclusionPanel.buildUI(inclusionVector, eventAdapter);
		exclusionPanel.buildUI(exclusionVector, exclusionAdapter);
		bottomPanel.setInclusionString(bottomTitle);
		bottomPanel.setExclusionString(bottomExclusionTitle);
		// The titles are set before initializeBottomPanel, and the sentences of boxes already
		// ticked in the model were added during buildUI.
		bottomPanel.initializeBottomPanel();
		detailsSp.setViewportView(bottomPanel);
		detailsSp.setBackground(Color.white);
		detailsSp.getVerticalScrollBar().setUnitIncrement(15);
		inclusionSp.setViewportView(inclusionPanel);
		inclusionSp.setBackground(Color.white);
		inclusionSp.getVerticalScrollBar().setUnitIncrement(15);
		exclusionSp.setViewportView(exclusionPanel);
		exclusionSp.setBackground(Color.white);
		exclusionSp.getVerticalScrollBar().setUnitIncrement(15);

		nameFillInPanel.setLayout(new BorderLayout());
		nameFillInPanel.add(nameTextArea, "West");
		nameFillInPanel.add(filterNameField, "Center");
		namePanel.setLayout(new BorderLayout());
		namePanel.add(nameFillInPanel, "South");
		filterLabelPan.setLayout(new BorderLayout());
		filterLabelPan.add(namePanel, "Center");
		filterLabelPan.add(buff3, "South");

		bPan.add(saveButton);
		bPan.add(saveAsButton);
		bPan.add(cancelButton);
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.add(bPan, "North");
		

		// Tab index 0 is inclusion and index 1 is exclusion, which follows the order of these
		// addTab calls.
		tabPane.addTab(inclusionString, inclusionSp);
		tabPane.addTab(exclusionString, exclusionSp);
		
		tabPane.setBackgroundAt(0, Color.lightGray);
		tabPane.setBackgroundAt(1, Color.lightGray);
		((ColoredTabbedPaneUI)tabPane.getUI()).setSelectedTabBackground(new Color(204, 204, 255));
		tabPane.revalidate();
		tabPane.repaint();
		// The selected tab colour is set again on every tab switch, followed by a revalidate and
		// repaint, so the highlight follows the new selection.
		tabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				((ColoredTabbedPaneUI)tabPane.getUI()).setSelectedTabBackground(new Color(204, 204, 255));
				tabPane.revalidate();
				tabPane.repaint();
			}
		});
		

		criteriaSelectionPanel.setLayout(new BorderLayout());
		criteriaSelectionPanel.add(criteriaTextArea, "North");
		criteriaSelectionPanel.add(tabPane, "Center");


		topViewport.setLayout(new BorderLayout());
		topViewport.add(filterLabelPan, "North");
		topViewport.add(criteriaSelectionPanel, "Center");
		topViewport.add(buff, "South");

		bottomViewport.setLayout(new BorderLayout());
		bottomViewport.add(descriptionTextArea, "North");
		bottomViewport.add(detailsSp, "Center");

			this.add(topViewport, "North");
			this.add(bottomViewport, "Center");
			this.add(buttonPanel, "South");

			invalidate();
			validate();

	}
	
	public FilterWizardUI1 getTheFilterWizard() {
		return this;
	}
	
	// revalidate all children
	public void validateAll() {
		// Invalidates and validates each direct child of this panel, then the three spacer panels,
		// and repaints once at the end.
		int numChildren = this.getComponentCount();
		for (int i= 0; i < numChildren; i++) {
			this.getComponent(i).invalidate();
			this.getComponent(i).validate();
		}
		buff.invalidate();
		buff.validate();
		buff2.invalidate();
		buff2.validate();
		buff3.invalidate();
		buff3.validate();
		this.repaint();
	}


	/**
	 * remove the "saving ..." display message
	 */
	public void removeSaveMessage() {
		// Undoes the buttonPanel.add done in SaveListener. It is called when a save as is
		// cancelled.
		buttonPanel.remove(saveMessagePanel);
		this.invalidate();
		this.validate();
		
	}

	 /**
	  * Tears the panel down. First it destroys the criteria dialog of every sentence in both
	  * groups, then the child panels, and then it drops references and button listeners. Nothing
	  * else on this instance should be called afterwards, because most fields are null.
	  */
	 public	 void destroy() {
		try {
		// Cleaning the dialogs has its own catch block, so an exception in one sentence stops
		// dialog cleanup but still lets the rest of the teardown run.
		try {
			if (descriptionHash != null) {
				 Enumeration e = descriptionHash.elements();
				 Sentence theSentence;
				 CriteriaDataObject cDO;
				 while (e.hasMoreElements()) {
					 theSentence =  (Sentence) 	e.nextElement();
					cDO = theSentence.getSelectedDataObject();
					if (cDO != null) {
					if  (cDO.getHotDialog() != null) {
						cDO.getHotDialog().destroy();
					}
				}
					else 
						System.out.println("The CDO was null ".concat(String.valueOf(theSentence)));
				}
			}
			if (exclusionDescriptionHash != null) {
				Enumeration e = exclusionDescriptionHash.elements();
				Sentence theSentence;
				CriteriaDataObject cDO;
				while (e.hasMoreElements()) {
					 theSentence =  (Sentence) 	e.nextElement();
					cDO = theSentence.getSelectedDataObject();
					if (cDO != null) {
						if  (cDO.getHotDialog() != null) {
							cDO.getHotDialog().destroy();
						}
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("ERROR cleaning descr hash ".concat(String.valueOf(ex)));
			ex.printStackTrace();
		}
			// The invalid-name dialog is a separate window created in buildUI, so it is disposed
			// of here.
			if (invalidNameErrorMessage !=null) {
				invalidNameErrorMessage.dispose();
				invalidNameErrorMessage = null;
			}

			if (bottomPanel != null) {
				 bottomPanel.destroy();
			}
			bottomPanel = null;
			if  (inclusionPanel != null) {
			inclusionPanel.destroy();
			}
		 inclusionPanel = null;;
		 if (exclusionPanel != null) {
		 exclusionPanel.destroy();
		 }
		 exclusionPanel=  null;
		 criteriaSelectionPanel = null;

		app= null;
		parentFrame = null;;
		dataModel=  null;;
		viewId = null;
		catagory = null;
		publicId = null;
		viewType = null;
		 descriptionHash = null;;
		exclusionDescriptionHash = null;;
		 inclusionVector = null;;
		exclusionVector = null;;;
		selectedIncludeCheckboxVector = null;
		selectedExcludeCheckboxVector = null;
		// Clearing the viewport views detaches the group and detail panels from their scroll panes
		// before the references are dropped.
		if (inclusionSp != null) {
			inclusionSp.setViewportView(null);
		}
		inclusionSp = null;
		if (exclusionSp != null) {
			exclusionSp.setViewportView(null);
		}
		exclusionSp = null;
		if (detailsSp != null) {
			detailsSp.setViewportView(null);
		}
		detailsSp = null;
		if (saveButton != null && saveAdapter != null) {
			saveButton.removeActionListener(saveAdapter);
		}
		if (saveAsButton != null && saveAdapter != null) {
			saveAsButton.removeActionListener(saveAdapter);
		}
		if (cancelButton != null && cancelAdapter != null) {
			cancelButton.removeActionListener(cancelAdapter);
		}
		topViewport = null;
		bottomViewport = null;
		tabPane = null;
		hotDialogXAdapter  = null;
		bPan = null;
		filterLabelPan = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Called whether or not the teardown above threw, since both exceptions are caught before
		// this line.
		super.destroy();
	 }

	public  boolean  getWasSavedAs() {
		return wasSavedAs;
	}
	
	public void setParentFrame(Frame f) {
		parentFrame = f;
	}
	public void setDataModel(TreeModel tm) {
		dataModel = tm;
	}
	/**
	 * Marking the Save enable object unavailable keeps Save off whatever the name and checkbox
	 * conditions are.
	 */
	public void SetDisableSaveButton() {
		this.disableSaveButton= true;
		buttonEnableAdapter.setIsAvailable(false);
	}

	/** creates the FilterBuilder that is sent along with a save
	 *  @return FilterBuilder a new FilterBuilder
	 */
	
	public FilterBuilder getFilterBuilder() {
		// Returns a new FilterBuilder that this method does not fill. The criteria data reaches
		// the save through the InstanceDefinitionObjects built in doTheSave. Each lookup requires
		// every ticked box's string to be present in its group's hash.
		Vector includeVector = new Vector(1);
		Vector excludeVector = new Vector(1);

		FilterBuilder filterBuilder;
		Vector  attributeVector = new Vector(10);
			filterBuilder = new FilterBuilder();

			int s = selectedIncludeCheckboxVector.size();
			int s2 = 0;
			CheckboxObject cbObj;
			Sentence sent;
			for (int i= 0; i< s; i++) {
				cbObj = (CheckboxObject) 				selectedIncludeCheckboxVector.elementAt(i);
				// get the corresponding sentence instance
				sent = (Sentence) descriptionHash.get(cbObj.getCheckboxString());
				sent.getSelectedDataObject();
			}
			s2 = selectedExcludeCheckboxVector.size();
			for (int i= 0; i< s2; i++) {
				cbObj = (CheckboxObject)				selectedExcludeCheckboxVector.elementAt(i);
				// get the corresponding sentence instance
				sent = (Sentence) 	exclusionDescriptionHash.get(cbObj.getCheckboxString());
				sent.getSelectedDataObject();
			}

			return filterBuilder;
		}

		/**
		 * Reads the tree in a fixed shape. The root's user object is the filter name, and its
		 * children in order are a UIBundle, a Vector of ViewTypeObject, the inclusion node and the
		 * exclusion node. Each criterion node's user object is a CheckboxObject, and its four
		 * children are, in order, the Sentence, the dialog class name, the instruction text and
		 * the error text.
		 */
		public void buildUI(TreeModel dataModel) {
			Enumeration childEnum = null;
			String checkboxString = null;
			Sentence sentence = null;
			String hotDialogClassName = null;
			DefaultMutableTreeNode tagNode = null;
			String instructionString = null;
			String errorString = null;

			DefaultMutableTreeNode root=(DefaultMutableTreeNode) dataModel.getRoot();
			filterNameString=(String) root.getUserObject();
			// A separate copy, so later edits to filterNameString from the name field leave the
			// original value untouched.
			origFilterNameString = new String(filterNameString);

			DefaultMutableTreeNode currNode = (DefaultMutableTreeNode) root.getFirstChild();
			UIBundle myBundle = (UIBundle)currNode.getUserObject();

			saveString = myBundle.getString("FilterStrings_StaticStrings_saveString");
			saveAsString = "Save As";
			saveAsString = myBundle.getString("FilterStrings_StaticStrings_saveAsString");
			cancelString = myBundle.getString("FilterStrings_StaticStrings_cancelString");
			filterString = myBundle.getString("FilterStrings_StaticStrings_filterString");			inclusionString = myBundle.getString("FilterStrings_StaticStrings_inclusionString");
			exclusionString = myBundle.getString("FilterStrings_StaticStrings_exclusionString");
			descriptionString = myBundle.getString("FilterStrings_StaticStrings_descrString");
			bottomTitle = myBundle.getString("FilterStrings_StaticStrings_includeString");
			bottomExclusionTitle = myBundle.getString("FilterStrings_StaticStrings_excludeString");
			// The query name title comes from msgFilterDisplayer for the current language, not
			// from the bundle in the tree.
			queryNameString = msgFilterDisplayer.getString(msgFilterDisplayer.FILTERWIZARDUI_QUERYNAME, language);
			queryConfigTitle = myBundle.getString("FilterStrings_StaticStrings_dialogTitle");
			criteriaTitleString = queryConfigTitle;

			// View types are registered with the bottom panel here, before the criteria loops
			// below add sentences under their view types.
			currNode = (DefaultMutableTreeNode) root.getChildAfter(currNode);
			Vector viewTypeVector = (Vector) currNode.getUserObject();
			for (int i = 0; i < viewTypeVector.size(); i++ ) {
				ViewTypeObject vtObj = (ViewTypeObject) viewTypeVector.elementAt(i);
				Integer viewType = vtObj.getViewType();
				String viewTitleName = vtObj.getViewTypeTitle();
				bottomPanel.registerViewType(viewType, viewTitleName);
			}

			// inclusion criteria
			currNode=(DefaultMutableTreeNode) root.getChildAfter(currNode);
			// tagNode remembers the inclusion group node. currNode is reused to walk each
			// criterion's children, and the exclusion group is then found as the root child after
			// tagNode.
			childEnum = currNode.children();
			tagNode = currNode;
			while (childEnum.hasMoreElements()) {
				currNode = (DefaultMutableTreeNode) childEnum.nextElement();
				CheckboxObject cBoxObject = (CheckboxObject)currNode.getUserObject();
				checkboxString=cBoxObject.getCheckboxString();

				// Steps through the four children by sibling order, so a criterion with fewer than
				// four children would cause a failure on a null node.
				currNode= (DefaultMutableTreeNode) currNode.getFirstChild();
				sentence=(Sentence)currNode.getUserObject();

				currNode=currNode.getNextSibling();
				hotDialogClassName=(String)currNode.getUserObject();

				currNode = currNode.getNextSibling();
				instructionString = (String)currNode.getUserObject();
				currNode = currNode.getNextSibling();
				errorString = (String)currNode.getUserObject();

				createGroup(cBoxObject,sentence,hotDialogClassName, instructionString, errorString, INCLUDE);

				// Boxes already ticked in the model are recorded directly, without the item
				// listener. With two of three inclusion boxes ticked, the selected vector starts
				// with those two and the bottom panel shows their sentences.
				if (cBoxObject.getCheckState()) {

					selectedIncludeCheckboxVector.addElement(cBoxObject);
					bottomPanel.addInitialInclusionSentence(sentence, cBoxObject.getViewType());
				}
			}

			// exclusion criteria
			currNode = (DefaultMutableTreeNode) root.getChildAfter(tagNode);
			// Follows the same per-criterion layout as the inclusion loop, but fills the exclusion
			// vector, hash and sentences.
			childEnum = currNode.children();
			tagNode = currNode;
			while (childEnum.hasMoreElements()) {
				currNode = (DefaultMutableTreeNode) childEnum.nextElement();
				CheckboxObject cBoxObject = (CheckboxObject)currNode.getUserObject();
				checkboxString=cBoxObject.getCheckboxString();

				currNode= (DefaultMutableTreeNode) currNode.getFirstChild();
				sentence=(Sentence)currNode.getUserObject();

				currNode=currNode.getNextSibling();
				hotDialogClassName=(String)currNode.getUserObject();
				currNode = currNode.getNextSibling();
				instructionString = (String)currNode.getUserObject();
				currNode = currNode.getNextSibling();
				errorString = (String)currNode.getUserObject();

				createGroup(cBoxObject,sentence,hotDialogClassName, instructionString, errorString, EXCLUDE);
				if (cBoxObject.getCheckState()) {
					selectedExcludeCheckboxVector.addElement(cBoxObject);
					bottomPanel.addInitialExclusionSentence(sentence, cBoxObject.getViewType());
				}
			}


			saveButton.setLabel(saveString);
			saveAsButton.setLabel(saveAsString);
			cancelButton.setLabel(cancelString);
			filterNameField.setText(filterNameString);
			filterLabel.setText(filterString);
			descriptionLabel.setText(descriptionString);
			descriptionLabel.setFont(MapleFonts.titleFont());


			TitledBorder titleBorder = new TitledBorder( BorderFactory.createEtchedBorder(), queryNameString);
			titleBorder.setTitleFont(MapleFonts.controlFont());
			namePanel.setBorder(titleBorder);
			nameTextArea.setText(msgFilterDisplayer.getString(msgFilterDisplayer.FILTERWIZARDUI_NAME, language));
			nameTextArea.invalidate();
			nameTextArea.validate();
			namePanel.invalidate();
			namePanel.validate();

			 titleBorder = new TitledBorder( BorderFactory.createEtchedBorder(), criteriaTitleString);
			titleBorder.setTitleFont(MapleFonts.controlFont());
			criteriaSelectionPanel.setBorder(titleBorder);
			criteriaTextArea.setText(msgFilterDisplayer.getString(msgFilterDisplayer.FILTERWIZARDUI_DESC, language));

			 titleBorder = new TitledBorder( BorderFactory.createEtchedBorder(), descriptionString);
			titleBorder.setTitleFont(MapleFonts.controlFont());
			bottomViewport.setBorder(titleBorder);
			descriptionTextArea.setText(msgFilterDisplayer.getString(msgFilterDisplayer.FILTERWIZARDUI_DESC, language));

			saveMessagePanel.setText(msgFilterDisplayer.getString(msgFilterDisplayer.FILTERWIZARDUI_WAIT, language));

			// the dialog shown for an invalid filter name
			Vector invalidNameDataObject = new Vector(4);
			// MessageDialog receives four elements in this order: the button text, the heading, a
			// message made of the first part plus the comma-separated list of invalid characters
			// plus the second part, and a number.
			invalidNameDataObject.addElement("OK");
			invalidNameDataObject.addElement(msgFilterDisplayer.getString(msgFilterDisplayer.FILTERWIZARDUI_INVALID_Q, language));
			invalidNameDataObject.addElement(							String.valueOf(String.valueOf(msgFilterDisplayer.getString(msgFilterDisplayer.FILTERWIZARDUI_ANOTHER_Q1, language)).concat(							String.valueOf(InvalidCharCheck.getInvalidCharsNonHtmlCommaList()))).concat(							String.valueOf(msgFilterDisplayer.getString(msgFilterDisplayer.FILTERWIZARDUI_ANOTHER_Q2, language))));
			invalidNameDataObject.addElement(new Integer(250));
			invalidNameErrorMessage = new MessageDialog(parentFrame, invalidNameDataObject);

			this.invalidate();
			this.validate();

			}


		public void createGroup(CheckboxObject cBoxObject, Sentence theSentence, String hotDialogClassName, String instructionString, String errorString, int clusionNum) {
				// A class name of the string "null", or any reflection failure, gives a null
				// dialog. The criterion then still gets a checkbox and a data object but no
				// dialog.
				HotDialog hotFrame = instantiateHotDialog(hotDialogClassName);

				if (hotFrame instanceof CriteriaDialog) {
					((CriteriaDialog) hotFrame).setText(instructionString, cBoxObject.getCheckboxString(), errorString);
				}

				// The adapter links this sentence to the bottom panel. It is stored on the
				// criteria data object, not on the dialog.
				PopTopAdapter popTopAdapter = new PopTopAdapter();
				popTopAdapter.setTargetSentence(theSentence);
				popTopAdapter.setTargetBottom(bottomPanel);

				// gottenData starts false for each new data object, whether or not a dialog
				// exists.
				CriteriaDataObject cDO = theSentence.createCriteriaDataObject();
				if (cDO != null) {
					cDO.setPopTopAdapter(popTopAdapter);
					cDO.setHotDialog(hotFrame);
					cDO.setGottenData(false);
				}
				if (hotFrame != null) {
					hotFrame.setTitle(queryConfigTitle);
					hotFrame.setCriteriaDataObject(cDO);
					// attach the dialog to the sentence's hot link
					HotLink theHotLink = theSentence.getHotLink();
					// When the dialog exists, the sentence's hot link is expected to be non-null.
					// The link opens the dialog with parentFrame as its container.
					theHotLink.setHotFrame(hotFrame);
					theHotLink.setParentContainer(parentFrame);
					hotFrame.addOpenCloseListener(dialogOpenCloseAdapter);
					hotFrame.addWindowListener(hotDialogXAdapter);
				}
				// Every criterion is recorded in its group's vector and hash, including those
				// without a dialog.
				addItem(cBoxObject, theSentence, clusionNum);

		}

		public void addItem(CheckboxObject cBoxObject, Object sentence, int clusionNum) {
			if (clusionNum == INCLUDE)  {
				// The checkbox string is both the hash key and the key getCheckboxObject matches
				// on.
				inclusionVector.addElement(cBoxObject);
				descriptionHash.put(cBoxObject.getCheckboxString(), sentence);
			} else {
				exclusionVector.addElement(cBoxObject);
				exclusionDescriptionHash.put(cBoxObject.getCheckboxString(), sentence);
			}
		}


		public CheckboxObject getCheckboxObject (Vector theVector, String key) {
			CheckboxObject cbObj = null;
			boolean done = false;
			int i = 0;
			int size = theVector.size();
			// A linear search that returns the first CheckboxObject whose string equals key, or
			// null when none matches. Searching for "Disk" in [CPU, Disk] stops at index 1 and
			// returns the Disk object.
			while (!done) {
				if (i >= size) {
					done = true;
					cbObj = null;
				} else {
					cbObj = (CheckboxObject) theVector.elementAt(i);
					if (key.equals(cbObj.getCheckboxString())) {
						done = true;
					} else {
						i++;
					}
				}
			}
			return cbObj;
		}

		// creates the dialog through its single java.awt.Frame constructor
		public HotDialog instantiateHotDialog(String className) {
			// Checks the literal text "null", not a null reference. A null className would throw
			// before the try block.
			if (className.equals("null")) {
				return null;
			}
			try {
				boolean thisOne = false;
				int i = 0;
				// Any failure is caught below and gives null after a console message: the class
				// not loading, no constructor matching the loop, or the constructor throwing.
				Class c = Class.forName(className);
				int lang = 0;
				Constructor[] constrArray = c.getConstructors();
				// Skips constructors with more than one parameter and stops at the first one whose
				// single parameter is java.awt.Frame. If the loop ends without a match, i equals
				// the array length and the newInstance call below fails.
				while (thisOne == false && i < constrArray.length) {
					Class[] paramClassArray = constrArray[i].getParameterTypes();
					if (paramClassArray.length > 1)
						i++;
					else if (paramClassArray[0].getName().equals("java.awt.Frame")) {
						thisOne = true;
					} else {
						i++;
					}
				}
				// lang is always 0 here, so a single argument, parentFrame, is passed.
				Object[] paramArray;
				if (lang == 0)
					paramArray = new Object[1];
				else
					paramArray = new Object[2];
				paramArray[0] = parentFrame;
				if (lang == 1)
					paramArray[1] = language;
				return (HotDialog) constrArray[i].newInstance(paramArray);
			} catch (Throwable e) {
				System.out.println(String.valueOf(String.valueOf("No class def found for '".concat(String.valueOf(className))).concat("' in FilterWizardUI1.instantiateHotDialog()")));
				return null;
			}

		}

	/*
	***********************************************
		Retrieve the buttons so that they 
		can work with the listeners
	***********************************************
	*/

		public Insets getInsets() {
			// Gives every edge a fixed 5-pixel margin, whatever border is set.
			return new Insets(5, 5, 5, 5);
		}

		public JButton getSaveButton() {
			return saveButton;
		}

		public JButton getSaveAsButton() {
			return saveAsButton;
		}

		public JButton getCancelButton() {
			return cancelButton;
		}

		public String getFilterName() {
			return filterNameField.getText();
		}

		public BottomPanel getBottomPanel() {
			return bottomPanel;
		}

		/**
		 * Enables all three buttons directly, without going through the enable objects. Removing
		 * nameListener before adding it again keeps it registered only once on the name document.
		 */
		public void reEnablePanel() {
			saveButton.setEnabled(true);
			saveAsButton.setEnabled(true);
			cancelButton.setEnabled(true);
			filterNameField.getDocument().removeDocumentListener(nameListener);
			filterNameField.getDocument().addDocumentListener(nameListener);
		}

	/*
	***********************************************************
		Listeners
	***********************************************************
	*/

		class  ColoredTabbedPaneUI extends MetalTabbedPaneUI {
			/**
			 * selectColor is the protected field the Metal tabbed pane UI paints the selected tab
			 * with. A repaint is needed to show a new value.
			 */
			public void setSelectedTabBackground(Color color) {
				selectColor = color;
			}
			// paints no focus rectangle
			protected void paintFocusIndicator(Graphics g,
																			int tabPlacement,
																			Rectangle[] rects,
																			int tabIndex,
																			Rectangle iconRect,
																			Rectangle textRect,
																			boolean isSelected) {

			}
		}

	/**
	 * Keeps the inclusion selection, the bottom panel and the button conditions in step with the
	 * inclusion checkboxes. The box's text must equal a CheckboxObject string, otherwise cbObj is
	 * null and the listener throws.
	 */
	public class CheckBoxListener implements ItemListener {
		/**
		 * This is listening to the inclusion checkboxes
		 */

		public void itemStateChanged(ItemEvent iE) {
			// On a tick, the box is marked checked, recorded as selected and its sentence is
			// shown; both buttons then get the checkbox condition. On an untick, the sentence is
			// reset before it is removed from the bottom panel.
			JCheckBox cb = (JCheckBox)iE.getItem ();
			String key = cb.getText();
			CheckboxObject cbObj = getCheckboxObject(inclusionVector, key);
			int state = iE.getStateChange();
			if (state == ItemEvent.SELECTED) {
				cbObj.setCheckState(true);
				selectedIncludeCheckboxVector.addElement(cbObj);
				getBottomPanel().addInclusionSentence((Sentence)descriptionHash.get(key), cbObj.getViewType());
				detailsSp.doLayout();
				detailsSp.invalidate();
				detailsSp.validate();
				buttonEnableAdapter.setFromCheckBox(true);
				saveAsbuttonEnableAdapter.setFromCheckBox(true);
			} else {
				cbObj.setCheckState(false);
				selectedIncludeCheckboxVector.removeElement(cbObj);
				Sentence sent = (Sentence)descriptionHash.get(key);
				sent.reset();
				getBottomPanel().removeInclusionSentence(sent, cbObj.getViewType());
				detailsSp.doLayout();
				detailsSp.invalidate();
				detailsSp.validate();
				
				// nothing selected at all: the buttons lose the checkbox condition
				int s = selectedIncludeCheckboxVector.size();
				// Both groups are counted. With one inclusion and one exclusion box ticked,
				// unticking the inclusion box leaves s2 at 1, so the buttons keep the checkbox
				// condition.
				int s2 = selectedExcludeCheckboxVector.size();
				if ((s == 0) &&(s2 == 0)) {

					buttonEnableAdapter.setFromCheckBox(false);
					saveAsbuttonEnableAdapter.setFromCheckBox(false);
				}
			}
		}
	}

	/**
	 * listener for an exclusion check box click
	 */
	public class CheckBoxListener2 implements ItemListener {
		/**
		 * The exclusion counterpart of CheckBoxListener. It looks up the exclusion vector and hash
		 * and calls the exclusion methods of the bottom panel, while clearing the condition only
		 * when neither group has a ticked box.
		 */
		public void itemStateChanged(ItemEvent iE) {
			JCheckBox cb = (JCheckBox)iE.getItem ();
			String key = cb.getText();
			CheckboxObject cbObj = getCheckboxObject(exclusionVector, key);
			int state = iE.getStateChange();
			if (state == ItemEvent.SELECTED) {
				cbObj.setCheckState(true);
				selectedExcludeCheckboxVector.addElement(cbObj);
				getBottomPanel().addExclusionSentence((Sentence)exclusionDescriptionHash.get(key), cbObj.getViewType());
				detailsSp.doLayout();
				detailsSp.invalidate();
				detailsSp.validate();
				buttonEnableAdapter.setFromCheckBox(true);
				saveAsbuttonEnableAdapter.setFromCheckBox(true);
			} else {
				cbObj.setCheckState(false);
				selectedExcludeCheckboxVector.removeElement(cbObj);
				Sentence sent = (Sentence)exclusionDescriptionHash.get(key);
				sent.reset();
				getBottomPanel().removeExclusionSentence(sent, cbObj.getViewType());
				detailsSp.doLayout();
				detailsSp.invalidate();
				detailsSp.validate();
				int s = selectedIncludeCheckboxVector.size();
				int s2 = selectedExcludeCheckboxVector.size();
				if ((s == 0) &&(s2 == 0)) {
					buttonEnableAdapter.setFromCheckBox(false);
					saveAsbuttonEnableAdapter.setFromCheckBox(false);
				}
			}
		}
	}

	/**
	 * Handles both the Save and the Save As button.
	 */
	public class  SaveListener  implements  ActionListener {
		/**
		 * @param aE action event
		 */
		public void actionPerformed(ActionEvent aE)  {

			// The saved component states are restored only on the early exits: an invalid name or
			// a cancelled save as. On the Save path, setSaveStatus re-enables everything if the
			// save fails.
			java.util.Vector compStates = WbemApplet.saveAndDisableAll(app);
			if (app instanceof OperationalConfigApplet) {
				((OperationalConfigApplet) app).setQueryWizardCancel(false); // not a cancel
			}
			filterNameString = filterNameField.getText().trim();
			if  (InvalidCharCheck.checkString(filterNameString)) {
				buttonPanel.add (saveMessagePanel, "South");
				invalidate();
				validate();

				// this is to evidence if it was a save as or a save
				wasSavedAs = false;
				// Save As needs the button's screen position, so it is only used while the button
				// is showing.
				if (aE.getSource() == saveAsButton) {
					Vector dataVector = new Vector(5);
					Point p = saveAsButton.getLocationOnScreen();

						wasSavedAs = true;
						// The popup gets this panel as its saver, along with both the original and
						// the edited name. It is kept in saPo so setSaveStatus can hide it after a
						// successful save as.
						SaveAsPopUp  sa =  new SaveAsPopUp(getTheFilterWizard(), parentFrame, SaveAsPopUp.QUERY_EDITOR, p, origFilterNameString, filterNameString);
						setSaveAsPopup(sa);
						sa.setupDisplay();

						// The OK state is read right after setupDisplay returns. On cancel, the
						// wait message and component states are undone, and wasSavedAs stays true.
						if (sa.getOKState() == false) {
							removeSaveMessage();
							WbemApplet.restoreAll (app, compStates);
							if (disableSaveButton ) buttonEnableAdapter.setIsAvailable(false);
							return;
						}
				} else {
					// A plain save passes the trimmed name. doTheSave uses that name and keeps the
					// current view id.
					doTheSave(filterNameString);
				}

			} else {
					// show the invalid name dialog
					Point p = getLocationOnScreen();
					// The error dialog is placed 100 pixels right and 90 pixels down from this
					// panel's screen position. No wait message was added on this branch.
					invalidNameErrorMessage.setLocation(p.x+100, p.y+90);
					invalidNameErrorMessage.setVisible(true);
					WbemApplet.restoreAll (app, compStates);
			}
		}
	}

	/**
	 * Cancel disables the whole applet before finishReturn, so nothing can be clicked while it
	 * leaves.
	 */
	public class CancelListener implements ActionListener {
		public void actionPerformed(ActionEvent aE) {
			WbemApplet.setAllEnabled (false, app);
			if (app instanceof OperationalConfigApplet) {
				((OperationalConfigApplet) app).setQueryWizardCancel(true);
			}
			app.finishReturn();
			}
	}

	/*
	***************************************************************
		Filter name listener
	***************************************************************
	*/


	public class TextAdapter implements DocumentListener {
		/**
		 * Attribute changes do not affect the name, so changedUpdate does nothing.
		 */
		public void changedUpdate(DocumentEvent dE) {
		}
		/**
		 * Typing only spaces into an empty field trims to "" and leaves both conditions unchanged.
		 * A non-blank name always gives Save the name condition, while Save As gets it only when
		 * both the original name and the view id are set.
		 */
		public void insertUpdate(DocumentEvent dE) {
			filterNameString = filterNameField.getText().trim();
			if (!filterNameString.equals("")) {
				if (origFilterNameString != null &&  viewId != null) {
					buttonEnableAdapter.setFromName(true);
					saveAsbuttonEnableAdapter.setFromName(true);
				} else {
					buttonEnableAdapter.setFromName(true);
					saveAsbuttonEnableAdapter.setFromName(false);
				}
			}

		}
		public void removeUpdate(DocumentEvent dE) {
			// an empty (or blank) name disables both buttons
			Document doc = dE.getDocument();

			// An empty document skips the trim. A field left holding only spaces is treated as
			// empty.
			if (doc.getLength() == 0) {
				buttonEnableAdapter.setFromName(false);
				saveAsbuttonEnableAdapter.setFromName(false);
			} else {
				filterNameString = filterNameField.getText().trim();
				if (filterNameString.equals("")) {
					buttonEnableAdapter.setFromName(false);
					saveAsbuttonEnableAdapter.setFromName(false);

				} else {
					if (origFilterNameString != null  &&  viewId != null) {
						buttonEnableAdapter.setFromName(true);
						saveAsbuttonEnableAdapter.setFromName(true);
					} else {
						buttonEnableAdapter.setFromName(true);
						saveAsbuttonEnableAdapter.setFromName(false);
					}
				}
			}
		}
	}

	/**
	 * close the hotdialog window
	 */
	class WindowCloser extends WindowAdapter {
		/**
		 * Closing a criteria dialog by its window button is handled as a cancel of that dialog.
		 */
		public void windowClosing(WindowEvent wE) {
			HotDialog theHotDialog = (HotDialog) wE.getWindow();
			theHotDialog.closeCancel();
			theHotDialog.closeCriteriaDialogWindow();
		}
	}


	/**
	 * theFileName is used only on the save-as path. That path also sets the view id to "0", so the
	 * filter is sent as a new view.
	 */
	public void  doTheSave(String theFileName) {
		Vector returnVector;
		returnVector = new Vector(20);
		WbemApplet.setAllEnabled (false, app);
		if (getWasSavedAs()) {
			this.filterNameString = theFileName;
			viewId = "0";
		}
		// A null view id, for example after destroy, is sent as "0".
		FilterBuilder fBuilder = getFilterBuilder();
		if (viewId == null) viewId = "0";
		// The event vector is laid out as element 0, the FilterInfoObject, then the ticked
		// inclusion definitions (flag true), then the ticked exclusion definitions (flag false).
		// With two inclusion boxes and one exclusion box ticked, it has 4 elements.
		FilterInfoObject fIO = new FilterInfoObject(viewId, filterNameString, fBuilder, catagory, publicId, viewType);
		returnVector.addElement(fIO);
		for (int i= 0; i< selectedIncludeCheckboxVector.size(); i++) {
			CheckboxObject cbObj = (CheckboxObject)selectedIncludeCheckboxVector.elementAt(i);
			// get the corresponding sentence instance
			Sentence sent = (Sentence) descriptionHash.get(cbObj.getCheckboxString());
			InstanceDefinitionObject defObj = new InstanceDefinitionObject(filterNameString, cbObj.getCriteria_id(), true, sent.getSelectedDataObject());
			returnVector.addElement(defObj);
		}
		for (int i= 0; i< selectedExcludeCheckboxVector.size(); i++) {
			CheckboxObject cbObj = (CheckboxObject)	selectedExcludeCheckboxVector.elementAt(i);
			// get the corresponding sentence instance
			Sentence sent = (Sentence)	exclusionDescriptionHash.get(cbObj.getCheckboxString());
			InstanceDefinitionObject defObj = new InstanceDefinitionObject(filterNameString, cbObj.getCriteria_id(), false, sent.getSelectedDataObject());
			returnVector.addElement(defObj);
		}
		for (int i = 0; i < returnVector.size(); i ++) {
			Object o = returnVector.elementAt(i);		
		} 
			// The request is fired with the parent container as its source. The result comes back
			// through setSaveStatus.
			InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(getParent(), "compaq.Filter.FilterSaveRequest", returnVector));
					System.out.println("Firing save event from FilterWizardUI1");
	}



	/**
	 * Handles the result of a save request. On failure the applet is re-enabled; on success the
	 * wizard returns, to "viewworkspace" after a save as.
	 */
	public void setSaveStatus(boolean okState) {
		if (okState  == false) {
			WbemApplet.setAllEnabled (true, app);

			// doTheSave sets the view id to "0" for every save as, so a failed save as always
			// reaches this branch. A failed plain save of a view with id "0" instead makes Save As
			// unavailable.
			if (viewId.equals("0")) {
				if (getWasSavedAs() == false) {
				saveAsbuttonEnableAdapter.setIsAvailable(false);
				} else {
					// a failed save as goes back to the original view
					viewId = this.origViewId;
					filterNameString = this.origFilterNameString;
				}
			}
		} else {
			if (this.getWasSavedAs()) {

				// saPo is set in SaveListener before doTheSave can run on the save-as path.
				saPo.setVisible(false);
				app.finishReturn(2, "viewworkspace");
			} else {
				app.finishReturn();
			}
		}

	}
	/**
	 * Called by SaveListener for each new popup, replacing the previous one.
	 */
	public void setSaveAsPopup(SaveAsPopUp saPo) {
		this.saPo= saPo;
	}
	

	/**
	 * A panel whose preferred height the owner limits. It is used for the top and bottom sections
	 * of the wizard.
	 */
	static class PortPanel extends JPanel {
		final FilterWizardUI1 owner; 
		/**
		 * The initial values are replaced by the constructor arguments.
		 */
		int heightMin = 220, heightMax = 220, width = 300;
		boolean isTop = false;
		int maxPreferredSize = 0;
		public PortPanel(FilterWizardUI1 owner, boolean isTop, int minh, int maxh) {
			this.owner= owner;
			this.heightMin = minh; this.heightMax = maxh;
			this.isTop = isTop;
			// Resets the shared static heights each time a PortPanel is made, including for a
			// second wizard.
			actTopH = actBotH = 0;
		}
		/**
		 * Records the largest preferred height ever returned by the superclass, because the cap
		 * below compares against that value and not the current one.
		 */
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			if (d.height > maxPreferredSize) maxPreferredSize = d.height;
			if (isTop) {
				actTopH = this.getHeight();
			} else {
				actBotH = this.getHeight();
			}
			// only the top panel is limited by the applet height
			if (isTop) {
			// owner.app must be non-null, so this must not run after destroy.
			double appH = owner.app.getHeight();
			double availH = appH  -  200;
			// Caps the height at the applet height minus 200 whenever that is below the largest
			// height seen. With an applet height of 500 and a largest height of 450, available is
			// 300, so a current preferred height of 250 is raised to 300.
			if (availH < maxPreferredSize) {
				d.height = (int) availH;
			}
			// A height below the minimum becomes min+1. With an applet height of 350, available is
			// 150, so the top panel gets 201; a value above 999 is cut to 999.
			if (d.height < heightMin)
				d.height = heightMin + 1;

			if (d.height > heightMax)
				d.height = heightMax;
			}
			return d;
		}
	}

}
