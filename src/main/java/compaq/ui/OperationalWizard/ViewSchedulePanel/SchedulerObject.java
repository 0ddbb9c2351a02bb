package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.OperationalGroup.view.ViewObjectNode;
import compaq.datamodel.ScheduleModel;
import compaq.ui.HotTextControl.HotLink;
import compaq.ui.HotTextControl.StringObj;
import compaq.ui.baseapplet.WbemApplet;

import java.io.Serializable;

/**
  * Instances of this class are the objects 
  * which represent the scheduler and its data:
  *     SchedulerObject
  *         ScheduleDataObject
  *         Sentence
  *             StringObj
  *         ViewObjectNode
  */

public class SchedulerObject implements Serializable{
    
	ScheduleDataObject dataObject;
	ViewObjectNode viewObject = null;
	/**
	 * Transient fields are null after deserialization until initializeSentence or setSentence runs
	 * again.
	 */
	transient HotLink hotLink;
	transient Sentence sentence;
	static final long serialVersionUID = 4950012897769577049L;
    String language = "en";

	/**
	 * The language passed in is overwritten by initializeSentence, which reads it from WbemApplet.
	 */
	public SchedulerObject (String language) {
	    this.language = language;
		dataObject = new ScheduleDataObject ();
		initializeSentence ();
	}
    
    public SchedulerObject(){
        dataObject = new ScheduleDataObject();
        initializeSentence();
    }

	public SchedulerObject (ViewObjectNode tVO) {
		viewObject = tVO;
		dataObject = new ScheduleDataObject ();
		initializeSentence ();
	}//ends constructor

	public SchedulerObject (ViewObjectNode tVO, ScheduleModel sMod) {
		viewObject = tVO;
		dataObject = new ScheduleDataObject ();
		dataObject.setScheduleModel (sMod);
		initializeSentence ();
	}//ends constructor

    //initializes the strings for this schedule object for display
	public void initializeSentence (){
		// Builds the prefix from the view name, e.g. "view 1" gives "view 1: ". With no view
		// object the prefix is just ": ".
		String tempString = "";
		if (viewObject != null) tempString = viewObject.toString ();
        language = WbemApplet.getLanguage();
		tempString += ": ";
		StringObj strobj = new StringObj (tempString);
		hotLink = new HotLink (msgViewSchedulePanel.getString(msgViewSchedulePanel.SCHEDULER_OBJECT, language));
		sentence = new Sentence (strobj, hotLink);
	}//ends initializeSentence

    //sets Sentence of this object
	public void setSentence (Sentence s){
		sentence = s;
	}//ends setSentence

    /**
     * Requires a sentence (null after deserialization) and keeps its selected data object in step
     * with this one.
     */
    public void setScheduleDataObject (ScheduleDataObject sDO){
        dataObject = sDO;
        sentence.setScheduleDataObject (sDO);
    }//ends setScheduleDataObject

    public void setScheduleModel (ScheduleModel sMod){
        dataObject.setScheduleModel (sMod);
    }

    //returns the sentence of this object
	public Sentence getSentence (){
		return sentence;
	}//ends getSentence


	//returns the view id of the view object
	public String getViewId (){
		// Throws NullPointerException when the object was built without a view object.
		return viewObject.getViewId ();
	}//ends getViewId


	public int getIntViewId(){
	    // The view id must be a decimal integer string, e.g. "4" gives 4; anything else throws
	    // NumberFormatException.
	    return new Integer(getViewId()).intValue();
	}//ends getIntViewId

	public ScheduleDataObject getScheduleDataObject (){
		return dataObject;
	}//ends getScheduleDataObject


	//sets the viewObject of this Object
	public void setViewObject (ViewObjectNode tVO){
		viewObject = tVO;
		initializeSentence ();
	}//ends setViewObject


	//returns the view object of this object
	public ViewObjectNode getViewObject (){
		return viewObject;
	}//ends getViewObject

    public int getGroupList (){
        return dataObject.getGroupList ();
    }//gets the group list assuming one is in the scheduleDataObject

    //returns current operationType
    public int getOperationType (){
        return dataObject.getOperationType ();
    }//ends getOperationType


    /**
    * returns the current ScheduleModel found in the schedule data object
    */
    public ScheduleModel getScheduleModel (){
        return dataObject.getScheduleModel ();
    }//ends getScheduleModel

    /**
     * After this, most getters throw NullPointerException. A second call does nothing more.
     */
    public void destroy () {
    	if (dataObject != null) dataObject.destroy ();
   		dataObject = null;
   		viewObject = null;
   		if (hotLink != null) {
   			hotLink.destroy ();
   			hotLink = null;
   		}
   		sentence = null;
    }
}//ends class SchedulerObject
