/*
 * Forwards changes from a WbemTableModel to a client as DataModelUpdate messages. tableChanged and
 * the constructor turn each event into a RangeChange in the shared toSend queue; row inserts and
 * updates first try to merge into the last queued entry, and deletions into the first. run first
 * waits for the client to be ready, then takes the queued batch under the toSend lock and sends
 * each entry through sendChanges. A new batch is sent when startToSend is set: once at
 * construction and again on each update-completed marker. close detaches the listener and nulls
 * model, which stops both the waiting loop and the send loop in run.
 */
package compaq.datamodel;

import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.Runnable2;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * @see DataModelSender
 * Listens to a WbemTableModel, queues its changes as RangeChange entries
 * (merging contiguous ones where possible) and sends them to the client
 * on a separate thread.
 */
public class TableModelSender extends DataModelSender implements TableModelListener, Runnable
{

    /**
     * Counter shared by all instances, so it is only changed under the class lock in
     * getSenderIdNumber.
     */
    private static int idCount = 0;
    WbemTableModel model;
    /**
     * Queue of pending RangeChange entries, guarded by its own monitor; it always holds at least
     * one entry, because the constructor and each batch reset in run add the placeholder first,
     * and rowsDeleted relies on that when it reads element 0.
     */
    Vector toSend = new Vector();
    int senderId;
    /**
     * While true, run waits for clientIsReady before sending; it is cleared after the first
     * successful wait, so later runs send at once.
     */
    boolean waitToSend = true;
    /**
     * Set at construction and by an update-completed event, cleared by run when it takes a batch;
     * while it is false, queued changes wait for the next trigger.
     */
    boolean startToSend = false;
    private Object senderLock = new Object();

    /**
     * creates a TableModelSender to listen and send changes.
     * If the table is already loaded, its existing rows are queued
     * between an update-start and an update-complete marker.
     */
    public TableModelSender(WbemTableModel t, int curCount, int start,
        Object us)
    {
        super((UserSession) us);
        this.model = t;
        senderId = getSenderIdNumber();
        DebugOutput.log(DataModelReceiver.dataModel, 15, "Sender created ");

        // Placeholder entry; its type matches no case in run's switch, so it is never sent, but it
        // keeps the queue non-empty.
        toSend.addElement(new RangeChange(0, 0, 500000, null));
        // The listener is registered before the existing rows are queued, so rows changed after
        // this point still reach the queue.
        t.addTableModelListener(this);
        if (t.isTableReady())
        {
            DebugOutput.log(DataModelReceiver.dataModel, 15,
                "* Sending existing table data out... " + curCount);
            // 1000 = update started
            toSend.addElement(new RangeChange(-1, -1, WbemTableModel.UPDATE_STARTED, null));
            // With no rows, no insert event is built; otherwise the event covers rows 0 to
            // curCount - 1, for example 0..9 for curCount = 10.
            if (curCount > 0)
            {
                TableModelEvent tme = new TableModelEvent(t, 0, curCount - 1,
                    TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT);
                rowsChanged(tme);
            }
            // 1001 = update completed
            toSend.addElement(new RangeChange(-1, -1, WbemTableModel.UPDATE_COMPLETED, null));
        }

        // This first trigger sends the initial batch even when the table was not ready and only
        // the placeholder is queued.
        setStartToSend(true);
        synchronized (this)
        {
            DebugOutput.log(DataModelReceiver.dataModel, 30,
                "TableModelSender: inside tableChanged: after synchronize(this)");
            if (startToSend)
            {
                Runnable2.runThis(this);
            }
        } //end synchronized
        // Only logs when the row count the caller passed differs from the model's count at this
        // point; nothing is resent.
        if (curCount != t.getRowCount())
        {
            System.out.println("Here !!!");
            DebugOutput.log(DataModelReceiver.dataModel, 5,
                "NOTE !!!! Sender count not same... " + curCount +
                ", " + t.getRowCount());
        }
    }

    /**
     * model is nulled after the listener is removed, so a running run loop sees null and stops
     * sending.
     */
    public void close()
    {
        model.removeTableModelListener(this);
        model = null;
        super.close();
    }

    /**
     * Get the next sender id.
     */
    private synchronized int getSenderIdNumber()
    {
        // The instance lock alone would not protect the static counter across instances, so the
        // class lock is taken as well; the first sender gets id 1.
        synchronized (TableModelSender.class)
        {
            return ++idCount;
        }
    }

    private synchronized void setStartToSend(boolean start)
    {
        startToSend = start;
    }

    private synchronized boolean getStartToSend()
    {
        return startToSend;
    }

    /**
     * Must be called before run starts to have any effect on the wait.
     */
    public void setWaitToSend(boolean w)
    {
        waitToSend = w;
    }

    public int getSenderId()
    {
        return senderId;
    }

    public void run()
    {
        try
        {
            // Polls every 100 ms, at most 300 times (about 30 seconds), and leaves early if the
            // client becomes ready or close nulls the model.
            if (waitToSend)
            {
                int cnt = 0;
                boolean keepWaiting = true;
                while (keepWaiting)
                {
                    if (clientIsReady || cnt >= 300)
                    {
                        break;
                    }
                    cnt++;
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch (Exception e)
                    {
                        // An interrupted sleep still counts toward the 300 tries, but skips the
                        // model check for that pass.
                        continue;
                    }
                    if (model == null)
                    {
                        break;
                    }
                }
                // On timeout the client view is removed from the model and nothing is sent; after
                // a close, the method just returns.
                if (clientIsReady)
                {
                    waitToSend = false;
                }
                else
                {
                    if (model != null)
                    {
                        DebugOutput.log(DataModelReceiver.dataModel, 10, "*** Client was NOT ready, Timeout");
                        model.removeClientView(getUserSession(), getSenderId());
                    }
                    return;
                }
            } //end if waitToSend

            Vector sending;
            // The queue is copied and emptied under the lock so tableChanged can keep queuing while
            // this batch is sent without holding it.
            synchronized (toSend)
            {
                // Make sure we did not get a send trigger for nothing
                setStartToSend(false);

                // The queue is copied, emptied and refilled with a placeholder in one locked step,
                // so entries queued while this batch is sent go to the next batch.
                sending = (Vector) toSend.clone();
                toSend.removeAllElements();

                // start a fresh queue with its leading placeholder entry
                toSend.addElement(new RangeChange(0, 0, 500000, null));
            } //end synchronized
            Enumeration e = sending.elements();
            // Re-checked for each entry so that a close during sending stops the remaining sends.
            while (e.hasMoreElements() && (model != null))
            {
                RangeChange o = (RangeChange) e.nextElement();
                // Turn them into table change events and farm them out
                Object[] change = null;
                int type = o.getType();

                boolean send = false;
                switch (type)
                {
                    case WbemTableModel.UPDATE_STARTED: // update started
                    case WbemTableModel.UPDATE_COMPLETED: // update completed
                        // Start and complete markers carry an empty vector as payload, with -1 for
                        // the rows and column.
                        change = new Object[2];
                        change[0] = new TableModelEvent(model, -1, -1, -1, type);
                        change[1] = new java.util.Vector(0);
                        send = true;
                        break;
                    // A reload sends the model's current column info instead of row data.
                    case WbemTableModel.RELOAD_TABLE: // reload: send column Info really...
                        change = new Object[2];
                        change[0] = new TableModelEvent(model, -1, -1, -1, type);
                        change[1] = model.getColumnInfo();
                        send = true;
                        break;
                    // A deletion carries only its row range, without row data.
                    case TableModelEvent.DELETE:
                        IntRange r = o.getRange();
                        change = new Object[1];
                        change[0] = new TableModelEvent(model, r.low, r.high,
                            -1, o.getType());
                        send = true;
                        break;
                    // Inserts and updates carry the row objects that were collected when the
                    // change was queued.
                    case TableModelEvent.UPDATE:
                    case TableModelEvent.INSERT:
                        r = o.getRange();
                        change = new Object[2];
                        change[0] = new TableModelEvent(model, r.low, r.high,
                            -1, o.getType());
                        change[1] = o.getChanges();
                        send = true;
                        break;
                    default: // placeholder entries are not sent
                        send = false;
                        break;
                }
                if (send)
                {
                    if (model != null)
                    {
                        if (DataModelReceiver.dataModel.check(15))
                        {
                            DebugOutput.log(DataModelReceiver.dataModel,
                                15, "\tTableModelSender. Sending " + type +
                                    " type event for datamodel " + model.getModelId());
                            // Only these two types carry a Vector payload, so only they can be
                            // cast here.
                            if ((type == TableModelEvent.INSERT) || (type == TableModelEvent.UPDATE))
                            {
                                Vector vecTemp = (Vector) change[1];
                                DebugOutput.log(DataModelReceiver.dataModel,
                                    15, "\t\tEvent data size " + vecTemp.size());
                            }
                        }
                        // Each entry is sent as its own update, in queue order.
                        sendChanges(new DataModelUpdate(model, change));
                    }
                }
            } //end while
        } //end try
        catch (Exception e)
        {
            // Any failure ends this batch; entries not yet sent are lost, because the queue was
            // already cleared.
            System.out.println("\tTableModelSender.Run() Error " + e);
            e.printStackTrace();
        }
    }

    /**
     * Queues the change described by the event and, if sending has been
     * triggered, starts the sender thread.
     */
    public void tableChanged(TableModelEvent e)
    {

        RangeChange rc = null;
        // Row events go through the merge logic; marker and reload events are appended as they
        // are, without merging.
        switch (e.getType())
        {
            case TableModelEvent.DELETE:
                rowsDeleted(e);
                break;
            case TableModelEvent.UPDATE:
                if (DataModelReceiver.dataModel.check(30))
                {
                    DebugOutput.log(DataModelReceiver.dataModel, 30,
                        "TableModelSender.received update:" + e.getFirstRow() +
                            "," + e.getLastRow());
                }
                rowsChanged(e);
                break;
            case TableModelEvent.INSERT:
                if (DataModelReceiver.dataModel.check(30))
                {
                    DebugOutput.log(DataModelReceiver.dataModel, 30,
                        "TableModelSender.received insert:" + e.getFirstRow() +
                            "," + e.getLastRow());
                }
                rowsChanged(e);
                break;
            case WbemTableModel.UPDATE_STARTED: // update started
                if (DataModelReceiver.dataModel.check(15))
                {
                    DebugOutput.log(DataModelReceiver.dataModel, 15,
                        "TableModelSender.Received update started. Tosend size" +
                        toSend.size());
                }
                rc = new RangeChange(-1, -1, e.getType(), null);
                synchronized (toSend)
                {
                    toSend.addElement(rc);
                }
                break;
            case WbemTableModel.UPDATE_COMPLETED: // update completed
                if (DataModelReceiver.dataModel.check(15))
                {
                    DebugOutput.log(DataModelReceiver.dataModel, 15,
                        "TableModelSender.Received update completed toSend size " +
                        toSend.size());
                }
                rc = new RangeChange(-1, -1, e.getType(), null);
                synchronized (toSend)
                {
                    toSend.addElement(rc);
                }
                // Only an update-completed event triggers a send, so inserts and updates between
                // markers build up in the queue until the update finishes.
                setStartToSend(true);
                break;
            case WbemTableModel.RELOAD_TABLE: // re-load table
                if (DataModelReceiver.dataModel.check(15))
                {
                    DebugOutput.log(DataModelReceiver.dataModel, 15,
                        "TableModelSender.Received reload. Tosend size" +
                        toSend.size());
                }
                rc = new RangeChange(-1, -1, e.getType(), null);
                synchronized (toSend)
                {
                    toSend.addElement(rc);
                }
                break;

        } //end switch
        if (DataModelReceiver.dataModel.check(30))
        {
            DebugOutput.log(DataModelReceiver.dataModel, 30,
                "TableModelSender: inside tableChanged: before synchronize(this)");
        }
        // Locking this keeps the flag check and the launch of run together; the flag stays set
        // until run clears it, so events that arrive before then can trigger further runs.
        synchronized (this)
        {
            if (DataModelReceiver.dataModel.check(15))
            {
                DebugOutput.log(DataModelReceiver.dataModel, 30,
                    "TableModelSender: inside tableChanged: after synchronize(this)");
            }
            if (getStartToSend())
            {
                Runnable2.runThis(this);
            }
        } //end synchronized
        if (DataModelReceiver.dataModel.check(15))
        {
            DebugOutput.log(DataModelReceiver.dataModel, 30,
                "TableModelSender: exiting tableChanged()");
        }
    }

    /**
     * Combine the last change with this one, or just add it on.  If
     * combining, it may reuse all or part of the change for this range.
     */
    public final void rowsChanged(TableModelEvent e)
    {
        if (DataModelReceiver.dataModel.check(30))
        {
            DebugOutput.log(DataModelReceiver.dataModel, 10,
                "TableModelSender:Rows Changed received " + e);
        }
        final int firstRow = e.getFirstRow();
        final int lastRow = e.getLastRow();
        // The row data is read from the model before the queue lock is taken; lastRow + 1 makes
        // the range inclusive, for example rows 3..5 become three rows.
        Vector changes = buildChanges(model, firstRow, lastRow + 1);
        if (DataModelReceiver.dataModel.check(30))
        {
            DebugOutput.log(DataModelReceiver.dataModel, 30,
                "TableModelSender: inside rowsChanged: before synchronized(toSend)");
        }
        synchronized (toSend)
        {
            if (DataModelReceiver.dataModel.check(30))
            {
                DebugOutput.log(DataModelReceiver.dataModel, 30,
                    "TableModelSender: inside rowsChanged: after synchronized(toSend)");
            }
            // Because the placeholder is always queued, this index is at least 0 in the shown code
            // paths.
            int elementNum = toSend.size() - 1;
            if (elementNum >= 0)
            {
                // if the last item in the list is contiguous - just extend it
                RangeChange rc = (RangeChange) toSend.elementAt(elementNum);

                // If combine reports that the last entry absorbed this range, nothing new is
                // queued; otherwise a separate entry is appended.
                boolean merged = rc.combine(firstRow, lastRow, e.getType(),
                    changes);

                if (DataModelReceiver.dataModel.check(30))
                {
                    DebugOutput.log(DataModelReceiver.dataModel, 30,
                        "TableModelSender: inside rowsChanged: after rc.combine(): merged= "
                        + merged);
                }
                if (!merged)
                {

                    rc = new RangeChange(firstRow, lastRow, e.getType(),
                        changes);
                    if (DataModelReceiver.dataModel.check(30))
                    {
                        DebugOutput.log(DataModelReceiver.dataModel, 30,
                            "TableModelSender: inside rowsChanged: after rangeChange()");
                    }
                    toSend.addElement(rc);
                }
            }
            else
            {
                if (DataModelReceiver.dataModel.check(30))
                {
                    DebugOutput.log(DataModelReceiver.dataModel, 30,
                        "-------------- ERROR?: No elements in rowsChanged()");
                }
            }
        } //end synchronized
    }

    /**
     * Deletions are combined into the first queued entry when possible,
     * otherwise they are added on as a new entry.
     */
    public final void rowsDeleted(TableModelEvent e)
    {
        final int firstRow = e.getFirstRow();
        final int lastRow = e.getLastRow();
        synchronized (toSend)
        {
            // try to merge into the first item in the list
            RangeChange rc = (RangeChange) toSend.elementAt(0);
            // Deletions try the first entry rather than the last; right after construction or a
            // batch reset, that entry is the placeholder.
            boolean merged = rc.combine(firstRow, lastRow, e.getType(),
                null);
            if (!merged)
            {
                rc = new RangeChange(firstRow, lastRow, e.getType(), null);
                toSend.addElement(rc);
            }
        } //end synchronized
    }

    public final Vector buildChanges(WbemTableModel model, int firstRow, int lastRow)
    {
        // lastRow is exclusive: firstRow = 2, lastRow = 5 collects rows 2, 3 and 4, and equal
        // bounds give an empty vector.
        Vector changes = new Vector(lastRow - firstRow);
        for (int k = firstRow;
            k < lastRow; k++)
        {
            changes.addElement(model.getRow(k));
        }
        return changes;
    }
}
