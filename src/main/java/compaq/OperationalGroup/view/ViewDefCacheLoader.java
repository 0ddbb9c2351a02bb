/*
 * A cache item loader whose get returns null for every key it receives.
 */
package compaq.OperationalGroup.view;

import compaq.Utility.cache.CachedItemLoader;

class ViewDefCacheLoader implements CachedItemLoader {

		/* (non-Javadoc)
			 * @see compaq.Utility.cache.CachedItemLoader#get(java.lang.Object)
		 */
	public Object get(Object itemKey) {
		return null;
	}
}
