/*
 * Lets the cache drop a NoticeObject only when it is not in use, releasing it first.
 */
package compaq.OperationalGroup;

import compaq.Utility.cache.CacheCallback;

class cacheCallback implements CacheCallback
{
	public boolean testCanUnload(Object key, Object value)
	{
		return true;
	}

	public boolean unloading( Object key, Object value )
	{
		NoticeObject obj = (NoticeObject)value;

		if(obj.inUse())
			return false;
		NoticeObject.releaseNotice((NoticeObject)value);
		return true;
	}
}
