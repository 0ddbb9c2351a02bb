package compaq.Utility.cache;

/**
 * Used by ItemCache to load items to the cache.
 */
public interface CachedItemLoader
{
 /**
  * Returns the item associated with the key
  * @param key Key to the cached item stored
  * in the ItemCache
  */
 public Object get(Object key);
}
