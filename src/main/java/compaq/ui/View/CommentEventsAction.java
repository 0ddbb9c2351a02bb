/*
 * Adds an entry to the inherited action menu that opens a comment dialog for events in the query
 * results table. A selection listener enables the entry whenever any row is selected. Choosing the
 * entry disables it, takes the existing comment text from the one selected row if exactly one is
 * selected, and shows it in the dialog. Whatever the dialog returns is kept in the comments field.
 */
package compaq.ui.View;

import compaq.ui.View.TableView.CommentEntryDialog;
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

public class CommentEventsAction extends QueryListAction

{
    /**
     * This is the inherited results table. Its model is cast to MapleTableSorter in both the
     * listener and actionPerformed.
     */
    private JTable eventTable=null;
    JMenuItem comenuitem=null;



    private Integer[] indexList;


    private int middle;

    private Random myRand = new Random();
	String comments=null;

    public CommentEventsAction(WbemViewLoader app)
    {
        super(app);
        eventTable=queryResultsTable;


        comenuitem = new JMenuItem(
				   rbTranslatedText.getString("coMenuText"));
        comenuitem.setToolTipText(rbTranslatedText.getString("coMenuToolTip"));
        comenuitem.setEnabled(false);
        actionMenu.add(comenuitem);
        comenuitem.addActionListener(this);

        ListSelectionModel rowSM = eventTable.getSelectionModel();

        // The entry is enabled inside the loop, so any non-empty selection enables it without
        // looking at row values.
        rowSM.addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
		    //Ignore extra messages.
		    if (e.getValueIsAdjusting()) return;

		    ListSelectionModel lsm =
			(ListSelectionModel)e.getSource();
		    if (lsm.isSelectionEmpty()) {
			comenuitem.setEnabled(false);


			//no rows are selected
		    } else {
			int[] srIndices = eventTable.getSelectedRows();
			int count = srIndices.length;
			if (count > 0){
			    MapleTableSorter ms = (MapleTableSorter) eventTable.getModel();
			    ms.getCommentsColumnId();

			    for (int row = 0; row < count; ++row) {

				comenuitem.setEnabled(true);

			    }
			}

		    }
		}
	    });
	//If nothing is selected in the table, we don't want the action enabled
	//This first check takes care of the enabling if we started with rows in the
	// table
	if (eventTable.getSelectedRowCount() > 0){
	    comenuitem.setEnabled(true);
	}



    } //end constructor



    public void actionPerformed(ActionEvent e)
    {
        MapleTableSorter mts = (MapleTableSorter)eventTable.getModel();

		MapleTable mt = mts.getMapleTable();
		WbemViewLoader wvl = mt.getTopViewer();
		Frame frame = wvl.getParentFrame();

		// Each call resets comments, so a value left from an earlier dialog never becomes the
		// starting text.
		comenuitem.setEnabled(false);
		 comments = null;
		//only do one row at a time
		 int[] srIndices = eventTable.getSelectedRows();
		 int count = srIndices.length;
		 // If three rows are selected, count is 3, comments stays null, and the dialog opens
		 // empty.
		 if (count ==1){



			 Vector row = mts.getRow(srIndices[0]);
			 mts.getCommentsColumnId();
			 int col = mts.getCommentsColumnId();

			 // A comments column id of -1 skips the read and leaves the starting text null.
			 if (col != -1)
				comments = (String)row.elementAt(col);
			 }





		 int x=0;
		 // The dialog receives the menu item and the view model. Its return value replaces the
		 // comments field.
		 CommentEntryDialog ced = new CommentEntryDialog(frame,comenuitem);
		 comments = ced.showComments(comments,viewModel);











    }//end actionPerformed()




}// end class CommentEventsAction
