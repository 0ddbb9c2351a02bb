package compaq.OperationalGroup.view;

import compaq.Utility.cache.CacheCallback;

class viewCacheCallback implements CacheCallback {

	/** 
     *  Test method used to check if an object can be unloaded from
	 *  the cache.  Only dynamic views may be unloaded.
     *  @param key cache key of the object
     *  @param value the object to test
     */
    public boolean testCanUnload(Object key, Object value) {
		
		boolean bCanUnload = false;
		
		// Non-View values and views that are not dynamic are never evicted.
		if (value instanceof View) { 
			View v = (View) value;
			if ((v != null) && (v.getIsDynamic()))
				bCanUnload = true;
		}
		
		return bCanUnload;
	}

	/**
     * unloading is called whenever a item in the cache is unloaded. Causes the view to be
     * explicitly removed from the internal view collection.
     */
    public boolean unloading(Object key, Object value) {
		// The value must be a View; the cache gets internalRemoveView's result.
		return View.internalRemoveView((View)value);
	}

}
