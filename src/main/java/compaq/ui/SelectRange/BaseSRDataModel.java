package compaq.ui.SelectRange;

import java.io.Serializable;

/** Class to hold data from a range field.
 */
public abstract class BaseSRDataModel implements Serializable {
    /**
     *  Constant used to set the data mode to greater than based on input data.
     **/
    public static final int GREATER_THAN_OPTION = 0;

    /**
	 *  Constant used to set the data mode to between range based on input data.
     */
    public static final int BETWEEN_RANGE_OPTION = 1;

    /**
     *  Constant used to set the data mode to less than based on input data.
     * */
    public static final int LESS_THAN_OPTION = 2;

    /**
     * Constant used to set the data mode to greater than based on input data.
     * */
    public static final int GREATER_THAN_OPTION2 = 3;

    /**
     * Constant used to set the data mode to less than based on input data.
     * */
    public static final int LESS_THAN_OPTION2 = 4;

    /**
 	 * Constant used to tell the program that the input was all right.
	 */
    public static final int INPUT_OK = 0;

    /**
     *  Constant used to tell the program that the input was invalid.
     **/
    public static final int INPUT_INVALID = -1;

    /**
	 * Constant used to tell the program that the range was invalid.
     */
    public static final int RANGE_INVALID = -2;

    /**
	 * Constant used to tell the program that the first field in the range was invalid.
     */
    public static final int FROM_FIELD_INVALID = -3;

    /**
	 * Constant used to tell the program that the second field in the range was invalid.
     */
    public static final int TO_FIELD_INVALID = -4;

    /**
     * Keep this value fixed so serialized instances stay readable.
     */
    static final long serialVersionUID = -6343719539287992284L;
	
    /**
     * Default Constructor.
     */
	public BaseSRDataModel () {
		// New instances start in between-range mode.
		selectedDataMode = BETWEEN_RANGE_OPTION;
	}
	private int selectedDataMode;

	/**
	 * Provides a way to adjust the data mode for the data.
     * @param dataMode BaseSRDataModel.GREATER_THAN_OPTION,LESS_THAN_OPTION, or BETWEEN_RANGE_OPTION
     */
    public void setSelectedDataMode (int dataMode) {
            // Any int is stored as given, with no check against the option constants.
            selectedDataMode = dataMode;
    }

	/**
	 * Provides a way to reveal the data mode for the data.
     * @return int for the data mode for the data
     */
    public int getSelectedDataMode () {
        return selectedDataMode;
    }

    /**
     * Method: isInputValid
     * @return The return value determines whether or not the data is valid.
     */
    public int isInputValid() {
        int retValue;

        // Input is checked before the range so isRangeValid only runs on fields that passed
        // isInputOK; the first nonzero code found is returned.
        if ((retValue = isInputOK()) != INPUT_OK)
            return retValue;

        // Only the between mode has a range to check; every other mode passes once its input is
        // OK.
        if (getSelectedDataMode() == BETWEEN_RANGE_OPTION) {
            if (!isRangeValid())
                return RANGE_INVALID;
        }

        return INPUT_OK;
    }
    public abstract boolean isRangeValid();
    public abstract int isInputOK();
}
