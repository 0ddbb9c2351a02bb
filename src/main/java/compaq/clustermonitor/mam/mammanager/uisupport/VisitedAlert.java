/*
 * Identifies an alert by its cluster, node and cmx names, and also carries a status and an
 * optional last-changed date. Equality and hashing use only the three names, trimmed and compared
 * without regard to case, so list lookups such as Vector.indexOf match an alert whatever its
 * status, date, spacing or case. hashCode folds characters the same way equalsIgnoreCase does, so
 * equal alerts always hash equally.
 */
package compaq.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Class to uniquely identify an alert.
 *
 */
public class VisitedAlert implements Cloneable, Serializable {
    
    /** kept fixed, so the applets' serialized alerts still match */
    static final long serialVersionUID = 7700580524464149419L;
    
    private int status;
    private String clusterName;
    private String nodeName;
    private String cmxName;
    
    /**
     * Stays null when the four-argument constructor is used.
     */
    private Date dateLastChanged;
    
    public VisitedAlert(String cName, String nName, String cmName, int stat) {
        clusterName = cName;
        nodeName = nName;
        cmxName = cmName;
        status = stat;
    }
    
    public VisitedAlert(String cName, String nName, String cmName, int stat, GregorianCalendar date) {
        clusterName = cName;
        nodeName = nName;
        cmxName = cmName;
        status = stat;
        // date must be non-null; only its instant is kept, not its time zone or other calendar
        // settings.
        dateLastChanged = date.getTime();
    }
    
    /**
     * Shallow copy: the clone shares the same Date and String objects.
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
    
    /**
     * Used to check if this visited alert is equivalent
     * to the one passed in as parameters.  Cluster, node and
     * cmx names are compared ignoring case.
     */
    public boolean equals(Object elt) {
        
        if(elt == null) return false;
        if(!(elt instanceof VisitedAlert)) return false;
        
        VisitedAlert temp  = (VisitedAlert) elt;
        
        // Status and date are not compared, so an alert whose status has changed still equals the
        // entry stored for it earlier.
        if((areStringsEqual(clusterName, temp.getClusterName())) &&
        (areStringsEqual(nodeName, temp.getNodeName())) &&
        (areStringsEqual(cmxName, temp.getCmxName()))) {
            return true;
        }
        
        return false;

    }
    
    public int hashCode() {
        // Combines the three name hashes with the usual multiply-by-31 scheme; a null name
        // contributes 0.
        int h = hashOf(clusterName);
        h = 31 * h + hashOf(nodeName);
        h = 31 * h + hashOf(cmxName);
        return h;
    }
    
    private static int hashOf(String str) {
        if(str == null) return 0;
        str = str.trim();
        int h = 0;
        for(int i = 0; i < str.length(); i++) {
            // Folding upper then lower case matches equalsIgnoreCase, so " Node1" and "NODE1 "
            // both trim and fold to "node1" and give the same hash.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(str.charAt(i)));
        }
        return h;
    }
    
    private static boolean areStringsEqual(String str1, String str2) {
        
        if(str1 == null)  {
            // Two null names count as equal, but a null never equals a non-null name.
            if(str2 == null) return true;
            else return false;
        }
        if(str2 == null) return false;
        
        // strip off leading and trailing whitespace
        str1 = str1.trim();
        str2 = str2.trim();
        
        return str1.equalsIgnoreCase(str2);
    }
    
     public String toString() {
         String str =
         " clusterName = " + clusterName +
         " nodeName = " +nodeName +
         "cmxName = " + cmxName +
         " status = " + status;

         return str;
     } 
    
    public String getClusterName() {
        return clusterName;
    }
    
    public String getNodeName() {
        return nodeName;
    }
    
    public String getCmxName() {
        return cmxName;
    }
    
    public int getStatus() {
        return status;
    }
    
    /**
     * Returns the date last changed as a GregorianCalendar.
     */
    public GregorianCalendar getDate() {
        
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(dateLastChanged);
        return gc;
    }
    
    public Date getRawDate() {
        return dateLastChanged;
    }
}
