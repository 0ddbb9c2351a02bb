package compaq.Utility;

/**
 * Table lock handed out by DatabaseManager.getTableLocker. lockWrite gives one thread the lock,
 * re-entrantly; unlock gives back one level, and does nothing for a thread that does not hold it,
 * so a second unlock in a finally block is harmless.
 */
public class RWLock
{
	private Thread writer = null;
	private int writeCount = 0;

	public RWLock()
	{
	}

	/**
	 * Blocks until no other thread holds the lock. Interrupts are swallowed.
	 */
	public synchronized void lockWrite()
	{
		Thread me = Thread.currentThread();
		while (writer != null && writer != me) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		writer = me;
		writeCount++;
	}

	public synchronized void unlock()
	{
		if (writer != Thread.currentThread()) {
			return;
		}
		if (--writeCount == 0) {
			writer = null;
			notifyAll();
		}
	}

	/**
	 * Gives back a lock taken by the caller.
	 */
	public static void freeLock(RWLock lock)
	{
		lock.unlock();
	}
}
