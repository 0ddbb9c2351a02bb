/*
 * Minimal criteria base for device queries. Its constructor adds a single inner join from devices
 * to notices, restricted to NoticeType 1. Every other override does nothing or returns null, and
 * isEmpty always returns true. toString gives "basecdo", the same text BaseEventCriteriaDataObject
 * returns.
 */
package compaq.OperationalGroup.view;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;

import java.util.Vector;

public class BaseDeviceCriteriaDataObject extends CriteriaDataObject {
    public BaseDeviceCriteriaDataObject () {
	// Inner JOIN drops any device with no NoticeType 1 notice.
	addJoinDataObject( new JoinDataObject ("JOIN", "notices",
				"devices" + ".deviceKey = notices.deviceKey and " +
					"notices.NoticeType = 1"));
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
