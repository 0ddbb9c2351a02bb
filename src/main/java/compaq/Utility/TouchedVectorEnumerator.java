package compaq.Utility;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates, as Integers, only the IntVector elements whose touched flag is set, index 0 first.
 */
final class TouchedVectorEnumerator implements Enumeration
{
	private IntVector vector;
	private int count = 0;

	TouchedVectorEnumerator(IntVector v)
	{
		vector = v;
	}

	public boolean hasMoreElements()
	{
		while (count < vector.elementCount && !vector.touchedFlag[count]) {
			count++;
		}
		return count < vector.elementCount;
	}

	public Object nextElement()
	{
		synchronized (vector) {
			if (hasMoreElements()) {
				return Integer.valueOf(vector.elementData[count++]);
			}
		}
		throw new NoSuchElementException("TouchedVectorEnumerator");
	}
}
