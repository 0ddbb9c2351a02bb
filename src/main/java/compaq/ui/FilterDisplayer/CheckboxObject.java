/*
 * A serializable data holder for one criteria checkbox: its label, checked state, criteria id and
 * name, and the view type it belongs to. getVisualComponent builds a fresh Swing checkbox from the
 * current label and state. That checkbox does not write back to this object, so a listener must
 * call setCheckState to record a user's change.
 */
package compaq.ui.FilterDisplayer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.EventListener;

import javax.swing.JCheckBox;

public class CheckboxObject implements Serializable, ListObject  {

    private String checkboxString;
    private boolean checkState = false;
    private String criteriaName;
    private String criteria_id;
    private Integer viewType;
	/**
	 * Pinned so serialized instances do not depend on the default computed UID.
	 */
	static final long serialVersionUID = 2289527875192747735L;
    
    public CheckboxObject(String str, boolean state,String cid,String cName) {
        checkboxString=str;
        criteria_id = cid;
        checkState = state;
        criteriaName=cName;
    }
    
    /**
     * Stays null unless setViewType is called; the constructor does not set it.
     */
    public Integer getViewType() {
        return viewType;
    }
    
    public void setViewType(Integer i) {
        viewType = i;
    }
    
    public void setCriteriaName(String cName) {
        criteriaName = cName;
    }
    
    public String getCriteriaName() {
        return criteriaName;
    }

    public void setCheckboxString(String s) {
        checkboxString=s;
    }
    
    public void setCheckState(boolean state) {
        checkState = state;
    }
    
    public void setCriteria_id(String cid) {
        criteria_id = cid;
    }
    
    public String getCheckboxString() {
        return checkboxString;
    }
    
    public String getCriteria_id() {
            return criteria_id;
    }
    
    public boolean getCheckState() {
        return checkState;
    }
    
	public String toString() {
		return "CheckboxObject: " + checkboxString;
	}
    
  /**
   * Gets a component that is to be visually displayed to a user on
   * a list
   * 
   */
   public Component getVisualComponent(EventListener evListener) {
 
 	// A new checkbox is created on each call, so several may exist for the same object.
 	JCheckBox cb = new JCheckBox(checkboxString, getCheckState());
	cb.setBackground(Color.white);
	Dimension pSize = cb.getPreferredSize();
	// Keeps the natural width but forces the height to 15 pixels.
	cb.setPreferredSize(new Dimension(pSize.width, 15));

	// Listeners of any other type are ignored, and the checkbox is returned with no listener.
	if (evListener instanceof ItemListener)
	    cb.addItemListener((ItemListener)evListener);
	
	return cb;    
  }
}
