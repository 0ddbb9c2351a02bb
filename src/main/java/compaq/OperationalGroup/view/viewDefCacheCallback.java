package compaq.OperationalGroup.view;

import compaq.Utility.cache.CacheCallback;

class viewDefCacheCallback implements CacheCallback {

	/**
     *  Test method used to check if an object can be unloaded from
	 *  the cache.  Every object may be unloaded.
     *  @param key cache key of the object
     *  @param value the object to test
     */
    public boolean testCanUnload(Object key, Object value) {
		// Key and value are ignored; every definition entry may be evicted.
		return true;
	}

	/**
     * unloading is called whenever a item in the cache is unloaded. Nothing has to be
     * released, so it always reports success.
     */
    public boolean unloading(Object key, Object value) {
		// Nothing is released here, so eviction never fails.
		return true;
	}

}
