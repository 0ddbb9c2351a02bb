package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.ui.HotTextControl.HotLink;
import compaq.ui.HotTextControl.StringObj;

import java.io.Serializable;

/**
* a utility class for any WizardFrame Panel
* handles the syntax for whatever it is displaying
*/

public class Sentence implements Serializable{
	private StringObj stringObj;
	private HotLink hotLink;
	String title;
	ScheduleDataObject selectedScheduleDataObject;
	static final long serialVersionUID = 8932540227699862698L;

    /**
     * The title is captured once from the hotlink's initial text; a null hotlink gives an empty
     * title.
     */
    public Sentence (StringObj str, HotLink hl){
        stringObj = str;
        hotLink = hl;
        if(hl != null){
            title = hotLink.getStr();
        }else{
            title = "";//initiliaze to nothing (at least we don't get exceptions)
        }
    }
    
    public StringObj getStringObj (){
        return stringObj;
    }

 	/**
 	* sets the hotlink's display
 	*/
 	public void changeHotLink (){
 	    // Requires setScheduleDataObject first. An empty data object restores the original title;
 	    // otherwise the link shows the data object's text.
 	    if (selectedScheduleDataObject.isEmpty ()){
 	    	hotLink.setStr (title);
 	    }else{
 	   		hotLink.setStr (selectedScheduleDataObject.toString ());
 		}
 	}//ends changeHotLink
 	
 	/**
 	 * returns the Hotlink of this sentence
 	 */
 	public HotLink getHotLink (){
 	    return hotLink;
 	}

 	/**
 	 * sets the hotlink to whatever string is passed to this func
 	 */
	private void setHotLinkString (String theString){
 	    hotLink.setStr (theString);
 	}//ends setHotlinkString

	//returns selected dataObject from interface
	public ScheduleDataObject getScheduleDataObject (){
	    return selectedScheduleDataObject;
	}

 	public void setScheduleDataObject (ScheduleDataObject sDO){
 		selectedScheduleDataObject = sDO;
 	}//ends setScheduleDataObject

    /**
     * returns true if a selected scheduleDataObject has been selected
     */
    public boolean isSelected (){
        // Both no data object and an empty one count as not selected.
        if (selectedScheduleDataObject == null){
            return false;
        }
        return !selectedScheduleDataObject.isEmpty ();
    }//ends isSelected
    
    /**
     * returns true if the current instance has the same string as s
     */
    public boolean equals (Sentence s){
        // This overloads rather than overrides Object.equals, so Vector.contains and similar calls
        // do not use it. Only the StringObj text is compared; the hotlink is ignored.
        return getStringObj ().getString ().equals (s.getStringObj ().getString ());
    }//ends equals
}//end class Sentence
