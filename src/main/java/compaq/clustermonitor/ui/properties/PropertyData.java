package compaq.clustermonitor.ui.properties;

import java.io.Serializable;
import java.util.Vector;

/** 
 * Class that contains all the data relevant to the components edited by the user.
 */
public class PropertyData implements Cloneable, Serializable {
	private PollingData pollData;
	private Vector thresholds;
	static final long serialVersionUID =-7543413342012299920L;
	/**
	 * Constructor
	 */
	public PropertyData(PollingData pollData, Vector thresholds) {
		// Both arguments are stored as given, without copying, and the getters return these same
		// objects.
		this.pollData = pollData;
		this.thresholds = thresholds;
	}

	/**
	 * getPollingData
	 * Returns pollData to user.
	 * 
	 * @return PollingData
	 */
	public PollingData getPollingData() {
		return pollData;
	}

	/**
	 * getThresholds
	 * Returns threshold settings to the user.
	 * 
	 * @return Vector
	 */
	public Vector getThresholds() {
		return thresholds;
	}
	/**
	 * toString
	 * Returns property data interms of a string.
	 * 
	 * @return String
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(pollData);
		// A null thresholds vector is tolerated here, but clone and isDataValid need it, and clone
		// also needs pollData, to be non-null.
		if (thresholds != null) {
			for (int count = 0; count <= thresholds.size() - 1; count++) {
				sb.append((ThresholdData) thresholds.elementAt(count));
			}
		}
		return new String(sb);
	}
	/**
	 * clone
	 * Returns a copy of this object.
	 * 
	 * @return Object
	 */
	public Object clone() {
		// Deep copy: each ThresholdData and the polling data are cloned, so editing the copy
		// leaves this object unchanged.
		Vector thresholdsCopy = new Vector();
		for (int count = 0; count <= thresholds.size() - 1; count++) {
			ThresholdData thData = (ThresholdData) thresholds.elementAt(count);
			thresholdsCopy.addElement(thData.clone());
		}
		return new PropertyData((PollingData) pollData.clone(), thresholdsCopy);

	}
	/**
	 * isDataValid
	 * Checks for validity in the data comprising the property
	 * 
	 * @return ErrorRowCol the row and error of the first invalid threshold, or (0, 0)
	 */
	public ErrorRowCol isDataValid() {
		// Returns the first row whose ThresholdData.isDataValid is non-zero, paired with that
		// code. If no row fails the result is (0, 0), so a second value of 0 means no error was
		// found.
		for (int count = 0; count <= thresholds.size() - 1; count++) {
			ThresholdData data = (ThresholdData) thresholds.elementAt(count);
			if (data.isDataValid() != 0) {
				return new ErrorRowCol(count, data.isDataValid());
			}
		}
		return new ErrorRowCol(0,0);
	}
}
