package compaq.Utility.cache;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Defines the interface to a cache algorithm when using
 * ItemCache.
 */
public interface CacheAlgorithm
{
 /**
  * called when the algorithm is being created
  * @param props properties of the cache, look at
  * ItemCache for common ones to use
  */
 public void initialize(Properties props);
 
 /**
  * returns the number of items in the cache that need to
  * be removed
  * @param props properties of the cache
  * @param items items in the cache
  * @param callbackList list of callbacks registered
  * with the cache.
  * @return the number of items to remove based on
  * cache props, items, and state.
  */
 public int runAlgorithm(Properties props, Hashtable items, Vector callbackList);
}
