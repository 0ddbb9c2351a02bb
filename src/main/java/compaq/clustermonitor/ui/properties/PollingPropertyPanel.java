package compaq.clustermonitor.ui.properties;

import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.ui.configuration.CMPanel;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * Node class that implements the polling editing component.
 */
public class PollingPropertyPanel extends CMPanel implements TextListener {
	Font plainControlFont = GlobalSymbols.plainControlFont;
	private JLabel label0 = new JLabel();
	private JLabel label1 = new JLabel();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private TextField minuteF = new TextField();
	private JLabel label2 = new JLabel();
	private TextField secondF = new TextField();
	private JLabel label3 = new JLabel();
	private Vector listeners = new Vector();
	private PollingData currentData;
	Locale currentLocale = Locale.US;
	transient ResourceBundle formLabels;

	/**
	 * Consturctor
	 * @param PollingData data
	 */
	public PollingPropertyPanel(PollingData data) {
		currentLocale = Locale.US;
		if (WbemApplet.getLanguage().equals("ja")) {
			currentLocale = Locale.JAPAN;
		}
		formLabels =
			ResourceBundle.getBundle("compaq.clustermonitor.ui.properties.PropsText", currentLocale);
		try {
			jbInit(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * public void jbInit(PollingData data) throws Exception
	 * This method is where the panel is bulit.
	 */
	public void jbInit(PollingData data) throws Exception {
		// Keeps its own clone as the last accepted value. Invalid input reverts to this clone, and
		// later changes to the caller's object do not affect it.
		currentData = (PollingData) data.clone();
		minuteF.setText(data.getMinutes());
		secondF.setText(data.getSeconds());
		label1.setFont(plainControlFont);
		// label0 is a blank spacer that gets its width from the 20-pixel ipadx below.
		label0.setText("   ");
		label1.setFont(plainControlFont);
		label1.setForeground(Color.black);
		label1.setText(formLabels.getString("label1"));
		label2.setText(formLabels.getString("label2"));
		label2.setFont(plainControlFont);
		label2.setForeground(Color.black);
		label3.setText(formLabels.getString("label3"));
		label3.setFont(plainControlFont);
		label3.setForeground(Color.black);
		minuteF.addTextListener(this);
		secondF.addTextListener(this);
		setLayout(gridBagLayout1);
		// One row: spacer, minutes label, minutes field, label2, seconds field, label3. Only the
		// last column has weightx 1.0, so it takes all extra width and the rest stay packed to the
		// left.
		add(
			label0,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				20,
				0));
		add(
			label1,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				0.0,
				1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				5,
				0));
		add(
			minuteF,
			new GridBagConstraints(
				2,
				0,
				1,
				1,
				0.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				4,
				0));
		add(
			label2,
			new GridBagConstraints(
				3,
				0,
				1,
				1,
				0.0,
				1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				10,
				0));
		add(
			secondF,
			new GridBagConstraints(
				4,
				0,
				1,
				1,
				0.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				3,
				0));
		add(
			label3,
			new GridBagConstraints(
				5,
				0,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				0,
				0));
	}

	/**
	 * public void textValueChanged(TextEvent e)
	 * Listens for changes from textfields and responds apropriatly. 
	 */
	public void textValueChanged(TextEvent e) {
		// Invalid edits restore currentData. Valid edits replace currentData with the field texts
		// and notify the listeners. min and sec stay 0 for the field that was not edited, so only
		// the edited field is range-checked.
		int min = 0;
		int sec = 0;
		String text = null;
		TextField field = (TextField) e.getSource();
		text = field.getText();
		try {
			if (field == minuteF) {
				// Minutes allow at most 3 characters and no minus sign; anything else resets the
				// field to "0".
				if (text.length() > 3 || text.indexOf("-") != -1) {
					minuteF.setText("0");
					return;
				} else if (text.equals("")) {
					// An empty minutes field with 0 seconds would mean a zero interval, so the
					// last accepted value is restored. Empty or non-numeric seconds make pollSec
					// throw, which also ends in a restore.
					if (pollSec() == 0) {
						setPollingValues(currentData);
						return;
					} else {
						minuteF.setText("0");
						text = field.getText();
					}
				} else {
					// 0 minutes with 0 seconds is never accepted; the last accepted value is
					// restored.
					if (pollMin() == 0) {
						if (pollSec() == 0) {
							setPollingValues(currentData);
							return;
						} else {
							text = field.getText();
						}
					}
				}
				min = (Integer.valueOf(text)).intValue();

			} else if (field == secondF) {
				// Seconds allow at most 2 characters and no minus sign.
				if (text.length() > 2 || text.indexOf("-") != -1) {
					secondF.setText("0");
					return;
				} else if (text.equals("")) {
					if (pollMin() == 0) {
						setPollingValues(currentData);
						return;
					} else {
						secondF.setText("0");
						text = field.getText();
					}
				} else {
					if (pollSec() == 0) {
						if (pollMin() == 0) {
							setPollingValues(currentData);
							return;
						} else {
							text = field.getText();
						}
					}
				}
				sec = (Integer.valueOf(text)).intValue();
			}
		} catch (NumberFormatException nfe) {
			setPollingValues(currentData);
			return;
		}
		// Minutes must be 0 to 999 and seconds 0 to 59.
		if (min > 999 || sec > 59 || min < 0 || sec < 0) {
			setPollingValues(currentData);
		} else {
			// Stores the raw field text, so "05" is kept as "05".
			currentData = getPollingValues();
			pollingEventOccurred(e);
		}
	}
	/**
	 * public int pollMin()
	 * Returns the value of the minute field as a number.
	 */
	public int pollMin() {
		// Throws NumberFormatException on empty or non-numeric text. textValueChanged relies on
		// its catch to handle this.
		String minText = minuteF.getText();
		return (Integer.valueOf(minText)).intValue();
	}

	/**
	 * public int pollSec()
	 * Returns the value of the second field as a number.
	 */
	public int pollSec() {
		String secText = secondF.getText();
		return (Integer.valueOf(secText)).intValue();
	}
	/**
	 * public void setPollingValues(PollingData data)
	 * Sets the polling that is displayed to the user
	 * 
	 * @param PollingData data
	 */
	public void setPollingValues(PollingData data) {
		minuteF.setText(data.getMinutes());
		secondF.setText(data.getSeconds());
		// Keeps a clone, so later changes to data do not alter the value the panel reverts to.
		currentData = (PollingData) data.clone();
	}
	
	/**
	 * public PollingData getPollingValues()
	 * Gets the polling that was input by the user
	 * 
	 * @return PollingData
	 */
	public PollingData getPollingValues() {
		// Each call builds a new PollingData, which also resets PollingData's shared locale and
		// bundle.
		return new PollingData(minuteF.getText(), secondF.getText());
	}

	/**
	 * public void addPollingEventListener(PollingEventListener aListener) 
	 * 
	 * @param PollingEventListener aListener
	 */
	public void addPollingEventListener(PollingEventListener aListener) {
		listeners.addElement(aListener);
	}
	/**
	 * Removes a polling listener from the list of active listeners.
	 */
	public void removePollingEventListener(PollingEventListener aListener) {
		// Removes only the first occurrence; adding the same listener twice registers it twice.
		if (listeners.contains(aListener)) {
			listeners.removeElement(aListener);
		}
	}
	/**
	 * For all polling listener lets them know the polling has been edited.
	 */
	public synchronized void pollingEventOccurred(TextEvent e) {
		int size = listeners.size();
		if (size == 0)
			return;
		// The size is read once before the loop. Each listener gets its own fresh PollingData
		// built from the current field text.
		for (int count = 0; count <= size - 1; count++) {
			PollingEventListener aListener = (PollingEventListener) listeners.elementAt(count);
			aListener.pollingEventOccurred(e, getPollingValues());
		}
	}
	/**
	 * Enables or disables editing of the polling
	 */
	public void setEditEntry(boolean b) {
		minuteF.setEditable(b);
		secondF.setEditable(b);
	}
	/**
	 * When we switch between threshold and polling displays we need to correct the textFields.
	 */
	public void repairEditFields() {
		// Collapses any selection to the start of each field.
		secondF.select(0, 0);
		minuteF.select(0, 0);		
	}
}
