package compaq.ui.FilterDisplayer;

import java.io.Serializable;

/**
 * Holds the chosen comparison mode and leaves input checking to subclasses through isInputOK.
 */
public abstract class BaseComparisonDataModel implements Serializable {

    /**
     * Constants used to identify the type of comparison to use.
     */
    public final static int CONTAINS_OPTION = 0;
    public final static int STARTS_WITH_OPTION = 1;
    public final static int ENDS_WITH_OPTION = 2;
    public final static int EQUAL_TO_OPTION = 3;

    /**
     * Return values for the isInputOK() utility method.
     */
    public final static int INPUT_OK = 0;
    public final static int INPUT_INVALID = -1;
    public final static int INPUT_LENGTH_INVALID = -2;
    
    /**
     * The type of comparison to use to evaluate the value.
     */
    private int selectedDataMode = CONTAINS_OPTION;  

    /** 
     * Set the type of comparison to use to evaluate the value.
     *
     * @param  dataMode   the selected data mode
     */
    public void setSelectedDataMode(int dataMode) {
	// The value is not checked against the option constants. The default 0 is CONTAINS_OPTION.
	selectedDataMode = dataMode;
    }

    /** 
     * Get the type of comparison to use to evaluate the value.
     *
     * @return The selected data mode.
     */
    public int getSelectedDataMode() {
	return selectedDataMode;
    }

    /**
	 * isInputValid() invokes isInputOK() for the specific validation of an
	 * individual subclass.
	 * 
	 * @return int
	 */
	public int isInputValid() {
	
		int retValue;	
		// Any non-OK code from isInputOK is returned unchanged, so the result always equals
		// isInputOK's.
		if ((retValue = isInputOK()) != INPUT_OK)
			return retValue;
	
		return INPUT_OK;
	}

	/**
     * isInputOk() is a utility method called from 'isInputValid()', which allows for
     * checking if the value ot be entered is OK (i.e. valid)
     *
     * @return int   - INPUT_OK, if OK
     *               - otherwise an error code such as INPUT_INVALID
     */
    public abstract int isInputOK();
}
