package compaq.Utility.cache;

/**
 * Defines handler to perform additional actions on
 * adding and getting items into and out of ItemCache
 */
public interface ItemCacheHandler
{
 /**
  * transform an object before it is stored on the
  * cache or returned from one.
  * @param theItem item to be transformed
  * @param key key of the cached item in ItemCache
  * @return the transformed object
  */
 public Object transformObject(Object theItem, Object key);
}
