package compaq.ui.AppLaunch;

import compaq.datamodel.ALModel;
import compaq.ui.FilterDisplayer.BufferPanel2;
import compaq.ui.FilterDisplayer.TextDude;
import compaq.ui.Utility.MapleFonts;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;
import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Wizard page that edits an executable path, its parameters and a table of name/value environment
 * variables, and exchanges them with an ALModel. Next is enabled only while the executable path is
 * non-empty.
 */
public class AppLaunch extends WbemPanel {


	protected Color bColor = Color.lightGray;								// background color


	protected final static String INSTRUCTIONAL_TEXT =	"Insight Manager 7 can be configured to launch an application based on selected queries and a specified schedule.";
	protected final static String EXE_LABEL =			"Executable Full Path & Name:";
	protected final static String PARAM_LABEL = 			"Parameter(s):";
	protected final static String VARIABLE = 			"Variable:";
	protected final static String VALUE = 				"Value:";
	protected final static String CMD_OK = 				"OK";
	protected final static String CMD_SET = 			"SET";
	protected final static String CMD_DELETE = 			"DELETE";

	// text fields;
	protected JTextField		appName;								// the text box for application name (never used)
	protected JTextField		exeName;								// the text box for executable path and name
	protected JTextField		paramInfo;								// the text box for parameters
	protected JTextField		CVChangePanel_varName;					// the text box for the variable name
	protected JTextField		CVChangePanel_valName;					// the text box for the variable value

	// custom variable info
	protected DefaultTableModel alDM = null;							// custom variable list data model
	protected JTable			alTable = null;							// the table


	// wizard button adapter
	private EnableButtonAdapter buttonHandle = null;
	/**
	 * Records whether enableNext was the last call sent, so nextButtonWork reports each change of
	 * state only once.
	 */
	private boolean nextButtonEnabled = false;
	/**
	 * Language code from WbemApplet; "ja" selects the Japanese text and the controlFont_p label
	 * font, any other code gives English.
	 */
	String language = "en";

	//******************************************************************************
	//******************************************************************************
	//******************************************************************************

	//
	// constructor override - just creates the GUI
	//
	public AppLaunch() {

		// get the language from WbemApplet
		language = WbemApplet.getLanguage();

		nextButtonEnabled = false;
		buttonHandle = null;

		// Order matters: getTopPanel creates exeName and paramInfo, and getCVPanel creates alDM
		// and alTable; getALModel and setALModel need all of them.
		setLayout(new BorderLayout());
		bColor = getBackground();

		add(getTopPanel(), BorderLayout.NORTH);
		add(getCVPanel(), BorderLayout.CENTER);

	}		// end constructor


	//****************
	//
	// external method to add the wizard button adapter
	//	~parameter - EnableButtonAdapter object
	//
	public void setButtonAdapter(EnableButtonAdapter buttonHandle) {
		// The path field is not re-checked here, so text already present enables Next only on the
		// next edit or setALModel call.
		this.buttonHandle = buttonHandle;
	}	// end setButtonAdapter


	/******************************/
	/*	Get an ALModel object	  */
	/******************************/
	public ALModel getALModel() {

		// The application name is always sent empty; only the path, parameters and variable table
		// are carried.
		ALModel alSets = new ALModel();

		alSets.setApplicationName("");
		alSets.setFullPathExecutableName(exeName.getText());
		alSets.setParameterInformation(paramInfo.getText());
		alSets.setEVTable(getEVStringArray());
		return alSets;

	}	// end getALModel


	/****************************/
	/*	Set an ALModel obj	  	*/
	/****************************/
	public void setALModel(ALModel defaultData) {

		ALModel alSets = defaultData;
		// A null model leaves every field unchanged.
		if (alSets == null)
			return;

		String tData;

		tData = alSets.getFullPathExecutableName();
		// A null path leaves the field as it is; any non-null value, even an empty one, replaces
		// it and Next is updated to match.
		if (tData != null) {
			exeName.setText(tData);
			nextButtonWork();	// this sets the Next button if exe has text
		}

		tData = alSets.getParameterInformation();
		if (tData != null) paramInfo.setText(tData);

		String[] tStrings = alSets.getEVTable();
		String stringValue = null;

		Vector data = new Vector(5);

		if (tStrings != null) {

			for (int j = 0; j < tStrings.length; j++) {

				if (tStrings[j] != null) {

					// Each entry is "name=value", e.g. "PATH=/bin" gives the cells PATH and /bin.
					// Null entries are skipped.
					StringTokenizer varInfo = new StringTokenizer(tStrings[j], "=");
					try {

						Vector row = new Vector(2);

						if (varInfo.hasMoreTokens()) row.addElement(varInfo.nextToken());
						if (varInfo.hasMoreTokens()) row.addElement(varInfo.nextToken("").substring(1));
						// Every token has been consumed, so countTokens() is 0 here and an
						// empty cell is always appended; an entry with no '=' such as "TMP" thus
						// gets a blank value.
						if (varInfo.countTokens() != 2) row.addElement("");

						data.addElement(row);

					}	catch (NoSuchElementException e) {

						System.out.println("setALModel error - input custom variable list invalid");

					}	// end try-catch

				}	// end if

			}	// end for

		}	// end if

		Vector cNames = new Vector(2);
		// These headers match those built in getCVTablePanel.
		cNames.addElement(new String(msgAppLaunch.getString(msgAppLaunch.APPLAUNCH_COLUMN_VARIABLE, language)));	// variable
		cNames.addElement(new String(msgAppLaunch.getString(msgAppLaunch.APPLAUNCH_COLUMN_VALUE, language)));	// value

		if (alDM != null) {
			// Only the rows are replaced, so the table keeps its columns and header renderers.
			alDM.setRowCount(0);
			for (int i = 0; i < data.size(); i++) alDM.addRow((Vector)data.elementAt(i));		// set the data
		}
		else {
			System.out.println("Error, applaunch " +
								"CV table and data model not set when setALModel() is called.");
		}

	}	// end setALModel


	/****************************/
	/*	Get the preferred size  */
	/****************************/
	public Dimension getPreferredSize() {

		// Fixed at 550 x 350 whatever the content.
		return new Dimension(550, 350);

	}	// end getPreferredSize


	/******************************/
	/*	return a String array	  */
	/******************************/
	private String[] getEVStringArray() {

		// Each row becomes "name=value", e.g. the cells PATH and /bin give "PATH=/bin"; a null
		// cell is written as "null".
		Vector v = alDM.getDataVector();
		String[] s = new String[v.size()];
		for (int i = 0; i < v.size(); i++) {

			String tempS = null;
			Vector tempV = (Vector)v.elementAt(i);
			// A row with fewer than two cells gives a null entry, which setALModel skips when it
			// reads the array back.
			if (tempV.size() >= 2) {
				tempS = String.valueOf(tempV.elementAt(0)) + "=" + String.valueOf(tempV.elementAt(1));
			}
			s[i] = tempS;

		}	// end for;

		return s;

	}	// end getEVStringArray;


	/*************************/
	/* Top Panel		 		*/
	/* Start of GUI Creation */
	/*************************/

	protected WbemPanel getTopPanel() {

		WbemPanel topPanel = new WbemPanel();
		topPanel.setLayout(new BorderLayout());

		// set the border of the panel
		topPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), msgAppLaunch.getString(msgAppLaunch.APPLAUNCH_TITLE, language) ));

		// create application and environment panel
		WbemPanel aepPanel = getAEPPanel();
		topPanel.add(aepPanel, BorderLayout.NORTH);

		return topPanel;

	}	// end getTopPanel()


	/******************************/
	/*	Get aep panel			  */
	/* Application panel info	  */
	/******************************/
	protected WbemPanel getAEPPanel() {

		WbemPanel aepPanel = new WbemPanel();
		int w;

		aepPanel.setLayout(new BorderLayout());
		WbemPanel instructionTextContainer = new WbemPanel();
		instructionTextContainer.setLayout(new BorderLayout());

		TextDude instructionalText = new TextDude();
		instructionalText.setText (msgAppLaunch.getString(msgAppLaunch.APPLAUNCH_HELP1, language));
		instructionTextContainer.add(instructionalText, BorderLayout.NORTH);
		instructionTextContainer.add(new BufferPanel2(), BorderLayout.SOUTH);
		aepPanel.add(instructionTextContainer, BorderLayout.NORTH);
				
		// The executable label is measured once and that width is used for both labels, so the two
		// text fields start at the same x.
		w = getLabelWidth(msgAppLaunch.getString(msgAppLaunch.APPLAUNCH_EXE, language));

		exeName = new JTextField(30);
		exeName.getDocument().addDocumentListener(
			new DocumentListener() {
				public void changedUpdate(DocumentEvent d) {}
				// Any insertion may make the path non-empty, so always re-check.
				public void insertUpdate(DocumentEvent d) {
					nextButtonWork();
				}
				// Only a removal that empties the field can change the state; a shorter non-empty
				// path keeps Next enabled.
				public void removeUpdate(DocumentEvent d) {
					if (d.getDocument().getLength() == 0) nextButtonWork();
				}
			}	// end DocumentListener
		);		// end addDocumentListener
		aepPanel.add(getLabelTextField(msgAppLaunch.getString(msgAppLaunch.APPLAUNCH_EXE, language), exeName, w), BorderLayout.CENTER);

		paramInfo = new JTextField(30);
		aepPanel.add(getLabelTextField(msgAppLaunch.getString(msgAppLaunch.APPLAUNCH_PARAM, language), paramInfo, w), BorderLayout.SOUTH);

		return aepPanel;

	}	// end getAEPPanel


	/********************************/
	/* This method enables and		*/
	/* disable the Next button		*/
	/********************************/
	private void nextButtonWork() {

		// Nothing to do until setButtonAdapter has been called.
		if (buttonHandle == null) return;
		// Both branches test the flag, so enableNext and disableNext are called only when the
		// state actually changes.
		if (exeName.getDocument().getLength() > 0 && !nextButtonEnabled) {
			buttonHandle.enableNext();
			nextButtonEnabled = true;
		}
		if (exeName.getDocument().getLength() <= 0 && nextButtonEnabled) {
			buttonHandle.disableNext();
			nextButtonEnabled = false;
		}

	}	//end nextButtonWork


	/* compute what a label's width should be so other labels align */
	private int getLabelWidth(String text) {

		// Measured with controlFont, also for labels later drawn in controlFont_p.
		FontMetrics fm = getFontMetrics(MapleFonts.controlFont());
		return fm.stringWidth(text);

	}	// end getLabelWidth


	/*******************************/
	/* This routine lines up all	*/
	/* the boxes left to right		*/
	/* lWidth -> desired label width*/
	/*******************************/
	protected WbemPanel getLabelTextField(String labelData, JTextField fieldData, int lWidth) {
		
  		JLabel tl = getALLabel(labelData, lWidth);
  		
		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.LEFT);
  		WbemPanel tPanel = new WbemPanel();
		tPanel.setLayout(lo);
		tPanel.add(tl);
		tPanel.add(fieldData);
   		return tPanel;

	}	// end getLabelTextField

	//
	// get a label with specified text
	//
	protected JLabel getALLabel(String text, int lWidth) {

		// create the local w variable
		final int w = lWidth;
	
		// Fixed preferred size of the measured width plus 30 px, 20 px high; a 150 px label gets
		// 180 x 20.
		final JLabel jl = new JLabel(text) {
			public Dimension getPreferredSize() {
				return new Dimension(w+30, 20);
			}
		};
		jl.setFont(MapleFonts.controlFont());
		if (language.equals("ja")) jl.setFont(MapleFonts.controlFont_p());
		jl.setForeground(Color.black);

		return jl;

	}		// end getALLabel(text)


	/*******************************/
	/* this routine constructs the */
	/*  center panel 				*/
	/* custom variables panel.     */
	/*******************************/
	protected WbemPanel getCVPanel() {

		WbemPanel cvPanel;
		cvPanel = new WbemPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(540, 200);
			}
		};
		cvPanel.setLayout(new BorderLayout());

		// set the border of the panel
		cvPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), msgAppLaunch.getString(msgAppLaunch.APPLAUNCH_TITLE_ENVIRONMENT, language) ));

		// create the variable table and the change panel
		JScrollPane CVTablePanel = getCVTablePanel();
		cvPanel.add(CVTablePanel, BorderLayout.CENTER);

		WbemPanel CVChangePanel = getCVChangePanel();
		cvPanel.add(CVChangePanel, BorderLayout.SOUTH);

		return cvPanel;

	}	// end getCVPanel()


	/*******************************/
	/* list of variables and values*/
	/* this creates the table panel*/
	/*******************************/
	protected JScrollPane getCVTablePanel() {

		// set up headers
		Vector cNames = new Vector(2);
		cNames.addElement(new String(msgAppLaunch.getString(msgAppLaunch.APPLAUNCH_COLUMN_VARIABLE, language)));	// variable
		cNames.addElement(new String(msgAppLaunch.getString(msgAppLaunch.APPLAUNCH_COLUMN_VALUE, language)));	// value

		// cells of this table are not editable
		Vector data = new Vector(5);
		// Cells are read-only; entries change only through the Set and Delete buttons.
		DefaultTableModel dataModel = new DefaultTableModel(data, cNames) {
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		};

		// create the table with the model
		JTable table = new JTable(dataModel);

		/***********************************************************************/
		/*	Set up special rendering for the header (Maple)				 */
		TableColumn c = table.getColumn(dataModel.getColumnName(0));

		// Columns are looked up by header text, so the two header strings must differ; the one
		// renderer created here is shared by both columns.
		TableCellRenderer cr = null;
		c.setHeaderRenderer(cr = new TableCellRenderer() {
			public Component getTableCellRendererComponent(
				JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {

				JLabel jl = new BorderedMapleLabel(value.toString());
				jl.setHorizontalAlignment(JLabel.LEFT);
				jl.setForeground(Color.black);
				return jl;
			}
		});
		c.setMinWidth(3);
		c = table.getColumn(dataModel.getColumnName(1));
		c.setHeaderRenderer(cr);

		// this part sets up the table
		table.setGridColor(Color.white);

		/*******************************/
		/*	set a list selection model */
		DefaultListSelectionModel selList = new DefaultListSelectionModel();
		selList.addListSelectionListener(new MTSelListener());
		// Single selection, so MTSelListener only needs the lowest selected index.
		selList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setSelectionModel(selList);

		JScrollPane cvtPanel = new JScrollPane(table);

		// Kept in fields for the listeners and for getALModel and setALModel.
		alTable = table;
		alDM = dataModel;
		return cvtPanel;

	}	// end getCVTablePanel()


	/*******************************/
	/*	Get all the text fields needed	*/
	/*	to change a variable value		*/
	/*******************************/
	protected WbemPanel getCVChangePanel() {

		WbemPanel cvcPanel = new WbemPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(500, 90);
			}
		};

		// Three rows: name field, value field, then the Set/Delete buttons.
		cvcPanel.setLayout(new GridLayout(3, 1));

		CVChangePanel_varName = new JTextField(30);
		// The width of label ID 4 is used for both rows so the fields align, though the labels
		// shown are the column headers, IDs 8 and 9.
		int w = getLabelWidth(msgAppLaunch.getString(msgAppLaunch.APPLAUNCH_LABEL_VARIABLE, language));
		cvcPanel.add(getLabelTextField(msgAppLaunch.getString(msgAppLaunch.APPLAUNCH_COLUMN_VARIABLE, language), CVChangePanel_varName, w));

		CVChangePanel_valName = new JTextField(30);
		cvcPanel.add(getLabelTextField(msgAppLaunch.getString(msgAppLaunch.APPLAUNCH_COLUMN_VALUE, language), CVChangePanel_valName, w));

		cvcPanel.add(getSDPanel());
		return cvcPanel;

	}	// end getCVChangePanel


	/*********************************/
	/*	Get the set/delete panel	 */
	/*********************************/
	protected WbemPanel getSDPanel() {

		WbemPanel cPanel = new WbemPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(518, 30);
			}
		};

		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.RIGHT);
  		
		cPanel.setLayout(lo);

		CPListener jHandle = new CPListener();

		JButton cSet = getCommandButton(msgAppLaunch.getString(msgAppLaunch.APPLAUNCH_LABEL_SET, language));
		cSet.setActionCommand(CMD_SET);
		cSet.addActionListener(jHandle);

		cPanel.add(cSet);

		JButton cDelete = getCommandButton(msgAppLaunch.getString(msgAppLaunch.APPLAUNCH_LABEL_DELETE, language));
		cDelete.setActionCommand(CMD_DELETE);
		cDelete.addActionListener(jHandle);

		cPanel.add(cDelete);

		return cPanel;

	}	// end getSDPanel


	protected JButton getCommandButton(String text) {

		JButton jb = new JButton(text) {
			public Dimension getPreferredSize() {
				return new Dimension(120, 25);
			}
		};

		return jb;

	}	// end getCommandButton


	/*************************************/
	/*	Sets the fields when				*/
	/*	user selects a row in the list		*/
	/*************************************/
	protected void setVariableFields(int row) {

		// The row index comes from the selection model; both cells are shown as text.
		Object o = alDM.getValueAt(row, 0);
		CVChangePanel_varName.setText(o.toString());		// variable name

		o = alDM.getValueAt(row, 1);
		CVChangePanel_valName.setText(o.toString());		// value

	}	// end setVariableFields


	/***********************************/
	/*	Called when user selects SET	*/
	/*	so the table needs updating		*/
	/***********************************/
	protected void updateEV() {

		// get the variable name
		String varName = CVChangePanel_varName.getText();

		if (varName == null) return;
		// An empty name is ignored; an empty value is allowed.
		if (varName.length() == 0) return;

		// get the associated value
		String valName = CVChangePanel_valName.getText();
		if (valName == null) valName = new String("");

		// if the variable is already in the table, update its value
		int count = alDM.getRowCount();

		boolean found = false;
		for (int i = 0; i < count; i++) {

			Object o = alDM.getValueAt(i, 0);
			// Names match regardless of case and only the value changes; setting "path" to /usr
			// updates an existing PATH row, which keeps its spelling.
			if (varName.equalsIgnoreCase(o.toString())) {
				alDM.setValueAt(valName, i, 1);
				found = true;
				break;
			}	// end if

		}	// end for

		// else add this to the list
		if (!found) {
			// A new name is appended as the last row.
			Vector rowData = new Vector(2);
			rowData.addElement(new String(varName));
			rowData.addElement(new String(valName));
			alDM.addRow(rowData);
			}	// end if

	}	// end updateEV


	/************************************/
	/*	Delete the variable				*/
	/************************************/
	protected void deleteEV() {

		// get the variable name
		String varName = CVChangePanel_varName.getText();

		// so long as its set, we'll delete it
		if (varName == null) return;
		if (varName.length() == 0) return;

		// get the associated value
		String valName = CVChangePanel_valName.getText();
		if (valName == null) valName = new String("");

		// find this variable in the table and delete it
		int count = alDM.getRowCount();

		// The break matters: removeRow shifts later rows up, leaving count stale. Only the first
		// case-insensitive match is removed.
		for (int i = 0; i < count; i++) {

			Object o = alDM.getValueAt(i, 0);
			if (varName.equalsIgnoreCase(o.toString())) {
				alDM.removeRow(i);
				break;
			}	// end if

		}	// end for

	}	// end deleteEV


	/************************************/
	/*	This support class deals with	*/
	/*	user button pushes to the set	*/
	/*	and delete button				*/
	/************************************/
	class CPListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			if (e.getActionCommand().equals(CMD_SET)) {
				updateEV();
			}
			else if (e.getActionCommand().equals(CMD_DELETE)) {
				deleteEV();
			}

			// set the fields to blank so user can quickly add more
			alTable.clearSelection();
			// Selection is cleared first; that event has no selected row, so MTSelListener does
			// not refill the fields blanked here.
			CVChangePanel_varName.setText("");
			CVChangePanel_valName.setText("");

			// force a table changed
			alTable.tableChanged (new TableModelEvent (alDM));

		}	// end actionPerformed

	}	// end class CPListener


	/**************************************/
	/* padded label with a left edge line	*/
	/*  for the maple header column labels */
	/**************************************/
	class BorderedMapleLabel extends JLabel {

		public BorderedMapleLabel(String text) {
			super(text);
		}	// end constructor BorderedMaple

		/**
		 * Adds 3 px of padding on every side of the header text.
		 */
		public Insets getInsets() {
			Insets insets = super.getInsets();
			insets.left += 3;
			insets.right += 3;
			insets.top += 3;
			insets.bottom += 3;
			return insets;
		}	// end getInsets

		public void paint(Graphics g) {

			super.paint(g);
			// A gray line down the left edge separates adjacent header cells.
			g.setColor(Color.gray);
			g.drawLine(0, 0, 0, getHeight());

		}	// end paint


	}	// end class BorderedMapleLabel


	/***********************************/
	/*	List selection listener for the	*/
	/*	table model is defined here.	*/
	/***********************************/
	class MTSelListener implements ListSelectionListener {

		// valueChanged handles user row selection
		public void valueChanged(ListSelectionEvent e) {

			// now set the fields to be changed
			if (!e.getValueIsAdjusting()) {

				DefaultListSelectionModel
					selectionList = (DefaultListSelectionModel)e.getSource();
				// -1 when nothing is selected, such as after clearSelection; adjusting events were
				// skipped above, so the fields are filled once per selection.
				int curSelection = selectionList.getMinSelectionIndex();
				if (curSelection >= 0) setVariableFields(curSelection);

			}	// end if

		}	// end valueChanged

	}	// end MTSelListener

}		// end class AppLaunch
