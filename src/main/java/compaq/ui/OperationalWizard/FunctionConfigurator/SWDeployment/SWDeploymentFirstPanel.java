/*
 * Shows the first page of a software deployment wizard: a combo of repositories, a tree of the
 * chosen repository's items with check boxes, and a table of the selected items with Up and Down
 * buttons to reorder them. The panel first shows a painted loading message; setConfigurator pulls
 * the catalog data (tree root, repository list, leaf hash, default repository, status code) from
 * the shared data model and calls init, which builds the tree and table or an error message.
 * Checking or unchecking tree items adds or removes table rows through CheckBoxListener, and
 * selectedVector is kept in step with the table. Picking another repository clears the selection
 * and sends a getTreeRequest through InterconnectEngine; eventOccurred takes the response, sets
 * refresh and calls setConfigurator again, so init swaps only the tree root. setFinishEnabler must
 * run before setConfigurator, and the first setConfigurator call needs a non-null configurator.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.SWDeployment;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.datamodel.SWDeploymentDataModel;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentObject;
import compaq.ui.FilterDisplayer.criteria.components.SWDeploymentTreeNode;
import compaq.ui.FilterDisplayer.criteria.components.SWTreeEventData;
import compaq.ui.Utility.MapleFonts;
import compaq.ui.Utility.TextDisplayer;
import compaq.ui.Utility.TreeSorter;
import compaq.ui.Utility.XEUnderLineBorder;
import compaq.ui.Utility.XeTree.XeTree;
import compaq.ui.Utility.XeTree.XeTreeComponentInterface;
import compaq.ui.Utility.XeTree.XeTreePanel;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.net.HttpURLConnection;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

/** Panel for displaying the repository SW tree and the selected items table.
 *  Allows user to select the repository.
 *
 */

public class SWDeploymentFirstPanel extends JPanel implements NetClientListener
{
    // Panel fields
    private SWDeploymentDataModel  swDataModel      = null;
    transient int                  statusResponseId;
    transient boolean              listenForEvent   = true;
    /**
     * Tree root from the catalog data; init replaces it with the result of TreeSorter.sort, and
     * populateSelItemTable may add a child for items missing from the repository.
     */
    transient DefaultMutableTreeNode  root;
    /**
     * Repository names from the catalog data; used directly as the combo's items, and an empty or
     * null list makes setConfigurator show an error instead of the tree.
     */
    transient Vector               repositoryList;
    /**
     * True until the first init; gates reading the data model from the configurator, so later
     * calls may pass null.
     */
    transient boolean              firstTime        = true;
    /**
     * True while init's first-time branch builds the tree; CheckBoxListener then adds no rows or
     * vector entries, because addSelectedItems and populateSelItemTable have already added them.
     */
    transient boolean              bInitTime        = true;
    /**
     * Currently chosen SWComponentObjects; handed to XeTreePanel as the preselected set, and
     * updated by CheckBoxListener as boxes change.
     */
    Vector                         selectedVector   = new Vector(1);
    /**
     * Shown until the first init and again while a new repository's tree is requested.
     */
    WaitPanel                      waitPanel        = new WaitPanel(this);
    JPanel                         borderPanel      = new JPanel();              // Holds tree plus selected items
    XeTreePanel                    treePanel;
    JPanel                         treeTextPanel;                                // Holds treePanel
    JPanel                         repositoryPanel  = new JPanel();              // Holds repository combo
    JTable                         selItemTable;
    JPanel                         selItemMainPanel = new JPanel();              // Holds selected table & buttons
    JPanel                         selItemTablePanel;                            // Holds selected table & buttons
    SelItemTableData               selItemTableData;
    JScrollPane                    selItemPanel;
    JComboBox                      repository;
    /**
     * When true, CheckBoxListener ignores selection changes from the tree.
     */
    boolean                        stopRoutingMessages = false;
    /**
     * Must be set through setFinishEnabler before setConfigurator, CheckBoxListener or
     * RepositoryListener run, since all of them call it.
     */
    SWDeploymentButtonAdapter      finishAdapter    = null;
    /**
     * One text component reused for every error message; getErrorCondition sets its text and init
     * places it.
     */
    TextDisplayer                  errorText        = null;
    JButton                        btnMoveUp        = new JButton();             // Up button
    JButton                        btnMoveDown      = new JButton();             // Down button
    JPanel                         selItemButtonPanel = new JPanel();            // For up/down button
    /**
     * Passed to SWComponentObject.getNameFromHash when building the catalog link for a table row.
     */
    Hashtable                      leafHash;                                     // For software DB data
    String                         sRepository      = "";                        // Currently selected repository
    /**
     * Values 200 to 206 count as success in getErrorCondition; anything else selects an error
     * message.
     */
    int                            opStat           = 0;                         // Operation status of the catalog request
    SWTreeEventData                swEventData      = null;                      // Takes event data
    /**
     * Set by eventOccurred after a repository change and cleared at the end of init's refresh
     * branch.
     */
    boolean                        refresh          = false;                     // Determines if first time or subsequent
    /**
     * Filled by addSelectedItems; populateSelItemTable reads it with the same index as
     * selectedVector, which lines up only because selectedVector is empty before addSelectedItems
     * fills it one entry per template item.
     */
    Vector                         bundleList       = new Vector(1);             // Bundle strings from the data model
    RepositoryListener             repListener;                                  // For repository combo
    ButtonListener                 upBtnListener;
    ButtonListener                 downBtnListener;
    ResourceBundle                 rbTranslatedText;
    /**
     * Column indexes shared by the table model, the renderers and the mouse handlers.
     */
    static final int               COL_NAME         = 0;
    static final int               COL_VERSION      = 1;
    static final int               COL_FORCE        = 2;
    static final int               NUM_COLUMNS      = 3;
    /**
     * Titles start empty and are filled from the resource bundle in the constructor; the widths
     * become the initial TableColumn widths.
     */
    public final ColumnData[]      m_columns        = {
                                                       new ColumnData("", 255, JLabel.LEFT),   // 0
                                                       new ColumnData("", 10, JLabel.CENTER),  // 1
                                                       new ColumnData("", 5, JLabel.CENTER)    // 2
                                                      };

    /**
     * Loads the translated text, titles the columns and border, and leaves only the loading panel
     * visible until setConfigurator builds the real content.
     */
    public SWDeploymentFirstPanel()
    {
        Locale         locale = Locale.US;                // Default to USA English
        String         language = WbemApplet.getLanguage(); // Get language in use

        // Only "ja" selects the Japanese bundle; every other language falls back to US English.
        if (language.equals("ja"))                        // See if Japanese
            locale =  Locale.JAPAN;                       // Then set accordingly

        try                                               // Needed if bogus locale
        {
            // The bundle must hold every key this class reads, such as TblColumn0 to TblColumn2,
            // BorderLabel and the error keys.
            rbTranslatedText = ResourceBundle.getBundle("compaq.ui.OperationalWizard.FunctionConfigurator.SWDeploymentFirstPanel",
                                                        locale);
        }
        catch (MissingResourceException mre)
        {
            // The exception is only printed, and construction continues.
            System.out.println ("\nERROR In SWDeploymentUI - Could not get ResourceBundle containing translated text! \n" + mre);
        }

        // Keys are "TblColumn0", "TblColumn1" and "TblColumn2", one for each entry in m_columns.
        for ( int col = 0; col < NUM_COLUMNS; col++ )
            m_columns[col].setColumnName(rbTranslatedText.getString("TblColumn" + Integer.toString(col)));

        setLayout(new BorderLayout());
        setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),  rbTranslatedText.getString("BorderLabel")));

        borderPanel.setLayout(new BoxLayout(borderPanel, BoxLayout.Y_AXIS));
        borderPanel.add(waitPanel);

        this.add(borderPanel, BorderLayout.CENTER);             // Start by showing Please Wait

        errorText = new TextDisplayer();
    }

    /**
     * Refreshes the panel's data from the catalog data and builds the content when needed. On the
     * first call the data model and catalog data come from cfg; on later calls cfg is not used,
     * and swEventData is either the first catalog data or the response stored by eventOccurred.
     * After a first successful build, calls with refresh false only re-check the Finish button, so
     * moving back to this page keeps the user's selections.
     */
    public void setConfigurator(SWDeploymentFunctionConfigurator cfg)
    {
        if (firstTime)                                      // Only do these when it first comes up
        {
            swDataModel = cfg.getDataObject();              // data model object used by all 3 panels
            swEventData = swDataModel.getCatalogData();
        }

        // With no catalog data, the fields keep their previous values, so a first call without
        // data falls into the no-repositories error below.
        if (swEventData != null)
        {
            root           = swEventData.getRoot();         // Need to do this every time in case of refresh
            repositoryList = swEventData.getRepositoryList();
            leafHash       = swEventData.getHashTable();
            sRepository    = swEventData.getDefaultRepository();
            opStat         = swEventData.getOpStat();
        }

        // No repositories: show an error instead of the tree
        if ((repositoryList == null) || (repositoryList.size() == 0))
        {
            // The loading panel is swapped for the error text, and no combo is built, so the user
            // cannot pick another repository from this state.
            borderPanel.remove(waitPanel);
            errorText.setText(rbTranslatedText.getString("NoRepositoriesError"));
            borderPanel.add(errorText, BorderLayout.CENTER);
            this.invalidate();
            this.validate();
            this.repaint();
        }
        else
        {                                                       // Normal processing
            // init runs once on first display and once more after each repository change; other
            // calls leave the built panel as it is.
            if (firstTime || refresh)
            {
                init();
                firstTime = false;
            }
        }

        // Runs on every call, including the error path, so finishAdapter must already be set.
        finishAdapter.checkButton();
    }

    // Used to get selected items for displaying, not for creating the selected items
    public Vector getSelections()
    {
        // Returns the table model's own vector of SelItemData rows in the current display order,
        // including any Up or Down moves, not SWComponentObjects.
        return(selItemTableData.getSelectedItems());
    }

    public String getRepository()
    {
        return (sRepository);
    }

    // Examine the operation status and see if it is in the 200 range or something else
    // If not, we did not get a valid response and need to display
    // text about the error. Assume sRepository is valid.
    public boolean getErrorCondition()
    {
        // Returns true when the catalog request failed or the repository is empty, and as a side
        // effect puts the matching message into errorText. For example, opStat 200 with a root
        // that has children returns false; opStat 200 with no children returns true with
        // RepositoryEmptyError; 401 gives ReposUserLevelError; 404 falls to
        // RepositoryGenericError.
        boolean        retval = true;

        if (opStat >= 200 && opStat <= 206)          // A good condition
        {
            // root must be non-null whenever opStat is in the success range, since its child count
            // is read here.
            if (root.getChildCount() == 0)           // Empty tree
                errorText.setText(rbTranslatedText.getString("RepositoryEmptyError"));
            else
                retval = false;                      // Presumably, everything is rosey
        }
        else
        {
            // Translate these conditions into more user friendly text
            switch (opStat)
            {
                // Small status codes 2 to 6 each have their own message key, HTTPERR2 to HTTPERR6.
                case 2:    errorText.setText(rbTranslatedText.getString("HTTPERR2"));
                           break;
                case 3:    errorText.setText(rbTranslatedText.getString("HTTPERR3"));
                           break;
                case 4:    errorText.setText(rbTranslatedText.getString("HTTPERR4"));
                           break;
                case 5:    errorText.setText(rbTranslatedText.getString("HTTPERR5"));
                           break;
                case 6:    errorText.setText(rbTranslatedText.getString("HTTPERR6"));
                           break;
                // The standard HTTP status constants 401, 403 and 500 map to user level, security
                // and access messages.
                case HttpURLConnection.HTTP_UNAUTHORIZED:  errorText.setText(rbTranslatedText.getString("ReposUserLevelError"));
                           break;
                case HttpURLConnection.HTTP_FORBIDDEN:  errorText.setText(rbTranslatedText.getString("RepositorySecurityError"));
                           break;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:  errorText.setText(rbTranslatedText.getString("RepositoryAccessError"));
                           break;
                default:   errorText.setText(rbTranslatedText.getString("RepositoryGenericError"));
                           break;
            }
        }

        return(retval);
    }

    /**
     * Tears down the tree panel, detaches the combo and button listeners and empties every
     * container; each step checks for null so it can run whether or not init built that part.
     */
    public void destroy()
    {
        if (treePanel != null)
        {
            treePanel.destroy();
            treePanel = null;
        }

        if (repository != null && repListener != null)
            repository.removeActionListener(repListener);

        if (repositoryPanel != null) repositoryPanel.removeAll();

        if (btnMoveUp != null && upBtnListener != null)
            btnMoveUp.removeActionListener(upBtnListener);

        if (btnMoveDown != null && downBtnListener != null)
            btnMoveDown.removeActionListener(downBtnListener);

        if (selItemButtonPanel != null) selItemButtonPanel.removeAll();
        if (selItemTablePanel != null) selItemTablePanel.removeAll();
        if (selItemPanel != null) selItemPanel.removeAll();
        if (selItemMainPanel != null) selItemMainPanel.removeAll();
        if (borderPanel != null) borderPanel.removeAll();

        this.removeAll();
    }

    /**
     * Builds or rebuilds the content from root, repositoryList and sRepository. The first pass
     * builds the table, the tree (or error text), the repository combo and the vertical layout; a
     * refresh pass reuses all of these and only replaces the tree's root or shows the error text
     * inside the existing tree panel.
     */
    public void init()
    {
        // On a refresh the existing table is kept, since RepositoryListener already cleared its
        // rows.
        if (!refresh || selItemTableData == null) buildSelItemTable();     // First time, or table never built

        // Defensive coding - be sure we don't get a null root
        if (root != null)
        {
            TreeSorter     sortDude = new TreeSorter();
            root = sortDude.sort(root);
        }

        if (!refresh)                                    // Typical first time case
        {
            bInitTime = true;

            // On error the tree panel holds only the message, but the combo is still built below
            // so the user can switch to another repository.
            if (getErrorCondition())                     // Go see if we got a root or not
            {
                borderPanel.remove(waitPanel);
                treePanel = new XeTreePanel();
                treePanel.add(errorText, BorderLayout.CENTER);
            }
            else                                         // normal case, we have tree data
            {
                // We have a tree, but may have previously selected items
                // from a saved template
                addSelectedItems();
                populateSelItemTable();

                // The tree starts with selectedVector as its checked set and reports each check
                // box change to a new CheckBoxListener; multi-select mode lets several items be
                // checked at once.
                treePanel = new XeTreePanel(root, selectedVector,
                                            new CheckBoxListener(), false,
                                            XeTree.TREE_MODE_MULITSEL);
                // Tooltips on the tree stay up for 30000 milliseconds.
                ToolTipManager.sharedInstance().setDismissDelay(30000);
                ToolTipManager.sharedInstance().registerComponent(treePanel.getTree());
                treePanel.getTree().setToolTipText("Hi there");
            }

            // Container.remove does nothing when the component was already removed on the error
            // path.
            borderPanel.remove(waitPanel);
            this.invalidate();
            this.validate();
            this.repaint();

            // Create combo box for list of repositories
            repository = new JComboBox(repositoryList);
            repListener= new RepositoryListener();
            repository.addActionListener(repListener);
            repository.setBackground(Color.white);

            // Preselecting fires RepositoryListener, which ignores it because the value equals
            // sRepository.
            if (sRepository != null && sRepository != "")    // Repository may already be selected
                repository.setSelectedItem(sRepository);

            repository.setAlignmentX(LEFT_ALIGNMENT);
            // Preferred and minimum size 140 by 30 with maximum 2000 by 30 lets the BoxLayout
            // stretch the combo sideways while keeping its height fixed.
            Dimension dim = new Dimension(140, 30);
            repository.setPreferredSize(dim);
            repository.setMinimumSize(dim);

            dim = new Dimension(2000, 30);
            repository.setMaximumSize(dim);
            repository.setAlignmentX(LEFT_ALIGNMENT);

            repositoryPanel.setLayout(new BoxLayout(repositoryPanel, BoxLayout.X_AXIS));
            repositoryPanel.add(repository);
            repositoryPanel.add(Box.createGlue());
            TitledBorder titleBorder = new TitledBorder(BorderFactory.createEtchedBorder(),
                                                        rbTranslatedText.getString("SelectRepos"));
            titleBorder.setTitleFont(MapleFonts.controlFont());
            repositoryPanel.setBorder(titleBorder);

            // The tree panel
            treeTextPanel = new JPanel();
            treeTextPanel.setLayout(new BoxLayout(treeTextPanel, BoxLayout.Y_AXIS));
            treeTextPanel.add(treePanel);
            titleBorder = new TitledBorder(BorderFactory.createEtchedBorder(),
                                           rbTranslatedText.getString("ReposItems"));
            titleBorder.setTitleFont(MapleFonts.controlFont());
            treeTextPanel.setBorder(titleBorder);
            // Gives the tree area a fixed 620 by 175 preferred and minimum size.
            dim = new Dimension(620, 175);
            treeTextPanel.setPreferredSize(dim);
            treeTextPanel.setMinimumSize(dim);

            // Final vertical order: repository combo, tree, selected items table, with 10 pixel
            // gaps between them.
            borderPanel.add(repositoryPanel);
            borderPanel.add(Box.createVerticalStrut(10));
            borderPanel.add(treeTextPanel);
            borderPanel.add(Box.createVerticalStrut(10));
            borderPanel.add(selItemMainPanel);

            // From here on, tree selections add rows and vector entries directly.
            bInitTime = false;
        }
        else
        {
            // Refresh after the user changed repositories
            treePanel.remove(waitPanel);                         // Clear the "Please wait..."

            if (getErrorCondition())                             // Go see if we got a good root or not
            {
                treePanel.add(errorText, BorderLayout.CENTER);   // Display error message
            }
            else
            {
                // A fresh listener is attached before the new root is set, so check boxes on the
                // new tree report to CheckBoxListener.
                treePanel.setTreeItemListener(new CheckBoxListener());
                treePanel.setRoot(root);
            }

            treeTextPanel.add(treePanel);      // Need to add whether error or not

            // Cleared so later setConfigurator calls do not rebuild again.
            refresh = false;
        }

        // Re-enables the combo that RepositoryListener disabled while the request was pending.
        repository.setEnabled(true);

        this.invalidate();
        this.validate();
        this.repaint();
    }

    /**
     * Adds one table row per selectedVector entry, in order. Each entry is looked up among the
     * tree's leaves by equals; a match gets a clickable name. An entry not in the tree is added
     * under one shared "not in repository" node, created once per call under root, and its row
     * takes the bundle string with the same index from bundleList. For example, three template
     * items where only the second is missing produce one extra node with one child, and rows two
     * and three are not linked.
     */
    public void populateSelItemTable()
    {
        SWComponentObject tmpObj          = null;
        String            noReposBundleString = "";
        DefaultMutableTreeNode noRepositoryNode = null;     // Shared node for items not in repository

        for (int i = 0; i < selectedVector.size(); i++)
        {
            SWComponentObject swObj  = (SWComponentObject)selectedVector.get(i);

            DefaultMutableTreeNode tmpXeNode = null;
            boolean           found = false;
            noReposBundleString = "";

            // Look for this component in tree
            DefaultMutableTreeNode leaf = root.getFirstLeaf();

            // Linear walk over every leaf in tree order until the first match; each leaf's user
            // object must be an SWComponentObject.
            while (!found && leaf != null)
            {
                tmpObj = (SWComponentObject)leaf.getUserObject();

                if (tmpObj.equals(swObj))
                    found = true;
                else
                    leaf = leaf.getNextLeaf();
            }

            if (!found)                 // add the item in so the name appears correctly in table
            {
                if (noRepositoryNode == null)
                {
                    noRepositoryNode = new DefaultMutableTreeNode(rbTranslatedText.getString("NoReposTreeNode"));
                    root.add(noRepositoryNode);
                }

                tmpXeNode = new SWDeploymentTreeNode(swObj);
                noRepositoryNode.add(tmpXeNode);
                noReposBundleString = (String)bundleList.get(i);
            }

            // Version index and force flag come from the data model, so template values win over
            // tree defaults.
            selItemTableData.addRowToTable(
                          swObj.getSWName(),                      // Item Name
                          swObj.getOSName(),                      // OS
                          swObj.getDivision(),                    // Division
                          swObj.getVersions(),                    // Vector of available versions
                          swDataModel.getSelVersionFromName(swObj),
                          swObj.getDeliverableType(),             // SW or Bundle
                          swDataModel.getForceFromName(swObj),
                          found,                                  // Can use link in table
                          noReposBundleString);                   // Bundle string for items not in repository
        }
    }

    // Build the selected items table with its up/down buttons
    private void buildSelItemTable()
    {
        // Builds the selected items table, its renderers and editors, link handling and the Up and
        // Down buttons, and lays them out in selItemMainPanel.
        selItemTable     = new JTable();
        selItemTableData = new SelItemTableData(this);
        // Automatic columns are off so that the columns added below, with their own renderers and
        // editors, are the only ones.
        selItemTable.setAutoCreateColumnsFromModel(false);
        selItemTable.setModel(selItemTableData);
        selItemTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Three extra pixels of row height leave room for the combo and check box cells.
        selItemTable.setRowHeight(selItemTable.getRowHeight() + 3);
        selItemTable.getTableHeader().setReorderingAllowed(false);

        for (int k = 0; k < m_columns.length; k++)
        {
            TableCellRenderer renderer;

            // Force uses a check box, version a one-item combo, and name a text cell that shows a
            // link when the row allows it.
            if (k == COL_FORCE)
                renderer = new CheckCellRenderer(this);
            else if (k == COL_VERSION)
                renderer = new ComboCellRenderer(this);
            else if (k == COL_NAME)
                renderer = new nameCellRenderer(this);
            else
            {
                DefaultTableCellRenderer textRenderer = new DefaultTableCellRenderer();
                textRenderer.setHorizontalAlignment(m_columns[k].m_alignment);
                renderer = textRenderer;
            }

            TableCellEditor editor;

            // Version cells edit through VersionCellEditor; the name column gets a text editor but
            // isCellEditable never allows it.
            if (k == COL_VERSION)
                editor = new VersionCellEditor(this, new JComboBox());
            else if (k == COL_FORCE)
                editor = new DefaultCellEditor(new JCheckBox());
            else
                editor = new DefaultCellEditor(new JTextField());

            // Model index k ties each view column to the matching m_columns entry and getValueAt
            // column.
            TableColumn column = new TableColumn(k, m_columns[k].m_width, renderer, editor);
            selItemTable.addColumn(column);
        }

        // Show a hand cursor over name cells that link to the repository
        selItemTable.addMouseMotionListener(new MouseMotionAdapter()
        {
            // Shows a hand cursor over name cells of linked rows; setHand records the current
            // cursor so it is changed only on entering or leaving such a cell.
            Cursor    hand    = new Cursor(Cursor.HAND_CURSOR);
            Cursor    def     = new Cursor(Cursor.DEFAULT_CURSOR);
            Component c;
            Point     p       = new Point();
            boolean   setHand = false;

            public void mouseMoved(MouseEvent me)
            {
                p.setLocation(me.getX(), me.getY());
                int selectedCol = selItemTable.columnAtPoint(p);
                int selectedRow = selItemTable.rowAtPoint(p);
                // Reads the row data directly from the model's vector for the row under the
                // pointer.
                SelItemData selItemData = (SelItemData)selItemTableData.m_vector.elementAt(selectedRow);
                Component c = me.getComponent();

                if (selectedCol == COL_NAME && selItemData.getUseLink())
                {
                    if (!setHand)
                    {
                        c.setCursor(hand);
                        setHand = true;
                    }
                }
                else if (setHand)
                {
                    c.setCursor(def);
                    setHand = false;
                }
            }
        });

        // Open the repository catalog page for a linked name cell
        selItemTable.addMouseListener(new MouseAdapter()
        {
            Cursor    def     = new Cursor(Cursor.DEFAULT_CURSOR);
            Cursor    wait    = new Cursor(Cursor.WAIT_CURSOR);

            public void mouseClicked(MouseEvent me)
            {
                // Any click on a linked name cell opens that item's catalog page, using the
                // table's current selected row and column.
                if (me.getClickCount() >= 1 && selItemTable.getSelectedRow() >= 0)
                {
                    int selectedCol = selItemTable.getSelectedColumn();
                    SelItemData row = (SelItemData)selItemTableData.m_vector.elementAt(selItemTable.getSelectedRow());

                    if (selectedCol == COL_NAME && row.getUseLink())
                    {
                        String sItem;

                        // The query key is "bundle=" for bundles and "package=" for everything
                        // else.
                        if (row.getDeliverableType() == SWComponentObject.BUNDLE)
                            sItem = "bundle=";
                        else
                            sItem = "package=";

                        String itemName   = row.getName();
                        // Uses the version text currently shown for the row, so the link follows
                        // the chosen version.
                        String selVersion = (String)selItemTableData.getValueAt(selItemTable.getSelectedRow(), COL_VERSION);
                        sItem = sItem + SWComponentObject.getNameFromHash(itemName, selVersion, leafHash);

                        String sURL = "https://" + sRepository + ":2381/vcrepository/catalog?" + sItem;
                        WbemApplet.openNewUrl(borderPanel, sURL, "_blank");
                    }
                }
            }
        });

        // Both buttons get a fixed 100 by 26 size and Alt+U or Alt+D mnemonics, and start disabled
        // until addRowToTable sees at least two rows.
        selItemButtonPanel.setLayout(new BoxLayout(selItemButtonPanel, BoxLayout.Y_AXIS));
        Dimension dim = new Dimension(100, 26);

        btnMoveUp.setText(rbTranslatedText.getString("UpButtonLabel"));
        btnMoveUp.setToolTipText(rbTranslatedText.getString("UpButtonTip"));
        btnMoveUp.setPreferredSize(dim);
        btnMoveUp.setMinimumSize(dim);
        btnMoveUp.setMaximumSize(dim);
        btnMoveUp.setMnemonic(KeyEvent.VK_U);
        btnMoveUp.setEnabled(false);
        // The action command is what the shared ButtonListener reads to pick the direction.
        btnMoveUp.setActionCommand("Up");
        upBtnListener = new ButtonListener();
        btnMoveUp.addActionListener(upBtnListener);

        btnMoveDown.setText(rbTranslatedText.getString("DownButtonLabel"));
        btnMoveDown.setToolTipText(rbTranslatedText.getString("DownButtonTip"));
        btnMoveDown.setPreferredSize(dim);
        btnMoveDown.setMinimumSize(dim);
        btnMoveDown.setMaximumSize(dim);
        btnMoveDown.setMnemonic(KeyEvent.VK_D);
        btnMoveDown.setEnabled(false);
        btnMoveDown.setActionCommand("Down");
        downBtnListener = new ButtonListener();
        btnMoveDown.addActionListener(downBtnListener);

        selItemButtonPanel.add(btnMoveUp);
        selItemButtonPanel.add(btnMoveDown);
        dim = new Dimension(100, 60);
        selItemButtonPanel.setPreferredSize(dim);
        selItemButtonPanel.setMaximumSize(dim);
        selItemButtonPanel.setMinimumSize(dim);

        selItemPanel = new JScrollPane();
        selItemPanel.setBackground(Color.lightGray);
        selItemPanel.getViewport().add(selItemTable);

        // Scroll pane, a 5 pixel gap and the button column side by side, held at 80 pixels high.
        selItemTablePanel = new JPanel();
        selItemTablePanel.setLayout(new BoxLayout(selItemTablePanel, BoxLayout.X_AXIS));
        dim = new Dimension(620, 80);
        selItemTablePanel.setPreferredSize(dim);
        selItemTablePanel.setMinimumSize(dim);
        dim = new Dimension(2000, 80);
        selItemTablePanel.setMaximumSize(dim);
        selItemTablePanel.add(selItemPanel);
        selItemTablePanel.add(Box.createHorizontalStrut(5));
        selItemTablePanel.add(selItemButtonPanel);

        selItemMainPanel.setLayout(new BoxLayout(selItemMainPanel, BoxLayout.Y_AXIS));
        dim = new Dimension(620, 80);
        selItemTablePanel.setPreferredSize(dim);
        selItemTablePanel.setMinimumSize(dim);
        selItemMainPanel.add(selItemTablePanel);
        TitledBorder titleBorder = new TitledBorder(BorderFactory.createEtchedBorder(),
                                                    rbTranslatedText.getString("SelectedItems"));
        titleBorder.setTitleFont(MapleFonts.controlFont());
        selItemMainPanel.setBorder(titleBorder);
    }

    // Must base this on template file contents, not what the root says is selected
    private void addSelectedItems()
    {
        Vector componentList = swDataModel.getComponentList();
        Vector osList        = swDataModel.getOSList();
        Vector divisionList  = swDataModel.getDivisionList();
        Vector nameList      = swDataModel.getNameList();
        Vector versionList   = swDataModel.getVersionList();
        bundleList           = swDataModel.getBundleList();

        if (componentList != null)   // Strictly defensive
        {
            for (int i = 0; i < componentList.size(); i++)
            {
                SWComponentObject swObj = swDataModel.getObjectFromName((String)componentList.get(i),
                                                                        (String)osList.get(i),
                                                                        (String)divisionList.get(i));
                if (swObj != null)  // from repository data
                    selectedVector.add(swObj);
                else                // from template, but not in repository
                {
                    // An empty bundle string marks plain software (type 1); any other string marks
                    // a bundle (type 2).
                    String bundleString = (String)bundleList.get(i);
                    int componentType;
                    if (bundleString.equals(""))
                        componentType = 1;                      // Software
                    else
                        componentType = 2;                      // Bundle

                    selectedVector.add(new SWComponentObject(
                                            (String)componentList.get(i),               // CompKey
                                            "",
                                            (String)nameList.get(i),                    // Name
                                            "",
                                            "",
                                            (String)versionList.get(i),                 // Version
                                            false,
                                            "",
                                            -1,
                                            "",
                                            -1,
                                            "", -1, componentType, ""));
                }
            }
        }
    }

    /**
     * Must be called before setConfigurator, because every path there ends in
     * finishAdapter.checkButton.
     */
    public void setFinishEnabler(SWDeploymentButtonAdapter  adapter)
    {
        finishAdapter = adapter;
    }

    /**
     * Subscribes this panel to getTreeResponse; eventOccurred unsubscribes on arrival, so each
     * request must subscribe again.
     */
    public void setEvents()
    {
        InterconnectEngine.maEngine.addEventSink(this, "compaq.ui.swDeploymentTask.getTreeResponse");
    }

    /**
     * Handles a getTreeResponse: unsubscribes, stores the response as the new catalog data, and
     * re-runs setConfigurator in refresh mode. Passing null is fine because the subscription only
     * exists after the first init, when firstTime is already false.
     */
    public void eventOccurred(AutomationEvent ae)
    {
        GenericEvent ge = (GenericEvent) ae;   // Recasting to superclass
        if (ge.getRegisteredMessageId().equals("compaq.ui.swDeploymentTask.getTreeResponse"))
        {
            InterconnectEngine.maEngine.removeEventSink(this, "compaq.ui.swDeploymentTask.getTreeResponse");

            NetAutomationEvent event = (NetAutomationEvent) ae;
            swEventData = (SWTreeEventData)event.getParameterSet();

            // Now re-init the panel
            refresh = true;     // Indicates we are updating because user changed repositories
            setConfigurator(null);
        }
    }

    /**
     * One listener serves both move buttons; the "Up" command moves the selected row up and any
     * other command moves it down.
     */
    class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent aE)
        {
            if (aE.getActionCommand().equals("Up") == true)       // Up button
                selItemTableData.moveSelectedItem(true);
            else                                                  // Down button
                selItemTableData.moveSelectedItem(false);
        }
    }

    /**
     * Moves the selected table row up one place.
     */
    class UpButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent aE)
        {
            selItemTableData.moveSelectedItem(true);
        }
    }

    /**
     * Moves the selected table row down one place.
     */
    class DownButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent aE)
        {
            selItemTableData.moveSelectedItem(false);
        }
    }

    // Select/deselect items on the tree
    public class CheckBoxListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent iE)
        {
            boolean                bForce     = false;
            boolean                useLink    = true;
            int                    selVersion = 0;
            JCheckBox              checkbox   = (JCheckBox)iE.getItem();
            XeTreeComponentInterface     xeTreeComponentInterface  =
                      (XeTreeComponentInterface)checkbox.getParent();

            int                    state      = iE.getStateChange();
            SWComponentObject      swObj      =
                      (SWComponentObject)xeTreeComponentInterface.getUserObject();

            String                 tStr       = swObj.getSWName();

            // Ends any open cell edit first, so an editor is not left on a row that is about to
            // move or vanish.
            selItemTable.editingStopped(new ChangeEvent(selItemTable));

            if (state == ItemEvent.SELECTED)     // Selected from tree
            {
                if (!stopRoutingMessages)        // else circular events - bad
                {
                    // During the first build only template values are read; the row already
                    // exists, so nothing is added.
                    if (bInitTime)               // First time around we want to use template file values
                    {
                        bForce     = swDataModel.getForceFromName(swObj);

                        selVersion = swDataModel.getSelVersionFromName(swObj);
                    }
                    else                         // subsequent times use straight values from tree object
                    {
                        // New selections start with version index 0 and force off.
                        Vector versionVector = swObj.getVersions();

                        // Add new component name to selected items vector
                        selectedVector.addElement(swObj);

                        int    deliverableType = swObj.getDeliverableType();

                        // A negative OS key marks an item with no catalog link, so its name is
                        // drawn plain.
                        if (swObj.getOsKey() < 0)   // Test key, not OS string
                            useLink = false;
                        else
                            useLink = true;

                        // Add new component to selected items table
                        selItemTableData.addRowToTable(
                              tStr,                         // Item Name
                              swObj.getOSName(),            // OS
                              swObj.getDivision(),          // Division
                              versionVector,                // Vector of available versions
                              selVersion,                   // Selected version - currently always initialized to first
                              deliverableType,              // SW or Bundle
                              bForce,
                              useLink, "");                 // Can use link in table
                    }

                    // Any selection tells the button adapter there is now something to deploy.
                    finishAdapter.setToTextField(true);
                }
            }
            else                                 // Unselected from tree
            {
                // Removes the object by equals and the first table row with the same name, OS and
                // division.
                if (!stopRoutingMessages)        // else circular events - bad
                {
                    // Remove component from selected items vector
                    selectedVector.removeElement(swObj);

                    // Now do it from selected items table
                    selItemTableData.removeRowFromTable(tStr, swObj.getOSName(), swObj.getDivision());

                    if (selectedVector.isEmpty())   // No selected items. Reset the Next button
                        finishAdapter.setToTextField(false);
                }
            }
        }
    }

    /**
     * Handles combo changes. The combo fires even for programmatic changes, so only a value
     * different from sRepository counts. On Yes the selection is cleared and a new tree is
     * requested; sRepository is not changed here but is taken later from the response's default
     * repository in setConfigurator.
     */
    class RepositoryListener implements ActionListener
    {
        public void actionPerformed(ActionEvent aE)
        {
            // The combo calls its action listener even on programmatic changes
            String  sRepSel = (String)repository.getSelectedItem();

            if (!sRepository.equals(sRepSel))       // Ignore combo setting for initial panel build
            {
                int response = JOptionPane.showConfirmDialog(borderPanel,
                                                             rbTranslatedText.getString("ReposChange"),
                                                             rbTranslatedText.getString("ReposChangeTitle"),
                                                             JOptionPane.YES_NO_CANCEL_OPTION,
                                                             JOptionPane.QUESTION_MESSAGE);

                // No, Cancel or closing the dialog all revert the combo; the revert fires this
                // listener again, and the equal value is ignored.
                if (response != JOptionPane.YES_OPTION)
                {
                    repository.setSelectedItem(sRepository);    // Reset to what it was
                    SWDeploymentFirstPanel.this.invalidate();
                    SWDeploymentFirstPanel.this.validate();
                    SWDeploymentFirstPanel.this.repaint();
                }
                else  // They want to change the repository
                {
                    // Empty the selected table and reset next button
                    selItemTableData.clearTable();
                    selectedVector.clear();
                    treePanel.removeAll();
                    treePanel.add(waitPanel);                   // Restore "Please wait" sign
                    // Stays disabled until init's refresh branch enables it, so a second change
                    // cannot start while a request is pending.
                    repository.setEnabled(false);               // Re-enabled in refresh init

                    finishAdapter.setToTextField(false);        // Resets the Next button

                    SWDeploymentFirstPanel.this.invalidate();
                    SWDeploymentFirstPanel.this.validate();
                    SWDeploymentFirstPanel.this.repaint();

                    // Construct the request
                    NetAutomationEventRequest getTreeRequest =
                                    new NetAutomationEventRequest(
                                             this,                       // source
                                             "compaq.ui.swDeploymentTask.getTreeRequest",
                                             sRepSel);                   // selected repository

                    // Subscribing before firing means the response reaches eventOccurred however
                    // soon it arrives.
                    SWDeploymentFirstPanel.this.setEvents();             // Prepare to get response for getTree
                    InterconnectEngine.maEngine.fireEvent(getTreeRequest);    // Send the getTree request
                }
            }
        }
    }

    /**
     * Copies a slider's value into a label on each change, with the label's text set to black at
     * construction.
     */
    class SWDListener implements ChangeListener
    {
        JLabel    outField;

        public SWDListener(JLabel outText)
        {
            outField  = outText;
            outField.setForeground(Color.black);
        }

        public void stateChanged(ChangeEvent e)
        {
            JSlider js    = (JSlider)e.getSource();

            outField.setText("" + js.getValue());
        }
    }

    /**
     * Table model over a vector of SelItemData rows, one per selected item. It reaches back into
     * the parent panel for column data, the Up and Down buttons and the table itself.
     */
    public static class SelItemTableData extends AbstractTableModel
    {
        protected Vector       m_vector;
        protected Vector       versionList;

        final SWDeploymentFirstPanel parent;

        public SelItemTableData(SWDeploymentFirstPanel panel)
        {
            this.parent = panel;
            m_vector = new Vector();
        }

        public int getRowCount()
        {
            return m_vector == null ? 0 : m_vector.size();
        }

        public int getColumnCount()
        {
            // Columns and titles come from the parent's m_columns, whose titles the panel
            // constructor fills.
            return parent.m_columns.length;
        }

        public String getColumnName(int column)
        {
            return parent.m_columns[column].m_title;
        }

        /**
         * Only the version and force columns are editable; any other column index returns false.
         */
        public boolean isCellEditable(int nRow, int nCol)
        {
            boolean        retval = false;

            switch (nCol)
            {
                case COL_NAME:     retval = false; break;
                case COL_VERSION:  retval = true; break;
                case COL_FORCE:    retval = true;  break;
            }

            return (retval);
        }

        /**
         * Out of range rows give "". The version column maps the stored index to its text,
         * treating -1 as the first version; for example, index 2 over versions "a", "b", "c"
         * returns "c".
         */
        public Object getValueAt(int nRow, int nCol)
        {
            String  tmpStr      = "";

            if (nRow < 0 || nRow >= getRowCount())
                return ("");

            SelItemData row = (SelItemData)m_vector.elementAt(nRow);

            switch(nCol)
            {
                case COL_NAME    : return row.getName();
                case COL_FORCE   : return row.force;
                case COL_VERSION : int selVersion = row.getSelectedVersion();
                                   if (selVersion == -1) selVersion = 0;
                                   SWComponentObject.WeightedVersion wVersion = (SWComponentObject.WeightedVersion)row.versionVector.get(selVersion);

                                   return wVersion.getVersion();
            }

            return tmpStr;
        }

        /**
         * Returns the stored version index for the version column and 0xff for any other column.
         */
        public int getIndexAt(int nRow, int nCol)
        {
            int       retval = 0xff;

            if (nRow < 0 || nRow >= getRowCount())
                retval = 0xff;

            if (nCol == COL_VERSION)       // Only applicable for version column
            {
                SelItemData row = (SelItemData)m_vector.elementAt(nRow);
                retval = row.getSelectedVersion();
            }


            return retval;
        }

        /**
         * Writes an edit back into the row. A version is matched by text against the row's full
         * version list, so the stored index is the list position even when the editor's combo
         * hides some versions; text that matches no version leaves the index unchanged. No change
         * event is fired here.
         */
        public void setValueAt(Object value, int nRow, int nCol)
        {
            boolean   allVersionsSet = false;

            if (nRow < 0 || nRow >= getRowCount())
                return;

            SelItemData row               = (SelItemData)m_vector.elementAt(nRow);
            String   sValue               = value.toString();

            switch (nCol)
            {
                case COL_VERSION:
                {
                    for (int k = 0; k < row.versionVector.size(); k++)
                    {
                        SWComponentObject.WeightedVersion wVersion =
                                   (SWComponentObject.WeightedVersion)row.versionVector.get(k);
                        String tStr = wVersion.getVersion();

                        if (sValue.equals(tStr))
                        {
                            row.setSelectedVersion(k);
                            break;
                        }
                    }
                              break;
                }
                case COL_FORCE  : row.force = ((Boolean)value);
                              break;
            }
        }

        /**
         * Appends a row and fires a full refresh; once there are two or more rows, both move
         * buttons are enabled.
         */
        public void addRowToTable(String name, String os, String division,
                           Vector versions, int selectedVersion, int deliverableType,
                           boolean force, boolean useLink, String noReposBundleString)
        {
            m_vector.addElement(new SelItemData(name, os, division, versions, selectedVersion, deliverableType,
                                                force, useLink, noReposBundleString));
            if (m_vector.size() > 1)
            {
                parent.btnMoveUp.setEnabled(true);
                parent.btnMoveDown.setEnabled(true);
            }
            this.fireTableDataChanged();
        }

        /**
         * Inserts without touching the move buttons; used by moveSelectedItem, where the row count
         * does not change overall.
         */
        public void insertRowInTable(SelItemData  data, int index)
        {
            m_vector.insertElementAt(data, index);
            this.fireTableDataChanged();
        }

        public SelItemData getRowFromTable(int row)
        {
            return((SelItemData)m_vector.get(row));
        }

        /**
         * Removes the first row matching all three keys. The move buttons are disabled whenever
         * fewer than two rows remain, even if nothing matched.
         */
        public void removeRowFromTable(String name, String os, String division)
        {
            SelItemData tSelItemData;
            boolean            found = false;

            // Stops at the first row whose name, OS and division match.
            for (int i = 0; i < m_vector.size() && found == false; i++)
            {
                tSelItemData = (SelItemData)m_vector.get(i);

                if (name.equals(tSelItemData.getName()) && os.equals(tSelItemData.getOS())
                    && division.equals(tSelItemData.getDivision()))
                {
                    found = true;
                    this.m_vector.remove(i);
                    this.fireTableDataChanged();
                }
            }

            if (m_vector.size() < 2)
            {
                parent.btnMoveUp.setEnabled(false);
                parent.btnMoveDown.setEnabled(false);
            }
        }

        /**
         * Removes by index without updating the move buttons.
         */
        public void removeRowFromTable(int row)
        {
            m_vector.remove(row);
            this.fireTableDataChanged();
        }

        /**
         * Empties the model without changing the move buttons.
         */
        public void clearTable()
        {
            m_vector.clear();
            this.fireTableDataChanged();
        }

        /**
         * Moves the selected row one place by removing it and inserting it again. For rows A, B, C
         * with B selected, moving up removes B, inserts it at 0 and gives B, A, C with row 0
         * selected. Moves past the top or bottom do nothing, and with no selection or fewer than
         * two rows only a message is printed.
         */
        public void moveSelectedItem(boolean bMoveUp)
        {
            int selRow = parent.selItemTable.getSelectedRow();
            int rowCount = getRowCount();

            if (rowCount > 1)
            {
                if (selRow != -1)
                {
                    if (bMoveUp)
                    {
                        if (selRow != 0)          // If row was not 0
                        {
                            SelItemData selItemData = getRowFromTable(selRow);
                            this.removeRowFromTable(selRow);
                            insertRowInTable(selItemData, selRow-1);
                            // The full data change events clear the table's selection, so the
                            // moved row is selected again and scrolled into view.
                            parent.selItemTable.setRowSelectionInterval(selRow-1, selRow-1);
                            parent.selItemPanel.getViewport().scrollRectToVisible(parent.selItemTable.getCellRect(selRow-1, 0, true));
                            parent.selItemTable.editingStopped( new ChangeEvent(parent.selItemTable) );
                        }
                    }
                    else                        // if moving down
                    {
                        if (selRow != (rowCount-1))   // If row was not last row
                        {
                            SelItemData selItemData = getRowFromTable(selRow);
                            this.removeRowFromTable(selRow);
                            insertRowInTable(selItemData, selRow+1);
                            parent.selItemTable.setRowSelectionInterval(selRow+1, selRow+1);
                            parent.selItemPanel.getViewport().scrollRectToVisible(parent.selItemTable.getCellRect(selRow+1, 0, true));
                            parent.selItemTable.editingStopped( new ChangeEvent(parent.selItemTable) );
                        }
                    }
                }
                else
                    System.out.println ("\nIn SWDeploymentFirstPanel.moveSelectedItem - No Row Selected");
            }
            else
                System.out.println ("\nIn SWDeploymentFirstPanel.moveSelectedItem - Need at least two rows in the table");
        }

        /**
         * Returns the live row vector, not a copy, so callers see later reorders and removals.
         */
        public Vector getSelectedItems()
        {
            return m_vector;
        }
    }

    // Display text in name column
    static class nameCellRenderer extends DefaultTableCellRenderer
    {
        final SWDeploymentFirstPanel parent;

        nameCellRenderer(SWDeploymentFirstPanel panel)
        {
            this.parent = panel;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column)
        {
            // The super call gets "" and sets the real name afterwards; it also resets the border
            // on each call, so the underline appears only on linked rows.
            Component c = super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);

            // A null value returns a blank cell.
            if (value == null) return c;       // can happen at end of table

                DefaultTableCellRenderer dc = (DefaultTableCellRenderer)c;
                SelItemData selItemData     = (SelItemData)parent.selItemTableData.m_vector.elementAt(row);
                dc.setText(selItemData.getName());
                boolean useLink    = selItemData.getUseLink();        // Mark items not found in repository

                // The renderer component is reused for every cell, so both branches set the
                // foreground.
                if (useLink)
                {
                    dc.setToolTipText(parent.rbTranslatedText.getString("LinkToRepository"));
                    dc.setForeground(Color.blue);
                    dc.setBorder(new XEUnderLineBorder(Color.blue, 1));
                }
                else
                {
                    dc.setToolTipText(parent.rbTranslatedText.getString("ItemNotInRepository"));
                    dc.setForeground(Color.black);
                }

                dc.setHorizontalTextPosition(JLabel.LEFT);

            return c;
        }
    }

    // Display check boxes in the force/no force column of table
    static class CheckCellRenderer extends JCheckBox
                                   implements TableCellRenderer
    {
        protected       Border m_noFocusBorder;
        final SWDeploymentFirstPanel parent;

        public CheckCellRenderer(SWDeploymentFirstPanel panel)
        {
            this.parent = panel;

            m_noFocusBorder = new EmptyBorder(1, 2, 1, 2);
            setOpaque(true);
            setBorder(m_noFocusBorder);
            setHorizontalAlignment(JLabel.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column)
        {

            if (value != null && value instanceof java.lang.Boolean)                   // normal case
            {
                Boolean b = (Boolean)value;
                boolean bCheck = b.booleanValue();
                this.setSelected(bCheck);
                // Set the table data to match
                SelItemData selItemData = (SelItemData)parent.selItemTableData.m_vector.elementAt(row);
                selItemData.setForce(bCheck);
            }

            // Selection colours are used only for selected cells without focus; a focused cell
            // gets the table's focus border instead.
            this.setBackground(isSelected && !hasFocus ?
                               table.getSelectionBackground() : table.getBackground());
            this.setForeground(isSelected && !hasFocus ?
                               table.getSelectionForeground() : table.getForeground());
            this.setFont(table.getFont());
            this.setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : m_noFocusBorder);

            return this;
        }
    }

    /**
     * Draws the version cell as a combo that holds only the row's selected version; one instance
     * draws every row, so its items are cleared each time.
     */
    static class ComboCellRenderer extends JComboBox
                                   implements TableCellRenderer
    {
            final SWDeploymentFirstPanel parent;

        public ComboCellRenderer(SWDeploymentFirstPanel panel)
        {
            this.parent = panel;
            setBackground(Color.white);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column)
        {
            removeAllItems();                       // In case it is on a fast visible row switch

            SelItemData                       tRow = (SelItemData)parent.selItemTableData.m_vector.elementAt(row);

            // For read only, only add the representative version
            Vector                          versionVector = tRow.versionVector;
            SWComponentObject.WeightedVersion   wVersion  = (SWComponentObject.WeightedVersion)versionVector.get(tRow.getSelectedVersion());
                addItem(wVersion.getVersion());

          return this;
        }
    }

    /**
     * The combo is both the editor component and the value returned by getCellEditorValue.
     * VersionBoxListener writes the chosen version into the row.
     */
    static class VersionCellEditor extends JComboBox implements TableCellEditor
    {
        /**
         * Cell editor listeners registered by the table, notified on stop or cancel.
         */
        protected   transient Vector   m_listeners  = null;
        final SWDeploymentFirstPanel parent;

        public VersionCellEditor(SWDeploymentFirstPanel panel, JComboBox jBox)
        {
            this.parent = panel;

            m_listeners = new Vector();
            setBackground(Color.white);             // So we can tell its there
            // At most five versions show in the drop-down before it scrolls.
            setMaximumRowCount(5);

            addActionListener(new VersionBoxListener());
        }

        public Object getCellEditorValue()
        {
            return this;
        }

        /**
         * Fills the combo from the row's versions, clamps a stored index that is past the end to
         * 0, selects that version's text, and writes the clamped index back to the row.
         */
        public Component getTableCellEditorComponent(
                               JTable table, Object value, boolean isSelected, int row, int column)
        {
            removeAllItems();                       // In case it is on a fast visible row switch

            SelItemData     tRow = (SelItemData)parent.selItemTableData.m_vector.elementAt(row);
            int             selVersion = tRow.getSelectedVersion();

            // Populate version combos from table data
            Vector versionVector = tRow.versionVector;
            int    dataSize      = versionVector.size();

            for (int i = 0; i < dataSize; i++)
            {
                SWComponentObject.WeightedVersion  wVersion = (SWComponentObject.WeightedVersion)versionVector.get(i);
                System.out.println ("in getCellEditorValue - row: " + row + " version: " + wVersion.getVersion());

                if (wVersion.getHDOnly() == false)
                    addItem(wVersion.getVersion());
            }

            if (selVersion >= dataSize) selVersion = 0;

            System.out.println ("in getCellEditorValue - row: " + row + " selVersion: " + selVersion +
                                " trow.selVersion: " + tRow.getSelectedVersion());

            // A negative stored index leaves the combo with no selection.
            setSelectedItem(selVersion < 0 ? null : ((SWComponentObject.WeightedVersion)versionVector.get(selVersion)).getVersion());
            tRow.setSelectedVersion(selVersion);

            return this;
        }

        /**
         * Any event starts editing, so a single click opens the version combo.
         */
        public boolean isCellEditable(EventObject eo)
        {
            return true;
        }

        public boolean shouldSelectCell(EventObject eo)
        {
            return true;
        }

        /**
         * Tells the listeners that editing stopped, so the table removes the editor. Edits also end
         * when VersionBoxListener calls editingStopped on the table directly.
         */
        protected void fireEditingStopped()
        {
            ChangeEvent     ce = new ChangeEvent(this);

            for (int i = m_listeners.size() - 1; i >= 0; i--)
                ((CellEditorListener) m_listeners.elementAt(i)).editingStopped(ce);
        }

        /**
         * Cancelling notifies listeners the same way as stopping, newest first.
         */
        protected void fireEditingCanceled()
        {
            ChangeEvent     ce = new ChangeEvent(this);

            setSelectedItem(getCellEditorValue());

            for (int i = m_listeners.size() - 1; i >= 0; i--)
                ((CellEditorListener) m_listeners.elementAt(i)).editingStopped(ce);

            ce = null;
        }

        /**
         * Stopping always succeeds; nothing is checked before listeners are told.
         */
        public boolean stopCellEditing()
        {
            fireEditingStopped();
            return true;
        }

        public void cancelCellEditing()
        {
            fireEditingCanceled();
        }

        public void addCellEditorListener(CellEditorListener cel)
        {
            m_listeners.addElement(cel);
        }

        public void removeCellEditorListener(CellEditorListener cel)
        {
            m_listeners.removeElement(cel);
        }

        /**
         * Reacts to a combo change only while the table is editing a row: writes the chosen text
         * into the model through setValueAt and then ends the edit. The default JComboBox action
         * command for a selection change is "comboBoxChanged", which the lower-case comparison
         * matches.
         */
        class VersionBoxListener implements ActionListener
        {
            public void actionPerformed(ActionEvent aE)
            {
                String command = getActionCommand();
                int    editRow = parent.selItemTable.getEditingRow();

                // Only handle combo changes while a row is being edited
                if (command.toLowerCase().equals("comboboxchanged") && (editRow >= 0))
                {
                    SelItemData tRow = (SelItemData)parent.selItemTableData.m_vector.elementAt(editRow);
                    int selIndex = getSelectedIndex();

                    // A selected index of -1, such as after the items are cleared, writes nothing.
                    if (selIndex >= 0 )
                        parent.selItemTableData.setValueAt(getSelectedItem(), editRow, COL_VERSION);

                    // Ending the edit through the table removes the editor so the renderer shows
                    // the new version.
                    parent.selItemTable.editingStopped( new ChangeEvent(parent.selItemTable) );
                }
            }
        }
    }

    /**
     * Paints the translated loading text in bold 14 point SansSerif at x 10, y 20 over its normal
     * background, reading the parent's bundle each time it paints.
     */
    static    class WaitPanel extends JPanel
    {
        Font        font;
        final SWDeploymentFirstPanel parent;

        public WaitPanel(SWDeploymentFirstPanel panel)
        {
            this.parent = panel;

            font = new Font("SansSerif", Font.BOLD, 14);
        }

        public void paint(Graphics g)
        {
            super.paint(g);
            g.setFont(font);
            g.setColor(Color.black);
            g.drawString(parent.rbTranslatedText.getString("LoadingWait"), 10, 20);
        }
    }
}
