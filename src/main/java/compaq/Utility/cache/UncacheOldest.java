/*
 * Removes cache items from the table that ItemCacher passes in while holding its lock. Items that
 * every callback lets go are split by last access: all those older than max-age minutes are
 * removed, and the rest become candidates. If a size limit is set and still reached, the
 * candidates are sorted by getComparator and removed from the front until the table is down to
 * size. Subclasses change only that order.
 */
package compaq.Utility.cache;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.algorithms.Sorting;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class UncacheOldest implements CacheAlgorithm {

    public String toString() {
        return new String("UncacheOldest");
    }

    /**
     * Adds size 0, meaning no count limit, to the cacher's own settings if it is missing, so it is
     * saved along with them.
     */
    public void initialize(Properties props) {
        if (props.getProperty("size") ==null) {
            props.put("size","0");
        }
    }

    public int runAlgorithm(Properties props, Hashtable items, Vector callbackList) {
        Integer sizeI= new Integer(props.getProperty("size"));
        int size=sizeI.intValue();
        long currentTime=System.currentTimeMillis();
        
        Integer maxage= new Integer(props.getProperty("max-age"));
        
        // Example: max-age 120 gives 7,200,000 ms; the product is an int, so values above 35791
        // minutes overflow.
        int diff=maxage.intValue()*1000*60;
        long checkTime= currentTime - diff;
        int numberRemoved=0;
       
        int callBackCount= callbackList.size();
        CacheCallback[] list= new CacheCallback[callBackCount + 1];

        for (int i=0;i < callBackCount; i++) {
            list[i]= (CacheCallback) callbackList.elementAt(i);
        }         
  
        Array candidates= new Array();
        Array tooOld= new Array();
        Enumeration all=items.elements();
        while (all.hasMoreElements()) {

            Object o=all.nextElement();
            ItemCacher.cachedItem item= (ItemCacher.cachedItem) o;
            Object key=item.getKey();
            Object value=item.getData();
            boolean shouldUncache=true;
            for (int i=0; i < callBackCount;i++) {
                 if (!list[i].testCanUnload(key,value)) {
                     shouldUncache=false;
                     break;
                 }
            }
            if (shouldUncache) {
                // An item accessed exactly at checkTime is a candidate, not too old.
                if (item.getLastAccessed() < checkTime) {
                    tooOld.add(o);
                } else {
                    candidates.add(o);
                }       
            } 
        }

        Enumeration e=tooOld.elements();
        while (e.hasMoreElements()) {
            ItemCacher.cachedItem item= (ItemCacher.cachedItem) e.nextElement();
            Object key=item.getKey();
            Object value=item.getData();
            for (int i=0; i <callBackCount;i++) {
                // Return values are ignored here, so a too-old item is removed whatever the
                // callback answers.
                list[i].unloading(key,value);
            }
            items.remove(key);
            numberRemoved++;
        }
        // Example: size 40 and 50 items, with 3 too old removed, leaves 47, so 7 candidates must
        // go; at exactly 40, none are removed but every candidate has its touches cleared.
        if (size !=0 && items.size() >= size) {
            Sorting.sort(candidates,getComparator());
            // how many uncaches are needed is taken after the removals above
            int numberToRemove = items.size() - size;
            Enumeration removeList=candidates.elements();
             // So, now we go through this collection, which is suspposed to 
             // be in order and just uncache enough to get the size down to what
             // we need.
             while (removeList.hasMoreElements()) {

                 ItemCacher.cachedItem item=(ItemCacher.cachedItem) removeList.nextElement();
                 if (numberToRemove > 0) {
                     Object key=item.getKey();
                     Object value=item.getData();
                     boolean uncache=true;
                     for (int i=0; i <callBackCount;i++) {
                          // Every callback is called even after one refuses, and the item stays if
                          // any of them returned false.
                          if (!list[i].unloading(key,value)) {
                              uncache=false;
                          }
                     }
                     if (uncache) {
                          numberToRemove--;
                          numberRemoved++;
                          items.remove(key);
                     }
                } else {
                      // Kept candidates start the next run with zero touches, which resets the
                      // order that UncacheLeastUsed sorts by.
                      item.clearTouches();
                }
            }
            return numberRemoved;
        } 
        return numberRemoved;
    }

    public BinaryPredicate getComparator() { 
        return new DateComparator();
    }
 
    final class DateComparator implements BinaryPredicate { 
 
        public boolean execute(Object first, Object second) { 
              ItemCacher.cachedItem item1= (ItemCacher.cachedItem) first;
              ItemCacher.cachedItem item2= (ItemCacher.cachedItem) second;
              // True when first was accessed earlier, so the least recently used items sort to the
              // front.
              return (item1.getLastAccessed() < item2.getLastAccessed()); 
        } 
    }
}
