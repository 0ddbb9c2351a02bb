/*
 * Adds a Delete entry, also bound to the Delete key, that removes the devices selected in the
 * query results table. A selection listener enables the entry for any non-empty selection. After
 * the user confirms, deleteDeviceWork reads each selected row's device key and sends the ids in
 * one request. It then waits for the reply, which lists a per-device outcome. Two outcomes produce
 * error dialogs: a refused server deletion, and a container that could not be deleted.
 */
package compaq.ui.View;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.datamodel.DeletedDeviceInfo;
import compaq.ui.View.TableView.MapleTableSorter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DeleteDevicesAction extends QueryListAction
{

   /**
    * This field is set from the inherited results table. finalize clears it, and deleteDeviceWork
    * looks it up again through the view model if it is null.
    */
   private JTable deviceTable=null;
   JMenuItem ddMenuItem=null;

   public DeleteDevicesAction(WbemViewLoader app)
   {
      super(app);
      deviceTable=queryResultsTable;

      ddMenuItem = new JMenuItem(rbTranslatedText.getString("ddMenuText"));


      ddMenuItem.setToolTipText(rbTranslatedText.getString("ddMenuToolTip"));
      ddMenuItem.setEnabled(false);
      actionMenu.add(ddMenuItem);
      ddMenuItem.addActionListener(this);
      // Standard Swing menu items do not fire their accelerator while disabled, so the Delete key
      // only works when rows are selected.
      ddMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

      ListSelectionModel rowSM = deviceTable.getSelectionModel();

      rowSM.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            //Ignore extra messages.
            if (e.getValueIsAdjusting()) return;

            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
            if (lsm.isSelectionEmpty()) {
               ddMenuItem.setEnabled(false);
               //no rows are selected
            } else {
				ddMenuItem.setEnabled(true);
			}
         }
      });

      // This handles rows that were already selected before the listener was registered.
      if (deviceTable.getSelectedRowCount() > 0){
         ddMenuItem.setEnabled(true);
      }

   } //end constructor

   public void actionPerformed(ActionEvent e)
   {
      // An empty or missing table ends the action before any dialog appears.
      if (deviceTable== null || deviceTable.getRowCount()<=0)
         return;

      int [] srIndices = deviceTable.getSelectedRows();

      //if no rows are selected, bail out
      if(srIndices.length==0)
         return;

      // The event source is cast to JMenuItem. Only ddMenuItem registers this listener, and the
      // accelerator fires through that same item.
      JMenuItem src = (JMenuItem)e.getSource();
      src.setEnabled(false);

      int choice = JOptionPane.showConfirmDialog(parentApp,
							rbTranslatedText.getString("ddConfirmMsg"),
							rbTranslatedText.getString("ddConfirmTitlebar"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
      // After Yes, the item stays disabled until the selection changes. No, or closing the dialog
      // (which returns CLOSED_OPTION, not YES_OPTION), re-enables it.
      if (choice == JOptionPane.YES_OPTION ){
				deleteDeviceWork();
      }
      else{
	 	src.setEnabled(true);
      } //end if
   } //end actionPerformed()

	/**
	 * This only drops the table reference. The item and its listeners are left untouched.
	 */
	protected void finalize() throws Throwable
   {
      deviceTable = null;
   } //end finalize()

	/**
	 * The method is synchronized, so overlapping calls on one instance run one after another.
	 */
	private synchronized void deleteDeviceWork()
   {
		if (deviceTable == null)
      {
	 	this.deviceTable = (JTable) viewModel.getViewerUI("MapleTable$Table");
		}
		 if (deviceTable != null && deviceTable.getRowCount() > 0 )
		 {
			 int [] srIndices = deviceTable.getSelectedRows();
			 MapleTableSorter ms = (MapleTableSorter) deviceTable.getModel();
			 int deletedDeviceColumnId = ms.getDeviceKeyColumnId();
			 int count = srIndices.length;
			 Vector devsToDelete = new Vector(count);
			 if (count > 0){
		 	    int i = 0;
			 	// i only advances after an id has been added. If an index is out of bounds, the
			 	// loop stops and only the ids gathered so far are sent. For example, three rows
			 	// that fail on the third send two ids.
			 	while (i < count)
				{
			 		try{
				 		Integer deviceId = (Integer)ms.getRow(srIndices[i]).elementAt(deletedDeviceColumnId);
				 		devsToDelete.addElement(deviceId);
				 		i++;
					}
			 		catch (ArrayIndexOutOfBoundsException iex){
				 		break;
					}
		 		}//end while
                NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.DeleteDevicesRequest", devsToDelete);
                // This blocks for up to 360 * 1000 ms, which is six minutes. A null reply means no
                // outcome dialogs are shown.
                AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(rm, 360 * 1000);
                if (replyEvent != null) {
                    NetAutomationEvent netReplyEvent = (NetAutomationEvent) replyEvent;

                    Vector v;
                    v = (Vector)netReplyEvent.getData();

                    if (v != null) {
                        Enumeration e = v.elements();
                        boolean containerMsgDisplayed = false;

                        // Each element is cast to DeletedDeviceInfo. Server refusals are not
                        // deduplicated, so three refused servers give three dialogs.
                        while (e.hasMoreElements()) {
                            DeletedDeviceInfo ddInfo = (DeletedDeviceInfo)e.nextElement();

                            // state 1: deleting a server was refused
                            if (ddInfo.getDeletedState() == DeletedDeviceInfo.XE_SERVER_DELATTEMPTED)
                                JOptionPane.showMessageDialog(parentApp,
                                            rbTranslatedText.getString("ddTriedDelSvrMsg"), rbTranslatedText.getString("ddTriedDelSvrTitle"),
                                                JOptionPane.ERROR_MESSAGE);

                            // state 7: container could not be deleted; the message is shown only once
                            if (ddInfo.getDeletedState() == DeletedDeviceInfo.NONEMPTY_CONTAINER_DELATTEMPTED) {
                                if (!containerMsgDisplayed)
                                    JOptionPane.showMessageDialog(parentApp,
                                                rbTranslatedText.getString("ddTriedDelContainerMsg"), rbTranslatedText.getString("ddTriedDelContainerTitle"),
                                                    JOptionPane.ERROR_MESSAGE);

                                // The flag is set after the first container outcome, so later
                                // container entries in the same reply show nothing.
                                containerMsgDisplayed = true;
                            }
                        } //end each element of Vector
                    } //end if Vector
                } //end if replyEvent
			 } //end if count
		} // end if table
	} //end deleteDeviceWork()
}// end class DeleteDevicesAction
