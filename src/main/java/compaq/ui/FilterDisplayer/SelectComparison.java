package compaq.ui.FilterDisplayer;

import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.Utility.MapleFonts;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;

/**
 * This panel class represents the panel used to display and select
 * string comparison criteria.
 */

public abstract class SelectComparison extends WbemPanel {
	
	// Variables used for UI customization
	protected static ResourceBundle rb;
	protected static String RL_TEXT						= "";
	protected static String ADD_TEXT					= "";
	protected static String MODIFY_TEXT 				= "";
	protected static String REMOVE_TEXT 				= ""; 
	protected static String OK_TEXT 					= ""; 
	protected static String CANCEL_TEXT					= ""; 
	protected static String HELP_TEXT 					= "";
	protected static String CMD_ADD 					= "";
	protected static String CMD_REMOVE 					= "";
	protected static String CMD_OK 						= "";
	protected static String CMD_CANCEL 					= "";
	protected static String CMD_HELP 					= "";
 	protected static String CMD_CONTAINS    			= "";           
	protected static String CMD_STARTS    				= "";
	protected static String CMD_ENDS	 				= "";		
	protected static String CMD_EQUALS   			    = "";
	
	protected Color bColor				 				= Color.lightGray;

	// Protected variables
	protected DefaultListModel rdm;	
	protected JList rList;

	// Private variables 
	private WbemPanel containsPanel;
	private WbemPanel startsPanel;
	private WbemPanel endsPanel;
	private WbemPanel equalsPanel;
	private JRadioButton sjr1;
	private JRadioButton sjr2;
	private JRadioButton sjr3;
	private JRadioButton sjr4; 
	private JButton okButton;
	private JButton removeButton;
	private ButtonGroup ChoicePanel_tp;
	/**
	 * tpSelection holds 0 for Contains, 1 for Starts, 2 for Ends and 3 for Equals. It is also
	 * passed to getComparisonInstance() when adding.
	 */
	protected int tpSelection = BaseComparisonDataModel.CONTAINS_OPTION;
	TitledBorder myTitleBorder = null;

	
	public void setTitleLocalized( String title ) {
		// This has no effect until getTopPanel() has created the border. Setting the title does
		// not repaint the panel by itself.
		if( myTitleBorder!=null){
			myTitleBorder.setTitle(title);
		}

	}
	
	// Load String method that would provide UI specific English/Japanese 
	// strings to the panel UI.
	private void loadString() {
		// Japanese strings are used only when the applet language is exactly "ja". Any other value
		// falls back to US English.
		if (WbemApplet.getLanguage().equals("ja")) {
			rb = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.SelectComparison",Locale.JAPAN);
		} else {
			rb = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.SelectComparison",Locale.US);
		}
		RL_TEXT 						= rb.getString("RL_TEXT");
		ADD_TEXT 						= rb.getString("ADD_TEXT");
		MODIFY_TEXT 					= rb.getString("MODIFY_TEXT");
		REMOVE_TEXT 					= rb.getString("REMOVE_TEXT");
		OK_TEXT 						= rb.getString("OK_TEXT");
		CANCEL_TEXT 					= rb.getString("CANCEL_TEXT");
		HELP_TEXT 						= rb.getString("HELP_TEXT");
		CMD_ADD 						= rb.getString("CMD_ADD");
		CMD_REMOVE 						= rb.getString("CMD_REMOVE");
		CMD_OK 							= rb.getString("CMD_OK");
		CMD_CANCEL 						= rb.getString("CMD_CANCEL");
		CMD_HELP 						= rb.getString("CMD_HELP");
		CMD_CONTAINS    				= rb.getString("CMD_CONTAINS");
		CMD_STARTS    					= rb.getString("CMD_STARTS");
		CMD_ENDS	 					= rb.getString("CMD_ENDS");
		CMD_EQUALS    					= rb.getString("CMD_EQUALS");
	}

	// Constructor
	// @param criteria_title Title of the window. Usually would be the 
	// filter class name.
	public SelectComparison(String criteria_title) {
		// The CMD_ and _TEXT strings must be loaded before init() and setDefaultUI(), because
		// building the panels reads them for labels and action commands. They are static, so each
		// new instance reloads them for every instance.
		loadString();
		// init() runs inside the superclass constructor, before any subclass field initializers. A
		// value that init() stores in a subclass field with an initializer is overwritten once
		// this constructor returns.
		init();
		setDefaultUI(new String(criteria_title));
	}
	
	// Constructor
	// @param criteria_title Title of the window. Usually would be the 
	// filter class name.
	// @param titleExt Text appended to the title.
	public SelectComparison(String criteria_title, String titleExt) {
		loadString();
		init();
		setDefaultUI(new String(criteria_title+titleExt));
	}
	
	// Panel initialization code. Implemented in its sub-class.
	abstract protected void init();
	
	// Sets the comparison model object from its sub-class.
	public abstract void setComparisonModel( ComparisonModel comparisonModel  );
	
	// Gets the comparison model object from its sub-class.
	abstract protected ComparisonModel getComparisonModel(  );

	// Method that requests its sub-class to return the constructed panel
	// to appear when "Contains" option is selected in Compare Criteria panel.
	abstract protected WbemPanel getContainsPanel(); 

	// Method that requests its sub-class to return the label
	// to appear next to 'Contains' radio button input element in
	// Compare Criteria panel.
	abstract protected String getContainsLabel(); 

	// Method that requests its sub-class to return the constructed panel
	// to appear when "Starts" option is selected in Compare Criteria panel.
	abstract protected WbemPanel getStartsPanel(); 

	// Method that requests its sub-class to return the label
	// to appear next to 'Starts' radio button input element in
	// Compare Criteria panel.
	abstract protected String getStartsLabel(); 

	// Method that requests its sub-class to return the constructed panel
	// to appear when "Ends" option is selected in Compare Criteria panel.
	abstract protected WbemPanel getEndsPanel(); 

	// Method that requests its sub-class to return the label
	// to appear next to 'Ends' radio button input element in
	// Compare Criteria panel.
	abstract protected String getEndsLabel(); 

	// Method that requests its sub-class to return the constructed panel
	// to appear when "Equals" option is selected in Compare Criteria panel.
	abstract protected WbemPanel getEqualsPanel(); 

	// Method that requests its sub-class to return the label
	// to appear next to 'Equals' radio button input element in
	// Compare Criteria panel.
	abstract protected String getEqualsLabel(); 

	// Method that passes the item selected in the list so the sub-class
	// can fill the Compare criteria panel with its data.
	protected abstract void setComparisonSelection(Object numberselection);

	// Method that retrieves value from the Compare criteria panel
	// and creates the appropriate comparison criteria instance object. 
	abstract protected Object getComparisonInstance(int numberselection);
	
	// Method that is defined in its sub-class to perform the action
	// associated with the OK Button operation in the sub class.
	protected abstract void performOKAction(); 

	// Method that is defined in its sub-class to perform the action
	// associated with the Cancel Button operation in the sub class.
	public abstract void performCancelAction(); 

	// Method called in its sub-class to perform the action associated
	// with the Help Button operation in the sub class.
	protected abstract void performHelpAction(); 

	// Main UI construction routine.
	protected void setDefaultUI(String title) {
		setLayout(new BorderLayout());
		// Adding the top panel (Compare Criteria panel) with specified title.
		add(getTopPanel(title),BorderLayout.NORTH);
		// Adding the lower panel
		add(getSelPanel(),BorderLayout.CENTER);
	}

	// Construction of the top panel (Compare Criteria panel).
	protected WbemPanel getTopPanel(String title) {
		// Retrieving different comparison type options panel from its sub-class
	    containsPanel = getContainsPanel(); 
	    startsPanel = getStartsPanel(); 
	    endsPanel = getEndsPanel(); 
	    equalsPanel = getEqualsPanel(); 

		WbemPanel topPanel = new WbemPanel () {
			public Dimension getPreferredSize () {
				// The criteria area asks for a fixed 550 by 160 pixels, whatever the title or
				// content.
				return new Dimension(550,160);
			}
		};
		// Defining the border and its title
		myTitleBorder = new TitledBorder(BorderFactory.createEtchedBorder(), title);
		topPanel.setBorder(myTitleBorder);
		GridBagLayout gridBag = new GridBagLayout();
		topPanel.setLayout(gridBag);
        GridBagConstraints labelGrid = new GridBagConstraints();
        GridBagConstraints textGrid = new GridBagConstraints();
        
        // Setting layouts manager and defining the inline radio button
        // panel layout and other panels.
        TopPanelJRListener jHandle = new TopPanelJRListener();
		sjr1 = new JRadioButton(){
			public Dimension getPreferredSize() {
				// The radio button's fixed 14 by 20 size leaves room for the button only. Its text
				// comes from the label added next to it.
				return new Dimension(14,20);
			}
		};
		labelGrid.gridx = 0;
		labelGrid.gridy = 0;
		// Each radio cell takes little of the extra width (weight .05). Weight 1.0 gives most of
		// it to the criteria panels in column 1.
		labelGrid.weightx = .05;
		labelGrid.anchor = GridBagConstraints.WEST;
		textGrid.weightx = 1.0;
		textGrid.gridwidth = 1;
		textGrid.anchor = GridBagConstraints.WEST;
		WbemPanel labelPanel = getRadioPanel(sjr1,getContainsLabel());
		// GridBagLayout stores a copy of the constraints, so labelGrid and textGrid can be changed
		// and reused for each row.
		gridBag.setConstraints(labelPanel,labelGrid);
		topPanel.add(labelPanel);
		// Listeners are attached right after the subclass has built the panel, so they reach all
		// of its nested components.
		setupSCListener(containsPanel,BaseComparisonDataModel.CONTAINS_OPTION);
		sjr1.setActionCommand(CMD_CONTAINS);
		sjr1.addActionListener(jHandle);
		textGrid.gridx = 1;
		textGrid.gridy = 0;
		gridBag.setConstraints(containsPanel,textGrid);
		topPanel.add(containsPanel);
		sjr2 = new JRadioButton(){
			public Dimension getPreferredSize() {
				return new Dimension(14,20);
			}
		};
		labelGrid.gridx = 0;
		labelGrid.gridy = 1;
		labelPanel = getRadioPanel(sjr2,getStartsLabel());
		gridBag.setConstraints(labelPanel,labelGrid);
		topPanel.add(labelPanel);
		setupSCListener(startsPanel,BaseComparisonDataModel.STARTS_WITH_OPTION);
		sjr2.setActionCommand(CMD_STARTS);
		sjr2.addActionListener(jHandle);
		textGrid.gridx = 1;
		textGrid.gridy = 1;
		gridBag.setConstraints(startsPanel,textGrid);
		topPanel.add(startsPanel);
		sjr3 = new JRadioButton(){
			public Dimension getPreferredSize() {
				return new Dimension(14,20);
			}
		};
		labelGrid.gridx = 0;
		labelGrid.gridy = 2;
		labelPanel = getRadioPanel(sjr3,getEndsLabel());
		gridBag.setConstraints(labelPanel,labelGrid);
		topPanel.add(labelPanel);
		setupSCListener(endsPanel,BaseComparisonDataModel.ENDS_WITH_OPTION);
		sjr3.setActionCommand(CMD_ENDS);
		sjr3.addActionListener(jHandle);
		textGrid.gridx = 1;
		textGrid.gridy = 2;
		gridBag.setConstraints(endsPanel,textGrid);
		topPanel.add(endsPanel);
		sjr4 = new JRadioButton() {
			public Dimension getPreferredSize() {
				return new Dimension(14,20);
			}
		};
		labelGrid.gridx = 0;
		labelGrid.gridy = 3;
		labelPanel = getRadioPanel(sjr4,getEqualsLabel());
		gridBag.setConstraints(labelPanel,labelGrid);
		topPanel.add(labelPanel);
		setupSCListener(equalsPanel,BaseComparisonDataModel.EQUAL_TO_OPTION);
		sjr4.setActionCommand(CMD_EQUALS);
		sjr4.addActionListener(jHandle);
		textGrid.gridx = 1;
		textGrid.gridy = 3;
		gridBag.setConstraints(equalsPanel,textGrid);
		topPanel.add(equalsPanel);
		
		// Creating button group to handle the mutually exclusive selection/
		// deselection of the radio buttons.
		ChoicePanel_tp = new ButtonGroup();
		ChoicePanel_tp.add(sjr1);
		ChoicePanel_tp.add(sjr2);
		ChoicePanel_tp.add(sjr3);
		ChoicePanel_tp.add(sjr4);
		// Contains starts out selected, and this matches the initial tpSelection of 0 set below.
		ButtonModel tb = sjr1.getModel();
		ChoicePanel_tp.setSelected(tb,true);
		// Disabling all the comparison options except "Contains",
		// which starts out selected and enabled.
		disableTPPortion(startsPanel);
		disableTPPortion(endsPanel);
		disableTPPortion(equalsPanel);
		enableTPPortion(containsPanel);
		tpSelection = BaseComparisonDataModel.CONTAINS_OPTION;
		return topPanel;
	}
	
	// Creates a panel for radio button and adds radio button.
	protected WbemPanel getRadioPanel(JRadioButton jr,String textLabel) {
	  WbemPanel tPanel = new WbemPanel(){
			public Dimension getPreferredSize () {
				return new Dimension(140,25);
			}
	  };
	  tPanel.setLayout(new GridLayout(1,1));
	  // This replaces the GridLayout set on the line above, so only the left-aligned FlowLayout
	  // applies.
	  tPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	  tPanel.add(jr);
	  JLabel tl = getFWLabel(textLabel);
	  tPanel.add(tl);
	  return tPanel;
	}

	// Retrieves the list the selection string to be used for processing
	// while saving to internal structure.
	public Vector getSelectionStringList() {
		// Each list element must be non-null, since toString() is called on it. With no model or
		// an empty model, the result is an empty vector.
		Vector svl = new Vector(1);
		if( rdm != null ) {
			int count = rdm.getSize();
			Object o = null;
			for(int i=0;i <count;i++) {
				o = rdm.getElementAt(i);
				svl.addElement(o.toString());	
			}
		}
		return svl;
	}

	// Overriding container's method to provide fixed UI Insets
	public Insets getInsets() {
		// A fresh 5-pixel inset is returned on every call, so callers may change the result
		// without affecting the panel.
		return new Insets(5,5,5,5);
	}

	// Constructs the JLabel panel components with localized name passed
	// as parameter.
	protected JLabel getFWLabel(String text) {
		Font f;
		// Japanese text uses its own control font. All other languages share the default one.
		if (WbemApplet.getLanguage().equals("ja")) {
			f = MapleFonts.controlFont_p();		
		} else {
			f = MapleFonts.controlFont();		
		}
		
		FontMetrics fm = getFontMetrics(f);
		fm.stringWidth(text);
		JLabel jl = new JLabel(text);
		jl.setFont(f);
		jl.setForeground(Color.black);
		return jl;
	}

	private void setButtonState(JButton button) {
		// OK and Remove are enabled only while the list holds at least one entry.
		if( rdm != null && rdm.getSize() > 0 ){
			button.setEnabled(true);
		} else {
			button.setEnabled(false);
		}
	}

	// Constructs the lower panel (Selection criteria panel).
	protected WbemPanel getSelPanel() {
		WbemPanel selPanel = new WbemPanel(); 
		selPanel.setLayout(new BorderLayout());
		JLabel rsText = new JLabel(RL_TEXT);
		selPanel.add(rsText,BorderLayout.NORTH);
		// Constructing the criteria selection panel and the
		// button control panel.
		selPanel.add(getRLPanel(),BorderLayout.CENTER);
		// getRLPanel() is called before getCBPanel(), so rdm exists when the OK and Remove states
		// are first set. Because the list starts empty, both buttons start disabled.
		selPanel.add(getCBPanel(),BorderLayout.EAST);
		return selPanel;
	}

	// Constructs the button control panel with ADD, REMOVE,
	// OK and CANCEL buttons
	protected WbemPanel getCBPanel() {
		WbemPanel cb = new WbemPanel();
		cb.setLayout(new BoxLayout(cb,BoxLayout.Y_AXIS));
		SRListener cbl = new SRListener();
		cb.add(getCBElement(ADD_TEXT,CMD_ADD,cbl));
		cb.add(Box.createVerticalStrut(3));
		cb.add(getCBElement(REMOVE_TEXT,CMD_REMOVE,cbl));
		cb.add(Box.createVerticalStrut(3));
		cb.add(getCBElement(OK_TEXT,CMD_OK,cbl));
		cb.add(Box.createVerticalStrut(3));
		cb.add(getCBElement(CANCEL_TEXT,CMD_CANCEL,cbl));
		cb.add(Box.createGlue());
		return cb;
	}

	// Constructs the internal ADD,REMOVE,OK and CANCEL buttons.
	protected WbemPanel getCBElement(String text, String cmdToken,SRListener sl) {
		WbemPanel cPanel = new WbemPanel () {
			public Dimension getPreferredSize () {
				return new Dimension(150,25);
			}
		};
		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.CENTER);
		cPanel.setLayout(lo);
		JButton jb = getCommandButton(text);
		// The OK and Remove buttons are recognised by their label text. OK_TEXT and REMOVE_TEXT
		// must therefore differ, or one of the buttons is never tracked for enabling.
		if(text.equals(OK_TEXT)){
			okButton = jb;
			setButtonState(okButton);
		}else if(text.equals(REMOVE_TEXT)){
			removeButton = jb;
			setButtonState(removeButton);
		}

		jb.setActionCommand(cmdToken);
		jb.addActionListener(sl);
		cPanel.add(jb);
		return cPanel;
	}

	// Method that returns a fixed-size command button with the given text.
	protected JButton getCommandButton(String text) {
		return new JButton(text) {
			public Dimension getPreferredSize() {
				return new Dimension(120,25);
			}
		};
	}

	// Constructs the criteria list panel
	protected JScrollPane getRLPanel() {
		rList = new JList();
		rdm = new DefaultListModel();
		rList.setModel(rdm);
		rList.addMouseListener(new SRListListener(this));
		return new JScrollPane(rList);
	}

	// Replaces the criteria list model and updates the button states.
	protected void setListModel(ListModel lm) {
		if( rList != null ) {
			rList.setModel(lm);
			// The model must be a DefaultListModel, or this cast throws. Before getRLPanel() has
			// created rList, the call does nothing.
			rdm = (DefaultListModel)lm;
			setButtonState(okButton);
			setButtonState(removeButton);
		}
	}

	// Returns the criteria list model.
	protected ListModel getListModel() {
		return rdm;
	}

	// Method executed when the user double-clicks a list item. 
	private void listSelectAction(MouseEvent e) {
		int index = rList.locationToIndex(e.getPoint());
		Object d = null;
		BaseComparisonDataModel bdm = null;
		if(	(index !=	-1) &&
			((d = rdm.getElementAt(index)) != null)) {
			// Assigning the selected bdm into SelectComparison object
			setComparisonSelection(d);
			// The list is expected to hold only BaseComparisonDataModel items. Any other element
			// type makes this cast throw.
			bdm = (BaseComparisonDataModel)d;
			// Checking the selected mode from that and activation the bdm specified
			// TopPanel component.
			if( bdm.getSelectedDataMode() == BaseComparisonDataModel.CONTAINS_OPTION ) {
				// doClick() fires the radio button's action event at once, so TopPanelJRListener
				// enables the matching panel and sets tpSelection before this returns.
				makeContainsPanelAlive();
			} else if( bdm.getSelectedDataMode() == BaseComparisonDataModel.STARTS_WITH_OPTION ) {
				makeStartPanelAlive();
			} else if( bdm.getSelectedDataMode() == BaseComparisonDataModel.ENDS_WITH_OPTION ) {
				makeEndPanelAlive();
			} else if( bdm.getSelectedDataMode() == BaseComparisonDataModel.EQUAL_TO_OPTION ) {
				makeEqualsPanelAlive();
			}
		}
	}

	// Method that return the selected Compare criteria option
	public int getChoiceSelected( ) {
		return tpSelection;
	}

	// Method used to enable the "Contains" criteria option
	public void makeContainsPanelAlive() {
		sjr1.grabFocus();
		sjr1.doClick();
	}

	// Method used to enable the "Starts" criteria option
	public void makeStartPanelAlive() {
		sjr2.doClick();
		sjr2.grabFocus();
	}

	// Method used to enable the "Ends" criteria option
	public void makeEndPanelAlive() {
		sjr3.grabFocus();
		sjr3.doClick();
	}

	// Method used to enable the "Equals" criteria option
	public void makeEqualsPanelAlive() {
		sjr4.doClick();
		sjr4.grabFocus();
	}

	// Action related to addition of the selected compare criteria into 
	// the list box.
	private void addAction() {
		Object d = getComparisonInstance(tpSelection);
		ComparisonDataModel bdm = (ComparisonDataModel)d;
		// Checking for the validity of the entered compare criteria.
		int inputCheck = isInputValid(bdm);
		// Only -1 and -2 block the add. Any other non-zero result from isInputValid() still adds
		// the criteria.
		if( inputCheck!=BaseComparisonDataModel.INPUT_OK ){
			if(inputCheck==BaseComparisonDataModel.INPUT_INVALID){
				messageBox(msgFilterDisplayer.getString(msgFilterDisplayer.SELECT_ERR_INPUT_INVALID,WbemApplet.getLanguage()));
				return;
			}else if(inputCheck==BaseComparisonDataModel.INPUT_LENGTH_INVALID){
				messageBox(msgFilterDisplayer.getString(msgFilterDisplayer.SELECT_ERR_INPUT_LENGTH,WbemApplet.getLanguage()));
				return;
			}
		}
		// Checking the existence of similar compare criteria with the existing one
		// and if so, present an error message
		int count = rdm.getSize();
		Object o = null;
		boolean matchedFlag = false;
		for(int i=0;i <count;i++) {
			o = rdm.getElementAt(i);
			// Duplicates are found by comparing toString() output, not by equals(). Null entries
			// are skipped.
			if (o != null && o.toString().equals(d.toString()) ){
					matchedFlag = true;
					break;
			}
		}
		if (matchedFlag==false) {
			rdm.addElement(d);
			setButtonState(okButton);
			setButtonState(removeButton);
		} else {
			messageBox(msgFilterDisplayer.getString(msgFilterDisplayer.SELECT_ERR_DUPLICATE,WbemApplet.getLanguage()));
		}
	}

	// Delegates validation of the entered criteria to the data model.
	public int isInputValid(ComparisonDataModel bdm ) {
		return bdm.isInputValid();
	}

	// This procedure displays a message box with the specified message.
	// @param[in] message The text to display. Nothing is shown when
	//                    the message is empty.
	public void messageBox(String message) {
		if(message.length()>0){ 
			// MessageDialog receives the button text, the title, the message and a number as four
			// entries, in this order.
			Vector dataModel = new Vector(4);
		
			dataModel.addElement("OK");
			dataModel.addElement(msgFilterDisplayer.getString(msgFilterDisplayer.SELECT_ERR,WbemApplet.getLanguage()));
			dataModel.addElement(message);
			dataModel.addElement(new Integer(210));
			Component tempO = this;
			// This walks up the parent chain to the enclosing Frame, so the panel must sit inside
			// a Frame when a message is shown.
			while (!(tempO instanceof Frame)) {
				tempO = tempO.getParent();
			}
			MessageDialog  md = new MessageDialog((Frame)tempO,dataModel);
			// getLocationOnScreen() requires the panel to be showing. The dialog opens 10 pixels
			// right of and 100 pixels below the panel's top-left corner.
			Point place =  getLocationOnScreen();
			md.setLocation(place.x + 10,place.y + 100);
			md.setVisible(true);
		}
		
	}
	//----------------------------------------------------------------------------------
	// Removes every selected compare criteria from the list.
	private void removeAction() {
		int index = -1;
		// getSelectedIndex() returns the lowest selected row. Removing it shifts the later rows up
		// while they stay selected. For example, with rows 1 and 3 selected, row 1 goes first, the
		// old row 3 becomes row 2, and it goes on the next pass. The loop ends when nothing is
		// selected.
		while((index = rList.getSelectedIndex()) != -1){
			rdm.removeElementAt(index);
			setButtonState(okButton);
			setButtonState(removeButton);
		} 
	}

	// Method used to disable the passed compare criteria panel 
	private void disableTPPortion(Container wp) {
		wp.setEnabled(false);
		if( wp == null ) {
			return;	
		}
		// Checking for the container and disabling all its elements
		// one by one
		JLabel tl  = null;
		String tx = null;
		Component comps[] = wp.getComponents();
		for (int i = 0; i<comps.length;i++) {
			// Every Swing component is a Container, so this test admits all Swing children, and
			// the walk recurses into each one.
			if(comps[i] instanceof Container) {
				if( comps[i] instanceof JLabel ) {	
						tl =  (JLabel)comps[i];
						tx = tl.getText();
						tl.setForeground( Color.gray);
						tl.setText(tx);
						tl.setEnabled(true);
				}
				// A JLabel is not a JTextField, so labels also reach the else branch.
				// setCaretPosition(0) shows the start of a field's text.
				if( comps[i] instanceof JTextField ) {
					JTextField jtf = (JTextField)comps[i];
					jtf.setCaretPosition(0);
					jtf.setEnabled(false);
					jtf.updateUI();
				} else {
					comps[i].setEnabled(false);
				}
				disableTPPortion((Container)comps[i]);
			}
		}
	}	

	// Method used to enable the passed compare criteria panel
	private void enableTPPortion(Container wp) {
		wp.setEnabled(true);
		if( wp == null ) {
			return;	
		}
		// Checking for the Container and enabling all its elements one by one.
		JLabel tl  = null;
		String tx = null;
		Component comps[] = wp.getComponents();
		for (int i = 0; i<comps.length;i++) {
			if(comps[i] instanceof Container) {
				if( comps[i] instanceof JLabel ) {	
						tl =  (JLabel)comps[i];
						tx = tl.getText();
						tl.setForeground( Color.black);
						tl.setText(tx);
						tl.setEnabled(true);
				}
				if( comps[i] instanceof JTextField ) {
					JTextField jtf = (JTextField)comps[i];
					jtf.setEnabled(true);
					jtf.setCaretPosition(0);
					jtf.updateUI();
				} else {
					comps[i].setEnabled(true);
				}
				enableTPPortion((Container)comps[i]);
			}
		}
	}

	// Method used to setup the Mouse and FocusListener events to the 
	// individual string comparison criteria panel.This will enable a the user
	// to click on any component in the criteria will in turn click on the
	// criteria's corresponding radio button.
	private void setupSCListener(Container wp,int selId) {
		if( wp == null ) {
			return;	
		}
		// Walking through the Container and adding the listeners to its elements.
		SCListener scl = new SCListener(this,selId);
		// Every label and text field inside a criteria panel, at any depth, selects that panel's
		// radio button when clicked, and text fields also do so when they gain focus. Only
		// components already present at this point get the listeners.
		SCFocusListener scf = new SCFocusListener(this,selId);
		Component comps[] = wp.getComponents();
		for (int i = 0; i<comps.length;i++) {
			if(comps[i] instanceof Container) {
				if( comps[i] instanceof JLabel || comps[i] instanceof JTextField ) {	
						comps[i].addMouseListener(scl);
				}
				if( comps[i] instanceof JTextField ) {
					comps[i].addFocusListener(scf);
				}
				setupSCListener((Container)comps[i],selId);
			}
		}
	}

	// Method that calls the appropriate MakePanel based on the criteria option
	// selected.
	private void selectComponent(int selId) {
		// This guard stops a click or focus change in the already active row from running the
		// switch again. It also keeps the grabFocus() calls inside the make...PanelAlive methods
		// from re-entering here once tpSelection has been updated.
		if( tpSelection == selId ) {
			return;
		}
		switch( selId ) {
			case BaseComparisonDataModel.CONTAINS_OPTION:
				makeContainsPanelAlive();break;
			case BaseComparisonDataModel.STARTS_WITH_OPTION:
				makeStartPanelAlive();break;
			case BaseComparisonDataModel.ENDS_WITH_OPTION:
				makeEndPanelAlive();break;
			case BaseComparisonDataModel.EQUAL_TO_OPTION:
				makeEqualsPanelAlive();break;
			default:
				makeContainsPanelAlive();break;
		}
	}
	// Custom ActionListener used for different control panel button
	// components.
	class SRListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Buttons are told apart by the localized command strings, so every CMD_ value must be
			// unique within the bundle.
			if(e.getActionCommand().equals(CMD_ADD)) {
				addAction();	
			} else if (e.getActionCommand().equals(CMD_REMOVE)) {
				removeAction();	
			} else if (e.getActionCommand().equals(CMD_OK)) {
				performOKAction();	
			} else if (e.getActionCommand().equals(CMD_CANCEL)) {
				performCancelAction();	
			} else if (e.getActionCommand().equals(CMD_HELP)) {
				performHelpAction();	
			}
		}
	}

	// Custom MouseListener used for Criteria List element
	static class SRListListener extends MouseAdapter {
		final SelectComparison comparison;

		SRListListener(SelectComparison comparison) {
			this.comparison = comparison;
		}

		public void mouseClicked(MouseEvent e) {
			// Only double clicks and longer click runs load a list item back into the criteria
			// panel.
			if (e.getClickCount()>=2){
				comparison.listSelectAction(e);
			}
		}
	}

	// Listener used for JRadioButtons residing in the compare criteria selection
	// panel
	class TopPanelJRListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if( e.getActionCommand().equals(CMD_CONTAINS)) {
				disableTPPortion(startsPanel);
				disableTPPortion(endsPanel);
				disableTPPortion(equalsPanel);
				enableTPPortion(containsPanel);
				tpSelection = BaseComparisonDataModel.CONTAINS_OPTION;
			} else if( e.getActionCommand().equals(CMD_STARTS)) {
				disableTPPortion(containsPanel);
				disableTPPortion(endsPanel);
				disableTPPortion(equalsPanel);
				enableTPPortion(startsPanel);
				tpSelection = BaseComparisonDataModel.STARTS_WITH_OPTION;

			} else if( e.getActionCommand().equals(CMD_ENDS)) {
				disableTPPortion(containsPanel);
				disableTPPortion(startsPanel);
				disableTPPortion(equalsPanel);
				enableTPPortion(endsPanel);
				tpSelection = BaseComparisonDataModel.ENDS_WITH_OPTION;
			} else if( e.getActionCommand().equals(CMD_EQUALS)) {
				disableTPPortion(containsPanel);
				disableTPPortion(startsPanel);
				disableTPPortion(endsPanel);
				enableTPPortion(equalsPanel);
				tpSelection = BaseComparisonDataModel.EQUAL_TO_OPTION;
			}
		}
	}

	static class SCListener extends MouseAdapter {
		private int selId = 0;
		final SelectComparison comparison;

		public  SCListener(SelectComparison comparison,int selId) {
			this.comparison = comparison;
			this.selId = selId;
		}

		/**
		 * The row is chosen on mouse release, not on press.
		 */
		public void mouseReleased(MouseEvent e) {
			comparison.selectComponent(selId);
		}
	}

	static class SCFocusListener extends FocusAdapter {
		private int selId = 0;
		final SelectComparison comparison;

		public  SCFocusListener(SelectComparison comparison,int selId) {
			this.comparison = comparison;
			this.selId = selId;
		}

		public void focusGained(FocusEvent e) {
			comparison.selectComponent(selId);
		}
	}

}
