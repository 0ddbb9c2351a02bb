package compaq.clustermonitor.ui.properties;

import java.awt.event.TextEvent;

/**
 * A listener for changes in polling data.
 */
public interface PollingEventListener {
    /**
     * Called when editing changes the polling data.
     * @param e the text event that caused the change
     * @param p the polling data after the change
     */
    void pollingEventOccurred(TextEvent e, PollingData p);


}
