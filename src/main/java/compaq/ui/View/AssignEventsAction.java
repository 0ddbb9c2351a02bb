/*
 * Adds an entry to the inherited action menu that opens an assignee dialog for events selected in
 * the query results table. A selection listener enables the entry whenever at least one row is
 * selected. Choosing the entry reads the current assignee from the selected row when exactly one
 * row is selected, and passes it to the dialog as the starting value.
 */
package compaq.ui.View;

import compaq.ui.View.TableView.AssignToEntryDialog;
import compaq.ui.View.TableView.MapleTable;
import compaq.ui.View.TableView.MapleTableSorter;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Random;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AssignEventsAction extends QueryListAction

{
    /**
     * This is the inherited query results table. Both the listener and actionPerformed cast its
     * model to MapleTableSorter, so the model must be of that type.
     */
    private JTable eventTable=null;
    JMenuItem akmenuitem=null;
    transient int statusResponseId;
    transient boolean listenForEvent = true;


    private Integer[] indexList;


    private int middle;

    private Random myRand = new Random();


    public AssignEventsAction(WbemViewLoader app)
    {
        super(app);
        eventTable=queryResultsTable;


        akmenuitem = new JMenuItem(
				   rbTranslatedText.getString("akMenuText"));
        akmenuitem.setToolTipText(rbTranslatedText.getString("akMenuToolTip"));
        akmenuitem.setEnabled(false);
        actionMenu.add(akmenuitem);
        akmenuitem.addActionListener(this);

        ListSelectionModel rowSM = eventTable.getSelectionModel();

        // The entry is enabled inside the loop, so any non-empty selection leaves it enabled. No
        // row content is checked.
        rowSM.addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
		    //Ignore extra messages.
		    if (e.getValueIsAdjusting()) return;

		    ListSelectionModel lsm =
			(ListSelectionModel)e.getSource();
		    if (lsm.isSelectionEmpty()) {
			akmenuitem.setEnabled(false);


			//no rows are selected
		    } else {
			int[] srIndices = eventTable.getSelectedRows();
			int count = srIndices.length;
			if (count > 0){
			    MapleTableSorter ms = (MapleTableSorter) eventTable.getModel();
			    ms.getAssignedToColumnId();
			    for (int row = 0; row < count; ++row) {


				akmenuitem.setEnabled(true);

			    }
			}

		    }
		}
	    });
	//If nothing is selected in the table, we don't want the action enabled
	//This first check takes care of the enabling if we started with rows in the
	// table
	if (eventTable.getSelectedRowCount() > 0){
	    akmenuitem.setEnabled(true);
	}



    } //end constructor



    public void actionPerformed(ActionEvent e)
    {
		String assignTo = null;
        MapleTableSorter mts = (MapleTableSorter)eventTable.getModel();

		MapleTable mt = mts.getMapleTable();
		WbemViewLoader wvl = mt.getTopViewer();
		Frame frame = wvl.getParentFrame();

		// The entry is disabled before the dialog opens. The menu item itself is handed to the
		// dialog.
		akmenuitem.setEnabled(false);
		 assignTo = null;
		//only do one row at a time
		 int[] srIndices = eventTable.getSelectedRows();
		 int count = srIndices.length;
		 // If two or more rows are selected, for example rows 2 and 5 (count 2), assignTo stays
		 // null and the dialog opens with no starting assignee.
		 if (count ==1){



			 Vector row = mts.getRow(srIndices[0]);
			 int col = mts.getAssignedToColumnId();

			 // A column id of -1 is treated as having no assignee column, so the dialog again
			 // starts from null.
			 if (col != -1)
				assignTo = (String)row.elementAt(col);
			 }






		 AssignToEntryDialog aed = new AssignToEntryDialog(frame,viewModel,akmenuitem);
		 assignTo = aed.showAssignee(assignTo,viewModel);















    }//end actionPerformed()




}// end class AssignEventsAction
