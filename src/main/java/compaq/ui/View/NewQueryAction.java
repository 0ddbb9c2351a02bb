package compaq.ui.View;

import compaq.Utility.DebugOutput;
import compaq.Utility.UnicodeUtils;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * User operation: "Create New Query".
 * This class encapsulates the behavior of User Operation: 
 * Create New Query using selected items from current Info Map.
 * 
 * <p> It is accessed via the Action menu.  When it is invoked,
 * the user is prompted for the new query and, unless launched 
 * via the home page, the page of the new query is opened.<br>
 */
public class NewQueryAction extends QueryListAction
{

	/**
	 * Alias of the shared results table set up by the superclass.
	 */
	private JTable deviceTable = null;
	// Device Menu subMenu and specific menus for selected query results
	JMenuItem newQueryMenuItem = null;
	/**
	 * When true, the new query page is not opened after creation.
	 */
	boolean bViaHomePage = false;
	/**
	 * Constructor.
	 * Sets up table, menu items, and menu listeners.
	 */
	public NewQueryAction(WbemViewLoader app){
		super(app);
		deviceTable = queryResultsTable;
		// Set the debug level 
		myDebugLevel = DebugOutput.getDebugSubsystem("DLA_NewDvcByNameQuery");

		newQueryMenuItem = new JMenuItem(rbTranslatedText.getString("nqMenuText"));
		newQueryMenuItem.setToolTipText(rbTranslatedText.getString("nqMenuToolTip"));
		newQueryMenuItem.setEnabled(false);
		actionMenu.add(newQueryMenuItem);
		newQueryMenuItem.addActionListener(this);

		//enable only when at least one row is selected. otherwise, disable it
		ListSelectionModel rowSM = deviceTable.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Ignore events fired while the selection is still changing.
				if (e.getValueIsAdjusting()) return;
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				newQueryMenuItem.setEnabled(!lsm.isSelectionEmpty());
			}
		});
	}

	public NewQueryAction(WbemViewLoader app, boolean viaHomePage){
		this(app);
		bViaHomePage = viaHomePage;
	}
    /**
	 * EventHandler.
	 * Asks user to provide a name for new query and opens 
	 * the page of the new query.
	 */
	public void actionPerformed(ActionEvent e)
	{
		//refresh the list first
		refreshList();
	
		// get the table reference(from views pane), no selected device error checks 
		int numSelectedDevices = deviceTable.getSelectedRowCount();
		if ((deviceTable != null) && (numSelectedDevices > 0))
		{
			int response = JOptionPane.YES_OPTION;
			// Selecting 50 or more rows asks for confirmation first; No returns at once.
			if (numSelectedDevices >= 50) 
			{
				// Too many visible devices: Warn of possible inefficient query
				String titleString = rbTranslatedText.getString("nqTooManyDevicesDlgTitle");
				String messageString = rbTranslatedText.getString("nqTooManyDevicesDlgMsg");
				response = 
					JOptionPane.showConfirmDialog(
						parentApp, 
						messageString, 
						titleString, 
						JOptionPane.YES_NO_OPTION);
			 	if (response == JOptionPane.NO_OPTION)
			 	{
					DebugOutput.log(myDebugLevel, 10, "NewQueryAction: actionPerformed() - User canceled inefficient query.");
				 	return;
			 	}
			}
		 
			// Reached with YES by default below 50 rows or by confirmation. Closing the dialog
			// returns CLOSED_OPTION, which skips the block.
			if (response == JOptionPane.YES_OPTION)
			{
				// prompt the input dialog
				showQueryDialog();
		
				DebugOutput.log(myDebugLevel, 25, "\tNewQueryAction: newViewIdNum = " + newViewIdNum);
				DebugOutput.log(myDebugLevel, 25, "\tNewQueryAction: newqueryName = " + newqueryName);
			
				// A null name or a view id of 0 ends the action without opening a page.
				if((null == newqueryName) || (0 == newViewIdNum))
			  		return;

				// open the new queries page
				String newViewUrl = "ui/jsp/XeHdr.jsp?PageName=" 
						+ "viewContentsDevices"
						+ "&viewid="
						+ newViewIdNum 
						+ "&title=" 
						+ UnicodeUtils.getEscapeString(rbTranslatedText.getString("nqPageTitleHdr")) 
						+ " " 
						+ UnicodeUtils.getEscapeString(newqueryName)
						+ "&topMenuIndex=0";
			
		 		DebugOutput.log(myDebugLevel, 25, "\tnewViewUrl: " + newViewUrl);

				// Via the home page the query is created but no page is opened.
				if (!bViaHomePage) {
		    			WbemApplet.openUrl(newViewUrl, "viewworkspace");
				}
			} // if not reported that query is inefficient
		} // visible device(s) exist in table
	}


} // class NewQueryAction
