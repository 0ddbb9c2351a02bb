/*
 * Shows how many items of a data model are done, as a 300-pixel-wide progress bar in an etched
 * panel, and tells registered ChangeListeners once when the tracking ends. start builds the bar,
 * subscribes to the model's new-item events and, unless the model is already complete, starts a
 * 15-second daemon WPTimer. Each model event refreshes the bar through updateProgress, and each
 * timer tick compares the count with the one seen at the previous tick. Reaching the total, or a
 * tick with no progress, runs wrapUpWork, which notifies and drops the listeners, unsubscribes
 * from the model and stops the timer.
 */
package compaq.ui.WProgressBar;

import compaq.datamodel.PartialSendDataModel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WProgressBar extends JPanel implements WPTimed {
    JProgressBar progressBar;
    PartialSendDataModel dm;
    /**
     * Completion listeners; the field becomes null once the last one is removed, so every user
     * checks for null first.
     */
    protected Vector listenerList = new Vector(1);
    // Using ChangeListener as generic listener for this.
    private wpbListener wpl=null;
    private WPTimer wpt=null;
    /**
     * Item count seen at the previous tick; an unchanged count at the next tick is taken as the
     * end of the work.
     */
    private int currentCount=0;
    
    public WProgressBar(PartialSendDataModel dm) {
	this.dm = dm;
    }

    /**
     * updateProgress writes to the bar created here, so this must run before any model event or
     * direct call reaches it.
     */
    public void start() {
	this.setBorder(BorderFactory.createEtchedBorder());
	this.setLayout(new FlowLayout());
	progressBar = new JProgressBar() {
		public Dimension getPreferredSize() {
		    return new Dimension(300, super.getPreferredSize().height);
		}
	    };
	progressBar.setValue(0);
	progressBar.setMinimum(0);
	// The total is read only once; a later change in the model's total does not rescale the bar.
	progressBar.setMaximum(dm.getTotalItemCount());
        this.add(progressBar);
	wpl = new wpbListener();
	dm.addNewItemListener(wpl);
	progressBar.setValue(dm.getCurrentItemCount());
	// With total 10 and current 10 the work is wrapped up at once and no timer is started.
	if (dm.getCurrentItemCount() >= dm.getTotalItemCount()) {
	    wrapUpWork();
	} else {
	    // Ticks arrive on the timer's own thread every 15 seconds.
	    wpt = new WPTimer(this,15);
	    wpt.start();
	    currentCount = dm.getCurrentItemCount();
	}
    }

    /**
     * Synchronized with tickExpired, so a model event and a tick cannot run wrapUpWork through
     * these two paths at the same time.
     */
    public synchronized void updateProgress() {
	progressBar.setValue(dm.getCurrentItemCount());
	if (dm.getCurrentItemCount() >= dm.getTotalItemCount()) {
	    wrapUpWork();
	}
    }

    public void addWPBListener(ChangeListener listener) {
	if (listenerList == null ) {
	    listenerList = new Vector(1);
	}
	listenerList.addElement(listener);
    }
    
    public void removeWPBListener(ChangeListener listener) {
        if ( listenerList == null ) {
	    return;
	}
	listenerList.removeElement(listener);
	if (listenerList.size() == 0) {
	    listenerList = null;
	}
    }

    /**
     * Each step checks for null and clears what it used, so a second call finds nothing left and
     * does nothing.
     */
    private void wrapUpWork() {
	if (listenerList != null) {
	    if ( ! listenerList.isEmpty() ) {
		ChangeEvent ce = new ChangeEvent(this);
		// iterate over a copy, listeners are removed while notifying
		Enumeration e = ((Vector) listenerList.clone()).elements();
		while (e.hasMoreElements()) {
		    ChangeListener listener = (ChangeListener)e.nextElement();
		    listener.stateChanged(ce);
		    // Each listener is dropped right after it is told, so it hears at most once; removing
		    // the last one sets listenerList to null.
		    removeWPBListener(listener);
		}
	    }
	}
	if (wpl != null ) {
	    dm.removeNewItemListener(wpl);
	    wpl = null;
	}
	if (wpt != null) {
	    // WPTimer loops without end, so stopping it here or in stopTimerThread is the only way its
	    // thread finishes.
	    wpt.stop();
	    wpt = null;
	}
    }

    public void stopTimerThread() {
	if ( wpt != null ) {
	    wpt.stop();
	    wpt = null;
	}
    }

    public synchronized void tickExpired() {
	// A count of 40 at one tick and still 40 at the next ends the tracking even below the total;
	// 40 then 45 just records 45.
	if (currentCount == dm.getCurrentItemCount()) {
	    wrapUpWork();
	} else {
	    currentCount = dm.getCurrentItemCount();
	}
    }
    
    /**
     * Turns each new-item event from the model into a refresh of the bar.
     */
    class wpbListener implements ChangeListener {
	public void stateChanged(ChangeEvent e) {
	    updateProgress();
	}
    }

}
