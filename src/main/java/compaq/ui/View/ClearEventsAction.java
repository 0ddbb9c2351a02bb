package compaq.ui.View;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.NoticeState;
import compaq.ui.View.TableView.MapleTableSorter;

import java.awt.event.ActionEvent;
import java.util.Random;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Menu action that marks selected Discovered or Active notices as Completed and fires a
 * compaq.UpdateAndUncacheNotices event for them.
 */
public class ClearEventsAction extends QueryListAction

{
    private JTable eventTable=null;
    JMenuItem ceMenuItem=null;



    private Integer[] indexList;


    private int middle;

    private Random myRand = new Random();


    public ClearEventsAction(WbemViewLoader app)
    {
        super(app);
        eventTable=queryResultsTable;


        ceMenuItem = new JMenuItem(
				   rbTranslatedText.getString("ceMenuText"));
        ceMenuItem.setToolTipText(rbTranslatedText.getString("ceMenuToolTip"));
        ceMenuItem.setEnabled(false);
        actionMenu.add(ceMenuItem);
        ceMenuItem.addActionListener(this);

        ListSelectionModel rowSM = eventTable.getSelectionModel();

        // Enables the item only if at least one selected row is Discovered or Active, stopping at
        // the first match; with no match the item is disabled.
        rowSM.addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
		    //Ignore extra messages.
		    if (e.getValueIsAdjusting()) return;

		    ListSelectionModel lsm =
			(ListSelectionModel)e.getSource();
		    if (lsm.isSelectionEmpty()) {
			ceMenuItem.setEnabled(false);

			//no rows are selected
		    } else {
			int[] srIndices = eventTable.getSelectedRows();
			int count = srIndices.length;
			if (count > 0){
			    MapleTableSorter ms = (MapleTableSorter) eventTable.getModel();
			    int clearedStatusColumnId = ms.getClearedStatusColumnId();
			    Integer DStatus = new Integer(NoticeState.DISCOVERED.ord);
			    Integer NCStatus = new Integer(NoticeState.ACTIVE.ord);
			    for (int row = 0; row < count; ++row) {


				if (DStatus.equals(ms.getRow(srIndices[row]).elementAt(clearedStatusColumnId)) ||
				    NCStatus.equals(ms.getRow(srIndices[row]).elementAt(clearedStatusColumnId))){
				    ceMenuItem.setEnabled(true);
				    return;
				}
			    } // end for
			    ceMenuItem.setEnabled(false);
			} //end if count


		    } //end else
		}
	    });
	//If nothing is selected in the table, we don't want the action enabled
	//This first check takes care of the enabling if we started with rows in the
	// table
	if (eventTable.getSelectedRowCount() > 0){
	    // The starting selection enables the item without the state check the listener applies.
	    ceMenuItem.setEnabled(true);
	}
    } //end constructor



    public void actionPerformed(ActionEvent e)
    {
		ceMenuItem.setEnabled(false);
		int choice = JOptionPane.showConfirmDialog(parentApp,
								rbTranslatedText.getString("ceConfirmMsg"),
								rbTranslatedText.getString("ceConfirmTitlebar"),
								JOptionPane.YES_NO_OPTION);
		// After Yes the item stays disabled until the selection changes.
		if (choice == JOptionPane.YES_OPTION ){
			this.clearEventsWork();
		}
		else{
			ceMenuItem.setEnabled(true);
		}
    }

	private synchronized void clearEventsWork()
	{


		if (eventTable == null) {
		    eventTable = (JTable) viewModel.getViewerUI("MapleTable$Table");
		}
		 if (eventTable != null)
		 {



			Integer NCStatus = new Integer(NoticeState.ACTIVE.ord);
			Integer DStatus = new Integer(NoticeState.DISCOVERED.ord);
			Integer CStatus= new Integer(NoticeState.COMPLETED.ord);
			Integer PStatus= new Integer(NoticeState.INPROGRESS.ord);

		 int[] srIndices = eventTable.getSelectedRows();
		 MapleTableSorter ms = (MapleTableSorter) eventTable.getModel();
		 int clearedStatusColumnId = ms.getClearedStatusColumnId();
		 int count = srIndices.length;
		 int sqlCount=0;
		 // One slot per selected row; rows not Discovered or Active leave their slot null, e.g. 3
		 // rows with one In Progress give 3 entries, one of them null.
		 indexList = new Integer[count];
         boolean triedPending = false;
		 if (count > 0)
		    {

		        int noticeCompleted=0;
		        noticeCompleted= NoticeState.COMPLETED.ord ;


			String SQL = new String("update notices set notices.State="+noticeCompleted+" where ");
			Vector row= new Vector();
			Integer noticeId=null;
			Integer nextNoticeId=null;
			Integer lastNoticeId = null;
			boolean inRange = false;
			for (int i = 0; i < count; ++i)
			{

			    row = ms.getRow(srIndices[i]);


				if (DStatus.equals(row.elementAt(clearedStatusColumnId)) || NCStatus.equals(row.elementAt(clearedStatusColumnId)))
				{
				   // if valid status change to display completed
				   row.setElementAt( CStatus, clearedStatusColumnId);
				   // The model row was already switched to Completed above, before the event is
				   // fired.
				   try{
				       noticeId = (Integer) ms.getRow(srIndices[i]).elementAt(0);//could be other than the first place
				   indexList[i] = noticeId;
				   }
				   catch (ArrayIndexOutOfBoundsException iex){
				       // Leaves this and later slots null; ids already collected are still sent.
				       break;
				   }
				   }
		       else {
                    if (PStatus.equals(row.elementAt(clearedStatusColumnId))){
                        triedPending = true;
                    }
                  }
			}//end for

		    // Sorts indexList in place; null slots compare as 0.
		    qSort(indexList);

		    Vector passThisVectorToTheEvent = new Vector (3);
		    // The first element is the selected-row count, not the number of non-null ids.
		    passThisVectorToTheEvent.add(new Integer(count));
		    passThisVectorToTheEvent.add(indexList);
		    passThisVectorToTheEvent.add(new Integer(viewModel.getModelId()));
		    NetAutomationEventRequest rm=new NetAutomationEventRequest(this,"compaq.UpdateAndUncacheNotices",passThisVectorToTheEvent);
		    InterconnectEngine.maEngine.fireEvent(rm);

		   } // end if rows selected

		} //end if table

    } //end clearEventsWork()




	/**
	 * An empty array gives r = -1, so nothing is sorted.
	 */
	private void qSort(Integer[] theList)
		{
			int n = theList.length;
			RandomizedQuicksort(theList, 0, n-1);
		}


	private int Partition(Integer[] theList, int p, int r)
		{
			int i = p - 1;
			int j = r+1;
			boolean done = false;

			do {
			    // qCompare's signs are inverted (1 when the first id is smaller), and both scans
			    // are written against those signs; changing one without the other flips the order.
			    while (qCompare(theList, --j , p) < 0)
				   ;

				while (qCompare(theList, ++i, p) > 0)
				   ;

				if (i < j)
				   swap(theList, i, j);
				else done = true;

			} while (!done);

			return j;
		}

	private int RandomizedPartition(Integer[] theList, int p, int r)
		{


			int i = myRand.nextInt();
			// get to a reasonable number

		if (i < 0)
		i = -i;


		// p < r here, so r - p >= 1 and the pivot index falls in p..r-1; e.g. p=2, r=6 gives 2..5.
		i = (i % (r - p)) + p;
		swap(theList, p, i);
		return Partition(theList, p, r);
		}


	private void RandomizedQuicksort(Integer[] theList, int p, int r)
		{
			if (p < r)
			{
				int q = RandomizedPartition(theList, p, r);
				RandomizedQuicksort(theList, p, q);

				RandomizedQuicksort(theList, q+1, r);
			}
		}
	private void swap(Integer[] theList, int i, int j)
	   {
		 Integer tempObj;

		tempObj = theList[i];
		theList[i] = theList[j];
		theList[j] = tempObj;
	   }
///Reverse order
	   private int qCompare(Integer[] theList, int row1, int row2)
	   {
	   //swap is being called and the row ids are what are needed here, index list has these id
	      Integer io1 = indexList[row1];
	      // Reads the field, not theList; they are the same array only because qSort is called
	      // with indexList.
	      Integer io2 = indexList[row2];

	      int i1=0;
	      int i2=0;
	   //Null check

	      if( io1!=null)
	       i1 = (int)io1;
	      // A null id sorts as 0.
	      if( io2!=null)
	       i2 = (int)io2;
	   //reverse
	      if( i1 < i2 )
		 return 1;
	      else if( i1 > i2 )
		 return -1;
	      else
		 return 0;
	   }

}// end class ClearEventsAction
