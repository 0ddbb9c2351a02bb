package compaq.clustermonitor.ui.properties;

import java.awt.event.TextEvent;

/**
 * If the property element was edited, this info is forwarded on to the editing pannel
 */
public interface PropertyElementListener {
	/** Called when the property element changes the edited data.
	 * @param TextEvent e
	 */
	void propertyEventOccurred(TextEvent e);
}
