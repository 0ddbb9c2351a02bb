/*
 * Uses the removal steps of UncacheOldest but sorts the candidates by touch count, so the items
 * touched least go first once the size limit applies.
 */
package compaq.Utility.cache;

import com.objectspace.jgl.BinaryPredicate;

public class UncacheLeastUsed extends UncacheOldest {

    public String toString() { 
        return new String("UncacheLeastUsed");
    }

    public BinaryPredicate getComparator() {
        return new TouchedComparator();
    }

    final class TouchedComparator implements BinaryPredicate {
        public boolean execute(Object first, Object second) {
            ItemCacher.cachedItem item1= (ItemCacher.cachedItem) first;
            ItemCacher.cachedItem item2= (ItemCacher.cachedItem) second;
            // True when first has fewer touches, which puts it earlier.
            return (item2.getTouchedCount() > item1.getTouchedCount());
        }
    }
}
