package compaq.OperationalGroup.cache;

import compaq.OperationalGroup.view.View;
import compaq.Utility.cache.CachedItemLoader;

/**
 * Loads a view into the views cache by its Integer view id. View.loadView adds the view to the
 * cache itself (the cache keeps that entry); null is returned when no row has that id.
 */
public class ViewsCacheLoader implements CachedItemLoader
{
	public Object get(Object key)
	{
		return View.loadView(((Integer)key).intValue());
	}
}
