/*
 * Streams changes of one OperationStatusDataModel to one user session. The sender registers as a
 * listener on construction. CHANGED events are queued and sent together by run, which is handed to
 * Runnable2, while other events go out at once through the inherited sendChanges. The lock on the
 * changes vector guards both the queue and the running flag.
 */
package compaq.OperationalGroup;

import compaq.OperationalGroup.events.OperationStatusDataModelEvent;
import compaq.OperationalGroup.events.OperationStatusDataModelListener;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.Runnable2;
import compaq.datamodel.DataModelReceiver;
import compaq.datamodel.DataModelSender;
import compaq.datamodel.DataModelUpdate;
import compaq.datamodel.PartialSendDataModel;

import java.util.Enumeration;
import java.util.Vector;

public class OperationStatusModelSender extends DataModelSender
  implements OperationStatusDataModelListener, Runnable {

    PartialSendDataModel model;
    java.util.Vector changes;
    boolean running;

    public OperationStatusModelSender(OperationStatusDataModel model, Object session) {
        super((UserSession)session);
        changes = new java.util.Vector();
        this.model = (PartialSendDataModel) model;
        model.addDataModelListener(this);
    }
 
      public void modelChanged(OperationStatusDataModelEvent event) {
	// If a queued event is for the same run, that event is refreshed with the new state. The new
	// event is still appended, so one flush can send the same run twice. A flush is scheduled
	// unless one is already pending.
	if (event.getType() == OperationStatusDataModelEvent.CHANGED) {
	    OperationStatusDisplay change = event.getChange();
	    DebugOutput.log(DataModelReceiver.dataModel, 30, "OSMS changed:".concat(String.valueOf(change.getOperationId())));
	    synchronized (changes) {
		Enumeration e = changes.elements();
		while (e.hasMoreElements()) {
		    OperationStatusDataModelEvent o = (OperationStatusDataModelEvent) e.nextElement();
		    if (o.getChange().equals(change)) {
			o.getChange().update(change);
		    }
		}
		changes.addElement(event);
		if (!running) {
		    running = true;
		    Runnable2.runThis(this);
		}
	    }
	} 
	else {
	    // Non-CHANGED events skip the queue, so they can reach the session ahead of CHANGED events
	    // still waiting to be sent.
	    sendChanges(new DataModelUpdate(model, event));
	}
    }

    public void run() {
	synchronized (changes) {
	    Enumeration e = changes.elements();
	    while (e.hasMoreElements()) {
		OperationStatusDataModelEvent o = (OperationStatusDataModelEvent) e.nextElement();
		DebugOutput.log(DataModelReceiver.dataModel, 30, "OSMS sending:".concat(String.valueOf(o.getChange().getOperationId())));
		sendChanges(new DataModelUpdate(model, o));
	    }
	    // Replacing the queue and clearing running lets the next CHANGED event start a new batch.
	    changes = new Vector();
	    running = false;
	}
    }
}
