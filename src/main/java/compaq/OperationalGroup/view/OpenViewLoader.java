package compaq.OperationalGroup.view;

import compaq.Utility.cache.CachedItemLoader;

/**
 * This class opens a view by its id for the cache
 *
 */
 class OpenViewLoader implements CachedItemLoader
 {
    public Object get(Object key)
    {
        // The key must be an Integer view id or the cast throws. The cache holds the opened
        // ViewContext, not the View.
        Integer viewId= (Integer)key;
        View v= View.getView(viewId.intValue());
        return v.openView();
    }
 }
