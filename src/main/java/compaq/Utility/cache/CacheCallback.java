package compaq.Utility.cache;

/**
 * Define the methods of a call back object for ItemCache
 */
public interface CacheCallback
{
 /**
  * testCanUnload called by a CacheAlgorithm object
  * to test if an item can be unloaded from the cache
  * @param key key of the item in the cache
  * @param theItem object in the cache
  * @return true if ok to unload the item
  */
 public boolean testCanUnload(Object key, Object theItem);
 
 /**
  * unloading called by the ItemCache.unload()
  * method before unloaded an item from the cache
  * @param key key of the item in the cache
  * @param theItem object in the cache
  * @return true if ok to unload the item
  */
 public boolean unloading(Object key, Object theItem);
}
