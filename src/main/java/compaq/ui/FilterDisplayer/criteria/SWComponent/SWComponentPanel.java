/*
 * Builds a dialog panel where the user picks software items from a repository tree and sets a
 * version comparison for each picked item in a table. The constructor shows a wait panel and the
 * OK and Cancel buttons. setTreeData then fills the panel in one of three ways: a full build on
 * the first call, a tree-only rebuild after a repository switch, or a reapply of saved selections.
 * Tree checkbox events add and remove SelItemTableData rows, and the cell editors and renderers
 * read and write those rows. OK copies each row's comparison and version back into the selected
 * objects and hands them to the criteria data object. The shared state is selectedVector, the
 * table model and the isInit, isClose and treeOnly flags.
 */
package compaq.ui.FilterDisplayer.criteria.SWComponent;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.criteria.components.SWDeploymentTreeNode;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.Utility.MapleFonts;
import compaq.ui.Utility.TextDisplayer;
import compaq.ui.Utility.TreeSorter;
import compaq.ui.Utility.XEUnderLineBorder;
import compaq.ui.Utility.XeTree.XeTree;
import compaq.ui.Utility.XeTree.XeTreeComponentInterface;
import compaq.ui.Utility.XeTree.XeTreePanel;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.net.HttpURLConnection;
import java.util.EventObject;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

public class SWComponentPanel extends WbemPanel
{
	/**
	 * Main display area. It holds waitPanel until the first setTreeData call, then the repository,
	 * tree and selected-items panels, stacked vertically.
	 */
	JPanel borderPanel = new JPanel();
	TextDisplayer instructionPanel = new TextDisplayer();
	JPanel buttonPanel = new JPanel();
	/**
	 * Placeholder shown while data loads. setTreeData removes it, and RepositoryListener puts it
	 * back inside treePanel while a new repository is fetched.
	 */
	WaitPanel waitPanel = new WaitPanel();

	XeTreePanel treePanel;
	JPanel treeTextPanel;
	JPanel repositoryPanel = new JPanel();
	TextDisplayer reposTextPanel = new TextDisplayer();
	JTable selItemTable;
	TextDisplayer selItemTextPanel = new TextDisplayer();
	TextDisplayer selItemSouthTextPanel = new TextDisplayer();
	JPanel selItemMainPanel = new JPanel();
	/**
	 * Stays null until buildSelItemTable runs on the first setTreeData call. It is reused after
	 * that, across repository switches.
	 */
	SelItemTableData selItemTableData = null;
	JScrollPane selItemPanel;
	
	Container thisContainer;
	HotDialog theHotDialog;
	JButton  okButton, cancelButton;
	JComboBox repository;
	/**
	 * Status copied from the criteria data object at the start of every setTreeData call.
	 * getErrorCondition treats 200 to 206 as success.
	 */
	int opStat = 0;

	/**
	 * Working list of SWComponentObject selections. setTreeData replaces it with a shallow clone,
	 * so adding or removing entries here leaves the caller's Vector unchanged.
	 */
	Vector selectedVector = new Vector();
	Vector expandNodeVector = new Vector();
	/**
	 * Tree root. On the first successful load it is replaced by the sorted tree, and
	 * populateSelItemTable may attach nodes for selected items the repository lacks.
	 */
	protected DefaultMutableTreeNode root;
	SWComponentDataObject criteriaDataObject;
	TextDisplayer errorText = null;

	OkListener okListener;
	CancelListener cancelListener;
	RepositoryListener repListener;

	public static DebugSubsystem swDeploymentDebug =
		DebugOutput.getDebugSubsystem("SoftwareDeployment");

	transient int statusResponseId;
	/**
	 * treeOnly is set by RepositoryListener just before new data is requested, so the next
	 * setTreeData only swaps the tree.
	 */
	transient boolean listenForEvent = true;
	transient boolean treeOnly = false;
	/**
	 * True only for the duration of setTreeData, so that checkbox events raised then are treated
	 * as restored selections rather than user clicks.
	 */
	transient boolean isInit = false;
	/**
	 * Set only around OK's final clearTreeAndTable call, so that deselection events from clearing
	 * the tree do not remove entries from selectedVector.
	 */
	transient boolean isClose = false;
	transient boolean firstTime = true;
	/**
	 * Set when no repository list arrives. Later setTreeData and clearTreeAndTable calls then skip
	 * all tree and table work.
	 */
	transient boolean noRepositories = false;
	
    /**
     * Static, so every instance and the static inner renderers share it. Each constructor call
     * reloads it.
     */
    public static ResourceBundle rbTranslatedText = null;
	/**
	 * Comparison codes. Each code is also the index of its label in Comparisons and in the
	 * comparison editor's combo box, so the order must match the resource keys Comparison0 to
	 * Comparison5.
	 */
	public static final int COMPARE_ALL_VERSIONS = 0;
	public static final int COMPARE_LESS_THAN = 1;
	public static final int COMPARE_LESS_THAN_OR_EQUAL = 2;
	public static final int COMPARE_EQUAL = 3;
	public static final int COMPARE_GREATER_THAN_OR_EQUAL = 4;
	public static final int COMPARE_GREATER_THAN = 5;
	public static final int NUMBER_OF_COMPARISONS = 6;
	public Vector Comparisons = new Vector(6);
		
	/**
	 * Column indices, used by the model, the renderers, the editors and the mouse listeners alike.
	 */
	public static final int COL_NAME = 0;
	public static final int COL_COMPARISON = 1;
	public static final int COL_VERSION = 2;
	private static Icon arrowIcon;
	
	/**
	 * Column widths and alignments. The titles are filled in by the constructor from the resource
	 * keys TblColumn0 to TblColumn2.
	 */
	public final ColumnData m_columns[] = {
		    new ColumnData("", 240, JLabel.LEFT),
	    	new ColumnData("", 40, JLabel.CENTER),
	        new ColumnData("", 10, JLabel.LEFT)
	};

	public SWComponentPanel(HotDialog h) {
		
		// Get a resource Bundle containing components translated to the current requested language.
		try
		{
			// Japanese text is chosen only for the language code "ja". Every other language falls
			// back to US text.
			Locale locale = Locale.US;
	        String language = WbemApplet.getLanguage();
	        if (language.equals("ja"))
	        	locale = Locale.JAPAN;
	        
	        rbTranslatedText = ResourceBundle.getBundle(
	        		"compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentPanel", locale);
		}
		catch (MissingResourceException mre)
		{
			System.out.println(
					"\nERROR In SWComponentPanel - Could not get ResourceBundle "
					+ "containing translated text! \n" + mre);
		}	

		// Load the comparison vector
		for (int i=0; i<NUMBER_OF_COMPARISONS; i++){
			// After this loop, Comparisons index i holds the translated label for comparison code
			// i.
			Comparisons.add(rbTranslatedText.getString("Comparison"+Integer.toString(i)));			
		}
		
		// Load Column Titles of the table
		for (int i=0; i<3; i++){
			m_columns[i].setColumnName(rbTranslatedText.getString("TblColumn"+Integer.toString(i)));
		}
		
		thisContainer = this;
		theHotDialog = h;
		errorText = new TextDisplayer();

		this.setLayout(new BorderLayout());
		theHotDialog.centerDialog();

		okButton = new JButton(rbTranslatedText.getString("OK"));
		okListener = new OkListener();
		okButton.addActionListener(okListener);
		// OK stays disabled until at least one item is selected. populateSelItemTable and
		// CheckBoxListener enable it.
		okButton.setEnabled(false);

		cancelButton = new JButton(rbTranslatedText.getString("Cancel"));
		cancelListener = new CancelListener();
		cancelButton.addActionListener(cancelListener);

		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		borderPanel.setLayout(new BoxLayout(borderPanel, BoxLayout.Y_AXIS));
		borderPanel.add(waitPanel);
		this.add(borderPanel, BorderLayout.CENTER);

		this.add(buttonPanel, BorderLayout.SOUTH);
	}

	// This sets the text of the instruction TextDisplayer object.
	public void setInstructionText(String text)
	{
		instructionPanel.setText(text);
	}

	// This sets the title border to the borderPanel, which is this panel's main
	// display panel.
	public void setTitleText(String title)
	{

		borderPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
			 									title));
	}

	public void setErrorText(String text)
	{
		errorText.setText(text);
	}

	/**
	 * The argument must be an SWComponentDataObject, or the cast throws ClassCastException. It
	 * must be set before setTreeData runs, because setTreeData reads its status at once.
	 */
	public void setCriteriaObject(CriteriaDataObject cdo)
	{
		criteriaDataObject = (SWComponentDataObject)cdo;
	}

	/**
	 * index must be a comparison code from 0 to 5. Any other value makes Vector.get throw.
	 */
	public String getComparisonString(int index){
		return (String)Comparisons.get(index);
	}

	// This returns a boolean if there is an error with this criteria panel
	// If so, it can set the error text of this panel according to the
	// status response.
	private boolean getErrorCondition()
	{
		// Returns true when there is an error and sets errorText to the matching message. A
		// success status still counts as an error when the root has no children. For example,
		// opStat 204 with three children under root returns false, while opStat 403 returns true
		// with the security message.
		boolean retval = true;

		if (opStat >= HttpURLConnection.HTTP_OK && opStat <= HttpURLConnection.HTTP_PARTIAL)
		{
			int nodeCount = root.getChildCount();

			if (nodeCount == 0)
				setErrorText(rbTranslatedText.getString("RepositoryEmptyError"));
			else
				retval = false;
		}
		else if (opStat == 6)
			errorText.setText(rbTranslatedText.getString("HTTPERR6"));
		else if (opStat == 2)
			errorText.setText(rbTranslatedText.getString("HTTPERR2"));
		else if (opStat == 3)
			errorText.setText(rbTranslatedText.getString("HTTPERR3"));
		else if (opStat == 4)
			errorText.setText(rbTranslatedText.getString("HTTPERR4"));
		else if (opStat == 5)
			errorText.setText(rbTranslatedText.getString("HTTPERR5"));
		else if (opStat == HttpURLConnection.HTTP_FORBIDDEN)
			setErrorText(rbTranslatedText.getString("RepositorySecurityError"));
		else if (opStat == HttpURLConnection.HTTP_UNAUTHORIZED)
			setErrorText(rbTranslatedText.getString("ReposUserLevelError"));
		else if (opStat == HttpURLConnection.HTTP_INTERNAL_ERROR)
			errorText.setText(rbTranslatedText.getString("RepositoryAccessError"));
		else
			setErrorText(rbTranslatedText.getString("RepositoryGenericError"));

		return retval;
	}

	/**
	 * Detaches this panel's listeners and empties its child containers before the base class
	 * cleanup. treePanel is set to null after it is destroyed.
	 */
	public void destroy()
	{
		if (this.treePanel != null)
		{
			treePanel.destroy();
			treePanel = null;
		}
		if(repository!=null&&repListener!=null)
			repository.removeActionListener(repListener);

		if (okButton != null && okListener != null)
			okButton.removeActionListener(okListener);

		if (cancelListener != null && cancelListener != null)
			cancelButton.removeActionListener(cancelListener);
		
		if (repositoryPanel !=null)
		repositoryPanel.removeAll();

		if (selItemPanel !=null)
		selItemPanel.removeAll();

		if (selItemMainPanel !=null)
		selItemMainPanel.removeAll();
				
		if(borderPanel !=null)
		borderPanel.removeAll();
		super.destroy();
	}

	/**
	 * Called with the loaded tree, the repository names and the saved selections. It builds the
	 * whole panel on the first call, swaps only the tree after a repository switch, and otherwise
	 * reapplies the selections to the existing tree and table.
	 */
	public void setTreeData(
		DefaultMutableTreeNode root,
		Vector repositoryList,
		Vector selectVector
		)
	{
		this.isInit = true;
		this.opStat = criteriaDataObject.getOpStat();

		// From here on, selectedVector, not selectVector, is the list that the listeners and the
		// OK button change.
		this.selectedVector = (Vector)selectVector.clone();

		// The table is built once and kept. The null check covers a first call whose table was
		// never built.
		if (this.firstTime || this.selItemTableData == null)
			buildSelItemTable(selectVector);

		if (this.firstTime)
		{
			this.root = root;
			this.firstTime = false;

			String sRepository = "";

			// A null or empty repository list takes the no-repository branch below.
			if(repositoryList != null && repositoryList.size()!=0)
			{

				// On error, the tree panel holds only the error text, and no selections are shown.
				if (this.getErrorCondition())
				{
					this.borderPanel.remove(this.waitPanel);
					this.treePanel = new XeTreePanel();
					this.treePanel.add(this.errorText, BorderLayout.CENTER);
				}
				else
				{
					TreeSorter sortDude = new TreeSorter();
					// From this point root refers to the sorted tree, which populateSelItemTable
					// searches and XeTreePanel displays.
					this.root = sortDude.sort(root);
		
					// Runs before the XeTreePanel is created, so that any node it adds to root for
					// items missing from the repository appears in the tree.
					this.populateSelItemTable();

					this.treePanel = new XeTreePanel(
										this.root,
										selectVector,
										new CheckBoxListener(), // This is the listener that triggers the
																//selItemTable build
										false, // This will hide the root node
										XeTree.TREE_MODE_MULITSEL); // This will enable multi selection of items.
					// Tooltips on the tree stay up for 30 seconds instead of the default delay.
					ToolTipManager.sharedInstance().setDismissDelay(30000);
				    ToolTipManager.sharedInstance().registerComponent(this.treePanel.getTree());
				    this.treePanel.getTree().setToolTipText("Hi there");
				}

				Dimension dim = new Dimension(620, 200);
				this.treePanel.setPreferredSize(dim);
				
				this.borderPanel.remove(this.waitPanel);
				this.invalidate();
				this.validate();
				this.repaint();


				// Set up the panel containing the repository selection combo box

				this.repository = new JComboBox(repositoryList);

				sRepository = this.criteriaDataObject.getSelectedRepository();

				// An empty saved name leaves the combo box on its default first entry.
				if (!sRepository.equals(""))
				{
					this.repository.setSelectedItem(sRepository);
				}

				// The listener is attached only after the saved repository is restored, so the
				// restore does not trigger the change confirmation dialog.
				this.repListener = new RepositoryListener();
				this.repository.addActionListener(this.repListener);
				
				this.repository.setAlignmentX(LEFT_ALIGNMENT);
				this.repository.setBackground(Color.white);
				
				this.repositoryPanel.setLayout(new BoxLayout(this.repositoryPanel, BoxLayout.X_AXIS));
				this.repositoryPanel.add(this.repository);
				this.repositoryPanel.add(Box.createGlue());

				dim = new Dimension(140, 30);

				this.repository.setPreferredSize(dim);
				this.repository.setMaximumSize(dim);

				TitledBorder titleBorder = new TitledBorder(
						BorderFactory.createEtchedBorder(),
						rbTranslatedText.getString("SelectRepos"));
				titleBorder.setTitleFont(MapleFonts.controlFont());
				this.repositoryPanel.setBorder(titleBorder);

				// Writes back what the combo box actually shows, which is the first entry when no
				// repository was saved or the saved name is not in the list.
				this.criteriaDataObject.setSelectedRepository((String)this.repository.getSelectedItem());


				// Set up the treePanel in it's own border panel.

				treeTextPanel = new JPanel();
				treeTextPanel.setLayout(new BoxLayout(treeTextPanel, BoxLayout.Y_AXIS));

				treeTextPanel.add(this.treePanel);

				titleBorder = new TitledBorder(
						BorderFactory.createEtchedBorder(),
						rbTranslatedText.getString("ReposItems"));
				titleBorder.setTitleFont(MapleFonts.controlFont());
				treeTextPanel.setBorder(titleBorder);

				// Add the repository panel to borderPanel.
				this.borderPanel.add(this.repositoryPanel);
				this.borderPanel.add(Box.createVerticalStrut(10));

				// Add the treePanel to borderPanel.
				this.borderPanel.add(this.treeTextPanel);
				this.borderPanel.add(Box.createVerticalStrut(10));

				// Add the selected criteria panel to borderPanel
				this.borderPanel.add(this.selItemMainPanel);
			}
			else
			{
				// No repositories: only an error message is shown. Later calls skip tree work
				// because this flag is set.
				noRepositories = true;
				this.borderPanel.remove(this.waitPanel);
				this.errorText.setText(rbTranslatedText.getString("NoRepositoriesError"));
				this.borderPanel.add(this.errorText, BorderLayout.CENTER);

				this.invalidate();
				this.validate();
				this.repaint();
			}
		}
		else if (this.treeOnly)
		{
			// Repository switch path. RepositoryListener has already emptied treePanel and put
			// waitPanel into it.
			this.root = root;
			this.treePanel.remove(this.waitPanel);

			if (this.getErrorCondition())
			{
				this.treePanel.add(this.errorText, BorderLayout.CENTER);
			}
			else
			{
				// A new listener is attached before setRoot, so checkbox events from the new tree
				// reach this panel.
				this.treePanel.setTreeItemListener(new CheckBoxListener());
				this.treePanel.setRoot(root);
			}

			this.treeTextPanel.add(this.treePanel);

			// Reset so that the next call takes the reapply path unless another switch happens.
			this.treeOnly = false;
		}
		else
		{
			// Reapply path. populateSelItemTable appends rows, so the table should already have
			// been emptied by clearTreeAndTable, which both OK and Cancel call.
			if (!noRepositories && !this.getErrorCondition())
			{
				this.treePanel.setSelectedVector(this.selectedVector);
				this.populateSelItemTable();
			}
		}

		// The combo box is never built when there are no repositories
		if (this.repository != null)
			this.repository.setEnabled(true);
		this.invalidate();
		this.validate();
		this.repaint();

		this.isInit = false;
	}

	/**
	 * For each selected object, walks every leaf of root in order, using equals, to see whether
	 * the current repository holds it, then appends a table row. The row's link flag is that found
	 * result. For example, with selections [A, B] and only A in the tree, A's row shows as a link
	 * while B is placed under a no-repository node and shown as plain text.
	 */
	public void populateSelItemTable()
	{
		SWComponentObject tmpObj = null;
		
		for (int i=0; i<this.selectedVector.size(); i++)
		{
			SWComponentObject swObj = (SWComponentObject)this.selectedVector.get(i);
			DefaultMutableTreeNode tmpXeNode = null;
			DefaultMutableTreeNode noRepositoryNode = null;
			boolean found = false;

			DefaultMutableTreeNode leaf = this.root.getFirstLeaf();

			while( !found && leaf != null)
			{
				tmpObj = ((SWComponentObject)leaf.getUserObject());

				if(tmpObj.equals(swObj))
					found = true;
				else
					leaf = leaf.getNextLeaf();
			}

			if (!found)
			{
				// Marks the object as absent from this repository. CheckBoxListener reads a
				// negative key as no link.
				swObj.setOsKey(-1);

				if (noRepositoryNode == null)
				{
					noRepositoryNode =
						new DefaultMutableTreeNode(rbTranslatedText.getString("NoReposTreeNode"));

					this.root.add(noRepositoryNode);
				}

				tmpXeNode = new SWDeploymentTreeNode(swObj);

				noRepositoryNode.add(tmpXeNode);
			}

			selItemTableData.addRowToTable(
					swObj.getSWName(),
					swObj.getVersions(),
					swObj.getSelectedComparison(),
					swObj.getSelectedVersion(),
					swObj.getDeliverableType(),
					found
					);

			// OK is enabled once at least one row exists.
			this.okButton.setEnabled(true);
		}
	}

	/**
	 * Creates the selected-items table and its scroll and border panels. It is called once per
	 * panel, and rows are added later through SelItemTableData.
	 */
	private void buildSelItemTable(Vector selectVector)
	{
		
		
		// Set up the table visible to the XEN, where selected items
		// are displayed for editing
		selItemTable = new JTable();
		this.selItemTableData = new SelItemTableData(this);

		// Columns come only from the loop below. Automatic creation would replace them and lose
		// the custom renderers and editors.
		selItemTable.setAutoCreateColumnsFromModel(false);
		selItemTable.setModel(selItemTableData);
		selItemTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		selItemTable.setAlignmentX(LEFT_ALIGNMENT);
		selItemTable.setBackground(Color.white);
		// Extra row height leaves room for the combo box renderers.
		selItemTable.setRowHeight(selItemTable.getRowHeight()+3);
		selItemTable.setRowSelectionAllowed(false);
		selItemTable.getTableHeader().setReorderingAllowed(false);
		
		
		for (int k = 0; k < m_columns.length; k++)
		{
			// Define the renderers
			TableCellRenderer renderer;
			// The name column's text field editor is never used, because the model reports that
			// column as not editable.
			if (k==COL_COMPARISON)
				renderer = new CompareCellRenderer(this);
			else if (k==COL_NAME)
				renderer = new nameCellRenderer(this);
			else
				renderer = new VersionCellRenderer(this);
			// Define the editors

			TableCellEditor editor;
			if (k == COL_VERSION)
				editor = new VersionCellEditor(this, new JComboBox());
			else if (k == COL_COMPARISON)
				editor = new CompareCellEditor(this, new JComboBox(Comparisons));
			else
				editor = new DefaultCellEditor(new JTextField());

			TableColumn column = new TableColumn(
				k, m_columns[k].m_width, renderer, editor);
			selItemTable.addColumn(column);
		}
		
		// Shows a hand cursor only over name cells whose row has a link. setHand keeps the cursor
		// from being reset on every mouse move.
		selItemTable.addMouseMotionListener(new java.awt.event.MouseMotionAdapter(){

			java.awt.Cursor hand = new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR);
			java.awt.Cursor def = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
			java.awt.Component c;
			java.awt.Point p  = new java.awt.Point();
			boolean setHand = false;

		    public void mouseMoved(MouseEvent me)
		    {

		     // Find the column and row the pointer is over
		      p.setLocation(me.getX(),me.getY());
		      int selectedCol = selItemTable.columnAtPoint(p);
		      int selectedRow = selItemTable.rowAtPoint(p);
		      // The pointer is outside any cell, so there is no row to look up.
		      if (selectedRow < 0 || selectedCol < 0)
		    	  return;
		      SelItemData selItemData = (SelItemData)selItemTableData.m_vector.elementAt(selectedRow);

		      java.awt.Component c = me.getComponent();
		      if (selectedCol==COL_NAME && selItemData.getUseLink()){
		          if (!setHand){
		         		         setHand = true;
		        	 c.setCursor(hand);

				  }
		      } else if (setHand){
				  c.setCursor(def);
				  setHand = false;
			  }
		   }
		});


		// A click on a linked name opens that item's catalog page on the selected repository. The
		// row comes from the table's current selection, which the click itself sets.
		selItemTable.addMouseListener(
				new java.awt.event.MouseAdapter()
				   {
					java.awt.Cursor def = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
					java.awt.Cursor wait = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
					 public void mouseClicked(MouseEvent me) {

						if (me.getClickCount() >= 1) {

							int selectedCol =
								selItemTable.getSelectedColumn();

							SelItemData row =
								(SelItemData)selItemTableData.
								m_vector.
								elementAt(selItemTable.getSelectedRow());

							if (selectedCol == COL_NAME && row.getUseLink())
							{
								String sItem;

								if (row.getDeliverableType() == SWComponentObject.BUNDLE)
									sItem = "bundle=";
								else
									sItem = "package=";

								String itemName = row.getName();
								// The displayed version text. It is empty when the row compares
								// all versions, and getNameFromHash receives it as it is.
								String selVersion =
									(String)selItemTableData.
									getValueAt(
										selItemTable.getSelectedRow(),
										COL_VERSION
									);
								sItem =
									sItem +
									SWComponentObject.getNameFromHash(
										itemName,
										selVersion,
										criteriaDataObject.getLeafHash()
									);

								// The URL uses https, the selected repository host, a fixed port
								// and a catalog path, followed by the bundle= or package= query.
								String sURL =
									"https://" +
									criteriaDataObject.getSelectedRepository() +
									":2381/vcrepository/catalog?" +
									sItem;

								WbemApplet.openNewUrl(sURL, "_blank");
							}
						}
					 }
				});

		selItemPanel = new JScrollPane();

		JViewport tableView = selItemPanel.getViewport();
		tableView.setOpaque(true);
		tableView.setBackground(Color.white);
		tableView.add(selItemTable);

		Dimension dim = new Dimension(675,90);
		selItemPanel.setPreferredSize(dim);
		selItemPanel.setMaximumSize(dim);

		// Footnote explaining the '*' that VersionCellEditor puts in front of versions stored on
		// hard disk only.
		this.selItemSouthTextPanel.setText(rbTranslatedText.getString("StarVersion"));

		// Now build the panel that contains the selItemTable
		this.selItemMainPanel.setLayout(new BoxLayout(this.selItemMainPanel, BoxLayout.Y_AXIS));
		this.selItemMainPanel.add(selItemPanel);
		this.selItemMainPanel.add(Box.createVerticalStrut(1));
		this.selItemMainPanel.add(this.selItemSouthTextPanel);

		dim = new Dimension(680, 150);
		this.selItemMainPanel.setPreferredSize(dim);
		this.selItemMainPanel.setMaximumSize(dim);

		TitledBorder titleBorder = new TitledBorder(
				BorderFactory.createEtchedBorder(),
				rbTranslatedText.getString("SelectedItems"));
		titleBorder.setTitleFont(MapleFonts.controlFont());
		this.selItemMainPanel.setBorder(titleBorder);
	}

	/**
	 * Returns true if any entry in v has the same name as obj. It matches by name through isEqual,
	 * not by equals as populateSelItemTable does. An empty v gives false.
	 */
	public boolean isSelected(Vector v, Object obj)
	{
		boolean found = false;
		int i = 0;

		while (!found && i < v.size())
		{
			if (isEqual(
				(SWComponentObject)v.elementAt(i),
				(SWComponentObject)obj
				))
				found = true;
			else
				i++;
		}

		return found;
	}

	/**
	 * Two objects count as equal when their names match, whatever their versions or deliverable
	 * types. obj1 must have a non-null name.
	 */
	public boolean isEqual(SWComponentObject obj1, SWComponentObject obj2)
	{
		if (obj1.getSWName().equals(obj2.getSWName()))
			return true;
		else
			return false;
	}

	/**
	 * A fixed 10-pixel margin on every side, returned as a new object on each call.
	 */
	public Insets getInsets()
	{
		return new Insets(10,10,10,10);
	}


	/**
	 * An empty message shows nothing. Otherwise the panel must be on screen with a Frame ancestor,
	 * since the loop climbs parents until it finds one and the dialog is placed relative to this
	 * panel's screen location.
	 */
	public void messageBox(String message)
	{
		if (message.length() > 0)
		{
			Vector dataModel = new Vector(4);
			dataModel.addElement("OK");
			dataModel.addElement("Maple Message");
			dataModel.addElement(message);
			dataModel.addElement(
				new Integer(250));

			Component tempO = this;
			while (!(tempO instanceof Frame))
			{
				tempO = tempO.getParent();
			}
			MessageDialog md =
					new MessageDialog( (Frame) tempO, dataModel);
			Point place = this.getLocationOnScreen();
			md.setLocation(place.x + 10, place.y + 100);
			md.setVisible(true);
		}
	}

	/**
	 * Builds an HTML anchor to the catalog page. The link text is the item's display name, and the
	 * target is the package name of the chosen version, index 0 when none is chosen.
	 */
	public String makeSRLink(SWComponentObject swObj)
	{
		 String sRepository = criteriaDataObject.getSelectedRepository();
		 String sLink =  new String("<a href = \"http://");

		 if (sRepository != ""){
	 		  sLink = sLink + sRepository + ":2301/vcrepository/catalog?";
			  if (swObj.getDeliverableType() == SWComponentObject.BUNDLE){
			  	sLink = sLink + "bundle=";
			  } else {
			  	sLink = sLink + "package=";
			  }
			  int selVersion = swObj.getSelectedVersion();
			  if (selVersion == SWComponentObject.NO_SELECTED_VERSION)
			  	selVersion = 0;
			  SWComponentObject.WeightedVersion wVersion = swObj.getVersion(selVersion);
			  sLink = sLink + wVersion.getPkgName() + "\">" + swObj.getSWName() + "</a>";
	  		  DebugOutput.log(
				  	SWComponentPanel.swDeploymentDebug,
				  	10,
				  	"SWComponentPanel.makeSRLink"+sLink
				  	);
		 }

		 return sLink;
	}

	/**
	 * Clears the tree checks, the table rows and the selection list, but only once the table
	 * exists and repositories were found. A new Vector is assigned rather than the old one being
	 * cleared, so a list already passed to setSavedObjects is not emptied.
	 */
	public void clearTreeAndTable()
	{
		if (selItemTableData !=null && !noRepositories)
		{
			XeTree xeTree = this.treePanel.getTree();
			if (xeTree != null)
				xeTree.setSelectedVector(new Vector());
			this.selItemTableData.clearTable();
			this.selectedVector = new Vector();
		}
	}

	/**
	 * Mirrors tree checkbox changes into selectedVector and the table. The checkbox's parent must
	 * implement XeTreeComponentInterface and carry an SWComponentObject.
	 */
	public class CheckBoxListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent iE)
		{
			JCheckBox checkbox = (JCheckBox)iE.getItem();
			XeTreeComponentInterface xeTreeComponentInterface = (XeTreeComponentInterface)checkbox.getParent();
			int selectedVersion = 0;
			int state = iE.getStateChange();
			SWComponentObject swObj = (SWComponentObject)xeTreeComponentInterface.getUserObject();
			String tStr = swObj.getSWName();
			int deliverableType = swObj.getDeliverableType();
			int compareType;

			// Bundles default to an exact version match
			if (deliverableType == SWComponentObject.BUNDLE)
				{compareType = COMPARE_EQUAL;}
			else
				{compareType = COMPARE_ALL_VERSIONS;}

			// Stops any edit in progress before rows are added or removed, so the open editor is
			// not left pointing at a row that has moved.
			selItemTable.editingStopped(new ChangeEvent(selItemTable));

			if (state == ItemEvent.SELECTED)
			{
				Vector versionVector = swObj.getVersions();

				// Restored selection: the saved settings are looked up here, but no row is added,
				// because setTreeData's populateSelItemTable adds rows for restored items.
				if (isInit)
				{
					for(int i=0; i<selectedVector.size(); i++)
					{
						SWComponentObject tmpSWObj =
							(SWComponentObject)selectedVector.get(i);

						if (tmpSWObj.equals(swObj))
						{
							compareType = tmpSWObj.getSelectedComparison();
							selectedVersion = tmpSWObj.getSelectedVersion();

							if (selectedVersion == SWComponentObject.NO_SELECTED_VERSION)
								selectedVersion = 0;

							break;
						}
					}
				}
				else
				{
					selectedVector.addElement(swObj);
					selectedVersion = 0;
					boolean useLink = false;

					// A negative OS key, set by populateSelItemTable, marks an item not in the
					// current repository, so its name is not shown as a link.
					if (swObj.getOsKey() < 0)
						useLink = false;
					else
						useLink = true;

					selItemTableData.addRowToTable(tStr, versionVector, compareType, selectedVersion, deliverableType, useLink);
				}
				okButton.setEnabled(true);
			}
			else
			{
				// Deselection is ignored while OK clears the tree. Otherwise the row is removed by
				// name, and OK is disabled once nothing is left.
				if (!isClose)
				{
					selectedVector.removeElement(swObj);
					selItemTableData.removeRowFromTable(tStr);
					if (selectedVector.isEmpty())
						okButton.setEnabled(false);
				}
			}
		}
	}


	/**
	 * Handles a repository change. A refused change resets the combo box, which fires this
	 * listener again, but the names then match, so no second dialog appears.
	 */
	class RepositoryListener implements ActionListener
	{
		public void actionPerformed(ActionEvent aE)
		{
			String sSavedRepository = criteriaDataObject.getSelectedRepository();
			String sRepSel = (String)repository.getSelectedItem();

			// This checks to see if the repository selection changed.
			if (!sSavedRepository.equals(sRepSel))
			{
				int response =
					JOptionPane.showConfirmDialog(
							borderPanel,
							rbTranslatedText.getString("ReposChange"),
							rbTranslatedText.getString("ReposChangeTitle"),
							JOptionPane.YES_NO_CANCEL_OPTION,
							JOptionPane.QUESTION_MESSAGE);

				// Both No and Cancel keep the old repository.
				if (response != JOptionPane.YES_OPTION)
				{
					repository.setSelectedItem(sSavedRepository);
					invalidate();
					validate();
					repaint();
				}
				else
				{
					 // First clear out all the old saved data to avoid
					// conflicts during criteria data obtaining
					clearTreeAndTable();
					// Saved selections are dropped, because items chosen from one repository are
					// not carried over to another.
					criteriaDataObject.setSavedObjects(new Vector());

					treePanel.removeAll();
					treePanel.add(waitPanel);
					repository.setEnabled(false);
					okButton.setEnabled(false);
					invalidate();
					validate();
					repaint();

					criteriaDataObject.setSelectedRepository(
							(String)repository.getSelectedItem());
					// Tells the next setTreeData call to rebuild only the tree with the newly
					// requested data.
					treeOnly = true;
					criteriaDataObject.getData();

				}
			}
		}
	}



	class CancelListener implements ActionListener
	{
		public void actionPerformed(ActionEvent aE)
		{
			// Closes the dialog first, then clears the tree, table and selection list.
			theHotDialog.closeCriteriaDialogWindow();
			clearTreeAndTable();
		}
	}


	/**
	 * Copies each selected object's comparison from its table row, found by name. The version
	 * index is copied only when the comparison is not all versions, with no selection mapped to 0.
	 * For example, comparison 3 with version index 2 sets both values, while comparison 0 leaves
	 * the old version untouched.
	 */
	class OkListener implements ActionListener
	{
		public void actionPerformed(ActionEvent aE)
		{
			for (int i=0; i<selectedVector.size(); i++)
			{
				SWComponentObject swObj =
					(SWComponentObject)selectedVector.get(i);

				int  iComparison = (selItemTableData.getIndexAt(
								selItemTableData.getRowFromName(swObj.getSWName()),
								COL_COMPARISON));
				swObj.setSelectedComparison(iComparison);
				if (iComparison != COMPARE_ALL_VERSIONS){
					int selIndex = selItemTableData.getIndexAt(i, COL_VERSION);
					if (selIndex == SWComponentObject.NO_SELECTED_VERSION)
						selIndex = 0;

					swObj.setSelectedVersion(selIndex);
				}
			}

			// The saved objects must be set before sendDataToEngine is called.
			criteriaDataObject.setSavedObjects(selectedVector);

			criteriaDataObject.sendDataToEngine();

			// isClose is set only for the length of the clear, so the deselection events it raises
			// leave selectedVector alone. The vector already handed over was also replaced rather
			// than emptied.
			isClose = true;
			clearTreeAndTable();

			isClose = false;
			theHotDialog.closeCriteriaDialogWindow();
		}
	}


	/**
	 * A combo box that acts as its own cell editor. Its listener methods do nothing, so the table
	 * learns about changes only through CompareBoxListener, which writes the new index into the
	 * row and ends the edit itself.
	 */
	static class CompareCellEditor extends JComboBox implements TableCellEditor
	{

		final SWComponentPanel panel;

		public  CompareCellEditor(final SWComponentPanel panel, JComboBox jBox)
		{
			this.panel = panel;

			for (int i=0; i<NUMBER_OF_COMPARISONS; i++){
				// The items are added in code order, so the selected index is the comparison code.
				addItem((String)panel.Comparisons.get(i));
			}

			setBackground(Color.white);
			addActionListener(new CompareBoxListener());
		}

		class CompareBoxListener implements ActionListener{
			public void actionPerformed(ActionEvent aE){

				// Only the default combo box action command, while a row is being edited, updates
				// a row. Events fired when no row is being edited are ignored.
				String command = getActionCommand();
				int editRow =
					panel.selItemTable.getEditingRow();

				if (
						(command.toLowerCase()).equals("comboboxchanged") &&
						editRow >= 0
					)
				{
					SelItemData tRow =
						(SelItemData)panel.selItemTableData.
						m_vector.
						elementAt(editRow);

					tRow.setSelectedComparison(
							getSelectedIndex());
					// A full refresh is needed because the version cell switches between blank and
					// a combo box when all versions is chosen or left.
					panel.selItemTableData.fireTableDataChanged();
					panel.selItemTable.editingStopped(
							new ChangeEvent(panel.selItemTable));
				}
			}
		}

		/**
		 * Returns the combo box itself, not a string.
		 */
		public Object getCellEditorValue()
		{
			return this;
		}


		public Component getTableCellEditorComponent(
			JTable table, Object value, boolean isSelected, int row, int column)
		{
			SelItemData tRow =
				(SelItemData)panel.selItemTableData.
				m_vector.
				elementAt(row);
			// Opens the editor on the row's current comparison.
			setSelectedIndex(tRow.getSelectedComparison());



			return this;
		}

		public boolean isCellEditable(EventObject eo){
			return true;
		}
		public boolean shouldSelectCell(EventObject eo){
			return true;
		}
		protected void fireEditingStopped(){
			new ChangeEvent(this);
		}
		protected void fireEditingCanceled(){
			new ChangeEvent(this);
		}
		public boolean stopCellEditing(){
			fireEditingStopped();
	 		return true;
		}
		public void cancelCellEditing(){
	 		fireEditingCanceled();
		}

		public void addCellEditorListener(CellEditorListener cel){
		}
		public void removeCellEditorListener(CellEditorListener cel){
		}
	}
	/**
	 * Edits a row's version by index. The items are rebuilt on each edit, so the combo box index
	 * equals the index in the row's versionVector.
	 */
	static class VersionCellEditor extends JComboBox implements TableCellEditor
	{

		final SWComponentPanel panel;

		public VersionCellEditor(final SWComponentPanel panel, JComboBox jBox)
		{
			this.panel = panel;

			setBackground(Color.white);
			addActionListener(new VersionBoxListener());
		}

		class VersionBoxListener implements ActionListener{
			public void actionPerformed(ActionEvent aE){

				String command = getActionCommand();
				int editRow =
					panel.selItemTable.getEditingRow();
				if (
						(command.toLowerCase()).equals("comboboxchanged")  &&
						editRow >=0
					)
				{
					SelItemData tRow =
						(SelItemData)panel.selItemTableData.
						m_vector.
						elementAt(editRow);
					int selIndex = getSelectedIndex();
					// Skips -1, which the combo box reports when nothing is selected, so the row's
					// version is not overwritten with it.
					if (selIndex >= 0)
						tRow.setSelectedVersion(
							getSelectedIndex());

					panel.selItemTable.editingStopped(
							new ChangeEvent(panel.selItemTable));
				}
			}
		}

		public Object getCellEditorValue()
		{
			return this;
		}

		public Component getTableCellEditorComponent(
			JTable table, Object value, boolean isSelected, int row, int column)
		{

			removeAllItems();
			SelItemData tRow =
				(SelItemData)panel.selItemTableData.
				m_vector.
				elementAt(row);
			int selectedVersion = tRow.getSelectedVersion();
			Vector versionVector = tRow.versionVector;
			int dataSize = versionVector.size();
			int compareValue = tRow.getSelectedComparison();

			// When all versions are compared there is nothing to choose, so a blank label is shown
			// instead of the combo box.
			if (compareValue == COMPARE_ALL_VERSIONS)
				return new JLabel("");

			for (int i=0; i<dataSize; i++){
				SWComponentObject.WeightedVersion wVersion =
					(SWComponentObject.WeightedVersion)versionVector.get(i);

				// Versions marked with '*' are available on hard disk only
				String sVersion;
				if (wVersion.getHDOnly())
					sVersion = "*";
				else
					sVersion = " ";

				// Every item gets a one-character prefix, '*' or a space, which
				// SelItemTableData.setValueAt expects when it matches version text.
				sVersion = sVersion + wVersion.getVersion();
				addItem(sVersion);
			}
			if (row > dataSize)
				row = 0;

			// Preselects the row's stored version, and the value is written back into the row.
			setSelectedIndex(selectedVersion);

			tRow.setSelectedVersion(selectedVersion);

			return this;
		}

		public boolean isCellEditable(EventObject eo){
			return true;
		}
		public boolean shouldSelectCell(EventObject eo){
			return true;
		}
		protected void fireEditingStopped(){
		}
		protected void fireEditingCanceled(){
		}
		public boolean stopCellEditing(){
			fireEditingStopped();
	 		return true;
		}
		public void cancelCellEditing(){
	 		fireEditingCanceled();
		}

		public void addCellEditorListener(CellEditorListener cel){
		}
		public void removeCellEditorListener(CellEditorListener cel){
		}
	}

	/**
	 * Draws the name cell from the row data rather than from the passed value. Linked rows are
	 * blue and underlined with a repository tooltip, and the others are black with a
	 * not-in-repository tooltip.
	 */
	static class nameCellRenderer extends DefaultTableCellRenderer
	{
		final SWComponentPanel panel;

		nameCellRenderer(final SWComponentPanel panel)
		{
			this.panel = panel;
		}

		public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)

		{

			Component c  =
				super.getTableCellRendererComponent(
						table,
						"",
						isSelected,
						hasFocus,
						row, column);

			// A null value gives a blank cell, because the super call was given empty text.
			if (value == null)
				return c;

			DefaultTableCellRenderer dc = (DefaultTableCellRenderer)c;
			SelItemData selItemData =
				(SelItemData)panel.selItemTableData.m_vector.elementAt(row);
			dc.setText(selItemData.getName());

			boolean useLink = selItemData.getUseLink();

			if (useLink)
			{
				dc.setToolTipText(rbTranslatedText.getString("LinkToRepository"));
				dc.setForeground(Color.blue);
				dc.setBorder(new XEUnderLineBorder(Color.blue, 1));
			}
			else
			{
				dc.setToolTipText(rbTranslatedText.getString("ItemNotInRepository"));
				dc.setForeground(Color.black);
			}

			dc.setHorizontalTextPosition(SwingConstants.LEFT);
			return c;
		}
	}

	/**
	 * Shows only the chosen version as a single-item combo box, with index 0 when none is chosen,
	 * or a blank label when all versions are compared.
	 */
	static class VersionCellRenderer extends JComboBox
		implements TableCellRenderer
	{

		final SWComponentPanel panel;

		public VersionCellRenderer(final SWComponentPanel panel)
		{
			this.panel = panel;

			setBackground(Color.white);
		}

		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column
				)
		{
			removeAllItems();

			SelItemData tRow =
				(SelItemData)panel.selItemTableData.
				m_vector.
				elementAt(row);

			if (tRow.getSelectedComparison() == COMPARE_ALL_VERSIONS)
			{
				this.invalidate();
				this.validate();
				return new JLabel("");
			}

			Vector versionVector = tRow.versionVector;
			int selIndex = tRow.getSelectedVersion();
			if (selIndex == SWComponentObject.NO_SELECTED_VERSION)
				selIndex = 0;

			SWComponentObject.WeightedVersion wVersion =
				(SWComponentObject.WeightedVersion)versionVector.get(selIndex);
			addItem(wVersion.getVersion());

			return this;
		}

	}


	/**
	 * Shows the row's comparison label as a single-item combo box, rebuilt on each paint.
	 */
	static class CompareCellRenderer extends JComboBox
			implements TableCellRenderer {
		final SWComponentPanel panel;

		public CompareCellRenderer(final SWComponentPanel panel){
			this.panel = panel;
			setBackground(Color.white);
		}

		public Component getTableCellRendererComponent(JTable table,
							 Object value,
							 boolean isSelected,
							 boolean hasFocus,
							 int row,
							 int column){

		removeAllItems();
		SelItemData tRow = (SelItemData)panel.selItemTableData.m_vector.elementAt(row);
		addItem(panel.Comparisons.get(tRow.getSelectedComparison()));

		return this;
		}
	}

	/**
	 * Table model whose rows are SelItemData objects in m_vector, in the order they were added.
	 * Comparisons are stored as codes and versions as indices into each row's versionVector.
	 */
	public static class SelItemTableData extends AbstractTableModel {

		protected Vector m_vector;
		protected Vector versionList;
		final SWComponentPanel panel;

		public SelItemTableData(final SWComponentPanel panel)
		{
			this.panel = panel;
			m_vector = new Vector();
		}

		public int getRowCount()
		{
			return m_vector == null ? 0 : m_vector.size();
		}

		public int getColumnCount()
		{
			return panel.m_columns.length;
		}

		public String getColumnName(int column)
		{
			return panel.m_columns[column].m_title;
		}

		/**
		 * The name column is never editable. Comparison is editable only for non-bundles, since
		 * bundles keep the exact match set when they were selected. Version is editable for
		 * bundles, and for packages only when the comparison is not all versions; any other
		 * deliverable type is not editable.
		 */
		public boolean isCellEditable(int nRow, int nCol)
		{
			boolean retval = false;

			SelItemData row = (SelItemData)m_vector.elementAt(nRow);

			switch(nCol)
			{
				case COL_NAME:
					retval = false;
					break;

				case COL_COMPARISON:
					if (row.deliverableType == SWComponentObject.BUNDLE)
						retval = false;
					else
						retval = true;
					break;

				case COL_VERSION:
					if (row.deliverableType == SWComponentObject.BUNDLE
						|| (row.deliverableType == SWComponentObject.PACKAGE &&
								row.getSelectedComparison() !=
								COMPARE_ALL_VERSIONS))
					{
						retval = true;
					}
					break;
			}

			return retval;
		}


		/**
		 * Out-of-range rows give an empty string. The version column gives the plain version text
		 * without the '*' or space prefix, or an empty string when all versions are compared.
		 */
		public Object getValueAt(int nRow, int nCol)
		{
			String tmpStr = "";

			if (nRow < 0 || nRow >= getRowCount())
				return "";

			SelItemData row = (SelItemData)m_vector.elementAt(nRow);
			switch(nCol)
			{
				case COL_NAME:
					tmpStr = row.name;
					break;

				case COL_COMPARISON:
					tmpStr = panel.getComparisonString(row.getSelectedComparison());
					break;

				case COL_VERSION:
					if (row.getSelectedComparison() == COMPARE_ALL_VERSIONS){
						tmpStr = "";
						break;
					}

					int selIndex = row.getSelectedVersion();
					if (selIndex == SWComponentObject.NO_SELECTED_VERSION)
						selIndex = 0;
					SWComponentObject.WeightedVersion wVersion =
						(SWComponentObject.WeightedVersion)row.getVersionVector().get(selIndex);
						tmpStr = wVersion.getVersion();
					break;
			}

			return tmpStr;
		}


		/**
		 * Gives the comparison code for the comparison column, the version index for the version
		 * column, and 0 for the version column when all versions are compared.
		 */
		public int getIndexAt(int nRow, int nCol)
		{
			int retval = 0xff;
			if (nRow < 0 || nRow >= getRowCount())
				retval = 0xff;

			SelItemData row = (SelItemData)m_vector.elementAt(nRow);

			switch(nCol)
			{
				case COL_NAME:
					retval = 0xff;
					break;

				case COL_COMPARISON:
					retval = row.getSelectedComparison();
					break;

				case COL_VERSION:
					if (row.getSelectedComparison() == COMPARE_ALL_VERSIONS){
						retval = 0;
						break;
					}
					retval = row.getSelectedVersion();
					break;
			}

			return retval;
		}


		/**
		 * Maps displayed text back to indices. A comparison label is matched against Comparisons,
		 * and a refresh is fired only when the change crosses into or out of all versions; for
		 * example, 0 to 3 refreshes but 1 to 2 does not. Text that matches nothing leaves the row
		 * unchanged.
		 */
		public void setValueAt(Object value, int nRow, int nCol)
		{
			boolean allVersionsSet = false;
			if (nRow < 0 || nRow >= getRowCount())
				return;

			SelItemData row = (SelItemData)m_vector.elementAt(nRow);
			String sValue = value.toString();

			switch(nCol)
			{
				case COL_NAME:
					break;
					case COL_COMPARISON:
					if (row.comparison.intValue() == COMPARE_ALL_VERSIONS)
						allVersionsSet = true;
					for (int k = 0; k< NUMBER_OF_COMPARISONS; k++){
						if (sValue.equals(panel.getComparisonString(k))){
							row.comparison = new Integer(k);
							break;
						}
					}
					if ( (row.comparison.intValue() != COMPARE_ALL_VERSIONS && allVersionsSet)
					|| (row.comparison.intValue() == COMPARE_ALL_VERSIONS && !allVersionsSet))
						fireTableDataChanged();
					break;

				case COL_VERSION:
					for (int k = 0; k< row.versionVector.size(); k++){
						SWComponentObject.WeightedVersion wVersion =
							(SWComponentObject.WeightedVersion)row.versionVector.get(k);
						String tStr = wVersion.getVersion();
						// Matches the prefixed forms built by VersionCellEditor, a space or '*'
						// followed by the version.
						if (sValue.equals(" " + tStr)||sValue.equals('*' + tStr)){
							row.version = new Integer(k);
							break;
						}
					}
					break;

			}

		}


		/**
		 * Appends a row without checking for duplicate names, then refreshes the whole table.
		 */
		public void addRowToTable(
			String name,
			Vector versions,
			int selectedComparison,
			int selectedVersion,
			int deliverableType,
			boolean useLink
			)
		{
			m_vector.addElement(
				new SelItemData(
					name,
					versions,
					selectedComparison,
					selectedVersion,
					deliverableType,
					useLink
				));

			this.fireTableDataChanged();
		}

		/**
		 * Removes only the first row with this name, and refreshes only when a row was removed.
		 */
		public void removeRowFromTable(String name)
		{
			boolean found = false;

			for (int i = 0; i < m_vector.size() && !found; i++)
			{
				SelItemData tSelItemData =
					(SelItemData)m_vector.get(i);

				if (name.equals(tSelItemData.name))
				{
					found = true;
					m_vector.remove(i);
					this.fireTableDataChanged();
				}
			}

		}

		public void clearTable()
		{

			m_vector.clear();
			this.fireTableDataChanged();
		}

		/**
		 * Returns the index of the first row whose name matches, or -1 when there is none.
		 */
		public int getRowFromName(String name)
		{
			String tmpName = null;
			int retVal = -1;

			for (int i = 0; i < this.getRowCount(); i++)
			{
				tmpName = (String)this.getValueAt(i, COL_NAME);

				if (name.equals(tmpName))
				{
					retVal = i;
					break;
				}
			}

			return retVal;
		}

	}
}
