/*
 * Minimal criteria base for event queries. Its constructor adds a single LEFT OUTER JOIN from
 * devices to notices. The remaining overrides do nothing or return null, and isEmpty always
 * returns true.
 */
package compaq.OperationalGroup.view;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;

import java.util.Vector;

public class BaseEventCriteriaDataObject extends CriteriaDataObject {
    public BaseEventCriteriaDataObject () {
	// LEFT OUTER JOIN keeps devices that have no notices. Unlike the device variant, this join
	// applies no NoticeType filter.
	addJoinDataObject( new JoinDataObject ("LEFT OUTER JOIN", "notices", 
				"devices" + ".deviceKey = notices.deviceKey "));
    }

    public void setServerSideQueryData () {
    }
    
    public String getIncludeWhereString () {
	return null;
    }

    public String getExcludeWhereString () {
	return null;
    }

    public void setCriteriaDataValues (CriteriaDataObject criteriaData) {
    }

    public void setCriteriaDataValues (Object criteriaData) {
    }
    
    public Object getCriteriaDataValues () {
	return null;
    }

    public String toString () {
	return "basecdo";
    }

    public boolean isEmpty () {
	return true;
    }

    public void setSavedObjects (Vector savedObjs) {
    }

    public Vector getSavedObjects () {
	return null;
    }

    private void checkSavedObjects (Vector savedObjs) {
    }

    public void getData () {
    }

    public void reset () {
    }
}
