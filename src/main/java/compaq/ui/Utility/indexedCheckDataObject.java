/*
 * Pairs an integer index with a display string; toString returns the string, and equals compares
 * only the index, so two objects with different text but the same index count as equal.
 */
package compaq.ui.Utility;

import java.io.Serializable;

public class indexedCheckDataObject implements Serializable {
    
    int index;
    String str;
    final static long  serialVersionUID = -2793682141264977503L;
    
    public indexedCheckDataObject(int i, String s)
    {
        index=i;
        str=s;
    }
    
    public int getIndex() {
        return index;
    }
    
    public String toString() {
        return str;
    }
    
    public boolean equals(Object o)
    {
        indexedCheckDataObject io=(indexedCheckDataObject) o;
        if (getIndex() == io.getIndex())
            return true;
        else return false;
    }        
}
