/*
 * JGL predicate that orders DiskElem objects by their drive-letter strings. It returns true only
 * when the first string sorts strictly before the second.
 */
package compaq.clustermonitor.ui.cmx.disk;

import com.objectspace.jgl.BinaryPredicate;

import compaq.clustermonitor.cmx.diskcmx.DiskElem;

//***********************************************************************************************
//
// Predicate used to do an alphabetical sort based on drive letter.
//
//***********************************************************************************************

public class DiskSortPredicate implements BinaryPredicate{

    /**
     * String.compareTo compares character codes and is case-sensitive, so "c:" sorts after "D:".
     * Equal letters return false, which keeps the ordering strict.
     */
    public boolean execute(Object first, Object second){

        DiskElem firstData = (DiskElem)first;
        DiskElem secondData = (DiskElem)second;

        if(firstData.getDriveLetter().compareTo(secondData.getDriveLetter()) < 0){ return true; }
        return false;
    }

}
