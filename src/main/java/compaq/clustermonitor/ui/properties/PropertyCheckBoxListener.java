package compaq.clustermonitor.ui.properties;

/**
 * Listener for changes in the property CheckBox
 */
public interface PropertyCheckBoxListener {
	/** Method to be called when the listener detects an event
	 * @param item the checkbox that was selected
	 */
	void propertyEventOccurred(int item);

}
