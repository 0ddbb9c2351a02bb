package compaq.ui.baseapplet;

import java.io.Serializable;

/** This is a key object for uniquly identifying object for the appletCache.
 * A cacnhe name (hopefully unique across system) along with
 * an object key will give you a key to retrieve an object in the
 * apllet cache.
 */
public class appletCacheKeyObj implements Serializable {
    String cacheName;
    Object objkey;

    /** Create an applet cache key object
     * @param name - the name of the cache - this is used to prevent 
     * collision with other caches
     * @param key - key to the cacheobject (should have a .hashcode())
     */
    public appletCacheKeyObj(String name, Object key) {
	cacheName = name;
	objkey = key;
    }

    /** Return to name of the cache that this object key belongs to
     */
    public String getCacheName() {
	return cacheName;
    }


    public Object getKey() {
	return objkey;
    }

    /**
     * The sum of both hash codes. Keys equal under equals share it, since equals compares both
     * parts. Neither the name nor the key may be null.
     */
    public int hashCode() {
	return cacheName.hashCode() + objkey.hashCode();
    }

    public boolean equals(Object other) {
	// Expects another appletCacheKeyObj; the cast throws ClassCastException for any other type.
	appletCacheKeyObj appKeyObj = (appletCacheKeyObj) other;
	if (appKeyObj.getCacheName().equals(getCacheName()) && appKeyObj.getKey().equals(getKey()))
	    return true;
	else
	    return false;
    }
}
