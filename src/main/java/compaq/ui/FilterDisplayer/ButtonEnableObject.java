package compaq.ui.FilterDisplayer;

import javax.swing.JButton;

/**
 * Enables a button only when all four flags are true: three input sources plus availability.
 */
public class ButtonEnableObject {

	JButton theButton;
	boolean fromCheckBox = false;
	boolean fromName = false;
	boolean fromBottom = false;
	boolean isAvailable = true;

	public ButtonEnableObject(JButton but) {
		theButton = but;
	}
	/**
	 * Sets the three source flags and enables the button directly; isAvailable is left unchanged
	 * and is consulted on the next setter call.
	 */
	public void enableButton() {
		fromCheckBox = true;
		fromName = true;
		fromBottom = true;
		theButton.setEnabled(true);
	}
	// If false, button cannot be enabled
	public void setIsAvailable(boolean yesNo) {
		isAvailable = yesNo;
		checkButton();
	}
	public void setFromCheckBox(boolean yesNo) {
		fromCheckBox = yesNo;
		checkButton();
	}
	public void setFromName(boolean yesNo) {
		fromName = yesNo;
		checkButton();
	}
	public void setFromBottom(boolean yesNo) {
		fromBottom = yesNo;
		checkButton();
	}
	/**
	 * setEnabled is called only when the state actually changes.
	 */
	public void checkButton() {
		theButton.isEnabled();
		if (fromCheckBox && fromName && fromBottom && isAvailable) {
			if (!theButton.isEnabled()) {
				theButton.setEnabled(true);
			}
		}
		else {
			if (theButton.isEnabled()) {
				theButton.setEnabled(false);
			}
		}
	}

}
