package compaq.Devices;

import com.objectspace.jgl.BinaryPredicate;

public class DeviceUrlSorter implements BinaryPredicate {
    String lang;

    public DeviceUrlSorter(String language) {
        lang = language;
    }

    /**
     * Returns true only when first sorts strictly before second. A null first description always
     * counts as less than a non-null one; two null descriptions are equal.
     */
    public boolean execute(Object first, Object second) {
        DeviceUrl d1 = (DeviceUrl) first;
        DeviceUrl d2 = (DeviceUrl) second;
        String u1;
        String u2;
        int comp = 0;

        u1 = d1.getUrlDescription();
        u2 = d2.getUrlDescription();

        if (u1 == null) {
        	comp = (u2 == null) ? 0 : -1;
        } else if (u2 == null) {
     	   comp = 1;
     	} else {
     	    comp = u1.compareTo(u2);
     	}

        if (comp < 0) return true;
        else return false;
   }
}
