package compaq.Utility;

/**
 * Integer Index with Synchronous access.
 */
public class SynchronizedInt
{
	int counter;

	/**
	 * Initialize Integer.
	 * 
	 * @param start
	 */
	public SynchronizedInt(int start)
	{
		this.counter = start;
	}

	/**
	 * Increment Integer;
	 * 
	 * @return integer value before the increment
	 */
	public synchronized int increment()
	{
		// Returns the value before the change: at 5, increment returns 5 and leaves 6.
		return counter++;
	}

	/**
	 * Decrement Integer;
	 * 
	 * @return integer value before the decrement
	 */
	public synchronized int decrement()
	{
		// At 5, decrement returns 5 and leaves 4. There are no bounds, and values wrap past
		// Integer.MAX_VALUE or MIN_VALUE.
		return counter--;
	}

	/**
	 * Return current Integer value
	 * 
	 * @return current Integer value
	 */
	public synchronized int curValue()
	{
		return counter;
	}
}
