package compaq.ui.View;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.ui.View.TableView.MapleTableSorter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * User operation: Delete Selected Events.  
 * This class encapsulates the behavior of User Operation: 
 * Delete Selected Events.  It is accessed via the Action menu.  
 * It revises the parent viewer menu and accesses the viewer's 
 * Table View(s).  When the menu is invoked, any events selected in 
 * Table View(s) are deleted by a remote back end event.  
 */
public class DeleteEventsAction extends QueryListAction{
    /**
     * Alias of the shared results table; actionPerformed looks the table up again from the view
     * model if this is null.
     */
    private JTable eventTable = null;

    JMenuItem deMenuItem = null;

    /**
     * These vectors are static, so all instances share them and each run of actionPerformed
     * overwrites them.
     */
    static Vector eventsToDelete;
    static Vector serviceEventList;
    static Vector serviceEventToSave;
    static int nServiceEventCount = 0;
    private Integer[] indexList;

    /**
     * Request codes sent as the first element of a "compaq.DeleteEventListRequest" payload; one
     * request name carries both operations.
     */
    public static final int GET_SERVICE_EVENT_LIST = 1;
    public static final int DELETE_EVENT_LIST = 2;

   /**
    * Constructor.  Sets up table, menu items, and menu listeners.
    */
    public DeleteEventsAction(WbemViewLoader app){
	super(app);
        eventTable = queryResultsTable;		

        deMenuItem = new JMenuItem(rbTranslatedText.getString("delEventMenuText"));
        deMenuItem.setToolTipText(rbTranslatedText.getString("delEventMenuToolTip"));
        deMenuItem.setEnabled(false);
	actionMenu.add(deMenuItem);
        deMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        // Listen for selection of the menu item
        deMenuItem.addActionListener(this);

        ListSelectionModel rowSM = eventTable.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                      // Skip events fired while the selection is still changing and act only on
                      // the final state.
                      if (e.getValueIsAdjusting()) return;
 
                      ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                      if (lsm.isSelectionEmpty()) {
			 deMenuItem.setEnabled(false);
                      } 
                      else {
                        deMenuItem.setEnabled(true);
                      }
                } // valueChanged
        });

        // Rows may already be selected before the listener exists, so the initial enabled state is
        // set here.
        if (eventTable.getSelectedRowCount() > 0)
            deMenuItem.setEnabled(true);		

    }

   /**
    * EventHandler.  When the menu is invoked, gets the selected 
    * events, asks the user for confirmation and sends a request 
    * to the query manager to delete the event(s), then fires an 
    * event to refresh the event list.
    */
    public void actionPerformed(ActionEvent e){
      int choice = 0;
      boolean bSpecialHandle = false;
      int count = 0;

      // Disable button until operation completes.
      deMenuItem.setEnabled(false);

      // Get table reference
      if(eventTable == null){
          eventTable = (JTable)viewModel.getViewerUI("MapleTable$Table");
      }
	
      // Now grab the selected row(s)
      if( eventTable != null && eventTable.getRowCount() > 0){
        int[] srIndices = eventTable.getSelectedRows();
        MapleTableSorter ms = (MapleTableSorter)eventTable.getModel();
	count = srIndices.length;
        eventsToDelete = new Vector(count);
	indexList = new Integer[count];
	String dName;
        if(count > 0){
	    for ( int i = 0; i < count; i++ ){
 	    	try{
                    ms.getRow(srIndices[i]);
        	    // Column 0 of the row must hold the notice id as an Integer; any other type throws
        	    // ClassCastException.
        	    Integer noticeId = (Integer) ms.getRow(srIndices[i]).elementAt(0);
 	            dName = (String) ms.getRow(srIndices[i]).elementAt(4);
                    // Save the notice id of the selected event.
                    indexList[i]=noticeId;
                    eventsToDelete.addElement(noticeId);
		} catch(ArrayIndexOutOfBoundsException iex){
		    System.out.println("Warning got out of bounds while clear process");
		    // Stops at the first bad row, so indexList keeps null slots past that point while
		    // eventsToDelete holds only the ids read.
		    break;
                }
        
            }
        }
      }
     
      // Now check if any selected event is service event. 
      // If the selected item(s) are all service events, display 
      // appropriate message.  If the selected item(s) contain two 
      // kinds of events, ask user if only non service events should 
      // be deleted. 	

      // get service event list 
      getServiceEventList();
  
      // compare service event list with selected item(s) 
      // and return with count of selected events in this list 

      nServiceEventCount = getServiceEventCount();

      // Three cases: no service events gives a plain confirm, all service events gives msg4, and a
      // mix gives Yes/No/Cancel.
      if( nServiceEventCount == 0 ){
      	choice = JOptionPane.showConfirmDialog(parentApp, 
			rbTranslatedText.getString("delEventConfirmMsg"),
			rbTranslatedText.getString("delEventConfirmTitlebar"),
			JOptionPane.YES_NO_OPTION,
			JOptionPane.WARNING_MESSAGE);
      }
      else if( (count == nServiceEventCount)) {
	choice = JOptionPane.showConfirmDialog(parentApp, 
			rbTranslatedText.getString("delEventConfirmMsg4"),
			rbTranslatedText.getString("delEventConfirmTitlebar"),
			JOptionPane.YES_NO_OPTION,
			JOptionPane.WARNING_MESSAGE);
      } 
      else {
	// Marks the mixed case so that No means "delete only non-service events" rather than abandon.
	bSpecialHandle = true;
	choice = JOptionPane.showConfirmDialog(parentApp, 
			rbTranslatedText.getString("delEventServiceEventMsg")+
			rbTranslatedText.getString("delEventConfirmMsg")+"\n" + 
			rbTranslatedText.getString("delEventConfirmMsg1")+"\n" + 
			rbTranslatedText.getString("delEventConfirmMsg2")+"\n" + 
			rbTranslatedText.getString("delEventConfirmMsg3"),
			rbTranslatedText.getString("delEventConfirmTitlebar"),
			JOptionPane.YES_NO_CANCEL_OPTION, 
			JOptionPane.WARNING_MESSAGE );
      }

      // if Yes is selected, delete all selected events 
      if( choice == JOptionPane.YES_OPTION){
	deleteEventWork();
      }
      // if No is selected, delete only the non service events
      else if ( choice == JOptionPane.NO_OPTION && bSpecialHandle ) {
		// remove service events from the list
		updateEventToDelete();
		deleteEventWork();
      } 
      else
		deMenuItem.setEnabled(true);

      parentApp.requestFocus();
    }

   /**
    * Clean-up methods. Remove any stale object references
    * from this and class constructors parent classes.
    */
    protected void finalize() throws Throwable{
        eventTable = null;
    }
     
   /**
    * This method does the actual work 
    */
   private synchronized void deleteEventWork(){
	// Payload order: code, count, id array, model id. After updateEventToDelete the count still
	// equals indexList's length.
	Vector delEvent = new Vector(4);
	delEvent.add(new Integer(DELETE_EVENT_LIST));
	delEvent.add(new Integer(eventsToDelete.size()));
	delEvent.add(indexList);
	delEvent.add(new Integer(viewModel.getModelId()));
	
	NetAutomationEventRequest rm =
            new NetAutomationEventRequest(this,
                                  "compaq.DeleteEventListRequest",
                                  delEvent);

	// Blocks the calling thread for up to 360000 ms (six minutes). A null reply skips the result
	// dialogs.
	AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(rm, 360000);
	
	if(replyEvent != null) {
            NetAutomationEvent netReplyEvent = (NetAutomationEvent) replyEvent;
      	
            delEvent = (Vector)netReplyEvent.getData();
	    if(delEvent != null && delEvent.size() > 0){
		Integer iTemp = (Integer)delEvent.elementAt(0);
		// Reply statuses 1 and 2 each show a warning; any other value shows nothing.
		if(iTemp.intValue() == 1){
		    JOptionPane.showMessageDialog(parentApp, 
                    	rbTranslatedText.getString("delEventDlgMsg"),
			rbTranslatedText.getString("delEventDlgTitle"),
			JOptionPane.WARNING_MESSAGE );
		} else if(iTemp.intValue() == 2){
		    JOptionPane.showMessageDialog(parentApp, 
                    	rbTranslatedText.getString("delEventDlgMsg2"),
			rbTranslatedText.getString("delEventDlgTitle"),
			JOptionPane.WARNING_MESSAGE );
		}
	    }

	}       

        // The refresh fires whether or not a reply arrived.
        rm = new NetAutomationEventRequest(this, "compaq.RefreshEventList", new Integer(viewModel.getModelId()));
        InterconnectEngine.maEngine.fireEvent(rm);
    }

   /**
    * Query Manager to get a vector of service events
    */
    private void getServiceEventList(){
	// The request holds only the code. With no reply within 60000 ms, serviceEventList keeps this
	// one-element vector.
	serviceEventList = new Vector(1);
	serviceEventList.add(new Integer(GET_SERVICE_EVENT_LIST));

	NetAutomationEventRequest rm =
            	new NetAutomationEventRequest(this,
                                  "compaq.DeleteEventListRequest",
                                  serviceEventList);
	AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(rm, 60000);

	if(replyEvent != null){
		NetAutomationEvent netReplyEvent = (NetAutomationEvent) replyEvent;
		serviceEventList = (Vector)netReplyEvent.getData();
	}
    }

   /**
    * Remove the selected service events from the event 
    * list to be deleted and rebuild the index list.
    */
    private void updateEventToDelete(){
	Object noticeObj = null;
	// newCount is taken before removal. It is exact because every saved id was found in
	// eventsToDelete; for example, 5 selected with 2 service events leaves 3.
	int sCount = serviceEventToSave.size();
	int newCount = eventsToDelete.size() - sCount;

	// With nothing to remove, indexList stays as built in actionPerformed.
	if(sCount == 0) return;
	for(int i=0;i < sCount; i++){
	    noticeObj = serviceEventToSave.elementAt(i);
	    eventsToDelete.removeElement(noticeObj);
	} 
	indexList = new Integer[newCount];
	for(int i = 0; i < newCount; i++)
	    indexList[i] = (Integer)eventsToDelete.elementAt(i);	
    }

   /**
    * Compare the event list to be delete with the
    * service event list and return with the count of 
    * service event list in the given event list;
    */
    private int getServiceEventCount(){
	int sCount = 0;
	int saveCount = 0;
	Object noticeObj = null;
	// Rebuilt on each call so that matches from an earlier run do not carry over.
	serviceEventToSave = new Vector();

	sCount = serviceEventList.size();
	if(sCount == 0) return 0;

	for(int i=0;i < sCount; i++){
	    noticeObj = serviceEventList.elementAt(i);
	    eventsToDelete.indexOf(noticeObj);
	    // indexOf compares with equals, so Integer ids match by value.
	    if ( eventsToDelete.indexOf(noticeObj) >= 0 ){
		serviceEventToSave.addElement(noticeObj);
		saveCount++;
	    }
		
	} 
	
	return(saveCount);
    }
}
