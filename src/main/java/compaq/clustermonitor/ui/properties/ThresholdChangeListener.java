/*
 * Callback receiving the full threshold vector after any accepted row edit.
 */
package compaq.clustermonitor.ui.properties;

import java.awt.event.TextEvent;
import java.util.Vector;

public interface ThresholdChangeListener
{
    public void thresholdChangeOccurred(TextEvent e, Vector data);
}
