/*
 * Enumerates an IntVector's elements from index 0, boxing each int as an Integer, by reading
 * elementCount and elementData directly.
 */
package compaq.Utility;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates every element of an IntVector, index 0 first, as Integers.
 */
final class IntVectorEnumerator implements Enumeration
{
	private IntVector vector;
	private int count = 0;

	IntVectorEnumerator(IntVector v)
	{
		vector = v;
	}

	public boolean hasMoreElements()
	{
		return count < vector.elementCount;
	}

	public Object nextElement()
	{
		// Under the vector's lock, count is checked again; past the end, NoSuchElementException.
		synchronized (vector) {
			if (count < vector.elementCount) {
				return Integer.valueOf(vector.elementData[count++]);
			}
		}
		throw new NoSuchElementException("IntVectorEnumerator");
	}
}
