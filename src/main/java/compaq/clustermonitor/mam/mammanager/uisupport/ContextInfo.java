package compaq.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is a collection of the Alerts the user has seen.  Each alert
 * is identified by a VisitedAlert.  Once the alert has changed, it will
 * need to be removed from the tracked list.
 */

public class ContextInfo implements Cloneable, Serializable {
    
    private Vector visitedAlertsVector;
    
    public ContextInfo() {
        visitedAlertsVector = new Vector();
    }
    
    /**
     * Shallow copy: the clone shares this instance's Vector, so adding or removing alerts through
     * either affects both. Null is returned only if cloning fails, and implementing Cloneable
     * rules that out.
     */
    public Object clone() {
        Object o = null;
        
        try {
            o = super.clone();
        }
        catch(CloneNotSupportedException e ) {
            e.printStackTrace();
        }
        
        return o;
    }
    
    public boolean contains(VisitedAlert alert) {
        // Matching uses VisitedAlert.equals. Names are compared trimmed and ignoring case; status
        // and date are ignored.
        return visitedAlertsVector.contains(alert);
    }
    
    public int getIndexOf(VisitedAlert alert) {
        return visitedAlertsVector.indexOf(alert);
    }
    
    /**
     * Returns the alert at the given index, or null if the index
     * is out of range.
     */
    public VisitedAlert getElementAt(int index) {
        int size = 0;
        
        if((index < 0) || (visitedAlertsVector.isEmpty())) return null;
        
        size = visitedAlertsVector.size();
        if(index >= size) return null;
        
        return (VisitedAlert) visitedAlertsVector.elementAt(index);
    }
    
    public void addVisitedAlert(VisitedAlert alert) {
        // There is no duplicate check. The same alert can be added twice, and removeVisitedAlert
        // removes only the first match.
        visitedAlertsVector.addElement(alert);
    }
    
    public void removeVisitedAlert(VisitedAlert alert) {
        int index = visitedAlertsVector.indexOf(alert);
        if(index >= 0)
            visitedAlertsVector.removeElementAt(index);
    }
    
    public Enumeration getVisitedAlerts() {
        return visitedAlertsVector.elements();
    }    
    
}
