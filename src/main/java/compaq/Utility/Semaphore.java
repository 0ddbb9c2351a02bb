package compaq.Utility;

/**
 * Counting lock in the style of a Win32 semaphore, counted by locks held: it starts with cur locks
 * held and lets at most max be held at once. waitForSingleObject takes one lock, returning 0 once
 * it has it; releaseSemaphore gives locks back. new Semaphore(0, 1) is a free mutex that any
 * thread may release.
 */
public class Semaphore
{
	/** Returned by the timed wait when no lock came free in time. */
	public static final int WAIT_TIMEOUT = 258;

	private int curLocks;
	private int maxLocks;

	public Semaphore(int cur, int max)
	{
		curLocks = cur;
		maxLocks = max;
	}

	/**
	 * Blocks until a lock is free and takes it. Interrupts are swallowed and the wait goes on.
	 * Always returns 0.
	 */
	public synchronized int waitForSingleObject()
	{
		while (curLocks >= maxLocks) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		curLocks++;
		return 0;
	}

	/**
	 * Waits at most timeout milliseconds for a lock. Returns 0 with the lock taken, or
	 * WAIT_TIMEOUT without it.
	 */
	public synchronized int waitForSingleObject(long timeout)
	{
		long end = System.currentTimeMillis() + timeout;
		while (curLocks >= maxLocks) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return WAIT_TIMEOUT;
			}
			try {
				wait(left);
			} catch (InterruptedException e) {
			}
		}
		curLocks++;
		return 0;
	}

	/**
	 * Gives back count locks (never below none held) and wakes the waiters.
	 */
	public synchronized void releaseSemaphore(int count)
	{
		curLocks = Math.max(0, curLocks - count);
		notifyAll();
	}

	public synchronized int getCurrentLocks()
	{
		return curLocks;
	}
}
