package compaq.ui.FilterDisplayer;

import compaq.ui.HotTextControl.HotLink;
import compaq.ui.HotTextControl.StringObj;

import java.io.Serializable;

/**
 * 
 * This class helps we rref to one whole line in the filter user interface. Each
 *  line is different and corresponds to a criteria that user can choose from.Each
 * sentence holds both a label and a hot link . when user changes the label, the
 *  hot link will change.
 * 
 */

public class Sentence implements Serializable {

	private StringObj stringObj;

	private HotLink hotLink;

	String title;

	CriteriaDataObject selectedDataObject;

	String dataObjectName;

	static final long serialVersionUID = -6171752214803260639L;

    /**
     * Constructor
     * 
     * @param str The string of the sentence.
     * @param hl The hot link the sentence.
     */
    public Sentence(StringObj str, HotLink hl) {
		stringObj = str;
		hotLink = hl;
		// title is the hot link's starting text and stays fixed; reset and changeHotLink both
		// build on it. Without a hot link it is "".
		if (hotLink != null)
			title = hotLink.getStr();
		else
			title = "";
	}

	//get the string object
    /**
     * Gets the string object.
     * 
     * @return The string object.
     */
    public StringObj getStringObj() {
		return stringObj;
	}

	//the string of the sentence
    /**
     * Returns a string representation of this <code>Sentence</code> object.
     * @return	The String of the sentence.
     */
    public String toString() {
		return title;
	}

	/**
     * Destroys the sentence.
     * 
     */
    public void destroy() {
		// With hotLink null, later reset and changeHotLink calls do nothing.
		selectedDataObject = null;
		hotLink = null;
	}

	// reset everything back to origin
	public void reset() {
		// With a hot link present, selectedDataObject must be non-null or this throws.
		if (hotLink != null) {
			hotLink.setStr(title);
			selectedDataObject.reset();
		}// if loop ends here
	}// reset ends here

	// call from popTopAdapter to change the hot link
	public void changeHotLink() {
		if (hotLink != null) {
			// Needs a non-null selectedDataObject. A title "T" with selection "IP, IPX" gives "T
			// IP, IPX", with two spaces.
			if (selectedDataObject.isEmpty()) {
				hotLink.setStr(title);
			}// if loop ends here
			else {
				// get the string
				String str = selectedDataObject.toString();
				hotLink.setStr(title + "  " + str);
			}// else loop ends here
		}// if loop ends here
	}// changeHotLink ends here
	
	//call from popTopAdapter to change the hot link
    /**
     * Changed the hot link.
     * 
     */
    public void changeHotLink(String language) {
		if (hotLink != null) {
			if (selectedDataObject.isEmpty()) {
				hotLink.setStr(title);
			}// if loop ends here
			else {
				// get the string
				String str = selectedDataObject.toString(language);
				hotLink.setStr(title + "  " + str);
			}// else loop ends here
		}// if loop ends here
	}// changeHotLink ends here

	//get the hot link
    /**
     * Gets the hot link.
     * 
     * @return The hot link.
     */
    public HotLink getHotLink() {
		return hotLink;
	}

	//by default, the title is used as the hotLinkStr. Call this method to
	// change this default
	private void setHotLinkString(String theString) {
		if (hotLink != null) {
			hotLink.setStr(theString);
		}// if loop ends here
	}// setHotLinkString ends here
	
	//get the selectedDataObject
    /**
     * Gets the selected data object.
     * 
     * @return The selected data object.
     */
    public CriteriaDataObject getSelectedDataObject() {
		return selectedDataObject;
	}

	//set the object.
    /**
     * Sets the selected data object.
     * 
     * @param sDO The selected data object.
     */
    public void setSelectedDataObject(CriteriaDataObject sDO) {
		selectedDataObject = sDO;
	}// setSelectedDataObject ends here
    
    /**
     * Gets the data object name.
     */
    public String getDataObjectName() {
    	return dataObjectName;
    }
	
    /**
     * Sets the data object name.
     */
    public void setDataObjectName(String name) {
    	dataObjectName = name;
    }
    
    /**
     * Create a selected data object.
     */
    public CriteriaDataObject createCriteriaDataObject() {
        // Created lazily once and then reused. The named class needs a public no-argument
        // constructor.
        if (selectedDataObject == null) {
            try {
                Class c = Class.forName(dataObjectName);
                // Any failure, including a null or unknown class name, is swallowed, and null is
                // returned.
                selectedDataObject = (CriteriaDataObject)c.newInstance();
            } catch(Exception e) {
            }
        }
        
        return selectedDataObject;
    }

	//return true if the criteria is selected
    /**
     * Returns true if the criteria is selected, otherwise, return false.
     * @return True if the criteria is selected, otherwise false.
     */
    public boolean isSelected() {
		// A sentence with no data object yet counts as not selected.
		if (selectedDataObject == null) {
			return false;
		} else {
			return !selectedDataObject.isEmpty();
		}
	}
}// CLASS ENDS HERE
