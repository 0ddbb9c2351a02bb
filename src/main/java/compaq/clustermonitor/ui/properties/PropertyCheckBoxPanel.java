package compaq.clustermonitor.ui.properties;

import compaq.clustermonitor.ui.configuration.CMPanel;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Node class implementing the checkboxes that switch between threshold and polling editing.
 */
public class PropertyCheckBoxPanel extends CMPanel implements ItemListener {
	public static final int POLLINTERVAL = 1;
	public static final int PROPERTIES = 2;
	private GridBagLayout gblt = new GridBagLayout();
	private Checkbox properties = new Checkbox();
	private Checkbox pollinterval = new Checkbox();
	/**
	 * Both checkboxes share this group, so at most one is selected at a time, as with radio
	 * buttons.
	 */
	private CheckboxGroup thisGroup = new CheckboxGroup();
	private Vector listeners = new Vector();
	Locale currentLocale = Locale.US;
	transient ResourceBundle formLabels;
	

	/**
	 * Constructor
	 */
	public PropertyCheckBoxPanel() {
		currentLocale = Locale.US;
		if (WbemApplet.getLanguage().equals("ja")) {
			currentLocale = Locale.JAPAN;
		}
		formLabels =
			ResourceBundle.getBundle("compaq.clustermonitor.ui.properties.PropsText", currentLocale);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * private void jbInit() throws Exception
	 * This method is where the panel is bulit.
	 */
	private void jbInit() throws Exception {
		properties.setLabel(formLabels.getString("Threshold"));
		properties.setCheckboxGroup(thisGroup);
		properties.addItemListener(this);
		pollinterval.setLabel(formLabels.getString("Polling"));
		pollinterval.setCheckboxGroup(thisGroup);
		pollinterval.addItemListener(this);
		setLayout(gblt);
		// properties goes in grid row 1 and pollinterval in row 0, so polling shows above
		// threshold even though it is added second.
		add(
			properties,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				1.0d,
				1.0d,
				GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 10, 0),
				0,
				0));
		add(
			pollinterval,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				1.0d,
				1.0d,
				GridBagConstraints.SOUTH,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 10, 0),
				0,
				0));
	}

	/**
	 * public Checkbox getSelectedCheckbox()
	 * Returns the currently selected checkbox
	 *
	 *@return Checkbox
	 */
	public Checkbox getSelectedCheckbox() {
		return thisGroup.getSelectedCheckbox();
	}

	/**
	 * public void setSelectedCheckbox(int name)
	 * Options are POLLINTERVAL(1) or PROPERTIES(2)
	 *
	 *@param int name
	 *@return void
	 */
	public void setSelectedCheckbox(int name) {
		// Values other than POLLINTERVAL and PROPERTIES are ignored here and in the enable/disable
		// methods.
		if (name == POLLINTERVAL)
			thisGroup.setSelectedCheckbox(pollinterval);
		if (name == PROPERTIES)
			thisGroup.setSelectedCheckbox(properties);
	}
	/**
	 * public void setCheckboxDisabled(int name)
	 * Options are POLLINTERVAL(1) or PROPERTIES(2)
	 *
	 *@param int name
	 *@return void
	 */
	public void setCheckboxDisabled(int name) {
		if (name == POLLINTERVAL)
			pollinterval.setEnabled(false);
		if (name == PROPERTIES)
			properties.setEnabled(false);
	}
	/**
	 * Options are POLLINTERVAL(1) or PROPERTIES(2)
	 *@param int name
	 *@return void
	 */
	public void setCheckboxEnabled(int name) {
		if (name == POLLINTERVAL)
			pollinterval.setEnabled(true);
		if (name == PROPERTIES)
			properties.setEnabled(true);
	}
	/**
	 * Calls forward to this items listners
	 */
	public void itemStateChanged(ItemEvent e) {
		// For an AWT Checkbox the event item is its label string. Dispatch therefore matches the
		// localized label text, and the bundle keys here must stay the same as those used in
		// jbInit.
		String label = (String) e.getItem();
		if (label.equals(formLabels.getString("Threshold")))
			propertyEventOccurred(PROPERTIES);
		if (label.equals(formLabels.getString("Polling")))
			propertyEventOccurred(POLLINTERVAL);
	}
	/**
	 * Adds a new listener to this props checkBox
	 * @param PropertyCheckBoxListener aListener
	 */
	public void addPropertyCheckBoxListener(PropertyCheckBoxListener aListener) {
		listeners.addElement(aListener);
	}
	/**
	 *Removes a listener from the list of avaialbe listeners to this props checkBox panel
	 * @param PropertyCheckBoxListener aListener
	 */
	public void removePropertyCheckBoxListener(PropertyCheckBoxListener aListener) {
		// Removes only the first occurrence of a listener added more than once.
		if (listeners.contains(aListener)) {
			listeners.removeElement(aListener);
		}
	}
	/**
	 * For all listeners lets them know something has happened
	 */
	public synchronized void propertyEventOccurred(int item) {
		int size = listeners.size();
		if (size == 0)
			return;
		// The size is read once before the loop, and each listener receives the same item code.
		for (int count = 0; count <= size - 1; count++) {
			PropertyCheckBoxListener aListener = (PropertyCheckBoxListener) listeners.elementAt(count);
			aListener.propertyEventOccurred(item);
		}
	}
}
