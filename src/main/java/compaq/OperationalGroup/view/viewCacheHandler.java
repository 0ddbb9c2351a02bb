/*
 * Turns a cached ViewContext into the result of building it for the UserSession passed as the
 * extra object.
 */
package compaq.OperationalGroup.view;

import compaq.Security.UserSession;
import compaq.Utility.cache.ItemCacheHandler;

class viewCacheHandler implements ItemCacheHandler {

	/**
	 * view Cache handler interface method
	 */
	public Object transformObject(Object value, Object xtra) {
		try {
			UserSession session = (UserSession)xtra;
			ViewContext vc = (ViewContext)value;
			return vc.build(session);
		} catch (ClassCastException e) {
			// If either cast fails, the cached value is returned unchanged.
			return value;
		}
	}

}
