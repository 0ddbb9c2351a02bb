/*
 * Loader that finds nothing, so every miss returns null and stores nothing.
 */
package compaq.Utility.cache;

public class NullCachedItemLoader implements CachedItemLoader {

    public Object get(Object key)  {
        return null;
    }
}
