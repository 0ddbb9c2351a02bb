package compaq.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The thread cache (free and in-use lists on the JGL DList stand-in): jobs run on cached threads,
 * a full cache refuses a non-waiting request, and finished threads are reused.
 */
public class ThreadCacheTest
{
	@Test
	public void runsJobsOnReusedThreads() throws Exception
	{
		ThreadCache cache = new ThreadCache("ThreadCacheTest");
		cache.setCachesize(2);
		cache.setMinCacheSize(1);
		cache.initialize();
		try {
			final Set names = Collections.synchronizedSet(new HashSet());
			for (int i = 0; i < 6; i++) {
				final CountDownLatch done = new CountDownLatch(1);
				assertTrue(cache.getThread(new Runnable() {
					public void run()
					{
						names.add(Thread.currentThread().getName());
						done.countDown();
					}
				}, true));
				assertTrue(done.await(5, TimeUnit.SECONDS));
			}
			// Six jobs, one after the other, never need more than the two threads allowed.
			assertTrue(names.size() <= 2);
			assertTrue(cache.getTotalThreads() <= 2);
		} finally {
			cache.shutDown();
		}
	}

	@Test
	public void fullCacheRefusesWithoutWaiting() throws Exception
	{
		ThreadCache cache = new ThreadCache("ThreadCacheTestFull");
		cache.setCachesize(1);
		cache.setMinCacheSize(1);
		cache.initialize();
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		try {
			assertTrue(cache.getThread(new Runnable() {
				public void run()
				{
					started.countDown();
					try {
						release.await(5, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
					}
				}
			}, true));
			assertTrue(started.await(5, TimeUnit.SECONDS));
			assertEquals(1, cache.getThreadsInUse());
			assertFalse(cache.getThread(new Runnable() {
				public void run()
				{
				}
			}, false));
			release.countDown();
			// Once the job ends its thread goes back on the free list and can be had again.
			final CountDownLatch again = new CountDownLatch(1);
			Runnable job = new Runnable() {
				public void run()
				{
					again.countDown();
				}
			};
			long end = System.currentTimeMillis() + 5000;
			while (!cache.getThread(job, false) && System.currentTimeMillis() < end)
				Thread.sleep(10);
			assertTrue(again.await(5, TimeUnit.SECONDS));
		} finally {
			release.countDown();
			cache.shutDown();
		}
	}
}
