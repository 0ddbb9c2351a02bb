/*
 * Builds a Swing applet form for composing report templates from a name combo box, a multi-select
 * tree of report items, a query picker and aggregate/single view radio buttons, all set up by init
 * and jbInit from applet parameters. The Function parameter selects a mode (new, edit or action)
 * that decides the bottom layout and whether the upper or lower query text area and query id are
 * used. Picking a known template name through the combo box or the Enter key loads its stored
 * query, view option and item list via setTemplateAttribute, while typing, tree selection and
 * query choice re-evaluate the Run and Save buttons. Run opens a ReportsResult page with the
 * selection encoded in the URL; Save sends an insert or update TemplateList request through
 * InterconnectEngine and merges the reply into the template tables and combo box. Much state, such
 * as sTemplateName, the current query ids and bBlockSelectFlag, is static or shared between
 * handlers, so the order of calls matters.
 */
package compaq.ui.Reports;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Reports.ReportObj;
import compaq.Reports.TemplateList;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.Utility.UnicodeUtils;
import compaq.ui.Utility.XeTree.ReportsXeTreePanel;
import compaq.ui.Utility.XeTree.XeTree;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Applet that lets a user pick, edit, run and save a report template; everything is wired in init,
 * and the listeners registered in jbInit drive all later behaviour.
 */
public class ReportsTemplate extends WbemApplet implements Serializable {
	JPanel TemplatePanel = new JPanel();
	JPanel QueryPanel = new JPanel();
	JPanel InstructPanel = new JPanel();
	JPanel OptionPanel = new JPanel();
	JPanel SelQueryPanel = new JPanel();
	JPanel buttonPanel = new JPanel();
	JPanel topPanel = new JPanel();
	JPanel bottomPanel = new JPanel();
	/**
	 * Root of the report item tree, taken from rTree after ItemTable has filled it; static, so it
	 * is shared by every instance of this class.
	 */
	static protected DefaultMutableTreeNode root;
	ReportsXeTreePanel treePanel = new ReportsXeTreePanel();
	FlowLayout flowLayout1 = new FlowLayout();
	GridLayout gridLayout1 = new GridLayout(2, 1);
	GridLayout gridLayout2 = new GridLayout(3, 1);
	GridLayout gridLayout3 = new GridLayout(3, 1);
	GridLayout gridLayout4 = new GridLayout(2, 1);
	JLabel jLabelReport = new JLabel();
	JLabel jLabelQueryName = new JLabel();
	JLabel jLabelQName1 = new JLabel();
	JLabel jLabeInstruct = new JLabel();
	JLabel Space150 = new JLabel();
	JLabel Space140 = new JLabel();
	JLabel Space80 = new JLabel();
	JLabel Space40 = new JLabel();
	JLabel Space10A = new JLabel();
	JLabel Space10B = new JLabel();
	JLabel Space10C = new JLabel();
	JTextArea jTextAreaQuery = new JTextArea();
	JTextArea jTextAreaQuery1 = new JTextArea();
	JButton saveButton = new JButton();
	JButton runButton = new JButton();
	JButton queryButton = new JButton();
	JRadioButton jRadioButtonAgg = new JRadioButton();
	JRadioButton jRadioButtonSingle = new JRadioButton();
	JComboBox jComboBoxTemplateName = new JComboBox();
	ButtonGroup group = new ButtonGroup();
	/**
	 * Maps item id to item name; buildSelectString uses it to turn a stored id list into tree node
	 * names, and it is looked up with the String tokens of that list.
	 */
	Hashtable rItemIdHash;
	/**
	 * Maps item name to item id; buildSelectItemList uses it to turn the selected tree node names
	 * back into ids.
	 */
	Hashtable rItemNameHash;
	/**
	 * Maps stored template name to template id; templateExist and the save and run handlers
	 * resolve ids through it.
	 */
	Hashtable templateNameHash;
	/**
	 * Maps template id to stored template name; init and jbInit use it to validate and load the
	 * template passed in for edit mode.
	 */
	Hashtable templateIdHash;
	JFrame frameRun;
	String theUser;
	String theUserClass;
	String theUserId;
	String userClassUser;
	String rTemplateString;
	String rItemString;
	String rQueryName;
	int rQueryId;
	int rTemplateId;
	int rItemId;
	int rCategoryId;
	int rOption;
	/**
	 * Mode taken from the Function parameter: 1 new, 2 edit, 3 action; any other value leaves 0,
	 * which the layout code treats like new because it only tests for values of 3 or more.
	 */
	int rFunction = 0;
	TemplateTable tTable;
	ItemTable iTable;
	Enumeration templateNameKeys;
	/**
	 * Item names to preselect in the tree; setTemplateAttribute rebuilds it from a template's item
	 * list, and callers then pass it to treePanel.
	 */
	Vector sVector = new Vector();
	buildXeTree rTree = new buildXeTree();
	static String sQueryName = new String();
	static String sQueryId = new String();
	static String sTemplateId = new String();
	static String sTemplateName = new String();
	static String currentQueryId = new String();
	static String currentSelectedQueryId = new String();
	static String currentQueryName = new String();
	DebugSubsystem myDebugLevel = null;
	JTextField TemplateNameText;
	/**
	 * Set true while the code itself changes the tree selection, so treePanel_itemStateChanged
	 * skips its button re-evaluation; every path that sets it resets it to false afterwards.
	 */
	static boolean bBlockSelectFlag;
	ResourceBundle rbTranslatedText = null; // for translated text
	Component component;
	int sTemplateNameLen = 0;
	/**
	 * True only after Enter is released in the name field; lets the combo item listener load a
	 * template even while Save is enabled.
	 */
	boolean bCRKeyed = false;
	/**
	 * Raised by keyPressed for ordinary character keys and cleared for editing and navigation
	 * keys; keyTyped uses it to apply the length limit and keyReleased returns early while it is
	 * still raised.
	 */
	boolean bKeyConsumed = false;
	/**
	 * Preset just before an edit-mode template is loaded; buildSelectString uses it to suppress
	 * the access warning for the first item id it cannot translate, then clears it.
	 */
	boolean bEditFlag = false;
	/**
	 * Upper bound on characters kept in the name field; the keyTyped handler truncates anything
	 * beyond it.
	 */
	public static final int MAX_REPORT_NAME_LEN = 150; // maximum name length in
														// report
	Hashtable templateTranNameHash;
	UIBundle uiBundleViews = null;

	/**
	 * Reads the user and mode parameters, loads the translated text bundle, fetches the template
	 * and item tables, checks that an edit-mode template still exists, then builds the UI through
	 * jbInit.
	 */
	public void init() {

		super.init();
		// Kept as the owner window for the query picker dialog opened by
		// queryButton_actionPerformed.
		component = SwingUtilities.getWindowAncestor(this); // which window do
															// we belong?
		if (component instanceof Frame)
			System.out.println("RT: ancestor is a frame name = "
					+ component.getName());
		else
			System.out.println("RT: ancestor is not a frame");

		// UserClass and UserClassUser are later compared with Integer.parseInt, so both must be
		// numeric strings for the save and access checks to work.
		theUserClass = getParameter("UserClass");
		theUser = getParameter("UserName");
		theUserId = getParameter("UserId");
		String rHost;

		System.out.print("RT: the user name = " + theUser + "  user privilege = "
				+ theUserClass + "\r\n");

		rHost = WbemApplet.mapleHost;
		System.out.println("RT: the host is = " + rHost + "\r\n");

		userClassUser = getParameter("UserClassUser");
		System.out.print("RT: the UserClassUser = " + userClassUser
				+ "\r\n");

		String sFunction = getParameter("Function");
		System.out.print("RT: the sFunction = " + sFunction
				+ "\r\n");

		// The Function parameter must be present, because compareTo is called on it directly.
		if (sFunction.compareTo("new") == 0)
			rFunction = 1; // new
		else if (sFunction.compareTo("edit") == 0)
			rFunction = 2; // edit
		else if (sFunction.compareTo("action") == 0)
			rFunction = 3; // action
		// Edit mode remembers which template to load; action mode seeds the query name and both
		// current query ids from the parameters, so Run and Save can use them before the picker is
		// ever opened.
		if (rFunction == 2) { // edit
			sTemplateId = getParameter("TemplateId");
			sTemplateName = getParameter("TemplateName");
			System.out.print("RT: the sTemplateId = " + sTemplateId
					+ "  templateName = " + sTemplateName + "\r\n");
		} else if (rFunction == 3) { // action of add items
			sQueryName = getParameter("QueryName");
			currentQueryName = sQueryName;
			System.out.print("RT: the sQueryName = " + sQueryName
					+ "\r\n");
			sQueryId = getParameter("QueryId");
			currentQueryId = sQueryId;
			currentSelectedQueryId = sQueryId;
			System.out.print("RT: the sQueryId  = " + sQueryId
					+ "\r\n");
		}

		// Japanese text is chosen only when the applet language is exactly "ja"; every other
		// language falls back to US English.
		try // get the language to display based on the locale
		{
			Locale locale = java.util.Locale.US;
			String language = WbemApplet.getLanguage();
			if (language.equals("ja")) {
				locale = java.util.Locale.JAPAN;
			}

			rbTranslatedText = ResourceBundle.getBundle(
					"compaq.ui.Reports.ReportsTemplate", locale);

		} catch (MissingResourceException mre) {
			// When the bundle is missing, rbTranslatedText stays null, and the first getString
			// call in jbInit throws; that exception is caught and printed where jbInit is called
			// below.
			System.out
					.println("\nERROR IN ReportsTemplate - Could not get ResourceBundle containing translated text! \n"
							+ mre);
		}
		// The template maps read here are the ones later handlers search and extend.
		tTable = new TemplateTable();
		templateTranNameHash = tTable.getTemplateTranNameHash();
		uiBundleViews = tTable.getUIBundleViews();
		templateIdHash = tTable.getTemplateIdHash();
		templateNameHash = tTable.getTemplateNameHash();

		// The template passed for editing must still exist under its id with the same name (case
		// ignored); otherwise a warning is shown and the browser is sent back to the main reports
		// page, while init still goes on building the form.
		if (rFunction == 2) {
			boolean bShowErrorFlag = false;

			if (!templateIdHash.containsKey(sTemplateId)) {
				bShowErrorFlag = true;
			} // table does not contain that templateId
			else {
				String tName = templateIdHash.get(sTemplateId).toString()
						.trim();
				if (tName.compareToIgnoreCase(sTemplateName) != 0) {
					bShowErrorFlag = true;
				} // name does not match with passed in name
			}

			if (bShowErrorFlag) {
				System.out.print("RT: edit function template has been deleted");
				String eString;
				// The message starts with a quote mark and the passed name, followed by the
				// translated text.
				eString = "' " + sTemplateName;
				eString = eString
						.concat(rbTranslatedText
								.getString("rtReportTemplateDeletedString"));
				JOptionPane
						.showConfirmDialog(
								this,
								eString,
								rbTranslatedText
										.getString("rtReportTemplateDeletedTitle"),
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.WARNING_MESSAGE);
				// must jump back to main report page
				String uString = WbemApplet.mapleHost + "/ui/jsp/XeHdr.jsp?PageName=ReportsMain";
				System.out.println(" the Url String = " + uString);
				try {
					URL url = new URL(uString);
					getAppletContext().showDocument(url, "viewworkspace");
				} catch (Exception ex) {
					System.out.println("Exception in run action ");
					ex.printStackTrace();
				}
			} // possible templatename is changed

		}

		// The user class is passed to ItemTable along with rTree; the tree root and both item maps
		// are read only after it has been built.
		iTable = new ItemTable(rTree, theUserClass);
		rItemIdHash = iTable.getItemIdHash();
		rItemNameHash = iTable.getItemNameHash();

		System.out.println("RT: The return from buildTree size = "
				+ rTree.getRootTreeSize());
		root = rTree.getRoot();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initialize() {
	}

	/** Component initialization */
	private void jbInit() throws Exception {

		// Sizes and lays out all panels, registers every listener, fills the combo box, chooses
		// the layout for the current mode and, in edit mode, loads the requested template before
		// the applet is shown.
		bBlockSelectFlag = false;

		TemplatePanel.setPreferredSize(new Dimension(600, 30));
		QueryPanel.setPreferredSize(new Dimension(600, 25));
		InstructPanel.setPreferredSize(new Dimension(600, 15));
		treePanel.setPreferredSize(new Dimension(600, 300));
		OptionPanel.setBorder(BorderFactory.createEtchedBorder());
		OptionPanel.setPreferredSize(new Dimension(600, 40));
		SelQueryPanel.setBorder(BorderFactory.createEtchedBorder());
		SelQueryPanel.setPreferredSize(new Dimension(600, 25));
		buttonPanel.setPreferredSize(new Dimension(600, 25));
		topPanel.setPreferredSize(new Dimension(600, 80));
		topPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 3, 10));
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		// Action mode needs a third bottom row for the selected-query panel, so its bottom panel
		// is taller (105 instead of 75) and uses the three-row grid.
		if (rFunction >= 3)
			bottomPanel.setPreferredSize(new Dimension(600, 105));
		else
			bottomPanel.setPreferredSize(new Dimension(600, 75));

		Space150.setPreferredSize(new Dimension(150, 10));
		Space140.setPreferredSize(new Dimension(140, 10));
		Space80.setPreferredSize(new Dimension(80, 10));
		Space40.setPreferredSize(new Dimension(40, 10));
		Space10A.setPreferredSize(new Dimension(10, 10));
		Space10B.setPreferredSize(new Dimension(10, 10));
		Space10C.setPreferredSize(new Dimension(10, 10));
		TemplatePanel.setLayout(new BoxLayout(TemplatePanel,
				BoxLayout.X_AXIS));
		QueryPanel.setLayout(new BoxLayout(QueryPanel, BoxLayout.X_AXIS));
		InstructPanel.setLayout(new BoxLayout(InstructPanel,
				BoxLayout.X_AXIS));
		OptionPanel.setLayout(new BoxLayout(OptionPanel, BoxLayout.Y_AXIS));
		SelQueryPanel.setLayout(new BoxLayout(SelQueryPanel,
				BoxLayout.X_AXIS));
		buttonPanel.setLayout(flowLayout1);
		topPanel.setLayout(gridLayout2);
		if (rFunction >= 3)
			bottomPanel.setLayout(gridLayout3);
		else
			bottomPanel.setLayout(gridLayout4);
		runButton.setPreferredSize(new Dimension(120, 25));
		runButton.setMargin(new Insets(2, 2, 2, 2));
		runButton.setText(rbTranslatedText
				.getString("rtRunButtonLabel"));
		runButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runButton_actionPerformed(e);
			}
		});

		saveButton.setPreferredSize(new Dimension(120, 25));
		saveButton.setMargin(new Insets(2, 2, 2, 2));
		saveButton.setText(rbTranslatedText
				.getString("rtSaveButtonLabel"));
		// Save starts disabled; only updateSaveButtonEnabledState or the key handlers can enable
		// it once every save condition holds.
		saveButton.setEnabled(false);
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveButton_actionPerformed(e);
			}
		});

		queryButton.setPreferredSize(new Dimension(120, 20));
		queryButton.setMargin(new Insets(2, 2, 2, 2));
		queryButton.setText(rbTranslatedText
				.getString("rtSelectQueryButtonLabel"));
		queryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				queryButton_actionPerformed(e);
			}
		});

		jRadioButtonSingle.setMargin(new Insets(2, 10, 1, 2));
		jRadioButtonSingle.setPreferredSize(new Dimension(380, 14));
		jRadioButtonSingle.setText(rbTranslatedText
				.getString("rtSingleViewLabel"));
		jRadioButtonSingle.setMnemonic('0');
		// Changing the view option only affects whether Save is allowed, so the radio buttons
		// re-check the Save button and never the Run button.
		jRadioButtonSingle.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						updateSaveButtonEnabledState();
					}
				});
		jRadioButtonAgg.setMargin(new Insets(2, 10, 1, 2));
		jRadioButtonAgg.setPreferredSize(new Dimension(380, 14));
		jRadioButtonAgg.setText(rbTranslatedText
				.getString("rtAggViewLabel"));
		jRadioButtonAgg.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						updateSaveButtonEnabledState();
					}
				});
		group.add(jRadioButtonAgg);
		group.add(jRadioButtonSingle);

		// Aggregate is the default and matches view option 0 in setTemplateAttribute and in the
		// strings sent to the server.
		jRadioButtonAgg.setSelected(true);

		treePanel.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				treePanel_itemStateChanged(e);
			}
		});
		// Both branch and leaf nodes can be selected, and several at once.
		treePanel.setCanSelectBranches(true);
		treePanel.setTreeMode(XeTree.TREE_MODE_MULITSEL);
		treePanel.setRoot(root);

		bBlockSelectFlag = false;

		// When sVector already holds item names, they are selected in the tree and the root node
		// is hidden.
		if (sVector.size() > 0) {
			treePanel.setSelectedVectorFullName(sVector); // in the edit
															// function
			treePanel.getReportsTree().setRootVisible(false);
		}
		DefaultMutableTreeNode firstLeaf = null;
		try {
			firstLeaf = root.getFirstLeaf();
		} catch (NoSuchElementException e) {
			System.out
					.println("Exception in QueryPickerDialog class! The root node of the category tree has no children");
			e.printStackTrace();
		}
		// Focus is moved off the tree only when the root yielded a first leaf.
		if (firstLeaf != null) {
			treePanel.getReportsTree().transferFocus();
		}

		jLabelReport.setPreferredSize(new Dimension(130, 20));
		jLabelReport.setText(rbTranslatedText
				.getString("rtReportNameLabel"));

		jLabelQueryName.setOpaque(true);
		jLabelQueryName.setPreferredSize(new Dimension(200, 20));
		jLabelQueryName.setText(rbTranslatedText
				.getString("rtQueryNameLabel"));
		jLabelQName1.setText(rbTranslatedText
				.getString("rtSelectQueryNameLabel"));
		jLabelQName1.setPreferredSize(new Dimension(130, 20));
		jLabelQName1.setOpaque(true);
		jLabeInstruct.setPreferredSize(new Dimension(250, 20));
		jLabeInstruct.setText(rbTranslatedText
				.getString("rtReportItemLabel"));
		// The two query areas are read-only; they change only through the query picker or when a
		// template is loaded.
		jTextAreaQuery.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jTextAreaQuery.setBackground(Color.lightGray);
		jTextAreaQuery.setPreferredSize(new Dimension(260, 15));
		jTextAreaQuery.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
		jTextAreaQuery.setMargin(new Insets(4, 5, 2, 15));
		jTextAreaQuery.setEditable(false);

		jTextAreaQuery1.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jTextAreaQuery1.setBackground(Color.lightGray);
		jTextAreaQuery1.setMargin(new Insets(4, 10, 2, 10));
		jTextAreaQuery1.setBorder(BorderFactory.createEmptyBorder(4, 5, 3, 5));
		jTextAreaQuery1.setPreferredSize(new Dimension(280, 15));
		jTextAreaQuery1.setEditable(false);

		jTextAreaQuery.setText("");
		jComboBoxTemplateName.setPreferredSize(new Dimension(220, 20));
		jComboBoxTemplateName.setEditable(true);

		// The combo box lists display names, not stored names; addToCombobox keeps them sorted
		// ignoring case and skips nulls and duplicates.
		templateNameKeys = templateNameHash.keys();
		while (templateNameKeys.hasMoreElements()) {
			String tName = templateNameKeys.nextElement().toString().trim();
			String dspName = (String) templateTranNameHash.get(tName);
			addToCombobox(dspName);
		}

		jComboBoxTemplateName
				.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						jComboBoxTemplateName_itemStateChanged(e);
					}
				});

		// Keeps the selected item and the editor text consistent. On "comboBoxChanged", if the
		// editor text differs from the selection ignoring case (for example "Disk" typed while
		// "Disk Usage" is selected), the index is cleared and restored so a fresh SELECTED event
		// reloads that template, and Save is disabled. The same reload happens when the names
		// match, the template exists, Save is enabled and the popup is open, which discards
		// unsaved changes when a listed entry is picked again.
		jComboBoxTemplateName
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						boolean bFlag = false;
						int itemp;
						String tName = null;
						String eName = null;

						if ("comboBoxChanged".equalsIgnoreCase(e
								.getActionCommand())) {

							if (jComboBoxTemplateName.getSelectedItem() != null) {
								tName = jComboBoxTemplateName.getSelectedItem()
										.toString();
								bFlag = true;
							}
							if (jComboBoxTemplateName.getEditor().getItem() != null) {
								eName = jComboBoxTemplateName.getEditor()
										.getItem().toString();
								bFlag &= true;
							}
							if ((bFlag)
									&& (tName.compareToIgnoreCase(eName) != 0)) {
								itemp = jComboBoxTemplateName.getSelectedIndex();
								jComboBoxTemplateName.setSelectedIndex(-1);
								jComboBoxTemplateName.setSelectedIndex(itemp);
								saveButton.setEnabled(false);
							}
							else if (bFlag
									&& (tName.compareToIgnoreCase(eName) == 0)
									&& templateExist(eName)
									&& saveButton.isEnabled()
									&& (jComboBoxTemplateName.getUI()
											.isPopupVisible(jComboBoxTemplateName))) {
								itemp = jComboBoxTemplateName.getSelectedIndex();
								jComboBoxTemplateName.setSelectedIndex(-1);
								jComboBoxTemplateName.setSelectedIndex(itemp);
								saveButton.setEnabled(false);
							}
						}
						// Whatever branch ran, the Run button is re-checked and any selection
						// block is lifted.
						updateRunButtonEnabledState();
						bBlockSelectFlag = false;
					}
				});

		// The combo box is editable, so its editor component is the text field that the key
		// listener below watches.
		TemplateNameText = (JTextField) jComboBoxTemplateName.getEditor()
				.getEditorComponent();
		TemplateNameText.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent ke) {
				int keyCode = ke.getKeyCode();

				// Only character keys reach this check. At or above MAX_REPORT_NAME_LEN
				// characters, any text past position 150 is removed (none when the length is
				// exactly 150) and the event is consumed so the new character is not inserted.
				// Below the limit the flag is cleared so keyReleased handles the key normally.
				if (bKeyConsumed) {
					// check if the field is full, or greater than max
					int textLen = TemplateNameText.getDocument().getLength();
					bKeyConsumed = false;
					if (textLen >= MAX_REPORT_NAME_LEN) // text area is full
					{
						try {
							TemplateNameText.getDocument().getText(0,
									(MAX_REPORT_NAME_LEN - 1));
							TemplateNameText.getDocument().remove(
									MAX_REPORT_NAME_LEN,
									(textLen - MAX_REPORT_NAME_LEN));
						} catch (Exception e) {
							System.out
									.println("RT: Templatename field modification error "
											+ e);
						}
						ke.consume();
						bKeyConsumed = true;
					}
				}

			}

			public void keyPressed(KeyEvent ke) {
				int keyCode = ke.getKeyCode();
				// Assumes the key inserts text; Backspace, Delete, Enter, the navigation keys and
				// Shift clear the flag so keyReleased handles them without the length check.
				bKeyConsumed = true;

				if ((keyCode == KeyEvent.VK_BACK_SPACE)
						|| (keyCode == KeyEvent.VK_DELETE)) {
					bKeyConsumed = false;
				} else if (keyCode == KeyEvent.VK_ENTER) {
					bKeyConsumed = false;
				} else if ((keyCode == KeyEvent.VK_HOME)
						|| (keyCode == KeyEvent.VK_END)
						|| (keyCode == KeyEvent.VK_LEFT)
						|| (keyCode == KeyEvent.VK_RIGHT)
						|| (keyCode == KeyEvent.VK_UP)
						|| (keyCode == KeyEvent.VK_DOWN)
						|| (keyCode == KeyEvent.VK_PAGE_DOWN)
						|| (keyCode == KeyEvent.VK_PAGE_UP)
						|| (keyCode == KeyEvent.VK_SHIFT)) {
					bKeyConsumed = false;
				}
			}

			public void keyReleased(KeyEvent ke) {
				int nameLen;
				String tName;

				System.out.println("RT: KeyRelease keyConsumed = "
						+ bKeyConsumed);
				// A raised flag here means keyTyped rejected the key at the length limit, so
				// nothing else is done.
				if (bKeyConsumed) {
					return; // already handled in keyTyped, such as max length
							// reached
				}
				int keyCode = ke.getKeyCode();
				System.out.println("RT: KeyRelease keyCode = " + keyCode);
				bCRKeyed = false;
				// Space and navigation keys cannot change which template is named, so they leave
				// the buttons untouched.
				if ((keyCode == KeyEvent.VK_SPACE) || (keyCode == KeyEvent.VK_HOME)
						|| (keyCode == KeyEvent.VK_END)
						|| (keyCode == KeyEvent.VK_LEFT)
						|| (keyCode == KeyEvent.VK_RIGHT)
						|| (keyCode == KeyEvent.VK_UP)
						|| (keyCode == KeyEvent.VK_DOWN)
						|| (keyCode == KeyEvent.VK_PAGE_DOWN)
						|| (keyCode == KeyEvent.VK_PAGE_UP)
						|| (keyCode == KeyEvent.VK_SHIFT)) {
					// do nothing
				} else if ((keyCode == KeyEvent.VK_DELETE)
						|| (keyCode == KeyEvent.VK_BACK_SPACE)) {
					// Deleting text re-checks Save only when the trimmed length has changed from
					// the remembered name, for example "Disk" (4) becoming "Dis" (3); an empty
					// name always disables Save.
					if (jComboBoxTemplateName.getEditor().getItem() == null) {
						saveButton.setEnabled(false);
					}
					else {
						nameLen = jComboBoxTemplateName.getEditor().getItem()
								.toString().trim().length();
						tName = jComboBoxTemplateName.getEditor().getItem()
								.toString().trim();

						System.out.println("RT: keyrelease Delete, update savebutton namelen = "
								+ nameLen
								+ " stemplateNameLen = "
								+ sTemplateName.length());

						if ((nameLen == 0) || (tName == null)) {
							saveButton.setEnabled(false);
						}// no text name to-be-saved, button should be disabled
						else if (nameLen != sTemplateName.length()) {
							updateSaveButtonEnabledState();
							sTemplateName = tName;

							System.out.println("RT: keyrelease Delete, update savebutton namelen = "
											+ nameLen
											+ " stemplateNameLen = "
											+ sTemplateName.length());

						}// save button will conditionally get set.
					}
				} else if (keyCode == KeyEvent.VK_ENTER) {
					// Enter loads the typed template when it matches a stored or display name
					// (case ignored); templateExist rewrites sTemplateName to the stored name,
					// which the id lookup on the next line depends on.
					bCRKeyed = true;

					// go through template table to set selected template and
					// update entries

					if (jComboBoxTemplateName.getEditor().getItem() == null) {
						System.out.println("TemplateCombo Enter key 0, no object");
					}
					// do nothing
					else {
						sTemplateName = jComboBoxTemplateName.getEditor()
								.getItem().toString().trim();
						if (sTemplateName.length() > 0) {
							if (templateExist(sTemplateName)) {
								sTemplateId = templateNameHash.get(sTemplateName)
										.toString().trim();
								if (setTemplateAttribute(sTemplateId,
										sTemplateName)) {
									// The tree selection is applied with the block flag raised so
									// the resulting tree events do not re-enable Save, which is
									// then disabled because the form now matches the stored
									// template.
									bBlockSelectFlag = true;
									treePanel.setSelectedVectorFullName(sVector); // update
																					// the
																					// report
																					// item
																					// selection
									saveButton.setEnabled(false);
								}
								// The id is needed only while loading and is cleared afterwards,
								// so later handlers decide again whether a name exists.
								sTemplateId = null;
							} else {
								// unknown template name: re-check the save
								// button and remember the entered name
								updateSaveButtonEnabledState();
								// An unknown name is treated as a new template; Save is re-checked
								// and the trimmed text is remembered as the current name.
								sTemplateName = jComboBoxTemplateName.getEditor()
										.getItem().toString().trim();

							}
						}
					}
				} else {
					// Any other key may have changed the name, so the Save conditions are
					// evaluated again.
					updateSaveButtonEnabledState(); // any other key may change
													// the name
				}
				bBlockSelectFlag = false;
			}
		});

		// No template is preselected, so the name field starts empty until edit mode loads one
		// below.
		jComboBoxTemplateName.setSelectedIndex(-1);

		TemplatePanel.add(jLabelReport, null);
		TemplatePanel.add(jComboBoxTemplateName, null);
		TemplatePanel.add(Space150, null);

		InstructPanel.add(jLabeInstruct, null);
		OptionPanel.add(jRadioButtonAgg, null);
		OptionPanel.add(jRadioButtonSingle, null);
		buttonPanel.add(runButton, null);
		buttonPanel.add(Space40, null);
		buttonPanel.add(saveButton, null);
		topPanel.add(TemplatePanel);
		topPanel.add(QueryPanel);
		topPanel.add(InstructPanel);

		// Action mode shows the loaded template's query in the upper area and the query to run or
		// save in a separate lower panel with the picker button; other modes put the picker next
		// to the single query area.
		if (rFunction >= 3)
		{
			QueryPanel.add(jLabelQueryName, null);
			QueryPanel.add(jTextAreaQuery, null);
			QueryPanel.add(Space140, null);
			SelQueryPanel.add(jLabelQName1, null);
			SelQueryPanel.add(jTextAreaQuery1, null);
			SelQueryPanel.add(Space10B, null);
			SelQueryPanel.add(queryButton, null);
			SelQueryPanel.add(Space80, null);
			bottomPanel.add(OptionPanel);
			bottomPanel.add(SelQueryPanel);
			bottomPanel.add(buttonPanel);
			// The lower area shows the query passed in the parameters; Run stays disabled until
			// the tree and query checks enable it.
			jTextAreaQuery1.setText(sQueryName);
			runButton.setEnabled(false);
		} else {
			QueryPanel.add(jLabelQueryName, null);
			QueryPanel.add(jTextAreaQuery, null);
			QueryPanel.add(Space10A, null);
			QueryPanel.add(queryButton, null);
			QueryPanel.add(Space10C, null);
			bottomPanel.add(OptionPanel);
			bottomPanel.add(buttonPanel);
			runButton.setEnabled(false);
			// Edit mode loads the requested template into the combo box, query area, radio buttons
			// and sVector, and enables Run, because the template is known to exist.
			if (rFunction == 2 && templateIdHash.containsKey(sTemplateId)) // edit existing view, load the template
								// information
			{
				sTemplateName = templateIdHash.get(sTemplateId).toString().trim();
				bEditFlag = true; // preset the edit flag
				setTemplateAttribute(sTemplateId, sTemplateName);
				runButton.setEnabled(true);
			}
		}

		getContentPane().setLayout(new BorderLayout());

		getContentPane().add("Center", treePanel);
		getContentPane().add("South", bottomPanel);
		getContentPane().add("North", topPanel);

		// The fixed size fits the 600-pixel-wide panels plus borders.
		setSize(700, 600);

		setVisible(true); // show the report window
	}

	/** Get Applet information */
	public String getAppletInfo() {
		return "Applet Information";
	}

	/** Get parameter info */
	public String[][] getParameterInfo() {
		return null;
	}

	public void start() {
		super.start();
	}

	public void stop() {
		super.stop();
	}

	public void destroy() {
		super.destroy();
	}

	// utility function to build select list for sending it to server
	private String buildSelectItemList() {

		// Turns the current tree selection into a comma-separated id list through rItemNameHash,
		// for example selected names mapped to 3 and 7 give "3,7"; the trailing comma is cut at
		// its last index, and an empty selection gives an empty string.
		Vector sVector = treePanel.getReportsTree()
				.getSelectedVectorFullName(false);
		Enumeration enumeration = sVector.elements();
		String itemId;

		String tempString = new String();
		Object iObj = null;

		if (sVector.size() == 0)
			// check oid selection or not
			return (tempString);

		while (enumeration.hasMoreElements()) {
			iObj = enumeration.nextElement();

			iObj.toString().trim();

			itemId = rItemNameHash.get(iObj).toString().trim();
			tempString = tempString.concat(itemId);
			tempString = tempString.concat(",");
		}
		int index = tempString.lastIndexOf(",");
		return tempString.substring(0, index);

	}

	// utility function for creating a report output string
	private String buildReportString() {

		// Builds the string "templateId,templateName,<itemIds>,queryName,queryId,viewOption", such
		// as "5,Daily,<3,7>,Uptime,12,0"; the id part is empty when the selected name is not a
		// stored template name.
		String tId;

		// get the template Id first
		String tName = jComboBoxTemplateName.getSelectedItem().toString()
				.trim();
		if (templateNameHash.containsKey(tName))
			tId = templateNameHash.get(tName).toString().trim();
		else
			tId = "";
		String rString = tId.concat(",");
		rString = rString.concat(tName);
		rString = rString.concat(",");

		Vector sVector = treePanel.getReportsTree()
				.getSelectedVectorFullName(false);
		Enumeration enumeration = sVector.elements();
		String itemId;
		String tempString = "<";
		Object iObj = null;

		while (enumeration.hasMoreElements()) {
			iObj = enumeration.nextElement();
			iObj.toString().trim();
			itemId = rItemNameHash.get(iObj).toString().trim();
			tempString = tempString.concat(itemId);
			tempString = tempString.concat(",");
		}
		int index = tempString.lastIndexOf(",");
		rString = rString.concat(tempString.substring(0, index));

		rString = rString.concat(">,");

		// Action mode reads the lower query area and the selected query id; other modes read the
		// upper area and the current query id.
		if (rFunction == 3) {
			rString = rString
					.concat(jTextAreaQuery1.getText().concat(","));
			rString = rString.concat(currentSelectedQueryId + ",");
		} else {
			rString = rString.concat(jTextAreaQuery.getText().concat(","));
			rString = rString.concat(currentQueryId + ",");
		}

		if (jRadioButtonSingle.isSelected())
			rString = rString.concat("1");
		else
			rString = rString.concat("0");

		System.out.println(" the Report output string is :" + rString);
		return (rString);
	} // end of buildReportString()

	/**
	 * Renders a ReportObj as "templateId,templateName,<items>,queryId,queryName,viewOption", for
	 * example "5,Daily,<3,7>,12,Uptime,0"; unlike buildReportString, the query id comes before the
	 * query name here.
	 */
	private String buildTemplateStringFromReportObj(ReportObj rObj) {
		int iTemp;
		String tempString;
		String iString;

		iTemp = rObj.getTemplateId();
		// get the template Id first
		String rString = Integer.toString(iTemp);
		rString = rString.concat(",");
		// get the template name
		tempString = rObj.getTemplateName();
		rString = rString + tempString;
		rString = rString.concat(",");
		rString = rString.concat("<");

		iString = rObj.getItemsList();
		rString = rString + iString;
		rString = rString.concat(">,");
		// get query Id
		iTemp = rObj.getQueryId();

		rString = rString.concat(Integer.toString(iTemp));
		rString = rString.concat(",");

		iString = rObj.getQueryName();

		rString = rString + iString;
		rString = rString.concat(",");

		iTemp = rObj.getViewOption();
		rString = rString.concat(Integer.toString(iTemp));

		System.out.println(" the Report output string is :" + rString);
		return (rString);
	} // end of buildTemplateStringFromReportObj()

	// take a select Item outputString and convert it to vector of keys for
	// selection
	private Vector buildSelectString(String tString) {
		// Turns a stored comma-separated id list into the item names to preselect; ids missing
		// from rItemIdHash are dropped. For "3,9" with only 3 known, the result holds one name and
		// a warning is shown.
		StringTokenizer st;
		Vector sVector = new Vector();
		Object iObj = null;
		String sItemName;
		boolean bShowFlag = true;

		// An empty list yields an empty vector without touching the user class parameters.
		if (tString.length() == 0)
			return (sVector);

		st = new StringTokenizer(tString, ",");
		sItemName = null;
		while (st.hasMoreTokens()) {
			iObj = st.nextElement();
			sItemName = null;
			// Users whose class is numerically above UserClassUser get a warning for every
			// untranslatable id, except the first one while bEditFlag is set. Lower classes see at
			// most one warning per call, controlled by bShowFlag.
			if (Integer.parseInt(theUserClass) > Integer
					.parseInt(userClassUser)) {
				if (rItemIdHash.containsKey(iObj)) {
					sItemName = rItemIdHash.get(iObj).toString().trim();
				} else // no translation is provided
				{
					if (!bEditFlag) {
						String eString = rbTranslatedText
								.getString("rtUserAccessOpLevelString");

						JOptionPane.showConfirmDialog(this, eString,
								rbTranslatedText
										.getString("rtUserAccessLevelTitle"),
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.WARNING_MESSAGE);

					}// warning and reset

					else if (bEditFlag)
						bEditFlag = false;

				}
			} else if (rItemIdHash.containsKey(iObj)) {
				sItemName = rItemIdHash.get(iObj).toString().trim();
			} else if (bShowFlag) {
				String eString = rbTranslatedText
						.getString("rtUserAccessLevelString");

				JOptionPane.showConfirmDialog(this, eString, rbTranslatedText
						.getString("rtUserAccessLevelTitle"),
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE);

				bShowFlag = false;
			}
			if (sItemName != null)
				sVector.addElement(sItemName);

		}
		return (sVector);
	}

	// Events

	// handle run button, set the applet parameters and call to open a frame

	void runButton_actionPerformed(ActionEvent e) {
		// Opens the ReportsResult page for the current form without saving; the name must pass the
		// character check, and an empty name runs with templateId -1.
		frameRun = new JFrame();

		if (TemplateNameText.getDocument().getLength() > 0) {
			sTemplateName = jComboBoxTemplateName.getSelectedItem().toString()
					.trim();

			// check for valid characters in sTemplateName did not update
			// comboBox
			if (!InvalidCharCheck.checkString(sTemplateName)) {
				String eString = rbTranslatedText
						.getString("rtInvalidCharString1");
				eString = eString.concat(" ");
				eString = eString.concat(InvalidCharCheck
						.getInvalidCharsNonHtmlCommaList());
				eString = eString.concat(rbTranslatedText
						.getString("rtInvalidCharString2"));

				JOptionPane.showConfirmDialog(this, eString, rbTranslatedText
						.getString("rtInvalidCharTitle"),
						JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);

				return;
			}
		} else {
			sTemplateName = null;
		}

		String iString = buildSelectItemList();

		String uString;

		// compose the URL String to be sent to the ReportsResult JSP page

		try {
			// The escaped name follows "title=" directly, giving for example
			// "...&title=Daily&templateId=5&templateName=Daily&itemsList=3,7&viewOption=0&queryId=12&queryName=Uptime".
			uString = WbemApplet.mapleHost + "/ui/jsp/XeHdr.jsp?PageName=ReportsResult&title=";
			if ((sTemplateName == null) || (sTemplateName.equals(""))) {
				uString = uString.concat("&templateId=-1");
			} else {
				uString = uString + UnicodeUtils
						.getEscapeString(sTemplateName);
				// templateExist rewrites sTemplateName to the stored name, which the id lookup
				// uses; the entered name is then restored so templateName carries what the user
				// chose.
				String tDspName = sTemplateName;
				if (templateExist(sTemplateName)) {
					uString = uString.concat("&templateId=".concat(templateNameHash
							.get(sTemplateName).toString().trim()));
					sTemplateName = tDspName;
				} else {
					uString = uString.concat("&templateId=-1");
				}
			}

			uString = uString.concat("&templateName="
					+ UnicodeUtils.getEscapeString(sTemplateName));

			uString = uString.concat("&itemsList=".concat(iString));

			uString = uString.concat("&viewOption="
					+ (jRadioButtonSingle.isSelected() ? "1" : "0"));

			if (rFunction == 3) {
				uString = uString.concat("&queryId=" + currentSelectedQueryId);
				uString = uString.concat("&queryName="
						+ UnicodeUtils.getEscapeString(jTextAreaQuery1
								.getText()));
			} else {
				uString = uString.concat("&queryId=" + currentQueryId);
				uString = uString.concat("&queryName="
						+ UnicodeUtils.getEscapeString(jTextAreaQuery.getText()));
			}

			System.out.println(" the Url String = " + uString);

			URL url = new URL(uString);
			// The page is shown in the target named by a newly created frame; any URL or
			// navigation failure is only printed.
			getAppletContext().showDocument(url, frameRun.getName());
		} catch (Exception ex) {
			System.out.println("Exception in run action ");
			ex.printStackTrace();
		}

	} // run_actionPerformed

	// handle save button and call the server
	void saveButton_actionPerformed(ActionEvent e) {

		// Validates the name, fills a ReportObj from the form and, after confirmation for an
		// existing name, sends it to the server as an insert or update and merges a successful
		// reply into the local tables.
		frameRun = new JFrame();

		// check for a valid template name
		sTemplateName = jComboBoxTemplateName.getSelectedItem().toString()
				.trim();
		if (!InvalidCharCheck.checkString(sTemplateName)) {
			String eString = rbTranslatedText
					.getString("rtInvalidCharString1");
			eString = eString.concat(" ");
			eString = eString.concat(InvalidCharCheck
					.getInvalidCharsNonHtmlCommaList());
			eString = eString.concat(rbTranslatedText
					.getString("rtInvalidCharString2"));

			JOptionPane.showConfirmDialog(this, eString, rbTranslatedText
					.getString("rtInvalidCharTitle"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);

			return;
		}

		buildReportString();

		TemplateList rTemplate = new TemplateList();
		ReportObj rObj = new ReportObj();

		// templateExist also rewrites sTemplateName to the stored spelling, so an update keeps the
		// existing name while an insert uses id -1 and the entered name.
		if (templateExist(sTemplateName)) // template name exists, update
		{
			sTemplateId = templateNameHash.get(sTemplateName).toString().trim();
			rObj.setTemplateId(Integer.parseInt(sTemplateId));
		} else // insert
		{
			sTemplateId = null;
			rObj.setTemplateId(-1);
		}
		rObj.setTemplateName(sTemplateName);
		rObj.setItemsList(buildSelectItemList());
		// The query id text must be numeric; Integer.parseInt throws otherwise and the save stops
		// before anything is sent.
		if (rFunction == 3) {
			rObj.setQueryId(Integer.parseInt(currentSelectedQueryId));
			rObj.setQueryName(jTextAreaQuery1.getText());
		} else {
			rObj.setQueryId(Integer.parseInt(currentQueryId));
			rObj.setQueryName(jTextAreaQuery.getText());
		}
		rObj.setViewOption(jRadioButtonSingle.isSelected() ? 1 : 0);
		rObj.setUserPrivilege(Integer.parseInt(theUserClass));

		// Overwriting asks first; Cancel or closing the dialog returns before any request is built
		// or sent.
		if (sTemplateId != null) // existing template, ask before overwriting
		{
			String sString = rbTranslatedText
					.getString("rtSaveConfirmString1");
			sString = sString.concat(sTemplateName);
			sString = sString.concat(rbTranslatedText
					.getString("rtSaveConfirmString2"));
			String sTitle = rbTranslatedText.getString("rtSaveConfirmTitleString");

			int rRet;
			rRet = JOptionPane.showConfirmDialog(this, sString, sTitle,
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

			if (rRet == JOptionPane.OK_OPTION)
				;// do nothing, just continue here
			else
				return;
			rTemplate.setFunc(TemplateList.UPDATE);
		} else
			rTemplate.setFunc(TemplateList.INSERT);
		rTemplate.setReportObj(rObj);

		// send the template to the server and wait for the reply
		NetAutomationEventRequest rm = new NetAutomationEventRequest(
				this,
				"compaq.Reports.ReportInfoRequest", rTemplate);

		NetAutomationEventReply replyM;

		// The call waits up to 300000 ms (five minutes) for the reply on the thread that handled
		// the button press; a null reply ends the save with an exception out of this listener.
		replyM = (NetAutomationEventReply) InterconnectEngine.maEngine
				.waitForEvent(rm, 300000);

		if (replyM == null) {
			System.out.println("RT/Savebutton: InternetconnectEngine has problem");
			throw new IllegalStateException("Operation timed out");
		}

		// now compare the return information from server, and if successful,
		// apply the information directly to the report window:
		// replace the current information for a known template name,
		// else add a new entry to the combobox
		rTemplate = (TemplateList) replyM.getData();
		if (rTemplate != null) {

			if (rTemplate.getError() == TemplateList.SUCCESS) {
				rObj = rTemplate.getReportObj();

				buildTemplateStringFromReportObj(rObj);
				sTemplateName = rObj.getTemplateName();
				int iTemplateId = rObj.getTemplateId();
				// A name already held locally has its stored object replaced in place; in action
				// mode the upper query area also shows the saved query.
				if (templateNameHash.containsKey(sTemplateName)) {
					// template exist in templateNameHashTable, just change the
					// information
					int index = tTable.findTemplateIndex(sTemplateName);
					if (index >= 0)
						tTable.setTemplateObj(rObj, index);
					if (rFunction == 3) // this is add items function
						jTextAreaQuery.setText(rObj.getQueryName());
				} else // add information directly to tables and create an object
						// in template memory
				{

					// A new template is added to both maps, the template table and the combo box
					// in sorted position, so later lookups and templateExist find it without a
					// reload.
					templateNameHash.put(sTemplateName, new Integer(
							iTemplateId));
					templateIdHash.put(new Integer(iTemplateId), sTemplateName);
					templateNameHash = tTable.getTemplateNameHash();
					templateIdHash = tTable.getTemplateIdHash();
					tTable.addTemplateObj(rObj);

					addToCombobox(sTemplateName);

				}
				// Save is disabled after success because the form now matches what was stored.
				saveButton.setEnabled(false);
			} else // error happens, saving unsuccessfully, display error data
					// for the time being
			{

				String titleString = rbTranslatedText
						.getString("rtSaveFailTitleString");
				String messageString = rbTranslatedText
						.getString("rtSaveFailString1");
				messageString = messageString.concat(sTemplateName);
				messageString = messageString.concat(rbTranslatedText
						.getString("rtSaveFailString2"));

				JOptionPane.showMessageDialog(null, messageString,
						titleString, JOptionPane.ERROR_MESSAGE);

			}
		} else {
			System.out.println("RT/Savebutton: no object back");
		}
	}

	// queryButton_actionPerformed
	// When query button is pressed, this method is used to spawn a query
	// selector interface and get a new query name string to display
	void queryButton_actionPerformed(ActionEvent e) {
		// Opens the query picker preset with the query currently shown for this mode and, on OK,
		// shows the chosen name in that mode's area; the buttons are re-checked whether or not a
		// choice was made.
		String tempString;
		String tempQueryId;

		if (rFunction == 3) {
			tempQueryId = currentSelectedQueryId;
			tempString = jTextAreaQuery1.getText();
		} else {
			tempQueryId = currentQueryId;
			tempString = jTextAreaQuery.getText();
		}

		// An empty query text sends a null id to the picker; a non-empty one requires a numeric
		// id, since parseInt throws otherwise.
		if ((tempString == null) || (tempString.equals(""))) {
			tempQueryId = null;
		} else {
			int iNumber = Integer.parseInt(tempQueryId);
		}

		System.out.println("RT SelectQuery_action queryId = " + tempQueryId);

		QueryPickerDialog qcDlg = new QueryPickerDialog((Frame) component,
				tempQueryId, tempString);
		if (qcDlg.getInitStatus()) {
			if (qcDlg.showQueryPickerDialog()) // the user selected OK
			{
				System.out.println("RT/SelectQuerybutton: query selected");
				currentQueryName = qcDlg.getChoiceQueryName();
				// The id is taken from the dialog even when its name is null, while the text areas
				// change only for a non-null name.
				currentQueryId = qcDlg.getChoiceQueryId();
				if (currentQueryName != null) {
					if (rFunction == 3) {
						jTextAreaQuery1.setText(currentQueryName);
						currentSelectedQueryId = currentQueryId;
					} else
						jTextAreaQuery.setText(currentQueryName);
					bBlockSelectFlag = false;
				} else {
					System.out.println("RT/SelectQuerybutton: empty query name");
				}
			}
		}
		updateSaveButtonEnabledState();
		updateRunButtonEnabledState();
	}

	/**
	 * Loads a stored template into the form by its stored name: selects its display name in the
	 * combo box, shows its query, sets the view radio button and rebuilds sVector from its item
	 * list. Returns false and changes nothing when the table has no such name; callers must still
	 * apply sVector to the tree.
	 */
	private boolean setTemplateAttribute(String templateId, String templateName) {
		boolean bRet = true;
		int index;
		ReportObj rObj;

		System.out.println("RT:SetTemplateAttribute listsize = "
				+ jComboBoxTemplateName.getItemCount());

		index = tTable.findTemplateIndex(templateName);
		if (index >= 0) {
			rObj = tTable.getTemplateObj(index);
			jComboBoxTemplateName.setSelectedItem(templateTranNameHash
					.get(templateName));

			currentQueryId = Integer.toString(rObj.getQueryId());
			currentQueryName = rObj.getQueryName();
			// With a views bundle, the query name is looked up under "View_" + name + "_label",
			// for example "View_Uptime_label"; when that lookup yields null the stored name is
			// shown.
			if (uiBundleViews != null) {
				currentQueryName = uiBundleViews.getString("View_"
						+ currentQueryName + "_label");
			}

			if (currentQueryName == null) {
				currentQueryName = rObj.getQueryName();
			}

			jTextAreaQuery.setText(currentQueryName);
			if (rObj.getViewOption() == 0) // aggregate view
				jRadioButtonAgg.setSelected(true);
			else { // single view
				jRadioButtonSingle.setSelected(true);
			}

			// build the tree selection from the template's item list
			sVector = buildSelectString(rObj.getItemsList());
			runButton.setEnabled(true);
		} else {
			bRet = false;
		}
		return bRet;
	}

	// Update Buttons
	public void updateRunButtonEnabledState() {
		// 2 conditions: 1) a report item was selected in tree,
		// 2) a query was selected
		try {
			// Run needs at least one selected tree node and a non-empty query name in this mode's
			// area. This also refreshes sTemplateName from the editor text, and any exception,
			// such as from a null editor item, is printed and leaves the button as it was.
			sTemplateName = jComboBoxTemplateName.getEditor().getItem()
					.toString().trim();
			boolean enableTheBtn = (treePanel.getReportsTree()
					.getSelectionCount() > 0);
			if (rFunction == 3)
				enableTheBtn &= (jTextAreaQuery1.getText().length() > 0);
			else
				enableTheBtn &= (jTextAreaQuery.getText().length() > 0);
			if ((runButton != null))
				runButton.setEnabled(enableTheBtn);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Save needs everything Run needs plus a non-empty name and a user class numerically above
	 * UserClassUser; for example class 3 against 1 allows saving, and equal classes never do.
	 */
	public void updateSaveButtonEnabledState() {
		// 4 conditions: 1) Report Name not empty 2) a report item was selected
		// in tree, 3) a query was selected, 4) the user class is above
		// the plain user class
		try {
			sTemplateName = jComboBoxTemplateName.getEditor().getItem()
					.toString().trim();
			boolean enableTheBtn = (treePanel.getReportsTree()
					.getSelectionCount() > 0);
			if (rFunction == 3)
				enableTheBtn &= (jTextAreaQuery1.getText().length() > 0);
			else
				enableTheBtn &= (jTextAreaQuery.getText().length() > 0);
			enableTheBtn &= (sTemplateName.length() > 0);
			enableTheBtn &= (Integer.parseInt(theUserClass) > Integer
					.parseInt(userClassUser));
			if ((saveButton != null))
				saveButton.setEnabled(enableTheBtn);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// When a new template has been selected, query information has to be
	// retrieved and displayed, report items info has to be sought
	// in template table
	void jComboBoxTemplateName_itemStateChanged(ItemEvent e) {
		// Loads a template when a combo entry becomes SELECTED, unless Save is enabled, the popup
		// is closed and Enter was not pressed; that case means the selection changed while typing,
		// so unsaved edits are kept.
		boolean bUpdate = true;
		if (e.getStateChange() == ItemEvent.SELECTED) {
			System.out.println("RT ItemStateChange 1, Selected by e = "
					+ e.getItem().toString());

			sTemplateName = e.getItem().toString();

			if (sTemplateName.length() > 0) {

				if (!bCRKeyed && saveButton.isEnabled()
						&& !jComboBoxTemplateName.getUI().isPopupVisible(
								jComboBoxTemplateName)) {
					bUpdate = false;
				}

				if (bUpdate && templateExist(sTemplateName)) {
					sTemplateId = templateNameHash.get(sTemplateName)
							.toString();
					if (setTemplateAttribute(sTemplateId, sTemplateName)) {
						// The block flag keeps the tree events caused by this selection from
						// re-enabling Save.
						bBlockSelectFlag = true;
						treePanel.setSelectedVectorFullName(sVector); // update
																		// the
																		// report
																		// item
																		// selection
						saveButton.setEnabled(false);
					}
					sTemplateId = null;
				}
			}
		}

		// Run is re-checked and the block is lifted for deselection events too.
		updateRunButtonEnabledState();
		bBlockSelectFlag = false;
	} // jComboBox_changeSelected

	// what happens when a report item tree node has been selected or
	// deselected: the save and run buttons are re-checked
	void treePanel_itemStateChanged(ItemEvent e) {
		// Selection and deselection both re-check the buttons, but only when the change was made
		// by the user and not while a template is being loaded.
		if (e.getStateChange() == ItemEvent.SELECTED && !bBlockSelectFlag) {
			updateSaveButtonEnabledState();
			updateRunButtonEnabledState();
		}
		if (e.getStateChange() == ItemEvent.DESELECTED && !bBlockSelectFlag) {
			updateSaveButtonEnabledState();
			updateRunButtonEnabledState();
		}
	} // treePanel_itemStateChanged

	/**
	 * Returns true when the name matches a stored name or a display name, ignoring case and
	 * surrounding spaces. A match sets sTemplateName to the stored name; for example, with stored
	 * "daily" shown as "Daily Report", the input "DAILY REPORT" returns true and leaves "daily".
	 * The display-name loop runs even after a stored-name match and can overwrite the result.
	 */
	private boolean templateExist(String tString) {
		Enumeration enumeration;
		String tempString;
		String tempString2;
		boolean bExist = false;

		enumeration = templateNameHash.keys();
		while (enumeration.hasMoreElements()) {
			tempString = enumeration.nextElement().toString().trim();
			if (tempString.compareToIgnoreCase(tString) == 0) {
				bExist = true;
				sTemplateName = tempString;
				break;
			}
		}

		enumeration = templateTranNameHash.keys();
		while (enumeration.hasMoreElements()) {
			tempString = enumeration.nextElement().toString().trim();
			tempString2 = (String) templateTranNameHash.get(tempString);
			if (tempString2.compareToIgnoreCase(tString) == 0) {
				bExist = true;
				sTemplateName = tempString;
				break;
			}
		}

		return (bExist);
	}

	/**
	 * inserts the item into the combobox in case-insensitive sorted order,
	 * skipping duplicates
	 */
	private int addToCombobox(String szItem) {
		// Walks the sorted list comparing upper-case forms and inserts before the first larger
		// entry; with "Alpha" and "Delta" listed, "beta" goes in at index 1. A duplicate or null
		// item is not inserted and returns 0, the same value as an insert at the top.
		int i;
		int nResult;
		int size;

		nResult = 0;
		size = 0;
		i = 0;

		if (szItem == null) {
			return (i);
		}

		size = jComboBoxTemplateName.getItemCount();
		String tmpString = szItem.toUpperCase();

		for (i = 0; i < size; i++) {
			String iString = (String) jComboBoxTemplateName.getItemAt(i);
			nResult = tmpString.compareTo(iString.toUpperCase());
			if (nResult == 0) // the item is a duplicate.
				return (0);
			else if (nResult < 0)
				break;
		}
		jComboBoxTemplateName.insertItemAt(szItem, i);
		return (i);
	}

}
