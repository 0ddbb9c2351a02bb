/*
 * Tests the item cache with a loader that records every key it is asked for in loads. A new entry
 * in loads marks a miss; no new entry marks a hit. Each test names its own cache and removes it as
 * a timer listener in finally. The tests call run() themselves, right after changing size or
 * max-age through changeProperty, so the uncache policy applies at once.
 */
package compaq.Utility.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import compaq.Utility.IntervalTimer;

import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

/**
 * The item cache: misses go to the loader, hits don't, and the uncache policies (sorting on the
 * JGL stand-in) drop the oldest or the least used items down to "size".
 */
public class ItemCacherTest
{
	/**
	 * JUnit makes a new instance for each test, so this starts empty in every test.
	 */
	private final Vector loads = new Vector();

	private ItemCacher cache(String name, CacheAlgorithm algorithm)
	{
		return new ItemCacher(name, new CachedItemLoader() {
			public Object get(Object key)
			{
				loads.addElement(key);
				// Values are value- plus the key, e.g. key a gives value-a.
				return "value-" + key;
			}
		}, algorithm);
	}

	@Test
	public void loadsOnMissOnly()
	{
		ItemCacher c = cache("ItemCacherTestLoad", new UncacheOldest());
		try {
			assertEquals("value-a", c.getItem("a"));
			assertEquals("value-a", c.getItem("a"));
			assertEquals(1, loads.size());
			assertEquals(1, c.getTotalCacheHits());
			assertEquals(1, c.getTotalCacheMisses());
			assertNull(c.testInCache("b"));
		} finally {
			// Stops the interval timer from calling this cache after the test ends.
			IntervalTimer.removeTimerListener(c);
		}
	}

	@Test
	public void uncacheOldestDropsLeastRecentlyUsed() throws Exception
	{
		ItemCacher c = cache("ItemCacherTestOldest", new UncacheOldest());
		try {
			for (int i = 1; i <= 4; i++) {
				c.getItem("k" + i);
				// Spaces the four loads in time, so the oldest-first policy has a clear order
				// among them.
				Thread.sleep(5);
			}
			c.getItem("k1"); // k1 is now the most recently used
			c.changeProperty("size", "2");
			// With size 2 and four items, the sweep must drop k2 and k3, the two used longest ago.
			// It keeps k1, just reused, and k4.
			c.run();
			assertEquals(2, c.getCacheSize());
			assertNotNull(c.testInCache("k1"));
			assertNotNull(c.testInCache("k4"));
		} finally {
			IntervalTimer.removeTimerListener(c);
		}
	}

	@Test
	public void uncacheLeastUsedKeepsTheBusiestItems() throws Exception
	{
		ItemCacher c = cache("ItemCacherTestLeastUsed", new UncacheLeastUsed());
		try {
			for (int i = 1; i <= 4; i++)
				c.getItem("k" + i);
			for (int i = 0; i < 3; i++) {
				c.getItem("k1");
				c.getItem("k3");
			}
			// Use counts are now k1 4, k3 4, k2 2 and k4 1, so cutting down to 2 keeps k1 and k3.
			c.getItem("k2");
			c.changeProperty("size", "2");
			c.run();
			assertEquals(2, c.getCacheSize());
			assertNotNull(c.testInCache("k1"));
			assertNotNull(c.testInCache("k3"));
		} finally {
			IntervalTimer.removeTimerListener(c);
		}
	}

	/** The settings-and-loader constructor gives a working nameless cache that name lookups pass by. */
	@Test
	public void settingsConstructorMakesAWorkingCache()
	{
		Properties settings = new Properties();
		settings.put("hashtable-size", "10");
		settings.put("timer", "60");
		ItemCacher c = new ItemCacher(settings, new CachedItemLoader() {
			public Object get(Object key)
			{
				return "set-" + key;
			}
		});
		ItemCacher named = cache("ItemCacherTestSettings", new UncacheOldest());
		try {
			assertEquals("set-a", c.getItem("a"));
			assertSame(named, ItemCacher.findCache("ItemCacherTestSettings"));
		} finally {
			c.destroy();
			IntervalTimer.removeTimerListener(named);
		}
	}

	@Test
	public void tooOldItemsGoRegardlessOfSize() throws Exception
	{
		ItemCacher c = cache("ItemCacherTestAge", new UncacheOldest());
		try {
			c.getItem("x");
			c.getItem("y");
			// With a negative maximum age every entry is older than allowed, so the sweep empties
			// the cache even though size was never changed.
			c.changeProperty("max-age", "-1"); // everything counts as too old
			c.run();
			assertEquals(0, c.getCacheSize());
		} finally {
			IntervalTimer.removeTimerListener(c);
		}
	}
}
