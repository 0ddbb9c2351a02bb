/*
 * Keeps a sorted collection of operation run statuses, keyed by operation id and run count, and
 * passes changes on to registered listeners. On the sending side a caller first calls
 * streamingToSession, which takes the write busy flag and records the session. Serialization then
 * writes the id and the collection, attaches an OperationStatusModelSender so later changes stream
 * to that session, and releases the flag. On the receiving side readObject rebuilds the model with
 * a DataModelReceiver, whose updates arrive through processChange.
 */
package compaq.OperationalGroup;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.ForwardIterator;
import com.objectspace.jgl.OrderedSet;
import com.objectspace.jgl.OrderedSetIterator;
import com.objectspace.jgl.Range;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.events.OperationStatusDataModelEvent;
import compaq.OperationalGroup.events.OperationStatusDataModelListener;
import compaq.Security.UserSession;
import compaq.Utility.BusyFlagMultiThread;
import compaq.Utility.DebugOutput;
import compaq.datamodel.DataModelId;
import compaq.datamodel.DataModelReceiver;
import compaq.datamodel.DataModelUpdate;
import compaq.datamodel.PartialSendDataModel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ChangeListener;

public class OperationStatusDataModel implements PartialSendDataModel, Serializable {

    /**
     * Shared instance set by openModel or setOpenedModel and read by getOpenedModel; openModel
     * replaces any earlier instance.
     */
    static OperationStatusDataModel openedModel = null;
    int modelId; 
    /**
     * Ordered by OperationStatusDisplayPredicate: ascending operation id, then ascending run
     * count.
     */
    OrderedSet operationStatuses;
    /**
     * Created for the first listener and reset to null when the last one is removed, so null means
     * nobody is listening.
     */
    transient Vector listenerList;
    transient DataModelReceiver myReceiver;
    /**
     * Held from streamingToSession until writeObject finishes.
     */
    transient BusyFlagMultiThread writeBlocker = new BusyFlagMultiThread();
    transient UserSession session;
    transient Vector changeListeners;

    
     public OperationStatusDataModel() {
        operationStatuses = new OrderedSet(new OperationStatusDisplayPredicate());
	modelId = DataModelId.getModelId();
     }

     public void setModelId(int id) {
        modelId = id;
    }

    public int getModelId() {
        return modelId;
    }

     /**
      * Applies an update from the sending side. A CHANGED event refreshes, in place, the stored
      * entry with the same id and run count and forwards the same event to listeners. Any other
      * event type is inserted through addOperationStatus, which raises an ADDED notification.
      */
     public void processChange(DataModelUpdate update) {
	OperationStatusDataModelEvent event = 
	  (OperationStatusDataModelEvent) update.getChanges();
	if (event.getType() == OperationStatusDataModelEvent.CHANGED) {
	    OperationStatusDisplay osd = 
	      (OperationStatusDisplay) operationStatuses.get(event.getChange());
	    osd.update(event.getChange());
	    if (listenerList == null) {
		return;
	    }
	    Enumeration e = listenerList.elements();
	    while (e.hasMoreElements()) {
		OperationStatusDataModelListener o = 
		  (OperationStatusDataModelListener) e.nextElement();
		o.modelChanged(event);
	    }
	}
	else {
	    addOperationStatus(event.getChange());
	}
    }
    
    public int getTotalItemCount() {
        return 0;
    }

    public int getCurrentItemCount() {
        return 0;
    }

    /**
     * Must run before the model is serialized for this session; the flag taken here is freed in
     * the finally block of writeObject.
     */
    public void streamingToSession(UserSession session) {
        DebugOutput.log(DataModelReceiver.dataModel, 15, "OperationStatusDataModel:streamingToSession: Requesting busyFlag");
        writeBlocker.getBusyFlag();
        this.session = session;
        DebugOutput.log(DataModelReceiver.dataModel, 15, "OperationStatusDataModel:streamingToSession: Got busyFlag");
    }

    public void addNewItemListener(ChangeListener listener) {
	if (changeListeners == null) {
	    changeListeners = new Vector<>(1);
	}
	changeListeners.addElement(listener);
    }

    public void removeNewItemListener(ChangeListener listener) {
	if (changeListeners == null) {
	    return;
	}
	changeListeners.removeElement(listener);
	if (changeListeners.size() == 0) {
	    changeListeners = null;
	}
    }

     public void addDataModelListener(OperationStatusDataModelListener listener) {
        if (listenerList == null) {
            listenerList = new Vector<>(1);
        }
        listenerList.addElement(listener);
    }

    public void removeDataModelListener(OperationStatusDataModelListener listener) {
        if (listenerList == null) {
	    return;
        }
        listenerList.removeElement(listener);
        if (listenerList.size() == 0) {
            listenerList = null;
        }
    }
    
     private void notifyChange(int type, OperationStatusDisplay change) {

        if (listenerList == null) {
	    return;
        }

        OperationStatusDataModelEvent event = 
	  new OperationStatusDataModelEvent(this, type, change);
        java.util.Enumeration e = listenerList.elements();
        while (e.hasMoreElements()) {
            OperationStatusDataModelListener o = 
	      (OperationStatusDataModelListener) e.nextElement();
            o.modelChanged(event);
        }
    }

    public void close() {
	myReceiver.close();
    }
    
    public void removeSession(UserSession session) {
    }

    /**
     * The sender constructed after the data is written registers itself as a listener, so changes
     * made from then on are queued for the recorded session. IOExceptions propagate, other
     * exceptions end the write quietly, and the busy flag is freed in every case.
     */
    private synchronized void writeObject(ObjectOutputStream stream)
	throws IOException {
        try {
            stream.writeInt(modelId);
            stream.writeObject(operationStatuses);
            new OperationStatusModelSender(this, session);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            return;
        } finally {
            writeBlocker.freeBusyFlag();
        }
    }

    /**
     * If the collection cannot be read, any exception leaves an empty set with the usual ordering,
     * while a failure reading the id still propagates. The receiver is then created and set to
     * listen for events.
     */
    private void readObject(ObjectInputStream stream) 
      throws IOException {
        modelId = stream.readInt();
        try {
            operationStatuses = (OrderedSet) stream.readObject();
        } catch (Exception e) {
            operationStatuses = new OrderedSet(new OperationStatusDisplayPredicate());
        }
        myReceiver = new DataModelReceiver(this);
        myReceiver.setEvents();
    }
    
    public void addOperationStatus(OperationStatusDisplay osd) {
        // Only the insertion is locked; listeners are notified outside the lock.
        synchronized (this) { operationStatuses.add(osd); }
	// notify
	notifyChange(OperationStatusDataModelEvent.ADDED, osd);
    }

    /**
     * Notifies CHANGED only when an entry with the same id and run count is already stored;
     * otherwise it does nothing.
     */
    public void modifyOperationStatus(OperationStatusDisplay osd) {
	// do a find to see if it's there
	if (operationStatuses.find(osd) != operationStatuses.end()) {
	    // its on the table
	    notifyChange(OperationStatusDataModelEvent.CHANGED, osd);
	}
    }

    /**
     * With id-only comparison, equalRange spans every run of the operation, so all of its runs are
     * removed. For example, with (5,1), (5,2) and (7,1) stored, passing (5,2) removes both runs of
     * operation 5. The flag is reset before removal.
     */
    public synchronized void removeOldOperationStatus(OperationStatusDisplay osd) {
        OperationStatusDisplayPredicate osdp = (OperationStatusDisplayPredicate)
	  operationStatuses.getComparator();
        osdp.rangeSearch = true;
        Range range = operationStatuses.equalRange(osd);
        osdp.rangeSearch = false;
        operationStatuses.remove(range.begin, range.end);
    }

    /**
     * Returns every run of the operation in ascending run count, or an empty vector. The run count
     * 0 in the probe is ignored because comparison is by id only. Building the probe also
     * registers it as an event sink, as every OperationStatusDisplay constructor does.
     */
    public synchronized Vector getOperationStatus(int operationId) {
        OperationStatusDisplayPredicate osdp = (OperationStatusDisplayPredicate)operationStatuses.getComparator();
        osdp.rangeSearch = true;
        Range range = operationStatuses.equalRange(new OperationStatusDisplay(operationId, 0));
        Vector v = new Vector<>(1);
        ForwardIterator begin = range.begin;
        ForwardIterator end = range.end;
        while (!begin.equals(end)) {
            v.addElement(begin.get());
            begin.advance();
        }
        osdp.rangeSearch = false;
        return v;
    }
    
    public synchronized OperationStatusDisplay getOperationStatus(int operationId, int runCount) {
	OperationStatusDisplay osd = (OperationStatusDisplay)
	  operationStatuses.get(new OperationStatusDisplay(operationId,
							   runCount));
	return osd;
    }

    /**
     * Under id-only comparison, upperBound finds the first entry with a larger id, and retreating
     * one step lands on the highest run count of the requested id. For example, with (5,1), (5,2)
     * and (7,1) stored, asking for 5 stops at (7,1) and steps back to (5,2).
     */
    public synchronized OperationStatusDisplay 
      getLatestOperationStatus(int operationId) {
        OperationStatusDisplayPredicate osdp = 
	  (OperationStatusDisplayPredicate)
	    operationStatuses.getComparator();
        osdp.rangeSearch = true;
        OrderedSetIterator osi = operationStatuses.upperBound(new OperationStatusDisplay(operationId, 0));
        osi.retreat();
        OperationStatusDisplay osd = (OperationStatusDisplay) osi.get();
        osdp.rangeSearch = false;
	return osd;
    }
            
     /**
      * Less-than ordering for the set. While rangeSearch is true, entries with the same operation
      * id are equivalent whatever their run counts. Each shown caller sets the flag inside a
      * synchronized method and resets it before returning.
      */
     class OperationStatusDisplayPredicate implements BinaryPredicate {
        public boolean rangeSearch = false;
        
        public boolean execute(Object first, Object second) {
            OperationStatusDisplay one = (OperationStatusDisplay) first;
            OperationStatusDisplay two = (OperationStatusDisplay) second;
            if (one.getOperationId() < two.getOperationId()) {
                return true;
            } 
            if (one.getOperationId() > two.getOperationId()) {
                return false;
            }
            if (rangeSearch) {
                return false;
            }
            if (one.getRunCount() < two.getRunCount()) {
                return true;
            } 
            return false;
        }
    }

    public static OperationStatusDataModel openModel() {
	openedModel = new OperationStatusDataModel();
	return openedModel;
    }
    
    public static OperationStatusDataModel getOpenedModel() {
	return openedModel;
    }

    public static void setOpenedModel(OperationStatusDataModel m) {
	openedModel = m;
    }
    
    /**
     * Fires a request to compaq.OperationStatusDisplayMonitor whose parameters are the code 1 and
     * the operation id; stopMonitorOperation sends the same shape with code 2.
     */
    public static void monitorOperation(int operationId) {
	//build the monitor event
	Vector v = new Vector<>(2);
	v.addElement( new Integer(1));
	v.addElement(new Integer(operationId));
        
	NetAutomationEventRequest rm = new
	  NetAutomationEventRequest(new Object(),
				    "compaq.OperationStatusDisplayMonitor", v);
	InterconnectEngine.maEngine.fireEvent(rm);
    }

    public static void stopMonitorOperation(int operationId) {
	//build the stop monitor event
	Vector v = new Vector<>(2);
	v.addElement( new Integer(2));
	v.addElement(new Integer(operationId));
	NetAutomationEventRequest rm = new
	  NetAutomationEventRequest(new Object(),
				    "compaq.OperationStatusDisplayMonitor", v);
	InterconnectEngine.maEngine.fireEvent(rm);
    }
}
