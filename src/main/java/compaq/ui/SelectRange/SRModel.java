/*
 * Serializable holder that pairs one default-fields object with a Vector of entries, which IPRange
 * fills and reads.
 */
package compaq.ui.SelectRange;

import java.io.Serializable;
import java.util.Vector;

/** Class to hold an IPRange filter and  a vector of other filter.
 */
public class SRModel implements Serializable{
    private Vector svl;
    private Object defaultSR;
    static final long serialVersionUID = -8420904656617006380L;
    
    public SRModel(){
	    svl = new Vector(1);
    }
    public void addElement(Object o){
	    svl.addElement(o);
    }
    public void setDefaultFields(Object o){
	    defaultSR = o;
    }
    public Object getDefaultFields(){
	    return defaultSR;
    }
    public void setSRList(Vector vl){
	    // Stores the caller's Vector itself, so later changes to it show in this model.
	    svl = vl;
    }
    public Vector getSRList(){
	    return svl;
    }
}
