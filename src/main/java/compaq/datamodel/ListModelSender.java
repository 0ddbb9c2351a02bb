/*
 * Streams the contents of a WbemListModel to one user session as DataModelUpdate messages. The
 * constructor queues the requested rows in blocks and starts listening to the model; list events
 * are queued as range changes, merged into the last one when contiguous. Each queue change calls
 * debounce, which schedules run on Runnable2 at most once at a time; run waits three seconds,
 * takes the whole queue, leaves a fresh empty block behind and sends each entry. The toSend vector
 * is the shared state, locked by both the listener methods and run.
 */
package compaq.datamodel;

import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.Runnable2;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ListModelSender extends DataModelSender implements ListDataListener, Runnable {

  WbemListModel model;

  Vector toSend=new Vector();

  /**
   * True while a run is scheduled and has not yet woken; stops debounce from scheduling a second
   * one.
   */
  boolean waitingToRun=false;

  public static final int BLOCK_SIZE=50;

  public ListModelSender( WbemListModel model, int start, int endEvent, Object session) {
    super((UserSession)session);
    this.model=model;
    // Rows are queued before the listener is added, so the initial blocks come first in the queue.
    sendBlock(start,endEvent);
    model.addListDataListener(this);
  }

  public void sendBlock(int start, int endEvent) {
	// An equal start and end queues one 0-0 block, which run skips, and does not call debounce.
	if (start == endEvent) { // Send an empty changeset so we still get some new model ind.
		toSend.addElement( new RangeChange( 0, 0,
				  500000,
				  null ) );
	}
	else {
	    // Splits the half-open range into 50-row blocks, e.g. 0 to 120 gives 0-50, 50-100 and
	    // 100-120, each with type 500000 so that run builds its rows in the default branch.
	    for(int i=start; i<endEvent; i+=BLOCK_SIZE) {
		int tmpEnd=i+BLOCK_SIZE;
		if(tmpEnd>endEvent)
		    tmpEnd=endEvent;
		toSend.addElement( new RangeChange( i, tmpEnd,
					       500000,
					       null ) );
	    }
	  debounce();
	}
  }

  protected void finalize() throws Throwable {
    model.removeListDataListener(this);
    toSend=null;
    super.finalize();
  }

  public void close() {
    model.removeListDataListener(this);
  }

  // run is started by Runnable2 and sends the queued changes after waiting 3 seconds.
  public void run() {
     int totalSent=0;
    try {
      Thread.sleep(3000);
      // The flag is cleared before the queue is taken, so an event arriving after this point
      // schedules another run instead of waiting for this one.
      synchronized( this ) {
	waitingToRun=false;
      }
      Vector sending;
      synchronized( toSend ) {
	sending=(Vector)toSend.clone();
	toSend.removeAllElements();
	// A 0-0 block is put back so the queue never empties; intervalRemoved reads element 0 and
	// rowsChanged merges into the last element.
	toSend.addElement( new RangeChange( 0, 0,
					    500000,
					    null ) );
      }
      for( Enumeration e=sending.elements(); e.hasMoreElements(); ) {
	boolean send;
	IntRange r;
	Object [] change = null;
	RangeChange o=(RangeChange)e.nextElement();
	int type=o.getType();

	switch( type ) {
	// Added and changed entries carry rows captured when the event arrived, so they are sent as
	// stored.
	case ListDataEvent.INTERVAL_ADDED:
	case ListDataEvent.CONTENTS_CHANGED:
	  r=o.getRange();
	  if ( type == ListDataEvent.INTERVAL_ADDED ) {
	    DebugOutput.log( DataModelReceiver.dataModel, 30, "--------------sending insert:" + r.low + "-" + r.high );
	  }
	  else {
	    DebugOutput.log( DataModelReceiver.dataModel, 30, "--------------sending changes:" + r.low + "-" + r.high );
	  }
	  change = new Object[2];
	  change[0] = new ListDataEvent( model, type, r.low, r.high );
	  change[1] = o.getChanges();
	  send=true;
	  break;
	case ListDataEvent.INTERVAL_REMOVED:
	  change = new Object[1];
	  r=o.getRange();
	  DebugOutput.log( DataModelReceiver.dataModel, 30, "--------------removing rows:" + r.low + "-" + r.high );
	  change[0] = new ListDataEvent( model, type, r.low, r.high );
	  send=true;
	  break;
	default: // A block queued by sendBlock; empty ranges are skipped.
	  r=o.getRange();
	  if( r.low == r.high ) {
	    send=false;
	    break;
	  }
	System.out.println("Got run - range start "+r.low+" end "+r.high);
	// Build a change structure and send it
	  change = new Object[2];
	  // Block rows are read from the model now, at send time, and announced as an insert.
	  change[0] = new ListDataEvent( model, ListDataEvent.INTERVAL_ADDED, r.low, r.high );
	  Vector changes;
	  changes=buildChanges( model, r.low, r.high );
	  change[1] = changes;
	  send=true;
	}
	// Send the update
	if(send) {
	  // Counts high minus low; for event entries high is the inclusive last row, so this is one
	  // less than their row count.
	  totalSent+=r.high-r.low;
	  sendChanges(new DataModelUpdate(model,change));
	}
      }
    }
    catch( Exception e ) { }
    // Reached even when an exception, such as an interrupted sleep, stopped the loop, so the total
    // covers only what was sent.
    DebugOutput.log( DataModelReceiver.dataModel, 30, "sent total of " + totalSent + " to Session " + session.getId() );
  }

  public void contentsChanged(ListDataEvent e) {
    rowsChanged(e);
  }

  public void intervalAdded( ListDataEvent e) {
    rowsChanged(e);
  }

  /**
   * Synchronized so that any number of events during the wait lead to a single scheduled run.
   */
  private synchronized void debounce() {
    if(!waitingToRun) {
      waitingToRun=true;
      Runnable2.runThis(this);
    }
  }

  // Changed or inserted rows are merged into the last queued change
  // when contiguous, otherwise queued as a new change.

  public synchronized void rowsChanged(ListDataEvent event) {
    int firstRow = event.getIndex0();
    int lastRow = event.getIndex1();
    Vector changes;
    // index1 is inclusive, hence lastRow+1 as the exclusive bound for buildChanges.
    changes=buildChanges( model, firstRow, lastRow+1);
    synchronized(toSend) {
	int elementNum = toSend.size()-1;
	if (elementNum >= 0) {
		RangeChange rc = (RangeChange) toSend.elementAt ( elementNum );
		// Merges only with an entry of the same event type whose high is firstRow-1, e.g. a queued
		// 5-9 change absorbs a 10-12 change to become 5-12 with the three rows appended; queued
		// blocks have type 500000 and never absorb events.
		boolean merged = rc.combine ( firstRow, lastRow, event.getType(), changes );
		if ( !merged ) {
		    rc = new RangeChange( firstRow, lastRow, event.getType(), changes );
		    toSend.addElement(rc);
	        }
	}
	else {
		DebugOutput.log( DataModelReceiver.dataModel, 30, "-------------- ERROR?: No elements in rowsChanged()" );
	}
    }
    debounce();
  }

  public void intervalRemoved(ListDataEvent event) {
    int firstRow = event.getIndex0();
    int lastRow = event.getIndex1();
    synchronized( toSend ) {
	// When we save the first one, we always save it with a starting point of 0,
	// so we have something we can always merge to.
	RangeChange rc = (RangeChange) toSend.elementAt ( 0 );
	// Element 0 is a block from sendBlock or from run, so it exists here; a removal that does not
	// merge into it is appended.
	boolean merged = rc.combine ( firstRow, lastRow, event.getType(), null );
	if ( !merged ) {
	    rc = new RangeChange( firstRow, lastRow, event.getType(), null );
	    toSend.addElement(rc);
	}
    }
  debounce();
  }

  /**
   * lastRow is exclusive; an out-of-range index ends the loop and the rows read so far are
   * returned.
   */
  public final Vector buildChanges(WbemListModel model, int firstRow, int lastRow) {
			// Grab all those guys
      Vector changes=new Vector(lastRow-firstRow);
      try {
	for (; firstRow < lastRow; firstRow++)
	  changes.addElement(model.getElementAt(firstRow));
      }
      catch(ArrayIndexOutOfBoundsException ex) {
		System.out.println("Got array ex at "+firstRow);
      }
      return changes;
  }

}
